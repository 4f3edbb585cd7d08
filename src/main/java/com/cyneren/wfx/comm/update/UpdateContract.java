package com.cyneren.wfx.comm.update;

import java.io.File;

/**
 * The update check: UpdateManager is the view, and a presenter checks the version answer and
 * downloads the new APK.
 */
public interface UpdateContract {

    interface UpdateView {
        void setPresenter(UpdatePrestener presenter);

        void updateInfo(int isUpdate, String updateText, String updateBtnCancel);

        void showNoticeDialog();

        void showDownloadDialog();

        void downloadFail();

        void networkError();

        void NoUpdate();

        void setProgress(int progress);

        void installApk(File apkfile);
    }

    interface UpdatePrestener {
        void check();

        void download();

        void onDestroy();
    }
}
