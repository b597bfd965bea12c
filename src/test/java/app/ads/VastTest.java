package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowXml.class)
public class VastTest {

    private static final String VAST = "<VAST version=\"2.0\"><Ad id=\"7\"><InLine><Impression>http://127.0.0.1/imp</Impression>"
            + "<Creatives><Creative><Linear><Duration>00:00:15</Duration><TrackingEvents>"
            + "<Tracking event=\"start\">http://127.0.0.1/start</Tracking></TrackingEvents>"
            + "<MediaFiles><MediaFile type=\"video/mp4\" width=\"640\" height=\"360\">http://127.0.0.1/ad.mp4</MediaFile>"
            + "</MediaFiles></Linear></Creative></Creatives></InLine></Ad></VAST>";

    @Test
    public void aVastItemIsParsedButItsHiddenElementNamesFindNoAd() throws Exception {
        RatingManager sdk = (RatingManager) Tracker.create("vast-key", null, RuntimeEnvironment.getApplication());

        TreeNode root = ModelParser.parse(VAST, sdk);
        assertEquals("VAST", root.getName());
        assertEquals("7", ((TreeNode) root.findChildrenByName("Ad").get(0)).getAttributes().get("id"));
        TreeNode media = root.findDescendantByName("mediafile");
        assertEquals("http://127.0.0.1/ad.mp4", media.getText());
        assertEquals("640", media.getAttributes().get("width"));
        assertEquals("http://127.0.0.1/start", TimeOffset.parse(root.findDescendantByName("Tracking"), sdk).getSource());

        // The answer's VAST item: the XML is read and parsed, but the element names the engine looks for are hidden
        // (""), so no in-line ad or wrapper is found and the listener hears the failure code.
        List<String> log = new CopyOnWriteArrayList<>();
        sdk.logger.setSink(log::add);
        AdFetchTest.Heard heard = new AdFetchTest.Heard();
        sdk.getHandler().execute(AdAction.createFromJson(AdListener3.DEFAULT, new JSONObject(),
                new JSONObject().put("", VAST), heard, sdk));
        for (int i = 0; i < 200 && heard.codes.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertEquals(Arrays.asList(-6), heard.codes);
        assertTrue(heard.ads.isEmpty());
        assertTrue(log.contains(Category.NO_VALUE.toString()));
    }
}
