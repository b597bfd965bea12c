/*
 * Holds the shared state for one owner's cache entry, starting with no error, zero start time and
 * not finished.
 */
package app.ads;

import java.util.Collection;
import java.util.HashSet;

class CacheEntry {
   /**
    * HashSet storage means a listener or pending item added twice is kept once.
    */
   final Collection listeners = new HashSet();
   final AdObject owner;
   final Collection pending = new HashSet();
   boolean finished;
   AdInfo lastError;
   final Object lock;
   long startTime;

   CacheEntry(AdObject owner) {
      this.owner = owner;
      this.lock = new Object();
      this.lastError = null;
      this.startTime = 0L;
      this.finished = false;
   }
}
