/*
 * Two parallel string lists that pair names with values by index.
 */
package com.wy.ad_sdk.model.task;

import com.wy.ad_sdk.model.BaseEntity;

import java.util.List;

public class TaskWallMsg extends BaseEntity {

    public List<String> nameList;
    public List<String> valueList;
}
