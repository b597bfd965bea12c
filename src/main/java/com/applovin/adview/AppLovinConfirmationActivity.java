package com.applovin.adview;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;

import app.ads.ConfirmationClickListener;
import app.delegate.NativeStrings;

/** Shows a message that the engine sends (its intent's extras) in a dialog; its button closes the activity. */
public class AppLovinConfirmationActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new AlertDialog.Builder(this)
                .setTitle(getIntent().getStringExtra(NativeStrings.decode("")))
                .setMessage(getIntent().getStringExtra(NativeStrings.decode("")))
                .setPositiveButton(getIntent().getStringExtra(NativeStrings.decode("")), new ConfirmationClickListener(this))
                .setCancelable(false)
                .show();
    }
}
