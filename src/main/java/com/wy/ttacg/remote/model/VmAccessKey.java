/*
 * Data holder carrying a single accessKey string.
 */
package com.wy.ttacg.remote.model;

import com.wy.ttacg.model.BaseVm;

public class VmAccessKey extends BaseVm {

    public String accessKey;
}
