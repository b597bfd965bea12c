/*
 * Builds the tablet form of the full-screen carousel page. A vertically centred column holds a
 * header (icon, bold title, category line), a description, and the card carousel, and a close
 * button sits in the top-right corner. The constructor reads display metrics to scale text and
 * icon sizes against a 600dp smallest width, and picks a portrait card ratio from the screen's
 * shape. setOrientation later passes that ratio, or a fixed landscape ratio, to the layout
 * manager. Banner filling and click routing follow the same path as the phone layout, through
 * setBanner, setClickHandler, onTouch and onClick.
 */
package com.my.target.core.ui.views.fspromo.carousel;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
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

public class FSPromoCarouselTabletView extends FSPromoView implements View.OnClickListener, View.OnTouchListener {
    /**
     * Generated once per class load and shared by every instance; the RelativeLayout rules find
     * their anchors through these ids.
     */
    private static final int closeButtonId = ViewUtils.generateViewId();
    private static final int imageId = ViewUtils.generateViewId();
    private static final int subtitleId = ViewUtils.generateViewId();
    private static final int descriptionId = ViewUtils.generateViewId();
    private static final int layoutId = ViewUtils.generateViewId();
    private static final int categoryId = ViewUtils.generateViewId();
    private static final int recyclerId = ViewUtils.generateViewId();

    /**
     * These two are static and are rewritten by every constructor call, so the values from the
     * most recently built view hold for all instances.
     */
    static int textSize = 18;
    static int secondaryTextSize = 18;
    /**
     * Icon width in dp. It starts at 96 and the constructor replaces it with the scaled value.
     */
    private int imageSize = 96;

    /**
     * Divisor applied to the carousel width to get the card width in portrait; chosen in the
     * constructor.
     */
    private float aspectRatio = 1.5f;

    @NonNull
    private final IconButton closeButton;
    @NonNull
    private final ViewUtils dimens;
    @NonNull
    private final IconButton infoButton;
    @NonNull
    private final TextView subtitleView;
    @NonNull
    private final TextView categoryView;
    @NonNull
    private final CacheImageView imageView;
    @Nullable
    private CardBanner banner;
    @NonNull
    private final TextView descriptionView;
    @NonNull
    private final FSPromoRecyclerTabletView recyclerView;
    @NonNull
    private final HashMap<View, Boolean> clickableMap;
    @Nullable
    private ClickHandler clickListener;

