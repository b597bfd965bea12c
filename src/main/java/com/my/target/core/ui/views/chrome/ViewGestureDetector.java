package com.my.target.core.ui.views.chrome;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.my.target.core.Logger;

import delegate.StringDecoder;

/**
 * The ViewGestureDetector dispatch the tap event on the view if
 * the events touches directly the view
 * <p>
 */

public final class ViewGestureDetector extends GestureDetector {

    // ======================= Private Expected parameters ============================ //

    @NonNull
    private final View view;
    @NonNull
    private SimpleOnGestureListener listener;

    // ====================== Public interface ========================== //

    public interface TapListener {
        void onTap();
    }

    @Nullable
    private TapListener tapListener;

    public ViewGestureDetector(@NonNull Context context, @NonNull View view) {
        this(context, view, new SimpleOnGestureListener());
    }

    private ViewGestureDetector(Context context, @NonNull View view, @NonNull SimpleOnGestureListener listener) {
        super(context, listener);

        this.listener = listener;
        this.view = view;
        // Disable long press detection
        this.setIsLongpressEnabled(false);
    }

    // ================= Public method that passes the touch events to the SimpleOnGestureListener ======= //

    public final void handleTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                onTouchEvent(event);
                break;
            case MotionEvent.ACTION_MOVE:

                View view = this.view;
                if(detectHittedView(event, view)) {
                    // Forward the move only while it stays inside the view's bounds
                    onTouchEvent(event);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (tapListener != null) {
                    Logger.log(StringDecoder.decode(""));
                    tapListener.onTap();
                } else {
                    Logger.log(StringDecoder.decode(""));
                }
                break;
            default:
                break;
        }
    }

    private boolean detectHittedView(MotionEvent event, View view) {

        if(event == null || view == null) {
            return false;
        }

        float x = event.getX();
        float y = event.getY();

        if(x >= 0 && x <= view.getWidth() && y >= 0 && y <= view.getHeight()) {
            return true;
        }
        return false;
    }

    // ==================== Public interface tapListener method ==================== //

    /**
     * <p>
     * Set the tapListener to listen the tap onTouchEvent
     * <p>
     * */
    public final void setTapListener(@Nullable TapListener listener) {
        this.tapListener = listener;
    }
}
