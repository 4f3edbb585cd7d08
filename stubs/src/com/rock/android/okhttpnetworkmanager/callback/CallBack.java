/*
 * Stand-in for com.rock.android.okhttpnetworkmanager's CallBack (not served by any registry): what
 * NetWorkManager reports a request's progress and result to.
 */
package com.rock.android.okhttpnetworkmanager.callback;

import com.rock.android.okhttpnetworkmanager.request.OkHttpRequest;
import com.rock.android.okhttpnetworkmanager.response.LocalResponse;

import okhttp3.Call;

public abstract class CallBack<T> {
    /** Called on the calling thread before the request is sent. */
    public void onBefore(OkHttpRequest request) {
    }

    /** Called on the main thread after onResponse or onError. */
    public void onAfter() {
    }

    /** Called on OkHttp's thread; what it throws is delivered to onError. */
    public abstract T parseNetworkResponse(LocalResponse response) throws Exception;

    public abstract void onError(Call call, Exception e);

    public abstract void onResponse(T response);
}
