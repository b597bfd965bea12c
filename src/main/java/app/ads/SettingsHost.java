package app.ads;

import android.content.Context;
import android.os.Build;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.delegate.NativeStrings;

/**
 * The ad's web view: applies the web settings an ad carries (one runnable a setting), renders an ad's HTML and runs
 * the ad's scripts. WebHost and AdWebView are further names of it.
 */
class SettingsHost extends WebView {

    final Tracker tracker;
    private final Logger logger;

    SettingsHost(WebViewClient client, Tracker tracker, Context context) {
        super(context);
        this.tracker = tracker;
        this.logger = tracker.getLogger();
        if (client != null) {
            setWebViewClient(client);
        }
        setVerticalScrollBarEnabled(false);
        setHorizontalScrollBarEnabled(false);
        setScrollBarStyle(SCROLLBARS_INSIDE_OVERLAY);
        getSettings().setJavaScriptEnabled(true);
        setOnTouchListener(new FocusOnTouchListener(this));
        setOnLongClickListener(new AdLongClickListener(this));
    }

    Logger getLogger() {
        return logger;
    }

    /** Runs a script of the ad's page, then the given task. */
    void postTask(String script, Runnable then) {
        try {
            loadUrl(NativeStrings.decode("") + script);
        } catch (Throwable t) {
            logger.error(NativeStrings.decode(""), NativeStrings.decode(""), t);
        }
        if (then != null) {
            then.run();
        }
    }

    /** Shows the given HTML. */
    void setContent(String html) {
        loadDataWithBaseURL(NativeStrings.decode(""), html, NativeStrings.decode(""), null, null);
    }

    /** Renders the ad: applies its web settings, then loads its HTML. */
    void onResult(AdInfo ad, String placement) {
        if (!(ad instanceof StyleProperties)) {
            return;
        }
        StyleProperties style = (StyleProperties) ad;
        applySettings(style);
        loadDataWithBaseURL(style.getBaseUrl(), style.getSource(), NativeStrings.decode(""), null, null);
    }

    void applySettings(StyleProperties style) {
        WebSettings settings = getSettings();
        run(new MediaPlaybackTask(this, style));
        SettingsReader2 web = style.getChild();
        if (web == null) {
            return;
        }
        if (Boolean.TRUE.equals(web.getBooleanSetting12())) {
            run(new EnableWebDebugTask(this));
        }
        if (web.getPluginState() != null) {
            run(new PluginStateSetter(this, settings, web.getPluginState()));
        }
        set(new AllowFileAccessTask(this, settings, web.getBooleanSetting1()), web.getBooleanSetting1());
        set(new OverviewModeSetter(this, settings, web.getBooleanSetting2()), web.getBooleanSetting2());
        set(new FocusSetter(this, settings, web.getBooleanSetting3()), web.getBooleanSetting3());
        set(new GeolocationEnabler(this, settings, web.getBooleanSetting4()), web.getBooleanSetting4());
        set(new ZoomControlsRunnable(this, settings, web.getBooleanSetting5()), web.getBooleanSetting5());
        set(new ZoomControlsTask(this, settings, web.getBooleanSetting6()), web.getBooleanSetting6());
        set(new SaveFormDataTask(this, settings, web.getBooleanSetting7()), web.getBooleanSetting7());
        set(new AllowContentAccessTask(this, settings, web.getBooleanSetting8()), web.getBooleanSetting8());
        set(new FileAccessSetter(this, settings, web.getBooleanSetting9()), web.getBooleanSetting9());
        set(new UniversalAccessSetter(this, settings, web.getBooleanSetting10()), web.getBooleanSetting10());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            set(new OffscreenRasterTask(this, settings, web.getBooleanSetting11()), web.getBooleanSetting11());
        }
        if (web.getPluginStateCode() != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            run(new MixedContentSetter(this, settings, web.getPluginStateCode()));
        }
    }

    private void set(Runnable task, Boolean value) {
        if (value != null) {
            run(task);
        }
    }

    private void run(Runnable task) {
        try {
            task.run();
        } catch (Throwable t) {
            logger.error(NativeStrings.decode(""), NativeStrings.decode(""), t);
        }
    }
}
