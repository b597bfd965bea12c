package ru.qapi.sdk.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.ads.BroadcastDispatcher;
import app.ads.SdkInitReceiver;

/** Receives the SDK's scheduled actions (AlarmScheduler) and hands each to the SDK, then to its listeners. */
public class ActionBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        SdkInitReceiver.getInstance().onReceive(this, context, intent);
        BroadcastDispatcher.getInstance().onReceive(this, context, intent);
    }
}
