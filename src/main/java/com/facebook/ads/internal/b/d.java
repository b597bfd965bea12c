/*
 * Watches one timer's settings through two c measurements: b runs for the whole life of the
 * object, while a can be replaced with a fresh one when visibility drops. Each call to
 * a(double,double) updates both and may report once to the settings through b.a, after which the
 * flag d makes later calls return at once. g() and the Bundle constructor save and restore both
 * measurements and all three flags.
 */
package com.facebook.ads.internal.b;

import android.os.Bundle;

import app.delegate.NativeStrings;

import com.facebook.ads.internal.util.o;

public class d implements o<Bundle> {

  private final b c;

  /**
   * d latches after the first report; f is set on both report paths, but e only on the path
   * through a(), so the callback can tell them apart.
   */
  private boolean d = false, e = false, f = false;

  private final c b;
  /**
   * Unlike b, this one is replaced during a(double,double), so it only covers time since the last
   * reset.
   */
  private c a;

  public d(final b settings) {
    this.c = settings;
    this.b = new c(settings.b_3);
    this.a = new c(settings.b_3);
  }

  public d(
          final b settings,
          final Bundle bundle) {
    this.c = settings;
    this.b = (c) bundle.getSerializable(NativeStrings.decode(""));
    this.a = (c) bundle.getSerializable(NativeStrings.decode(""));
    this.d = bundle.getBoolean(NativeStrings.decode(""));
    this.e = bundle.getBoolean(NativeStrings.decode(""));
    this.f = bundle.getBoolean(NativeStrings.decode(""));
  }

  private void a() {
    this.e = true;
    b();
  }

  private void b() {
    this.f = true;
    c();
  }

  private void c() {
    this.d = true;
    // The e path reports the resettable measurement a; the other path reports the cumulative b.
    final c state = this.e ? this.a : this.b;
    this.c.a(this.f, this.e, state);
  }

  public void a(double ms, final double percentage) {
    if (this.d) {
      return;
    }

    this.b.a(ms, percentage);
    this.a.a(ms, percentage);

    // Read before the possible reset below, so a reset during this call does not change the value
    // tested against c.d.
    final double nonViewed = a.b().f();

    // Start the second measurement over when the visibility drops below the limit
    if (c.e && percentage < c.b_3) {
      a = new c(c.b_3);
    }

    // A negative c.c turns off this path. For example, with c.c at 1000, once b.b().e() passes
    // 1000 while nonViewed is exactly 0, b() reports; otherwise nonViewed reaching c.d reports
    // through a().
    if (c.c >= 0 && b.b().e() > c.c && nonViewed == 0) {
      b();
    } else if (nonViewed >= c.d) {
      a();
    }
  }

  @Override
  public Bundle g() {
    final Bundle bundle = new Bundle();
    bundle.putSerializable(NativeStrings.decode(""), this.a);
    bundle.putSerializable(NativeStrings.decode(""), this.b);
    bundle.putBoolean(NativeStrings.decode(""), this.d);
    bundle.putBoolean(NativeStrings.decode(""), this.e);
    bundle.putBoolean(NativeStrings.decode(""), this.f);
    return bundle;
  }
}
