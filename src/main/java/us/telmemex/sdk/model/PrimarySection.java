/*
 * Supplies a TransferStats header as the first part and a CounterRecordSevenB as the second, both
 * written by the base toJson after the shared fields.
 */
package us.telmemex.sdk.model;

public final class PrimarySection extends AbstractMetricRecord {

    private TransferStats header;
    private CounterRecordSevenB counters;

    @Override
    public Object getFirstPart() {
        return this.header;
    }

    @Override
    public Object getSecondPart() {
        return this.counters;
    }

    public void setHeader(TransferStats header) {
        this.header = header;
    }

    public void setCounters(CounterRecordSevenB counters) {
        this.counters = counters;
    }
}
