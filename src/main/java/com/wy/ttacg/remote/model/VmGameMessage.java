/*
 * Quiz progress counters with two small helpers.
 */
package com.wy.ttacg.remote.model;

import com.wy.ttacg.model.BaseVm;

public class VmGameMessage extends BaseVm {


    public int total;

    public int correct;

    public boolean hasChance;

    public int nextSub;

    public int chanceSub;

    public int subFin;

    /**
     * Only total changes; correct and the others stay as they are.
     */
    public void markAnswered() {
        total++;
    }

    /**
     * Example: nextSub 10 and subFin 7 give 3; it turns negative when subFin passes nextSub.
     */
    public int getRemainingCount() {
        return nextSub - subFin;
    }
}
