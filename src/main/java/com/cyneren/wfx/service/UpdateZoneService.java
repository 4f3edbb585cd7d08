/*
 * Requests the zone table. On success it announces that parsing has started, then checks the JSON
 * array on a worker thread. Only a non-empty array is stored, together with the current time.
 * UpdateZoneEvent is then posted and the service stops, both from the main thread. A network error
 * posts UpdateZoneEvent(false) at once and stops the service.
 */
package com.cyneren.wfx.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.shopex.comm.PreferenceUtil;
import com.cyneren.wfx.comm.BaseHttpCallBack;
import com.cyneren.wfx.comm.NetworkRepository;
import com.cyneren.wfx.comm.event.StartParseZoneEvent;
import com.cyneren.wfx.comm.event.UpdateZoneEvent;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

/**
 * Downloads the zone table (provinces, cities and districts) from the server, parses it in the
 * background (StartParseZoneEvent), stores it with its update time and posts UpdateZoneEvent on the
 * main thread.
 */
public class UpdateZoneService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        NetworkRepository.requestZoneInfo(new BaseHttpCallBack<String>() {
            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
                EventBus.getDefault().post(new UpdateZoneEvent(false));
                stopSelf(startId);
            }

            @Override
            public void onResponse(final String zones) {
                super.onResponse(zones);
                // Posted before the worker starts, so listeners can react while the array is still
                // being parsed.
                EventBus.getDefault().post(new StartParseZoneEvent());
                final Handler mainHandler = new Handler(Looper.getMainLooper());
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // An empty array counts as failure and leaves the stored table and its
                        // time unchanged; "[]" gives parsed false.
                        final boolean parsed = !JSON.parseArray(zones).isEmpty();
                        if (parsed) {
                            PreferenceUtil.getInstance().setZoneInfoStr(zones);
                            PreferenceUtil.getInstance().setZoneLastUpdateTime(System.currentTimeMillis());
                        }
                        // The event and stopSelf go through the main looper, so subscribers
                        // receive UpdateZoneEvent on the main thread, and stopSelf runs only after
                        // the event is posted.
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                EventBus.getDefault().post(new UpdateZoneEvent(parsed));
                                stopSelf(startId);
                            }
                        });
                    }
                }).start();
            }
        });
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
