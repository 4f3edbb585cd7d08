/*
 * Wraps one private SharedPreferences file as a process-wide singleton, with typed getters and
 * setters for login data, start-up state and server configuration. initialization must run with a
 * Context before getInstance or getStartUrl is used, because until then there is no instance.
 * Every write goes through apply, so memory is updated at once and the disk in the background.
 * Missing values read as "", 0, 0L or false, by type.
 */
package com.shopex.comm;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored settings and login info, in one SharedPreferences file. Strings read back as ""
 * when they were never stored.
 */
public class PreferenceUtil {
    /**
     * Null until initialization; a second call replaces it with a new wrapper over the same file.
     */
    private static PreferenceUtil instance;
    private final SharedPreferences sp;

    /**
     * The keys that cleanLoginInfo removes; a new login field must be added here to be cleared
     * along with the rest.
     */
    private static final String[] LOGIN_KEYS = {"login_phone", "password", "passport_id", "shop_id",
            "vshop_id", "user_id", "nickname", "avatar", "openid", "unionid"};

    private PreferenceUtil(Context context) {
        // MODE_PRIVATE keeps the file readable only by this app.
        sp = context.getSharedPreferences("shopex_preference", Context.MODE_PRIVATE);
    }

    public static void initialization(Context context) {
        // Holds the application context, so the singleton does not keep an activity alive.
        instance = new PreferenceUtil(context.getApplicationContext());
    }

    public static PreferenceUtil getInstance() {
        return instance;
    }

    private String get(String key) {
        // A missing key reads as the empty string, never null, which is what isLogin's isEmpty
        // check depends on.
        return sp.getString(key, "");
    }

    private void put(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    private int getInt(String key) {
        // 0 when unset, so the share-hide flags read 0 until the server configuration stores them.
        return sp.getInt(key, 0);
    }

    private void putInt(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }

    // ---- login info ----

    public boolean isLogin() {
        // Logged in means only a non-empty passport id; the other login fields are not checked.
        return !get("passport_id").isEmpty();
    }

    public void cleanLoginInfo() {
        // All removals share one editor and one apply, so the login keys are dropped together;
        // login_update_time is not in the list and stays.
        SharedPreferences.Editor editor = sp.edit();
        for (String key : LOGIN_KEYS) {
            editor.remove(key);
        }
        editor.apply();
    }

    public String getLoginPhone() { return get("login_phone"); }
    public void setLoginPhone(String phone) { put("login_phone", phone); }
    public String getPassword() { return get("password"); }
    public void setPassword(String password) { put("password", password); }
    public String getPassport_id() { return get("passport_id"); }
    public void setPassport_id(String passportId) { put("passport_id", passportId); }
    public String getShopId() { return get("shop_id"); }
    public void setShopId(String shopId) { put("shop_id", shopId); }
    public String getVShopId() { return get("vshop_id"); }
    public void setVShopId(String vshopId) { put("vshop_id", vshopId); }
    public String getUserId() { return get("user_id"); }
    public void setUserId(String userId) { put("user_id", userId); }
    public String getNickName() { return get("nickname"); }
    public void setNickName(String nickName) { put("nickname", nickName); }
    public String getAvatar() { return get("avatar"); }
    public void setAvatar(String avatar) { put("avatar", avatar); }
    public String getOpenid() { return get("openid"); }
    public void setOpenid(String openid) { put("openid", openid); }
    public String getUnionid() { return get("unionid"); }
    public void setUnionid(String unionid) { put("unionid", unionid); }
    public void setLoginUpdateTime(long time) { sp.edit().putLong("login_update_time", time).apply(); }

    // ---- start-up state ----

    public String getUpdateFlag() { return get("update_flag"); }
    /**
     * Takes a version name; getUpdateFlag reads "" until one is stored.
     */
    public void setUpdateFlag(String versionName) { put("update_flag", versionName); }
    public void setEscHome(boolean escHome) { sp.edit().putBoolean("esc_home", escHome).apply(); }
    /**
     * False until set, so a fresh install reads this as false.
     */
    public boolean getGuideIsNotFIRST() { return sp.getBoolean("guide_not_first", false); }
    public void setGuideIsNotFIRST(boolean notFirst) { sp.edit().putBoolean("guide_not_first", notFirst).apply(); }
    public String getStartImgUrl() { return get("start_img_url"); }
    public void setStartImgUrl(String url) { put("start_img_url", url); }

    /**
     * Static, unlike its neighbours, and reads through instance, so it also needs initialization
     * first.
     */
    public static String getStartUrl() { return instance.get("start_url"); }
    public void setStartUrl(String url) { put("start_url", url); }

    public String getInitInfoStr() { return get("init_info"); }
    public void setInitInfoStr(String initInfo) { put("init_info", initInfo); }
    /**
     * 0 when no zone table was ever stored; UpdateZoneService writes it alongside the table.
     */
    public long getZoneLastUpdateTime() { return sp.getLong("zone_update_time", 0); }
    public void setZoneLastUpdateTime(long time) { sp.edit().putLong("zone_update_time", time).apply(); }
    public String getZoneInfoStr() { return get("zone_info"); }
    public void setZoneInfoStr(String zoneInfo) { put("zone_info", zoneInfo); }
    public String getIpVersionUrl() { return get("ip_version_url"); }
    public void setIpVersionUrl(String url) { put("ip_version_url", url); }

    // ---- the server's configuration (AppInfo) ----

    public void setSupplierId(String supplierId) { put("supplier_id", supplierId); }
    public void setWechatPicShareMode(int mode) { putInt("wechat_pic_share_mode", mode); }
    public int getQQShareHide() { return getInt("qq_share_hide"); }
    public void setQQShareHide(int hide) { putInt("qq_share_hide", hide); }
    public int getWeiboShareHide() { return getInt("weibo_share_hide"); }
    public void setWeiboShareHide(int hide) { putInt("weibo_share_hide", hide); }
    public int getWechatShareHide() { return getInt("wechat_share_hide"); }
    public void setWechatShareHide(int hide) { putInt("wechat_share_hide", hide); }
    public void setRealTimeSearch(int realTimeSearch) { putInt("real_time_search", realTimeSearch); }
    public void setOpen_reg(int openReg) { putInt("open_reg", openReg); }
    public void setWhiteListUrl(String whiteListUrl) { put("white_list_url", whiteListUrl); }
    public void setRegister_code(String registerCode) { put("register_code", registerCode); }
    public void setMmjlPattern(String pattern) { put("mmjl_pattern", pattern); }
    public String getOrginDomain() { return get("orgin_domain"); }
    public void setOrginDomain(String domain) { put("orgin_domain", domain); }
    public String getAboutUrl() { return get("about_url"); }
    public void setAboutUrl(String url) { put("about_url", url); }
    public String getHelpUrl() { return get("help_url"); }
    public void setHelpUrl(String url) { put("help_url", url); }
    public void setRobotUrl(String url) { put("robot_url", url); }
    public void setCustomServiceUrl(String url) { put("custom_service_url", url); }
    public String getReCommendURL() { return get("recommend_url"); }
    public void setReCommendURL(String url) { put("recommend_url", url); }
    public void setMaiFouDomain(String domain) { put("maifou_domain", domain); }
    public void setYLDomainUrl(String url) { put("yl_domain", url); }
    public String getFindURl() { return get("find_url"); }
    public void setFindURl(String url) { put("find_url", url); }
    public String getStarUrl() { return get("star_url"); }
    public String getSTATISTICS_URL() { return get("statistics_url"); }
}
