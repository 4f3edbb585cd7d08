package com.cyneren.wfx.module.view.widget.dialog.share.repositorys;

import com.cyneren.wfx.module.view.share.ShareInfo;
import com.cyneren.wfx.module.view.widget.dialog.share.ShareOptionBean;

import java.util.List;

/**
 * What a share dialog shares (the share info) and the options it offers, which by default are the
 * helper's panel for uiType.
 */
public class BaseShareModelRepository {
    protected int uiType;
    protected ShareInfo shareinfo;
    protected ShareOptionAddingHelper helper = new ShareOptionAddingHelper();

    public BaseShareModelRepository() {
    }

    public BaseShareModelRepository(int uiType) {
        this.uiType = uiType;
    }

    public BaseShareModelRepository(ShareInfo shareinfo) {
        this.shareinfo = shareinfo;
    }

    public BaseShareModelRepository(int uiType, ShareInfo shareinfo) {
        this.uiType = uiType;
        this.shareinfo = shareinfo;
    }

    public List<ShareOptionBean> getShareOptionBeen() {
        return helper.getListByUiType(uiType);
    }

    public ShareInfo getShareInfo() {
        return shareinfo;
    }
}
