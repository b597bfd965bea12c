/*
 * Callback contract for playback position updates and ad events.
 */
package app.ads;

public interface PlaybackListener {
	void onProgress(int position);

	void onEvent(AdInfo adInfo);
}
