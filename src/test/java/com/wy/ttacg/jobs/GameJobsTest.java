package com.wy.ttacg.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.animation.AnimationHandler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.android.base.helper.Pref;
import com.wy.stubserver.StubServer;
import com.wy.ttacg.AppDriver;
import com.wy.ttacg.R;
import com.wy.ttacg.activity.AdRedActivity;
import com.wy.ttacg.application.App;
import com.wy.ttacg.controller.homes.Home;
import com.wy.ttacg.controller.page.HowtoPlayPage;
import com.wy.ttacg.controller.user.Login;
import com.wy.ttacg.support_tech.browser.BrowserNoActionBar;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/**
 * The guess-the-song game on Home's GAME tab, from the app's start on a phone set up as a
 * user's (location on with a fix, a SIM; no accessibility service, no USB debugging), through Login and the
 * WeChat sign-in, on the stand-in server. The phone's speaker tells which of the server's songs plays; its
 * title is the right option.
 */
@RunWith(RobolectricTestRunner.class)
public class GameJobsTest {
    private static final int SONG_GOLD = 30;
    private static final int RED_BAG_GOLD = 50;
    /** The ad stand-ins' rewarded video ends 15 s after it shows. */
    private static final long VIDEO_MS = 16000;

    private final List<DataSource> played = new ArrayList<>();
    private AppDriver phone;
    private final Map<View, Long> lastTaps = new HashMap<>();

    // ---- the jobs ---------------------------------------------------------------------------------------------------

    /** A new user's first song is the tutorial (any option is taken as the right one); then songs in a row. */
    @Test
    public void playsSongsInARowAndPaysEachRightAnswer() {
        openGame();
        assertEquals("+" + SONG_GOLD, answerPaid(wrongOption()));
        closeReward();
        for (int song = 2; song <= 3; song++) {
            assertEquals("+" + SONG_GOLD, answerPaid(rightOption()));
            closeReward();
        }
        assertEquals(3L * SONG_GOLD, StubServer.goldOf(App.user().getAccessKey()));
        assertEquals("3", text(R.id.total));
        assertTrue(text(R.id.correct).endsWith("3"));
        assertTrue(text(R.id.chance_title).contains("7"));
    }

    /** The top bar shows the gold and the music gold of user/message. */
    @Test
    public void topBarShowsGoldAndMusicGold() {
        openGame();
        assertEquals("0", text(R.id.text1));
        answerPaid(rightOption());
        closeReward();
        assertEquals(String.valueOf(SONG_GOLD), text(R.id.text1));
        assertEquals(String.valueOf(SONG_GOLD), text(R.id.text2));
    }

    /**
     * A tap on the touch overlay plays a rewarded video; once it has played, the red bag's gold is paid and
     * shown. The top bar then counts down to the next red bag, and a tap on it only tells the wait.
     */
    @Test
    public void touchOverlayPaysARedBagAfterAVideoAndTheTopBarCountsDown() {
        openGame();
        touchOverlay(40, 60);
        phone.run(VIDEO_MS);
        assertEquals("+" + RED_BAG_GOLD, rewardShown());
        assertEquals(RED_BAG_GOLD, StubServer.goldOf(App.user().getAccessKey()));
        closeReward();

        answerPaid(rightOption());
        closeReward();
        assertFalse(text(R.id.text3).isEmpty());
        phone.click(R.id.layout3);
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith("后可继续领取~"));

