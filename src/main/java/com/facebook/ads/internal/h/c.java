package com.facebook.ads.internal.h;

import java.util.ArrayList;
import java.util.List;

/** Config of an answered placement: its definition, the feature config it carries and its event tracking. */
public class c {
    private final d a;
    private final String b;
    private final List<a> c = new ArrayList<>();

    public c(d definition, String featureConfig) {
        this.a = definition;
        this.b = featureConfig;
    }

    public d a() {
        return a;
    }

    public String b() {
        return b;
    }

    public void a(a tracking) {
        c.add(tracking);
    }
}
