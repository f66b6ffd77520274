/*
 * Response wrapper for the wake-up request, whose list is scanned for an entry with state 1.
 */
package com.wy.ad_sdk.model.task;

import com.wy.ad_sdk.model.BaseEntity;

import java.util.List;

public class DownLoadWakeUpTask extends BaseEntity {
    public List<DownLoadTask> result ;
}
