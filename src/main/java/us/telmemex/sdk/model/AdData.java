/*
 * Holds one mediation config and round-trips it through JSON: fromJson reads the server or saved
 * form, and toJson writes the same three keys back, so a saved copy reloads with its original
 * timestamp. Missing parts fall back instead of failing: no priorities gives an empty list, and no
 * settings gives an empty JSONObject.
 */
package us.telmemex.sdk.model;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import us.telmemex.sdk.ads.AdNetwork;
import us.telmemex.sdk.json.JsonConvertible;

// The mediation config: each network's settings, the networks' priorities, and when it was fetched.
public final class AdData implements JsonConvertible {

    private final Date timestamp;
    private final JSONObject settings;
    private final AdConfig config;

    public AdData(Date timestamp, JSONObject settings, AdConfig config) {
        this.timestamp = timestamp;
        this.settings = settings;
        this.config = config;
    }

    // Reads {"settings": {...}, "priorities": ["network", ...], "timestamp": millis}; no timestamp means now.
    public static AdData fromJson(JSONObject json) throws JSONException {
        final List<AdNetwork> priorities = new ArrayList<>();
        final JSONArray names = json.optJSONArray("priorities");
        // A missing array skips the loop, leaving priorities empty.
        for (int i = 0; names != null && i < names.length(); i++) {
            // forName hands back one shared AdNetwork per name, so a repeated name appears twice
            // as the same object.
            priorities.add(AdNetwork.forName(names.getString(i)));
        }
        final JSONObject settings = json.optJSONObject("settings");
        // Example: an object holding only priorities ["a"] yields Date(now), empty settings and
        // priorities [a].
        return new AdData(new Date(json.optLong("timestamp", System.currentTimeMillis())),
                settings == null ? new JSONObject() : settings, new AdConfig(priorities));
    }

    public Date getTimestamp() {
        return timestamp;
    }

    public JSONObject getSettings() {
        return settings;
    }

    public AdConfig getConfig() {
        return config;
    }

    @Override
    public JSONObject toJson() throws JSONException {
        final JSONArray names = new JSONArray();
        for (final AdNetwork network : config.getPriorities()) {
            names.put(network.getName());
        }
        // The timestamp goes out as epoch millis, the form that fromJson's optLong reads back.
        return new JSONObject().put("settings", settings).put("priorities", names).put("timestamp", timestamp.getTime());
    }
}
