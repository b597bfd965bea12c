/*
 * Process-wide singleton holding the SDK key, the application context and a weak reference to the
 * current activity, and reacting to broadcasts. init persists the key through AppPrefs and
 * schedules an alarm; attachActivity takes effect only after init. A broadcast arriving before
 * init reloads the stored key, registers a one-shot listener that forwards the intent's action to
 * AdRegistry, then calls init. After init each action is forwarded directly.
 */
package app.ads;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import app.delegate.NativeStrings;

import java.lang.ref.WeakReference;

public class SdkInitReceiver implements BroadcastListener {
    @SuppressLint("StaticFieldLeak")
    private static final SdkInitReceiver instance = new SdkInitReceiver();
    private String sdkKey;
    private Context appContext;
    @NonNull
    private WeakReference<Activity> activityRef = new WeakReference<>(null);

    public synchronized void init(@NonNull Context context, @NonNull String key) {
        new AppPrefs(context).setString(key);
        // Keeping the application context instead of the passed one avoids retaining an activity.
        this.appContext = context.getApplicationContext();
        this.sdkKey = key;
        AlarmScheduler.schedule(this.appContext, NativeStrings.ACFKO(""));
    }

    public synchronized void attachActivity(@NonNull Activity activity) {
        if (isInitialized()) {
            this.activityRef = new WeakReference<>(activity);
            AlarmScheduler.schedule(getAppContext(), NativeStrings.ACFKO(""));
            return;
        }
        // Before init the activity is not stored; only an error is logged.
        AppLog.log(Log.ERROR, this, NativeStrings.ACFKO(""));
    }

    @Override
    public void onReceive(BroadcastReceiver receiver, final Context context, final Intent intent) {
        try {
            AppLog.log(Log.DEBUG, this, NativeStrings.ACFKO("") + isInitialized());
            if (!isInitialized()) {
                String key = new AppPrefs(context).getString();
                // With no stored key the broadcast is ignored.
                if (key != null) {
                    final SdkInitReceiver self = this;
                    // Dispatches the pending intent's action once the receiver fires after initialization
                    BroadcastDispatcher.getInstance().register(NativeStrings.ACFKO(""), new BroadcastListener() {
                        @Override
                        public void onReceive(BroadcastReceiver innerReceiver, Context innerContext, Intent innerIntent) {
                            // Unregistering itself first makes the listener fire once; a failed
                            // unregister is only logged.
                            if (!BroadcastDispatcher.getInstance().unregister(this)) {
                                AppLog.log(Log.WARN, self, NativeStrings.ACFKO(""));
                            }
                            AppLog.log(Log.DEBUG, self, String.format(NativeStrings.ACFKO(""), new Object[]{intent.getAction()}));
                            // Uses the outer intent captured at registration, not innerIntent.
                            AdRegistry.getInstance().dispatchAction(intent.getAction());
                        }
                    });
                    // The listener is registered before init, so it is already in place when init
                    // schedules its alarm.
                    init(context, key);
                    return;
                }
                return;
            }
            String action = intent.getAction();
            AdRegistry.getInstance().dispatchAction(action);
            if (action != null && action.equals(NativeStrings.ACFKO(""))) {
                SdkStarter.getInstance().start();
            }
        } catch (Throwable th) {
            AppLog.log(Log.ERROR, this, th.getMessage(), th);
        }
    }

    public boolean isInitialized() {
        // Both the context and the key must be set; init sets them together.
        return (this.appContext == null || this.sdkKey == null) ? false : true;
    }

    @Nullable
    public Context getAppContext() {
        return this.appContext;
    }

    @Nullable
    public Activity getActivity() {
        return this.activityRef.get();
    }

    @Nullable
    public String getSdkKey() {
        return this.sdkKey;
    }

    public static SdkInitReceiver getInstance() {
        return instance;
    }
}
