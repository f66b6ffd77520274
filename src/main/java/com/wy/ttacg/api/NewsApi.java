/*
 * Loads a news list for a type id and keeps a count of news requests in Pref. getNews first bumps
 * the stored counter, then posts the type id and the current user id as form fields. It sends the
 * shared headers plus a signature header and unwraps the BaseResponse into a list of
 * VmNews.NewsKH. The count lives both in the request_news_times preference and in the in-memory
 * requestNewsTimes field of the single instance.
 */
package com.wy.ttacg.api;

import com.android.base.helper.Pref;
import com.android.base.helper.RxHelper;
import com.android.base.net.RetrofitManager;
import com.android.base.net.BaseResponse;
import com.android.base.net.ParamsBuilder;
import com.android.base.net.ResponseFunction;
import com.wy.ttacg.application.App;
import com.wy.ttacg.model.VmNews;
import com.wy.ttacg.network.RequestParams;
import com.wy.ttacg.support.SignUtil;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Url;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

public class NewsApi extends BaseApi {

    private NewsApi() {
    }

    /**
     * Holds the stored count as it was read before the latest increment. It starts at 0 in each
     * process and is the only gate on whether the preference is touched.
     */
    private int requestNewsTimes;

    private static class InstanceHolder {
        private static final NewsApi INSTANCE = new NewsApi();
    }

    public static NewsApi getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public Observable<List<VmNews.NewsKH>> getNews(String typeId) {
        // The counter work runs when getNews is called, not when the stream is subscribed.
        // Starting from an empty store, calls 1 to 11 write 1 to 11, and call 12 finds the field
        // at 10 and skips the update.
        if (requestNewsTimes < 10) {
            requestNewsTimes = Pref.getInt("request_news_times", 0);
            Pref.edit().putInt("request_news_times", requestNewsTimes + 1).apply();
        }

        // This uses RetrofitManager directly instead of createService, and the URL is built by
        // BaseApi.configUrl.
        // SignUtil.buildSign() is sent as the "base-key" header, apart from the shared
        // RequestParams headers.
        return RetrofitManager.getInstance().create(NewsApiService.class).postNews(BaseApi.configUrl("api/news/"), RequestParams.buildParams(), SignUtil.buildSign(),
                ParamsBuilder.create().put("typeId", typeId).put("userId", App.userId()).build()
        ).flatMap(new ResponseFunction<List<VmNews.NewsKH>>())
                .compose(RxHelper.observableTransformer());
    }

    public interface NewsApiService {
        @FormUrlEncoded
        @POST
        Observable<BaseResponse<List<VmNews.NewsKH>>> postNews(@Url String path,
                @HeaderMap Map<String, Object> headers,
                @Header("base-key") String baseKey,
                @FieldMap Map<String, Object> fields);
    }
}
