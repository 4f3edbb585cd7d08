package com.cyneren.wfx.bean.zmsq;

import java.util.List;

/**
 * Posts of the discovery page as the server sends them.
 */
public class DiscoveryBean {

    public static class PostArrBean {
        public String content;
        public List<ImagesBean> images;

        public static class ImagesBean {
            public String url;
        }
    }
}
