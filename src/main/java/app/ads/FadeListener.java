/*
 * Animation callback that makes the target view visible when an animation starts and, only when
 * hideOnEnd is false, invisible when it ends.
 */
package app.ads;

import android.view.View;
import android.view.animation.Animation;

import com.applovin.impl.adview.bd;

public class FadeListener implements Animation.AnimationListener {
    final boolean hideOnEnd;
    final bd container;
    final View target;

    public FadeListener(bd bdVar, View view, boolean z) {
        this.container = bdVar;
        this.target = view;
        this.hideOnEnd = z;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (!this.hideOnEnd) {
            // INVISIBLE keeps the view's layout space, unlike GONE.
            this.target.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
        this.target.setVisibility(View.VISIBLE);
    }
}
