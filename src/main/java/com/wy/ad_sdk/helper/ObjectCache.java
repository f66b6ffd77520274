package com.wy.ad_sdk.helper;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Process-wide in-memory store of objects shared between the library's parts (plans, callbacks,
 * ads being shown, flags). Nothing survives the process.
 */
public class ObjectCache {

    private final ConcurrentHashMap<String, Object> map = new ConcurrentHashMap<>();

    private ObjectCache() {
    }

    private static final class Holder {
        private static final ObjectCache INSTANCE = new ObjectCache();
    }

    public static ObjectCache getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Putting null removes the key.
     */
    public void put(String key, Object value) {
        if (value == null) {
            map.remove(key);
        } else {
            map.put(key, value);
        }
    }

    @SuppressWarnings("unchecked")
    public <T> T get(String key) {
        return (T) map.get(key);
    }

    /**
     * Whether the key holds something: a flag put as false counts as cleared.
     */
    public boolean contains(String key) {
        Object value = map.get(key);
        return value != null && !Boolean.FALSE.equals(value);
    }

    public String getString(String key) {
        Object value = get(key);
        return value == null ? null : String.valueOf(value);
    }

    /**
     * 0 when the key is missing or holds no number.
     */
    public int getInt(String key) {
        Object value = get(key);
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        return 0;
    }

    /**
     * false when the key is missing or holds no boolean.
     */
    public boolean getBoolean(String key) {
        Object value = get(key);
        return value instanceof Boolean && (Boolean) value;
    }
}
