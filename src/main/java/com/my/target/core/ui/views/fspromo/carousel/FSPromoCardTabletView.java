/*
 * Builds a white vertical card and stacks six children in a fixed order: media, title,
 * description, domain, rating and button. Each child is exposed through a getter so that other
 * code fills it. One call maps the flags of a ClickArea onto the card and its children to wire
 * click handling.
 */
package com.my.target.core.ui.views.fspromo.carousel;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.my.target.core.models.ClickArea;
import com.my.target.nativeads.views.MediaAdView;
import com.my.target.nativeads.views.StarsRatingView;

/**
 * A card of a fullscreen carousel: its image, title, description, domain or rating, and button.
 */
public class FSPromoCardTabletView extends LinearLayout {

    private final MediaAdView mediaAdView;
    private final TextView titleView;
    private final TextView descriptionView;
    private final TextView domainView;
    private final StarsRatingView ratingView;
    private final Button ctaButton;

    public FSPromoCardTabletView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        mediaAdView = new MediaAdView(context);
        titleView = new TextView(context);
        titleView.setTextColor(Color.BLACK);
        descriptionView = new TextView(context);
        descriptionView.setTextColor(Color.DKGRAY);
        domainView = new TextView(context);
        domainView.setTextColor(Color.GRAY);
        ratingView = new StarsRatingView(context);
        ctaButton = new Button(context);
        // The order of this array is the top-to-bottom order on screen. Each child spans the
        // card's width and wraps its own height.
        for (View view : new View[]{mediaAdView, titleView, descriptionView, domainView, ratingView, ctaButton}) {
            addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    public final MediaAdView getMediaAdView() {
        return mediaAdView;
    }

    public final TextView getTitleView() {
        return titleView;
    }

    public final TextView getDescriptionView() {
        return descriptionView;
    }

    public final TextView getDomainView() {
        return domainView;
    }

    public final StarsRatingView getRatingView() {
        return ratingView;
    }

    public final Button getCtaButton() {
        return ctaButton;
    }

    /** Lets the parts of the card that the click area names take the click (none when the area is null). */
    public final void setOnClickListener(OnClickListener listener, ClickArea area) {
        // When bannerClickable is set, the card and all five named children take the listener
        // whatever their own flags say. ctaButton is never touched here, so it keeps whatever
        // listener it had before.
        boolean all = area != null && area.bannerClickable;
        // A null argument replaces any listener set by an earlier call, so a second call with a
        // narrower area clears the parts it no longer names. For example, an area with only
        // titleClickable leaves the listener on the title alone and clears the card, media,
        // description, domain and rating.
        setOnClickListener(all ? listener : null);
        mediaAdView.setOnClickListener(area != null && (all || area.imageClickable) ? listener : null);
        titleView.setOnClickListener(area != null && (all || area.titleClickable) ? listener : null);
        descriptionView.setOnClickListener(area != null && (all || area.descriptionClickable) ? listener : null);
        domainView.setOnClickListener(area != null && (all || area.domain) ? listener : null);
        ratingView.setOnClickListener(area != null && (all || area.ratingClickable) ? listener : null);
    }
}
