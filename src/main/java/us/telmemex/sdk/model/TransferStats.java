/*
 * Keeps five transfer counts (sent, received, failed, dropped and retried), each set separately
 * and emitted together by toJson as a JSONObject.
 */
package us.telmemex.sdk.model;

import app.delegate.NativeStrings;

import us.telmemex.sdk.json.JsonConvertible;
import us.telmemex.sdk.utils.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class TransferStats implements JsonConvertible {
    /**
     * The counts are independent: nothing requires failed or dropped to stay at or below sent, and
     * any unset count is null.
     */
    private Integer sent;
    private Integer received;
    private Integer failed;
    private Integer dropped;
    private Integer retried;

    public void setSent(Integer sent) {
        this.sent = sent;
    }

    public void setReceived(Integer received) {
        this.received = received;
    }

    public void setFailed(Integer failed) {
        this.failed = failed;
    }

    public void setDropped(Integer dropped) {
        this.dropped = dropped;
    }

    public void setRetried(Integer retried) {
        this.retried = retried;
    }

    @Override
    public JSONObject toJson() throws JSONException {
        // A new object is built per call, and a JSONException from any put propagates to the
        // caller.
        JSONObject o = new JSONObject();
        JsonUtils.put(o, NativeStrings.obfuscate(""), sent);
        JsonUtils.put(o, NativeStrings.obfuscate(""), received);
        JsonUtils.put(o, NativeStrings.obfuscate(""), failed);
        JsonUtils.put(o, NativeStrings.obfuscate(""), dropped);
        JsonUtils.put(o, NativeStrings.obfuscate(""), retried);
        return o;
    }
}
