/*
 * Fetches a configuration URL string from the server. getConfigUrl builds the service from
 * RetrofitManager, sends a GET to the relative path conf/url with the shared RequestParams headers
 * and no query fields, unwraps the BaseResponse into its String payload, and applies RxHelper's
 * transformer.
 */
package com.wy.ttacg.api;

import com.android.base.helper.RxHelper;
import com.android.base.net.RetrofitManager;
import com.android.base.net.BaseResponse;
import com.android.base.net.ParamsBuilder;
import com.android.base.net.ResponseFunction;
import com.wy.ttacg.network.RequestParams;

import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

import io.reactivex.Observable;

import java.util.Map;

public class ConfigApi extends BaseApi {

    /**
     * The holder class is loaded only when getInstance first runs, so under JVM
     * class-initialization rules the single instance is created lazily and exactly once.
     */
    private static class InstanceHolder {
        private static final ConfigApi INSTANCE = new ConfigApi();
    }

    public static ConfigApi getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public Observable<String> getConfigUrl() {
        ConfigApiService configApiService = RetrofitManager.getInstance().create(ConfigApiService.class);
        return configApiService.postConfigUrl("conf/url",
                RequestParams.buildParams(),
                ParamsBuilder.create()
                        .build())
                .flatMap(new ResponseFunction<String>())
                .compose(RxHelper.observableTransformer());
    }

    public interface ConfigApiService {
        @GET
        Observable<BaseResponse<String>> postConfigUrl(
                @Url String path,
                @HeaderMap Map<String, Object> headers,
                @QueryMap Map<String, Object> query);
    }
}
