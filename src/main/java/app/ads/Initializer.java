/*
 * Defines a single callback that sets something up from an Android Context.
 */
package app.ads;

import android.content.Context;

public interface Initializer {
    void initialize(Context context);
}
