/*
 * Delivers an ad failure to the controller's listener, which is read at run time rather than at
 * construction. It does nothing if the listener or the ad is null, and it logs a throwing listener
 * instead of propagating the error.
 */
package app.ads;

import app.delegate.NativeStrings;

class TaskRunnable implements Runnable {
  final AdController host;
  private final AdInfo payload;

  public TaskRunnable(final AdController appContext, final AdInfo ad) {
    this.host = appContext;
    payload = ad;
  }

  @Override
  public void run() {
    final AdListener2 listener = host.adListener;
    if (listener != null && payload != null) {
      try {
        listener.onAdFailed(payload);
      } catch (final Throwable th) {
        host.logger.error(NativeStrings.decode(""),
            NativeStrings.decode(""), th);
      }
    }
  }
}
