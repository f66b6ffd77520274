/*
 * Holds a cash amount and a message, which getMessage also returns.
 */
package com.wy.ttacg.remote.model;

import com.wy.ttacg.model.BaseVm;

public class VmAdCash extends BaseVm {
    public int cash;
    public String message;
    public String getMessage(){
        return message;
    }
}
