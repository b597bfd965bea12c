/*
 * Wraps one native ad for a placement: it either loads the ad through a DisplayAdController or
 * takes an adapter supplied at construction, exposes the ad's text and image fields, and binds the
 * ad to a host view. registerViews attaches one shared TouchClickListener to the clickable views
 * and to a hidden click target. It then starts a ViewabilityChecker and builds an aa impression
 * adapter, which the checker's callback configures once the view is viewable. A static weak map
 * ties each host view to one manager, so registering a view another manager holds unregisters that
 * manager first. unregisterView undoes the binding; releaseResources drops the receiver and the
 * controller.
 */
package com.facebook.ads.internal.n;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.facebook.ads.internal.DisplayAdController;
import com.facebook.ads.internal.adapters.aa;
import com.facebook.ads.internal.adapters.ab;
import com.facebook.ads.internal.adapters.ac;
import com.facebook.ads.internal.protocol.AdPlacementType;
import com.facebook.ads.internal.config.FeatureConfig;
import com.facebook.ads.internal.nativead.EClosure5;
import com.facebook.ads.internal.util.TouchTracker;
import com.facebook.ads.internal.visibility.ViewabilityChecker;
import com.facebook.ads.internal.view.w;
import com.facebook.ads.internal.view.x;

import app.delegate.NativeStrings;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.WeakHashMap;

public class NativeAdManager {

    private final Context context;
    private final String placementId;
    /**
     * Random per instance, so every manager, copies included, gets its own id. ClickReceiver
     * appends it to its action names, so broadcasts carrying another manager's id are not
     * delivered here.
     */
    private final String instanceId = UUID.randomUUID().toString();
    /**
     * Records every view that registerClickListeners touched, the click target included, so
     * clearClickListeners can strip exactly those views.
     */
    private final List<View> clickableViews = new ArrayList<>();
    /**
     * Fed by onTouch and marked started when the host becomes viewable; onClick reads its elapsed
     * time and touch data.
     */
    private final TouchTracker touchTracker = new TouchTracker();
    /**
     * May be null. When set, a rejected view is skipped together with its whole subtree.
     */
    private final TouchFilter clickFilter;

    final com.facebook.ads.internal.d.b adEventBus;

    /**
     * visibilityTracked and hasTouched are copied into the impression adapter only at the moment
     * the host becomes viewable.
     */
    private boolean visibilityTracked = false;
    /**
     * Set only by setPendingAdId; gates rebuildAdapter.
     */
    private boolean isPendingLoad = false;
    private boolean hasTouched;

    @Nullable
    protected ab nativeAdAdapter;

    long lastLoadTime;

    @Nullable
    private com.facebook.ads.internal.view.b.c adOverlay;

    private i eventListener;

    @Nullable
    private aa adapter;

    private TouchClickListener clickListener;

    @Nullable
    private View registeredView;

    private ViewabilityChecker impressionTracker;

    DisplayAdController displayAdController;

    private x overlayContainer;

    private View clickTarget;

    private ClickReceiver clickReceiver;

    /**
     * Passed as the size to every DisplayAdController that loadAd creates.
     */
    private static final com.facebook.ads.internal.protocol.d defaultAdSize = com.facebook.ads.internal.protocol.d.a;

    private com.facebook.ads.internal.h.d adConfig;

    // Set once a load has started or an ad was supplied; a second load is rejected.
    private volatile boolean isLoading;

    String pendingAdId;

    private View.OnTouchListener touchListener;

    com.facebook.ads.internal.n.b adListener;

    @Deprecated private boolean legacyMode;

    private static final String TAG = NativeAdManager.class.getSimpleName();
    /**
     * Shared by all instances and weak on both sides, so neither a host view nor its manager is
     * kept alive by this map. unregisterView requires the entry to point back at its own manager.
     */
    private static WeakHashMap<View, WeakReference<NativeAdManager>> registeredViews = new WeakHashMap<>();

