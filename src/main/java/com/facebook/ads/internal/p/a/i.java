package com.facebook.ads.internal.p.a;

/** A GET request; the parameters go into the URL. */
public class i extends l {
    public i(String url, p params) {
        super(url, params);
        this.b = j.a;
    }
}
