/*
 * Sends an app id and app key once to a fixed external service component. bind starts an explicit
 * bind, and when the system connects, the connection builds a bundle, posts it as message 1
 * through a Messenger and unbinds straight away. Failures go to ErrorReporter rather than being
 * thrown.
 */
package com.facebook.ads.internal.service;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import app.delegate.NativeStrings;

import com.facebook.ads.internal.util.errors.ErrorReporter;

public class ServiceBinder {
    private final Context context;
    private Messenger messenger;
    private final String appId;
    private final String appKey;
    private boolean bound = false;

    // Sends the bundle once on connect, then unbinds
    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            bound = true;
            messenger = new Messenger(binder);
            // Message.obtain takes a message from the shared pool, and the bundle travels in its
            // data.
            Message message = Message.obtain(null, 1);
            message.setData(buildBundle());

            try {
                messenger.send(message);
            } catch (RemoteException e) {
                ErrorReporter.report(e, context);
            }

            // Unbinding right after the send makes the binding one-shot, so the service gets no
            // further messages from this object.
            context.unbindService(this);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            try {
                context.unbindService(this);
            } catch (IllegalArgumentException e) {
                // already unbound
            }

            messenger = null;
            bound = false;
        }
    };

    public ServiceBinder(Context context, String appId, String appKey) {
        this.context = context;
        this.appId = appId;
        this.appKey = appKey;
    }

    private Bundle buildBundle() {
        Bundle bundle = new Bundle();
        bundle.putInt(NativeStrings.decode(""), 1);
        bundle.putString(NativeStrings.decode(""), this.appKey);
        bundle.putString(NativeStrings.decode(""), this.appId);
        return bundle;
    }

    public void bind() {
        Intent intent = new Intent();
        // An explicit package and class name target one component, so no action-based intent
        // resolution takes place.
        intent.setClassName(NativeStrings.decode(""), NativeStrings.decode(""));

        try {
            // Android expects unbindService even when bindService returns false, so the connection
            // is released here.
            if (!this.context.bindService(intent, this.connection, Context.BIND_AUTO_CREATE)) {
                this.context.unbindService(this.connection);
            }
        } catch (Exception e) {
            ErrorReporter.report(e, this.context);
        }

    }
}
