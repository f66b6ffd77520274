/*
 * Holds a turnTable list of nested Turn entries (type, num, isActive) and declares two public
 * string constants, with no methods.
 */
package com.wy.ttacg.remote.model;

import com.wy.ttacg.model.BaseVm;

import java.util.List;

public class VmTurn extends BaseVm {

    public static final String music = "music&gold";
    // 提现机会
    public static final String withdrawChance = "withdrawChance";

    public static class Turn extends BaseVm {
        public String type;
        public int num;
        public boolean isActive;
    }

    public List<Turn> turnTable;

}
