/*
 * A started service that asks the domain lookup for the current mode's URL. On success it stores
 * the returned domain in DataSource and posts ParseDomainEvent(true); on error it posts
 * ParseDomainEvent(false). Either way it then stops itself.
 */
package com.cyneren.wfx.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.rock.android.okhttpnetworkmanager.callback.CallBack;
import com.rock.android.okhttpnetworkmanager.response.LocalResponse;
import com.shopex.comm.ShopEXConstant;
import com.shopex.event.ParseDomainEvent;
import com.cyneren.wfx.comm.DataSource;
import com.cyneren.wfx.comm.NetworkRepository;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

/**
 * Resolves the server's domain through the domain lookup, stores it in DataSource and posts
 * ParseDomainEvent with the outcome.
 */
public class ParseDomainService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        NetworkRepository.requestParseDomain(ShopEXConstant.getMode().getUrl(), new CallBack<String>() {
            @Override
            public String parseNetworkResponse(LocalResponse response) throws Exception {
                return response.responseStr;
            }

            @Override
            public void onError(Call call, Exception e) {
                EventBus.getDefault().post(new ParseDomainEvent(false));
                // stopSelf with this start's id stops the service only if no later start has
                // arrived, so an overlapping request keeps it running.
                stopSelf(startId);
            }

            @Override
            public void onResponse(String domain) {
                DataSource.setDomain(domain);
                EventBus.getDefault().post(new ParseDomainEvent(true));
                stopSelf(startId);
            }
        });
        // Not sticky: if the process dies during the request, the service is not restarted and no
        // event is posted.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
