/*
 * Builds, once per process, the OkHttp client and the Retrofit instance that every SDK API service
 * is created from. The constructor runs initOkHttp before initRetrofit because the Retrofit
 * builder takes mOkHttp. Both use one converter factory, whose interceptor is also added to the
 * client. Each request carries a data header holding the AES-Base64 encrypted JSON of device and
 * app fields read at construction, and a configured host override redirects both relative and
 * absolute API URLs.
 */
package com.wy.ad_sdk.loader;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;

import com.android.base.crypto.AesBase64Codec;
import com.android.base.net.NetConfig;
import com.wy.ad_sdk.AdSdkManager;
import com.wy.ad_sdk.hit.UserProperty;
import com.wy.ad_sdk.loader.convert.WenYuanGsonConverterFactory;
import com.wy.ad_sdk.utils.AppUtils;

import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public class HttpManager {
    /**
     * Timeouts in seconds; they are applied only on the path that has a user property.
     */
    private static final int DEFAULT_TIME_OUT = 20;
    private static final int DEFAULT_READ_TIME_OUT = 20;
    private Retrofit mRetrofit;
    private OkHttpClient mOkHttp;
    private HttpLoggingInterceptor mHttpLoggingInterceptor;

    public static HttpManager getInstance() {
        return HttpManager.SingletonHolder.INSTANCE;
    }

    private HttpManager() {
        WenYuanGsonConverterFactory converterFactory = WenYuanGsonConverterFactory.create();
        this.initOkHttp(converterFactory);
        this.initRetrofit(converterFactory);
    }

    private void initOkHttp(WenYuanGsonConverterFactory converterFactory) {
        OkHttpClient.Builder httpClientBuilder = new OkHttpClient.Builder();
        // The absolute report URLs (SdkAdApiService) name the default host; the ttacg.host setting
        // moves them with the base URL.
        final HttpUrl override = NetConfig.hostOverride() != null ? HttpUrl.parse(NetConfig.hostOverride()) : null;
        if (override != null) {
            // Only the scheme, host and port are swapped; the request's path and query stay as
            // they were.
            httpClientBuilder.addInterceptor(chain -> chain.proceed("api.adsdk.example".equals(chain.request().url().host())
                    ? chain.request().newBuilder().url(chain.request().url().newBuilder().scheme(override.scheme())
                    .host(override.host()).port(override.port()).build()).build() : chain.request()));
        }
        final UserProperty userProperty = AdSdkManager.getInstance().getUserProperty();
        // Without a user property the client keeps only the host-override interceptor and OkHttp's
        // default timeouts, and mHttpLoggingInterceptor stays null. The singleton is built once,
        // so this holds for the life of the process; the user property must be set before the
        // first getInstance call.
        if (userProperty == null) {
            mOkHttp = httpClientBuilder.build();
            return;
        }

        // The device fields are read once here, so the header keeps these values, such as the GPS
        // pair, for every later request.
        JSONObject params = new JSONObject();

        try {
            params.put("deviceId", userProperty.getDevice_id());
            params.put("brand", android.os.Build.BRAND);
            params.put("gps", userProperty.getLon() + "," + userProperty.getLat());
            params.put("appVersion", AppUtils.getAppVersionName(AdSdkManager.getInstance().getContext()));
            params.put("os", "android");
            params.put("channel", userProperty.getActiveChannel());
            params.put("romVersion", android.os.Build.VERSION.RELEASE);
            params.put("osVersion", android.os.Build.VERSION.SDK_INT);
            params.put("appId", userProperty.getAppid());
            params.put("pkgId", userProperty.getPkgId());
            params.put("accessKey", AdSdkManager.getInstance().getAccessKey());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String encrypt = AesBase64Codec.encryptBase64(params.toString());

        HttpCommonInterceptor headerInterceptor = (new HttpCommonInterceptor.Builder())
                .addHeaderParams("data", encrypt)
                .build();

        this.mHttpLoggingInterceptor = new HttpLoggingInterceptor();
        // OkHttp runs application interceptors in the order added: host override, logging, the
        // converter's interceptor, then the header one. The logging interceptor therefore sees
        // each request before the data header is added.
        httpClientBuilder.retryOnConnectionFailure(true)
                .addInterceptor(mHttpLoggingInterceptor)
                .addInterceptor(converterFactory.getCustomIntercepter())
                .addInterceptor(headerInterceptor)
                .connectTimeout(DEFAULT_TIME_OUT, TimeUnit.SECONDS)
                .writeTimeout(DEFAULT_TIME_OUT, TimeUnit.SECONDS)
                .readTimeout(DEFAULT_READ_TIME_OUT, TimeUnit.SECONDS);
        this.mOkHttp = httpClientBuilder.build();
    }

    private void initRetrofit(WenYuanGsonConverterFactory converterFactory) {
        Retrofit.Builder builder = new Retrofit.Builder();
        builder.client(this.mOkHttp);
        builder.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
        builder.addConverterFactory(converterFactory);
        AdSdkManager.getInstance().isDebugMode();
        // The override, when set, replaces the default base URL, so relative service paths follow
        // it.
        builder.baseUrl(NetConfig.hostOverride() != null ? NetConfig.hostOverride() : "https://api.adsdk.example/");
        this.mRetrofit = builder.build();
    }

    public <T> T create(Class<T> clazz) {
        return this.mRetrofit.create(clazz);
    }

    public HttpLoggingInterceptor getHttpLoggingInterceptor() {
        return this.mHttpLoggingInterceptor;
    }

    public OkHttpClient getOkHttp() {
        return this.mOkHttp;
    }

    public Retrofit getRetrofit() {
        return this.mRetrofit;
    }

    /**
     * Reads the debuggable flag of the app's manifest; any exception yields false.
     */
    public static boolean isDebugable(Context context) {
        try {
            ApplicationInfo info = context.getApplicationInfo();
            return (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception e) {

        }
        return false;
    }

    /**
     * The JVM creates INSTANCE the first time getInstance touches this class, so construction is
     * lazy and happens only once.
     */
    private static class SingletonHolder {
        private static final HttpManager INSTANCE = new HttpManager();

        private SingletonHolder() {
        }
    }
}
