package com.cyneren.wfx.module.view.widget.dialog.share;

/**
 * The targets and actions that a share panel offers.
 */
public enum SharePlatform {
    SHARE_WECHAT,
    SHARE_WECHAT_MOMENTS,
    SHARE_NINE_TOFRIEND,
    SHARE_NINE_TO_MOMENT,
    SHARE_NINE_TOFRIEND_NATIVE,
    SHARE_NINE_TO_MOMENT_NATIVE,
    SAVE_PIC_WORDS,
    SAVE_PIC_WORDS_NATIVE,
    SHARE_PRODUCT_QR,
    SHARE_COPY,
    SHARE_WX_MINI_PROGRAM,
    SAVE_PICTURE
}
