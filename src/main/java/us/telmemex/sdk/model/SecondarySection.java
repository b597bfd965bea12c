/*
 * Supplies a CounterRecordSevenA as the first part and a SingleValueRecordA as the second, both
 * written by the base toJson after the shared fields.
 */
package us.telmemex.sdk.model;

public final class SecondarySection extends AbstractMetricRecord {

    private CounterRecordSevenA primaryCounters;
    private SingleValueRecordA singleValue;

    /**
     * Returns null until setPrimaryCounters has run, and the same holds for getSecondPart.
     */
    @Override
    public Object getFirstPart() {
        return this.primaryCounters;
    }

    @Override
    public Object getSecondPart() {
        return this.singleValue;
    }

    public void setPrimaryCounters(CounterRecordSevenA primaryCounters) {
        this.primaryCounters = primaryCounters;
    }

    public void setSingleValue(SingleValueRecordA singleValue) {
        this.singleValue = singleValue;
    }
}