    /**
     * nativeAdAdapter stays null here, so isAdLoaded is false and every getter returns null until
     * something sets the adapter.
     */
    public NativeAdManager(final Context context, final String placementId, final TouchFilter clickFilter) {
        this.context = context;
        this.placementId = placementId;
        this.clickFilter = clickFilter;

        adEventBus = new com.facebook.ads.internal.d.b(context);

        // Pre-allocate a click target.
        clickTarget = new View(context);
    }

    /**
     * Wraps an adapter that already exists, with no placement id. isLoading is set, so loadAd
     * throws. A non-null adConfig takes precedence over the controller in the rotation, retry,
     * batch and interval lookups.
     */
    public NativeAdManager(final Context context, final ab nativeAdAdapter,
                           final com.facebook.ads.internal.h.d adConfig, final TouchFilter clickFilter) {
        this(context, null, clickFilter);
        this.nativeAdAdapter = nativeAdAdapter;
        this.adConfig = adConfig;
        this.isLoading = true;
        // Pre-allocate a click target.
        clickTarget = new View(context);
    }

    /**
     * Shares the source's adapter and config references. It gets its own instance id, tracker and
     * event bus, and starts with no registered view.
     */
    public NativeAdManager(NativeAdManager other) {
        this(other.context, null, other.clickFilter);
        this.adConfig = other.adConfig;
        this.nativeAdAdapter = other.nativeAdAdapter;
        this.isLoading = true;
        clickTarget = new View(context);
    }

    /**
     * Tries adConfig first, then the controller's a(), and falls back to 0. For example, after
     * loadAd, while the controller's a() is still null, this yields 0.
     */
    private int getRetryLimit() {
        return adConfig != null
                ? adConfig.g()
                : (displayAdController == null || displayAdController.a() == null)
                    ? 0
                    : displayAdController.a().g();
    }

    /**
     * Adds the adapter's j() as a middle fallback between adConfig and the controller. The result
     * becomes the checker's initial delay.
     */
    private int getBatchSize() {
        return adConfig != null
                ? adConfig.h()
                : nativeAdAdapter != null
                    ? nativeAdAdapter.j()
                    : (displayAdController == null || displayAdController.a() == null)
                        ? 0
                        : displayAdController.a().h();
    }

    /**
     * Uses the same fallback chain as getBatchSize but defaults to 1000 ms; registerViews passes
     * it to setIntervalMillis.
     */
    private int getPollIntervalMs() {
        return adConfig != null
                ? adConfig.i()
                : nativeAdAdapter != null
                    ? nativeAdAdapter.k()
                    : (displayAdController == null || displayAdController.a() == null)
                            ? 1000
                            : displayAdController.a().i();
    }

    /**
     * getAdLoadState returns j.a whenever the ad is not loaded, so in that state legacyMode
     * decides. Otherwise only j.b allows touches. The result reaches the impression adapter
     * through c() on viewability.
     */
    private boolean isTouchAllowed() {
        if (getAdLoadState() == j.a) {
            return legacyMode;
        }

        return getAdLoadState() == j.b;
    }

    /**
     * Removes all three listener kinds from each recorded view, then empties the list so the next
     * registration starts fresh.
     */
    private void clearClickListeners() {
        for (final View clickable : clickableViews) {
            clickable.setOnClickListener(null);
            clickable.setOnTouchListener(null);
            clickable.setOnLongClickListener(null);
        }
        clickableViews.clear();
    }

    final void startAdInteraction() {
        // Does nothing without an adapter or when its d() is false. Its callback returns true from
        // c(), whereas AdCallbackAdapter returns false.
        if (nativeAdAdapter == null || !nativeAdAdapter.d()) {
            return;
        }

        clickReceiver = new ClickReceiver();
        clickReceiver.register();
        final com.facebook.ads.internal.adapters.c callback = new com.facebook.ads.internal.adapters.c() {
            @Override
            public boolean c() {
                return true;
            }
        };

        adapter = new aa(context, callback, impressionTracker, nativeAdAdapter);
    }

