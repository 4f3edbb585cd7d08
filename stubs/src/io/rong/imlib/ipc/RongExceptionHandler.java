/*
 * Stand-in for RongCloud's crash handler (io.rong, the IM service, can't be had): it logs an
 * uncaught exception and hands it on to the handler that was the default before it.
 */
package io.rong.imlib.ipc;

import android.content.Context;
import android.util.Log;

public class RongExceptionHandler implements Thread.UncaughtExceptionHandler {
    private final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();

    public RongExceptionHandler(Context context) {
    }

    @Override
    public void uncaughtException(Thread thread, Throwable e) {
        Log.e("RongExceptionHandler", "uncaught exception in " + thread.getName(), e);
        if (previous != null) {
            previous.uncaughtException(thread, e);
        }
    }
}
