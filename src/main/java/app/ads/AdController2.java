/*
 * Wraps one ad adapter for a placement and gates loads on an active flag plus the adapter's
 * readiness. Load, show and metadata-update work is handed to task objects and run through
 * runSafely, which logs the action and, if the task throws, deactivates the controller through
 * shutdown. Once inactive, load only logs, and loadWithCallback reports a failure code to its
 * listener instead of starting work. Metadata from a JsonConfig or a map is kept in a ConfigCache
 * built for this placement.
 */
package app.ads;

import android.app.Activity;

import app.delegate.NativeStrings;

import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

class AdController2 {
    private final String placementId;
    final Logger logger;
    final AdLoader2 adapter;
    final AdSource env;
    ConfigCache metadataStore;
    /**
     * Starts true; only shutdown clears it and nothing in this class sets it back, so deactivation
     * lasts for the controller's lifetime.
     */
    private final AtomicBoolean active;

    AdController2(String placementId, AdLoader2 adapter, AdSource env) {
        if (placementId == null) {
            throw new IllegalArgumentException(NativeStrings.decode(""));
        }
        if (adapter == null) {
            throw new IllegalArgumentException(NativeStrings.decode(""));
        }
        if (env == null) {
            throw new IllegalArgumentException(NativeStrings.decode(""));
        }
        this.placementId = placementId;
        this.adapter = adapter;
        this.env = env;
        this.logger = env.getLogger();
        // The cast means env must also implement RatingManager, otherwise construction fails with
        // a ClassCastException.
        this.metadataStore = new ConfigCache(placementId, (RatingManager) env);
        this.active = new AtomicBoolean(true);
    }

    /**
     * Saves extras directly rather than through runSafely, so a failure here propagates to the
     * caller; a config with no extras leaves the cache untouched.
     */
    final void applyMetadata(JsonConfig config) {
        Map extras = config.getExtras();
        if (extras != null) {
            this.metadataStore.saveCache(extras);
        }
    }

    // Delivers the status to the pending listener at most once.
    void fireCallbackOnce(int status, PendingState pending) {
        // compareAndSet lets only the first caller through; the flag is set even when no handler
        // is attached, so a later status is dropped rather than delivered.
        if (pending.cancelled.compareAndSet(false, true) && pending.resultHandler != null) {
            pending.resultHandler.onProgress(status);
        }
    }

    /**
     * Any Throwable from the task is logged and turns the controller off, so one failing load,
     * show or update blocks later loads; a null task throws instead.
     */
    private void runSafely(String action, Runnable task) {
        if (task == null) {
            throw new IllegalArgumentException(NativeStrings.decode(""));
        }
        try {
            this.logger.info(NativeStrings.decode(""), NativeStrings.decode("") + action + NativeStrings.decode(""));
            task.run();
        } catch (Throwable e) {
            this.logger.warn(NativeStrings.decode(""), NativeStrings.decode("") + action + NativeStrings.decode("") + this + NativeStrings.decode(""), e);
            shutdown(NativeStrings.decode("") + action);
        }
    }

    boolean isReady() {
        // Both conditions are required: an inactive controller reports not ready even if its
        // adapter is ready.
        return isActive() && this.adapter.isReady();
    }

    boolean isActive() {
        return this.active.get();
    }

    AdLoader2 getAdapter() {
        return this.adapter;
    }

    CallTag getStore() {
        return this.metadataStore;
    }

    String getAdapterClassName() {
        return this.adapter.getClass().getName();
    }

    @Override
    public String toString() {
        return NativeStrings.decode("") + getAdapterClassName() + NativeStrings.decode("");
    }

    public String getPlacementId() {
        return this.placementId;
    }

    void load(JsonConfig config) {
        if (config == null) {
            throw new IllegalArgumentException(NativeStrings.decode(""));
        }
        // Neither skipped case throws; they only log and return, so the caller gets no signal that
        // nothing was loaded.
        if (!this.active.get()) {
            this.logger.error(NativeStrings.decode(""), NativeStrings.decode("") + getAdapterClassName() + NativeStrings.decode(""));
        } else if (!this.adapter.isReady()) {
            this.logger.verbose(NativeStrings.decode(""), NativeStrings.decode("") + getAdapterClassName() + NativeStrings.decode(""));
        } else {
            runSafely(NativeStrings.decode(""), new LoadTask(this, config));
        }
    }

    void loadWithCallback(JsonConfig config, PlaybackListener listener) {
        if (config == null) {
            throw new IllegalArgumentException(NativeStrings.decode(""));
        }
        PendingState pending;
        // Unlike load, each skipped path notifies the listener: active with an unready adapter
        // gives -5104, inactive gives -5103; a null listener simply gets nothing.
        if (this.active.get()) {
            if (this.adapter.isReady()) {
                // A fresh PendingState per request carries its own once-only delivery flag.
                pending = new PendingState(config, listener);
                runSafely(NativeStrings.decode(""), new RetryRequest(this, config, pending));
            } else {
                this.logger.verbose(NativeStrings.decode(""), NativeStrings.decode("") + getAdapterClassName() + NativeStrings.decode(""));
                if (listener != null) {
                    listener.onProgress(-5104);
                }
            }
            return;
        }
        this.logger.verbose(NativeStrings.decode(""), NativeStrings.decode("") + getAdapterClassName() + NativeStrings.decode(""));
        if (listener != null) {
            listener.onProgress(-5103);
        }
    }

    /**
     * Does not check the active flag or adapter readiness; it only validates arguments, and a
     * config that is not enabled is rejected before the activity or dispatcher are checked.
     */
    void show(JsonConfig config, String action, Activity activity, CallbackDispatcher dispatcher) {
        if (config == null) {
            throw new IllegalArgumentException(NativeStrings.decode(""));
        } else if (config.isEnabled()) {
            if (activity == null) {
                throw new IllegalArgumentException(NativeStrings.decode(""));
            } else if (dispatcher == null) {
                throw new IllegalArgumentException(NativeStrings.decode(""));
            } else {
                runSafely(NativeStrings.decode(""), new RequestRunnable(this, dispatcher, config, action, activity));
            }
        } else {
            throw new IllegalArgumentException(NativeStrings.decode(""));
        }
    }

    void shutdown(String reason) {
        this.logger.warn(NativeStrings.decode(""), NativeStrings.decode("") + getAdapterClassName() + NativeStrings.decode("") + reason);
        // Logs before clearing the flag; repeated calls keep the controller inactive.
        this.active.set(false);
    }

    /**
     * Unlike applyMetadata, this goes through runSafely, so a failing save shuts the controller
     * down instead of throwing.
     */
    void updateMetadata(Map extras) {
        runSafely(NativeStrings.decode(""), new CacheSaveTask(this, extras));
    }
}
