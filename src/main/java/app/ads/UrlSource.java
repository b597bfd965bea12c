package app.ads;

/** Where a resolved URL was found. */
enum UrlSource {
    PRIMARY, SECONDARY, TERTIARY, RAW, REMOTE, URI
}
