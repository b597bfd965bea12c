/*
 * Lays out cards in a horizontal row and sizes each one so that parts of its neighbors stay
 * visible at the sides, then gives scroll distances used to snap cards into place.
 * measureChildWithMargins works out the card width from the container size, an ear proportion and
 * a fixed width and height. These fixed sizes are taken from the first measure with a positive
 * size and kept afterwards. The same method sets each card's margins from its view type (first,
 * last or middle). calculateScrollDistanceOnClick and calculateScrollDistanceOnFling measure from
 * the first and last visible cards to a centered position. onLayoutCompleted passes each completed
 * layout on to an optional listener.
 */
package com.my.target.core.ui.views.fspromo.carousel;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.my.target.core.utils.ViewUtils;

public class FSPromoLayoutManager extends LinearLayoutManager {

    /**
     * A fling slower than this, in either direction, is treated as a drag and resolved by card
     * position instead of by direction.
     */
    private static final int MIN_SCROLL_VELOCITY = 1000;
    /**
     * The ear proportion is the share of the container width on each side left for the neighboring
     * cards; the vertical value is the starting default.
     */
    private static final float EAR_PROPORTION_HORIZONTAL_DEFAULT = 0.05f;
    private static final float EAR_PROPORTION_VERTICAL_DEFAULT = 0.125f;

    /**
     * When above 0, this replaces the computed divider in the wide branch of
     * measureChildWithMargins.
     */
    protected int exactDividerWidth;
    private float earProportion = EAR_PROPORTION_VERTICAL_DEFAULT;
    private int minimumDividerWidth;
    /**
     * fixedWidth and fixedHeight are taken on the first measure with a positive size and never
     * reset, so later measures compare against that first shape.
     */
    private int fixedWidth;
    private int fixedHeight;
    /**
     * 16dp, subtracted from the card width in the wide branch.
     */
    private final int minimalMargin;
    protected int sideSlidesMargins;
    @Nullable
    private OnLayoutCompletedListener onLayoutCompletedListener;

    public FSPromoLayoutManager(Context context) {
        super(context, LinearLayoutManager.HORIZONTAL, false);
        ViewUtils viewUtils=new ViewUtils(context);
        minimalMargin= viewUtils.dipToPx(16);
    }

    /**
     * True when the child's adapter position falls inside the range of fully visible positions.
     */
    public boolean isViewActive(View child) {
        return findFirstCompletelyVisibleItemPosition() <= getPosition(child) && getPosition(child) <= findLastCompletelyVisibleItemPosition();
    }

    public void setExactDividerWidth(int dividerWidth) {
        this.exactDividerWidth = dividerWidth;
    }

    public void setEarProportion(float earProportion) {
        this.earProportion = earProportion;
    }

    public void setMinimumDividerWidth(int minDividerWidth) {
        this.minimumDividerWidth = minDividerWidth;
    }

    public void setOnLayoutCompletedListener(@Nullable OnLayoutCompletedListener onLayoutCompletedListener) {
        this.onLayoutCompletedListener = onLayoutCompletedListener;
    }

    public void setSideSlidesMargins(int sideSlidesMargins) {
        this.sideSlidesMargins = sideSlidesMargins;
    }

    @Override
    public void measureChildWithMargins(View child, int widthUsed, int heightUsed) {
        final RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();

        int givenWidth = getWidth();
        int givenHeight = getHeight();

        // This runs only after setEarProportion was given 0 or less. It then picks 0.125 for a
        // portrait container and 0.05 otherwise, and keeps that value from then on.
        if (earProportion <= 0) {
            if(givenWidth<givenHeight) {
                earProportion = EAR_PROPORTION_VERTICAL_DEFAULT;
            } else {
                earProportion = EAR_PROPORTION_HORIZONTAL_DEFAULT;
            }
        }

        if (fixedHeight <= 0) {
            fixedHeight = givenHeight;
        }
        if (fixedWidth <= 0) {
            // Example: width 1000 with ear 0.125 gives 1000 - 250 = 750.
            fixedWidth = (int) (givenWidth - 2 * earProportion * givenWidth);
        }

        // Before the container has a size, the child is left unmeasured; the fixed sizes are taken
        // on a later pass instead.
        if (givenHeight <= 0 || givenWidth <= 0 || fixedHeight <= 0|| fixedWidth <= 0) {
            return;
        }

        int leftPadding = getPaddingLeft();
        int rightPadding = getPaddingRight();

        float givenRatio = (float) givenWidth / (float) givenHeight;
        float fixedRatio = (float) fixedWidth / (float) fixedHeight;
        int childWidth;
        int dividerWidth = 0;

        // Example: a container of 1000x500 gives fixed sizes of 750x500, so the given ratio is 2
        // and the fixed ratio is 1.5, and this branch runs. With a 48px minimalMargin, childWidth
        // = 750 - 48 = 702. freeWidth = 1000 - (851 + 125) = 24, so the divider is max(minimum,
        // 12), unless exactDividerWidth is set.
        if (givenRatio > fixedRatio) {
            childWidth = (int) ((float) fixedWidth * (float) givenHeight / (float) fixedHeight) - minimalMargin;
            if (exactDividerWidth > 0) {
                dividerWidth = exactDividerWidth;
            } else {
                int freeWidth = (int) (givenWidth - ((givenWidth + childWidth) / 2f + earProportion * givenWidth));
                dividerWidth = Math.max(minimumDividerWidth, (int) (freeWidth / 2f));
            }
        } else {
            // A container that is tall for its fixed shape gets no divider. Example: 1000 / 1.125
            // = 888, minus the padding.
            childWidth = (int) (givenWidth / (earProportion + 1)) - rightPadding - leftPadding;
        }

        // view type 1 is the first card, view type 2 is the last one
        if(getItemViewType(child)==1) {
            if(sideSlidesMargins>0) {
                lp.leftMargin = sideSlidesMargins;
            } else {
                // With no side margin set, the first card is centered. Example: (1000 - 702) / 2 =
                // 149 on the left.
                lp.leftMargin = (int) ((givenWidth - leftPadding - rightPadding - childWidth) / 2f);
            }
            lp.rightMargin = dividerWidth;
        } else if(getItemViewType(child)==2) {
            if(sideSlidesMargins>0) {
                lp.rightMargin = sideSlidesMargins;
            } else {
                lp.rightMargin =  (int) ((givenWidth - leftPadding - rightPadding - childWidth) / 2f);
            }
            lp.leftMargin = dividerWidth;
        } else {
            lp.leftMargin = dividerWidth;
            lp.rightMargin = dividerWidth;
        }
        // childWidth is passed as the requested width, so each card gets the width worked out
        // here; the height follows the child's own layout params.
        child.measure(getChildMeasureSpec(givenWidth, getWidthMode(),
                leftPadding + rightPadding
                        + lp.leftMargin + lp.rightMargin
                        + widthUsed, childWidth, canScrollHorizontally()),
                getChildMeasureSpec(givenHeight, getHeightMode(),
                getPaddingTop() + getPaddingBottom()
                        + lp.topMargin + lp.bottomMargin
                        + heightUsed, lp.height, canScrollVertically()));
    }

