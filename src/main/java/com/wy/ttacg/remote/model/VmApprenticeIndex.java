/*
 * Data holder for one apprentice: grade, name, image and a long createTime.
 */
package com.wy.ttacg.remote.model;

import com.wy.ttacg.model.BaseVm;

public class VmApprenticeIndex extends BaseVm {

    public int currentGrade;
    public String prenticeName;
    public String prenticeImg;
    public long createTime;
}
