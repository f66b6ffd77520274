package com.wy.ttacg.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.base.helper.Pref;
import com.android.base.net.BaseResponse;
import com.android.base.net.exception.ApiException;
import com.wy.ad_sdk.loader.HttpManager;
import com.wy.ad_sdk.loader.SdkLoaderAd;
import com.wy.ad_sdk.model.AdEntity;
import com.wy.ad_sdk.model.task.AdConfig;
import com.wy.stubserver.StubServer;
import com.wy.ttacg.ad.AdHelper;
import com.wy.ttacg.application.App;
import com.wy.ttacg.network.BaseObserver;
import com.wy.ttacg.remote.model.VmAccessKey;
import com.wy.ttacg.remote.model.VmAccount;
import com.wy.ttacg.remote.model.VmCashInfo;
import com.wy.ttacg.remote.model.VmMj;

import java.util.Collections;

import io.reactivex.Observable;
import io.reactivex.observers.TestObserver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's api classes and the ad library's HttpManager against the stand-in server: requests go
 * out on io, answers come back on the main thread (run here by idling the main looper), and the
 * models are read back; a server's error code and message reach the app's observer as an
 * ApiException.
 */
@RunWith(RobolectricTestRunner.class)
public class StubServerApiTest {

    @Before
    public void setUp() {
        StubServer.start();
        StubServer.reset();
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    @Test
    public void appApisReachTheServerAndReadTheirModels() {
        signUp();
        Integer gold = value(TaskApi.getInstance().signIn());
        assertTrue(gold > 0);

        VmAccount account = value(UserApi.getInstance().getAccountMessage());
        assertEquals(App.userId(), account.userId);
        assertEquals((long) gold, account.goldAmount);

        VmCashInfo cash = value(WalletApi.getInstance().getCashInfo());
        assertFalse(cash.cashList.isEmpty());
        assertTrue(cash.cashLimit.isSign);
    }

    @Test
    public void adLibraryHttpManagerReachesTheServerAndReadsItsModels() {
        signUp();
        // the review switch as MainActivity records it from app/open, then the SDK set up as it is then
        VmMj mj = value(AppApi.getInstance().openApp());
        Pref.edit().putBoolean("ui_status", mj.isAndroidPass).apply();
        AdHelper.initSdk();
        assertEquals("HttpManager keeps the host it was built with, once per JVM",
                StubServer.baseUrl(), HttpManager.getInstance().getRetrofit().baseUrl().toString());

        AdConfig config = value(SdkLoaderAd.getInstance().getConfig());
        assertEquals("1", config.sdkConfig.chuanshanjia.turnOn);

        StubServer.setAdPlan(10006, 1003);
        AdEntity entity = value(SdkLoaderAd.getInstance().getAd(10006));
        assertEquals(10006, entity.posId);
        assertEquals(Collections.singletonList(1003), entity.adIdList);
        assertNotNull(entity.adInfo.get("1003"));
    }

    @Test
    public void serverErrorReachesTheObserverAsApiException() {
        signUp();
        value(TaskApi.getInstance().signIn());

        ApiException e = error(TaskApi.getInstance().signIn());
        assertEquals(-1, e.getCode());
        assertEquals("今日已签到", e.getDisplayMessage());
    }

    /**
     * HomeMeSong reads a refused withdrawal in onRequestError (code -6: under review; others: the
     * server's message) and a paid one in onSuccess.
     */
    @Test
    public void refusedWithdrawalReachesTheObserverAsApiException() {
        signUp();
        value(UserApi.getInstance().loginByWechat("wx-auth-code"));

        ApiException e = error(WalletApi.getInstance().withdraw(2));
        assertEquals(50000, e.getCode());
        assertEquals("金币余额不足", e.getDisplayMessage());
    }

    /** A silently registered user, kept as Login.registerAccount keeps it. */
    private static void signUp() {
        VmAccessKey key = value(UserApi.getInstance().register());
        App.user().setAccessKey(key.accessKey).remember();
    }

    /** The first answer (some requests never complete after it, as the pages need no more). */
    private static <T> T value(Observable<T> request) {
        TestObserver<T> observer = request.test();
        long deadline = System.currentTimeMillis() + 10_000;
        while (observer.valueCount() == 0 && observer.errorCount() == 0) {
            waitABit(deadline);
        }
        observer.assertNoErrors();
        return observer.values().get(0);
    }

    /** Runs what reached the main thread, then waits a little for the io thread. */
    private static void waitABit(long deadline) {
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("no answer in time", System.currentTimeMillis() < deadline);
        try {
            Thread.sleep(5);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** Subscribes as the pages do (the app's BaseObserver) and returns what reached onRequestError. */
    private static <T> ApiException error(Observable<T> request) {
        final Object[] outcome = new Object[1];
        request.subscribe(new BaseObserver<T>(null) {
            @Override
            public void onSuccess(T value) {
                outcome[0] = value == null ? "success" : value;
            }

            @Override
            public void onRequestError(ApiException e) {
                outcome[0] = e;
            }
        });
        long deadline = System.currentTimeMillis() + 10_000;
        while (outcome[0] == null) {
            waitABit(deadline);
        }
        if (outcome[0] instanceof BaseResponse) {
            BaseResponse<?> response = (BaseResponse<?>) outcome[0];
            throw new AssertionError("onSuccess got a refusal: code " + response.code + ", " + response.message);
        }
        assertTrue("onSuccess instead of onRequestError: " + outcome[0], outcome[0] instanceof ApiException);
        return (ApiException) outcome[0];
    }
}
