/*
 * Supplies a CounterRecordSixA as the first part and a CounterRecordSixC as the second, both
 * written by the base toJson after the shared fields.
 */
package us.telmemex.sdk.model;

public final class TertiarySection extends AbstractMetricRecord {

    private CounterRecordSixA secondaryCounters;
    private CounterRecordSixC tertiaryCounters;

    /**
     * Returns null until setSecondaryCounters has run, and getSecondPart likewise returns null
     * until setTertiaryCounters has run.
     */
    @Override
    public Object getFirstPart() {
        return this.secondaryCounters;
    }

    @Override
    public Object getSecondPart() {
        return this.tertiaryCounters;
    }

    public void setSecondaryCounters(CounterRecordSixA secondaryCounters) {
        this.secondaryCounters = secondaryCounters;
    }

    public void setTertiaryCounters(CounterRecordSixC tertiaryCounters) {
        this.tertiaryCounters = tertiaryCounters;
    }
}
