/*
 * Runs one ad display: onFailed is the entry point and routes the ad by type. StyleProperties ads
 * go through displayAd, which checks connectivity and image caching, registers the session, then
 * posts an AdDisplayTask2 after a configured delay. JsonConfig ads go to the config's showAd when
 * the context is an Activity. Any other outcome is reported to the load listener. showOnContext
 * either starts the interstitial activity, handing this session over through a static field, or
 * wraps it in an AdDialog. The showing, active and disposed flags are static, so every session
 * shares them.
 */
package app.ads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.applovin.adview.AppLovinInterstitialActivity;

import app.delegate.NativeStrings;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class AdSession
        implements AdEventListener2 {
    protected final RatingManager sdk;
    protected final WeakReference contextRef;
    protected final String uniqueId;
    /**
     * Static, so once any session sets it, onFailed on every session returns early until it is
     * cleared.
     */
    private static volatile boolean showing;
    private volatile StyleProperties ad;
    private volatile AdListener2 loadListener;
    private volatile EventCallback rewardListener;
    private volatile EventTracker eventListener;
    volatile PlaybackListener callback;
    private volatile String zoneId;
    private volatile AdType adType;
    private volatile AdDisplay presenter;
    private final CallbackDispatcher listenerBroadcaster;
    /**
     * Maps uniqueId to its session; displayAd adds entries, dispose removes them, and findById
     * reads them.
     */
    private static final Map registry = Collections.synchronizedMap(new HashMap());

    public static volatile boolean active = false;
    public static volatile boolean disposed = false;

    /**
     * The tracker must be a RatingManager, or the cast below throws ClassCastException.
     */
    AdSession(Tracker tracker, Context context) {
        if (tracker == null) {
            throw new IllegalArgumentException(NativeStrings.decode(""));
        }
        if (context == null) {
            throw new IllegalArgumentException(NativeStrings.decode(""));
        }

        sdk = ((RatingManager) tracker);
        uniqueId = UUID.randomUUID().toString();
        listenerBroadcaster = new CallbackDispatcher();
        // The context is held weakly, so getContext returns null once it has been collected.
        contextRef = new WeakReference(context);

        // Each new session resets the shared flags for all sessions.
        active = true;
        disposed = false;
    }

    /**
     * Dispatches an ad event on the main thread.
     */
    private void dispatchEvent(AdInfo ad) {
        AppUtils.runOnMainThread(new CallbackRunner(this, ad));
    }

    private Context getContext() {
        return contextRef != null ? (Context) contextRef.get() : null;
    }

    public static AdSession findById(String id) {
        return (AdSession) registry.get(id);
    }

    /**
     * Dispatches the given code on the main thread.
     */
    void dispatchDelayed(int errorCode) {
        AppUtils.runOnMainThread(new CallbackRunner2(this, errorCode));
    }

    /**
     * Records the dialog as presenter before handing it the ad and zone, so the dialog exists
     * before display starts.
     */
    private void showInActivity(Activity activity) {
        AdDialog interstitialAd = new AdDialog(sdk, activity);
        interstitialAd.attachAd(this);
        this.presenter = interstitialAd;
        interstitialAd.onAdFailed(ad, zoneId);
    }

    private void launchInterstitialActivity(Context context) {
        Intent intent = new Intent(context, AppLovinInterstitialActivity.class);
        // The session id travels in the intent, and the session itself goes through the static
        // nextSession field, which must be set before startActivity.
        intent.putExtra(NativeStrings.decode(""), this.uniqueId);
        AppLovinInterstitialActivity.nextSession = this;

        // Activity contexts suppress the transition animation; a failure there is logged, not
        // thrown. Non-Activity contexts need FLAG_ACTIVITY_NEW_TASK, which Android requires to
        // start an activity from outside an activity.
        if ((context instanceof Activity)) {
            try {
                ((Activity) context).overridePendingTransition(0, 0);
            } catch (Throwable th) {
                sdk.getLogger().warn(NativeStrings.decode(""), NativeStrings.decode(""), th);
            }
        } else {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        context.startActivity(intent);
        // Set only after startActivity returns, so a throwing start leaves showing false.
        setShowing(true);
    }

    /**
     * Both flags must be true to use the interstitial activity; otherwise context is cast to
     * Activity. Example: a rewarded ad with the activity declared gives true/true and launches it.
     */
    void showOnContext(Context context, boolean hasInterstitial, boolean inline) {
        if ((hasInterstitial) && (inline)) {
            launchInterstitialActivity(context);
        } else {
            showInActivity((Activity) context);
        }
    }

    private void notifyListener(AdInfo ad) {
        if (loadListener != null) {
            loadListener.onAdFailed(ad);
        }
    }

    /**
     * Returns early through notifyListener when offline and offline use is not allowed, or when an
     * uncached image cannot be routed.
     */
    private void displayAd(StyleProperties ad, String zoneId, Context context) {
        SettingsReader settingsReader = new SettingsReader(sdk);
        if ((!NetworkHelper.isNetworkAvailable(sdk.getAppContext())) && (!settingsReader.isOfflineAllowed())) {
            sdk.getLogger().verbose(NativeStrings.decode(""), NativeStrings.decode(""));
            notifyListener(ad);
            return;
        }
        // Registration comes after the connectivity check, so a session rejected there never
        // enters the registry.
        registry.put(uniqueId, this);
        this.ad = ad;
        this.zoneId = zoneId;
        // A null placement falls back to BANNER.
        adType = (this.ad != null ? this.ad.getPlacement() : AdType.BANNER);


        // When neither the ad nor its image file is cached, only a UriRouter ad with route info
        // continues, with its route pointed back at its original URI.
        if ((!ad.isCached()) && (ad.getImageUri() != null) && (!sdk.getDialogHelper().existsInCache(ad.getImageUri().getLastPathSegment(), context, false))) {
            if (!(ad instanceof UriRouter)) {
                sdk.getLogger().debug(NativeStrings.decode(""), NativeStrings.decode(""));
                notifyListener(ad);

                return;
            }
            ResourceRef routeInfo = ((UriRouter) ad).getInfo();
            if (routeInfo == null) {
                sdk.getLogger().debug(NativeStrings.decode(""), NativeStrings.decode(""));
                notifyListener(ad);
                return;
            }
            sdk.getLogger().debug(NativeStrings.decode(""), NativeStrings.decode("") + routeInfo.getOriginalUri());
            routeInfo.setUri(routeInfo.getOriginalUri());
        }

        boolean hasInterstitial = DeviceUtils.hasActivity(AppLovinInterstitialActivity.class, context);
        // inline is true for an external-action promo, a rewarded or interstitial placement, a
        // UriRouter, or a non-Activity context. Example: a banner StyleProperties shown from an
        // Activity stays false.
        boolean inline = false;
        if (((ad instanceof PromoSettings)) && (((PromoSettings) ad).getAction() == ActionType.EXTERNAL)) {
            inline = true;
        } else if ((adType == AdType.REWARDED) || (adType == AdType.INTERSTITIAL)) {
            inline = true;
        } else if ((ad instanceof UriRouter)) {
            inline = true;
        } else if (!(context instanceof Activity)) {
            inline = true;
        }

        // Negative delays clamp to zero: -500 gives 0, and 1500 gives 1500 ms.
        long delay = Math.max(0L, settingsReader.getDelay());

        // Posting through the context's main looper runs the display task on the main thread after
        // the delay.
        Handler handler = new Handler(context.getMainLooper());
        sdk.getLogger().info(NativeStrings.decode(""), NativeStrings.decode("") + delay);
        handler.postDelayed(new AdDisplayTask2(this, context, hasInterstitial, inline), delay);
    }

    private void renderInActivity(JsonConfig ad, String zoneId, Activity activity) {
        sdk.getConfig().showAd(ad, zoneId, activity, this.listenerBroadcaster);
    }

    public AdInfo getAd() {
        return ad;
    }

    public Tracker getSdk() {
        return sdk;
    }

    /**
     * Loads settings at FLUID size with the given listener.
     */
    protected void notifyCallback(PlaybackListener listener) {
        sdk.getSettings().load(AdSize.FLUID, listener);
    }

    public void dispatchMessage(String zoneId) {
        notifyCallback(new PlaybackMessage(this, zoneId));
    }

    public boolean isShowing() {
        return showing;
    }

    /**
     * After this, findById no longer finds the session, and the shared flags read inactive for all
     * sessions.
     */
    public void dispose() {
        this.active = false;
        this.disposed = true;
        registry.remove(uniqueId);
    }

    public EventTracker getEventListener() {
        return eventListener;
    }

    public EventCallback getRewardListener() {
        return rewardListener;
    }

    public AdListener2 getLoadListener() {
        return loadListener;
    }

    @Override
    public void onReady() {
        dispatchMessage(null);
    }

    @Override
    public void onShown(AdListener2 listener) {
        this.loadListener = listener;

        // The listener is stored here and also passed to the broadcaster, which renderInActivity
        // hands to showAd.
        listenerBroadcaster.setMainListenerRef(listener);
    }

    @Override
    public void onFailed(AdInfo ad, String zoneId) {
        Context context = getContext();
        Logger logger;
        // The showing check comes first, so while a show is in progress the ad is dropped without
        // notifying the load listener.
        if (isShowing()) {
            sdk.getLogger().verbose(NativeStrings.decode(""), NativeStrings.decode(""));
            return;
        } else if (context != null) {
            if ((ad instanceof StyleProperties)) {
                displayAd((StyleProperties) ad, zoneId, context);

                return;
            }
            // JsonConfig needs an Activity; with any other context it is logged and falls through
            // to notifyListener.
            if ((ad instanceof JsonConfig)) {
                if ((context instanceof Activity)) {
                    renderInActivity((JsonConfig) ad, zoneId, (Activity) context);

                    return;
                }

                sdk.getLogger().verbose(NativeStrings.decode(""), NativeStrings.decode(""));
            } else {
                logger = sdk.getLogger();
                logger.debug(NativeStrings.decode(""), NativeStrings.decode("") + ad + NativeStrings.decode(""));
            }
        } else {
            logger = sdk.getLogger();
            logger.debug(NativeStrings.decode(""), NativeStrings.decode(""));
        }

        // Reached when the ad type is unsupported, a JsonConfig lacks an Activity, or the context
        // was collected.
        notifyListener(ad);
    }

    @Override
    public void onClick(EventCallback listener) {
        this.rewardListener = listener;
        // Registered as the broadcaster's secondary listener, alongside the main one from onShown.
        listenerBroadcaster.setSecondaryListenerRef(listener);
    }

    @Override
    public void onClose(PlaybackListener listener) {
        this.callback = listener;
        // Storing the listener also starts a settings load with it right away.
        notifyCallback(listener);
    }

    public void setPresenter(AdDisplay presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onReward(EventTracker listener) {
        this.eventListener = listener;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        // Writes the static flag, so it changes the state seen by every session.
        AdSession.active = active;
    }

    /**
     * Returns the same zone id as getZoneId.
     */
    public String getSource() {
        return zoneId;
    }

    public void setShowing(boolean showing) {
        this.showing = showing;
    }
    public String getZoneId() {
        return zoneId;
    }

    public AdType getAdType() {
        return adType;
    }
}
