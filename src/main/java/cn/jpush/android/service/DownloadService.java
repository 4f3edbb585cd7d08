/*
 * Runs push-delivered download tasks on an IntentService worker thread and reports their progress
 * and outcome through status-bar notifications. onHandleIntent reads an ActionPayload from the
 * intent and checks the storage state. It then adds the task to the static taskQueue, may post a
 * zero-progress notification, and hands the work to a TaskStarter with a TaskCallback.
 * updateProgressNotification, showResultNotification, showTaskNotification and onDownloadComplete
 * build the later notifications through the same NotificationManager. onDownloadComplete chooses
 * between handing a task on, installing an APK and showing an open notification, while
 * processQueue resubmits queued tasks marked for restart.
 */
package cn.jpush.android.service;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.RemoteViews;

import cn.jpush.android.PushConfig;
import cn.jpush.android.api.PushApi;
import cn.jpush.android.data.ActionPayload;
import cn.jpush.android.data.MessageFactory;
import cn.jpush.android.data.MessageStore;
import cn.jpush.android.data.PushFileMessage;
import cn.jpush.android.util.AppUtils;
import cn.jpush.android.util.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

public class DownloadService extends IntentService {

    /**
     * Table of 22 strings filled in order, slot 0 to 21, by the static initializer; every lookup
     * in this class indexes into it, so it must be fully built before any constructor or static
     * method runs.
     */
    static final String[] strings;

    /**
     * Tasks accepted by onHandleIntent, shared by all instances; it is a concurrent queue because
     * processQueue and hasPendingTasks are public static and can be called outside the worker
     * thread. It is assigned only at the very end of the static initializer.
     */
    public static ConcurrentLinkedQueue<ActionPayload> taskQueue;

    private MessageHandler messageHandler;
    /**
     * One Bundle shared by every instance: it is created by the first onCreate that finds it null
     * and is passed to each TaskStarter.
     */
    private static Bundle extras;
    /**
     * Progress notification reused across updateProgressNotification calls for the life of this
     * instance.
     */
    private Notification notification;
    ActionPayload task;
    /**
     * Custom progress view, built on first use when a layout resource was found; later calls only
     * change the percent text and the bar.
     */
    private RemoteViews remoteViews;
    /**
     * View IDs resolved in onCreate; the constructor's 0 means not yet looked up, and a key
     * missing from the lookup map leaves null here.
     */
    private Integer titleViewId;
    private Integer progressId;
    private Integer iconViewId;
    private Integer percentViewId;
    private Integer layoutId;
    Handler uiHandler;
    NotificationManager notificationManager;

