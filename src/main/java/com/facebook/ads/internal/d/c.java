/*
 * Loads bitmaps for a whole process and keeps a disk cache in the app cache directory, with each
 * file named by url.hashCode() plus a fixed suffix. a(String) decodes the cached file when it
 * exists. On a miss it reads a local path via b, or goes through c, which reads an asset for one
 * prefix and fetches over the network otherwise. Each bitmap freshly decoded on that path is
 * written back through a(String, Bitmap) as a PNG, unless the encoding reaches 3 MiB. Distinct
 * URLs with equal hash codes share one cache file.
 */
package com.facebook.ads.internal.d;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.annotation.Nullable;
import android.util.Log;

import com.facebook.ads.internal.p.a.p;

import app.delegate.NativeStrings;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Caches images in the cache directory and fetches them from files, assets or the network.
 */

public class c {

    private static final String a = c.class.getSimpleName();

    private static c b;

    private final Context c;

    private c(Context context) {
        this.c = context;
    }

    public static c a(Context context) {
        // Double-checked creation locked on the application context. It keeps the application
        // context rather than the caller's, so no Activity is held.
        if (b == null) {
            Context appContext = context.getApplicationContext();
            synchronized (appContext) {
                if (b == null) {
                    b = new c(appContext);
                }
            }
        }

        return b;
    }

    /**
     * A null argument is ignored and close errors are dropped.
     */
    private static void a( @Nullable Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (IOException e) {
            // ignored
        }
    }

    @Nullable
    private Bitmap b(String url) {
        Bitmap bitmap = null;

        try {
            // Drops the prefix and treats the rest as a filesystem path; a missing file raises
            // FileNotFoundException, which is logged, and the method returns null.
            String path = url.substring(NativeStrings.decode("").length());
            bitmap = BitmapFactory.decodeStream(new FileInputStream(path), null, null);
            // decodeStream returns null for data it cannot decode, and a null bitmap is never
            // written to the cache.
            a(url, bitmap);
        } catch (IOException ie) {
            Log.e(a, NativeStrings.decode("") + url + NativeStrings.decode(""), ie);
        }

        return  bitmap;
    }

    @Nullable
    private Bitmap c(String url) {
        Bitmap bitmap;

        if (url.startsWith(NativeStrings.decode(""))) {
            InputStream inputStream = null;
            try {
                // Everything after the first nine characters is used as the asset path; if opening
                // it fails, the method returns null and nothing is cached.
                inputStream = c.getAssets().open(url.substring(9, url.length()));
                bitmap = BitmapFactory.decodeStream(inputStream);
            } catch (IOException ignored) {
                return null;
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

            }
        } else {
            com.facebook.ads.internal.p.a.n response = com.facebook.ads.internal.q.c.d.a(c).a(url, (p) null);
            // With no response there is no bitmap and no cache write; undecodable bytes give a
            // null bitmap, and the write is then skipped too.
            if (response == null) {
                return null;
            }
            byte[] bytes = response.d();
            bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        }

        a(url, bitmap);

        return bitmap;
    }

    @Nullable
    public Bitmap a(String url) {
        // The name must match the one built in a(String, Bitmap); hash codes can be negative,
        // giving names such as "-123" followed by the suffix.
        File file = new File(c.getCacheDir(), url.hashCode() + NativeStrings.decode(""));

        if (!file.exists()) {
            if (url.startsWith(NativeStrings.decode(""))) {
                return b(url);
            } else {
                return c(url);
            }
        } else {
            // A cached file that no longer decodes yields null and is not fetched again.
            return BitmapFactory.decodeFile(file.getAbsolutePath());
        }

    }

    public void a(String url, Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        File file = new File(c.getCacheDir(), url.hashCode() + NativeStrings.decode(""));
        FileOutputStream fileOutputStream;
        ByteArrayOutputStream bitmapOutputStream;

        bitmapOutputStream = null;
        fileOutputStream = null;

        try {
            bitmapOutputStream = new ByteArrayOutputStream();
            // PNG is lossless, so the quality value is ignored; encoding into memory first lets
            // the size be checked before any file is created.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, bitmapOutputStream);
            // 3145728 bytes is 3 MiB; at or above it nothing is written, but the caller still
            // returns the bitmap it decoded.
            if(bitmapOutputStream.size() >= 3145728) {
                Log.d(a, NativeStrings.decode(""));
                return;
            }

            fileOutputStream = new FileOutputStream(file);
            bitmapOutputStream.writeTo(fileOutputStream);
            fileOutputStream.flush();
        } catch (FileNotFoundException e) {
            Log.e(a, NativeStrings.decode("") + file.getAbsolutePath() + NativeStrings.decode(""), e);
        } catch (IOException e) {
            Log.e(a, NativeStrings.decode("") + url + NativeStrings.decode(""), e);
        } catch (OutOfMemoryError outOfMemoryError) {
            Log.e(a, NativeStrings.decode(""),
                    outOfMemoryError);
        } finally {
            // Both streams are closed on every path, including the early return after the size
            // check.
            a(bitmapOutputStream);
            a(fileOutputStream);
        }
    }
}
