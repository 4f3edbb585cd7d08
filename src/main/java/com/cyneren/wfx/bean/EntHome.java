package com.cyneren.wfx.bean;

import java.util.List;

/**
 * A menu of the home screen from the server's init info: one entry per tab.
 */
public class EntHome {
    public List<Menus> menus;

    public static class Menus {
        public String label;
        public String img;
        public String selected_img;
        public String url_title;
        public Actions actions;
    }

    public static class Actions {
        public Click click;
    }

    /**
     * What a tap on the entry does: action_type names the page, action_param is its argument (the
     * URL of a web page).
     */
    public static class Click {
        public String action_type;
        public String action_param;
    }
}
