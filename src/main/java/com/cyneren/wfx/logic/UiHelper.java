package com.cyneren.wfx.logic;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.shopex.comm.PreferenceUtil;
import com.cyneren.wfx.application.ShopexApplication;
import com.cyneren.wfx.bean.login.HttpInfo;
import com.cyneren.wfx.comm.BaseHttpCallBack;
import com.cyneren.wfx.comm.NetworkRepository;
import com.cyneren.wfx.module.EnterpriseMainActivity;
import com.cyneren.wfx.module.EnterpriseMainTabHostActivity;
import com.cyneren.wfx.module.MMTuanMainActivity;
import com.cyneren.wfx.module.mine.login.MobileLoginActivity;
import com.cyneren.wfx.module.web.YLBaseWebViewActivity;
import com.cyneren.wfx.service.ParseDomainService;
import com.cyneren.wfx.service.UpdateZoneService;

import io.rong.imkit.RongIM;

/**
 * Starts the app's screens and background work.
 */
public class UiHelper {

    public static void startYLBaseWebViewActivity(Context context, String url) {
        Intent intent = new Intent(context, YLBaseWebViewActivity.class);
        intent.putExtra(YLBaseWebViewActivity.KEY_URL, url);
        context.startActivity(intent);
    }

    public static void startParseDomainService() {
        ShopexApplication app = ShopexApplication.getInstance();
        app.startService(new Intent(app, ParseDomainService.class));
    }

    public static void startUpdateZoneService() {
        ShopexApplication app = ShopexApplication.getInstance();
        app.startService(new Intent(app, UpdateZoneService.class));
    }

    /**
     * The home screen follows the cached init info: the Mengmeng menu (ent_menu) opens
     * MMTuanMainActivity, home page menus (ent_homepage) open EnterpriseMainTabHostActivity, and
     * otherwise the fixed four-tab EnterpriseMainActivity opens.
     */
    public static Intent getMainIntent(Context context) {
        String initInfoStr = PreferenceUtil.getInstance().getInitInfoStr();
        HttpInfo httpInfo = TextUtils.isEmpty(initInfoStr) ? null : JSON.parseObject(initInfoStr, HttpInfo.class);
        Class<?> cls = EnterpriseMainActivity.class;
        if (httpInfo != null && httpInfo.ent_menu != null && httpInfo.ent_menu.menus != null) {
            cls = MMTuanMainActivity.class;
        } else if (httpInfo != null && httpInfo.ent_homepage != null && httpInfo.ent_homepage.menus != null) {
            cls = EnterpriseMainTabHostActivity.class;
        }
        return new Intent(context, cls);
    }

    /**
     * Fetches the server's init info and caches it for the home screens.
     */
    public static void startPreRefresh(boolean isDoLogin, int action) {
        NetworkRepository.requestInitInfo(new BaseHttpCallBack<String>() {
            @Override
            public void onResponse(String initInfo) {
                super.onResponse(initInfo);
                PreferenceUtil.getInstance().setInitInfoStr(initInfo);
            }
        });
    }

    /**
     * Connects the IM for the logged-in user; the user id is the IM token.
     */
    public static void startImService(Context context) {
        RongIM.connect(PreferenceUtil.getInstance().getUserId());
    }

    /**
     * Notes when the login was last refreshed.
     */
    public static void startUpdateTime() {
        PreferenceUtil.getInstance().setLoginUpdateTime(System.currentTimeMillis());
    }

    /**
     * Opens the phone login to bind a phone to the WeChat account; the login sends the stored
     * WeChat ids along, and the server binds them.
     */
    public static void startBindPhoneActivity(Context context, String scope, String client_id, String scopeData,
                                              String openId) {
        Intent intent = new Intent(context, MobileLoginActivity.class);
        intent.putExtra(MobileLoginActivity.KEY_BIND, true);
        context.startActivity(intent);
    }
}
