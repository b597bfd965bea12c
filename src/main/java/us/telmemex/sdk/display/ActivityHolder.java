/*
 * Holds the current Activity through a weak reference, so holding it does not keep the Activity
 * alive; getActivity returns null before any set or once the Activity is collected.
 */
package us.telmemex.sdk.display;

import android.app.Activity;

import java.lang.ref.WeakReference;

public final class ActivityHolder {

    private WeakReference<Activity> activityRef;

    public final void setActivity(Activity activity) {
        activityRef = new WeakReference<>(activity);
    }

    public final Activity getActivity() {
        return activityRef == null ? null : activityRef.get();
    }
}
