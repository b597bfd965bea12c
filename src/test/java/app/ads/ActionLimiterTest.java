/*
 * Robolectric test that records one action under the tag limited, then checks it against caps
 * parsed from JSON by JsonUtils2, one cap per limit, and expects each cap to name its own
 * LimitResult.
 */
package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.melredex.paintred.UnityPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 4: the frequency cap holds an action back for each of its four limits, or lets it run. */
@RunWith(RobolectricTestRunner.class)
public class ActionLimiterTest {

    private static FrequencyCapSettings cap(String json) {
        return JsonUtils2.fromJson2(json, FrequencyCapSettings.class);
    }

    @Test
    public void eachLimitHoldsTheActionBack() {
        Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        ActionLimiter limiter = ActionLimiter.getInstance();
        limiter.recordAction("limited");
        assertEquals(LimitResult.FIRST_DELAY, limiter.checkLimit(cap("{\"firstDelay\":3600}"), "limited"));
        assertEquals(LimitResult.MIN_INTERVAL, limiter.checkLimit(cap("{\"minInterval\":60}"), "limited"));
        assertEquals(LimitResult.HOURLY_LIMIT, limiter.checkLimit(cap("{\"maxPerHour\":1}"), "limited"));
        // maxPerHour 5 is above the one recorded action, so the hourly check passes and maxPerDay
        // 1 trips instead.
        assertEquals(LimitResult.DAILY_LIMIT, limiter.checkLimit(cap("{\"maxPerHour\":5,\"maxPerDay\":1}"), "limited"));
        // Nothing was recorded under other, so even caps of one per hour and one per day return
        // null.
        assertNull(limiter.checkLimit(cap("{\"maxPerHour\":1,\"maxPerDay\":1}"), "other"));
    }
}
