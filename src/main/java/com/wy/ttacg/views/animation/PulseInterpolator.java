/*
 * Turns animation progress into one pulse: input 0 to 1/3 rises along a half sine from 0 to 1,
 * input 1/3 to 1 falls back along a squared half sine, and input outside [0,1) gives 0.
 */
package com.wy.ttacg.views.animation;

import android.animation.TimeInterpolator;

/**
 * 自定义属性动画插值器 按指定插值返回数值
 */
public class PulseInterpolator implements TimeInterpolator {

  @Override

  public float getInterpolation(float input) {
    // in [0,1]
    float f = input * 6;
    if (f >= 0 && f < 6 * (1 - 0.6666666f)) {
      float t = 6 * 0.33333334f;
      float x = (f - (t / 2) - 0) * (3.1416f / t);
      return (float) ((Math.sin(x) * 0.5d) + 0.5d);
    } else if (!(f >= 6 * (1 - 0.6666666f) && f < 6)) {
      return 0f;
    } else {
      float t = 6 * 0.6666666f;
      // Example: input 1/3 gives f 2, x -3π/2, sin 1, so 1; input 2/3 gives f 4, x -π, so 0.25.
      float x = (f - ((2.6666667f * 6) / 2) - 0) * (3.1416f / t);
      return (float) Math.pow(((Math.sin(x) * 0.5d) + 0.5d), 2);
    }
  }
}
