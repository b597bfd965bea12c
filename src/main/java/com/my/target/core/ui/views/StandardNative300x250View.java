/*
 * Builds and fills a fixed-layout native ad view. The constructor only creates the child views;
 * setBanner attaches them into a header row (icon, title, then description or rating), a promo
 * image, a bottom CTA button and an age label, fills them from BannerData and chooses the click
 * mode. setViewSettings applies colors and typefaces from StyleSettings and stores the normal and
 * pressed colors that onTouch swaps on the root background. Every click ends in onClick, which
 * hands the tapped view to the listener given through setClickListener. setBanner adds child views
 * to parents, so it is meant to run once per instance, and setViewSettings can override the age
 * label visibility that setBanner chose, depending on which runs last.
 */
package com.my.target.core.ui.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.my.target.core.Logger;
import com.my.target.core.models.banners.BannerData;
import com.my.target.core.models.ClickArea;
import com.my.target.core.models.StyleSettings;
import com.my.target.core.utils.ViewUtils;
import com.my.target.nativeads.models.ImageData;
import com.my.target.nativeads.views.StarsRatingView;

import app.delegate.NativeStrings;

import java.util.HashMap;

@SuppressLint("ViewConstructor")
public class StandardNative300x250View extends RelativeLayout implements View.OnClickListener, View.OnTouchListener {

    /**
     * Filled only in single-click mode: maps each view that got this touch listener, including the
     * root itself, to whether a tap on it counts as a click. In full-click mode it stays empty.
     */
    @NonNull
    private final HashMap<View, Boolean> clickableViews = new HashMap<>();
    @NonNull
    private final RelativeLayout headerLayout;
    @NonNull
    private final FitBitmapImageView iconImage;
    @NonNull
    private final TextView titleView;
    @NonNull
    private final TextView descriptionView;
    @NonNull
    private final Button ctaButton;
    @NonNull
    private final FitBitmapImageView promoImage;
    @NonNull
    private final FrameLayout iconContainer;
    @NonNull
    private final ViewUtils viewUtils;
    @NonNull
    private final LinearLayout ratingLayout;
    @NonNull
    private final TextView votesView;
    @NonNull
    private final StarsRatingView ratingView;

    @NonNull
    private final FitBitmapImageView mainImage;
    @NonNull
    private final FrameLayout mainContainer;
    @NonNull
    private final BorderedTextView ageRestrictionView;

    @Nullable
    private View.OnClickListener listener;
    /**
     * Written by setViewSettings and read by onTouch; both stay 0, which is Color.TRANSPARENT,
     * until setViewSettings runs, so touches before that clear the background.
     */
    private int normalColor;
    private int pressedColor;

    /**
     * Only creates the children; none is attached or given layout params here, so the view shows
     * nothing until setBanner runs.
     */
    public StandardNative300x250View(Context context, AttributeSet attrs) {
        super(context, attrs);

        headerLayout = new RelativeLayout(context);
        // The header starts disabled and nothing in this class enables it again.
        headerLayout.setEnabled(false);
        iconImage = new FitBitmapImageView(context);
        titleView = new TextView(context);
        descriptionView = new TextView(context);
        ctaButton = new Button(context);
        promoImage = new FitBitmapImageView(context);
        iconContainer = new FrameLayout(context);
        viewUtils = new ViewUtils(context);
        ratingLayout = new LinearLayout(context);
        votesView = new TextView(context);
        ratingView = new StarsRatingView(context);

        mainImage = new FitBitmapImageView(context);
        mainContainer = new FrameLayout(context);

        ageRestrictionView = new BorderedTextView(context);
    }

    public StandardNative300x250View(Context context) {
        this(context, null);
    }

