/*
 * Plain data holder for a task's app name, picture source, package name, key and package path,
 * with no logic of its own.
 */
package com.wy.ad_sdk.model.task;

import com.wy.ad_sdk.model.BaseEntity;

public class TbsTaskInfo extends BaseEntity {
    public String appName;
    public String picSource;
    public String packageName;
    public String key;
    public String packPath;
}
