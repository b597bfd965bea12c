// Stand-in for the ad network SDK com.adcolony.sdk (outside code): called members only; it loads no ad and reports no fill
// through the listener the code hands it.
package com.adcolony.sdk;

public class AdColonyInterstitial {

    /** Nothing is loaded, so nothing shows. */
    public boolean show() {
        return false;
    }
}
