package com.facebook.ads.internal.view.b;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

/** Loads an image from a URL (through the image cache) into an image view. */
public class d extends AsyncTask<String, Void, Bitmap> {
    private final WeakReference<ImageView> view;

    public d(ImageView view) {
        this.view = new WeakReference<>(view);
    }

    public void a(String url) {
        ImageView imageView = view.get();
        if (imageView != null && url != null) {
            executeOnExecutor(THREAD_POOL_EXECUTOR, url);
        }
    }

    @Override
    protected Bitmap doInBackground(String... urls) {
        ImageView imageView = view.get();
        return imageView == null ? null : com.facebook.ads.internal.d.c.a(imageView.getContext()).a(urls[0]);
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        ImageView imageView = view.get();
        if (imageView != null && bitmap != null) {
            imageView.setImageBitmap(bitmap);
        }
    }
}
