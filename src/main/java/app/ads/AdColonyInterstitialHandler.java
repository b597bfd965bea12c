/*
 * Relays AdColony interstitial callbacks to the hosting activity as AdEvent actions, finishing the
 * activity once the ad ends. A filled request is shown right away. Only the failure paths (show
 * refused, no fill) also call dispatchAction, after finishing the activity.
 */
package app.ads;

import com.adcolony.sdk.AdColonyInterstitial;
import com.adcolony.sdk.AdColonyInterstitialListener;
import com.adcolony.sdk.AdColonyZone;

import ru.qapi.sdk.modules.adcolony.AdcolonyInterstitialActivity;

public class AdColonyInterstitialHandler extends AdColonyInterstitialListener {
	private final AdcolonyInterstitialActivity activity;

	public AdColonyInterstitialHandler(AdcolonyInterstitialActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRequestFilled(AdColonyInterstitial ad) {
		// show() returning false means the filled ad could not be displayed, so SHOW_FAILED is
		// reported with code 1 before the finish and dispatch steps.
		if(!ad.show()){
			activity.launchActionWithCode(AdEvent.SHOW_FAILED, 1);
			closeActivity();
			activity.dispatchAction();
		}
	}

	@Override
	public void onRequestNotFilled(AdColonyZone zone) {
		super.onRequestNotFilled(zone);
		activity.launchAction(AdEvent.NOT_FILLED);
		closeActivity();
		activity.dispatchAction();
	}

	@Override
	public void onOpened(AdColonyInterstitial ad) {
		super.onOpened(ad);
		activity.launchAction(AdEvent.OPENED);
	}

	@Override
	public void onClosed(AdColonyInterstitial ad) {
		super.onClosed(ad);
		activity.launchAction(AdEvent.CLOSED);
		closeActivity();
	}

	@Override
	public void onLeftApplication(AdColonyInterstitial ad) {
		super.onLeftApplication(ad);
		// Leaving the application is reported as CLOSED, the same as a normal close, and also ends
		// the activity.
		activity.launchAction(AdEvent.CLOSED);
		closeActivity();
	}

	@Override
	public void onExpiring(AdColonyInterstitial ad) {
		super.onExpiring(ad);
	}

	@Override
	public void onClicked(AdColonyInterstitial ad) {
		super.onClicked(ad);
		activity.launchAction(AdEvent.CLICKED);
		// A click also finishes the activity, so no CLOSED event follows from this handler.
		closeActivity();
	}

	/**
	 * Guards against a null activity only here; the launchAction calls above use the field without
	 * a check.
	 */
	private void closeActivity() {
		if (activity != null) {
			activity.finish();
		}
	}
}
