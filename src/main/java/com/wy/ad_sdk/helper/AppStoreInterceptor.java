package com.wy.ad_sdk.helper;

import com.wy.ad_sdk.contract.TopAppFetcher;
import com.wy.ad_sdk.service.TopAppFetcherFactory;
import com.wy.ad_sdk.utils.StringUtils;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

/**
 * Watches, for a minute after a download task starts, whether the user is taken into an app
 * market (the ad's app then comes from the market, not from the task), and tells the callback
 * once when that happens. restart() watches again.
 */
public class AppStoreInterceptor {

    private static final List<String> MARKETS = Arrays.asList(
            "com.xiaomi.market", "com.huawei.appmarket", "com.hihonor.appmarket", "com.oppo.market",
            "com.heytap.market", "com.bbk.appstore", "com.meizu.mstore", "com.sec.android.app.samsungapps",
            "com.tencent.android.qqdownloader", "com.qihoo.appstore", "com.baidu.appsearch",
            "com.wandoujia.phoenix2", "com.android.vending");

    /**
     * Polls: first after 1 s, then every second, 60 times.
     */
    private static final long POLL_COUNT = 60;

    private final String marketPackage;
    private final InterceptCallback callback;
    private Disposable disposable;

    /**
     * @param marketPackage the market to watch for; empty watches for any known market
     */
    public AppStoreInterceptor(String marketPackage, InterceptCallback callback) {
        this.marketPackage = marketPackage;
        this.callback = callback;
        start();
    }

    public void restart() {
        stop();
        start();
    }

    private void stop() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        disposable = null;
    }

    private void start() {
        final TopAppFetcher fetcher;
        try {
            fetcher = TopAppFetcherFactory.create();
        } catch (Throwable e) {
            AdLogger.log("##== 无法获取栈顶应用，应用市场拦截不可用");
            return;
        }
        Observable.intervalRange(0, POLL_COUNT, 1, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                    }

                    @Override
                    public void onNext(Long tick) {
                        String top;
                        try {
                            top = fetcher.getTopPackageName();
                        } catch (Exception e) {
                            top = "";
                        }
                        if (isMarket(top)) {
                            AdLogger.log("##== 进入应用市场 " + top);
                            stop();
                            if (callback != null) {
                                callback.onIntercepted();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    private boolean isMarket(String packageName) {
        if (StringUtils.isEmpty(packageName)) {
            return false;
        }
        if (StringUtils.isNotEmpty(marketPackage)) {
            return StringUtils.isEqual(marketPackage, packageName);
        }
        return MARKETS.contains(packageName);
    }

    public interface InterceptCallback {
        void onIntercepted();
    }
}
