package cn.jpush.android.service;

import android.os.Bundle;
import android.os.Environment;

import cn.jpush.android.data.ActionPayload;
import cn.jpush.android.data.PushFileMessage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the payload's file to external storage, and reports progress and the result
 * (0 done, 2 failed) to its TaskCallback.
 */
final class TaskStarter {

    TaskStarter(DownloadService service, ActionPayload task, Bundle extras, TaskCallback callback, int timeout) {
        PushFileMessage fileMessage = (PushFileMessage) task;
        String url = fileMessage.url;
        File file = new File(Environment.getExternalStorageDirectory(), url.substring(url.lastIndexOf('/') + 1));
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(timeout);
            connection.setReadTimeout(timeout);
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(file);
            long max = connection.getContentLength();
            long progress = 0;
            byte[] buffer = new byte[8192];
            for (int count; (count = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, count);
                progress += count;
                callback.onProgress(task, progress, max);
            }
            out.close();
            in.close();
            fileMessage.filePath = file.getPath();
            callback.onEnd(task, 0);
        } catch (IOException e) {
            callback.onEnd(task, 2);
        }
    }

    static boolean isRetryable(int resultCode) {
        return resultCode == 2;
    }
}
