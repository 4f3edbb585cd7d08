package cn.jpush.android.service;

import android.os.Handler;
import android.os.Looper;

/**
 * DownloadService's UI thread, where TaskCallback updates the notifications.
 */
final class UiHandler extends Handler {

    UiHandler(DownloadService service) {
        super(Looper.getMainLooper());
    }
}
