/*
 * Types that write themselves as a JSONObject; JsonUtils.put converts them.
 */
package us.telmemex.sdk.json;

import org.json.JSONException;
import org.json.JSONObject;

public interface JsonConvertible {

    JSONObject toJson() throws JSONException;
}
