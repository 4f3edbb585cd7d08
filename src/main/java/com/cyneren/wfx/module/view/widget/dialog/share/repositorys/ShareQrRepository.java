/*
 * Wraps a ShareInfo and a Bundle, both passed in. The ShareInfo is returned by the base class. The
 * options are WeChat friend, moments and save picture. Their share_option holds drawable ids as
 * decimal strings, the form ShareQRAdapter parses. getBundle returns the bundle as it was given.
 */
package com.cyneren.wfx.module.view.widget.dialog.share.repositorys;

import android.os.Bundle;

import com.cyneren.wfx.R;
import com.cyneren.wfx.module.view.share.ShareInfo;
import com.cyneren.wfx.module.view.widget.dialog.share.ShareOptionBean;
import com.cyneren.wfx.module.view.widget.dialog.share.SharePlatform;

import java.util.List;

/**
 * @Description 二维码分享
 **/

public class ShareQrRepository extends BaseShareModelRepository {

    private Bundle bundle;

    public ShareQrRepository(ShareInfo shareinfo, Bundle bundle) {
        super(shareinfo);
        this.bundle = bundle;
    }

    @Override
    public ShareInfo getShareInfo() {
        return super.getShareInfo();
    }

    @Override
    public List<ShareOptionBean> getShareOptionBeen() {
        // Each call appends three more options to the helper's list. The two WeChat ones are
        // dropped while WeChat sharing is hidden. getList is used here, so the uiType panels and
        // their one-time setup play no part.
        helper
                .add(ShareOptionBean.newInstance()
                        .share_option(String.valueOf(R.drawable.share_weixin))
                        .type(SharePlatform.SHARE_WECHAT))
                .add(ShareOptionBean.newInstance()
                        .share_option(String.valueOf(R.drawable.icon_new_weixin_friend))
                        .type(SharePlatform.SHARE_WECHAT_MOMENTS))
                .add(ShareOptionBean.newInstance()
                        .share_option(String.valueOf(R.drawable.share_save_blue))
                        .type(SharePlatform.SAVE_PICTURE));
        return helper.getList();
    }

    public Bundle getBundle() {
        return bundle;
    }
}