    public FSPromoCarouselTabletView(@NonNull Context context) {
        super(context);
        ViewUtils.setColorBackground(this, 0xFFFFFFFF, 0xFFC5EAF8);
        DisplayMetrics metrics = new DisplayMetrics();
        // The metrics are filled from the default display only when the window manager is
        // returned. Otherwise the fields stay at their DisplayMetrics defaults.
        WindowManager wm = ((WindowManager) context.getSystemService(NativeStrings.decode("")));
        if (wm != null) {
            wm.getDefaultDisplay().getMetrics(metrics);
        }
        float scaleFactor = metrics.density;
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;
        int minSize = Math.min(width, height);
        int maxSize = Math.max(width, height);
        // A squarish screen such as 1024x768 (ratio 1.33) gets the wider 2.5 divisor, so cards are
        // narrower. A long screen such as 1920x1080 (ratio 1.78) gets 1.5.
        if ((float) maxSize / minSize < 1.5) {
            aspectRatio = 2.5f;
        } else {
            aspectRatio = 1.5f;
        }
        // This reduces to the smallest screen side in dp divided by 600. For example, 800dp gives
        // a ratio of 1.333, so textSize becomes 24, imageSize 128 and the title size 40, while a
        // 600dp screen keeps the base sizes.
        float ratio = (Math.min(width / scaleFactor, height / scaleFactor) - 600) * 1.0f / 600 + 1;
        int secondaryTextSizeRatio = (int) (30 * ratio);
        textSize = (int) (18 * ratio);
        imageSize = (int) (96 * ratio);
        secondaryTextSize = (int) (18 * ratio);

        closeButton = new IconButton(context);
        dimens = new ViewUtils(context);
        infoButton = new IconButton(context);
        subtitleView = new TextView(context);
        categoryView = new TextView(context);
        imageView = new CacheImageView(context);
        RelativeLayout imageAndTitleLayout = new RelativeLayout(context);
        imageAndTitleLayout.setId(layoutId);
        // The header's 20dp side padding matches the description's 20dp side margins, so their
        // text lines up.
        imageAndTitleLayout.setPadding(dimens.dipToPx(20), dimens.dipToPx(0), dimens.dipToPx(20), dimens.dipToPx(0));
        closeButton.setId(closeButtonId);
        closeButton.setContentDescription(NativeStrings.decode(""));
        RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Sits in the top-right corner with a 10dp inset and stays hidden until pause().
        closeParams.setMargins(dimens.dipToPx(10), dimens.dipToPx(10), dimens.dipToPx(10), dimens.dipToPx(10));
        closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        closeButton.setVisibility(GONE);
        closeButton.setLayoutParams(closeParams);

        descriptionView = new TextView(context);
        descriptionView.setId(descriptionId);
        descriptionView.setTextColor(0xFF000000);
        descriptionView.setTextSize(textSize);
        descriptionView.setEllipsize(TextUtils.TruncateAt.END);
        RelativeLayout.LayoutParams descParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        descParams.setMargins(dimens.dipToPx(20), 0, dimens.dipToPx(20), 0);
        descParams.addRule(RelativeLayout.BELOW, layoutId);
        descriptionView.setLayoutParams(descParams);

        imageView.setId(imageId);
        imageView.setContentDescription(NativeStrings.decode(""));
        subtitleView.setId(subtitleId);
        // The bold one-line title sits to the right of the icon and is sized from
        // secondaryTextSizeRatio, which is larger than the other text.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(dimens.dipToPx(4), 0, dimens.dipToPx(4), 0);
        subtitleView.setLines(1);
        subtitleView.setEllipsize(TextUtils.TruncateAt.END);
        subtitleView.setTypeface(null, Typeface.BOLD);

        layoutParams.addRule(RelativeLayout.RIGHT_OF, imageId);
        subtitleView.setTextSize(secondaryTextSizeRatio);
        subtitleView.setLayoutParams(layoutParams);

        // The category line is placed under the title, still to the right of the icon.
        RelativeLayout.LayoutParams categoryViewLayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        categoryViewLayout.addRule(RelativeLayout.RIGHT_OF, imageId);
        categoryViewLayout.addRule(RelativeLayout.BELOW, subtitleId);
        categoryViewLayout.setMargins(dimens.dipToPx(4), 0, dimens.dipToPx(4), 0);

        categoryView.setId(categoryId);
        categoryView.setTextSize(textSize);
        categoryView.setLines(1);
        categoryView.setEllipsize(TextUtils.TruncateAt.END);
        categoryView.setLayoutParams(categoryViewLayout);

        recyclerView = new FSPromoRecyclerTabletView(context);
        recyclerView.setId(recyclerId);
        recyclerView.setPadding(0, dimens.dipToPx(16), 0, dimens.dipToPx(12));
        // The layout manager uses this 20dp value as the outer margin of cards with view type 1 or
        // 2.
        recyclerView.setSideSlidesMargins(dimens.dipToPx(20));

        RelativeLayout.LayoutParams recyclerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Places the carousel under the description, which in turn sits under the header.
        recyclerParams.addRule(RelativeLayout.BELOW, descriptionId);
        recyclerView.setLayoutParams(recyclerParams);

        RelativeLayout insetsContainer = new RelativeLayout(context);

        RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The whole column is centred vertically inside this view.
        layoutParams2.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        insetsContainer.setLayoutParams(layoutParams2);

        imageAndTitleLayout.addView(imageView);
        imageAndTitleLayout.addView(subtitleView);
        imageAndTitleLayout.addView(categoryView);

        RelativeLayout.LayoutParams imageLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        imageLayoutParams.setMargins(0, dimens.dipToPx(20), 0, 0);
        imageAndTitleLayout.setLayoutParams(imageLayoutParams);
        insetsContainer.addView(imageAndTitleLayout);
        insetsContainer.addView(descriptionView);
        insetsContainer.addView(recyclerView);

        addView(insetsContainer);
        // Added after the column, so it is drawn above it.
        addView(closeButton);

        clickableMap = new HashMap<>();
    }

