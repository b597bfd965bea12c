package com.facebook.ads.internal.q.c;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/** Opens a clicked URL in the app that handles it (browser or app store). */
public class g {
    public static void a(g handler, Context context, Uri uri, String placementId) throws Exception {
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
