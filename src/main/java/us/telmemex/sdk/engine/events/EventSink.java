/*
 * Destination for AdEvent records, such as an IMPRESSION or NO_FILL.
 */
package us.telmemex.sdk.engine.events;

import us.telmemex.sdk.model.AdEvent;

public interface EventSink {

    void send(AdEvent event);
}
