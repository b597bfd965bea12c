package com.my.target.core.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View.MeasureSpec;
import android.webkit.ConsoleMessage;

import com.my.target.core.communication.js.JsEventParser;
import com.my.target.core.communication.js.JsEventRegistry;
import com.my.target.core.communication.js.events.JsEvent;
import com.my.target.core.ui.views.AdView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules that the banner view rests on: the banner frame's size and the JS bridge's parsing and dispatch. */
@RunWith(RobolectricTestRunner.class)
public class BannerRulesTest {

    private static ConsoleMessage message(String text) {
        return new ConsoleMessage(text, "", 1, ConsoleMessage.MessageLevel.LOG);
    }

    @Test
    public void frameKeepsAFixedSizeOrStaysWithinItsMaximumWidth() {
        AdView fixed = new AdView(RuntimeEnvironment.getApplication());
        fixed.setFixedSize(300, 250);
        fixed.measure(MeasureSpec.makeMeasureSpec(1000, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(1000, MeasureSpec.AT_MOST));
        assertEquals(300, fixed.getMeasuredWidth());
        assertEquals(250, fixed.getMeasuredHeight());

        AdView capped = new AdView(RuntimeEnvironment.getApplication());
        capped.setMaxWidth(640);
        capped.measure(MeasureSpec.makeMeasureSpec(1000, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(50, MeasureSpec.EXACTLY));
        assertEquals(640, capped.getMeasuredWidth());
    }

    @Test
    public void consoleEventsGoToTheListenerOfTheirTypeAndOtherMessagesAreIgnored() {
        assertNull(JsEventParser.parse(message("page event log: not json")));
        assertNull(JsEventParser.parse(message("")));

        JsEvent event = JsEventParser.parse(message("page event log: {\"\":{\"\":1}}"));
        List<JsEvent> received = new ArrayList<>();
        JsEventRegistry registry = new JsEventRegistry();
        registry.addListener(event.getType(), received::add);
        registry.addListener("other", e -> received.add(null));
        registry.dispatch(event);
        assertEquals(List.of(event), received);

        registry.clear();
        registry.dispatch(event);
        assertEquals(1, received.size());
    }
}
