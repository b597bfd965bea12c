/*
 * Builds the layout for a video ad dialog in code and switches which controls are visible as
 * playback moves between states. The constructor creates every child view, gives each its layout
 * rules and nests them. setData then fills the title, call-to-action, rating or domain, and poster
 * from a banner. onMeasure picks a portrait or landscape panel from the measured aspect ratio and
 * moves the close button to match. The caller drives the show methods and updateProgress. Taps on
 * the video go through an internal listener that toggles the controls and schedules them to hide
 * after four seconds, while button taps are forwarded to a dialog listener.
 */
package com.my.target.core.ui.views.video;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.my.target.core.models.banners.GridBanner;
import com.my.target.core.resources.IconBitmaps;
import com.my.target.core.ui.VideoDialog;
import com.my.target.core.ui.views.FramedCacheImageView;
import com.my.target.core.ui.views.controls.IconButton;
import com.my.target.core.utils.ViewUtils;
import com.my.target.nativeads.factories.NativeViewsFactory;
import com.my.target.nativeads.models.VideoData;
import com.my.target.nativeads.views.MediaAdView;
import com.my.target.nativeads.views.StarsRatingView;

import strings.StringDecoder;

/**
 * Extends RelativeLayout so the child rules set below (CENTER_IN_PARENT, RIGHT_OF, BELOW,
 * ALIGN_BOTTOM) resolve against this view. It also acts as its own click listener for both
 * call-to-action buttons, the replay panel and the play and pause images.
 */
public class VideoDialogView extends RelativeLayout implements View.OnClickListener {
   /**
    * Ids are generated once, when the class loads, and every instance shares them. The
    * RelativeLayout rules and onClick both match children by these values, so a child that is not
    * given its id can be neither anchored to nor dispatched.
    */
   private static final int dismissButtonId = ViewUtils.generateViewId();
   private static final int ctaButtonId = ViewUtils.generateViewId();
   private static final int portraitCtaButtonId = ViewUtils.generateViewId();
   private static final int replayPanelId = ViewUtils.generateViewId();
   private static final int playButtonId = ViewUtils.generateViewId();
   private static final int pauseButtonId = ViewUtils.generateViewId();
   private static final int ratingContainerId = ViewUtils.generateViewId();
   private static final int mediaViewId = ViewUtils.generateViewId();
   private static final int timeTextId = ViewUtils.generateViewId();
   private static final int durationTextId = ViewUtils.generateViewId();
   /**
    * Hosts the video surface, the poster image, a progress bar, the dimming overlay and the close
    * button. The portrait panel and the progress panel are positioned against this view's id.
    */
   private final MediaAdView mediaView;
   private final Button dismissButton;
   private final Button ctaButton;
   private final TextView titleView;
   private final StarsRatingView ratingView;
   /**
    * Portrait copies of the call-to-action, title and rating. setData fills both sets so that
    * either panel is ready whenever onMeasure switches between them.
    */
   private final Button portraitCtaButton;
   private final TextView portraitTitleView;
   private final StarsRatingView portraitRatingView;
   private final TextView replayText;
   private final FrameLayout overlayFrame;
   private final FramedCacheImageView pauseImage;
   private final FramedCacheImageView playImage;
   private final FramedCacheImageView replayImage;
   private final TextView domainView;
   /**
    * Stacks the star rating and the domain text in one frame. setData leaves at most one of the
    * two visible.
    */
   private final FrameLayout ratingContainer;
   private final FrameLayout portraitRatingContainer;
   private final TextView portraitDomainView;
   private final VideoSeekBar seekBar;
   private final TextView timeView;
   private final TextView durationView;
   /**
    * Row with the elapsed time, the seek bar and the remaining time. Only showPaused and
    * showPlaying make it visible, and only when setData enabled the controls.
    */
   private final RelativeLayout progressPanel;
   /**
    * onMeasure makes exactly one of these two panels visible, chosen from the aspect ratio.
    */
   private final RelativeLayout landscapeCtaPanel;
   private final LinearLayout portraitPanel;
   private final LinearLayout replayPanel;
   /**
    * Converts dp to pixels for every margin, padding and fixed size in this view.
    */
   private final ViewUtils dipConverter;
   private final IconButton closeButton;
   // Hides the controls when the video is still playing or already hidden
   private final Runnable hideRunnable = new Runnable() {
      @Override
      public final void run() {
         if (VideoDialogView.this.state == 2 || VideoDialogView.this.state == 0) {
            VideoDialogView.this.reset();
         }
      }
   };
   /**
    * Handles taps on the video. Any pending hide is cancelled first so that an old timer cannot
    * fire right after a new toggle. Trace: a tap while playing (2) calls reset and returns with no
    * timer, so the controls vanish at once. The next tap finds state 0, calls showPlaying and
    * posts hideRunnable; 4000 ms later the state is still 2, so reset hides the controls again. In
    * paused (1) or finished (4) a tap only reposts the timer, and hideRunnable ignores those
    * states.
    */
   private final OnClickListener clickListener = new OnClickListener() {
      @Override
      public final void onClick(View view) {
         VideoDialogView.this.removeCallbacks(VideoDialogView.this.hideRunnable);
         if (VideoDialogView.this.state == 2) {
            VideoDialogView.this.reset();
            return;
         } else if (VideoDialogView.this.state == 0 || VideoDialogView.this.state == 3) {
            VideoDialogView.this.showPlaying();
         }

         VideoDialogView.this.postDelayed(VideoDialogView.this.hideRunnable, 4000L);
      }
   };
   // 0 reset, 1 paused, 2 playing, 3 loading, 4 finished
   private int state;
   // 1 portrait, 2 landscape
   private int orientation;
   /**
    * Null until setDialogListener is called; onClick drops every tap while it is null.
    */
   private VideoDialog.DialogListener dialogListener;
   /**
    * Copied from the banner's video settings in setData. It is false before then, so the progress
    * panel stays hidden.
    */
   private boolean showPlaybackControls;

