/*
 * Builds full request URLs by passing a url through the shared UrlBuilder and appending the common
 * parameters. buildUrlWithBase first prefixes NetConfig's base URL.
 */
package com.wy.ttacg.support;

import com.android.base.net.NetConfig;

public class UrlHelper {

    public static String buildUrl(String url) {
        UrlBuilder urlBuilder = UrlBuilder.from(url);
        urlBuilder.addCommonParams();
        return urlBuilder.getUrl();
    }

    public static String buildUrlWithBase(String url) {
        UrlBuilder urlBuilder = UrlBuilder.from(NetConfig.getBaseUrl() + url);
        urlBuilder.addCommonParams();
        return urlBuilder.getUrl();
    }
}
