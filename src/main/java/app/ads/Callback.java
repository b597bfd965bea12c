/*
 * Receives result and retry notifications for a PromoStatus, with variants that also carry an int.
 */
package app.ads;

public interface Callback {
  public void onResult(final PromoStatus zone);

  public void onResultAt(final PromoStatus zone, final int pzn);

  public void onRetry(final PromoStatus zone);

  public void onRetryAt(final PromoStatus zone, final int pzn);
}
