/*
 * Runs the app's one-time startup in onCreate. It sets up preferences, platform type and
 * environment first, then the image loader, HTTP clients and network cache, then screen metrics,
 * the red-packet SDK, user info, push, and the RongIM chat SDK with its custom message and
 * conversation templates. Order matters where a step hands on state set earlier: init() fills the
 * static instance that initRedPacket and Unicorn.init pass along. The red-packet setup supplies
 * token data from a server request, the current user from preferences, and group members gathered
 * page by page. The static instance and screen metrics are read from elsewhere through the class.
 */
package com.cyneren.wfx.application;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;
import android.util.DisplayMetrics;

import cn.jpush.android.api.JPushInterface;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.backends.okhttp3.OkHttpImagePipelineConfigFactory;
import com.mcxiaoke.packer.helper.PackerNg;
import com.mob.MobSDK;
import com.qiyukf.unicorn.api.Unicorn;
import com.rock.android.okhttpnetworkmanager.NetWorkManager;
import com.rock.android.okhttpnetworkmanager.cache.DiskLruCacheManager;
import com.shopex.comm.MLog;
import com.shopex.comm.PreferenceUtil;
import com.shopex.comm.ShopEXConstant;
import com.shopex.comm.ShopexUtil;
import com.umeng.analytics.MobclickAgent;
import com.cyneren.wfx.BuildConfig;
import com.cyneren.wfx.bean.TeamBean;
import com.cyneren.wfx.bean.TeamMember.TeamMember;
import com.cyneren.wfx.bean.TeamMember.TeamMemberData;
import com.cyneren.wfx.bean.YZH;
import com.cyneren.wfx.bean.YZH_Info;
import com.cyneren.wfx.cache.ChatInfoCacheWarp;
import com.cyneren.wfx.cache.TempTeamMemberInfoCacheWarp;
import com.cyneren.wfx.comm.AndroidEmoji;
import com.cyneren.wfx.comm.BaseHttpCallBack;

import com.cyneren.wfx.comm.NetworkRepository;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.comm.qiyukf.FrescoImageLoader;
import com.cyneren.wfx.comm.qiyukf.QiyuHelper;
import com.cyneren.wfx.http.OkHttpClientUtil;
import com.cyneren.wfx.logic.LoadGroupInfoLogic;
import com.cyneren.wfx.module.message.im.SealAppContext;
import com.cyneren.wfx.module.message.im.provider.ContactNotificationMessageProvider;
import com.cyneren.wfx.module.message.im.provider.GroupNotificationMessageProvider;
import com.cyneren.wfx.module.message.im.provider.PostRichContentMessageProvider;
import com.cyneren.wfx.module.message.im.provider.YLGroupConversationProvider;
import com.cyneren.wfx.module.message.im.provider.YLPrivateConversationProvider;
import com.cyneren.wfx.module.mine.GlobalUtils;
import com.ralnebex.redpacket.YLRPActivity;
import com.ralnebex.redpacket.message.EmptyMessage;
import com.ralnebex.redpacket.message.NotificationMessage;
import com.ralnebex.redpacket.message.RedPacketMessage;
import com.ralnebex.redpacket.provider.NotificationMsgProvider;
import com.ralnebex.redpacket.provider.RedPacketMsgProvider;
import com.ralnebex.redpacketsdk.RPGroupMemberListener;
import com.ralnebex.redpacketsdk.RPInitRedPacketCallback;
import com.ralnebex.redpacketsdk.RPValueCallback;
import com.ralnebex.redpacketsdk.RedPacket;
import com.ralnebex.redpacketsdk.bean.RPUserBean;
import com.ralnebex.redpacketsdk.bean.RedPacketInfo;
import com.ralnebex.redpacketsdk.bean.TokenData;

import io.reactivex.functions.Consumer;
import io.reactivex.plugins.RxJavaPlugins;
import io.rong.imkit.RongIM;
import io.rong.imkit.widget.provider.FileMessageItemProvider;
import io.rong.imlib.ipc.RongExceptionHandler;
import io.rong.message.FileMessage;
import io.rong.message.GroupNotificationMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;

public class ShopexApplication extends Application {

