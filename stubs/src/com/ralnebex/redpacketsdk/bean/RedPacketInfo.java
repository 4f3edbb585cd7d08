/*
 * Stand-in for the red packet SDK (com.ralnebex.redpacketsdk, a payment service that can't be
 * had): the current user.
 */
package com.ralnebex.redpacketsdk.bean;

public class RedPacketInfo {
    public String currentAvatarUrl;
    public String currentUserId;
    public String currentNickname;
}
