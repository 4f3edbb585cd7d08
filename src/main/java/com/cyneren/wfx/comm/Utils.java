/*
 * Small helpers for screens: version info of the installed package, image URL sizing for qiniu, dp
 * to pixel rounding, snapshots of views and a null-safe list check.
 */
package com.cyneren.wfx.comm;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.view.View;

import java.util.List;

public class Utils {

    public static String getVersionName(Context context) {
        return com.shopex.comm.Utils.getVersionName(context);
    }

    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // 0 is returned when the package info can't be read.
            return 0;
        }
    }

    /**
     * Asks the image server (qiniu) for the image scaled to fit the given size; 0 leaves that side
     * free.
     */
    public static String qiniuUrlProcess(String url, int width, int height) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        // The separator depends on whether the URL already has parameters: "a.jpg" with width 200
        // and height 0 becomes "a.jpg?imageView2/2/w/200", while "a.jpg?v=1" gets "&" instead.
        StringBuilder sb = new StringBuilder(url).append(url.contains("?") ? "&" : "?").append("imageView2/2");
        if (width > 0) {
            sb.append("/w/").append(width);
        }
        if (height > 0) {
            sb.append("/h/").append(height);
        }
        return sb.toString();
    }

    public static int dp2px(Context context, int dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel: 3 dp at density 1.5 gives 4.5
        // + 0.5 = 5.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Draws the view into a new bitmap of its size.
     */
    public static Bitmap getBitmapFromView(View view) {
        // createBitmap rejects a zero width or height, which a view not yet laid out reports, so
        // each side is at least one pixel.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(view.getWidth(), 1), Math.max(view.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    public static boolean isListNotEmpty(List list) {
        return list != null && !list.isEmpty();
    }
}
