/*
 * Declares the contract for an ad loader tied to one placement ID. It covers a readiness check,
 * plain and listener-based loading or preloading, two show-style calls taking values, a name and
 * an activity, and reset and release.
 */
package app.ads;

import android.app.Activity;
import android.content.Context;

public interface AdLoader2 {
    String getPlacementId();

    boolean isReady();

    void display(ValueMap values, CallTag tag, String name, Activity activity, SdkMarker marker);

    void load(CallTag tag, Context context);

    void loadInto(CallTag tag, Tracker tracker, Activity activity);

    void loadWithListener(CallTag tag, Context context, LoadListener listener);

    void preload(CallTag tag, Context context);

    void preloadWithListener(CallTag tag, Context context, LoadListener listener);

    void release();

    void reset();

    void show(ValueMap values, CallTag tag, String name, Activity activity, SdkMarker marker);
}
