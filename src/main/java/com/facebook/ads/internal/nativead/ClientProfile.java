package com.facebook.ads.internal.nativead;

/** Template of a native ad layout, by height: a and b an action row only, c media and row, d header, media and row. */
public enum ClientProfile {
    a(50),
    b(100),
    c(300),
    d(400);

    private final int height;

    ClientProfile(int height) {
        this.height = height;
    }

    /** Height of the layout in dp. */
    public int b() {
        return height;
    }
}
