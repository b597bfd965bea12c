/*
 * Chooses which ads to load and which loaded ad to show. It keeps only ads that support the
 * current settings, loads them one at a time through RetryController, shows a loaded one through
 * ShowTimeout, and reports impressions and no-fill events to the EventSink. setAdData builds the
 * active list and takes the priority config, which sorting reads, so it must run before loading or
 * showing. scheduleLoad asks the EventBus for a request, and onRequestReady then starts loading a
 * candidate. Failed loads add to failedAds and trigger the next candidate. show picks among loaded
 * ads and then requests another load.
 */
package us.telmemex.sdk.display.timeout;

import android.app.Activity;

import app.delegate.NativeStrings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

import us.telmemex.sdk.ads.Ad;
import us.telmemex.sdk.model.AdConfig;
import us.telmemex.sdk.model.AdData;
import us.telmemex.sdk.model.AdEvent;
import us.telmemex.sdk.model.AdRequest2;
import us.telmemex.sdk.model.EventType;
import us.telmemex.sdk.display.ActivityHolder;
import us.telmemex.sdk.engine.policy.AdPolicy;
import us.telmemex.sdk.engine.events.EventSink;
import us.telmemex.sdk.engine.scheduler.EventBus;

public final class AdSelector implements ShowTimeout.TimeoutListener, RetryController.RetryListener, EventBus.ConfigListener {

    private final ActivityHolder activityHolder;
    private final EventSink eventSink;
    private final List<Ad> allAds;
    private final List<Ad> activeAds;
    /**
     * Ads whose load failed or timed out in the current round; they are skipped as candidates
     * until onReady or the round ends.
     */
    private final Set<Ad> failedAds;
    private final ShowTimeout showTimeout;
    private final RetryController retryController;
    private final EventBus eventBus;
    private final AdPolicy policy;
    private final Random random;
    /**
     * Limits NO_FILL reports to one while a load is running; it is reset when a load round ends.
     */
    private boolean noFillReported;
    private AdConfig config;
    /**
     * Latest request from the EventBus; getRequest substitutes an unordered one until the first
     * arrives.
     */
    private AdRequest2 request;

    public AdSelector(RetryController retryController, ShowTimeout showTimeout, EventSink eventSink, EventBus eventBus, AdPolicy policy, ActivityHolder activityHolder, List<Ad> ads) {
        failedAds = new HashSet<Ad>();
        activeAds = new ArrayList<Ad>();
        random = new Random();
        noFillReported = false;
        this.retryController = retryController;
        this.showTimeout = showTimeout;
        this.policy = policy;
        this.eventSink = eventSink;
        this.eventBus = eventBus;
        this.activityHolder = activityHolder;
        allAds = ads;
    }

    public final void setAdData(AdData data) {
        // Rebuilds the active list from scratch, configuring each ad that supports the new
        // settings.
        activeAds.clear();
        for (final Ad ad : allAds) {
            if (ad.supports(data.getSettings())) {
                ad.configure(data.getSettings());
                activeAds.add(ad);
            }
        }
        config = data.getConfig();
    }

    public final void scheduleLoad() {
        if (policy.isOnline()) {
            eventBus.requestLoad(this);
        }
    }

    @Override
    public final void onRequestReady(AdRequest2 request) {
        this.request = request;
        pickAndShow(getRequest());
    }

    /**
     * The chosen ad is passed to showAd, which starts loading it through RetryController; an empty
     * candidate list means every active ad is loaded or has failed.
     */
    private void pickAndShow(AdRequest2 request) {
        final List<Ad> unshown = getUnshown();
        if (unshown.isEmpty()) {
            return;
        }
        // Ordered request with priorities [A,B,C], A loaded, B and C not: getSorted gives [B,C],
        // so B is loaded; unordered requests pick a random unloaded candidate.
        final Ad ad = request.isOrdered() && !getSorted().isEmpty() &&
                !getSorted().get(0).isLoaded()
                ? getSorted().get(0) :
                unshown.get(random.nextInt(unshown.size()));
        showAd(ad);
    }

    public final void show() {
        // Throws before anything else if no Activity is held, even when no ad is ready.
        final Activity activity = requireActivity();
        final AdRequest2 request = getRequest();
        final Ad ad = chooseAd(request);
        if (ad == null) {
            // No ad is ready but a load is still running: one NO_FILL event is sent for this
            // round.
            if (retryController.isActive() && !noFillReported) {
                requestAdFetch();
                noFillReported = true;
            }
        } else {
            showTimeout.start(activity, ad, this);
        }
        // After every show attempt, the bus is reset and, if idle and online, a new request is
        // asked for, so the next ad starts loading.
        eventBus.reset();
        if (!retryController.isActive() && policy.isOnline()) {
            eventBus.requestLoad(this);
        }
        new StringBuilder(NativeStrings.decode(""))
                .append(Arrays.toString(getReadyAds().toArray()));
    }

