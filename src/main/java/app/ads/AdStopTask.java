/*
 * Runnable that hides the host's webHost view by setting it to GONE; the null check happens when
 * run is called, not when the task is built.
 */
package app.ads;

import android.view.View;

class AdStopTask implements Runnable {
   final AdController host;
   AdStopTask(AdController host) {
      this.host = host;
   }

   @Override
   public void run() {
      if (host.webHost != null) {
         host.webHost.setVisibility(View.GONE);
      }
   }
}
