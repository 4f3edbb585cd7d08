/*
 * Loads the bundled settings.properties into one shared Properties object, then derives the
 * environment enum and a SECRET_HEADER with the server, the H5 domain and two SDK keys. getMode,
 * getEnvironmental and getSetting all read that shared state, so they return null or the PRODUCT
 * default until setEnvironmentalConfig has run. The enterprise type is a public static that
 * callers assign. isYLPlatform compares against it, while isBaseMengmeng looks instead at the
 * cached init info JSON.
 */
package com.shopex.comm;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The app's constants. The environment, the server and the SDK keys come from the settings file
 * settings.properties that ships with the app.
 */
public class ShopEXConstant {

    public static String USER_AGENT = "";
    /**
     * Starts as ENTERPRISE_DEFAULT, so isYLPlatform stays false until some caller assigns YL.
     */
    public static ENTERPRISE_TYPE ENTERPRISE_TYPE_VAR = ENTERPRISE_TYPE.ENTERPRISE_DEFAULT;

    private static final Properties settings = new Properties();
    private static DEV_ENVIRONMENTAL environmental = DEV_ENVIRONMENTAL.PRODUCT;
    private static SECRET_HEADER mode;

    public enum ENTERPRISE_TYPE {
        YL, bainiang, wsaler, FXZS, ztbest, whh, ENTERPRISE_DEFAULT
    }

    public enum DEV_ENVIRONMENTAL {
        PRODUCT, DEBUG, STAGE
    }

    /**
     * The server and the keys of one environment.
     */
    public static class SECRET_HEADER {
        private final String url;
        private final String h5Domain;
        private final String rong_key;
        private final String u_meng_key;

        /**
         * A field is null whenever its key is absent from the file, since getProperty is called
         * without a default.
         */
        SECRET_HEADER(Properties p) {
            url = p.getProperty("server");
            h5Domain = p.getProperty("h5_domain");
            rong_key = p.getProperty("rong_key");
            u_meng_key = p.getProperty("umeng_key");
        }

        public String getUrl() {
            return url;
        }

        public String getH5Domain() {
            return h5Domain;
        }

        public String getRong_key() {
            return rong_key;
        }

        public String getU_meng_key() {
            return u_meng_key;
        }
    }

    /**
     * Reads the settings file and sets the environment and its mode.
     */
    public static void setEnvironmentalConfig() {
        try {
            InputStream in = ShopEXConstant.class.getResourceAsStream("/settings.properties");
            settings.load(in);
            in.close();
        } catch (IOException e) {
            throw new IllegalStateException("settings.properties can't be read", e);
        }
        // valueOf needs the exact constant name, case included (PRODUCT, DEBUG or STAGE). A
        // missing key throws NullPointerException and any other text throws
        // IllegalArgumentException, after the file has already been loaded.
        environmental = DEV_ENVIRONMENTAL.valueOf(settings.getProperty("environment"));
        mode = new SECRET_HEADER(settings);
    }

    public static SECRET_HEADER getMode() {
        return mode;
    }

    public static DEV_ENVIRONMENTAL getEnvironmental() {
        return environmental;
    }

    public static String getWEIXIN_APPID(boolean isDebug) {
        return getSetting("weixin_appid");
    }

    public static String getQiyuKey() {
        return getSetting("qiyu_key");
    }

    public static String getSetting(String name) {
        return settings.getProperty(name);
    }

    public static String getUserAgent(Context context) {
        // Appends the version name to the JVM's http.agent property. When the package can't be
        // found, getVersionName gives an empty string, so the agent ends in "whh/".
        return System.getProperty("http.agent") + " whh/" + Utils.getVersionName(context);
    }

    public static boolean isYLPlatform() {
        return ENTERPRISE_TYPE_VAR == ENTERPRISE_TYPE.YL;
    }

    /**
     * A Mengmeng shop is one whose init info carries the Mengmeng menu (ent_menu).
     */
    public static boolean isBaseMengmeng() {
        String initInfo = PreferenceUtil.getInstance().getInitInfoStr();
        // The isEmpty check keeps null or empty text away from parseObject. The shop counts only
        // when a top-level ent_menu object is present.
        return !TextUtils.isEmpty(initInfo) && JSON.parseObject(initInfo).getJSONObject("ent_menu") != null;
    }
}
