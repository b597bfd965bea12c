package app.ads;

import android.graphics.Point;
import android.text.TextUtils;

import com.applovin.adview.AppLovinInterstitialActivity;

import app.delegate.NativeStrings;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * An ad task that gathers device, app and session values into one map, hands them to a RequestTask
 * that it runs inline, and then routes the reply. A status code goes to the listener and to
 * NetworkHelper, while a JSON body becomes a ResponseTask queued on the manager's handler. run()
 * is the entry point, and onCleanup reports a fixed -410 code through the same status path.
 */
class PostbackTask3 extends AdTask implements NameProvider {

    /**
     * Starts false in the constructor and only changes through setRetryEnabled. run reads it for
     * the log line, and putDeviceInfo sends it as a request parameter.
     */
    private boolean retryEnabled;
    /**
     * The ad the postback is about. Its type, size and source feed parameters, and it is passed on
     * to a ResultListener and to the ResponseTask.
     */
    private final AdListener3 adObject;
    /**
     * May be null, in which case notifyListener skips notification entirely.
     */
    private final PlaybackListener callback;

    PostbackTask3(final AdListener3 listener, final PlaybackListener callback, final RatingManager ratingManager) {
        // The superclass receives a decoded string together with the manager that every helper
        // below reads settings, stores and context from.
        super(NativeStrings.decode(""), ratingManager);

        retryEnabled = false;
        this.adObject = listener;
        this.callback = callback;
    }


    // ==== RESPONSE HANDLING ====

    void handleResponseCode(final int statusCode) {
        logger.debug(
                tag,
                NativeStrings.decode("")
                        + adObject +
                        NativeStrings.decode("")
                        + statusCode
        );

        // The listener call is wrapped so that an exception from callback code is only logged and
        // cannot stop NetworkHelper from also seeing the status code below.
        try {
            notifyListener(statusCode);
        } catch (Throwable error) {
            logger.error(tag, NativeStrings.decode(""), error);
        }

        NetworkHelper.handleStatusCode(statusCode, ratingManager);
    }

    /**
     * Any configuration carried in the reply is applied before the response task is built, so that
     * task already runs under the updated settings.
     */
    void handleResponse(final JSONObject response) {
        NetworkHelper.applyJsonConfig(response, ratingManager);

        final AdTask responseTask = createResponseTask(response);

        // When boolSetting65 is true, the task goes to the handler without a kind; otherwise it is
        // queued as AdKind.STANDARD.
        if (ratingManager.getSetting(SettingsRegistry.boolSetting65)) {
            ratingManager.getHandler().execute(responseTask);
        } else {
            ratingManager.getHandler().execute(responseTask, AdKind.STANDARD);
        }
    }

    /**
     * Adds six counter values from the manager's CounterStore, each as a decimal string, and only
     * when boolSetting12 is on. With the setting off, the map is left untouched.
     */
    private void putStorageStats(final Map params) {
        final boolean collectStorage = ratingManager.getSetting(SettingsRegistry.boolSetting12);

        if (collectStorage) {
            CounterStore timer = ratingManager.getTimer();
            params.put(NativeStrings.decode(""), String.valueOf(timer.get(NativeStrings.decode(""))));
            params.put(NativeStrings.decode(""), String.valueOf(timer.get(NativeStrings.decode("")) ));
            params.put(NativeStrings.decode(""), String.valueOf(timer.get(NativeStrings.decode("")) ));
            params.put(NativeStrings.decode(""), String.valueOf(timer.get(NativeStrings.decode("")) ));
            params.put(NativeStrings.decode(""), String.valueOf(timer.get(NativeStrings.decode("")) ));
            params.put(NativeStrings.decode(""), String.valueOf(timer.get(NativeStrings.decode("")) ));
        }
    }

    /**
     * Adds the values read from the dynamic device info. Battery level and status are added only
     * when battery info is present, and the active flag becomes one of two decoded strings. Ringer
     * mode is added as given, and the carrier is URL-encoded only when it passes isValidString.
     * Screen size and the ready ad calls follow.
     */
    private void putAppState(final Map params) {
        final DeviceInfo2 dw = ratingManager.getStoreHelper().getDynamicInfo();

        if ( dw.batteryInfo != null )
        {
            params.put(NativeStrings.decode(""), String.valueOf(dw.batteryInfo.level));
            params.put(NativeStrings.decode(""), String.valueOf(dw.batteryInfo.status));
        }

        params.put(NativeStrings.decode(""), dw.active ? NativeStrings.decode("") : NativeStrings.decode(""));
        params.put(NativeStrings.decode(""), String.valueOf(dw.ringerMode));

        final String carrier = dw.carrier;
        if (AppUtils.isValidString(carrier)) {
            params.put(NativeStrings.decode(""), AdUtils.urlEncode(carrier));
        }

        // putSettingsInfo calls the same method with the same keys, so this call refreshes the
        // size values the cached map may already hold.
        putScreenSize(params);
        putCurrentAdInfo(params);
    }

