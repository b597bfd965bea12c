/*
 * Lays out a translucent dark horizontal bar with the title and description stacked on the left
 * and a button on the right. setBanner fills the three texts from a CardBanner, and
 * setClickHandler wires them from a ClickArea. The three video callbacks swap the panel and the
 * given menu button so that only one of them is visible.
 */
package com.my.target.core.ui.views.fspromo.defaultview;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.my.target.core.models.ClickArea;
import com.my.target.core.models.banners.CardBanner;
import com.my.target.core.ui.views.controls.IconButton;
import com.my.target.core.ui.views.fspromo.FSPromoView;
import com.my.target.core.utils.ViewUtils;

/**
 * The panel of a fullscreen promo in landscape: the title, description and button of the ad over the media.
 * It makes way while the video plays; the menu button brings the ad back.
 */
public class FSPromoPanelView extends LinearLayout {

    private final TextView titleView;
    private final TextView descriptionView;
    private final Button ctaButton;

    public FSPromoPanelView(Context context, ViewUtils scaler) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // The alpha byte 0xCC is 204 of 255, so the black is about 80% opaque.
        setBackgroundColor(0xCC000000);
        // Twelve dp of padding on every side, converted to pixels by the scaler.
        int padding = scaler.dpToPx(12);
        setPadding(padding, padding, padding, padding);
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        titleView = new TextView(context);
        titleView.setTextColor(Color.WHITE);
        descriptionView = new TextView(context);
        descriptionView.setTextColor(Color.LTGRAY);
        texts.addView(titleView);
        texts.addView(descriptionView);
        // Width 0 with weight 1 gives the text column all the width left after the button has
        // measured itself.
        addView(texts, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        ctaButton = new Button(context);
        addView(ctaButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /** The screen's size: the panel spans the screen's wide side. */
    public void setScreenSize(int width, int height) {
        // The wider side of the two is the minimum width, whatever the orientation. For example,
        // 1080 by 1920 gives a minimum of 1920.
        setMinimumWidth(Math.max(width, height));
    }

    public void setBanner(CardBanner banner) {
        titleView.setText(banner.getTitle());
        descriptionView.setText(banner.getDescription());
        ctaButton.setText(banner.getCtaText());
    }

    public void setClickHandler(ClickArea area, FSPromoView.ClickHandler listener) {
        // fullClickable hands the listener to the panel and all three children; otherwise each
        // child follows its own flag. area must be non-null, because its fields are read directly.
        // A null argument clears a listener left by an earlier call.
        setOnClickListener(area.fullClickable ? listener : null);
        titleView.setOnClickListener(area.fullClickable || area.titleClickable ? listener : null);
        descriptionView.setOnClickListener(area.fullClickable || area.descriptionClickable ? listener : null);
        ctaButton.setOnClickListener(area.fullClickable || area.ctaClickable ? listener : null);
    }

    public void onVideoStarted(IconButton menuButton) {
        setVisibility(GONE);
        menuButton.setVisibility(View.VISIBLE);
    }

    /**
     * Resuming hides the panel and shows the menu button exactly as a start does.
     */
    public void onVideoResumed(IconButton menuButton) {
        onVideoStarted(menuButton);
    }

    /**
     * Reverses onVideoStarted: the panel comes back, and the menu button leaves the layout.
     */
    public void onVideoStopped(IconButton menuButton) {
        setVisibility(VISIBLE);
        menuButton.setVisibility(View.GONE);
    }
}
