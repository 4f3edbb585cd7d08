package com.cyneren.wfx.module.mine.mineMain;

import android.support.v4.app.Fragment;

/**
 * The mine tab of MMTuanMainActivity, its last tab.
 */
public class MMTuanMineFragment extends Fragment {
}