    private final String TAG = getClass().getName();
    /**
     * Assigned in init(), not at construction, so it stays null until onCreate reaches that call.
     */
    public static ShopexApplication instance; // 全局Application

    @Override
    public void onCreate() {
        super.onCreate();

        // Runs first because the red-packet callbacks below read PreferenceUtil.getInstance() for
        // the user and shop id.
        PreferenceUtil.initialization(this);

        // Fills ShopEXConstant.ENTERPRISE_TYPE_VAR from the application id before any other setup
        // reads it.
        SetPLATFORM_TYPE(); // 设置平台类型
        ChatInfoCacheWarp.initConfig(this);

        ShopEXConstant.USER_AGENT = ShopEXConstant.getUserAgent(this);
        ShopEXConstant.setEnvironmentalConfig();

        initFresco();
        //初始化OkHttp请求数据
        OkHttpClientUtil okHttpClientUtil = new OkHttpClientUtil();
        okHttpClientUtil.initOkHttpClient();
        //初始化NetWorkManager
        NetWorkManager.initRequest(new DiskLruCacheManager(getApplicationContext().getCacheDir(), Utils
                .getVersionCode(this)), "https://" + ShopEXConstant.getMode().getUrl());

        // Must precede initRedPacket, which passes the instance set inside init() to the
        // red-packet SDK.
        init();
        initRedPacket();
        //初始化用户信息
        GlobalUtils.init(this);
        //极光推送初始化
        JPushInterface.init(this);
        // One mode supplies the RongIM key here and the analytics key passed to configUM further
        // down.
        ShopEXConstant.SECRET_HEADER mode = ShopEXConstant.getMode();
        /**
         * 初始化 SDK，在整个应用程序全局，只需要调用一次。
         */
        RongIM.init(this, mode.getRong_key());
        /**
         * 融云相关的 Context 的初始化
         */
        SealAppContext.init(this);
        // Installed after RongIM.init and SealAppContext.init. It becomes the handler for uncaught
        // exceptions on every thread that has none of its own.
        Thread.setDefaultUncaughtExceptionHandler(new RongExceptionHandler(this));
        // All registrations share one try block, so an exception stops every registration after it
        // and is only printed.
        try {
            /* 融云核心 SDK 中的所有的自定义消息、自定义消息显示和消息通知的设置都需要在 init() 方法之后执行。*/
            RongIM.getInstance().setMessageAttachedUserInfo(true);
            RongIM.registerMessageType(GroupNotificationMessage.class);
            RongIM.registerMessageType(FileMessage.class);
            RongIM.registerMessageTemplate(new PostRichContentMessageProvider());
            RongIM.registerMessageTemplate(new ContactNotificationMessageProvider());
            RongIM.getInstance().registerConversationTemplate(new YLGroupConversationProvider());
            RongIM.getInstance().registerConversationTemplate(new YLPrivateConversationProvider());
            //云账户 注册红包相关消息模板
            RongIM.registerMessageType(EmptyMessage.class);
            RongIM.registerMessageType(NotificationMessage.class);
            RongIM.registerMessageType(RedPacketMessage.class);
            RongIM.registerMessageTemplate(new NotificationMsgProvider());
            RongIM.registerMessageTemplate(new RedPacketMsgProvider());
            RongIM.registerMessageTemplate(new GroupNotificationMessageProvider());
            RongIM.registerMessageTemplate(new FileMessageItemProvider());

        } catch (Exception e) {
            e.printStackTrace();
        }

        configUM(mode);//友盟设置
        TempTeamMemberInfoCacheWarp.initConfig(this);
        //不同机型的支持
        AndroidEmoji.init(this);
        initShareSDK();
        // instance is already set here, because init() ran earlier in onCreate.
        Unicorn.init(this, QiyuHelper.getAppKey(), QiyuHelper.getInstance().options(), new FrescoImageLoader(instance));
        // Set last. From here on, RxJava errors that have no other handler are logged through MLog
        // instead of going to the thread's uncaught exception handler.
        setRxJavaErrorHandler();
    }

    public void initShareSDK() {
        MobSDK.init(this);
    }

