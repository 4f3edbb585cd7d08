package com.cyneren.wfx.module.view.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * An image view that loads its image from a URL through Fresco.
 */
public class TImgView extends SimpleDraweeView {

    public TImgView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPlaceholderImage(int resId) {
        getHierarchy().setPlaceholderImage(resId);
    }
}
