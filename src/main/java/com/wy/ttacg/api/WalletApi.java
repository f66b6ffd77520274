/*
 * Client for wallet operations: cash options, ticket exchange, withdrawal, and the decrease, rate
 * and order histories keyed by lastTime. Every call sends a RequestParams header map and a
 * ParamsBuilder body to the private WalletService, whose relative paths resolve against the
 * Retrofit base URL. Read calls unwrap BaseResponse<T> with ResponseFunction. exchangeTicket and
 * withdraw instead use buildBlackBoxParams headers and pass the raw BaseResponse through
 * checkResponse, so subscribers get the whole response on success and an ApiException otherwise.
 * All calls end with the shared RxHelper transformer.
 */
package com.wy.ttacg.api;

import com.android.base.application.AppInfo;
import com.android.base.helper.RxHelper;
import com.android.base.net.BaseResponse;
import com.android.base.net.ParamsBuilder;
import com.android.base.net.ResponseFunction;
import com.android.base.net.exception.ApiException;
import com.wy.ttacg.network.RequestParams;
import com.wy.ttacg.remote.model.VmBonusPageInfo;
import com.wy.ttacg.remote.model.VmCashInfo;
import com.wy.ttacg.remote.model.VmDecInfo;
import com.wy.ttacg.remote.model.VmRateInfo;
import com.wy.ttacg.remote.model.VmTickets;
import com.wy.ttacg.remote.model.VmWithdrawItem;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

public class WalletApi extends BaseApi {

    private WalletApi() {

    }

    public static WalletApi getInstance() {
        return WalletApi.SingletonHolder.instance;
    }

    private static class SingletonHolder {
        public static final WalletApi instance = new WalletApi();
    }

    /**
     * Takes no parameters and unwraps the VmCashInfo payload from BaseResponse.
     */
    public Observable<VmCashInfo> getCashInfo() {
        final WalletService service = createService(WalletService.class);
        Map<String, Object> options = RequestParams.buildParams();
        ParamsBuilder builder = ParamsBuilder.create();
        Map<String, Object> body = builder.build();
        return service.postCashList(options, body)
                .flatMap(new ResponseFunction<VmCashInfo>())
                .compose(RxHelper.observableTransformer());
    }

    /**
     * Posts the ticket id as a form field. The reply is typed as raw BaseResponse, so
     * ResponseFunction is not used, and checkResponse decides whether to pass the response on or
     * fail the stream.
     */
    public Observable<BaseResponse> exchangeTicket(String id) {
        final WalletService service = createService(WalletService.class);
        Map<String, Object> options = RequestParams.buildBlackBoxParams();
        ParamsBuilder builder = ParamsBuilder.create();
        builder.put("id", id);
        Map<String, Object> body = builder.build();
        return service.postExchangeTicket(options, body)
                .flatMap(WalletApi::checkResponse)
                .compose(RxHelper.observableTransformer());
    }


    /**
     * The argument lastTimes goes out under the query key lastTime, the same key that getRateList
     * and getOrderList use.
     */
    public Observable<VmDecInfo> getDecList(long lastTimes) {

        final WalletService service = createService(WalletService.class);
        Map<String, Object> options = RequestParams.buildParams();
        ParamsBuilder builder = ParamsBuilder.create();
        builder.put("lastTime", lastTimes);
        Map<String, Object> body = builder.build();
        return service.postDecList(options, body)
                .flatMap(new ResponseFunction<VmDecInfo>())
                .compose(RxHelper.observableTransformer());
    }

    /**
     * Calls earningsPage/dragonPage with an empty query and returns the VmBonusPageInfo payload.
     */
    public Observable<VmBonusPageInfo> getBonusPage() {
        final WalletService service = createService(WalletService.class);
        Map<String, Object> options = RequestParams.buildParams();
        ParamsBuilder builder = ParamsBuilder.create();
        Map<String, Object> body = builder.build();
        return service.postDragonPage(options, body)
                .flatMap(new ResponseFunction<VmBonusPageInfo>())
                .compose(RxHelper.observableTransformer());
    }

    /**
     * Sends lastTime as the only query parameter and unwraps the reply to VmRateInfo.
     */
    public Observable<VmRateInfo> getRateList(long lastTime) {
        final WalletService service = createService(WalletService.class);
        Map<String, Object> options = RequestParams.buildParams();
        ParamsBuilder builder = ParamsBuilder.create();
        builder.put("lastTime", lastTime);
        Map<String, Object> body = builder.build();
        return service.postRateList(options, body)
                .flatMap(new ResponseFunction<VmRateInfo>())
                .compose(RxHelper.observableTransformer());
    }

