/*
 * Starts canned property animations on one view and returns the running Animator, which the caller
 * stops with cancelAll. Each start method returns null for a null target and starts the animation
 * before returning. startWobble, startPulse, startLoopAnimation and startHintAnimation play an X
 * and a Y animator together in one AnimatorSet that sets the duration and interpolator for both.
 * shake uses a single rotation animator. All except startPulse repeat forever, so the caller owns
 * the returned Animator and must cancel it.
 */
package com.wy.ttacg.core;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.android.base.helper.ViewInflater;

public class AnimationUtils {

    /**
     * Both the array and its elements may be null, so callers can pass fields a start method left
     * null for a missing view.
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

    public static Animator startWobble(View target) {
        if (target == null) {
            return null;
        }

        // X and Y keyframes pair up by index, so the view zig-zags through (0,0), (150,-30),
        // (85,100), (180,80), (130,170) and (210,150) dp, converted to pixels for the screen
        // density.
        ObjectAnimator animatorX = ObjectAnimator.ofFloat(target, "translationX", 0,
                ViewInflater.dp2px(150),
                ViewInflater.dp2px(85),
                ViewInflater.dp2px(180),
                ViewInflater.dp2px(130),
                ViewInflater.dp2px(210));

        ObjectAnimator animatorY = ObjectAnimator.ofFloat(target, "translationY", 0,
                -ViewInflater.dp2px(30),
                ViewInflater.dp2px(100),
                ViewInflater.dp2px(80),
                ViewInflater.dp2px(170),
                ViewInflater.dp2px(150));

        // Repeats are set on the children because AnimatorSet has no repeat of its own. With the
        // default restart mode the view jumps from (210,150) dp back to the origin on each cycle.
        animatorX.setRepeatCount(ObjectAnimator.INFINITE);
        animatorY.setRepeatCount(ObjectAnimator.INFINITE);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
        // The set pushes this duration and interpolator to both children, so each 1700 ms pass
        // eases in and out over the whole path, not per segment.
        animatorSet.setDuration(1700);
        animatorSet.playTogether(animatorX, animatorY);

        animatorSet.start();
        return animatorSet;
    }

    public static Animator startPulse(View target) {
        if (target == null) {
            return null;
        }

        // Grows to 1.5 times and back once in 700 ms; with no repeat count the set ends by itself.
        ObjectAnimator animatorX = ObjectAnimator.ofFloat(target, "scaleX", 1.0f, 1.5f, 1.0f);
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(target, "scaleY", 1.0f, 1.5f, 1.0f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
        animatorSet.setDuration(700);
        animatorSet.playTogether(animatorX, animatorY);

        animatorSet.start();
        return animatorSet;
    }

    /**
     * Breathes the target (scale 1 to 1.1 and back, 1000 ms) until cancelled. Returns null for a
     * null target.
     */
    public static Animator startLoopAnimation(View target) {
        if (target == null) {
            return null;
        }
        ObjectAnimator animatorX = ObjectAnimator.ofFloat(target, "scaleX", 1.0f, 1.1f, 1.0f);
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(target, "scaleY", 1.0f, 1.1f, 1.0f);
        animatorX.setRepeatCount(ObjectAnimator.INFINITE);
        animatorY.setRepeatCount(ObjectAnimator.INFINITE);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
        animatorSet.setDuration(1000);
        animatorSet.playTogether(animatorX, animatorY);
        animatorSet.start();
        return animatorSet;
    }

    /**
     * Rocks the target around its centre (-8 to 8 degrees), with a pause after each shake, until
     * cancelled. Callers reset the rotation to 0 after cancelling.
     */
    public static Animator shake(View target) {
        if (target == null) {
            return null;
        }
        // The last two of the seven keyframe intervals stay at 0 and make the pause. The default
        // ease-in-out interpolator stretches that tail to roughly the final 560 ms of each 1200 ms
        // cycle.
        ObjectAnimator animator = ObjectAnimator.ofFloat(target, "rotation", 0, -8, 8, -8, 8, 0, 0, 0);
        animator.setRepeatCount(ObjectAnimator.INFINITE);
        animator.setDuration(1200);
        animator.start();
        return animator;
    }

    /**
     * Moves the target (a pointing hand) towards the top-left and back, as a tap hint, until
     * cancelled.
     */
    public static Animator startHintAnimation(View target) {
        if (target == null) {
            return null;
        }
        // Both axes move by the same -10 dp, so the view moves diagonally up-left and back.
        ObjectAnimator animatorX = ObjectAnimator.ofFloat(target, "translationX", 0, -ViewInflater.dp2px(10), 0);
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(target, "translationY", 0, -ViewInflater.dp2px(10), 0);
        animatorX.setRepeatCount(ObjectAnimator.INFINITE);
        animatorY.setRepeatCount(ObjectAnimator.INFINITE);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
        animatorSet.setDuration(800);
        animatorSet.playTogether(animatorX, animatorY);
        animatorSet.start();
        return animatorSet;
    }

}
