package com.shopex.comm;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class ShopexUtil {

    /**
     * Lowers the Dalvik heap's target utilization, so the heap grows before it collects as often.
     * Other runtimes have no such setting, and nothing is changed there.
     */
    public static void optimizeDalvikVM(ClassLoader classLoader) {
        try {
            Class<?> vmRuntime = classLoader.loadClass("dalvik.system.VMRuntime");
            Object runtime = vmRuntime.getMethod("getRuntime").invoke(null);
            vmRuntime.getMethod("setTargetHeapUtilization", float.class).invoke(runtime, 0.75f);
        } catch (Exception e) {
            MLog.d("ShopexUtil", "optimizeDalvikVM: " + e);
        }
    }

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isAvailable();
    }

    public static boolean isNetworkConnected(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }
}
