/*
 * Builds https addresses from the current mode's API host and H5 domain.
 */
package com.cyneren.wfx.http;

import com.shopex.comm.PreferenceUtil;
import com.shopex.comm.ShopEXConstant;

/**
 * Addresses on the app's server and its H5 site.
 */
public class ServerUrl {

    public static String getDomainVersionUrl() {
        return "https://" + ShopEXConstant.getMode().getUrl() + "/api/version";
    }

    public static class SHOP {
        public static String getShopProductShareUrl(String bproductId) {
            // With product id 12 and stored vshop id 7 the path is /product/12/vshop_id/7.
            return "https://" + ShopEXConstant.getMode().getH5Domain() + "/product/" + bproductId
                    + "/vshop_id/" + PreferenceUtil.getInstance().getVShopId();
        }
    }
}
