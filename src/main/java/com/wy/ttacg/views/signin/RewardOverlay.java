/*
 * Shows a non-dismissable reward dialog with the amount, a looping icon animation and a feed ad.
 * Clicking the rendered ad starts a GradientCycler around the ad. Every cleanup step runs in the
 * overlay's destroy listener: it cancels the animation, stops the cycler, calls the caller's
 * callback and destroys the ad loader. create builds and shows the dialog at once. The callback is
 * only read at destroy time, so one set afterward with setListener is still used.
 */
package com.wy.ttacg.views.signin;

import android.animation.Animator;
import android.os.CountDownTimer;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.base.controller.BaseFragment;
import com.android.base.helper.ViewInflater;
import com.android.base.utils.Callback;
import com.android.base.view.Overlay;
import com.wy.ttacg.R;
import com.wy.ttacg.ad.AdHelper;
import com.wy.ttacg.ad.loader.FeedAdLoader;
import com.wy.ttacg.ad.render.AdRenderer;
import com.wy.ttacg.e.adtask.AdConfig2;
import com.wy.ttacg.support.CountDownUtils;
import com.wy.ttacg.support.SoundPlayer;
import com.wy.ttacg.support.Analytics;
import com.wy.ttacg.core.AnimationUtils;
import com.wy.ttacg.views.animation.GradientCycler;
import com.wy.ttacg.views.overlay.common.DialogHelper;

/*****
 * 奖励弹框，展示奖励数值与信息流广告
 */
public class RewardOverlay {

  private Animator animator;
  private BaseFragment fragment;
  private Overlay overlay;
  private GradientCycler cycler;
  private FeedAdLoader adLoader;
  private int reward;
  private Callback listener;

  private void buildOverlay() {
    Overlay overlay = Overlay.newInstance(R.layout.overlay_ad_reward).setDismissable(false);
    overlay.setContentListener(new Overlay.ContentListener() {

      // Both close controls dismiss the outer overlay field, which is assigned right after show,
      // so it is set before any click can arrive.
      View.OnClickListener clickListener = (v) -> {
        int id = v.getId();
        if (id == R.id.overlay_close_icon || id == R.id.overlay_close) {
          DialogHelper.dismiss(RewardOverlay.this.overlay);
          Analytics.trackClick(getAdTag(), "");
        }
      };

      private CountDownTimer countDownTimer;

      @Override
      public void onContentReady(Overlay overlay, final View root) {
        SoundPlayer.playDefaultSound();
        ImageView backgroundIcon = root.findViewById(R.id.overlay_background_icon);
        ImageView icon = root.findViewById(R.id.overlay_icon);
        TextView amountText = root.findViewById(R.id.overlay_text1);
        TextView textView2 = root.findViewById(R.id.overlay_text2);
        View close = root.findViewById(R.id.overlay_close);
        TextView closeIcon = root.findViewById(R.id.overlay_close_icon);
        ViewGroup adContainer = root.findViewById(R.id.ad_container);
        TextView button = root.findViewById(R.id.itemDrawScroll);

        // Kept in a field so the destroy listener can cancel the loop.
        animator = AnimationUtils.startLoopAnimation(icon);
        amountText.setText(Html.fromHtml("+" + reward + ""));
        // Ad width in dp is the screen width in dp less 50, e.g. a 360 dp screen gives 310.
        int width = ViewInflater.px2dp(ViewInflater.getScreenWidth()) - 50;
        FeedAdLoader loader = FeedAdLoader.create(fragment, getAdTag(), 0, adContainer,
            AdConfig2.SCRAPING_TASK_ID, width, 235);
        loader.setSuccessCallback((data) -> {
          AdRenderer adRenderer = AdHelper.getRenderer(data.getAdType());
          adRenderer.setClickCallback(() -> {
            // For render type 3 the container gets 15 px padding and the container itself is
            // cycled, so a colored frame shows around the ad; for other types the cycler targets
            // the feed_root view inside the rendered ad.
            if (data.getRenderType() == 3) {
              cycler = new GradientCycler();
              adContainer.setPadding(15, 15, 15, 15);
              cycler.setTarget(adContainer);
            } else {
              ViewGroup feedRoot = adContainer.findViewById(R.id.feed_root);
              cycler = new GradientCycler();
              cycler.setTarget(feedRoot);
            }
            cycler.start();
          });
          adRenderer.render(data, fragment, adContainer);
          // Set after render so that a dislike choice clears the ad that was just drawn.
          data.setDislikeListener(new RewardDislikeListener(this, adContainer));
        });
        loader.setFailCallback((error) -> {
          CountDownUtils.cancel(countDownTimer);
          ViewInflater.clear(adContainer);
        });
        loader.load(false);
        // Stored so the resume and destroy listeners can reach it; both check for null because
        // these listeners can run before content is ready.
        adLoader = loader;
        textView2.setText("");
        close.setOnClickListener(clickListener);
        closeIcon.setOnClickListener(clickListener);
      }
    });
    overlay.setResumeListener(() -> {
      if (null != adLoader) {
        adLoader.resume();
      }
    });
    // Runs on every dismiss path, including the close controls, so the cycler timer and ad loader
    // are released here and not in the click handler.
    overlay.setDestroyListener(() -> {
      AnimationUtils.cancelAll(animator);
      if (null != cycler) {
        cycler.stop();
        cycler = null;
      }
      if (null != listener) {
        listener.invoke();
      }
      if (null != adLoader) {
        adLoader.destroy();
      }
    });
    overlay.show(fragment.getHostActivity());
    this.overlay = overlay;
  }

  public static RewardOverlay create(BaseFragment fragment, int reward, boolean isTemp) {
    RewardOverlay overlay = new RewardOverlay();
    overlay.fragment = fragment;
    overlay.reward = reward;
    overlay.buildOverlay();
    return overlay;
  }

  private String getAdTag() {
    return "";
  }

  public RewardOverlay setListener(Callback listener) {
    this.listener = listener;
    return this;
  }
}
