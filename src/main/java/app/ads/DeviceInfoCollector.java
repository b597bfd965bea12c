/*
 * Builds device and app descriptions for the ads code. getStaticInfo fills a DeviceInfo2 with
 * build, locale, time zone, telephony, package and display values once per instance and caches it
 * by class. Every call then refreshes battery, rooted, volume and user-agent fields through
 * fillDynamicInfo, which getDynamicInfo also runs on a fresh object. getAppInfo caches a
 * CachedRecord of package values the same way, and getAdvertisingInfo reads an identifier through
 * reflection. Settings, logger, context and preferences all come from the RatingManager given at
 * construction.
 */
package app.ads;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import app.delegate.NativeStrings;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

class DeviceInfoCollector {
  final Logger logger;
  final Context context;
  // fetched once per process and shared by all instances
  private static String webViewUserAgent;
  /**
   * Source of the settings that decide which dynamic fields are read, and of the preferences store
   * used for the version code lookup.
   */
  private final RatingManager config;
  /**
   * Keyed by Class objects, CachedRecord.class and DeviceInfo2.class, so each holds at most one
   * record; the synchronized wrapper covers single get and put calls only.
   */
  private final Map cache;
  
  DeviceInfoCollector(RatingManager config) {
    // A null config is rejected before any field is read, because logger and context are taken
    // from it once here.
    if (config == null) {
      throw new IllegalArgumentException(NativeStrings.decode(""));
    } else {
      this.config = config;
      this.logger = config.getLogger();
      this.context = config.getAppContext();
      this.cache = Collections.synchronizedMap((Map)(new HashMap()));
    }
  }
  
  // offset from UTC in hours, rounded to one decimal place
  private double getTimeZoneOffsetHours() {
    Date now = new Date();
    TimeZone tz = TimeZone.getDefault();
    // Example: an offset of +5:30 is 19,800,000 ms; times 10 and divided by 3,600,000 gives 55.0,
    // which rounds to 55 and divides back to 5.5.
    return Math.round((double)tz.getOffset(now.getTime()) * 10.0 / 3600000.0) / 10.0;
  }
  
  /**
   * Posts UserAgentTask to the main looper and waits on the latch for up to longSetting07
   * milliseconds, then returns whatever the task stored in the reference, or null if nothing was
   * stored. If this runs on the main thread, the posted task cannot start until this method
   * returns, so the wait uses the whole timeout.
   */
  private String fetchWebViewUserAgent() {
    AtomicReference userAgentRef = new AtomicReference();
    CountDownLatch countDownLatch = new CountDownLatch(1);
    Looper mainLooper = this.context.getMainLooper();
    Handler mainHandler = new Handler(mainLooper);
    mainHandler.post((Runnable)(new UserAgentTask(this, userAgentRef, countDownLatch)));
    try {
      Long timeout = this.config.getSetting(SettingsRegistry.longSetting07);
      // await returns false on timeout instead of throwing, and that result is ignored, so
      // completion and timeout both reach the return below.
      countDownLatch.await(timeout, TimeUnit.MILLISECONDS);
    } catch (Throwable error) {
      // on timeout or failure return whatever the task has set so far
    }
    return (String)userAgentRef.get();
  }
  
