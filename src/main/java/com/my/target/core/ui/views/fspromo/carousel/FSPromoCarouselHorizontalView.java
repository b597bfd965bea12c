/*
 * Builds a full-screen promo page: a horizontally scrolling card carousel fills the upper area,
 * and a strip pinned to the bottom holds the icon, a one-line title, a category line and a
 * call-to-action button. The constructor builds the view tree once. setBanner fills that tree from
 * a CardBanner and hands the card items to the recycler. setClickHandler chooses between
 * whole-view clicks and per-area touch handling; onTouch looks each area up in clickableMap before
 * calling onClick, which reports the banner only after setBanner has stored it. The nested layout
 * manager sizes each card as a fraction of the carousel width.
 */
package com.my.target.core.ui.views.fspromo.carousel;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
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

public class FSPromoCarouselHorizontalView extends FSPromoView implements View.OnClickListener, View.OnTouchListener {

    /**
     * These ids are generated once when the class loads and are shared by every instance; the
     * RelativeLayout rules below (RIGHT_OF, LEFT_OF, BELOW, ABOVE) find their anchor views through
     * them.
     */
    private static final int closeButtonId = ViewUtils.generateViewId();
    private static final int imageId = ViewUtils.generateViewId();
    private static final int layoutId = ViewUtils.generateViewId();
    private static final int titleId = ViewUtils.generateViewId();
    private static final int containerId = ViewUtils.generateViewId();
    private static final int ctaButtonId = ViewUtils.generateViewId();
    private static final int descriptionLayoutId = ViewUtils.generateViewId();
    private static final int subtitleId = ViewUtils.generateViewId();

    @NonNull
    private final IconButton closeButton;
    @NonNull
    private final ViewUtils dimens;
    @NonNull
    private final IconButton infoButton;
    @NonNull
    private final TextView titleView;
    @NonNull
    private final TextView subtitleView;
    @NonNull
    private final CacheImageView imageView;
    @NonNull
    private final Button ctaButton;
    @NonNull
    private final RelativeLayout container;
    /**
     * Null until setBanner runs, so clicks before then are ignored by onClick.
     */
    @Nullable
    private CardBanner banner;

    @NonNull
    private final FSPromoRecyclerHorizontalView recyclerView;

    @Nullable
    private ClickHandler clickListener;

    /**
     * Holds every view that has this object as its touch listener, mapped to whether touching it
     * should report a click; onTouch leaves any view missing from the map to default handling.
     */
    @NonNull
    private final HashMap<View, Boolean> clickableMap = new HashMap<>();

