/*
 * Gathers device, app and optional counter data into one JSON payload and posts it through a
 * JsonResultAction. run builds the payload with populateInfo and only then calls sendEvent, so a
 * JSONException while building means nothing is sent. Settings read through the manager decide
 * whether the advertising ID and counters are included, and set the request priority and
 * callbacks. handleResponse works the other way, copying fields from a response into the settings
 * store and applying returned configuration.
 */
package app.ads;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import app.delegate.NativeStrings;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

class ReportTask extends AdTask {

    ReportTask(RatingManager manager) {
        super(NativeStrings.ACFKO(""), manager);
    }

    void sendEvent(JSONObject jsonObject) {
        // The action is run directly at the end of this method, so the request starts on the
        // calling thread rather than being scheduled.
        AbstractAdTask postback = new JsonResultAction(
                this,
                NativeStrings.ACFKO(""),
                new JSONObject(),
                NativeStrings.ACFKO("") + tag, mRatingManager);

        postback.setUrl(NetworkHelper.buildPrefixedUrl(NativeStrings.ACFKO(""), null, mRatingManager));
        postback.setLabel(NetworkHelper.buildRequestUrl(NativeStrings.ACFKO(""), null, mRatingManager));
        // The payload built by populateInfo is attached here; the JSONObject given to the
        // constructor stays empty.
        postback.setExtraParams(jsonObject);
        // Priority is read from a stored setting each time a report is sent, so a changed setting
        // applies to the next report.
        postback.setPriority((int) mRatingManager.execute(SettingsRegistry.intSetting01));
        postback.setSuccessCallback(SettingsRegistry.stringSetting04);
        postback.setFailureCallback(SettingsRegistry.stringSetting08);
        postback.run();
    }

    void populateInfo(JSONObject output) throws JSONException {
        // App and static device info are taken once from the collector and reused for every field
        // below.
        DeviceInfoCollector collector = mRatingManager.getStoreHelper();
        CachedRecord appInfo = collector.getAppInfo();
        DeviceInfo2 staticInfo = collector.getStaticInfo();
        JSONObject deviceJson = new JSONObject();

        deviceJson.put(NativeStrings.ACFKO(""), staticInfo.manufacturer);
        deviceJson.put(NativeStrings.ACFKO(""), staticInfo.model);
        deviceJson.put(NativeStrings.ACFKO(""), staticInfo.osName);
        deviceJson.put(NativeStrings.ACFKO(""), staticInfo.osVersion);
        deviceJson.put(NativeStrings.ACFKO(""), staticInfo.language);
        deviceJson.put(NativeStrings.ACFKO(""), staticInfo.simCountry);
        deviceJson.put(NativeStrings.ACFKO(""), staticInfo.screenWidth);
        deviceJson.put(NativeStrings.ACFKO(""), staticInfo.screenHeight);
        deviceJson.put(NativeStrings.ACFKO(""), staticInfo.density);
        deviceJson.put(NativeStrings.ACFKO(""), staticInfo.timeZoneOffsetHours);
        deviceJson.put(NativeStrings.ACFKO(""), staticInfo.rooted);
        // The emulator flag is written as one of two strings, not as a JSON boolean.
        deviceJson.put(NativeStrings.ACFKO(""), (staticInfo.emulator ? NativeStrings.ACFKO("") : NativeStrings.ACFKO("")));
        deviceJson.put(NativeStrings.ACFKO(""), staticInfo.connectionType);
        deviceJson.put(NativeStrings.ACFKO(""), staticInfo.networkType);
        deviceJson.put(NativeStrings.ACFKO(""), NativeStrings.ACFKO(""));
        AdvertisingInfo advInfo = collector.getAdvertisingInfo();
        String advertisingId = advInfo.value;
        boolean isTrackingLimited = advInfo.enabled;
        // The ID is added when advInfo.enabled is false, or when boolSetting45 is true even though
        // it is set; it must also pass isValidString. Example: enabled true and the setting false
        // leaves the ID out.
        if (!isTrackingLimited || (boolean) mRatingManager.getPreferencesHelper().getValue(SettingsRegistry.boolSetting45)) {
            if (AdUtils.isValidString(advertisingId)) {
                deviceJson.put(NativeStrings.ACFKO(""), advertisingId);
            }
        }
        CarrierInfo carrierInfo = staticInfo.carrierInfo;
        // MCC and MNC are only written when carrier info exists; otherwise both keys are absent.
        if (carrierInfo != null) {
            deviceJson.put(NativeStrings.ACFKO(""), carrierInfo.mcc);
            deviceJson.put(NativeStrings.ACFKO(""), carrierInfo.mnc);
        }
        String userAgent = staticInfo.userAgent;
        if (AdUtils.isValidString(userAgent)) {
            // The user agent is URL-encoded before it goes into the JSON.
            deviceJson.put(NativeStrings.ACFKO(""), AdUtils.urlEncode(userAgent));
        }
        // This flag is always written, whether or not the advertising ID was added above.
        deviceJson.put(NativeStrings.ACFKO(""), isTrackingLimited);
        Locale currentLocale = staticInfo.locale;
        if (currentLocale != null) {
            deviceJson.put(NativeStrings.ACFKO(""), currentLocale.toString());
        }
        output.put(NativeStrings.ACFKO(""), deviceJson);

        JSONObject appJson = new JSONObject();

        appJson.put(NativeStrings.ACFKO(""), appInfo.title);
        appJson.put(NativeStrings.ACFKO(""), appInfo.body);
        appJson.put(NativeStrings.ACFKO(""), appInfo.url);
        appJson.put(NativeStrings.ACFKO(""), appInfo.timestamp);
        appJson.put(NativeStrings.ACFKO(""), NativeStrings.ACFKO(""));
        appJson.put(NativeStrings.ACFKO(""), mRatingManager.isForceBrowser());
        // The referrer is read from the default shared preferences of mContext, not from the
        // settings store.
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(mContext);
        String campaignReferrer = preferences.getString(NativeStrings.ACFKO(""), null);
        if (AdUtils.isValidString(campaignReferrer)) {
            appJson.put(NativeStrings.ACFKO(""), campaignReferrer);
            // A referrer equal to "true" in any case is still sent in this report; afterwards a
            // preference is set to "false" with apply, which writes asynchronously.
            if (campaignReferrer.equalsIgnoreCase(Boolean.toString(true))) {
                preferences.edit().putString(NativeStrings.ACFKO(""), Boolean.toString(false)).apply();
            }
        }

        String appReferrer = mRatingManager.execute(SettingsRegistry.stringSetting13);
        // Null and empty referrers are both skipped, so the key is absent rather than blank.
        if (appReferrer != null && appReferrer.length() > 0) {
            appJson.put(NativeStrings.ACFKO(""), appReferrer);
        }
        output.put(NativeStrings.ACFKO(""), appJson);

        boolean canTrack = (boolean) mRatingManager.execute(SettingsRegistry.boolSetting12);

        // Counter data is added only when boolSetting12 is true; otherwise the payload carries
        // device and app info alone.
        if (canTrack) {
            CounterStore counters = mRatingManager.getTimer();
            output.put(NativeStrings.ACFKO(""), counters.toJson());
        }
    }

