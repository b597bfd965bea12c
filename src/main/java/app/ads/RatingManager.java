package app.ads;

import android.content.Context;

/** The engine's central object as Tracker.create makes it (see Tracker). */
public class RatingManager extends AdSource {

    RatingManager(String key, SessionState sessionState, Context context) {
        super(key, sessionState, context);
    }
}
