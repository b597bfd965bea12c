/*
 * Read-only view of a loaded ad: its size value and a duration as a long.
 */
package app.ads;

public interface AdInfo {

    AdSize getAd();

    long getDuration();
}
