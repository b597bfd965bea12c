/*
 * Shows a list of promo cards as a horizontal, scrollable strip of images and reports to a
 * listener which cards are fully visible and which card was clicked. Call createCardAdapter first:
 * it stores the card list, builds the adapter and installs the nested layout manager. The other
 * methods read that stored list. Visible-card reports go out through checkCardChanged, both when
 * scrolling stops and after each layout pass. The nested layout manager sets card margins by view
 * type and forwards layout completion back to this view.
 */
package com.my.target.core.ui.views.nativeslider;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.my.target.core.Logger;
import com.my.target.core.models.MediaData;
import com.my.target.core.models.banners.CardItem;
import com.my.target.core.net.ImageLoader;
import com.my.target.core.ui.views.fspromo.carousel.FSPromoLayoutManager;
import com.my.target.core.utils.ViewUtils;
import com.my.target.nativeads.banners.NativePromoCard;

import app.delegate.NativeStrings;

import java.util.ArrayList;
import java.util.List;

public class PromoCardImageRecyclerView extends RecyclerView implements PromoCardSlider {

    /**
     * These view types choose margins in measureChildWithMargins: the first card gets only a right
     * margin, the last card only a left margin, and every other card gets both.
     */
    static final int DEFAULT_ELEMENT_VIEWTYPE = 0;
    static final int FIRST_ELEMENT_VIEWTYPE = 1;
    static final int LAST_ELEMENT_VIEWTYPE = 2;
    private static final int SLIDES_DIVIDER_PADDING = 4;

    @NonNull
    private final MultipleCardsLayoutManager layoutManager;
    @NonNull
    private final View.OnClickListener cardClickListener = new CardClickListener();
    /**
     * True while the scroll state is not idle; CardClickListener ignores clicks while it is set.
     */
    private boolean moving;
    @Nullable
    private List<CardItem> cards;
    @Nullable
    private OnPromoClickListener onPromoClickListener;
    @Nullable
    private PromoCardImageAdapter fspromoAdapter;

    public PromoCardImageRecyclerView(Context context) {
        this(context, null);
    }

