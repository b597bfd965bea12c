/*
 * Adds event nodes to the events list inherited from ActionParams, which is built from a listener,
 * parameters and config objects.
 */
package app.ads;

import app.delegate.NativeStrings;

import org.json.JSONObject;

final class EventBatch extends ActionParams {
    EventBatch(AdListener3 listener, JSONObject params, JSONObject config) {
        super(listener, params, config);
    }

    void add(TreeNode event) {
        // Null is rejected with IllegalArgumentException, so the batch holds only real nodes.
        if (event == null) {
            throw new IllegalArgumentException(NativeStrings.ACFKO(""));
        }
        events.add(event);
    }
}