    public static void setIconImage(final f icon, final ImageView iconView) {
        // Does nothing if either argument is null; otherwise icon.a() is handed to a loader bound
        // to the view.
        if (icon == null || iconView == null) {
            return;
        }

        final com.facebook.ads.internal.view.b.d loader = new com.facebook.ads.internal.view.b.d(iconView);

        loader.a(icon.a());
    }

    /**
     * Walks the tree depth first, adding each parent before its children. For example, a layout
     * holding a title and a button yields [layout, title, button]. If the filter rejects the
     * layout, the list stays empty and registerViews throws.
     */
    private void collectClickableViews(final List<View> clickableViews, final View view) {
        if (clickFilter != null && clickFilter.shouldIgnore(view)) {
            return;
        }

        clickableViews.add(view);

        if (view instanceof ViewGroup) {
            final ViewGroup viewGroup = (ViewGroup)view;
            for (int i = 0; i < viewGroup.getChildCount(); ++i) {
                collectClickableViews(clickableViews, viewGroup.getChildAt(i));
            }
        }
    }

    // This may not be a view that the app developer has registered - in particular, we do this
    // for the click target.
    private void registerClickListeners(final View view) {
        clickableViews.add(view);
        view.setOnClickListener(clickListener);
        view.setOnTouchListener(clickListener);
        // Uses the same feature check that creates adOverlay in registerViews, so a long click
        // only occurs when there may be an overlay to toggle.
        if (FeatureConfig.isEnabledOnApi18(view.getContext())) {
            view.setOnLongClickListener(clickListener);
        }
    }

    // Returns related ads from the adapter.
    public List<NativeAdManager> getRelatedAds() {
        // Like every getter below, this returns null unless isAdLoaded holds, which also
        // guarantees nativeAdAdapter is non-null at the call.
        if (!isAdLoaded()) {
            return null;
        }

        return nativeAdAdapter.B();
    }

    @Nullable
    public String getAdSubtitle() {
        if (!isAdLoaded()) {
            return null;
        }

        return nativeAdAdapter.c();
    }

    // Simulate ad click without user input
    public void performAdClick() {
        // clickTarget is never placed in a layout, but registerViews gives it the shared listener,
        // so this runs TouchClickListener.onClick. Before registration, or after unregisterView,
        // it has no listener and nothing happens; the click-time threshold may also reject it.
        clickTarget.performClick();
    }

    public void unregisterView() {
        // Only mess with things if the view is registered
        if (registeredView == null) {
            return;
        }

        // View should be in the active views list and be associated with this ad.
        if (!registeredViews.containsKey(registeredView) || registeredViews.get(registeredView).get() != this) {
            // The map must name this instance as the view's owner. Otherwise it throws rather than
            // tear down another manager's binding.
            throw new IllegalStateException(NativeStrings.decode(""));
        }

        // overlayContainer exists only when the host was a ViewGroup at registration.
        if (registeredView instanceof ViewGroup && overlayContainer != null) {
            ((ViewGroup) registeredView).removeView(overlayContainer);
            overlayContainer = null;
        }

        if (nativeAdAdapter != null) {
            nativeAdAdapter.b_();
        }

        // The overlay is removed under the same feature check that added it.
        if (adOverlay != null && FeatureConfig.isEnabledOnApi18(context)) {
            adOverlay.b();
            registeredView.getOverlay().remove(adOverlay);
        }

        // Remove from active views
        registeredViews.remove(registeredView);
        // Clear the click listeners
        clearClickListeners();
        registeredView = null;
        // The tracker is stopped and dropped, and adapter is cleared below, so a later
        // refreshAdapter does nothing.
        if (impressionTracker != null) {
            impressionTracker.stop();
            impressionTracker = null;
        }

        adapter = null;
    }

    // Rebuild the impression adapter if a pending ad id was set
    public void rebuildAdapter() {
        // Only runs after setPendingAdId. It passes the current impressionTracker, which is null
        // if no view is registered.
        if (!isPendingLoad) {
            return;
        }

        final EClosure5 callback = new EClosure5(this);

        adapter = new aa(context, callback, impressionTracker, nativeAdAdapter);
    }

