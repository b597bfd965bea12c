package com.facebook.ads.internal.util;

import android.os.Build;
import android.support.annotation.Nullable;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;

import app.delegate.NativeStrings;

import java.util.HashMap;
import java.util.Map;

/**
 * Records one touch gesture for later logging. onTouchEvent takes down, move, up and cancel
 * events. It stores positions in density-scaled units relative to the activity touch view, running
 * averages of pressure and size, and timestamps; markStart sets a separate reference time.
 * getTouchData turns the stored values into a string map keyed by decoded names, or returns null
 * before the first event. The gesture is classed by comparing the views seen at down and up.
 */
public class TouchTracker {

    private static final String logTag = TouchTracker.class.getSimpleName();

    /**
     * Set on the first event and never cleared, so the touch area is measured once per instance.
     */
    private boolean initialized;

    private int downX = -1;
    private int downY = -1;
    private int viewWidth = -1;
    private int viewHeight = -1;

    private long startTime = -1;

    /**
     * Number of samples weighed into pressure and touchSize; reset to 1 on each down.
     */
    private int moveCount = -1;

    private long downTime = -1;
    private long upTime = -1;
    private int downOffsetX = -1;
    private int downOffsetY = -1;
    private int upOffsetX = -1;
    private int upOffsetY = -1;

    private float pressure = -1;
    private float touchSize = -1;
    /**
     * Shorter side of the input device's x and y ranges, or of the activity view when those are
     * missing; scales touchSize in getTouchData.
     */
    private float touchArea = -1;

    @Nullable
    private View downView;
    @Nullable
    private View upView;

    /**
     * Checks run in order: a missing down or up view gives NOT_TOUCHED, different views give
     * VIEW_MISMATCH, and an old SDK gives LEGACY_SDK. Otherwise the down view's tag under TAG_KEY
     * decides, and only a ClientProfile tag is returned as itself.
     */
    private ClientProfile getTouchType() {
        if (downView == null || upView == null) {
            return ClientProfile.NOT_TOUCHED;
        } else if (downView != upView) {
            return ClientProfile.VIEW_MISMATCH;
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.DONUT) {// < 1.6
            return ClientProfile.LEGACY_SDK;
        } else {
            final Object tagObject = downView.getTag(ClientProfile.TAG_KEY);
            if (tagObject == null) { // no touch type tag set
                return ClientProfile.NO_TAG;
            } else if (!(tagObject instanceof ClientProfile)) {
                return ClientProfile.INVALID_TAG;
            } else {
                return (ClientProfile) tagObject;
            }
        }
    }

    /**
     * Starts the timer
     */
    public void markStart() {
        // Reference time for getElapsedTime and for the duration reported by getTouchData.
        startTime = System.currentTimeMillis();
    }

    public void onTouchEvent(MotionEvent event, View activityTouchView, View customTouchView) {
        if (!initialized) {
            initialized = true;

            final InputDevice inputDevice = event.getDevice();

            if (inputDevice != null) {
                final InputDevice.MotionRange xRange = inputDevice.getMotionRange(MotionEvent.AXIS_X);
                final InputDevice.MotionRange yRange = inputDevice.getMotionRange(MotionEvent.AXIS_Y);

                if (xRange != null && yRange != null) {
                    touchArea = Math.min(xRange.getRange(), yRange.getRange());
                }
            }

            // Also catches a device range of zero, falling back to the view's measured size.
            if (touchArea <= 0) {
                touchArea = Math.min(activityTouchView.getMeasuredWidth(),
                        activityTouchView.getMeasuredHeight());
            }
        }

        final int[] activityLocationInWindow = new int[2];
        // Window positions are read on every event, so offsets use where the views are at that
        // moment.
        activityTouchView.getLocationInWindow(activityLocationInWindow);
        final int[] customLocationInWindow = new int[2];
        customTouchView.getLocationInWindow(customLocationInWindow);

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                // Dividing by Unit.density turns pixels into density-independent units: at density
                // 2.0, a window x of 300 is stored as 150.
                downX = (int) (activityLocationInWindow[0] / Unit.density);
                downY = (int) (activityLocationInWindow[1] / Unit.density);
                viewWidth = (int) (activityTouchView.getWidth() / Unit.density);
                viewHeight = (int) (activityTouchView.getHeight() / Unit.density);

                moveCount = 1;
                downTime = System.currentTimeMillis();

                // Adding 0.5 before the cast rounds a non-negative coordinate to the nearest
                // pixel, so 10.6 becomes 11.
                final int x = (int) (event.getX() + 0.5f);
                final int y = (int) (event.getY() + 0.5f);

                // Calculate the coordinate of x and y within our custom touch view.
                downOffsetX = (int) ((x + customLocationInWindow[0] - activityLocationInWindow[0]) / Unit.density);
                // Example: event y 20, custom view at window y 100, activity view at window y 40,
                // density 2 gives (20 + 100 - 40) / 2 = 40.
                downOffsetY = (int) ((y + customLocationInWindow[1] - activityLocationInWindow[1]) / Unit.density);

                pressure = event.getPressure();
                touchSize = event.getSize();

                // Kept for getTouchType, which compares it by identity with upView.
                downView = customTouchView;
                break;
            }

