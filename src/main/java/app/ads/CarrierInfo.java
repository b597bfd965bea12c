package app.ads;

/** The mobile network's country and network codes. */
class CarrierInfo {
    String mcc;
    String mnc;
}
