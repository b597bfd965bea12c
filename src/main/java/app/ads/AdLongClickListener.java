/*
 * Handles every long click on the view it is attached to by writing a debug log line and returning
 * true, which marks the event as consumed.
 */
package app.ads;

import android.util.Log;
import android.view.View;

import app.delegate.NativeStrings;

class AdLongClickListener implements View.OnLongClickListener
{
    final SettingsHost host;

    AdLongClickListener(final SettingsHost host)
    {
        this.host = host;
    }

    @Override
    public boolean onLongClick(View view)
    {
        Log.d(NativeStrings.decode(""), NativeStrings.decode(""));
        return true;
    }
}