            case MotionEvent.ACTION_MOVE: {
                // Running mean new = old - old/n + sample/n. With n 1, the first move replaces the
                // down value (0.4 becomes a sample of 0.6). With n 2, a sample of 0.8 gives 0.6 -
                // 0.3 + 0.4 = 0.7.
                pressure -= pressure / moveCount;
                pressure += event.getPressure() / moveCount;
                touchSize -= touchSize / moveCount;
                touchSize += event.getSize() / moveCount;
                // Raised after the update, so the next sample is weighed by 1/(n+1).
                moveCount++;
                break;
            }

            case MotionEvent.ACTION_UP:
            // A cancel is recorded like an up, so it also sets upTime and upView.
            case MotionEvent.ACTION_CANCEL: {
                upTime = System.currentTimeMillis();

                final int x = (int) (event.getX() + 0.5f);
                final int y = (int) (event.getY() + 0.5f);

                // Calculate the coordinate of x and y within our custom touch view.
                upOffsetX = (int) ((x + customLocationInWindow[0] - activityLocationInWindow[0]) / Unit.density);
                upOffsetY = (int) ((y + customLocationInWindow[1] - activityLocationInWindow[1]) / Unit.density);

                // Together with downView, this lets getTouchType get past NOT_TOUCHED.
                upView = customTouchView;
                break;
            }
        }
    }

    public boolean hasStarted() {
        // -1 marks the unset state, and only markStart changes startTime.
        return startTime != -1;
    }

    public long getElapsedTime() {
        if (hasStarted()) {
            // Uses wall-clock time, so a change to the system clock shifts the result.
            return System.currentTimeMillis() - startTime;
        } else {
            return -1;
        }
    }

    public boolean isInitialized() {
        return initialized;
    }

    public Map<String, String> getTouchData() {
        // Before the first event this returns null, not an empty map.
        if (!initialized) {
            return null;
        }

        final int major = 2;
        // Averaged size times touch area, halved: a size of 0.1 on an area of 1080 gives about 54.
        final String touchSizeString = String.valueOf(touchSize * touchArea / major);
        long eventSourceTime = -1;
        // Stays -1 unless markStart ran and the up came after it.
        if (startTime > 0 && upTime > startTime) {
            eventSourceTime = upTime - startTime;
        }
        final Map<String, String> logEvent = new HashMap<>();
        logEvent.put(NativeStrings.decode(""), String.valueOf(downX));
        logEvent.put(NativeStrings.decode(""), String.valueOf(downY));
        logEvent.put(NativeStrings.decode(""), String.valueOf(viewWidth));
        logEvent.put(NativeStrings.decode(""), String.valueOf(viewHeight));
        logEvent.put(NativeStrings.decode(""),
                String.valueOf(eventSourceTime));
        logEvent.put(NativeStrings.decode(""), String.valueOf(downTime));
        logEvent.put(NativeStrings.decode(""), String.valueOf(upTime));
        logEvent.put(NativeStrings.decode(""), String.valueOf(downOffsetX));
        logEvent.put(NativeStrings.decode(""), String.valueOf(downOffsetY));
        logEvent.put(NativeStrings.decode(""), String.valueOf(upOffsetX));
        logEvent.put(NativeStrings.decode(""), String.valueOf(upOffsetY));
        logEvent.put(NativeStrings.decode(""), String.valueOf(upOffsetX));
        logEvent.put(NativeStrings.decode(""), String.valueOf(upOffsetY));
        logEvent.put(NativeStrings.decode(""), String.valueOf(pressure));
        logEvent.put(NativeStrings.decode(""), touchSizeString);
        logEvent.put(NativeStrings.decode(""), touchSizeString);
        logEvent.put(NativeStrings.decode(""),
                String.valueOf(getTouchType().getValue()));

        return logEvent;
    }
}
