/*
 * Fetches earnings-page data, app config, ad switch state, system messages, a red bag and two
 * paged lists from the server. Each method takes the shared header map from RequestParams, builds
 * a ParamsBuilder body (empty for most) and calls the private EarningsService. Every
 * EarningsService endpoint is a GET that sends the body as query parameters and receives its full
 * URL through @Url. Replies typed BaseResponse<T> are unwrapped to T with ResponseFunction, while
 * getSystemMessage and getRedBag return the raw reply object. All calls end with the shared
 * RxHelper transformer.
 */
package com.wy.ttacg.api;

import com.android.base.helper.RxHelper;
import com.android.base.net.BaseResponse;
import com.android.base.net.ParamsBuilder;
import com.android.base.net.ResponseFunction;
import com.wy.ttacg.model.VmAdStateInfo;
import com.wy.ttacg.network.RequestParams;
import com.wy.ttacg.remote.model.VmBonusListInfo;
import com.wy.ttacg.remote.model.VmConf;
import com.wy.ttacg.remote.model.VmIncome;
import com.wy.ttacg.remote.model.VmIncomeItem;
import com.wy.ttacg.remote.model.VmResultBoolean;
import com.wy.ttacg.remote.model.VmResultInt;

import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

public class EarningsApi extends BaseApi {

    private EarningsApi() {

    }

    public static EarningsApi getInstance() {
        return EarningsApi.SingletonHolder.instance;
    }

    private static class SingletonHolder {
        public static final EarningsApi instance = new EarningsApi();
    }

    /**
     * With an empty body, the GET carries only the RequestParams headers; the reply is unwrapped
     * to VmIncome.
     */
    public Observable<VmIncome> getIncome() {
        final EarningsService service = createService(EarningsService.class);
        final String url = apiUrl("earningsPage/pageDetail");
        Map<String, Object> options = RequestParams.buildParams();
        ParamsBuilder builder = ParamsBuilder.create();
        Map<String, Object> body = builder.build();
        return service.postIncome(url, options, body)
                .flatMap(new ResponseFunction<VmIncome>())
                .compose(RxHelper.observableTransformer());
    }


    /**
     * type is the only query parameter, and the VmResultBoolean reply is returned whole, without
     * ResponseFunction, so the caller sees the full object.
     */
    public Observable<VmResultBoolean> getSystemMessage(int type) {
        final EarningsService service = createService(EarningsService.class);
        final String url = apiUrl("task/open/systemMessage");
        Map<String, Object> options = RequestParams.buildParams();
        ParamsBuilder builder = ParamsBuilder.create();
        builder.put("type", type);
        Map<String, Object> body = builder.build();
        return service.postSystemMessage(url, options, body)
                .compose(RxHelper.observableTransformer());
    }


    /**
     * Loads the common app configuration with no parameters and unwraps it to VmConf.
     */
    public Observable<VmConf> getConfig() {
        final EarningsService service = createService(EarningsService.class);
        final String url = apiUrl("app/common");
        Map<String, Object> options = RequestParams.buildParams();
        ParamsBuilder builder = ParamsBuilder.create();
        Map<String, Object> body = builder.build();
        return service.postConfig(url, options, body)
                .flatMap(new ResponseFunction<VmConf>())
                .compose(RxHelper.observableTransformer());
    }



    /**
     * Reads the user's switch info with an empty query and unwraps it to VmAdStateInfo.
     */
    public Observable<VmAdStateInfo> getAdState() {
        final EarningsService service = createService(EarningsService.class);
        final String url = apiUrl("/user/switch/info");
        Map<String, Object> options = RequestParams.buildParams();
        ParamsBuilder builder = ParamsBuilder.create();
        Map<String, Object> body = builder.build();
        return service.postAdState(url, options, body)
                .flatMap(new ResponseFunction<VmAdStateInfo>())
                .compose(RxHelper.observableTransformer());
    }

    public Observable<VmResultInt> getRedBag() {
        final EarningsService service = createService(EarningsService.class);
        final String url = "app/redBag";
        Map<String, Object> options = RequestParams.buildParams();
        ParamsBuilder builder = ParamsBuilder.create();

        Map<String, Object> body = builder.build();
        return service.postRedBag(url, options, body)
                .compose(RxHelper.observableTransformer());
    }


    /**
     * pageIndex and pageSize go out as query parameters; for example, getAdBonusList(1, 20) asks
     * for pageIndex=1 and pageSize=20. The list is unwrapped from
     * BaseResponse<List<VmBonusListInfo>>.
     */
    public Observable<List<VmBonusListInfo>> getAdBonusList(int pageIndex, int pageSize) {
        final EarningsService service = createService(EarningsService.class);
        final String url = apiUrl("earningsPage/adBonusUserList");
        Map<String, Object> options = RequestParams.buildParams();
        ParamsBuilder builder = ParamsBuilder.create();
        builder.put("pageIndex", pageIndex);
        builder.put("pageSize", pageSize);

        Map<String, Object> body = builder.build();
        return service.postAdBonusList(url, options, body)
                .flatMap(new ResponseFunction<List<VmBonusListInfo>>())
                .compose(RxHelper.observableTransformer());
    }

    /**
     * Uses the same paging parameters as getAdBonusList against the contribution-record endpoint
     * and unwraps the result to List<VmIncomeItem>.
     */
    public Observable<List<VmIncomeItem>> getIncomeRecords(int pageIndex, int pageSize) {
        final EarningsService service = createService(EarningsService.class);
        final String url = apiUrl("earningsPage/contributeRecordList");
        Map<String, Object> options = RequestParams.buildParams();
        ParamsBuilder builder = ParamsBuilder.create();
        builder.put("pageIndex", pageIndex);
        builder.put("pageSize", pageSize);
        Map<String, Object> body = builder.build();
        return service.postIncomeRecords(url, options, body)
                .flatMap(new ResponseFunction<List<VmIncomeItem>>())
                .compose(RxHelper.observableTransformer());
    }


    private interface EarningsService {

        @GET
        Observable<BaseResponse<VmIncome>> postIncome(@Url String url, @HeaderMap Map<String, Object> options,
                                                      @QueryMap Map<String, Object> body);

        @GET
        Observable<VmResultBoolean> postSystemMessage(@Url String url, @HeaderMap Map<String, Object> options,
                                                      @QueryMap Map<String, Object> body);


        @GET
        Observable<BaseResponse<VmConf>> postConfig(@Url String url, @HeaderMap Map<String, Object> options,
                                                    @QueryMap Map<String, Object> body);

        @GET
        Observable<BaseResponse<VmAdStateInfo>> postAdState(@Url String url,
                                                            @HeaderMap Map<String, Object> options,
                                                            @QueryMap Map<String, Object> body);

        @GET
        Observable<BaseResponse<List<VmBonusListInfo>>> postAdBonusList(@Url String url,
                                                                        @HeaderMap Map<String, Object> options,
                                                                        @QueryMap Map<String, Object> body);

        @GET
        Observable<BaseResponse<List<VmIncomeItem>>> postIncomeRecords(@Url String url,
                                                                       @HeaderMap Map<String, Object> options,
                                                                       @QueryMap Map<String, Object> body);

        /**
         * Declared as raw VmResultInt, so getRedBag hands it on without unwrapping.
         */
        @GET
        Observable<VmResultInt> postRedBag(@Url String url,
                @HeaderMap Map<String, Object> options,
                 @QueryMap Map<String, Object> body);
    }
}
