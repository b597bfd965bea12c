package app.ads;

/** An ad spec: the type, the source and the size of the ads a request asks for. */
class AdListener3 {

    static final AdListener3 DEFAULT = new AdObject(AdType.INTERSTITIAL, EventSource.PRIMARY, AdSize.FLUID);
    // The specs RequestManager keeps a state for: banners of each size that the engine asks for itself.
    static final AdListener3 BANNER = new AdObject(AdType.BANNER, EventSource.INTERNAL, AdSize.BANNER);
    static final AdListener3 LARGE_BANNER = new AdObject(AdType.BANNER, EventSource.INTERNAL, AdSize.LARGE_BANNER);
    static final AdListener3 MEDIUM_RECTANGLE = new AdObject(AdType.BANNER, EventSource.INTERNAL, AdSize.MEDIUM_RECTANGLE);
    static final AdListener3 FLUID = new AdObject(AdType.BANNER, EventSource.INTERNAL, AdSize.FLUID);
    static final AdListener3 ADAPTIVE = new AdObject(AdType.BANNER, EventSource.INTERNAL, AdSize.ADAPTIVE);
    // The interstitials of each source, which the ad service keeps a state for too.
    static final AdListener3 SMART_BANNER = new AdObject(AdType.INTERSTITIAL, EventSource.INTERNAL, AdSize.FLUID);
    static final AdListener3 NATIVE = new AdObject(AdType.INTERSTITIAL, EventSource.EXTERNAL, AdSize.FLUID);

    /** Every spec the engine preloads: banners of each size and the interstitial, from each source. */
    static java.util.Collection getAll() {
        java.util.List all = new java.util.ArrayList();
        for (EventSource source : EventSource.values()) {
            for (AdSize size : new AdSize[] {AdSize.BANNER, AdSize.LARGE_BANNER, AdSize.MEDIUM_RECTANGLE, AdSize.FLUID, AdSize.ADAPTIVE}) {
                all.add(new AdObject(AdType.BANNER, source, size));
            }
            all.add(new AdObject(AdType.INTERSTITIAL, source, AdSize.FLUID));
        }
        return all;
    }

    private final AdType type;
    private final EventSource source;
    private final AdSize size;

    AdListener3(AdType type, EventSource source, AdSize size) {
        this.type = type;
        this.source = source;
        this.size = size;
    }

    AdType getType() {
        return type;
    }

    EventSource getSource() {
        return source;
    }

    AdSize getSize() {
        return size;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof AdListener3)) return false;
        AdListener3 other = (AdListener3) o;
        return type.equals(other.type) && source == other.source && size.equals(other.size);
    }

    @Override
    public int hashCode() {
        return (type.hashCode() * 31 + source.hashCode()) * 31 + size.hashCode();
    }

    @Override
    public String toString() {
        return type + app.delegate.NativeStrings.decode("") + source + app.delegate.NativeStrings.decode("") + size.getLabel();
    }
}
