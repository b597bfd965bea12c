/*
 * Schedules one-shot broadcasts through AlarmManager. The overloads fill in a zero delay, the
 * SdkInitReceiver app context, or an intent aimed at ActionBroadcastReceiver with the given
 * action. All of them end in the Intent overload, which sets an RTC_WAKEUP alarm at the current
 * wall-clock time plus the delay.
 */
package app.ads;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import app.delegate.NativeStrings;

import ru.qapi.sdk.broadcast.ActionBroadcastReceiver;

public class AlarmScheduler {


    public static PendingIntent schedule(String action) {
        return schedule(0, action);
    }

    public static PendingIntent schedule(long delay, String action) {
        SdkInitReceiver contextProvider = SdkInitReceiver.getInstance();
        return schedule(contextProvider.getAppContext(), delay, action);
    }

    public static PendingIntent schedule(Context context, String action) {
        return schedule(context, 0, action);
    }

    public static PendingIntent schedule(Context context, long delay, String action) {
        Intent intent = new Intent(context, ActionBroadcastReceiver.class);
        intent.setAction(action);
        return schedule(context, delay, intent);
    }

    public static PendingIntent schedule(Context context, long delay, Intent intent) {
        // Request code 0 with FLAG_CANCEL_CURRENT cancels and replaces any matching pending intent
        // (same action and target), so rescheduling an action leaves only the newest alarm able to
        // fire.
        PendingIntent pendingIntent =
                PendingIntent.getBroadcast(context.getApplicationContext(), 0,
                        intent, PendingIntent.FLAG_CANCEL_CURRENT);
        AlarmManager am = getAlarmManager(context);
        am.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + delay, pendingIntent);
        return pendingIntent;
    }

    public static AlarmManager getAlarmManager(Context context) {
        return (AlarmManager) context.getApplicationContext()
                .getSystemService(NativeStrings.decode(""));
    }
}
