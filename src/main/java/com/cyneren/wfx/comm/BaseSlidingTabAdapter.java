/*
 * Feeds a ViewPager from a Pager: the fragment list gives both the page count and each page, and
 * the tab array gives the title at the same index.
 */
package com.cyneren.wfx.comm;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;

import com.cyneren.wfx.module.BaseFragment;

import java.util.List;

/**
 * Pages of a tabbed screen: the screen gives the fragments and their tab titles, in the same order.
 */
public class BaseSlidingTabAdapter extends FragmentPagerAdapter {
    private final Pager pager;

    public BaseSlidingTabAdapter(FragmentActivity activity, Pager pager) {
        super(activity.getSupportFragmentManager());
        this.pager = pager;
    }

    @Override
    public Fragment getItem(int position) {
        return pager.getFragments().get(position);
    }

    @Override
    public int getCount() {
        return pager.getFragments().size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // getCount counts only the fragments, so the tab array needs at least as many entries as
        // the list, or a title lookup throws.
        return pager.getTabs()[position];
    }

    public interface Pager {
        List<BaseFragment> getFragments();

        String[] getTabs();
    }
}
