package us.telmemex.sdk;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

import us.telmemex.sdk.model.AdData;

// Keeps the last mediation config in the app's shared preferences.
public final class AdPreferences {

    private static final String KEY = "ad_data";

    private final SharedPreferences preferences;

    public AdPreferences(Context context) {
        preferences = context.getSharedPreferences(AdPreferences.class.getName(), Context.MODE_PRIVATE);
    }

    // The saved config, or null when none is saved or it can't be read.
    public AdData loadAdData() {
        final String json = preferences.getString(KEY, null);
        try {
            return json == null ? null : AdData.fromJson(new JSONObject(json));
        } catch (JSONException e) {
            return null;
        }
    }

    public void saveAdData(AdData data) throws JSONException {
        preferences.edit().putString(KEY, data.toJson().toString()).apply();
    }
}