  private BatteryInfo getBatteryInfo() {
    try {
      BatteryInfo batteryInfo = new BatteryInfo();
      String decodedString = NativeStrings.decode("");
      IntentFilter intentFilter = new IntentFilter(decodedString);
      // a null receiver returns the current sticky broadcast without registering
      Intent intentStatus = this.context.registerReceiver((BroadcastReceiver)null, intentFilter);
      int levelIndex = -1;
      String decodedString2 = NativeStrings.decode("");
      int scaleIndex = -1;
      if (intentStatus != null) {
        levelIndex = intentStatus.getIntExtra(decodedString2, -1);
      }
      String decodedString3 = NativeStrings.decode("");
      if (intentStatus != null) {
        scaleIndex = intentStatus.getIntExtra(decodedString3, -1);
      }
      // Both extras must be positive, since a missing extra reads as -1 and a zero scale would
      // divide by zero. Example: level 45 over scale 50 gives 0.9 times 100, so 90. A level of 0
      // also ends up as -1 here.
      if (levelIndex > 0 && scaleIndex > 0) {
        batteryInfo.level = (int)((float)levelIndex / (float)scaleIndex * 100);
      } else {
        batteryInfo.level = -1;
      }
      String decodedString5 = NativeStrings.decode("");
      // Status falls back to -1 when no sticky broadcast was returned.
      batteryInfo.status = intentStatus != null ? intentStatus.getIntExtra(decodedString5, -1) : -1;
      return batteryInfo;
    } catch (Throwable error) {
      String decodedWarnMessage = NativeStrings.decode("");
      String fromMethod = NativeStrings.decode("");
      this.logger.warn(decodedWarnMessage, fromMethod, error);
      return null;
    }
  }
  
  private boolean buildTagsMatch() {
    String tags = Build.TAGS;
    boolean contains = false;
    // Reports true only when Build.TAGS is present and contains the decoded marker.
    if (tags != null) {
      String encodedTag = NativeStrings.decode("");
      String decodedString = this.decodeString(encodedTag);
      contains = tags.contains((CharSequence)decodedString);
    }
    return contains;
  }
  
  // XORs every character with each key value, last key first
  private String decodeString(String encodedString) {
    int length = encodedString.length();
    int[] keyArray = new int[]{};
    int keysLength = keyArray.length;
    char[] decodedCharArray = new char[length];
    for (int i = 0; i < length; i++) {
      char currentChar = encodedString.charAt(i);
      decodedCharArray[i] = currentChar;
      for (int j = keysLength - 1; j >= 0; j--) {
        int keyVal = keyArray[j];
        decodedCharArray[i] ^= (char) keyVal;
      }
    }
    String decodedString = new String(decodedCharArray);
    if (decodedString == null) {
      return NativeStrings.decode("");
    }
    return decodedString;
  }
  
  private boolean anyCheckedFileExists() {
    String[] checkedPaths = new String[]{
      NativeStrings.decode(""),
      NativeStrings.decode(""),
      NativeStrings.decode(""),
      NativeStrings.decode(""),
      NativeStrings.decode(""),
      NativeStrings.decode(""),
      NativeStrings.decode(""),
      NativeStrings.decode(""),
      NativeStrings.decode("")
    };
    
    // Stops at the first of the nine paths that exists; false only when none do.
    for (int i = 0; i < checkedPaths.length; i++) {
      String encodedPath = checkedPaths[i];
      String decodedPath = this.decodeString(encodedPath);
      File checkedFile = new File(decodedPath);
      if (checkedFile.exists()) {
        return true;
      }
    }
    return false;
  }
  
  private boolean isRooted() {
    try {
      // The file scan runs only when the tag check fails, and any exception from either check is
      // reported as false.
      boolean hasKeys = this.buildTagsMatch();
      if (!hasKeys) {
        hasKeys = this.anyCheckedFileExists();
      }
      return hasKeys;
    } catch (Throwable ignored) {
      return false;
    }
  }
  
