package com.wy.ad_sdk.api;

import com.wy.ad_sdk.model.BaseEntity;

/**
 * Reply of a GDT API click url (SdkLoaderAd.gdtApi); the caller only needs the request done.
 */
public class VmApiGdt extends BaseEntity {
}
