/*
 * Marker interface with no members, used as the optional tag a BridgeCall carries.
 */
package app.ads;

public interface CallTag {
}
