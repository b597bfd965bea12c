/*
 * Builds the vertical text body of a full-screen promo card. It stacks a title, a domain or
 * category line, a star rating with a vote count, a description and a disclaimer. The owner calls
 * layoutViews once to style and attach the children, setBanner to fill them, and setClickHandler
 * to wire clicks. Clicks either reach one ordinary click listener on the whole body, or go through
 * onTouch, which checks a per-view flag table and tints the body while a press lasts. setBanner
 * stores navigationType and setClickHandler reads it to choose which flag governs the domain line,
 * so setBanner should run first.
 */
package com.my.target.core.ui.views.fspromo.defaultview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.my.target.core.models.banners.CardBanner;
import com.my.target.core.models.ClickArea;
import com.my.target.core.utils.ViewUtils;
import com.my.target.nativeads.views.StarsRatingView;

import app.delegate.NativeStrings;

import java.util.HashMap;

/**
 * Built only through the three-argument constructor, with no constructor for XML inflation; the
 * annotation silences the lint warning about that.
 */
@SuppressLint("ViewConstructor")
public class FSPromoBodyView extends LinearLayout implements View.OnTouchListener {

    // слушатель на клик
    @Nullable
    private View.OnClickListener clickListener;
    // тип ссылки
    private String navigationType;

    // список зон, на которые реагируем при нажатии
    @NonNull
    private final HashMap<View, Boolean> touchStates;

    // view элементов
    @NonNull
    private final TextView titleView;
    /**
     * Shows either the banner's domain or, for one navigation type, a category and subcategory
     * line; its text color and its click flag follow the same choice.
     */
    @NonNull
    private final TextView domainView;
    @NonNull
    private final TextView descriptionView;
    /**
     * Horizontal row holding ratingView and votesView, so hiding the row hides the stars and the
     * vote count together.
     */
    @NonNull
    private final LinearLayout ratingContainer;
    /**
     * Hidden whenever the banner has no disclaimer text.
     */
    @NonNull
    private final TextView disclaimerView;
    @NonNull
    private final StarsRatingView ratingView;
    @NonNull
    private final TextView votesView;

    // хелпер для экранов разного размера
    @NonNull
    private final ViewUtils sizeHelper;
    // режим крупного шрифта
    private final boolean largeText;

    /**
     * Only creates the children. Nothing is styled or attached until layoutViews runs, so the view
     * is empty right after construction.
     */
    public FSPromoBodyView(@NonNull Context context, @NonNull ViewUtils sizeHelper, boolean largeText) {
        super(context);
        titleView = new TextView(context);
        domainView = new TextView(context);
        descriptionView = new TextView(context);
        ratingContainer = new LinearLayout(context);
        disclaimerView = new TextView(context);
        ratingView = new StarsRatingView(context);
        votesView = new TextView(context);
        touchStates = new HashMap<>();
        this.sizeHelper = sizeHelper;
        this.largeText = largeText;
    }

    /** The screen's size: the body spans at least the screen's narrow side. */
    public void setScreenSize(int width, int height) {
        // Uses the narrow side whatever the orientation, e.g. 1080x1920 and 1920x1080 both give a
        // minimum width of 1080.
        setMinimumWidth(Math.min(width, height));
    }

    public void setClickHandler(@NonNull ClickArea ca, @NonNull View.OnClickListener listener) {

        // The whole body gets one ordinary click listener, and its background gets the same two
        // color values that onTouch switches between. This branch attaches no touch listeners and
        // leaves the flag table untouched.
        if (ca.fullClickable) { // режим полной кликабельности
            setOnClickListener(listener);
            ViewUtils.setColorBackground(this, -1, -3806472);
            return;
        }

        // Kept for onTouch, which calls it when a press is released over a view whose flag is
        // true.
        clickListener = listener;

        // установка тач листенера
        titleView.setOnTouchListener(this);
        domainView.setOnTouchListener(this);
        descriptionView.setOnTouchListener(this);
        ratingView.setOnTouchListener(this);
        votesView.setOnTouchListener(this);
        // The body registers too. Touches that no child consumes, such as on the disclaimer or the
        // padding, reach onTouch with the body as the view and are governed by bodyClickable.
        setOnTouchListener(this);

        // set touch states
        touchStates.put(titleView, ca.titleClickable);
        // If no setBanner has run yet, navigationType is null, the comparison fails and
        // domainClickable is used.
        if (NativeStrings.get("").equals(navigationType)) {
            touchStates.put(domainView, ca.categoryClickable);
        } else {
            touchStates.put(domainView, ca.domainClickable);
        }
        touchStates.put(descriptionView, ca.descriptionClickable);
        touchStates.put(ratingView, ca.ratingClickable);
        touchStates.put(votesView, ca.votesClickable);
        touchStates.put(this, ca.bodyClickable);
    }

