package com.cyneren.wfx.bean;

import android.os.Bundle;

import com.cyneren.wfx.module.enterprise.EnterpriseFragment;
import com.cyneren.wfx.module.mine.mineMain.mineList.EnterpriseMineListFragment;
import com.cyneren.wfx.module.post.MMZLPostFragment;
import com.cyneren.wfx.module.post.PostFragment;
import com.cyneren.wfx.module.product.ProductAllFragment;
import com.cyneren.wfx.module.web.MMTuanWebFragment;
import com.shopex.comm.EnterpriseTypeUtil;
import com.shopex.comm.ShopEXConstant;

/**
 * The fragment class and arguments of a home screen tab.
 */
public class TabHostBean {
    public Class<?> cls;
    public Bundle bundle;

    /**
     * Maps a menu entry's click action to its tab: home, product_all, post and mine open the app's
     * own pages, web opens the action's URL; any other action opens the home page.
     */
    public static TabHostBean getTabHost(EntHome.Actions actions, String label) {
        TabHostBean tabHost = new TabHostBean();
        tabHost.bundle = new Bundle();
        tabHost.bundle.putBoolean("key_is_loadcache", true);
        String type = actions.click.action_type;
        if ("product_all".equals(type)) {
            tabHost.cls = ProductAllFragment.class;
            tabHost.bundle.putAll(ProductAllFragment.getProductAllBundle(true, false, "", ""));
        } else if ("post".equals(type)) {
            // the same choice as the fixed dynamic tab of EnterpriseMainActivity
            tabHost.cls = EnterpriseTypeUtil.isBaseEnterprise() || ShopEXConstant.isBaseMengmeng()
                    ? MMZLPostFragment.class : PostFragment.class;
            tabHost.bundle.putAll(PostFragment.getPostFragmentBundle(true, false, false));
        } else if ("mine".equals(type)) {
            tabHost.cls = EnterpriseMineListFragment.class;
        } else if ("web".equals(type)) {
            tabHost.cls = MMTuanWebFragment.class;
            tabHost.bundle.putAll(MMTuanWebFragment.defaultBundle());
            tabHost.bundle.putString(MMTuanWebFragment.KEY_URL, actions.click.action_param);
            tabHost.bundle.putString("label", label);
        } else {
            tabHost.cls = EnterpriseFragment.class;
        }
        return tabHost;
    }
}
