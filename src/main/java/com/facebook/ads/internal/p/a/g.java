/*
 * Debug logger that prints to standard output, enabled only when AdInternalSettings reports a
 * debug build.
 */
package com.facebook.ads.internal.p.a;

import com.facebook.ads.internal.settings.AdInternalSettings;

import app.delegate.gggnr;

import java.net.HttpURLConnection;
import java.util.List;
import java.util.Map;

public class g implements r {
    /**
     * Prints one line per header value, so a header with two values appears twice; a null map
     * prints nothing.
     */
    private void a(Map<String, List<String>> headers) {
        if (headers != null) {
            for (String header : headers.keySet()) {
                for (String v : headers.get(header)) {
                    a(header + gggnr.ACFKO("") + v);
                }
            }
        }
    }

    @Override
    public void a(n resp) {
        if (resp != null) {
            a(gggnr.ACFKO(""));
            a(gggnr.ACFKO("") + resp.b());
            a(gggnr.ACFKO("") + resp.a());
            a(resp.c());
            a(gggnr.ACFKO("") + resp.e());
        }
    }

    @Override
    public void a(String message) {
        System.out.println(message);
    }

    @Override
    public void a(HttpURLConnection conn, Object body) {
        a(gggnr.ACFKO(""));
        a(conn.getRequestMethod() + gggnr.ACFKO("") + conn.getURL().toString());
        // Only String bodies are printed; the byte[] body the client passes is skipped.
        if (body instanceof String) {
            a(gggnr.ACFKO("") + (String) body);
        }
        a(conn.getRequestProperties());
    }

    @Override
    public boolean a() {
        return AdInternalSettings.isDebugBuild();
    }
}
