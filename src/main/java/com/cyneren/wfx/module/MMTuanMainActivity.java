/*
 * Builds a main screen whose tabs all come from the ent_menu list in the init-info JSON stored in
 * preferences. Every entry except the last opens an MMTuanWebFragment on the entry's click URL,
 * and the last opens MMTuanMineFragment. initView sets up the tab host, parses httpInfo, and only
 * then calls initTabs, because initTabs reads httpInfo. After that it adds the icon-swapping tab
 * listener, opens any pending start URLs, and saves the version flag. onBackPressed offers the
 * back key to tab fragments in tag order, taking the tab count from the menu size, and uses
 * default handling when none consumes it.
 */
package com.cyneren.wfx.module;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.facebook.drawee.view.SimpleDraweeView;
import com.shopex.comm.PreferenceUtil;
import com.shopex.comm.Utils;
import com.cyneren.wfx.R;
import com.cyneren.wfx.application.ShopexApplication;
import com.cyneren.wfx.bean.EntHome;
import com.cyneren.wfx.bean.login.HttpInfo;
import com.cyneren.wfx.comm.DataSource;
import com.cyneren.wfx.logic.SkinResourceUtil;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.mine.mineMain.MMTuanMineFragment;
import com.cyneren.wfx.module.view.widget.DoubleClickFragmentTabHost;
import com.cyneren.wfx.module.view.widget.WebViewProcess.BaseWebViewProcess;
import com.cyneren.wfx.module.view.widget.WebViewProcess.WebViewProcessHelper;
import com.cyneren.wfx.module.web.MMTuanWebFragment;

public class MMTuanMainActivity extends BaseEnterActivity {

    /**
     * Parsed init info. It stays null when nothing is stored, and initTabs, the tab listener and
     * onBackPressed all read it.
     */
    private HttpInfo httpInfo;

    protected DoubleClickFragmentTabHost mTabhost;
    protected MainActivity.Refreshable refreshDynamic;
    /**
     * Assigned by getIndicatorMask, which hides it at creation.
     */
    protected TextView circleView;//小点

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void initView() {
        super.initView();

        mTabhost = (DoubleClickFragmentTabHost) findViewById(android.R.id.tabhost);
        mTabhost.setup(this, getSupportFragmentManager(), R.id.tabhostContent);

        // Parsing must come before initTabs; with an empty stored string httpInfo stays null and
        // no tabs are added.
        String initInfoStr = PreferenceUtil.getInstance().getInitInfoStr();
        if (!TextUtils.isEmpty(initInfoStr)) {
            httpInfo = JSON.parseObject(initInfoStr, HttpInfo.class);
        }
        initTabs();
        mTabhost.getTabWidget().setDividerDrawable(R.color.transparent);
        // The listener indexes child tab views, so it is registered after the tabs exist.
        setOnTabChangedListener();

        final PreferenceUtil instance = PreferenceUtil.getInstance();

        // The stored start URL is opened once in a web activity and then cleared so later launches
        // skip it.
        String startUrl = PreferenceUtil.getStartUrl();
        if (!TextUtils.isEmpty(startUrl)) {
            UiHelper.startYLBaseWebViewActivity(this, startUrl);
            instance.setStartUrl(null);
        }

        // An intent-supplied URL goes through the in-app URL handler with a null first argument.
        String keyStartUrl = getIntent().getStringExtra("key_start_url");
        if (!TextUtils.isEmpty(keyStartUrl)) {
            WebViewProcessHelper.processInnerUrl(null, this, keyStartUrl, new BaseWebViewProcess());
        }

        // The current version name is saved as the update flag each time initView runs.
        instance.setUpdateFlag(Utils.getVersionName(this));
    }

    /**
     * Reads ent_menu rather than ent_homepage, and either missing piece leaves the tab bar empty.
     */
    protected void initTabs() {

        if (httpInfo == null)
            return;
        if (httpInfo.ent_menu == null)
            return;

        for (int i = 0; i < httpInfo.ent_menu.menus.size(); i++) {
            EntHome.Menus item = httpInfo.ent_menu.menus.get(i);
            View indicatorView = getIndicatorView(item.label, item.img, item.selected_img, i);

            // The web tab's arguments are MMTuanWebFragment's defaults plus KEY_URL from the click
            // action parameter, url_title and label.
            Bundle bundle = MMTuanWebFragment.defaultBundle();
            bundle.putString("KEY_URL", item.actions.click.action_param);
            bundle.putString("url_title", item.url_title);
            bundle.putString("label", item.label);

            // the last menu entry is always the "mine" page
            if (i == httpInfo.ent_menu.menus.size() - 1) {
                // With four menu entries, tags "0" to "2" are web tabs and "3" is the mine tab
                // with only key_is_loadcache set; a single entry yields only the mine tab.
                mTabhost.addTab(mTabhost.newTabSpec("" + i).setIndicator(indicatorView),
                        MMTuanMineFragment.class,
                        getDefaultBundle());
            } else {
                mTabhost.addTab(mTabhost.newTabSpec("" + i).setIndicator(indicatorView),
                        MMTuanWebFragment.class,
                        bundle);
            }
        }

    }

