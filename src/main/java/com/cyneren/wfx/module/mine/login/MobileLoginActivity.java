/*
 * Phone-and-password login screen that acts as the View side of LoginContract for
 * MobileLoginPresenter. The button passes the trimmed phone and password to the presenter. The
 * presenter calls back checkInfo to validate, then drives the loading dialog, the follow-up
 * services and the final success or failure through the View methods here. On success the main
 * screen replaces the whole task.
 */
package com.cyneren.wfx.module.mine.login;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.cyneren.wfx.R;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.BaseActivity;
import com.cyneren.wfx.module.mine.login.interfaces.LoginContract;

/**
 * Login with a phone number and a password. Opened with KEY_BIND, it binds the phone to the WeChat
 * account that the server didn't know.
 */
public class MobileLoginActivity extends BaseActivity implements LoginContract.View {
    public static final String KEY_BIND = "key_bind";

    private EditText et_phone;
    private EditText et_password;
    private MobileLoginPresenter presenter;

    @Override
    protected int getContentViewRes() {
        return R.layout.activity_mobile_login;
    }

    @Override
    protected void initView() {
        super.initView();
        // The title depends only on the KEY_BIND extra, which defaults to false: "绑定手机号" in bind
        // mode, "登录" otherwise. The login flow is the same in both cases.
        setTitleRes(getIntent().getBooleanExtra(KEY_BIND, false) ? "绑定手机号" : "登录");
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_password = (EditText) findViewById(R.id.et_password);
        findViewById(R.id.btn_login).setOnClickListener(this);
        // The result isn't kept here because the presenter's constructor calls setPresenter, which
        // stores it in the presenter field.
        new MobileLoginPresenter(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.btn_login) {
            // The setters return the presenter, so the calls chain. Both values are trimmed the
            // same way checkInfo trims them, so a field holding only spaces fails the check.
            presenter.setPwd(et_password.getText().toString().trim())
                    .setName(et_phone.getText().toString().trim())
                    .startLogin();
        }
    }

    @Override
    public boolean checkInfo() {
        // Checks the phone before the password and stops at the first empty one, so only one toast
        // shows.
        if (TextUtils.isEmpty(et_phone.getText().toString().trim())) {
            showToast("请输入手机号");
            return false;
        }
        if (TextUtils.isEmpty(et_password.getText().toString().trim())) {
            showToast("请输入密码");
            return false;
        }
        return true;
    }

    @Override
    public void setPresenter(LoginContract.LoginPrestener presenter) {
        this.presenter = (MobileLoginPresenter) presenter;
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public IWXAPI getWXAPI() {
        // This screen logs in without WeChat, so it has no WeChat API to give.
        return null;
    }

    @Override
    public void loginFailed(String error) {
        showToast(error);
    }

    /**
     * Nothing more to do after the toast shown by loginFailed(String).
     */
    @Override
    public void loginFailed() {
    }

    @Override
    public void showLoadingDialog() {
        showLoadingDialog("登录中");
    }

    @Override
    public void dismissLoadingDialog() {
        disMissLoadingDialog();
    }

    @Override
    public void startPreReresh(boolean isDoLogin, int action) {
        UiHelper.startPreRefresh(isDoLogin, action);
    }

    @Override
    public void startImService() {
        UiHelper.startImService(this);
    }

    @Override
    public void startUpdateTime() {
        UiHelper.startUpdateTime();
    }

    /**
     * Opens the main screen as the splash does, with nothing left behind it.
     */
    @Override
    public void loginMobileSuccess(boolean loginShopexSuccess) {
        Intent intent = UiHelper.getMainIntent(this);
        // CLEAR_TASK together with NEW_TASK drops every screen of the task, so back from the main
        // screen doesn't return to login. The parameter is not read.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    public void toBindPhoneActivity(String scope, String client_id, String scopeData, String openId) {
        UiHelper.startBindPhoneActivity(this, scope, client_id, scopeData, openId);
    }

    @Override
    public void loginWXSuccess() {
        loginMobileSuccess(true);
    }

    @Override
    protected void onDestroy() {
        // Detaches the view from the presenter first, so a network answer that arrives after the
        // screen is gone hits the presenter's null checks and returns.
        presenter.onDestroy();
        super.onDestroy();
    }
}
