package app.ads;

import java.util.List;

@SuppressWarnings("ALL")
public interface LoadCallback {
    void onAdsLoaded(List ads);

    void onError(int i);
}
