package com.facebook.ads.internal.view;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/** Transparent overlay on a registered ad view that reports each click's tool type and lets the touch through. */
public class x extends FrameLayout {
    private final w listener;

    public x(Context context, w listener) {
        super(context);
        this.listener = listener;
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            listener.a(event.getToolType(0));
        }
        return false;
    }
}
