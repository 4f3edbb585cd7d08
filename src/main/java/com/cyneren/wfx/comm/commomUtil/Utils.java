package com.cyneren.wfx.comm.commomUtil;

import android.content.Context;

public class Utils {

    private static final long DOUBLE_CLICK_TIME = 500;
    private static long lastClickTime;

    /**
     * True when the previous call came less than half a second ago, i.e. this click is the second
     * of a double click.
     */
    public static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        boolean fast = time - lastClickTime < DOUBLE_CLICK_TIME;
        lastClickTime = time;
        return fast;
    }

    public static int dip2px(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
