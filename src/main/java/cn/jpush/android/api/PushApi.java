package cn.jpush.android.api;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.PushConfig;
import cn.jpush.android.data.ActionPayload;
import cn.jpush.android.service.PushReceiver;
import cn.jpush.android.service.ServiceInterface;

import java.util.HashMap;

public final class PushApi {

    // set by JPushInterface.init
    static Context context;

    /** The message's notification is done with once its app is installed. */
    public static void onMessageHandled(Context context, String messageId) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancel(notificationId(messageId, 0));
    }

    /** Resumes the download that waited for the network. */
    public static void resumePending(Context context, ActionPayload payload) {
        PushReceiver.pendingMessage = null;
        ServiceInterface.restartDownload(context, payload);
    }

    /** One id for each kind of notification of a payload. */
    public static int getNotificationId(ActionPayload payload, int kind) {
        return notificationId(payload.messageId, kind);
    }

    /** A notification of the payload's title and text; a local one sends its intent to PushReceiver. */
    public static Notification buildNotification(Context context, int notificationId, Intent intent, ActionPayload payload,
            boolean openApp, boolean local) {
        PendingIntent pendingIntent = local
                ? PendingIntent.getBroadcast(context, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT)
                : PendingIntent.getActivity(context, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        return new Notification.Builder(context)
                .setSmallIcon(PushConfig.notificationIcon)
                .setContentTitle(payload.title)
                .setContentText(payload.statusText)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .build();
    }

    /** The app's resource ids of the given type, by name; names that are not found are left out. */
    public static HashMap<String, Integer> getResourceIds(String type, String[] names) {
        HashMap<String, Integer> ids = new HashMap<String, Integer>();
        for (String name : names) {
            int id = context.getResources().getIdentifier(name, type, context.getPackageName());
            if (id != 0) {
                ids.put(name, id);
            }
        }
        return ids;
    }

    private static int notificationId(String messageId, int kind) {
        return String.valueOf(messageId).hashCode() + kind;
    }
}
