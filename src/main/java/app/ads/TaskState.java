package app.ads;

import java.util.HashSet;
import java.util.Set;

/** RequestManager's state for one ad spec: the last ad, its expiry, who waits for an ad and who follows updates. */
class TaskState {
    final AdListener3 owner;
    final Object lock = new Object();
    AdInfo lastError;
    long startTime;
    boolean finished;
    final Set pending = new HashSet();
    final Set listeners = new HashSet();

    TaskState(AdListener3 owner) {
        this.owner = owner;
    }
}