    /**
     * Attaches and lays out the children, fills their text and images, then wires clicks. A second
     * call on the same instance would add views that already have a parent, which Android rejects
     * with IllegalStateException.
     */
    public void setBanner(@NonNull BannerData banner) {

        setContentDescription(NativeStrings.decode("")); // root

        RelativeLayout textLayout = new RelativeLayout(getContext());


        RelativeLayout.LayoutParams headerLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, viewUtils.dipToPx(42));
        headerLayoutParams.leftMargin = viewUtils.dipToPx(2);
        headerLayoutParams.rightMargin = viewUtils.dipToPx(2);

        // Ids 400 to 403 exist only so RelativeLayout rules can refer to siblings: 400 (header)
        // and 403 (CTA) bound the promo frame in the root, 401 (icon) places the text block, and
        // 402 (title) places the description and rating rows.
        headerLayout.setId(400);
        headerLayout.setLayoutParams(headerLayoutParams); // header


        RelativeLayout.LayoutParams iconContainerParams = new RelativeLayout.LayoutParams(viewUtils.dipToPx(38), viewUtils.dipToPx(38));
        iconContainerParams.rightMargin = viewUtils.dipToPx(2);
        iconContainer.setId(401);
        iconContainer.setLayoutParams(iconContainerParams); // icon


        FrameLayout.LayoutParams iconParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        iconParams.gravity = Gravity.CENTER;
        iconImage.setContentDescription(NativeStrings.decode(""));
        iconImage.setLayoutParams(iconParams); // icon image

        // The text block fills the rest of the header to the right of the 38 dp icon box (id 401).
        RelativeLayout.LayoutParams textLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textLayoutParams.addRule(RelativeLayout.RIGHT_OF, 401);
        textLayout.setLayoutParams(textLayoutParams); // header text


        titleView.setTextSize(18);
        titleView.setMaxLines(1);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        // Removing the transformation shows the text exactly as the banner gives it; the same is
        // done for the CTA, where a theme may otherwise upper-case button text.
        titleView.setTransformationMethod(null);
        titleView.setIncludeFontPadding(false);
        titleView.setId(402); // title view

        descriptionView.setTextSize(14);
        descriptionView.setMaxLines(1);
        descriptionView.setEllipsize(TextUtils.TruncateAt.END);
        descriptionView.setTransformationMethod(null);
        descriptionView.setIncludeFontPadding(false);
        // Both the description and the rating row sit below the title (402); the navigation type
        // check at the end keeps only one of them visible.
        RelativeLayout.LayoutParams descParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        descParams.addRule(RelativeLayout.BELOW, 402);
        descriptionView.setLayoutParams(descParams); // description view


