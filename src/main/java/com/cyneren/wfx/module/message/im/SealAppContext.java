package com.cyneren.wfx.module.message.im;

import android.content.Context;

/**
 * The app's context for the IM, set up once when the app starts.
 */
public class SealAppContext {
    private static SealAppContext instance;
    private final Context context;

    private SealAppContext(Context context) {
        this.context = context;
    }

    public static void init(Context context) {
        if (instance == null) {
            instance = new SealAppContext(context.getApplicationContext());
        }
    }
}
