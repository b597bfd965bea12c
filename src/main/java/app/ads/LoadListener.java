/*
 * Empty callback type taken by the listener-based load and preload methods.
 */
package app.ads;

public interface LoadListener {
}
