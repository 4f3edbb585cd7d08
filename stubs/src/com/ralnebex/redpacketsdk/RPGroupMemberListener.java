/*
 * Stand-in for the red packet SDK (com.ralnebex.redpacketsdk, a payment service that can't be
 * had): where the SDK gets the members of a group, for a group red packet.
 */
package com.ralnebex.redpacketsdk;

import com.ralnebex.redpacketsdk.bean.RPUserBean;

import java.util.List;

public interface RPGroupMemberListener {
    void getGroupMember(String groupId, RPValueCallback<List<RPUserBean>> callback);
}
