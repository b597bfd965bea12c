/*
 * Contract for objects that report a string identifier.
 */
package app.ads;

public interface TaskCallback {

    String getIdentifier();

}
