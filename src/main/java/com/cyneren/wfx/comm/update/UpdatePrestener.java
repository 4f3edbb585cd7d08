/*
 * Presenter for the update flow. check() parses the stored version response and either reports no
 * update or passes the update text and force flag to the view and asks it to show the notice.
 * download() runs a worker thread that checks the network and storage, then streams the APK from
 * update_url into the download folder on external storage. The worker shares progress and
 * mSavePath with a Handler, and signals it with message codes. The Handler forwards each code to
 * the matching view callback. onDestroy drops queued messages and clears the view, so later
 * messages do nothing.
 */
package com.cyneren.wfx.comm.update;

import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.shopex.comm.MLog;
import com.shopex.comm.ShopexUtil;
import com.cyneren.wfx.application.ShopexApplication;
import com.cyneren.wfx.bean.Version;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class UpdatePrestener implements UpdateContract.UpdatePrestener {
    private static final String TAG = UpdatePrestener.class.getSimpleName();
    protected UpdateContract.UpdateView mView;
    private String mResponse;//服务器返回数据

    // 是否有更新
    protected boolean isUpdate;
    // 是否强制更新
    protected int update_force;
    //下载连接
    protected String appUpdateUrl = "";
    //app名字
    private String appName = "wdwd";

    //是否取消更新
    private boolean cancelUpdate = false;

    //更新提示文字
    protected String updateText = "检测到新版本，立即更新吗?";
    //稍后更新按钮文字
    protected String updateBtnCancel = "先逛逛";
    //下载中
    private final static int DOWNLOAD = 1;
    //下载完毕
    private final static int DOWNLOAD_FINISH = 2;
    //下载失败
    private final static int DOWNLOAD_FAIL = 3;
    //无网络
    private final static int NETWORK_ERROR = 4;

    /**
     * Written by the download thread and read by the handler whenever a DOWNLOAD message arrives.
     */
    private int progress;

    //保存文件的地址
    private String mSavePath;

    /**
     * Only stores the response; it is parsed when check() runs.
     */
    public UpdatePrestener(UpdateContract.UpdateView view, String response){
        mView = view;
        mResponse = response;
    }

    /**
     * 处理自动更新检测回调函数
     * <br>进行版本号判断和版本信息 下载工作
     */
    @Override
    public void check() {
        Version version  = JSON.parseObject(mResponse, Version.class);

        // Only exist_new == 0 means no update; any other value takes the update branch.
        if (version.exist_new == 0) { //app没有更新版本
            mView.NoUpdate();
            MLog.i(TAG, "检测更新的状态为：无更新");
            MLog.i(TAG,"已经是最新版本");
            isUpdate = false;
        } else {
            MLog.i(TAG,"检测更新的状态为:有更新");
            //app有版本升级
            Version.VersionInfo versionInfo = version.version_info;
            MLog.i(TAG,"检测有更新的版本更新号为:" + versionInfo.version);
            MLog.i(TAG,"检测有更新的版本是否强制更新状态为:" + versionInfo.update_force);
            update_force = versionInfo.update_force;
            MLog.i(TAG,"检测有更新的版本更新功能列表为:" + versionInfo.update_info);
            // An empty update_info keeps the default prompt text.
            if(!TextUtils.isEmpty(versionInfo.update_info)){
                updateText  = versionInfo.update_info;
            }
            MLog.i(TAG,"检测有更新的版本是否强制更新地址为:" + versionInfo.update_url);
            // Stored for the download thread, which opens this URL later.
            appUpdateUrl =  versionInfo.update_url;
            isUpdate = true;
            //展示版本更新提示信息
            mView.updateInfo(update_force,updateText,updateBtnCancel);
            mView.showNoticeDialog();
        }

    }


    /**
     * 下载文件
     */
    @Override
    public void download() {
        // Each call starts a new thread writing to the same file.
        new downloadApkThread().start();
    }

    /**
     * 下载更新的线程
     * 检查网络，获取连接 读取流 创建文件 写文件 关闭流
     */
    private class downloadApkThread extends Thread {
        @Override
        public void run() {
            try {
                // 判断网络是否可用
                if(!ShopexUtil.isNetworkAvailable(ShopexApplication.getInstance())  //无网络
                        || !ShopexUtil.isNetworkConnected(ShopexApplication.getInstance())){
                    // The network is checked before storage, so with no connection the view gets
                    // networkError rather than downloadFail.
                    handler.sendEmptyMessage(NETWORK_ERROR);
                    return;
                }
                // 判断SD卡是否存在
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
                {
                    // 获得存储卡的路径
                    String sdpath = Environment.getExternalStorageDirectory() + "/";
                    mSavePath = sdpath + "download";
                    URL url = new URL(appUpdateUrl);
                    // 创建连接
                    HttpURLConnection conn = (HttpURLConnection)url.openConnection();
                    conn.connect();
                    // 获取文件大小
                    int length = conn.getContentLength();
                    // 创建输入流
                    InputStream is = conn.getInputStream();

                    File file = new File(mSavePath);
                    // 判断文件目录是否存在
                    if (!file.exists()) {
                        // mkdir creates only the last directory level, under the external storage
                        // root.
                        file.mkdir();
                    }
                    // The file is named appName with no extension, and the handler rebuilds this
                    // same path to install it.
                    File apkFile = new File(mSavePath, appName);
                    FileOutputStream fos = new FileOutputStream(apkFile);
                    int count = 0;
                    // 缓存
                    byte buf[] = new byte[1024];
                    // 写入到文件中
                    do
                    {
                        int numread = is.read(buf);
                        // Math.max keeps the -1 end-of-stream value out of the byte count. For a
                        // 2048-byte file, after the first 1024-byte read the count is 1024 and
                        // progress is (1024/2048)*100 = 50.
                        count += Math.max(numread, 0);
                        // 计算进度条位置
                        progress = (int) (((float) count / length) * 100);
                        // 更新进度
                        handler.sendEmptyMessage(DOWNLOAD);
                        // A read returning 0 or -1 is treated as the end of the download and
                        // triggers installation.
                        if (numread <= 0)
                        {
                            // 下载完成 发送APP更新完成通知
                            handler.sendEmptyMessage(DOWNLOAD_FINISH);
                            break;
                        }
                        // 写入文件
                        fos.write(buf, 0, numread);
                    } while (!cancelUpdate);// cancelUpdate为true时停止下载
                    fos.close();
                    is.close();
                } else {
                    // Unmounted external storage is reported as a download failure.
                    handler.sendEmptyMessage(DOWNLOAD_FAIL);
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
                handler.sendEmptyMessage(DOWNLOAD_FAIL);
            } catch (IOException e) {
                e.printStackTrace();
                handler.sendEmptyMessage(DOWNLOAD_FAIL);
            }

        }
    }

    /**
     * 更新进度条和安装apk，并在主线程报告下载失败和无网络
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            // After onDestroy clears mView, messages still arriving from the worker are ignored.
            if(mView == null) return;
            switch (msg.what) {
                // 正在下载
                case DOWNLOAD:
                    // 设置进度条
                    mView.setProgress(progress);
                    break;
                case DOWNLOAD_FINISH:
                    // 安装文件
                    File apkfile = new File(mSavePath, appName);
                    mView.installApk(apkfile);
                    break;
                case DOWNLOAD_FAIL:
                    mView.downloadFail();
                    break;
                case NETWORK_ERROR:
                    mView.networkError();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 移除未处理的消息并释放view
     */
    @Override
    public void onDestroy() {
        // A null token removes every pending message from this handler.
        handler.removeCallbacksAndMessages(null);
        this.mView =null;
    }

}
