/*
 * Mutable style settings: a typeface, six ARGB colour ints and two autoplay flags, seeded from
 * AdInternalSettings. Both constructors start from the same defaults. The JSON constructor then
 * overwrites the typeface and every colour, while the flags keep their seeded values. The getters
 * and setters pair by letter with an offset, for example a(int) writes field b, which b() reads.
 */
package com.facebook.ads.internal.n;

import android.graphics.Color;
import android.graphics.Typeface;

import com.facebook.ads.internal.settings.AdInternalSettings;

import app.delegate.NativeStrings;

import org.json.JSONException;
import org.json.JSONObject;

public class h {
    private int c;
    private int d;
    private int f;
    private int g;
    private int e;
    private int b;
    private Typeface a;
    private boolean h;
    private boolean i;

    public h() {
        this.a = Typeface.DEFAULT;
        // In ARGB, -1 is opaque white and -16777216 (0xFF000000) is opaque black; 0 is fully
        // transparent.
        this.b = -1;
        this.c = -16777216;
        this.d = -11643291;
        this.e = 0;
        this.f = -12420889;
        this.g = -12420889;
        // Both flags are copied once at construction, so later changes to AdInternalSettings don't
        // reach an existing instance.
        this.h = AdInternalSettings.isVideoAutoplay();
        this.i = AdInternalSettings.isVideoAutoplayOnMobile();
    }

    public h(JSONObject jSONObject) throws JSONException {
        this.a = Typeface.DEFAULT;
        this.b = -1;
        this.c = -16777216;
        this.d = -11643291;
        this.e = 0;
        this.f = -12420889;
        this.g = -12420889;
        this.h = AdInternalSettings.isVideoAutoplay();
        this.i = AdInternalSettings.isVideoAutoplayOnMobile();
        // When the boolean entry is true the colour becomes 0 (transparent) and its string entry
        // is not read. A missing key makes getString or getBoolean throw JSONException, and a
        // malformed colour string makes Color.parseColor throw IllegalArgumentException.
        int parseColor = jSONObject.getBoolean(NativeStrings.decode("")) ? 0 : Color.parseColor(jSONObject.getString(NativeStrings.decode("")));
        int parseColor2 = Color.parseColor(jSONObject.getString(NativeStrings.decode("")));
        int parseColor3 = Color.parseColor(jSONObject.getString(NativeStrings.decode("")));
        int parseColor4 = jSONObject.getBoolean(NativeStrings.decode("")) ? 0 : Color.parseColor(jSONObject.getString(NativeStrings.decode("")));
        int parseColor5 = jSONObject.getBoolean(NativeStrings.decode("")) ? 0 : Color.parseColor(jSONObject.getString(NativeStrings.decode("")));
        int parseColor6 = Color.parseColor(jSONObject.getString(NativeStrings.decode("")));
        Typeface create = Typeface.create(jSONObject.getString(NativeStrings.decode("")), Typeface.NORMAL);
        // Every value is parsed before any field is assigned. Note that parseColor5 goes to g and
        // parseColor6 to f, so f() and g() return them in that swapped order.
        this.b = parseColor;
        this.c = parseColor2;
        this.d = parseColor3;
        this.e = parseColor4;
        this.g = parseColor5;
        this.f = parseColor6;
        this.a = create;
    }

    public Typeface a() {
        return this.a;
    }

    public void a(int value) {
        this.b = value;
    }

    public void a(Typeface typeface) {
        this.a = typeface;
    }

    /**
     * a(boolean) sets i, which k() returns; b(boolean) sets h, which j() returns.
     */
    public void a(boolean value) {
        this.i = value;
    }

    public int b() {
        return this.b;
    }

    public void b(boolean value) {
        this.h = value;
    }

    public void b(int value) {
        this.c = value;
    }

    public int c() {
        return this.c;
    }

    public void c(int value) {
        this.d = value;
    }

    public int d() {
        return this.d;
    }

    public void d(int value) {
        this.e = value;
    }

    public int e() {
        return this.e;
    }

    public void e(int value) {
        this.f = value;
    }

    public int f() {
        return this.f;
    }

    public void f(int value) {
        this.g = value;
    }

    public int g() {
        return this.g;
    }

    /**
     * h() and i() return the fixed values 16 and 10 and cannot be changed by any setter.
     */
    public int h() {
        return 16;
    }

    public int i() {
        return 10;
    }

    public boolean j() {
        return this.h;
    }

    public boolean k() {
        return this.i;
    }
}
