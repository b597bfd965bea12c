package com.facebook.ads.internal.p.a;

/** HTTP method of a request: a is GET, b is POST. */
public enum j {
    a(true, false, "GET"),
    b(true, true, "POST");

    private final boolean input;
    private final boolean output;
    private final String method;

    j(boolean input, boolean output, String method) {
        this.input = input;
        this.output = output;
        this.method = method;
    }

    public boolean a() {
        return input;
    }

    public boolean b() {
        return output;
    }

    public String c() {
        return method;
    }
}
