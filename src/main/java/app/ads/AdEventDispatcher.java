/*
 * Routes ad load and show requests to plugin controllers, and reports the outcomes to listeners
 * and to a tracking URL. Every load or show looks up its controller in a PluginRegistry by the
 * config's description, label and extras. When that lookup returns null, a load with a callback
 * reports -5001 and a show reports -5002; a show whose config has hashKey() false reports -5003
 * without any lookup. Each tracking event runs only when its own boolean setting is on. The event
 * name, code and config fields are put on a URL taken from a string setting, and the URL is opened
 * through the sdk's browser.
 */
package app.ads;

import android.app.Activity;
import android.net.Uri;

import app.delegate.NativeStrings;

import java.util.ArrayList;
import java.util.Collection;

public class AdEventDispatcher {

    final RatingManager sdk;
    final PluginRegistry adapterRegistry;
    private final Logger logger;
    /**
     * Guards token and tokenTime together, so getTokenInfo never pairs one token with another
     * token's time.
     */
    final Object lock = new Object();
    long tokenTime = 0L;
    String token = null;

    /**
     * A null sdk throws at once; the logger and the plugin registry both come from this sdk.
     */
    AdEventDispatcher(final RatingManager sdk) {
        if (sdk == null) {
            throw new IllegalArgumentException(NativeStrings.decode(""));
        }
        this.sdk = sdk;
        this.logger = sdk.getLogger();
        this.adapterRegistry = new PluginRegistry(sdk);
    }

    /**
     * Sends its event with code 0, and only while boolSetting75 is true.
     */
    final void trackFirstEvent(final JsonConfig config) {
        if ((boolean) sdk.getSetting(SettingsRegistry.boolSetting75)) {
            sendTrackingRequest(NativeStrings.decode(""), 0, config);
        }
    }

    /**
     * Same as trackFirstEvent, but gated by boolSetting74 and with its own event name.
     */
    final void trackSecondEvent(final JsonConfig config) {
        if ((boolean) sdk.getSetting(SettingsRegistry.boolSetting74)) {
            sendTrackingRequest(NativeStrings.decode(""), 0, config);
        }
    }

    /**
     * Passes the caller's code through unchanged; for example, a failed lookup in
     * loadAdWithCallback sends -5001 here.
     */
    private void trackEventWithCode(final int code, final JsonConfig config) {
        if ((boolean) sdk.getSetting(SettingsRegistry.boolSetting76)) {
            sendTrackingRequest(NativeStrings.decode(""), code, config);
        }
    }

    void notifyCallback(final AdInfo info, final PlaybackListener listener) {
        if (listener != null) {
            listener.onEvent(info);
        }
    }

    /**
     * Tracks first, then notifies the listener. A ResultListener gets onResult with the raw config
     * and the code, any other listener gets onProgress(code), and a null listener means only
     * tracking happens.
     */
    void dispatchEvent(final JsonConfig config, final int code, final PlaybackListener listener) {
        this.trackEventWithCode(code, config);
        if (listener != null) {
            if (listener instanceof ResultListener) {
                ((ResultListener) listener).onResult(config.getConfig(), code);
            } else {
                listener.onProgress(code);
            }
        }
    }

    private void notifyListener(final JsonConfig config, final int code, final CallbackDispatcher dispatcher) {
        dispatcher.dispatch(config);
    }

    private void sendTrackingRequest(final String eventName, final int code, final JsonConfig config) {
        // Any Throwable from parsing the URL or loading it is logged with the event name, so a
        // tracking failure never reaches the caller.
        try {
            // Query parameters go on in this order: event name, the code as a decimal string,
            // session id, description, label.
            Uri uri = Uri.parse(sdk.getSetting(SettingsRegistry.stringSetting06)).buildUpon().appendQueryParameter(NativeStrings.decode(""), eventName).appendQueryParameter(NativeStrings.decode(""), String.valueOf(code)).appendQueryParameter(NativeStrings.decode(""), config.getSessionId()).appendQueryParameter(NativeStrings.decode(""), config.getDescription()).appendQueryParameter(NativeStrings.decode(""), config.getLabel()).build();
            sdk.getBrowser().loadAd(uri.toString(), null);
        } catch (final Throwable th) {
            logger.warn(NativeStrings.decode(""), NativeStrings.decode("") + eventName + NativeStrings.decode(""), th);
        }
    }

    /**
     * Returns null while no token is set; the token and its time are read together under the lock.
     */
    public TimestampedId getTokenInfo() {
        final Object lock = this.lock;
        synchronized (lock) {
            if (this.token != null) {
                return new TimestampedId(this.token, this.tokenTime);
            }
        }
        return null;
    }

