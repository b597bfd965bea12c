/*
 * Request handed to ConfigListener.onRequestReady, carrying only an ordered flag.
 */
package us.telmemex.sdk.model;

public final class AdRequest2 {

    private final boolean ordered;

    public AdRequest2(boolean ordered) {
        this.ordered = ordered;
    }

    public boolean isOrdered() {
        return ordered;
    }
}
