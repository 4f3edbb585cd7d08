package com.cyneren.wfx.module;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base of the app's fragments: inflates getChildFragmentLayout() and hands the view to initView.
 */
public abstract class BaseFragment extends Fragment {

    protected abstract int getChildFragmentLayout();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getChildFragmentLayout(), container, false);
        initView(view);
        return view;
    }

    public void initView(View view) {
    }
}
