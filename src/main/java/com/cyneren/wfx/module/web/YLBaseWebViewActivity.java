/*
 * Fills the screen with a JavaScript-enabled WebView and loads the URL passed under KEY_URL in the
 * starting intent. The plain WebViewClient keeps followed links inside this view instead of
 * handing them to a browser.
 */
package com.cyneren.wfx.module.web;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows the web page at KEY_URL.
 */
public class YLBaseWebViewActivity extends Activity {

    public static final String KEY_URL = "KEY_URL";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra(KEY_URL));
    }
}
