/*
 * Wraps a chanceList of nested VmTurn entries. Each entry holds only primitive fields: an id, an
 * expire time, state, subType, amount, exTotal and several sub counters. Apart from a debug
 * toString, the class has no logic.
 */
package com.wy.ttacg.remote.model;

import com.wy.ttacg.model.BaseVm;

import java.util.List;

public class VmTurnList extends BaseVm {

    public static class VmTurn extends BaseVm {

        public int id;
        public long expire;
        public int state;
        public int subType;
        public int amount;
        public long exTotal;
        public int nextSub;
        public int subFin;

        public int chanceSub;

        /**
         * Concatenates the fields into a single debug string; every field is primitive, so the
         * text never contains "null".
         */
        @Override
        public String toString() {
            return "VmTurn{" +
                    "id=" + id +
                    ", expire=" + expire +
                    ", state=" + state +
                    ", subType=" + subType +
                    ", amount=" + amount +
                    ", exTotal=" + exTotal +
                    ", nextSub=" + nextSub +
                    "" + subFin +
                    ", chanceSub=" + chanceSub +
                    '}';
        }
    }

    public List<VmTurn> chanceList;
}
