/*
 * Shows the sign-in success dialog with the reward, a looping icon, a feed ad and a button that
 * counts down before it becomes the close action. The constructor builds and shows the dialog at
 * once. A colored button is laid out hidden; its click runs showDoubleDialog, which hides the
 * dialog, plays a rewarded video and, when it completes, reports the sign-in reward to the server
 * and opens a result dialog. The destroy listener cancels the animation, calls dismissCallback if
 * set and destroys the feed ad loader.
 */
package com.wy.ttacg.views.signin;

import android.animation.Animator;
import android.os.CountDownTimer;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.base.application.BaseApp;
import com.android.base.controller.BaseFragment;
import com.android.base.helper.ViewInflater;
import com.android.base.net.exception.ApiException;
import com.android.base.utils.Callback;
import com.android.base.utils.StringUtils;
import com.android.base.view.ColorfulButton;
import com.android.base.view.Overlay;
import com.wy.ttacg.R;
import com.wy.ttacg.ad.AdHelper;
import com.wy.ttacg.ad.callback.AdCompleteCallback;
import com.wy.ttacg.ad.loader.FeedAdLoader;
import com.wy.ttacg.ad.loader.VideoAdLoader;
import com.wy.ttacg.ad.render.AdRenderer;
import com.wy.ttacg.e.adtask.AdConfig2;
import com.wy.ttacg.e.adtask.AdTaskType;
import com.wy.ttacg.e.adtask.WithdrawRequester;
import com.wy.ttacg.core.UiStyleHolder;
import com.wy.ttacg.support.CountDownUtils;
import com.wy.ttacg.support.Analytics;
import com.wy.ttacg.api.AdApi;
import com.wy.ttacg.network.BaseObserver;
import com.wy.ttacg.remote.model.EventReporter;
import com.wy.ttacg.remote.model.VmResultInt;
import com.wy.ttacg.ui.DebouncedClickListener;
import com.wy.ttacg.core.AnimationUtils;
import com.wy.ttacg.views.reward.BonusRewardInfo;
import com.wy.ttacg.views.reward.RewardDialogController;
import com.wy.ttacg.views.overlay.common.DialogHelper;

/****
 * 签到弹框广告
 */
public class SignInOverlay {

  private Animator animator;
  private BaseFragment fragment;
  private Overlay overlay;
  private String buttonText;
  private CountDownTimer countDownTimer;
  private Callback dismissCallback;
  private Callback cancelCallback;
  private Callback doubleSignCallback;
  private int reward;
  private String adTag = "";

  private FeedAdLoader adLoader;

  public SignInOverlay(BaseFragment fragment, int reward) {
    this.fragment = fragment;
    this.reward = reward;
    buildOverlay();
  }

  /**
   * Only reacts to the overlay_text2 button, and that button gets this listener only after the
   * countdown ends or the ad fails, so it cannot close the dialog during the first seconds.
   */
  View.OnClickListener clickListener = (v) -> {
    int id = v.getId();
    if (id == R.id.overlay_text2) {
      if (null != cancelCallback) {
        cancelCallback.invoke();
      }
      DialogHelper.dismiss(overlay);
      Analytics.trackClick(adTag, "");
    }
  };

