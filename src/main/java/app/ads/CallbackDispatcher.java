/*
 * Routes ad results to listeners held either strongly or weakly. dispatch posts to a weakly held
 * AdListener2 on the main thread and calls the strongly held one directly on the caller's thread.
 */
package app.ads;

import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;

public class CallbackDispatcher {
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private EventCallback secondaryListener;
    private AdListener2 mainListener;
    /**
     * The weak references start out empty, so get() returns null and the field itself is never
     * null.
     */
    private WeakReference mainListenerRef = new WeakReference(null);
    private WeakReference secondaryListenerRef = new WeakReference(null);
    private WeakReference fallbackRef = new WeakReference(null);

    void setMainListener(AdListener2 adListener2) {
        this.mainListener = adListener2;
    }

    void setSecondaryListener(EventCallback eventCallback) {
        this.secondaryListener = eventCallback;
    }

    public void setMainListenerRef(AdListener2 adListener2) {
        this.mainListenerRef = new WeakReference(adListener2);
    }

    void dispatch(AdInfo adInfo) {
        AdListener2 adListener2 = (AdListener2) this.mainListenerRef.get();
        if (adListener2 != null) {
            // The listener is resolved before posting, so one that has already been collected is
            // skipped.
            mainHandler.post(new DispatchRunnable(this, adListener2, adInfo));
        }
        if (this.mainListener != null) {
            // This call runs synchronously, so it can happen before the posted callback runs.
            this.mainListener.onAdFailed(adInfo);
        }
    }

    public void setSecondaryListenerRef(EventCallback eventCallback) {
        this.secondaryListenerRef = new WeakReference(eventCallback);
    }
}
