package com.facebook.ads.internal.m;

/** Priority of a logged event: a is uploaded soon and carries the device signals, b waits for the next batch. */
public enum e {
    a(0),
    b(1);

    public final int c;

    e(int value) {
        this.c = value;
    }
}
