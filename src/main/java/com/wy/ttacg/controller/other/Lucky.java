/*
 * Runs one scratch card: the user erases a cover to reveal a 3x3 grid of icons and then claims the
 * reward. onInit wires the grid, the scratch listener and the description, and asks LuckyApi for
 * the card's outcome. buildRewardGrid turns that outcome into nine cells. A sparkle hint starts
 * three seconds after init and after each pause in scratching, and it is cancelled whenever
 * scratching starts. Once the cover is fully erased, the matching icons pulse and requestResult
 * claims the reward. canExit blocks leaving from the first stroke until the claim settles.
 */
package com.wy.ttacg.controller.other;

import android.animation.Animator;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.android.base.controller.BaseFragment;
import com.android.base.helper.BitmapLoader;
import com.android.base.helper.TextStyler;
import com.android.base.helper.ViewInflater;
import com.android.base.net.exception.ApiException;
import com.android.base.utils.NumberUtils;
import com.android.base.view.Overlay;
import com.android.base.view.RecyclerView;
import com.wy.ttacg.R;
import com.wy.ttacg.core.AnimationUtils;
import com.wy.ttacg.support.Analytics;
import com.wy.ttacg.model.AwardTip;
import com.wy.ttacg.api.LuckyApi;
import com.wy.ttacg.network.BaseObserver;
import com.wy.ttacg.remote.model.EventReporter;
import com.wy.ttacg.remote.model.VmLuckyIndex;
import com.wy.ttacg.remote.model.VmLuckyInfo;
import com.wy.ttacg.remote.model.VmResultInt;
import com.wy.ttacg.views.signin.RewardOverlay;
import com.wy.ttacg.views.other.GridItemDecoration;
import com.wy.ttacg.views.view.ScratchView;

import java.util.ArrayList;
import java.util.List;

public class Lucky extends BaseFragment implements View.OnClickListener {

    private ScratchView scratchView;
    private ImageView iconImage;
    private LinearLayout rewardLayout;
    private ImageView closeImage;
    private ImageView sparkImage;
    private RecyclerView resultList;

    private VmLuckyIndex.VmLucky luckyData;

    private TextView descText;

    private VmLuckyInfo luckyInfo;

    private List<AwardTip> items;

    private Animator animator;
    /**
     * Set by buildRewardGrid for the bonus outcome and passed to RewardOverlay with the claimed
     * amount.
     */
    private boolean hasBonus;

    /**
     * Set in the constructor and again in each startAnimation; cancelTimers sets it to null after
     * removing the pending hint.
     */
    private Handler handler;

    private boolean scanVideo;

    /**
     * Starts true, becomes false on the first erase, and returns to true only when the claim fails
     * or yields a result of zero or less.
     */
    private boolean canExit = true;

    /**
     * Filled with the image views bound to type-1 cells so they can pulse when the card is
     * completed.
     */
    private List<ImageView> revealedImages = new ArrayList<>();

    /**
     * Shows the sparkle image and keeps its wobble animator so cancelTimers can stop it.
     */
    private Runnable startAnimRunnable = new Runnable() {
        @Override
        public void run() {
            ViewInflater.show(sparkImage);
            animator = AnimationUtils.startWobble(sparkImage);
        }
    };

