/*
 * Runs the client returned by q.c.d.b against a loopback server rooted in a temporary folder,
 * after setting the ad settings' URL prefix to that server. The test requires exactly one POST to
 * reach the server and the answer to report status 200, the server URL and the body "{}". The
 * prefix is set back to null in finally, so no later test sends to a closed server.
 */
package com.facebook.ads.internal;

import static org.junit.Assert.assertEquals;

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
     * The uploader's client posts the batch to the server address setting and reads the answer.
     */
    @Test
    public void uploaderClientPostsToTheServerSetting() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        java.io.File root = folder.newFolder();
        // This file holds the body "{}" that the test later expects back from answer.e().
        java.nio.file.Files.write(new java.io.File(root, "index").toPath(), "{}".getBytes("UTF-8"));
        try (LoopbackServer server = new LoopbackServer(root)) {
            AdInternalSettings.setUrlPrefix(server.getUrl());
            n answer = com.facebook.ads.internal.q.c.d.b(context).b(com.facebook.ads.internal.o.d.b(), new p().a("", "[]"));
            assertEquals(200, answer.a());
            assertEquals(server.getUrl(), answer.b());
            assertEquals("{}", answer.e());
            assertEquals(1, server.getPostedBodies().size());
        } finally {
            AdInternalSettings.setUrlPrefix(null);
        }
    }
}
