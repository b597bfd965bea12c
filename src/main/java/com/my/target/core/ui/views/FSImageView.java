/*
 * Builds a black fullscreen frame holding an image view, an age label at top left and a close
 * button at top right. They are added in that order, so the label and button draw over the image.
 * setImages stores both orientation bitmaps and shows the one that matches the current
 * orientation. A configuration change picks again from the stored pair.
 */
package com.my.target.core.ui.views;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.my.target.core.resources.IconBitmaps;
import com.my.target.core.ui.views.controls.IconButton;

/**
 * A fullscreen image ad: the image for the screen's orientation, a close button and the age mark.
 */
public class FSImageView extends FrameLayout {

    private final ImageView imageView;
    private final IconButton closeButton;
    private final TextView ageView;
    private Bitmap portrait;
    private Bitmap landscape;

    public FSImageView(Context context) {
        super(context);
        setBackgroundColor(Color.BLACK);
        imageView = new CacheImageView(context);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        ageView = new TextView(context);
        ageView.setTextColor(Color.WHITE);
        // Hidden until setAgeRestrictions sets its text and shows it.
        ageView.setVisibility(GONE);
        addView(ageView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.LEFT));
        closeButton = new IconButton(context);
        // Added last, so it sits above the image and the age label and receives taps there first.
        addView(closeButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
    }

    public final ImageView getImageView() {
        return imageView;
    }

    public final IconButton getCloseButton() {
        return closeButton;
    }

    public final void setImages(Bitmap portrait, Bitmap landscape, Bitmap closeIcon) {
        this.portrait = portrait;
        this.landscape = landscape;
        // 28 dp converted to pixels, used only for the built-in icon: at density 2 this is 56
        // pixels.
        int size = (int) (28 * getResources().getDisplayMetrics().density);
        // The second argument tells the button whether the icon came from the caller rather than
        // being the built-in one.
        closeButton.setBitmap(closeIcon != null ? closeIcon : IconBitmaps.closeIcon(size), closeIcon != null);
        // Shows an image right away rather than waiting for a configuration change.
        showImage(getResources().getConfiguration().orientation);
    }

    public final void setAgeRestrictions(String text) {
        ageView.setText(text);
        ageView.setVisibility(VISIBLE);
    }

    private void showImage(int orientation) {
        Bitmap image = orientation == Configuration.ORIENTATION_LANDSCAPE ? landscape : portrait;
        // Falls back when the wanted bitmap is null: in landscape with only a portrait bitmap, the
        // portrait one is shown, and with neither bitmap the view is cleared.
        imageView.setImageBitmap(image != null ? image : (portrait != null ? portrait : landscape));
    }

    @Override
    protected void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
        // Picks again from the stored bitmaps, so rotating switches images without loading
        // anything.
        showImage(config.orientation);
    }
}
