/*
 * Builds the ordered list of share options shown in a share panel. add() creates the list lazily
 * and drops WeChat-type options while a preference hides WeChat sharing. It returns the helper, so
 * calls can be chained. getListByUiType fills the list from a fixed layout per uiType on its first
 * call only. Every later call returns that same list, whatever uiType it is given.
 */
package com.cyneren.wfx.module.view.widget.dialog.share.repositorys;

import com.shopex.comm.EnterpriseTypeUtil;
import com.shopex.comm.PreferenceUtil;
import com.shopex.comm.ShopEXConstant;
import com.cyneren.wfx.module.view.widget.dialog.share.ShareOptionBean;
import com.cyneren.wfx.module.view.widget.dialog.share.SharePlatform;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 分享面板Helper
 */
public class ShareOptionAddingHelper {

    /**
     * Set after the first getListByUiType call. A helper instance therefore serves only one panel
     * layout.
     */
    private boolean isSetup;
    /**
     * Null until the first add(). Every getListByUiType branch calls add() at least once, so the
     * list it returns is never null.
     */
    private List<ShareOptionBean> list;

    public ShareOptionAddingHelper add(ShareOptionBean shareOptionBean) {
        if (list == null) {
            list = new ArrayList<>();
        }
        // Only these four types are filtered. All other types, including the _NATIVE variants and
        // SHARE_WX_MINI_PROGRAM, are always added. Duplicates are not checked.
        switch (shareOptionBean.type) {
            case SHARE_WECHAT:
            case SHARE_WECHAT_MOMENTS:
            case SHARE_NINE_TO_MOMENT:
            case SHARE_NINE_TOFRIEND:
                if (!isShowWeChat()) {
                    return this;
                }
                break;
        }
        list.add(shareOptionBean);
        return this;
    }

    public List<ShareOptionBean> getList() {
        // Returns the live list, or null if add() was never called.
        return list;
    }

    public List<ShareOptionBean> getListByUiType(int uiType) {
        if (isSetup) {
            return list;
        }
        // Unlisted values such as 2 fall to the default panel. For example, uiType 4 with WeChat
        // shown gives friend, moments, copy link and product QR. With WeChat hidden it gives copy
        // link and product QR.
        switch (uiType) {
            case 1:
                // add() would drop these two types anyway while WeChat is hidden.
                if (isShowWeChat()) {
                    add(ShareOptionBean.newInstance()
                            .share_item("微信好友")
                            .share_option("res://com.cyneren.wfx/2131231749")
                            .type(SharePlatform.SHARE_NINE_TOFRIEND))
                            .add(ShareOptionBean.newInstance()
                                    .share_item("朋友圈")
                                    .share_option("res://com.cyneren.wfx/2131231750")
                                    .type(SharePlatform.SHARE_NINE_TO_MOMENT));
                }
                add(ShareOptionBean.newInstance()
                        .share_item("保存图文")
                        .share_option("res://com.cyneren.wfx/2131231741")
                        .type(SharePlatform.SAVE_PIC_WORDS));
                break;
            case 3:
                addShopType();
                break;
            case 4:
                addDefault();
                //图文+二维码 加一个商品二维码
                add(ShareOptionBean.newInstance()
                        .share_item("商品二维码")
                        .share_option("res://com.cyneren.wfx/2131231744")
                        .type(SharePlatform.SHARE_PRODUCT_QR));
                break;
            case 5:
                addDefault();
                //非基础企业微信面板是9图
                SharePlatform wechatOption = (EnterpriseTypeUtil.isBaseEnterprise() ? SharePlatform.SHARE_NINE_TOFRIEND
                        : SharePlatform.SHARE_NINE_TO_MOMENT);
                add(ShareOptionBean.newInstance()
                        .share_item("图文分享")
                        .share_option("res://com.cyneren.wfx/2131231741")
                        .type(wechatOption));
                break;
            case 6: {
                // The friend entry is filtered when WeChat is hidden, but copy link always stays.
                add(ShareOptionBean.newInstance()
                        .share_item("微信好友")
                        .share_option("res://com.cyneren.wfx/2131231749")
                        .type(SharePlatform.SHARE_WECHAT));
                add(ShareOptionBean.newInstance()
                        .share_item("复制链接")
                        .share_option("res://com.cyneren.wfx/2131231740")
                        .type(SharePlatform.SHARE_COPY));
                break;
            }
            case 7: {
                // The _NATIVE types are not filtered in add(), so this check alone keeps them out
                // while WeChat is hidden.
                if (isShowWeChat()) {
                    add(ShareOptionBean.newInstance()
                            .share_item("微信好友")
                            .share_option("res://com.cyneren.wfx/2131231749")
                            .type(SharePlatform.SHARE_NINE_TOFRIEND_NATIVE))
                            .add(ShareOptionBean.newInstance()
                                    .share_item("朋友圈")
                                    .share_option("res://com.cyneren.wfx/2131231750")
                                    .type(SharePlatform.SHARE_NINE_TO_MOMENT_NATIVE));
                }
                add(ShareOptionBean.newInstance()
                        .share_item("保存图文")
                        .share_option("res://com.cyneren.wfx/2131231741")
                        .type(SharePlatform.SAVE_PIC_WORDS_NATIVE));
                break;
            }
            case 8:
                if (isShowWeChat()) {
                    add(ShareOptionBean.newInstance()
                            .share_item("微信好友")
                            .share_option("res://com.cyneren.wfx/2131231749")
                            .type(SharePlatform.SHARE_NINE_TOFRIEND_NATIVE))
                            .add(ShareOptionBean.newInstance()
                                    .share_item("朋友圈")
                                    .share_option("res://com.cyneren.wfx/2131231750")
                                    .type(SharePlatform.SHARE_NINE_TO_MOMENT_NATIVE));
                }
                add(ShareOptionBean.newInstance()
                        .share_item("保存图文")
                        .share_option("res://com.cyneren.wfx/2131231741")
                        .type(SharePlatform.SAVE_PIC_WORDS_NATIVE));
                // The mini-program entry is added even while WeChat is hidden.
                add(ShareOptionBean.newInstance()
                        .share_item("微信小程序")
                        .share_option("res://com.cyneren.wfx/2131231749")
                        .type(SharePlatform.SHARE_WX_MINI_PROGRAM));
                break;
            default:
                addDefault();
                break;
        }
        isSetup = true;

        return list;
    }