        ctaButton.setId(403);
        ctaButton.setTextSize(20);
        ctaButton.setPadding(0, 0, 0, 0);
        ctaButton.setTransformationMethod(null);
        // A 36 dp button pinned to the bottom edge with 2 dp side and bottom margins.
        RelativeLayout.LayoutParams ctaParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, viewUtils.dipToPx(36));
        ctaParams.leftMargin = viewUtils.dipToPx(2);
        ctaParams.rightMargin = viewUtils.dipToPx(2);
        ctaParams.bottomMargin = viewUtils.dipToPx(2);
        ctaParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        ctaButton.setLayoutParams(ctaParams); // cta button

        // Without this, Material buttons on Lollipop and later raise their elevation when pressed.
        if (ViewUtils.isSdkAtLeast(Build.VERSION_CODES.LOLLIPOP)) {
            // Disable the button's stateListAnimator
            ctaButton.setStateListAnimator(null);
        }

        FrameLayout promoLayout = new FrameLayout(getContext());
        // Vertical budget for the image layout: 42 dp header + 168 dp promo + 2 dp promo margin +
        // 36 dp button + 2 dp button margin = 250 dp, and 296 dp plus the 2 dp side margins gives
        // 300 dp of width.
        RelativeLayout.LayoutParams promoParams = new RelativeLayout.LayoutParams(viewUtils.dipToPx(296), viewUtils.dipToPx(168));
        promoParams.addRule(RelativeLayout.BELOW, 400);
        promoParams.addRule(RelativeLayout.ABOVE, 403);
        promoParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        promoParams.bottomMargin = viewUtils.dipToPx(2);
        promoLayout.setLayoutParams(promoParams);

        FrameLayout.LayoutParams promoImageParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        promoImageParams.gravity = Gravity.CENTER;
        promoImage.setLayoutParams(promoImageParams);  // promo image


        votesView.setTransformationMethod(null);
        votesView.setTextSize(14);
        votesView.setIncludeFontPadding(false);

        RelativeLayout.LayoutParams ratingLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ratingLayoutParams.addRule(RelativeLayout.BELOW, 402);
        ratingLayout.setLayoutParams(ratingLayoutParams); // rating layout

        // The row is horizontal by LinearLayout default, so the 73 x 10 dp stars come first and
        // the votes text follows on the same line.
        LinearLayout.LayoutParams ratingViewParams = new LinearLayout.LayoutParams(viewUtils.dipToPx(73), viewUtils.dipToPx(10));
        ratingViewParams.topMargin = viewUtils.dipToPx(2);
        ratingViewParams.bottomMargin = viewUtils.dipToPx(2);
        ratingViewParams.rightMargin = viewUtils.dipToPx(2);
        ratingViewParams.gravity = Gravity.TOP;
        ratingView.setLayoutParams(ratingViewParams); // rating view



        RelativeLayout.LayoutParams ageRestrictionParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Pinned to the top-right corner of the root; it is added after the header, so it draws
        // over it.
        ageRestrictionParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        ageRestrictionParams.rightMargin = viewUtils.dipToPx(2);
        ageRestrictionView.setLayoutParams(ageRestrictionParams);
        ageRestrictionView.setPadding(viewUtils.dipToPx(2), viewUtils.dipToPx(4), 0, 0);
        ageRestrictionView.setLines(1);
        ageRestrictionView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);


        // The main image and the frame over it fill the root and are added first, so every later
        // child draws above them; they are shown only for the single-image layout.
        RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        imageParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

        addView(mainImage, imageParams);
        addView(mainContainer, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);


        ratingLayout.addView(ratingView);
        ratingLayout.addView(votesView);
        textLayout.addView(titleView);
        textLayout.addView(descriptionView);
        textLayout.addView(ratingLayout);
        iconContainer.addView(iconImage);
        headerLayout.addView(iconContainer);
        headerLayout.addView(textLayout);

        addView(headerLayout);
        addView(ctaButton);
        promoLayout.addView(promoImage);
        addView(promoLayout);
        addView(ageRestrictionView);



        String title = banner.getTitle();
        titleView.setText(title);

        String ctaText = banner.getCtaText();
        ctaButton.setText(ctaText);
        ctaButton.setContentDescription(NativeStrings.decode(""));

        String ageRestrictions = banner.getAgeRestrictions();
        // TextUtils.isEmpty treats null the same as empty, so a banner without age text hides the
        // label.
        if (TextUtils.isEmpty(ageRestrictions)) {
            ageRestrictionView.setVisibility(GONE);
        } else {
            ageRestrictionView.setVisibility(VISIBLE);
            ageRestrictionView.setText(banner.getAgeRestrictions());
        }

        // Full-click mode is chosen when the click area says the whole ad is clickable or the
        // banner type matches the decoded constant; then only the root and the CTA get onClick and
        // no touch handling runs.
        final ClickArea clickArea = banner.getClickArea();
        boolean divideType = NativeStrings.decode("").equals(banner.getType());
        Logger.log(NativeStrings.decode("") + clickArea.describe() + NativeStrings.decode(""));
        if (clickArea.clickWhole || divideType) {
            // full click
            setOnClickListener(this);
            ctaButton.setOnClickListener(this);
        } else {
            // single click
            setOnTouchListener(this);
            titleView.setOnTouchListener(this);
            iconContainer.setOnTouchListener(this);
            promoImage.setOnTouchListener(this);
            ratingView.setOnTouchListener(this);
            votesView.setOnTouchListener(this);
            descriptionView.setOnTouchListener(this);
            ageRestrictionView.setOnTouchListener(this);
            mainImage.setOnTouchListener(this);
            clickableViews.put(titleView, clickArea.titleClick);
            clickableViews.put(iconContainer, clickArea.iconClick);
            clickableViews.put(mainImage, clickArea.imageClick);
            clickableViews.put(ratingView, clickArea.ratingClick);
            clickableViews.put(votesView, clickArea.categoryClick);
            clickableViews.put(ageRestrictionView, clickArea.ageClick);
            clickableViews.put(descriptionView, clickArea.descriptionClick);
            clickableViews.put(this, clickArea.backgroundClick);
            clickableViews.put(promoImage, clickArea.imageClick);
            // The CTA keeps a plain click listener even in this mode; with ctaClick false it is
            // disabled, so it neither reacts nor forwards the tap.
            if (clickArea.ctaClick) {
                ctaButton.setOnClickListener(this);
                ctaButton.setEnabled(true);
            } else {
                ctaButton.setOnClickListener(null);
                ctaButton.setEnabled(false);
            }
        }

        final ImageData image = banner.getImage();
        // When the banner type does not match the decoded constant, the header, CTA and promo are
        // hidden and only the full-size image is shown; the early return leaves icon, promo,
        // rating and description unfilled.
        if (!NativeStrings.decode("").equals(banner.getType())) {
            headerLayout.setVisibility(GONE);
            ctaButton.setVisibility(GONE);
            promoImage.setVisibility(View.GONE);
            mainContainer.setVisibility(VISIBLE);
            mainImage.setVisibility(VISIBLE);
            mainImage.setImageData(image);
            return;
        }

        // The icon is set only when a bitmap is already loaded; otherwise the icon box stays
        // empty.
        if (image != null && image.getBitmap() != null) {
            iconImage.setImageData(image);
            iconImage.setContentDescription(NativeStrings.decode(""));
        }

        ImageData secondaryImage = banner.getBackground();
        if (secondaryImage != null && secondaryImage.getBitmap() != null) {
            promoImage.setImageData(secondaryImage);
            promoImage.setContentDescription(NativeStrings.decode(""));
        }
        mainImage.setVisibility(GONE);
        mainContainer.setVisibility(GONE);

        // The navigation type picks the second header line: the star rating with the vote count,
        // or the description text.
        if (NativeStrings.decode("").equals(banner.getNavigationType())) {
            descriptionView.setVisibility(GONE);
            ratingLayout.setVisibility(VISIBLE);
            votesView.setText(String.valueOf(banner.getVotes()));
            ratingView.setRating(banner.getRating());

        } else {
            ratingLayout.setVisibility(GONE);
            descriptionView.setVisibility(VISIBLE);
            descriptionView.setText(banner.getDescription());
        }

    }

    /**
     * Each text view takes its color and its bold flag from its own pair of getters: title from
     * getBackgroundColor and isEnabled, description from getDisabledColor and isItalic, votes from
     * getPressedColor and isUnderline, and CTA from getDividerColor and isShadow.
     */
    public void setViewSettings(StyleSettings styleSettings, String type) {

        titleView.setTextColor(styleSettings.getBackgroundColor());
        if (styleSettings.isEnabled()) {
            titleView.setTypeface(null, Typeface.BOLD);
        } else {
            titleView.setTypeface(null, Typeface.NORMAL);
        }

        descriptionView.setTextColor(styleSettings.getDisabledColor());
        if (styleSettings.isItalic()) {
            descriptionView.setTypeface(null, Typeface.BOLD);
        } else {
            descriptionView.setTypeface(null, Typeface.NORMAL);
        }

        votesView.setTextColor(styleSettings.getPressedColor());
        if (styleSettings.isUnderline()) {
            votesView.setTypeface(null, Typeface.BOLD);
        } else {
            votesView.setTypeface(null, Typeface.NORMAL);
        }

        iconImage.setBackgroundColor(styleSettings.getSize());

        // icon and main container backgrounds, pressed state uses a translucent color
        ViewUtils.setColorBackground(iconContainer, Color.TRANSPARENT, ViewUtils.makeTranslucent(styleSettings.getTextColor()));
        ViewUtils.setColorBackground(mainContainer, Color.TRANSPARENT, ViewUtils.makeTranslucent(styleSettings.getTextColor()));

        // The same getSize and getTextColor values used for the icon background and the
        // translucent pressed fill become the root's normal and pressed colors for onTouch.
        normalColor = styleSettings.getSize();
        pressedColor = styleSettings.getTextColor();

        // A matching type makes the root transparent and hides the age label even if setBanner
        // showed it; otherwise the label gets its text, border and fill colors, and the root gets
        // the same normal and pressed pair.
        if (NativeStrings.decode("").equals(type)) {
            setBackgroundColor(Color.TRANSPARENT);

            ageRestrictionView.setVisibility(GONE);

        } else {
            ageRestrictionView.setTextColor(styleSettings.getBorderColor());
            ageRestrictionView.setBorder(1, styleSettings.getHoverColor());
            ageRestrictionView.setBackgroundColor(styleSettings.getAccentColor());
            ViewUtils.setColorBackground(this, styleSettings.getSize(), styleSettings.getTextColor());

        }

        //cta background
        ViewUtils.setCornerBackground(ctaButton, styleSettings.getLinkColor(), styleSettings.getVisitedColor(), viewUtils.dipToPx(2));
        ctaButton.setTextColor(styleSettings.getDividerColor());

        if (styleSettings.isShadow()) {
            ctaButton.setTypeface(null, Typeface.BOLD);
        } else {
            ctaButton.setTypeface(null, Typeface.NORMAL);
        }
    }

    /**
     * Null is allowed and makes onClick drop every click.
     */
    public void setClickListener(@Nullable View.OnClickListener listener) {
        this.listener = listener;
    }

    /**
     * Only DOWN, CANCEL and UP are handled; other actions such as MOVE fall through and return
     * true. Example: with titleClick true, DOWN on the title paints the root pressedColor, and UP
     * restores normalColor and calls onClick(titleView).
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            // down - show pressed color
            case MotionEvent.ACTION_DOWN:
                // A view that is not in the map (in full-click mode, all of them) is left to its
                // own touch handling.
                if (!clickableViews.containsKey(v)) {
                    return false;
                }

                // Returning true consumes the touch on a non-clickable area, so it is neither
                // highlighted nor passed up to the root.
                if (!clickableViews.get(v)) {
                    return true;
                }

                // The pressed color is applied to the root whichever child was touched, so the
                // whole ad lights up.
                setBackgroundColor(pressedColor);
                break;
            // cancel
            case MotionEvent.ACTION_CANCEL:
                setBackgroundColor(normalColor);
                break;
            // up - restore color and click
            case MotionEvent.ACTION_UP:
                // The color is restored before the map checks so the highlight from DOWN always
                // clears. The UP position is not checked, so any release counts as a tap.
                setBackgroundColor(normalColor);
                if (!clickableViews.containsKey(v)) {
                    return false;
                }

                if (!clickableViews.get(v)) {
                    return true;
                }
                onClick(v);
                break;
        }
        return true;
    }

    /**
     * Shared end point for root and CTA clicks in full-click mode and for taps from onTouch,
     * passing the tapped view on to the listener.
     */
    @Override
    public void onClick(View v) {
        if (null != listener) {
            listener.onClick(v);
        }
    }
}
