package com.wy.ad_sdk.service;

import f.r.u;
import f.r.v;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

/**
 * The raw ResponseBody is returned inside an Observable; OkHttp bodies must be closed by whoever
 * reads them.
 */
public interface FileDownloadApi {

    @f.r.e_2
    @u
    Observable<ResponseBody> fetchFromUrl(@v String url);
}
