package com.applovin.impl.adview;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

/** The interstitial's countdown: the seconds left, white on a dark ground; each tick takes one second off. */
public class cw extends TextView {

    private int seconds;

    public cw(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setBackgroundColor(0xB0000000);
    }

    /** Shows the given seconds; none hides the countdown. */
    public void setSeconds(int seconds) {
        this.seconds = seconds;
        setText(String.valueOf(seconds));
        setVisibility(seconds > 0 ? VISIBLE : GONE);
    }

    /** Whether seconds are left. */
    public boolean hasSecondsLeft() {
        return seconds > 0;
    }

    /** One second less. */
    public void tick() {
        setSeconds(seconds - 1);
    }
}
