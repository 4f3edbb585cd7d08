/*
 * Runs the app's launch sequence. It resolves the server address if none is stored, then fetches
 * version info and hands it to an update check. On a handler message it goes on to domain parsing,
 * the zone-table download and an automatic re-login, then routes to the guide, login or main
 * screen. Each step reports back asynchronously through network callbacks, the shared handler or
 * EventBus @Subscribe methods, and each one starts the next. The order is onCreate →
 * requestDomain/requestVersionInfo → handler message 1 → checkAndSkipNextStep → checkZoneUpdate →
 * refreshToken → login callbacks → startEnterAnimation → startActivity. Stored login data in
 * PreferenceUtil is wiped on several failure paths, which ends on the login screen.
 */
package com.cyneren.wfx.module.view.splash;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.rock.android.okhttpnetworkmanager.callback.CallBack;
import com.rock.android.okhttpnetworkmanager.response.LocalResponse;
import com.shopex.comm.MLog;
import com.shopex.comm.PreferenceUtil;
import com.shopex.comm.ShopEXConstant;
import com.shopex.comm.ToastUtil;
import com.shopex.event.ParseDomainEvent;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.cyneren.wfx.R;
import com.cyneren.wfx.application.ShopexApplication;
import com.cyneren.wfx.comm.BaseHttpCallBack;
import com.cyneren.wfx.comm.DataSource;
import com.cyneren.wfx.comm.NetworkRepository;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.comm.event.StartParseZoneEvent;
import com.cyneren.wfx.comm.event.UpdateZoneEvent;
import com.cyneren.wfx.comm.update.AppInfo;
import com.cyneren.wfx.comm.update.UpdateManager;
import com.cyneren.wfx.http.ServerUrl;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.BaseActivity;
import com.cyneren.wfx.module.mine.login.MobileLoginActivity;
import com.cyneren.wfx.module.mine.login.MobileLoginPresenter;
import com.cyneren.wfx.module.mine.login.WeChatLoginPresenter;
import com.cyneren.wfx.module.mine.login.interfaces.LoginContract;
import com.cyneren.wfx.module.view.splash.guide.GuideActivity;
import com.cyneren.wfx.module.view.widget.TImgView;
import com.cyneren.wfx.module.view.widget.WebViewProcess.BaseWebViewProcess;
import com.cyneren.wfx.module.view.widget.WebViewProcess.WebViewProcessHelper;

import io.reactivex.functions.Consumer;

import okhttp3.Call;

import org.greenrobot.eventbus.Subscribe;

public class SplashActivity extends BaseActivity implements LoginContract.View {

    /**
     * Prefix added to log messages at the points that lead into startEnterAnimation, so those
     * entries can be filtered together.
     */
    private static final String ENTERTAG = "enter_tag  ";
    /**
     * 中心位置的图片
     */
    private ImageView center_pos;
    /**
     * loading动画的每个item
     */
    private ImageView loading_item;

    /**
     * Container for the loading animation; hidden from onCreate on and made visible only on the
     * non-COMMON branch of startEnterAnimation.
     */
    private RelativeLayout rl_enter_process;
    private MobileLoginPresenter mobileLoginPresenter;
    private WeChatLoginPresenter weChatLoginPresenter;
    private TImgView startImage;
    /**
     * Created only after version info is accepted by AppInfo; kept so onDestroy can release it.
     */
    private UpdateManager updateManager;
    /**
     * Counts re-resolutions of the server address after a version-info failure. Once it is 1, the
     * next non-connection failure shows an error dialog instead, so at most one retry happens per
     * activity instance.
     */
    private int retryParseDomainCount = 0;
    /**
     * Splash styles; getSplashType decides which one setSplashView and startEnterAnimation follow.
     */
    private enum SPLASHTYPE {
        YL, COMMON
    }

    /**
     * Extra key under which toMainActivity puts a rewritten deep-link URL on the main-screen
     * intent.
     */
    public static final String KEY_START_URL = "key_start_url";

