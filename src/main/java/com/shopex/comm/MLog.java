package com.shopex.comm;

import android.util.Log;

import com.cyneren.wfx.BuildConfig;

/**
 * Debug and info lines are logged only in builds with LOG_DEBUG; errors always are.
 */
public class MLog {

    public static void d(String tag, String msg) {
        if (BuildConfig.LOG_DEBUG) {
            Log.d(tag, msg);
        }
    }

    public static void i(String tag, String msg) {
        if (BuildConfig.LOG_DEBUG) {
            Log.i(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
