// Stand-in for the ad network SDK com.vungle.publisher (outside code): called members only; for a non-empty placement id it plays
// a plain ad (adnetworks.PlainAd), for an empty one it reports that it cannot play, through the listener the code hands it.
package com.vungle.publisher;

public interface VungleAdEventListener {
    void onAdEnd(String placementId, boolean completed, boolean downloaded);

    void onUnableToPlayAd(String placementId, String reason);

    void onAdAvailabilityUpdate(String placementId, boolean available);

    void onAdStart(String placementId);
}
