/*
 * Gathers build, app, locale, telephony, screen and time-zone facts once per instance, keeps them
 * in fields, and adds them as parameters plus a few entries in a separate customParams map.
 * collect is synchronized and guarded by initialized. It calls readScreenSize before setting that
 * flag, because readScreenSize does nothing once the flag is true. resolveDeviceId returns a
 * stored identifier, or derives one as an MD5 of the Android ID, build serial and an account name,
 * and saves it through PrefsManager.
 */
package com.my.target.core.providers;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.my.target.core.Logger;
import com.my.target.core.utils.Md5Utils;
import com.my.target.core.utils.PrefsManager;

import delegate.StringDecoder;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public final class DeviceInfoProvider2 extends ParamProvider
{
	/**
	 * Set only at the end of collect, so an exception thrown earlier leaves it false and the next
	 * call starts over.
	 */
	private boolean initialized = false;
	private String device = StringDecoder.decode("");
	private String androidId = StringDecoder.decode("");
	private String osVersion = StringDecoder.decode("");
	private String packageName = StringDecoder.decode("");
	private String appVersionName = StringDecoder.decode("");
	private String appVersionCode = StringDecoder.decode("");
	private String manufacturer = StringDecoder.decode("");
	private String model = StringDecoder.decode("");
	private String language = StringDecoder.decode("");
	private String systemLanguage = StringDecoder.decode("");
	private String mcc = StringDecoder.decode("");
	private int screenWidth = 0;
	private int screenHeight = 0;
	private int screenDensityDpi = 0;
	private float screenDensity = 0.0f;
	private String mnc = StringDecoder.decode("");
	private String operatorName = StringDecoder.decode("");
	private String simOperator = StringDecoder.decode("");
	private String timeZone = StringDecoder.decode("");
	private String deviceId = StringDecoder.decode("");
	private Map<String, String> customParams = new HashMap<String, String>();

	public DeviceInfoProvider2()
	{
	}

	public final int getScreenWidth()
	{
		return screenWidth;
	}

	public final int getScreenHeight()
	{
		return screenHeight;
	}

	public final synchronized void collect(Context ctx)
	{
		if (this.initialized) {
			return;
		}
		Logger.log(StringDecoder.decode(""));

		this.device = Build.DEVICE;
		this.manufacturer = Build.MANUFACTURER;
		this.model = Build.MODEL;
		this.osVersion = Build.VERSION.RELEASE;
		this.packageName = ctx.getPackageName();
		this.language = Locale.getDefault().getLanguage();

		try {
			// A missing package leaves both version fields at their initial values.
			PackageInfo info = ctx.getPackageManager().getPackageInfo(packageName, 0);
			this.appVersionName = info.versionName;
			this.appVersionCode = Integer.toString(info.versionCode);
		} catch (PackageManager.NameNotFoundException ignored) {
		}

		ContentResolver cr = ctx.getContentResolver();
		if (cr != null) {
			// androidId must be settled before resolveDeviceId runs, since it is part of the hash
			// input. A null result is replaced so the concatenation does not hash the text "null".
			// If cr is null, the initial value is kept.
			this.androidId = Settings.Secure.getString(cr, StringDecoder.decode(""));
			if (androidId == null) {
				androidId = StringDecoder.decode("");
			}
		}

		this.systemLanguage = ctx.getResources().getConfiguration().locale.getLanguage();

		TelephonyManager tm = (TelephonyManager) ctx.getSystemService(StringDecoder.decode(""));
		this.operatorName = tm.getNetworkOperatorName();
		int simState = tm.getSimState();
		// 5 is the "SIM ready" state
		if (simState == 5) {
			this.simOperator = tm.getSimOperator();
		}

		String networkOp = tm.getNetworkOperator();
		// The first three characters are the mobile country code and the rest the network code, so
		// "25001" gives mcc "250" and mnc "01". A null, empty or three-character string goes to
		// mnc unchanged, and mcc keeps its initial value.
		if (!TextUtils.isEmpty(networkOp) && networkOp.length() > 3) {
			this.mnc = networkOp.substring(3);
			this.mcc = networkOp.substring(0, 3);
		} else {
			this.mnc = networkOp;
		}

		// Screen metrics
		readScreenSize(ctx);
		// Density is read here while the pixel size comes from readScreenSize. Both are stored as
		// numbers and turned into strings when added, so a density of 2.0f becomes "2.0".
		DisplayMetrics dm = ctx.getResources().getDisplayMetrics();
		this.screenDensityDpi = dm.densityDpi;
		this.screenDensity = dm.density;

		TimeZone tz = TimeZone.getDefault();
		// The short, non-daylight display name is joined to the zone ID with a separator string.
		this.timeZone = tz.getDisplayName(false, 0) + StringDecoder.decode("") + tz.getID();

		// Runs after androidId is assigned above, because the derived ID depends on it.
		this.deviceId = resolveDeviceId(ctx);

		addParam(StringDecoder.decode(""), androidId);
		addParam(StringDecoder.decode(""), device);
		addParam(StringDecoder.decode(""), StringDecoder.decode(""));
		addParam(StringDecoder.decode(""), manufacturer);
		addParam(StringDecoder.decode(""), osVersion);
		addParam(StringDecoder.decode(""), packageName);
		addParam(StringDecoder.decode(""), appVersionName);
		addParam(StringDecoder.decode(""), appVersionCode);
		addParam(StringDecoder.decode(""), language);
		addParam(StringDecoder.decode(""), systemLanguage);
		addParam(StringDecoder.decode(""), mcc);
		addParam(StringDecoder.decode(""), model);
		addParam(StringDecoder.decode(""), screenWidth + "");
		addParam(StringDecoder.decode(""), screenHeight + "");
		addParam(StringDecoder.decode(""), screenDensityDpi + "");
		addParam(StringDecoder.decode(""), screenDensity + "");
		addParam(StringDecoder.decode(""), mnc);
		addParam(StringDecoder.decode(""), operatorName);
		addParam(StringDecoder.decode(""), simOperator);
		addParam(StringDecoder.decode(""), timeZone);
		addParam(StringDecoder.decode(""), deviceId);

		customParams.put(StringDecoder.decode(""), androidId);
		customParams.put(StringDecoder.decode(""), model);
		customParams.put(StringDecoder.decode(""), StringDecoder.decode(""));
		customParams.put(StringDecoder.decode(""), osVersion);
		customParams.put(StringDecoder.decode(""), manufacturer);

		// Logs every parameter collected so far, including any this provider held before the call.
		for (Map.Entry<String, String> e : getMap().entrySet()) {
			Logger.log(e.getKey() + StringDecoder.decode("") + e.getValue());
		}

		this.initialized = true;
		Logger.log(StringDecoder.decode(""));
	}

	public final void readScreenSize(Context context)
	{
		// Once collect has finished, later direct calls keep the size measured the first time.
		if (this.initialized) return;

		Display d = ((WindowManager) context.getSystemService(StringDecoder.decode(""))).getDefaultDisplay();
		Point size = new Point();

		// API 17 and later report the full display size through getRealSize. API 13 to 16 use
		// getSize, and older versions use the deprecated width and height getters.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			d.getRealSize(size);
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
			d.getSize(size);
		} else {
			size.x = d.getWidth();
			size.y = d.getHeight();
		}

		this.screenWidth = size.x;
		this.screenHeight = size.y;
	}

	/**
	 * Returns the stored ID if there is one; otherwise it builds and tries to store a new one.
	 */
	private String resolveDeviceId(Context ctx)
	{
		String savedId = null;
		PrefsManager pm = null;

		try {
			// If this throws, pm stays null, and an ID is computed on every run without being
			// saved.
			pm = PrefsManager.getInstance().init(ctx);
			savedId = pm.getStoredValue();
		} catch (Throwable t) {
			Logger.log(StringDecoder.decode(""));
			t.printStackTrace();
		}

		// An empty or null stored value triggers derivation of a new ID.
		if (TextUtils.isEmpty(savedId)) {
			String serialStr = StringDecoder.decode("");

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
				serialStr = Build.SERIAL;
			}

			String accountName = StringDecoder.decode("");
			// The account name is read only when the permission check passes; otherwise the
			// default string goes into the hash.
			if (DeviceInfoProvider2.hasPermission(ctx)) {
				accountName = getAccountName(ctx);
			}

			// The three parts are joined with no separator before hashing.
			savedId = Md5Utils.md5(androidId + serialStr + accountName);

			if (pm != null) {
				pm.saveValue(savedId);
			}
		}

		return savedId;
	}

	/**
	 * Returns the first matching account's name, or the default string when the lookup throws or
	 * finds no account.
	 */
	private static String getAccountName(Context ctx)
	{
		Account[] accounts = null;
		try {
			accounts = AccountManager.get(ctx).getAccountsByType(StringDecoder.decode(""));
		} catch (Throwable ignored) {
		}
		if (accounts != null && accounts.length > 0) {
			return accounts[0].name;
		}
		return StringDecoder.decode("");
	}

	private static boolean hasPermission(Context context)
	{
		// -1 equals PackageManager.PERMISSION_DENIED, so a thrown check counts as not granted.
		int perm = -1;
		try {
			perm = context.checkCallingOrSelfPermission(StringDecoder.decode(""));
		} catch (Throwable t) {
			Logger.log(StringDecoder.decode("") + t.getMessage());
		}
		return perm == PackageManager.PERMISSION_GRANTED;
	}
}
