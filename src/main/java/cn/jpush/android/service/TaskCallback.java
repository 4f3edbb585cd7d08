package cn.jpush.android.service;

import cn.jpush.android.data.ActionPayload;

/**
 * Turns a download's progress and result into DownloadService's notifications, on its UI thread.
 */
final class TaskCallback {

    private final DownloadService service;
    private final boolean showNotification;
    private final int notificationID;

    TaskCallback(DownloadService service, boolean showNotification, int notificationID) {
        this.service = service;
        this.showNotification = showNotification;
        this.notificationID = notificationID;
    }

    void onProgress(final ActionPayload task, final long progress, final long max) {
        if (!showNotification) {
            return;
        }
        service.uiHandler.post(new Runnable() {
            @Override
            public void run() {
                service.updateProgressNotification(task, notificationID, progress, max);
            }
        });
    }

    void onEnd(final ActionPayload task, final int resultCode) {
        service.uiHandler.post(new Runnable() {
            @Override
            public void run() {
                if (resultCode == 0) {
                    DownloadService.taskQueue.remove(task);
                    service.notificationManager.cancel(notificationID);
                    DownloadService.onDownloadComplete(service, task);
                } else {
                    // kept in the queue, to be restarted when the network returns
                    task.pendingRestart = true;
                    DownloadService.showResultNotification(service, notificationID, task, resultCode);
                }
            }
        });
    }
}
