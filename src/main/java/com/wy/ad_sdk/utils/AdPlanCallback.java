package com.wy.ad_sdk.utils;

/**
 * Hands back an ad plan (or another value) once it has been fetched or read from a cache.
 */
public interface AdPlanCallback<T> {
    void back(T t);
}