    /**
     * Tags are the decimal indices set in initTabs, so parseInt yields the selected position. For
     * tab "1", child 1 shows selected_img and the rest show img.
     */
    protected void setOnTabChangedListener() {
        mTabhost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabId) {
                for (int i = 0; i < httpInfo.ent_menu.menus.size(); i++) {
                    EntHome.Menus item = httpInfo.ent_menu.menus.get(i);

                    TabWidget tabWidget = mTabhost.getTabWidget();
                    View tabView = tabWidget.getChildTabViewAt(i);
                    SimpleDraweeView image = (SimpleDraweeView) tabView.findViewById(R.id.image);
                    if (Integer.parseInt(tabId) == i) {
                        image.setImageURI(item.selected_img);
                    } else {
                        image.setImageURI(item.img);
                    }
                }
            }
        });
    }

    /**
     * Returns a new bundle on each call with key_is_loadcache true; initTabs uses it for the mine
     * tab.
     */
    protected Bundle getDefaultBundle() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("key_is_loadcache", true);
        return bundle;
    }

    /**
     * Unlike the enterprise screen, no navigation flags are read here; only a missing domain
     * triggers the domain-parsing service.
     */
    @Override
    protected void onResume() {
        super.onResume();

        if (TextUtils.isEmpty(DataSource.getDomain()))
            UiHelper.startParseDomainService();

    }

    /**
     * super is not called, so nothing is written into outState by this activity or its
     * superclasses.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {

    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * Builds a text indicator with a skinned drawable above a 12sp label and 6dp vertical padding;
     * initTabs uses the image-URL overload instead.
     */
    protected View getIndicatorView(String str, int resId) {
        TextView textView = new TextView(this);
        textView.setText(str);
        textView.setTextColor(SkinResourceUtil.getColorStateList(R.color.tab_color_state_list));
        textView.setTextSize(12);
        textView.setPadding(0, com.cyneren.wfx.comm.commomUtil.Utils.dip2px(this, 6), 0,
                com.cyneren.wfx.comm.commomUtil.Utils.dip2px(this, 6));
        textView.setCompoundDrawablesWithIntrinsicBounds(null, SkinResourceUtil.getDrawable(resId), null, null);
        textView.setGravity(Gravity.CENTER_HORIZONTAL);
        return textView;
    }

    /**
     * Inflates layout_bottom_view with the label and a remote icon. The first tab starts with its
     * selected image because it is the current tab when the screen opens.
     */
    protected View getIndicatorView(String title, String url, String selectUrl, int index) {
        View view = getLayoutInflater().inflate(R.layout.layout_bottom_view, null);

        SimpleDraweeView image = (SimpleDraweeView) view.findViewById(R.id.image);
        TextView text = (TextView) view.findViewById(R.id.text);
        text.setTextColor(SkinResourceUtil.getColorStateList(R.color.tab_color_state_list));

        text.setText(title);
        if (index == 0) {
            image.setImageURI(Uri.parse(selectUrl));
        } else {
            image.setImageURI(Uri.parse(url));
        }
        return view;
    }

    /**
     * Stacks a hidden red circle badge, id tv_circle, at least 16dp square and offset 8dp left and
     * 2dp top, over the given tab view, and stores it in circleView.
     */
    protected FrameLayout getIndicatorMask(View tar) {
        FrameLayout frameLayout = new FrameLayout(this);
        FrameLayout.LayoutParams params0 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        frameLayout.addView(tar, params0);

        TextView textView = new TextView(this);
        textView.setTextAppearance(this, R.style.notice_point);
        textView.setId(R.id.tv_circle);
        textView.setGravity(Gravity.CENTER);
        int min = com.cyneren.wfx.comm.commomUtil.Utils.dip2px(ShopexApplication.instance, 16);
        textView.setMinHeight(min);
        textView.setMinWidth(min);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
        );
        params.gravity = Gravity.CENTER_HORIZONTAL;

        min = com.cyneren.wfx.comm.commomUtil.Utils.dip2px(this, 16);
        textView.setMinHeight(min);
        textView.setMinWidth(min);

        textView.setBackgroundResource(R.drawable.circle_red);
        params.leftMargin = com.cyneren.wfx.comm.commomUtil.Utils.dip2px(ShopexApplication.instance, 8);
        params.topMargin = com.cyneren.wfx.comm.commomUtil.Utils.dip2px(ShopexApplication.instance, 2);
        circleView = textView;
        circleView.setVisibility(View.GONE);
        frameLayout.addView(textView, params);

        return frameLayout;
    }

    @Override
    public void onBackPressed() {

        FragmentManager fragmentManager = getSupportFragmentManager();

        // The tab count comes from the menu size, or 0 without init info or ent_menu, so no
        // fragment lookups happen and default back handling runs.
        int count = httpInfo != null && httpInfo.ent_menu != null ? httpInfo.ent_menu.menus.size() : 0;
        // The first fragment that allows back and returns true stops the search and keeps the
        // activity open.
        for (int i = 0; i < count; i++) {
            Fragment fragment = fragmentManager.findFragmentByTag("" + i);
            if (fragment != null && fragment instanceof OnBackPressedListener) {
                OnBackPressedListener onBackPressedListener = (OnBackPressedListener) fragment;
                if (onBackPressedListener.isAllowBackPress()) {
                    if (onBackPressedListener.onBackPressed()) {
                        return;
                    }
                }
            }
        }

        super.onBackPressed();
    }

    @Override
    protected int getContentViewRes() {
        return R.layout.activity_enterprise_main;
    }

    /**
     * This nested type is separate from EnterpriseMainActivity.OnBackPressedListener, so only
     * fragments implementing this one are offered the back key here.
     */
    public interface OnBackPressedListener {
        boolean isAllowBackPress();

        boolean onBackPressed();
    }

}