    /**
     * Fresco loads images through its own OkHttp client with a 20-second connect timeout.
     * Downsampling lets it decode large images at a smaller size.
     */
    private void initFresco() {
        OkHttpClient.Builder okBuilder = new OkHttpClient.Builder();
        okBuilder.connectTimeout(20, TimeUnit.SECONDS);
        Fresco.initialize(this, OkHttpImagePipelineConfigFactory.newBuilder(this, okBuilder.build()).setDownsampleEnabled(true).build());
    }

    private void configUM(ShopEXConstant.SECRET_HEADER mode) {
        // The market read by PackerNg is passed as the channel in the analytics config, so the
        // value depends on how the package was built.
        String market = PackerNg.getMarket(this);

        MobclickAgent.UMAnalyticsConfig config = new MobclickAgent.UMAnalyticsConfig(getApplicationContext(),
                mode.getU_meng_key(), market);
        MobclickAgent.startWithConfigure(config);
    }

    //红包 初始化云账户红包
    private void initRedPacket() {
        // The SDK calls these methods itself. initTokenData answers asynchronously through
        // callback, while initCurrentUserSync must return its result directly.
        RedPacket.getInstance().initRedPacket(instance, "AUTH_METHOD_SIGN", new RPInitRedPacketCallback() {
            @Override
            public void initTokenData(final RPValueCallback<TokenData> callback) {
                //开发者自己的网络请求获取 TokenData 数据
                NetworkRepository.requestYzhInfo(new BaseHttpCallBack<YZH_Info>() {
                    @Override
                    public void onError(Call call, Exception e) {
                        super.onError(call, e);
                    }

                    @Override
                    public void onResponse(YZH_Info response) {
                        super.onResponse(response);
                        // Each server field maps one-to-one onto TokenData. The name also goes
                        // into YLRPActivity.RPKEY_WORD, a static field shared with that activity.
                        YZH yzh_info = response.yzh_info;
                        TokenData tokenData = new TokenData();
                        tokenData.authPartner = yzh_info.partner;
                        tokenData.appUserId = yzh_info.user_id;
                        tokenData.timestamp = yzh_info.timestamp;
                        tokenData.authSign = yzh_info.sign;
                        YLRPActivity.RPKEY_WORD = yzh_info.name;
                        callback.onSuccess(tokenData);
                    }
                });
            }

            @Override
            public RedPacketInfo initCurrentUserSync() {
                // Read when the SDK asks rather than at startup, so it reflects whoever is logged
                // in at that moment.
                PreferenceUtil sharedPreferences = PreferenceUtil.getInstance();
                RedPacketInfo userInfo = new RedPacketInfo();
                userInfo.currentAvatarUrl = sharedPreferences.getAvatar();
                userInfo.currentUserId = sharedPreferences.getUserId();
                userInfo.currentNickname = sharedPreferences.getNickName();
                return userInfo;
            }

        });
        /**
         * 设置群成员数据获取实现
         */
        RedPacket.getInstance().setRPGroupMemberListener(new RPGroupMemberListener() {
            @Override
            public void getGroupMember(String groupId, final RPValueCallback<List<RPUserBean>> callback) {
                // The chat group id is first resolved to a team through LoadGroupInfoLogic.
                // Members are then requested by team_id, starting at offset 0 with an empty list.
                new LoadGroupInfoLogic(new LoadGroupInfoLogic.OnResult() {
                    @Override
                    public void onResult(TeamBean data) {
                        if (data == null) {
                            return;
                        }
                        String teamId = data.getTeam_id();

                        requestMemberListRecursive(0, teamId, new ArrayList<TeamMember>(), callback);
                    }
                }).start(groupId, false);
            }

            // Every recursive call shares the same members list and callback. Each call appends
            // one page of up to 200, and only the final page calls the callback.
            private void requestMemberListRecursive(final int offset, final String teamId, final List<TeamMember> members, final RPValueCallback<List<RPUserBean>> callback) {
                // 拉取所有成员列表
                NetworkRepository.requestMemberList("success", 0, offset, 200, teamId, "", "", "", new BaseHttpCallBack<TeamMemberData>() {
                    @Override
                    public void onError(Call call, Exception e) {
                        super.onError(call, e);
                    }

                    @Override
                    public void onResponse(TeamMemberData teamMemberData) {
                        super.onResponse(teamMemberData);
                        members.addAll(teamMemberData.tm_arr);
                        // Pages are fetched 200 at a time from offset and gathered in members. A
                        // new request for offset + 200 is made while the team's member_count goes
                        // beyond this page. The last page builds the list from all the pages.
                        if (offset + 200 < teamMemberData.member_count) {
                            // With member_count 450: offset 0 recurses because 200 < 450, and
                            // offset 200 recurses because 400 < 450. Offset 400 builds the list
                            // because 600 is not below 450. A count of exactly 200 needs a single
                            // page.
                            requestMemberListRecursive(offset + 200, teamId, members, callback);
                        } else {
                            List<RPUserBean> list = new ArrayList<>();
                            for (int i = 0; i < members.size(); i++) {
                                TeamMember teamMember = members.get(i);
                                // Members whose b_id equals the stored shop id are left out of the
                                // list handed to the SDK.
                                if (!teamMember.getB_id().equals(PreferenceUtil.getInstance().getShopId())) {
                                    RPUserBean rpUserBean = new RPUserBean();
                                    rpUserBean.userId = teamMember.b_id;
                                    rpUserBean.userNickname = teamMember.nickname;
                                    rpUserBean.userAvatar = teamMember.avatar;
                                    list.add(rpUserBean);
                                }
                            }
                            // Called once, with the filtered members gathered from all pages.
                            callback.onSuccess(list);
                        }
                    }
                });
            }
        });

    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // attachBaseContext runs before onCreate, so classes in secondary dex files can be loaded
        // by the time startup code needs them.
        MultiDex.install(this);
    }

