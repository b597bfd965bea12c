package app.ads;

/** How a media resource is delivered. */
enum ResourceType {
    IMAGE, HTML
}
