/*
 * Session state plus a per-instance string map, returned live so callers' edits change this
 * holder, and a listener field.
 */
package app.ads;

import java.util.HashMap;
import java.util.Map;

class ParamHolder
        extends SessionState {
    private final Map<String, String> params = new HashMap<>();
    private ResultListener listener;

    Map<String, String> getParams() {
        return this.params;
    }

    ResultListener getListener() {
        return this.listener;
    }
}