  CachedRecord getAppInfo() {
    Map cachedRecords = this.cache;
    Class key = CachedRecord.class;
    // After the first call the same cached record is returned, so later changes to the package are
    // not seen within this instance.
    CachedRecord appInfo = (CachedRecord)cachedRecords.get(key);
    if (appInfo != null) {
      return appInfo;
    } else {
      ApplicationInfo applicationInfo = this.context.getApplicationInfo();
      String sourceDir = applicationInfo.sourceDir;
      File file = new File(sourceDir);
      // File.lastModified gives 0 when the file cannot be read, so timestamp is 0 in that case.
      long fileTime = file.lastModified();
      PackageManager packageManager = this.context.getPackageManager();
      PackageInfo packageInfo = null;
      String packageName = this.context.getPackageName();

      try {
        // A NameNotFoundException leaves packageInfo null, and url then takes the fallback below.
        packageInfo = packageManager.getPackageInfo(packageName, 0);
      } catch (PackageManager.NameNotFoundException ignored) {
      }
      CachedRecord newInfo = new CachedRecord();
      // Field mapping: title holds the package name, timestamp the APK modification time, body the
      // application label, url the version name.
      newInfo.title = applicationInfo.packageName;
      newInfo.timestamp = fileTime;
      newInfo.body = String.valueOf(packageManager.getApplicationLabel(applicationInfo));
      newInfo.url = packageInfo != null ? packageInfo.versionName : NativeStrings.decode("");
      cachedRecords = this.cache;
      key = CachedRecord.class;
      cachedRecords.put(key, newInfo);
      return newInfo;
    }
  }
  
  private String getNetworkType() {
    String result = NativeStrings.decode("");
    try {
      // The default result is replaced only for flag values 1 and 2; any other value, or an
      // exception, keeps the default.
      int metaFlag = AdUtils.readMetaFlag(this.context);
      if (metaFlag == 1) {
        result = NativeStrings.decode("");
      } else if (metaFlag == 2) {
        result = NativeStrings.decode("");
      }
    } catch (Throwable error) {
      String decodedWarnMessage = NativeStrings.decode("");
      String fromMethod = NativeStrings.decode("");
      this.config.getLogger().warn(decodedWarnMessage, fromMethod, error);
    }
    return result;
  }
  
  private DeviceInfo2 fillDynamicInfo(DeviceInfo2 deviceInfo) {
    // A null argument means a fresh object, as getDynamicInfo passes; otherwise the given object,
    // possibly the cached static one, is updated in place.
    if (deviceInfo == null) {
      deviceInfo = new DeviceInfo2();
    }
    // These Boolean settings are unboxed, so they must be non-null or this method throws before
    // returning.
    Boolean isBatteryEnabled = this.config.getSetting(SettingsRegistry.boolSetting60);
    if (isBatteryEnabled) {
      deviceInfo.batteryInfo = this.getBatteryInfo();
    } else {
      deviceInfo.batteryInfo = null;
    }
    Boolean isRootedEnabled = this.config.getSetting(SettingsRegistry.boolSetting59);
    // When the rooted setting is off, rooted is left as it was, so the cached object keeps the
    // value from an earlier call.
    if (isRootedEnabled) {
      deviceInfo.rooted = this.isRooted();
    }
    try {
      String audioServiceName = NativeStrings.decode("");
      Object serviceObj = this.context.getSystemService(audioServiceName);
      AudioManager audioManager = (AudioManager)serviceObj;
      if (audioManager != null) {
        ParamKey volumeSetting = SettingsRegistry.floatSetting01;
        // Volume is the music stream volume times the factor from floatSetting01, truncated: 7
        // times 1.5 gives 10.5, stored as 10. A missing factor fails on unboxing and is logged
        // below.
        float volumeFactor = (Float)this.config.getSetting(volumeSetting);
        int audioStream = AudioManager.STREAM_MUSIC;
        int streamVolume = audioManager.getStreamVolume(audioStream);
        float scaledVolume = streamVolume * volumeFactor;
        deviceInfo.volume = (int)scaledVolume;
      }
    } catch (Throwable volumeError) {
      String decodedWarnMessage = NativeStrings.decode("");
      String fromMethod = NativeStrings.decode("");
      this.logger.warn(decodedWarnMessage, fromMethod, volumeError);
    }
    Boolean isWebViewUsed = this.config.getSetting(SettingsRegistry.boolSetting63);
    if (isWebViewUsed) {
      // The fetch runs only while the static field is null. The result, or a fallback when it is
      // blank, is stored there and later calls reuse it.
      if (webViewUserAgent == null) {
        String userAgent = this.fetchWebViewUserAgent();
        if (!AdUtils.isNonEmpty(userAgent)) {
          userAgent = NativeStrings.decode("");
        }
        webViewUserAgent = userAgent;
      }
      // userAgent is set only for a non-empty value; otherwise it keeps whatever it held before.
      if (AdUtils.isNonEmpty(webViewUserAgent)) {
        deviceInfo.userAgent = webViewUserAgent;
      }
    }
    return deviceInfo;
  }
  
