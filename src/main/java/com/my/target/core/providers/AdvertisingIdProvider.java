/*
 * Looks up an advertising-ID client class by reflection, gets an instance of it for the given
 * Context, and records its ID and a flag derived from its limit-tracking result as parameters.
 * collect refuses to run on the main thread. Off the main thread it runs the lookup once per
 * instance, and later calls return at once.
 */
package com.my.target.core.providers;

import android.content.Context;
import android.os.Looper;

import com.my.target.core.Logger;

import delegate.StringDecoder;

import java.lang.reflect.Method;

public final class AdvertisingIdProvider extends ParamProvider
{
	/**
	 * Set after the first background attempt, whether the lookup succeeded or threw.
	 */
	private boolean initialized = false;

	public AdvertisingIdProvider()
	{
	}

	public final synchronized void collect(Context context)
	{
		// Returns without setting initialized, so a main-thread call still leaves a later
		// background call free to collect.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			Logger.log(StringDecoder.decode(""));
			return;
		}
		if (initialized) return;

		Logger.log(StringDecoder.decode(""));

		try {
			Class<?> clientClass = Class.forName(StringDecoder.decode(""));
			if (clientClass != null) {
				Method getInstance = clientClass.getMethod(StringDecoder.decode(""), Context.class);
				if (getInstance != null) {
					Object adIdClient = getInstance.invoke(null, context);
					if (adIdClient != null) {
						Method getAdvertisingId = adIdClient.getClass().getMethod(StringDecoder.decode(""));
						if (getAdvertisingId != null) {
							String advertisingId = (String) getAdvertisingId.invoke(adIdClient);
							addParam(StringDecoder.decode(""), advertisingId);
							Logger.log(StringDecoder.decode("") + advertisingId);
						}

						Method isLAT = adIdClient.getClass().getMethod(StringDecoder.decode(""));
						if (isLAT != null) {
							boolean isLimited = (Boolean) isLAT.invoke(adIdClient);
							// Inverts the limit flag: a limited client gives "0" and an unlimited
							// one gives "1".
							addParam(StringDecoder.decode(""), (!isLimited ? 1 : 0) + "");
							Logger.log(StringDecoder.decode("") + !isLimited);
						}
					}
				}
			}
		} catch (Throwable t) {
			Logger.log(t.toString());
			Logger.log(StringDecoder.decode(""));
		}

		// Also reached after the catch, so a failed lookup is never retried by this instance.
		this.initialized = true;
	}
}
