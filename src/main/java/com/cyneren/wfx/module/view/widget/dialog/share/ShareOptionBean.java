package com.cyneren.wfx.module.view.widget.dialog.share;

/**
 * One option of a share panel: its label, its icon (a drawable id, or a res:// URI) and what it
 * does.
 */
public class ShareOptionBean {
    public String share_item;
    public String share_option;
    public SharePlatform type;

    public static ShareOptionBean newInstance() {
        return new ShareOptionBean();
    }

    public ShareOptionBean share_item(String share_item) {
        this.share_item = share_item;
        return this;
    }

    public ShareOptionBean share_option(String share_option) {
        this.share_option = share_option;
        return this;
    }

    public ShareOptionBean type(SharePlatform type) {
        this.type = type;
        return this;
    }
}
