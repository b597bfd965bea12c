/*
 * Wraps each timer in its own d, owns one c, and on every measurement stores the raw value, asks
 * ViewabilityChecker for the view's current visible ratio, and feeds that ratio to c and to every
 * d. g() packs c and each d's bundle into one Bundle, and the three-argument constructor rebuilds
 * the object from such a Bundle.
 */
package com.facebook.ads.internal.b;

import android.os.Bundle;
import android.view.View;

import app.delegate.NativeStrings;

import com.facebook.ads.internal.util.o;

import java.util.ArrayList;
import java.util.List;

/**
 * Tracks the visibility of a view and passes each measurement on to its visibility checks.
 */
public final class a implements o<Bundle> {

  /**
   * Holds one d per timer, in the order the timers were given; saving and restoring pair each
   * timer with its bundle by this position.
   */
  private final List<d> b;
  private final View a_3;

  private c c;

  public a(
          final View view,
          final List<b> timers) {
    this.a_3 = view;
    this.b = new ArrayList<>(timers.size());
    for (b timer : timers) {
      this.b.add(new d(timer));
    }
    this.c = new c();
  }

  public a(
          final View view,
          final List<b> timers,
          final Bundle savedState) {
    this.a_3 = view;
    this.b = new ArrayList<>(timers.size());
    final ArrayList<Bundle> timerStates = savedState.getParcelableArrayList(NativeStrings.decode(""));
    for(int i = 0; i < timers.size(); i++) {
      // Saved states are matched to timers by index, so the timers must come in the same order as
      // when g() ran; if the saved list is shorter, get(i) throws IndexOutOfBoundsException.
      this.b.add(new d(timers.get(i), timerStates.get(i)));
    }
    this.c = (c) savedState.getSerializable(NativeStrings.decode(""));
  }

  public void a() {
    this.c.a();
  }

  /**
   * Records a measurement. The given value is only stored when it is not negative, while the
   * checks always receive the view's current visibility.
   */
  public void a(final double currentTimeMillis, final double percentage) {
    if (percentage >= 0) {
      this.c.b(currentTimeMillis, percentage);
    }
    // For example, a(t, -1) stores nothing through c.b, but c.a and every check still receive the
    // ratio measured here, with 0 as the second argument.
    final double finalPercentage = com.facebook.ads.internal.visibility.ViewabilityChecker.checkViewability(a_3, 0).getVisibleRatio();
    this.c.a(currentTimeMillis, finalPercentage);
    for (final d check : this.b) {
      check.a(currentTimeMillis, finalPercentage);
    }
  }

  public c b() {
    return this.c;
  }

  @Override
  public Bundle g() {
    final Bundle bundle = new Bundle();

    bundle.putSerializable(NativeStrings.decode(""), this.c);
    // One bundle per check, in list order, so the restoring constructor can read them back by
    // index.
    final ArrayList<Bundle> timerState = new ArrayList<>(this.b.size());

    for (final d check : this.b) {
      timerState.add(check.g());
    }
    bundle.putParcelableArrayList(NativeStrings.decode(""), timerState);

    return bundle;
  }
}
