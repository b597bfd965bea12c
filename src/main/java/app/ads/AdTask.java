/*
 * Base for runnable tasks tied to one RatingManager. The constructor rejects a null tracker, casts
 * it to RatingManager and caches its logger and app context, so subclasses read these from fields
 * instead of calling the manager. Subclasses supply run(). cancel() only calls the onCleanup()
 * hook, which does nothing unless a subclass overrides it.
 */
package app.ads;

import android.content.Context;

import app.delegate.NativeStrings;

abstract class AdTask implements Runnable {

    final Logger logger;
    final String name;
    final Context context;
    protected final RatingManager ratingManager;
    // The same engine object and context under the names the subclasses use.
    final String tag;
    final RatingManager sdk, adSource, appContext, tracker, mRatingManager, env, source;
    final Context mContext;

    AdTask(String name, Tracker tracker) {
        if (tracker == null) {
            throw new IllegalArgumentException(NativeStrings.decode(""));
        }
        RatingManager ratingManager = (RatingManager) tracker;
        this.ratingManager = ratingManager;
        // A null name falls back to the concrete class's simple name, so tag and getIdentifier
        // never return null.
        this.name = name != null ? name : this.getClass().getSimpleName();
        this.logger = ratingManager.getLogger();
        this.context = ratingManager.getAppContext();
        this.tag = this.name;
        this.sdk = this.adSource = this.appContext = this.tracker = this.mRatingManager = this.env = this.source = ratingManager;
        this.mContext = this.context;
    }

    void onCleanup() {
    }

    String getName() {
        return name;
    }

    String getTag() {
        return tag;
    }

    /** The name TimedTask keeps the task's run time under (see TaskCallback). */
    public String getIdentifier() {
        return getTag();
    }

    void cancel() {
        onCleanup();
    }
}