    @Override
    public void setBanner(@NonNull final CardBanner banner) {
        super.setBanner(banner);
        this.banner = banner;
        ImageData closeButtonImageData = banner.getCloseIcon();
        if (closeButtonImageData != null && closeButtonImageData.getData() != null) {
            // The banner's own close icon is used only when its bitmap is present. Otherwise a
            // generated 28dp icon is used; if that is null too, the current image stays.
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
        // The icon is imageSize dp wide and its height keeps the source aspect ratio. For example,
        // with imageSize 96 at density 2, a 200x100 icon becomes 192px by 96px. If there is no
        // icon or either dimension is 0, it stays wrap_content.
        if (imgWidth != 0 && imgHeight != 0) {
            final int finalWidth = dimens.dipToPx(imageSize);
            final int finalHeight = (int) (dimens.dipToPx(imageSize) * ((float) imgHeight / imgWidth));
            layoutParams.width = finalWidth;
            layoutParams.height = finalHeight;
        }
        imageView.setLayoutParams(layoutParams);
        if (image != null) {
            imageView.setImageBitmap(image.getData());
        }
        subtitleView.setTextColor(0xFF000000);
        // The banner title goes into subtitleView, and the joined category text goes into
        // categoryView below.
        subtitleView.setText(banner.getTitle());
        String category = banner.getCategory();
        String subcategory = banner.getSubcategory();
        // The category line is category, then a separator, then subcategory. The separator is
        // added only when text precedes it and a subcategory follows. An empty result hides the
        // row.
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
            categoryView.setText(subtitle);
            categoryView.setVisibility(VISIBLE);
        } else {
            categoryView.setVisibility(GONE);
        }

        descriptionView.setText(banner.getDescription());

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
     * pause only reveals the close button. The other playback and lifecycle overrides here do
     * nothing, because this layout shows no video.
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

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void setClickHandler(@NonNull ClickArea clickArea, @NonNull ClickHandler clickHandler) {
        clickListener = clickHandler;
        // In whole-banner mode, a click anywhere on this view goes to the handler, and the
        // background is reapplied so the press highlight shows.
        if (clickArea.wholeBannerClickable) {
            setOnClickListener(clickHandler);
            ViewUtils.setColorBackground(this, 0xFFFFFFFF, 0xFFC5EAF8);
            setClickable(true);
        } else {
                    // In per-area mode, each area including the description routes through onTouch
                    // with its own flag. This layout has no CTA button to wire.
                    subtitleView.setOnTouchListener(this);
                    categoryView.setOnTouchListener(this);
                    imageView.setOnTouchListener(this);
                    descriptionView.setOnTouchListener(this);
                    setOnTouchListener(this);
                    clickableMap.put(subtitleView, clickArea.titleClickable);
                    clickableMap.put(categoryView, clickArea.categoryClickable);
                    clickableMap.put(imageView, clickArea.iconClickable);
                    clickableMap.put(descriptionView, clickArea.descriptionClickable);
                    clickableMap.put(this, clickArea.bannerClickable);
                }
        // Carousel cards report through the same handler in both modes.
        recyclerView.setOnPromoClickListener(clickHandler);
    }

    @Override
    public final void setMuted(boolean mute) {

    }

    @Override
    public final void reset() {

    }

    @Override
    public final void setPlaybackState(int state) {

    }

    @Override
    public boolean onTouch(View touchedView, MotionEvent motionEvent) {
        // Views not registered in setClickHandler return false and get normal handling.
        if (!clickableMap.containsKey(touchedView)) {
            return false;
        }
        // A registered area whose flag is false consumes the gesture without highlighting or
        // clicking.
        if (!clickableMap.get(touchedView)) {
            return true;
        }
        // For clickable areas, DOWN tints the whole view, CANCEL restores white, and UP restores
        // white and then fires onClick. Other actions are consumed.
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
    public void onClick(View view) {
        // The touched view is not used, so every area reports the same banner. Nothing is reported
        // before both setBanner and setClickHandler have run.
        if (clickListener != null && banner != null) {
            clickListener.onBannerClick(banner);
        }
    }

    @Override
    protected final void setOrientation(int orientation) {
        super.setOrientation(orientation);
        FSPromoLayoutManager layoutManager = recyclerView.getCardLayoutManager();
        // Portrait uses the ratio picked from the screen's shape, and landscape fixes the divisor
        // at 3.8 for narrower cards. The cast requires the recycler's layout manager to be a
        // TabletCarouselLayoutManager, or a ClassCastException is thrown.
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            ((TabletCarouselLayoutManager) layoutManager).setScaleFactor(aspectRatio);
        } else {
            ((TabletCarouselLayoutManager) layoutManager).setScaleFactor(3.8f);
        }
    }

    /**
     * Measures each card in a single pass to the carousel width divided by scaleFactor, with no
     * end-of-row adjustment. For example, a 1200px-wide carousel at 3.8 gives 315px cards.
     */
    static final class TabletCarouselLayoutManager extends FSPromoLayoutManager {

        private float scaleFactor = 2.5f;

        TabletCarouselLayoutManager(Context context) {
            super(context);
        }

        @Override
        public final void measureChildWithMargins(View child, int widthUsed, int heightUsed) {
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

            int cardWidth = (int) (((float) getWidth()) / scaleFactor);

            int sideMargin = exactDividerWidth;

            // fall back to the divider width when no side margins were set
            if (sideSlidesMargins == 0) {
                // This writes the base-class field, so the divider width is kept for every later
                // child once it has been set.
                sideSlidesMargins = sideMargin;
            }

            // View type 1 gets the wider margin on its left and type 2 on its right; all other
            // types get the divider width on both sides.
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

            // Because cardWidth is a fixed pixel size, the card is normally measured to exactly
            // that width after padding, margins and widthUsed are taken out; its height follows
            // its own layout params.
            child.measure(getChildMeasureSpec(getWidth(),
                    getWidthMode(), getPaddingLeft() + getPaddingRight() +
                            params.leftMargin + params.rightMargin + widthUsed, cardWidth, canScrollHorizontally()),
                    getChildMeasureSpec(getHeight(), getHeightMode(), getPaddingTop() + getPaddingBottom() + params.topMargin + params.bottomMargin
                            + heightUsed, params.height, canScrollVertically()));
        }

        /**
         * Only stores the divisor. The new width applies the next time children are measured,
         * because no layout is requested here.
         */
        final void setScaleFactor(float scaleFactor) {
            this.scaleFactor = scaleFactor;
        }
    }
}
