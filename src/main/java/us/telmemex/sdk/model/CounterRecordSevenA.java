/*
 * Holds seven nullable Integer counters, each set on its own, and writes them into a JSONObject in
 * a fixed order; SecondarySection returns an instance as its first part, so the base toJson hands
 * it to JsonUtils.put after the shared fields.
 */
package us.telmemex.sdk.model;

import app.delegate.NativeStrings;
import us.telmemex.sdk.json.JsonConvertible;
import us.telmemex.sdk.utils.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class CounterRecordSevenA implements JsonConvertible {

    /**
     * Each field is null until its setter is called, and no setter checks or bounds its value, so
     * null or negative counts pass through unchanged.
     */
    private Integer primary;
    private Integer secondary;
    private Integer tertiary;
    private Integer quaternary;
    private Integer quinary;
    private Integer senary;
    private Integer septenary;

    public
    CounterRecordSevenA() {

    }

    public
    void setPrimary(Integer primary) {
        this.primary = primary;
    }

    public
    void setSecondary(Integer secondary) {
        this.secondary = secondary;
    }

    public
    void setTertiary(Integer tertiary) {
        this.tertiary = tertiary;
    }

    public
    void setQuaternary(Integer quaternary) {
        this.quaternary = quaternary;
    }

    public
    void setQuinary(Integer quinary) {
        this.quinary = quinary;
    }

    public
    void setSenary(Integer senary) {
        this.senary = senary;
    }

    public
    void setSeptenary(Integer septenary) {
        this.septenary = septenary;
    }

    /**
     * Builds a fresh JSONObject on every call and puts primary through septenary in declaration
     * order, so the result reflects whatever values were set at call time, and calling setters in
     * any order gives the same key order.
     */
    @Override
    public
    JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        JsonUtils.put(json, NativeStrings.ACFKO(""), this.primary);
        JsonUtils.put(json, NativeStrings.ACFKO(""), this.secondary);
        JsonUtils.put(json, NativeStrings.ACFKO(""), this.tertiary);
        JsonUtils.put(json, NativeStrings.ACFKO(""), this.quaternary);
        JsonUtils.put(json, NativeStrings.ACFKO(""), this.quinary);
        JsonUtils.put(json, NativeStrings.ACFKO(""), this.senary);
        JsonUtils.put(json, NativeStrings.ACFKO(""), this.septenary);
        return json;
    }
}
