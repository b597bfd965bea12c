/*
 * Builds a full-screen promo layout and fills it from a CardBanner in setBanner. The layout has a
 * close button at the top right, a header row (icon, title, subtitle), a description below it and
 * a card list below that. setClickHandler picks how clicks are caught: either the whole view is
 * one click target, or per-view touch listeners are checked against a map of enabled click areas.
 * Both routes end in onClick, which reports the stored banner, so nothing is reported until
 * setBanner has run. pause only reveals the close button; most other playback overrides do
 * nothing, and isPlaying and isVideoCompleted return false.
 */
package com.my.target.core.ui.views.fspromo.carousel;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.my.target.core.models.banners.CardBanner;
import com.my.target.core.models.banners.CardItem;
import com.my.target.core.models.ClickArea;
import com.my.target.core.resources.IconBitmaps;
import com.my.target.core.ui.views.CacheImageView;
import com.my.target.core.ui.views.controls.IconButton;
import com.my.target.core.ui.views.fspromo.FSPromoView;
import com.my.target.core.ui.views.video.VideoTextureView;
import com.my.target.core.utils.ViewUtils;
import com.my.target.nativeads.models.ImageData;

import app.delegate.NativeStrings;

import java.util.HashMap;
import java.util.List;

public class FSPromoCarouselVerticalView extends FSPromoView implements View.OnClickListener, View.OnTouchListener {

    /**
     * Ids are generated once when the class loads and are shared by every instance; the
     * RelativeLayout BELOW and RIGHT_OF rules point at them, so each child must get its id before
     * layout runs.
     */
    private static final int closeButtonId = ViewUtils.generateViewId();
    private static final int imageId = ViewUtils.generateViewId();
    private static final int titleId = ViewUtils.generateViewId();
    private static final int layoutId = ViewUtils.generateViewId();
    private static final int cardsRecyclerId = ViewUtils.generateViewId();
    private static final int descriptionId = ViewUtils.generateViewId();
    private static final int subtitleId = ViewUtils.generateViewId();

    @NonNull
    private final TextView titleView;
    @NonNull
    private final TextView subtitleView;
    @NonNull
    private final TextView descriptionView;
    @NonNull
    private final IconButton closeButton;
    @NonNull
    private final CacheImageView iconView;
    @NonNull
    private final IconButton secondaryButton;
    @NonNull
    private final ViewUtils dimensionHelper;
    @NonNull
    private final FSPromoRecyclerVerticalView cardsRecycler;
    /**
     * Maps each view registered by setClickHandler to whether its click area is enabled; it stays
     * empty when the click area is "anywhere" or setClickHandler was never called.
     */
    @NonNull
    private final HashMap<View, Boolean> touchableViews;
    /**
     * Set by setBanner; onClick reports nothing while this is null.
     */
    @Nullable
    private CardBanner banner;
    @Nullable
    private ClickHandler clickListener;


    public FSPromoCarouselVerticalView(@NonNull Context context) {
        super(context);
        // White is the resting color and 0xFFC5EAF8 is the same light blue that onTouch sets on
        // ACTION_DOWN.
        ViewUtils.setColorBackground(this, Color.WHITE, 0xFFC5EAF8);
        closeButton = new IconButton(context);
        dimensionHelper = new ViewUtils(context);
        secondaryButton = new IconButton(context);
        titleView = new TextView(context);
        subtitleView = new TextView(context);
        descriptionView = new TextView(context);
        iconView = new CacheImageView(context);
        final RelativeLayout layout = new RelativeLayout(context);
        layout.setId(layoutId);
        // 10dp horizontal padding and no vertical padding, so the header lines up with the card
        // list's side margins set below.
        layout.setPadding(dimensionHelper.dipToPx(10), dimensionHelper.dipToPx(0), dimensionHelper.dipToPx(10), dimensionHelper.dipToPx(0));
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.BELOW, closeButtonId);

        layout.setLayoutParams(layoutParams);

        closeButton.setId(closeButtonId);
        closeButton.setContentDescription(NativeStrings.decode(""));
        RelativeLayout.LayoutParams layoutParamsButton = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParamsButton.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        // Hidden at first; only pause makes it visible.
        closeButton.setVisibility(GONE);
        closeButton.setLayoutParams(layoutParamsButton);

