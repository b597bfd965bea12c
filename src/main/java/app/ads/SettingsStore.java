/*
 * Holds one cached value per registered setting and moves those values between memory, the app's
 * private shared preferences and incoming JSON or session configuration. Every read and write of
 * the cache happens while holding the cache array itself as a lock. load() fills the cache from
 * preferences, applyConfig() and loadJson() overwrite slots from outside sources, and setValue()
 * changes single slots. save() writes every non-null slot back. getValue() is the read path,
 * falling back to a setting's default whenever a slot is empty or cannot be converted.
 */
package app.ads;

import android.content.Context;
import android.content.SharedPreferences;

import app.delegate.NativeStrings;

import java.util.Arrays;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

class SettingsStore {
  // This class loads and saves setting values and information to shared prefs

  private final AdSource host;
  private final Logger logger;
  private final Context context;
  /**
   * One slot per setting, addressed by ParamKey.getIndex(); null means no value has been set, and
   * the array doubles as the monitor guarding all access to it.
   */
  private final Object[] cachedValues;

  SettingsStore(AdSource host) {
    // The cache is sized once from the registry's count at construction, so every ParamKey index
    // used later must fall below that count.
    this.cachedValues = new Object[SettingsRegistry.getSettingCount()];
    this.host = host;
    this.logger = host.getLogger();
    this.context = host.getAppContext();
  }

  /**
   * Preference keys are this prefix plus the setting name, so hosts whose tags end in different
   * last four characters store under different keys within the one shared file.
   */
  private String getKeyPrefix() {
    return NativeStrings.decode("") + AdUtils.lastFourChars(this.host.getTag()) + NativeStrings.decode("");
  }

  /**
   * Linear scan over every registered setting; returns the first whose name matches exactly, or
   * null when none does.
   */
  private static ParamKey findKey(String name) {
    for (ParamKey candidate : SettingsRegistry.getAllSettings()) {
      if (candidate.getName().equals(name)) {
        return candidate;
      }
    }
    return null;
  }

  /**
   * The default's type picks the JSON getter, so a setting keeps its declared type; a Float
   * default is read as a double and narrowed. A missing or uncoercible entry raises JSONException,
   * and a default of any other type raises RuntimeException.
   */
  private static Object readJsonValue(String name, JSONObject json, Object defaultValue) throws JSONException {
    if (defaultValue instanceof Boolean) {
      return json.getBoolean(name);
    } else if (defaultValue instanceof Float) {
      return (float) json.getDouble(name);
    } else if (defaultValue instanceof Integer) {
      return json.getInt(name);
    } else if (defaultValue instanceof Long) {
      return json.getLong(name);
    } else if (defaultValue instanceof String) {
      return json.getString(name);
    }
    throw new RuntimeException(NativeStrings.decode("") + defaultValue.getClass());
  }

  void load() {
    if (context == null) {
      throw new IllegalArgumentException(NativeStrings.decode(""));
    }
    logger.warn(NativeStrings.decode(""), NativeStrings.decode(""));
    String prefix = getKeyPrefix();
    SharedPreferences pref = getPreferences();
    synchronized (cachedValues) {
      for (ParamKey key : SettingsRegistry.getAllSettings()) {
        try {
          Object value;
          String qualifiedKey = prefix + key.getName();
          Object defaultValue = key.getDefaultValue();
          // Each key is read with its default as fallback, so absent entries load the default
          // rather than null; if reading fails, the catch below logs it and the slot keeps
          // whatever it held before.
          if (defaultValue instanceof Boolean) {
            value = pref.getBoolean(qualifiedKey, (Boolean)defaultValue);
          } else if (defaultValue instanceof Float) {
            value = pref.getFloat(qualifiedKey, (Float)defaultValue);
          } else if (defaultValue instanceof Integer) {
            value = pref.getInt(qualifiedKey, (Integer)defaultValue);
          } else if (defaultValue instanceof Long) {
            value = pref.getLong(qualifiedKey, (Long)defaultValue);
          } else if (defaultValue instanceof String) {
            value = pref.getString(qualifiedKey, (String)defaultValue);
          } else {
            throw new RuntimeException(NativeStrings.decode("") + defaultValue.getClass());
          }
          cachedValues[key.getIndex()] = value;
        } catch (Exception ex) {
          logger.warn(NativeStrings.decode(""), NativeStrings.decode("") + key.getName() + NativeStrings.decode(""), ex);
        }
      }
    }
  }

