/*
 * Plays audio in two ways: static helpers create a throwaway MediaPlayer per call for a bundled
 * raw sound and release it on completion, while a lazily built singleton wraps one MediaPlayer
 * behind chainable methods. The expected order is reset, setSource, optional setLooping, prepare,
 * then start. Because prepare is asynchronous, a start that arrives early is recorded and carried
 * out by the prepared listener unless pause came in between. After release or a player error the
 * player field is null until getInstance builds a new one.
 */
package com.wy.ttacg.support;

import android.media.MediaPlayer;

import com.android.base.application.BaseApp;
import com.android.base.helper.Logger;
import com.tencent.bugly.crashreport.CrashReport;
import com.wy.ttacg.R;

public class SoundPlayer {

    /**
     * Set only by the prepared listener and cleared by prepare and reset, so start can tell
     * whether mediaPlayer.start is allowed yet.
     */
    private boolean prepared;
    private boolean startPending;
    /**
     * Cleared by start, so a later start overrides an earlier pause.
     */
    private boolean paused;
    private MediaPlayer mediaPlayer;

    private static final class SingletonHolder {
        private static final SoundPlayer instance = new SoundPlayer();
    }

    public static SoundPlayer getInstance() {
        // release nulls mediaPlayer, so this check rebuilds the player; a held reference used
        // after release without calling getInstance hits a null player.
        if (SingletonHolder.instance.mediaPlayer == null) {
            SingletonHolder.instance.initPlayer();
        }
        return SingletonHolder.instance;
    }

    private void initPlayer() {
        mediaPlayer = new MediaPlayer();
        // Returning false makes MediaPlayer also call its completion listener after this error
        // handler has released the player.
        mediaPlayer.setOnErrorListener(((mp, what, extra) -> {
            release();
            return false;
        }));
        prepared = false;
        startPending = false;
        paused = false;
        Logger.log("##== HSound init");
    }

    private SoundPlayer() {
        initPlayer();
    }

    public static void playDefaultSound() {
        playSoundSecond();
    }

    public static void playSoundFirst() {
        try {
            // Each call creates a new player, so repeated calls play overlapping copies; a null
            // from MediaPlayer.create ends up in the catch.
            MediaPlayer mediaPlayer = MediaPlayer.create(BaseApp.instance(), R.raw.login_success);
            mediaPlayer.setOnCompletionListener(MediaPlayer::release);
            mediaPlayer.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void playSoundSecond() {
        try {
            MediaPlayer mediaPlayer2 = MediaPlayer.create(BaseApp.instance(), R.raw.read_continued);
            mediaPlayer2.setOnCompletionListener(MediaPlayer::release);
            mediaPlayer2.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reattached on every prepare. A start() issued before preparation finishes runs now, unless
     * pause() came in between.
     */
    private void attachPreparedListener() {
        mediaPlayer.setOnPreparedListener(p -> {
            prepared = true;
            if (startPending && !paused) {
                start();
            }
        });
    }

    public SoundPlayer pause() {
        try {
            paused = true;
            // isPlaying is only queried once preparation finished, and paused is recorded even
            // when nothing is playing yet.
            if (prepared && mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            }
        } catch (Exception e) {
            CrashReport.postCatchedException(new Exception("HSound pause exception"));
        }
        return this;
    }

    public SoundPlayer prepare() {
        try {
            // Cleared before prepareAsync so a start issued while preparing is deferred instead of
            // calling start on an unprepared player.
            prepared = false;
            attachPreparedListener();
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }

    public SoundPlayer release() {
        mediaPlayer.release();
        mediaPlayer = null;
        Logger.log("##== HSound release");
        return this;
    }

    public SoundPlayer reset() {
        try {
            startPending = false;
            prepared = false;
            mediaPlayer.reset();
        } catch (Exception e) {
            try {
                // When reset fails, the player is discarded and a fresh idle one is created, which
                // also clears all three flags.
                release();
                initPlayer();
            } catch (Exception ex) {
                CrashReport.postCatchedException(new Exception("HSound reset exception"));
            }
        }
        return this;
    }

    public SoundPlayer setSource(String source) {
        try {
            mediaPlayer.setDataSource(source);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }

    public SoundPlayer setLooping(boolean looping) {
        mediaPlayer.setLooping(looping);
        return this;
    }

    /**
     * A start before preparation only sets startPending; the prepared listener calls this method
     * again once ready.
     */
    public synchronized SoundPlayer start() {
        Logger.log("##== HSound start");
        paused = false;
        if (prepared) {
            mediaPlayer.start();
        } else {
            startPending = true;
        }
        return this;
    }
}
