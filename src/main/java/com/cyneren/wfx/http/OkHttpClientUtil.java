/*
 * Builds one OkHttp client with a 15-second connect timeout, a 30-second read timeout and a fixed
 * User-Agent, and installs it as NetWorkManager's client.
 */
package com.cyneren.wfx.http;

import com.rock.android.okhttpnetworkmanager.NetWorkManager;
import com.shopex.comm.ShopEXConstant;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;

/**
 * Builds the OkHttp client of the app's network code: its timeouts and user agent.
 */
public class OkHttpClientUtil {

    public void initOkHttpClient() {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        // header() replaces any User-Agent the request already had, so every call
                        // through this client sends the app's own agent.
                        return chain.proceed(chain.request().newBuilder()
                                .header("User-Agent", ShopEXConstant.USER_AGENT).build());
                    }
                })
                .build();
        NetWorkManager.setOkHttpClient(client);
    }
}
