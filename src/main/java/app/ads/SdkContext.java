package app.ads;

import android.content.Context;

/** Another name of the engine's central object (see Tracker). */
public abstract class SdkContext extends Tracker {

    SdkContext(String key, SessionState sessionState, Context context) {
        super(key, sessionState, context);
    }
}
