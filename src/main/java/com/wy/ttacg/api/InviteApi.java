package com.wy.ttacg.api;

import com.android.base.helper.RxHelper;
import com.android.base.net.BaseResponse;
import com.android.base.net.ParamsBuilder;
import com.android.base.net.ResponseMapper;
import com.android.base.net.RetrofitManager;
import com.wy.ttacg.application.App;
import com.wy.ttacg.network.RequestParams;
import com.wy.ttacg.remote.model.VmAdCash;
import com.wy.ttacg.remote.model.VmInvitePage;
import com.wy.ttacg.remote.model.VmInviteTaskBean2;
import com.wy.ttacg.remote.model.VmMasterInfo;

import f.r.s;
import f.r.v;

import io.reactivex.Observable;

import java.util.Map;

public class InviteApi extends BaseApi {

    public static InviteApi getInstance() {
        return SingletonHolder.instance;
    }

    public Observable<VmMasterInfo> getMasterInfo(String id) {
        final InviteService service = RetrofitManager.getInstance().create(InviteService.class);
        Map<String, Object> options = RequestParams.buildParams();
        ParamsBuilder builder = ParamsBuilder.create();
        builder.put("masterId", id);
        Map<String, Object> body = builder.build();
        return service.postSubmitBound(options, body)
                .flatMap(new ResponseMapper<VmMasterInfo>())
                .compose(RxHelper.observableTransformer());
    }

    public Observable<Boolean> bindMaster(String id) {
        final InviteService service = RetrofitManager.getInstance().create(InviteService.class);
        Map<String, Object> options = RequestParams.buildBlackBoxParams();
        ParamsBuilder builder = ParamsBuilder.create();
        builder.put("masterId", id);
        builder.put("code", id);
        builder.put("userId", App.userId());
        Map<String, Object> body = builder.build();
        return service.postBindFriend(options, body)
                .flatMap(new ResponseMapper<Boolean>())
                .compose(RxHelper.observableTransformer());
    }

    private static class SingletonHolder {
        private static final InviteApi instance = new InviteApi();
    }


    public interface InviteService {

        @f.r.e_2
        Observable<BaseResponse<VmAdCash>> postPopularCash(@v String url,
                                                           @f.r.i Map<String, Object> options,
                                                           @s Map<String, Object> body);

        @f.r.e_2
        Observable<BaseResponse<VmInviteTaskBean2>> postPopularTask(@v String url,
                                                                   @f.r.i Map<String, Object> options,
                                                                   @s Map<String, Object> body);

        @f.r.e_2("friend/boundFriend")
        Observable<BaseResponse<Boolean>> postBindFriend(@f.r.i Map<String, Object> options,
                                                         @s Map<String, Object> body);

        @f.r.e_2("friend/submitBound")
        Observable<BaseResponse<VmMasterInfo>> postSubmitBound(@f.r.i Map<String, Object> options,
                                                               @s Map<String, Object> body);

        @f.r.e_2("friend/update")
        Observable<BaseResponse<Boolean>> postUpdateFriend(@f.r.i Map<String, Object> options,
                                                           @s Map<String, Object> body);

        @f.r.e_2("friend/invitePage")
        Observable<BaseResponse<VmInvitePage>> postInvitePage(@f.r.i Map<String, Object> options,
                                                              @s Map<String, Object> body);
    }

    public Observable<Boolean> updateMaster(String id) {
        final InviteService service = RetrofitManager.getInstance().create(InviteService.class);
        Map<String, Object> options = RequestParams.buildParams();
        ParamsBuilder builder = ParamsBuilder.create();
        builder.put("masterId", id);
        builder.put("code", id);
        builder.put("userId", App.userId());
        Map<String, Object> body = builder.build();
        return service.postUpdateFriend(options, body)
                .flatMap(new ResponseMapper<Boolean>())
                .compose(RxHelper.observableTransformer());
    }

    public Observable<VmInvitePage> getInvitePage() {
        final InviteService service = RetrofitManager.getInstance().create(InviteService.class);
        Map<String, Object> options = RequestParams.buildParams();
        ParamsBuilder builder = ParamsBuilder.create();
        Map<String, Object> body = builder.build();
        return service.postInvitePage(options, body)
                .flatMap(new ResponseMapper<VmInvitePage>())
                .compose(RxHelper.observableTransformer());
    }

    public Observable<VmAdCash> getPopularCash(int value) {
        final InviteService service = RetrofitManager.getInstance().create(InviteService.class);
        final String url = apiUrl("/popular/value/cash");
        Map<String, Object> options = RequestParams.buildParams();
        ParamsBuilder builder = ParamsBuilder.create();
        builder.put("productId", value);
        Map<String, Object> body = builder.build();
        return service.postPopularCash(url, options, body)
                .flatMap(new ResponseMapper<VmAdCash>())
                .compose(RxHelper.observableTransformer());
    }

    public Observable<VmInviteTaskBean2> getPopularTask() {
        final InviteService service = RetrofitManager.getInstance().create(InviteService.class);
        final String url = apiUrl("/user/popular/get");
        Map<String, Object> options = RequestParams.buildParams();
        ParamsBuilder builder = ParamsBuilder.create();
        Map<String, Object> body = builder.build();
        return service.postPopularTask(url, options, body)
                .flatMap(new ResponseMapper<VmInviteTaskBean2>())
                .compose(RxHelper.observableTransformer());
    }

}
