/*
 * Callback that receives a possibly null Long and a boolean flag.
 */
package app.ads;

import android.support.annotation.Nullable;

public interface LongBoolCallback {

    void onResult(@Nullable Long arg1, boolean arg2);

}
