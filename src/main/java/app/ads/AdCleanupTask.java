package app.ads;

import app.delegate.NativeStrings;

/** Counts an ad shown, and the time a dialog ad was up and out of focus (the engine's counters). */
class AdCleanupTask implements Runnable {
    private final CounterStore counters;
    String source;
    long duration;

    AdCleanupTask(Tracker tracker) {
        this.counters = tracker.getCounters();
    }

    @Override
    public void run() {
        counters.increment(NativeStrings.decode(""));
    }

    void setSource(String source) {
        this.source = source;
    }

    void setDuration(long duration) {
        this.duration = duration;
    }

    void recordDismiss(long millis) {
        counters.incrementBy(NativeStrings.decode(""), millis);
    }

    void recordFocus(long millis) {
        counters.incrementBy(NativeStrings.decode(""), millis);
    }
}
