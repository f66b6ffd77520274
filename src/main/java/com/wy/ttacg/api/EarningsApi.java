package com.wy.ttacg.api;

import com.android.base.helper.RxHelper;
import com.android.base.net.BaseResponse;
import com.android.base.net.ParamsBuilder;
import com.android.base.net.ResponseMapper;
import com.wy.ttacg.model.VmAdStateInfo;
import com.wy.ttacg.network.RequestParams;
import com.wy.ttacg.remote.model.VmBonusListInfo;
import com.wy.ttacg.remote.model.VmConf;
import com.wy.ttacg.remote.model.VmIncome;
import com.wy.ttacg.remote.model.VmIncomeItem;
import com.wy.ttacg.remote.model.VmResultBoolean;
import com.wy.ttacg.remote.model.VmResultInt;

import f.r.s;
import f.r.v;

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

    public Observable<VmIncome> getIncome() {
        final EarningsService service = createService(EarningsService.class);
        final String url = apiUrl("earningsPage/pageDetail");
        Map<String, Object> options = RequestParams.buildParams();
        ParamsBuilder builder = ParamsBuilder.create();
        Map<String, Object> body = builder.build();
        return service.postIncome(url, options, body)
                .flatMap(new ResponseMapper<VmIncome>())
                .compose(RxHelper.observableTransformer());
    }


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


    public Observable<VmConf> getConfig() {
        final EarningsService service = createService(EarningsService.class);
        final String url = apiUrl("app/common");
        Map<String, Object> options = RequestParams.buildParams();
        ParamsBuilder builder = ParamsBuilder.create();
        Map<String, Object> body = builder.build();
        return service.postConfig(url, options, body)
                .flatMap(new ResponseMapper<VmConf>())
                .compose(RxHelper.observableTransformer());
    }



    public Observable<VmAdStateInfo> getAdState() {
        final EarningsService service = createService(EarningsService.class);
        final String url = apiUrl("/user/switch/info");
        Map<String, Object> options = RequestParams.buildParams();
        ParamsBuilder builder = ParamsBuilder.create();
        Map<String, Object> body = builder.build();
        return service.postAdState(url, options, body)
                .flatMap(new ResponseMapper<VmAdStateInfo>())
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


    public Observable<List<VmBonusListInfo>> getAdBonusList(int pageIndex, int pageSize) {
        final EarningsService service = createService(EarningsService.class);
        final String url = apiUrl("earningsPage/adBonusUserList");
        Map<String, Object> options = RequestParams.buildParams();
        ParamsBuilder builder = ParamsBuilder.create();
        builder.put("pageIndex", pageIndex);
        builder.put("pageSize", pageSize);

        Map<String, Object> body = builder.build();
        return service.postAdBonusList(url, options, body)
                .flatMap(new ResponseMapper<List<VmBonusListInfo>>())
                .compose(RxHelper.observableTransformer());
    }

    public Observable<List<VmIncomeItem>> getIncomeRecords(int pageIndex, int pageSize) {
        final EarningsService service = createService(EarningsService.class);
        final String url = apiUrl("earningsPage/contributeRecordList");
        Map<String, Object> options = RequestParams.buildParams();
        ParamsBuilder builder = ParamsBuilder.create();
        builder.put("pageIndex", pageIndex);
        builder.put("pageSize", pageSize);
        Map<String, Object> body = builder.build();
        return service.postIncomeRecords(url, options, body)
                .flatMap(new ResponseMapper<List<VmIncomeItem>>())
                .compose(RxHelper.observableTransformer());
    }


    private interface EarningsService {

        @f.r.e_2
        Observable<BaseResponse<VmIncome>> postIncome(@v String url, @f.r.i Map<String, Object> options,
                                                      @s Map<String, Object> body);

        @f.r.e_2
        Observable<VmResultBoolean> postSystemMessage(@v String url, @f.r.i Map<String, Object> options,
                                                      @s Map<String, Object> body);


        @f.r.e_2
        Observable<BaseResponse<VmConf>> postConfig(@v String url, @f.r.i Map<String, Object> options,
                                                    @s Map<String, Object> body);

        @f.r.e_2
        Observable<BaseResponse<VmAdStateInfo>> postAdState(@v String url,
                                                            @f.r.i Map<String, Object> options,
                                                            @s Map<String, Object> body);

        @f.r.e_2
        Observable<BaseResponse<List<VmBonusListInfo>>> postAdBonusList(@v String url,
                                                                        @f.r.i Map<String, Object> options,
                                                                        @s Map<String, Object> body);

        @f.r.e_2
        Observable<BaseResponse<List<VmIncomeItem>>> postIncomeRecords(@v String url,
                                                                       @f.r.i Map<String, Object> options,
                                                                       @s Map<String, Object> body);

        @f.r.e_2
        Observable<VmResultInt> postRedBag(@v String url,
                @f.r.i Map<String, Object> options,
                 @s Map<String, Object> body);
    }
}
