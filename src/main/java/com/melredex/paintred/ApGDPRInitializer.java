/*
 * Singleton that sets up the ApGdpr consent library once per process and shows its consent box on
 * every call. The first call initialises the library with the application context, registers the
 * app's agreement and fetches remote statuses on a low-priority background thread. Later calls
 * only show the box.
 */
package com.melredex.paintred;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.ap.gdpr.ApGdpr;
import com.ap.gdpr.android.ConsentBox;
import com.ap.gdpr.internal.ISdkAgreement;

import app.delegate.NativeStrings;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.concurrent.atomic.AtomicBoolean;

public class ApGDPRInitializer {

    private static ApGDPRInitializer ourInstance = new ApGDPRInitializer();
    private AtomicBoolean gdprInited = new AtomicBoolean(false);

    private ApGDPRInitializer() {
    }

    public static ApGDPRInitializer getInstance() {
        return ourInstance;
    }

    public void initAndShowApGdpr(final Activity unityListner) {

        // We need to call .init and similar methods only once in application lifecycle.
        if (gdprInited.compareAndSet(false, true)) {
            // compareAndSet lets exactly one caller run setup, even across threads, and the box
            // can show before the remote fetch finishes.
            ApGdpr.init(unityListner.getApplicationContext());

            registerAgreement(unityListner);

            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    ApGdpr.fetchRemoteStatuses();
                }
            });
            thread.setPriority(Thread.MIN_PRIORITY);
            thread.start();
        }

        new ConsentBox(unityListner).show();
    }


    // Registers the agreement through a method looked up by reflection.
    private static void registerAgreement(Activity unityListner) {

        Context applicationContext = unityListner.getApplicationContext();

        ISdkAgreement agreement = SdkAgreement.getAgreement(applicationContext);

        try {
            // The method is looked up by name with a single ISdkAgreement parameter and invoked as
            // static with a null receiver. Any lookup or invocation failure is logged and setup
            // carries on.
            Method method = ApGdpr.class.getDeclaredMethod(NativeStrings.get(""), ISdkAgreement.class);

            method.invoke(null, agreement);
        } catch (IllegalAccessException | NoSuchMethodException | InvocationTargetException e) {
            Log.e(NativeStrings.get(""), NativeStrings.get(""), e);
        }
    }
}
