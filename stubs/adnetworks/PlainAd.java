// Part of the ad networks' stand-ins (com.google.android.gms.ads, com.adcolony.sdk, com.unity3d.ads, com.vungle.publisher):
// the plain ad they show, an AlertDialog whose message names the network and the id; "Open" is the ad's click (the ad
// stays), "Close" closes it.
package adnetworks;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

public final class PlainAd {

    private PlainAd() {
    }

    /** An ad is there for any non-empty id. */
    public static boolean isFilled(String id) {
        return !TextUtils.isEmpty(id);
    }

    public static void show(Context context, String network, String id, Runnable onOpen, Runnable onClose) {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setMessage(network + " ad: " + id)
                .setNeutralButton("Open", null)
                .setPositiveButton("Close", (d, which) -> onClose.run())
                .setCancelable(false)
                .show();
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).setOnClickListener(v -> onOpen.run());
    }
}
