package com.my.target.core.facades;

/**
 * A loaded fullscreen ad of one kind: pre-fetches its media, then reports what happens to it.
 */
public interface AdFacade extends AdComponent {

    interface Listener {
        void onLoad(AdFacade facade);

        void onError(String reason, AdFacade facade);

        void onDisplay(AdFacade facade);

        void onClick(AdFacade facade);

        void onDismiss(AdFacade facade);

        void onVideoCompleted(AdFacade facade);
    }

    boolean isReady();

    void setListener(Listener listener);

    void load();
}
