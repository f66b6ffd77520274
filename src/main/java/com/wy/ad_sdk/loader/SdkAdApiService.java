/*
 * Declares the ad SDK's HTTP endpoints as a Retrofit interface. Retrofit generates the
 * implementation, and each method returns an RxJava Observable, so no request is sent until
 * something subscribes. POST methods are form-encoded: @FieldMap turns each map entry into a form
 * field, and Retrofit throws if the map, a key or a value is null. Paths starting with "/" resolve
 * against the Retrofit base URL, a full URL in the annotation replaces it, and @Url methods take
 * the whole address from the caller. Most responses are wrapped in BaseResponse, which is typed
 * where a payload is parsed.
 */
package com.wy.ad_sdk.loader;

import com.wy.ad_sdk.api.VmAd3rd;
import com.wy.ad_sdk.api.VmApiGdt;
import com.wy.ad_sdk.loader.convert.BaseResponse;
import com.wy.ad_sdk.model.AdEntity;
import com.wy.ad_sdk.model.task.AdConfig;
import com.wy.ad_sdk.model.task.AdDownLoadTaskConfig;
import com.wy.ad_sdk.model.task.DownLoadWakeUpTask;
import com.wy.ad_sdk.model.task.RewardMessage;
import com.wy.ad_sdk.model.task.TaskWall;
import com.wy.ad_sdk.model.task.TaskWallConfig;
import com.wy.ad_sdk.model.task.TaskWallMsg;
import com.wy.ad_sdk.model.task.VideoRewardConfig;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Url;

import io.reactivex.Observable;

import java.util.Map;

public interface SdkAdApiService {

    /**
     * Fetches the ad entity for placements; because the path is relative, the host comes from the
     * Retrofit base URL.
     */
    @FormUrlEncoded
    @POST("/user/ad/getPos")
    Observable<BaseResponse<AdEntity>> getAd(@FieldMap Map<String, Object> options);

    /**
     * An absolute URL in the annotation ignores the base URL, so this call and the next two go to
     * their fixed hosts however Retrofit was configured.
     */
    @FormUrlEncoded
    @POST("https://api.adsdk.example/wy-ttccy//user/income/update")
    Observable<BaseResponse> upLoadEcpm(@FieldMap Map<String, Object> options);

    @FormUrlEncoded
    @POST("https://api.adsdk.example/wy-hlxxx/inform/add/bag")
    Observable<BaseResponse> addReward(@FieldMap Map<String, Object> options);

    @FormUrlEncoded
    @POST("https://api.adsdk.example/wy-hlxxx/user/ecpm/update")
    Observable<BaseResponse> updateEcpm(@FieldMap Map<String, Object> options);

    /**
     * Uses the same path as updateEcpm but relative, so the request goes to whichever host the
     * base URL names.
     */
    @FormUrlEncoded
    @POST("/user/ecpm/update")
    Observable<BaseResponse> updateEcpm2(@FieldMap Map<String, Object> options);

    @GET
    Observable<VmIp> ip(@Url String url);

    /**
     * Mixes single fields with a header: appId and data become form fields, while the access key
     * travels as an HTTP header.
     */
    @FormUrlEncoded
    @POST
    Observable<BaseResponse> adHit(@Url String url, @Field("appId") int appId, @Header("accessKey") String accessKey, @Field("data") String data);

    @GET
    Observable<VmApiGdt> gdtApi(@Url String url);

    /**
     * The caller supplies both the tracking URL and the User-Agent header value, and the body is
     * parsed into a plain Object.
     */
    @GET
    Observable<Object> adTrack(@Url String url, @Header("User-Agent") String key);

    @FormUrlEncoded
    @POST
    Observable<BaseResponse> addTaskWallRedEnvelope(@Url String url, @FieldMap Map<String, Object> options, @Header("accessKey") String key);

    /**
     * Unlike the calls that send accessKey, this one puts its key into a header named data.
     */
    @FormUrlEncoded
    @POST("/user/ad/config")
    Observable<BaseResponse<AdConfig>> config(@FieldMap Map<String, Object> options, @Header("data") String key);

    @FormUrlEncoded
    @POST
    Observable<BaseResponse<TaskWallConfig>> getTaskWallRedState(@Url String url, @FieldMap Map<String, Object> options, @Header("accessKey") String key);

    @FormUrlEncoded
    @POST
    Observable<BaseResponse<TaskWall>> getTaskWallData(@Url String url, @FieldMap Map<String, Object> options, @Header("accessKey") String key);

    /**
     * Returns DownLoadWakeUpTask directly rather than inside BaseResponse, so the JSON must match
     * that type at the top level.
     */
    @FormUrlEncoded
    @POST
    Observable<DownLoadWakeUpTask> getDownLoadWakeUp(@Url String url, @FieldMap Map<String, Object> options, @Header("accessKey") String key);

    @FormUrlEncoded
    @POST
    Observable<BaseResponse> removeDownLoadWakeUp(@Url String url, @FieldMap Map<String, Object> options, @Header("accessKey") String key);

    @FormUrlEncoded
    @POST
    Observable<BaseResponse<RewardMessage>> reward(@Url String url, @FieldMap Map<String, Object> options, @Header("accessKey") String key);

    @FormUrlEncoded
    @POST
    Observable<BaseResponse<AdDownLoadTaskConfig>> gateway(@Url String url, @FieldMap Map<String, Object> options, @Header("accessKey") String key);

    @FormUrlEncoded
    @POST
    Observable<VmAd3rd> ad3rd(@Url String url, @Header("accessKey") String key, @FieldMap Map<String, Object> options);

    @FormUrlEncoded
    @POST
    Observable<BaseResponse> addReadTaskReward(@Url String url, @Header("accessKey") String key, @FieldMap Map<String, Object> options);


    @FormUrlEncoded
    @POST
    Observable<BaseResponse<VideoRewardConfig>> videoRewardConfig(@Url String url, @FieldMap Map<String, Object> options, @Header("accessKey") String key);

    @FormUrlEncoded
    @POST("/ap-gateway/ap/getConfigByName")
    Observable<BaseResponse<TaskWallMsg>> getConfigByName(@FieldMap Map<String, Object> options, @Header("accessKey") String key);

}