  private void buildOverlay() {
    Overlay overlay = Overlay.newInstance(R.layout.overlay_sign_in).setDismissable(false);
    overlay.setContentListener(new Overlay.ContentListener() {

      // Used when the ad fails: stops any running countdown and makes the button close the dialog
      // right away.
      private void resetAction(TextView button) {
        CountDownUtils.cancel(countDownTimer);
        button.setText("");
        button.setOnClickListener(clickListener);
      }

      private void startCountdown(TextView button) {
        // Integer division of the time left gives the label, e.g. 3100/1000 shows 3, then 2100
        // shows 2, then 1100 shows 1; onFinish then clears it and makes it clickable.
        countDownTimer = new CountDownTimer(3100, 1000) {
          @Override
          public void onTick(long millisUntilFinished) {
            button.setText(String.valueOf(millisUntilFinished / 1000));
          }

          @Override
          public void onFinish() {
            button.setText("");
            button.setOnClickListener(clickListener);
          }
        };
        countDownTimer.start();
      }

      @Override
      public void onContentReady(Overlay contentOverlay, final View root) {
        ImageView icon = root.findViewById(R.id.overlay_icon);
        TextView text = root.findViewById(R.id.overlay_text1);
        TextView button = root.findViewById(R.id.overlay_text2);
        ColorfulButton buttonSharp = root.findViewById(R.id.overlay_get_more_sharp);
        // Start and end colors are both the theme color, so the button is filled with one flat
        // color.
        buttonSharp.setStartColor(BaseApp.instance().getResources()
            .getColor(UiStyleHolder.getStyle().getThemeColor()));
        buttonSharp
            .setEndColor(BaseApp.instance().getResources()
                .getColor(UiStyleHolder.getStyle().getThemeColor()));
        buttonSharp.setOnClickListener(new DebouncedClickListener() {
          @Override
          public void onDebouncedClick(View v) {
            showDoubleDialog();
            Analytics.trackClick(adTag, "");
          }
        });
        // Hidden right after its click listener is attached, so the doubling path can only be
        // reached if something shows it again.
        buttonSharp.setVisibility(View.GONE);
        ViewGroup adContainer = root.findViewById(R.id.ad_container);
        // The label is replaced only by a non-empty buttonText; otherwise the layout's text stays.
        if (StringUtils.isNotEmpty(buttonText)) {
          buttonSharp.setText(buttonText);
        }
        text.setText(
            Html.fromHtml("<font color='#F7A300'>签到成功，获得"
                + reward + ""));
        animator = AnimationUtils.startLoopAnimation(icon);

        FeedAdLoader loader = FeedAdLoader.create(fragment, adTag, 0, adContainer,
            AdConfig2.SCRAPING_TASK_ID, ViewInflater.px2dp(ViewInflater.getScreenWidth()) - 50, 256);
        loader.setSuccessCallback((data) -> {
          AdRenderer adRenderer = AdHelper.getRenderer(data.getAdType());
          // Any click on the rendered ad closes this dialog.
          adRenderer.setClickCallback(() -> {
            DialogHelper.dismiss(contentOverlay);
          });
          adRenderer.render(data, fragment, adContainer);
          // Only these two ad type codes get a dislike listener; other types keep no dislike
          // handling here.
          if (data.getAdType() == 1007 ||
              data.getAdType() == 1014) {
            data.setDislikeListener(new SignInDislikeListener(this, adContainer));
          }
        });
        loader.setFailCallback((error) -> {
          resetAction(button);
          ViewInflater.clear(adContainer);
        });
        loader.load(false);
        adLoader = loader;
        // Starts no matter how the ad load ends; a failure cuts it short through resetAction.
        startCountdown(button);
        Analytics.trackPageView(adTag);
      }
    });

    overlay.setDestroyListener(() -> {
      AnimationUtils.cancelAll(animator);
      if (null != dismissCallback) {
        dismissCallback.invoke();
      }
      if (null != adLoader) {
        adLoader.destroy();
      }
    });
    overlay.show(fragment.getHostActivity());
    this.overlay = overlay;
  }

  private void showDoubleDialog() {
    // On video completion the doubled reward is reported and a default withdraw request is sent.
    VideoAdLoader loader = VideoAdLoader.create(fragment, "", 0, new AdCompleteCallback() {
      @Override
      public void onComplete() {
        requestDoubleReward();
        WithdrawRequester.requestDefaultWithdraw();
      }
    }, AdConfig2.ZHIKE_TASK_ID);
    loader.setErrorCallback((error) -> {

    });
    loader.requestVideo();
    // Hides rather than dismisses, so the dialog and its listeners stay alive while the video
    // plays; requestDoubleReward does the dismissal.
    Overlay.hide(overlay);
  }

  private void requestDoubleReward() {
    // Dismissing first runs the destroy listener, so dismissCallback fires before the server
    // replies.
    DialogHelper.dismiss(overlay);
    AdApi.getInstance().reportReward(AdTaskType.AD_TASK_AUTO_SIGN, reward)
        .subscribe(new BaseObserver<VmResultInt>(null) {
          @Override
          public void onRequestError(ApiException e) {
            super.onRequestError(e);
            // Failures are reported under the "multi" tag with the error's display message.
            EventReporter.reportGold("multi", e.getDisplayMessage());
          }

          @Override
          public void onSuccess(VmResultInt response) {
            if (null != doubleSignCallback) {
              doubleSignCallback.invoke();
            }
            // The amount shown is the server result plus the local reward, e.g. result 20 and
            // reward 20 show 40.
            RewardDialogController.create(fragment,
                new BonusRewardInfo(String.valueOf(response.result + reward), 2),
                "签到翻倍成功", AdConfig2.SCRAPING_TASK_ID);
            // A negative result still opens the dialog, and is also reported under "multi".
            if (response.result < 0) {
              EventReporter.reportGold("multi", String.valueOf(response.result));
            }
          }
        });
  }

}
