package com.cyneren.wfx.module.product;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.cyneren.wfx.module.EnterpriseMainActivity;

/**
 * The product tab (商品) of the enterprise home screens. The home screen offers it the back press
 * once allowBackPressed switches that on.
 */
public class ProductAllFragment extends Fragment implements EnterpriseMainActivity.OnBackPressedListener {

    private boolean allowBackPressed;

    public static Bundle getProductAllBundle(boolean isMainTab, boolean showBack, String categoryId,
                                             String keyword) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("key_is_main_tab", isMainTab);
        bundle.putBoolean("key_show_back", showBack);
        bundle.putString("key_category_id", categoryId);
        bundle.putString("key_keyword", keyword);
        return bundle;
    }

    public void allowBackPressed(boolean allow) {
        allowBackPressed = allow;
    }

    @Override
    public boolean isAllowBackPress() {
        return allowBackPressed;
    }

    /**
     * The plain product page has nothing open that back could close, so the press goes on to the
     * screen.
     */
    @Override
    public boolean onBackPressed() {
        return false;
    }
}
