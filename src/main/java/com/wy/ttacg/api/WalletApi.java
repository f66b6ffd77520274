package com.wy.ttacg.api;

import com.android.base.application.AppInfo;
import com.android.base.helper.RxHelper;
import com.android.base.net.BaseResponse;
import com.android.base.net.ParamsBuilder;
import com.android.base.net.ResponseMapper;
import com.wy.ttacg.network.RequestParams;
import com.wy.ttacg.remote.model.VmBonusPageInfo;
import com.wy.ttacg.remote.model.VmCashInfo;
import com.wy.ttacg.remote.model.VmDecInfo;
import com.wy.ttacg.remote.model.VmRateInfo;
import com.wy.ttacg.remote.model.VmTickets;
import com.wy.ttacg.remote.model.VmWithdrawItem;

import f.r.m;
import f.r.s;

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

    public Observable<VmCashInfo> getCashInfo() {
        final WalletService service = createService(WalletService.class);
        Map<String, Object> options = RequestParams.buildParams();
        ParamsBuilder builder = ParamsBuilder.create();
        Map<String, Object> body = builder.build();
        return service.postCashList(options, body)
                .flatMap(new ResponseMapper<VmCashInfo>())
                .compose(RxHelper.observableTransformer());
    }

    public Observable<BaseResponse> exchangeTicket(String id) {
        final WalletService service = createService(WalletService.class);
        Map<String, Object> options = RequestParams.buildBlackBoxParams();
        ParamsBuilder builder = ParamsBuilder.create();
        builder.put("id", id);
        Map<String, Object> body = builder.build();
        return service.postExchangeTicket(options, body)
                .compose(RxHelper.observableTransformer());
    }


    public Observable<VmDecInfo> getDecList(long lastTimes) {

        final WalletService service = createService(WalletService.class);
        Map<String, Object> options = RequestParams.buildParams();
        ParamsBuilder builder = ParamsBuilder.create();
        builder.put("lastTime", lastTimes);
        Map<String, Object> body = builder.build();
        return service.postDecList(options, body)
                .flatMap(new ResponseMapper<VmDecInfo>())
                .compose(RxHelper.observableTransformer());
    }

    public Observable<VmBonusPageInfo> getBonusPage() {
        final WalletService service = createService(WalletService.class);
        Map<String, Object> options = RequestParams.buildParams();
        ParamsBuilder builder = ParamsBuilder.create();
        Map<String, Object> body = builder.build();
        return service.postDragonPage(options, body)
                .flatMap(new ResponseMapper<VmBonusPageInfo>())
                .compose(RxHelper.observableTransformer());
    }

    public Observable<VmRateInfo> getRateList(long lastTime) {
        final WalletService service = createService(WalletService.class);
        Map<String, Object> options = RequestParams.buildParams();
        ParamsBuilder builder = ParamsBuilder.create();
        builder.put("lastTime", lastTime);
        Map<String, Object> body = builder.build();
        return service.postRateList(options, body)
                .flatMap(new ResponseMapper<VmRateInfo>())
                .compose(RxHelper.observableTransformer());
    }

    public Observable<VmTickets> getTickets() {
        final WalletService service = createService(WalletService.class);
        Map<String, Object> options = RequestParams.buildParams();
        ParamsBuilder builder = ParamsBuilder.create();
        Map<String, Object> body = builder.build();
        return service.postRateDetail(options, body)
                .flatMap(new ResponseMapper<VmTickets>())
                .compose(RxHelper.observableTransformer());
    }

    public Observable<BaseResponse> withdraw(int itemId) {
        final WalletService service = createService(WalletService.class);
        Map<String, Object> options = RequestParams.buildBlackBoxParams();
        ParamsBuilder builder = ParamsBuilder.create();
        builder.put("subType", itemId);
        builder.put("wechatId", AppInfo.getInstance().getPkgId());
        builder.put("payChannel", 1);
        Map<String, Object> body = builder.build();
        return service.postWithdraw(options, body)
                .compose(RxHelper.observableTransformer());
    }

    public Observable<List<VmWithdrawItem>> getOrderList(long lastTime) {
        final WalletService service = createService(WalletService.class);
        Map<String, Object> options = RequestParams.buildParams();
        ParamsBuilder builder = ParamsBuilder.create();
        builder.put("lastTime", lastTime);
        Map<String, Object> body = builder.build();
        return service.postOrderList(options, body)
                .flatMap(new ResponseMapper<List<VmWithdrawItem>>())
                .compose(RxHelper.observableTransformer());
    }

    private interface WalletService {

        @m("user/exchangeTicket")
        @f.r.d_2
        Observable<BaseResponse> postExchangeTicket(@f.r.i Map<String, Object> options,
                                                 @f.r.c_2 Map<String, Object> body);
        @f.r.e_2("mall/cash/list")
        Observable<BaseResponse<VmCashInfo>> postCashList(@f.r.i Map<String, Object> options,
                                                          @s Map<String, Object> body);

        @f.r.e_2("user/getRateList")
        Observable<BaseResponse<VmRateInfo>> postRateList(@f.r.i Map<String, Object> options,
                                                          @s Map<String, Object> body);

        @f.r.e_2("mall/withdraw")
        Observable<BaseResponse> postWithdraw(@f.r.i Map<String, Object> options,
                                              @s Map<String, Object> body);

        @f.r.e_2("mall/getOrderList")
        Observable<BaseResponse<List<VmWithdrawItem>>> postOrderList(@f.r.i Map<String, Object> options,
                                                                     @s Map<String, Object> body);

        @f.r.e_2("user/rateDetail")
        Observable<BaseResponse<VmTickets>> postRateDetail(@f.r.i Map<String, Object> options,
                                                           @s Map<String, Object> body);

        @f.r.e_2("earningsPage/dragonPage")
        Observable<BaseResponse<VmBonusPageInfo>> postDragonPage(@f.r.i Map<String, Object> options,
                                                                 @s Map<String, Object> body);

        @f.r.e_2("user/getDecList")
        Observable<BaseResponse<VmDecInfo>> postDecList(@f.r.i Map<String, Object> options,
                                                        @s Map<String, Object> body);
    }
}
