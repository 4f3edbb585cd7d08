package com.cyneren.wfx.bean;

/**
 * The server's answer to the red packet token request.
 */
public class YZH_Info {
    public YZH yzh_info;
}
