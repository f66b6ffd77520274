package com.wy.ttacg.views.overlay.common;

import com.android.base.controller.BaseFragment;
import com.android.base.utils.Callback;

/**
 * A request failed: tells so and offers to retry.
 */
public class NetworkRetryOverlay {

    public static void show(BaseFragment fragment, Callback retry) {
        DialogHelper.showMessageDialog(fragment, "", "网络异常，请检查网络后重试", "重试", false, retry);
    }
}