    public void refreshAdapter() {
        // Forwards to the impression adapter's a(); it does nothing when none has been built.
        if (adapter == null) {
            return;
        }

        adapter.a();
    }

    public ab getNativeAdAdapter() {
        return nativeAdAdapter;
    }

    public void setTouchListener(View.OnTouchListener touchListener) {
        this.touchListener = touchListener;
    }

    public void registerView(final View view) {
        // Get all clickable views.
        ArrayList<View> clickableViews = new ArrayList<>();
        // Registers the whole subtree, so any descendant the filter does not reject clicks through
        // the ad.
        collectClickableViews(clickableViews, view);
        registerViews(view, clickableViews);
    }

    public void registerViews(final View view, final List<View> clickableViews) {
        // View must not be null.
        if (view == null) {
            throw new IllegalArgumentException(NativeStrings.decode(""));
        }

        // An empty list is rejected even though the click target would have been added later.
        if (clickableViews == null || clickableViews.size() == 0) {
            throw new IllegalArgumentException(NativeStrings.decode(""));
        }

        // Only register the view if the ad is loaded
        if (isAdLoaded() == false) {
            // An unloaded ad is only logged; no exception is thrown and nothing changes.
            Log.e(TAG, NativeStrings.decode(""));
            return;
        }

        // Only allow one view to be registered at a time. If the developer tries register a second
        // view we should unregister the previous one.
        if (registeredView != null) {
            Log.w(TAG, NativeStrings.decode(""));
            // Drops this manager's previous binding first, so only one view is registered at a
            // time.
            unregisterView();
        }

        // If the view is already owned by another ad we dissociate that one.
        if (registeredViews.containsKey(view)) {
            Log.w(TAG, NativeStrings.decode(""));
            // The previous owner's unregisterView strips its listeners and removes the map entry,
            // so the put below installs a fresh one.
            registeredViews.get(view).get().unregisterView();
        }

        // A new listener for each registration, shared by every clickable view and the click
        // target.
        clickListener = new TouchClickListener();

        registeredView = view;

        if (view instanceof ViewGroup) {
            // Add an overlay view that reports its events to the adapter
            overlayContainer = new x(view.getContext(), new w() {
                @Override
                public void a(final int clickType) {
                    if (nativeAdAdapter != null) {
                        nativeAdAdapter.a(clickType);
                    }
                }
            });
            ((ViewGroup)view).addView(overlayContainer);
        }

        // Copies the list so the caller's list is not modified when the click target is appended.
        final List<View> vs = new ArrayList<>(clickableViews);
        // Always add the click target no matter what else.
        if (clickTarget != null) {
            vs.add(clickTarget);
        }

        for (final View clickableView : vs) {
            registerClickListeners(clickableView);
        }

        nativeAdAdapter.a(view, vs);

        // Rotation and retry limit are passed positionally to the checker, followed by a true flag
        // and the callback.
        int attemptCount = getAdRotation();

        impressionTracker = new ViewabilityChecker(registeredView, attemptCount, getRetryLimit(), true,
                new ViewabilityChecker.ViewabilityListener() {
                    @Override
                    public void onViewable() {
                        // Marks the touch start, so onClick's elapsed time counts from first
                        // viewability. State is read at this moment, so flags changed later reach
                        // the adapter only after registration runs again.
                        touchTracker.markStart();
                        // Stop the tracker.
                        impressionTracker.stop();
                        if (adapter == null) {
                            if (impressionTracker != null) {
                                impressionTracker.stop();
                                impressionTracker = null;
                            }
                        } else {
                            adapter.a(registeredView);
                            adapter.a(eventListener);
                            adapter.a(hasTouched);
                            adapter.b(visibilityTracked);
                            adapter.c(isTouchAllowed());
                            adapter.a();
                        }
                    }
                }
        );

        // Delay and interval must be set before start so the first check uses them.
        impressionTracker.setInitialDelay(getBatchSize());
        impressionTracker.setIntervalMillis(getPollIntervalMs());
        impressionTracker.start();

        // Replaces any impression adapter built by startAdInteraction or rebuildAdapter, tying it
        // to the new checker and click list.
        final com.facebook.ads.internal.adapters.c callback = new AdCallbackAdapter();

        adapter = new aa(context, callback, impressionTracker, nativeAdAdapter);
        adapter.a(vs);

        // Associate the view with this ad.
        registeredViews.put(view, new WeakReference<>(this));

        // The overlay gets the placement id, package name, checker, the adapter's D()/C() pair
        // when D() is positive, and adConfig's a() before the controller's.
        if (FeatureConfig.isEnabledOnApi18(context)) {
            adOverlay = new com.facebook.ads.internal.view.b.c();
            adOverlay.a(placementId);
            adOverlay.b(context.getPackageName());

            adOverlay.a(impressionTracker);

            if (nativeAdAdapter.D() > 0) {
                adOverlay.a(nativeAdAdapter.D(), nativeAdAdapter.C());
            }

            if (adConfig != null) {
                adOverlay.a(adConfig.a());
            } else if (displayAdController != null && displayAdController.a() != null) {
                adOverlay.a(displayAdController.a().a());
            }
            registeredView.getOverlay().add(adOverlay);
        }
    }

