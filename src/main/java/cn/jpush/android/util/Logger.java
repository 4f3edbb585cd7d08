package cn.jpush.android.util;

import android.util.Log;

/**
 * The push client's log. Its calls carry no text, so each line names the place that logged.
 */
public final class Logger {

    public static void verbose() {
        log(Log.VERBOSE);
    }

    public static void debug() {
        log(Log.DEBUG);
    }

    public static void info() {
        log(Log.INFO);
    }

    public static void warn() {
        log(Log.WARN);
    }

    public static void error() {
        log(Log.ERROR);
    }

    public static void logException() {
        log(Log.ERROR);
    }

    public static void print(String tag, String msg) {
        Log.i(tag, msg);
    }

    private static void log(int priority) {
        StackTraceElement caller = new Throwable().getStackTrace()[2];
        Log.println(priority, caller.getClassName(), caller.getMethodName() + ":" + caller.getLineNumber());
    }
}
