/*
 * Stand-in for the red packet SDK (com.ralnebex.redpacketsdk, a payment service that can't be
 * had): the signed token the SDK signs in with.
 */
package com.ralnebex.redpacketsdk.bean;

public class TokenData {
    public String authPartner;
    public String appUserId;
    public String timestamp;
    public String authSign;
}
