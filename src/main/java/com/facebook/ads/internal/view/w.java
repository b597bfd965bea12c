package com.facebook.ads.internal.view;

/** Told of each click on an ad's overlay, with the tool that made it. */
public interface w {
    void a(int clickType);
}
