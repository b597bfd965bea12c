package app.ads;

/** The queue a task runs on (see ThreadPoolManager). */
enum AdKind {
    DEFAULT, NORMAL, EVENT, BACKGROUND, STANDARD, SECONDARY, PRIMARY, HIGH
}
