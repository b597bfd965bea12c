package com.facebook.ads.internal.util;

import android.view.View;

/** Gives a view an id of its own. */
public class ViewIds {
    public static void assignId(View view) {
        view.setId(View.generateViewId());
    }
}
