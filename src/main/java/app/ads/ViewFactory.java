/*
 * Creates an AdEventListener2 view for a tracker and context.
 */
package app.ads;

import android.content.Context;

public interface ViewFactory {

    AdEventListener2 create(Tracker tracker, Context context);
}
