/*
 * Converts an encrypted response body into the declared Retrofit type. The raw text is first
 * decoded with AesBase64Codec, then parsed once as a BaseResponse envelope to check its code, and
 * finally read by the type's own Gson adapter.
 */
package com.wy.ad_sdk.loader.convert;

import com.android.base.crypto.AesBase64Codec;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;

import retrofit2.Converter;

import java.io.IOException;
import java.io.StringReader;

import okhttp3.ResponseBody;

final class WenYuanGsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {
    private final Gson gson;
    private final TypeAdapter<T> adapter;
    private String requestUrl;

    WenYuanGsonResponseBodyConverter(Gson gson, TypeAdapter<T> adapter, String url) {
        this.gson = gson;
        this.adapter = adapter;
        this.requestUrl = url;
    }

    @Override
    public T convert(ResponseBody value) throws IOException {
        String decode = AesBase64Codec.decryptBase64(value.string());

        // 尝试按 BaseResponse 解析并校验结果码，所有异常均被忽略
        try {
            // The raw BaseResponse is used only for its code and message, because the payload type
            // is unknown at this point. The adapter read below does the real conversion of the
            // same decoded text.
            BaseResponse baseResponse = gson.fromJson(decode, BaseResponse.class);
            if (!baseResponse.isSuccess()) {
                throw new RuntimeException("resultCode:" + baseResponse.code + "\n" + "message" + baseResponse.message);

            }
        } catch (Exception e) {
        }

        // The decoded text is parsed as it is: the body's charset describes the encoded text only.
        JsonReader jsonReader = gson.newJsonReader(new StringReader(decode));
        try {
            return adapter.read(jsonReader);
        } finally {
            // The body is closed even if the adapter throws. Its text was already consumed in full
            // by value.string() above.
            value.close();
        }
    }
}
