package com.facebook.ads.internal.m;

/** Type of a logged event; stored by name. */
public enum f {
    a, b, c, d, e, f, g, h, i, j;

    public static f a(String name) {
        for (f type : values()) {
            if (type.toString().equalsIgnoreCase(name)) {
                return type;
            }
        }
        return a;
    }
}