    public FSPromoCarouselHorizontalView(@NonNull Context context) {
        super(context);
        // The second colour is the same light blue that onTouch sets on ACTION_DOWN, so both press
        // paths give the same highlight.
        ViewUtils.setColorBackground(this, 0xFFFFFFFF, 0xFFC5EAF8);
        closeButton = new IconButton(context);
        dimens = new ViewUtils(context);
        infoButton = new IconButton(context);
        titleView = new TextView(context);
        subtitleView = new TextView(context);
        imageView = new CacheImageView(context);
        ctaButton = new Button(context);
        ctaButton.setId(ctaButtonId);
        ctaButton.setPadding(dimens.dipToPx(15), dimens.dipToPx(10), dimens.dipToPx(15), dimens.dipToPx(10));
        ctaButton.setMinimumWidth(dimens.dipToPx(100));
        // Clearing the transformation method stops the button's default all-caps styling, so the
        // CTA text shows exactly as the banner supplies it.
        ctaButton.setTransformationMethod(null);
        ctaButton.setSingleLine();
        ctaButton.setTextSize(18f);
        ctaButton.setEllipsize(TextUtils.TruncateAt.END);

        // setElevation exists only from API 21, so older devices get the button without a shadow.
        if (ViewUtils.isSdkAtLeast(21)) {
            ctaButton.setElevation(dimens.dipToPx(2));
        }

        ViewUtils.setCornerBackground(ctaButton, 0xFF00ABF2, 0xFF0076A9, dimens.dipToPx(2));

        ctaButton.setTextColor(0xFFFFFFFF);

        // Right-aligns the CTA inside the bottom container; with no right margin it sits against
        // the container's 10dp side padding.
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        params.setMargins(dimens.dipToPx(12), dimens.dipToPx(12), 0, dimens.dipToPx(12));
        ctaButton.setLayoutParams(params);

        container = new RelativeLayout(context);
        container.setId(containerId);
        container.setPadding(dimens.dipToPx(10), dimens.dipToPx(0), dimens.dipToPx(10), dimens.dipToPx(0));

        closeButton.setId(closeButtonId);
        closeButton.setContentDescription(NativeStrings.decode(""));
        LayoutParams params1 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params1.addRule(ALIGN_PARENT_RIGHT);
        // Stays hidden until pause() is called.
        closeButton.setVisibility(View.GONE);
        closeButton.setLayoutParams(params1);

        imageView.setId(imageId);
        imageView.setContentDescription(NativeStrings.decode(""));
        titleView.setLines(1);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setTextSize(22f);

        // The title wrapper is bounded by the icon on the left and the CTA on the right, so a long
        // title is ellipsized instead of running under the button.
        FrameLayout layout = new FrameLayout(getContext());
        layout.setId(layoutId);
        LayoutParams params2 = new LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params2.addRule(RelativeLayout.RIGHT_OF, imageId);
        params2.addRule(LEFT_OF, ctaButtonId);
        layout.setLayoutParams(params2);
        subtitleView.setId(subtitleId);
        subtitleView.setTextSize(18f);
        subtitleView.setLines(1);
        subtitleView.setEllipsize(TextUtils.TruncateAt.END);

        // The subtitle wrapper sits under the title wrapper, inside the same column between the
        // icon and the CTA.
        FrameLayout layout1 = new FrameLayout(getContext());
        layout1.setId(descriptionLayoutId);
        LayoutParams params3 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params3.addRule(RelativeLayout.RIGHT_OF, imageId);
        params3.addRule(RelativeLayout.BELOW, layoutId);
        params3.addRule(LEFT_OF, ctaButtonId);
        layout1.setLayoutParams(params3);

        recyclerView = new FSPromoRecyclerHorizontalView(context);
        recyclerView.setPadding(0, dimens.dipToPx(16), 0, dimens.dipToPx(12));
        // The recycler's layout manager uses this 10dp value as the outer margin of cards with
        // view type 1 or 2.
        recyclerView.setSideSlidesMargins(dimens.dipToPx(10));

        container.addView(ctaButton);
        container.addView(imageView);
        titleView.setId(titleId);

        container.addView(layout);
        layout.addView(titleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        container.addView(layout1);
        layout1.addView(subtitleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        RelativeLayout.LayoutParams innerContainerParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // The info strip is pinned to the bottom edge, and the carousel is later placed above it
        // through containerId.
        innerContainerParams.addRule(ALIGN_PARENT_BOTTOM, TRUE);

        container.setLayoutParams(innerContainerParams);
        addView(container);

        RelativeLayout.LayoutParams recyclerParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        recyclerParams.addRule(ABOVE, containerId);
        recyclerView.setLayoutParams(recyclerParams);
        addView(recyclerView);
        // Added last, so by default child order it is drawn above the carousel and the info strip.
        addView(closeButton);
    }

    @Override
    public void setBanner(@NonNull final CardBanner banner) {
        // The base class gets the banner first; the views here are filled only after that call.
        super.setBanner(banner);
        this.banner = banner;
        ctaButton.setText(banner.getCtaText());
        // The banner's own close icon is used only when its bitmap is present. Otherwise a 28dp
        // generated icon is used, and if that is null too, the button keeps its current image.
        ImageData closeButtonImageData = banner.getCloseIcon();
        if (closeButtonImageData != null && closeButtonImageData.getData() != null) {
            closeButton.setBitmap(closeButtonImageData.getData(), true);
        } else {
            Bitmap bitmap = IconBitmaps.closeIcon(dimens.dipToPx(28));
            if (bitmap != null) {
                closeButton.setBitmap(bitmap, false);
            }
        }
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        ImageData image = banner.getIcon();
        int imgWidth = 0;
        int imgHeight = 0;
        if (image != null) {
            imgWidth = image.getWidth();
            imgHeight = image.getHeight();
        }
        // The icon is fixed at 64dp wide and its height keeps the source aspect ratio. For
        // example, a 128x96 icon at density 2 gives 128px by 128*0.75 = 96px. If there is no icon
        // or either dimension is 0, it stays wrap_content.
        if (imgWidth != 0 && imgHeight != 0) {
            final int finalWidth = dimens.dipToPx(64);
            final int finalHeight = (int) (finalWidth * ((float) imgHeight / imgWidth));
            layoutParams.width = finalWidth;
            layoutParams.height = finalHeight;
        }
        imageView.setLayoutParams(layoutParams);
        // With no icon, no bitmap is set and the view keeps its previous image.
        if (image != null) {
            imageView.setImageBitmap(image.getData());
        }
        titleView.setTextColor(0xFF000000);
        titleView.setText(banner.getTitle());
        String category = banner.getCategory();
        String subcategory = banner.getSubcategory();
        // The category line is category, then a separator, then subcategory. The separator is
        // added only when text already precedes it and a subcategory follows. An empty result
        // hides the line, so no blank row is left.
        String subtitle = NativeStrings.decode("");
        if (!TextUtils.isEmpty(category)) {
            subtitle += category;
        }
        if ((!TextUtils.isEmpty(subtitle)) && (!TextUtils.isEmpty(subcategory))) {
            subtitle += NativeStrings.decode("");
        }
        if (!TextUtils.isEmpty(subcategory)) {
            subtitle += subcategory;
        }
        if (!TextUtils.isEmpty(subtitle)) {
            subtitleView.setText(subtitle);
            subtitleView.setVisibility(View.VISIBLE);
        } else {
            subtitleView.setVisibility(View.GONE);
        }
        List<CardItem> cardItems = banner.getCardItems();

        // The recycler builds its card adapter from this list.
        recyclerView.createFSPromoCardAdapter(cardItems);

    }

    @Override
    public final void show() {

    }

    @Override
    public final void onBannerLoaded(@NonNull CardBanner banner) {}

    /**
     * pause only reveals the close button. The other playback and lifecycle overrides in this
     * class do nothing, because this layout shows no video.
     */
    @Override
    public final void pause() {
        closeButton.setVisibility(View.VISIBLE);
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
        return infoButton;
    }

    @Override
    public final void stop() {

    }

    @Override
    public final void resume() {

    }

    @Override
    public void setTimeChanged(float time) {

    }

    @Override
    public void setCloseListener(@Nullable OnClickListener listener) {
        // The listener goes on the visible close button that pause() reveals.
        closeButton.setOnClickListener(listener);
    }

    @Override
    public void setVideoListener(@Nullable VideoTextureView.VideoListener listener) {
    }

    @Override
    public final void dismiss() {

    }

    @Override
    public void setOnMediaViewClickListener(@NonNull MediaViewListener onMediaViewClickListener) {
        // unused
    }

    @Override
    public void setClickHandler(@NonNull ClickArea clickArea, @NonNull ClickHandler clickHandler) {
        clickListener = clickHandler;
        // In whole-banner mode, a click anywhere on this view goes straight to the handler. The
        // background is reapplied so the pressed-state highlight shows.
        if (clickArea.wholeBannerClickable) {
            setOnClickListener(clickHandler);
            ViewUtils.setColorBackground(this, 0xFFFFFFFF, 0xFFC5EAF8);
            setClickable(true);
        } else {
                    // In per-area mode, each area routes its touches through onTouch. The root
                    // view and the bottom container share the bannerClickable flag, so empty space
                    // in either behaves the same way.
                    titleView.setOnTouchListener(this);
                    subtitleView.setOnTouchListener(this);
                    imageView.setOnTouchListener(this);
                    setOnTouchListener(this);
                    container.setOnTouchListener(this);
                    clickableMap.put(titleView, clickArea.titleClickable);
                    clickableMap.put(subtitleView, clickArea.categoryClickable);
                    clickableMap.put(imageView, clickArea.iconClickable);
                    clickableMap.put(this, clickArea.bannerClickable);
                    clickableMap.put(container, clickArea.bannerClickable);
                    // When the CTA is not clickable, it is also disabled, so pressing it neither
                    // reports a click nor shows a pressed state.
                    if (clickArea.ctaClickable) {
                        ctaButton.setOnClickListener(this);
                    } else {
                        ctaButton.setOnClickListener(null);
                        ctaButton.setEnabled(false);
                    }
                }
        // Carousel cards report through the same handler in both modes.
        recyclerView.setOnPromoClickListener(clickHandler);
    }

    @Override
    public boolean onTouch(View touchedView, MotionEvent motionEvent) {
        // Views not registered in setClickHandler return false, so Android handles them normally.
        if (!clickableMap.containsKey(touchedView)) {
            return false;
        }
        // A registered area whose flag is false consumes the whole gesture, so it neither
        // highlights nor clicks.
        if (!clickableMap.get(touchedView)) {
            return true;
        }
        // For clickable areas, DOWN tints the whole view, CANCEL restores white, and UP restores
        // white and then fires onClick. Other actions such as MOVE are consumed without effect.
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                setBackgroundColor(0xFFC5EAF8);
                return true;
            case MotionEvent.ACTION_CANCEL:
                setBackgroundColor(0xFFFFFFFF);
                return true;
            case MotionEvent.ACTION_UP:
                setBackgroundColor(0xFFFFFFFF);
                onClick(touchedView);
                return true;
        }
        return true;
    }

    @Override
    public final void setMuted(boolean muted) {

    }

    @Override
    public final void reset() {

    }

    @Override
    public final void setPlaybackState(int state) {

    }

    /**
     * The clicked view is not used, so every area reports the same banner. Nothing is reported
     * until both setBanner and setClickHandler have run.
     */
    @Override
    public void onClick(View view) {
        if (clickListener != null && banner != null) {
            clickListener.onBannerClick(banner);
        }
    }

    /**
     * Sizes each carousel card from the recycler's width and sets margins by item view type. Each
     * card is measured twice so its width can be narrowed when the last visible card would
     * otherwise be cut badly.
     */
    static final class HorizontalCarouselLayoutManager extends FSPromoLayoutManager {

        HorizontalCarouselLayoutManager(Context context) {
            super(context);
        }

        @Override
        public final void measureChildWithMargins(View child, int widthUsed, int heightUsed) {
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

            // For example, a 1000px-wide carousel gives 1000 / 2.5 = 400px cards.
            int cardWidth = (int) (((float) getWidth()) / 2.5f);

            int sideMargin = exactDividerWidth;

            // fall back to the divider width when no side margins were set
            if (sideSlidesMargins == 0) {
                // This writes the base-class field itself, so after the first measure the divider
                // width is kept for later children.
                sideSlidesMargins = sideMargin;
            }

            // View type 1 gets the wider side margin on its left and type 2 on its right; every
            // other type gets the divider width on both sides.
            if (getItemViewType(child) == 1) {
                params.leftMargin = sideSlidesMargins;
                params.rightMargin = sideMargin;
            } else if (getItemViewType(child) == 2) {
                params.rightMargin = sideSlidesMargins;
                params.leftMargin = sideMargin;
            } else {
                params.leftMargin = sideMargin;
                params.rightMargin = sideMargin;
            }

            // The first pass exists only to learn the card's measured width for the check below.
            layoutChild(child, widthUsed, heightUsed, params, cardWidth, params.height);

            int measuredWidth = child.getMeasuredWidth();
            // Gives the part of a card left over after as many card-plus-margin steps as fit the
            // width. Example: width 1000, margin 10, card 400: 1000 % 410 = 180, and 180 / 400 =
            // 0.45, so the width stays 400. With margin 100, 1000 % 500 = 0, so cards shrink to
            // 1000 / 3.5 = 285px.
            float endSize = ((float) getWidth()) % (sideMargin + measuredWidth) / measuredWidth;

            // narrower cards are used when the last visible card would be cut close to its edge
            boolean forceNormalSize = !(endSize < 0.2f) && !(endSize > 0.8f);

            layoutChild(child, widthUsed, heightUsed, params,
                    forceNormalSize ? cardWidth : (int) (((float) getWidth()) / 3.5f), params.height);
        }

        /**
         * Padding, both horizontal margins and widthUsed are passed as used space. Because the
         * requested width is a fixed pixel size, the card is normally measured to exactly that
         * width, while its height comes from its own layout params.
         */
        private void layoutChild(View child, int widthUsed, int heightUsed, RecyclerView.LayoutParams params, int width, int height) {
            child.measure(getChildMeasureSpec(getWidth(),
                    getWidthMode(), getPaddingLeft() + getPaddingRight() +
                            params.leftMargin + params.rightMargin + widthUsed, width, canScrollHorizontally()),
                    getChildMeasureSpec(getHeight(), getHeightMode(), getPaddingTop() +
                            getPaddingBottom() + params.topMargin + params.bottomMargin
                            + heightUsed, height, canScrollVertically()));
        }
    }

}
