/*
 * Opens the main screen for three accounts, each picked by mobile number. For each it checks which
 * activity UiHelper.getMainIntent chooses, the tab labels, the fragment behind each tab and the
 * back-press behaviour. login goes through NetworkRepository against the local backend and caches
 * the init_info field, so it must run before open. open builds the activity directly through
 * Robolectric, so the activities it starts are read from the shadow application and not launched.
 * select clicks a tab and then idles the main looper before reading the fragment.
 */
package com.cyneren.wfx.home;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.cyneren.wfx.Host;
import com.cyneren.wfx.R;
import com.cyneren.wfx.comm.BaseHttpCallBack;
import com.cyneren.wfx.comm.DataSource;
import com.cyneren.wfx.comm.NetworkRepository;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.EnterpriseMainActivity;
import com.cyneren.wfx.module.EnterpriseMainTabHostActivity;
import com.cyneren.wfx.module.MMTuanMainActivity;
import com.cyneren.wfx.module.enterprise.EnterpriseFragment;
import com.cyneren.wfx.module.mine.mineMain.MMTuanMineFragment;
import com.cyneren.wfx.module.mine.mineMain.mineList.EnterpriseMineListFragment;
import com.cyneren.wfx.module.post.PostFragment;
import com.cyneren.wfx.module.product.ProductAllFragment;
import com.cyneren.wfx.module.web.MMTuanWebFragment;
import com.cyneren.wfx.module.web.YLBaseWebViewActivity;
import com.cyneren.wfx.service.ParseDomainService;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.shopex.comm.PreferenceUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeScreensTest {
    /**
     * The same port that Host checks; icon URLs are resolved against this address.
     */
    private static final String SERVER = "https://localhost:8443";

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Host.startBackend();
    }

    /** Logs in through the app's request and caches the init info that the server answers. */
    private void login(String mobile) throws Exception {
        // A one-slot array lets the anonymous callback hand the response back to the waiting test.
        final String[] data = new String[1];
        NetworkRepository.requestLogin(mobile, "123456", new BaseHttpCallBack<String>() {
            @Override
            public void onResponse(String response) {
                data[0] = response;
            }
        });
        // waitFor keeps the main looper running while the request completes; the test fails if no
        // response arrives within 30 s.
        assertTrue(Host.waitFor(() -> data[0] != null, 30000));
        // Only the init_info field of the response is cached in preferences, for the screens
        // opened next.
        PreferenceUtil.getInstance().setInitInfoStr(JSON.parseObject(data[0]).getString("init_info"));
    }

    private ActivityController<? extends FragmentActivity> open(Intent intent) throws Exception {
        @SuppressWarnings("unchecked")
        Class<FragmentActivity> cls = (Class<FragmentActivity>) Class.forName(intent.getComponent().getClassName());
        // setup runs create, start, postCreate, resume and visible, so the tabs exist when open
        // returns.
        return Robolectric.buildActivity(cls, intent).setup();
    }

    private static TabHost tabHost(Activity activity) {
        return (TabHost) activity.findViewById(android.R.id.tabhost);
    }

    private static View tab(Activity activity, int i) {
        return tabHost(activity).getTabWidget().getChildTabViewAt(i);
    }

    private static List<String> labels(Activity activity) {
        TabWidget tabs = tabHost(activity).getTabWidget();
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            View text = tabs.getChildTabViewAt(i).findViewById(R.id.text);
            // A tab view that has an R.id.text child is read through that child; otherwise the tab
            // view itself is taken as the TextView.
            labels.add(((TextView) (text == null ? tabs.getChildTabViewAt(i) : text)).getText().toString());
        }
        return labels;
    }

    /** Clicks the tab as a user does and returns the fragment that it shows. */
    private static Fragment select(FragmentActivity activity, int i) {
        tab(activity, i).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(i, tabHost(activity).getCurrentTab());
        // Fragments are looked up by the tab index as a string tag, for example "2" for the third
        // tab.
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag("" + i);
        assertTrue(fragment.isAdded() && !fragment.isDetached());
        return fragment;
    }

    private static boolean showsIcon(Activity activity, int i, String url) {
        SimpleDraweeView image = (SimpleDraweeView) tab(activity, i).findViewById(R.id.image);
        // The controller's toString is searched for the URL, which shows what the view was asked
        // to display without decoding any image.
        return image.getController().toString().contains(url);
    }

    /**
     * The tab shows the icon, and the app's image pipeline stores what the backend answers for it
     * (only an answer of 200 is stored). Decoding it needs a device's bitmaps, which the host lacks.
     */
    private static boolean loadsIcon(Activity activity, int i, String url) throws Exception {
        Uri uri = Uri.parse(SERVER + url);
        // Both checks must pass; the disk cache is polled for up to 10 s while waitFor keeps the
        // looper going.
        return showsIcon(activity, i, url) && Host.waitFor(() -> Fresco.getImagePipeline().isInDiskCacheSync(uri), 10000);
    }

    private static String startedServices(Application app) {
        StringBuilder names = new StringBuilder();
        for (Intent intent : shadowOf(app).getAllStartedServices()) {
            // Names are separated by spaces so that the contains checks can match a full class
            // name.
            names.append(intent.getComponent().getClassName()).append(' ');
        }
        return names.toString();
    }

    @Test
    public void enterpriseScreenShowsFourTabsOpensStartUrlOnceAndJumpsToShop() throws Exception {
        login("13800000001");
        String startUrl = SERVER + "/h5/start";
        // A stored start URL should be opened once by the main screen and then cleared.
        PreferenceUtil.getInstance().setStartUrl(startUrl);
        // With the domain cleared, the screen is expected to start ParseDomainService, as asserted
        // below.
        DataSource.setDomain(null);
        ActivityController<? extends FragmentActivity> controller = open(UiHelper.getMainIntent(app));
        FragmentActivity activity = controller.get();

        assertEquals(EnterpriseMainActivity.class, activity.getClass());
        assertEquals("[首页, 商品, 动态, 我的]", labels(activity).toString());
        assertTrue(startedServices(app).contains(ParseDomainService.class.getName()));

        // The first started activity is the web screen for the start URL, which carries the URL
        // under KEY_URL.
        Intent web = shadowOf(app).getNextStartedActivity();
        assertEquals(YLBaseWebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(startUrl, web.getStringExtra(YLBaseWebViewActivity.KEY_URL));
        assertTrue(TextUtils.isEmpty(PreferenceUtil.getStartUrl()));
        // A second main screen finds no start URL left and starts no further activity.
        open(UiHelper.getMainIntent(app));
        assertNull(shadowOf(app).getNextStartedActivity());

        assertTrue(select(activity, 2) instanceof PostFragment);
        assertTrue(select(activity, 3) instanceof EnterpriseMineListFragment);
        assertTrue(select(activity, 0) instanceof EnterpriseFragment);

        // Pausing and then resuming with the goToShop flag set switches to tab 1 and clears the
        // flag.
        controller.pause();
        DataSource.setGoToShop(true);
        controller.resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, tabHost(activity).getCurrentTab());
        assertFalse(DataSource.isGoToShop());

        // the product tab is asked first; it has nothing to close, so the screen closes
        ProductAllFragment product = (ProductAllFragment) activity.getSupportFragmentManager().findFragmentByTag("1");
        assertTrue(product.isAllowBackPress());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void tabHostScreenBuildsTabsFromHomepageMenusAndSwapsIcons() throws Exception {
        login("13800000002");
        FragmentActivity activity = open(UiHelper.getMainIntent(app)).get();

        assertEquals(EnterpriseMainTabHostActivity.class, activity.getClass());
        assertEquals("[首页, 商品, 动态, 我的]", labels(activity).toString());
        // Tab 0 is selected at start, so it shows its _on icon, while tabs 1 to 3 show their plain
        // icons.
        assertTrue(loadsIcon(activity, 0, "/files/tab0_on.png"));
        for (int i = 1; i < 4; i++) {
            assertTrue(loadsIcon(activity, i, "/files/tab" + i + ".png"));
        }

        assertTrue(select(activity, 2) instanceof PostFragment);
        // After tab 2 is selected, its icon switches to the _on file and tab 0 goes back to the
        // plain one.
        assertTrue(loadsIcon(activity, 2, "/files/tab2_on.png"));
        assertTrue(loadsIcon(activity, 0, "/files/tab0.png"));
        assertTrue(select(activity, 3) instanceof EnterpriseMineListFragment);
        assertTrue(select(activity, 0) instanceof EnterpriseFragment);

        assertTrue(select(activity, 1) instanceof ProductAllFragment);
        // Back from the product tab closes the screen.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void mmTuanScreenShowsWebTabsAndGoesBackInWebHistoryBeforeClosing() throws Exception {
        login("13800000003");
        String link = SERVER + "/h5/link";
        // Here the link arrives as an intent extra rather than as the stored start URL.
        Intent intent = UiHelper.getMainIntent(app).putExtra("key_start_url", link);
        DataSource.setDomain(null);
        FragmentActivity activity = open(intent).get();

        assertEquals(MMTuanMainActivity.class, activity.getClass());
        assertEquals("[团购, 发现, 我的]", labels(activity).toString());
        assertTrue(startedServices(app).contains(ParseDomainService.class.getName()));

        // key_start_url opens on a web page screen, which shows it
        Intent web = shadowOf(app).getNextStartedActivity();
        Activity page = Robolectric.buildActivity(YLBaseWebViewActivity.class, web).setup().get();
        // The web screen's WebView is taken as the first child of the content frame.
        WebView pageView = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(link, shadowOf(pageView).getLastLoadedUrl());

        assertTrue(select(activity, 2) instanceof MMTuanMineFragment);
        // Only showsIcon is used here; the disk cache is not checked on this screen.
        assertTrue(showsIcon(activity, 2, "/files/tab2_on.png"));
        assertTrue(showsIcon(activity, 0, "/files/tab0.png"));

        Fragment found = select(activity, 1);
        assertTrue(found instanceof MMTuanWebFragment);
        WebView webView = (WebView) found.getView();
        String findUrl = SERVER + "/find/index";
        // The second tab loads the backend's find page.
        assertEquals(findUrl, shadowOf(webView).getLastLoadedUrl());

        // the user follows a link in the page; back returns to the tab's page, then closes
        shadowOf(webView).pushEntryToHistory(findUrl);
        webView.loadUrl(link);
        shadowOf(webView).pushEntryToHistory(link);
        // The first back goes back inside the web page and leaves the activity open on the find
        // URL; the second finds no history left and closes the screen.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        assertEquals(findUrl, webView.getUrl());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
