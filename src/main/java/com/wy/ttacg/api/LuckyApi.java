/*
 * Wraps the lucky-wheel endpoints as RxJava streams. Each public method builds the service through
 * BaseApi.createService and sends a form-encoded POST to a path under lucky/, with the shared
 * RequestParams headers and its own form fields, then applies RxHelper's transformer. getLuckyFeed
 * and sendAwardMessage unwrap a BaseResponse with ResponseFunction, while claimReward hands back
 * the whole response body as VmResultInt. The calls share no state.
 */
package com.wy.ttacg.api;

import com.android.base.helper.RxHelper;
import com.android.base.net.BaseResponse;
import com.android.base.net.ParamsBuilder;
import com.android.base.net.ResponseFunction;
import com.wy.ttacg.network.RequestParams;
import com.wy.ttacg.remote.model.VmLuckyIndex;
import com.wy.ttacg.remote.model.VmLuckyInfo;
import com.wy.ttacg.remote.model.VmResultInt;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Url;

import io.reactivex.Observable;

import java.util.Map;

public class LuckyApi extends BaseApi {

    private static class InstanceHolder {
        private static final LuckyApi INSTANCE = new LuckyApi();
    }

    public static LuckyApi getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * 获取大转盘信息
     */
    public Observable<VmLuckyIndex> getLuckyFeed() {
        // Returns the feed payload once ResponseFunction has unwrapped it from BaseResponse. Its
        // threading comes from RxHelper.observableTransformer(), as in every call in these classes.
        return createService(LuckyApiService.class)
                .postFeed("lucky/feed", RequestParams.buildParams(),
                        ParamsBuilder.create().build())
                .flatMap(new ResponseFunction<VmLuckyIndex>())
                .compose(RxHelper.observableTransformer());
    }

    /**
     * 大转盘开始 返回抽奖信息
     */
    public Observable<VmLuckyInfo> sendAwardMessage(int type, boolean scanVideo, int gold) {
        // scanVideo goes out as an int flag, with true as 1 and false as 0, while type and gold
        // are sent unchanged; for example (2, true, 50) posts type=2, scanVideo=1, gold=50.
        return createService(LuckyApiService.class)
                .postAwardMessage("lucky/award/message", RequestParams.buildParams(),
                        ParamsBuilder.create()
                                .put("type", type)
                                .put("scanVideo", scanVideo ? 1 : 0)
                                .put("gold", gold)
                                .build())
                .flatMap(new ResponseFunction<VmLuckyInfo>())
                .compose(RxHelper.observableTransformer());
    }

    /**
     * 大转盘领取奖励
     */
    public Observable<VmResultInt> claimReward(int index, int type) {
        // There is no ResponseFunction step here because postReward is declared to return
        // VmResultInt itself, so the body is deserialized straight into that type and passed on
        // without BaseResponse unwrapping.
        return createService(LuckyApiService.class)
                .postReward("lucky/get/reward", RequestParams.buildParams(),
                        ParamsBuilder.create()
                                .put("index", index)
                                .put("type", type)
                                .build())
                .compose(RxHelper.observableTransformer());
    }

    public interface LuckyApiService {

        @FormUrlEncoded
        @POST
        Observable<BaseResponse<VmLuckyIndex>> postFeed(@Url String path,
                @HeaderMap Map<String, Object> headers,
                @FieldMap Map<String, Object> fields);

        @FormUrlEncoded
        @POST
        Observable<BaseResponse<VmLuckyInfo>> postAwardMessage(@Url String path,
                @HeaderMap Map<String, Object> headers,
                @FieldMap Map<String, Object> fields);

        @FormUrlEncoded
        @POST
        Observable<VmResultInt> postReward(@Url String path,
                @HeaderMap Map<String, Object> headers,
                @FieldMap Map<String, Object> fields);


    }
}