    // Decodes the obfuscated string table.
    static {
        // Each pass XORs the characters of str with a key that repeats every five positions,
        // chosen by position % 5, interns the result and stores it at strCount. Because index
        // starts at -1, the default branch fills slot 0 first, and cases 0 to 20 then fill slots 1
        // to 21 in turn.
        strings = new String[22];
        String str = "";
        int index = -1;
        int strCount = 0;

        decode:
        while (true) {
            char[] chars = str.toCharArray();
            int length = chars.length;
            int position;
            int n;
            if (length <= 1) {
                position = 0;
                n = length;
            } else {
                position = 0;
                n = 0;
            }
            // n works as a flag: when set, one character at position is transformed and position
            // advances; when clear, the loop checks for the end of the array and otherwise sets it
            // again.
            while (true) {
                if (n != 0) {
                    int keyIndex = position;
                    while (true) {
                        char c = chars[position];
                        int key;
                        switch (keyIndex % 5) {
                            case 0:
                                key = 35;
                                break;
                            case 1:
                            case 3:
                                key = 58;
                                break;
                            case 2:
                                key = 116;
                                break;
                            default:
                                key = 32;
                                break;
                        }
                        chars[position] = (char) (c ^ key);
                        keyIndex++;
                        if (length != 0) {
                            break;
                        }
                        position = length;
                    }
                    position = keyIndex;
                    n = 0;
                    continue;
                }

                if (length <= position) {
                    // Reached once every character is processed; the switch stores the result and
                    // moves on to the next slot.
                    String gen = new String(chars).intern();

                    switch (index) {
                        case 0:
                            strings[strCount] = gen;
                            strCount = 2;
                            str = "";
                            index = 1;
                            break;
                        case 1:
                            strings[strCount] = gen;
                            strCount = 3;
                            str = "";
                            index = 2;
                            break;
                        case 2:
                            strings[strCount] = gen;
                            strCount = 4;
                            str = "";
                            index = 3;
                            break;
                        case 3:
                            strings[strCount] = gen;
                            str = "";
                            index = 4;
                            strCount = 5;
                            break;
                        case 4:
                            strings[strCount] = gen;
                            strCount = 6;
                            str = "";
                            index = 5;
                            break;
                        case 5:
                            strings[strCount] = gen;
                            strCount = 7;
                            str = "";
                            index = 6;
                            break;
                        case 6:
                            strings[strCount] = gen;
                            strCount = 8;
                            str = "";
                            index = 7;
                            break;
                        case 7:
                            strings[strCount] = gen;
                            str = "";
                            index = 8;
                            strCount = 9;
                            break;
                        case 8:
                            strings[strCount] = gen;
                            str = "";
                            index = 9;
                            strCount = 10;
                            break;
                        case 9:
                            strings[strCount] = gen;
                            str = "";
                            index = 10;
                            strCount = 11;
                            break;
                        case 10:
                            strings[strCount] = gen;
                            str = "";
                            index = 11;
                            strCount = 12;
                            break;
                        case 11:
                            strings[strCount] = gen;
                            str = "";
                            index = 12;
                            strCount = 13;
                            break;
                        case 12:
                            strings[strCount] = gen;
                            str = "";
                            index = 13;
                            strCount = 14;
                            break;
                        case 13:
                            strings[strCount] = gen;
                            str = "";
                            index = 14;
                            strCount = 15;
                            break;
                        case 14:
                            strings[strCount] = gen;
                            str = "";
                            index = 15;
                            strCount = 16;
                            break;
                        case 15:
                            strings[strCount] = gen;
                            str = "";
                            index = 16;
                            strCount = 17;
                            break;
                        case 16:
                            strings[strCount] = gen;
                            str = "";
                            index = 17;
                            strCount = 18;
                            break;
                        case 17:
                            strings[strCount] = gen;
                            str = "";
                            index = 18;
                            strCount = 19;
                            break;
                        case 18:
                            strings[strCount] = gen;
                            str = "";
                            index = 19;
                            strCount = 20;
                            break;
                        case 19:
                            strings[strCount] = gen;
                            str = "";
                            index = 20;
                            strCount = 21;
                            break;
                        case 20:
                            strings[strCount] = gen;
                            // Created only after slot 21 is stored, so the queue stays null until
                            // the whole table exists.
                            taskQueue = new ConcurrentLinkedQueue<>();
                            break decode;
                        default:
                            strings[strCount] = gen;
                            str = "";
                            index = 0;
                            strCount = 1;
                            break;
                    }
                    break;
                }
                n = 1;
            }
        }
    }

    public DownloadService() {
        // The first table entry names the IntentService worker thread.
        super(strings[0]);

        // Zero marks the resource IDs as unresolved, which makes onCreate look them up.
        this.titleViewId = 0;
        this.progressId = 0;
        this.iconViewId = 0;
        this.percentViewId = 0;
        this.layoutId = 0;
        this.uiHandler = new UiHandler(this);
    }

    public static void processQueue(Context context) {
        int size = taskQueue.size();
        new StringBuilder().append(strings[19]).append(size).toString();
        Logger.debug();
        ArrayList<ActionPayload> expired = new ArrayList<>();

        ActionPayload payload;
        // Polling until null empties the queue. Tasks not marked pendingRestart are held aside and
        // offered back after the loop, because offering them during it would make poll return them
        // again without end.
        while (true) {
            payload = taskQueue.poll();
            if (payload == null) {
                break;
            }
            if (payload.pendingRestart) {
                new StringBuilder().append(strings[20]).append(payload.messageId).toString();
                Logger.debug();
                // Restarted tasks are dropped from the queue here.
                ServiceInterface.restartDownload(context, payload);
            } else {
                Logger.verbose();
                expired.add(payload);
                continue;
            }
        }

        for (ActionPayload p : expired) {
            taskQueue.offer(p);
        }
    }

