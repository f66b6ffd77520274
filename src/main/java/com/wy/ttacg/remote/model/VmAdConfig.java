/*
 * Ad config holding a VmAdInfo list; extends BaseVmAndRemember, not BaseVm.
 */
package com.wy.ttacg.remote.model;

import com.wy.ttacg.model.BaseVmAndRemember;

import java.util.List;

public class VmAdConfig extends BaseVmAndRemember {
    public List<VmAdInfo> result;

}
