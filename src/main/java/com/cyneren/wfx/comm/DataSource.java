package com.cyneren.wfx.comm;

import com.shopex.comm.PreferenceUtil;
import com.cyneren.wfx.application.ShopexApplication;

import java.io.File;

/**
 * Values shared across screens while the app runs. Those that must outlive the process are kept
 * through PreferenceUtil.
 */
public class DataSource {
    private static String wechat_code;
    private static String domain;
    private static boolean goToFound;
    private static boolean goToShop;
    private static int shopTab;

    public static void setWechat_code(String code) {
        wechat_code = code;
    }

    public static String getWechat_code() {
        return wechat_code;
    }

    public static String getDomain() {
        return domain;
    }

    public static void setDomain(String resolvedDomain) {
        domain = resolvedDomain;
    }

    public static boolean isGoToFound() {
        return goToFound;
    }

    public static void setGoToFound(boolean found) {
        goToFound = found;
    }

    public static boolean isGoToShop() {
        return goToShop;
    }

    public static void setGoToShop(boolean shop) {
        goToShop = shop;
    }

    public static int getShopTab() {
        return shopTab;
    }

    /**
     * The version URL with the server's host resolved, as the domain lookup gave it.
     */
    public static String getIp_version_url() {
        return PreferenceUtil.getInstance().getIpVersionUrl();
    }

    public static void setIp_version_url(String url) {
        PreferenceUtil.getInstance().setIpVersionUrl(url);
    }

    public static void setOrginDomain(String orginDomain) {
        PreferenceUtil.getInstance().setOrginDomain(orginDomain);
    }

    /**
     * A file of the given name in the app's temporary folder, which is created when missing.
     */
    public static File getWfxTmpFile(String name) {
        File dir = new File(ShopexApplication.getInstance().getCacheDir(), "wfx_tmp");
        dir.mkdirs();
        return new File(dir, name);
    }
}