    /**
     * Установка стилей View
     */
    final void layoutViews(boolean bannerHasIcon) {
        titleView.setGravity(Gravity.CENTER_HORIZONTAL);
        titleView.setTextColor(Color.BLACK);

        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleParams.gravity = Gravity.CENTER_HORIZONTAL;
        titleParams.leftMargin = sizeHelper.dpToPx(8);
        titleParams.rightMargin = sizeHelper.dpToPx(8);

        if (bannerHasIcon) {
            titleParams.topMargin = sizeHelper.dpToPx(4);
        }
        else {
            titleParams.topMargin = sizeHelper.dpToPx(32);
        }

        titleView.setLayoutParams(titleParams);

        LinearLayout.LayoutParams domainParams = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        domainParams.gravity = Gravity.CENTER_HORIZONTAL;
        domainView.setLayoutParams(domainParams);

        descriptionView.setGravity(Gravity.CENTER_HORIZONTAL);
        descriptionView.setTextColor(Color.BLACK);
        LinearLayout.LayoutParams descriptionParams = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        if (bannerHasIcon) {
            descriptionParams.topMargin = sizeHelper.dpToPx(4);
        }
        else {
            descriptionParams.topMargin = sizeHelper.dpToPx(8);
        }
        descriptionParams.gravity = Gravity.CENTER_HORIZONTAL;

        if (bannerHasIcon) {
            descriptionParams.leftMargin = sizeHelper.dpToPx(4);
            descriptionParams.rightMargin = sizeHelper.dpToPx(4);
        } else {
            descriptionParams.leftMargin = sizeHelper.dpToPx(16);
            descriptionParams.rightMargin = sizeHelper.dpToPx(16);
        }
        descriptionView.setLayoutParams(descriptionParams);

        ratingContainer.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams ratingContainerParams = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        ratingContainerParams.gravity = Gravity.CENTER_HORIZONTAL;
        ratingContainer.setLayoutParams(ratingContainerParams);

        // The stars get a fixed 73x12 dp box, with a 4dp top margin and a 4dp gap before the vote
        // count.
        LinearLayout.LayoutParams starsParams = new LinearLayout.LayoutParams(sizeHelper.dpToPx(73),
                sizeHelper.dpToPx(12));
        starsParams.topMargin = sizeHelper.dpToPx(4);
        starsParams.rightMargin = sizeHelper.dpToPx(4);
        ratingView.setLayoutParams(starsParams);

        votesView.setTextColor(-6710887);
        votesView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

        disclaimerView.setTextColor(-6710887);
        disclaimerView.setGravity(Gravity.CENTER_HORIZONTAL);
        LinearLayout.LayoutParams disclaimerParams = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        disclaimerParams.gravity = Gravity.CENTER_HORIZONTAL;

        if (bannerHasIcon) {
            disclaimerParams.leftMargin = sizeHelper.dpToPx(4);
            disclaimerParams.rightMargin = sizeHelper.dpToPx(4);
        } else {
            disclaimerParams.leftMargin = sizeHelper.dpToPx(16);
            disclaimerParams.rightMargin = sizeHelper.dpToPx(16);
        }
        disclaimerParams.gravity = Gravity.CENTER_HORIZONTAL;
        disclaimerView.setLayoutParams(disclaimerParams);

        // Insertion order sets the vertical order, so the rating row sits between the domain line
        // and the description.
        addView(titleView);
        addView(domainView);
        addView(ratingContainer);
        addView(descriptionView);
        addView(disclaimerView);

        ratingContainer.addView(ratingView);
        ratingContainer.addView(votesView);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Views missing from the table return false and leave the event to normal dispatch. This
        // covers views that were never registered and every view after a full-clickable setup.
        if (!touchStates.containsKey(v)) {
            return false;
        }

        boolean handleClick = touchStates.get(v);
        // A registered but non-clickable view still returns true. It consumes the touch, so the
        // body is not tinted and the body's own entry is not consulted.
        if (!handleClick) { // обрабатывать нажатие не надо, выходим
            return true;
        }

        int action = event.getAction();
        // The whole body is tinted on ACTION_DOWN, whichever child was pressed, and reset on UP or
        // CANCEL. Only UP fires the click, with the touched view as its argument; ACTION_MOVE
        // changes nothing.
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                setBackgroundColor(-3806472);
                break;
            case MotionEvent.ACTION_UP:
                setBackgroundColor(-1);
                // Событие клика
                if (clickListener != null) clickListener.onClick(v);
                break;
            case MotionEvent.ACTION_CANCEL:
                setBackgroundColor(-1);
                break;
        }
        return true;
    }

    /**
     * Sets content and visibility only. The children must already be attached by layoutViews. It
     * also stores navigationType for a later setClickHandler.
     */
    public void setBanner(@NonNull CardBanner banner) {
        // установка данных
        titleView.setText(banner.getTitle());
        descriptionView.setText(banner.getDescription());
        ratingView.setRating(banner.getRating());
        votesView.setText(String.valueOf(banner.getVotes()));

        navigationType = banner.getNavigationType();
        // For this navigation type the domain line is built from the category and subcategory
        // instead of the domain, and the rating row may appear.
        if (NativeStrings.get("").equals(navigationType)) {
            String category = banner.getCategory();
            String subCategory = banner.getSubcategory();

            // The text is built from a prefix lookup, then the category, then a separator lookup
            // only when some text precedes and a subcategory exists, then the subcategory. An
            // empty result hides the line.
            String text = NativeStrings.get("");

            if (!TextUtils.isEmpty(category)) text += category;

            if (!TextUtils.isEmpty(text) && !TextUtils.isEmpty(subCategory))
                text = text + NativeStrings.get("");

            if (!TextUtils.isEmpty(subCategory)) text = text + subCategory;

            if (!TextUtils.isEmpty(text)) {
                domainView.setText(text);
                domainView.setVisibility(View.VISIBLE);
            } else {
                domainView.setVisibility(GONE);
            }

            ratingContainer.setVisibility(View.VISIBLE);

            // The row is hidden when there are no votes or the rating is not above zero. For
            // example, 12 votes with rating 0 hides it, and 12 votes with rating 4.5 shows it.
            if ((banner.getVotes() == 0) || !(banner.getRating() > 0)) {
                ratingContainer.setVisibility(View.GONE);
            } else {
                ratingContainer.setVisibility(View.VISIBLE);
            }
            domainView.setTextColor(-3355444);
        } else {
            // All other navigation types show the plain domain in a different color and never show
            // the rating row.
            ratingContainer.setVisibility(View.GONE);
            domainView.setText(banner.getDomain());

            ratingContainer.setVisibility(View.GONE);
            domainView.setTextColor(-16733198);
        }

        // TextUtils.isEmpty treats null and "" alike, so either one hides the disclaimer.
        if (TextUtils.isEmpty(banner.getDisclaimer())) {
            disclaimerView.setVisibility(View.GONE);
        } else {
            disclaimerView.setVisibility(View.VISIBLE);
            disclaimerView.setText(banner.getDisclaimer());
        }

        // шрифт у больших экранах покрупнее
        if (largeText) {
            // Sizes are in sp, so they still scale with the user's system font setting; largeText
            // picks the larger set for every text view except the vote count.
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 32);
            descriptionView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
            disclaimerView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            domainView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        } else {
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            descriptionView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            disclaimerView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            domainView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        }
    }
}
