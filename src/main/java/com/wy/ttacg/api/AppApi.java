/*
 * Reports an app start to the server and returns the VmMj payload it answers with. openApp builds
 * a form body from a fixed app version and the package id, and posts it through the private
 * AppService with the shared RequestParams headers. ResponseFunction then unwraps
 * BaseResponse<VmMj> to VmMj before the shared RxHelper transformer runs. The class is a lazily
 * created singleton.
 */
package com.wy.ttacg.api;

import com.android.base.application.AppInfo;
import com.android.base.helper.RxHelper;
import com.android.base.net.BaseResponse;
import com.android.base.net.ParamsBuilder;
import com.android.base.net.ResponseFunction;
import com.google.gson.JsonObject;
import com.wy.ttacg.network.RequestParams;
import com.wy.ttacg.remote.model.VmMj;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Url;

import io.reactivex.Observable;

import java.util.Map;

public class AppApi extends BaseApi {

    private AppApi() {

    }

    public static AppApi getInstance() {
        return AppApi.SingletonHolder.instance;
    }

    private static class SingletonHolder {
        public static final AppApi instance = new AppApi();
    }

    public void reportEvent(String name, String desc, JsonObject args) {

    }

    public Observable<VmMj> openApp() {
        final AppService service = createService(AppService.class);
        final String url = apiUrl("app/open");
        Map<String, Object> options = RequestParams.buildParams();
        ParamsBuilder builder = ParamsBuilder.create();
        // The reported version is this literal; nothing in the method reads it from AppInfo.
        builder.put("appVersion", "1.0.3");
        builder.put("pkgId", AppInfo.getInstance().getPkgId());
        Map<String, Object> body = builder.build();
        // flatMap with ResponseFunction turns the BaseResponse<VmMj> stream into a VmMj stream,
        // matching the declared return type.
        return service.postOpenApp(url, options, body)
                .flatMap(new ResponseFunction<VmMj>())
                .compose(RxHelper.observableTransformer());
    }


    private interface AppService {
        @FormUrlEncoded
        @POST
        Observable<BaseResponse<VmMj>> postOpenApp(@Url String url,
                                                 @HeaderMap Map<String, Object> options,
                                                 @FieldMap Map<String, Object> body);
    }

}