    public void setAdapterListener(final ac adapterListener) {
        // The listener is dropped silently when there is no adapter.
        if (nativeAdAdapter == null) {
            return;
        }
        nativeAdAdapter.a(adapterListener);
    }

    public void setAdListener(final com.facebook.ads.internal.n.b listener) {
        adListener = listener;
    }

    public void setEventListener(final i eventListener) {
        this.eventListener = eventListener;
    }

    public void setPendingAdId(final String adId) {
        // Only marks state; rebuildAdapter consumes it later.
        isPendingLoad = true;
        pendingAdId = adId;
    }

    public void loadAd(final Set<com.facebook.ads.internal.n.d> triggers, final String receivedLocale) {
        // One load per instance. It also throws for instances built by the other constructors,
        // since they set isLoading.
        if (isLoading) {
            throw new IllegalStateException(NativeStrings.decode(""));
        }
        // The time is taken before the controller exists, so it marks the request and not the
        // result.
        lastLoadTime = System.currentTimeMillis();
        isLoading = true;
        final com.facebook.ads.internal.protocol.f fmt = com.facebook.ads.internal.protocol.f.j;
        displayAdController = new DisplayAdController(context, placementId, fmt, AdPlacementType.NATIVE, null,
                defaultAdSize, 1, true);

        // The callback is installed before the load call so it is in place when the controller
        // reports back.
        displayAdController.a(new EClosure(this, triggers));

        // Now we actually want to do the ad load.
        displayAdController.a(receivedLocale);
    }

    public void setLegacyMode(final boolean legacy) {
        this.legacyMode = legacy;
    }

    @Nullable
    public com.facebook.ads.internal.n.c getAdMetadata() {
        if (!isAdLoaded()) {
            return null;
        }

        return nativeAdAdapter != null ? nativeAdAdapter.E() : null;
    }

    public void reportAdEvent(final String eventName) {
        // Does nothing without an adapter; otherwise a flag hint and the event name go through the
        // adapter's b().
        if (nativeAdAdapter == null) {
            return;
        }

        final Map<String, String> extraHints = new HashMap<>();
        extraHints.put(NativeStrings.decode(""), String.valueOf(true));
        extraHints.put(NativeStrings.decode(""), eventName);

        nativeAdAdapter.b(extraHints);
    }

    public void setHasTouched(boolean hasTouched) {
        this.hasTouched = hasTouched;
    }

    // Releases the broadcast receiver and the ad controller.
    public void releaseResources() {
        if (clickReceiver != null) {
            // Must be called to drop the broadcast registration made by startAdInteraction.
            clickReceiver.unregister();
            clickReceiver = null;
        }

        if (displayAdController != null) {
            // After this, lookups without adConfig fall back to their defaults.
            displayAdController.b(true);
            displayAdController = null;
        }
    }

