package cn.jpush.android.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The push client's preferences.
 */
public final class PrefsUtil {

    public static SharedPreferences prefs;

    public static void init(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PrefsUtil.class.getName(), Context.MODE_PRIVATE);
    }
}
