/*
 * Builds and sends tracking events. track and onResult wrap an event name and its parameters in a
 * CacheKey stamped with the current time and a hashed random UUID. postEvent then hands it to a
 * ClickTrackingListener run by a FetchTask, queued on the SDK handler as an AdKind.EVENT job.
 * buildParams and buildUri turn an event plus device, app and advertising data into a query-string
 * URI. The allowedKeys list read at construction decides how each event's name is reported.
 */
package app.ads;

import android.net.Uri;

import app.delegate.NativeStrings;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

@SuppressWarnings("ALL")
public class EventReporter implements StringCallback {
    final RatingManager sdk;
    // Event names that may be reported under their own name
    private final List allowedKeys;

    /**
     * The Tracker must be a RatingManager, or the cast throws ClassCastException. allowedKeys
     * comes from splitting a settings string, and Arrays.asList gives a fixed-size list.
     */
    public EventReporter(Tracker tracker) {
        this.sdk = (RatingManager) tracker;
        this.allowedKeys = Arrays.asList(sdk.execute(SettingsRegistry.stringSetting36).split(NativeStrings.ACFKO("")));
    }

    /**
     * Any failure while parsing or encoding is logged as a warning and yields null, so callers
     * must check the result for null.
     */
    final Uri buildUri(String url, Map params) {
        try {
            return Uri.parse(url).buildUpon().encodedQuery(AdUtils.buildQueryString(params)).build();
        } catch (Throwable e) {
            this.sdk.getLogger().warn(NativeStrings.ACFKO(""), NativeStrings.ACFKO(""), e);
            return null;
        }
    }

    final String getAdUnitId() {
        return sdk.execute(SettingsRegistry.stringSetting10);
    }

    final String getUserId() {
        return sdk.execute(SettingsRegistry.stringSetting07);
    }

    @SuppressWarnings("ConstantConditions")
    HashMap buildParams(CacheKey event, AdvertisingInfo info) {
        DeviceInfoCollector collector = sdk.getStoreHelper();
        DeviceInfo2 staticInfo = collector.getStaticInfo();
        CachedRecord appInfo = collector.getAppInfo();
        boolean contains = allowedKeys.contains(event.getName());
        HashMap params = new HashMap<>();
        // An event name in allowedKeys is sent as is in this entry; any other name is replaced by
        // a fixed name here and added under its own key at the end.
        params.put(NativeStrings.ACFKO(""), contains ? event.getName() : NativeStrings.ACFKO(""));
        params.put(NativeStrings.ACFKO(""), Long.toString(event.getTimestamp()));
        params.put(NativeStrings.ACFKO(""), NativeStrings.ACFKO(""));
        params.put(NativeStrings.ACFKO(""), staticInfo.model);
        params.put(NativeStrings.ACFKO(""), appInfo.title);
        params.put(NativeStrings.ACFKO(""), sdk.getTag());
        params.put(NativeStrings.ACFKO(""), info.value);
        params.put(NativeStrings.ACFKO(""), Boolean.toString(info.enabled));
        params.put(NativeStrings.ACFKO(""), Long.toString(appInfo.timestamp));
        params.put(NativeStrings.ACFKO(""), sdk.execute(SettingsRegistry.stringSetting01));
        params.put(NativeStrings.ACFKO(""), staticInfo.osVersion);
        params.put(NativeStrings.ACFKO(""), staticInfo.model);
        params.put(NativeStrings.ACFKO(""), staticInfo.language);
        params.put(NativeStrings.ACFKO(""), NativeStrings.ACFKO(""));
        params.put(NativeStrings.ACFKO(""), staticInfo.countryCode);
        params.put(NativeStrings.ACFKO(""), staticInfo.networkType);
        params.put(NativeStrings.ACFKO(""), sdk.getStoreHelper().getAppInfo().url);
        params.put(NativeStrings.ACFKO(""), staticInfo.batteryLevel);
        params.put(NativeStrings.ACFKO(""), staticInfo.locale);
        params.put(NativeStrings.ACFKO(""), String.valueOf(staticInfo.rooted));
        params.put(NativeStrings.ACFKO(""), staticInfo.charging ? NativeStrings.ACFKO("") : NativeStrings.ACFKO(""));
        params.put(NativeStrings.ACFKO(""), String.valueOf(staticInfo.screenDensity));

        // The width and height entries are added only when a screen size was collected; otherwise
        // both keys are absent.
        ScreenSize extra = staticInfo.screenSize;
        if (extra != null) {
            params.put(NativeStrings.ACFKO(""), String.valueOf(extra.width));
            params.put(NativeStrings.ACFKO(""), String.valueOf(extra.height));
        }

        String ipAddress = staticInfo.ipAddress;
        // The IP address is added only when it passes isValidString, and it is URL-encoded before
        // it goes into the map.
        if (AppUtils.isValidString(ipAddress)) {
            params.put(NativeStrings.ACFKO(""), AdUtils.urlEncode(ipAddress));
        }

        if (!contains) {
            params.put(NativeStrings.ACFKO(""), event.getName());
        }

        return params;
    }

    @SuppressWarnings({"unchecked", "ConstantConditions"})
    private Map toStringMap(Map source) {
        Map result = new HashMap<>();
        if (source != null) {
            for (Map.Entry entry : (Set<Map.Entry>) source.entrySet()) {
                Object key = entry.getKey();
                Object value = entry.getValue();

                String keyString;
                String valueString;

                if ((key instanceof String) && (value == null || value instanceof String)) {
                    keyString = (String) key;
                    valueString = (String) value;
                } else {
                    sdk.getLogger().error(NativeStrings.ACFKO(""),
                            NativeStrings.ACFKO("") + key.getClass().getCanonicalName() + NativeStrings.ACFKO("") + value.getClass().getCanonicalName() + NativeStrings.ACFKO(""));
                    keyString = key.toString();
                    valueString = value.toString();
                }

                result.put(keyString, valueString);
            }
        }

        return result;
    }

    private void postEvent(CacheKey event) {
        // When boolSetting50 is off, the event is dropped without logging or scheduling.
        if (!sdk.execute(SettingsRegistry.boolSetting50)) return;
        sdk.getLogger().info(NativeStrings.ACFKO(""), NativeStrings.ACFKO("") + event);
        dispatch(new ClickTrackingListener(this, event));
    }

    private void dispatch(ResultCallback callback) {
        FetchTask task = new FetchTask(sdk, callback);
        // The FetchTask runs later on the SDK handler, so the event is sent asynchronously and
        // this call returns at once.
        sdk.getHandler().schedule(task, AdKind.EVENT);
    }

    @Override
    public void onResult(String eventName) {
        // Sends the event with an empty parameter map.
        track(eventName, new HashMap());
    }

    public void track(String eventName, Map params) {
        // Each call gets a fresh ID, the hash of a random UUID, and a timestamp of the current
        // wall-clock time in milliseconds.
        postEvent(new CacheKey(eventName, toStringMap(params), System.currentTimeMillis(), AdUtils.hashString(UUID.randomUUID().toString())));
    }
}
