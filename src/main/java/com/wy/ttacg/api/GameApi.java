/*
 * Client for game endpoints: claiming an answer reward, loading game messages and paging the song
 * resource list. Unlike most API classes here, the relative paths sit in GameService's @POST
 * annotations, so Retrofit resolves them against its configured base URL and no apiUrl call is
 * made. Each method sends the RequestParams map as headers and a form-encoded body. It then
 * unwraps BaseResponse<T> to T with ResponseFunction and applies the shared RxHelper transformer.
 */
package com.wy.ttacg.api;

import com.android.base.helper.RxHelper;
import com.android.base.net.BaseResponse;
import com.android.base.net.ParamsBuilder;
import com.android.base.net.ResponseFunction;
import com.wy.ttacg.network.RequestParams;
import com.wy.ttacg.remote.model.VmAnswer;
import com.wy.ttacg.remote.model.VmGameMessage;
import com.wy.ttacg.remote.model.VmSongRes;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

import io.reactivex.Observable;

import java.util.Map;

public class GameApi extends BaseApi {

    private GameApi() {
    }

    public static GameApi getInstance() {
        return GameApi.SingletonHolder.instance;
    }

    private static class SingletonHolder {
        private static final GameApi instance = new GameApi();
    }

    /**
     * The two arguments go out as form fields id and index; for example, rewardAnswer("q1", 3)
     * posts id=q1 and index=3.
     */
    public Observable<VmAnswer> rewardAnswer(String id, int num) {
        final GameService service = createService(GameService.class);
        Map<String, Object> options = RequestParams.buildParams();
        ParamsBuilder builder = ParamsBuilder.create();
        builder.put("id", id);
        builder.put("index", num);
        Map<String, Object> body = builder.build();
        return service.postAnswerReward(options, body)
                .flatMap(new ResponseFunction<VmAnswer>())
                .compose(RxHelper.observableTransformer());
    }

    /**
     * Posts an empty form body and unwraps the reply to VmGameMessage.
     */
    public Observable<VmGameMessage> getGameMessages() {
        final GameService service = createService(GameService.class);
        Map<String, Object> options = RequestParams.buildParams();
        ParamsBuilder builder = ParamsBuilder.create();
        Map<String, Object> body = builder.build();
        return service.postMessage(options, body)
                .flatMap(new ResponseFunction<VmGameMessage>())
                .compose(RxHelper.observableTransformer());
    }

    public Observable<VmSongRes> getSongList(int page) {
        final GameService service = createService(GameService.class);
        Map<String, Object> options = RequestParams.buildParams();
        ParamsBuilder builder = ParamsBuilder.create();
        builder.put("page", page);
        // The page size is fixed at 10, so only the page number varies between calls;
        // getSongList(2) posts page=2 and size=10.
        builder.put("size", 10);
        Map<String, Object> body = builder.build();
        return service.postSongList(options, body)
                .flatMap(new ResponseFunction<VmSongRes>())
                .compose(RxHelper.observableTransformer());
    }

    public interface GameService {

        @FormUrlEncoded
        @POST("game/answer/reward")
        Observable<BaseResponse<VmAnswer>> postAnswerReward(@HeaderMap Map<String, Object> options,
                                                         @FieldMap Map<String, Object> body);

        @FormUrlEncoded
        @POST("game/res/list")
        Observable<BaseResponse<VmSongRes>> postSongList(@HeaderMap Map<String, Object> options,
                                                         @FieldMap Map<String, Object> body);

        @FormUrlEncoded
        @POST("game/message")
        Observable<BaseResponse<VmGameMessage>> postMessage(@HeaderMap Map<String, Object> options,
                                                          @FieldMap Map<String, Object> body);
    }
}