    //店铺UI
    private void addShopType() {
        add(ShareOptionBean.newInstance()
                .share_item("微信好友")
                .share_option("res://com.cyneren.wfx/2131231749")
                .type(SharePlatform.SHARE_WECHAT))
                .add(ShareOptionBean.newInstance()
                        .share_item("朋友圈九图")
                        .share_option("res://com.cyneren.wfx/2131231750")
                        .type(SharePlatform.SHARE_NINE_TO_MOMENT));
        add(ShareOptionBean.newInstance()
                .share_item("复制链接")
                .share_option("res://com.cyneren.wfx/2131231740")
                .type(SharePlatform.SHARE_COPY));
        //基础版不用九图
        SharePlatform weChatOption = (EnterpriseTypeUtil.isBaseEnterprise() || ShopEXConstant.isBaseMengmeng()
                ? SharePlatform.SHARE_NINE_TOFRIEND : SharePlatform.SHARE_NINE_TO_MOMENT);
        add(ShareOptionBean.newInstance()
                .share_item("图文分享")
                .share_option("res://com.cyneren.wfx/2131231741")
                .type(weChatOption));

        add(ShareOptionBean.newInstance()
                .share_item("商品二维码")
                .share_option("res://com.cyneren.wfx/2131231744")
                .type(SharePlatform.SHARE_PRODUCT_QR));
    }

    //默认分享面板
    private void addDefault() {
        // With WeChat hidden, only copy link is left.
        add(ShareOptionBean.newInstance()
                .share_item("微信好友")
                .share_option("res://com.cyneren.wfx/2131231749")
                .type(SharePlatform.SHARE_WECHAT))
                .add(ShareOptionBean.newInstance()
                        .share_item("朋友圈")
                        .share_option("res://com.cyneren.wfx/2131231750")
                        .type(SharePlatform.SHARE_WECHAT_MOMENTS));
        add(ShareOptionBean.newInstance()
                .share_item("复制链接")
                .share_option("res://com.cyneren.wfx/2131231740")
                .type(SharePlatform.SHARE_COPY));
    }

    /**
     * 微信分享未被隐藏时才显示微信的面板选项
     */
    private boolean isShowWeChat() {
        // Any non-zero stored value hides WeChat options.
        return PreferenceUtil.getInstance().getWechatShareHide() == 0;
    }

    private boolean isShowQQ() {
        // The same rule as WeChat: zero means shown.
        return PreferenceUtil.getInstance().getQQShareHide() == 0;
    }

    private boolean isShowWeiBo() {
        return PreferenceUtil.getInstance().getWeiboShareHide() == 0;
    }
}
