package com.my.target.ads;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.FrameLayout;

import com.my.target.core.AdParams;
import com.my.target.core.async.commands.AsyncCommand;
import com.my.target.core.async.commands.CachedPageLoadCommand;
import com.my.target.core.controllers.CallAwaiter;
import com.my.target.core.engines.Engine;
import com.my.target.core.facades.AdFacade;
import com.my.target.core.factories.EngineFactory;
import com.my.target.core.factories.FacadeFactory;
import com.my.target.core.models.AdConfig;
import com.my.target.core.models.ChoiceItem;
import com.my.target.core.net.NetManager;

import app.delegate.NativeStrings;

/**
 * A fullscreen ad for a slot: load() asks the ad server and pre-fetches the ad's media, showDialog() shows it
 * in a fullscreen dialog through the engine for its kind; the listener hears what happens.
 */
public final class InterstitialAd implements AdFacade.Listener, CallAwaiter.Callback {

    public interface InterstitialAdListener {
        void onLoad(InterstitialAd ad);

        void onNoAd(String reason, InterstitialAd ad);

        void onClick(InterstitialAd ad);

        void onDismiss(InterstitialAd ad);

        void onVideoCompleted(InterstitialAd ad);

        void onDisplay(InterstitialAd ad);
    }

    private final Context context;
    private final AdParams adParams;
    private InterstitialAdListener listener;
    private AdFacade facade;
    private Dialog dialog;
    private Engine engine;

    public InterstitialAd(int slotId, Context context) {
        this.context = context;
        this.adParams = new AdParams(slotId, NativeStrings.decode(""));
    }

    public void setListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void load() {
        ChoiceItem request = new ChoiceItem(NetManager.getAdUrl(adParams.getSlotId()));
        AsyncCommand<AdConfig> command = new CachedPageLoadCommand(request, adParams, context);
        command.setCallback(new AsyncCommand.Listener<AdConfig>() {
            @Override
            public void onExecute(AsyncCommand<AdConfig> c, AdConfig config) {
                onConfig(config);
            }
        });
        command.start();
    }

    private void onConfig(AdConfig config) {
        AdFacade loaded = config != null ? FacadeFactory.createFacade(config, context) : null;
        if (loaded == null) {
            if (listener != null) {
                listener.onNoAd(NativeStrings.decode(""), this);
            }
            return;
        }
        facade = loaded;
        loaded.setListener(this);
        loaded.load();
    }

    /** Shows the loaded ad in a fullscreen dialog; does nothing while no ad is ready. */
    public void showDialog() {
        if (facade == null || !facade.isReady() || dialog != null) {
            return;
        }
        FrameLayout container = new FrameLayout(context);
        engine = EngineFactory.createEngine(facade, container, context);
        if (engine == null) {
            return;
        }
        engine.setListener(this);
        dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(container);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                engine.destroy();
                engine = null;
                dialog = null;
            }
        });
        dialog.show();
        engine.start();
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    public void onLoad(AdFacade facade) {
        if (listener != null) {
            listener.onLoad(this);
        }
    }

    @Override
    public void onError(String reason, AdFacade facade) {
        if (listener != null) {
            listener.onNoAd(reason, this);
        }
    }

    @Override
    public void onDisplay(AdFacade facade) {
        if (listener != null) {
            listener.onDisplay(this);
        }
    }

    @Override
    public void onClick(AdFacade facade) {
        if (listener != null) {
            listener.onClick(this);
        }
    }

    @Override
    public void onDismiss(AdFacade facade) {
        if (listener != null) {
            listener.onDismiss(this);
        }
    }

    @Override
    public void onVideoCompleted(AdFacade facade) {
        if (listener != null) {
            listener.onVideoCompleted(this);
        }
    }

    /** A click in the ad; the engine says whether the ad closes after it. */
    @Override
    public void onClick(boolean closeAfter) {
        if (closeAfter) {
            dismiss();
        }
    }

    @Override
    public void onCloseClick() {
        dismiss();
    }
}
