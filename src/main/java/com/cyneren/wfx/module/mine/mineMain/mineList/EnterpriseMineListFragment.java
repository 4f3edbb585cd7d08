package com.cyneren.wfx.module.mine.mineMain.mineList;

import android.support.v4.app.Fragment;

/**
 * The mine tab (我的) of the enterprise home screens.
 */
public class EnterpriseMineListFragment extends Fragment {
}
