/*
 * Contract for something that reports whether it is ready and can be played.
 */
package app.ads;

public interface Playable {
   boolean isReady();

   void play();
}