    private void putScreenSize(final Map params) {
        final Point size = DeviceUtils.screenSize(ratingManager.getAppContext());

        params.put(NativeStrings.decode(""), Integer.toString(size.x));
        params.put(NativeStrings.decode(""), Integer.toString(size.y));
    }

    /**
     * The identifier is added only when the AdvertisingInfo enabled flag is false or boolSetting45
     * is on, and only if the identifier is a valid string. The flag itself is always sent as
     * "true" or "false". For example, enabled=true with the setting off sends only the flag.
     */
    private void putAdvertisingId(final Map params) {
        final AdvertisingInfo advertisingInfo = ratingManager.getStoreHelper().getAdvertisingInfo();
        final String idfa = advertisingInfo.value;

        final boolean limitAdTracking = advertisingInfo.enabled;
        final boolean useAds = !limitAdTracking || ratingManager.getSetting(SettingsRegistry.boolSetting45) ;
        if ( useAds ) {
            if (AppUtils.isValidString(idfa)) {
                params.put(NativeStrings.decode(""), idfa);
            }
        }

        params.put(NativeStrings.decode(""), Boolean.toString(limitAdTracking));
    }

    /**
     * Starts from one decoded string and appends a second one only when the device counts as a
     * tablet and DeviceUtils.hasActivity finds AppLovinInterstitialActivity.
     */
    private String getDebugSuffix() {
        String suffix = NativeStrings.decode("");

        if (DeviceUtils.isTablet(context)
                && DeviceUtils.hasActivity(AppLovinInterstitialActivity.class, context)) {
            suffix += NativeStrings.decode("");
        }

        return suffix;
    }

    /**
     * Adds a test-mode flag only when SettingsReader reports test mode, and an events key only
     * when stringSetting13 is set. The remaining entries are fixed app values, capability flags as
     * "true" or "false", the ad's type and size label, the retry flag, and the app-info timestamp
     * as a decimal string.
     */
    private void putDeviceInfo(final Map params) {
        if (new SettingsReader(ratingManager).isTestMode()) {
            params.put(NativeStrings.decode(""), Boolean.toString(true));
        }

        params.put(NativeStrings.decode(""), ratingManager.getSetting(SettingsRegistry.stringSetting01));
        params.put(NativeStrings.decode(""), ratingManager.getTag());
        params.put(NativeStrings.decode(""), NativeStrings.decode(""));
        params.put(NativeStrings.decode(""), AdUtils.urlEncode(ratingManager.getStoreHelper().getAppInfo().url));
        // The condition compares two decoded strings, and the extra entry is added only when they
        // differ.
        if ( ! NativeStrings.decode("").equals(NativeStrings.decode("")) )
        {
            params.put(NativeStrings.decode(""), NativeStrings.decode(""));
        }

        final String sdkKeyEvents = ratingManager.getSetting(SettingsRegistry.stringSetting13);
        // Both null and "" skip the key, so the request never carries an empty events value.
        if ( (null != sdkKeyEvents) && (sdkKeyEvents.length() > 0) )
        {
            params.put(NativeStrings.decode(""), sdkKeyEvents);
        }

        params.put(NativeStrings.decode(""), getDebugSuffix());
        params.put(NativeStrings.decode(""), Boolean.toString(DeviceUtils.hasPermission(NativeStrings.decode(""), context)));
        params.put(NativeStrings.decode(""), Boolean.toString(DeviceUtils.hasActivity(AppLovinInterstitialActivity.class, context)));
        params.put(NativeStrings.decode(""), Boolean.toString(DeviceUtils.hasTelephony(context)));
        params.put(NativeStrings.decode(""), Boolean.toString(DeviceUtils.isEmulator(context)));
        params.put(NativeStrings.decode(""), adObject.getType().toString());
        // Reflects whatever setRetryEnabled last set before run built the map.
        params.put(NativeStrings.decode(""), String.valueOf(retryEnabled));
        params.put(NativeStrings.decode(""), adObject.getSize().getLabel());
        params.put(NativeStrings.decode(""), NativeStrings.decode(""));

        final DeviceInfoCollector dw = ratingManager.getStoreHelper();
        params.put(NativeStrings.decode(""), Long.toString( dw.getAppInfo().timestamp ));
    }

