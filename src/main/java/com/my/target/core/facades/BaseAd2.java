package com.my.target.core.facades;

import android.content.Context;

import com.my.target.core.AdParams;
import com.my.target.core.models.AdConfig;
import com.my.target.core.models.sections.Section2;

import app.delegate.NativeStrings;

import java.util.List;

/**
 * An ad of one slot for the app to render itself: loads the slot's answer and hands the app the first banner
 * of the first section of a supported format.
 *
 * @param <T> the type that the app sees the banner as
 */
public abstract class BaseAd2<T> extends BaseAd {

    public interface AdListener<A> {
        void onLoad(A ad);

        void onNoAd(String reason, A ad);
    }

    private final List<String> formats;
    @SuppressWarnings("rawtypes")
    private AdListener listener;
    private T banner;

    protected BaseAd2(int slotId, List<String> formats, Context context) {
        super(new AdParams(slotId, formats.get(0)), context);
        this.formats = formats;
    }

    public final void setListener(AdListener<? extends BaseAd2<T>> listener) {
        this.listener = listener;
    }

    public final T getBanner() {
        return banner;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected final void onLoad(AdConfig config) {
        for (String format : formats) {
            Section2 section = config.findSection(format);
            if (section != null && !section.getBanners().isEmpty()) {
                banner = (T) section.getBanners().get(0);
                if (listener != null) {
                    listener.onLoad(this);
                }
                return;
            }
        }
        onLoadError(NativeStrings.decode(""));
    }

    @Override
    @SuppressWarnings("unchecked")
    protected final void onLoadError(String errorDescription) {
        if (listener != null) {
            listener.onNoAd(errorDescription, this);
        }
    }
}
