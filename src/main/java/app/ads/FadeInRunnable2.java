package app.ads;

import android.view.View;
import android.view.animation.AlphaAnimation;

/**
 * Fades the owner dialog's close button from transparent to opaque over a duration read from
 * settings. It builds the content first if the button does not exist yet. Any error is logged, and
 * loadContent is called as a fallback.
 */
class FadeInRunnable2 implements Runnable {
	final PromoDialog owner;

	FadeInRunnable2(PromoDialog owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		try {

			if (owner.closeButton == null) {
				owner.loadContent();
			}

			owner.closeButton.setVisibility(View.VISIBLE);
			owner.closeButton.bringToFront();
			SettingsReader settingsReader = new SettingsReader((SdkContext) owner.host);

			AlphaAnimation anim = new AlphaAnimation(0.0F, 1.0F);
			anim.setDuration(settingsReader.getFadeDuration());
			anim.setAnimationListener(new ClickableAnimationListener(this));
			owner.closeButton.startAnimation(anim);
		} catch (Throwable ex) {
			owner.logger.warn(app.delegate.NativeStrings.decode(""), app.delegate.NativeStrings.decode(""), ex);
			owner.loadContent();
		}

	}
}
