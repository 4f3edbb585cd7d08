/*
 * Android view side of the app-update flow. The constructor picks a presenter by environment, and
 * check() hands control to it. The presenter then calls back into this class to show the notice
 * dialog, show and advance the download dialog, install the APK, or report failure. Each outcome
 * ends in message 1 or 2 on the caller's handler, mostly after DELAY milliseconds. updateInfo must
 * run before showNoticeDialog so the dialog has its text. showDownloadDialog must run before
 * setProgress or downloadFail, because those use the progress bar and dialog it creates.
 */
package com.cyneren.wfx.comm.update;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import com.shopex.comm.MLog;
import com.shopex.comm.ShopEXConstant;
import com.shopex.comm.ToastUtil;
import com.cyneren.wfx.R;
import com.cyneren.wfx.comm.update.PGY.PGYUpdatePrestener;

import java.io.File;

/**
 * 版本更新 M
 * 
 */
public class UpdateManager implements UpdateContract.UpdateView {

    /**
     * Milliseconds to wait before posting outcome messages to the handler.
     */
    private static final int DELAY = 1000;
    private Context mContext;
    //进度条
    private ProgressBar mProgress;
    // 下载弹窗
    private Dialog mDownloadDialog;

    private Handler mHandler;

    private String updateText;
    /**
     * 1 means a forced update; it decides which message cancelDownload sends.
     */
    private int update_force = 0;
    private String updateBtnCancel = "取消";
    private String updateBtnOk = "去更新";

    private UpdateContract.UpdatePrestener mPresenter;

    /**
     * Only the PRODUCT environment uses the YL presenter; every other environment gets PGY.
     */
    public UPDATE_TYPE getUpdateType(){
        UPDATE_TYPE type = null;
        if (ShopEXConstant.getEnvironmental() == ShopEXConstant.DEV_ENVIRONMENTAL.PRODUCT) {
            // 正式环境使用自有服务器的版本信息
            type = UPDATE_TYPE.YL;
        }else{
            type = UPDATE_TYPE.PGY;
        }
        return type;
    }

    public UpdateManager(Context context,String response,Handler handler) {
        this.mContext = context;
        this.mHandler = handler;

        UPDATE_TYPE type = getUpdateType();
        switch (type){
            case PGY:
                mPresenter = new PGYUpdatePrestener(this,response);
                break;
            case YL:
                // Both presenters receive this view and the raw response, and they parse it when
                // check() runs.
                mPresenter = new UpdatePrestener(this,response);
                break;
            default:
                mPresenter = new UpdatePrestener(this,response);
                break;
        }
    }


     /**
     * 外部调用此方法检查更新
     *
     */
    public void check() {
        MLog.d("UpdateManager",mPresenter.getClass().getSimpleName() + "自动更新");
        mPresenter.check();
    }


    @Override
    public void setPresenter(UpdateContract.UpdatePrestener presenter) {
        this.mPresenter = presenter;
    }

    /**
     * 获取版本提示信息
     * @param isUpdate 是否强制更新
     * @param updateText  更新提示信息
     */
    @Override
    public void updateInfo(int isUpdate ,String updateText,String updateBtnCancel) {
        this.update_force = isUpdate;
        this.updateText = updateText;
        this.updateBtnCancel = updateBtnCancel;
        // The cancel text passed in is replaced here, so the button label depends only on
        // isUpdate: 0 gives 先逛逛 and any other value gives 取消.
        setUpdateCancelText(isUpdate);
    }

    private void setUpdateCancelText(int isUpdate){
        if(isUpdate == 0){//非强制更新
            updateBtnCancel = "先逛逛";
        }else{
            updateBtnCancel = "取消";
        }
    }


    /**
     * 显示推荐更新对话框
     * 显示版本提示窗口
     */
    @Override
    public void showNoticeDialog() {
        // 构造对话框
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle(mContext.getString(R.string.AppName) + "软件更新");
        builder.setMessage(updateText);
        // 更新
        builder.setNegativeButton(updateBtnOk, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // 显示下载对话框
                showDownloadDialog();
            }
        });
        // 稍后更新
        builder.setPositiveButton(updateBtnCancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                cancelDownload(dialog);
            }
        });
        Dialog noticeDialog = builder.create();
        // Not cancelable, so the back key cannot close the dialog and the user must pick one of
        // the two buttons.
        noticeDialog.setCancelable(false);
        noticeDialog.show();
    }

    /**
     * 显示下载进度条对话框
     */
    @Override
    public void showDownloadDialog() {
        // 构造软件下载对话框
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle(mContext.getString(R.string.soft_updating,mContext.getString(R.string.AppName)));
        // 给下载对话框增加进度条
        final LayoutInflater inflater = LayoutInflater.from(mContext);
        View v = inflater.inflate(R.layout.softupdate_progress, null);
        // Kept in a field so setProgress can update it while the presenter downloads.
        mProgress = (ProgressBar) v.findViewById(R.id.update_progress);
        builder.setView(v);
        // 取消更新
        builder.setNegativeButton(R.string.soft_update_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                cancelDownload(dialog);
            }
        });
        mDownloadDialog = builder.create();
        mDownloadDialog.setCancelable(false);
        mDownloadDialog.show();
        // The download starts only after the dialog and progress bar exist, so the first progress
        // callback finds mProgress set.
        mPresenter.download();
    }


    /**
     * 下载失败
     * <br>提示 更新失败 并隐藏下载框
     */
    @Override
    public void downloadFail() {
        // cancelDownload dismisses the same dialog again and then sends message 1 or 2 according
        // to update_force.
        mDownloadDialog.dismiss();
        ToastUtil.showMessage(mContext, "更新失败");
        cancelDownload(mDownloadDialog);
    }

    /**
     * 无网络时提示错误提示信息
     */
    @Override
    public void networkError() {
        ToastUtil.showMessage(mContext,mContext.getString(R.string.common_network_unavaiable));
        mHandler.sendEmptyMessage(1);
    }

    /**
     * 点击关闭按钮后响应 的事件
     * 关闭弹窗，并按是否强制更新通知handler
     * @param dialog 
     */
    private void cancelDownload(DialogInterface dialog){
        // A forced update sends message 2 after DELAY, and any other value sends message 1. The
        // dialog is dismissed in both cases.
        if(update_force == 1){//强制更新
            dialog.dismiss();
            mHandler.sendEmptyMessageDelayed(2,DELAY);
            return;
        }
        dialog.dismiss();
        mHandler.sendEmptyMessageDelayed(1,DELAY);
    }


    /**
     * 当前无更新的操作
     */
    @Override
    public void NoUpdate() {
        // No update ends the flow the same way as a non-forced cancel: message 1 after DELAY.
        mHandler.sendEmptyMessageDelayed(1,DELAY);
    }

    /**
     * 设置下载进度条
     * @param progress 下载进度比例
     */
    @Override
    public void setProgress(int progress){
        mProgress.setProgress(progress);
    }

    @Override
    public void installApk(File apkfile) {
        // A missing file returns without sending any message or starting the installer.
        if (!apkfile.exists()) {
            return;
        }
        mHandler.sendEmptyMessage(2);
        // 通过Intent安装APK文件
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setDataAndType(Uri.parse("file://" + apkfile.toString()),
                "application/vnd.android.package-archive");
        mContext.startActivity(i);
    }

    /**
     * 销毁presenter
     */
    public void onDestroy() {
        // The presenter drops its pending messages and its view first. After mContext is cleared,
        // the dialog methods cannot be used.
        mPresenter.onDestroy();
        this.mContext = null;
    }

    public enum UPDATE_TYPE {
        YL,PGY
    }
}
