package com.wy.ttacg.views.overlay.common;

import com.android.base.controller.BaseFragment;
import com.android.base.utils.Callback;
import com.wy.ttacg.views.signin.RewardOverlay;

/**
 * The reward result: "+amount" with a feed ad (the reward overlay), and a callback once it is
 * closed.
 */
public class RewardDialog {

    private Callback onClose;

    public static RewardDialog show(BaseFragment fragment, int amount, String title) {
        RewardDialog dialog = new RewardDialog();
        RewardOverlay.create(fragment, amount, false).setListener(() -> {
            if (dialog.onClose != null) {
                dialog.onClose.invoke();
            }
        });
        return dialog;
    }

    public RewardDialog setOnClose(Callback onClose) {
        this.onClose = onClose;
        return this;
    }
}
