/*
 * Snapshot of an HTTP response: the URL, status code and headers read from the connection once at
 * construction, plus the body bytes handed in.
 */
package com.facebook.ads.internal.p.a;

import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

/** Response of an HTTP request: status, URL, headers and body. */
public class n {
    /**
     * Stays -1 when there is no connection or reading the status throws.
     */
    private int a = -1;
    private String b;
    private Map<String, List<String>> c;
    private final byte[] d;

    public n(HttpURLConnection connection, byte[] body) {
        this.d = body;
        if (connection != null) {
            b = connection.getURL().toString();
            try {
                // If getResponseCode throws, the headers are not read and c() returns null. The
                // URL, read before the try, is kept.
                a = connection.getResponseCode();
                c = connection.getHeaderFields();
            } catch (Exception ignored) {
            }
        }
    }

    public int a() {
        return a;
    }

    public String b() {
        return b;
    }

    public Map<String, List<String>> c() {
        return c;
    }

    public byte[] d() {
        return d;
    }

    public String e() {
        return d == null ? null : new String(d, StandardCharsets.UTF_8);
    }
}
