/*
 * Forwards music-stream volume changes to static listeners. onReceive checks the stream-type
 * extra, reads the current music volume once and passes it to each registered VolumeListener.
 */
package com.wy.ad_sdk.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

import com.wy.ad_sdk.utils.AudioUtils;

import java.util.ArrayList;
import java.util.List;

public class VolumeChangeReceiver extends BroadcastReceiver {

    private static List<VolumeListener> listeners = new ArrayList<>();

    public interface VolumeListener {
        void onVolumeChanged(int newVolume);
    }

    public static boolean addListener(VolumeListener listener) {
        return listeners.add(listener);
    }

    public static boolean removeListener(VolumeListener listener) {
        return listeners.remove(listener);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        int streamTypeMusic = AudioManager.STREAM_MUSIC;
        // -1 is the fallback when the extra is absent, and it fails the STREAM_MUSIC check.
        int streamType = intent.getIntExtra("android.media.EXTRA_VOLUME_STREAM_TYPE", -1);

        if (streamType == streamTypeMusic) {
            int musicVolume = AudioUtils.getMusicVolume(context);
            // Iterating a copy lets listeners, or the null cleanup below, remove entries without a
            // ConcurrentModificationException.
            for (VolumeListener listener : new ArrayList<>(listeners)) {
                if (listener == null) {
                    removeListener(listener);
                    continue;
                }
                listener.onVolumeChanged(musicVolume);
            }
        }
    }
}