    /**
     * Builds one status per loaded plugin. A blacklisted adapter class is UNAVAILABLE even if its
     * controller is active; active and ready is READY and carries the adapter and store; active
     * but not ready is LOADING; inactive is UNAVAILABLE.
     */
    public Collection getNetworkStatuses() {
        final Collection blacklist = this.adapterRegistry.getBlacklist();
        final Collection loadedPlugins = this.adapterRegistry.getLoadedPlugins();
        final ArrayList<BridgeCall> status = new ArrayList<>(loadedPlugins.size());
        for (final AdController2 adController : (Collection<AdController2>) loadedPlugins) {
            final String placementId = adController.getPlacementId();
            final String adapterClassName = adController.getAdapterClassName();
            BridgeCall netStatus;
            if (blacklist.contains(adapterClassName)) {
                netStatus = new BridgeCall(placementId, adapterClassName, CallHandler.UNAVAILABLE);
            } else if (adController.isActive()) {
                if (adController.isReady()) {
                    netStatus = new BridgeCall(placementId, adapterClassName, CallHandler.READY, adController.getAdapter(), adController.getStore());
                    status.add(netStatus);
                    // Skips the shared add below, so each controller is added exactly once.
                    continue;
                } else {
                    netStatus = new BridgeCall(placementId, adapterClassName, CallHandler.LOADING);
                }
            } else {
                netStatus = new BridgeCall(placementId, adapterClassName, CallHandler.UNAVAILABLE);
            }

            status.add(netStatus);

        }
        return status;
    }

    void initializeAdapters() {
        this.adapterRegistry.loadAllPlugins();
    }

    /**
     * A null config throws. If no controller is found, the failure is only logged and no listener
     * is told.
     */
    void loadAd(final JsonConfig config) {
        if (config == null) {
            throw new IllegalArgumentException(NativeStrings.decode(""));
        }
        logger.info(NativeStrings.decode(""), NativeStrings.decode("") + config + NativeStrings.decode(""));
        final AdController2 pluginByName = this.adapterRegistry.loadPluginByName(config.getDescription(), config.getLabel(), config.getExtras());
        if (pluginByName != null) {
            pluginByName.load(config);
            return;
        }
        logger.error(NativeStrings.decode(""), NativeStrings.decode("") + config + NativeStrings.decode(""));
    }

    void loadAdWithCallback(final JsonConfig config, final PlaybackListener listener) {
        if (config == null) {
            throw new IllegalArgumentException(NativeStrings.decode(""));
        }
        logger.info(NativeStrings.decode(""), NativeStrings.decode("") + config + NativeStrings.decode(""));
        final AdController2 pluginByName = this.adapterRegistry.loadPluginByName(config.getDescription(), config.getLabel(), config.getExtras());
        if (pluginByName != null) {
            // The callback holds this dispatcher, the controller, the listener, the config and the
            // start time taken just before the load.
            pluginByName.loadWithCallback(config, new AdLoadCallback(this, pluginByName, System.currentTimeMillis(), listener, config));
        } else {
            logger.error(NativeStrings.decode(""), NativeStrings.decode("") + config + NativeStrings.decode(""));
            // Going through dispatchEvent means -5001 is tracked, if boolSetting76 is on, and also
            // delivered to the listener.
            this.dispatchEvent(config, -5001, listener);
        }
    }

    /**
     * The three null checks run before any lookup, so a bad argument throws without touching the
     * registry.
     */
    public void showAd(final JsonConfig AdConfig, final String placementId, final Activity activity, final CallbackDispatcher eventListener) {
        if (AdConfig == null) {
            throw new IllegalArgumentException(NativeStrings.decode(""));
        }
        if (activity == null) {
            throw new IllegalArgumentException(NativeStrings.decode(""));
        }
        if (eventListener == null) {
            throw new IllegalArgumentException(NativeStrings.decode(""));
        }
        if (AdConfig.hashKey()) {
            final AdController2 pluginByName = this.adapterRegistry.loadPluginByName(AdConfig.getDescription(), AdConfig.getLabel(), AdConfig.getExtras());
            if (pluginByName != null) {
                // Both listeners are bound to this config and set before show, so the controller's
                // callbacks go through them.
                eventListener.setMainListener(new ForwardingListener(this, AdConfig));
                eventListener.setSecondaryListener(new ListenerBridge(this, AdConfig));
                pluginByName.show(AdConfig, placementId, activity, eventListener);
            } else {
                // The -5002 path only calls dispatcher.dispatch(config); unlike the load path,
                // nothing is tracked here.
                this.notifyListener(AdConfig, -5002, eventListener);
                logger.error(NativeStrings.decode(""), NativeStrings.decode("") + AdConfig + NativeStrings.decode(""));
                logger.verbose(NativeStrings.decode(""), NativeStrings.decode("") + AdConfig.getDescription() + NativeStrings.decode(""));
            }
        } else {
            this.notifyListener(AdConfig, -5003, eventListener);
            logger.debug(NativeStrings.decode(""), NativeStrings.decode("") + AdConfig + NativeStrings.decode(""));
        }
    }


}
