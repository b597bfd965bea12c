package com.facebook.ads.internal.n;

/** Listener of a native ad's media view; c() tells whether its video has played. */
public interface i {
    boolean c();
}
