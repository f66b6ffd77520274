/*
 * Ad state model whose fields start as false and as empty end-time strings.
 */
package com.wy.ttacg.model;

public class VmAdStateInfo extends BaseVm {
    public boolean adLimit = false;
    public String grayEndTime = "";
    public String hourEndTime = "";
    public boolean isGray = false;
    public boolean secondAdConfig = false;
}