        // the countdown ends while the server (on its own clock) still has a wait: the bar counts down again
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
        phone.run(1000);
        ShadowToast.reset();
        phone.click(R.id.layout3);
        assertEquals(1, ShadowToast.shownToastCount());
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith("后可继续领取~"));
    }

    /** Once the app has gone, the game page no longer toggles its touch overlay (nor stays held by the loop). */
    @Test
    public void leavingTheAppStopsTheTouchOverlaysLoop() {
        openGame();
        View overlay = phone.view(R.id.touch_overlay);
        phone.activity.finish();
        phone.controller.pause().stop().destroy();
        int visibility = overlay.getVisibility();
        phone.run(3500);
        assertEquals(visibility, overlay.getVisibility());
    }

    /** The game page's three flying notes: a new size replaces them, and they stop once the app has gone. */
    @Test
    public void flyingNotesAreReplacedOnANewSizeAndStopWithTheApp() {
        openGame();
        View notes = phone.view(R.id.magic_fly_layout);
        notes.layout(notes.getLeft(), notes.getTop(), notes.getRight() - 10, notes.getBottom());
        int flying = AnimationHandler.getAnimationCount();
        notes.layout(notes.getLeft(), notes.getTop(), notes.getRight() - 10, notes.getBottom());
        assertEquals(flying, AnimationHandler.getAnimationCount());
        phone.activity.finish();
        phone.controller.pause().stop().destroy();
        phone.run(100);
        assertEquals(flying - 3, AnimationHandler.getAnimationCount());
    }

    /** The top bar's how-to-play and the page's own label open the page; its picture closes it. */
    @Test
    public void topBarAndThePagesLabelOpenHowToPlay() {
        openGame();
        for (int opener : new int[]{R.id.layout2, R.id.howToPlay}) {
            phone.click(opener);
            HowtoPlayPage page = phone.waitFor(HowtoPlayPage.class);
            page.getView().findViewById(R.id.badge_icon).performClick();
            phone.run(300);
            phone.waitFor(Home.class);
        }
    }

    /** The invite button opens the invite page, whose share-code button opens the popularity page. */
    @Test
    public void invitePageOpensThePopularityPage() {
        openGame();
        phone.click(R.id.btn_invitation);
        BrowserNoActionBar browser = phone.waitFor(BrowserNoActionBar.class);
        View shareCode = browser.getView().findViewById(R.id.whiteShareCodeBtn);
        assertEquals(View.VISIBLE, shareCode.getVisibility());
        shareCode.performClick();
        AdRedActivity popularity = phone.startNext(AdRedActivity.class);
        phone.run(500);
        assertEquals("我的邀请码:" + App.userId(),
                ((TextView) popularity.findViewById(R.id.txt_invite_code)).getText().toString());
        assertEquals("0", ((TextView) popularity.findViewById(R.id.txt_invite_num)).getText().toString());
    }

    // ---- the rules they rest on -------------------------------------------------------------------------------------

    /**
     * A wrong answer pays nothing and offers a second chance for a rewarded video; a second wrong answer, or giving
     * the chance up, moves on to the next song.
     */
    @Test
    public void wrongAnswerMovesOnUnpaidAfterItsSecondChanceOrWhenGivenUp() {
        openGame();
        answerPaid(rightOption()); // the tutorial song
        closeReward();
        int song = song();
        tap(wrongOption());
        assertTrue(text(R.id.message).startsWith("回答错误"));
        phone.click(R.id.choice_confirm);
        phone.run(VIDEO_MS);
        tap(wrongOption());
        assertEquals("下一首", text(R.id.btnConfirm));
        phone.click(R.id.btnConfirm);
        assertTrue(songAfter(song) != song);

        song = song();
        tap(wrongOption());
        phone.click(R.id.btnCancel);
        assertTrue(songAfter(song) != song);
        assertTrue(((TextView) phone.view(R.id.option1)).isEnabled());
        assertEquals(SONG_GOLD, StubServer.goldOf(App.user().getAccessKey()));
        assertEquals("3", text(R.id.total));
    }

    /** After the second chance's video, the right answer pays. */
    @Test
    public void secondChanceAfterAVideoPaysTheRightAnswer() {
        openGame();
        answerPaid(rightOption());
        closeReward();
        TextView wrong = wrongOption();
        tap(wrong);
        phone.click(R.id.choice_confirm);
        phone.run(VIDEO_MS);
        assertFalse(wrong.isEnabled());
        assertEquals("+" + SONG_GOLD, answerPaid(rightOption()));
        closeReward();
        assertEquals(2L * SONG_GOLD, StubServer.goldOf(App.user().getAccessKey()));
    }

    /** Every third answer (right or wrong) shows the full-screen ad of Home.loadScreenAd. */
    @Test
    public void everyThirdAnswerShowsAFullScreenAd() {
        openGame();
        StubServer.setAdPlan(10004, 1061); // the server's plan for the full-screen position: an interstitial
        answerPaid(rightOption());
        closeReward();
        answerPaid(rightOption());
        closeReward();
        phone.run(2000);
        assertEquals(0, fullScreenAdsShown());
        tap(wrongOption());
        phone.run(2000);
        assertEquals(1, fullScreenAdsShown());
    }

    /** The same spot tapped a fourth time marks the user gray (Pref and user/add/gray); three times do not. */
    @Test
    public void fourthTapOnOneSpotMarksTheUserGray() {
        openGame();
        for (int i = 0; i < 3; i++) {
            touchOverlay(123, 45);
            phone.run(100);
        }
        assertFalse(Pref.getBoolean("isGray", false));
        assertFalse(StubServer.isGray(App.user().getAccessKey()));
        touchOverlay(123, 45);
        phone.run(500);
        assertTrue(Pref.getBoolean("isGray", false));
        assertTrue(StubServer.isGray(App.user().getAccessKey()));
        // a gray user gets no more videos
        touchOverlay(11, 17);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("用户异常"));
    }

    // ---- driving the phone ------------------------------------------------------------------------------------------

    /** A user's phone; from the launcher through Login and the WeChat sign-in to the game tab with a song playing. */
    private void openGame() {
        phone = AppDriver.phone();
        // the speaker: every source the app plays, each a minute long
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            synchronized (played) {
                played.add(source);
            }
            return new ShadowMediaPlayer.MediaInfo(60000, 0);
        });
        phone.launch();
        phone.waitFor(Login.class);
        phone.loginWithWeChat();
        for (int i = 0; i < 100 && text(R.id.option1).isEmpty(); i++) {
            phone.run(100);
        }
        phone.run(6000); // the ad library's config and its first video cache
        assertTrue("a song is playing", song() > 0);
    }

    /** The server's songs played so far, in order (a song played again counts once more). */
    private List<Integer> played() {
        List<Integer> songs = new ArrayList<>();
        String base = StubServer.baseUrl() + "songs/song-";
        synchronized (played) {
            for (DataSource source : played) {
                for (int n = 1; n <= 200; n++) {
                    if (source.equals(DataSource.toDataSource(base + n + ".wav"))) {
                        if (songs.isEmpty() || songs.get(songs.size() - 1) != n) {
                            songs.add(n);
                        }
                        break;
                    }
                }
            }
        }
        return songs;
    }

    /** The song playing now (0 if none). */
    private int song() {
        List<Integer> songs = played();
        return songs.isEmpty() ? 0 : songs.get(songs.size() - 1);
    }

    private TextView rightOption() {
        String title = String.format("歌曲 %03d", song());
        for (int id : new int[]{R.id.option1, R.id.option2, R.id.option3}) {
            TextView option = phone.view(id);
            if (title.equals(option.getText().toString())) {
                return option;
            }
        }
        throw new AssertionError("no option is the song playing, " + title + " played " + played() + " options "
                + text(R.id.option1) + "," + text(R.id.option2) + "," + text(R.id.option3));
    }

    private TextView wrongOption() {
        TextView right = rightOption();
        for (int id : new int[]{R.id.option1, R.id.option2, R.id.option3}) {
            TextView option = phone.view(id);
            if (option != right && option.isEnabled()) {
                return option;
            }
        }
        throw new AssertionError("no wrong option left");
    }

    /**
     * A tap on an option. An option takes one tap in 2 s of the phone's wall clock (DebouncedClickListener reads
     * Calendar), so a user's second tap on the same option comes at least that much later.
     */
    private void tap(TextView option) {
        assertTrue("the option can be tapped", option.isEnabled());
        Long last = lastTaps.get(option);
        long wait = last == null ? 0 : last + 2100 - System.currentTimeMillis();
        if (wait > 0) {
            try {
                Thread.sleep(wait);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        option.performClick();
        lastTaps.put(option, System.currentTimeMillis());
        phone.run(500);
    }

    /** Taps an option the game takes as right: the reward overlay shows, and the next song starts; the reward. */
    private String answerPaid(TextView option) {
        int before = song();
        tap(option);
        songAfter(before);
        return rewardShown();
    }

    /** The song playing once it is another than before (or after 5 s, the same). */
    private int songAfter(int before) {
        for (int i = 0; i < 100 && song() == before; i++) {
            phone.run(50);
        }
        return song();
    }

    private String text(int id) {
        return ((TextView) phone.view(id)).getText().toString();
    }

    /** The amount the reward overlay shows. */
    private String rewardShown() {
        return text(R.id.overlay_text1);
    }

    private void closeReward() {
        phone.click(R.id.overlay_close);
        phone.run(500);
    }

    /** A finger down and up on the touch overlay at (x, y), once it shows (it shows and hides every 3 s). */
    private void touchOverlay(float x, float y) {
        View overlay = phone.view(R.id.touch_overlay);
        for (int i = 0; i < 70 && overlay.getVisibility() != View.VISIBLE; i++) {
            phone.run(50);
        }
        assertEquals(View.VISIBLE, overlay.getVisibility());
        assertNotNull("the red packet has art", overlay.getBackground());
        long now = SystemClock.uptimeMillis();
        overlay.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        overlay.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        phone.run(200);
    }

    /** Full-screen (interstitial) ads the ad library reported shown on the app's full-screen position. */
    private static int fullScreenAdsShown() {
        int shown = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("SensorsDataAPI")) {
            if (item.type == Log.DEBUG && item.msg.startsWith("track AdData") && item.msg.contains("exposure")
                    && item.msg.contains("10004")) {
                shown++;
            }
        }
        return shown;
    }

}
