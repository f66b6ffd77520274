/*
 * Carries two share URL strings, and nothing here reads or checks them.
 */
package com.wy.ttacg.remote.model;

import com.wy.ttacg.model.BaseVm;

public class VmShareUrl extends BaseVm {

    public String shareUrl;
    public String shareUrl2;
}
