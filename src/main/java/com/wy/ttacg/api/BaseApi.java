/*
 * Base for the API singletons: builds full request URLs by putting one of three NetConfig hosts
 * before a path, and creates Retrofit service proxies through RetrofitManager.
 */
package com.wy.ttacg.api;

import com.android.base.net.NetConfig;
import com.android.base.net.RetrofitManager;

public class BaseApi {

    /**
     * Plain string concatenation with no slash handling.
     */
    protected static String apiUrl(String path) {
        return NetConfig.getApiHost() + path;
    }

    protected static String webUrl(String path) {
        return NetConfig.getWebHost() + path;
    }

    protected static String configUrl(String path) {
        return NetConfig.getBaseUrl() + path;
    }

    <T> T createService(Class<T> service) {
        return RetrofitManager.getInstance().create(service);
    }
}
