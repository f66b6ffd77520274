/*
 * Holds a string taskId and an integer gold value, nothing more.
 */
package com.wy.ttacg.remote.model;

import com.wy.ttacg.model.BaseVm;

public class VmTask extends BaseVm {

    public String taskId;
    public int gold;
}
