/*
 * Base for a parsed ad response that wraps a config, a primary JSON object, a fallback JSON object
 * and a Tracker whose params feed every JSON lookup. The constructor rejects any null argument, so
 * the getters use these fields without checks. The click URL is read from the primary object first
 * and taken from the fallback object only when the primary value is not a valid string. Equality
 * and hashing combine the config with a content key built from the primary JSON, placement, size
 * and click URL.
 */
package app.ads;

import app.delegate.NativeStrings;

import java.util.Arrays;

import org.json.JSONObject;

abstract class AbstractAdResponse implements AdInfo, AdItem {
   protected final JSONObject primaryJson;
   protected final JSONObject fallbackJson;
   protected final AdListener3 config;

   protected final Tracker params;

   AbstractAdResponse(AdListener3 cfg, JSONObject data, JSONObject defData,
         Tracker params) {
      if (cfg == null) {
         throw new IllegalArgumentException(NativeStrings.lookup(""));
      }
      if (data == null) {
         throw new IllegalArgumentException(NativeStrings.lookup(""));
      }
      if (defData == null) {
         throw new IllegalArgumentException(NativeStrings.lookup(""));
      }
      if (params == null) {
         throw new IllegalArgumentException(NativeStrings.lookup(""));
      }
      this.config = cfg;
      this.primaryJson = data;
      this.fallbackJson = defData;
      this.params = params;

   }

   /**
    * Sorting the characters of the JSON text makes the key ignore member order, so {"a":1,"b":2}
    * and {"b":2,"a":1} give the same sorted string; placement, size and click URL are appended
    * after it.
    */
   private String hashKey() {
      char[] rawId = this.primaryJson.toString().toCharArray();
      Arrays.sort(rawId);
      String key = new String(rawId);
      return key + getPlacement() + getAd() + getClickUrl();
   }

   @Override
   public AdSize getAd() {
      return config.getSize();
   }

   public AdListener3 getConfig() {
      return config;
   }

   public String getClickUrl() {
      // If AdUtils rejects the primary value, the lookup is repeated in fallbackJson, and whatever
      // that returns is used as is.
      String rawUrl = JsonUtils.getString(primaryJson,
            NativeStrings.lookup(""),
            NativeStrings.lookup(""), params);
      return AdUtils.isValidString(rawUrl) ? rawUrl : JsonUtils.getString(
            fallbackJson, NativeStrings.lookup(""), 
            NativeStrings.lookup(""),
            params);
   }

   public AdType getPlacement() {
      return config.getType();
   }

   @Override
   public boolean equals(Object obj) {
      if (this == obj)
         return true;
      if (obj == null)
         return false;
      if (getClass() != obj.getClass())
         return false;
      AbstractAdResponse other = (AbstractAdResponse) obj;

      // The configs must match before the content keys are built and compared.
      if (this.config != null) {
         if (!this.config.equals(other.config)) {
            return false;
         }
      } else if (other.config != null) {
         return false;
      }

      // compare content for content unit
      String hashId1 = this.hashKey();
      String hashId2 = other.hashKey();
      return hashId1.equals(hashId2);
   }

   @Override
   public int hashCode() {
      int result;
      // Adds the config hash to the content-key hash, which agrees with equals because equals
      // requires both parts to match.
      result = config.hashCode();
      result += this.hashKey().hashCode();
      return result;
   }

   @Override
   public String toString() {
      return NativeStrings.lookup("") + this.getClass().getSimpleName() + 
            NativeStrings.lookup("") + getDuration()
            + NativeStrings.lookup("") + getPlacement()
            + NativeStrings.lookup("") + getAd()
            + NativeStrings.lookup("") + primaryJson
            + NativeStrings.lookup("");
   }

   @Override
   public long getDuration() {
      // The -1 default passed here is what a missing duration comes back as.
      return JsonUtils.getInt(primaryJson, NativeStrings.lookup(""), -1, params);
   }

   /**
    * Only logs, and reports not expired on every call; nothing in this class tracks age.
    */
   public boolean isExpired() {
      params.getLogger().info(NativeStrings.lookup(""),
            NativeStrings.lookup(""));
      return false;
   }
}
