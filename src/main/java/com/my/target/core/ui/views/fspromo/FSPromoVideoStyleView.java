/*
 * Full-screen video promo view built entirely in code: a centered media view carries overlaid
 * play, pause and replay controls, a time and seek-bar panel, a countdown wheel, a skip button and
 * title, rating, domain and CTA blocks. The landscape layout shows these blocks along the top, and
 * any other orientation shows them below the video. setBanner fills the texts and picks the
 * starting overlay, either playing with controls hidden or showing the paused overlay. One int
 * state field decides which overlay is visible and is shared by the media tap listener, the
 * controls click listener, the auto-hide runnable and the private hide and show helpers; each tap
 * re-posts a 4-second auto-hide. Playback progress arrives through setTimeChanged, and
 * setClickHandler wires the clickable texts and buttons from a ClickArea.
 */
package com.my.target.core.ui.views.fspromo;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.delegate.NativeStrings;
import com.my.target.core.Logger;
import com.my.target.core.models.ClickArea;
import com.my.target.core.models.banners.CardBanner;
import com.my.target.core.models.banners.VideoBanner;
import com.my.target.core.resources.IconBitmaps;
import com.my.target.core.ui.views.FramedCacheImageView;
import com.my.target.core.ui.views.controls.IconButton;
import com.my.target.core.ui.views.video.VideoProgressWheel;
import com.my.target.core.ui.views.video.VideoSeekBar;
import com.my.target.core.ui.views.video.VideoTextureView;
import com.my.target.core.utils.ViewUtils;
import com.my.target.nativeads.views.StarsRatingView;

/**
 * Extends FSPromoView. It reads the inherited ratio field in setBanner and setTimeChanged, and it
 * overrides the lifecycle and playback hooks, each of which drives mediaView plus the overlay
 * visibility below.
 */
public class FSPromoVideoStyleView extends FSPromoView {
    // ids
    private static final int skipButtonId = ViewUtils.generateViewId();
    /**
     * These ids are generated once when the class loads and are shared by every instance. They
     * serve as anchors for RelativeLayout rules (RIGHT_OF, LEFT_OF, BELOW, ALIGN_BOTTOM), and
     * controlsClickListener uses them to tell apart which control was clicked.
     */
    private static final int topCtaButtonId = ViewUtils.generateViewId();
    private static final int bottomCtaButtonId = ViewUtils.generateViewId();
    private static final int replayLayoutId = ViewUtils.generateViewId();
    private static final int playImageId = ViewUtils.generateViewId();
    private static final int replayImageId = ViewUtils.generateViewId();
    private static final int ratingContainerId = ViewUtils.generateViewId();
    private static final int mediaViewId = ViewUtils.generateViewId();
    private static final int elapsedTimeId = ViewUtils.generateViewId();
    private static final int remainingTimeId = ViewUtils.generateViewId();
    private static final int controlsPanelId = ViewUtils.generateViewId();
    private static final int progressWheelId = ViewUtils.generateViewId();

    // Hides the controls after a delay
    private final Runnable autoHideRunnable = new Runnable() {
        // The runnable is posted with a 4000 ms delay by mediaTapListener and is removed at the
        // start of each tap, so at most one pending hide comes from taps.
        @Override
        public void run() {
            // The overlay is hidden only in state 0 or 2. The paused overlay (1) and the completed
            // overlay (4) stay on screen when the delay expires.
            if (state == 2 || state == 0) {
                hideControls();
            }
        }
    };


