package app.ads;

/** The ad spec (its size, type and source); filled by the ad-model work. */
class AdListener3 {
}
