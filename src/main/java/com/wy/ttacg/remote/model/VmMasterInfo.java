/*
 * A master's nickname and photo url, both starting as empty strings rather than null.
 */
package com.wy.ttacg.remote.model;

import com.wy.ttacg.model.BaseVm;

public class VmMasterInfo extends BaseVm {

    public String nickName = "";
    public String photoUrl = "";
}
