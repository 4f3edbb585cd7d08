/*
 * Stand-in for com.rock.android.okhttpnetworkmanager's NetWorkManager (not served by any
 * registry). It hands every request on to OkHttp for real: the request runs on OkHttp's threads,
 * CallBack.parseNetworkResponse runs there too, and onResponse / onError / onAfter are delivered
 * on the main thread.
 */
package com.rock.android.okhttpnetworkmanager;

import android.os.Handler;
import android.os.Looper;

import com.rock.android.okhttpnetworkmanager.cache.DiskLruCacheManager;
import com.rock.android.okhttpnetworkmanager.callback.CallBack;
import com.rock.android.okhttpnetworkmanager.request.OkHttpRequest;
import com.rock.android.okhttpnetworkmanager.response.LocalResponse;

import java.io.IOException;
import java.util.Map;

import okhttp3.Cache;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class NetWorkManager {
    private static final long CACHE_SIZE = 10 * 1024 * 1024;
    private static OkHttpClient client = new OkHttpClient();
    private static String baseUrl = "";
    private static Handler mainHandler;

    public static void setOkHttpClient(OkHttpClient okHttpClient) {
        client = okHttpClient;
    }

    public static void initRequest(DiskLruCacheManager cacheManager, String url) {
        client = client.newBuilder().cache(new Cache(cacheManager.directory, CACHE_SIZE)).build();
        baseUrl = url;
    }

    public static <T> void get(String url, Map<String, String> params, CallBack<T> callBack) {
        HttpUrl.Builder builder = HttpUrl.get(absolute(url)).newBuilder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            if (param.getValue() != null) {
                builder.addQueryParameter(param.getKey(), param.getValue());
            }
        }
        execute(new OkHttpRequest(url, "GET", params), new Request.Builder().url(builder.build()).build(), callBack);
    }

    public static <T> void post(String url, Map<String, String> params, CallBack<T> callBack) {
        FormBody.Builder body = new FormBody.Builder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            if (param.getValue() != null) {
                body.add(param.getKey(), param.getValue());
            }
        }
        execute(new OkHttpRequest(url, "POST", params),
                new Request.Builder().url(absolute(url)).post(body.build()).build(), callBack);
    }

    private static String absolute(String url) {
        return url.startsWith("http://") || url.startsWith("https://") ? url : baseUrl + url;
    }

    private static <T> void execute(OkHttpRequest request, Request okRequest, final CallBack<T> callBack) {
        callBack.onBefore(request);
        client.newCall(okRequest).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliverError(call, e, callBack);
            }

            @Override
            public void onResponse(final Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        throw new IOException("request failed, response's code is : " + response.code());
                    }
                    LocalResponse localResponse = new LocalResponse();
                    localResponse.code = response.code();
                    localResponse.responseStr = response.body().string();
                    final T result = callBack.parseNetworkResponse(localResponse);
                    post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onResponse(result);
                            callBack.onAfter();
                        }
                    });
                } catch (Exception e) {
                    deliverError(call, e, callBack);
                } finally {
                    response.close();
                }
            }
        });
    }

    private static <T> void deliverError(final Call call, final Exception e, final CallBack<T> callBack) {
        post(new Runnable() {
            @Override
            public void run() {
                callBack.onError(call, e);
                callBack.onAfter();
            }
        });
    }

    private static synchronized void post(Runnable runnable) {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        mainHandler.post(runnable);
    }
}