    /**
     * Joins each BridgeCall whose handler is READY as its action, an optional separator plus
     * placement id, and a trailing separator. The joined text is added only if something was
     * appended. The token name and timestamp are added when token info exists.
     */
    private void putCurrentAdInfo(final Map params)
    {
        final Collection adCalls = ratingManager.getConfig().getNetworkStatuses();
        if ( ( null != adCalls ) && (! adCalls.isEmpty()) )
        {
            final StringBuilder sb = new StringBuilder();
            for ( final BridgeCall call : (Collection<BridgeCall>) adCalls ) {
                if ( call.getHandler() == CallHandler.READY ) {
                    sb.append(call.getAction());
                    final String optionStr = getAdIdentifier(call);
                    // A null or empty placement id leaves just the action, without the inner
                    // separator.
                    if ( ! TextUtils.isEmpty(optionStr))
                    {
                        sb.append(NativeStrings.decode(""));
                        sb.append(optionStr);
                    }
                    sb.append(NativeStrings.decode(""));
                }
            }

            // Drop the trailing separator
            if ( sb.length() > 0 ) {
                // Cuts exactly one character, the separator appended after the last READY call in
                // the loop.
                sb.setLength(sb.length() - 1);
            }

            // The builder is still empty when no call was READY, and then no key is added.
            if ( sb.length() > 0 ) {
                params.put(NativeStrings.decode(""), sb.toString());
            }
        }

        final TimestampedId tsId = ratingManager.getConfig().getTokenInfo();
        if ( null != tsId )
        {
            params.put(NativeStrings.decode(""), tsId.getName());
            params.put(NativeStrings.decode(""), String.valueOf(tsId.getTimestamp()));
        }
    }

    /**
     * Returns the placement id from the call's options. It returns null when the call or its
     * options are null, or when the lookup throws, in which case the exception is logged at info
     * level instead of passed on.
     */
    private String getAdIdentifier(final BridgeCall call )
    {
        try
        {
            if (( null != call ) && (null != call.getOptions()))
            {
                return call.getOptions().getPlacementId();
            }
        }
        catch (Throwable ex)
        {
            logger.info(tag, NativeStrings.decode(""), ex);
        }

        return null;
    }

    /**
     * When the stored counter time is more than intSetting08 minutes in the past, it is reset to
     * now and a second counter entry is removed. Example: with intSetting08 = 60 and a value
     * stored 61 minutes ago, 3,660,000 ms exceeds 3,600,000, so the reset happens.
     */
    private void rotateStoredTimestamp(CounterStore timer ) {
        final long firstPostbackTime = timer.get(NativeStrings.decode(""));
        if ((System.currentTimeMillis() - firstPostbackTime) >
                TimeUnit.MINUTES.toMillis(ratingManager.getSetting(SettingsRegistry.intSetting08))) {
            timer.set(NativeStrings.decode(""), System.currentTimeMillis());
            timer.remove(NativeStrings.decode(""));
        }
    }

    /**
     * Adds values from the static device info. Maker, model, product, OS version, locale and time
     * zone are URL-encoded, while network type and build id go in as they are. Storage, memory and
     * CPU counts are added as decimal strings, plus the screen size. It runs only to fill an empty
     * cache.
     */
    private void putSettingsInfo(final Map params) {
        final DeviceInfo2 deviceInfo = ratingManager.getStoreHelper().getStaticInfo();
        params.put(NativeStrings.decode(""), AdUtils.urlEncode(deviceInfo.manufacturer));
        params.put(NativeStrings.decode(""), AdUtils.urlEncode(deviceInfo.model));
        params.put(NativeStrings.decode(""), AdUtils.urlEncode(deviceInfo.product));

        params.put(NativeStrings.decode(""), deviceInfo.networkType);
        params.put(NativeStrings.decode(""), AdUtils.urlEncode(deviceInfo.osVersion));
        params.put(NativeStrings.decode(""), AdUtils.urlEncode(deviceInfo.locale.toString()));
        params.put(NativeStrings.decode(""), NativeStrings.decode(""));
        params.put(NativeStrings.decode(""), AdUtils.urlEncode(deviceInfo.timeZone));

        params.put(NativeStrings.decode(""), deviceInfo.buildId);

        params.put(NativeStrings.decode(""), String.valueOf(deviceInfo.storageFree));
        params.put(NativeStrings.decode(""), String.valueOf(deviceInfo.storageTotal));
        params.put(NativeStrings.decode(""), String.valueOf(deviceInfo.memoryTotal));
        params.put(NativeStrings.decode(""), String.valueOf(deviceInfo.cpuCount));

        putScreenSize(params);
    }

