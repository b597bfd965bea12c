/*
 * Holds one ad event's identifiers, app and device details and locale fields, built once through
 * the package-private constructor together with the AdSource it came from. Most fields are fixed
 * after construction; only state, lastSent and lastReceived change through setters, and these
 * drive isClosable and isReady. Equality and hashing cover the same thirteen string fields and
 * ignore ratio, timestamp, state, lastSent, lastReceived, the store and the loading flag, so a
 * record keeps its equality and hash while those values change. toString joins every field except
 * timestamp, store and the loading flag.
 */
package app.ads;

import app.delegate.NativeStrings;

import java.util.concurrent.atomic.AtomicBoolean;

public class AdRecord implements LogSink, AdItem, PromoStatus {
   private final AdSource store;
   private float ratio;
   private String sessionId;
   private String clientId;
   private String adSource;
   private String eventName;
   private String source;
   private long timestamp;
   private String appName;
   private String appVersion;
   private String platform;
   private String deviceId;
   /**
    * Compared with sessionId in isReady, as lastReceived is with clientId; both are set later
    * through their setters.
    */
   private String lastSent;
   private String lastReceived;
   /**
    * Returned by getMessage and compared with appName by isClosable; a null state makes isClosable
    * false.
    */
   private String state;
   private String region;
   private String language;
   private String country;
   private String timezone;
   private AtomicBoolean loading = new AtomicBoolean();

   /**
    * Package-private, so records are created only inside app.ads; every argument is stored as
    * given, with no null checks.
    */
   AdRecord(String sessionId, String clientId, String adSource, String appName, String appVersion, String platform, String deviceId, String lastSent, String lastReceived, float ratio, String state, String region, String language, String country, String timezone, String eventName, String source, long timestamp, AdSource store) {
      this.sessionId = sessionId;
      this.clientId = clientId;
      this.adSource = adSource;
      this.appName = appName;
      this.appVersion = appVersion;
      this.platform = platform;
      this.deviceId = deviceId;
      this.lastSent = lastSent;
      this.lastReceived = lastReceived;
      this.ratio = ratio;
      this.state = state;
      this.region = region;
      this.language = language;
      this.country = country;
      this.timezone = timezone;
      this.eventName = eventName;
      this.source = source;
      this.timestamp = timestamp;
      this.store = store;
   }

   public String getAppName() {
      return this.appName;
   }

   /**
    * Changes what isClosable and getMessage report, but not equals or hashCode.
    */
   public void setState(String state) {
      this.state = state;
   }

   public String getClientId() {
      return this.clientId;
   }

   /**
    * Affects only isReady; equality and hash ignore this field.
    */
   public void setLastReceived(String lastReceived) {
      this.lastReceived = lastReceived;
   }

   /**
    * True only when state is set and differs from appName. For example, a null state gives false,
    * a state equal to appName gives false, and any other value gives true; the comparison is
    * case-sensitive.
    */
   public boolean isClosable() {
      return this.state != null?!this.state.equals(this.appName):false;
   }

   public String getMessage() {
      return this.state;
   }

   /**
    * Needs both markers set and each differing from its baseline: lastSent from sessionId and
    * lastReceived from clientId. For example, lastSent equal to sessionId gives false even when
    * lastReceived has changed, and a null marker also gives false.
    */
   public boolean isReady() {
      boolean sentChanged = this.lastSent != null && !this.lastSent.equals(this.sessionId);
      boolean receivedChanged = this.lastReceived != null && !this.lastReceived.equals(this.clientId);
      return sentChanged && receivedChanged;
   }

