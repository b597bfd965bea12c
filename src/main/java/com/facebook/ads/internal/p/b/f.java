/*
 * Download cache under the app's cache directory. a(url) fetches a link with the SDK client and
 * stores the body once. b(url) returns a file URI of the stored copy, or the URL itself when
 * nothing is stored.
 */
package com.facebook.ads.internal.p.b;

import android.content.Context;
import android.net.Uri;

import com.facebook.ads.internal.p.a.n;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Disk cache of prefetched links: a(url) downloads a link once, b(url) gives its local copy. */
public class f {
    private final Context a;
    private final File b;

    public f(Context context) {
        this.a = context.getApplicationContext();
        this.b = new File(context.getCacheDir(), f.class.getName());
        this.b.mkdirs();
    }

    /**
     * The file name is the URL's hashCode in hex, so two URLs with the same hash share one file,
     * and the second is treated as already cached.
     */
    private File c(String url) {
        return new File(b, Integer.toHexString(url.hashCode()));
    }

    public void a(String url) {
        File file = c(url);
        if (file.exists()) {
            return;
        }
        n response = com.facebook.ads.internal.q.c.d.a(a).a(url, (com.facebook.ads.internal.p.a.p) null);
        // Only a 200 response with a body is stored. Any other result leaves no file, so a later
        // call tries again.
        if (response == null || response.a() != 200 || response.d() == null) {
            return;
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(response.d());
        } catch (IOException e) {
            // A failed write deletes the partial file, so exists() does not later report it as
            // cached.
            file.delete();
        }
    }

    public String b(String url) {
        File file = c(url);
        return file.exists() ? Uri.fromFile(file).toString() : url;
    }
}
