/*
 * Runs a startup sequence for an ad source and records the outcome in its opt-out flag. The
 * sequence starts only when a permission check passes. It then loads counters, clears cached
 * state, initializes adapters, queues banner and interstitial ad objects from settings, schedules
 * a report, stores a default preference, flushes pending reports and posts a result. Only after
 * all of these does it set the flag to true. A denied permission or any Throwable sets it to false
 * instead, and the finally block always logs the flag and elapsed time.
 */
package app.ads;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import app.delegate.NativeStrings;

class StartupTask
        implements Runnable {
    private final AdSource source;
    private final Context context;
    private final Logger logger;

    StartupTask(AdSource source) {
        this.source = source;
        this.context = source.getAppContext();
        this.logger = source.getLogger();
    }

    private void trackSources() {
        trackSourceList(SettingsRegistry.stringSetting15, EventSource.PRIMARY);
        trackSourceList(SettingsRegistry.stringSetting16, EventSource.SECONDARY);
        trackStart();
    }

    /**
     * Casts the source to RatingManager; if the source is not one, the ClassCastException reaches
     * run's catch and the flag becomes false.
     */
    private void scheduleReport() {
        ReportTask reportTask = new ReportTask((RatingManager) this.source);
        long delay = 500;
        this.source.getHandler().postDelayed(reportTask, AdKind.NORMAL, delay);
    }

    private void trackSourceFlag(ParamKey<Boolean> key, EventSource eventSource) {
        Boolean flag = this.source.execute(key);
        // Auto-unboxing means a null setting value throws NullPointerException here, which run's
        // catch handles.
        if (flag) {
            AdObject adObject = new AdObject(AdType.INTERSTITIAL, eventSource, AdSize.FLUID);
            this.source.getActionHelper().retryLater(adObject);
        }
    }

    private void trackStart() {
        Boolean flag = this.source.execute(SettingsRegistry.boolSetting35);
        if (flag) {
            this.source.getEventLog().retryLater(AdObject.START);
        }
    }

    /**
     * An empty value queues nothing. split treats the delimiter as a regex and drops trailing
     * empty segments. Segments AdSize.fromString rejects are skipped. For segments naming a known
     * size, an unknown label and the fluid size, two banners are queued, and the fluid one also
     * triggers the flag check that may add an interstitial.
     */
    private void trackSourceList(ParamKey<String> key, EventSource eventSource) {
        String value = this.source.execute(key);
        if (0 < value.length()) {
            String delimiter = NativeStrings.decode("");
            String[] segments = value.split(delimiter);
            for (String segment : segments) {
                AdSize adSize = AdSize.fromString(segment);
                if (null != adSize) {
                    AdObject adObject = new AdObject(AdType.BANNER, eventSource, adSize);
                    this.source.getActionHelper().retryLater(adObject);
                    String fluidLabel = AdSize.FLUID.getLabel();
                    String sizeLabel = adSize.getLabel();
                    // Fluid is detected by label equality; PRIMARY uses boolSetting10 and any
                    // other source uses boolSetting11.
                    if (fluidLabel.equals(sizeLabel)) {
                        boolean isPrimary = eventSource == EventSource.PRIMARY;
                        ParamKey<Boolean> flagKey = isPrimary ? SettingsRegistry.boolSetting10 : SettingsRegistry.boolSetting11;
                        trackSourceFlag(flagKey, eventSource);
                    }
                }
            }
        }
    }

    /**
     * A missing permission is logged verbosely and makes run skip all startup work and set the
     * flag to false.
     */
    private boolean checkPermission() {
        String permission = NativeStrings.decode("");
        Context ctx = this.context;
        boolean granted = DeviceInfoCollector.hasPermission(permission, ctx);
        if (!granted) {
            String tag = NativeStrings.decode("");
            String message = NativeStrings.decode("");
            this.logger.verbose(tag, message);
            return false;
        }
        return true;
    }

    @Override
    public void run() {
        // Captured before the try so the finally block can report elapsed time even after a
        // failure.
        long startTime = System.currentTimeMillis();
        String logTag = NativeStrings.decode("");
        String logMsg = NativeStrings.decode("");
        this.logger.info(logTag, logMsg);
        try {
            if (checkPermission()) {
                CounterStore counterStore = this.source.getTimer();
                counterStore.load();
                String sessionKey = NativeStrings.decode("");
                counterStore.remove(sessionKey);
                PrefsMapCache.clear((RatingManager) this.source);
                this.source.getDialogHelper().trimCache(this.context);
                this.source.getDialogHelper().ensureMarkerFile(this.context);
                this.source.getConfig().initializeAdapters();
                trackSources();
                scheduleReport();
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this.context);
                String settingKey = NativeStrings.decode("");
                String existingValue = prefs.getString(settingKey, null);
                // Writes the string true only when no valid value exists, so an existing value is
                // never overwritten; commit writes synchronously.
                boolean exists = AppUtils.isValidString(existingValue);
                if (!exists) {
                    String boolString = Boolean.toString(true);
                    prefs.edit().putString(settingKey, boolString).commit();
                }
                this.source.getReportQueue().flushPending();
                this.source.getEventBus().onResult(NativeStrings.decode(""));
                // Reached only if every step above succeeds; a failure midway leaves earlier
                // steps' effects in place while the catch sets false.
                this.source.setOptOut(true);
            } else {
                this.source.setOptOut(false);
            }
        } catch (Throwable throwable) {
            String tag = NativeStrings.decode("");
            String message = NativeStrings.decode("");
            this.logger.warn(tag, message, throwable);
            this.source.setOptOut(false);
        } finally {
            // Always log the outcome and the elapsed time
            String finishLogTag = NativeStrings.decode("");
            String startMsg = NativeStrings.decode("");
            // Read back from the source, so the log reflects whichever branch set the flag.
            String optStatus = this.source.isOptOut() ? NativeStrings.decode("") : NativeStrings.decode("");
            // Milliseconds since the start of run, covering the permission check and every startup
            // step.
            long elapsed = System.currentTimeMillis() - startTime;
            String suffix = NativeStrings.decode("");
            String logMsg2 = startMsg + optStatus + suffix + elapsed + NativeStrings.decode("");
            this.logger.info(finishLogTag, logMsg2);
        }
    }
}
