/*
 * Passes a stored URI, with state inherited from a, to a static method on the g class in q.c when
 * b() runs, logging the URI at warning level first. Any exception from either step is caught and
 * logged at debug level, so b() never throws.
 */
package com.facebook.ads.internal.a;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import app.delegate.NativeStrings;

public class i extends a {

  private static final String d = i.class.getSimpleName();
  /**
   * Set once by the constructor and read on every b() call.
   */
  private final Uri e;

  public i(
      Context context,
      com.facebook.ads.internal.m.c eventSink,
      String adPlacementId,
      Uri uri) {
    super(context, eventSink, adPlacementId);
    this.e = uri;
  }

  @Override
  public com.facebook.ads.internal.logging.EventBuilder.a_2 a() {
    return com.facebook.ads.internal.logging.EventBuilder.a_2.b;
  }

  @Override
  public void b() {
      // The catch is broad, so a failure in the call below ends as a debug log rather than
      // reaching the caller.
      try {
          Log.w(NativeStrings.decode(""), this.e.toString());
          com.facebook.ads.internal.q.c.g.a(
                  new com.facebook.ads.internal.q.c.g(),
                  a_3,
                  this.e,
                  c);
      } catch (Exception e) {
          Log.d(d, NativeStrings.decode("") + this.e.toString(), e);
      }
  }
}
