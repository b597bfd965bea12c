/*
 * Drives an ad page inside a BannerWebView and bridges it to native code in both directions.
 * JavaScript messages reach native code as console messages through the chrome client.
 * JsEventParser turns them into JsEvents, and the JsEventRegistry dispatches them to the listeners
 * registered in the constructor. Native commands go back as JsCall objects serialized to JSON and
 * passed to WebView.loadUrl. A private ViewState holding ready, playing and visible flags gates
 * start, stop, onPause and onResume, while subclasses supply configuration and react through the
 * abstract delegates. loadData, stopLoading and sendCommand do nothing until createWebView has
 * assigned webView.
 */
package com.my.target.core.engines;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.delegate.NativeStrings;

import com.my.target.core.Logger;
import com.my.target.core.async.ErrorReporter;
import com.my.target.core.async.StatsTracker;
import com.my.target.core.communication.js.JsEventListener;
import com.my.target.core.communication.js.JsEventParser;
import com.my.target.core.communication.js.JsEventRegistry;
import com.my.target.core.communication.js.calls.JsCall;
import com.my.target.core.communication.js.calls.JsCallData;
import com.my.target.core.communication.js.calls.JsCallInit;
import com.my.target.core.communication.js.calls.JsCallLayout;
import com.my.target.core.communication.js.calls.JsCallStart;
import com.my.target.core.communication.js.events.ArrayEvent;
import com.my.target.core.communication.js.events.JsAsyncEvent;
import com.my.target.core.communication.js.events.JsEvent;
import com.my.target.core.communication.js.events.JsMessageEvent;
import com.my.target.core.communication.js.events.JsPairEvent;
import com.my.target.core.ui.views.chrome.BannerWebView;
import com.my.target.core.utils.ViewUtils;

import org.json.JSONObject;

/**
 * Base engine for web-enabled ads.
 */
public abstract class AdEngine extends BaseEngine {
    /**
     * Id of the web view
     */
    static final int webViewId = ViewUtils.generateViewId();

    /**
     * State of the View
     */
    @NonNull
    private final ViewState state = new ViewState();

    /**
     * Marks the state ready before calling start, because start does nothing unless isReady is
     * true; onComplete runs first so the subclass sees completion before the layout command is
     * sent.
     */
    private final JsEventListener completeListener = new JsEventListener () {
        @Override
        public void onEvent(final JsEvent event) {
            state.setReady();
            onComplete();
            start();
        }
    };

    private final JsEventListener requestListener = new JsEventListener () {
        @Override
        public void onEvent(final JsEvent event) {
            final JsMessageEvent messageEvent = (JsMessageEvent) event;
            // The report message starts from a fixed text and has the event's own message appended
            // only when the event carries one.
            String specialMessage = NativeStrings.ACFKO("");
            if(messageEvent != null && messageEvent.getMessage() != null)
                specialMessage = specialMessage + NativeStrings.ACFKO("") + messageEvent.getMessage();
            final String bId = getBannerId();
            // One event type is reported with code 40 and also ends the ad through onError, with a
            // message that depends on whether the page had already reported ready; any other type
            // routed here is only reported with code 30.
            if(event.getType().equals(NativeStrings.ACFKO(""))) {
                final ErrorReporter reporter = new ErrorReporter(specialMessage);
                reporter.setClassName(getClass().getName());
                reporter.setCode(40);
                reporter.setTag(NativeStrings.ACFKO(""));
                reporter.setBannerId(bId);
                reporter.setContext(context);
                reporter.send();
                if (state.isReady()) onError(NativeStrings.ACFKO(""));
                else {
                    onError(NativeStrings.ACFKO(""));
                }
            } else {
                final ErrorReporter reporter = new ErrorReporter(specialMessage);
                reporter.setClassName(getClass().getName());
                reporter.setCode(30);
                reporter.setTag(NativeStrings.ACFKO(""));
                reporter.setBannerId(bId);
                reporter.setContext(context);
                reporter.send();
            }
        }
    };

    /**
     * Clears playing and visible, so a later start can run again while ready stays set; onHide
     * runs before onError.
     */
    private final JsEventListener stopListener = new JsEventListener () {
        @Override
        public void onEvent(final JsEvent event) {
            onHide();
            state.setPlaying(false);
            state.setVisible(false);
            onError(NativeStrings.ACFKO(""));
        }
    };

