/*
 * Builds one equal-width text tab for each page of a ViewPager's adapter, rebuilding the strip on
 * every setViewPager call. A tap on a tab moves the pager. The pager's own listener then marks the
 * chosen tab and forwards all three callbacks to the listener from setOnPageChangeListener, which
 * may be set before or after the pager and may be null. The pager must already have its adapter
 * when it is passed in.
 */
package com.cyneren.wfx.module.view.widget.slidetab;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyneren.wfx.R;

/**
 * A strip of tabs, one per page of a ViewPager: tapping a tab shows its page, and the tab of the
 * current page is marked. The pager's page changes are handed on to setOnPageChangeListener's
 * listener.
 */
public class BaseSlidingTabLayout extends LinearLayout {
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener onPageChangeListener;

    public BaseSlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setViewPager(ViewPager pager) {
        viewPager = pager;
        removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            // 44dp converted to pixels: at density 2.0 this is 88 px.
            tab.setMinHeight((int) (44 * getResources().getDisplayMetrics().density));
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(position);
                }
            });
            // Width 0 with weight 1 splits the strip evenly, so each of three tabs gets a third of
            // the width.
            addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        // Marks the page already showing, because onPageSelected fires only on later changes.
        markTab(pager.getCurrentItem());
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (onPageChangeListener != null) {
                    onPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                markTab(position);
                if (onPageChangeListener != null) {
                    onPageChangeListener.onPageSelected(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (onPageChangeListener != null) {
                    onPageChangeListener.onPageScrollStateChanged(state);
                }
            }
        });
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        onPageChangeListener = listener;
    }

    /**
     * Child i matches page i because the tabs were added in adapter order after removeAllViews;
     * every child is a TextView, so the cast holds.
     */
    private void markTab(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            TextView tab = (TextView) getChildAt(i);
            tab.setSelected(i == position);
            tab.setTextColor(getResources().getColor(i == position ? R.color.team_tab_selected : R.color.team_tab_normal));
        }
    }
}
