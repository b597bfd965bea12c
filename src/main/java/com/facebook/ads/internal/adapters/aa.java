/*
 * Tracks impression logging and view state for one native ad. a() logs the impression through the
 * callback at most once. Without a registered view, it logs only if the callback's c() allows it;
 * otherwise it calls callback.b() and leaves the impression unlogged for a later call. The other
 * methods record the registered view, clickable views, media listener and touch and visibility
 * flags.
 */
package com.facebook.ads.internal.adapters;

import android.content.Context;
import android.view.View;

import com.facebook.ads.internal.visibility.ViewabilityChecker;

import java.util.List;

/** Logs a native ad's impression once and tells its callback; holds the view's touch and viewability state. */
public class aa {
    private final Context context;
    private final c callback;
    private final ViewabilityChecker tracker;
    private final ab nativeAdAdapter;
    private View view;
    private List<View> clickableViews;
    private com.facebook.ads.internal.n.i mediaListener;
    private boolean touched;
    private boolean visibilityTracked;
    private boolean touchAllowed;
    private boolean logged;

    public aa(Context context, c callback, ViewabilityChecker tracker, ab nativeAdAdapter) {
        this.context = context;
        this.callback = callback;
        this.tracker = tracker;
        this.nativeAdAdapter = nativeAdAdapter;
    }

    /** Logs the impression: at once when the callback says so, else only for a registered view. */
    public void a() {
        // Once logged, further calls do nothing.
        if (logged) {
            return;
        }
        // With no view and no permission from c(), b() is called and logged stays false, so a
        // later call after a view is registered can still log.
        if (view == null && !callback.c()) {
            callback.b();
            return;
        }
        // The flag is set before callback.a(), so a re-entrant call from the callback does not log
        // twice.
        logged = true;
        callback.a();
    }

    public void a(View view) {
        this.view = view;
    }

    public void a(com.facebook.ads.internal.n.i mediaListener) {
        this.mediaListener = mediaListener;
    }

    public void a(boolean touched) {
        this.touched = touched;
    }

    public void b(boolean visibilityTracked) {
        this.visibilityTracked = visibilityTracked;
    }

    public void c(boolean touchAllowed) {
        this.touchAllowed = touchAllowed;
    }

    public void a(List<View> clickableViews) {
        this.clickableViews = clickableViews;
    }
}
