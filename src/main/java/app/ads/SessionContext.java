/*
 * Reads session settings from the primary JSON through JsonUtils, passing the SDK params along and
 * falling back to defaults when keys are absent. The constructor hands both JSON objects to
 * BaseConfig and fixes enabled at false and holder at null, so isEnabled and getHolder always
 * return those values.
 */
package app.ads;

import app.delegate.NativeStrings;

import java.util.Collections;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SessionContext extends BaseConfig implements JsonConfig {
   private final boolean enabled;
   private final ValueMap holder;

   SessionContext(AdListener3 adObject, JSONObject primary, JSONObject secondary, SdkContext sdk) {
      super(adObject, primary, secondary, sdk);
      this.enabled = false;
      this.holder = null;
   }

   public String getLabel() {
      return JsonUtils.getString(this.primaryJson, NativeStrings.decode(""), (String)null, this.params);
   }

   public boolean isEnabled() {
      return this.enabled;
   }

   public int getRetryCount() {
      // Defaults to 5 when the key is missing.
      return JsonUtils.getInt(this.primaryJson, NativeStrings.decode(""), 5, this.params);
   }

   public String getDescription() {
      return JsonUtils.getString(this.primaryJson, NativeStrings.decode(""), (String)null, this.params);
   }

   /**
    * Converts the nested JSON object to a map. If the key is absent, an empty immutable map is
    * returned without logging; if the value cannot be read as an object, the JSONException is
    * logged as a warning and the empty map is returned.
    */
   public Map getExtras() {
      if(this.primaryJson.has(NativeStrings.decode(""))) {
         try {
            return JsonUtils.toMap(this.primaryJson.getJSONObject(NativeStrings.decode("")));
         } catch (JSONException e) {
            this.params.getLogger().warn(NativeStrings.decode(""), NativeStrings.decode(""), e);
         }
      }

      return Collections.emptyMap();
   }

   /**
    * BaseConfig's comparison runs first, and only then are enabled and holder compared, with a
    * null holder matching only another null.
    */
   public boolean equals(Object o) {
      if(this == o) {
         return true;
      } else if(!super.equals(o)) {
         return false;
      } else {
         SessionContext other = (SessionContext)o;
         if(this.enabled != other.enabled) {
            return false;
         } else {
            if(this.holder != null) {
               if(!this.holder.equals(other.holder)) {
                  return false;
               }
            } else if(other.holder != null) {
               return false;
            }

            return true;
         }
      }
   }

   /**
    * Extends BaseConfig's hash with enabled as 1 or 0 and then holder's hash or 0, the same two
    * fields that equals adds.
    */
   public int hashCode() {
      int base = super.hashCode();
      int partial = (base * 31 + (this.enabled?1:0)) * 31;
      int holderHash = this.holder != null?this.holder.hashCode():0;
      return partial + holderHash;
   }

   public ValueMap getHolder() {
      return this.holder;
   }

   public String getSessionId() {
      return JsonUtils.getString(this.primaryJson, NativeStrings.decode(""), (String)null, this.params);
   }

   /**
    * Checks only that the key is present; a key holding JSON null still counts.
    */
   public boolean hashKey() {
      return this.primaryJson.has(NativeStrings.decode(""));
   }
}
