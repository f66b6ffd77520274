/*
 * A list of VmLuckyTask entries and a taskConf whose only field is position.
 */
package com.wy.ttacg.remote.model;

import com.wy.ttacg.model.BaseVm;

import java.util.List;

public class VmLuckyTaskList extends BaseVm {

    public static class VmTaskConf extends BaseVm {
        public int position;
    }

    public VmTaskConf taskConf;

    public List<VmLuckyTask> list;
}
