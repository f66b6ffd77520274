/*
 * Base for view models that toString prints as Gson JSON; PAGE_FIRST and PAGE_END mark the first
 * page and the end of paged data.
 */
package com.wy.ttacg.model;

import com.android.base.helper.GsonHelper;
import com.android.base.proguard.Keep;

public abstract class BaseVm implements Keep {
    public static final int PAGE_FIRST = 0;
    public static final int PAGE_END = -1; // 返回-1代表到底了, 没有新数据

    @Override
    public String toString() {
        return GsonHelper.get().toJson(this);
    }
}
