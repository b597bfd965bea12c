package app.ads;

/** An ad spec as the engine's requests and ads carry it (see AdListener3). */
class AdObject extends AdListener3 {

    static final AdObject DEFAULT = new AdObject(AdType.INTERSTITIAL, EventSource.PRIMARY, AdSize.FLUID);
    static final AdObject START = new AdObject(AdType.INTERSTITIAL, EventSource.INTERNAL, AdSize.FLUID);
    static final AdObject FAILED = new AdObject(AdType.INTERSTITIAL, EventSource.EXTERNAL, AdSize.FLUID);

    AdObject(AdType type, EventSource source, AdSize size) {
        super(type, source, size);
    }
}
