/*
 * Wraps a single int result field on top of BaseVm.
 */
package com.wy.ttacg.remote.model;

import com.wy.ttacg.model.BaseVm;

public class VmResultInt extends BaseVm {

    public int result;
}
