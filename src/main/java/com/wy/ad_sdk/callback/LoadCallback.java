/*
 * Delivers loaded data, a page request, or no-cache and no-config outcomes.
 */
package com.wy.ad_sdk.callback;

public interface LoadCallback<T> {
    void loaded(T data);

    void loadMore(int nPage);

    /**
     * 没有缓存
     */
    void noCache();

    /**
     * 无广告配置
     */
    void noConfig();
}
