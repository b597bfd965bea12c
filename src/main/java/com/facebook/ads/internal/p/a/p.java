/*
 * Ordered request parameters, encoded as a form-encoded string by a() and as its UTF-8 bytes by
 * b().
 */
package com.facebook.ads.internal.p.a;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/** Request parameters, written as a form-encoded query or body. */
public class p {
    /**
     * LinkedHashMap keeps insertion order in the output. Putting a key again replaces its value
     * but keeps its first position.
     */
    private final Map<String, String> a = new LinkedHashMap<>();

    public p a(String key, String value) {
        a.put(key, value);
        return this;
    }

    public p a(Map<String, String> params) {
        if (params != null) {
            a.putAll(params);
        }
        return this;
    }

    public String a() {
        StringBuilder query = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : a.entrySet()) {
                if (query.length() > 0) {
                    query.append('&');
                }
                query.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=');
                // A null value writes the key and "=" with nothing after it. For example, {a→"x
                // y", b→null} encodes as "a=x+y&b=".
                if (entry.getValue() != null) {
                    query.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
                }
            }
        } catch (UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so this branch is not expected to run.
            throw new IllegalStateException(e);
        }
        return query.toString();
    }

    public byte[] b() {
        return a().getBytes(StandardCharsets.UTF_8);
    }
}
