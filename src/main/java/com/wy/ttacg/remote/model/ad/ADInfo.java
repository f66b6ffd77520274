/*
 * Describes one ad entry: its ids, a type, an apiType code and its ADExt extension.
 */
package com.wy.ttacg.remote.model.ad;

import com.wy.ttacg.model.BaseVm;

/**
 * 单个广告信息
 */
public class ADInfo extends BaseVm {
    public String id;
    public int type;
    public String adId;
    public int apiType;
    /**
     * These are named int values for apiType; the field itself does not enforce them.
     */
    public static final int API = 0x06;
    public static final int API_CPC = 0x01;
    public static final int API_CPD = 0x02;
    public ADExt ext;
}
