/*
 * Lists scratch cards and counts down to the next feed refresh. loadIndex fetches the feed, stores
 * it in luckyIndex, and applyIndex refills luckyList, which backs the recycler adapter, then
 * restarts the countdown. When the countdown ends, the feed is reloaded after half a second, which
 * starts a new countdown. Tapping a card opens the Lucky page, preceded by a rewarded video when
 * the index reports its ad slot as used. A successful scratch updates the counters and removes the
 * card. lastScratchTime and videoPending stop onShow from reloading the feed right after a scratch
 * or while a video is playing.
 */
package com.wy.ttacg.controller.homes;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.base.controller.BaseFragment;
import com.android.base.helper.TimeHelper;
import com.android.base.helper.ToastUtil;
import com.android.base.helper.ViewInflater;
import com.android.base.net.exception.ApiException;
import com.android.base.utils.CollectionUtils;
import com.android.base.view.RecyclerView;
import com.wy.ttacg.R;
import com.wy.ad_sdk.model.video.CAdVideoData;
import com.wy.ttacg.ad.callback.AdCompleteCallback;
import com.wy.ttacg.ad.loader.VideoAdLoader;
import com.wy.ttacg.e.adtask.AdConfig2;
import com.wy.ttacg.e.adtask.WithdrawRequester;
import com.wy.ttacg.support.Analytics;
import com.wy.ttacg.controller.base.HomeBase;
import com.wy.ttacg.controller.other.Lucky;
import com.wy.ttacg.controller.page.HowtoPlayPage;
import com.wy.ttacg.controller.settings.Settings;
import com.wy.ttacg.api.LuckyApi;
import com.wy.ttacg.network.BaseObserver;
import com.wy.ttacg.remote.model.VmLuckyIndex;
import com.wy.ttacg.views.view.GuessSongTopbar;
import com.wy.ttacg.views.viewholder.LuckyVH;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页-中奖信息
 *
 */
public class HomeLucky extends HomeBase implements View.OnClickListener {
    protected RecyclerView recycler;
    private GuessSongTopbar topbar;
    protected TextView countDownView;
    protected RelativeLayout emptyView;
    protected TextView countDownBottomView;
    /**
     * Created in onInit and handed to the adapter; applyIndex and removeCard change it in place
     * and then notify the adapter.
     */
    private List<VmLuckyIndex.VmLucky> luckyList;
    private CountDownTimer countDownTimer;
    /**
     * True while a video ad for a card is in progress; onShow skips reloading during that time.
     */
    private boolean videoPending;

    /**
     * Set whenever a Lucky result arrives; onShow skips a reload within 500 ms of it.
     */
    public long lastScratchTime;
    /**
     * Last feed loaded, null until loadIndex succeeds; onCardClicked and scratchCard read it, so
     * cards are only tapped after a load.
     */
    public VmLuckyIndex luckyIndex;


    public static HomeLucky withHome(Home home) {
        HomeLucky lucky = new HomeLucky();
        lucky.home = home;
        return lucky;
    }

    /**
     * When the ad slot is used, the card opens only after a video. isClickVideoBtn makes repeated
     * taps on the same card ignored while its video is pending. When the video completes, the card
     * opens as an ad card and a default withdraw is requested. If the video fails, the card opens
     * as a normal card. Both paths clear the pending flags.
     */
    public void onCardClicked(final VmLuckyIndex.VmLucky lucky) {
        if (luckyIndex.isAdSlotUsed()) {
            if (!lucky.isClickVideoBtn) {
                lucky.isClickVideoBtn = true;
                videoPending = true;
                final VideoAdLoader videoAdLoader = VideoAdLoader.create(this, "", 0, new AdCompleteCallback() {
                    @Override
                    public void onComplete() {
                        scratchCard(lucky, true);
                        lucky.isClickVideoBtn = false;
                        videoPending = false;
                        WithdrawRequester.requestDefaultWithdraw();
                    }
                }, AdConfig2.ZHIKE_TASK_ID);
                // A loaded video only triggers a toast; the card opens from the completion
                // callback above.
                videoAdLoader.setSuccessCallback((CAdVideoData adVideoData) -> {
                    ToastUtil.show("");
                });
                videoAdLoader.setErrorCallback((error) -> {
                    scratchCard(lucky, false);
                    lucky.isClickVideoBtn = false;
                    videoPending = false;
                });
                videoAdLoader.requestVideo();
            }
        } else {
            scratchCard(lucky, false);
        }
    }

