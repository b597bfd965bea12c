package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.melredex.paintred.UnityPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Job 3: events are tracked, stamped when read, removed once sent, and kept across a restart. */
@RunWith(RobolectricTestRunner.class)
public class EventStoreTest {

    @Test
    public void eventsAreKeptAcrossRestartsUntilRemoved() {
        Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        EventStore store = new EventStore();
        store.track(AdEvent.CLICKED, "a", null, null).track(AdEvent.CLOSED, "b", null, null);
        assertNotNull(store.getEvents().get(0).sequenceId);

        List<TrackingEvent> restarted = new EventStore().getEvents();
        assertEquals(2, restarted.size());
        assertEquals("CLICKED", restarted.get(0).eventName);
        assertEquals("a", restarted.get(0).extraData);
        assertEquals(store.getEvents().get(0).sequenceId, restarted.get(0).sequenceId);

        EventStore second = new EventStore();
        second.removeEvents(new ArrayList<>(second.getEvents().subList(0, 1)));
        List<TrackingEvent> left = new EventStore().getEvents();
        assertEquals(1, left.size());
        assertEquals("CLOSED", left.get(0).eventName);
    }
}
