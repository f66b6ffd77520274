package com.wy.ttacg.core;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.android.base.helper.DensityHelper;

public class AnimationUtils {

    /**
     * Tolerates a null array and null elements.
     */
    public static void cancelAll(Animator... animators) {
        if (animators != null) {
            for (Animator animator : animators) {
                if (animator != null) {
                    animator.cancel();
                }
            }
        }
    }

    /**
     * Returns null for a null target. Both axes step through six keyframes.
     */
    public static Animator startWobble(View target) {
        if (target == null) {
            return null;
        }

        ObjectAnimator animatorX = ObjectAnimator.ofFloat(target, "translationX", 0,
                DensityHelper.dp2px(150),
                DensityHelper.dp2px(85),
                DensityHelper.dp2px(180),
                DensityHelper.dp2px(130),
                DensityHelper.dp2px(210));

        ObjectAnimator animatorY = ObjectAnimator.ofFloat(target, "translationY", 0,
                -DensityHelper.dp2px(30),
                DensityHelper.dp2px(100),
                DensityHelper.dp2px(80),
                DensityHelper.dp2px(170),
                DensityHelper.dp2px(150));

        // Repeats forever, so callers must keep the returned animator and cancel it.
        animatorX.setRepeatCount(ObjectAnimator.INFINITE);
        animatorY.setRepeatCount(ObjectAnimator.INFINITE);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
        // The set duration applies to both children, so each pass takes 1700 ms.
        animatorSet.setDuration(1700);
        animatorSet.playTogether(animatorX, animatorY);

        animatorSet.start();
        return animatorSet;
    }

    public static Animator startPulse(View target) {
        if (target == null) {
            return null;
        }

        // Scales 1 to 1.5 and back over 700 ms. Plays once, and returns null for a null target.
        ObjectAnimator animatorX = ObjectAnimator.ofFloat(target, "scaleX", 1.0f, 1.5f, 1.0f);
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(target, "scaleY", 1.0f, 1.5f, 1.0f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
        animatorSet.setDuration(700);
        animatorSet.playTogether(animatorX, animatorY);

        animatorSet.start();
        return animatorX;
    }

}
