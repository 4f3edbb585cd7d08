package com.cyneren.wfx.module.view.widget.WebViewProcess;

import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.view.splash.SplashActivity;

/**
 * Opens the links and actions that reach the app.
 */
public class WebViewProcessHelper {

    /**
     * Opens a link inside the app: in the given web view, or without one on a web page screen.
     */
    public static void processInnerUrl(WebView webView, Context context, String url, BaseWebViewProcess process) {
        if (webView != null) {
            webView.loadUrl(url);
        } else {
            UiHelper.startYLBaseWebViewActivity(context, url);
        }
    }

    /**
     * Runs a launch action (action_type with its action_params): the home screen opens, and for a
     * web action it opens the action's URL on top, as a start URL.
     */
    public static void processUrl(Context context, String actionType, String actionParams) {
        Intent intent = UiHelper.getMainIntent(context);
        if ("web".equals(actionType)) {
            intent.putExtra(SplashActivity.KEY_START_URL, actionParams);
        }
        context.startActivity(intent);
    }
}
