package app.ads;

import android.content.Context;

import app.delegate.NativeStrings;

abstract class AdTask implements Runnable {

    final Logger logger;
    final String name;
    final Context context;
    protected final RatingManager ratingManager;

    AdTask(String name, RatingManager ratingManager) {
        if (ratingManager == null) {
            throw new IllegalArgumentException(NativeStrings.decode(""));
        }
        this.ratingManager = ratingManager;
        this.name = name != null ? name : this.getClass().getSimpleName();
        this.logger = ratingManager.getLogger();
        this.context = ratingManager.getAppContext();
    }

    void onCleanup() {
    }

    String getName() {
        return name;
    }

}
