/*
 * Builds a native ad banner view: an image on the left, a call-to-action button on the right, and
 * between them a ViewFlipper of slides whose first slide shows the title, age label and either a
 * rating with votes or a description. setViewSettings stores colours and the style that later text
 * building reads, and setBanner fills the views, sets per-view click rules and then builds extra
 * slides from the disclaimer text once a width is known. The text is wrapped by measuring with a
 * Paint, split into lines, and packed two lines per slide. Posted runnables resize the title and
 * advance slides every four seconds. Touches and CTA clicks are routed through onTouch to the
 * click listener with the stored banner id.
 */
package com.my.target.core.ui.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.my.target.core.Logger;
import com.my.target.core.models.banners.BannerData;
import com.my.target.core.models.ClickArea;
import com.my.target.core.models.StyleSettings;
import com.my.target.core.utils.AnimationFactory;
import com.my.target.core.utils.ViewUtils;
import com.my.target.nativeads.models.ImageData;
import com.my.target.nativeads.views.StarsRatingView;

import strings.Strings;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * Handlers are created once as fields so removeCallbacks can cancel exactly the instances that
 * were posted.
 */
@SuppressLint("ViewConstructor")
public class StandardNativeView extends RelativeLayout
    implements View.OnTouchListener
{
    /**
     * Limits the title width so the age label beside it stays visible; posted from setBanner when
     * the label has text.
     */
    @NonNull
    private final Runnable titleWidthUpdater = new TitleWidthUpdater((byte)0);
    /**
     * Self-rescheduling slide advance; it is only cancelled through removeCallbacks with this same
     * instance.
     */
    @NonNull
    private final Runnable autoSlideRunnable = new AutoSlideRunnable((byte)0);
    /**
     * Shared by the CTA button and by onTouch on ACTION_UP, so every click path reports the same
     * banner id.
     */
    @NonNull
    private final OnClickListener ctaClickListener = new CtaClickListener((byte)0);
    /**
     * Deferred text layout, posted when the flipper width may not be measured yet.
     */
    @NonNull
    private final Runnable initialLayoutRunnable = new InitialLayoutRunnable((byte)0);
    /**
     * Maps each view that has this class as touch listener to whether it may trigger a click;
     * onTouch uses presence in the map and the flag separately.
     */
    @NonNull
    private final HashMap<View, Boolean> touchableViews;
    private final float lineSpacing;
    private final int titleTextSize;
    private final int wrapTextSize;
    private final int secondaryTextSize;
    private final int ctaTextSize;
    private final int ctaMinWidth;
    private final int ctaMaxWidth;
    private final int ratingWidth;
    private final int ratingHeight;
    private final int ageTextSize;
    /**
     * Height in pixels of the image, the slides and, halved, each of the two rows on the first
     * slide.
     */
    private final int bannerSize;
    private int position;
    private int highlightColor;
    private int backgroundColor;
    private int pressedColor;
    /**
     * Number of further 100 ms waits prepareTextLayout allows for a zero width; it is set only
     * here, so the three retries are shared by all calls on this view.
     */
    private int retryCount;
    /**
     * Click flags copied from the banner's click area for the disclaimer slides built later: one
     * for each line view, one for the slide layout.
     */
    private boolean textClickable;
    private boolean layoutClickable;
    @Nullable
    private BannerData banner;
    @Nullable
    private String bannerId;
    @Nullable
    private StyleSettings style;
    @Nullable
    private MyTargetClickListener myTargetClickListener;
    @Nullable
    private StandardNativeView.EngineListener engineListener;
    @NonNull
    private final RelativeLayout titleRow;
    @NonNull
    private final CacheImageView imageView;
    @NonNull
    private final FrameLayout imageContainer;
    @NonNull
    private final ViewFlipper flipper;
    @NonNull
    private final TextView titleView;
    @NonNull
    private final BorderedTextView ageView;
    @NonNull
    private final RelativeLayout ratingRow;
    @NonNull
    private final StarsRatingView ratingView;
    @NonNull
    private final TextView votesView;
    @NonNull
    private final TextView descriptionView;
    @NonNull
    private final LinearLayout contentLayout;
    @NonNull
    private final Button ctaButton;
    @NonNull
    private final ViewUtils displayUtils;

    /**
     * Sizes depend on format: a match with the decoded constant picks the larger set, roughly
     * doubling the text sizes. CTA width bounds scale from bannerSize, e.g. bannerSize 50 gives
     * 100 to 150 in the larger set and 50 to 100 otherwise.
     */
    private StandardNativeView(int bannerSize, @NonNull String format, @NonNull Context context, byte dummy) {
        super(context, null);
        touchableViews = new HashMap<>();
        retryCount = 3;
        this.bannerSize = bannerSize;
        displayUtils = new ViewUtils(context);
        imageView = new CacheImageView(context);
        imageContainer = new FrameLayout(context);
        flipper = new ViewFlipper(context);
        contentLayout = new LinearLayout(context);
        ctaButton = new Button(context);
        titleView = new TextView(context);
        ageView = new BorderedTextView(context);
        ratingView = new StarsRatingView(context);
        votesView = new TextView(context);
        descriptionView = new TextView(context);
        titleRow = new RelativeLayout(context);
        ratingRow = new RelativeLayout(context);
        if (Strings.decode("").equals(format)) {
            wrapTextSize = 20;
            titleTextSize = 24;
            ctaTextSize = 32;
            ageTextSize = 16;
            ratingWidth = 146;
            ratingHeight = 24;
            secondaryTextSize = 24;
            ctaMinWidth = bannerSize * 2;
            ctaMaxWidth = bannerSize * 3;
        } else {
            wrapTextSize = 15;
            titleTextSize = 16;
            ctaTextSize = 20;
            ageTextSize = 10;
            ratingWidth = 73;
            ratingHeight = 12;
            secondaryTextSize = 16;
            ctaMinWidth = bannerSize;
            ctaMaxWidth = bannerSize * 2;
        }

        lineSpacing = 1.2F;
        setContentDescription(Strings.decode(""));
        imageView.setId(401);
        ctaButton.setId(403);
        // Padding, margins and rating size are in dp and converted to pixels through displayUtils.
        ctaButton.setPadding(displayUtils.dipToPx(8), displayUtils.dipToPx(8), displayUtils.dipToPx(8), displayUtils.dipToPx(8));
        ctaButton.setMinimumWidth(ctaMinWidth);
        ctaButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, ctaTextSize);
        ctaButton.setMaxWidth(ctaMaxWidth);
        // The ids 401 to 404 set here are what the RelativeLayout rules below refer to, so they
        // must stay unique within each layout.
        RelativeLayout.LayoutParams ctaParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        ctaParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        ctaButton.setLayoutParams(ctaParams);
        RelativeLayout.LayoutParams flipperParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Puts the flipper between the CTA (403) and the image (401), so the slides take the
        // remaining width.
        flipperParams.addRule(RelativeLayout.LEFT_OF, 403);
        flipperParams.addRule(RelativeLayout.RIGHT_OF, 401);
        flipper.setLayoutParams(flipperParams);
        flipper.setInAnimation(AnimationFactory.createInAnimation());
        flipper.setOutAnimation(AnimationFactory.createOutAnimation());
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        // The title row and rating row each take half of bannerSize, so the first slide together
        // is bannerSize tall.
        titleRow.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, this.bannerSize / 2));
        titleRow.setGravity(Gravity.CENTER_VERTICAL);
        titleView.setId(402);
        titleView.setContentDescription(Strings.decode(""));
        titleView.setMaxLines(1);
        titleView.setHorizontallyScrolling(true);
        titleView.setSingleLine(true);
        titleView.setMaxEms(25);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, titleTextSize);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        titleParams.rightMargin = displayUtils.dipToPx(4);
        titleParams.leftMargin = displayUtils.dipToPx(4);
        titleParams.topMargin = displayUtils.dipToPx(2);
        titleParams.addRule(RelativeLayout.CENTER_VERTICAL);
        titleView.setLayoutParams(titleParams);
        ageView.setId(400);
        ageView.setBorder(1, -7829368);
        ageView.setContentDescription(Strings.decode(""));
        ageView.setGravity(Gravity.CENTER);
        ageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, ageTextSize);
        ageView.setPadding(displayUtils.dipToPx(2), displayUtils.dipToPx(4), 0, 0);
        ageView.setLines(1);
        RelativeLayout.LayoutParams ageParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        ageParams.addRule(RelativeLayout.CENTER_VERTICAL);
        ageParams.topMargin = displayUtils.dipToPx(2);
        // Keeps the age label directly to the right of the title (402); TitleWidthUpdater caps the
        // title width so both fit.
        ageParams.addRule(RelativeLayout.RIGHT_OF, 402);
        ageView.setLayoutParams(ageParams);
        ratingRow.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, this.bannerSize / 2));
        ratingView.setId(404);
        RelativeLayout.LayoutParams ratingParams = new RelativeLayout.LayoutParams(displayUtils.dipToPx(ratingWidth), displayUtils.dipToPx(ratingHeight));
        ratingParams.leftMargin = displayUtils.dipToPx(4);
        ratingParams.topMargin = displayUtils.dipToPx(4);
        ratingParams.bottomMargin = displayUtils.dipToPx(2);
        ratingParams.addRule(RelativeLayout.CENTER_VERTICAL);
        ratingView.setLayoutParams(ratingParams);
        RelativeLayout.LayoutParams votesParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The votes count sits to the right of the stars (404) on the rating row.
        votesParams.addRule(RelativeLayout.RIGHT_OF, 404);
        votesParams.addRule(RelativeLayout.CENTER_VERTICAL);
        votesView.setTextSize(TypedValue.COMPLEX_UNIT_SP, secondaryTextSize);
        votesView.setLayoutParams(votesParams);
        RelativeLayout.LayoutParams descriptionParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        descriptionParams.leftMargin = displayUtils.dipToPx(4);
        descriptionView.setContentDescription(Strings.decode(""));
        descriptionView.setTextSize(TypedValue.COMPLEX_UNIT_SP, secondaryTextSize);
        descriptionView.setLayoutParams(descriptionParams);
        // Clears the button's transformation method so the CTA text shows as given rather than as
        // the theme transforms it.
        ctaButton.setTransformationMethod(null);
        addView(imageView);
        addView(imageContainer);
        addView(ctaButton);
        ratingRow.addView(ratingView);
        ratingRow.addView(votesView);
        ratingRow.addView(descriptionView);
        titleRow.addView(titleView);
        titleRow.addView(ageView);
        contentLayout.addView(titleRow);
        contentLayout.addView(ratingRow);
        // The content layout is the flipper's first child; the disclaimer slides are appended
        // after it and onConfigurationChanged removes every child but this one.
        flipper.addView(contentLayout);
        addView(flipper);
    }

    public StandardNativeView(int bannerSize, @NonNull String format, @NonNull Context context) {
        this(bannerSize, format, context, (byte)0);
    }

    /**
     * Counts the content slide plus any disclaimer slides built so far.
     */
    public final int getSlideCount() {
        return flipper.getChildCount();
    }

    /**
     * Fills all views from the banner and sets the click rules. Disclaimer slides are appended to
     * the flipper, so calling this again without trimming the flipper, as onConfigurationChanged
     * does, adds a second set.
     */
    public void setBanner(@NonNull BannerData banner, int position) {
        this.position = position;
        bannerId = banner.getId();
        this.banner = banner;
        String navigationType = banner.getNavigationType();
        // The navigation type decides between the rating-with-votes layout and the description
        // layout on the first slide.
        if (Strings.decode("").equalsIgnoreCase(navigationType)) {
            descriptionView.setVisibility(View.GONE);
            ratingView.setVisibility(View.VISIBLE);
            votesView.setVisibility(View.VISIBLE);
        } else {
            descriptionView.setVisibility(View.VISIBLE);
            ratingView.setVisibility(View.GONE);
            votesView.setVisibility(View.GONE);
        }

        // Drops pending slide and title-width runs so they do not act on the previous content.
        removeCallbacks(autoSlideRunnable);
        removeCallbacks(titleWidthUpdater);
        titleView.setText(banner.getTitle());
        descriptionView.setText(banner.getDescription());
        ratingView.setRating(banner.getRating());
        votesView.setText(String.valueOf(banner.getVotes()));
        // An empty CTA text falls back to a decoded default.
        String ctaText = TextUtils.isEmpty(banner.getCtaText()) ? Strings.decode("") : banner.getCtaText();
        ctaButton.setText(ctaText);
        ctaButton.setContentDescription(Strings.decode(""));
        if (!TextUtils.isEmpty(banner.getAgeRestrictions())) {
            ageView.setVisibility(View.VISIBLE);
            ageView.setText(banner.getAgeRestrictions());
        } else {
            ageView.setVisibility(View.GONE);
        }

        ImageData image = banner.getImage();
        // Image layout is only updated when bitmap data is present; otherwise the previous layout
        // params stay in place.
        if (image != null && image.getData() != null) {
            Bitmap bitmap = image.getData();
            imageView.setImageBitmap(bitmap);
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            String type = banner.getType();
            if (Strings.decode("").equals(type)) {
                ctaButton.setVisibility(View.VISIBLE);
                flipper.setVisibility(View.VISIBLE);
                RelativeLayout.LayoutParams params;
                if (width != 0 && height != 0) {
                    // Scales the width to keep the aspect ratio at bannerSize height, e.g.
                    // bannerSize 100 with a 200 by 100 bitmap gives 100 / 0.5 = 200.
                    int imageWidth = (int) (bannerSize / ((float) height / width));
                    params = new RelativeLayout.LayoutParams(imageWidth, bannerSize);
                } else {
                    params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, bannerSize);
                }
                imageView.setPadding(displayUtils.dipToPx(2), displayUtils.dipToPx(2), displayUtils.dipToPx(2), displayUtils.dipToPx(2));
                imageView.setLayoutParams(params);
                // The same params object is shared by the image and its container, so the rules
                // added next apply to both.
                imageContainer.setLayoutParams(params);
                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
                params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
                imageView.setLayoutParams(params);
            } else if (Strings.decode("").equals(type)) {
                // keep the image aspect ratio, wrap content if the height is unknown
                int imageWidth = height != 0 ? bannerSize * width / height : RelativeLayout.LayoutParams.WRAP_CONTENT;
                // In this type only the image is shown, centred; the CTA and slides are hidden.
                ctaButton.setVisibility(View.GONE);
                flipper.setVisibility(View.GONE);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(imageWidth, bannerSize);
                params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                imageView.setLayoutParams(params);
                imageContainer.setLayoutParams(params);
            }
        }

        ClickArea clickArea = banner.getClickArea();
        // When the banner type matches this decoded constant, every area counts as clickable
        // regardless of the click area.
        boolean wholeBannerType = Strings.decode("").equals(banner.getType());
        String logPrefix = Strings.decode("");
        Logger.log(new StringBuilder(logPrefix).append(clickArea.getValue())
                .append(Strings.decode("")).toString());
        boolean wholeBannerClickable = wholeBannerType || clickArea.bannerClickable;

        // Entries are overwritten on each call, so the flags always reflect the latest banner.
        touchableViews.put(flipper, clickArea.contentClickable || wholeBannerClickable);
        touchableViews.put(titleView, clickArea.titleClickable || wholeBannerClickable);
        touchableViews.put(imageContainer, clickArea.imageClickable || wholeBannerClickable);
        touchableViews.put(ratingView, clickArea.ratingClickable || wholeBannerClickable);
        touchableViews.put(votesView, clickArea.votesClickable || wholeBannerClickable);
        touchableViews.put(descriptionView, clickArea.descriptionClickable || wholeBannerClickable);
        touchableViews.put(ageView, clickArea.ageRestrictionsClickable || wholeBannerClickable);
        layoutClickable = clickArea.contentClickable || wholeBannerClickable;
        textClickable = clickArea.textClickable || wholeBannerClickable;
        // Touch listeners are set on every call; the map decides per view whether a touch does
        // anything.
        flipper.setOnTouchListener(this);
        titleView.setOnTouchListener(this);
        imageContainer.setOnTouchListener(this);
        ratingView.setOnTouchListener(this);
        votesView.setOnTouchListener(this);
        descriptionView.setOnTouchListener(this);
        ageView.setOnTouchListener(this);
        // With neither CTA nor whole-banner clicks allowed, the button is also disabled so it
        // gives no pressed feedback.
        if (!clickArea.ctaClickable && !wholeBannerClickable) {
            ctaButton.setOnClickListener(null);
            ctaButton.setEnabled(false);
        } else {
            ctaButton.setOnClickListener(ctaClickListener);
            ctaButton.setEnabled(true);
        }

        // Posted so it runs after layout, when the flipper width is known.
        if (!TextUtils.isEmpty(ageView.getText())) {
            post(titleWidthUpdater);
        }

        // without a known width the text layout waits until the view is measured
        if (position == 0) {
            // The returned path leaves text building to the posted runnable, which measures the
            // flipper first.
            post(initialLayoutRunnable);
            return;
        }
        prepareTextLayout(position);
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Returning false for unknown views lets them handle the touch themselves.
        if (!touchableViews.containsKey(view)) {
            return false;
        }
        // A known but non-clickable view still consumes the touch so nothing else reacts.
        if (!touchableViews.get(view).booleanValue()) {
            return true;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Pressing the image tints only its container; any other view highlights the whole
                // flipper.
                if (view == imageContainer) {
                    imageContainer.setBackgroundColor(pressedColor);
                    break;
                }
                flipper.setBackgroundColor(highlightColor);
                break;
            // Release restores both backgrounds before reporting the click, with the touched view
            // as argument.
            case MotionEvent.ACTION_UP:
                flipper.setBackgroundColor(backgroundColor);
                imageContainer.setBackgroundColor(0);
                ctaClickListener.onClick(view);
                break;
            // Cancel only restores the colours, so a drag off the view reports no click.
            case MotionEvent.ACTION_CANCEL:
                flipper.setBackgroundColor(backgroundColor);
                imageContainer.setBackgroundColor(0);
                break;
            default:
                break;
        }
        return true;
    }

    public void setEngineListener(@Nullable StandardNativeView.EngineListener engineListener) {
        this.engineListener = engineListener;
    }

    public void setMyTargetClickListener(@Nullable MyTargetClickListener myTargetClickListener) {
        this.myTargetClickListener = myTargetClickListener;
    }

    /**
     * Applies colours and type weights from the style and keeps the style for the disclaimer lines
     * built later in prepareTextLayout.
     */
    public void setViewSettings(@NonNull StyleSettings style, boolean transparentBackground) {
        this.style = style;
        titleView.setTextColor(style.getBackgroundColor());
        if (style.isEnabled()) {
            titleView.setTypeface(null, Typeface.BOLD);
        } else {
            titleView.setTypeface(null, Typeface.NORMAL);
        }

        ageView.setTextColor(style.getBorderColor());
        ageView.setBorder(2, style.getHoverColor());
        ageView.setBackgroundColor(style.getAccentColor());
        descriptionView.setTextColor(style.getDisabledColor());
        if (style.isItalic()) {
            descriptionView.setTypeface(null, Typeface.BOLD);
        } else {
            descriptionView.setTypeface(null, Typeface.NORMAL);
        }

        votesView.setTextColor(style.getPressedColor());
        if (style.isUnderline()) {
            votesView.setTypeface(null, Typeface.BOLD);
        } else {
            votesView.setTypeface(null, Typeface.NORMAL);
        }

        // These three colours are reused by onTouch for the press and release states.
        backgroundColor = style.getSize();
        imageView.setBackgroundColor(backgroundColor);
        highlightColor = style.getTextColor();
        // The image press colour is a translucent form of the flipper highlight colour.
        pressedColor = ViewUtils.makeTranslucent(highlightColor);
        ViewUtils.setColorBackground(imageContainer, 0, ViewUtils.makeTranslucent(highlightColor));
        ViewUtils.setColorBackground(flipper, backgroundColor, highlightColor);
        // A transparent background skips the pressed-state background on the root view.
        if (transparentBackground) {
            setBackgroundColor(0);
        } else {
            ViewUtils.setColorBackground(this, backgroundColor, highlightColor);
        }

        ViewUtils.setColorBackground(ctaButton, style.getLinkColor(), style.getVisitedColor());
        ctaButton.setTextColor(style.getDividerColor());
        if (style.isShadow()) {
            ctaButton.setTypeface(null, Typeface.BOLD);
            return;
        }
        ctaButton.setTypeface(null, Typeface.NORMAL);
    }

    /**
     * Stops both the flipper's own flipping and this view's posted auto-advance.
     */
    public final void stopSlideshow() {
        flipper.stopFlipping();
        removeCallbacks(autoSlideRunnable);
    }

    /**
     * Optionally returns to the first slide, then starts a fresh four-second cycle.
     */
    public final void restartSlideshow(boolean resetToFirst) {
        if (resetToFirst && flipper.getDisplayedChild() != 0) {
            // jump back to the first slide without playing the animations
            Animation inAnimation = flipper.getInAnimation();
            Animation outAnimation = flipper.getOutAnimation();
            flipper.setInAnimation(null);
            flipper.setOutAnimation(null);
            flipper.setDisplayedChild(0);
            // The animations are only put back when both existed, so a flipper that had one of
            // them ends up with none.
            if (inAnimation != null && outAnimation != null) {
                flipper.setInAnimation(inAnimation);
                flipper.setOutAnimation(outAnimation);
            }
        }

        scheduleAutoSlide();
    }

    @Override
    protected void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        removeCallbacks(titleWidthUpdater);
        flipper.setDisplayedChild(0);

        // Removing from the end keeps the first child, the content layout, in place.
        while (flipper.getChildCount() > 1) {
            flipper.removeViewAt(flipper.getChildCount() - 1);
        }

        if (banner != null) {
            setBanner(banner, position);
        }

        // Restarts auto-advance even when no banner has been set; with one slide the runnable does
        // nothing.
        scheduleAutoSlide();
    }

    /**
     * Wraps the disclaimer to the given pixel width and adds one flipper slide per two lines. A
     * width of zero means layout has not happened yet and schedules another try.
     */
    private void prepareTextLayout(int width) {
        if (width == 0) {
            // Each retry reposts the initial layout runnable, which measures the flipper again;
            // after the third the text is skipped with a log message.
            if (retryCount > 0) {
                retryCount--;
                postDelayed(initialLayoutRunnable, 100L);
                return;
            }
            Logger.log(Strings.decode(""));
            return;
        }
        // Text building needs a banner; the runnable may fire before one is set.
        if (banner == null) {
            Logger.log(Strings.decode(""));
            return;
        }
        if (!TextUtils.isEmpty(banner.getDisclaimer())) {
            // The Paint uses the same size and weight as the line views, so measured widths match
            // the drawn text.
            Paint paint = new Paint();
            paint.setTextSize(displayUtils.spToPx(wrapTextSize));
            if (style != null && style.isBold()) {
                paint.setTypeface(Typeface.DEFAULT_BOLD);
            } else {
                paint.setTypeface(Typeface.DEFAULT);
            }

            // each slide holds at most two lines of the text
            LinearLayout layout = null;
            for (String line : splitTextLines(banner.getDisclaimer(), width, paint)) {
                // A new slide starts for the first line and after every two lines, e.g. five lines
                // give slides holding 2, 2 and 1 lines.
                if (layout == null || layout.getChildCount() > 1) {
                    ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, bannerSize);
                    layout = new LinearLayout(getContext());
                    layout.setGravity(Gravity.CENTER_VERTICAL);
                    layout.setOrientation(LinearLayout.VERTICAL);
                    layout.setLayoutParams(params);
                    flipper.addView(layout);
                }

                TextView lineView = new TextView(getContext());
                // Each line and its slide are registered in the map so onTouch applies the text
                // and content click flags.
                touchableViews.put(lineView, textClickable);
                lineView.setOnTouchListener(this);
                touchableViews.put(layout, layoutClickable);
                layout.setOnTouchListener(this);
                lineView.setGravity(Gravity.CENTER_VERTICAL);
                lineView.setTextSize(TypedValue.COMPLEX_UNIT_SP, wrapTextSize);
                lineView.setLineSpacing(0.0F, lineSpacing);
                lineView.setLines(1);
                if (style != null) {
                    lineView.setTextColor(style.getShadowColor());
                }

                if (style != null && style.isBold()) {
                    lineView.setTypeface(null, Typeface.BOLD);
                } else {
                    lineView.setTypeface(null, Typeface.NORMAL);
                }
                lineView.setText(line);
                layout.addView(lineView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
            }
        }
    }

    @NonNull
    private static List<String> splitTextLines(@NonNull String text, float maxWidth, @NonNull Paint paint) {
        ArrayList<String> lines = new ArrayList<>();
        ArrayList<String> currentLine = new ArrayList<>();
        for (String word : text.split(Strings.decode(""))) {
            // A word exactly as wide as maxWidth goes to splitWord, which returns it whole.
            if (paint.measureText(word) < maxWidth) {
                addWordToLines(maxWidth, paint, lines, currentLine, word);
            } else {
                for (String part : splitWord(word, maxWidth, paint)) {
                    addWordToLines(maxWidth, paint, lines, currentLine, part);
                }
            }
        }

        // Without this flush the final partial line would be lost.
        if (!currentLine.isEmpty()) {
            lines.add(TextUtils.join(Strings.decode(""), currentLine));
        }

        return lines;
    }

    // breaks a word that is too wide into pieces that fit the width
    @NonNull
    private static List<String> splitWord(@NonNull String word, float maxWidth, @NonNull Paint paint) {
        // Walks end forward and cuts just before the character that makes the piece reach
        // maxWidth. With 10 px characters, maxWidth 25 and six characters, pieces of two
        // characters each result: cuts at ends 3 and 5, the rest added when end reaches the
        // length.
        if (!TextUtils.isEmpty(word) && !(paint.measureText(word) <= maxWidth)) {
            ArrayList<String> parts = new ArrayList<>();
            int start = 0;
            for (int end = 1; end <= word.length(); end++) {
                if (paint.measureText(word.substring(start, end)) >= maxWidth) {
                    int partEnd = end - 1;
                    parts.add(word.substring(start, partEnd));
                    start = partEnd;
                }
                // The tail after the last cut is added once the loop reaches the word's end.
                if (end == word.length()) {
                    parts.add(word.substring(start, end));
                }
            }
            return parts;
        }

        // Empty or fitting words come back as a single-element list.
        return Collections.singletonList(word);
    }

    /**
     * Appends the word to the current line; if the joined line then reaches maxWidth, the line
     * without the word is emitted and the word starts a new line.
     */
    private static void addWordToLines(float maxWidth, @NonNull Paint paint, @NonNull ArrayList<String> lines,
            @NonNull ArrayList<String> currentLine, @NonNull String word) {
        currentLine.add(word);
        if (paint.measureText(TextUtils.join(Strings.decode(""), currentLine)) >= maxWidth) {
            currentLine.remove(currentLine.size() - 1);
            lines.add(TextUtils.join(Strings.decode(""), currentLine));
            currentLine.clear();
            currentLine.add(word);
        }
    }

    /**
     * Removing first keeps at most one pending advance, so repeated calls do not speed up the
     * slides.
     */
    private void scheduleAutoSlide() {
        removeCallbacks(autoSlideRunnable);
        postDelayed(autoSlideRunnable, 4000L);
    }

    /**
     * Receives the banner id when any clickable area or the CTA is clicked.
     */
    public interface MyTargetClickListener {
        void onMyTargetClick(@Nullable String bannerId);
    }

    /**
     * isEndOfSlides decides whether auto-advance stops on the last slide, and calculateWidth may
     * change the width used for text wrapping.
     */
    public interface EngineListener {
        boolean isEndOfSlides();

        int calculateWidth(int width);
    }

    private final class InitialLayoutRunnable implements Runnable {
        private InitialLayoutRunnable() {}

        InitialLayoutRunnable(byte dummy) {
            this();
        }

        /**
         * Uses the flipper's inner width, minus padding, as the wrap width, passed through
         * calculateWidth when a listener is set.
         */
        @Override
        public final void run() {
            int width = StandardNativeView.this.flipper.getWidth() - StandardNativeView.this.flipper.getPaddingLeft()
                    - StandardNativeView.this.flipper.getPaddingRight();
            int textWidth = StandardNativeView.this.engineListener != null
                    ? StandardNativeView.this.engineListener.calculateWidth(width) : width;
            StandardNativeView.this.prepareTextLayout(textWidth);
        }
    }

    private final class CtaClickListener implements OnClickListener {
        private CtaClickListener() {}

        CtaClickListener(byte dummy) {
            this();
        }

        @Override
        public final void onClick(View view) {
            // Nothing happens if no click listener is set; bannerId is the id from the last
            // setBanner call.
            if (StandardNativeView.this.myTargetClickListener != null) {
                StandardNativeView.this.myTargetClickListener.onMyTargetClick(StandardNativeView.this.bannerId);
            }
        }
    }

    /**
     * Sets the title's maximum width from the flipper width once it is laid out; a zero or
     * negative width means layout has not happened and the run is skipped.
     */
    private final class TitleWidthUpdater implements Runnable {
        private TitleWidthUpdater() {}

        TitleWidthUpdater(byte dummy) {
            this();
        }

        @Override
        public final void run() {
            int width = StandardNativeView.this.flipper.getWidth();
            if (width <= 0) {
                return;
            }
            // leave room for the age restriction label next to the title
            int maxWidth = width - StandardNativeView.this.ageView.getText().length() * StandardNativeView.this.displayUtils.dipToPx(10)
                    - StandardNativeView.this.displayUtils.dipToPx(10);
            // Example: a 300 px flipper, 1 px per dp and a three-character label give 300 - 30 -
            // 10 = 260.
            StandardNativeView.this.titleView.setMaxWidth(maxWidth);
        }
    }

    private final class AutoSlideRunnable implements Runnable {
        private AutoSlideRunnable() {}

        AutoSlideRunnable(byte dummy) {
            this();
        }

        @Override
        public final void run() {
            // Advances when there is more than one slide, unless a listener is set, the last slide
            // is showing and the listener reports the end of slides. showNext wraps from the last
            // slide to the first.
            if ((StandardNativeView.this.engineListener != null
                    && StandardNativeView.this.flipper.getDisplayedChild() == StandardNativeView.this.flipper.getChildCount() - 1
                    ? !StandardNativeView.this.engineListener.isEndOfSlides() : true)
                    && StandardNativeView.this.flipper.getChildCount() > 1) {
                StandardNativeView.this.flipper.showNext();
                // The runnable reschedules itself only after advancing, so once it stops, only
                // scheduleAutoSlide or restartSlideshow starts it again.
                StandardNativeView.this.postDelayed(StandardNativeView.this.autoSlideRunnable, 4000L);
            }
        }
    }
}
