/*
 * Reports the active network as parameters and clears the earlier ones on each call, so every
 * collect reflects the current connection. With no active network, or when a SecurityException is
 * thrown before anything is added, the provider ends empty. The connected and networkType fields
 * then hold their defaults.
 */
package com.my.target.core.providers;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.my.target.core.Logger;

import delegate.StringDecoder;

public final class NetworkProvider extends ParamProvider
{
	private boolean connected;
	private String networkType;

	public NetworkProvider()
	{
	}

	public final synchronized void collect(Context ctx)
	{
		removeAll();
		// These defaults remain when there is no active network or a SecurityException is thrown.
		this.connected = true;
		this.networkType = StringDecoder.decode("");

		try {
			ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(StringDecoder.decode(""));
			NetworkInfo activeInfo = cm.getActiveNetworkInfo();
			if (activeInfo != null) {
				this.connected = activeInfo.isConnected();
				this.networkType = activeInfo.getTypeName();
				addParam(StringDecoder.decode(""), networkType);

				// For mobile connections the second value is the subtype name, for example "LTE".
				// Otherwise it repeats the type name, such as "WIFI".
				if (activeInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
					addParam(StringDecoder.decode(""),
							activeInfo.getSubtypeName() != null ? activeInfo.getSubtypeName() : StringDecoder.decode(""));
				} else {
					addParam(StringDecoder.decode(""),
							activeInfo.getTypeName() != null ? activeInfo.getTypeName() : StringDecoder.decode(""));
				}
			}
		} catch (SecurityException ignored) {
			// Reached when the ConnectivityManager query throws a SecurityException; the
			// parameters stay cleared.
			Logger.log(StringDecoder.decode(""));
		}
	}
}
