/*
 * Two int fields, amount and lucky.
 */
package com.wy.ttacg.remote.model;

import com.wy.ttacg.model.BaseVm;

public class VmLuckyInfo extends BaseVm {

    /**
     * amount : 120000
     * lucky : 3
     */

    public int amount;
    public int lucky;
}
