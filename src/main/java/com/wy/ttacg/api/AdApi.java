/*
 * Sends ad-reward reports to the server as Retrofit calls and hands back each reply as an
 * Observable of VmResultInt. Every public method follows the same path. It builds an MD5 sign from
 * the user id, app id, package id and a fixed salt. It takes the shared header map from
 * RequestParams and fills a ParamsBuilder body. It passes both, with a full URL from apiUrl, to
 * the private AdService interface and then applies the shared RxHelper transformer. The class is a
 * lazily created singleton, and claimRedbag also consumes values kept in ObjectCache.
 */
package com.wy.ttacg.api;

import com.android.base.application.AppInfo;
import com.android.base.crypto.Md5Hash;
import com.android.base.helper.RxHelper;
import com.android.base.net.ParamsBuilder;
import com.wy.ad_sdk.helper.ObjectCache;
import com.wy.ttacg.application.App;
import com.wy.ttacg.e.adtask.AdTaskType;
import com.wy.ttacg.network.RequestParams;
import com.wy.ttacg.remote.model.VmResultInt;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

import io.reactivex.Observable;

import java.util.Map;

public class AdApi extends BaseApi {

    private AdApi() {

    }

    public static AdApi getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Holder idiom: the JVM creates the instance only when getInstance first touches this class,
     * and class initialisation makes that creation thread-safe without locking.
     */
    private static class SingletonHolder {
        public static final AdApi instance = new AdApi();
    }

    /**
     * Sends the three flags and num as query parameters of a GET together with the sign; signVideo
     * is always true from this method.
     */
    public Observable<VmResultInt> reportVideoView(boolean isFriend, boolean isGold, boolean isMusic, int num) {

        // 请求签名：用户、应用与包标识加盐后取 MD5
        String sign = Md5Hash.md5Hex(App.userId() + AppInfo.getInstance().getAppId() +
                AppInfo.getInstance().getPkgId() +
                "YOUR_SIGN_SALT");
        final AdService service = createService(AdService.class);
        final String url = apiUrl("ad/lookVideo");
        // This map goes out as HTTP headers, not as query parameters, because AdService binds it
        // with @HeaderMap.
        Map<String, Object> options = RequestParams.buildParams();
        ParamsBuilder builder = ParamsBuilder.create();
        builder.put("appId", AppInfo.getInstance().getAppId());
        builder.put("pkgId", AppInfo.getInstance().getPkgId());
        builder.put("sign", sign);
        builder.put("friend", isFriend);
        builder.put("rateGold", isGold);
        builder.put("rateMusicGold", isMusic);
        builder.put("num", num);
        builder.put("signVideo", Boolean.TRUE);
        Map<String, Object> body = builder.build();
        // The endpoint is declared to return VmResultInt itself rather than BaseResponse, so no
        // ResponseFunction unwrapping happens and the caller receives the whole reply object.
        return service.postVideo(url, options, body)
                .compose(RxHelper.observableTransformer());

    }

    /**
     * 已废弃
     */
    @Deprecated
    public Observable<VmResultInt> reportReward(AdTaskType taskType, int num) {
        // Unlike the other signs in this class, this one also mixes in num and the task's parent
        // and child codes. For user u, app a, package p and num 5, the hashed string is
        // u+a+p+5+salt+parent+child.
        String sign = Md5Hash.md5Hex(App.userId() + AppInfo.getInstance().getAppId() +
                AppInfo.getInstance().getPkgId() + num +
                "YOUR_SIGN_SALT" + taskType.parent + taskType.child);
        final AdService service = createService(AdService.class);
        final String url = apiUrl("ad/award/reportV2");
        Map<String, Object> options = RequestParams.buildParams();
        ParamsBuilder builder = ParamsBuilder.create();

        builder.put("pkgId", AppInfo.getInstance().getPkgId());
        // amount is sent as a string, and the sign concatenated the same int, so both carry the
        // same digits; for example, 5 gives "5".
        builder.put("amount", String.valueOf(num));
        builder.put("type", taskType.parent);
        builder.put("subtype", taskType.child);
        builder.put("sign", sign);
        Map<String, Object> body = builder.build();
        // POST with a form-encoded body, unlike the GET calls elsewhere in this class.
        return service.postAwardReport(url, options, body)
                .compose(RxHelper.observableTransformer());
    }

    /**
     * Claims a red bag using the ad platform, uuid and count stored in ObjectCache under
     * adPlatFrom, adStr and ad_num.
     */
    public Observable<VmResultInt> claimRedbag() {

        String adPlatFrom = ObjectCache.getInstance().getString("adPlatFrom");
        String uuid = ObjectCache.getInstance().getString("adStr");
        int num = ObjectCache.getInstance().getInt("ad_num");
        // The cached values are reset to empty strings and 0 right after being read and before the
        // request is built, so this call consumes them; a second call with nothing newly stored
        // sends empty strings and num 0.
        ObjectCache.getInstance().put("adPlatFrom", "");
        ObjectCache.getInstance().put("adStr", "");
        ObjectCache.getInstance().put("ad_num", 0);
        String sign = Md5Hash.md5Hex(App.userId() + AppInfo.getInstance().getAppId() +
                AppInfo.getInstance().getPkgId() +
                "YOUR_SIGN_SALT");
        final AdService service = createService(AdService.class);
        final String url = apiUrl("game/open/redbag");
        Map<String, Object> options = RequestParams.buildParams();
        ParamsBuilder builder = ParamsBuilder.create();
        builder.put("platForm", adPlatFrom);
        builder.put("uuid", uuid);
        builder.put("sign", sign);
        builder.put("num", num);
        Map<String, Object> body = builder.build();
        return service.postRedbag(url, options, body)
                .compose(RxHelper.observableTransformer());

    }

    private interface AdService {

        @FormUrlEncoded
        @POST
        Observable<VmResultInt> postAwardReport(@Url String url, @HeaderMap Map<String, Object> options,
                                                @FieldMap Map<String, Object> body);

        @GET
        Observable<VmResultInt> postVideo(@Url String url, @HeaderMap Map<String, Object> options,
                                          @QueryMap Map<String, Object> body);

        @GET
        Observable<VmResultInt> postRedbag(@Url String url, @HeaderMap Map<String, Object> options,
                                          @QueryMap Map<String, Object> body);
    }

}
