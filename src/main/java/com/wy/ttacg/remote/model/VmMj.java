/*
 * Holds a single flag, isAndroidPass, which is false unless the data sets it.
 */
package com.wy.ttacg.remote.model;

import com.wy.ttacg.model.BaseVm;

public class VmMj extends BaseVm {

    /**
     * isAndroidPass : 是否允许提现（默认false）
     */

    public boolean isAndroidPass;
}
