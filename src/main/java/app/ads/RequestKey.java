/*
 * Value key made of an endpoint, label, parameter map and version. equals and hashCode both cover
 * all four fields, so keys can be compared or used in hash collections. Null fields are allowed,
 * and a null field matches only null. setVersion mutates the key, which changes both its equality
 * and its hash.
 */
package app.ads;

import app.delegate.NativeStrings;

import java.util.Map;

final class RequestKey {
   private String endpoint;
   private String label;
   private Map params;
   private int version;

   RequestKey(String endpoint, Map params, int version, String label) {
      this.version = version;
      this.params = params;
      this.endpoint = endpoint;
      this.label = label;
   }

   public boolean equals(Object obj) {
      if(this == obj) {
         return true;
      } else {
         if(obj != null) {
            if(this.getClass() != obj.getClass()) {
               return false;
            }

            app.ads.RequestKey other = (app.ads.RequestKey)obj;
            // The int version is compared first as the cheapest check; the other three fields use
            // null-aware equals.
            if(this.version != other.version) {
               return false;
            }

            if(this.endpoint != null) {
               if(!this.endpoint.equals(other.endpoint)) {
                  return false;
               }
            } else if(other.endpoint != null) {
               return false;
            }

            if(this.label != null) {
               if(!this.label.equals(other.label)) {
                  return false;
               }
            } else if(other.label != null) {
               return false;
            }

            // Map equality compares entries, so two distinct maps with the same contents match.
            if(this.params != null) {
               if(!this.params.equals(other.params)) {
                  return false;
               }
            } else if(other.params != null) {
               return false;
            }

            return true;
         }

         return false;
      }
   }

   public String getEndpoint() {
      return this.endpoint;
   }

   public String getLabel() {
      return this.label;
   }

   public Map getParams() {
      return this.params;
   }

   public int getVersion() {
      return this.version;
   }

   /**
    * Combines the fields in the order version, endpoint, label, params with multiplier 31, using 0
    * for nulls. For example, version 1 with every other field null gives ((1*31+0)*31+0)*31+0 =
    * 29791.
    */
   public int hashCode() {
      int result = this.version;
      int hash;
      if(this.endpoint != null) {
         hash = this.endpoint.hashCode();
      } else {
         hash = 0;
      }

      int fieldHash;
      // The labelled block only skips the params hash when params is null; both exits add the last
      // field hash to result.
      withoutParams: {
         hash = (result * 31 + hash) * 31;
         if(this.label != null) {
            fieldHash = this.label.hashCode();
            result = (hash + fieldHash) * 31;
            if(this.params == null) {
               break withoutParams;
            }
         } else {
            fieldHash = 0;
            result = (hash + fieldHash) * 31;
            if(this.params == null) {
               break withoutParams;
            }
         }

         fieldHash = this.params.hashCode();
         return result + fieldHash;
      }

      fieldHash = 0;
      return result + fieldHash;
   }

   public void setVersion(int version) {
      this.version = version;
   }

   public String toString() {
      return NativeStrings.ACFKO("") + this.version + NativeStrings.ACFKO("") + this.endpoint + "" + NativeStrings.ACFKO("") + this.label + "" + NativeStrings.ACFKO("") + this.params + "";
   }
}
