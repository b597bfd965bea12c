package com.my.target.core.controllers;

import com.my.target.core.engines.Engine;

/**
 * The owner of the shared video view (see VideoTextureView.obtain): told when another owner takes it.
 */
public interface CallAwaiter {

    /** What an engine tells the host that shows it: a click (and whether to close), or the close button. */
    interface Callback extends Engine.Listener {
    }

    /** The states of a banner view. */
    enum State {
        LOADING, SHOWN, HIDDEN
    }

    void onVideoViewLost();
}
