/*
 * Runs the phone login request and holds the steps shared with WeChatLoginPresenter. startLogin
 * asks the view to validate, shows the dialog and sends the request. On success it stores the
 * server's login fields plus the phone and password, starts the follow-up work and reports
 * success. WeChatLoginPresenter reuses the static helpers saveLoginInfo, startFollowUp and
 * loginFailed, so a change to them affects both logins.
 */
package com.cyneren.wfx.module.mine.login;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.shopex.comm.PreferenceUtil;
import com.cyneren.wfx.comm.BaseHttpCallBack;
import com.cyneren.wfx.comm.NetworkRepository;
import com.cyneren.wfx.module.mine.login.interfaces.LoginContract;

import okhttp3.Call;

/**
 * Logs in with a phone number and a password through the app's server.
 */
public class MobileLoginPresenter implements LoginContract.LoginPrestener {
    /**
     * Set to null by onDestroy; each callback checks it before touching the screen.
     */
    private LoginContract.View mView;
    private String name;
    private String pwd;

    public MobileLoginPresenter(LoginContract.View view) {
        mView = view;
        view.setPresenter(this);
    }

    /**
     * Call this together with setName before startLogin; both return this for chaining.
     */
    public MobileLoginPresenter setPwd(String pwd) {
        this.pwd = pwd;
        return this;
    }

    public MobileLoginPresenter setName(String name) {
        this.name = name;
        return this;
    }

    public void startLogin() {
        // Returns without a request when the screen is gone or checkInfo fails, so no dialog is
        // shown in those cases.
        if (mView == null || !mView.checkInfo()) {
            return;
        }
        mView.showLoadingDialog();
        NetworkRepository.requestLogin(name, pwd, new BaseHttpCallBack<String>() {
            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
                loginFailed(mView, e);
            }

            @Override
            public void onResponse(String data) {
                super.onResponse(data);
                if (mView == null) {
                    return;
                }
                PreferenceUtil preferences = PreferenceUtil.getInstance();
                // The login fields are saved before the phone and password, and all of them before
                // startFollowUp, so the follow-up work reads the new login.
                saveLoginInfo(JSON.parseObject(data));
                preferences.setLoginPhone(name);
                preferences.setPassword(pwd);
                startFollowUp(mView);
                mView.loginMobileSuccess(true);
            }
        });
    }

    /**
     * Stores what the server answered for a login, and the init info that came with it.
     */
    static void saveLoginInfo(JSONObject data) {
        PreferenceUtil preferences = PreferenceUtil.getInstance();
        // fastjson's getString gives null for a missing key, and that null is stored as it is.
        preferences.setPassport_id(data.getString("passport_id"));
        preferences.setUserId(data.getString("user_id"));
        preferences.setShopId(data.getString("shop_id"));
        preferences.setVShopId(data.getString("vshop_id"));
        preferences.setNickName(data.getString("nickname"));
        preferences.setAvatar(data.getString("avatar"));
        preferences.setInitInfoStr(data.getString("init_info"));
    }

    static void startFollowUp(LoginContract.View view) {
        // The dialog closes first. Then the pre-refresh runs as a login (true) with action 0, and
        // then the IM service and the time updates start.
        view.dismissLoadingDialog();
        view.startPreReresh(true, 0);
        view.startImService();
        view.startUpdateTime();
    }

    static void loginFailed(LoginContract.View view, Exception e) {
        if (view == null) {
            return;
        }
        view.dismissLoadingDialog();
        // Both failure callbacks run in this order: the message first, then the plain one that the
        // contract marks as final.
        view.loginFailed(e.getMessage());
        view.loginFailed();
    }

    @Override
    public void onDestroy() {
        mView = null;
    }
}
