/*
 * Request task on PostbackTask3, created with the default ad configuration and a null second
 * argument. It fills in the endpoint and post URLs and adds the page index to the parameters. If
 * TaskCache holds an entry under a fixed key, that entry's timestamp and key are added as well. A
 * JSON response goes to a ResultParser that shares the same LoadCallback, and error codes go to
 * that callback when one was given.
 */
package app.ads;

import app.delegate.NativeStrings;

import java.util.Map;

import org.json.JSONObject;

class PageRequest extends PostbackTask3 {

    private final LoadCallback listener;
    private int index;

    public PageRequest(RatingManager ratingManager, int index, LoadCallback listener) {
        super(AdListener3.DEFAULT, null, ratingManager);
        this.listener = listener;
        this.index = index;
    }

    @Override
    public String getTaskName() {
        return NativeStrings.decode("");
    }

    @Override
    protected String buildEndpointUrl(Map params) {
        return NetworkHelper.buildAdUrl(NativeStrings.decode(""), params, ratingManager);
    }

    @Override
    protected void putSessionInfo(Map params
    ) {
        // The index is sent as a decimal string, for example 3 becomes "3".
        params.put(NativeStrings.decode(""), Integer.toString(index));
    }

    @Override
    protected void putTrackedEvents(Map params
    ) {
        // The entry is fetched with take while parameters are built; when none is present, no
        // timestamp or key parameters are added.
        PendingEntry queueEntry = TaskCache.getInstance().take(NativeStrings.decode(""));
        if (queueEntry != null) {
            params.put(NativeStrings.decode(""), Long.toString(queueEntry.getTimestamp()));
            params.put(NativeStrings.decode(""), queueEntry.getKey());
        }
    }

    @Override
    protected String encodeParams(Map params
    ) {
        return NetworkHelper.buildPostUrl(NativeStrings.decode(""), params, ratingManager);
    }

    @Override
    protected AdTask createResponseTask(JSONObject response) {
        return new ResultParser(response, ratingManager, listener);
    }

    @Override
    protected void notifyListener(int errorCode) {
        // The listener may be null, in which case errors are not reported anywhere.
        if (listener != null) {
            listener.onError(errorCode);
        }
    }
}
