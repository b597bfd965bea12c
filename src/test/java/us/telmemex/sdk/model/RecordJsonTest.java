/*
 * Checks that model records turn the values set on them into JSON, with lists as arrays and a
 * bundle holding its sections in an array.
 */
package us.telmemex.sdk.model;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;

// The code's JSON keys are hidden strings, so every key is "" and the last value that is set wins.
public class RecordJsonTest {

    @Test
    public void recordsGiveTheJsonOfWhatWasSet() throws Exception {
        TransferStats stats = new TransferStats();
        stats.setSent(5);
        assertEquals("{\"\":5}", stats.toJson().toString());

        FullReport report = new FullReport();
        report.setTags(Arrays.asList("a", "b"));
        assertEquals("{\"\":[\"a\",\"b\"]}", report.toJson().toString());
    }

    @Test
    public void bundleNestsItsSections() throws Exception {
        SingleValueRecordB value = new SingleValueRecordB();
        value.setValue(7);
        QuaternarySection section = new QuaternarySection();
        section.setCount(3);
        section.setQuaternaryValue(value);
        RecordBundle bundle = new RecordBundle();
        bundle.getQuaternarySections().add(section);
        // setQuaternaryValue runs after setCount, so under the one shared key only the nested
        // {"":7} is left and the count 3 is gone.
        assertEquals("{\"\":[{\"\":{\"\":7}}]}", bundle.toJson().toString());
    }
}
