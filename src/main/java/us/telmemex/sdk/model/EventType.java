/*
 * The kinds an AdEvent can carry: IMPRESSION or NO_FILL.
 */
package us.telmemex.sdk.model;

public enum EventType {
    IMPRESSION,
    NO_FILL
}
