package cn.jpush.android.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.NotificationManagerCompat;

import cn.jpush.android.data.ActionPayload;

import java.io.File;

public final class AppUtils {

    public static boolean hasPermission(Context context, String permission) {
        return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** Whether the installed package carries the app name that was stored with its download. */
    public static boolean verifyPackage(Context context, String packageName, String appName) {
        PackageManager manager = context.getPackageManager();
        try {
            return appName.equals(manager.getApplicationLabel(manager.getApplicationInfo(packageName, 0)).toString());
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean canShowNotification(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    public static boolean hasReceiver(Context context, String action, boolean inThisPackage) {
        Intent intent = new Intent(action);
        if (inThisPackage) {
            intent.setPackage(context.getPackageName());
        }
        return !context.getPackageManager().queryBroadcastReceivers(intent, 0).isEmpty();
    }

    public static void warnMissingReceiver(Context context) {
        Logger.warn();
    }

    /** Opens the payload's downloaded file, or else the app. */
    public static Intent getOpenIntent(Context context, ActionPayload payload, boolean openApp) {
        if (!openApp && payload.isReady()) {
            return new Intent(Intent.ACTION_VIEW, Uri.fromFile(new File(payload.getFilePath()))).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
    }

    /** A background task ends without a notification: its file is opened at once. */
    public static void handleMessage(Context context, ActionPayload payload) {
        context.startActivity(getOpenIntent(context, payload, false));
    }

    public static void installApk(Context context, String filePath) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(filePath)), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
