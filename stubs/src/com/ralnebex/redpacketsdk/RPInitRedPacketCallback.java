/*
 * Stand-in for the red packet SDK (com.ralnebex.redpacketsdk, a payment service that can't be
 * had): what the app supplies when it sets the SDK up, the token and the current user.
 */
package com.ralnebex.redpacketsdk;

import com.ralnebex.redpacketsdk.bean.RedPacketInfo;
import com.ralnebex.redpacketsdk.bean.TokenData;

public interface RPInitRedPacketCallback {
    void initTokenData(RPValueCallback<TokenData> callback);

    RedPacketInfo initCurrentUserSync();
}
