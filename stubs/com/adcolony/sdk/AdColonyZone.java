// Stand-in for the ad network SDK com.adcolony.sdk (outside code): called members only; it loads no ad and reports no fill
// through the listener the code hands it.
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