   /**
    * Requires the exact same class, so a subclass instance never equals an AdRecord. It then
    * compares the thirteen identity strings null-safely and returns false at the first mismatch,
    * with two nulls counting as equal.
    */
   public boolean equals(Object o) {
      if(this == o) {
         return true;
      } else if(o == null) {
         return false;
      } else if(this.getClass() != o.getClass()) {
         return false;
      } else {
         AdRecord record = (AdRecord)o;
         if(this.deviceId != null) {
            if(!this.deviceId.equals(record.deviceId)) {
               return false;
            }
         } else if(record.deviceId != null) {
            return false;
         }

         // Same null-safe check as the other fields: break means the eventName values match, while
         // falling through to return false means they differ.
         eventNameCheck: {
            if(this.eventName != null) {
               if(this.eventName.equals(record.eventName)) {
                  break eventNameCheck;
               }
            } else if(record.eventName == null) {
               break eventNameCheck;
            }

            return false;
         }

         if(this.language != null) {
            if(!this.language.equals(record.language)) {
               return false;
            }
         } else if(record.language != null) {
            return false;
         }

         if(this.source != null) {
            if(!this.source.equals(record.source)) {
               return false;
            }
         } else if(record.source != null) {
            return false;
         }

         if(this.platform != null) {
            if(!this.platform.equals(record.platform)) {
               return false;
            }
         } else if(record.platform != null) {
            return false;
         }

         if(this.region != null) {
            if(!this.region.equals(record.region)) {
               return false;
            }
         } else if(record.region != null) {
            return false;
         }

         if(this.sessionId != null) {
            if(!this.sessionId.equals(record.sessionId)) {
               return false;
            }
         } else if(record.sessionId != null) {
            return false;
         }

         if(this.clientId != null) {
            if(!this.clientId.equals(record.clientId)) {
               return false;
            }
         } else if(record.clientId != null) {
            return false;
         }

         if(this.adSource != null) {
            if(!this.adSource.equals(record.adSource)) {
               return false;
            }
         } else if(record.adSource != null) {
            return false;
         }

         if(this.appName != null) {
            if(!this.appName.equals(record.appName)) {
               return false;
            }
         } else if(record.appName != null) {
            return false;
         }

         if(this.appVersion != null) {
            if(!this.appVersion.equals(record.appVersion)) {
               return false;
            }
         } else if(record.appVersion != null) {
            return false;
         }

         if(this.timezone != null) {
            if(!this.timezone.equals(record.timezone)) {
               return false;
            }
         } else if(record.timezone != null) {
            return false;
         }

         if(this.country != null) {
            if(!this.country.equals(record.country)) {
               return false;
            }
         } else if(record.country != null) {
            return false;
         }

         return true;
      }
   }

   /**
    * Folds the same thirteen fields that equals compares using the usual multiply-by-31 scheme,
    * with a null counting as 0, so equal records give equal hashes. For example, a record whose
    * fields are all null hashes to 0. The int arithmetic may overflow and wrap, which keeps the
    * result deterministic. The order differs from equals, but only the set of fields matters.
    */
   public int hashCode() {
      int sessionIdHash = this.sessionId != null?this.sessionId.hashCode():0;
      int withClientId = (sessionIdHash * 31 + (this.clientId != null?this.clientId.hashCode():0)) * 31;
      int adSourceHash = this.adSource != null?this.adSource.hashCode():0;
      int withAdSource = (withClientId + adSourceHash) * 31;
      int appNameHash = this.appName != null?this.appName.hashCode():0;
      int withAppName = (withAdSource + appNameHash) * 31;
      int appVersionHash = this.appVersion != null?this.appVersion.hashCode():0;
      int withAppVersion = (withAppName + appVersionHash) * 31;
      int platformHash = this.platform != null?this.platform.hashCode():0;
      int withPlatform = (withAppVersion + platformHash) * 31;
      int deviceIdHash = this.deviceId != null?this.deviceId.hashCode():0;
      int withDeviceId = (withPlatform + deviceIdHash) * 31;
      int sourceHash = this.source != null?this.source.hashCode():0;
      int withSource = (withDeviceId + sourceHash) * 31;
      int regionHash = this.region != null?this.region.hashCode():0;
      int withRegion = (withSource + regionHash) * 31;
      int languageHash = this.language != null?this.language.hashCode():0;
      int withLanguage = (withRegion + languageHash) * 31;
      int countryHash = this.country != null?this.country.hashCode():0;
      int withCountry = (withLanguage + countryHash) * 31;
      int timezoneHash = this.timezone != null?this.timezone.hashCode():0;
      int withTimezone = (withCountry + timezoneHash) * 31;
      int eventNameHash = this.eventName != null?this.eventName.hashCode():0;
      return withTimezone + eventNameHash;
   }

   public long getTimestamp() {
      return this.timestamp;
   }

   /**
    * Separators come from NativeStrings.decode; null fields print as "null" and ratio prints in
    * float form.
    */
   public String toString() {
      return NativeStrings.decode("") + this.eventName + NativeStrings.decode("") + this.sessionId + NativeStrings.decode("") + this.clientId + NativeStrings.decode("") + this.adSource + NativeStrings.decode("") + this.appName + NativeStrings.decode("") + this.appVersion + NativeStrings.decode("") + this.platform + NativeStrings.decode("") + this.deviceId + NativeStrings.decode("") + this.source + NativeStrings.decode("") + this.lastSent + NativeStrings.decode("") + this.lastReceived + NativeStrings.decode("") + this.ratio + NativeStrings.decode("") + this.state + NativeStrings.decode("") + this.region + NativeStrings.decode("") + this.language + NativeStrings.decode("") + this.country + NativeStrings.decode("") + this.timezone + "";
   }

   public String getSessionId() {
      return this.sessionId;
   }

   /**
    * Affects only isReady; equality and hash ignore this field.
    */
   public void setLastSent(String lastSent) {
      this.lastSent = lastSent;
   }
}
