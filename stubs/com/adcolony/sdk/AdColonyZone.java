// Stand-in for the ad network SDK com.adcolony.sdk (outside code): called members only; for a non-empty zone id it fills the
// request and shows a plain ad (adnetworks.PlainAd), for an empty one it reports no fill, through the listener the code hands it.
package com.adcolony.sdk;

public class AdColonyZone {
    private final String zoneId;

    AdColonyZone(String zoneId) {
        this.zoneId = zoneId;
    }

    public String getZoneID() {
        return zoneId;
    }
}