    @Override
    public void run() {
        try {

            logger.debug(tag, NativeStrings.ACFKO(""));

            JSONObject payload = new JSONObject();
            // A JSONException from any put in populateInfo lands in the catch below and skips
            // sendEvent, so no partial payload goes out.
            populateInfo(payload);

            sendEvent(payload);
        } catch (JSONException e) {
            logger.error(tag, NativeStrings.ACFKO(""), e);
        }
    }

    void handleResponse(JSONObject jsonObject) {
        try {
            // All values stored below come from the object firstInArray returns, not from the
            // top-level response.
            JSONObject firstInArray = NetworkHelper.firstInArray(jsonObject);
            SettingsStore settings = mRatingManager.getPreferencesHelper();

            // If any of these three keys is missing, getString throws and the catch skips save,
            // applyJsonConfig and the optional block below.
            settings.setValue(SettingsRegistry.stringSetting01, firstInArray.getString(NativeStrings.ACFKO("")));
            settings.setValue(SettingsRegistry.stringSetting03, firstInArray.getString(NativeStrings.ACFKO("")));
            settings.setValue(SettingsRegistry.stringSetting02, firstInArray.getString(NativeStrings.ACFKO("")));
            settings.save();

            // Returned configuration is applied only after the three strings have been saved.
            NetworkHelper.applyJsonConfig(firstInArray, mRatingManager);

            if (firstInArray.has(NativeStrings.ACFKO(""))) {
                // The nested object is stored as its JSON text; this value is set after save() and
                // no further save follows in this method.
                JSONObject completeSettings = firstInArray.getJSONObject(NativeStrings.ACFKO(""));
                String settingsString = completeSettings.toString();
                settings.setValue(SettingsRegistry.stringSetting12, settingsString);
            }

        } catch (JSONException e) {
            logger.error(tag, NativeStrings.ACFKO(""), e);
        }
    }
}
