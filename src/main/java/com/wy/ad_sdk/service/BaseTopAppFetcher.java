package com.wy.ad_sdk.service;

import com.wy.ad_sdk.contract.TopAppFetcher;

/**
 * Empty shared base; T names the system record type each fetcher reads.
 */
public abstract class BaseTopAppFetcher<T> implements TopAppFetcher<T> {

}
