/*
 * Makes the close button clickable when the animation ends; the start and repeat events are
 * ignored.
 */
package app.ads;

import android.view.animation.Animation;

class ClickableAnimationListener implements Animation.AnimationListener {
    final FadeInRunnable2 owner;

    ClickableAnimationListener(FadeInRunnable2 dialogHolder) {
        owner = dialogHolder;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        owner.owner.closeButton.setClickable(true);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
