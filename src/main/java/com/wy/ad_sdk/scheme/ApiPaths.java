package com.wy.ad_sdk.scheme;

import com.wy.ad_sdk.loader.HttpManager;

/**
 * Absolute urls of the gateway endpoints ("ap-third/...", "ap-business/..."), which live on the
 * library's server beside the relative Retrofit paths.
 */
public class ApiPaths {

    /**
     * The server's base url (HttpManager's, ending in "/") followed by the relative path.
     */
    public static String path(String relative) {
        String base = HttpManager.getInstance().getRetrofit().baseUrl().toString();
        if (relative.startsWith("/")) {
            relative = relative.substring(1);
        }
        return base + relative;
    }
}
