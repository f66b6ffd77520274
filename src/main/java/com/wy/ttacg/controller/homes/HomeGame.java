/*
 * Runs the song-guessing home tab. A song from SongQueue loops in SoundPlayer while three option
 * buttons show its titles. Tapping an option checks it against currentSong.correct, reports the
 * answer to GameApi, shows a result overlay and moves on to the next song. gameMessage holds the
 * round statistics from the server: it is refetched on each show and after valid rewards, and
 * refreshStats draws it into the progress area. A touch overlay, toggled every three seconds,
 * starts a rewarded video on tap and records tap positions to flag repeated identical taps.
 */
package com.wy.ttacg.controller.homes;

import android.animation.Animator;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.android.base.helper.Logger;
import com.android.base.helper.Pref;
import com.android.base.helper.ToastUtil;
import com.android.base.helper.ViewInflater;
import com.android.base.net.exception.ApiException;
import com.android.base.utils.CollectionUtils;
import com.android.base.utils.Callback;
import com.android.base.utils.DataCallback;
import com.wy.ad_sdk.AdSdkManager;
import com.wy.ad_sdk.helper.ObjectCache;
import com.wy.ad_sdk.hit.HitProperty;
import com.wy.ttacg.R;
import com.wy.ttacg.ad.callback.AdCompleteCallback;
import com.wy.ttacg.e.adtask.AdConfig2;
import com.wy.ttacg.ad.loader.VideoAdLoader;
import com.wy.ttacg.controller.base.HomeBase;
import com.wy.ttacg.controller.page.HowtoPlayPage;
import com.wy.ttacg.controller.settings.Settings;
import com.wy.ttacg.core.SongQueue;
import com.wy.ttacg.support.Analytics;
import com.wy.ttacg.support.EventBusHelper;
import com.wy.ttacg.support.SoundPlayer;
import com.wy.ttacg.support.UrlHelper;
import com.wy.ttacg.api.AdApi;
import com.wy.ttacg.api.GameApi;
import com.wy.ttacg.api.UserApi;
import com.wy.ttacg.network.BaseObserver;
import com.wy.ttacg.network.CashWithdrawObserver;
import com.wy.ttacg.remote.model.VmAnswer;
import com.wy.ttacg.remote.model.VmGameMessage;
import com.wy.ttacg.remote.model.VmResultInt;
import com.wy.ttacg.remote.model.VmSongRes;
import com.wy.ttacg.support_tech.browser.BrowserNoActionBar;
import com.wy.ttacg.ui.DebouncedClickListener;
import com.wy.ttacg.core.AnimationUtils;
import com.wy.ttacg.views.overlay.common.AnswerOverlay;
import com.wy.ttacg.views.overlay.common.RewardDialog;
import com.wy.ttacg.views.overlay.common.TipOverlay;
import com.wy.ttacg.views.view.GuessSongTopbar;
import com.wy.ttacg.views.view.fly.MagicFlyLinearLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeGame extends HomeBase implements View.OnClickListener {
    private GuessSongTopbar topbar;
    private TextView totalText;
    private TextView correctText;
    private TextView chanceTitle;
    private ProgressBar progressBar;
    private TextView chanceText;
    private ImageView chanceIcon;
    private TextView optionA;
    private TextView optionB;
    private TextView optionC;
    private ImageView hintImage;
    private VmGameMessage gameMessage;

    private Animator rotateAnimator;
    private Animator pulseAnimator;

    private Animator hintAnimator;
    private VmSongRes.SongInfo currentSong;
    /**
     * Counts answer taps; every third tap shows a full-screen ad and the count starts over.
     */
    private int clickCount;

    private View touchOverlay;
    private Handler autoHideHandler;


    /**
     * Taps before the stats or a song have arrived only fetch what is missing. For example, with
     * gameMessage null the tap just fetches it and is not scored.
     */
    private void onOptionClicked(int optionIndex, View optionView) {
        if (gameMessage == null) {
            fetchGameMessage();
        } else if (currentSong == null) {
            loadNewSong(true, true);
        } else {
            clickCount++;
            // For example, taps one and two do nothing here, tap three shows the ad and resets to
            // 0, and tap six shows it again.
            if (clickCount >= 3) {
                clickCount = 0;
                home.loadScreenAd();
            }
            int answerIndex = optionIndex;
            // When total is 0 (no songs played yet), any option is scored as the correct one and
            // the guide hint is removed.
            if (gameMessage.total == 0) {
                answerIndex = currentSong.correct;
                stopHintAnimator();
            }

            if (currentSong.correct == answerIndex) {
                // On a correct answer, the next song is loaded at once without showing its options
                // or playing it. The reward callback later starts playback and shows the options
                // through its callback, so the overlay appears over the old screen first.
                GameApi.getInstance().rewardAnswer(currentSong.id, answerIndex)
                        .subscribe(new BaseObserver<VmAnswer>(disposables) {
                            @Override
                            public void onSuccess(VmAnswer vmAnswer) {
                                Callback callback = () -> {
                                    SoundPlayer.getInstance().start();
                                    showOptions();
                                };
                                // A valid reward refreshes the top bar and stats from the server.
                                // An invalid one only shows the tip overlay and marks the round
                                // answered locally.
                                if (vmAnswer.isValid) {
                                    AnswerOverlay.show(HomeGame.this, vmAnswer.amount, vmAnswer.correct, vmAnswer.tips).setCallback(callback);
                                    topbar.refresh();
                                    fetchGameMessage();
                                } else {
                                    TipOverlay.show(HomeGame.this, gameMessage.getRemainingCount(), true).setCallback(success -> callback.invoke());
                                    gameMessage.markAnswered();
                                }
                            }
                        });
                // Disabling the tapped option blocks a second tap on it while the request is in
                // flight.
                optionView.setEnabled(false);

                loadNewSong(false, false);
                SoundPlayer.playSoundSecond();
            } else {
                optionView.setEnabled(false);
                SoundPlayer.getInstance().pause();
                SoundPlayer.playSoundFirst();
                // Copied to an effectively final local so the overlay callback can capture it.
                int currentAnswer = answerIndex;
                TipOverlay.show(this, gameMessage.getRemainingCount(), currentSong.isSecondAnswer)
                        .setCallback(new DataCallback<Boolean>() {
                            @Override
                            public void back(Boolean success) {
                                // success true gives a second try on the same song and marks it as
                                // a second answer, which the next TipOverlay receives. Otherwise
                                // the wrong answer is submitted, the stats update, and the next
                                // song loads with its options but without autoplay.
                                if (success) {
                                    SoundPlayer.getInstance().start();
                                    TextView textView = (TextView) optionView;
                                    textView.setText(Html.fromHtml("" + textView.getText() + ""));
                                    currentSong.isSecondAnswer = true;
                                } else {
                                    GameApi.getInstance().rewardAnswer(currentSong.id, currentAnswer)
                                            .subscribe(new CashWithdrawObserver());

                                    gameMessage.markAnswered();
                                    refreshStats();

                                    loadNewSong(true, false);
                                    SoundPlayer.getInstance().start();
                                }
                            }
                        });
            }
            Analytics.trackClick("", "");
        }
    }


    /**
     * 加载新的歌曲。
     *
     * @param showOptions true表示歌曲加载成功时展示选项，false表示不展示。
     */
    private synchronized void loadNewSong(boolean showOptions, boolean autoStartSong) {
        // autoStartSong decides whether playback begins as soon as the song is prepared. A null
        // song from the queue is ignored, which keeps the previous currentSong and player state.
        // The player is reset before it gets the new source, and it loops until the next song
        // replaces it.
        SongQueue.getInstance().nextSong((vmSong) -> {
            if (vmSong != null) {
                Logger.log("##== loadNewSong");
                currentSong = vmSong;
                SoundPlayer player = SoundPlayer.getInstance();
                player.reset();
                player.setLooping(true);
                player.setSource(vmSong.url);
                player.prepare();

                if (showOptions) {
                    showOptions();
                }

                if (autoStartSong) {
                    SoundPlayer.getInstance().start();
                }
            }
        });
    }

    public static HomeGame newInstance(Home home) {
        HomeGame fragment = new HomeGame();
        fragment.home = home;
        return fragment;
    }

    /**
     * Once a withdrawal chance is earned, the bar is shown full: with chanceSub 5 it reads 5/5,
     * with max and progress both 5. Otherwise it shows subFin out of nextSub, for example 2/5.
     */
    private void refreshStats() {
        if (gameMessage != null) {
            totalText.setText(Html.fromHtml("" + gameMessage.total + ""));
            correctText.setText(Html.fromHtml("猜对歌曲数：<font color='#FC3D58'>" + gameMessage.correct + "</font>"));
            if (gameMessage.hasChance) {
                chanceTitle.setText("恭喜获得提现机会，快去提现吧");
                progressBar.setMax(gameMessage.chanceSub);
                chanceText.setText(Html.fromHtml("<font color='#FC3D58'>" + gameMessage.chanceSub + "</font>/" + gameMessage.chanceSub));
                progressBar.setProgress(gameMessage.chanceSub);

                // The null checks keep one shake and one pulse animator, so repeated refreshes do
                // not stack animations.
                if (rotateAnimator == null) {
                    rotateAnimator = AnimationUtils.shake(chanceText);
                }
                ViewInflater.show(chanceIcon);
                if (pulseAnimator == null) {
                    pulseAnimator = AnimationUtils.startPulse(chanceIcon);
                }
            } else {
                chanceTitle.setText(Html.fromHtml("继续猜对<font color='#FC3D58'>" + gameMessage.getRemainingCount() + ""));
                progressBar.setMax(gameMessage.nextSub);
                chanceText.setText(Html.fromHtml("<font color='#FFE700'>" + gameMessage.subFin + "</font>/" + gameMessage.nextSub));
                progressBar.setProgress(gameMessage.subFin);

                ViewInflater.hide(chanceIcon);
                // Animators are cleared so they start again the next time a chance is earned.
                stopAnimators();
            }
        }
    }

    private void showOptions() {
        // At least three options are needed. Two or fewer, or no song, leave the buttons
        // unchanged.
        if (currentSong == null || CollectionUtils.getSize(currentSong.options) <= 2) {
            return;
        }

        optionA.setText(currentSong.options.get(0));
        optionB.setText(currentSong.options.get(1));
        optionC.setText(currentSong.options.get(2));

        optionA.setEnabled(true);
        optionB.setEnabled(true);
        optionC.setEnabled(true);

        // Only for a player with no songs yet, a hint image points at the correct option. post
        // waits for layout so getTop returns the measured position.
        if (gameMessage != null && gameMessage.total == 0) {
            hintImage.post(() -> {
                // correct 0 maps to A, 1 to B, and any other value to C. The hint's top margin is
                // that option's top plus 16dp.
                View view = currentSong.correct == 0 ? optionA : (currentSong.correct == 1 ? optionB : optionC);
                int top = view.getTop();
                ViewInflater.setMargins(hintImage, 0, top + ViewInflater.dp2px(16), ViewInflater.dp2px(6), 0);
                ViewInflater.show(hintImage);
                hintAnimator = AnimationUtils.startHintAnimation(hintImage);
            });
        } else {
            stopHintAnimator();
        }
    }

    private void fetchGameMessage() {
        GameApi.getInstance().getGameMessages()
                .subscribe(new BaseObserver<VmGameMessage>(disposables) {
                    @Override
                    public void onSuccess(VmGameMessage vmGameMessage) {
                        // Each response replaces the whole stats object. disposables ties the
                        // request to the fragment's lifetime.
                        gameMessage = vmGameMessage;
                        refreshStats();
                    }
                });
    }

    private void stopAnimators() {
        if (rotateAnimator != null && chanceText != null) {
            AnimationUtils.cancelAll(rotateAnimator);
            rotateAnimator = null;
            // Rotation is reset because the shake is cancelled mid-swing and would otherwise leave
            // the text tilted.
            chanceText.setRotation(0);
        }


        if (pulseAnimator != null && chanceIcon != null) {
            AnimationUtils.cancelAll(pulseAnimator);
            pulseAnimator = null;
        }
    }

    private void stopHintAnimator() {
        if (hintAnimator != null) {
            ViewInflater.hide(hintImage);
            AnimationUtils.cancelAll(hintAnimator);
            hintAnimator = null;
        }
    }


    @Override
    public void onVisible() {
        super.onVisible();
        // Stats are fetched every time the tab appears, so rewards earned elsewhere show up here.
        fetchGameMessage();

        if (topbar != null) {
            topbar.refresh();
        }

        // Playback resumes only when a song is loaded, matching the pause in onInvisible.
        if (currentSong != null) {
            SoundPlayer.getInstance().start();
        }

        Analytics.trackPageView("");
    }


    @Override
    public void onInvisible() {
        super.onInvisible();
        SoundPlayer.getInstance().pause();
    }

    @Override
    public int layoutId() {
        // The ratio is width over height, and anything below 1.9 selects the small-screen layout.
        // For example, 1080 wide by 1920 high gives 0.5625, which selects home_game_small_screen.
        float aspectRatio = (1.0f * ViewInflater.getScreenWidth()) / ViewInflater.getScreenHeight();
        if (aspectRatio < 1.9) {
            return R.layout.home_game_small_screen;
        } else {
            return R.layout.home_game;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.chanceText:
                Analytics.trackClick("", "");
                break;
            case R.id.settings:
                addFragment(Settings.newInstance());
                break;
            // Falls through, so both ids open the how-to-play page.
            case R.id.layout2: // the top bar's how-to-play (GuessSongTopbar.setHowToPlayClickListener)
            case R.id.howToPlay:
                addFragment(HowtoPlayPage.newInstance());
                Analytics.trackClick("", "");
                break;
        }
    }

    @Override
    public void onDestroy() {
        // Matches the register in onInit. Clearing the handler stops the overlay toggle, which
        // otherwise reschedules itself forever.
        EventBusHelper.unregister(this);
        if (autoHideHandler != null) autoHideHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventArrive(String event) {
        switch (event) {
            case "LOGIN_SUCCESS":
                // Loads a song with its options but without autoplay. It only does so once the
                // view exists, because the option views are needed.
                if (getRootView() != null) {
                    Logger.log("##== LOGIN_SUCCESS");
                    loadNewSong(true, false);
                }
        }
    }

    @Override
    public void onInit() {
        super.onInit();
        Logger.log("##== HomeGame onInit");
        // The bus registration lasts until onDestroy, so login events reach this fragment even
        // while it is hidden.
        EventBusHelper.register(this);
        AnimationUtils.startLoopAnimation(findView(R.id.notice));

        MagicFlyLinearLayout flyLinearLayout = findView(R.id.magic_fly_layout);
        topbar = findView(R.id.topbar);
        totalText = findView(R.id.total);
        correctText = findView(R.id.correct);
        chanceTitle = findView(R.id.chance_title);
        progressBar = findView(R.id.progress);
        chanceText = findView(R.id.chanceText);
        chanceIcon = findView(R.id.chanceIcon);
        optionA = findView(R.id.option1);
        optionB = findView(R.id.option2);
        optionC = findView(R.id.option3);
        hintImage = findView(R.id.hint);
        touchOverlay = findView(R.id.touch_overlay);

        // The indices 0, 1 and 2 match positions in currentSong.options and the values of
        // currentSong.correct.
        optionA.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                onOptionClicked(0, view);
            }
        });
        optionB.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                onOptionClicked(1, view);
            }
        });

        optionC.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                onOptionClicked(2, view);
            }
        });
        chanceText.setOnClickListener(this);
        findView(R.id.settings).setOnClickListener(this);
        findView(R.id.howToPlay).setOnClickListener(this);

        topbar.setRedbagClickListener(this);
        topbar.setHowToPlayClickListener(this);

        // The first song shows its options and starts playing as soon as it is ready.
        loadNewSong(true, true);

        touchOverlay.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Each press records its exact x,y as a string in a list kept in ObjectCache under
                // clicks_xy. If that same position is already in the list three or more times, the
                // fourth identical press onward sets isGray and reports it. Every press then
                // requests a rewarded video whose completion claims a red bag.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    String click_xy = event.getX() + "," + event.getY();
                    List<String> clicks = (List<String>) ObjectCache.getInstance().get("clicks_xy");
                    clicks = (null == clicks) ? new ArrayList<>() : clicks;
                    int n = Collections.frequency(clicks, click_xy);

                    if (n >= 3) {
                        HitProperty.hit("AppStatus").put("product", AdSdkManager.getInstance().getUserProperty().getProduct())
                                .put("ad_page", "").put("source", "点击位置一致").send();
                        Pref.edit().putBoolean("isGray", true).apply();
                        UserApi.getInstance().addGray().subscribe(new BaseObserver<Integer>(null) {
                            @Override
                            public void onSuccess(Integer integer) {
                            }
                        });
                    }

                    clicks.add(click_xy);
                    ObjectCache.getInstance().put("clicks_xy", clicks);

                    VideoAdLoader loader = VideoAdLoader.create(HomeGame.this, "", 0, new AdCompleteCallback() {
                        @Override
                        public void onComplete() {
                            AdApi.getInstance().claimRedbag()
                                    .subscribe(new BaseObserver<VmResultInt>(null) {
                                        @Override
                                        public void onRequestError(ApiException error) {
                                            super.onRequestError(error);
                                        }

                                        @Override
                                        public void onSuccess(VmResultInt vmResultInt) {
                                            RewardDialog.show(HomeGame.this, vmResultInt.result, "");
                                        }
                                    });
                        }
                    }, AdConfig2.ZHIKE_TASK_ID);

                    loader.setErrorCallback(s -> ToastUtil.show("视频溜走了，请稍后再试吧！"));

                    loader.requestVideo();
                }
                // Returning false passes the event on. The empty click listener below makes the
                // view clickable, so the overlay itself consumes the tap.
                return false;
            }
        });

        touchOverlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        // Each message flips the overlay's visibility and schedules the next, so it alternates
        // shown and hidden every 3000 ms until onDestroy removes the messages.
        autoHideHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(@NonNull Message msg) {
                ViewInflater.toggleVisibility(touchOverlay);
                autoHideHandler.sendEmptyMessageDelayed(1, 3000);
                return false;
            }
        });
        autoHideHandler.sendEmptyMessageDelayed(1, 3000);

        findView(R.id.btn_invitation).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addFragment(BrowserNoActionBar.newInstance2(UrlHelper.buildUrlWithBase("invite2.html")));
            }
        });
    }
}
