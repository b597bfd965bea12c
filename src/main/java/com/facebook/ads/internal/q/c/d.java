package com.facebook.ads.internal.q.c;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.facebook.ads.internal.settings.AdInternalSettings;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/** Makes the HTTP clients of the SDK and tells the connection type. */
public class d {

    /** Connection type: unknown, none, mobile, wifi. */
    public enum a { a, b, c, d }

    /** Client whose requests without a host of their own go to the server address setting. */
    private static class Client extends com.facebook.ads.internal.p.a.a {
        @Override
        protected HttpURLConnection a(String url) throws IOException {
            return super.a(resolve(url));
        }
    }

    static String resolve(String url) throws IOException {
        String server = AdInternalSettings.getUrlPrefix();
        if (TextUtils.isEmpty(server) || (url != null && url.contains("://"))) {
            return url;
        }
        return new URL(new URL(server), url == null ? "" : url).toString();
    }

    public static com.facebook.ads.internal.p.a.a a(Context context) {
        return new Client();
    }

    public static com.facebook.ads.internal.p.a.a b(Context context) {
        return b(context, false);
    }

    /** The flag marks requests for native ads; they use the same client. */
    public static com.facebook.ads.internal.p.a.a b(Context context, boolean nativeAd) {
        return a(context);
    }

    public static a c(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return a.a;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return a.b;
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? a.d : a.c;
    }
}
