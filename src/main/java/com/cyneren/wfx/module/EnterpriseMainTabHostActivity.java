/*
 * Replaces the parent's four fixed tabs with a server-defined menu taken from the init-info JSON
 * stored in preferences. initTabs parses that JSON, sets count to the menu size so back handling
 * covers every tab, and adds one tab per menu entry using the class and bundle that TabHostBean
 * derives from the entry's actions and label. Each indicator is an inflated view with a remote
 * image. A tab-change listener swaps each icon between its selected and normal image URLs.
 */
package com.cyneren.wfx.module;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.facebook.drawee.view.SimpleDraweeView;
import com.shopex.comm.PreferenceUtil;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.EntHome;
import com.cyneren.wfx.bean.TabHostBean;
import com.cyneren.wfx.bean.login.HttpInfo;
import com.cyneren.wfx.logic.SkinResourceUtil;

import java.util.List;

public class EnterpriseMainTabHostActivity extends EnterpriseMainActivity {

    private HttpInfo httpInfo;
    /**
     * Menu entries in tab order; index i matches tab tag "i" and child tab view i.
     */
    private List<EntHome.Menus> menus;

    @Override
    protected void initView() {
        super.initView();
        // Registered after super.initView, because that call creates mTabhost and runs initTabs,
        // which fills menus.
        setOnTabChangedListener();
    }

    @Override
    protected void initTabs() {
        // The stored init-info string is parsed into HttpInfo with fastjson; an empty string
        // leaves httpInfo null.
        String initInfoStr = PreferenceUtil.getInstance().getInitInfoStr();
        if (!TextUtils.isEmpty(initInfoStr)) {
            httpInfo = JSON.parseObject(initInfoStr, HttpInfo.class);
        }

        // With no init info or no ent_homepage, no tabs are added and count keeps its inherited
        // value of 4.
        if (httpInfo == null)
            return;
        if (httpInfo.ent_homepage == null)
            return;

        menus = httpInfo.ent_homepage.menus;

        // Makes onBackPressed check exactly the tags added below.
        count = menus.size();

        for (int i = 0; i < menus.size(); i++) {
            EntHome.Menus menu = menus.get(i);
            TabHostBean tabHost = TabHostBean.getTabHost(menu.actions, menu.label);
            View indicatorView = getIndicatorView(menu.label, menu.img, menu.selected_img, i);

            String tag = "" + i;
            mTabhost.addTab(mTabhost.newTabSpec(tag).setIndicator(indicatorView),
                    tabHost.cls,
                    tabHost.bundle);
        }
    }

    protected void setOnTabChangedListener() {
        mTabhost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tag) {
                // Integer.parseInt works because every tag is a decimal index set in initTabs. For
                // tag "2", child 2 shows selected_img and every other child shows img.
                for (int i = 0; i < menus.size(); i++) {
                    EntHome.Menus menu = menus.get(i);

                    TabWidget tabWidget = mTabhost.getTabWidget();
                    View tabView = tabWidget.getChildTabViewAt(i);
                    SimpleDraweeView image = (SimpleDraweeView) tabView.findViewById(R.id.image);
                    if (Integer.parseInt(tag) == i) {
                        image.setImageURI(menu.selected_img);
                    } else {
                        image.setImageURI(menu.img);
                    }
                }
            }
        });
    }

    /**
     * Inflates layout_bottom_view. Index 0 starts with the selected image because the first tab
     * added is the current one when the screen opens.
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
}
