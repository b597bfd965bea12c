/*
 * Coordinates ad requests per key (ad type, source and size), with one TaskState for each of seven
 * fixed keys created in the constructor. loadAd uses a key's lock to either return a held ad that
 * has not expired or queue the caller's PlaybackListener, and starts at most one request while
 * that key's in-flight flag is set. A request goes through isAllowed (a global switch, isPermitted
 * and a per-source, per-size setting). If allowed, it is offered to the host's action helper; if
 * not allowed or refused, loadCachedOrFetch reuses a held ad or schedules a PostbackTask3. Clicks
 * post a creative URL to the report queue and open a Uri, and invalidate clears a key's held ad so
 * the next load fetches again.
 */
package app.ads;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;

import app.delegate.NativeStrings;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class RequestManager implements AdRenderer {

    public static String TAG_REQUEST = NativeStrings.ACFKO("");
    public static String TAG_CLICK = NativeStrings.ACFKO("");
    public static String TAG_DISPLAY = NativeStrings.ACFKO("");
    public static String TAG_LOAD = NativeStrings.ACFKO("");
    final RatingManager host;

    /**
     * Taken from the host once in the constructor; isPermitted and loadAd also call
     * host.getLogger() directly.
     */
    final Logger logger;

    /**
     * Bound to the main thread's looper, so anything posted to it runs on the UI thread.
     */
    Handler mainHandler;

    /**
     * Maps each request key to its TaskState; only the keys put in the constructor exist, so a
     * lookup with any other key returns null.
     */
    final Map requestStates;

    /**
     * A null host is rejected before any field is set; the map filled below is not added to
     * anywhere else in this class.
     */
    RequestManager(RatingManager app) {
        if (app == null) {
            throw new IllegalArgumentException(NativeStrings.ACFKO(""));
        }

        this.host = app;
        this.logger = app.getLogger();
        this.mainHandler = new Handler(Looper.getMainLooper());

        this.requestStates = new HashMap(5);

        // one request state per request key
        requestStates.put(AdListener3.BANNER, new TaskState(AdListener3.BANNER));
        requestStates.put(AdListener3.LARGE_BANNER,
                new TaskState(AdListener3.LARGE_BANNER));
        requestStates.put(AdListener3.FLUID, new TaskState(AdListener3.FLUID));
        requestStates.put(AdListener3.MEDIUM_RECTANGLE,
                new TaskState(AdListener3.MEDIUM_RECTANGLE));
        requestStates.put(AdListener3.ADAPTIVE, new TaskState(AdListener3.ADAPTIVE));
        requestStates.put(AdListener3.SMART_BANNER,
                new TaskState(AdListener3.SMART_BANNER));
        requestStates.put(AdListener3.NATIVE, new TaskState(AdListener3.NATIVE));
    }

    /**
     * Non-interstitial requests pass only if the size's label appears in a string setting chosen
     * by source; interstitials read a boolean setting per source. Any exception from the settings
     * lookup is logged and treated as not permitted.
     */
    private boolean isPermitted(final AdListener3 listener) {
        try {
            if (listener.getSource() == EventSource.INTERNAL) {
                if (listener.getType().equals(AdType.INTERSTITIAL)) {
                    return host.execute(SettingsRegistry.boolSetting10);
                } else {
                    return stringContains(SettingsRegistry.stringSetting15, listener.getSize());
                }
            } else if (listener.getSource() == EventSource.EXTERNAL) {
                if (listener.getType().equals(AdType.INTERSTITIAL)) {
                    return host.execute(SettingsRegistry.boolSetting11);
                } else {
                    return stringContains(SettingsRegistry.stringSetting16, listener.getSize());
                }
            } else {
                return false;
            }
        } catch (Exception e) {
            host.getLogger()
                    .warn(NativeStrings.ACFKO(""),
                            NativeStrings.ACFKO(""), e);
            return false;
        }
    }

    /**
     * @return Timeout in seconds for specified ad size (if set).
     */
    long readLongSetting(final AdSize size) {
        // Only three sizes have a refresh interval; every other size gets 0, which scheduleRefresh
        // treats as no refresh.
        if (size == AdSize.BANNER) {
            return host.execute(SettingsRegistry.BANNER_TIMEOUT);
        } else if (size == AdSize.MEDIUM_RECTANGLE) {
            return host.execute(SettingsRegistry.longSetting03);
        } else if (size == AdSize.LARGE_BANNER) {
            return host.execute(SettingsRegistry.longSetting04);
        }

        return 0L;
    }

    /**
     * Requests ad refresh at specific interval.
     */
    void scheduleRefresh(final AdListener3 adListener3) {
        // Interval is in seconds; for example, a setting of 30 schedules the RefreshTask after (2
        // + 30) * 1000 = 32000 ms, while 0 or a negative value schedules nothing.
        final long timeout = readLongSetting(adListener3.getSize());

        if (timeout > 0) {
            // schedule delayed ad refresh
            final RefreshTask backOff;
            backOff = new RefreshTask(this, adListener3);

            // two extra seconds on top of the configured interval
            host.getHandler().schedule(backOff, AdKind.DEFAULT, (2L + timeout) * 1000L);

        }

    }

    /**
     * Loads either banner/leaderboard ad from the server, or the cached resource for previous
     * request.
     */
    void loadCachedOrFetch(final AdListener3 listener,
            final PlaybackListener l) {
        // reuse an ad already held for this request key, if any
        final AdInfo current = (AdInfo) host.getActionHelper()
                .getHead(listener);

        // With a held ad the listener is called synchronously on the caller's thread; otherwise a
        // PostbackTask3 is queued on the host's scheduler and the listener is called later by that
        // task.
        if (current != null) {
            logger.info(NativeStrings.ACFKO(""),
                    NativeStrings.ACFKO("") + current + NativeStrings.ACFKO("") + listener);
            l.onEvent(current);
        } else {
            final PostbackTask3 backOff = new PostbackTask3(listener, l, host);
            host.getHandler().schedule(backOff, AdKind.DEFAULT);
        }

        // Runs on both branches, after the ad was delivered or the fetch was queued.
        host.getActionHelper().retryLater(listener);
    }

    /**
     * Opens the specified {@link Uri}.
     */
    private void openUri(final Uri dest, final StyleProperties cvpCreative,
            final AdConfig adConfig,
            final AdController dialog) {
        // Without an AdConfig there is no context to open the Uri with, so nothing is dismissed or
        // invalidated and only a debug line is written.
        if (adConfig != null) {
            // drop the cached offer
            dialog.removeOverlay();
            // Clears the held ad for this creative's key, so the next loadAd for that key starts a
            // new request instead of returning the clicked ad.
            invalidate(cvpCreative);

            AppUtils.openUri(adConfig.getContext(), dest, host);

            dialog.handleBackPress();
        } else {
            logger.debug(NativeStrings.ACFKO(""),
                    NativeStrings.ACFKO(""));
        }
    }

    /**
     * Requests an ad for the given key; callbacks are queued while a request for the same key
     * is in flight.
     */
    private void loadAd(final AdListener3 listener, final PlaybackListener l) {
        // Both arguments are checked before the network test, so a null argument fails even when
        // offline.
        if (listener == null) {
            throw new IllegalArgumentException(NativeStrings.ACFKO(""));
        } else if (l == null) {
            throw new IllegalArgumentException(NativeStrings.ACFKO(""));
        }

        // Proceeds when the device has a network or a setting allows requests while offline;
        // otherwise the listener gets onProgress(-103) and no state is touched.
        if (NetworkHelper.isNetworkAvailable(host.getAppContext()) || host
                .execute(SettingsRegistry.ALLOW_OFFLINE_REQUESTS)) {
            host.getLogger().info(NativeStrings.ACFKO(""),
                    NativeStrings.ACFKO("") + listener + NativeStrings.ACFKO(""));
            // retrieve request state for caller's top-level key
            final TaskState state = (TaskState) requestStates.get(listener);

            // Keys outside the seven built in the constructor have no state and fail here.
            if (state == null) {
                throw new IllegalArgumentException(NativeStrings.ACFKO("") + listener);
            }

            final AdInfo fst;

            synchronized (state.lock) {
                // startTime acts as the expiry time of the held ad: with startTime 1000 and a
                // current time of 1500, the ad counts as expired and a new request is made. After
                // invalidate sets it to 0, any held ad is treated as expired.
                final boolean now = System.currentTimeMillis() > state.startTime;
                final AdInfo answer = state.lastError;

                if (answer != null && !now) {
                    // an ad is loaded and has not expired, return it immediately
                    fst = state.lastError;
                } else {
                    // queue the callback
                    fst = null;
                    // Every caller that does not get the held ad is queued, whether or not it
                    // starts the request.
                    state.pending.add(l);

                    // only one request in flight per key
                    if (!state.finished) {
                        // The flag is set under the lock before the request starts, so a
                        // concurrent loadAd for the same key only queues its listener.
                        this.logger.info(NativeStrings.ACFKO(""),
                                NativeStrings.ACFKO(""));

                        // mark the request as in flight
                        state.finished = true;

                        final PlaybackHandler onEventListener;
                        // This handler receives the result for the whole key, not just this
                        // caller's listener, and is given the state holding the queued listeners.
                        onEventListener = new PlaybackHandler(this, state);

                        boolean trigger = isAllowed(listener);

                        if (trigger) {
                            // A false result from offer means the helper did not take the request,
                            // and the local path below is used instead.
                            trigger = host.getActionHelper().offer(
                                    listener,
                                    onEventListener);

                            if (trigger) {
                                this.logger.info(NativeStrings.ACFKO(""),
                                        NativeStrings.ACFKO(""));
                            } else {
                                this.logger.info(NativeStrings.ACFKO(""),
                                        NativeStrings.ACFKO(""));
                                // Called while holding the key's lock; with a held ad, the
                                // handler's onEvent runs synchronously inside the lock.
                                loadCachedOrFetch(listener, onEventListener);
                            }
                        } else {
                            this.logger.info(NativeStrings.ACFKO(""),
                                    NativeStrings.ACFKO(""));
                            loadCachedOrFetch(listener, onEventListener);
                        }
                    } else {
                        this.logger
                                .info(NativeStrings.ACFKO(""),
                                        NativeStrings.ACFKO(""));
                        // a request is in-flight for this key
                    }
                }
            }
            // deliver the cached ad outside the lock
            if (fst != null) {
                // Called after the lock is released, so the listener can call back into this
                // manager without blocking other threads on the same key.
                l.onEvent(fst);
            }
        } else {
            this.logger
                    .verbose(NativeStrings.ACFKO(""),
                            NativeStrings.ACFKO(""));
            l.onProgress(-103);
        }
    }

    private void removeFromCache(final StyleProperties cvpCreative,
            final String label) {
        // Builds the creative's URL for the given label; only a string accepted by isValidString
        // is submitted to the report queue, with no callback.
        final String uri = cvpCreative.getPrefixedUrl(label);

        if (AppUtils.isValidString(uri)) {
            host.getReportQueue().submit(uri, null);
        }
    }

    final boolean isScreenOn2() {
        final Context ctx = host.getAppContext();
        // The cast assumes the named system service is a PowerManager; the result comes from
        // isScreenOn.
        final PowerManager pm = (PowerManager) ctx.getSystemService(NativeStrings.ACFKO(""));
        return pm.isScreenOn();
    }

    boolean isEnabledFor(final AdSize dim) {
        // Same three sizes as readLongSetting; any other size is reported as disabled.
        if (dim == AdSize.BANNER) {
            return host.execute(SettingsRegistry.boolSetting04);
        } else if (dim == AdSize.MEDIUM_RECTANGLE) {
            return host.execute(SettingsRegistry.boolSetting05);
        } else if (dim == AdSize.LARGE_BANNER) {
            return host.execute(SettingsRegistry.boolSetting06);
        }

        return false;
    }

    /**
     * Checked in order: the global switch, then isPermitted, then the per-source setting. The
     * first false result stops the check.
     */
    private boolean isAllowed(final AdListener3 info) {
        // global switch
        if (!host.execute(SettingsRegistry.boolSetting07)) {
            return false;
        }

        if (!isPermitted(info)) {
            return false;
        }

        final boolean ret;
        if (info.getSource() == EventSource.INTERNAL) {
            // The interstitial type is tested before size, so an interstitial key never reaches
            // the size-specific settings.
            if (info.getType().equals(AdType.INTERSTITIAL)) {
                ret = host.execute(SettingsRegistry.INTERNAL_INTERSTITIAL_ENABLED);
            } else if (info.getSize().equals(AdSize.FLUID)) {
                ret = host.execute(SettingsRegistry.INTERNAL_FLUID_ENABLED);
            } else if (info.getSize().equals(AdSize.BANNER)) {
                ret = host.execute(SettingsRegistry.INTERNAL_BANNER_ENABLED);
            } else if (info.getSize().equals(AdSize.MEDIUM_RECTANGLE)) {
                ret = host.execute(SettingsRegistry.INTERNAL_MEDIUM_RECTANGLE_ENABLED);
            } else if (info.getSize().equals(AdSize.LARGE_BANNER)) {
                ret = host.execute(SettingsRegistry.INTERNAL_LARGE_BANNER_ENABLED);
            } else {
                // NATIVE, ADAPTIVE, SMART_BANNER and any other size have no internal setting and
                // are refused.
                ret = false;
            }
        } else if (info.getSource() == EventSource.EXTERNAL) {
            if (info.getType().equals(AdType.INTERSTITIAL)) {
                ret = host.execute(SettingsRegistry.EXTERNAL_INTERSTITIAL_ENABLED);
            } else if (info.getSize().equals(AdSize.FLUID)) {
                ret = host.execute(SettingsRegistry.EXTERNAL_FLUID_ENABLED);
            } else if (info.getSize().equals(AdSize.BANNER)) {
                ret = host.execute(SettingsRegistry.EXTERNAL_BANNER_ENABLED);
            } else if (info.getSize().equals(AdSize.MEDIUM_RECTANGLE)) {
                ret = host.execute(SettingsRegistry.EXTERNAL_MEDIUM_RECTANGLE_ENABLED);
            } else if (info.getSize().equals(AdSize.LARGE_BANNER)) {
                ret = host.execute(SettingsRegistry.EXTERNAL_LARGE_BANNER_ENABLED);
            } else {
                ret = false;
            }
        } else {
            ret = false;
        }

        return ret;
    }

    private boolean stringContains(final ParamKey key, final AdSize expected) {
        final String str = (String) host.execute(key);
        // The setting is upper-cased with a fixed English locale so the result does not depend on
        // the device locale; a null setting would throw, which isPermitted catches.
        return str.toUpperCase(Locale.ENGLISH).contains(expected.getLabel());
    }

    @Override
    public void addListener(final FinishListener listener,
            final AdSize dim) {
        if (listener == null) {
            throw new IllegalArgumentException(NativeStrings.ACFKO(""));
        }

        // Banner keys are always INTERNAL here, matching the keys that load uses.
        final AdListener3 adListener3 = new AdListener3(AdType.BANNER,
                EventSource.INTERNAL, dim);
        final TaskState state =
                (TaskState) requestStates.get(adListener3);

        boolean add = false;

        synchronized (state.lock) {
            // The listener is added only after the key has had a non-zero startTime, and not added
            // twice, so a duplicate call schedules no second refresh.
            if (state.startTime > 0 && !state.listeners.contains(listener)) {
                // we add only if request was active at some point
                // and if listener was absent
                state.listeners.add(listener);
                add = true;
                logger.info(NativeStrings.ACFKO(""),
                        NativeStrings.ACFKO("") + listener);
            }
        }

        // Scheduled outside the lock with no delay, unlike scheduleRefresh, which adds the
        // configured interval.
        if (add) {
            // schedule a refresh for this key
            final RefreshTask refreshTask = new RefreshTask(this, adListener3);
            host.getHandler().schedule(refreshTask, AdKind.DEFAULT);
        }
    }

    public void display(final AdInfo adInfo,
            final String postback, final AdConfig adConfig,
            final AdController dialog, final Uri dest) {
        if (adInfo == null) {
            throw new IllegalArgumentException(NativeStrings.ACFKO(""));
        }

        // The cast requires the ad to be a StyleProperties; any other AdInfo throws
        // ClassCastException.
        final StyleProperties cvpCreative = (StyleProperties) adInfo;

        logger.info(NativeStrings.ACFKO(""),
                NativeStrings.ACFKO(""));

        // Three settings are read on each call and passed to the browser along with the postback
        // URL.
        final int proberInterval = host.execute(SettingsRegistry.PROBER_INTERVAL);
        final int trackDelay = host.execute(SettingsRegistry.TRACK_DELAY);
        final int timeout = host.execute(SettingsRegistry.SOCKET_TIMEOUT);

        host.getBrowser().loadAdWithOptions(cvpCreative.getPrefixedUrl(postback),
                null, null, proberInterval, trackDelay, timeout,
                new WebLoadCallback(this, dialog, dest, cvpCreative, adConfig));
    }

    /**
     * To be called whenever a cached offer is no longer valid.
     *
     * @param app The ad response.
     */
    public void invalidate(final AdInfo app) {
        // Only AbstractAdResponse carries the config used as the request key; anything else is
        // rejected with its class name in the message.
        if (app == null) {
            throw new IllegalArgumentException(NativeStrings.ACFKO(""));
        } else if (!(app instanceof AbstractAdResponse)) {
            throw new IllegalArgumentException(
                    NativeStrings.ACFKO("") + app.getClass().getName());
        }

        final AbstractAdResponse result = (AbstractAdResponse) app;
        final TaskState taskState = (TaskState) requestStates.get(result.getConfig());

        synchronized (taskState.lock) {
            // Both fields are cleared together under the key's lock, so loadAd never sees a held
            // ad whose expiry has been reset. The 0 also stops addListener from adding listeners
            // until startTime is set again.
            taskState.lastError = null;
            taskState.startTime = 0L;
        }
    }

    public void click(final AdInfo app, final String postback,
            final AdConfig unused,
            final Uri clickUri) {
        // Unlike handleClick, this path neither dismisses a dialog nor invalidates the held ad,
        // and it needs a non-null AdConfig for its context.
        final StyleProperties result = (StyleProperties) app;
        removeFromCache(result, postback);
        AppUtils.openUri(unused.getContext(), clickUri, host);
    }

    public void handleClick(final AdInfo app, final String postback,
            final AdConfig options, final AdController dialog,
            final Uri clickUri) {
        final StyleProperties result = (StyleProperties) app;
        // The postback is submitted before the Uri is opened, even when options is null and
        // openUri then only logs.
        removeFromCache(result, postback);

        // delegate to private method
        openUri(clickUri, result, options, dialog);
    }

    @Override
    public void load(final AdSize dim,
            final PlaybackListener l) {
        // Every public load uses the BANNER/INTERNAL key for the size, so it shares state and
        // queued listeners with addListener and removeListener.
        final AdListener3 adListener3 = new AdListener3(AdType.BANNER,
                EventSource.INTERNAL, dim);
        loadAd(adListener3, l);
    }

    @Override
    public void removeListener(final FinishListener listener,
            final AdSize dim) {
        // ignore request
        if (listener == null) {
            // A null listener returns early without looking up any state.
            return;
        }

        final AdListener3 adListener3 = new AdListener3(AdType.BANNER,
                EventSource.INTERNAL, dim);
        final TaskState state = (TaskState) requestStates.get(adListener3);

        synchronized (state.lock) {
            // Removing a listener that is not present changes nothing; the log line below is
            // written either way.
            state.listeners.remove(listener);
        }

        logger.info(NativeStrings.ACFKO(""),
                NativeStrings.ACFKO("") + listener);
    }
}