    @Override
    public boolean onBackPressed() {
        // Back is always consumed, and exitOrWarn decides between closing and warning.
        exitOrWarn();
        return true;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == com.wy.ttacg.R.id.close_image) {
            exitOrWarn();
        }
    }

    private void exitOrWarn() {
        // 处理返回键和关闭按钮的退出逻辑
        if (canExit) {
            popFragment();
        } else {
            // The alert tells the user that a card has not been fully scratched.
            Overlay.Alert alert = Overlay.newAlertWithMessage("还有卡片没有刮完");
            alert.setFirstActionText("");
            alert.show(getHostActivity());
        }
    }

    public Lucky() {
        handler = new Handler();
    }


    /**
     * luckyData must be non-null because onInit reads its description and fields at once.
     */
    public static Lucky newInstance(@NonNull VmLuckyIndex.VmLucky luckyData, int amount, boolean scanVideo) {
        Lucky lucky = new Lucky();
        lucky.luckyData = luckyData;
        lucky.scanVideo = scanVideo;
        return lucky;
    }

    @Override
    public int layoutId() {
        return 2131427661;
    }

    private void cancelTimers() {
        // Removes the pending hint before dropping the handler so the sparkle cannot start later;
        // the null check covers repeated calls such as onStartErase followed by onCompleted.
        if (handler != null) {
            handler.removeCallbacks(startAnimRunnable);
            handler = null;
        }
        AnimationUtils.cancelAll(animator);
        ViewInflater.hide(sparkImage);
    }

    @Override
    public void onDestroyView() {
        cancelTimers();
        super.onDestroyView();
    }

    @Override
    public void onInit() {
        // Turning off swipe-back leaves back and the close image as the only exits, and both go
        // through exitOrWarn.
        getSwipeBackLayout().setEnableGesture(false);

        scratchView = findView(com.wy.ttacg.R.id.scratchView);
        resultList = findView(com.wy.ttacg.R.id.list_result);
        rewardLayout = findView(com.wy.ttacg.R.id.reward_layout);
        iconImage = findView(com.wy.ttacg.R.id.icon_image);
        closeImage = findView(com.wy.ttacg.R.id.close_image);
        descText = findView(com.wy.ttacg.R.id.desc_text);
        sparkImage = findView(com.wy.ttacg.R.id.spark_image);
        closeImage.setOnClickListener(this);
        resultList.addItemDecoration(new GridItemDecoration(ViewInflater.dp2px(5)));
        // Three columns hold the nine cells from buildRewardGrid as a 3x3 grid.
        resultList.useGridLayout(3);
        resultList.setAdapter(new RecyclerView.Adapter(
                items = new ArrayList<>(),
                (group, type) -> new ViewHolder(group, 2131427662)
        ) {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(
                    @NonNull ViewGroup parent, int type) {
                // View types 2 and 3 use the gold layout; every other type, including 0 and 1,
                // uses the default ViewHolder.
                if (type == 2 || type == 3) {
                    return createHolder((viewGroup, viewType) -> new GoldViewHolder(viewGroup, 2131427663), parent, type);
                }
                return super.onCreateViewHolder(parent, type);
            }

            @Override
            public int getItemViewType(int position) {
                AwardTip item = (AwardTip) getItems().get(position);
                return item.type;
            }
        });
        scratchView.setEraseStatusListener(new ScratchView.EraseStatusListener() {
            @Override
            public void onCompleted(ScratchView scratchView) {
                // The claim is requested 600 ms after the revealed icons start pulsing.
                scratchView.clear();
                cancelTimers();
                for (ImageView view : revealedImages) {
                    AnimationUtils.startPulse(view);
                }
                scratchView.postDelayed(() -> requestResult(), 600);
                Analytics.trackClick("", "");
            }

            @Override
            public void onStartErase(ScratchView v) {
                // The first stroke locks exiting and hides the reward layout and the hint.
                canExit = false;
                cancelTimers();
                ViewInflater.hide(rewardLayout);
            }

            @Override
            public void onStopErase(ScratchView v) {
                // Each pause in erasing restarts the three-second hint timer.
                startAnimation();
            }

            @Override
            public void onProgress(int percent) {
            }

        });

        if (luckyData.desc.contains("")) {
            // Builds the description with its final character enlarged to size 19; for a
            // 10-character text the styled range is 9 to 10.
            descText.setText(TextStyler.from(luckyData.desc).textSize(19, luckyData.desc.length() - 1, luckyData.desc.length()).build());
        } else {
            String desc = luckyData.desc + "";
            descText.setText(TextStyler.from(desc).textSize(19, desc.length() - 2, desc.length()).build());
        }

        // The grid is built only on success; if this request fails the grid stays empty.
        LuckyApi.getInstance().sendAwardMessage(luckyData.type, scanVideo, luckyData.gold).subscribe(new BaseObserver<VmLuckyInfo>(disposables) {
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
            public void onSuccess(VmLuckyInfo vmLuckyInfo) {
                getBodyHelper().hideLoading();
                luckyInfo = vmLuckyInfo;
                buildRewardGrid();
            }
        });
        // The hint timer starts at once and does not wait for the award request.
        startAnimation();
        Analytics.trackPageView("");

    }


    private void buildRewardGrid() {
        // One random icon is chosen for all matching cells of this card.
        String iconPath = "icon/" + NumberUtils.randomInt(1, 20) + "";
        iconImage.setImageBitmap(BitmapLoader.fromAsset(iconPath));
        hasBonus = false;
        List<Integer> list;
        // With lucky equal to 0 and amount at least the card's gold, three positions all show the
        // icon. Otherwise, three positions are picked when amount is 50 or more and two otherwise,
        // and the first picked position shows the amount.
        if (luckyInfo.lucky == 0 && luckyInfo.amount >= luckyData.gold) {
            list = NumberUtils.pickRandomDistinct(0, 8, 3);
            hasBonus = true;
        } else {
            if (luckyInfo.amount >= 50) {
                list = NumberUtils.pickRandomDistinct(0, 8, 3);
            } else {
                list = NumberUtils.pickRandomDistinct(0, 8, 2);
            }
        }

        // Each of the nine positions is checked against the picks. For amount 30 with picks [4,
        // 7], cell 4 shows the amount, cell 7 shows the icon and the other seven show random gray
        // icons.
        for (int i = 0; i < 9; ++i) {
            boolean isMatch = false;
            for (int j = 0; j < list.size(); ++j) {
                if (list.get(j) == i) {
                    isMatch = true;
                    if (j == 0 && !hasBonus) {
                        if (luckyData.type == 1) {
                            items.add(new AwardTip(3, null, luckyInfo.amount));
                        } else {
                            items.add(AwardTip.ofAmount(luckyInfo.amount));
                        }
                    } else {
                        items.add(AwardTip.ofTypeAndText(1, iconPath));
                    }
                }
            }
            if (!isMatch) {
                items.add(AwardTip.ofTypeAndText(0, "icon_gray/" + NumberUtils.randomInt(1, 16) + ""));
            }
        }
        // Cleared before notifying so that rebinding fills it with only the current type-1 cells.
        revealedImages.clear();
        if (resultList != null) {
            resultList.getRecyclerAdapter().notifyDataSetChanged();
        }
    }

    private void requestResult() {
        //请求获取结果
        LuckyApi.getInstance().claimReward(luckyData.index, luckyData.type)
                .subscribe(new BaseObserver<VmResultInt>(disposables) {
            @Override
            public void onRequestError(ApiException e) {
                super.onRequestError(e);
                // A failed claim is reported, exiting is unlocked and the page closes.
                EventReporter.reportGold("lucky", e.getDisplayMessage());
                canExit = true;
                popFragment();
            }

            @Override
            public void onSuccess(VmResultInt vmResultInt) {
                // The result code is set before branching; a positive result opens RewardOverlay,
                // which closes the page through its listener.
                setResultCode(vmResultInt.result);
                if (vmResultInt.result > 0) {
                    RewardOverlay.create(Lucky.this, vmResultInt.result, hasBonus)
                            .setListener(Lucky.this::popFragment);
                } else {
                    canExit = true;
                    EventReporter.reportGold("lucky", String.valueOf(vmResultInt.result));
                }
            }
        });
    }

    private void startAnimation() {
        // Cancelling first leaves at most one pending hint and stops any running wobble before a
        // new handler is created.
        cancelTimers();
        handler = new Handler();
        handler.postDelayed(startAnimRunnable, 3000);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView iconView;

        public ViewHolder(@NonNull ViewGroup parent, int layoutRes) {
            super(parent, layoutRes);
        }

        @Override
        public void bindData(int position) {
            AwardTip item = (AwardTip) getItem(position);
            if (item == null) {
                return;
            }

            // Both branches load the cell's asset image; type-1 images are also recorded for the
            // completion pulse.
            if (item.type != 1) {
                iconView.setImageBitmap(BitmapLoader.fromAsset(item.text));
            } else {
                iconView.setImageBitmap(BitmapLoader.fromAsset(item.text));
                revealedImages.add(iconView);
            }
        }

        @Override
        public void initViews() {
            iconView = findView(R.id.image);
        }
    }

    public class GoldViewHolder extends RecyclerView.ViewHolder {
        private ImageView goldIcon;
        private TextView amountText;

        public GoldViewHolder(@NonNull ViewGroup parent, int layoutRes) {
            super(parent, layoutRes);
        }

        @Override
        public void bindData(int position) {
            AwardTip item = (AwardTip) getItem(position);
            if (item == null) {
                return;
            }
            amountText.setText(String.valueOf(item.amount));
            // Type-3 cells get a separate gold icon; other gold cells keep the layout's default
            // image.
            if (item.type == 3) {
                goldIcon.setImageResource(2131493099);
            }
        }

        @Override
        public void initViews() {
            goldIcon = findView(R.id.icon);
            amountText = findView(com.wy.ttacg.R.id.amount_text);
        }
    }
}
