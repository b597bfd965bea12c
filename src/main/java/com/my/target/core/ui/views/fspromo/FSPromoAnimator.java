/*
 * Animates a group of views between a collapsed and an expanded layout. Expanding shrinks two
 * cards to 70% around their outer top corners, fades the overlay and primary text out and the
 * placeholder in, and dims the bottom view. It also slides the side view left and moves the bottom
 * view and any views the caller passes down by one computed distance. Collapsing animates the same
 * properties back to scale 1, offset 0 and their first alphas. Each call plays all its animators
 * together in one AnimatorSet, and listeners set visibility at the start and end so the hidden or
 * shown views match the final state. Flags set beforehand (margin, disabled, footer hidden) are
 * read when an animation is built, and below API 14 both directions do nothing.
 */
package com.my.target.core.ui.views.fspromo;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public final class FSPromoAnimator {
    private final View leftCard;
    private final View rightCard;
    private final View bottomView;
    private final View sideView;
    final View overlayView;
    final TextView primaryText;
    final View placeholderView;
    final TextView secondaryText;
    /**
     * Once disableAnimation sets this it is never cleared, so expand, expandInstantly and collapse
     * all return at once after that.
     */
    private boolean animationDisabled;
    /**
     * Zero until setMargin is called; it is taken off the vertical move once and counted twice
     * when bounding the move by the bottom view.
     */
    private int margin;
    /**
     * When set, the end of an expand does not show the placeholder when there is no secondary
     * text.
     */
    private boolean footerHidden;

    public FSPromoAnimator(View leftCard, View rightCard, View overlayView, TextView primaryText, View placeholderView,
                           View bottomView, View sideView, TextView secondaryText) {
        this.leftCard = leftCard;
        this.rightCard = rightCard;
        this.overlayView = overlayView;
        this.primaryText = primaryText;
        this.placeholderView = placeholderView;
        this.bottomView = bottomView;
        this.sideView = sideView;
        this.secondaryText = secondaryText;
    }

    public final void expand(View... shiftableViews) {
        animateExpand(300, shiftableViews);
    }

    private void animateExpand(int duration, View[] shiftableViews) {
        if (animationDisabled) {
            return;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            return;
        }
        // This is the width the left card loses at 70% scale, e.g. 200 px wide gives 200 - 140 =
        // 60, so the side view slides 60 px left; it reads laid-out sizes, so a card not yet
        // measured gives 0.
        float delta = leftCard.getWidth() - leftCard.getWidth() * 0.7f;

        // A top-left pivot keeps the left card anchored at its left edge as it shrinks, and the
        // right card below is pinned at its top-right corner, so the two cards pull apart.
        leftCard.setPivotX(0);
        leftCard.setPivotY(0);

        rightCard.setPivotX(rightCard.getWidth());
        rightCard.setPivotY(0);

        // Uses the height of whichever view will be shown at the end: the placeholder when the
        // secondary text is empty, otherwise the secondary text.
        int placeHoldersHeight = TextUtils.isEmpty(secondaryText.getText().toString())
                ? placeholderView.getHeight() : secondaryText.getHeight();
        // Example: overlay 100, primary text 40, placeholder 30, margin 10 gives 100 - 30 - 10 =
        // 60 px.
        int move = overlayView.getHeight() + primaryText.getHeight() - placeHoldersHeight - margin;
        // The 30% height the card gives up acts as a floor, not a ceiling: with a 500 px card this
        // is 150, so a move of 60 becomes 150.
        int maxMove = (int) (leftCard.getHeight() - leftCard.getHeight() * 0.7f);
        move = move > maxMove ? move : maxMove;

        // keep the scaled cards inside the bottom view
        int maxLeftViewYMove = bottomView.getHeight() - ((int) (leftCard.getHeight() * 0.7f) + 2 * margin);
        int maxRightViewYMove = bottomView.getHeight() - ((int) (rightCard.getHeight() * 0.7f) + 2 * margin);
        // The left bound is checked first, and the right bound is used only when the move fits the
        // left one. Example: bottom view 600, card 500, margin 10 gives 600 - (350 + 20) = 230, so
        // a move of 150 stays.
        if (move > maxLeftViewYMove) {
            move = maxLeftViewYMove;
        } else if (move > maxRightViewYMove) {
            move = maxRightViewYMove;
        }
        // Each animator is given only an end value, so it runs from the property's current value;
        // expanding an already expanded view shows no change.
        final List<Animator> animators = new ArrayList<Animator>();
        animators.add(ObjectAnimator.ofFloat(rightCard, View.SCALE_X, 0.7f));
        animators.add(ObjectAnimator.ofFloat(rightCard, View.SCALE_Y, 0.7f));

        animators.add(ObjectAnimator.ofFloat(leftCard, View.SCALE_X, 0.7f));
        animators.add(ObjectAnimator.ofFloat(leftCard, View.SCALE_Y, 0.7f));

        animators.add(ObjectAnimator.ofFloat(overlayView, View.ALPHA, 0f));
        animators.add(ObjectAnimator.ofFloat(primaryText, View.ALPHA, 0f));
        animators.add(ObjectAnimator.ofFloat(placeholderView, View.ALPHA, 1f));
        animators.add(ObjectAnimator.ofFloat(bottomView, View.ALPHA, 0.6f));

        animators.add(ObjectAnimator.ofFloat(sideView, View.TRANSLATION_X, -delta));
        animators.add(ObjectAnimator.ofFloat(bottomView, View.TRANSLATION_Y, move));
        // Caller views move by the same amount as the bottom view so they stay aligned with it;
        // passing no views adds nothing.
        for (View view : shiftableViews) {
            animators.add(ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, move));
        }
        AnimatorSet set = new AnimatorSet();
        set.addListener(new Animator.AnimatorListener() {
            public void onAnimationEnd(Animator animation) {
                // At the end the secondary text is shown if it has content, otherwise the
                // placeholder, unless the footer was hidden.
                if (TextUtils.isEmpty(secondaryText.getText().toString())) {
                    if (!footerHidden) {
                        placeholderView.setVisibility(View.VISIBLE);
                    }
                } else {
                    secondaryText.setVisibility(View.VISIBLE);
                }
            }

            public void onAnimationCancel(Animator animation) {
            }

            public void onAnimationRepeat(Animator animation) {
            }

            public void onAnimationStart(Animator animation) {
                // The primary text is hidden at the start only when it has text, while the overlay
                // is always hidden.
                if (!TextUtils.isEmpty(primaryText.getText().toString())) {
                    primaryText.setVisibility(View.INVISIBLE);
                }
                overlayView.setVisibility(View.INVISIBLE);
            }
        });
        set.playTogether(animators);
        // A duration of 0 from expandInstantly jumps to the end values, and the start and end
        // listeners still run.
        set.setDuration(duration);
        set.start();
    }

    /**
     * Returns every property that expand changes to scale 1, offset 0 and the first alpha. It
     * keeps the same disabled and API checks and always takes 300 ms.
     */
    public final void collapse(View... shiftableViews) {
        if (animationDisabled) {
            return;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            return;
        }
        final List<Animator> animators = new ArrayList();
        animators.add(ObjectAnimator.ofFloat(rightCard, View.SCALE_Y, new float[]{1f}));
        animators.add(ObjectAnimator.ofFloat(rightCard, View.SCALE_X, new float[]{1f}));
        animators.add(ObjectAnimator.ofFloat(leftCard, View.SCALE_Y, new float[]{1f}));
        animators.add(ObjectAnimator.ofFloat(leftCard, View.SCALE_X, new float[]{1f}));
        animators.add(ObjectAnimator.ofFloat(overlayView, View.ALPHA, new float[]{1f}));
        animators.add(ObjectAnimator.ofFloat(primaryText, View.ALPHA, new float[]{1f}));
        animators.add(ObjectAnimator.ofFloat(placeholderView, View.ALPHA, new float[]{0f}));
        animators.add(ObjectAnimator.ofFloat(bottomView, View.ALPHA, new float[]{1f}));
        animators.add(ObjectAnimator.ofFloat(sideView, View.TRANSLATION_X, new float[]{0f}));
        animators.add(ObjectAnimator.ofFloat(bottomView, View.TRANSLATION_Y, new float[]{0f}));
        for (View view : shiftableViews) {
            animators.add(ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, new float[]{0f}));
        }
        AnimatorSet set = new AnimatorSet();
        set.playTogether(animators);
        set.addListener(new Animator.AnimatorListener() {
            public void onAnimationStart(Animator animation) {
                // The overlay and primary text are shown before the fade-in starts, because expand
                // left them invisible and a fade alone would not show them.
                overlayView.setVisibility(View.VISIBLE);
                primaryText.setVisibility(View.VISIBLE);
            }

            public void onAnimationEnd(Animator animation) {
                // The placeholder and secondary text are hidden only after the placeholder has
                // faded to 0.
                placeholderView.setVisibility(View.INVISIBLE);
                secondaryText.setVisibility(View.INVISIBLE);
            }

            public void onAnimationCancel(Animator animation) {
            }

            public void onAnimationRepeat(Animator animation) {
            }
        });
        set.setDuration(300);
        set.start();
    }

    /**
     * Read on each expand, so set it before calling expand or expandInstantly.
     */
    public final void setMargin(int margin) {
        this.margin = margin;
    }

    public final void disableAnimation() {
        this.animationDisabled = true;
    }

    public final void expandInstantly(View... shiftableViews) {
        animateExpand(0, shiftableViews);
    }

    /**
     * Lasts for this animator's lifetime; later expands never show the placeholder.
     */
    public final void hideFooter() {
        this.footerHidden = true;
    }
}
