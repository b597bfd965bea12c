package app.ads;

class AdvertisingInfo {
    // value: the advertising id; enabled: whether ad tracking is limited
    String value;
    boolean enabled;
}