   /**
    * Creates every child first, then configures each one, then assembles the tree at the end. The
    * order of the addView calls sets the drawing order, so later children such as the play and
    * pause images and the progress panel draw over the media view.
    */
   public VideoDialogView(Context context) {
      super(context);
      this.mediaView = NativeViewsFactory.getMediaAdView(context);
      this.dismissButton = new Button(context);
      this.ctaButton = new Button(context);
      this.titleView = new TextView(context);
      this.ratingView = new StarsRatingView(context);
      this.portraitCtaButton = new Button(context);
      this.portraitTitleView = new TextView(context);
      this.portraitRatingView = new StarsRatingView(context);
      this.replayText = new TextView(context);
      this.overlayFrame = new FrameLayout(context);
      this.pauseImage = new FramedCacheImageView(context);
      this.playImage = new FramedCacheImageView(context);
      this.replayImage = new FramedCacheImageView(context);
      this.domainView = new TextView(context);
      this.ratingContainer = new FrameLayout(context);
      this.portraitRatingContainer = new FrameLayout(context);
      this.portraitDomainView = new TextView(context);
      this.seekBar = new VideoSeekBar(context);
      this.timeView = new TextView(context);
      this.durationView = new TextView(context);
      this.progressPanel = new RelativeLayout(context);
      this.landscapeCtaPanel = new RelativeLayout(context);
      this.portraitPanel = new LinearLayout(context);
      this.replayPanel = new LinearLayout(context);
      this.dipConverter = new ViewUtils(context);
      this.closeButton = new IconButton(context);
      // The media view is centered and wraps its content. The portrait panel's BELOW rule and the
      // progress panel's ALIGN_BOTTOM rule key on its id.
      RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
      params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
      this.mediaView.setLayoutParams(params);
      this.mediaView.setId(mediaViewId);
      // Video taps go to the toggle listener rather than to onClick, so they never reach the
      // dialog listener.
      this.mediaView.setOnClickListener(this.clickListener);
      this.mediaView.setBackgroundColor(-16777216);
      this.overlayFrame.setContentDescription(StringDecoder.decode("\u4af0\u0d41\ua7c6\u3f41\u0881"));
      RelativeLayout.LayoutParams overlayParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
      // -1157627904 is 0xBB000000, a translucent black that dims the video while paused or
      // finished.
      this.overlayFrame.setBackgroundColor(-1157627904);
      // The overlay starts hidden; only showPaused and showFinished make it visible.
      this.overlayFrame.setVisibility(View.GONE);
      this.overlayFrame.setLayoutParams(overlayParams);
      params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
      params.setMargins(this.dipConverter.dipToPx(16), this.dipConverter.dipToPx(16), this.dipConverter.dipToPx(16), this.dipConverter.dipToPx(16));
      this.dismissButton.setLayoutParams(params);
      this.dismissButton.setId(dismissButtonId);
      this.dismissButton.setContentDescription(StringDecoder.decode("\u4af0\u0d41\ua7f1\u3ec3"));
      this.dismissButton.setTextColor(-1);
      // Sizes in SP follow the user's font scale.
      this.dismissButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0F);
      // A null transformation method stops the button from applying a default all-caps transform,
      // so the text shows as supplied.
      this.dismissButton.setTransformationMethod(null);
      this.titleView.setContentDescription(StringDecoder.decode("\u4af0\u0d41\ua7c1\u3f49"));
      // One line with an end ellipsis keeps a long title from pushing the rating and
      // call-to-action out of the top row.
      this.titleView.setSingleLine();
      this.titleView.setEllipsize(TextUtils.TruncateAt.END);
      this.titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18.0F);
      this.titleView.setTextColor(-1);
      this.portraitTitleView.setContentDescription(StringDecoder.decode("\u4af0\u0d41\ua7c1\u3f37"));
      this.portraitTitleView.setSingleLine();
      this.portraitTitleView.setEllipsize(TextUtils.TruncateAt.END);
      this.portraitTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18.0F);
      this.portraitTitleView.setTextColor(-1);
      this.portraitTitleView.setGravity(14);
      // The three buttons get the same background arguments: the same fill, stroke colour, 1 dp
      // stroke and 4 dp corner radius, so they match.
      ViewUtils.setCornerBackgroundWithStroke(this.ctaButton, -2013265920, -1, -1, this.dipConverter.dipToPx(1), this.dipConverter.dipToPx(4));
      ViewUtils.setCornerBackgroundWithStroke(this.portraitCtaButton, -2013265920, -1, -1, this.dipConverter.dipToPx(1), this.dipConverter.dipToPx(4));
      ViewUtils.setCornerBackgroundWithStroke(this.dismissButton, -2013265920, -1, -1, this.dipConverter.dipToPx(1), this.dipConverter.dipToPx(4));
      this.ctaButton.setId(ctaButtonId);
      this.ctaButton.setTextColor(-1);
      this.ctaButton.setTransformationMethod(null);
      this.ctaButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0F);
      this.ctaButton.setOnClickListener(this);
      this.portraitCtaButton.setId(portraitCtaButtonId);
      this.portraitCtaButton.setTextColor(-1);
      this.portraitCtaButton.setTransformationMethod(null);
      this.portraitCtaButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0F);
      this.portraitCtaButton.setOnClickListener(this);
      params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
      // The landscape panel sits right of the dismiss button, so both share the top row.
      params.addRule(RelativeLayout.RIGHT_OF, dismissButtonId);
      params.setMargins(this.dipConverter.dipToPx(16), this.dipConverter.dipToPx(16), this.dipConverter.dipToPx(16), this.dipConverter.dipToPx(16));
      this.landscapeCtaPanel.setLayoutParams(params);
      params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
      // The portrait panel stacks below the video, and CENTER_HORIZONTAL centers its children.
      params.addRule(RelativeLayout.BELOW, mediaViewId);
      this.portraitPanel.setGravity(Gravity.CENTER_HORIZONTAL);
      this.portraitPanel.setLayoutParams(params);
      this.portraitPanel.setOrientation(LinearLayout.VERTICAL);
      params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
      // The title sits left of the rating container, which sits left of the
      // call-to-action aligned to the right edge. The chain fills from the right, and the
      // single-line title ellipsizes in what remains.
      params.addRule(RelativeLayout.LEFT_OF, ratingContainerId);
      params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
      params.setMargins(this.dipConverter.dipToPx(8), 0, this.dipConverter.dipToPx(8), 0);
      this.titleView.setLayoutParams(params);
      this.titleView.setShadowLayer((float)this.dipConverter.dipToPx(1), (float)this.dipConverter.dipToPx(1), (float)this.dipConverter.dipToPx(1), -16777216);
      params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
      // The rating container sits left of the landscape call-to-action button, which is the
      // right-hand anchor of the top-row chain.
      params.addRule(RelativeLayout.LEFT_OF, ctaButtonId);
      params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
      params.setMargins(this.dipConverter.dipToPx(4), this.dipConverter.dipToPx(3), this.dipConverter.dipToPx(8), this.dipConverter.dipToPx(4));
      this.ratingContainer.setLayoutParams(params);
      this.ratingContainer.setId(ratingContainerId);
      android.widget.LinearLayout.LayoutParams linearParams = new android.widget.LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
      this.portraitRatingContainer.setLayoutParams(linearParams);
      // Each rating view gets its own fixed 73 by 12 dp params object, whatever the rating value.
      FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(this.dipConverter.dipToPx(73), this.dipConverter.dipToPx(12));
      this.ratingView.setContentDescription(StringDecoder.decode("\u4af0\u0d41\ua7c7\u3f59"));
      this.ratingView.setLayoutParams(frameParams);
      frameParams = new FrameLayout.LayoutParams(this.dipConverter.dipToPx(73), this.dipConverter.dipToPx(12));
      this.portraitRatingView.setContentDescription(StringDecoder.decode("\u4af0\u0d41\ua7c7\u3f47"));
      this.portraitRatingView.setLayoutParams(frameParams);
      this.domainView.setContentDescription(StringDecoder.decode("\u4af0\u0d41\ua7f1\u3ece\u4cb0"));
      this.domainView.setTextColor(-3355444);
      this.domainView.setShadowLayer((float)this.dipConverter.dipToPx(1), (float)this.dipConverter.dipToPx(1), (float)this.dipConverter.dipToPx(1), -16777216);
      this.portraitDomainView.setContentDescription(StringDecoder.decode("\u4af0\u0d41\ua7f1\u3ece\u4cbe"));
      this.portraitDomainView.setTextColor(-3355444);
      this.portraitDomainView.setShadowLayer((float)this.dipConverter.dipToPx(1), (float)this.dipConverter.dipToPx(1), (float)this.dipConverter.dipToPx(1), -16777216);
      params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
      // Pins the call-to-action to the panel's right edge; the LEFT_OF rules for the rating
      // container and title resolve from here.
      params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
      this.ctaButton.setLayoutParams(params);
      linearParams = new android.widget.LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
      linearParams.gravity = Gravity.CENTER_HORIZONTAL;
      linearParams.setMargins(this.dipConverter.dipToPx(8), this.dipConverter.dipToPx(8), this.dipConverter.dipToPx(8), this.dipConverter.dipToPx(8));
      this.portraitTitleView.setLayoutParams(linearParams);
      linearParams = new android.widget.LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
      linearParams.gravity = Gravity.CENTER_HORIZONTAL;
      linearParams.setMargins(this.dipConverter.dipToPx(8), this.dipConverter.dipToPx(16), this.dipConverter.dipToPx(8), this.dipConverter.dipToPx(8));
      this.portraitCtaButton.setLayoutParams(linearParams);
      this.replayPanel.setId(replayPanelId);
      this.replayPanel.setContentDescription(StringDecoder.decode("\u4af0\u0d41\ua7c7\u3f54\u749f"));
      // Replay taps go through onClick to onReplayClick on the dialog listener.
      this.replayPanel.setOnClickListener(this);
      params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
      params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
      this.replayPanel.setLayoutParams(params);
      this.replayPanel.setGravity(Gravity.CENTER);
      // Hidden until showFinished; every other state method hides it again.
      this.replayPanel.setVisibility(View.GONE);
      this.replayPanel.setPadding(0, 0, this.dipConverter.dipToPx(8), 0);
      linearParams = new android.widget.LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
      linearParams.gravity = Gravity.CENTER_VERTICAL;
      linearParams.setMargins(this.dipConverter.dipToPx(8), 0, 0, 0);
      this.replayText.setLayoutParams(linearParams);
      // Bold, keeping the current typeface.
      this.replayText.setTypeface(this.replayText.getTypeface(), Typeface.BOLD);
      this.replayText.setTextColor(-1);
      this.replayText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0F);
      linearParams = new android.widget.LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
      linearParams.gravity = Gravity.CENTER_VERTICAL;
      this.replayImage.setLayoutParams(linearParams);
      this.replayImage.setPadding(this.dipConverter.dipToPx(16), this.dipConverter.dipToPx(16), this.dipConverter.dipToPx(16), this.dipConverter.dipToPx(16));
      this.pauseImage.setId(pauseButtonId);
      this.pauseImage.setContentDescription(StringDecoder.decode("\u4af0\u0d41\ua7c5\u3f60\u7c5c"));
      this.pauseImage.setOnClickListener(this);
      // pauseParams and playParams are applied when the images are added to this layout, not
      // through setLayoutParams. Both images are centered, so they share one spot, and the show
      // methods keep at most one of them visible.
      RelativeLayout.LayoutParams pauseParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
      pauseParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
      this.pauseImage.setVisibility(View.GONE);
      this.pauseImage.setPadding(this.dipConverter.dipToPx(16), this.dipConverter.dipToPx(16), this.dipConverter.dipToPx(16), this.dipConverter.dipToPx(16));
      this.playImage.setId(playButtonId);
      this.playImage.setContentDescription(StringDecoder.decode("\u4af0\u0d41\ua7c5\u3f6d\u7cf4"));
      this.playImage.setOnClickListener(this);
      RelativeLayout.LayoutParams playParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
      playParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
      this.playImage.setVisibility(View.GONE);
      this.playImage.setPadding(this.dipConverter.dipToPx(16), this.dipConverter.dipToPx(16), this.dipConverter.dipToPx(16), this.dipConverter.dipToPx(16));
      frameParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
      frameParams.gravity = Gravity.CENTER;
      this.playImage.setImageBitmap(IconBitmaps.loadEmbeddedBitmap(this.getContext()));
      this.pauseImage.setImageBitmap(IconBitmaps.loadFallbackBitmap(this.getContext()));
      ViewUtils.setCornerBackgroundWithStroke(this.pauseImage, -2013265920, -1, -1, this.dipConverter.dipToPx(1), this.dipConverter.dipToPx(4));
      ViewUtils.setCornerBackgroundWithStroke(this.playImage, -2013265920, -1, -1, this.dipConverter.dipToPx(1), this.dipConverter.dipToPx(4));
      ViewUtils.setCornerBackgroundWithStroke(this.replayImage, -2013265920, -1, -1, this.dipConverter.dipToPx(1), this.dipConverter.dipToPx(4));
      this.timeView.setId(timeTextId);
      this.timeView.setContentDescription(StringDecoder.decode("\u4af0\u0d41\ua7f0\u3eb5\u4058"));
      // The time label has no horizontal rule, so it rests at the panel's left padding, vertically
      // centered.
      params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
      params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
      params.rightMargin = this.dipConverter.dipToPx(8);
      this.timeView.setLayoutParams(params);
      this.timeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.0F);
      this.timeView.setIncludeFontPadding(false);
      this.timeView.setTextColor(-1);
      this.timeView.setShadowLayer((float)this.dipConverter.dipToPx(1), (float)this.dipConverter.dipToPx(1), (float)this.dipConverter.dipToPx(1), -16777216);
      this.durationView.setId(durationTextId);
      this.durationView.setContentDescription(StringDecoder.decode("\u4af0\u0d41\ua7c7\u3f54\u7492"));
      params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
      // The duration label, which shows the remaining time, is pinned to the right edge. This
      // gives the seek bar its right-hand boundary.
      params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
      params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
      params.leftMargin = this.dipConverter.dipToPx(8);
      this.durationView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.0F);
      this.durationView.setLayoutParams(params);
      this.durationView.setTextColor(-1);
      this.durationView.setIncludeFontPadding(false);
      this.durationView.setGravity(Gravity.CENTER_VERTICAL);
      this.durationView.setShadowLayer((float)this.dipConverter.dipToPx(1), (float)this.dipConverter.dipToPx(1), (float)this.dipConverter.dipToPx(1), -16777216);
      // MATCH_PARENT width is bounded by the RIGHT_OF and LEFT_OF rules, so the seek bar fills
      // exactly the gap between the two labels.
      params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
      params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
      params.addRule(RelativeLayout.RIGHT_OF, timeTextId);
      params.addRule(RelativeLayout.LEFT_OF, durationTextId);
      this.seekBar.setLayoutParams(params);
      this.seekBar.setHeight(this.dipConverter.dipToPx(2));
      params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
      // The progress panel's bottom aligns with the media view's, so it overlays the lower edge
      // of the video.
      params.addRule(RelativeLayout.ALIGN_BOTTOM, mediaViewId);
      this.progressPanel.setLayoutParams(params);
      this.progressPanel.setPadding(this.dipConverter.dipToPx(16), this.dipConverter.dipToPx(8), this.dipConverter.dipToPx(16), this.dipConverter.dipToPx(8));
      this.progressPanel.addView(this.timeView);
      this.progressPanel.addView(this.durationView);
      this.progressPanel.addView(this.seekBar);
      // Starts hidden; showPaused and showPlaying reveal it only when controls are enabled.
      this.progressPanel.setVisibility(View.GONE);
      // The overlay and close button live inside the media view, so they follow its bounds.
      // addVideoView later inserts the video at index 0, beneath both.
      this.mediaView.addView(this.overlayFrame);
      this.mediaView.addView(this.closeButton);
      // Top-level children draw in this order: media view first, progress panel last and therefore
      // on top.
      this.addView(this.mediaView);
      this.addView(this.dismissButton);
      this.addView(this.landscapeCtaPanel);
      this.addView(this.portraitPanel);
      this.addView(this.replayPanel);
      this.addView(this.pauseImage, pauseParams);
      this.addView(this.playImage, playParams);
      this.addView(this.progressPanel);
      // RelativeLayout places these by their rules, not by index, so the title can be added last
      // even though it depends on the rating container.
      this.landscapeCtaPanel.addView(this.ctaButton);
      this.landscapeCtaPanel.addView(this.ratingContainer);
      this.ratingContainer.addView(this.ratingView);
      this.ratingContainer.addView(this.domainView);
      this.landscapeCtaPanel.addView(this.titleView);
      this.portraitPanel.addView(this.portraitTitleView);
      this.portraitPanel.addView(this.portraitRatingContainer);
      this.portraitRatingContainer.addView(this.portraitRatingView);
      this.portraitRatingContainer.addView(this.portraitDomainView);
      this.portraitPanel.addView(this.portraitCtaButton);
      this.replayPanel.addView(this.replayImage);
      this.replayPanel.addView(this.replayText);
   }

   /**
    * Gives callers the close button inside the media view; this class attaches no listener to it,
    * only the position set in onMeasure.
    */
   public final IconButton getCloseButton() {
      return this.closeButton;
   }

   /**
    * Copies the banner text into both the landscape and portrait views, then shows either stars or
    * the domain and applies the video settings. banner.getVideoBanner() is called three times with
    * no null check, and videoData is read with no check either.
    */
   public void setData(GridBanner banner, VideoData videoData) {
      this.ctaButton.setText(banner.getCtaText());
      this.portraitCtaButton.setText(banner.getCtaText());
      this.titleView.setText(banner.getTitle());
      this.portraitTitleView.setText(banner.getTitle());
      // When the navigation type equals the decoded constant, the domain is hidden and the stars
      // show only with a nonzero vote count and a positive rating. For example, 12 votes at 4.2
      // sets both rating views to 4.2, while 12 votes at 0.0 or 0 votes at 4.5 hides them. Any
      // other type hides the stars and shows the domain text.
      if (StringDecoder.decode("\u6679\u7606\uf257\u9b2c\u5029").equals(banner.getNavigationType())) {
         this.domainView.setVisibility(View.GONE);
         this.portraitDomainView.setVisibility(View.GONE);
         if (banner.getVotes() != 0 && banner.getRating() > 0.0F) {
            this.portraitRatingView.setVisibility(View.VISIBLE);
            this.ratingView.setVisibility(View.VISIBLE);
            this.ratingView.setRating(banner.getRating());
            this.portraitRatingView.setRating(banner.getRating());
         } else {
            this.ratingView.setVisibility(View.GONE);
            this.portraitRatingView.setVisibility(View.GONE);
         }
      } else {
         this.ratingView.setVisibility(View.GONE);
         this.portraitRatingView.setVisibility(View.GONE);
         this.domainView.setVisibility(View.VISIBLE);
         this.portraitDomainView.setVisibility(View.VISIBLE);
         this.portraitDomainView.setText(banner.getDomain());
         this.domainView.setText(banner.getDomain());
      }

      // getVideoBanner() is dereferenced with no null check, so the banner must carry video
      // settings.
      this.dismissButton.setText(banner.getVideoBanner().getCloseActionText());
      this.replayText.setText(banner.getVideoBanner().getReplayActionText());
      // The replay icon is set here, not in the constructor; until setData runs the replay image
      // has no bitmap.
      this.replayImage.setImageBitmap(IconBitmaps.loadDefaultBitmap(this.getContext()));
      // Read by showPaused and showPlaying each time they run; a later setData changes what the
      // next state change shows.
      this.showPlaybackControls = banner.getVideoBanner().isShowControls();
      // Sizes the media view's placeholder from the video's width and height.
      this.mediaView.setPlaceHolderDimension(videoData.getWidth(), videoData.getHeight());
      // The poster is optional; with no image, the image view keeps whatever bitmap it already
      // had.
      if (banner.getImage() != null) {
         this.mediaView.getImageView().setImageBitmap(banner.getImage().getBitmap());
      }

   }

   public void setDialogListener(VideoDialog.DialogListener listener) {
      this.dialogListener = listener;
   }

   /**
    * Dismiss taps bypass onClick and go only to this listener; a second call replaces the first.
    */
   public void setDismissButtonListener(OnClickListener listener) {
      this.dismissButton.setOnClickListener(listener);
   }

   @Override
   protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
      int width = MeasureSpec.getSize(widthMeasureSpec);
      int sizeOrOrientation = MeasureSpec.getSize(heightMeasureSpec);
      // Example: 1920 by 1080 gives 1.78 and landscape (2), while 1080 by 1920 gives 0.56 and
      // portrait (1). An exact square gives 1.0, which is not above 1, so it is portrait. A zero
      // height gives Infinity for a positive width, which is landscape. With both width and height
      // zero the result is NaN, which fails the test and yields portrait.
      if ((float)width / (float)sizeOrOrientation > 1.0F) {
         sizeOrOrientation = 2;
      } else {
         sizeOrOrientation = 1;
      }

      // orientation starts at 0, so the first measure always applies one layout. Later passes
      // rebuild the close button's params only when the orientation actually flips.
      if (sizeOrOrientation != this.orientation) {
         this.orientation = sizeOrOrientation;
         RelativeLayout.LayoutParams closeParams;
         // Landscape shows the top-row panel beside the dismiss button and hides the stacked
         // portrait panel.
         if (sizeOrOrientation == 2) {
            this.portraitPanel.setVisibility(View.GONE);
            this.landscapeCtaPanel.setVisibility(View.VISIBLE);
            closeParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // In landscape the close button sits at the bottom, 40 dp up. In portrait it sits at
            // the top.
            closeParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            closeParams.bottomMargin = this.dipConverter.dipToPx(40);
            closeParams.rightMargin = this.dipConverter.dipToPx(6);
            // ALIGN_PARENT_END exists from API 17; older releases fall back to the right edge.
            if (ViewUtils.isSdkAtLeast(17)) {
               closeParams.addRule(RelativeLayout.ALIGN_PARENT_END, RelativeLayout.TRUE);
            } else {
               closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            }

            this.closeButton.setLayoutParams(closeParams);
         } else {
            // Portrait shows the stacked panel below the video and moves the close button to the
            // top corner, with no bottom margin.
            this.portraitPanel.setVisibility(View.VISIBLE);
            this.landscapeCtaPanel.setVisibility(View.GONE);
            closeParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            closeParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
            closeParams.rightMargin = this.dipConverter.dipToPx(6);
            if (ViewUtils.isSdkAtLeast(17)) {
               closeParams.addRule(RelativeLayout.ALIGN_PARENT_END, RelativeLayout.TRUE);
            } else {
               closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            }

            this.closeButton.setLayoutParams(closeParams);
         }
      }

      // Must run after the visibility and params changes so that this same pass measures the
      // chosen panel.
      super.onMeasure(widthMeasureSpec, heightMeasureSpec);
   }

   /**
    * Index 0 puts the video beneath the overlay and close button already added to the media view,
    * so they draw over it.
    */
   public final void addVideoView(VideoTextureView view) {
      this.mediaView.addView(view, 0);
   }

   /**
    * Sets the elapsed and remaining time labels and moves the seek bar. position and duration
    * share one unit and are not range-checked here.
    */
   public final void updateProgress(float position, float duration) {
      this.timeView.setText(ViewUtils.formatDuration(position));
      // Remaining time is duration minus position, prefixed with the decoded string. For example,
      // position 12.5 and duration 30 format 17.5. A position past the duration formats a negative
      // value.
      StringBuilder remainingText = (new StringBuilder(StringDecoder.decode("\u5c16"))).append(ViewUtils.formatDuration(duration - position));
      this.durationView.setText(remainingText.toString());
      // Scaling by 1000 keeps the fractional part through the int cast: 12.5 of 30 becomes 12500
      // of 30000. Under Java's float-to-int rules, values beyond the int range clamp to
      // Integer.MAX_VALUE or MIN_VALUE, and NaN becomes 0.
      int max = (int)(duration * 1000.0F);
      int progress = (int)(position * 1000.0F);
      this.seekBar.setMax(max);
      this.seekBar.setProgress(progress);
   }

   /**
    * End state 4 shows the poster under the dimming overlay, with the replay panel centered. The
    * play and pause images and the progress panel are hidden. The tap listener and hideRunnable
    * leave this state alone, so it holds until another show method or reset runs.
    */
   public final void showFinished() {
      this.state = 4;
      this.mediaView.getImageView().setVisibility(View.VISIBLE);
      this.mediaView.getProgressBarView().setVisibility(View.GONE);
      this.replayPanel.setVisibility(View.VISIBLE);
      this.playImage.setVisibility(View.GONE);
      this.pauseImage.setVisibility(View.GONE);
      this.overlayFrame.setVisibility(View.VISIBLE);
      this.progressPanel.setVisibility(View.GONE);
   }

   @Override
   public void onClick(View view) {
      if (this.dialogListener != null) {
         int id = view.getId();
         if (id == ctaButtonId || id == portraitCtaButtonId) {
            this.dialogListener.onCtaClick(view);
         } else if (id == replayPanelId) {
            this.dialogListener.onReplayClick();
         } else if (id == pauseButtonId) {
            this.dialogListener.onPauseClick();
         } else if (id == playButtonId) {
            this.dialogListener.onPlayClick();
         }
      }

   }

   /**
    * State 0 hides every overlay control, the poster and the progress bar. The tap listener treats
    * this state as controls hidden and shows the playing controls on the next tap. hideRunnable
    * also calls this method to end the four-second display.
    */
   public final void reset() {
      this.state = 0;
      this.mediaView.getImageView().setVisibility(View.GONE);
      this.mediaView.getProgressBarView().setVisibility(View.GONE);
      this.replayPanel.setVisibility(View.GONE);
      this.playImage.setVisibility(View.GONE);
      this.pauseImage.setVisibility(View.GONE);
      this.overlayFrame.setVisibility(View.GONE);
      this.progressPanel.setVisibility(View.GONE);
   }

   /**
    * State 3 shows only the media view's progress bar. A tap in this state goes straight to the
    * playing controls through showPlaying.
    */
   public final void showLoading() {
      this.state = 3;
      this.mediaView.getImageView().setVisibility(View.GONE);
      this.mediaView.getProgressBarView().setVisibility(View.VISIBLE);
      this.replayPanel.setVisibility(View.GONE);
      this.playImage.setVisibility(View.GONE);
      this.pauseImage.setVisibility(View.GONE);
      this.overlayFrame.setVisibility(View.GONE);
      this.progressPanel.setVisibility(View.GONE);
   }

   /**
    * State 1 dims the video and shows the play image. The progress panel is shown only when
    * controls are enabled; otherwise its visibility is left untouched. hideRunnable does not act
    * in this state, so the paused controls stay up.
    */
   public final void showPaused() {
      this.state = 1;
      this.mediaView.getImageView().setVisibility(View.GONE);
      this.mediaView.getProgressBarView().setVisibility(View.GONE);
      this.replayPanel.setVisibility(View.GONE);
      this.playImage.setVisibility(View.VISIBLE);
      this.pauseImage.setVisibility(View.GONE);
      this.overlayFrame.setVisibility(View.VISIBLE);
      if (this.showPlaybackControls) {
         this.progressPanel.setVisibility(View.VISIBLE);
      }

   }

   /**
    * Hides the poster, progress bar, replay panel and play image without changing state. The pause
    * image survives only in the playing state. The overlay and progress panel are left as they
    * are.
    */
   public final void updateControls() {
      this.mediaView.getImageView().setVisibility(View.GONE);
      this.mediaView.getProgressBarView().setVisibility(View.GONE);
      this.replayPanel.setVisibility(View.GONE);
      this.playImage.setVisibility(View.GONE);
      if (this.state != 2) {
         this.pauseImage.setVisibility(View.GONE);
      }

   }

   /**
    * State 2 clears the overlay and shows the pause image, plus the progress panel when enabled.
    * The tap listener posts reset four seconds after showing these controls, and a tap while in
    * this state hides them at once.
    */
   public final void showPlaying() {
      this.state = 2;
      this.mediaView.getImageView().setVisibility(View.GONE);
      this.mediaView.getProgressBarView().setVisibility(View.GONE);
      this.replayPanel.setVisibility(View.GONE);
      this.playImage.setVisibility(View.GONE);
      this.pauseImage.setVisibility(View.VISIBLE);
      this.overlayFrame.setVisibility(View.GONE);
      if (this.showPlaybackControls) {
         this.progressPanel.setVisibility(View.VISIBLE);
      }

   }

   /**
    * Makes only the poster image visible; state and every other control keep their current values.
    * The next show method, reset or updateControls call sets the poster's visibility again.
    */
   public final void showPoster() {
      this.mediaView.getImageView().setVisibility(View.VISIBLE);
   }
}
