/*
 * Stand-in for the MobTech share SDK's entry point (com.mob.MobSDK), which no registry this build
 * uses serves. The app shares through the WeChat SDK itself; init only keeps the application.
 */
package com.mob;

import android.content.Context;

public class MobSDK {
    private static Context context;

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
    }
}
