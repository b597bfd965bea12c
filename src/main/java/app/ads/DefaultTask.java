/*
 * An EventStore subtype that adds no fields or behavior of its own.
 */
package app.ads;

public class DefaultTask extends EventStore {
}
