package com.wy.ad_sdk.loader.convert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.android.base.crypto.AesBase64Codec;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.wy.ad_sdk.model.AdEntity;

import org.junit.Test;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.Collections;
import java.util.LinkedHashMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import okio.Buffer;
import retrofit2.Converter;

/**
 * The ad library's body codec as its Retrofit uses it (WenYuanGsonConverterFactory): a request
 * body leaves as AES-Base64 of the model's JSON, and a sealed answer opens into the model.
 */
public class WenYuanGsonConverterTest {

    private static final Annotation[] NONE = new Annotation[0];
    private static final Type PLAN = new TypeToken<BaseResponse<AdEntity>>() {
    }.getType();

    private final WenYuanGsonConverterFactory factory = WenYuanGsonConverterFactory.create();

    @SuppressWarnings("unchecked")
    private <T> T read(Type type, String sealed) throws Exception {
        Converter<ResponseBody, ?> converter = factory.responseBodyConverter(type, NONE, null);
        return (T) converter.convert(ResponseBody.create(MediaType.parse("text/plain; charset=UTF-8"), sealed));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void requestBodyIsSealedAndTheAnswerSideOpensIt() throws Exception {
        AdEntity.AdInfo info = new AdEntity.AdInfo();
        info.id = 1003;
        info.type = 1003;
        info.ext = new AdEntity.AdExt();
        info.ext.posId = "945001";
        info.ext.title = "猜歌赢金币";
        AdEntity plan = new AdEntity();
        plan.posId = 4101;
        plan.adIdList = Collections.singletonList(1003);
        plan.adInfo = new LinkedHashMap<>();
        plan.adInfo.put("1003", info);
        BaseResponse<AdEntity> sent = new BaseResponse<>();
        sent.code = 0;
        sent.message = "成功";
        sent.result = plan;

        Converter<Object, RequestBody> writer =
                (Converter<Object, RequestBody>) factory.requestBodyConverter(PLAN, NONE, NONE, null);
        RequestBody body = writer.convert(sent);
        Buffer buffer = new Buffer();
        body.writeTo(buffer);
        String wire = buffer.readUtf8();

        assertFalse("no plain JSON on the wire: " + wire, wire.contains("{") || wire.contains("posId"));
        String opened = AesBase64Codec.decryptBase64(wire);
        assertNotNull("the wire body opens with the library's codec", opened);
        JsonObject json = JsonParser.parseString(opened).getAsJsonObject();
        assertEquals(4101, json.getAsJsonObject("result").get("posId").getAsInt());

        BaseResponse<AdEntity> back = read(PLAN, wire);
        assertEquals("成功", back.message);
        assertEquals(4101, back.result.posId);
        assertEquals("945001", back.result.adInfo.get("1003").ext.posId);
        assertEquals("猜歌赢金币", back.result.adInfo.get("1003").ext.title);
    }

    /**
     * The server answers with its payload under "data" and, on failure, a code other than 0: the
     * converter opens both, and DataFunction lets only the success through.
     */
    @Test
    public void sealedServerAnswerOpensAndAFailureCodeStopsInDataFunction() throws Exception {
        String ok = AesBase64Codec.encryptBase64(
                "{\"code\":0,\"message\":\"success\",\"data\":{\"posId\":7,\"adIdList\":[1008],"
                        + "\"defaultAd\":{\"1008\":[1003]}}}");
        BaseResponse<AdEntity> answer = read(PLAN, ok);
        assertTrue(answer.isSuccess());
        AdEntity plan = new DataFunction<AdEntity>().apply(answer).blockingFirst();
        assertEquals(7, plan.posId);
        assertEquals(Collections.singletonList(1003), plan.defaultAd.get("1008"));

        String refused = AesBase64Codec.encryptBase64("{\"code\":50000,\"message\":\"金币不足\"}");
        BaseResponse<AdEntity> failure = read(PLAN, refused);
        assertEquals(50000, failure.code);
        try {
            new DataFunction<AdEntity>().apply(failure).blockingFirst();
            fail("a failure code must not pass as a plan");
        } catch (RuntimeException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("50000") && e.getMessage().contains("金币不足"));
        }
    }
}
