package com.facebook.ads.internal.adapters;

/** Callback of the impression adapter aa. */
public abstract class c {
    /** The impression was logged. */
    public void a() {
    }

    /** The impression could not be logged. */
    public void b() {
    }

    /** Whether the impression is logged without waiting for the view to be seen. */
    public abstract boolean c();
}
