package com.facebook.ads.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.facebook.ads.internal.a.a;
import com.facebook.ads.internal.a.b;
import com.facebook.ads.internal.m.c;
import com.facebook.ads.internal.m.e;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ClickActionTest {

    /** Records the events that the actions log. */
    static class Sink implements c {
        final List<String> events = new ArrayList<>();

        public void a(String url) { events.add("ping " + url); }
        public void a(String id, Map<String, String> p) { events.add("a " + id); }
        public void a(String id, Map<String, String> p, String type, e priority) { events.add("a " + id); }
        public void b(String id, Map<String, String> p) { events.add("b " + id); }
        public void c(String id, Map<String, String> p) { events.add("c " + id); }
        public void d(String id, Map<String, String> p) { events.add("d " + id); }
        public void e(String id, Map<String, String> p) { events.add("e " + id); }
        public void f(String id, Map<String, String> p) { events.add("f " + id); }
        public void g(String id, Map<String, String> p) { events.add("g " + p + " " + id); }
        public void h(String id, Map<String, String> p) { events.add("h " + id); }
    }

    @Test
    public void actionForAUriOpensItAndLogsTheClick() {
        Application app = RuntimeEnvironment.getApplication();
        Sink sink = new Sink();
        Uri landing = Uri.parse("https://ads.invalid/landing");
        a open = b.a(app, sink, "click", landing, new HashMap<String, String>());
        open.b();
        Intent shown = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, shown.getAction());
        assertEquals(landing, shown.getData());

        a deepLink = b.a(app, sink, "click", Uri.parse("ad:///"), new HashMap<String, String>());
        assertTrue(deepLink instanceof com.facebook.ads.internal.a.e);
        deepLink.b();
        assertEquals(Intent.ACTION_VIEW, shadowOf(app).getNextStartedActivity().getAction());
        assertEquals("[g {=true} click]", sink.events.toString());
    }
}
