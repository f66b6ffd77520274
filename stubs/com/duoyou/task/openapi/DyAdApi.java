// Stand-in for the Duoyou game-task (com.duoyou.task) SDK, which no registry here serves: the SDK entry point. init needs no network and
// succeeds; the task list is a stand-in fragment.
package com.duoyou.task.openapi;

import android.content.Context;

import com.duoyou.task.sdk.WebViewFragment;

public class DyAdApi {
    private static final DyAdApi INSTANCE = new DyAdApi();

    public static DyAdApi getDyAdApi() {
        return INSTANCE;
    }

    public void init(Context context, String appId, String appSecret, String channel) {
    }

    public WebViewFragment getAdListFragment(String userId, int type) {
        return new WebViewFragment();
    }
}