    private final TextView topDomainView;
    private final FrameLayout ratingContainer;
    private final StarsRatingView topRatingStars;
    private final Button topCtaButton;
    private final TextView titleView;
    private final FrameLayout bottomRatingContainer;
    private final StarsRatingView bottomRatingStars;
    private final TextView bottomDomainView;
    private final Button skipButton;
    private final Button bottomCtaButton;
    private final TextView bottomTitleView;
    private final FSPromoMediaView mediaView;
    private final RelativeLayout controlsPanel;
    private final TextView elapsedTimeView;
    private final TextView remainingTimeView;
    private final VideoSeekBar progressBar;
    private final VideoProgressWheel progressWheel;
    private final FramedCacheImageView replayImage;
    private final FramedCacheImageView playImage;
    private final FramedCacheImageView replayIcon;
    private final TextView replayText;
    private final IconButton closeButton;
    private final RelativeLayout topControls;
    private final LinearLayout bottomLayout;
    private final LinearLayout replayLayout;
    @NonNull
    private final ViewUtils viewUtils;
    private final FrameLayout endCardContainer;
    /**
     * Video length read from the VideoBanner. setTimeChanged divides by this value, and only when
     * it is non-zero.
     */
    private float durationSeconds;
    /**
     * Copied from the banner at the end of setBanner. When false, the elapsed and remaining time
     * panel is never made visible.
     */
    private boolean showControls;
    /**
     * Gates the countdown wheel in setTimeChanged.
     */
    private boolean hasDuration;
    /**
     * When true, resume shows the replay layout and the translucent end-card container; otherwise
     * resume only hides the other overlays.
     */
    private boolean endCardEnabled;
    // 0: controls hidden, 1: paused controls shown, 2: pause button shown, 4: completed
    private int state;
    @Nullable
    private MediaViewListener mediaViewClickListener;
    @NonNull
    private final OnClickListener mediaTapListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Cancels any pending hide first, so repeated taps restart the 4-second window instead
            // of stacking runnables.
            removeCallbacks(autoHideRunnable);
            if (state == 2) {
                hideControls();
                return;
            } else if (state == 0 || state == 3) {
                state = 2;
                replayLayout.setVisibility(GONE);
                playImage.setVisibility(GONE);
                replayImage.setVisibility(VISIBLE);
                endCardContainer.setVisibility(GONE);
                if (showControls) {
                    controlsPanel.setVisibility(VISIBLE);
                }
            }
            // For example, a tap in state 0 shows the pause control, and the control disappears 4
            // s later unless another tap comes first.
            postDelayed(autoHideRunnable, 4000);
        }
    };

    @NonNull
    private final OnClickListener controlsClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            // Replay: the listener gets onPlayerClick, then every overlay is hidden (state 0).
            if (id == replayLayoutId) {
                if (mediaViewClickListener != null) {
                    mediaViewClickListener.onPlayerClick();
                }
                hideControls();
            } else if (id == replayImageId) {
                if (mediaViewClickListener != null) {
                    mediaViewClickListener.onVideoPause();
                }
                showPausedControls();

            } else if (id == playImageId) {
                if (mediaViewClickListener != null) {
                    // isVideoCompleted returns mediaView.isVideoPaused(), so this branch follows
                    // the media view's paused flag.
                    if (isVideoCompleted()) {
                        mediaViewClickListener.onVideoResume();
                    } else {
                        mediaViewClickListener.onPlayerClick();
                    }
                }
                hideControls();
            }
        }
    };

    // -----------------CONSTRUCTORS-----------------

    public FSPromoVideoStyleView(Context context) {
        // Creates every child, configures it, and then attaches the children at the end. Anchor
        // ids must be set before layout runs, because the RelativeLayout rules refer to them.
        super(context);

        skipButton = new Button(context);
        topCtaButton = new Button(context);
        titleView = new TextView(context);
        topRatingStars = new StarsRatingView(context);
        bottomCtaButton = new Button(context);
        bottomTitleView = new TextView(context);
        bottomRatingStars = new StarsRatingView(context);
        replayText = new TextView(context);
        endCardContainer = new FrameLayout(context);
        replayImage = new FramedCacheImageView(context);
        playImage = new FramedCacheImageView(context);
        replayIcon = new FramedCacheImageView(context);
        topDomainView = new TextView(context);
        ratingContainer = new FrameLayout(context);
        bottomRatingContainer = new FrameLayout(context);
        bottomDomainView = new TextView(context);
        progressBar = new VideoSeekBar(context);
        elapsedTimeView = new TextView(context);
        remainingTimeView = new TextView(context);
        controlsPanel = new RelativeLayout(context);
        // The media view gets its own ViewUtils instance, separate from the viewUtils field used
        // for dp conversions here.
        mediaView = new FSPromoMediaView(context, new ViewUtils(context), false);
        progressWheel = new VideoProgressWheel(context);
        closeButton = new IconButton(context);
        topControls = new RelativeLayout(context);
        bottomLayout = new LinearLayout(context);
        replayLayout = new LinearLayout(context);
        viewUtils = new ViewUtils(context);

        this.setBackgroundColor(Color.BLACK);

        // The close button takes its id from the inherited FSPromoView.margin value.
        closeButton.setId(FSPromoView.margin);

        // 52 dp is the fixed height of the skip button and of both CTA buttons. 16 dp serves as
        // the general edge margin.
        int minTouchSize = viewUtils.dipToPx(52);
        int horizontalPadding = viewUtils.dipToPx(16);


        // preparing layout params
        RelativeLayout.LayoutParams mediaViewParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );

        // The video is centered in the whole view. The bottom block, the controls panel and the
        // overlays are positioned relative to mediaViewId.
        mediaViewParams.addRule(CENTER_IN_PARENT, TRUE);
        mediaView.setLayoutParams(mediaViewParams);
        mediaView.setId(mediaViewId);
        mediaView.setOnClickListener(mediaTapListener);
        mediaView.setBackgroundColor(Color.BLACK);
        // Runs after the media view has its params, id and click listener.
        mediaView.layoutViews();


        endCardContainer.setContentDescription(NativeStrings.decode(""));
        RelativeLayout.LayoutParams endCardContainerLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        // Translucent black in ARGB (alpha 0x99). The container stays hidden until the paused or
        // end overlay shows it.
        endCardContainer.setBackgroundColor(0x99000000);
        endCardContainer.setVisibility(GONE);
        endCardContainer.setLayoutParams(endCardContainerLayoutParams);

        // The skip button uses WRAP_CONTENT width with a fixed touch height and 16 dp margins on
        // all sides. It stays GONE until pause() makes it visible.
        RelativeLayout.LayoutParams skipParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                minTouchSize);
        skipParams.setMargins(horizontalPadding,
                horizontalPadding,
                horizontalPadding,
                horizontalPadding);
        skipButton.setLayoutParams(skipParams);
        skipButton.setId(skipButtonId);
        skipButton.setMaxWidth(viewUtils.dipToPx(200));
        skipButton.setContentDescription(NativeStrings.decode(""));
        skipButton.setTextColor(Color.WHITE);
        skipButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        // A null transformation turns off Button's default all-caps display, so the text appears
        // as the banner supplies it.
        skipButton.setTransformationMethod(null);
        skipButton.setSingleLine();
        skipButton.setEllipsize(TextUtils.TruncateAt.END);
        skipButton.setVisibility(GONE);

        titleView.setContentDescription(NativeStrings.decode(""));
        titleView.setSingleLine();
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleView.setTextColor(Color.WHITE);

        bottomTitleView.setContentDescription(NativeStrings.decode(""));
        bottomTitleView.setSingleLine();
        bottomTitleView.setEllipsize(TextUtils.TruncateAt.END);
        bottomTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        bottomTitleView.setTextColor(Color.WHITE);
        bottomTitleView.setGravity(14);


        // The two CTA buttons and the skip button share one background style, drawn with 1 dp and
        // 4 dp sizes converted through viewUtils.
        ViewUtils.setCornerBackgroundWithStroke(topCtaButton, 0x88000000, Color.WHITE, Color.WHITE, viewUtils.dipToPx(1), viewUtils.dipToPx(4));
        ViewUtils.setCornerBackgroundWithStroke(bottomCtaButton, 0x88000000, Color.WHITE, Color.WHITE, viewUtils.dipToPx(1), viewUtils.dipToPx(4));
        ViewUtils.setCornerBackgroundWithStroke(skipButton, 0x88000000, Color.WHITE, Color.WHITE, viewUtils.dipToPx(1), viewUtils.dipToPx(4));

        topCtaButton.setId(topCtaButtonId);
        topCtaButton.setTextColor(Color.WHITE);
        topCtaButton.setTransformationMethod(null);
        topCtaButton.setSingleLine();
        topCtaButton.setEllipsize(TextUtils.TruncateAt.END);
        topCtaButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        topCtaButton.setMaxWidth(viewUtils.dipToPx(200));
        topCtaButton.setMinimumWidth(viewUtils.dipToPx(100));
        topCtaButton.setPadding(viewUtils.dipToPx(8), 0, viewUtils.dipToPx(8), 0);

        bottomCtaButton.setId(bottomCtaButtonId);
        bottomCtaButton.setTextColor(Color.WHITE);
        bottomCtaButton.setTransformationMethod(null);
        bottomCtaButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        bottomCtaButton.setMinimumWidth(viewUtils.dipToPx(100));
        bottomCtaButton.setPadding(viewUtils.dipToPx(8), 0, viewUtils.dipToPx(8), 0);

        // The top row spans from the right of the skip button to the parent's right edge and holds
        // the CTA, rating and title used in landscape.
        RelativeLayout.LayoutParams relativeLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        relativeLayoutParams.addRule(RelativeLayout.RIGHT_OF, skipButtonId);
        relativeLayoutParams.setMargins(horizontalPadding, horizontalPadding, horizontalPadding,
                horizontalPadding);
        topControls.setLayoutParams(relativeLayoutParams);

        // The vertical block under the video holds the title, rating or domain, and CTA, centered
        // horizontally. It is used outside landscape.
        RelativeLayout.LayoutParams linearLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        linearLayoutParams.addRule(RelativeLayout.BELOW, mediaViewId);
        bottomLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        bottomLayout.setLayoutParams(linearLayoutParams);
        bottomLayout.setOrientation(LinearLayout.VERTICAL);

        RelativeLayout.LayoutParams layoutParamsTV = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Together with the two rules below, this forms a right-to-left chain: the CTA button sits
        // at the parent's right, the rating container sits left of it, and the title sits left of
        // the rating container.
        layoutParamsTV.addRule(RelativeLayout.LEFT_OF, ratingContainerId);
        layoutParamsTV.addRule(RelativeLayout.CENTER_VERTICAL);
        layoutParamsTV.setMargins(viewUtils.dipToPx(8), 0, viewUtils.dipToPx(8), 0);
        titleView.setLayoutParams(layoutParamsTV);
        titleView.setShadowLayer(viewUtils.dipToPx(1), viewUtils.dipToPx(1), viewUtils.dipToPx(1), Color.BLACK);


        RelativeLayout.LayoutParams ratingContainerLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        ratingContainerLayoutParams.addRule(RelativeLayout.LEFT_OF, topCtaButtonId);
        ratingContainerLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        ratingContainerLayoutParams.setMargins(viewUtils.dipToPx(4), viewUtils.dipToPx(3), viewUtils.dipToPx(8), viewUtils.dipToPx(4));
        ratingContainer.setLayoutParams(ratingContainerLayoutParams);
        // The container is a FrameLayout holding the stars and the domain text on top of each
        // other. setBanner makes only one of the two visible.
        ratingContainer.setId(ratingContainerId);

        LinearLayout.LayoutParams bottomRatingContainerLayoutParams =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
        bottomRatingContainer.setLayoutParams(bottomRatingContainerLayoutParams);

        FrameLayout.LayoutParams bottomStarsParams =
                new FrameLayout.LayoutParams(
                        viewUtils.dipToPx(73),
                        viewUtils.dipToPx(12)
                );
        // Each stars view gets its own 73x12 dp params object, even though the name of this one
        // refers to the bottom stars.
        topRatingStars.setLayoutParams(bottomStarsParams);
        bottomRatingStars.setLayoutParams(new FrameLayout.LayoutParams(
                viewUtils.dipToPx(73),
                viewUtils.dipToPx(12)
        ));


        topDomainView.setContentDescription(NativeStrings.decode(""));
        topDomainView.setTextColor(0xFFCCCCCC);
        topDomainView.setShadowLayer(viewUtils.dipToPx(1), viewUtils.dipToPx(1), viewUtils.dipToPx(1), Color.BLACK);


        bottomDomainView.setContentDescription(NativeStrings.decode(""));
        bottomDomainView.setTextColor(0xFFCCCCCC);
        bottomDomainView.setShadowLayer(viewUtils.dipToPx(1), viewUtils.dipToPx(1), viewUtils.dipToPx(1), Color.BLACK);


        RelativeLayout.LayoutParams topCtaButtonLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                minTouchSize
        );
        // Anchors the right end of the chain described at the title params.
        topCtaButtonLayoutParams.addRule(ALIGN_PARENT_RIGHT);
        topCtaButton.setLayoutParams(topCtaButtonLayoutParams);

        LinearLayout.LayoutParams titleTVLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        titleTVLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        titleTVLayoutParams.setMargins(viewUtils.dipToPx(8), viewUtils.dipToPx(8), viewUtils.dipToPx(8), viewUtils.dipToPx(8));
        bottomTitleView.setLayoutParams(titleTVLayoutParams);

        LinearLayout.LayoutParams bottomCtaButtonParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                minTouchSize
        );
        bottomCtaButtonParams.gravity = Gravity.CENTER_HORIZONTAL;
        bottomCtaButtonParams.setMargins(viewUtils.dipToPx(8), viewUtils.dipToPx(16), viewUtils.dipToPx(8), viewUtils.dipToPx(8));
        bottomCtaButton.setLayoutParams(bottomCtaButtonParams);


        // The replay control is a centered icon-plus-text row. It starts GONE and only resume
        // makes it visible, and only when endCardEnabled is set.
        replayLayout.setId(replayLayoutId);
        replayLayout.setContentDescription(NativeStrings.decode(""));
        replayLayout.setOnClickListener(controlsClickListener);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        layoutParams.addRule(CENTER_IN_PARENT, TRUE);
        replayLayout.setLayoutParams(layoutParams);
        replayLayout.setGravity(Gravity.CENTER);
        replayLayout.setVisibility(GONE);
        replayLayout.setPadding(viewUtils.dipToPx(8), 0, viewUtils.dipToPx(8), 0);


        LinearLayout.LayoutParams replayTextParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        replayTextParams.gravity = Gravity.CENTER_VERTICAL;
        replayTextParams.setMargins(viewUtils.dipToPx(8), 0, 0, 0);
        replayText.setLayoutParams(replayTextParams);
        replayText.setSingleLine();
        // Caps the replay label at 200 dp, the same width cap as the skip button, and adds an end
        // ellipsis.
        replayText.setMaxWidth(viewUtils.dipToPx(200));
        replayText.setEllipsize(TextUtils.TruncateAt.END);
        replayText.setTypeface(replayText.getTypeface(), Typeface.BOLD);
        replayText.setTextColor(Color.WHITE);
        replayText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

        LinearLayout.LayoutParams replayIconParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        replayIconParams.gravity = Gravity.CENTER_VERTICAL;
        replayIcon.setLayoutParams(replayIconParams);
        replayIcon.setPadding(
                viewUtils.dipToPx(16),
                viewUtils.dipToPx(16),
                viewUtils.dipToPx(16),
                viewUtils.dipToPx(16));


        // Both centered image controls start GONE. Their params are passed to addView below, and
        // their click handling goes through controlsClickListener.
        replayImage.setId(replayImageId);
        replayImage.setContentDescription(NativeStrings.decode(""));
        replayImage.setOnClickListener(controlsClickListener);
        RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        layoutParams2.addRule(CENTER_IN_PARENT, TRUE);
        replayImage.setVisibility(GONE);
        replayImage.setPadding(
                viewUtils.dipToPx(16),
                viewUtils.dipToPx(16),
                viewUtils.dipToPx(16),
                viewUtils.dipToPx(16));

        playImage.setId(playImageId);
        playImage.setContentDescription(NativeStrings.decode(""));
        playImage.setOnClickListener(controlsClickListener);
        RelativeLayout.LayoutParams playImageLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        playImageLayoutParams.addRule(CENTER_IN_PARENT, TRUE);
        playImage.setVisibility(GONE);
        playImage.setPadding(
                viewUtils.dipToPx(16),
                viewUtils.dipToPx(16),
                viewUtils.dipToPx(16),
                viewUtils.dipToPx(16));

        FrameLayout.LayoutParams pLayoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
        );
        pLayoutParams.gravity = Gravity.CENTER;

        // The play control and the replayImage control get different embedded bitmaps. The replay
        // icon gets a third bitmap in setBanner.
        playImage.setImageBitmap(IconBitmaps.loadEmbeddedBitmap(getContext()));
        replayImage.setImageBitmap(IconBitmaps.loadFallbackBitmap(getContext()));

        // The same bordered translucent background as the buttons, applied to all three image
        // controls.
        ViewUtils.setCornerBackgroundWithStroke(replayImage, 0x88000000, Color.WHITE, Color.WHITE, viewUtils.dipToPx(1), viewUtils.dipToPx(4));
        ViewUtils.setCornerBackgroundWithStroke(playImage, 0x88000000, Color.WHITE, Color.WHITE, viewUtils.dipToPx(1), viewUtils.dipToPx(4));
        ViewUtils.setCornerBackgroundWithStroke(replayIcon, 0x88000000, Color.WHITE, Color.WHITE, viewUtils.dipToPx(1), viewUtils.dipToPx(4));


        elapsedTimeView.setId(elapsedTimeId);
        elapsedTimeView.setContentDescription(NativeStrings.decode(""));

        // Elapsed time sits at the left of the controls panel and remaining time is pinned to its
        // right. The seek bar stretches between them through RIGHT_OF and LEFT_OF rules on their
        // ids.
        RelativeLayout.LayoutParams elapsedTVParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        elapsedTVParams.addRule(CENTER_VERTICAL);
        elapsedTVParams.rightMargin = viewUtils.dipToPx(8);
        elapsedTimeView.setLayoutParams(elapsedTVParams);
        elapsedTimeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        elapsedTimeView.setIncludeFontPadding(false);
        elapsedTimeView.setTextColor(Color.WHITE);
        elapsedTimeView.setShadowLayer(viewUtils.dipToPx(1), viewUtils.dipToPx(1), viewUtils.dipToPx(1), Color.BLACK);

        remainingTimeView.setId(remainingTimeId);
        remainingTimeView.setContentDescription(NativeStrings.decode(""));
        RelativeLayout.LayoutParams remainingParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        remainingParams.addRule(ALIGN_PARENT_RIGHT, TRUE);
        remainingParams.addRule(CENTER_VERTICAL);
        remainingParams.leftMargin = viewUtils.dipToPx(8);

        remainingTimeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        remainingTimeView.setLayoutParams(remainingParams);
        remainingTimeView.setTextColor(Color.WHITE);
        remainingTimeView.setIncludeFontPadding(false);
        remainingTimeView.setGravity(Gravity.CENTER_VERTICAL);
        remainingTimeView.setShadowLayer(viewUtils.dipToPx(1), viewUtils.dipToPx(1), viewUtils.dipToPx(1), Color.BLACK);

        RelativeLayout.LayoutParams layoutParamsSW = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        layoutParamsSW.addRule(RelativeLayout.CENTER_VERTICAL);
        layoutParamsSW.addRule(RelativeLayout.RIGHT_OF, elapsedTimeId);
        layoutParamsSW.addRule(RelativeLayout.LEFT_OF, remainingTimeId);
        progressBar.setLayoutParams(layoutParamsSW);
        // The seek bar is a 2 dp tall strip between the two time labels.
        progressBar.setHeight(viewUtils.dipToPx(2));

        RelativeLayout.LayoutParams controlsPanelParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        // The panel's bottom edge lines up with the video's bottom edge, so the panel overlays the
        // bottom of the video instead of sitting below it.
        controlsPanelParams.addRule(ALIGN_BOTTOM, mediaViewId);
        controlsPanel.setId(controlsPanelId);
        controlsPanel.setLayoutParams(controlsPanelParams);
        controlsPanel.setPadding(viewUtils.dipToPx(16), viewUtils.dipToPx(8), viewUtils.dipToPx(16), viewUtils.dipToPx(8));


        progressWheel.setId(progressWheelId);

        // The countdown wheel is 28 dp square, 16 dp from the top-left. It stays hidden until
        // setTimeChanged shows it.
        RelativeLayout.LayoutParams progressWheelParams = new RelativeLayout.LayoutParams(
                viewUtils.dipToPx(28),
                viewUtils.dipToPx(28)
        );
        progressWheelParams.addRule(ALIGN_PARENT_LEFT);
        progressWheelParams.topMargin = viewUtils.dipToPx(16);
        progressWheelParams.leftMargin = viewUtils.dipToPx(16);
        progressWheel.setLayoutParams(progressWheelParams);
        progressWheel.setVisibility(GONE);


        // The end-card tint and the close button live inside the media view, so they cover and
        // align to the video rather than the whole screen.
        mediaView.addView(endCardContainer);
        mediaView.addView(closeButton);

        controlsPanel.addView(elapsedTimeView);
        controlsPanel.addView(remainingTimeView);
        controlsPanel.addView(progressBar);
        controlsPanel.setVisibility(GONE);

        // Children are added in z-order: the media view first, at the bottom, then the skip
        // button, the text blocks, the image controls and the panel, each drawn above the views
        // added before it.
        addView(mediaView);
        addView(skipButton);
        addView(progressWheel);
        addView(topControls);
        addView(bottomLayout);
        addView(replayLayout);
        addView(replayImage, layoutParams2);
        addView(playImage, playImageLayoutParams);
        addView(controlsPanel);

        topControls.addView(topCtaButton);
        topControls.addView(ratingContainer);
        ratingContainer.addView(topRatingStars);
        ratingContainer.addView(topDomainView);
        topControls.addView(titleView);
        bottomLayout.addView(bottomTitleView);
        bottomLayout.addView(bottomRatingContainer);
        bottomRatingContainer.addView(bottomRatingStars);
        bottomRatingContainer.addView(bottomDomainView);
        bottomLayout.addView(bottomCtaButton);
        replayLayout.addView(replayIcon);
        replayLayout.addView(replayText);

    }

    // ---------------SUPER METHODS----------------

    @Override
    public void setBanner(@NonNull CardBanner cardBanner) {
        // The superclass and the media view receive the banner before the null check, so they get
        // it even when there is no video part.
        super.setBanner(cardBanner);
        mediaView.setBanner(cardBanner);
        VideoBanner vb = cardBanner.getVideoBanner();
        // Without a VideoBanner the method stops here, and texts, flags and the initial overlay
        // stay as they were.
        if (vb == null) return;

        endCardEnabled = vb.isEndCardEnabled();

        durationSeconds = vb.getDuration();
        hasDuration = vb.hasDuration();

        topCtaButton.setText(cardBanner.getCtaText());
        bottomCtaButton.setText(cardBanner.getCtaText());
        titleView.setText(cardBanner.getTitle());
        bottomTitleView.setText(cardBanner.getTitle());
        // The wheel's maximum is the video duration in seconds.
        progressWheel.setMax(vb.getDuration());
        // Scaled by 1000 like the progress in setTimeChanged, so the integer seek bar keeps
        // sub-second steps; for example, position 2.5 becomes 2500.
        progressBar.setMax((int) (ratio * 1000.0F));


        // When the navigation type equals this constant, the rating stars may replace the domain
        // text. Any other navigation type shows the domain in both blocks.
        if (NativeStrings.decode("").equals(cardBanner.getNavigationType())) {
            topDomainView.setVisibility(GONE);
            bottomDomainView.setVisibility(GONE);
            // Stars appear only when there is at least one vote and a positive rating; otherwise
            // both the stars and the domain stay hidden.
            if (cardBanner.getVotes() != 0 && cardBanner.getRating() > 0) {
                bottomRatingStars.setVisibility(VISIBLE);
                topRatingStars.setVisibility(VISIBLE);

                topRatingStars.setRating(cardBanner.getRating());
                bottomRatingStars.setRating(cardBanner.getRating());
            } else {
                topRatingStars.setVisibility(GONE);
                bottomRatingStars.setVisibility(GONE);
            }

        } else {
            topRatingStars.setVisibility(GONE);
            bottomRatingStars.setVisibility(GONE);
            topDomainView.setVisibility(VISIBLE);
            bottomDomainView.setVisibility(VISIBLE);
            bottomDomainView.setText(cardBanner.getDomain());
            topDomainView.setText(cardBanner.getDomain());
        }

        skipButton.setText(vb.getSkipText());
        replayText.setText(vb.getReplayText());
        replayIcon.setImageBitmap(IconBitmaps.loadDefaultBitmap(getContext()));

        // Autoplay starts the video with every overlay hidden. Without autoplay the paused overlay
        // is shown with the play control and the end-card tint.
        if (vb.isAutoPlay()) {
            mediaView.playVideo();
            hideControls();
        } else {
            showPausedControls();
        }
        // Assigned after the branch above, so showPausedControls there reads the showControls
        // value from before this call, which is false on a new view.
        showControls = vb.isShowControls();
    }


    @Override
    public final void show() {
        // Delegates to mediaView.stopVideo() and changes no overlay.
        mediaView.stopVideo();
    }

    @Override
    public final void onBannerLoaded(@NonNull CardBanner fsPromoBanner) {

        // Detaching the tap listener stops taps on the video from toggling the overlay. The close
        // button is hidden as well.
        mediaView.setOnClickListener(null);
        closeButton.setVisibility(GONE);

        // pause() shows the skip button and hides the wheel, and hideControls then clears every
        // overlay and resets state to 0.
        pause();
        hideControls();
    }

    @Override
    public final void pause() {
        // Once the skip button is visible, setTimeChanged no longer shows the countdown wheel.
        skipButton.setVisibility(VISIBLE);
        progressWheel.setVisibility(GONE);
    }

    @Override
    public final boolean isPlaying() {
        return mediaView.isVideoPlaying();
    }


    @Override
    public final boolean isVideoCompleted() {
        // Reports the media view's paused flag. controlsClickListener uses it to choose between
        // onVideoResume and onPlayerClick.
        return mediaView.isVideoPaused();
    }

    @NonNull
    @Override
    public final IconButton getCloseButton() {
        return closeButton;
    }

    @Override
    public final void stop() {
        // Clears the replay and play overlays, keeping the replayImage control when state is 2,
        // then calls mediaView.playVideo().
        hideOverlays();
        mediaView.playVideo();
    }

    @Override
    public final void resume() {
        // State 4 is ignored by the auto-hide runnable, and a tap in this state does not change
        // the overlay, so the end view stays until another call replaces it.
        state = 4;
        if (endCardEnabled) {
            replayLayout.setVisibility(VISIBLE);
            endCardContainer.setVisibility(VISIBLE);
        }
        // These three are hidden whether or not the end card is enabled.
        replayImage.setVisibility(GONE);
        playImage.setVisibility(GONE);
        controlsPanel.setVisibility(GONE);
    }

    @Override
    public void setTimeChanged(float currentPosition) {
        // Updates the elapsed label, the remaining label computed as ratio minus the position, and
        // the ×1000 seek bar on every call.
        elapsedTimeView.setText(ViewUtils.formatDuration(currentPosition));

        String s = NativeStrings.decode("") + ViewUtils.formatDuration(ratio - currentPosition);
        remainingTimeView.setText(s);

        progressBar.setProgress((int) (1000.0F * currentPosition));


        if (hasDuration) {
            // The wheel updates only while the position is within a non-zero duration and the skip
            // button is still hidden. With a duration of 15 and a position of 3.2, progress is
            // about 0.213 and the digit is (int) 12.8 = 12.
            if (durationSeconds != 0 && durationSeconds >= currentPosition && skipButton.getVisibility() != VISIBLE) {
                progressWheel.setProgress(currentPosition / durationSeconds);
                progressWheel.setDigit((int) (durationSeconds - currentPosition + 1));
                progressWheel.setVisibility(VISIBLE);
            }
        }
    }

    @Override
    public void setCloseListener(@Nullable OnClickListener listener) {
        // The close listener is attached to the skip button, not to closeButton.
        skipButton.setOnClickListener(listener);
    }


    @Override
    public void setVideoListener(@Nullable VideoTextureView.VideoListener videoListener) {
        mediaView.setVideoListener(videoListener);
    }


    @Override
    public final void dismiss() {
        // Clears the replay and play overlays in the same way as stop, then calls
        // mediaView.startVideo().
        hideOverlays();
        mediaView.startVideo();
    }

    @Override
    public void setOnMediaViewClickListener(@NonNull MediaViewListener mediaViewClickListener) {
        this.mediaViewClickListener = mediaViewClickListener;
    }

    @Override
    public void setClickHandler(@NonNull ClickArea clickArea, @NonNull ClickHandler clickHandler) {
        // Logs the click area's description between two fixed strings before wiring.
        StringBuilder sb = new StringBuilder();

        sb.append(NativeStrings.decode(""));
        sb.append(clickArea.describe());
        sb.append(NativeStrings.decode(""));
        Logger.log(sb.toString());
        // With all set, the handler goes on both CTA buttons and on the whole view, then the
        // method returns early. The title, rating and domain listeners keep whatever they had
        // before.
        if (clickArea.all) {
            topCtaButton.setOnClickListener(clickHandler);
            bottomCtaButton.setOnClickListener(clickHandler);
            this.setOnClickListener(clickHandler);
            return;
        }

        // Each area either receives the handler on both its top and bottom views or has both
        // listeners cleared. When the CTA is not clickable, both buttons are also disabled.
        if (clickArea.ctaButton) {
            topCtaButton.setOnClickListener(clickHandler);
            bottomCtaButton.setOnClickListener(clickHandler);
        } else {
            topCtaButton.setOnClickListener(null);
            bottomCtaButton.setOnClickListener(null);
            topCtaButton.setEnabled(false);
            bottomCtaButton.setEnabled(false);
        }

        if (clickArea.title) {
            titleView.setOnClickListener(clickHandler);
            bottomTitleView.setOnClickListener(clickHandler);
        } else {
            titleView.setOnClickListener(null);
            bottomTitleView.setOnClickListener(null);
        }

        if (clickArea.rating) {
            topRatingStars.setOnClickListener(clickHandler);
            bottomRatingStars.setOnClickListener(clickHandler);
        } else {
            topRatingStars.setOnClickListener(null);
            bottomRatingStars.setOnClickListener(null);
        }

        if (clickArea.domain) {
            topDomainView.setOnClickListener(clickHandler);
            bottomDomainView.setOnClickListener(clickHandler);
        } else {
            topDomainView.setOnClickListener(null);
            bottomDomainView.setOnClickListener(null);
        }

        // The root view's listener is set only when background is true. A false value leaves any
        // listener set by an earlier call in place.
        if (clickArea.background) {
            this.setOnClickListener(clickHandler);
        }

    }

    @Override
    public final void setMuted(boolean isMuted) {
        // Calls mediaView.showImage(true).
        mediaView.showImage(true);
    }

    // -----------------PUBLIC METHODS---------------
    @Override
    public final void reset() {
        // Shows the paused overlay (state 1) and then pauses the media view.
        showPausedControls();
        mediaView.pauseVideo();
    }


    @Override
    public final void setPlaybackState(int state) {
        // Passes the playback state code to mediaView.controlVideo() unchanged.
        mediaView.controlVideo(state);
    }

    // ---------------PRIVATE METHODS--------------

    @Override
    protected final void setOrientation(int newOrientation) {
        // Landscape shows the top row and puts the close button near the bottom. Every other
        // orientation shows the bottom block and puts the close button at the top.
        super.setOrientation(newOrientation);
        if (newOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            bottomLayout.setVisibility(GONE);
            topControls.setVisibility(VISIBLE);

            // CloseButton in bottom right of screen with some offset
            RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT
            );
            closeParams.addRule(ALIGN_PARENT_BOTTOM, TRUE);
            closeParams.bottomMargin = viewUtils.dipToPx(40);
            closeParams.rightMargin = viewUtils.dipToPx(6);
            // On API 17 and later, ALIGN_PARENT_END follows the layout direction; older versions
            // fall back to ALIGN_PARENT_RIGHT.
            if (ViewUtils.isSdkAtLeast(17)) {
                closeParams.addRule(ALIGN_PARENT_END, TRUE);
            } else {
                closeParams.addRule(ALIGN_PARENT_RIGHT, TRUE);
            }
            closeButton.setLayoutParams(closeParams);
        } else {
            bottomLayout.setVisibility(VISIBLE);
            topControls.setVisibility(GONE);

            RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT
            );
            closeParams.addRule(ALIGN_PARENT_TOP, TRUE);
            if (ViewUtils.isSdkAtLeast(17)) {
                closeParams.addRule(ALIGN_PARENT_END, TRUE);
            } else {
                closeParams.addRule(ALIGN_PARENT_RIGHT, TRUE);
            }
            closeButton.setLayoutParams(closeParams);
        }
    }

    /**
     * The fully hidden overlay: state 0, with the replay, both image controls, the end-card tint
     * and the time panel all gone.
     */
    private void hideControls() {
        state = 0;
        replayLayout.setVisibility(GONE);
        replayImage.setVisibility(GONE);
        playImage.setVisibility(GONE);
        endCardContainer.setVisibility(GONE);
        controlsPanel.setVisibility(GONE);
    }

    /**
     * The paused overlay: state 1 with the play control and the end-card tint. The time panel
     * appears only when showControls is true.
     */
    private void showPausedControls() {
        state = 1;
        replayLayout.setVisibility(GONE);
        replayImage.setVisibility(GONE);
        playImage.setVisibility(VISIBLE);
        endCardContainer.setVisibility(VISIBLE);
        if (showControls) {
            controlsPanel.setVisibility(VISIBLE);
        }
    }

    /**
     * Leaves state unchanged. The replayImage control stays visible in state 2, where it is the
     * only overlay control shown.
     */
    private void hideOverlays() {
        replayLayout.setVisibility(GONE);
        playImage.setVisibility(GONE);
        if (state != 2) {
            replayImage.setVisibility(GONE);
        }
    }
}
