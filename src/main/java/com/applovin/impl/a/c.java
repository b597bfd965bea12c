package com.applovin.impl.a;

import com.applovin.impl.sdk.AppLovinSdkImpl;

import app.delegate.gggnr;

import java.util.Set;

import org.json.JSONObject;

public class c {
    JSONObject b;
    String e;
    long d;
    f i;
    k g;
    o h;
    AppLovinSdkImpl c;
    JSONObject a;
    String f;
    Set<l> j;
    Set<l> k;

    c() {
    }

    public a a() {
        return new a(this);
    }

    public c a(long timeoutMillis) {
        this.d = timeoutMillis;
        return this;
    }

    public c a(f vastMedia) {
        this.i = vastMedia;
        return this;
    }

    public c a(k source) {
        this.g = source;
        return this;
    }

    public c a(o mediaInfo) {
        this.h = mediaInfo;
        return this;
    }

    public c a(AppLovinSdkImpl sdk) {
        if (sdk == null) {
            throw new IllegalArgumentException(gggnr.ACFKO(""));
        }
        this.c = sdk;
        return this;
    }

    public c a(String adId) {
        this.e = adId;
        return this;
    }

    public c a(Set<l> startTrackers) {
        this.j = startTrackers;
        return this;
    }

    public c a(JSONObject responseJson) {
        if (responseJson == null) {
            throw new IllegalArgumentException(gggnr.ACFKO(""));
        }
        this.a = responseJson;
        return this;
    }

    public c b(String resourceUrl) {
        this.f = resourceUrl;
        return this;
    }

    public c b(Set<l> endTrackers) {
        this.k = endTrackers;
        return this;
    }

    public c b(JSONObject adJson) {
        if (adJson == null) {
            throw new IllegalArgumentException(gggnr.ACFKO(""));
        }
        this.b = adJson;
        return this;
    }
}
