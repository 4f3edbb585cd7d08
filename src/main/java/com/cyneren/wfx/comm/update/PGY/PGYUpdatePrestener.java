/*
 * Asks Pgyer whether a build newer than the installed version name exists and, if so, fills the
 * presenter's update fields and shows the notice dialog through the view. The request carries the
 * Pgyer app key and the current version name; any error, a non-zero code included, ends in
 * NoUpdate. On a newer build it records the force flag, the description and the download URL.
 */
package com.cyneren.wfx.comm.update.PGY;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.rock.android.okhttpnetworkmanager.NetWorkManager;
import com.rock.android.okhttpnetworkmanager.callback.CallBack;
import com.rock.android.okhttpnetworkmanager.response.LocalResponse;
import com.shopex.comm.ShopEXConstant;
import com.cyneren.wfx.application.ShopexApplication;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.comm.update.UpdateContract;
import com.cyneren.wfx.comm.update.UpdatePrestener;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * Update check of the DEBUG and STAGE builds: they take their builds from the beta distribution
 * service (Pgyer, setting pgy_server) instead of the app's server. Download and install are
 * UpdatePrestener's.
 */
public class PGYUpdatePrestener extends UpdatePrestener {

    public PGYUpdatePrestener(UpdateContract.UpdateView view, String response) {
        super(view, response);
    }

    @Override
    public void check() {
        Map<String, String> params = new HashMap<>();
        params.put("appKey", ShopEXConstant.getSetting("pgy_app_key"));
        params.put("buildVersion", Utils.getVersionName(ShopexApplication.getInstance()));
        NetWorkManager.post("https://" + ShopEXConstant.getSetting("pgy_server") + "/apiv2/app/check", params,
                new CallBack<JSONObject>() {
                    @Override
                    public JSONObject parseNetworkResponse(LocalResponse response) throws Exception {
                        // Pgyer puts its error text under message, where the app's own server uses
                        // msg; a non-zero code is thrown so that it reaches onError.
                        JSONObject body = JSON.parseObject(response.responseStr);
                        if (body.getIntValue("code") != 0) {
                            throw new Exception(body.getString("message"));
                        }
                        return body.getJSONObject("data");
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        // With no view attached the result is dropped.
                        if (mView != null) {
                            mView.NoUpdate();
                        }
                    }

                    @Override
                    public void onResponse(JSONObject build) {
                        if (mView == null) {
                            return;
                        }
                        if (!build.getBooleanValue("buildHaveNewVersion")) {
                            isUpdate = false;
                            mView.NoUpdate();
                            return;
                        }
                        // The boolean flag becomes the view's 1 or 0 force value: needForceUpdate
                        // true gives 1.
                        update_force = build.getBooleanValue("needForceUpdate") ? 1 : 0;
                        String description = build.getString("buildUpdateDescription");
                        // An empty or missing description keeps the update text the presenter
                        // already had.
                        if (description != null && !description.isEmpty()) {
                            updateText = description;
                        }
                        appUpdateUrl = build.getString("downloadURL");
                        isUpdate = true;
                        // The view gets the force flag, text and cancel label first, then is told
                        // to show the notice.
                        mView.updateInfo(update_force, updateText, updateBtnCancel);
                        mView.showNoticeDialog();
                    }
                });
    }
}
