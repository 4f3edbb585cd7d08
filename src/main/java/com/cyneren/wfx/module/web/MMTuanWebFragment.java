package com.cyneren.wfx.module.web;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cyneren.wfx.module.MMTuanMainActivity;

/**
 * A web tab of MMTuanMainActivity: shows the page at KEY_URL; back goes back in its history.
 */
public class MMTuanWebFragment extends Fragment implements MMTuanMainActivity.OnBackPressedListener {

    public static final String KEY_URL = "KEY_URL";

    private WebView webView;

    public static Bundle defaultBundle() {
        return new Bundle();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        webView = new WebView(getActivity());
        webView.getSettings().setJavaScriptEnabled(true);
        // links open in this view, so they join its history
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getArguments().getString(KEY_URL));
        return webView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        webView = null;
    }

    /**
     * Only the tab on show has its page; the other tabs' views are gone.
     */
    @Override
    public boolean isAllowBackPress() {
        return webView != null;
    }

    @Override
    public boolean onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }
}