    /**
     * These overrides only delegate to the superclass.
     */
    @Override
    public int getPosition(View view) {
        return super.getPosition(view);
    }

    @Override
    public int findFirstCompletelyVisibleItemPosition() {
        return super.findFirstCompletelyVisibleItemPosition();
    }

    @Override
    public int findLastCompletelyVisibleItemPosition() {
        return super.findLastCompletelyVisibleItemPosition();
    }

    @Nullable
    @Override
    public View findContainingItemView(@Nullable View view) {
        return super.findContainingItemView(view);
    }

    /**
     * Distances are measured between the first and last visible cards. Any target other than the
     * last visible card gives a negative distance that moves the first card's right edge to where
     * a centered card's right edge would be. The last card gives the distance that centers it.
     * Example: width 1000, card width 700, last card left at 900: 900 - 150 = 750.
     */
    public int calculateScrollDistanceOnClick(View target) {
        View lastCard = this.findViewByPosition(findLastVisibleItemPosition());
        View firstCard = this.findViewByPosition(findFirstVisibleItemPosition());

        int leftCentered = (getWidth() - lastCard.getWidth()) / 2;
        int rightCentered = (getWidth() - firstCard.getWidth()) / 2 + firstCard.getWidth();

        int lastCardOffsetLeft = lastCard.getLeft();
        int firstCardOffsetRight = firstCard.getRight();

        if (target != lastCard) {
            return -(rightCentered - firstCardOffsetRight);
        } else {
            return lastCardOffsetLeft - leftCentered;
        }
    }

    @Override
    public void onLayoutCompleted(RecyclerView.State state) {
        super.onLayoutCompleted(state);
        if (onLayoutCompletedListener != null) {
            onLayoutCompletedListener.onLayoutCompleted();
        }
    }

    /**
     * A fast fling picks its target by sign: a positive velocity centers the last visible card,
     * and a negative one lines up the first card's right edge. A slow fling lines up the first
     * card when the last card's left edge is past the middle, or when the first card's right edge
     * is at or past the middle and the velocity is positive. Otherwise it centers the last card.
     */
    public int calculateScrollDistanceOnFling(int velocityX) {
        int containerWidth = getWidth();

        View lastCard = this.findViewByPosition(findLastVisibleItemPosition());
        View firstCard = this.findViewByPosition(findFirstVisibleItemPosition());

        int leftCentered = (containerWidth - lastCard.getWidth()) / 2;
        int rightCentered = (containerWidth - firstCard.getWidth()) / 2 + firstCard.getWidth();

        int lastCardOffsetLeft = lastCard.getLeft();
        int firstCardOffsetRight = firstCard.getRight();

        int toScrollToStart = lastCardOffsetLeft - leftCentered;
        int toScrollToEnd = -(rightCentered - firstCardOffsetRight);

        if (Math.abs(velocityX) < MIN_SCROLL_VELOCITY) {
            if (lastCardOffsetLeft > containerWidth / 2 || (firstCardOffsetRight >= containerWidth / 2 && velocityX > 0)) {
                return toScrollToEnd;
            } else {
                return toScrollToStart;
            }
        } else {
            if (velocityX > 0) {
                return toScrollToStart;
            }
            return toScrollToEnd;
        }
    }

    /**
     * Called after every completed layout pass.
     */
    public interface OnLayoutCompletedListener {
        void onLayoutCompleted();
    }

}
