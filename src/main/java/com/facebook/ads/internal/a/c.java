package com.facebook.ads.internal.a;

/** When an action calls: never, if one of its apps is installed, or if none is. */
public enum c {
    a, b, c
}
