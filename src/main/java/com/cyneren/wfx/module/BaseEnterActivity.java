package com.cyneren.wfx.module;

/**
 * Base of the home screens. They hold the tab fragments, so it is a BaseActivity, which is a
 * support FragmentActivity: it sets the content view and calls initView.
 */
public abstract class BaseEnterActivity extends BaseActivity {
}
