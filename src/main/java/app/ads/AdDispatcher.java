/*
 * Routes a PromoStatus result to a Callback, either directly or through tasks submitted to the
 * AdSource handler. onResult calls the callback at once for a ready response, then passes it to
 * deliverResponse. Otherwise it submits a ConnectionErrorHandler whose ChainedListener refers back
 * to this dispatcher. deliverResponse retries immediately for a closable response and otherwise
 * submits a ResourceErrorHandler. The two notify methods call the callback and log any exception
 * it throws instead of letting it reach the caller.
 */
package app.ads;

import app.delegate.NativeStrings;

import java.util.ArrayList;
import java.util.List;

class AdDispatcher implements ResultListener2 {
    private final AdSource sdk;
    private final Object lock = new Object();

    AdDispatcher(AdSource sdk) {
        this.sdk = sdk;
    }

    final void deliverResponse(PromoStatus response, Callback callback) {
        if (response.isClosable()) {
            callback.onRetry(response);
            return;
        }
        List list = wrapInList(response);
        // The cast requires the AdSource to also be a RatingManager, or a ClassCastException is
        // thrown here.
        ResourceErrorHandler task = new ResourceErrorHandler((RatingManager) this.sdk, list, new ForwardingListener2(this, callback));
        this.sdk.getHandler().submit(task, AdKind.NORMAL);
    }

    private List wrapInList(PromoStatus response) {
        List list = new ArrayList(1);
        // The cast throws ClassCastException unless the response is an AdRecord.
        list.add((AdRecord) response);
        return list;
    }

    final void notifyWithIndex(Callback callback, PromoStatus response, int index, boolean retry) {
        if (callback != null) {
            try {
                if (retry) {
                    callback.onRetryAt(response, index);
                } else {
                    callback.onResultAt(response, index);
                }
            } catch (Exception e) {
                this.sdk.getLogger().error(NativeStrings.ACFKO(""), NativeStrings.ACFKO(""), e);
            }
        }
    }

    final void notifyListener(Callback callback, PromoStatus response, boolean retry) {
        if (callback != null) {
            try {
                if (retry) {
                    callback.onRetry(response);
                } else {
                    callback.onResult(response);
                }
            } catch (Exception e) {
                this.sdk.getLogger().error(NativeStrings.ACFKO(""), NativeStrings.ACFKO(""), e);
            }
        }
    }

    @Override
    public void onResult(PromoStatus response, Callback callback) {
        if (response.isReady()) {
            callback.onResult(response);
            deliverResponse(response, callback);
            return;
        }
        List list = wrapInList(response);
        ConnectionErrorHandler task = new ConnectionErrorHandler(this.sdk, list, new ChainedListener(this, callback));
        this.sdk.getHandler().submit(task, AdKind.NORMAL);
    }
}