    public void setVisibilityTracked(final boolean visibilityTracked) {
        this.visibilityTracked = visibilityTracked;
    }

    public int getAdRotation() {
        // Defaults to 1, unlike the retry limit, which defaults to 0.
        return adConfig != null
                ? adConfig.f()
                : (displayAdController == null || displayAdController.a() == null)
                    ? 1
                    : displayAdController.a().f();
    }

    public String getPlacementId() {
        return placementId;
    }

    // Convenience check to see if the ad is loaded, if not then getters should return null.
    public boolean isAdLoaded() {
        // False whenever nativeAdAdapter is null; all guarded getters depend on this.
        return nativeAdAdapter != null && nativeAdAdapter.c_();
    }

    public boolean isAdReady() {
        // Requires loading first, then the adapter's g().
        return isAdLoaded() && nativeAdAdapter.g();
    }

    public boolean isAdapterActive() {
        return nativeAdAdapter != null && nativeAdAdapter.a_();
    }

    public f getIconInfo() {
        if (!isAdLoaded()) {
            return null;
        }
        return nativeAdAdapter.l();
    }

    public f getCoverImageInfo() {
        if (!isAdLoaded()) {
            return null;
        }
        return nativeAdAdapter.m();
    }

    public h getAdChoices() {
        if (!isAdLoaded()) {
            return null;
        }
        return nativeAdAdapter.n();
    }

    public String getAdCallToAction() {
        if (!isAdLoaded()) {
            return null;
        }
        return nativeAdAdapter.o();
    }

    public String getAdBody() {
        if (!isAdLoaded()) {
            return null;
        }
        return nativeAdAdapter.p();
    }

    public String getAdSocialContext() {
        if (!isAdLoaded()) {
            return null;
        }
        return nativeAdAdapter.q();
    }

    public String getAdSponsoredText() {
        if (!isAdLoaded()) {
            return null;
        }
        return nativeAdAdapter.G();
    }

    public String getAdTitleText() {
        if (!isAdLoaded()) {
            return null;
        }
        return nativeAdAdapter.r();
    }

    public String getAdDescription() {
        if (!isAdLoaded()) {
            return null;
        }
        return nativeAdAdapter.s();
    }

    public g getAdStarRating() {
        if (!isAdLoaded()) {
            return null;
        }
        return nativeAdAdapter.t();
    }

    public String getInstanceId() {
        // The id exists from construction but is hidden until the ad loads.
        if (!isAdLoaded()) {
            return null;
        }
        return instanceId;
    }

    public f getAdMedia() {
        if (!isAdLoaded()) {
            return null;
        }
        return nativeAdAdapter.u();
    }

    public String getAdMediaUrl() {
        if (!isAdLoaded()) {
            return null;
        }
        return nativeAdAdapter.v();
    }

    public String getAdIconUrl() {
        if (!isAdLoaded()) {
            return null;
        }
        return nativeAdAdapter.w();
    }

    public String getAdLinkUrl() {
        // Returns null when the loaded link is null or empty; otherwise the link passes through
        // adEventBus.c.
        if (isAdLoaded() && !TextUtils.isEmpty(nativeAdAdapter.x())) {
            return adEventBus.c(nativeAdAdapter.x());
        }
        return null;
    }

    public String getAdLinkText() {
        if (!isAdLoaded()) {
            return null;
        }
        return nativeAdAdapter.y();
    }

    public String getAdSocialText() {
        if (!isAdLoaded()) {
            return null;
        }
        return nativeAdAdapter.A();
    }

    public j getAdLoadState() {
        // Reports j.a for every unloaded state, including when there is no adapter.
        if (!isAdLoaded()) {
            return j.a;
        }
        return nativeAdAdapter.z();
    }

    /**
     * Notifies adListener via c() when a() fires. b() ignores its event, and c() answers false.
     */
    class AdCallbackAdapter extends com.facebook.ads.internal.adapters.c {

        @Override
        public void a() {
            if (adListener != null) {
                adListener.c();
            }
        }