    /**
     * When ready, only playing is cleared so readiness survives; otherwise every flag is reset.
     * onError is called in both cases.
     */
    private final JsEventListener toggleListener = new JsEventListener () {
        @Override
        public void onEvent(final JsEvent event) {
            if (state.isReady()) {
                state.setPlaying(false);
                onError(NativeStrings.ACFKO(""));
            } else {
                state.reset();
                onError(NativeStrings.ACFKO(""));
            }
        }
    };

    /**
     * Only the first URL is kept as pageUrl, which later becomes the first argument of
     * onUrlClicked for links followed inside the web view; a null or empty array is ignored and
     * pageUrl keeps its previous value.
     */
    private final JsEventListener stringsListener = new JsEventListener () {
        @Override
        public void onEvent(final JsEvent event) {
            final String[] urls = ((ArrayEvent) event).getUrls();
            if (urls != null && urls.length > 0) {
                pageUrl = urls[0];
                onUrlsReceived(urls);
            }
        }
    };

    /**
     * The pair's first element is passed as the page URL and the second as the clicked link.
     */
    private final JsEventListener messageListener = new JsEventListener () {
        @Override
        public void onEvent(final JsEvent event) {
            final JsPairEvent pairEvent = (JsPairEvent) event;
            onUrlClicked(pairEvent.getFirst(), pairEvent.getSecond());
        }
    };

    /**
     * Hands the event payload to StatsTracker together with the engine's context.
     */
    private final JsEventListener asyncListener = new JsEventListener () {
        @Override
        public void onEvent(final JsEvent event) {
            StatsTracker.track(((JsAsyncEvent) event).getData(), context);
        }
    };

    private final JsEventListener refreshListener = new JsEventListener () {
        @Override
        public void onEvent(final JsEvent event) {
            onReload();
        }
    };


    /**
     * Set to null in destroy, so console messages arriving afterwards are parsed but not
     * dispatched.
     */
    @Nullable
    private JsEventRegistry jsRegistry = new JsEventRegistry();
    @Nullable
    private BannerWebView webView;
    /**
     * Stays null until a URL list event arrives.
     */
    private String pageUrl;
    /**
     * Limits the init command to one send per load cycle; reset clears it.
     */
    private boolean pageLoaded;
            private final WebViewClient webViewClient = new WebViewClient(){
        // Returns true for every URL, so the web view never navigates by itself. A URL is reported
        // through onUrlClicked only while BannerWebView reports a click and the URL does not start
        // with the excluded prefix.
        @Override
        public boolean shouldOverrideUrlLoading(final WebView view, final String url){
            if(webView != null && webView.isClicked())
            {
                if(url != null && !url.startsWith(NativeStrings.ACFKO(""))) {
                    onUrlClicked(pageUrl, url);
                }
            }
            return true;
        }

        // Applies the same rule on API level N and above, where the URL arrives inside a
        // WebResourceRequest.
        @Override
        @TargetApi(Build.VERSION_CODES.N)
        public boolean shouldOverrideUrlLoading(final WebView view, final WebResourceRequest request){
            if(webView != null && webView.isClicked())
            {
                Uri uri = request.getUrl();
                if (uri != null) {
                    final String url = uri.toString();
                    if (url != null && !url.startsWith(NativeStrings.ACFKO(""))) {
                        onUrlClicked(pageUrl, url);
                    }
                }
            }
            return true;
        }

        @Override
        public void onPageStarted(final WebView view, final String url, final Bitmap favicon){
            Logger.log(NativeStrings.ACFKO(""));
            super.onPageStarted(view, url, favicon);
        }

        // onPageFinished can fire more than once for a load. The flag lets only the first call
        // send JsCallInit, and that send is skipped when the config is null.
        @Override
        public void onPageFinished(final WebView view, final String url){
            if(!pageLoaded){
                pageLoaded = true;
                Logger.log(NativeStrings.ACFKO(""));
                super.onPageFinished(view, url);

                if (getJsonConfig() != null) {
                    sendCommand(new JsCallInit(getJsonConfig()));
                }
            }
        }

        // Any load error is logged, and its description is passed to onError.
        @Override
        public void onReceivedError(final WebView view, final int errorCode, final String description, final String failingUrl){
            Logger.log(NativeStrings.ACFKO("") + errorCode + NativeStrings.ACFKO("") + description + NativeStrings.ACFKO("") + failingUrl);
            super.onReceivedError(view, errorCode, description, failingUrl);
            onError(description);
        }

        @Override
        public void onScaleChanged (final WebView view, final float oldScale, final float newScale){
            super.onScaleChanged(view, oldScale, newScale);
            Logger.log(NativeStrings.ACFKO("") + newScale + NativeStrings.ACFKO("") + oldScale);
        }
    };