    public final boolean hasAd() {
        // Uses the same selection as show, but the random pick is redrawn, so show may choose a
        // different ready ad.
        return chooseAd(getRequest()) != null;
    }

    @Override
    public final void onReady() {
        // A load succeeded, so failure bookkeeping starts fresh for the next round.
        noFillReported = false;
        failedAds.clear();
    }

    @Override
    public final void onDismissed(Ad ad) {
        failedAds.add(ad);
        // With 3 active ads and 2 failed, the third is tried; once all 3 have failed or the policy
        // reports offline, the round's state is cleared.
        final boolean more = failedAds.size() < activeAds.size() && policy.isOnline();
        if (more) {
            final AdRequest2 request = getRequest();
            pickAndShow(request);
        } else {
            noFillReported = false;
            failedAds.clear();
        }
    }

    @Override
    public final void onAdDismissed(Ad ad) {
        // Called once ShowTimeout sees the ad displayed, and records an impression for its
        // network.
        final AdEvent event = new AdEvent(EventType.IMPRESSION, ad.getNetwork());
        eventSink.send(event);
    }

    @Override
    public final void onTimeout() {
        // The ad did not display in time; this sends NO_FILL only when online.
        requestAdFetch();
    }

    private void showAd(Ad ad) {
        Activity activity = requireActivity();
        retryController.start(activity, ad, this);
    }

    private void requestAdFetch() {
        if (policy.isOnline()) {
            final AdEvent event = new AdEvent(EventType.NO_FILL);
            eventSink.send(event);
        }
    }

    private Ad chooseAd(AdRequest2 request) {
        final List<Ad> readyAds = filterAvailable();
        if (readyAds.isEmpty()) {
            return null;
        }
        // Ordered requests take the highest-priority ready ad.
        if (request.isOrdered()) {
            return readyAds.get(0);
        }
        // Priorities [X,Y,Z] with ready [X,Z]: X is dropped and Z is returned; ready [Y,Z] stays
        // whole and one is picked at random; networks compare with ==.
        if (readyAds.size() > 1 &&
                readyAds.get(0).getNetwork() == config.getPriorities().get(0)) {
            readyAds.remove(0);
        }
        return readyAds.get(random.nextInt(readyAds.size()));
    }

    private List<Ad> filterAvailable() {
        final List<Ad> readyAds = getReadyAds();
        // Offline, only ads reporting offline availability remain, still in priority order.
        if (!policy.isOnline()) {
            final List<Ad> result = new ArrayList<Ad>();
            for (final Ad ad : readyAds) {
                if (ad.isAvailableOffline()) {
                    result.add(ad);
                }
            }
            return result;
        }
        return readyAds;
    }

    private List<Ad> getUnshown() {
        // Non-failed ads that are not loaded, in active-list order.
        final List<Ad> candidates = getCandidates();
        candidates.removeAll(getReadyAds());
        return candidates;
    }

    private List<Ad> getSorted() {
        final List<Ad> candidates = getCandidates();
        candidates.removeAll(getReadyAds());
        sortByPriority(candidates, config);
        return candidates;
    }

    private List<Ad> getReadyAds() {
        final List<Ad> readyAds = new ArrayList<Ad>();
        for (Ad ad : activeAds) {
            if (ad.isLoaded()) {
                readyAds.add(ad);
            }
        }
        sortByPriority(readyAds, config);
        return readyAds;
    }

    private List<Ad> getCandidates() {
        List<Ad> list = new ArrayList<Ad>(activeAds);
        list.removeAll(failedAds);
        return list;
    }

    private void sortByPriority(List<Ad> ads, final AdConfig config) {
        Collections.sort(ads, new Comparator<Ad>() {
            @Override
            public final int compare(Ad a, Ad b) {
                // Networks missing from the priority list get index -1 and sort ahead of every
                // listed one; Collections.sort is stable, so ties keep their order.
                int left = config.getPriorities().indexOf(a.getNetwork());
                int right = config.getPriorities().indexOf(b.getNetwork());
                return Integer.valueOf(left).compareTo(right);
            }
        });
    }

    private Activity requireActivity() {
        Activity activity = activityHolder.getActivity();
        if (activity == null) {
            // The holder is empty or its Activity has been collected.
            throw new IllegalStateException(NativeStrings.decode(""));
        }
        return activity;
    }

    private AdRequest2 getRequest() {
        if (request == null) {
            request = new AdRequest2(false);
        }
        return request;
    }
}
