package com.cyneren.wfx.module.view.widget.dialog.share.shareinterface;

import android.content.Context;

import com.cyneren.wfx.module.view.share.ShareInfo;
import com.cyneren.wfx.module.view.widget.dialog.share.ShareOptionBean;

import java.util.List;

/**
 * Share dialogs: a view that shows the share info and its options, and a presenter that fills it
 * and shares.
 */
public interface ShareDialogContract {

    interface ShareView {
        Context getContext();

        void setPresenter(SharePresenter presenter);

        void onGetShareInfo(ShareInfo shareInfo);

        void setData(List<ShareOptionBean> list);
    }

    interface SharePresenter {
        /** Loads the share info and the options into the view. */
        void start();

        /** Shares through the option at this position of the view's list. */
        void share(int position);
    }
}
