package com.wy.ad_sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.android.base.helper.Pref;
import com.wy.ad_sdk.callback.AdLoadCallback;
import com.wy.ad_sdk.callback.RewardVideoListener;
import com.wy.ad_sdk.common.PrefsHelper;
import com.wy.ad_sdk.config.AdConfigData;
import com.wy.ad_sdk.config.BaseAdRequestConfig;
import com.wy.ad_sdk.loader.SdkAdLoader;
import com.wy.ad_sdk.model.CAdData;
import com.wy.ad_sdk.model.CAdDataGdtTemplate;
import com.wy.ad_sdk.model.CAdDataTTTemplate;
import com.wy.ad_sdk.model.CAdDataZk;
import com.wy.ad_sdk.model.AdEntity;
import com.wy.ad_sdk.model.task.AdConfig;
import com.wy.ad_sdk.model.Insert.CAdDataTTInsert;
import com.wy.ad_sdk.model.video.CAdVideoData;
import com.wy.ad_sdk.model.video.CAdVideoGdtReward;
import com.wy.ad_sdk.model.video.CAdVideoKsReward;
import com.wy.ad_sdk.model.video.CAdVideoSigMobReward;
import com.wy.ad_sdk.model.video.CAdVideoTTFullVideo;
import com.wy.ad_sdk.model.video.CAdVideoTTReward;
import com.wy.ad_sdk.utils.TimeUtils;
import com.wy.stubserver.StubServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The ad library's jobs as the app joins them (start, waterfall, dispatch, config and
 * daily reset), against the stand-in server and the ad SDK stand-ins.
 * <p>
 * The library's Retrofit (HttpManager) keeps the host it was first built with, so the stand-in
 * server stays up for the whole class (start() returns the running one); each test resets it.
 * Its singletons (plans in ObjectCache, AdEntityHelper's turn per position) outlive a test, so
 * every test asks for its own position id.
 */
@RunWith(RobolectricTestRunner.class)
public class AdSdkJobsTest {

    private static final String ACCESS_KEY = "test-access-key";

    private Activity activity;

    @Before
    public void setUp() {
        StubServer.start();
        StubServer.reset();
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    @AfterClass
    public static void stopServer() {
        StubServer.stop();
    }

    /**
     * The start as AdHelper.initSdk does it: init, user property, then the Pangle start (which also
     * fetches the remote ad config).
     */
    private static void startLibrary() {
        AdLibrary.start(ACCESS_KEY);
    }

    /**
     * startLibrary, then waits until the config fetch has landed: its daily reset would otherwise
     * clear counters a test sets or reads.
     */
    private static void startLibraryAndAwaitConfig() {
        startLibrary();
        final String today = TimeUtils.currentDate();
        AdLibrary.waitFor("the ad config", () -> today.equals(PrefsHelper.getString("DOWNLOAD_TASK_DAY_TIME", "")));
    }

    /** The request the app's VideoAdLoader builds for a position. */
    private static BaseAdRequestConfig videoRequest(int posId) {
        return new BaseAdRequestConfig.Builder()
                .setRequestPosId(posId)
                .setGoldPostion(false)
                .setAdPage("test")
                .setPosition(0)
                .build();
    }

    /** A request for one network type, as SdkAdLoader.buildConfig hands it to the dispatch. */
    private static BaseAdRequestConfig typeRequest(int adType) {
        AdEntity.AdExt ext = new AdEntity.AdExt();
        ext.posId = "945" + adType;
        ext.appId = "stub";
        return new BaseAdRequestConfig.Builder()
                .setAdId(adType)
                .setAdType(adType)
                .setPositionId(ext.posId)
                .setAdExt(ext)
                .setAdPage("test")
                .setAdWidth(300)
                .setAdHeight(200)
                .build();
    }

    /** Records what a load ends with. */
    private static final class Outcome<T> implements AdLoadCallback<T> {
        T ad;
        String failure;
        final List<String> events;

        Outcome(List<String> events) {
            this.events = events;
        }

        @Override
        public void onAdLoad(T ad) {
            this.ad = ad;
            events.add("loaded");
        }

        @Override
        public void onAdFail(String msg) {
            failure = msg == null ? "(null)" : msg;
            events.add("failed");
        }

        boolean done() {
            return ad != null || failure != null;
        }
    }

    /** The reward listener the app sets after showAd (VideoAdLoader.RewardAdListener). */
    private static RewardVideoListener recorder(final List<String> events) {
        return new RewardVideoListener() {
            @Override
            public void onAdShow() {
                events.add("shown");
            }

            @Override
            public void onAdClick(View view) {
                events.add("clicked");
            }

            @Override
            public void onAdClose() {
                events.add("closed");
            }

            @Override
            public void onVideoComplete() {
            }

            @Override
            public void onSkipped() {
                events.add("skipped");
            }

            @Override
            public void onReward() {
                events.add("reward");
            }

            @Override
            public void onDownloadStart() {
            }

            @Override
            public void onDownloadFinished() {
            }

            @Override
            public void onInstalled() {
            }

            @Override
            public void onDownLoading(long cur, long total) {
            }
        };
    }

    /**
     * A rewarded video through SdkAdLoader.loadVideo as the app's VideoAdLoader calls
     * it: the plan comes from user/ad/getPos, the Pangle stand-in serves it, and the app gets
     * loaded, shown, reward, closed in that order.
     */
    @Test
    public void rewardVideoLoadsThroughThePlanAndCallsBackInOrder() {
        int posId = 4101;
        StubServer.setAdPlan(posId, 1003);
        startLibraryAndAwaitConfig();
        List<String> events = new ArrayList<>();
        Outcome<CAdVideoData> outcome = new Outcome<>(events);

        SdkAdLoader.loadVideo(activity, videoRequest(posId), outcome);
        AdLibrary.waitFor("the video to load", outcome::done);

        assertNull("load failed: " + outcome.failure, outcome.failure);
        CAdVideoData ad = outcome.ad;
        assertTrue("Pangle reward expected, got " + ad.getClass().getName(), ad instanceof CAdVideoTTReward);
        assertEquals(1003, ad.getAdType());
        // the network's position id is the plan's (the server read posId out of the sealed request)
        assertEquals(posId + "1003", ad.getConfig().getPosId());
        assertEquals(1, ad.getRenderType());

        // as VideoLoadListener.onAdLoad: show, then set the reward listener
        ad.showAd(activity);
        ad.setRewardAdListener(recorder(events));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));

        assertEquals(Arrays.asList("loaded", "shown", "reward", "closed"), events);
        assertEquals("each show counts toward the daily Pangle reward cap", 1, PrefsHelper.getInt("ttRewardCount", 0));
    }

    /**
     * The other networks' rewarded videos served from a plan (Sigmob 1069, Ylb 1049, Kuaishou 1018 with its numeric
     * position id): each pays its reward before it closes.
     */
    @Test
    public void eachNetworksRewardVideoPaysItsReward() {
        startLibraryAndAwaitConfig();
        int posId = 4150;
        for (int type : new int[]{1069, 1049, 1018}) {
            StubServer.setAdPlan(++posId, type);
            List<String> events = new ArrayList<>();
            Outcome<CAdVideoData> outcome = new Outcome<>(events);
            SdkAdLoader.loadVideo(activity, videoRequest(posId), outcome);
            AdLibrary.waitFor("the video to load", outcome::done);
            assertNull(type + " failed: " + outcome.failure, outcome.failure);
            assertEquals(type, outcome.ad.getAdType());

            outcome.ad.showAd(activity);
            outcome.ad.setRewardAdListener(recorder(events));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
            assertEquals("type " + type, Arrays.asList("loaded", "shown", "reward", "closed"), events);
        }
    }

    /**
     * The waterfall, as the app's FeedAdLoader asks: the plan's first network fails (1001 is a
     * splash network the feed dispatch can't serve), so the loader walks that network's fallback
     * list and the next network (GDT template, 1007) serves.
     */
    @Test
    public void whenFirstNetworkFailsTheNextOneServes() {
        int posId = 4102;
        StubServer.setAdPlan(posId, 1001, 1007);
        startLibraryAndAwaitConfig();
        BaseAdRequestConfig request = new BaseAdRequestConfig.Builder()
                .setRequestPosId(posId)
                .setGoldPostion(false)
                .setAdPage("test")
                .setAdWidth(300)
                .setAdHeight(200)
                .setPosition(0)
                .build();
        Outcome<CAdData> outcome = new Outcome<>(new ArrayList<>());

        SdkAdLoader.loadAd(activity, request, outcome);
        AdLibrary.waitFor("the waterfall to end", outcome::done);

        assertNull("waterfall failed: " + outcome.failure, outcome.failure);
        assertEquals(CAdDataGdtTemplate.class, outcome.ad.getClass());
        assertEquals(1007, outcome.ad.getConfig().getAdType());
        assertTrue("served from the fallback list", outcome.ad.getConfig().isDefaultAd());
    }

    /**
     * loadVideoAd / loadAd hand each network type (and its strategy codes, 5 or 6 digits) to
     * the right model; a network past its daily cap, or a type the method can't serve, fails
     * instead of hanging.
     */
    @Test
    public void dispatchByTypeBuildsTheRightModel() {
        startLibraryAndAwaitConfig();
        Map<Integer, Class<?>> video = new LinkedHashMap<>();
        video.put(1003, CAdVideoTTReward.class);
        video.put(10151, CAdVideoTTReward.class);   // strategy code of 1015
        video.put(100412, CAdVideoTTFullVideo.class); // strategy code of 1004
        video.put(1008, CAdVideoGdtReward.class);
        video.put(1018, CAdVideoKsReward.class);
        video.put(1069, CAdVideoSigMobReward.class);
        for (Map.Entry<Integer, Class<?>> e : video.entrySet()) {
            Outcome<CAdVideoData> outcome = new Outcome<>(new ArrayList<>());
            AdSdkManager.getInstance().loadVideoAd(activity, typeRequest(e.getKey()), outcome);
            AdLibrary.waitFor("video type " + e.getKey(), outcome::done);
            assertNull("type " + e.getKey() + " failed: " + outcome.failure, outcome.failure);
            assertEquals("type " + e.getKey(), e.getValue(), outcome.ad.getClass());
        }

        Map<Integer, Class<?>> other = new LinkedHashMap<>();
        other.put(1007, CAdDataGdtTemplate.class);
        other.put(1014, CAdDataTTTemplate.class);
        other.put(1061, CAdDataTTInsert.class);
        other.put(7, CAdDataZk.class);
        for (Map.Entry<Integer, Class<?>> e : other.entrySet()) {
            Outcome<CAdData> outcome = new Outcome<>(new ArrayList<>());
            AdSdkManager.getInstance().loadAd(activity, typeRequest(e.getKey()), outcome);
            AdLibrary.waitFor("ad type " + e.getKey(), outcome::done);
            assertNull("type " + e.getKey() + " failed: " + outcome.failure, outcome.failure);
            assertEquals("type " + e.getKey(), e.getValue(), outcome.ad.getClass());
        }

        // Pangle reward stops at its daily cap of 10 shows (ttRewardCount) and serves below it
        PrefsHelper.getEditor().putInt("ttRewardCount", 10).apply();
        Outcome<CAdVideoData> capped = new Outcome<>(new ArrayList<>());
        AdSdkManager.getInstance().loadVideoAd(activity, typeRequest(1003), capped);
        AdLibrary.waitFor("the capped type", capped::done);
        assertNotNull("1003 at its cap must refuse", capped.failure);
        PrefsHelper.getEditor().putInt("ttRewardCount", 9).apply();
        Outcome<CAdVideoData> under = new Outcome<>(new ArrayList<>());
        AdSdkManager.getInstance().loadVideoAd(activity, typeRequest(1003), under);
        AdLibrary.waitFor("the type under its cap", under::done);
        assertTrue(under.ad instanceof CAdVideoTTReward);

        // a splash type asked of the video dispatch
        Outcome<CAdVideoData> wrong = new Outcome<>(new ArrayList<>());
        AdSdkManager.getInstance().loadVideoAd(activity, typeRequest(1001), wrong);
        AdLibrary.waitFor("the refusal", wrong::done);
        assertNotNull(wrong.failure);
        assertTrue(wrong.failure, wrong.failure.contains("1001"));
    }

    /**
     * The library's start fetches the remote config and, on the first fetch of a new day,
     * clears the daily counters and limits, including those the app's video gate reads
     * (VideoAdLoader: videoCount, limit_click, adProLimit through the app's Pref); a second fetch
     * the same day leaves them.
     */
    @Test
    public void configFetchResetsTheDailyCountersOncePerDay() {
        Application app = RuntimeEnvironment.getApplication();
        PrefsHelper.init(app);
        String yesterday = "2000-01-01";
        PrefsHelper.getEditor()
                .putString("DOWNLOAD_TASK_DAY_TIME", yesterday)
                .putString("LAST_OPEN_DAY", yesterday)
                .putInt("AD_REPORT_COUNT", 7)
                .putInt("ttRewardCount", 10)
                .putInt("VIDEO_ENC_TT_COUNT", 3)
                .putString("clickList", "[1,2,3]")
                .apply();
        // what a day of play leaves: the app counts videos and low-eCPM closes, the library
        // sets the click and behaviour limits
        Pref.edit().putInt("videoCount", 40).putInt("minCpmCount", 12).apply();
        PrefsHelper.getEditor().putBoolean("adProLimit", true).putBoolean("limit_click", true).apply();

        startLibrary();
        String today = TimeUtils.currentDate();
        AdLibrary.waitFor("the ad config", () -> today.equals(PrefsHelper.getString("DOWNLOAD_TASK_DAY_TIME", "")));
        assertEquals("the report count resets with the fetch", 0, PrefsHelper.getInt("AD_REPORT_COUNT", -1));

        assertNotNull(AdConfigData.getInstance().getConfig());
        assertEquals(0, PrefsHelper.getInt("ttRewardCount", -1));
        assertEquals(0, PrefsHelper.getInt("VIDEO_ENC_TT_COUNT", -1));
        assertEquals("", PrefsHelper.getString("clickList", null));
        // the app's gate sees the same reset
        assertEquals("videoCount as VideoAdLoader reads it", 0, Pref.getInt("videoCount", -1));
        assertEquals("minCpmCount as VideoAdLoader reads it", 0, Pref.getInt("minCpmCount", -1));
        assertFalse("adProLimit as VideoAdLoader reads it", Pref.getBoolean("adProLimit", true));
        assertFalse("limit_click as VideoAdLoader reads it", Pref.getBoolean("limit_click", true));

        // the same day: a new fetch keeps today's counts
        PrefsHelper.getEditor().putInt("ttRewardCount", 4).putBoolean("adProLimit", true).apply();
        final AdConfig first = AdConfigData.getInstance().getConfig();
        AdConfigData.getInstance().initConfig();
        AdLibrary.waitFor("the second fetch", () -> AdConfigData.getInstance().getConfig() != first);
        assertEquals(4, PrefsHelper.getInt("ttRewardCount", -1));
        assertTrue(PrefsHelper.getBoolean("adProLimit", false));
    }
}
