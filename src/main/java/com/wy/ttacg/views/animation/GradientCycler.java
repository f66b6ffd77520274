/*
 * Repaints a view's background every 125 ms with a new rounded gradient of three theme accent
 * colors, stepping the gradient direction through a fixed table so the colors seem to turn.
 * setTarget must come before start, because start returns quietly without a target. stop cancels
 * the timer and nulls it, so later start calls on this instance do nothing.
 */
package com.wy.ttacg.views.animation;

import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.GradientDrawable.Orientation;
import android.os.CountDownTimer;
import android.view.View;

import com.android.base.helper.ViewInflater;
import com.wy.ttacg.support.CountDownUtils;
import com.wy.ttacg.support.ThemeColors;

public class GradientCycler {

  private View target;
  private int orientationIndex = 0;
  /**
   * Read in order by onTick; the modulo 8 there matches this table's eight entries.
   */
  private Orientation[] orientations = new Orientation[]{Orientation.TOP_BOTTOM, Orientation.TR_BL,
      Orientation.RIGHT_LEFT, Orientation.BL_TR,
      Orientation.BOTTOM_TOP, Orientation.BL_TR,
      Orientation.LEFT_RIGHT, Orientation.TL_BR};

  /**
   * A duration of Integer.MAX_VALUE ms keeps ticking until stop is called, so onFinish has nothing
   * to do.
   */
  private CountDownTimer timer = new CountDownTimer(Integer.MAX_VALUE, 125) {
    @Override
    public void onTick(long millisUntilFinished) {
      GradientDrawable g = new GradientDrawable();
      g.setCornerRadius(ViewInflater.dp2px(10));
      g.setColors(new int[]{ThemeColors.accentCyan, ThemeColors.accentYellow,
          ThemeColors.accentMagenta});
      // 设置方向
      g.setOrientation(orientations[(orientationIndex++) % 8]);
      target.setBackground(g);
    }

    @Override
    public void onFinish() {
    }
  };


  public GradientCycler setTarget(View target) {
    this.target = target;
    return this;
  }

  public void start() {
    if (null == timer || null == target) {
      return;
    }
    timer.start();
  }

  public void stop() {
    CountDownUtils.cancel(timer);
    timer = null;
  }
}
