/*
 * Runs under the per-key state lock and starts a cached-or-fetched load for its key only when the
 * feature is enabled for the key's size, the screen is on, listeners are waiting and the state's
 * start time has passed.
 */
package app.ads;

import app.delegate.NativeStrings;

class RefreshTask extends BaseTask {
   final RequestManager owner;
   private final AdListener3 key;

   public RefreshTask(RequestManager owner, AdListener3 key) {
      super(NativeStrings.decode(""), owner.host);
      this.owner = owner;
      this.key = key;
   }

   public void run() {
      // Assumes a state is already registered for this key; a missing entry throws a
      // NullPointerException on the next line.
      TaskState state = (TaskState)this.owner.requestStates.get(this.key);
      Object lock = state.lock;
      synchronized(lock) {
         boolean enabled = this.owner.isEnabledFor(this.key.getSize());
         boolean screenOn = this.owner.isScreenOn2();
         boolean hasListeners = state.listeners.isEmpty() ^ true;
         boolean due;
         if(System.currentTimeMillis() > state.startTime) {
            due = true;
         } else {
            due = false;
         }

         // start at most one refresh while listeners wait and the start time has passed
         if(enabled && hasListeners && due && screenOn && !state.finished) {
            // Set before loading, so a later run under the same lock sees finished and skips.
            state.finished = true;
            this.owner.loadCachedOrFetch(this.key, new TaskStateListener(this.owner, state));
         }

      }
   }
}
