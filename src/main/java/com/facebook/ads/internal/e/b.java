/*
 * Immutable column descriptor with position a, name b and type c; a() joins name and type with a
 * decoded separator.
 */
package com.facebook.ads.internal.e;

import app.delegate.NativeStrings;

public class b {
    public final String b;
    public final int a;
    public final String c;

    public b(int position, String name, String type) {
        this.a = position;
        this.b = name;
        this.c = type;
    }

    public String a() {
        return b + NativeStrings.decode("") + c;
    }
}
