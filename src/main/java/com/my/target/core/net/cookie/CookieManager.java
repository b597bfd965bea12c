/*
 * Keeps one process-wide java.net.CookieManager with its default in-memory store and a policy that
 * accepts every cookie. storeCookies records the cookies a response sets. applyCookies adds the
 * matching ones as request headers to a later connection for the same URI. Errors in either step
 * are logged and dropped, so a cookie problem does not stop the request itself.
 */
package com.my.target.core.net.cookie;

import android.content.Context;

import com.my.target.core.Logger;

import java.net.CookiePolicy;
import java.net.HttpURLConnection;
import java.util.List;
import java.util.Map;

/**
 * Keeps the cookies that the servers set while links are followed, and sends them back.
 */
public final class CookieManager {

    private static CookieManager instance;

    /**
     * Passing null as the store makes java.net.CookieManager use its own in-memory store, so
     * cookies last only as long as this instance.
     */
    private final java.net.CookieManager cookies = new java.net.CookieManager(null, CookiePolicy.ACCEPT_ALL);

    public static synchronized CookieManager getInstance(Context context) {
        if (instance == null) {
            instance = new CookieManager();
        }
        return instance;
    }

    /**
     * Must run before the connection connects, since request headers can no longer be added after
     * that; such a failure would only be logged.
     */
    public final void applyCookies(HttpURLConnection connection) {
        try {
            Map<String, List<String>> headers = cookies.get(connection.getURL().toURI(), connection.getRequestProperties());
            for (Map.Entry<String, List<String>> header : headers.entrySet()) {
                for (String value : header.getValue()) {
                    connection.addRequestProperty(header.getKey(), value);
                }
            }
        } catch (Exception e) {
            Logger.log(e.toString());
        }
    }

    /**
     * Reads the response header fields, so call it after the response has arrived.
     */
    public final void storeCookies(HttpURLConnection connection) {
        try {
            cookies.put(connection.getURL().toURI(), connection.getHeaderFields());
        } catch (Exception e) {
            Logger.log(e.toString());
        }
    }
}
