package com.cyneren.wfx.logic;

import com.cyneren.wfx.bean.TeamBean;
import com.cyneren.wfx.cache.ChatInfoCacheWarp;
import com.cyneren.wfx.comm.BaseHttpCallBack;
import com.cyneren.wfx.comm.NetworkRepository;

import okhttp3.Call;

/**
 * Loads the team of an IM group: from the chat info cache, or else from the app's server, which
 * then fills the cache. OnResult gets null when the server can't give it.
 */
public class LoadGroupInfoLogic {
    private final OnResult onResult;

    public LoadGroupInfoLogic(OnResult onResult) {
        this.onResult = onResult;
    }

    /**
     * refresh asks the server even when the team is cached.
     */
    public void start(final String groupId, boolean refresh) {
        TeamBean cached = refresh ? null : ChatInfoCacheWarp.getTeam(groupId);
        if (cached != null) {
            onResult.onResult(cached);
            return;
        }
        NetworkRepository.requestGroupTeam(groupId, new BaseHttpCallBack<TeamBean>() {
            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
                onResult.onResult(null);
            }

            @Override
            public void onResponse(TeamBean data) {
                super.onResponse(data);
                ChatInfoCacheWarp.putTeam(groupId, data);
                onResult.onResult(data);
            }
        });
    }

    public interface OnResult {
        void onResult(TeamBean data);
    }
}
