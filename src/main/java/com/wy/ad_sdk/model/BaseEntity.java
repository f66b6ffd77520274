/*
 * Base for the SDK's model classes. toString renders the object as JSON through the shared Gson
 * from JsonUtils, and toModels maps a list through a callback.
 */
package com.wy.ad_sdk.model;

import com.wy.ad_sdk.utils.CollectionUtils;
import com.wy.ad_sdk.utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;

public class BaseEntity {
    interface ToModelCall<VM, M> {
        M toModel(VM viewModel);
    }

    /**
     * The result list is presized from CollectionUtils.size. With a null callback, an empty list
     * comes back and viewModels is never read.
     */
    static <VM, M> List<M> toModels(List<VM> viewModels, ToModelCall<VM, M> toCall) {
        List<M> result = new ArrayList<>(CollectionUtils.size(viewModels));
        if (toCall != null) {
            for (VM vm : viewModels) {
                result.add(toCall.toModel(vm));
            }
        }
        return result;
    }

    @Override
    public String toString() {
        return JsonUtils.getGson().toJson(this);
    }
}
