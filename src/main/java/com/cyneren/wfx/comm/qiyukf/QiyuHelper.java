package com.cyneren.wfx.comm.qiyukf;

import com.qiyukf.unicorn.api.YSFOptions;
import com.shopex.comm.ShopEXConstant;

/**
 * What the Qiyu customer service is set up with: the app key from the settings, and the options.
 */
public class QiyuHelper {
    private static final QiyuHelper instance = new QiyuHelper();
    private final YSFOptions options = new YSFOptions();

    public static QiyuHelper getInstance() {
        return instance;
    }

    public static String getAppKey() {
        return ShopEXConstant.getQiyuKey();
    }

    public YSFOptions options() {
        return options;
    }
}