  DeviceInfo2 getDynamicInfo() {
    // A new object, so only the dynamic fields are filled and the static ones keep their defaults.
    DeviceInfo2 deviceInfo = this.fillDynamicInfo((DeviceInfo2)null);
    return deviceInfo;
  }
  
  // looked up reflectively so the library stays optional
  AdvertisingInfo getAdvertisingInfo() {
    try {
      AdvertisingInfo advertisingInfo = new AdvertisingInfo();
      String className = NativeStrings.decode("");
      // Loads the class by name, calls its static method with the context, then calls two
      // no-argument methods on the returned object.
      Class serviceClass = Class.forName(className);
      if (serviceClass != null) {
        String methodName = NativeStrings.decode("");
        Class[] parameterTypes = new Class[] {Context.class};
        java.lang.reflect.Method getInfoMethod = serviceClass.getMethod(methodName, parameterTypes);
        Object[] methodArgs = new Object[] {this.context};
        Object adInfoInstance = getInfoMethod.invoke((Object)null, methodArgs);
        if (adInfoInstance != null) {
          Class infoClass = adInfoInstance.getClass();
          String isLimitMethodName = NativeStrings.decode("");
          java.lang.reflect.Method isLimitMethod = infoClass.getMethod(isLimitMethodName, (Class[])null);
          Object limitTrackingObj = isLimitMethod.invoke(adInfoInstance, (Object[])null);
          String getIdMethodName = NativeStrings.decode("");
          java.lang.reflect.Method getIdMethod = infoClass.getMethod(getIdMethodName, (Class[])null);
          Object advertisingIdObj = getIdMethod.invoke(adInfoInstance, (Object[])null);
          String advertisingId = advertisingIdObj != null ? (String)advertisingIdObj : NativeStrings.decode("");
          // enabled takes the first method's Boolean as returned; a null would fail on unboxing
          // and fall into the Throwable branch.
          advertisingInfo.enabled = (Boolean)limitTrackingObj;
          advertisingInfo.value = advertisingId;
          return advertisingInfo;
        }
      }
    } catch (ClassNotFoundException error) {
      String decodedWarnMessage = NativeStrings.decode("");
      String fromMethod = NativeStrings.decode("");
      this.logger.error(decodedWarnMessage, fromMethod, error);
    } catch (Throwable error) {
      String decodedWarnMessage = NativeStrings.decode("");
      String fromMethod = NativeStrings.decode("");
      this.logger.warn(decodedWarnMessage, fromMethod, error);
    }
    // Reached after any failure or when the static method returns null; the default always has
    // enabled false.
    AdvertisingInfo defaultInfo = new AdvertisingInfo();
    defaultInfo.value = NativeStrings.decode("");
    defaultInfo.enabled = false;
    return defaultInfo;
  }
  
  boolean hasPermission(String permission) {
    // Delegates to the static check with this collector's context.
    return hasPermission(permission, this.context);
  }
  
