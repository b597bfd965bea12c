package app.ads;

class CallbackRunner2 implements Runnable {
   final AdSession scheduler;
   final int index;

   CallbackRunner2(AdSession scheduler, int index) {
      this.scheduler = scheduler;
      this.index = index;
   }

   public void run() {
      if(this.scheduler.listener != null) {
         this.scheduler.listener.onProgress(this.index);
      }

   }
}
