/*
 * Shows a new-user overlay that cannot be dismissed. Tapping its icon spins the icon and, when the
 * spin ends, requests a reward through getRedBag and closes the overlay. A positive result opens a
 * second overlay that shows the formatted amount and can open mall.html in a browser fragment, and
 * newUser is saved to VmConf. A result of zero or less, and a failed request, are reported through
 * EventReporter instead.
 */
package com.wy.ttacg.views.overlay.common;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.base.controller.BaseFragment;
import com.android.base.helper.MoneyFormatter;
import com.android.base.helper.TextStyler;
import com.android.base.net.exception.ApiException;
import com.android.base.utils.FragmentUtils;
import com.android.base.view.Overlay;
import com.wy.ttacg.R;
import com.wy.ttacg.support.UrlHelper;
import com.wy.ttacg.support.Analytics;
import com.wy.ttacg.api.EarningsApi;
import com.wy.ttacg.network.BaseObserver;
import com.wy.ttacg.remote.model.EventReporter;
import com.wy.ttacg.remote.model.VmConf;
import com.wy.ttacg.remote.model.VmResultInt;
import com.wy.ttacg.support_tech.browser.BrowserNoActionBar;

public class NewUserTaskOverlay {

    /**
     * Spins the view around its y axis from 0 to 360 degrees in 900 ms and repeats once. That
     * makes two turns in 1800 ms before the end listener runs.
     */
    private static ObjectAnimator createRotationAnimator(View view) {
        ObjectAnimator rotateY = ObjectAnimator.ofFloat(view, "rotationY", 0f, 360f)
                .setDuration(900); // Duration of one rotation

        rotateY.setRepeatCount(1); // Repeat once
        rotateY.setInterpolator(new AccelerateDecelerateInterpolator()); // Smooth start and end

        return rotateY;
    }

    public static void show(BaseFragment fragment) {
        // Nothing is shown for an inactive fragment.
        if (FragmentUtils.isFragmentActive(fragment)) {
            Overlay dialog = Overlay.newInstance(R.layout.overlay_new_user_task).setDismissable(false);
            dialog.setContentListener((d, view) -> {
                ImageView icon = view.findViewById(R.id.imgStart);
                icon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each tap builds and starts a new animator.
                        ObjectAnimator rotateY = createRotationAnimator(icon);
                        rotateY.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                // The request starts before this overlay closes. Its result is
                                // handled in a separate reward overlay.
                                loadNewUserTask();
                                DialogHelper.dismiss(d);
                            }
                        });
                        rotateY.start();
                        Analytics.trackClick("", "");
                    }

                    private void loadNewUserTask() {
                        EarningsApi.getInstance().getRedBag().subscribe(new BaseObserver<VmResultInt>(null) {

                            @Override
                            public void onRequestError(ApiException e) {
                                // The base observer handles the error first, then the display
                                // message is reported under the newUserTask tag.
                                super.onRequestError(e);
                                EventReporter.reportGold("newUserTask", e.getDisplayMessage());
                            }

                            @Override
                            public void onSuccess(VmResultInt vm) {
                                // Only a positive amount counts as a reward. For example, a result
                                // of 0 goes to the else branch and is reported as "0".
                                if (vm.result > 0) {
                                    Overlay rewardDialog = Overlay.newInstance(R.layout.overlay_new_user_murder).setDismissable(false);
                                    rewardDialog.setContentListener((overlay, content) -> {
                                        View.OnClickListener onClickListener = v -> {
                                            switch (v.getId()) {
                                                case R.id.imgStart:
                                                    // Opens mall.html on the base URL in a browser
                                                    // fragment added by the host fragment, then closes
                                                    // the reward overlay.
                                                    fragment.addFragment(BrowserNoActionBar.newInstance2(UrlHelper.buildUrlWithBase("mall.html")));
                                                    Analytics.trackClick("", "");
                                                    DialogHelper.dismiss(overlay);
                                                    break;
                                                case R.id.btnClose:
                                                    Analytics.trackClick("", "");
                                                    DialogHelper.dismiss(overlay);
                                                    break;
                                            }
                                        };
                                        content.findViewById(R.id.imgStart).setOnClickListener(onClickListener);
                                        content.findViewById(R.id.btnClose).setOnClickListener(onClickListener);
                                        TextView text = content.findViewById(R.id.tvReward);
                                        // The range from length - 1 to length covers only the last
                                        // character. For example, in a 5-character string,
                                        // characters 4 to 5 are drawn at size 18.
                                        String moneyText = MoneyFormatter.format(vm.result);
                                        text.setText(TextStyler.from(moneyText)
                                                .textSize(18, moneyText.length() - 1, moneyText.length()).build());
                                        Analytics.trackPageView("");
                                    });
                                    rewardDialog.show(fragment.getHostActivity());
                                    // Loads the config, sets newUser and saves it after the reward
                                    // overlay is shown.
                                    VmConf vmConf = VmConf.load();
                                    vmConf.newUser = true;
                                    vmConf.save();
                                } else {
                                    EventReporter.reportGold("newUserTask", String.valueOf(vm.result));
                                }
                            }
                        });

                    }
                });
                // A page view is recorded when the first overlay's content is ready.
                Analytics.trackPageView("");
            });
            dialog.show(fragment.getHostActivity());
        }
    }

}
