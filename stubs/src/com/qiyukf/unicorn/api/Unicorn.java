/*
 * Stand-in for the Qiyu customer service SDK (com.qiyukf, a hosted service that can't be had):
 * it keeps what it is set up with.
 */
package com.qiyukf.unicorn.api;

import android.content.Context;

public class Unicorn {
    private static String appKey;
    private static YSFOptions options;
    private static UnicornImageLoader imageLoader;

    public static boolean init(Context context, String key, YSFOptions ysfOptions, UnicornImageLoader loader) {
        appKey = key;
        options = ysfOptions;
        imageLoader = loader;
        return true;
    }
}
