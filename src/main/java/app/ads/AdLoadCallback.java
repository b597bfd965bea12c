/*
 * Passes a controller's load result on to the dispatcher. A progress code is forwarded with the
 * config and listener. A delivered ad first records the controller's placement id and the
 * milliseconds since startTime. Then, if a setting allows it, the controller is registered, and
 * the listener is notified.
 */
package app.ads;

/**
 * Records the load time of a controller and forwards the result to the dispatcher.
 */
class AdLoadCallback implements PlaybackListener
{
    final AdEventDispatcher dispatcher;
    final AdController2 controller;
    final long startTime;
    final PlaybackListener listener;
    final JsonConfig config;

    AdLoadCallback(final AdEventDispatcher dispatcher, final AdController2 controller, final long startTime, final PlaybackListener listener, final JsonConfig config)
    {
        this.dispatcher = dispatcher;
        this.controller = controller;
        this.startTime = startTime;
        this.listener = listener;
        this.config = config;
    }

    @Override
    public void onProgress(int code)
    {
        dispatcher.dispatchEvent( config, code, listener );
    }

    @Override
    public void onEvent(final AdInfo adInfo)
    {
        // Both values are written inside one lock block, so a reader holding the same lock sees
        // them updated together, never one without the other.
        synchronized ( dispatcher.lock )
        {
            dispatcher.token = controller.getPlacementId();
            dispatcher.tokenTime = (System.currentTimeMillis() - startTime);
        }

        // Register the controller only when the setting is enabled
        if ( dispatcher.sdk.get( SettingsRegistry.boolSetting72 ) )
        {
            dispatcher.adapterRegistry.registerPlugin( controller );
        }

        dispatcher.notifyCallback( adInfo, listener );
    }
}
