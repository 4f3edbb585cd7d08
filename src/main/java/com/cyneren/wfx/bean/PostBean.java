package com.cyneren.wfx.bean;

import java.util.List;

/**
 * Posts (articles) as the server sends them.
 */
public class PostBean {

    public static class Posts {
        /** 3 is an image/text post, shared without links. */
        public int type;
        public String title;
        public String content;
        public String orign_url;
        public List<ImagesBean> images;

        public static class ImagesBean {
            public String url;
        }
    }
}
