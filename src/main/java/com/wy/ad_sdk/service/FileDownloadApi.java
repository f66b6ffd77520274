package com.wy.ad_sdk.service;

import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

/**
 * The raw ResponseBody is returned inside an Observable; OkHttp bodies must be closed by whoever
 * reads them.
 */
public interface FileDownloadApi {

    @GET
    @Streaming
    Observable<ResponseBody> fetchFromUrl(@Url String url);
}
