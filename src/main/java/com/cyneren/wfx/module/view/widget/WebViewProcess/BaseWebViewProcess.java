package com.cyneren.wfx.module.view.widget.WebViewProcess;

import android.net.Uri;

/**
 * How links inside the app are handled; WebViewProcessHelper is given one with each link.
 */
public class BaseWebViewProcess {

    public BaseWebViewProcess() {
    }

    /**
     * The value of the query parameter key in url, or null when it has none.
     */
    public static String getParamByKey(String key, String url) {
        return Uri.parse(url).getQueryParameter(key);
    }
}
