package com.cyneren.wfx.module.view.widget;

import android.content.Context;
import android.support.v4.app.FragmentTabHost;
import android.util.AttributeSet;

/**
 * A FragmentTabHost that also reports a click on the tab that is already current. A click on a tab
 * selects it through setCurrentTab, so a call for the current index is such a click.
 */
public class DoubleClickFragmentTabHost extends FragmentTabHost {

    private OnCurrentTabClickListener onCurrentTabClickListener;

    public DoubleClickFragmentTabHost(Context context) {
        super(context);
    }

    public DoubleClickFragmentTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnCurrentTabClickListener(OnCurrentTabClickListener listener) {
        onCurrentTabClickListener = listener;
    }

    @Override
    public void setCurrentTab(int index) {
        if (index == getCurrentTab() && onCurrentTabClickListener != null) {
            onCurrentTabClickListener.onCurrentTabClick(index);
        }
        super.setCurrentTab(index);
    }

    public interface OnCurrentTabClickListener {
        void onCurrentTabClick(int index);
    }
}
