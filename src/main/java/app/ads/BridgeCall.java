/*
 * Holds one bridge request: a required action name, callback id and handler, plus an optional
 * AdLoader2 options object and CallTag. The three-argument constructor passes null for both
 * optional parts. Fields are final and set once, and getters expose all of them except the
 * callback id and tag.
 */
package app.ads;

import app.delegate.NativeStrings;

public class BridgeCall {

    private final String action;

    private final String callbackId;

    private final CallHandler handler;

    /**
     * May be null, since the short constructor passes null and neither constructor checks it.
     */
    private final AdLoader2 options;

    private final CallTag tag;

    public BridgeCall(final String action, final String callbackId, final CallHandler handler) {
        this(action, callbackId, handler, null, null);
    }

    public BridgeCall(final String action, final String callbackId,
                      final CallHandler handler, final AdLoader2 options, final CallTag tag) {
        // All three required arguments are checked before any field is assigned, so a rejected
        // call throws IllegalArgumentException and yields no instance.
        if (action == null) {
            throw new IllegalArgumentException(NativeStrings.decode(""));
        }
        if (callbackId == null) {
            throw new IllegalArgumentException(NativeStrings.decode(""));
        }
        if (handler == null) {
            throw new IllegalArgumentException(NativeStrings.decode(""));
        }
        this.action = action;
        this.callbackId = callbackId;
        this.handler = handler;
        this.options = options;
        this.tag = tag;
    }

    public CallHandler getHandler() {
        return handler;
    }

    public AdLoader2 getOptions() {
        return options;
    }

    @Override
    public String toString() {
        // The tag is joined by string concatenation, so a null tag shows up as the text null.
        return NativeStrings.decode("") + action + NativeStrings.decode("") + callbackId + NativeStrings.decode("") + tag
                + NativeStrings.decode("");
    }

    public String getAction() {
        return action;
    }

}