  void save() {
    if (context == null) {
      throw new IllegalArgumentException(NativeStrings.decode(""));
    }
    logger.warn(NativeStrings.decode(""), NativeStrings.decode(""));
    String prefix = getKeyPrefix();
    SharedPreferences pref = getPreferences();
    // The editor is created outside the lock; only reading the cache needs it.
    SharedPreferences.Editor edit = pref.edit();
    synchronized (cachedValues) {
      for (ParamKey key : SettingsRegistry.getAllSettings()) {
        Object value = cachedValues[key.getIndex()];
        // Null slots are skipped, not removed, so a previously saved value for an unset setting
        // stays in preferences.
        if (value != null) {
          String qualifiedKey = prefix + key.getName();
          if (value instanceof Boolean) {
            edit.putBoolean(qualifiedKey, (Boolean)value);
          } else if (value instanceof Float) {
            edit.putFloat(qualifiedKey, (Float)value);
          } else if (value instanceof Integer) {
            edit.putInt(qualifiedKey, (Integer)value);
          } else if (value instanceof Long) {
            edit.putLong(qualifiedKey, (Long)value);
          } else if (value instanceof String) {
            edit.putString(qualifiedKey, (String)value);
          } else {
            // An unsupported value type aborts the whole save here, before commit, so none of this
            // pass's edits are written.
            throw new RuntimeException(NativeStrings.decode("") + value.getClass());
          }
        }
      }
    }
    // commit() writes synchronously before returning, unlike apply().
    edit.commit();
    logger.info(NativeStrings.decode(""), NativeStrings.decode(""));
  }

  void clear() {
    synchronized (cachedValues) {
      // Memory is emptied first, so getValue() already returns defaults while the preference file
      // is still being cleared.
      Arrays.fill(cachedValues, null);
    }
    SharedPreferences pref = getPreferences();
    SharedPreferences.Editor edit = pref.edit();
    // Clears every entry in the preference file, including keys under other hosts' prefixes, not
    // only this store's keys.
    edit.clear();
    edit.commit();
  }

  public SharedPreferences getPreferences() {
    if (context == null) {
      throw new IllegalArgumentException(NativeStrings.decode(""));
    }
    // The same file name is used on every call, so every store shares one private preference file
    // and relies on the key prefix to keep its entries apart.
    SharedPreferences pref = context.getSharedPreferences(NativeStrings.decode(""), Context.MODE_PRIVATE);
    return pref;
  }

  public Object getValue(ParamKey key) {
    if (key == null) {
      throw new IllegalArgumentException(NativeStrings.decode(""));
    }
    synchronized (cachedValues) {
      try {
        // A non-null slot is passed through the key's convertValue(); a null slot, or any
        // Throwable from indexing or conversion, yields the default instead.
        Object obj = cachedValues[key.getIndex()];
        if (obj == null) {
          return key.getDefaultValue();
        } else {
          return key.convertValue(obj);
        }
      } catch (Throwable e) {
        // Log a debug message if loading a setting fails.
        // Failing to load settings should be non-fatal.
        host.getLogger().debug(NativeStrings.decode(""), NativeStrings.decode("") + key.getName() + NativeStrings.decode(""));
        return key.getDefaultValue();
      }
    }
  }

