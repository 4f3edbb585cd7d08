package com.cyneren.wfx.logic;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

import com.cyneren.wfx.application.ShopexApplication;

/**
 * Colours and drawables for the screens, taken from the app's own resources.
 */
public class SkinResourceUtil {

    public static ColorStateList getColorStateList(int resId) {
        return ContextCompat.getColorStateList(ShopexApplication.getInstance(), resId);
    }

    public static Drawable getDrawable(int resId) {
        return ContextCompat.getDrawable(ShopexApplication.getInstance(), resId);
    }
}
