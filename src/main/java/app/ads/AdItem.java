/*
 * Marker type for items that dispatchers key, queue and deliver.
 */
package app.ads;

public interface AdItem {
}
