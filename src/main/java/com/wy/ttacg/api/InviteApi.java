/*
 * Handles the inviter (master) relationship and popular-value data: looking up an inviter by id,
 * binding or updating it for the current user, loading the invite page, and fetching popular cash
 * and task data. Each method creates InviteService straight from RetrofitManager, the same call
 * BaseApi.createService makes, and sends a RequestParams header map and a ParamsBuilder query map.
 * Replies are unwrapped from BaseResponse<T> with ResponseFunction before the shared RxHelper
 * transformer. Friend endpoints carry relative paths in their @GET annotations, while the popular
 * endpoints get a full URL from apiUrl through @Url.
 */
package com.wy.ttacg.api;

import com.android.base.helper.RxHelper;
import com.android.base.net.BaseResponse;
import com.android.base.net.ParamsBuilder;
import com.android.base.net.ResponseFunction;
import com.android.base.net.RetrofitManager;
import com.wy.ttacg.application.App;
import com.wy.ttacg.network.RequestParams;
import com.wy.ttacg.remote.model.VmAdCash;
import com.wy.ttacg.remote.model.VmInvitePage;
import com.wy.ttacg.remote.model.VmInviteTaskBean2;
import com.wy.ttacg.remote.model.VmMasterInfo;

import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

import io.reactivex.Observable;

import java.util.Map;

public class InviteApi extends BaseApi {

    public static InviteApi getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Looks up an inviter through friend/submitBound, sending only masterId, and unwraps the reply
     * to VmMasterInfo.
     */
    public Observable<VmMasterInfo> getMasterInfo(String id) {
        final InviteService service = RetrofitManager.getInstance().create(InviteService.class);
        Map<String, Object> options = RequestParams.buildParams();
        ParamsBuilder builder = ParamsBuilder.create();
        builder.put("masterId", id);
        Map<String, Object> body = builder.build();
        return service.postSubmitBound(options, body)
                .flatMap(new ResponseFunction<VmMasterInfo>())
                .compose(RxHelper.observableTransformer());
    }

    public Observable<Boolean> bindMaster(String id) {
        final InviteService service = RetrofitManager.getInstance().create(InviteService.class);
        // Headers come from buildBlackBoxParams here, whereas getMasterInfo and updateMaster use
        // buildParams.
        Map<String, Object> options = RequestParams.buildBlackBoxParams();
        ParamsBuilder builder = ParamsBuilder.create();
        builder.put("masterId", id);
        // The same id is sent as both masterId and code, alongside the current user id from
        // App.userId().
        builder.put("code", id);
        builder.put("userId", App.userId());
        Map<String, Object> body = builder.build();
        // ResponseFunction<Boolean> unwraps BaseResponse<Boolean>, so subscribers receive only the
        // Boolean from the response.
        return service.postBindFriend(options, body)
                .flatMap(new ResponseFunction<Boolean>())
                .compose(RxHelper.observableTransformer());
    }

    /**
     * Holder idiom: the instance is created on the first getInstance call, when this class is
     * initialised.
     */
    private static class SingletonHolder {
        private static final InviteApi instance = new InviteApi();
    }


    public interface InviteService {

        @GET
        Observable<BaseResponse<VmAdCash>> postPopularCash(@Url String url,
                                                           @HeaderMap Map<String, Object> options,
                                                           @QueryMap Map<String, Object> body);

        @GET
        Observable<BaseResponse<VmInviteTaskBean2>> postPopularTask(@Url String url,
                                                                   @HeaderMap Map<String, Object> options,
                                                                   @QueryMap Map<String, Object> body);

        @GET("friend/boundFriend")
        Observable<BaseResponse<Boolean>> postBindFriend(@HeaderMap Map<String, Object> options,
                                                         @QueryMap Map<String, Object> body);

        @GET("friend/submitBound")
        Observable<BaseResponse<VmMasterInfo>> postSubmitBound(@HeaderMap Map<String, Object> options,
                                                               @QueryMap Map<String, Object> body);

        @GET("friend/update")
        Observable<BaseResponse<Boolean>> postUpdateFriend(@HeaderMap Map<String, Object> options,
                                                           @QueryMap Map<String, Object> body);

        @GET("friend/invitePage")
        Observable<BaseResponse<VmInvitePage>> postInvitePage(@HeaderMap Map<String, Object> options,
                                                              @QueryMap Map<String, Object> body);
    }

    /**
     * Sends the same three parameters as bindMaster, but to friend/update and with buildParams
     * headers.
     */
    public Observable<Boolean> updateMaster(String id) {
        final InviteService service = RetrofitManager.getInstance().create(InviteService.class);
        Map<String, Object> options = RequestParams.buildParams();
        ParamsBuilder builder = ParamsBuilder.create();
        builder.put("masterId", id);
        builder.put("code", id);
        builder.put("userId", App.userId());
        Map<String, Object> body = builder.build();
        return service.postUpdateFriend(options, body)
                .flatMap(new ResponseFunction<Boolean>())
                .compose(RxHelper.observableTransformer());
    }

    /**
     * Loads the invite page with an empty query and unwraps it to VmInvitePage.
     */
    public Observable<VmInvitePage> getInvitePage() {
        final InviteService service = RetrofitManager.getInstance().create(InviteService.class);
        Map<String, Object> options = RequestParams.buildParams();
        ParamsBuilder builder = ParamsBuilder.create();
        Map<String, Object> body = builder.build();
        return service.postInvitePage(options, body)
                .flatMap(new ResponseFunction<VmInvitePage>())
                .compose(RxHelper.observableTransformer());
    }

    public Observable<VmAdCash> getPopularCash(int productId) {
        final InviteService service = RetrofitManager.getInstance().create(InviteService.class);
        final String url = apiUrl("/popular/value/cash");
        Map<String, Object> options = RequestParams.buildParams();
        ParamsBuilder builder = ParamsBuilder.create();
        builder.put("productId", productId);
        Map<String, Object> body = builder.build();
        return service.postPopularCash(url, options, body)
                .flatMap(new ResponseFunction<VmAdCash>())
                .compose(RxHelper.observableTransformer());
    }

    /**
     * Fetches the user's popular task data with an empty query and unwraps it to
     * VmInviteTaskBean2.
     */
    public Observable<VmInviteTaskBean2> getPopularTask() {
        final InviteService service = RetrofitManager.getInstance().create(InviteService.class);
        final String url = apiUrl("/user/popular/get");
        Map<String, Object> options = RequestParams.buildParams();
        ParamsBuilder builder = ParamsBuilder.create();
        Map<String, Object> body = builder.build();
        return service.postPopularTask(url, options, body)
                .flatMap(new ResponseFunction<VmInviteTaskBean2>())
                .compose(RxHelper.observableTransformer());
    }

}
