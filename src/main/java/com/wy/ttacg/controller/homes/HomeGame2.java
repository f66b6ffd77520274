/*
 * Hosts a task-list fragment from the DyAdApi SDK inside this home tab, built for the current user
 * id. The SDK setup and fragment swap run once per fragment instance.
 */
package com.wy.ttacg.controller.homes;

import com.duoyou.task.openapi.DyAdApi;
import com.duoyou.task.sdk.WebViewFragment;
import com.wy.ttacg.R;
import com.wy.ttacg.application.App;
import com.wy.ttacg.controller.base.HomeBase;

public class HomeGame2 extends HomeBase {

    private boolean initialized;

    public static HomeGame2 create() {
        return new HomeGame2();
    }

    @Override
    public int layoutId() {
        return R.layout.common_content;
    }

    @Override
    public void onInit() {
        // Without this guard a repeated onInit would initialise the SDK again and replace the
        // child fragment again.
        if (initialized) return;

        DyAdApi.getDyAdApi().init(getContext(), "", "", "");

        String userId = App.userId();
        WebViewFragment duoyuFragment = DyAdApi.getDyAdApi().getAdListFragment(userId + "", 0);

        // commitAllowingStateLoss lets the swap go through even after the state is saved, at the
        // cost of losing it if the state is restored.
        getChildFragmentManager().beginTransaction()
                .replace(R.id.frame_layout, duoyuFragment)
                .commitAllowingStateLoss();

        initialized = true;
    }
}
