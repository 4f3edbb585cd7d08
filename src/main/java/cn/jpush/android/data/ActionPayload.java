package cn.jpush.android.data;

import cn.jpush.android.util.StringUtil;

import java.io.Serializable;

/**
 * What the push client acts on: a message, and the file that it may bring.
 */
public class ActionPayload implements Serializable {

    public String messageId;
    public String title;
    public String statusText;
    public boolean pendingRestart;
    public int retryState;
    public boolean downloadDisabled;
    public boolean reportOnStart;

    /** Whether the payload's file is there to open. */
    public boolean isReady() {
        return !StringUtil.isEmpty(getFilePath());
    }

    /** Opening the payload opens the app, unless it has a file to open. */
    public boolean shouldOpenApp() {
        return !isReady();
    }

    public boolean isApkDownload() {
        return false;
    }

    public boolean isFileDownload() {
        return false;
    }

    public boolean isBackgroundTask() {
        return false;
    }

    public String getFilePath() {
        return null;
    }
}
