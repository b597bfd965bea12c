/*
 * Pair of network id and ad unit id read from a TreeNode. resolve takes the node's text as the
 * network id and a decoded attribute as the ad unit id, filling only fields that are still empty,
 * so a key passed in keeps the values it already has. equals and hashCode compare both fields and
 * treat two nulls as equal, which lets instances serve as map keys.
 */
package app.ads;

import app.delegate.NativeStrings;

public class UnitKey {

    private String networkId;
    private String adUnitId;

    private UnitKey() {
    }


    public static UnitKey resolve(TreeNode t, UnitKey unitKey, Tracker tracker) {
        if (t == null) {
            throw new IllegalArgumentException(NativeStrings.decode(""));
        }
        if (tracker == null) {
            throw new IllegalArgumentException(NativeStrings.decode(""));
        }
        // Any failure while reading the node, such as an attribute value that is not a String, is
        // logged through the tracker and makes resolve return null.
        try {
            // A null key starts a fresh one; otherwise the given key is updated in place and
            // returned.
            if (unitKey == null) {
                unitKey = new UnitKey();
            }
            if (!AdUtils.isNotEmpty(unitKey.networkId)) {
                String p = t.getText();
                if (AdUtils.isNotEmpty(p)) {
                    unitKey.networkId = p;
                }
            }
            if (!AdUtils.isNotEmpty(unitKey.adUnitId)) {
                String q = (String) t.getAttributes().get(NativeStrings.decode(""));
                if (AdUtils.isNotEmpty(q)) {
                    unitKey.adUnitId = q;
                }
            }
            return unitKey;
        } catch (Throwable e) {
            tracker.getLogger().logError(NativeStrings.decode(""), NativeStrings.decode(""), e);

        }
        return null;
    }

 




    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof UnitKey)) return false;

        UnitKey unitKey = (UnitKey) o;

        if (networkId != null ? !networkId.equals(unitKey.networkId) : unitKey.networkId != null)
            return false;
        return adUnitId != null ? adUnitId.equals(unitKey.adUnitId) : unitKey.adUnitId == null;

    }

    @Override
    public int hashCode() {
        int result = networkId != null ? networkId.hashCode() : 0;
        result = 31 * result + (adUnitId != null ? adUnitId.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return NativeStrings.decode("") + networkId + "" + NativeStrings.decode("") + adUnitId + "";
    }
}
