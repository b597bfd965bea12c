// Stand-in for the consent SDK's consent box: a plain dialog with a consent text and an accept button.
package com.ap.gdpr.android;

import android.app.Activity;
import android.app.AlertDialog;

public class ConsentBox {

    private final Activity activity;

    public ConsentBox(Activity activity) {
        this.activity = activity;
    }

    public void show() {
        new AlertDialog.Builder(activity)
                .setMessage("We use your data to show ads. Do you agree?")
                .setPositiveButton("Accept", null)
                .show();
    }
}
