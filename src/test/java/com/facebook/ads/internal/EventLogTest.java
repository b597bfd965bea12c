package com.facebook.ads.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.facebook.ads.internal.p.a.n;
import com.facebook.ads.internal.p.a.p;
import com.facebook.ads.internal.settings.AdInternalSettings;

import adserver.LoopbackServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EventLogTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * The uploader's client sends the batch to the server address setting. The request's header names are
     * hidden strings, so it carries an empty header name, which the server refuses.
     */
    @Test
    public void uploaderClientPostsToTheServerSetting() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        try (LoopbackServer server = new LoopbackServer(folder.newFolder())) {
            AdInternalSettings.setUrlPrefix(server.getUrl());
            n answer = com.facebook.ads.internal.q.c.d.b(context).b(com.facebook.ads.internal.o.d.b(), new p().a("", "[]"));
            assertEquals(400, answer.a());
            assertEquals(server.getUrl(), answer.b());
            assertTrue(answer.e().contains("Header key"));
        } finally {
            AdInternalSettings.setUrlPrefix(null);
        }
    }
}