  DeviceInfo2 getStaticInfo() {
    DeviceInfo2 deviceInfo;
    Map cachedRecords = this.cache;
    Class key = DeviceInfo2.class;
    Object cachedObj = cachedRecords.get(key);
    // Later calls return the same cached object after refreshing its dynamic fields, so every
    // caller shares one instance and sees the others' changes.
    if (cachedObj != null) {
      deviceInfo = (DeviceInfo2)cachedObj;
      return this.fillDynamicInfo(deviceInfo);
    } else {
      deviceInfo = new DeviceInfo2();
      deviceInfo.locale = Locale.getDefault();
      deviceInfo.model = Build.MODEL;
      deviceInfo.osVersion = Build.VERSION.RELEASE;
      deviceInfo.manufacturer = Build.MANUFACTURER;
      deviceInfo.sdkInt = Build.VERSION.SDK_INT;
      deviceInfo.device = Build.DEVICE;
      deviceInfo.product = Build.PRODUCT;
      deviceInfo.buildId = Build.ID;
      deviceInfo.timeZone = java.util.TimeZone.getDefault().getID();
      deviceInfo.cpuCount = Runtime.getRuntime().availableProcessors();
      deviceInfo.networkType = this.getNetworkType();
      deviceInfo.timeZoneOffsetHours = this.getTimeZoneOffsetHours();
      String requiredPermission = NativeStrings.decode("");
      boolean hasRequiredPermission = this.hasPermission(requiredPermission);
      // SIM country and operator are filled only when the permission is granted; otherwise they
      // keep their defaults.
      if (hasRequiredPermission) {
        String telephonyServiceName = NativeStrings.decode("");
        Object phoneObj = this.context.getSystemService(telephonyServiceName);
        TelephonyManager telephonyManager = (TelephonyManager)phoneObj;
        if (telephonyManager != null) {
          String simCountryRaw = telephonyManager.getSimCountryIso();
          // Locale.ENGLISH keeps the upper-casing independent of the device's default locale.
          deviceInfo.simCountry = simCountryRaw.toUpperCase(Locale.ENGLISH);
          String networkOperatorRaw = telephonyManager.getNetworkOperatorName();
          try {
            String charsetName = NativeStrings.decode("");
            // The operator name is URL-encoded with the named charset; if that charset is
            // unsupported, the raw name is stored instead.
            deviceInfo.networkOperator = URLEncoder.encode(networkOperatorRaw, charsetName);
          } catch (UnsupportedEncodingException encodeError) {
            deviceInfo.networkOperator = networkOperatorRaw;
          }
        }
      }
      try {
        PackageManager packageManager = this.context.getPackageManager();
        ParamKey packageSetting = SettingsRegistry.stringSetting38;
        SettingsStore preferencesHelper = this.config.getPreferencesHelper();
        // The package whose versionCode is read comes from the preferences setting
        // stringSetting38. Any failure, including a missing name, leaves versionCode unset.
        String packageName = (String)preferencesHelper.getValue(packageSetting);
        PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
        deviceInfo.versionCode = packageInfo.versionCode;
      } catch (Throwable packageError) {
      }
      try {
        Resources resources = this.context.getResources();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        deviceInfo.density = displayMetrics.density;
        deviceInfo.densityDpi = displayMetrics.densityDpi;
      } catch (Throwable displayError) {
      }
      cachedRecords = this.cache;
      key = DeviceInfo2.class;
      // Cached before the dynamic fill, so the dynamic values are written into the cached object
      // as well.
      cachedRecords.put(key, deviceInfo);
      return this.fillDynamicInfo(deviceInfo);
    }
  }
  
  static boolean hasPermission(String permission, Context context) {
    byte result = 0;
    if (permission == null) {
      throw new IllegalArgumentException(NativeStrings.decode(""));
    } else if (context == null) {
      throw new IllegalArgumentException(NativeStrings.decode(""));
    } else {
      PackageManager packageManager = context.getPackageManager();
      String packageName = context.getPackageName();
      // checkPermission returns 0, PackageManager.PERMISSION_GRANTED, for a granted permission, so
      // true means granted. Null arguments are rejected above before any lookup.
      int permissionStatus = packageManager.checkPermission(permission, packageName);
      return permissionStatus == result;
    }
  }
}
