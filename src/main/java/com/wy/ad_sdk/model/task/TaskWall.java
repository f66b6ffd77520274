/*
 * Task-wall payload wrapping a cache of read tasks split into usable and invalid lists, together
 * with the user's gold and the names of the credit and reward.
 */
package com.wy.ad_sdk.model.task;

import com.wy.ad_sdk.model.BaseEntity;

import java.util.List;

public class TaskWall extends BaseEntity {
    public Read60Cache read60Cache;

    /**
     * Declared as an inner class rather than a static one, so each instance is tied to an
     * enclosing TaskWall.
     */
    public class Read60Cache extends BaseEntity {
        public String creditName;
        public int ownGold;
        public List<ReadTask> adCaches;
        public List<ReadTask> invalidAds;
        public int readTaskType;
        public String rewardName;
    }
}
