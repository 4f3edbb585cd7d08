package cn.jpush.android.data;

/**
 * A message that brings a file, downloaded from url to filePath; an app (apk) when it names its package.
 */
public class PushFileMessage extends PushMessage {

    public String url;
    public String filePath;
    public boolean hasAppName;
    public String appName;
    public String packageName;
    public String installedPackage;
    public int installedVersion;
    public boolean showNotification = true;
    public boolean autoInstall;

    @Override
    public boolean isApkDownload() {
        return packageName != null;
    }

    @Override
    public boolean isFileDownload() {
        return packageName == null;
    }

    @Override
    public String getFilePath() {
        return filePath;
    }
}
