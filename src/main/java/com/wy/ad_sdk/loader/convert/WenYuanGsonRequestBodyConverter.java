package com.wy.ad_sdk.loader.convert;

import com.android.base.crypto.AesBase64Codec;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonWriter;

import retrofit2.Converter;

import java.io.IOException;
import java.io.StringWriter;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Request side of WenYuanGsonResponseBodyConverter: writes the value as JSON with the adapter
 * for T, then encrypts that text with the same AES + Base64 codec the response side decodes.
 */
final class WenYuanGsonRequestBodyConverter<T> implements Converter<T, RequestBody> {
    private static final MediaType MEDIA_TYPE = MediaType.parse("application/json; charset=UTF-8");

    private final Gson gson;
    private final TypeAdapter<T> adapter;

    WenYuanGsonRequestBodyConverter(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    @Override
    public RequestBody convert(T value) throws IOException {
        StringWriter out = new StringWriter();
        JsonWriter jsonWriter = gson.newJsonWriter(out);
        adapter.write(jsonWriter, value);
        jsonWriter.close();
        String encrypted = AesBase64Codec.encryptBase64(out.toString());
        return RequestBody.create(MEDIA_TYPE, encrypted);
    }
}
