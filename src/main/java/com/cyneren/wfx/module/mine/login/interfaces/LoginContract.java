package com.cyneren.wfx.module.mine.login.interfaces;

import android.content.Context;

import com.tencent.mm.opensdk.openapi.IWXAPI;

/**
 * Login: a screen (View) and the presenters that log in through the app's server.
 */
public interface LoginContract {

    interface View {
        Context getContext();

        IWXAPI getWXAPI();

        /** A login was refused or failed; error is the server's message. */
        void loginFailed(String error);

        /** Called after loginFailed(String), once the failure is final. */
        void loginFailed();

        void setPresenter(LoginPrestener presenter);

        void dismissLoadingDialog();

        void showLoadingDialog();

        void startPreReresh(boolean isDoLogin, int action);

        void startImService();

        void startUpdateTime();

        /** Checks what the user typed; false stops the login before any request. */
        boolean checkInfo();

        void loginMobileSuccess(boolean loginShopexSuccess);

        /** A WeChat user that the server doesn't know binds a phone first. */
        void toBindPhoneActivity(String scope, String client_id, String scopeData, String openId);

        void loginWXSuccess();
    }

    interface LoginPrestener {
        void onDestroy();
    }
}