  void applyConfig(SessionState ssCfg) {
    logger.warn(NativeStrings.decode(""), NativeStrings.decode(""));
    if (ssCfg == null) {
      return;
    }
    synchronized (cachedValues) {
      // The session's paused state is copied straight into this flag on every call.
      cachedValues[SettingsRegistry.boolSetting03.getIndex()] = ssCfg.isPaused();

      // Only non-negative timestamps and -1 change anything here; other negatives such as -5 leave
      // both the timeout and its flag as they were.
      long rewardTimeout = ssCfg.getTimestamp();
      if (rewardTimeout >= 0) {
        // Positive timeouts below 30 are raised to 30: for example 10 becomes 30, while 45 stays
        // 45.
        long newTimeout = Math.max(30, rewardTimeout);
        if (rewardTimeout <= 0) {
          // A timeout of zero stays zero instead of being raised to the minimum.
          newTimeout = 0;
        }
        cachedValues[SettingsRegistry.rewardTimeout.getIndex()] = newTimeout;
        cachedValues[SettingsRegistry.boolSetting04.getIndex()] = true;
      } else if (rewardTimeout == -1) {
        // -1 clears the flag
        cachedValues[SettingsRegistry.boolSetting04.getIndex()] = false;
      }

      String deviceId = ssCfg.getDeviceInfo();
      // Invalid input is replaced by a fixed value before the comparison, so both string settings
      // are always assigned one way or the other.
      if (!AdUtils.isValid(deviceId)) {
        deviceId = NativeStrings.decode("");
      }
      if (deviceId.equals(NativeStrings.decode(""))) {
        cachedValues[SettingsRegistry.stringSetting15.getIndex()] = NativeStrings.decode("");
        cachedValues[SettingsRegistry.stringSetting16.getIndex()] = NativeStrings.decode("");
      } else {
        cachedValues[SettingsRegistry.stringSetting15.getIndex()] = deviceId;
        cachedValues[SettingsRegistry.stringSetting16.getIndex()] = deviceId;
      }

      // Assign the flags for each listed ad type
      String adTypes = ssCfg.getPlatformInfo();
      if (!AdUtils.isValid(adTypes)) {
        adTypes = NativeStrings.decode("");
      }
      boolean banners = false;
      boolean interstitials = false;
      boolean rewarded = false;
      if (!NativeStrings.decode("").equals(adTypes)) {
        String[] adTypeSplit = adTypes.split(NativeStrings.decode(""));
        // Each element of the split list is matched exactly against the upper-case ad type names;
        // the interstitial branch also accepts elements containing either of two markers, and
        // elements matching nothing are ignored.
        for (String adType : adTypeSplit) {
          if (adType.equals(AdType.BANNER.getUpperValue())) {
            banners = true;
          } else if (adType.equals(AdType.INTERSTITIAL.getUpperValue()) ||
                     adType.contains(NativeStrings.decode("")) ||
                     adType.contains(NativeStrings.decode(""))) {
            // Several markers also set the interstitial flag
            interstitials = true;
          } else if (adType.equals(AdType.REWARDED.getUpperValue())) {
            rewarded = true;
          }
        }
      }

      // This runs after the device assignment above, so without a banner entry both string
      // settings are reset whatever the device value was.
      if (!banners) {
        cachedValues[SettingsRegistry.stringSetting15.getIndex()] = NativeStrings.decode("");
        cachedValues[SettingsRegistry.stringSetting16.getIndex()] = NativeStrings.decode("");
      }
      // Both flags follow the one interstitial result, and types absent from the list set their
      // flags to false rather than keeping earlier values.
      cachedValues[SettingsRegistry.boolSetting10.getIndex()] = interstitials;
      cachedValues[SettingsRegistry.boolSetting11.getIndex()] = interstitials;
      cachedValues[SettingsRegistry.boolSetting35.getIndex()] = rewarded;

      // Additional fields
      if (ssCfg instanceof ParamHolder) {
        // Extra parameters are applied last, so they override any slot set earlier in this method;
        // each key is cast to ParamKey and its value is stored without conversion.
        for (Map.Entry entry : (Set<Map.Entry>) (Set) ((ParamHolder)ssCfg).getParams().entrySet()) {
          cachedValues[((ParamKey) entry.getKey()).getIndex()] = entry.getValue();
        }
      }
    }
  }

  public void setValue(ParamKey key, Object value) {
    if (key == null) {
      throw new IllegalArgumentException(NativeStrings.decode(""));
    }
    if (value == null) {
      throw new IllegalArgumentException(NativeStrings.decode(""));
    }
    synchronized (cachedValues) {
      // The value is stored as given, with no type check against the setting; getValue() converts
      // it on the way out.
      cachedValues[key.getIndex()] = value;
    }
    logger.info(NativeStrings.decode(""), NativeStrings.decode("") + key.getName() + NativeStrings.decode("") + value + NativeStrings.decode(""));
  }

  void loadJson(JSONObject json) {
    logger.info(NativeStrings.decode(""), NativeStrings.decode(""));
    synchronized (cachedValues) {
      Iterator<String> it = json.keys();

      while (it.hasNext()) {
        String key = it.next();
        // Null or empty names are skipped; a name matching no setting is logged and ignored, and a
        // read failure is logged without stopping the loop, leaving that slot unchanged.
        if (key != null && key.length() > 0) {
          try {
            ParamKey settingKey = findKey(key);
            if (settingKey != null) {
              Object settingDefault = settingKey.getDefaultValue();
              Object settingValue = readJsonValue(key, json, settingDefault);
              cachedValues[settingKey.getIndex()] = settingValue;
              logger.info(NativeStrings.decode(""), NativeStrings.decode("") + settingKey.getName() + NativeStrings.decode("") + settingValue + NativeStrings.decode(""));
            } else {
              logger.error(NativeStrings.decode(""), NativeStrings.decode("") + key);
            }
          } catch (JSONException e) {
            logger.warn(NativeStrings.decode(""), NativeStrings.decode(""), e);
          } catch (Throwable e) {
            logger.warn(NativeStrings.decode(""), NativeStrings.decode(""), e);
          }
        }
      }
    }
  }
}
