package app.ads;

/** An ad spec: the type, the source and the size of the ads a request asks for. */
class AdListener3 {

    static final AdListener3 DEFAULT = new AdObject(AdType.INTERSTITIAL, EventSource.PRIMARY, AdSize.FLUID);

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
