package com.cyneren.wfx.bean.login;

import com.cyneren.wfx.bean.EntHome;

/**
 * The server's init info, cached at login: the menu that builds the home screen's tabs.
 */
public class HttpInfo {
    public EntHome ent_menu;
    public EntHome ent_homepage;
}
