/*
 * Callback that passes on a received broadcast along with its receiver and context.
 */
package app.ads;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public interface BroadcastListener {
    void onReceive(BroadcastReceiver receiver, Context context, Intent intent);
}
