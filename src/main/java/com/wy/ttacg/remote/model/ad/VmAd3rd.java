/*
 * Ad list response holding a ret code and ADInfo entries.
 */
package com.wy.ttacg.remote.model.ad;

import com.wy.ttacg.model.BaseVm;

import java.util.List;

public class VmAd3rd extends BaseVm {
    public int ret;
    public List<ADInfo> adInfo;
}
