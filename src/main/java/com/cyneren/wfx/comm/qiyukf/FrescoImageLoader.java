/*
 * Adapts Qiyu's image loader interface to Fresco's pipeline: each call builds a request for the
 * URI, optionally downsized, fetches the decoded image and reports the bitmap or the failure to
 * the listener. The DataSource here is Fresco's, not the app's class of that name.
 */
package com.cyneren.wfx.comm.qiyukf;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.qiyukf.unicorn.api.UnicornImageLoader;

/**
 * Loads the images of the Qiyu customer service through Fresco; the listener gets them on the
 * main thread.
 */
public class FrescoImageLoader implements UnicornImageLoader {
    private final Context context;

    public FrescoImageLoader(Context context) {
        this.context = context;
    }

    @Override
    public void loadImage(String uri, int width, int height, final Listener listener) {
        ImageRequestBuilder builder = ImageRequestBuilder.newBuilderWithSource(Uri.parse(uri));
        // Resizing needs both sides; a zero or negative size on either loads the image at full
        // size.
        if (width > 0 && height > 0) {
            builder.setResizeOptions(new ResizeOptions(width, height));
        }
        ImageRequest request = builder.build();
        DataSource<CloseableReference<CloseableImage>> dataSource =
                Fresco.getImagePipeline().fetchDecodedImage(request, context);
        // The immediate UI-thread executor runs these callbacks on the main thread.
        dataSource.subscribe(new BaseBitmapDataSubscriber() {
            @Override
            protected void onNewResultImpl(Bitmap bitmap) {
                // Fresco recycles its bitmap after this call, so the listener gets a copy.
                listener.onLoadComplete(bitmap == null ? null : bitmap.copy(Bitmap.Config.ARGB_8888, false));
            }

            @Override
            protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                // Passes on the exception Fresco recorded for the failed fetch.
                listener.onLoadFailed(dataSource.getFailureCause());
            }
        }, UiThreadImmediateExecutorService.getInstance());
    }
}
