package com.cyneren.wfx.module.enterprise;

import android.support.v4.app.Fragment;

/**
 * The home page tab (首页) of the enterprise home screens.
 */
public class EnterpriseFragment extends Fragment {
}