    /**
     * Main-thread handler shared by the whole flow. It is passed to AppInfo and UpdateManager,
     * runs the delayed progress runnables and the zero-delay routing runnable, and is emptied in
     * onDetachedFromWindow.
     */
    Handler handler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            // what 2 closes the splash, 1 continues startup, 3 starts the parse-progress notifier;
            // any other value hides the loading dialog.
            switch (msg.what) {
                case 2:
                    MLog.d(TAG, "END_APP");
                    overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                    finish();
                    break;
                case 1:
                    MLog.d(TAG, "START_HOME_ACTIVITY");
                    checkAndSkipNextStep();
                    break;
                case 3:
                    MLog.d(TAG, "SAVE_ZONE_PROCESS");
                    handleDeployedNotifyParseZoneRunnable();
                    break;
                default:
                    hideLoadingDialog();
                    break;
            }
            return true;
        }
    });
    /**
     * Shows a "still parsing" toast and re-posts itself, so it repeats every 8 seconds until
     * UpdateZoneEvent removes it or the handler is cleared.
     */
    Runnable obserParseZoneRunnable = new Runnable() {
        @Override
        public void run() {
            ToastUtil.showMessage(ShopexApplication.getInstance(), "地区信息下载成功，正在努力解析中..");
            handleDeployedNotifyParseZoneRunnable();
        }
    };
    /**
     * Same pattern for the zone download: it re-posts itself every 9 seconds until
     * StartParseZoneEvent removes it or the handler is cleared.
     */
    Runnable obserDownloadZoneRunnable = new Runnable() {
        @Override
        public void run() {
            ToastUtil.showMessage(ShopexApplication.getInstance(), "正在努力地更新地区信息中，请稍作等候..");
            handleDeployedNotifyGetZoneInfoRunnable();
        }
    };

    @Override
    protected int getContentViewRes() {
        return R.layout.activity_splash;
    }

    @Override
    public Context getContext() {
        return this;
    }

    /**
     * No WeChat API is supplied; this screen only replays stored logins through the presenters.
     */
    @Override
    public IWXAPI getWXAPI() {
        return null;
    }

    /**
     * Left empty; this screen handles failures in the no-argument loginFailed.
     */
    @Override
    public void loginFailed(String error) {

    }

    @Override
    public void setPresenter(LoginContract.LoginPrestener presenter) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PreferenceUtil.getInstance().setEscHome(true);

        mobileLoginPresenter = new MobileLoginPresenter(this);
        weChatLoginPresenter = new WeChatLoginPresenter(this);

        PreferenceUtil instance=PreferenceUtil.getInstance();

        // 检查所有存在的token是否已经和版本匹配，如果不一致清除登录缓存
        if (!Utils.getVersionName(this).equals(instance.getUpdateFlag())) {
            instance.cleanLoginInfo();

        }

        center_pos = (ImageView) findViewById(R.id.center_pos);

        loading_item = (ImageView) findViewById(R.id.loading_item);

        rl_enter_process = (RelativeLayout) findViewById(R.id.rl_enter_process);
        // Hidden at start; for the COMMON splash, setSplashView then sets it to GONE.
        rl_enter_process.setVisibility(View.INVISIBLE);
        // 判断是否有更新，跟新版本，进行跳转到下一个activity
        startImage = (TImgView) findViewById(R.id.startImage);
        center_pos.setImageResource(R.drawable.app_logo);
        // Must run after the view lookups above, since it changes their visibility and the start
        // image placeholder.
        setSplashView();
        String startImgUrl = PreferenceUtil.getInstance().getStartImgUrl();
        // Shows a start image cached from an earlier launch right away; requestVersionInfo reloads
        // it after new info is processed.
        if (!TextUtils.isEmpty(startImgUrl))
        {
            startImage.setImageURI(startImgUrl);
        }
        // With no stored version address, it is resolved first, and requestDomain goes on to
        // requestVersionInfo whether or not resolving succeeds. Login info is also cleared on this
        // path.
        if (TextUtils.isEmpty(DataSource.getIp_version_url())) {
            String  domainUrl = ServerUrl.getDomainVersionUrl().replace("https://","");
            MLog.d(TAG, "onCreate requestDomain");
            requestDomain(domainUrl);
            instance.cleanLoginInfo();
        } else {
            MLog.d(TAG, "onCreate requestVersionInfo");
            requestVersionInfo();
        }

        RxPermissions rxPermissions = new RxPermissions(this); // where this is an Activity instance
        // Permissions are requested alongside the network flow. Each result is ignored, so startup
        // continues whether or not it is granted.
        rxPermissions.requestEach(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA,
                Manifest.permission.ACCESS_FINE_LOCATION)
                .subscribe(new Consumer<Permission>() {
                    @Override
                    public void accept(Permission permission) throws Exception {
                    }
                });
    }

    /**
     * The raw response body is stored as DataSource's ip_version_url. On error it still calls
     * requestVersionInfo, which then uses whatever address is stored.
     */
    private void requestDomain(String domainUrl) {
        MLog.d(TAG, "requestDomain");
        NetworkRepository.requestParseDomain(domainUrl, new CallBack<String>() {
            @Override
            public String parseNetworkResponse(LocalResponse response) throws Exception {
                return response.responseStr;
            }

            @Override
            public void onError(Call call, Exception e) {
                MLog.d(TAG, "requestDomain onError");
                requestVersionInfo();
            }

            @Override
            public void onResponse(String json) {
                MLog.d(TAG, "requestDomain onResponse");
                DataSource.setIp_version_url(json);
                requestVersionInfo();
            }
        });
    }

    /**
     * Fetches version info for the installed version name. Success hands the body to AppInfo and
     * the update check; failure either shows a blocking dialog or re-resolves the address once.
     */
    private void requestVersionInfo() {
        MLog.d(TAG, "requestVersionInfo");
        NetworkRepository.getVersionInfo(Utils.getVersionName(this),
                new BaseHttpCallBack<String>() {
                    @Override
                    public void onError(Call call, Exception e) {
                        super.onError(call, e);
                        MLog.d(TAG, "requestVersionInfo onError()");
                        // Every failure here wipes the stored login, so a later replay in
                        // refreshToken finds no credentials.
                        PreferenceUtil.getInstance().cleanLoginInfo();
                        // A "Failed to connect" message is treated as no network and ends in the
                        // exit dialog without any retry.
                        if (e.getMessage() != null && e.getMessage().contains("Failed to connect")) {
                            showErrorDialog(ShopexApplication.getInstance()
                                    .getString(R.string.common_network_unavaiable));
                        } else {
                            DataSource.setIp_version_url("");//由于服务器地址被解析了，未正常链接，清楚数据，下次重新解析
                            // First such failure: the count is 0, so it becomes 1 and
                            // requestDomain runs again. A second failure finds 1 and shows the
                            // dialog.
                            if (retryParseDomainCount == 1) {
                                MLog.d(TAG, "enter_tag  requestVersionInfo retryParseDomainCount is once");
                                showErrorDialog("网络连接出现问题，请稍后重试");
                            } else {
                                retryParseDomainCount++;
                                showToast("似乎出了些问题, 正在重新连接中");
                                requestDomain(ServerUrl.getDomainVersionUrl().replace("https://",""));
                            }
                        }
                    }

                    @Override
                    public void onResponse(String json) {
                        super.onResponse(json);
                        MLog.d(TAG, "requestVersionInfo onResponse()");
                        AppInfo appInfo = new AppInfo(json, handler);
                        // If AppInfo rejects the response, the flow stops here and this callback
                        // starts no further step.
                        if (!appInfo.setAppInfo()) {
                            return;
                        }
                        // The update manager gets the same handler, through which startup can
                        // continue (what 1) or the screen can close (what 2).
                        updateManager = new UpdateManager(SplashActivity.this, json, handler);
                        updateManager.check();

                        // Re-reads the stored start-image URL after the info has been processed
                        // and shows it if one is set.
                        if (startImage != null) {
                            String startImgUrl = PreferenceUtil.getInstance().getStartImgUrl();
                            if (!TextUtils.isEmpty(startImgUrl)) {
                                MLog.e("启动图片地址：", startImgUrl);
                                startImage.setImageURI(startImgUrl);
                            }
                        }
                    }
                });
    }

    /**
     * Builds a modal dialog that cannot be cancelled, so its only button finishes the splash.
     * Nothing is shown if the activity is already finishing.
     */
    private void showErrorDialog(String message) {
        if (isFinishing())
            return;
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(message);
        builder.setNegativeButton("退出", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                finish();
            }
        });
        Dialog noticeDialog = builder.create();
        noticeDialog.setCancelable(false);
        noticeDialog.show();
    }

    @Subscribe
    public void onEventMainThread(ParseDomainEvent event) {
        MLog.d(TAG, "onEventMainThread ParseDomainEvent");
        if (!event.success) {
            showToast("亲，服务器地址解析出现了一点小小的问题了呢");
        }
        checkZoneUpdate();
    }

    @Override
    protected void applicationBroughtToBackGround() {
        super.applicationBroughtToBackGround();
    }

    /**
     * A last-update time of zero means the zone table was never stored, so the download service
     * and its progress notifier start and the flow resumes through UpdateZoneEvent. Any other
     * value goes straight to re-login.
     */
    private void checkZoneUpdate() {
        MLog.d(TAG, "checkZoneUpdate");
        long updateTime = PreferenceUtil.getInstance().getZoneLastUpdateTime();
        if (updateTime == 0) {
            // 配置表没有更新过
            handleDeployedNotifyGetZoneInfoRunnable();
            MLog.d(TAG, "checkZoneUpdate updateTime==0");

            UiHelper.startUpdateZoneService();
        } else {
            MLog.d(TAG, "checkZoneUpdate refreshToken");
            refreshToken();
        }
    }

    @Subscribe
    public void onEventMainThread(UpdateZoneEvent updateZoneEvent) {
        MLog.d(TAG, "onEventMainThread UpdateZoneEvent");
        handler.removeCallbacks(obserParseZoneRunnable);
        if (!updateZoneEvent.isUpdateSuccess) {
            showToast("配置更新失败");
        }
        refreshToken();
    }

    @Subscribe
    public void onEventMainThread(StartParseZoneEvent startParseZoneEvent) {
        MLog.d(TAG, "onEventMainThread StartParseZoneEvent");
        handler.removeCallbacks(obserDownloadZoneRunnable);
        Message message = new Message();
        message.obj = startParseZoneEvent;
        message.what = 3;
        handler.sendMessage(message);
    }

    /**
     * Schedules one run after 8 seconds; the runnable then re-posts itself.
     */
    private void handleDeployedNotifyParseZoneRunnable() {
        handler.postDelayed(obserParseZoneRunnable, 8000);
    }

    /**
     * Schedules one run after 9 seconds; the runnable then re-posts itself.
     */
    private void handleDeployedNotifyGetZoneInfoRunnable() {
        handler.postDelayed(obserDownloadZoneRunnable, 9000);
    }

    /**
     * Target of handler message 1. Without a parsed domain it starts the parse service, whose
     * ParseDomainEvent leads back to checkZoneUpdate; otherwise it checks zones directly.
     */
    public void checkAndSkipNextStep() {
        MLog.d(TAG, "checkAndSkipNextStep");
        if (TextUtils.isEmpty(DataSource.getDomain())) {
            MLog.d(TAG, "checkAndSkipNextStep Domain empty");
           UiHelper.startParseDomainService();
        } else {
            MLog.d(TAG, "checkAndSkipNextStep checkZoneUpdate");
            checkZoneUpdate();
        }
    }

    /**
     * Replays the stored login. Phone and password come first, then WeChat openid and unionid;
     * with neither, login data is cleared and routing starts at once. The presenters report to
     * loginFailed, loginMobileSuccess or loginWXSuccess, which also end in startEnterAnimation. A
     * presenter nulled by destoryLoginPresenter counts as missing data.
     */
    private void refreshToken() {
        MLog.d(TAG, "refreshToken");
        PreferenceUtil instance = PreferenceUtil.getInstance();
        String phone = instance.getLoginPhone();
        if (TextUtils.isEmpty(phone) ||
                TextUtils.isEmpty(instance.getPassword()) || mobileLoginPresenter == null) {
            // 登录信息不全时,使用unionid刷新token
            if (TextUtils.isEmpty(instance.getUnionid()) || TextUtils.isEmpty(instance.getOpenid())
                    || weChatLoginPresenter == null) {
                instance.cleanLoginInfo();
                MLog.d(TAG, ENTERTAG+"refreshToken");
                startEnterAnimation();
            } else {
                MLog.d(TAG, "weChatLoginPresenter");
                weChatLoginPresenter.reLogin(instance.getOpenid(), instance.getUnionid());
            }

        } else {
            MLog.d(TAG, "mobileLoginPresenter");
            mobileLoginPresenter.setPwd(instance.getPassword()).setName(phone).startLogin();

        }
    }

    private boolean isLogin() {
        if (PreferenceUtil.getInstance().isLogin()) {
            MLog.d(TAG, "isLogin true");
            return true;
        }
        MLog.d(TAG, "isLogin false");
        return false;
    }

    /**
     * 开始进入动画
     */
    public void startEnterAnimation() {
        // getSplashType returns COMMON, so routing starts immediately. The other branch waits for
        // the loading animation to end before routing.
        MLog.d(TAG, "startEnterAnimation");
        if (getSplashType() == SPLASHTYPE.COMMON) {
            startActivity();
        }else{
            rl_enter_process.setVisibility(View.VISIBLE);
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.splash_loading);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    startActivity();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            loading_item.startAnimation(animation);
        }
    }


    /**
     * Routing is posted to the handler with zero delay, so it runs after the current callback
     * returns. onDetachedFromWindow drops it if the window is already gone.
     */
    private void startActivity() {
        // 延时操作
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent coming = getIntent();
                String scheme = coming.getScheme();
                Uri uri = coming.getData();
                // A deep link with scheme "ylweifenxiao" needs a logged-in user whose passport_id
                // matches the link. Otherwise the login screen or a switch-account dialog is
                // shown.
                if ("ylweifenxiao".equals(scheme)) {
                    if (!isLogin()) {
                        MLog.d(TAG, "ylweifenxiao scheme");
                        toLoginActivity();
                        return;
                    } else {
                        if (uri != null) {
                            String uriStr = uri.toString();
                            String passportId = BaseWebViewProcess.getParamByKey("passport_id", uriStr);
                            // A missing or empty passport_id counts as a different user, so the
                            // dialog appears in that case too.
                            if(!isSameUser(passportId)){
                                AlertDialog.Builder builder = new AlertDialog.Builder(SplashActivity.this);
                                builder.setTitle("您申请加入团队的账号与当前登录账号不一致,是否切换账号?");
                                // "是" sits on the negative button and leads to login; "否" on the
                                // positive button keeps the current account and opens the main
                                // screen.
                                builder.setNegativeButton("是", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        toLoginActivity();
                                    }
                                });
                                builder.setPositiveButton("否", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        toMainActivity(null);
                                    }
                                });
                                builder.create().show();
                                // Returns without finish here; the screens reached from the dialog
                                // buttons finish the splash.
                                return;
                            }
                            if (uriStr.startsWith("ylweifenxiao")) {
                                String url = uriStr.replace("ylweifenxiao://", "ylwfx:");

                                MLog.d(TAG, "ylwfx");
                                toMainActivity(url);
                                return;
                            }
                        }
                    }
                }


                // Plain launches, and deep links that fell through the checks above, are routed on
                // login state alone.
                if (isLogin()) {
                    MLog.d(TAG, "startActivity toMainActivity");
                    toMainActivity(null);
                } else {
                    MLog.d(TAG, "startActivity toLoginActivity");
                    toLoginActivity();
                }
                finish();
            }
        }, 0);
    }

    /**
     * The guide check comes first. With action_type or action_params extras, the notification is
     * cancelled and WebViewProcessHelper handles the payload instead of the main intent.
     * Presenters are destroyed early only on the main-intent path; onDestroy covers the other.
     */
    private void toMainActivity(String url) {
        MLog.d(TAG, "toMainActivity" + url);
        if(toGuideActivity()){
            return;
        }
        Intent intent = UiHelper.getMainIntent(this);
        // NEW_TASK with CLEAR_TASK makes the main screen the root of a fresh task, removing the
        // splash from the back stack.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        if (!TextUtils.isEmpty(url)) {
            intent.putExtra(KEY_START_URL, url);
        }
        String action_params = getIntent().getStringExtra("action_params");
        String action_type = getIntent().getStringExtra("action_type");
        if (!TextUtils.isEmpty(action_params) || !TextUtils.isEmpty(action_type)) {
            cancelNotification();
            WebViewProcessHelper.processUrl(this, action_type, action_params);
        } else {
            destoryLoginPresenter();
            startActivity(intent);
        }
        overridePendingTransition(R.animator.zoom_in, R.animator.zoom_out);
        finish();
    }

    private void toLoginActivity() {
        MLog.d(TAG, "toLoginActivity");
        if(toGuideActivity()){
            return;
        }
        Intent intent = new Intent(this, MobileLoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }
    /**
     * Shows the guide once, only on the YL platform; the flag is set before starting it, so later
     * launches skip it. Returns true so the caller stops its own routing.
     */
    private boolean toGuideActivity(){
        if(!PreferenceUtil.getInstance().getGuideIsNotFIRST() && ShopEXConstant.isYLPlatform()){
            MLog.d(TAG, "toGuideActivity");
            PreferenceUtil.getInstance().setGuideIsNotFIRST(true);
            startActivity(new Intent(this, GuideActivity.class));
            finish();
            return true;
        }
        return false;
    }
    /**
     * True only for a non-empty id equal to the stored passport id.
     */
    private boolean isSameUser(String passportId){
        PreferenceUtil instance = PreferenceUtil.getInstance();
        return !TextUtils.isEmpty(passportId) && passportId.equals(instance.getPassport_id());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the presenters and the update manager with the activity; destoryLoginPresenter
        // skips fields already nulled, so an earlier call from toMainActivity does no harm.
        destoryLoginPresenter();
        if (updateManager != null) {
            updateManager.onDestroy();
        }
        MLog.e(TAG, "Splash onDestroy");
    }

    /**
     * Nulls each field after destroying it, so repeat calls skip it and refreshToken treats it as
     * absent.
     */
    void destoryLoginPresenter() {
        if (mobileLoginPresenter != null) {
            mobileLoginPresenter.onDestroy();
            mobileLoginPresenter = null;
        }
        if (weChatLoginPresenter != null) {
            weChatLoginPresenter.onDestroy();
            weChatLoginPresenter = null;
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops the pending notifiers, messages and routing runnable so none of them runs after
        // the window is gone.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //覆写界面不让退出
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // Back is consumed so the user cannot leave mid-startup.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void dismissLoadingDialog() {

    }

    @Override
    public void showLoadingDialog() {

    }

    @Override
    public void startPreReresh(boolean isDoLogin, int action) {
        // Presenter callback passed straight on to UiHelper, as are startImService and
        // startUpdateTime below.
        UiHelper.startPreRefresh(isDoLogin, action);
        MLog.e(TAG, "startPreReresh");
    }


    @Override
    public void startImService() {
        UiHelper.startImService(this);
        MLog.e(TAG, "startImService");
    }

    @Override
    public void startUpdateTime() {
        UiHelper.startUpdateTime();
        MLog.e(TAG, "startUpdateTime");
    }

    @Override
    public boolean checkInfo() {
        // Always true, so stored credentials are replayed without any local check.
        return true;
    }


    @Override
    public void loginFailed() {
        // A failed replay wipes login data and routing continues; with no login, startActivity
        // sends the user to the login screen.
        PreferenceUtil.getInstance().cleanLoginInfo();
        MLog.d(TAG, ENTERTAG+"loginFailed");
        startEnterAnimation();
    }

    @Override
    public void loginMobileSuccess(boolean loginShopexSuccess) {
        // Both success callbacks, this one and loginWXSuccess, continue to routing the same way.
        MLog.d(TAG, ENTERTAG+"loginMobileSuccess");
        startEnterAnimation();
    }

    @Override
    public void toBindPhoneActivity(String scope, String client_id, String scopeData, String openId) {
        UiHelper.startBindPhoneActivity(this, scope, client_id, scopeData, openId);
    }

    @Override
    public void loginWXSuccess() {
        MLog.d(TAG, ENTERTAG+"loginWXSuccess");
        startEnterAnimation();
    }

    private void setSplashView() {

        // For COMMON, hides the logo and the loading container and uses the app logo as
        // placeholder until the stored start image loads.
        if (getSplashType() == SPLASHTYPE.COMMON) {
            center_pos.setVisibility(View.GONE);
            rl_enter_process.setVisibility(View.GONE);
            startImage.setPlaceholderImage(R.drawable.app_logo);
        }
    }

    private SPLASHTYPE getSplashType() {
        // Fixed at COMMON, so every launch takes the immediate routing path.
        return SPLASHTYPE.COMMON;
    }
}
