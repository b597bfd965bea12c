package com.my.target.core.engines;

import com.my.target.core.controllers.CallAwaiter;

/**
 * Shows an ad in a container and runs it until it is destroyed (see EngineFactory).
 */
public interface Engine {

    /** Told of the ad's clicks (closeAfter: the host should close the ad) and of its close button. */
    interface Listener {
        void onClick(boolean closeAfter);

        void onCloseClick();
    }

    void setListener(CallAwaiter.Callback listener);

    void start();

    void pause();

    void resume();

    void stop();

    void destroy();
}