        iconView.setId(imageId);
        iconView.setContentDescription(NativeStrings.decode(""));
        titleView.setId(titleId);
        RelativeLayout.LayoutParams layoutParamsImage = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        titleView.setLines(1);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        // The title sits to the right of the icon on a single line and is cut with an ellipsis at
        // the end.
        layoutParamsImage.addRule(RelativeLayout.RIGHT_OF, imageId);
        titleView.setTextSize(22);
        titleView.setLayoutParams(layoutParamsImage);

        subtitleView.setId(subtitleId);
        RelativeLayout.LayoutParams layoutParamsSubtitle = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParamsSubtitle.addRule(RelativeLayout.RIGHT_OF, imageId);
        // The subtitle sits under the title and also to the right of the icon, so both lines share
        // the icon's left column.
        layoutParamsSubtitle.addRule(RelativeLayout.BELOW, titleId);
        subtitleView.setTextSize(18);
        subtitleView.setLines(1);
        subtitleView.setEllipsize(TextUtils.TruncateAt.END);
        subtitleView.setLayoutParams(layoutParamsSubtitle);

        descriptionView.setId(descriptionId);
        descriptionView.setPadding(dimensionHelper.dipToPx(10), dimensionHelper.dipToPx(4), dimensionHelper.dipToPx(10), dimensionHelper.dipToPx(4));
        RelativeLayout.LayoutParams layoutParamsDescription = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        // Anchored below the whole header layout, not below a single header view; the 12dp bottom
        // margin separates it from the card list.
        layoutParamsDescription.addRule(RelativeLayout.BELOW, layoutId);
        layoutParamsDescription.bottomMargin = dimensionHelper.dipToPx(12);
        descriptionView.setTextSize(18);
        descriptionView.setLayoutParams(layoutParamsDescription);
        descriptionView.setTextColor(Color.BLACK);

        cardsRecycler = new FSPromoRecyclerVerticalView(context);
        cardsRecycler.setId(cardsRecyclerId);
        RelativeLayout.LayoutParams cardsRecyclerParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Takes all remaining space below the description, with 8dp of padding at the bottom.
        cardsRecyclerParams.addRule(RelativeLayout.BELOW, descriptionId);

        cardsRecycler.setPadding(0,0, 0, dimensionHelper.dipToPx(8));
        // The same 10dp as the header padding, passed on as the side margins of the first and last
        // slides.
        cardsRecycler.setSideSlidesMargins(dimensionHelper.dipToPx(10));
        cardsRecycler.setLayoutParams(cardsRecyclerParams);
        // The card list is added first, so children added later (header, description, close
        // button) are drawn above it where they overlap.
        addView(cardsRecycler);

        layout.addView(iconView);
        layout.addView(titleView);
        layout.addView(subtitleView);
        addView(layout);

        addView(descriptionView);
        addView(closeButton);