    /**
     * Opens the Lucky page for the card. On a successful result it bumps used and scrapingCardNum,
     * refreshes the topbar and removes the card. indexOf runs when the result arrives, so the
     * position matches the list at that moment. If a reload removed the card, indexOf gives -1 and
     * the catch in removeCard absorbs the failure.
     */
    private void scratchCard(final VmLuckyIndex.VmLucky lucky, final boolean isAdCard) {
        final BaseFragment luckyFragment = Lucky.newInstance(lucky, luckyIndex.amount, isAdCard);
        luckyFragment.setResultListener((result) -> {
            lastScratchTime = System.currentTimeMillis();
            try {
                if (result.isSuccess()) {
                    luckyIndex.used++;
                    luckyIndex.scrapingCardNum++;
                    if (topbar != null) {
                        topbar.refresh();
                    }
                    removeCard(luckyList.indexOf(lucky));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        addFragment(luckyFragment);
    }


    /**
     * Replaces the whole list with the new feed rather than merging, refreshes the adapter and the
     * empty view, then restarts the countdown using this index's countDown.
     */
    private synchronized void applyIndex(VmLuckyIndex index) {
        if (index == null) return;
        {
            luckyList.clear();
            luckyList.addAll(index.feed);
            recycler.getRecyclerAdapter().notifyDataSetChanged();
            updateEmptyView();
        }
        {
            startCountDown(index);
        }
    }

    private void startCountDown(VmLuckyIndex index) {
        // Cancelling first keeps only one timer ticking. For example, a countDown of 90000 ticks
        // about once a second, showing the time left in both views. At zero it shows the zero time
        // and reloads after 500 ms, and that reload calls applyIndex, which starts the next timer.
        cancelCountDown();
        countDownTimer = new CountDownTimer(index.countDown, 1000) {
            @Override
            public void onTick(final long millisUntilFinished) {
                // The views may not be bound yet, so ticks are skipped while countDownView is
                // null.
                if (countDownView != null) {
                    final String string = TimeHelper.formatCountdown(millisUntilFinished);
                    countDownView.setText(string);
                    countDownBottomView.setText(string);
                }
            }

            @Override
            public void onFinish() {
                if (countDownView != null) {
                    final String string = TimeHelper.formatCountdown(0);
                    countDownView.setText(string);
                    countDownBottomView.setText(string);

                    countDownView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            loadIndex();
                        }
                    }, 500);
                }
            }
        };
        countDownTimer.start();
    }

    private void loadIndex() {
        // Shows the loading indicator when the request starts and hides it on error and on
        // success. A null model is ignored, so the current list and timer stay as they are.
        LuckyApi.getInstance().getLuckyFeed()
                .subscribe(new BaseObserver<VmLuckyIndex>(
                        disposables
                ) {
                    @Override
                    public void onStart() {
                        super.onStart();
                        getBodyHelper().showLoading();
                    }

                    @Override
                    public void onRequestError(ApiException e) {
                        super.onRequestError(e);
                        getBodyHelper().hideLoading();
                    }

                    @Override
                    public void onSuccess(final VmLuckyIndex model) {
                        getBodyHelper().hideLoading();
                        if (model != null) {
                            // Stored before applyIndex so that card taps after the refresh read
                            // the new amount and ad-slot state.
                            luckyIndex = model;
                            applyIndex(model);
                        }
                    }
                });
    }

    /**
     * notifyItemRemoved updates just that row instead of the whole list. An out-of-range index,
     * such as -1, is caught and only logged.
     */
    public void removeCard(final int index) {
        try {
            luckyList.remove(index);
            recycler.getAdapter().notifyItemRemoved(index);
            updateEmptyView();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void cancelCountDown() {
        // Clearing the field makes later calls do nothing until a new timer is created.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    public int layoutId() {
        return 2131427467;
    }

    @Override
    public void onShow() {
        super.onShow();
        // Reloads only if more than 500 ms have passed since the last scratch result, the root
        // view exists and no card video is pending.
        if (System.currentTimeMillis() - lastScratchTime > 500 && getRootView() != null && !videoPending) {
            loadIndex();
        }
        if (topbar != null) {
            topbar.refresh();
        }
        Analytics.trackPageView("");
    }

    public void updateEmptyView() {
        // The empty view is shown exactly when the list has no cards.
        if (CollectionUtils.isListEmpty(luckyList)) {
            ViewInflater.show(emptyView);
        } else {
            ViewInflater.hide(emptyView);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.how_to_play:
                addFragment(HowtoPlayPage.newInstance());
                break;

            case R.id.setting:
                addFragment(Settings.newInstance());
                break;
        }
    }

    @Override
    public void onDestroy() {
        // Stops the timer before teardown so it cannot tick or schedule a reload on a destroyed
        // fragment.
        cancelCountDown();
        super.onDestroy();
    }

    @Override
    public void onInit() {
        super.onInit();

        // Swipe-back is turned off for this page. The load-more listener switches load-more off
        // the first time it fires, so the feed is shown as a single page.
        getSwipeBackLayout().setEnableGesture(false);

        recycler = findView(getRecyclerId());
        countDownView = findView(R.id.count_down);
        emptyView = findView(R.id.empty);
        countDownBottomView = findView(R.id.count_down_bottom);
        topbar = findView(R.id.topbar);
        topbar.setRedbagClickListener(this);
        topbar.setHowToPlayClickListener(this);

        recycler.useLinearLayout();
        recycler.setOnLoadMoreListener(() -> recycler.setLoadMoreEnabled(false));
        recycler.setAdapter(new RecyclerView.Adapter(
                luckyList = new ArrayList<>(),
                (group, viewType) -> new LuckyVH(this, group, 2131427468)));
    }

    /**
     * Protected so that a subclass can point the recycler at a different view id.
     */
    protected int getRecyclerId() {
        return R.id.recycler;
    }
}
