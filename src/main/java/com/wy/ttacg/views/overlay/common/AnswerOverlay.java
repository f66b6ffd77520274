package com.wy.ttacg.views.overlay.common;

import com.android.base.controller.BaseFragment;
import com.android.base.helper.ToastUtil;
import com.android.base.utils.Callback;
import com.wy.ttacg.views.signin.RewardOverlay;

/**
 * A right answer: the reward overlay with the gold won; with tips on, a toast tells how many
 * songs have been guessed right.
 */
public class AnswerOverlay {

    private Callback callback;

    public static AnswerOverlay show(BaseFragment fragment, int amount, int correct, boolean tips) {
        AnswerOverlay overlay = new AnswerOverlay();
        RewardOverlay.create(fragment, amount, false).setListener(() -> {
            if (overlay.callback != null) {
                overlay.callback.invoke();
            }
        });
        if (tips) {
            ToastUtil.show("已猜对" + correct + "首歌");
        }
        return overlay;
    }

    /**
     * Runs once the overlay is closed.
     */
    public AnswerOverlay setCallback(Callback callback) {
        this.callback = callback;
        return this;
    }
}
