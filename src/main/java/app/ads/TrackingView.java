/*
 * View that calls its listener's onReady when it is attached to a window. It also has a static
 * factory that checks its arguments and builds a listener through AdLoaderFactory. The factory
 * returns the new listener and does not store it in a view.
 */
package app.ads;

import android.content.Context;
import android.view.View;

import app.delegate.NativeStrings;

public class TrackingView extends View {

    private AdEventListener2 tracker;

    public TrackingView(Context context) {
        super(context);
    }

    public static AdEventListener2 create(Tracker tracker, Context context) {
        // Both arguments are required; a null for either one throws IllegalArgumentException
        // before the factory runs.
        if (tracker == null) {
            throw new IllegalArgumentException(NativeStrings.ACFKO(""));
        }
        if (context == null) {
            throw new IllegalArgumentException(NativeStrings.ACFKO(""));
        }
        return new AdLoaderFactory().create(tracker, context);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (tracker != null) {
            tracker.onReady();
        }
    }
}
