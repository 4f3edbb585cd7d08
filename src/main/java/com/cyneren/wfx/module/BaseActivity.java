/*
 * Gives every screen the same start-up order and the same helpers. onCreate sets the layout from
 * getContentViewRes, looks up the two title bar views, then calls initView, so subclasses can use
 * setTitleRes and findViewById inside initView. A static counter of started screens goes up in
 * onStart and down in onStop, which tells when the app leaves the foreground. The loading dialog
 * is made once per screen and reused.
 */
package com.cyneren.wfx.module;

import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.shopex.comm.ToastUtil;
import com.cyneren.wfx.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusException;

/**
 * Base of the app's screens: sets the content view, finds the title bar, calls initView, and keeps
 * the screen registered with EventBus while it lives when it has @Subscribe methods.
 */
public abstract class BaseActivity extends FragmentActivity implements View.OnClickListener {

    protected String TAG = getClass().getSimpleName();
    protected TextView tv_bar_title;
    protected TextView tv_bar_right_title;
    private ProgressDialog loadingDialog;
    /**
     * Shared by every screen of the app, not kept per instance; it counts only the screens between
     * onStart and onStop.
     */
    private static int startedActivities;

    protected abstract int getContentViewRes();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentViewRes());
        tv_bar_title = (TextView) findViewById(R.id.tv_bar_title);
        tv_bar_right_title = (TextView) findViewById(R.id.tv_bar_right_title);
        initView();
        // Registration comes after initView, so the views a subscriber touches already exist when
        // events can arrive.
        try {
            EventBus.getDefault().register(this);
        } catch (EventBusException noSubscriberMethods) {
            // screens without @Subscribe methods take no events
        }
    }

    protected void initView() {
    }

    @Override
    protected void onStart() {
        super.onStart();
        startedActivities++;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Counts down first, then tests. With two started screens, going from 2 to 1 does nothing;
        // the last one going from 1 to 0 fires the background callback.
        if (--startedActivities == 0) {
            applicationBroughtToBackGround();
        }
    }

    /**
     * Called when the last started screen of the app stops, i.e. the app goes to the background.
     */
    protected void applicationBroughtToBackGround() {
    }

    @Override
    protected void onDestroy() {
        // Closes a dialog that is still showing before the screen goes away, so it is not left
        // attached to a destroyed window.
        disMissLoadingDialog();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public void setTitleRes(String title) {
        tv_bar_title.setText(title);
    }

    @Override
    public void onClick(View v) {
    }

    public void showLoadingDialog(String message) {
        // Created on first use, then reused with a new message. Back can't cancel it, so only
        // disMissLoadingDialog or hideLoadingDialog closes it.
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(this);
            loadingDialog.setCancelable(false);
        }
        loadingDialog.setMessage(message);
        loadingDialog.show();
    }

    public void disMissLoadingDialog() {
        // Does nothing when no dialog was ever made or it is already closed.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public void hideLoadingDialog() {
        disMissLoadingDialog();
    }

    public void showToast(String message) {
        ToastUtil.showMessage(this, message);
    }

    public void cancelNotification() {
        ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
    }
}
