package com.cyneren.wfx.bean.dynamic;

import java.util.List;

/**
 * A shop product as the server sends it.
 */
public class Product_Arr {
    public String bproduct_id;
    public String title;
    /** The product's main image. */
    public String img;
    public Product product;

    public static class Product {
        public String yl_desc;
        public List<ImagesBean> images;

        public String getYl_desc() {
            return yl_desc;
        }
    }

    public static class ImagesBean {
        public String url;
    }
}
