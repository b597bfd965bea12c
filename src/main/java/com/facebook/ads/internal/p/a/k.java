/*
 * Request that always uses method j.b; the first constructor sends params as the body, the second
 * appends them to the URL and takes an explicit body.
 */
package com.facebook.ads.internal.p.a;

import app.delegate.gggnr;

public class k extends l {
    public k(String url, p params) {
        super(url, null);
        this.b = j.b;
        this.a = url;
        this.c = gggnr.ACFKO("");

        if (params != null) {
            d = params.b();
        }
    }

    public k(String url, p params, String contentType, byte[] body) {
        super(url, params);
        this.b = j.b;
        this.c = contentType;
        this.d = body;
    }
}