    private static void SetPLATFORM_TYPE() {
        ShopEXConstant.ENTERPRISE_TYPE_VAR = GetEnterpriseType();

    }

    /**
     * 获取渠道的标记
     *
     * @return
     */
    public static ShopEXConstant.ENTERPRISE_TYPE GetEnterpriseType() {
        // Unknown application ids fall back to ENTERPRISE_DEFAULT. This build's id, com.cyneren.whh,
        // maps to whh.
        if (BuildConfig.APPLICATION_ID.equals("com.cyneren.wfx")) {
            return ShopEXConstant.ENTERPRISE_TYPE.YL;
        } else if (BuildConfig.APPLICATION_ID.equals("com.cyneren.bainiang")) {
            return ShopEXConstant.ENTERPRISE_TYPE.bainiang;
        } else if (BuildConfig.APPLICATION_ID.equals("com.wsaler.ent")) {
            return ShopEXConstant.ENTERPRISE_TYPE.wsaler;
        } else if (BuildConfig.APPLICATION_ID.equals("com.cyneren.entdemo")) {
            return ShopEXConstant.ENTERPRISE_TYPE.FXZS;
        } else if (BuildConfig.APPLICATION_ID.equals("com.cyneren.ztbest")) {
            return ShopEXConstant.ENTERPRISE_TYPE.ztbest;
        } else if (BuildConfig.APPLICATION_ID.equals("com.cyneren.whh")) {
            return ShopEXConstant.ENTERPRISE_TYPE.whh;
        } else
            return ShopEXConstant.ENTERPRISE_TYPE.ENTERPRISE_DEFAULT;
    }

    // 全局静态变量
    public static int mHeight;
    /**
     * These are zero until init() fills them from the display metrics when onCreate runs.
     */
    public static int mWidth;
    public static float density;
    public static int densityDpi;

    private void init() {
        instance = this;
        ShopexUtil.optimizeDalvikVM(getClassLoader());
        // 获取手机屏幕
        DisplayMetrics dm = getApplicationContext().getResources()
                .getDisplayMetrics();
        // Pixel sizes follow the orientation current at startup.
        mWidth = dm.widthPixels;
        mHeight = dm.heightPixels;
        density = getResources().getDisplayMetrics().density;
        densityDpi = getResources().getDisplayMetrics().densityDpi;
    }

    /**
     * 处理Rxjava
     */
    private void setRxJavaErrorHandler() {
        RxJavaPlugins.setErrorHandler(new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                MLog.e("RxJavaPlugins ErrorHandler:", throwable.toString());
            }
        });
    }

    /**
     * Returns the static field as is, which is null before onCreate has called init().
     */
    public static ShopexApplication getInstance() {
        return instance;
    }


}
