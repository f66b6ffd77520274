/*
 * Groups step data: a bubbleList of VmBubble entries (state, amount), a stepLadder of VmStepLadder
 * rungs (amount, id, step), stepCount, ladderIndex and an embedded VmStepMessage.
 */
package com.wy.ttacg.remote.model;

import com.wy.ttacg.model.BaseVm;

import java.util.List;

public class VmWalkStep extends BaseVm {

    public List<VmBubble> bubbleList;

    public int stepCount;
    public int ladderIndex;

    public List<VmStepLadder> stepLadder;



    public static class VmStepLadder extends BaseVm {
        public int amount;
        public int id;
        public int step;
    }

    public VmStepMessage stepMessage;

    public static class VmBubble extends BaseVm {
        public int state;
        public int amount;
    }
}
