package cn.jpush.android.data;

import android.content.Context;

import cn.jpush.android.util.PrefsUtil;

/**
 * Keeps each download's record (message id, app name) under its package, for when the package is installed.
 */
public final class MessageStore {

    // PushReceiver splits a record on the same separator
    private static final String SEPARATOR = "";

    public static String lookup(Context context, String packageName) {
        PrefsUtil.init(context);
        return PrefsUtil.prefs.getString(packageName, null);
    }

    public static void saveDownloadInfo(Context context, ActionPayload payload, String packageName, String appName) {
        PrefsUtil.init(context);
        PrefsUtil.prefs.edit().putString(packageName, payload.messageId + SEPARATOR + appName).apply();
    }
}
