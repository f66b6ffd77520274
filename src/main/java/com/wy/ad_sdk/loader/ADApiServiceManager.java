/*
 * Caches one Retrofit service proxy per interface, created on first request through HttpManager
 * and keyed by the interface's canonical name.
 */
package com.wy.ad_sdk.loader;

import java.util.HashMap;
import java.util.Map;

public class ADApiServiceManager {
    private final Map<String, Object> mServiceInstances = new HashMap();

    public static ADApiServiceManager instance() {
        return ApiServiceManagerHolder.INSTANCE;
    }

    private ADApiServiceManager() {
    }

    /**
     * Synchronized so that two threads asking for the same interface at once share one proxy;
     * later calls return the cached one.
     */
    public synchronized <T> T getApiService(Class<T> clazz) {
        T t = (T) this.mServiceInstances.get(clazz.getCanonicalName());
        if (t != null) {
            return t;
        } else {
            t = this.initApiService(clazz);
            this.mServiceInstances.put(clazz.getCanonicalName(), t);
            return t;
        }
    }

    private <T> T initApiService(Class<T> clazz) {
        return HttpManager.getInstance().create(clazz);
    }

    private static class ApiServiceManagerHolder {
        private static final ADApiServiceManager INSTANCE = new ADApiServiceManager();

        private ApiServiceManagerHolder() {
        }
    }
}
