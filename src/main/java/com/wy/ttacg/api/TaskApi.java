/*
 * Wraps the task, red-packet and sign-in endpoints as RxJava streams. Every public method gets
 * TaskApiService from BaseApi.createService, passes the shared RequestParams headers and its own
 * fields, and applies RxHelper's transformer. Methods whose service call returns BaseResponse also
 * flatMap through ResponseFunction to hand out the payload, while receiveRedBag and getDailyReward
 * pass the raw body on. Paths are given as runtime @Url values, except for the red-packet call,
 * whose path is fixed in its annotation.
 */
package com.wy.ttacg.api;

import com.android.base.helper.RxHelper;
import com.android.base.net.BaseResponse;
import com.android.base.net.ParamsBuilder;
import com.android.base.net.ResponseFunction;
import com.wy.ttacg.network.RequestParams;
import com.wy.ttacg.remote.model.EmptyModel;
import com.wy.ttacg.remote.model.VmResultInt;
import com.wy.ttacg.remote.model.VmReward;
import com.wy.ttacg.remote.model.VmTaskDailyList;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

import io.reactivex.Observable;

import java.util.Map;

/**
 * 任务相关
 */
public class TaskApi extends BaseApi {

    /**
     * The private constructor leaves the holder's instance as the only one.
     */
    private TaskApi() {
    }

    private static class InstanceHolder {
        private static final TaskApi INSTANCE = new TaskApi();
    }

    public static TaskApi getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * 完成任务赚钱
     */
    public Observable<VmReward> finishDailyTask(String taskId) {
        // Only this call routes its path through BaseApi.apiUrl; the other @Url calls in this
        // class pass a bare relative path. The task id travels as a query parameter because
        // postFinishDaily is a GET.
        return createService(TaskApiService.class).postFinishDaily(
                apiUrl("task/finish/daily"),
                RequestParams.buildParams(),
                ParamsBuilder.create()
                        .put("taskId", taskId)
                        .build())
                .flatMap(new ResponseFunction<VmReward>())
                .compose(RxHelper.observableTransformer());
    }

    /**
     * 领取红包
     */
    public Observable<VmResultInt> receiveRedBag(int id) {
        // No path argument is passed, because postRedBag carries the fixed relative path
        // task/getRedBag. The id is sent as a form field in a POST body, and the body comes back
        // as VmResultInt without unwrapping.
        return createService(TaskApiService.class).postRedBag(
                RequestParams.buildParams(),
                ParamsBuilder.create()
                        .put("id", id)
                        .build())
                .compose(RxHelper.observableTransformer());
    }


    /**
     * 领取每日任务奖励
     */
    public Observable<EmptyModel> getDailyReward(int taskId) {
        // Here taskId is an int, while finishDailyTask takes a String. The response is
        // deserialized straight into EmptyModel, with no ResponseFunction step.
        return createService(TaskApiService.class).postDailyReward(
                "task/daily/getReward",
                RequestParams.buildParams(),
                ParamsBuilder.create()
                        .put("taskId", taskId)
                        .build())
                .compose(RxHelper.observableTransformer());
    }

    /**
     * 首页任务
     */
    public Observable<VmTaskDailyList> getHomePageTasks() {
        return createService(TaskApiService.class).postHomePageTasks(
                "task/getHomePageTask",
                RequestParams.buildParams(),
                ParamsBuilder.create()
                        .build())
                .flatMap(new ResponseFunction<VmTaskDailyList>())
                .compose(RxHelper.observableTransformer());
    }

    /**
     * 获取任务列表
     */
    public Observable<VmTaskDailyList> getTaskList() {
        // This has the same service shape as getHomePageTasks and differs only in the path
        // task/list; both yield VmTaskDailyList.
        return createService(TaskApiService.class).postTaskList(
                "task/list",
                RequestParams.buildParams(),
                ParamsBuilder.create()
                        .build())
                .flatMap(new ResponseFunction<VmTaskDailyList>())
                .compose(RxHelper.observableTransformer());
    }

    /**
     * 签到
     */
    public Observable<Integer> signIn() {
        // signIn and signInByTask share postSign and differ only in the path, sign versus
        // task/sign; both unwrap an Integer payload.
        return createService(TaskApiService.class).postSign(
                "sign",
                RequestParams.buildParams(),
                ParamsBuilder.create()
                        .build())
                .flatMap(new ResponseFunction<Integer>())
                .compose(RxHelper.observableTransformer());
    }

    /**
     * 任务签到
     */
    public Observable<Integer> signInByTask() {
        return createService(TaskApiService.class).postSign(
                "task/sign",
                RequestParams.buildParams(),
                ParamsBuilder.create()
                        .build())
                .flatMap(new ResponseFunction<Integer>())
                .compose(RxHelper.observableTransformer());
    }

    /**
     * Despite the post prefix, every method here except postRedBag is a GET, so its parameter map
     * becomes a URL query string rather than a form body.
     */
    public interface TaskApiService {

        /**
         * 完成任务赚钱
         */
        @GET
        Observable<BaseResponse<VmReward>> postFinishDaily(
                @Url String path,
                @HeaderMap Map<String, Object> headers,
                @QueryMap Map<String, Object> query);


        /**
         * 领取每日任务奖励
         */
        @GET
        Observable<EmptyModel> postDailyReward(
                @Url String path,
                @HeaderMap Map<String, Object> headers,
                @QueryMap Map<String, Object> query);

        @FormUrlEncoded
        @POST("task/getRedBag")
        Observable<VmResultInt> postRedBag(
                @HeaderMap Map<String, Object> headers,
                @FieldMap Map<String, Object> fields);


        /**
         * 首页任务列表
         */
        @GET
        Observable<BaseResponse<VmTaskDailyList>> postHomePageTasks(
                @Url String path,
                @HeaderMap Map<String, Object> headers,
                @QueryMap Map<String, Object> query);

        /**
         * 任务列表
         */
        @GET
        Observable<BaseResponse<VmTaskDailyList>> postTaskList(
                @Url String path,
                @HeaderMap Map<String, Object> headers,
                @QueryMap Map<String, Object> query);

        /**
         * 签到
         */
        @GET
        Observable<BaseResponse<Integer>> postSign(
                @Url String path,
                @HeaderMap Map<String, Object> headers,
                @QueryMap Map<String, Object> query);
    }


}
