/*
 * Holds the networks in priority order; the list given is stored and returned as is, without
 * copying.
 */
package us.telmemex.sdk.model;

import java.util.List;

import us.telmemex.sdk.ads.AdNetwork;

public final class AdConfig {

    private final List<AdNetwork> priorities;

    public AdConfig(List<AdNetwork> priorities) {
        this.priorities = priorities;
    }

    // The networks, highest priority first.
    public List<AdNetwork> getPriorities() {
        return priorities;
    }
}
