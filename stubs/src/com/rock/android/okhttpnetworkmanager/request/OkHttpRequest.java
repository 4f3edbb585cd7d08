/*
 * Stand-in for com.rock.android.okhttpnetworkmanager's OkHttpRequest (not served by any registry):
 * the request that NetWorkManager is about to send, as CallBack.onBefore receives it.
 */
package com.rock.android.okhttpnetworkmanager.request;

import java.util.Map;

public class OkHttpRequest {
    public final String url;
    public final String method;
    public final Map<String, String> params;

    public OkHttpRequest(String url, String method, Map<String, String> params) {
        this.url = url;
        this.method = method;
        this.params = params;
    }
}
