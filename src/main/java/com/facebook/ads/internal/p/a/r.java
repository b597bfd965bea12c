package com.facebook.ads.internal.p.a;

import java.net.HttpURLConnection;

/** Logger of the HTTP client. */
public interface r {
    boolean a();

    void a(String message);

    void a(n response);

    void a(HttpURLConnection connection, Object body);
}
