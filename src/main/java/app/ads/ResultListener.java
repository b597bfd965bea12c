/*
 * Adds two onResult overloads to PlaybackListener: a string, or a spec plus a code.
 */
package app.ads;

interface ResultListener extends PlaybackListener {
   void onResult(String result);

   void onResult(AdListener3 spec, int code);
}
