package com.my.target.core.utils;

import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * The animations that banners change with: slides (carousel) and fades (banner flipper).
 */
public final class AnimationFactory {

    private static final long DURATION = 500;

    private static Animation prepare(Animation animation) {
        animation.setDuration(DURATION);
        animation.setInterpolator(new AccelerateDecelerateInterpolator());
        return animation;
    }

    /** The next banner slides in from the right. */
    public static Animation getSlideInAnimation() {
        return prepare(new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 1, Animation.RELATIVE_TO_PARENT, 0,
                Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0));
    }

    /** The shown banner slides out to the left. */
    public static Animation getSlideOutAnimation() {
        return prepare(new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, -1,
                Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0));
    }

    public static Animation createInAnimation() {
        return prepare(new AlphaAnimation(0, 1));
    }

    public static Animation createOutAnimation() {
        return prepare(new AlphaAnimation(1, 0));
    }
}
