/*
 * Hosts the main screen as a bottom tab bar with four fixed tabs (home, products, dynamic, mine)
 * on a DoubleClickFragmentTabHost. initView sets up the tab host, fills it through initTabs, then
 * handles a pending start URL from preferences and a "key_start_url" intent extra before saving
 * the version name as the update flag. onResume acts on one-shot navigation flags held in
 * DataSource and switches tabs. onAttachFragment collects the dynamic fragment for refresh, and
 * onBackPressed offers the back key to tab fragments tagged "0" up to count-1 before default
 * handling. Subclasses replace initTabs and count to build other tab sets.
 */
package com.cyneren.wfx.module;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.shopex.comm.EnterpriseTypeUtil;
import com.shopex.comm.PreferenceUtil;
import com.shopex.comm.ShopEXConstant;
import com.shopex.comm.Utils;
import com.cyneren.wfx.R;
import com.cyneren.wfx.application.ShopexApplication;
import com.cyneren.wfx.comm.DataSource;
import com.cyneren.wfx.logic.SkinResourceUtil;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.enterprise.EnterpriseFragment;
import com.cyneren.wfx.module.mine.mineMain.mineList.EnterpriseMineListFragment;
import com.cyneren.wfx.module.post.MMZLPostFragment;
import com.cyneren.wfx.module.post.PostFragment;
import com.cyneren.wfx.module.product.ProductAllFragment;
import com.cyneren.wfx.module.view.widget.DoubleClickFragmentTabHost;
import com.cyneren.wfx.module.view.widget.WebViewProcess.BaseWebViewProcess;
import com.cyneren.wfx.module.view.widget.WebViewProcess.WebViewProcessHelper;

public class EnterpriseMainActivity extends BaseEnterActivity {

    /**
     * Number of tab tags onBackPressed searches; 4 matches the four tabs initTabs adds, and a
     * subclass overwrites it with its own tab count.
     */
    protected int count = 4;

    protected DoubleClickFragmentTabHost mTabhost;
    /**
     * Set in onAttachFragment when a PostFragment attaches and stays null until then; the
     * current-tab click listener calls refresh on it.
     */
    protected MainActivity.Refreshable refreshDynamic;
    /**
     * Points to the red badge made by the latest getIndicatorMask call, so each call replaces the
     * previous reference.
     */
    protected TextView circleView;//小点

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void initView() {
        super.initView();

        // The layout must supply android.R.id.tabhost and R.id.tabhostContent; setup has to run
        // before any addTab call.
        mTabhost = (DoubleClickFragmentTabHost) findViewById(android.R.id.tabhost);
        mTabhost.setup(this, getSupportFragmentManager(), R.id.tabhostContent);
        // Tabs are added only after setup has given the host its fragment manager and content
        // container.
        initTabs();
        mTabhost.getTabWidget().setDividerDrawable(R.color.transparent);

        final PreferenceUtil instance = PreferenceUtil.getInstance();

        // A start URL stored in preferences is opened once in a web activity and then cleared, so
        // the next initView does not open it again.
        String startUrl = PreferenceUtil.getStartUrl();
        if (!TextUtils.isEmpty(startUrl)) {
            UiHelper.startYLBaseWebViewActivity(this, startUrl);
            instance.setStartUrl(null);
        }

        // A URL passed in the launching intent goes through the in-app URL handler with a null
        // first argument and a fresh BaseWebViewProcess.
        String keyStartUrl = getIntent().getStringExtra("key_start_url");
        if (!TextUtils.isEmpty(keyStartUrl)) {
            WebViewProcessHelper.processInnerUrl(null, this, keyStartUrl, new BaseWebViewProcess());
        }

        // Runs on every initView, after the start URLs are handled, and stores the current version
        // name.
        instance.setUpdateFlag(Utils.getVersionName(this));
    }

