package app.ads;

import android.content.Context;

import app.delegate.NativeStrings;

import java.util.HashMap;
import java.util.Map;

/**
 * The engine's central object. SdkContext, AdSource and RatingManager are further names of it (subclasses);
 * create() makes a RatingManager, which owns the settings, the task runner, the HTTP requester, the postback
 * queue, the disk cache, the device info collector and the counters.
 */
public abstract class Tracker {

    private static final Map<String, Tracker> instances = new HashMap<>();
    private static Tracker current;

    final String tag;
    final SessionState sessionState;
    final Context appContext;
    final LogForwarder logger = new LogForwarder();
    SettingsStore settings;
    ThreadPoolManager handler;
    HttpRequester httpRequester;
    AdLoader browser;
    PersistentTaskQueue reportQueue;
    DiskCache diskCache;
    DeviceInfoCollector storeHelper;
    CounterStore counters;
    AdRenderer adService;
    AdEventDispatcher mediation;
    SettingsMapper actionHelper;
    DefaultDispatcher eventLog;
    AdDispatcher ratingHelper;
    EventReporter eventBus;
    private volatile boolean optOut;
    private final boolean criticalErrors;

    Tracker(String key, SessionState sessionState, Context context) {
        this.tag = key;
        this.sessionState = sessionState != null ? sessionState : new SessionState();
        this.appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.criticalErrors = !AdUtils.isValidString(key);
    }

    /** Builds the parts, loads the saved settings and lays the session's settings over them. */
    void init() {
        settings = new SettingsStore((AdSource) this);
        logger.setSettings(settings);
        settings.load();
        settings.applyConfig(sessionState);
        settings.save();
        handler = new ThreadPoolManager((RatingManager) this);
        httpRequester = new HttpRequester((AdSource) this);
        browser = new AdLoader((AdSource) this);
        reportQueue = new PersistentTaskQueue((AdSource) this);
        diskCache = new DiskCache(this);
        storeHelper = new DeviceInfoCollector((RatingManager) this);
        counters = new CounterStore((RatingManager) this);
        mediation = new AdEventDispatcher((RatingManager) this);
        actionHelper = new SettingsMapper((RatingManager) this);
        eventLog = new DefaultDispatcher((RatingManager) this);
        ratingHelper = new AdDispatcher((AdSource) this);
        eventBus = new EventReporter(this);
        adService = new RequestManager((RatingManager) this);
    }

    public static Tracker create(String key, SessionState sessionState, Context context) {
        synchronized (instances) {
            Tracker tracker = instances.get(key);
            if (tracker == null) {
                RatingManager created = new RatingManager(key, sessionState, context);
                created.init();
                tracker = created;
                instances.put(key, tracker);
            }
            current = tracker;
            return tracker;
        }
    }

    public static Tracker getInstance(Context context) {
        return getInstance();
    }

    public static Tracker getInstance() {
        synchronized (instances) {
            return current;
        }
    }

    /** True when the engine can't work (no key). */
    public boolean isEnabled() {
        return criticalErrors;
    }

    /** Starts the engine: its start task (StartupTask) runs ahead of the others. */
    public void close() {
        handler.start(new StartupTask((AdSource) this));
    }

    public Logger getLogger() {
        return logger;
    }

    String getTag() {
        return tag;
    }

    Context getAppContext() {
        return appContext;
    }

    Context getContext() {
        return appContext;
    }

    SettingsStore getPreferencesHelper() {
        return settings;
    }

    SettingsStore getSettingsStore() {
        return settings;
    }

    <T> T getSetting(ParamKey<T> key) {
        return (T) settings.getValue(key);
    }

    <T> T execute(ParamKey<T> key) {
        return getSetting(key);
    }

    <T> T get(ParamKey<T> key) {
        return getSetting(key);
    }

    <T> T getValue(ParamKey<T> key) {
        return getSetting(key);
    }

    /** The ad service: loads ads of a size and handles their clicks. */
    AdRenderer getSettings() {
        return adService;
    }

    /** The mediation service: shows an ad through its network's adapter. */
    AdEventDispatcher getConfig() {
        return mediation;
    }

    /** The preload dispatcher of the ad specs. */
    AbstractDispatcher getActionHelper() {
        return actionHelper;
    }

    /** The preload dispatcher of the promo ads (the default spec). */
    AbstractDispatcher getEventLog() {
        return eventLog;
    }

    /** Checks a promo ad's resources before it is handed on. */
    AdDispatcher getRatingHelper() {
        return ratingHelper;
    }

    /** Sends the engine's events. */
    EventReporter getEventBus() {
        return eventBus;
    }

    ThreadPoolManager getHandler() {
        return handler;
    }

    ThreadPoolManager getThreadPoolManager() {
        return handler;
    }

    HttpRequester getHttpRequester() {
        return httpRequester;
    }

    AdLoader getBrowser() {
        return browser;
    }

    PersistentTaskQueue getSender() {
        return reportQueue;
    }

    PersistentTaskQueue getReportQueue() {
        return reportQueue;
    }

    DiskCache getDialogHelper() {
        return diskCache;
    }

    DiskCache getDiskCache() {
        return diskCache;
    }

    DeviceInfoCollector getStoreHelper() {
        return storeHelper;
    }

    CounterStore getTimer() {
        return counters;
    }

    CounterStore getCounters() {
        return counters;
    }

    boolean isOptOut() {
        return optOut;
    }

    void setOptOut(boolean optOut) {
        this.optOut = optOut;
    }

    /** Tasks may run: the engine has a key. */
    boolean isReady() {
        return !criticalErrors;
    }

    boolean isOffline() {
        return !NetworkHelper.isNetworkAvailable(appContext)
                && !getSetting(SettingsRegistry.ALLOW_OFFLINE_REQUESTS);
    }

    /** Whether a task that found the engine not ready may start it again. */
    boolean isRetryable() {
        return !criticalErrors;
    }

    void retry() {
    }

    boolean isForceBrowser() {
        return getSetting(SettingsRegistry.openInBrowser);
    }

    /** Forgets the server's session (its token was refused). */
    void resetState() {
        optOut = false;
    }
}
