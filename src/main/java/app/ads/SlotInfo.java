/*
 * Gson model holding one nullable slot id under the JSON key slotId.
 */
package app.ads;

import com.google.gson.annotations.SerializedName;

public class SlotInfo {

    @SerializedName("slotId")
    public Integer slotId;
}
