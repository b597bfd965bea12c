/*
 * Callback that receives numbered steps and a final result with its code.
 */
package app.ads;

interface EventSink {
    void onStep(int step);

    void onResult(Object result, int code);
}
