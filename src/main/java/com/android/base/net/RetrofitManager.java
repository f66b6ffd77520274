package com.android.base.net;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The app's HTTP client: one OkHttp client (with a logging interceptor, silent until switched on)
 * and a Retrofit on {@link NetConfig#getBaseUrl()} with Gson and RxJava2. The Retrofit is built
 * again when the base URL changes (another environment, or the host override).
 */
public final class RetrofitManager {

    private static final RetrofitManager INSTANCE = new RetrofitManager();

    private final HttpLoggingInterceptor loggingInterceptor;
    private final OkHttpClient client;
    private final Map<Class<?>, Object> services = new ConcurrentHashMap<>();
    private Retrofit retrofit;
    private String baseUrl;

    private RetrofitManager() {
        loggingInterceptor = new HttpLoggingInterceptor();
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
        client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .writeTimeout(20, TimeUnit.SECONDS)
                .addInterceptor(loggingInterceptor)
                .build();
    }

    public static RetrofitManager getInstance() {
        return INSTANCE;
    }

    public HttpLoggingInterceptor getLoggingInterceptor() {
        return loggingInterceptor;
    }

    private synchronized Retrofit retrofit() {
        String url = NetConfig.getBaseUrl();
        if (retrofit == null || !url.equals(baseUrl)) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(url)
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
            baseUrl = url;
            services.clear();
        }
        return retrofit;
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> T create(Class<T> service) {
        Retrofit current = retrofit();
        Object api = services.get(service);
        if (api == null) {
            api = current.create(service);
            services.put(service, api);
        }
        return (T) api;
    }
}
