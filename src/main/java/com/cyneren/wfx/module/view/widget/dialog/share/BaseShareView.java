package com.cyneren.wfx.module.view.widget.dialog.share;

import android.content.Context;

import com.cyneren.wfx.module.view.share.ShareInfo;
import com.cyneren.wfx.module.view.widget.dialog.share.shareinterface.ShareDialogContract;

import java.util.List;

/**
 * Base of the share views. It keeps the context and the presenter; subclasses show the share info
 * and the options in their own window.
 */
public class BaseShareView implements ShareDialogContract.ShareView {
    private final Context context;
    protected ShareDialogContract.SharePresenter mPresenter;

    public BaseShareView(Context context) {
        this.context = context;
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public void setPresenter(ShareDialogContract.SharePresenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void onGetShareInfo(ShareInfo shareInfo) {
        // Subclasses show the share info.
    }

    @Override
    public void setData(List<ShareOptionBean> list) {
        // Subclasses show the options.
    }

    /** Subclasses show their window. */
    public void show() {
    }

    /** Subclasses close their window. */
    public void dismiss() {
    }

    public void onDestroy() {
        mPresenter = null;
    }
}
