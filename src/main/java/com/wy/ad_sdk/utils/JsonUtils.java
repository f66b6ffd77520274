package com.wy.ad_sdk.utils;

import com.google.gson.Gson;

/**
 * Shared Gson instance of the ad library.
 */
public class JsonUtils {
    private static final Gson GSON = new Gson();
    private static JsonUtils instance;

    public JsonUtils() {
    }

    public static JsonUtils getInstance() {
        if (instance == null) {
            instance = new JsonUtils();
        }
        return instance;
    }

    public static Gson getGson() {
        return GSON;
    }

    public static <T> T fromJson(String json, Class<T> cls) {
        return GSON.fromJson(json, cls);
    }

    public String toJson(Object object) {
        return GSON.toJson(object);
    }
}
