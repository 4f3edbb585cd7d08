package com.cyneren.wfx.bean;

import java.util.List;

/**
 * The server's version answer: whether a newer version exists, and the configuration that comes
 * with it.
 */
public class Version {
    public int exist_new;
    public VersionInfo version_info;
    public Urls urls;
    public OpenapiInfo openapi_info;
    public InitInfo init_info;
    public ConfInfo conf_info;

    public static class VersionInfo {
        public String version;
        public int update_force;
        public String update_info;
        public String update_url;
    }

    public static class Urls {
        public String about_url;
        public String help_url;
        public String recommend_url;
        public String maifou_domain;
        public String robot_url;
        public String custom_service_url;
        public String yl_domain;
        public String find_url;
    }

    public static class OpenapiInfo {
        public String host;
    }

    public static class InitInfo {
        public String start_img;
        public String supplier_id;
    }

    public static class ConfInfo {
        public int wechatPictureShare;
        public int qqShareHide;
        public int weiboShareHide;
        public int wechatShareHide;
        public int realTimeSearch;
        public int open_reg;
        public String whiteListUrl;
        public String register_code;
        public List<Object> mmjlPattern;
    }
}
