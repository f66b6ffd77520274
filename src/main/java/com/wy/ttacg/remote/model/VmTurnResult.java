/*
 * Holds one result as an index, two type strings, num, expire, value and subType.
 */
package com.wy.ttacg.remote.model;

import com.wy.ttacg.model.BaseVm;

public class VmTurnResult extends BaseVm {
    public int index;
    public String type;
    public String type2;
    public long num;
    public long expire;
    public long value;
    public int subType;

    /**
     * Builds debug text in which type and type2 print as "null" when unset.
     */
    @Override
    public String toString() {
        return "VmTurnResult{" +
                "index=" + index +
                ", type='" + type + '\'' +
                ", type2='" + type2 + '\'' +
                ", num=" + num +
                ", expire=" + expire +
                ", value=" + value +
                '}';
    }
}