    /**
     * Order matters here. Cached static values are loaded or built first, dynamic ones are layered
     * onto the same map, and only then is everything copied into params. Connection type,
     * advertising id and a hashed package name follow, and these three are never written into the
     * cached map.
     */
    private void putCommonParams(final Map params) {
        final Map cachedConfig = PrefsMapCache.getMap(ratingManager);

        // An empty cache is filled and saved. A failure is only logged, so the request still goes
        // out with whatever was added.
        if (cachedConfig.isEmpty()) {
            try {
                putSettingsInfo(cachedConfig);
                PrefsMapCache.save(cachedConfig, ratingManager);
            } catch (Exception e) {
                logger.warn(tag, NativeStrings.decode(""), e);
            }
        }

        try {
            // Runs after the save call above, so that save does not include these dynamic values.
            putAppState(cachedConfig);
        } catch (Exception e) {
            logger.warn(tag, NativeStrings.decode(""), e);
        }

        params.putAll(cachedConfig);
        params.put(NativeStrings.decode(""), NetworkHelper.getConnectionType(ratingManager));

        // Put advertising ID
        putAdvertisingId(params);

        params.put(NativeStrings.decode(""), DelayUtil.hashWithSettings(ratingManager.getAppContext().getPackageName(), ratingManager));
    }


    // ==== POST REQUEST ====

    @Override
    public String getTaskName() {
        return NativeStrings.decode("");
    }

    /**
     * Fills params in a fixed order, so a later put with an existing key overwrites the earlier
     * value. Subclasses can override the protected steps.
     */
    protected void populateParams(Map params) {
        putCommonParams(params);
        putStorageStats(params);
        putDeviceInfo(params);
        putSessionInfo(params);
        putTrackedEvents(params);
    }

    protected String buildEndpointUrl(final Map params) {
        return NetworkHelper.buildAdUrl(NativeStrings.decode(""), params, ratingManager);
    }

    @Override
    void onCleanup()
    {
        super.onCleanup();
        // Cleanup reports -410 through handleResponseCode, so the listener and NetworkHelper see
        // it like any other status code.
        handleResponseCode(-410);
    }

    protected AdTask createResponseTask(final JSONObject response) {
        return new ResponseTask(response, adObject, callback, ratingManager);
    }

    protected void putSessionInfo(final Map params) {
        params.put(NativeStrings.decode(""), adObject.getSource().toString());
    }

    /**
     * Checks TaskCache under two keys. Each entry found adds its timestamp and key, and a missing
     * entry adds nothing.
     */
    protected void putTrackedEvents(final Map params) {
        PendingEntry trackedEvent = TaskCache.getInstance().take(NativeStrings.decode(""));

        if (trackedEvent != null) {
            params.put(NativeStrings.decode(""), Long.toString(trackedEvent.getTimestamp()));
            params.put(NativeStrings.decode(""), trackedEvent.getKey());
        }

        trackedEvent = TaskCache.getInstance().take(NativeStrings.decode(""));

        if (trackedEvent != null) {
            params.put(NativeStrings.decode(""), Long.toString(trackedEvent.getTimestamp()));
            params.put(NativeStrings.decode(""), trackedEvent.getKey());
        }
    }

    /**
     * Counts the call in the timer store and rotates the stored timestamp, then builds the request
     * and runs it synchronously on the current thread. Anything thrown while building or running
     * is logged and reported as status code 0.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void run() {
        logger.info(tag, (retryEnabled ? NativeStrings.decode("") : NativeStrings.decode("")) + adObject);

        final CounterStore timer = ratingManager.getTimer();

        timer.increment(NativeStrings.decode(""));

        rotateStoredTimestamp(timer);

        try {
            // Create the request task and execute it
            final AbstractAdTask task = new RequestTask(this, NativeStrings.decode(""), new JSONObject(), NativeStrings.decode(""), ratingManager);


            final Map params = new HashMap();
            populateParams(params);
            // setUrl gets the encoded parameters and setLabel gets the endpoint built from the
            // same map, so populateParams must finish first.
            task.setUrl(encodeParams(params));
            task.setLabel(buildEndpointUrl(params));
            task.setTimeout(ratingManager.getSetting(SettingsRegistry.intSetting06));
            task.setPriority(ratingManager.getSetting(SettingsRegistry.intSetting03));
            // Setting keys, not their values, are passed for the two callbacks.
            task.setSuccessCallback(SettingsRegistry.stringSetting05);
            task.setFailureCallback(SettingsRegistry.stringSetting09);

            task.run();

        } catch (Throwable e) {
            logger.warn(tag, NativeStrings.decode("") + adObject, e);
            handleResponseCode(0);
        }
    }

    protected String encodeParams(final Map params) {
        return NetworkHelper.buildPostUrl(NativeStrings.decode(""), params, ratingManager);
    }

    /**
     * A ResultListener receives the ad together with the code through onResult. Any other
     * PlaybackListener receives only the code through onProgress.
     */
    protected void notifyListener(final int statusCode) {
        if (callback != null) {
            if (callback instanceof ResultListener) {
                ((ResultListener) callback).onResult(adObject, statusCode);
            } else {
                callback.onProgress(statusCode);
            }
        }
    }

    // ==== ACCESSORS ====

    void setRetryEnabled(final boolean enable) {
        // Affects only a run that starts afterwards, since run reads the flag while logging and
        // building params.
        retryEnabled = enable;
    }
}
