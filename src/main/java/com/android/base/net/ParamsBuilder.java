package com.android.base.net;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Collects a request's fields. A null value is left out (Retrofit refuses null field values).
 */
public class ParamsBuilder {

    private final Map<String, Object> params = new LinkedHashMap<>();

    public static ParamsBuilder create() {
        return new ParamsBuilder();
    }

    public ParamsBuilder put(String key, Object value) {
        if (key != null && value != null) {
            params.put(key, value);
        }
        return this;
    }

    public Map<String, Object> build() {
        return params;
    }
}
