/*
 * Supplies a CounterRecordSixB as the first part and a SingleValueRecordB as the second, both
 * written by the base toJson after the shared fields.
 */
package us.telmemex.sdk.model;

public final class QuaternarySection extends AbstractMetricRecord {

    private CounterRecordSixB quaternaryCounters;
    private SingleValueRecordB quaternaryValue;

    /**
     * Returns null until setQuaternaryCounters has run, and getSecondPart behaves the same way.
     */
    @Override
    public Object getFirstPart() {
        return this.quaternaryCounters;
    }

    @Override
    public Object getSecondPart() {
        return this.quaternaryValue;
    }

    public void setQuaternaryCounters(CounterRecordSixB quaternaryCounters) {
        this.quaternaryCounters = quaternaryCounters;
    }

    public void setQuaternaryValue(SingleValueRecordB quaternaryValue) {
        this.quaternaryValue = quaternaryValue;
    }
}