    /**
     * Reads user/rateDetail through postRateDetail and unwraps the VmTickets payload.
     */
    public Observable<VmTickets> getTickets() {
        final WalletService service = createService(WalletService.class);
        Map<String, Object> options = RequestParams.buildParams();
        ParamsBuilder builder = ParamsBuilder.create();
        Map<String, Object> body = builder.build();
        return service.postRateDetail(options, body)
                .flatMap(new ResponseFunction<VmTickets>())
                .compose(RxHelper.observableTransformer());
    }

    /**
     * Sends itemId as subType, the package id from AppInfo as wechatId and payChannel 1 as query
     * parameters; for example, withdraw(3) queries subType=3, wechatId=<package id> and
     * payChannel=1.
     */
    public Observable<BaseResponse> withdraw(int itemId) {
        final WalletService service = createService(WalletService.class);
        // Uses black-box headers, as exchangeTicket does, while the read calls use buildParams.
        Map<String, Object> options = RequestParams.buildBlackBoxParams();
        ParamsBuilder builder = ParamsBuilder.create();
        builder.put("subType", itemId);
        builder.put("wechatId", AppInfo.getInstance().getPkgId());
        builder.put("payChannel", 1);
        Map<String, Object> body = builder.build();
        // Through checkResponse, a refused withdrawal reaches subscribers as an ApiException
        // carrying the server's code and message, so it arrives in onError rather than as an
        // emitted response.
        return service.postWithdraw(options, body)
                .flatMap(WalletApi::checkResponse)
                .compose(RxHelper.observableTransformer());
    }

    /**
     * Sends lastTime and unwraps the list from BaseResponse<List<VmWithdrawItem>>.
     */
    public Observable<List<VmWithdrawItem>> getOrderList(long lastTime) {
        final WalletService service = createService(WalletService.class);
        Map<String, Object> options = RequestParams.buildParams();
        ParamsBuilder builder = ParamsBuilder.create();
        builder.put("lastTime", lastTime);
        Map<String, Object> body = builder.build();
        return service.postOrderList(options, body)
                .flatMap(new ResponseFunction<List<VmWithdrawItem>>())
                .compose(RxHelper.observableTransformer());
    }

    /**
     * A raw answer goes on as it is when it is a success; a refusal (e.g. -6, under review) becomes an
     * ApiException with the server's code and message, as ResponseFunction gives for the other calls.
     */
    private static Observable<BaseResponse> checkResponse(BaseResponse response) {
        return response.isSuccess() ? Observable.just(response)
                : Observable.error(new ApiException(response.code, response.message));
    }

    /**
     * postExchangeTicket is the only form-encoded POST, and the other methods are GETs with query
     * parameters. postExchangeTicket and postWithdraw declare raw BaseResponse, so checkResponse
     * can read its code and message directly.
     */
    private interface WalletService {

        @POST("user/exchangeTicket")
        @FormUrlEncoded
        Observable<BaseResponse> postExchangeTicket(@HeaderMap Map<String, Object> options,
                                                 @FieldMap Map<String, Object> body);
        @GET("mall/cash/list")
        Observable<BaseResponse<VmCashInfo>> postCashList(@HeaderMap Map<String, Object> options,
                                                          @QueryMap Map<String, Object> body);

        @GET("user/getRateList")
        Observable<BaseResponse<VmRateInfo>> postRateList(@HeaderMap Map<String, Object> options,
                                                          @QueryMap Map<String, Object> body);

        @GET("mall/withdraw")
        Observable<BaseResponse> postWithdraw(@HeaderMap Map<String, Object> options,
                                              @QueryMap Map<String, Object> body);

        @GET("mall/getOrderList")
        Observable<BaseResponse<List<VmWithdrawItem>>> postOrderList(@HeaderMap Map<String, Object> options,
                                                                     @QueryMap Map<String, Object> body);

        @GET("user/rateDetail")
        Observable<BaseResponse<VmTickets>> postRateDetail(@HeaderMap Map<String, Object> options,
                                                           @QueryMap Map<String, Object> body);

        @GET("earningsPage/dragonPage")
        Observable<BaseResponse<VmBonusPageInfo>> postDragonPage(@HeaderMap Map<String, Object> options,
                                                                 @QueryMap Map<String, Object> body);

        @GET("user/getDecList")
        Observable<BaseResponse<VmDecInfo>> postDecList(@HeaderMap Map<String, Object> options,
                                                        @QueryMap Map<String, Object> body);
    }
}
