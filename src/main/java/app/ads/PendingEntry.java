/*
 * Holds a key and a timestamp for the owning TaskCache; both are fixed at construction and only
 * read through getters.
 */
package app.ads;

class PendingEntry {
    final TaskCache owner;
    private final String key;
    private final long timestamp;

    PendingEntry(TaskCache owner, String key, long timestamp) {
        this.owner = owner;
        this.key = key;
        this.timestamp = timestamp;
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    public String getKey() {
        return this.key;
    }
}
