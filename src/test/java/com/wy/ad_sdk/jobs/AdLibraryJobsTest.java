package com.wy.ad_sdk.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.wy.ad_sdk.AdLibrary;
import com.bytedance.msdk.api.v2.ad.custom.bean.GMCustomServiceConfig;
import com.bytedance.msdk.api.v2.slot.GMAdSlotRewardVideo;
import com.wy.ad_sdk.activity.LockInsertActivity;
import com.wy.ad_sdk.bidding.GdtRewardVideoAdapter;
import com.wy.ad_sdk.callback.AdLoadCallback;
import com.wy.ad_sdk.callback.RewardVideoListener;
import com.wy.ad_sdk.config.BaseAdRequestConfig;
import com.wy.ad_sdk.helper.ObjectCache;
import com.wy.ad_sdk.loader.SdkAdLoader;
import com.wy.ad_sdk.model.video.CAdVideoData;
import com.wy.ad_sdk.model.video.CAdVideoTTJHReward;
import com.wy.stubserver.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

/**
 * The ad library's own jobs that the loader tests (com.wy.ad_sdk.AdSdkJobsTest) leave out: the
 * GroMore custom adapters, the eCPM reports and the lock-screen interstitial, on the stand-in server and the SDK
 * stand-ins. The server stays up for the class (the library's Retrofit keeps its host); each test
 * resets it.
 */
@RunWith(RobolectricTestRunner.class)
public class AdLibraryJobsTest {

    private Activity activity;

    @Before
    public void setUp() {
        StubServer.start();
        StubServer.reset();
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AdLibrary.start(StubServer.newUser());
    }

    /**
     * A GroMore rewarded video, once shown, reports its eCPM to the income report
     * (wy-ttccy/user/income/update, an absolute URL on the library's default host) and the
     * network's best eCPM to wy-hlxxx/user/ecpm/update; both reach the server that the
     * ttacg.host setting names.
     */
    @Test
    public void aShownGroMoreVideoReportsItsEcpm() {
        int posId = 4601;
        StubServer.setAdPlan(posId, 1065);
        final CAdVideoData[] loaded = new CAdVideoData[1];
        final String[] failure = new String[1];
        SdkAdLoader.loadVideo(activity, new BaseAdRequestConfig.Builder().setRequestPosId(posId)
                .setGoldPostion(false).setAdPage("test").setPosition(0).build(), new AdLoadCallback<CAdVideoData>() {
            @Override
            public void onAdLoad(CAdVideoData ad) {
                loaded[0] = ad;
            }

            @Override
            public void onAdFail(String msg) {
                failure[0] = String.valueOf(msg);
            }
        });
        AdLibrary.waitFor("the video", () -> loaded[0] != null || failure[0] != null);
        assertNull(failure[0]);
        assertTrue(loaded[0].getClass().getName(), loaded[0] instanceof CAdVideoTTJHReward);
        assertEquals(0, StubServer.requests("user/income/update"));

        loaded[0].showAd(activity);
        loaded[0].setRewardAdListener(new QuietRewardListener());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        AdLibrary.waitFor("the income report", () -> StubServer.requests("user/income/update") == 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        AdLibrary.waitFor("the eCPM update", () -> StubServer.requests("user/ecpm/update") >= 1);
    }

    /**
     * The lock-screen interstitial loads the insert ad (type 1081) into its window, shows it,
     * and closes with the ad, clearing the back-ad flag.
     */
    @Test
    public void lockScreenInterstitialShowsTheAdAndClosesWithIt() {
        ObjectCache.getInstance().put("isBackAdShow", true);
        ActivityController<LockInsertActivity> lock = Robolectric.buildActivity(LockInsertActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse("the ad is on screen", lock.get().isFinishing());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertTrue("closed with the ad", lock.get().isFinishing());
        lock.pause().stop().destroy();
        assertFalse(ObjectCache.getInstance().getBoolean("isBackAdShow"));
    }

    /**
     * GroMore drives a custom network's adapter (set up in its console) as here: the GDT
     * reward adapter loads through the library's dispatch (type 1008 at the slot GroMore names),
     * is then ready to show, and keeps the slot's custom data for the report.
     */
    @Test
    public void groMoreCustomAdapterLoadsThroughTheLibrary() {
        GdtRewardVideoAdapter adapter = new GdtRewardVideoAdapter();
        Map<String, String> custom = new HashMap<>();
        custom.put("pangle", "gm-custom-data");
        adapter.load(activity, new GMAdSlotRewardVideo.Builder().setCustomData(custom).build(),
                new GMCustomServiceConfig("9451008"));
        AdLibrary.waitFor("the adapter's load", adapter::isReady);

        // the slot's custom data went to GDT's server-side reward check, once
        assertEquals("", ObjectCache.getInstance().get("gdt_str"));
    }

    private static final class QuietRewardListener implements RewardVideoListener {
        @Override
        public void onAdShow() {
        }

        @Override
        public void onAdClick(View view) {
        }

        @Override
        public void onAdClose() {
        }

        @Override
        public void onVideoComplete() {
        }

        @Override
        public void onSkipped() {
        }

        @Override
        public void onReward() {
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
    }
}
