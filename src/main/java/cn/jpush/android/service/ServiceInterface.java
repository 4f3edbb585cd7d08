package cn.jpush.android.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import cn.jpush.android.data.ActionPayload;

/**
 * Reaches PushService, and DownloadService, with intents.
 */
public final class ServiceInterface {

    // PushService's commands and their extras
    static final String RESULT = "result";
    static final String ACTION = "action";
    static final String ID = "id";
    static final String CODE = "code";

    static void restartPush(Context context) {
        context.startService(new Intent(context, PushService.class));
    }

    static void restartPushDelayed(Context context, int delay) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.set(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + delay,
                PendingIntent.getService(context, 0, new Intent(context, PushService.class), 0));
    }

    /** The push is stopped while PushService is not running. */
    static boolean isPushStopped(Context context) {
        return !PushService.sdkEnabled;
    }

    static void onNetworkConnected(Context context) {
        restartPush(context);
    }

    static void onNetworkDisconnected(Context context) {
        context.stopService(new Intent(context, PushService.class));
    }

    static void sendAction(Context context, String action) {
        context.startService(new Intent(ACTION, null, context, PushService.class).putExtra(ID, action));
    }

    static void reportMsgResult(String messageId, int code, Context context) {
        context.startService(new Intent(RESULT, null, context, PushService.class).putExtra(ID, messageId).putExtra(CODE, code));
    }

    static void reportAction(String messageId, int code, Context context) {
        reportMsgResult(messageId, code, context);
    }

    /** Hands the payload to DownloadService. */
    public static void restartDownload(Context context, ActionPayload payload) {
        context.startService(new Intent(context, DownloadService.class).putExtra(DownloadService.strings[7], payload));
    }
}
