package app.ads;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/** Covers the ad view while a click's page loads: a dim layer with a spinner. */
class AdOverlayView extends FrameLayout {

    AdOverlayView(Context context, Tracker tracker) {
        super(context);
        setBackgroundColor(0x80000000);
        setClickable(true);
        ProgressBar spinner = new ProgressBar(context);
        spinner.setIndeterminate(true);
        addView(spinner, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }
}