    public PromoCardImageRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PromoCardImageRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        layoutManager = new MultipleCardsLayoutManager(context);
        // Each card side next to a neighbour gets this padding, so the gap between two cards is
        // twice the value: 8 px padding gives a 16 px gap, and no margin is added at the outer
        // ends.
        layoutManager.setDividerPadding(ViewUtils.getPaddingPx(context));
        setHasFixedSize(true);

    }

    /**
     * The click listener is attached only if the view is clickable at this moment, so making it
     * clickable later does not enable card clicks. Calling this again replaces both the stored
     * list and the adapter.
     */
    public void createCardAdapter(@NonNull List<CardItem> cards) {
        this.cards = cards;
        fspromoAdapter = new PromoCardImageAdapter(cards, getContext());
        if (isClickable()) {
            fspromoAdapter.setCardClickListener(cardClickListener);
        }
        setCardLayoutManager(layoutManager);
        setAdapter(fspromoAdapter);
    }

    /**
     * Does nothing before createCardAdapter has stored a list. Cards without an image are skipped,
     * and once the loader reports completion every item is rebound so the loaded images appear.
     */
    public void loadImages() {
        Logger.log(NativeStrings.decode(""));
        if (cards == null) {
            return;
        }
        List<MediaData> images = new ArrayList<>();
        for (NativePromoCard card : cards) {
            if (card.getImage() != null) {
                images.add(card.getImage());
            }
        }

        ImageLoader.getInstance().load(images, super.getContext(), new ImageLoader.LoadCallback() {
            @Override
            public void onLoad() {
                Logger.log(NativeStrings.decode(""));
                if (fspromoAdapter != null) {
                    fspromoAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // Only the change to idle triggers a visibility report, so an ongoing drag or fling
        // produces no reports.
        moving = state != RecyclerView.SCROLL_STATE_IDLE;
        if (!moving) {
            checkCardChanged();
        }
    }

    @NonNull
    @Override
    public int[] getVisibleCardNumbers() {
        // Counts only items that are completely visible; when none is, these positions are
        // negative and the check below returns an empty array.
        int firstPosition = layoutManager.findFirstCompletelyVisibleItemPosition();
        int lastPosition = layoutManager.findLastCompletelyVisibleItemPosition();

        // Also gives an empty array before any cards are set, or when the layout reports positions
        // beyond the stored list.
        if (cards == null || firstPosition > lastPosition || firstPosition < 0 || lastPosition >= cards.size()) {
            return new int[0];
        }

        // Fills consecutive positions, for example first 2 and last 4 give [2, 3, 4].
        int[] visibleCards = new int[lastPosition - firstPosition + 1];
        for (int i = 0; i < visibleCards.length; i++) {
            visibleCards[i] = firstPosition++;
        }

        return visibleCards;
    }

    @Override
    public void setPromoCardSliderListener(@Nullable OnPromoClickListener onPromoClickListener) {
        this.onPromoClickListener = onPromoClickListener;
    }

    private void checkCardChanged() {
        if (onPromoClickListener != null) {
            onPromoClickListener.onCardsChanged(getVisibleCardNumbers());
        }
    }

    /**
     * The listener is registered before the manager is installed, so the first completed layout
     * already triggers a visibility report.
     */
    private void setCardLayoutManager(MultipleCardsLayoutManager layoutManager) {
        layoutManager.setOnLayoutCompletedListener(new FSPromoLayoutManager.OnLayoutCompletedListener() {
            @Override
            public void onLayoutCompleted() {
                checkCardChanged();
            }
        });
        super.setLayoutManager(layoutManager);
    }

    /**
     * Click listener for cards. Finds the child view which has been clicked, and notifies
     * {@link #onPromoClickListener}, if exists.
     */
    private class CardClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            if (moving || !isClickable()) {
                return;
            }
            // Maps the clicked view, which may be a child inside a card, to the card's root item
            // view; null means the view does not belong to this list.
            View clickedView = layoutManager.findContainingItemView(view);
            if (clickedView == null) {
                return;
            }
            if (onPromoClickListener != null && cards != null) {
                // The adapter position indexes the same list the adapter was built from, so it
                // selects the matching card.
                onPromoClickListener.onCardClicked(clickedView, cards.get(layoutManager.getPosition(clickedView)));
            }
        }
    }

    static class MultipleCardsLayoutManager extends LinearLayoutManager {

        @Nullable
        private FSPromoLayoutManager.OnLayoutCompletedListener onLayoutCompletedListener;
        private int dividerPadding;

        public MultipleCardsLayoutManager(Context context) {
            super(context, HORIZONTAL, false);
        }

        @Override
        public void measureChildWithMargins(View child, int widthUsed, int heightUsed) {
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) child.getLayoutParams();
            final int childWidth = getWidth();
            final int childHeigt = getHeight();
            // Until the manager has a non-zero size, the child is neither given margins nor
            // measured by this call.
            if (childHeigt <= 0 || childWidth <= 0) {
                return;
            }


            if (getItemViewType(child) == FIRST_ELEMENT_VIEWTYPE) {
                layoutParams.rightMargin = dividerPadding;
            } else if (getItemViewType(child) == LAST_ELEMENT_VIEWTYPE) {
                layoutParams.leftMargin = dividerPadding;
            } else {
                layoutParams.leftMargin = dividerPadding;
                layoutParams.rightMargin = dividerPadding;
            }

            super.measureChildWithMargins(child, widthUsed, heightUsed);
        }

        /**
         * True when the view's adapter position lies within the range of completely visible items.
         */
        public boolean isViewActive(View view) {
            return findFirstCompletelyVisibleItemPosition() <= getPosition(view)
                    && getPosition(view) <= findLastCompletelyVisibleItemPosition();
        }

        public void setOnLayoutCompletedListener(@Nullable FSPromoLayoutManager.OnLayoutCompletedListener listener) {
            this.onLayoutCompletedListener = listener;
        }

        @Override
        public void onLayoutCompleted(RecyclerView.State state) {
            super.onLayoutCompleted(state);
            // Lets the owning view report the visible cards after every layout pass, including the
            // first one.
            if (onLayoutCompletedListener != null) {
                onLayoutCompletedListener.onLayoutCompleted();
            }
        }

        public void setDividerPadding(int dividerPadding) {
            this.dividerPadding = dividerPadding;
        }
    }
}
