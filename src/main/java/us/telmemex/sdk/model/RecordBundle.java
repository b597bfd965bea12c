/*
 * Groups four lists of section records into one JSONObject; callers fill the lists through the
 * getters, which return the lists held by the bundle rather than copies made here.
 */
package us.telmemex.sdk.model;

import app.delegate.NativeStrings;
import us.telmemex.sdk.json.JsonConvertible;
import us.telmemex.sdk.utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class RecordBundle implements JsonConvertible {

    /**
     * Each list starts empty and is never reassigned in this class, so the getters never return
     * null and an unused list still reaches JsonUtils.put as an empty list.
     */
    private List<SecondarySection> secondarySections = new ArrayList<>();
    private List<TertiarySection> tertiarySections = new ArrayList<>();
    private List<PrimarySection> primarySections = new ArrayList<>();
    private List<QuaternarySection> quaternarySections = new ArrayList<>();

    public RecordBundle() {

    }

    public List<SecondarySection> getSecondarySections() {
        return this.secondarySections;
    }

    public List<TertiarySection> getTertiarySections() {
        return this.tertiarySections;
    }

    public List<PrimarySection> getPrimarySections() {
        return this.primarySections;
    }

    public List<QuaternarySection> getQuaternarySections() {
        return this.quaternarySections;
    }

    /**
     * Writes the lists in field order, secondary, tertiary, primary and quaternary, not in the
     * order their names suggest; each call builds a fresh JSONObject.
     */
    @Override
    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        JsonUtils.put(json, NativeStrings.ACFKO(""), this.secondarySections);
        JsonUtils.put(json, NativeStrings.ACFKO(""), this.tertiarySections);
        JsonUtils.put(json, NativeStrings.ACFKO(""), this.primarySections);
        JsonUtils.put(json, NativeStrings.ACFKO(""), this.quaternarySections);
        return json;
    }
}
