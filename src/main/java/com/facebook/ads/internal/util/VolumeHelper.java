package com.facebook.ads.internal.util;

import android.content.Context;
import android.media.AudioManager;

import app.delegate.NativeStrings;

import java.util.Map;

public class VolumeHelper {

    /**
     * A helper function that returns a ratio between 0 and 1 indicating
     * the music stream volume level.
     */
    public static float getMediaVolumeRatio(Context context) {
        AudioManager audioManager =
                (AudioManager) context.getSystemService(NativeStrings.decode(""));
        if (audioManager != null) {
            int streamVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            int streamMaxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            if (streamMaxVolume > 0) {
                // A ratio between 0 (mute) and 1 (max volume)
                return 1.0f * streamVolume / streamMaxVolume;
            }
        }
        return 0;
    }

    /**
     * Adds a log entry for each of the two flags
     */
    public static void putBooleanFlags(Map<String, String> logEvent,
                                       boolean firstFlag, boolean secondFlag) {
        logEvent.put(NativeStrings.decode(""),
                firstFlag ? NativeStrings.decode("") : NativeStrings.decode(""));
        logEvent.put(NativeStrings.decode(""), secondFlag ? NativeStrings.decode("") : NativeStrings.decode(""));
    }
}
