package cn.jpush.android.util;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import cn.jpush.android.service.PushReceiver;

/**
 * Registers PushReceiver at run time for the network changes it handles.
 */
public final class ReceiverHelper {

    public static void register(Context context) {
        context.getApplicationContext().registerReceiver(new PushReceiver(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }
}