    final void updateProgressNotification(ActionPayload task, int requestCode, long progress, long max) {
        // Built once, so repeated notify calls with the same requestCode update one entry instead
        // of adding new ones.
        if (notification == null) {
            notification = new Notification();
            notification.icon = android.R.drawable.stat_sys_download;
            notification.when = System.currentTimeMillis();
            notification.flags = Notification.FLAG_ONGOING_EVENT;
            notification.defaults = Notification.DEFAULT_LIGHTS;

            Intent intent = new Intent();
            PendingIntent pendingIntent = PendingIntent.getActivity(this.getApplicationContext(), requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            notification.contentIntent = pendingIntent;
        }
        String title = task.title;
        String format = strings[3];

        // Computed before the max check. With progress 0 and max 0 the float division gives NaN,
        // which casts to 0, so the first call from onHandleIntent shows 0; for progress 50 of max
        // 200 the result is 25.
        int progressPercent = (int) ((((float) progress) / ((float) max)) * 100);
        // The percent is appended to the text only when max is known.
        if (max > 0) {
            format = format + progressPercent + "";
        }

        // The custom layout is used only when onCreate resolved a positive layout ID; otherwise
        // the standard title-and-text layout is filled.
        if (layoutId != null && layoutId > 0) {
            if (this.remoteViews == null) {
                this.remoteViews = new RemoteViews(getPackageName(), layoutId);
                this.remoteViews.setTextViewText(this.titleViewId, title);
                this.remoteViews.setImageViewResource(this.iconViewId, PushConfig.notificationIcon);
            }
            this.remoteViews.setTextViewText(percentViewId, progressPercent + "");
            this.remoteViews.setProgressBar(progressId, 100, progressPercent, false);
            this.notification.contentView = this.remoteViews;
        } else {
            Intent intent = new Intent();
            PendingIntent contentIntent = PendingIntent.getActivity(this.getApplicationContext(), requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            this.notification.setLatestEventInfo(this, title, format, contentIntent);
        }


        // requestCode doubles as the notification ID.
        this.notificationManager.notify(requestCode, this.notification);
    }

    final void showTaskNotification(ActionPayload task, boolean showDialog) {
        boolean needOpenApp = task.shouldOpenApp();
        Intent intent = null;
        boolean showLocalNotification = false;
        // Non-APK tasks, and APK tasks passed with showDialog true, get the intent from
        // AppUtils.getOpenIntent. A fresh APK download instead gets an intent aimed at
        // PushReceiver that carries the task, and statusText is set according to shouldOpenApp.
        if (!task.isApkDownload() || showDialog) {
            intent = AppUtils.getOpenIntent(this.getApplicationContext(), task, false);
            showLocalNotification = false;
        } else {
            intent = new Intent();
            intent.putExtra(strings[7], task);
            intent.setClass(this.getApplicationContext(), PushReceiver.class);
            intent.setAction(strings[9]);
            task.statusText = task.shouldOpenApp() ? strings[8] : strings[10];

            showLocalNotification = true;
        }

        // Second argument 0 here, while onHandleIntent uses 1 for the progress notification.
        int notificationID = PushApi.getNotificationId(task, 0);
        Notification notification = PushApi.buildNotification(this.getApplicationContext(), notificationID, intent, task, needOpenApp, showLocalNotification);
        // A null result from buildNotification is only logged.
        if (notification != null) {
            this.notificationManager.notify(notificationID, notification);
        } else {
            Logger.error();
        }
    }

    static void showResultNotification(DownloadService service, int notificationId, ActionPayload task, int resultCode) {
        // Code 0 posts nothing; codes 2 and 3 post an insistent notification, code 1 an ongoing
        // one, and any other code returns without posting. Background tasks never get one.
        if (resultCode == 0) {
            return;
        }
        if (!task.isBackgroundTask()) {
            int flags = Notification.FLAG_INSISTENT;
            String text;
            if (2 == resultCode) {
                text = strings[4];
            } else if (3 == resultCode) {
                text = strings[5];
            } else {
                if (1 != resultCode) {
                    return;
                }
                text = strings[6];
                flags = Notification.FLAG_ONGOING_EVENT;
            }
            String title = task.title;
            Intent intent = new Intent();
            // For retryable codes the tap intent targets this service with the task and retryState
            // -1, so tapping runs onHandleIntent again for it; otherwise the intent is empty.
            if (TaskStarter.isRetryable(resultCode)) {
                intent.setClass(service.getApplicationContext(), DownloadService.class);
                task.retryState = -1;
                intent.putExtra(strings[7], task);
            }
            Notification notification = new Notification();
            notification.icon = android.R.drawable.stat_sys_download_done;
            notification.when = System.currentTimeMillis();
            notification.flags = flags;
            // With notificationId as request code and FLAG_UPDATE_CURRENT, a later result for the
            // same ID replaces the extras of the earlier pending intent.
            PendingIntent pendingIntent = PendingIntent.getService(service, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            notification.setLatestEventInfo(service.getApplicationContext(), title, text, pendingIntent);
            service.notificationManager.notify(notificationId, notification);
        }
    }

    static void onDownloadComplete(DownloadService service, ActionPayload task) {
        // Background tasks skip all notifications and go to AppUtils.handleMessage.
        if (task.isBackgroundTask()) {
            AppUtils.handleMessage(service.getApplicationContext(), task);
            return;
        }
        String filePath = task.getFilePath();
        if (task.isApkDownload() && !TextUtils.isEmpty(filePath)) {
            // APK tasks must be PushFileMessage instances, or this cast throws ClassCastException.
            PushFileMessage fileMessage = (PushFileMessage) task;
            String appName = fileMessage.hasAppName ? fileMessage.appName : strings[1];
            PackageInfo info = null;
            try {
                // Reads the package name from the downloaded archive; a failure is only logged and
                // leaves info null.
                info = service.getPackageManager().getPackageArchiveInfo(filePath, PackageManager.GET_CONFIGURATIONS);
            } catch (Exception e) {
                Logger.logException();
            }
            String packageName;
            if (info != null) {
                packageName = info.packageName;
            } else {
                packageName = "";
            }
            // The archive's package name wins, and the message's packageName is used only when the
            // archive gave none. Example: if the archive is unreadable and the message names a
            // package, that name is saved.
            MessageStore.saveDownloadInfo(service, task,
                    TextUtils.isEmpty(packageName) && !TextUtils.isEmpty(fileMessage.packageName) ? fileMessage.packageName : packageName, appName);
            // When the target version is already installed, showDialog true makes the notification
            // open the app, and the install steps below are skipped.
            if (MessageFactory.isInstalled(fileMessage.installedPackage, fileMessage.installedVersion, service.getApplicationContext())) {
                service.showTaskNotification(task, true);
                return;
            }
            if (fileMessage.showNotification) {
                service.showTaskNotification(task, false);
            }
            // showNotification and autoInstall are independent, so both, one or neither may
            // happen.
            if (fileMessage.autoInstall) {
                AppUtils.installApk(service.getApplicationContext(), filePath);
            }
            if (!fileMessage.showNotification && !fileMessage.autoInstall) {
                Logger.debug();
            }
            return;
        }
        // Finished non-APK file downloads get the open notification; anything else only reaches
        // the debug log.
        if (task.isFileDownload() && !TextUtils.isEmpty(filePath)) {
            service.showTaskNotification(task, false);
            return;
        }
        new StringBuilder(strings[2]).append(filePath).toString();
        Logger.debug();
    }

    /**
     * True while any task remains queued, including tasks processQueue kept because they were not
     * marked for restart.
     */
    public static boolean hasPendingTasks() {
        return taskQueue.size() > 0;
    }

    @Override
    public void onCreate() {
        Logger.debug();
        super.onCreate();
        this.messageHandler = new MessageHandler(this, this.getApplicationContext());
        this.notificationManager = (NotificationManager) getSystemService(strings[14]);
        // Static, so only the first instance to find it null creates it and later instances reuse
        // it.
        if (extras == null) {
            extras = new Bundle();
        }
        try {
            // Lookups run only while layoutId is still 0. A null or non-positive layoutId makes
            // updateProgressNotification use the standard layout.
            if (this.layoutId == 0) {
                HashMap<String, Integer> layoutMap = PushApi.getResourceIds(strings[18], new String[]{strings[15]});
                if (layoutMap.size() > 0) {
                    this.layoutId = layoutMap.get(strings[15]);
                }

                HashMap<String, Integer> idsMap = PushApi.getResourceIds(strings[17], new String[]{strings[12], strings[16], strings[11], strings[13]});
                if (idsMap.size() > 0) {
                    this.titleViewId = idsMap.get(strings[12]);
                    this.progressId = idsMap.get(strings[16]);
                    this.iconViewId = idsMap.get(strings[11]);
                    this.percentViewId = idsMap.get(strings[13]);
                }
            }
        } catch (Exception e) {
            // A failure part way leaves whatever IDs were already assigned.
            Logger.logException();
        }
    }

    @Override
    public void onDestroy() {
        Logger.debug();
        super.onDestroy();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Logger.debug();
        // Runs on the worker thread once per delivered intent; the task travels as a Serializable
        // extra under strings[7], the same key the notification methods use.
        this.task = (ActionPayload) intent.getSerializableExtra(strings[7]);
        if (this.task == null) {
            Logger.warn();
            return;
        }
        // When the storage state does not match the stored constant, the handler gets message 0
        // and the task is neither queued nor started.
        if (!Environment.getExternalStorageState().equals(strings[21])) {
            Logger.warn();
            this.messageHandler.sendEmptyMessage(0);
            return;
        } else {
            // Disabled tasks stop here, before any report or queueing.
            if (this.task.downloadDisabled) {
                Logger.debug();
                return;
            }
            if (this.task.reportOnStart) {
                // Sends action code 1012 for this message before the download starts.
                ServiceInterface.reportAction(this.task.messageId, 1012, this);
            }
            // contains compares with equals, so a task delivered again, such as a retry from a
            // result notification, is queued at most once by this check.
            if (!taskQueue.contains(task)) {
                taskQueue.offer(task);
            }
            int notificationID = PushApi.getNotificationId(task, 1);

            // This local copy shadows the field for the rest of the method.
            ActionPayload task = this.task;
            boolean showNotification = false;
            // showNotification is passed to TaskCallback. It is true for background tasks, for
            // file downloads and for APKs already installed, and false otherwise; an APK not yet
            // installed also gets a 0% progress notification now.
            if (!task.isBackgroundTask()) {
                boolean finishedTask = false;
                if (task.isApkDownload()) {
                    if (MessageFactory.isInstalled(((PushFileMessage) task).installedPackage, ((PushFileMessage) task).installedVersion, this)) {
                        finishedTask = true;
                    } else {
                        finishedTask = false;
                        updateProgressNotification(task, notificationID, 0L, 0L);
                    }

                }
                showNotification = finishedTask || task.isFileDownload();
            } else {
                showNotification = true;
            }

            // Lowers this worker thread's priority before the download work begins.
            Thread.currentThread().setPriority(Thread.MIN_PRIORITY);


            // The task, shared extras, callback, notification ID and 3000 go to TaskStarter. The
            // new object is not stored, so its work must start from its constructor or from
            // objects it hands off.
            new TaskStarter(this, task, extras, new TaskCallback(this, showNotification, notificationID), 3000);
        }
    }

}
