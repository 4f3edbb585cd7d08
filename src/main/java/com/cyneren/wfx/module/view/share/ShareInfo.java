package com.cyneren.wfx.module.view.share;

import java.util.List;

/**
 * What is shared: texts, the link and the images, and the panel (uiType) that shares them.
 */
public class ShareInfo {
    public int share_type;
    private String title;
    private String qrTitle;
    private String message;
    private String imgPath;
    private String share_infourls;
    private String short_url;
    private List<String> share_imageurls;
    private int share_uiType;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /** The title shown above the QR code. */
    public String getQrTitle() {
        return qrTitle;
    }

    public void setQrTitle(String qrTitle) {
        this.qrTitle = qrTitle;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /** The main image of the content. */
    public String getImgPath() {
        return imgPath;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    public String getShare_infourls() {
        return share_infourls;
    }

    public void setShare_infourls(String share_infourls) {
        this.share_infourls = share_infourls;
    }

    /** The URL of the shared content: the share link. */
    public String getContentUrl() {
        return share_infourls;
    }

    public String getShort_url() {
        return short_url;
    }

    public void setShort_url(String short_url) {
        this.short_url = short_url;
    }

    public List<String> getShare_imageurls() {
        return share_imageurls;
    }

    public void setShare_imageurls(List<String> share_imageurls) {
        this.share_imageurls = share_imageurls;
    }

    public int getShare_uiType() {
        return share_uiType;
    }

    public void setShare_uiType(int share_uiType) {
        this.share_uiType = share_uiType;
    }
}
