/*
 * Lazily creates one shared instance that merges device, system, advertising and network
 * parameters. On a background thread it clears its own parameters, lets its four child providers
 * collect or refresh, then has each child write its data into this provider's map. The device and
 * advertising children keep their first result, so repeated calls mostly bring fresh network data.
 */
package com.my.target.core.providers;

import android.content.Context;
import android.os.Looper;

import com.my.target.core.Logger;

import delegate.StringDecoder;

import java.util.Map;

public final class DeviceInfoProvider extends ParamProvider
{
	private static DeviceInfoProvider instance;
	private DeviceInfoProvider2 deviceInfo = new DeviceInfoProvider2();
	private NetworkInfoProvider systemInfo = new NetworkInfoProvider();
	private AdvertisingIdProvider advertisingInfo = new AdvertisingIdProvider();
	private NetworkProvider networkInfo = new NetworkProvider();

	public static DeviceInfoProvider getInstance()
	{
		// The check is not synchronized, so two concurrent first calls could each create an
		// instance.
		if (instance == null) {
			instance = new DeviceInfoProvider();
		}
		return instance;
	}

	public final DeviceInfoProvider2 getDeviceInfo()
	{
		return deviceInfo;
	}

	public final NetworkInfoProvider getSystemInfo()
	{
		return systemInfo;
	}

	public final synchronized void collect(Context context)
	{
		if (Looper.myLooper() == Looper.getMainLooper()) {
			Logger.log(StringDecoder.decode(""));
			return;
		}

		// Clearing first drops any value a child no longer supplies on this run.
		removeAll();
		deviceInfo.collect(context);
		systemInfo.refresh(context);
		advertisingInfo.collect(context);
		networkInfo.collect(context);

		// The children write straight into this provider's own map rather than into a copy.
		Map<String, String> infoMap = getMap();
		deviceInfo.putDataTo(infoMap);
		systemInfo.putDataTo(infoMap);
		advertisingInfo.putDataTo(infoMap);
		networkInfo.putDataTo(infoMap);
	}
}
