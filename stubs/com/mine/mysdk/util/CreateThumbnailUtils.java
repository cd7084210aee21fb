// Stand-in for the maker's SDK (com.mine.mysdk), written from its callers in this app.
package com.mine.mysdk.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.ImageView;

/** Builds a local video's thumbnail on a worker thread and shows it in an ImageView. */
public class CreateThumbnailUtils {
    private final String path;
    private final ImageView imageView;

    private CreateThumbnailUtils(String path, ImageView imageView) {
        this.path = path;
        this.imageView = imageView;
    }

    private void run() {
        imageView.setTag(path);
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Video.Thumbnails.MINI_KIND);
                if (bitmap == null) return;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // Skip when the view was given another path meanwhile (recycled row).
                        if (path.equals(imageView.getTag())) imageView.setImageBitmap(bitmap);
                    }
                });
            }
        }).start();
    }

    public static class Builder {
        private String path;
        private ImageView imageView;

        public Builder with(Context context) {
            return this;
        }

        public Builder load(String path) {
            this.path = path;
            return this;
        }

        public Builder into(ImageView imageView) {
            this.imageView = imageView;
            return this;
        }

        public void execute() {
            if (path != null && imageView != null) new CreateThumbnailUtils(path, imageView).run();
        }
    }
}
