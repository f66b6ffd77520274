/*
 * Holds a list of nested Redbag entries, each with a type and an isDraw flag, plus drawNum and
 * countDown.
 */
package com.wy.ttacg.remote.model;

import com.wy.ttacg.model.BaseVm;

import java.util.List;

public class VmRedbagList extends BaseVm {

    public List<Redbag> redBagList;
    public int drawNum;
    public long countDown;

    public static class Redbag extends BaseVm {

        public int type;
        public boolean isDraw;

    }
}
