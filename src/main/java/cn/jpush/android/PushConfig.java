package cn.jpush.android;

import android.content.Context;

/**
 * The app's settings that the push client needs: the icon its notifications show.
 */
public final class PushConfig {

    public static int notificationIcon;

    public static boolean checkConfig(Context context) {
        notificationIcon = context.getApplicationInfo().icon;
        return notificationIcon != 0;
    }
}
