/*
 * Stand-in for the red packet SDK (com.ralnebex.redpacketsdk, a payment service that can't be
 * had). It keeps the callbacks the app gives it; when it is set up it opens its settings, asks
 * anew for its token through initTokenData and keeps the TokenData it gets.
 */
package com.ralnebex.redpacketsdk;

import android.content.Context;

import com.ralnebex.redpacketsdk.bean.TokenData;
import com.ralnebex.redpacketsdk.utils.RPPreferenceManager;

public class RedPacket {
    private static final RedPacket instance = new RedPacket();

    private RPInitRedPacketCallback initCallback;
    private RPGroupMemberListener groupMemberListener;
    private TokenData tokenData;

    public static RedPacket getInstance() {
        return instance;
    }

    public void initRedPacket(Context context, String authMethod, RPInitRedPacketCallback callback) {
        RPPreferenceManager.init(context);
        initCallback = callback;
        tokenData = null;
        callback.initTokenData(new RPValueCallback<TokenData>() {
            @Override
            public void onSuccess(TokenData value) {
                tokenData = value;
            }
        });
    }

    public RPInitRedPacketCallback getRPInitRedPacketCallback() {
        return initCallback;
    }

    public void setRPGroupMemberListener(RPGroupMemberListener listener) {
        groupMemberListener = listener;
    }

    public RPGroupMemberListener getRPGroupMemberListener() {
        return groupMemberListener;
    }

    /** null until the app has handed a token on. */
    public TokenData getTokenData() {
        return tokenData;
    }
}