        touchableViews = new HashMap<>();
    }

    @Override
    public final void show() {

    }

    @Override
    public void setBanner(@NonNull CardBanner banner) {
        super.setBanner(banner);
        this.banner = banner;
        ImageData closeIcon = banner.getCloseIcon();
        if (closeIcon != null && closeIcon.getData() != null) {
            closeButton.setBitmap(closeIcon.getData(), true);
        } else {
            Bitmap bm = IconBitmaps.closeIcon(dimensionHelper.dipToPx(28));
            if (bm != null) {
                closeButton.setBitmap(bm, false);
            }
        }

        RelativeLayout.LayoutParams layoutParamsIcon = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        ImageData icon = banner.getIcon();
        int imageWidth = 0;
        int imageHeight = 0;
        if (icon != null) {
            imageWidth = icon.getWidth();
            imageHeight = icon.getHeight();
        }
        if (imageWidth != 0 && imageHeight != 0) {
            int width = dimensionHelper.dipToPx(64);
            // Example: a 200x100 icon gives a ratio of 0.5, so the height is half of 64dp in px.
            int height = (int) (dimensionHelper.dipToPx(64) * ((float) imageHeight / (float) imageWidth));
            layoutParamsIcon.width = width;
            layoutParamsIcon.height = height;
        }

        iconView.setLayoutParams(layoutParamsIcon);

        if (icon != null) {
            iconView.setImageBitmap(icon.getData());
        }
        titleView.setTextColor(Color.BLACK);
        titleView.setText(banner.getTitle());

        String category = banner.getCategory();
        String subcategory = banner.getSubcategory();

        // Starts from a decoded base string, then appends the category, a decoded separator (only
        // when the text so far and the subcategory are both non-empty) and the subcategory; the
        // row is hidden when the result is empty.
        String subtitle = NativeStrings.decode("");

        if (!TextUtils.isEmpty(category)) {
            subtitle += category;
        }
        if (!TextUtils.isEmpty(subtitle) && !TextUtils.isEmpty(subcategory)) {
            subtitle += NativeStrings.decode("");
        }
        if (!TextUtils.isEmpty(subcategory)) {
            subtitle += subcategory;
        }
        if (!TextUtils.isEmpty(subtitle)) {
            subtitleView.setText(subtitle);
            subtitleView.setVisibility(VISIBLE);
        } else {
            subtitleView.setVisibility(GONE);
        }
        descriptionView.setText(banner.getDescription());
        List<CardItem> cards = banner.getCards();
        // Hands the banner's cards to the list, which builds its adapter from them.
        cardsRecycler.createFSPromoCardAdapter(cards);
    }

    @Override
    public final void onBannerLoaded(@NonNull CardBanner banner) {

    }

    /**
     * This view has no playback, so pause only reveals the close button.
     */
    @Override
    public final void pause() {
        closeButton.setVisibility(VISIBLE);
    }

    @Override
    public final boolean isPlaying() {
        return false;
    }

    @Override
    public final boolean isVideoCompleted() {
        return false;
    }

    @NonNull
    @Override
    public final IconButton getCloseButton() {
        return secondaryButton;
    }

    @Override
    public final void stop() {

    }

    @Override
    public final void resume() {

    }

    @Override
    public final void reset() {

    }

    @Override
    public void setTimeChanged(float seconds) {

    }

    @Override
    public final void setPlaybackState(int playbackState) {

    }

    @Override
    public void setCloseListener(@Nullable OnClickListener closeListener) {
        // The listener goes only on closeButton, the button that is added to the layout.
        closeButton.setOnClickListener(closeListener);
    }

    @Override
    public void setVideoListener(@Nullable VideoTextureView.VideoListener videoListener) {

    }

    @Override
    public final void dismiss() {

    }

    @Override
    public void setOnMediaViewClickListener(@NonNull MediaViewListener listener) {

    }

    @Override
    public void setClickHandler(@NonNull ClickArea clickArea, @NonNull ClickHandler clickHandler) {
        clickListener = clickHandler;
        if (clickArea.anywhere) {
            setOnClickListener(clickHandler);
            ViewUtils.setColorBackground(this, Color.WHITE, 0xFFC5EAF8);
            this.setClickable(true);
        } else {
            titleView.setOnTouchListener(this);
            subtitleView.setOnTouchListener(this);
            iconView.setOnTouchListener(this);
            descriptionView.setOnTouchListener(this);
            // The root view is registered too, with clickArea.banner, so touches on blank space
            // follow that flag.
            setOnTouchListener(this);

            touchableViews.put(titleView, clickArea.title);
            touchableViews.put(subtitleView, clickArea.subtitle);
            touchableViews.put(iconView, clickArea.icon);
            touchableViews.put(descriptionView, clickArea.description);
            // put overwrites, so calling this again replaces the earlier flags.
            touchableViews.put(this, clickArea.banner);
        }
        cardsRecycler.setOnPromoClickListener(clickHandler);
    }

    @Override
    public boolean onTouch(View view, final MotionEvent event) {
        if (!touchableViews.containsKey(view)) {
            return false;
        }
        // views whose click area is disabled still consume the touch
        if (!touchableViews.get(view)) {
            return true;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP: {
                setBackgroundColor(Color.WHITE);
                // onClick ignores which view was passed, so every enabled view reports the same
                // banner.
                onClick(view);
                return true;
            }
            case MotionEvent.ACTION_DOWN: {
                setBackgroundColor(0xFFC5EAF8);
                return true;
            }
            case MotionEvent.ACTION_CANCEL: {
                setBackgroundColor(Color.WHITE);
                return true;
            }
        }
        return true;
    }

    @Override
    public final void setMuted(boolean isMuted) {

    }

    @Override
    public void onClick(View v) {
        // Both the handler from setClickHandler and the banner from setBanner are needed before a
        // click is reported.
        if (clickListener != null && banner != null) {
            clickListener.onBannerClick(banner);
        }
    }
}
