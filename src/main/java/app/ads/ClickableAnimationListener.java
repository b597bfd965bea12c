package app.ads;

import android.view.animation.Animation;

class ClickableAnimationListener implements Animation.AnimationListener {
    final DialogHolder owner;

    ClickableAnimationListener(DialogHolder dialogHolder) {
        owner = dialogHolder;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        owner.dialog.closeButton.setClickable(true);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
