package com.wy.ttacg.views.overlay.common;

import com.android.base.controller.BaseFragment;
import com.android.base.utils.DataCallback;
import com.wy.ttacg.ad.callback.AdCompleteCallback;
import com.wy.ttacg.ad.loader.VideoAdLoader;
import com.wy.ttacg.e.adtask.AdConfig2;

/**
 * A wrong answer. The first time a song is missed, a rewarded video buys a second guess; after
 * that (or when the song already had its second guess) the song is given up. The callback gets
 * true for a second guess, false when the song is given up.
 */
public class TipOverlay {

    private DataCallback<Boolean> callback;

    public static TipOverlay show(BaseFragment fragment, int remainingCount, boolean isSecondAnswer) {
        TipOverlay overlay = new TipOverlay();
        String message = "回答错误，再猜对" + remainingCount + "首即可获得提现机会";
        if (isSecondAnswer) {
            DialogHelper.showMessageDialog(fragment, "很遗憾", message, "下一首", false, () -> overlay.back(false));
        } else {
            DialogHelper.showConfirmDialog(fragment, "很遗憾", message, "放弃", "看视频再猜一次", false,
                    () -> overlay.back(false),
                    () -> VideoAdLoader.create(fragment, "", 0, new AdCompleteCallback() {
                        @Override
                        public void onComplete() {
                            overlay.back(true);
                        }
                    }, AdConfig2.ZHIKE_TASK_ID)
                            .setErrorCallback(error -> overlay.back(false))
                            .requestVideo());
        }
        return overlay;
    }

    public TipOverlay setCallback(DataCallback<Boolean> callback) {
        this.callback = callback;
        return this;
    }

    private void back(boolean secondChance) {
        if (callback != null) {
            callback.back(secondChance);
        }
    }
}
