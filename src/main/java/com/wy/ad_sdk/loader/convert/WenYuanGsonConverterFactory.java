/*
 * Retrofit converter factory that hands every request and response type to a Gson TypeAdapter,
 * wrapped in the WenYuan request and response converters. It also owns an OkHttp interceptor that
 * records the host and path of each outgoing request in a field of the factory.
 * responseBodyConverter passes whatever value that field holds at that moment into the new
 * response converter. The field is set only if the interceptor from getCustomIntercepter is added
 * to the OkHttp client, and it stays null until a request has passed through it.
 */
package com.wy.ad_sdk.loader.convert;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import retrofit2.Converter;
import retrofit2.Retrofit;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.net.URL;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * A {@link Converter.Factory converter} which uses Gson.
 * <p>
 * Because Gson is so flexible in the types it supports, this converter assumes that it can handle
 * all types.
 */
public final class WenYuanGsonConverterFactory extends Converter.Factory {
    /**
     * Create an instance using a default {@link Gson} instance for conversion.
     */
    public static WenYuanGsonConverterFactory create() {
        return create(new Gson());
    }

    /**
     * Create an instance using {@code gson} for conversion.
     */
    public static WenYuanGsonConverterFactory create(Gson gson) {
        // Rejects a null Gson at once, so that adapter lookups in the converter methods never run
        // on a null field.
        if (gson == null) throw new NullPointerException("gson == null");
        return new WenYuanGsonConverterFactory(gson);
    }

    private final Gson gson;

    /**
     * Holds host plus path only: scheme, port and query string are dropped. It is overwritten by
     * every intercepted request, and a converter keeps the reference it was given at creation, so
     * later updates do not reach that converter.
     */
    private String url;

    private CustomIntercepter customInterceptor = new CustomIntercepter();

    public WenYuanGsonConverterFactory.CustomIntercepter getCustomIntercepter() {
        return customInterceptor;
    }

    private WenYuanGsonConverterFactory(Gson gson) {
        this.gson = gson;
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type,
                                                          Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        // No type is refused: Gson builds or reflects an adapter for any type Retrofit asks about.
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new WenYuanGsonRequestBodyConverter<>(gson, adapter);
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type,
                                                            Annotation[] annotations, Retrofit retrofit) {
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new WenYuanGsonResponseBodyConverter<>(gson, adapter, url);
    }

    /**
     * A non-static inner class, so it can write the enclosing factory's url field. It does not
     * change the request; it only records where the request goes and then proceeds down the chain.
     */
    public class CustomIntercepter implements Interceptor {

        @Override
        public Response intercept(Chain chain) throws IOException {
            Request httpRequest = chain.request();
            URL url = new URL(httpRequest.url().toString());
            WenYuanGsonConverterFactory.this.url = url.getHost() + url.getPath();
            return chain.proceed(httpRequest);
        }
    }
}
