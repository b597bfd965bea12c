package com.my.target.core.engines;

import android.content.Context;
import android.view.ViewGroup;

import com.my.target.core.controllers.CallAwaiter;
import com.my.target.core.facades.AdComponent;

/**
 * The base of the engines: the container they fill, the host's listener and their lifecycle hooks.
 */
public abstract class BaseEngine implements Engine {

    protected final ViewGroup container;
    protected final Context context;

    public BaseEngine(ViewGroup container, Context context) {
        this.container = container;
        this.context = context;
    }

    @Override
    public void setListener(CallAwaiter.Callback listener) {
        setEventListener(listener);
        setCloseListener(listener);
    }

    public void setEventListener(Engine.Listener listener) {
    }

    public void setCloseListener(Engine.Listener listener) {
    }

    @Override
    public void start() {
        onStart();
    }

    @Override
    public void pause() {
        onPause();
    }

    @Override
    public void resume() {
        onResume();
    }

    @Override
    public void stop() {
        onStop();
    }

    /** The ad is closed: the engine lets it go and takes its views out of the container. */
    @Override
    public void destroy() {
        onDismiss();
        onRelease();
        onDetach();
        container.removeAllViews();
    }

    /** A banner engine (see MyTargetView) is handed the loaded banner to show. */
    public void bindFacade(AdComponent component) {
    }

    public void initViews() {
    }

    public void cancelLoading() {
    }

    public void onStateChanged(CallAwaiter.State state) {
    }

    public void onStart() {
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void onStop() {
    }

    public void onDismiss() {
    }

    public void onRelease() {
    }

    public void onDetach() {
    }
}
