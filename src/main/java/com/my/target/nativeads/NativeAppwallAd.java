/*
 * Loads a slot's banners through BaseAd and shows them in a fullscreen dialog, whose content an
 * Engine from EngineFactory draws. A load fills the banners list from the config section found by
 * FORMAT and reports onLoad, or onNoAd when that leaves the list empty. show needs a successful
 * load first and keeps at most one dialog open. Closing the dialog destroys the engine and reports
 * onDismiss, and the engine's callbacks can also close it.
 */
package com.my.target.nativeads;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.FrameLayout;

import com.my.target.core.controllers.CallAwaiter;
import com.my.target.core.engines.Engine;
import com.my.target.core.facades.BaseAd;
import com.my.target.core.factories.EngineFactory;
import com.my.target.core.models.AdConfig;
import com.my.target.core.models.banners.NativeBanner;
import com.my.target.core.models.sections.BannerSection;
import com.my.target.core.models.sections.Section2;

import app.delegate.NativeStrings;

import java.util.ArrayList;
import java.util.List;

/**
 * An appwall: loads the list of apps that a slot promotes and shows them in a fullscreen dialog (see AppwallEngine).
 */
public final class NativeAppwallAd extends BaseAd {

    public interface AppwallAdListener {
        void onLoad(NativeAppwallAd ad);

        void onNoAd(String reason, NativeAppwallAd ad);

        void onClick(NativeBanner banner, NativeAppwallAd ad);

        void onDismiss(NativeAppwallAd ad);
    }

    /**
     * The key of this ad's format. It is passed to BaseAd and used to find this ad's section in
     * the loaded config.
     */
    private static final String FORMAT = NativeStrings.decode("");

    /**
     * Reused across loads, and getBanners returns this same live list.
     */
    private final ArrayList<NativeBanner> banners = new ArrayList<>();
    private AppwallAdListener listener;
    private Dialog dialog;

    public NativeAppwallAd(int slotId, Context context) {
        super(slotId, FORMAT, context);
    }

    public void setListener(AppwallAdListener listener) {
        this.listener = listener;
    }

    public List<NativeBanner> getBanners() {
        return banners;
    }

    @Override
    protected void onLoad(AdConfig config) {
        Section2 section = config.findSection(FORMAT);
        // Cleared before filling, so a reload does not keep the banners of an earlier load.
        banners.clear();
        if (section instanceof BannerSection) {
            banners.addAll(((BannerSection) section).getBanners());
        }
        // A missing section, one of another type, or one with no banners all end in onNoAd through
        // onLoadError.
        if (banners.isEmpty()) {
            onLoadError(NativeStrings.decode(""));
        } else if (listener != null) {
            listener.onLoad(this);
        }
    }

    @Override
    protected void onLoadError(String errorDescription) {
        if (listener != null) {
            listener.onNoAd(errorDescription, this);
        }
    }

    /** Counts the banner's click and opens its link. */
    public void handleBannerClick(NativeBanner banner) {
        // Tracking needs adData. Without it, only the listener hears of the click.
        if (adData != null) {
            adData.trackBanner(banner, context);
        }
        if (listener != null) {
            listener.onClick(banner, this);
        }
    }

    /** Shows the loaded banners in a fullscreen dialog over the activity that the ad was made with. */
    public void show() {
        // There is nothing to show before a successful load. A second call while the dialog is
        // open does nothing.
        if (banners.isEmpty() || dialog != null) {
            return;
        }
        FrameLayout container = new FrameLayout(context);
        final Engine engine = EngineFactory.createEngine(this, container, context);
        // When no engine is made, no dialog opens and dialog stays null, so a later call can try
        // again.
        if (engine == null) {
            return;
        }
        dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(container);
        // This listener is set before the dialog is shown, so every dismissal destroys the engine
        // and clears dialog. That includes a close from the engine's callbacks, a call to
        // dismiss() or the back key, and clearing dialog lets show run again.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                engine.destroy();
                dialog = null;
                if (listener != null) {
                    listener.onDismiss(NativeAppwallAd.this);
                }
            }
        });
        engine.setListener(new CallAwaiter.Callback() {
            @Override
            public void onClick(boolean closeAfter) {
                // A click closes the dialog only when the engine asks for it.
                if (closeAfter) {
                    dismiss();
                }
            }

            @Override
            public void onCloseClick() {
                dismiss();
            }
        });
        dialog.show();
        engine.start();
    }

    /**
     * Does nothing when no dialog is open. Otherwise the dismiss listener set in show does the
     * teardown.
     */
    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
