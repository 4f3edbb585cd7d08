package com.cyneren.wfx.bean;

/**
 * The red packet account's signed token for the logged-in user, and the name that red packets
 * show as their owner.
 */
public class YZH {
    public String partner;
    public String user_id;
    public String timestamp;
    public String sign;
    public String name;
}
