package app.ads;

class AdvertisingInfo {
    String value;
    boolean enabled;
}
