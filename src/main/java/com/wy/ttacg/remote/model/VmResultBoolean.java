/*
 * Wraps a single boolean result field on top of BaseVm.
 */
package com.wy.ttacg.remote.model;

import com.wy.ttacg.model.BaseVm;

public class VmResultBoolean extends BaseVm {

    public boolean result;
}
