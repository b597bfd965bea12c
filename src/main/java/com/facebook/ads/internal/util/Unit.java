package com.facebook.ads.internal.util;

/** Screen density that converts pixels to dp; set by util.m.a(). */
public class Unit {
    public static float density = 1.0f;
}
