package com.wy.ttacg.api;

import com.android.base.net.HostConfig;
import com.android.base.net.RetrofitManager;
import com.wy.ttacg.support.UrlConfig;

public class BaseApi {

    protected static String apiUrl(String path) {
        return HostConfig.getApiHost() + path;
    }

    protected static String webUrl(String path) {
        return HostConfig.getWebHost() + path;
    }

    protected static String configUrl(String path) {
        return UrlConfig.getBaseUrl() + path;
    }

    <T> T createService(Class<T> service) {
        RetrofitManager manager = RetrofitManager.getInstance();
        return manager.create(service);
    }
}
