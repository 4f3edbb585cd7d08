/*
 * Runs the WeChat login with the openid and unionid. The answer either sends the user to bind a
 * phone, passing the openid along, or is handled like a phone login. In that case the same
 * saveLoginInfo and startFollowUp steps run, and the openid and unionid are stored in place of the
 * phone and password.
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
 * Logs in again with the WeChat openid and unionid. A WeChat user that the server doesn't know
 * (bind 0) is sent to bind a phone.
 */
public class WeChatLoginPresenter implements LoginContract.LoginPrestener {
    private LoginContract.View mView;

    public WeChatLoginPresenter(LoginContract.View view) {
        mView = view;
        view.setPresenter(this);
    }

    public void reLogin(final String openid, final String unionid) {
        mView.showLoadingDialog();
        NetworkRepository.requestWeChatLogin(openid, unionid, new BaseHttpCallBack<String>() {
            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
                MobileLoginPresenter.loginFailed(mView, e);
            }

            @Override
            public void onResponse(String json) {
                super.onResponse(json);
                if (mView == null) {
                    return;
                }
                JSONObject data = JSON.parseObject(json);
                // getIntValue gives 0 when "bind" is absent too, so an answer without it also
                // takes the bind path.
                if (data.getIntValue("bind") == 0) {
                    // The dialog is closed here because this path skips startFollowUp, which
                    // closes it on the other path.
                    mView.dismissLoadingDialog();
                    mView.toBindPhoneActivity(data.getString("scope"), data.getString("client_id"),
                            data.getString("scope_data"), openid);
                    return;
                }
                MobileLoginPresenter.saveLoginInfo(data);
                // Stored after the login fields and before startFollowUp.
                PreferenceUtil.getInstance().setOpenid(openid);
                PreferenceUtil.getInstance().setUnionid(unionid);
                MobileLoginPresenter.startFollowUp(mView);
                mView.loginWXSuccess();
            }
        });
    }

    @Override
    public void onDestroy() {
        mView = null;
    }
}
