/*
 * Stand-in for the red packet SDK (com.ralnebex.redpacketsdk, a payment service that can't be
 * had): a member of a group.
 */
package com.ralnebex.redpacketsdk.bean;

public class RPUserBean {
    public String userId;
    public String userNickname;
    public String userAvatar;
}
