package cn.jpush.android.data;

import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.PackageManager;

import cn.jpush.android.api.PushApi;
import cn.jpush.android.service.ServiceInterface;
import cn.jpush.android.util.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class MessageFactory {

    /** Builds the message from its content and its extras (JSON); extras that name a url make it a file message. */
    public static PushMessage create(Context context, String content, String extraId, String extras, String extraText) {
        JSONObject json;
        try {
            json = new JSONObject(extras);
        } catch (JSONException e) {
            return null;
        }
        PushMessage message;
        String url = json.optString("url");
        if (url.length() == 0) {
            message = new PushMessage();
        } else {
            PushFileMessage fileMessage = new PushFileMessage();
            fileMessage.url = url;
            fileMessage.packageName = json.optString("packageName", null);
            fileMessage.installedPackage = fileMessage.packageName;
            fileMessage.installedVersion = json.optInt("installedVersion");
            message = fileMessage;
        }
        message.messageId = extraId;
        message.title = extraText;
        message.statusText = content;
        message.shouldProcess = true;
        return message;
    }

    /** Shows the message as a notification, or hands a file message to DownloadService. */
    public static void process(Context context, PushMessage message) {
        if (message instanceof PushFileMessage) {
            ServiceInterface.restartDownload(context, message);
            return;
        }
        int notificationId = PushApi.getNotificationId(message, 0);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(notificationId, PushApi.buildNotification(context, notificationId,
                AppUtils.getOpenIntent(context, message, true), message, message.shouldOpenApp(), false));
    }

    /** Whether the package is installed at the given version or a later one. */
    public static boolean isInstalled(String packageName, int version, Context context) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0).versionCode >= version;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
