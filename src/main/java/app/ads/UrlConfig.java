/*
 * Gson-mapped holder whose single field is read from the JSON key url.
 */
package app.ads;

import com.google.gson.annotations.SerializedName;

public class UrlConfig {
   @SerializedName("url")
   public String url;
}
