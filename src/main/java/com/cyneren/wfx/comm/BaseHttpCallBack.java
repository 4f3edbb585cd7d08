package com.cyneren.wfx.comm;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.rock.android.okhttpnetworkmanager.callback.CallBack;
import com.rock.android.okhttpnetworkmanager.request.OkHttpRequest;
import com.rock.android.okhttpnetworkmanager.response.LocalResponse;
import com.shopex.comm.MLog;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Call;

/**
 * Callback for the app's server. Its answers are {"code": 0, "msg": "", "data": ...}: data is
 * parsed into the type argument (kept as JSON text for String), and a code other than 0 reaches
 * onError with the server's msg as the exception's message.
 */
public class BaseHttpCallBack<T> extends CallBack<T> {

    @Override
    public void onBefore(OkHttpRequest request) {
    }

    @Override
    public void onAfter() {
    }

    @Override
    public void onError(Call call, Exception e) {
        MLog.e("BaseHttpCallBack", String.valueOf(e));
    }

    @Override
    public void onResponse(T response) {
    }

    @Override
    @SuppressWarnings("unchecked")
    public T parseNetworkResponse(LocalResponse response) throws Exception {
        JSONObject body = JSON.parseObject(response.responseStr);
        if (body.getIntValue("code") != 0) {
            throw new Exception(body.getString("msg"));
        }
        Type type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        Object data = body.get("data");
        if (type == String.class) {
            return (T) (data instanceof String ? data : JSON.toJSONString(data));
        }
        return body.getObject("data", type);
    }
}
