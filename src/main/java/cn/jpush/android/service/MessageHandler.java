package cn.jpush.android.service;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import cn.jpush.android.api.PushApi;

/**
 * Message 0: external storage is not available, so the service's task ends undone (result 3).
 */
final class MessageHandler extends Handler {

    private final DownloadService service;

    MessageHandler(DownloadService service, Context context) {
        super(context.getMainLooper());
        this.service = service;
    }

    @Override
    public void handleMessage(Message msg) {
        new TaskCallback(service, false, PushApi.getNotificationId(service.task, 1)).onEnd(service.task, 3);
    }
}