    /**
     * Tab tags "0" to "3" are the same strings onBackPressed passes to findFragmentByTag, so the
     * two must stay in step.
     */
    protected void initTabs() {
        //新建tab
        View indexView = getIndicatorView("首页", R.drawable.selector_tabhost_tab1);
        View productView = getIndicatorView("商品", R.drawable.selector_tabhost_tab2);
        View dynamicView = getIndicatorView("动态", R.drawable.selector_tabhost_tab3);
        View mineView = getIndicatorView("我的", R.drawable.selector_tabhost_tab4);

        //设置tab
        mTabhost.addTab(mTabhost.newTabSpec("0").setIndicator(indexView),
                EnterpriseFragment.class,
                getDefaultBundle());

        // Each tab gets a new Bundle from getDefaultBundle, so extras merged for one tab never
        // reach another.
        Bundle bundle = getDefaultBundle();
        bundle.putAll(ProductAllFragment.getProductAllBundle(true, false, "", ""));
        mTabhost.addTab(mTabhost.newTabSpec("1").setIndicator(productView),
                ProductAllFragment.class,
                bundle);

        bundle = getDefaultBundle();
        bundle.putAll(PostFragment.getPostFragmentBundle(true, false, false));
        // The dynamic tab's fragment class is chosen once here: MMZLPostFragment if either
        // enterprise-type check is true, otherwise PostFragment.
        mTabhost.addTab(mTabhost.newTabSpec("2").setIndicator(dynamicView),
                EnterpriseTypeUtil.isBaseEnterprise() ||
                        ShopEXConstant.isBaseMengmeng() ? MMZLPostFragment.class : PostFragment.class,
                bundle);

        mTabhost.addTab(mTabhost.newTabSpec("3").setIndicator(mineView),
                EnterpriseMineListFragment.class,
                getDefaultBundle());
    }

    /**
     * Refreshes the dynamic feed only when tab 2 is clicked while already current and
     * isFastDoubleClick reports a fast repeat; it relies on refreshDynamic having been set by
     * onAttachFragment.
     */
    protected void setCurrentTabClickListener() {
        mTabhost.setOnCurrentTabClickListener(new DoubleClickFragmentTabHost.OnCurrentTabClickListener() {
            @Override
            public void onCurrentTabClick(int index) {
                //刷新动态
                if (index == 2 && com.cyneren.wfx.comm.commomUtil.Utils.isFastDoubleClick()) {
                    refreshDynamic.refresh();
                }
            }
        });
    }

    /**
     * Returns a new Bundle on each call with key_is_loadcache true, so callers can add their own
     * keys without affecting other tabs.
     */
    protected Bundle getDefaultBundle() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("key_is_loadcache", true);
        return bundle;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Each navigation flag is reset before its tab switch, so it takes effect on one resume
        // only.
        if (DataSource.isGoToFound()) {
            DataSource.setGoToFound(false);
            goToFound();
        }

        if (DataSource.isGoToShop()) {
            DataSource.setGoToShop(false);
            goToShop(DataSource.getShopTab());
        }

        // When no domain is known yet, the domain-parsing service is started on every resume until
        // one is set.
        if (TextUtils.isEmpty(DataSource.getDomain()))
            UiHelper.startParseDomainService();

        // Both flags end up false after every resume, whichever branches ran.
        DataSource.setGoToFound(false);
        DataSource.setGoToShop(false);

    }

    /**
     * super is not called, so neither this activity nor its superclasses write anything into
     * outState.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {

    }

    /**
     * Selects tab index 1, the products tab.
     */
    protected void goToFound() {
        mTabhost.setCurrentTab(1);
    }

    /**
     * Selects tab 1 whatever shopTab is passed.
     */
    protected void goToShop(int shopTab) {
        mTabhost.setCurrentTab(1);
    }

    protected void goToShop() {
        goToShop(0);
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        if (fragment instanceof PostFragment) {
            refreshDynamic = (MainActivity.Refreshable) fragment;
        }
        if (fragment instanceof ProductAllFragment) {
                ((ProductAllFragment) fragment).allowBackPressed(true);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * Builds a text-only tab indicator: 12sp label, 6dp top and bottom padding, skinned colour
     * states, and the skinned drawable placed above the text.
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
     * Wraps a tab view in a FrameLayout and overlays a hidden red circle TextView with id
     * tv_circle, at least 16dp square, shifted 8dp from the left and 2dp from the top, and centred
     * horizontally.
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

        // Recomputes the 16dp minimum with the activity context instead of the application context
        // and applies it again.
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
     * isAllowBackPress decides whether a fragment is asked at all; onBackPressed returns true when
     * the fragment has handled the key itself.
     */
    public interface OnBackPressedListener {
        boolean isAllowBackPress();

        boolean onBackPressed();
    }

}
