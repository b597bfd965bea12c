/*
 * Base request whose URL, method, content type and body the client reads through getters;
 * subclasses set the last three.
 */
package com.facebook.ads.internal.p.a;

import app.delegate.gggnr;

public abstract class l {
    protected String a = gggnr.ACFKO("");
    protected j b;
    protected String c;
    protected byte[] d;

    public l(String url, p params) {
        if (url != null) {
            this.a = url;
        }
        if (params != null) {
            String s = params.a();
            // Params text follows a separator string; a null url leaves the default prefix in
            // front of it.
            this.a = this.a + gggnr.ACFKO("") + s;
        }
    }

    public String a() {
        return a;
    }

    public j b() {
        return b;
    }

    public String c() {
        return c;
    }

    public byte[] d() {
        return d;
    }
}
