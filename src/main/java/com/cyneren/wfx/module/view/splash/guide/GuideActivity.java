/*
 * Shows the guide layout and routes its enter button to this activity's click handler, which picks
 * the next screen from the stored login state: the main screen when logged in, login otherwise.
 */
package com.cyneren.wfx.module.view.splash.guide;

import android.content.Intent;
import android.view.View;

import com.shopex.comm.PreferenceUtil;
import com.cyneren.wfx.R;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.BaseActivity;
import com.cyneren.wfx.module.mine.login.MobileLoginActivity;

/**
 * The first-run guide. Its button goes on to the main screen or to login, as the splash would.
 */
public class GuideActivity extends BaseActivity {

    @Override
    protected int getContentViewRes() {
        return R.layout.activity_guide;
    }

    @Override
    protected void initView() {
        super.initView();
        findViewById(R.id.btn_guide_enter).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        Intent intent = PreferenceUtil.getInstance().isLogin() ? UiHelper.getMainIntent(this)
                : new Intent(this, MobileLoginActivity.class);
        // Clearing the task drops the guide and anything beneath it, so back from the next screen
        // leaves the app rather than returning here; finish() closes the guide itself.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }
}
