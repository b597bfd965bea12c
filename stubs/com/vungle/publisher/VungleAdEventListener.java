// Stand-in for the ad network SDK com.vungle.publisher (outside code): called members only; it loads no ad and reports no fill
// through the listener the code hands it.
package com.vungle.publisher;

public interface VungleAdEventListener {
    void onAdEnd(String placementId, boolean completed, boolean downloaded);

    void onUnableToPlayAd(String placementId, String reason);

    void onAdAvailabilityUpdate(String placementId, boolean available);

    void onAdStart(String placementId);
}
