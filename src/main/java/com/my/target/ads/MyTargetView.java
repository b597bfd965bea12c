package com.my.target.ads;

import android.content.Context;
import android.widget.RelativeLayout;

import com.my.target.core.engines.Engine;
import com.my.target.core.engines.BaseEngine;
import com.my.target.core.facades.AdFacade2;
import com.my.target.core.factories.EngineFactory;

import app.delegate.NativeStrings;

/**
 * A banner of a slot in the app's layout (320x50, 300x250 or 728x90): loads the slot's ad and shows it
 * through the engine that fits it (HTML, carousel or native 300x250).
 */
public class MyTargetView extends RelativeLayout {

    public interface MyTargetViewListener {
        void onLoad(MyTargetView view);

        void onNoAd(String reason, MyTargetView view);

        void onClick(MyTargetView view);
    }

    public static final int AD_SIZE_320x50 = 0;
    public static final int AD_SIZE_300x250 = 1;
    public static final int AD_SIZE_728x90 = 2;

    private static final String[] FORMATS = {NativeStrings.decode(""), NativeStrings.decode(""), NativeStrings.decode("")};

    private AdFacade2 facade;
    private Engine engine;
    private MyTargetViewListener listener;

    private final AdFacade2.AdFacadeListener facadeListener = new AdFacade2.AdFacadeListener() {
        @Override
        public void onLoad(AdFacade2 loaded) {
            if (engine != null) {
                engine.destroy();
            }
            engine = EngineFactory.createEngine(loaded, MyTargetView.this, getContext());
            if (engine instanceof BaseEngine) {
                ((BaseEngine) engine).bindFacade(loaded);
                engine.start();
            }
        }

        @Override
        public void onNoAd(String reason, AdFacade2 noAd) {
            if (listener != null) {
                listener.onNoAd(reason, MyTargetView.this);
            }
        }
    };

    public MyTargetView(Context context) {
        super(context);
    }

    public void init(int slotId) {
        init(slotId, AD_SIZE_320x50);
    }

    public void init(int slotId, int adSize) {
        facade = new AdFacade2(slotId, FORMATS[adSize], getContext(), true);
        facade.setListener(facadeListener);
    }

    public MyTargetViewListener getListener() {
        return listener;
    }

    public void setListener(MyTargetViewListener listener) {
        this.listener = listener;
    }

    public void load() {
        if (facade != null) {
            facade.load();
        }
    }

    public void start() {
        if (engine != null) {
            engine.start();
        }
    }

    public void pause() {
        if (engine != null) {
            engine.pause();
        }
    }

    public void resume() {
        if (engine != null) {
            engine.resume();
        }
    }

    public void stop() {
        if (engine != null) {
            engine.stop();
        }
    }

    public void destroy() {
        if (engine != null) {
            engine.destroy();
            engine = null;
        }
        if (facade != null) {
            facade.setListener(null);
        }
    }
}