    private final WebChromeClient chromeClient = new WebChromeClient(){
        @Override
        public boolean onConsoleMessage(final ConsoleMessage message) {
            final String msg = message.message();
            final int line = message.lineNumber();
            Logger.log(NativeStrings.ACFKO("") + msg + NativeStrings.ACFKO("") + line);

            final JsEvent jsEvent = JsEventParser.parse(message);
            if (jsEvent != null) {
                if (jsRegistry != null) {
                    jsRegistry.dispatch(jsEvent);
                }
                return true;
            }
            return false;
        }
    };


    AdEngine(final ViewGroup container, final Context context) {
        super(container, context);
        final JsEventRegistry jsRegistry = this.jsRegistry;
        if (jsRegistry == null) {
            return;
        }
        // requestListener is registered under two event types; every other listener is registered
        // under one.
        jsRegistry.addListener(NativeStrings.ACFKO(""), completeListener);
        jsRegistry.addListener(NativeStrings.ACFKO(""), requestListener);
        jsRegistry.addListener(NativeStrings.ACFKO(""), requestListener);
        jsRegistry.addListener(NativeStrings.ACFKO(""), stopListener);
        jsRegistry.addListener(NativeStrings.ACFKO(""), toggleListener);
        jsRegistry.addListener(NativeStrings.ACFKO(""), stringsListener);
        jsRegistry.addListener(NativeStrings.ACFKO(""), asyncListener);
        jsRegistry.addListener(NativeStrings.ACFKO(""), messageListener);
        jsRegistry.addListener(NativeStrings.ACFKO(""), refreshListener);
    }


    /**
     * generate BannerWebView
     */
    public void createWebView() {
        // The fixed webViewId lets sibling views be laid out relative to the web view, as
        // CloseButtonEngine does with its close button.
        webView = new BannerWebView(context);
        webView.setId(webViewId);
        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(chromeClient);
    }

    @Override
    public void onPause() {
        // Sends JsCallStart only while playing and not yet marked visible, then sets visible so
        // repeated pauses do not resend it.
        super.onPause();
        if (state.isPlaying() ) {
            if (!state.isVisible()) {
                state.setVisible(true);
                sendCommand(new JsCallStart(NativeStrings.ACFKO("")));
            } else {
                Logger.log(NativeStrings.ACFKO(""));
            }
        } else {
            Logger.log(NativeStrings.ACFKO(""));
        }
    }

    @Override
    public void onResume() {
        // Sends JsCallStart only while playing and marked visible, then clears visible so repeated
        // resumes do not resend it.
        super.onResume();
        if (state.isPlaying()) {
            if (state.isVisible()) {
                state.setVisible(false);
                sendCommand(new JsCallStart(NativeStrings.ACFKO("")));
            } else {
                Logger.log(NativeStrings.ACFKO(""));
            }
        } else {
            Logger.log(NativeStrings.ACFKO(""));
        }
    }

    @Override
    public void stop() {
        // Clears both flags and calls onHide before the page gets the command; when not playing,
        // it only logs.
        super.stop();
        if (state.isPlaying()) {
            state.setVisible(false);
            state.setPlaying(false);
            onHide();
            sendCommand(new JsCallStart(NativeStrings.ACFKO("")));
        } else {
            Logger.log(NativeStrings.ACFKO(""));
        }
    }

