package com.wy.ad_sdk.utils;

import android.content.Context;
import android.media.AudioManager;

public class AudioUtils {

    /**
     * The current media (music stream) volume, or 0 when there is no audio service.
     */
    public static int getMusicVolume(Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager == null) {
            return 0;
        }
        return audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    }
}