        @Override
        public void b() {
        }

        @Override
        public boolean c() {
            return false;
        }
    }

    /**
     * A single instance handles click, long click and touch for every registered view.
     */
    private class TouchClickListener implements View.OnClickListener, View.OnLongClickListener, View.OnTouchListener {
        @Override
        public void onClick(View v) {
            // A click before any start mark is only logged; processing continues.
            if (!touchTracker.hasStarted()) {
                Log.e(NativeStrings.decode(""),
                        NativeStrings.decode(""));
            }

            final int timeThreshold = FeatureConfig.getThreshold(context);

            // A negative threshold disables the check. For example, with a threshold of 500 and an
            // elapsed time of 200, the click is logged and dropped. The log text depends on
            // whether the tracker is initialized.
            if (timeThreshold >= 0 && touchTracker.getElapsedTime() < timeThreshold) {

                Log.e(!touchTracker.isInitialized()
                                ? NativeStrings.decode("")
                                : NativeStrings.decode(""),
                        !touchTracker.isInitialized()
                                ? NativeStrings.decode("")
                                : NativeStrings.decode(""));
                return;
            }

            // Hints carry the serialized touch data, the event listener's c() when a listener is
            // set, the touched flag only when true, and the checker's stats. They are then sent
            // through the adapter's b().
            final Map<String, String> extraHints = new HashMap<>();
            extraHints.put(NativeStrings.decode(""), com.facebook.ads.internal.util.j.a(touchTracker.getTouchData()));
            if (eventListener != null) {
                extraHints.put(NativeStrings.decode(""), String.valueOf(eventListener.c()));
            }
            if (hasTouched) {
                extraHints.put(NativeStrings.decode(""), String.valueOf(hasTouched));
            }
            impressionTracker.putStats(extraHints);

            if (nativeAdAdapter != null) {
                nativeAdAdapter.b(extraHints);
            }
        }

        @Override
        public boolean onLongClick(View view) {
            // Consumes the long click only when there is both a host and an overlay; the overlay
            // is then sized to the host and its state flipped.
            if (registeredView == null) {
                return false;
            }

            if (adOverlay == null) {
                return false;
            }

            adOverlay.setBounds(0, 0, registeredView.getWidth(), registeredView.getHeight());
            adOverlay.a(!adOverlay.a());

            return true;
        }

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            // Every event reaches the tracker relative to the host. The result comes from the
            // external listener, so without one the event is not consumed and the click still
            // fires.
            touchTracker.onTouchEvent(event, registeredView, view);
            return touchListener != null && touchListener.onTouch(view, event);
        }
    }

    /**
     * Listens on local broadcasts whose two action names end with this manager's instance id.
     */
    private class ClickReceiver extends BroadcastReceiver {
        private boolean registered;

        public void register() {
            final IntentFilter filter = new IntentFilter();
            filter.addAction(NativeStrings.decode("") + instanceId);
            filter.addAction(NativeStrings.decode("") + instanceId);

            LocalBroadcastManager.getInstance(context).registerReceiver(this, filter);

            registered = true;
        }

        public void unregister() {
            if (!registered) {
                return;
            }
            // Exceptions are swallowed so releaseResources still goes on to release the
            // controller.
            try {
                LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
            } catch (final Exception e) {
            }
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the part of the action before the separator is compared. One name refreshes the
            // impression adapter; the other sends a single flag hint through the adapter's b().
            String action = intent.getAction().split(NativeStrings.decode(""))[0];

            if (NativeStrings.decode("").equals(action) && adapter != null) {
                adapter.a();
            } else if (NativeStrings.decode("").equals(action) && nativeAdAdapter != null) {
                Map<String, String> extraHints = new HashMap<>();
                extraHints.put(NativeStrings.decode(""), String.valueOf(true));
                nativeAdAdapter.b(extraHints);
            }
        }
    }

    /**
     * Returning true excludes a view and all its descendants from registerView.
     */
    public interface TouchFilter {
        public boolean shouldIgnore(final View view);
    }
}
