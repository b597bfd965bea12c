package app.ads;

/** The unit of an ad style's sizes. */
enum UnitType {
    DP, PIXELS, PERCENT
}
