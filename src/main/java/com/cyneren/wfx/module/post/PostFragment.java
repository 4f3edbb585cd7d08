package com.cyneren.wfx.module.post;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.cyneren.wfx.module.MainActivity;

/**
 * The dynamic tab (动态) of the enterprise home screens.
 */
public class PostFragment extends Fragment implements MainActivity.Refreshable {

    public static Bundle getPostFragmentBundle(boolean isMainTab, boolean showBack, boolean isMine) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("key_is_main_tab", isMainTab);
        bundle.putBoolean("key_show_back", showBack);
        bundle.putBoolean("key_is_mine", isMine);
        return bundle;
    }

    /**
     * The plain tab has loaded no posts, so there is nothing to reload.
     */
    @Override
    public void refresh() {
    }
}
