package com.cyneren.wfx.module.view.share;

import com.cyneren.wfx.bean.dynamic.Product_Arr;

import java.util.ArrayList;
import java.util.List;

/**
 * Helpers for building share contents.
 */
public class ShareHelper {

    /**
     * The URLs of the product's images, in order; empty when it has none.
     */
    public static List<String> getUrls(Product_Arr.Product product) {
        List<String> urls = new ArrayList<>();
        if (product != null && product.images != null) {
            for (Product_Arr.ImagesBean image : product.images) {
                urls.add(image.url);
            }
        }
        return urls;
    }
}
