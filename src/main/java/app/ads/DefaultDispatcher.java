/*
 * Dispatcher with a single key, AdObject.DEFAULT, to which every item maps. Its only queue is a
 * BoundedTaskQueue sized by the queueCapacity setting, and each new task is a retry-enabled
 * PageRequest. Loaded promos go through the rating helper when ratingCheckEnabled is set and
 * otherwise complete directly. Listeners, cast to LoadCallback, receive either a one-element list
 * or an error code.
 */
package app.ads;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DefaultDispatcher extends AbstractDispatcher {

    public DefaultDispatcher(RatingManager ratingManager) {
        super(ratingManager);
    }

    @Override
    public void onError(int errorCode) {
        // Errors are always recorded against DEFAULT, since that is the only key this dispatcher
        // has.
        fail(AdObject.DEFAULT, errorCode);
    }

    @Override
    AdTask newTask(AdListener3 key) {
        PageRequest pageRequest = new PageRequest(context, 1, this);
        pageRequest.setRetryEnabled(true);
        return pageRequest;
    }

    @Override
    AdObject keyOf(AdItem promoStatus) {
        return AdObject.DEFAULT;
    }

    @Override
    public void onProgress(int percent) {
    }

    @Override
    public void onEvent(AdInfo adInfo) {
    }

    @Override
    public void onResult(AdListener3 key, int errorCode) {
    }

    @Override
    Map createEntries() {
        Map map = new HashMap(1);
        BoundedTaskQueue queue = new BoundedTaskQueue(
                context.execute(SettingsRegistry.queueCapacity));
        map.put(AdObject.DEFAULT, queue);
        return map;
    }

    @Override
    void deliver(Object listener, AdItem value) {
        PromoStatus promo = (PromoStatus) value;
        List list = Arrays.asList(promo);
        ((LoadCallback) listener).onAdsLoaded(list);
    }

    @Override
    void deliverFailure(Object listener, AdListener3 key, int errorCode) {
        ((LoadCallback) listener).onError(errorCode);
    }

    @Override
    public void onAdsLoaded(List promos) {
        // Only the first promo is used; an empty list throws IndexOutOfBoundsException here.
        PromoStatus promo = (PromoStatus) promos.get(0);
        if (context.execute(SettingsRegistry.ratingCheckEnabled)) {
            context.getRatingHelper().onResult(promo, new TaskListenerAdapter(this));
        } else {
            complete((AdItem) promo);
        }
    }
}
