/*
 * Adds a fixed set of query parameters and headers to every request passing through an OkHttp
 * client. The Builder fills the two maps of a single interceptor, and build returns that same
 * object, so entries added through the Builder afterwards still reach it. intercept reads the maps
 * on each request without copying them.
 */
package com.wy.ad_sdk.loader;

import android.util.Log;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class HttpCommonInterceptor implements Interceptor {
    private Map<String, String> mHeaderParamsMap = new HashMap();
    private Map<String, String> mQueryParamsMap = new HashMap();

    public HttpCommonInterceptor() {
    }

    /**
     * Rebuilds the URL from the original with its scheme and host unchanged, then appends each
     * query entry. addQueryParameter appends, so a name already in the URL ends up twice: ?a=1
     * plus the entry a=2 gives ?a=1&a=2.
     */
    public Response intercept(Chain chain) throws IOException {
        Log.d("HttpCommonInterceptor", "add common params");

        Request oldRequest = chain.request();
        Request.Builder newRequest = oldRequest.newBuilder();

        HttpUrl.Builder builder = oldRequest.url().newBuilder().scheme(oldRequest.url().scheme()).host(oldRequest.url().host());
        if (this.mQueryParamsMap.size() > 0) {
            Iterator queryIterator = this.mQueryParamsMap.entrySet().iterator();

            while (queryIterator.hasNext()) {
                Map.Entry<String, String> kvEntry = (Map.Entry) queryIterator.next();
                builder.addQueryParameter(kvEntry.getKey(), kvEntry.getValue());
            }
        }

        // The original method and body are kept; only the URL and headers change.
        newRequest.method(oldRequest.method(), oldRequest.body()).url(builder.build());
        if (this.mHeaderParamsMap.size() > 0) {
            Iterator headerIterator = this.mHeaderParamsMap.entrySet().iterator();

            while (headerIterator.hasNext()) {
                Map.Entry<String, String> kvEntry = (Map.Entry) headerIterator.next();
                // header replaces any existing value with the same name, unlike the query
                // parameters above.
                newRequest.header(kvEntry.getKey(), kvEntry.getValue());
            }
        }

        return chain.proceed(newRequest.build());
    }

    public static class Builder {
        HttpCommonInterceptor mHttpCommonInterceptor;

        public Builder() {
            this.mHttpCommonInterceptor = new HttpCommonInterceptor();
        }

        public Builder addQueryParams(String key, String value) {
            this.mHttpCommonInterceptor.mQueryParamsMap.put(key, value);
            return this;
        }

        public Builder addHeaderParams(String key, String value) {
            this.mHttpCommonInterceptor.mHeaderParamsMap.put(key, value);
            return this;
        }

        /**
         * The numeric overloads store the String.valueOf form, so 1.5f becomes "1.5" and 20L
         * becomes "20".
         */
        public Builder addHeaderParams(String key, int value) {
            return this.addHeaderParams(key, String.valueOf(value));
        }

        public Builder addHeaderParams(String key, float value) {
            return this.addHeaderParams(key, String.valueOf(value));
        }

        public Builder addHeaderParams(String key, long value) {
            return this.addHeaderParams(key, String.valueOf(value));
        }

        public Builder addHeaderParams(String key, double value) {
            return this.addHeaderParams(key, String.valueOf(value));
        }

        /**
         * Returns the instance the Builder keeps editing, not a copy.
         */
        public HttpCommonInterceptor build() {
            return this.mHttpCommonInterceptor;
        }
    }
}
