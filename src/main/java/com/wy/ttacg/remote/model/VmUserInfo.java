/*
 * Holds profile fields: nickname, photo URL, anonymity and restriction flags, mobile number and
 * createTime.
 */
package com.wy.ttacg.remote.model;

import com.wy.ttacg.model.BaseVm;

public class VmUserInfo extends BaseVm {

    public String nickName;
    public String photoUrl;
    public boolean isAnonymous;
    public boolean isRestricted;
    public String mobile;
    public long createTime;
}
