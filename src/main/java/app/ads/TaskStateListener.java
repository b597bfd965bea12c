/*
 * Relays playback events for a RequestManager's task to the listeners queued in a shared
 * TaskState. Each handler takes snapshots under state.lock and notifies listeners only after the
 * lock is released. Before notifying, onEvent also sets the state's startTime and lastError from
 * the owner's per-size settings and schedules a refresh.
 */
package app.ads;

import app.delegate.NativeStrings;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

class TaskStateListener implements PlaybackListener {
    final RequestManager owner;
    private final TaskState state;

    TaskStateListener(RequestManager requestManager, TaskState taskState) {
        this.owner = requestManager;
        this.state = taskState;
    }

    @Override
    public void onProgress(int i) {
        Set hashSet;
        // Copy and clear under the lock: listeners added during notification wait for the next
        // event, and callbacks run without holding the lock.
        synchronized (this.state.lock) {
            hashSet = new HashSet(this.state.pending);
            this.state.pending.clear();
            this.state.finished = false;
        }
        Iterator it = hashSet.iterator();
        while (it.hasNext()) {
            PlaybackListener playbackListener = (PlaybackListener) it.next();
            try {
                playbackListener.onProgress(i);
            } catch (Throwable th) {
                this.owner.logger.error(NativeStrings.decode(""), NativeStrings.decode(""), th);
            }
        }
    }

    @Override
    public void onEvent(AdInfo adInfo) {
        Set<PlaybackListener> hashSet;
        Set<FinishListener> hashSet2;
        synchronized (this.state.lock) {
            if (this.owner.isEnabledFor(this.state.owner.getSize())) {
                long readLongSetting = this.owner.readLongSetting(this.state.owner.getSize());
                if (readLongSetting > 0) {
                    // The setting is in seconds; a value of 30 sets startTime to now plus 30,000
                    // ms.
                    this.state.startTime = System.currentTimeMillis() + (readLongSetting * 1000);
                } else if (readLongSetting == 0) {
                    // Zero sets startTime to Long.MAX_VALUE, which the clock never reaches; a
                    // negative setting leaves startTime unchanged.
                    this.state.startTime = Long.MAX_VALUE;
                }
                this.state.lastError = adInfo;
            } else {
                // When the owner is not enabled for this size, lastError and startTime are both
                // reset.
                this.state.lastError = null;
                this.state.startTime = 0;
            }
            hashSet = new HashSet(this.state.pending);
            this.state.pending.clear();
            // Finish listeners are copied but not cleared, so they are called on every event.
            hashSet2 = new HashSet(this.state.listeners);
            this.state.finished = false;
        }
        // Called after the lock is released and before any listener runs.
        this.owner.scheduleRefresh(this.state.owner);
        for (PlaybackListener playbackListener : hashSet) {
            try {
                playbackListener.onEvent(adInfo);
            } catch (Throwable th) {
                this.owner.logger.error(NativeStrings.decode(""), NativeStrings.decode(""), th);
            }
        }
        for (FinishListener onFinish : hashSet2) {
            try {
                onFinish.onFinish(adInfo);
            } catch (Throwable th2) {
                this.owner.logger.error(NativeStrings.decode(""), NativeStrings.decode(""), th2);
            }
        }
    }
}
