/*
 * Receives a single ad event notification carrying its AdInfo.
 */
package app.ads;

public interface EventCallback {

    void onEvent(AdInfo adInfo);
}
