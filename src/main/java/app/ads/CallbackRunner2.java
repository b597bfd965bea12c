/*
 * Reports the stored index to the session's callback when run, and does nothing if no callback is
 * set at that moment.
 */
package app.ads;

class CallbackRunner2 implements Runnable {
   final AdSession scheduler;
   final int index;

   CallbackRunner2(AdSession scheduler, int index) {
      this.scheduler = scheduler;
      this.index = index;
   }

   public void run() {
      if(this.scheduler.callback != null) {
         this.scheduler.callback.onProgress(this.index);
      }

   }
}
