/*
 * Completion callback for one tagged request. On success, the tag is removed from the host's
 * active set, logged, and pending work is flushed; on failure, the code and tag are logged and the
 * tag is added back as pending.
 */
package app.ads;

import app.delegate.NativeStrings;

class DispatchCallback implements AdLoadListener {
   final PersistentTaskQueue host;
   final RequestKey tag;
   DispatchCallback(PersistentTaskQueue host, RequestKey tag) {
      this.host = host;
      this.tag = tag;
   }

   @Override public void onMessage(String message) {
      host.removeFromActive(tag);
      host.logger.info(NativeStrings.decode(""), NativeStrings.decode("")+tag);
      host.flushPending();
   }

   /**
    * Does not remove the tag from the active set; it is only queued again through addPending.
    */
   @Override public void onMessage(String message, int code) {
      host.logger.warn(NativeStrings.decode(""), NativeStrings.decode("")+code+NativeStrings.decode("")+tag);
      host.addPending(tag);
   }
}
