/*
 * Process-wide map from event id to a pending entry holding an ad id and a start time. store
 * replaces any entry for the same id, and take removes and returns the entry once, returning null
 * afterwards or for an unknown id.
 */
package app.ads;

import java.util.HashMap;
import java.util.Map;

public class TaskCache {

   private static final TaskCache instance = new TaskCache();
   
   private final Object lock = new Object();

   private final Map entryMap; //eventId -> PendingEntry

   private TaskCache(){
      entryMap = new HashMap(2);
   }

   static TaskCache getInstance() {
      return instance;
   }

   PendingEntry take(String eventId) {
      synchronized (lock) {
         return (PendingEntry)entryMap.remove(eventId);
      }
   }

   void store(String eventId, long tStartMs, String adId)
   {
      PendingEntry entry = new PendingEntry(
            this, adId, tStartMs);
      synchronized (lock) {
         entryMap.put(eventId, entry);
      }
   }
}