    /**
     * Runs only after completeListener has set ready, and only once until playing is cleared
     * again. It sends JsCallLayout with the placement id and the current orientation, which falls
     * back to 0 when there is no web view.
     */
    @Override
    public final void start() {
        super.start();
        if (state.isReady()) {
            if (!state.isPlaying()) {
                state.setPlaying(true);
                onShow();
                int orientation = 0;
                if (webView != null) orientation = webView.getContext().getResources().getConfiguration().orientation;
                sendCommand(new JsCallLayout(getPlacementId(), orientation));
            } else {
                Logger.log(NativeStrings.ACFKO(""));
            }
        } else {
            Logger.log(NativeStrings.ACFKO(""));
        }
    }

    @Override
    public void destroy() {
        // The registry is cleared and nulled, and both clients are detached before the web view is
        // destroyed, so no further callbacks reach this engine. Nulling webView turns later
        // loading helpers and commands into no-ops.
        super.destroy();
        if (jsRegistry != null) jsRegistry.clear();
        jsRegistry = null;
        if (webView != null) webView.setWebChromeClient(null);
        if (webView != null) webView.setWebViewClient(null);
        if (webView != null) webView.destroy();
        webView = null;
    }

    ///////////////////////// delegates ////////////////////////

    @Nullable
    protected abstract String getPlacementId();


    /**
     * May return null; JsCallInit and JsCallData are then not sent.
     */
    protected abstract JSONObject getJsonConfig();


    protected abstract String getBannerId();


    protected abstract void onShow();


    protected abstract void onReload();


    protected abstract void onHide();


    /**
     * Called for page load errors and from the request, stop and toggle listeners.
     */
    protected abstract void onError(final String message);


    /**
     * The first argument is the page URL and the second is the clicked link.
     */
    protected abstract void onUrlClicked(final String url, final String isLink);


    /**
     * Receives only non-null, non-empty arrays.
     */
    protected abstract void onUrlsReceived(String[] vUrls);


    /**
     * Called on page completion, right before start.
     */
    protected abstract void onComplete();

    ///////////////////////// delegates ////////////////////////

    final void addToContainer(final ViewGroup container, final ViewGroup.LayoutParams parameters) {
        // There is no null check here, so createWebView must have run first.
        container.addView(webView, parameters);
    }


    final void loadData(final String data, final String mime, final String encoding){
        if (webView != null) webView.loadData(data, mime, encoding);
    }


    final void stopLoading(){
        if (webView != null) webView.stopLoading();
    }


    /**
     * Clears all state flags and pageLoaded, so the next onPageFinished sends JsCallInit again.
     */
    protected final void reset(){
        state.reset();
        pageLoaded = false;
    }


    /**
     * Sends the config as JsCallData, as opposed to the JsCallInit sent on page load; a null
     * config sends nothing.
     */
    protected final void sendInitData() {
        final JSONObject config = getJsonConfig();
        if (config != null) {
            sendCommand(new JsCallData(config));
        }
    }


    /**
     * Wraps the call's JSON between two fixed strings and loads the result as a URL so the page
     * executes it. Any throwable from serialization or loading is logged and reported with code 50
     * and the call type, and is not rethrown. The local copy of webView keeps the null check and
     * the use on the same instance.
     */
    private void sendCommand(final JsCall event) {
        final WebView webView = this.webView;
        if (webView != null) {
            try {
                final String url = NativeStrings.ACFKO("") + event.toJson().toString() + NativeStrings.ACFKO("");
                Logger.log(url);
                webView.loadUrl(url);
            } catch (final Throwable e) {
                Logger.log(NativeStrings.ACFKO("") + e.getMessage());

                final ErrorReporter reporter = new ErrorReporter(NativeStrings.ACFKO("") + event.getType());
                reporter.setClassName(getClass().getName());
                reporter.setCode(50);
                reporter.setThrowable(e);
                reporter.setContext(context);
                reporter.send();
            }
        }
    }


    /**
     * All three flags start false. ready is set only by setReady and cleared only by reset.
     */
    private static final class ViewState {
        private boolean visible;
        private boolean ready;
        private boolean playing;


        public boolean isVisible() {
            return visible;
        }


        public void setVisible(final boolean visible) {
            this.visible = visible;
        }


        public boolean isReady() {
            return ready;
        }


        public void setReady() {
            ready = true;
        }


        public boolean isPlaying() {
            return playing;
        }


        public void setPlaying(final boolean playing) {
            this.playing = playing;
        }


        public void reset() {
            ready = false;
            visible = false;
            playing = false;
        }
    }

}
