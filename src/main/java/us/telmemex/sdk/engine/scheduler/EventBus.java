package us.telmemex.sdk.engine.scheduler;

import us.telmemex.sdk.model.AdRequest2;

// Tells its listener when the next ad may be loaded.
public interface EventBus {

    void requestLoad(ConfigListener listener);

    void reset();

    interface ConfigListener {

        void onRequestReady(AdRequest2 request);
    }
}
