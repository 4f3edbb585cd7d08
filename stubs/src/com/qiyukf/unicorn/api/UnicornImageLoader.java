/*
 * Stand-in for the Qiyu customer service SDK (com.qiyukf, a hosted service that can't be had):
 * how it has the app load an image, of at most width x height, for its chat screen.
 */
package com.qiyukf.unicorn.api;

import android.graphics.Bitmap;

public interface UnicornImageLoader {

    void loadImage(String uri, int width, int height, Listener listener);

    interface Listener {
        void onLoadComplete(Bitmap bitmap);

        void onLoadFailed(Throwable cause);
    }
}
