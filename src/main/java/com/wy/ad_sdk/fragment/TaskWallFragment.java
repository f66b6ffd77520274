/*
 * Shows a task wall: a progress bar of activity points with three staged red envelopes, a list of
 * reading tasks, and a ticker of reward messages that scrolls by itself. onCreateView inflates the
 * layout. onActivityCreated reads posId and wires views through initViews, then, if a user
 * property exists, fetches envelope state with refreshRedState(true) and loads the ticker pools. A
 * successful refreshRedState replaces the shared config field, redraws the envelopes and then
 * calls loadTasks. Click handlers, both adapters and the hint builders read config, so most of
 * them assume it is already set. Claiming a task or an envelope calls the server and then
 * refreshes state again; onResume refreshes after a share click, and onDestroy stops both
 * adapters' handler loops.
 */
package com.wy.ad_sdk.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.wy.ad_sdk.AdSdkManager;
import com.wy.ad_sdk.R;
import com.wy.ad_sdk.activity.ReadTaskActivity;
import com.wy.ad_sdk.callback.ProgressCallback;
import com.wy.ad_sdk.hit.SdkHit;
import com.wy.ad_sdk.loader.ResponseObserver;
import com.wy.ad_sdk.loader.SdkLoaderAd;
import com.wy.ad_sdk.loader.convert.BaseResponse;
import com.wy.ad_sdk.model.task.ReadTask;
import com.wy.ad_sdk.model.task.TaskWall;
import com.wy.ad_sdk.model.task.TaskWallConfig;
import com.wy.ad_sdk.model.task.TaskWallMsg;
import com.wy.ad_sdk.helper.DialogUtils;
import com.wy.ad_sdk.helper.ObjectCache;
import com.wy.ad_sdk.common.PrefsHelper;
import com.wy.ad_sdk.scheme.ReadTaskOpener;
import com.wy.ad_sdk.scheme.SchemeParser;
import com.wy.ad_sdk.utils.ActionCallback;
import com.wy.ad_sdk.utils.CollectionUtils;
import com.wy.ad_sdk.utils.ToastUtils;
import com.wy.ad_sdk.utils.Ui;
import com.wy.ad_sdk.view.TaskWallDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Expects an int argument "posId" and an optional boolean "isShowBack"; getArguments() is
 * dereferenced without a null check, so an arguments bundle must always be supplied.
 */
public class TaskWallFragment extends Fragment {

    private View rootView;
    private ProgressBar progressBar;
    private TextView progressNumText;
    private TextView needNum1Text;
    private TextView needNum2Text;
    private TextView needNum3Text;
    private ImageView redReceive1Icon;
    private ImageView redReceive2Icon;
    private ImageView redReceive3Icon;
    private ImageView articleShareIcon;
    private ImageView miniProIcon;
    RecyclerView taskRecyclerView;
    /**
     * Latest server state. It is null until the first refreshRedState succeeds and is replaced
     * whole on each success. redEnvelopeDTOList is indexed 0 to 2 throughout, so at least three
     * envelopes are assumed.
     */
    TaskWallConfig config;
    int posId;
    private TextView rewardNameText;
    /**
     * The same list instance is held by taskAdapter; loadTasks clears and refills it in place so
     * the adapter's reference stays valid.
     */
    List<ReadTask> taskList;
    private LinearLayoutManager layoutManager;
    private TaskAdapter taskAdapter;
    private RecyclerView msgRecyclerView;
    /**
     * Set once the first task has been made lucky, and cleared when a lucky reward is claimed. It
     * keeps the lucky offer alive across reloads even inside the two-minute window.
     */
    boolean luckyPending;
    private boolean dataLoaded;
    private MsgAdapter msgAdapter;
    /**
     * Armed by a click on reward type 1036 and consumed in onResume to trigger a single envelope
     * refresh.
     */
    private boolean articleShared;

    /**
     * Fetches the name and value pools for the ticker. The adapter is created only when the name
     * list is non-empty, so with an empty pool the ticker stays blank and no scroll loop starts.
     * Failures are only passed to the base observer.
     */
    private void loadMessages() {
        SdkLoaderAd.getInstance().getConfigByName().subscribe(new ResponseObserver<TaskWallMsg>(null) {
            @Override
            public void onSuccess(TaskWallMsg taskWallMsg) {
                if (CollectionUtils.isNotEmpty(taskWallMsg.nameList)) {
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
                    linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                    msgRecyclerView.setLayoutManager(linearLayoutManager);
                    // Constructing MsgAdapter posts its first scroll step three seconds later, so
                    // the ticker starts moving as soon as it is attached.
                    msgAdapter = new MsgAdapter(taskWallMsg.nameList, taskWallMsg.valueList);
                    msgRecyclerView.setAdapter(msgAdapter);
                }
            }

            @Override
            public void onFailure(Throwable ex) {
                super.onFailure(ex);
            }
        });
    }

    /**
     * 获取距离下一个红包的提示文案
     */
    final SpannableString buildRedEnvelopeHint() {
        String strNumber = "一";
        int need = 0;
        if (config.redEnvelopeDTOList.get(0).state != 3 && config.activeNum < config.redEnvelopeDTOList.get(0).activeLimit) {//第一个红包未领取
            strNumber = "一";
            need = config.redEnvelopeDTOList.get(0).activeLimit - config.activeNum;
        } else if (config.redEnvelopeDTOList.get(1).state != 3 && config.activeNum < config.redEnvelopeDTOList.get(1).activeLimit) {//第二个红包未领取
            strNumber = "二";
            need = config.redEnvelopeDTOList.get(1).activeLimit - config.activeNum;
        } else if (config.redEnvelopeDTOList.get(2).state != 3 && config.activeNum < config.redEnvelopeDTOList.get(2).activeLimit) {//第三个红包未领取
            strNumber = "三";
            need = config.redEnvelopeDTOList.get(2).activeLimit - config.activeNum;
        }
        String strMsg = "再获得" + need + "活跃值你就可以获得第" + strNumber + "阶段的红包了！";
        SpannableString hint = new SpannableString(strMsg);
        // Index 3 is just past the three-character prefix "再获得", so this span colors exactly the
        // digits of need; for need 18 it covers indices 3 to 4.
        hint.setSpan(new ForegroundColorSpan(Color.parseColor("#FF7441")), 3, 3 + String.valueOf(need).length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // Colors the first occurrence of the two-character word "红包", which comes after the stage
        // number.
        hint.setSpan(new ForegroundColorSpan(Color.parseColor("#FF7441")), strMsg.indexOf("红包"), strMsg.indexOf("红包") + 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return hint;
    }

    /**
     * 标记数据加载完成
     */
    private void markLoaded() {
        // Only the first call changes the flag; later calls return at once.
        if (dataLoaded) return;
        dataLoaded = true;
    }

    /**
     * Binds views and listeners. It must run after onCreateView has set rootView, because every
     * lookup goes through it.
     */
    private void initViews() {
        // Logs a page-view hit each time the views are set up.
        SdkHit.appPageView("打工页");
        //进度条部分
        progressBar = rootView.findViewById(R.id.pb_task_wall);
        progressNumText = rootView.findViewById(R.id.tv_task_wall_pb_num);
        progressBar = rootView.findViewById(R.id.pb_task_wall);
        needNum1Text = rootView.findViewById(R.id.tv_task_wall_need_num_1);
        needNum2Text = rootView.findViewById(R.id.tv_task_wall_need_num_2);
        needNum3Text = rootView.findViewById(R.id.tv_task_wall_need_num_3);
        redReceive1Icon = rootView.findViewById(R.id.iv_task_wall_red_receive_1);
        redReceive2Icon = rootView.findViewById(R.id.iv_task_wall_red_receive_2);
        redReceive3Icon = rootView.findViewById(R.id.iv_task_wall_red_receive_3);
        articleShareIcon = rootView.findViewById(R.id.iv_task_wall_article_share);
        miniProIcon = rootView.findViewById(R.id.iv_task_wall_mini_pro);
        taskRecyclerView = rootView.findViewById(R.id.rv_task_wall);
        rewardNameText = rootView.findViewById(R.id.tv_task_wall_reward_name);
        msgRecyclerView = rootView.findViewById(R.id.rv_task_wall_msg);
        View backView = rootView.findViewById(R.id.iv_task_wall_back);
        // The back button is hidden unless the caller passed isShowBack=true; its click listener
        // is installed either way.
        if (!getArguments().getBoolean("isShowBack", false)) {
            backView.setVisibility(View.GONE);
        }

        //关闭按钮
        rootView.findViewById(R.id.iv_task_wall_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //挽留弹窗
                if (config != null && config.redEnvelopeDTOList.get(2).state == 1) {
                    TaskWallDialog taskWallDialog = new TaskWallDialog(getActivity());
                    taskWallDialog.setStyle(TaskWallDialog.STYLE_TWO_BUTTONS);
                    taskWallDialog.setTitleText(new SpannableString("客官请留步"));
                    taskWallDialog.setHintText(buildRedEnvelopeHint());
                    taskWallDialog.show();

                    taskWallDialog.setOnLeaveClick(new ActionCallback() {
                        @Override
                        public void onAction() {
                            SdkHit.appClick("挽留弹窗", "去意已决");
                            if (getActivity() != null) {
                                getActivity().finish();
                            }
                        }
                    });

                    taskWallDialog.setOnStayClick(new ActionCallback() {
                        @Override
                        public void onAction() {
                            SdkHit.appClick("挽留弹窗", "我要红包");
                            // Simulates a tap on the enter button of the first attached row,
                            // reusing that row's click logic; nothing happens while the list is
                            // empty or has no child views yet.
                            if (CollectionUtils.isNotEmpty(taskList) && taskRecyclerView.getChildAt(0) != null) {
                                taskRecyclerView.getChildAt(0).findViewById(R.id.tv_item_task_wall_enter).performClick();//触发第一个任务的点击事件
                            }
                        }
                    });

                    taskWallDialog.setOnCloseClick(new ActionCallback() {

                        @Override
                        public void onAction() {
                            SdkHit.appClick("挽留弹窗", "关闭");
                        }
                    });
                } else {
                    getActivity().finish();
                }
            }
        });

        // Created once here; the adapter keeps this list and later loads refill it rather than
        // swap it.
        taskList = new ArrayList<>();
        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        taskRecyclerView.setLayoutManager(layoutManager);
        taskAdapter = new TaskAdapter(taskList);
        taskRecyclerView.setAdapter(taskAdapter);

        // Returning true consumes every touch, so users cannot drag the ticker; it moves only
        // through MsgAdapter's scroll runnable.
        msgRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;//禁止RecyclerView滑动
            }
        });
        // The left entry of sdkRewardMap backs this icon. Clicks before config arrives are
        // ignored.
        articleShareIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (config != null)
                    handleShareReward(config.adRewardDTO.sdkRewardMap.left);
            }
        });

        // Same as the share icon, but uses the right entry of sdkRewardMap.
        miniProIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (config != null)
                    handleShareReward(config.adRewardDTO.sdkRewardMap.right);
            }
        });
    }

    /**
     * 刷新页面红包border数据
     */
    private void updateRedEnvelopeViews() {
        if (CollectionUtils.isEmpty(config.redEnvelopeDTOList)) {
            return;
        }
        // Clamps activeNum to the third stage's limit. This changes the shared config, so later
        // hints and the bar never overshoot; e.g. limit 60 and activeNum 75 becomes 60.
        if (config.activeNum > config.redEnvelopeDTOList.get(2).activeLimit) {
            config.activeNum = config.redEnvelopeDTOList.get(2).activeLimit;
        }
        // The bar's maximum is the last envelope's limit, so progress is measured on the scale of
        // the final stage.
        progressBar.setMax(config.redEnvelopeDTOList.get(config.redEnvelopeDTOList.size() - 1).activeLimit);
        progressBar.setProgress(config.activeNum);
        needNum1Text.setText(String.valueOf(config.redEnvelopeDTOList.get(0).activeLimit));
        needNum2Text.setText(String.valueOf(config.redEnvelopeDTOList.get(1).activeLimit));
        needNum3Text.setText(String.valueOf(config.redEnvelopeDTOList.get(2).activeLimit));
        // State 2 shows the red, claimable icon; every other state shows gray. The same rule
        // applies to all three icons.
        if (config.redEnvelopeDTOList.get(0).state == 2) {
            redReceive1Icon.setImageResource(R.mipmap.sdk_icon_task_wall_pack_red1);
        } else {
            redReceive1Icon.setImageResource(R.mipmap.sdk_icon_task_wall_pack_gray1);
        }
        if (config.redEnvelopeDTOList.get(1).state == 2) {
            redReceive2Icon.setImageResource(R.mipmap.sdk_icon_task_wall_pack_red2);
        } else {
            redReceive2Icon.setImageResource(R.mipmap.sdk_icon_task_wall_pack_gray2);
        }
        if (config.redEnvelopeDTOList.get(2).state == 2) {
            redReceive3Icon.setImageResource(R.mipmap.sdk_icon_task_wall_pack_red3);
        } else {
            redReceive3Icon.setImageResource(R.mipmap.sdk_icon_task_wall_pack_gray3);
        }
        // Above 5 points the number is shown and positioned over the bar; at 5 or below it is
        // hidden.
        if (config.activeNum > 5) {
            // Offset = (bar width − 10dp) × progress / max − 15dp; multiplying before dividing
            // keeps integer precision. Example with 1dp = 1px: (310 − 10) × 30 / 60 − 15 = 135px.
            // This needs a fixed pixel width in the bar's layout params.
            int marginLeft = (progressBar.getLayoutParams().width - Ui.dpToPx(10)) * progressBar.getProgress() / progressBar.getMax() - Ui.dpToPx(15);
            progressNumText.setVisibility(View.VISIBLE);
            progressNumText.setText(String.valueOf(config.activeNum));
            ((RelativeLayout.LayoutParams) progressNumText.getLayoutParams()).leftMargin = marginLeft;
            progressNumText.requestLayout();
        } else {
            progressNumText.setVisibility(View.GONE);
        }
        rewardNameText.setText(config.creditName);

        // Listeners read config when clicked, so they follow later refreshes. State 2 opens the
        // cash dialog, state 1 shows the points still missing, and other states do nothing.
        redReceive1Icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (config.redEnvelopeDTOList.get(0).state == 2) {
                    showCashDialog(config.redEnvelopeDTOList.get(0).rewardNum, 0);
                } else if (config.redEnvelopeDTOList.get(0).state == 1) {
                    showRemainingDialog(config.redEnvelopeDTOList.get(0).activeLimit - config.activeNum);
                }
            }
        });
        redReceive2Icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (config.redEnvelopeDTOList.get(1).state == 2) {
                    // Claim order: the second envelope opens only if the first is no longer
                    // waiting in state 2.
                    if (config.redEnvelopeDTOList.get(0).state == 2) {
                        ToastUtils.show("请按顺序领取");
                        return;
                    }
                    showCashDialog(config.redEnvelopeDTOList.get(1).rewardNum, 1);
                } else if (config.redEnvelopeDTOList.get(1).state == 1) {
                    showRemainingDialog(config.redEnvelopeDTOList.get(1).activeLimit - config.activeNum);
                }
            }
        });
        redReceive3Icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (config.redEnvelopeDTOList.get(2).state == 2) {
                    // The third envelope requires that neither earlier envelope is still in state
                    // 2.
                    if (config.redEnvelopeDTOList.get(0).state == 2 || config.redEnvelopeDTOList.get(1).state == 2) {
                        ToastUtils.show("请按顺序领取");
                        return;
                    }
                    showCashDialog(config.redEnvelopeDTOList.get(2).rewardNum, 2);
                } else if (config.redEnvelopeDTOList.get(2).state == 1) {
                    showRemainingDialog(config.redEnvelopeDTOList.get(2).activeLimit - config.activeNum);
                }
            }
        });
    }

    /**
     * 剩余活跃值弹窗
     *
     * @param remaining 还需获得的活跃值
     */
    private void showRemainingDialog(int remaining) {
        String strMsg = "再获得" + remaining + config.creditName;
        SpannableString hint = new SpannableString(strMsg);
        // Both spans start after the three-character prefix and cover only the digits of
        // remaining, coloring them and enlarging them to 21dp.
        hint.setSpan(new ForegroundColorSpan(Color.parseColor("#D0021B")), 3, 3 + String.valueOf(remaining).length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        hint.setSpan(new AbsoluteSizeSpan(21, true), 3, 3 + String.valueOf(remaining).length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        TaskWallDialog taskWallDialog = new TaskWallDialog(getActivity());
        taskWallDialog.setStyle(TaskWallDialog.STYLE_SINGLE_BUTTON);
        taskWallDialog.setTitleText(hint);
        taskWallDialog.setSubtitleText(new SpannableString("你就可以拆开这个红包了"));
        taskWallDialog.setButtonText("去做任务攒活跃值");
        taskWallDialog.show();
        taskWallDialog.setOnButtonClick(new ActionCallback() {

            @Override
            public void onAction() {
                SdkHit.appClick("红包弹窗", "去做任务攒活跃值");
                // Like the retention dialog, this taps the first attached row's button to start a
                // task.
                if (CollectionUtils.isNotEmpty(taskList) && taskRecyclerView.getChildAt(0) != null) {
                    taskRecyclerView.getChildAt(0).findViewById(R.id.tv_item_task_wall_enter).performClick();//触发第一个任务的点击事件
                }
            }
        });
        taskWallDialog.setOnCloseClick(new ActionCallback() {
            @Override
            public void onAction() {
                SdkHit.appClick("红包弹窗", "关闭");
            }
        });
    }

    /**
     * Only reward type 1036 has an effect: it arms articleShared so the next onResume refreshes
     * state, and logs the click. Other types are ignored.
     */
    private void handleShareReward(TaskWallConfig.SdkInfo reward) {
        if (reward.type == 1036) {
            articleShared = true;
            SdkHit.appClick("打工页", "文章分享");
        }
    }

    /**
     * 刷新数据
     *
     * @param isRefreshTask 是否同时刷新任务列表
     */
    final void refreshRedState(boolean isRefreshTask) {
        SdkLoaderAd.getInstance().getTaskWallRedState(posId).subscribe(new ResponseObserver<TaskWallConfig>(null) {
            @Override
            public void onSuccess(TaskWallConfig taskWallConfig) {
                config = taskWallConfig;
                updateRedEnvelopeViews();
                if (isRefreshTask) {
                    loadTasks();
                }
                markLoaded();
            }

            @Override
            public void onFailure(Throwable ex) {
                super.onFailure(ex);
            }
        });
    }

    /**
     * Rebuilds taskList as the valid entries followed by invalidAds, then decides whether the
     * first task becomes the lucky task. config must already be loaded for that step.
     */
    public void loadTasks() {
        SdkLoaderAd.getInstance().getTaskWallData(posId).subscribe(new ResponseObserver<TaskWall>(null) {
            @Override
            public void onSuccess(TaskWall taskWall) {
                if (taskList != null) {
                    taskList.clear();
                    taskList.addAll(taskWall.read60Cache.adCaches);
                    if (CollectionUtils.isNotEmpty(taskWall.read60Cache.invalidAds)) {
                        taskList.addAll(taskWall.read60Cache.invalidAds);
                    }
                    // An empty result still notifies the adapter so old rows disappear, and skips
                    // the lucky logic, which reads index 0.
                    if (taskList.size() == 0) {
                        taskAdapter.notifyDataSetChanged();
                        return;
                    }
                    // Lucky mode applies when more than 120000 ms have passed since the last lucky
                    // claim stored in preferences, or when an offer is already pending. A missing
                    // timestamp defaults to 0, so a first visit qualifies.
                    if (System.currentTimeMillis() - PrefsHelper.getLong("TASK_WALL_LUCKY_TIME", 0) > 2 * 60 * 1000 || luckyPending) {//两分钟未领取幸运任务
                        if (taskList.get(0).state != 2) {
                            // Draws a reward in [luckyMin, luckyMax): nextInt(max − min) + min,
                            // e.g. min 5, max 20 gives 5 to 19. luckyMax must exceed luckyMin
                            // because nextInt rejects a non-positive bound. Completed tasks (state
                            // 2) keep their reward.
                            taskList.get(0).rewardGold = new Random().nextInt(config.adRewardDTO.customRewardDomain.luckyMax - config.adRewardDTO.customRewardDomain.luckyMin) + config.adRewardDTO.customRewardDomain.luckyMin;
                            taskList.get(0).isLucky = true;
                            luckyPending = true;
                        }
                        // The pulse is scheduled even when the first task is completed; its
                        // runnable checks isLucky and stops when it is false.
                        taskAdapter.scheduleLuckyHint();
                    } else {
                        taskAdapter.cancelLuckyHint();
                    }
                    taskAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(Throwable ex) {
                super.onFailure(ex);
            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        posId = getArguments().getInt("posId");
        initViews();
        if (AdSdkManager.getInstance().getUserProperty() == null) {
            return;
        }
        refreshRedState(true);
        loadMessages();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.sdk_fragment_task_wall, container, false);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (taskAdapter != null) {
            taskAdapter.cancelLuckyHint();
        }
        if (msgAdapter != null) {
            msgAdapter.stopScrolling();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clearing the flag first makes this a one-shot. Only envelope state is refreshed here,
        // not the task list.
        if (articleShared) {
            articleShared = false;
            refreshRedState(false);
        }
    }

    /**
     * 拆开红包弹窗，点击提现后提交领取
     *
     * @param goldNum  红包金额（分）
     * @param position 红包序号
     */

    public void showCashDialog(int goldNum, int position) {
        // Converts cents to yuan by float division: 150 becomes 1.5, giving the text "1.5元现金".
        float num = goldNum / 100f;
        String strNum = String.valueOf(num);
        String strMsg = num + "元现金";
        SpannableString hint = new SpannableString(strMsg);
        // The end index is the number's length plus one, so the currency character is styled too;
        // for "1.5" the span covers indices 0 to 3.
        hint.setSpan(new ForegroundColorSpan(Color.parseColor("#D0021B")), 0, strNum.length() + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        hint.setSpan(new AbsoluteSizeSpan(21, true), 0, strNum.length() + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        TaskWallDialog taskWallDialog = new TaskWallDialog(getActivity());
        taskWallDialog.setStyle(TaskWallDialog.STYLE_SINGLE_BUTTON);
        taskWallDialog.setTitleText(new SpannableString("恭喜你获得"));
        taskWallDialog.setSubtitleText(hint);
        taskWallDialog.setButtonText("立即提现");
        taskWallDialog.setOnButtonClick(new ActionCallback() {
            @Override
            public void onAction() {
                SdkHit.appClick("拆开红包弹窗", "立即提现_" + position);
                // Submits posId and the same cent amount. A non-zero response code shows the
                // daily-limit toast, and state is refreshed either way so the icons follow the
                // server.
                SdkLoaderAd.getInstance().addTaskWallRedEnvelope(posId, goldNum).subscribe(new ResponseObserver<BaseResponse>(null) {
                    @Override
                    public void onFailure(Throwable ex) {
                        super.onFailure(ex);
                    }

                    @Override
                    public void onSuccess(BaseResponse baseResponse) {
                        if (baseResponse.code != 0) ToastUtils.show("今日提现次数已达到上限");
                        refreshRedState(false);
                    }
                });
            }
        });
        taskWallDialog.setOnCloseClick(new ActionCallback() {
            @Override
            public void onAction() {
                SdkHit.appClick("拆开红包弹窗", "关闭");
            }
        });
        // Unlike the other dialogs here, listeners are attached before show().
        taskWallDialog.show();
    }

    /**
     * The Handler is created with the constructing thread's looper, which is the UI thread because
     * initViews builds this adapter.
     */
    public class TaskAdapter extends RecyclerView.Adapter<TaskAdapter.TaskViewHolder> {

        private List<ReadTask> tasks;
        private Handler handler;
        private Runnable luckyRunnable;

        public TaskAdapter(List<ReadTask> taskList) {
            this.tasks = taskList;
            this.handler = new Handler();
        }

        @Override
        public void onBindViewHolder(@NonNull TaskViewHolder holder, final int position) {
            final ReadTask task = tasks.get(position);
            holder.titleText.setText(task.title);
            holder.detailText.setText(task.detail);
            // State 0 means to do, 1 claimable and 2 done; each state sets its own button text,
            // background and color.
            if (task.state == 0) {//点击完成
                holder.enterText.setText("去完成");
                holder.enterText.setBackgroundResource(R.mipmap.sdk_bg_task_wall_bt_bl);
                holder.enterText.setTextColor(getResources().getColor(R.color.white));
                holder.numText.setVisibility(View.VISIBLE);
            } else if (task.state == 1) {//点击领取
                holder.enterText.setText("立即领取");
                holder.enterText.setBackgroundResource(R.mipmap.sdk_bg_task_wall_bt_or);
                holder.enterText.setTextColor(getResources().getColor(R.color.white));
                holder.numText.setVisibility(View.VISIBLE);
            } else if (task.state == 2) {//已完成
                holder.enterText.setText("已完成");
                holder.enterText.setBackgroundResource(R.mipmap.sdk_bg_task_wall_bt_gray);
                holder.enterText.setTextColor(Color.parseColor("#888888"));
                holder.numText.setVisibility(View.INVISIBLE);
            }
            // Lucky rows hide the real reward behind "+??" and force the orange button style over
            // the state styling above.
            if (task.isLucky) {
                holder.labelText.setVisibility(View.VISIBLE);
                holder.numText.setText("+??" + config.creditName);
                holder.enterText.setBackgroundResource(R.mipmap.sdk_bg_task_wall_bt_or);
                holder.enterText.setTextColor(getResources().getColor(R.color.white));
            } else {
                holder.labelText.setVisibility(View.GONE);
                holder.numText.setText("+" + task.rewardGold + config.creditName);
            }

            holder.enterText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // creditName and posId are copied onto the task at click time, so the reward
                    // call and the task passed on in the intent carry them.
                    task.creditName = config.creditName;
                    task.posId = posId;
                    if (task.state == 0) {
                        SdkHit.appClick("打工页", task.title + "_去完成");
                        FragmentActivity activity = getActivity();
                        // A tip dialog comes first; the task is opened only from its confirm
                        // callback.
                        DialogUtils.showTaskTip(activity, task.adId, task.detail, new ActionCallback() {

                            @Override
                            public void onAction() {
                                // Stored in ObjectCache under "readTaskCall"; every onProgress
                                // call refreshes both envelopes and tasks.
                                ProgressCallback callback = new ProgressCallback() {
                                    @Override
                                    public void onStart() {
                                    }

                                    @Override
                                    public void onProgress(int num) {
                                        refreshRedState(true);
                                    }
                                };
                                ObjectCache.getInstance().put("readTaskCall", callback);
                                // openType 1 sends clkUrl through SchemeParser and then opens the
                                // task with ReadTaskOpener. Every other type launches
                                // ReadTaskActivity with the task as the "data" extra and isTask
                                // set.
                                if (task.openType == 1) {
                                    SchemeParser.handle(Uri.parse(task.clkUrl));
                                    ReadTaskOpener readTaskOpener = new ReadTaskOpener(getActivity(), task);
                                    readTaskOpener.open();
                                } else {
                                    Intent intent = new Intent();
                                    if (task.openType == 3) {
                                        intent.setClass(getActivity(), ReadTaskActivity.class);
                                        intent.putExtra("data", task);
                                        intent.putExtra("isTask", true);
                                        getActivity().startActivity(intent);
                                        return;
                                    }
                                    intent.setClass(getActivity(), ReadTaskActivity.class);
                                    intent.putExtra("data", task);
                                    intent.putExtra("isTask", true);
                                    getActivity().startActivity(intent);
                                }
                            }
                        });

                    } else if (task.state == 1) {
                        SdkHit.appClick("打工页", task.title + "_去领取");
                        SdkLoaderAd instance = SdkLoaderAd.getInstance();
                        // Sends adId, rewardGold, posId and the lucky flag. On success activeNum
                        // is raised locally before the server refresh, so the dialog's hint uses
                        // the new total.
                        instance.addTaskWallReward(task.adId, task.rewardGold, task.posId, task.isLucky).subscribe(new ResponseObserver<BaseResponse>(null) {
                            @Override
                            public void onFailure(Throwable ex) {
                                super.onFailure(ex);
                            }

                            @Override
                            public void onSuccess(BaseResponse baseResponse) {
                                SdkHit.appClick("打工页", "任务完成");
                                if (task.isLucky) {
                                    // A lucky claim stamps the current time and clears
                                    // luckyPending, which starts the two-minute wait before the
                                    // next lucky task.
                                    PrefsHelper.getEditor().putLong("TASK_WALL_LUCKY_TIME", System.currentTimeMillis()).apply();
                                    luckyPending = false;
                                }
                                config.activeNum = config.activeNum + task.rewardGold;
                                String strMsg = "恭喜你获得" + task.rewardGold + config.creditName;
                                SpannableString hint = new SpannableString(strMsg);
                                // Index 5 is the end of the five-character prefix "恭喜你获得"; a
                                // reward of 20 styles indices 5 to 6.
                                hint.setSpan(new ForegroundColorSpan(Color.parseColor("#D0021B")), 5, 5 + String.valueOf(task.rewardGold).length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                                hint.setSpan(new AbsoluteSizeSpan(21, true), 5, 5 + String.valueOf(task.rewardGold).length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                                TaskWallDialog taskWallDialog = new TaskWallDialog(getActivity());
                                taskWallDialog.setStyle(TaskWallDialog.STYLE_SINGLE_BUTTON);
                                taskWallDialog.setTitleText(hint);
                                // Once activeNum is past the final stage's limit no hint is shown;
                                // otherwise the hint is built from the locally raised total.
                                taskWallDialog.setHintText(config.activeNum > config.redEnvelopeDTOList.get(2).activeLimit ? null : buildRedEnvelopeHint());
                                taskWallDialog.setButtonText("继续做任务攒活跃值");
                                taskWallDialog.show();
                                taskWallDialog.setOnButtonClick(new ActionCallback() {
                                    @Override
                                    public void onAction() {
                                        SdkHit.appClick("完成弹窗", "继续做任务攒活跃值");
                                        if (CollectionUtils.isNotEmpty(taskList) && taskRecyclerView.getChildAt(0) != null) {
                                            taskRecyclerView.getChildAt(0).findViewById(R.id.tv_item_task_wall_enter).performClick();//触发第一个任务的点击事件
                                        }
                                    }
                                });
                                taskWallDialog.setOnCloseClick(new ActionCallback() {

                                    @Override
                                    public void onAction() {
                                        SdkHit.appClick("完成弹窗", "关闭");
                                    }
                                });
                                // Reloads envelopes and tasks, replacing the local activeNum and
                                // the claimed row's state with server values.
                                refreshRedState(true);
                            }
                        });
                    }
                }
            });
        }

        @Override
        public TaskViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.sdk_item_task_wall, parent, false);
            return new TaskViewHolder(view);
        }

        /**
         * Lazily creates one runnable that pulses the first row's enter button every 5 s while the
         * first task is lucky. Clearing all messages before posting keeps only one pending pulse,
         * so repeated calls do not stack loops.
         */
        public void scheduleLuckyHint() {
            if (luckyRunnable == null) {
                luckyRunnable = new Runnable() {
                    @Override
                    public void run() {
                        // The loop ends itself by not reposting when the list is empty or the
                        // first task is no longer lucky.
                        if (CollectionUtils.isNotEmpty(tasks) && tasks.get(0).isLucky && handler != null && luckyRunnable != null) {
                            //动画放大
                            if (taskRecyclerView != null) {
                                // When the first row is off-screen no animation plays, but the
                                // loop keeps rescheduling.
                                if (layoutManager.findViewByPosition(0) != null) {
                                    Ui.playScaleAnimation(layoutManager.findViewByPosition(0).findViewById(R.id.tv_item_task_wall_enter));
                                }
                                handler.postDelayed(luckyRunnable, 5000);
                            }
                        }
                    }
                };
            }
            handler.removeCallbacksAndMessages(null);
            handler.postDelayed(luckyRunnable, 5000);
        }

        /**
         * Clears everything queued on this adapter's handler, which holds only the pulse runnable.
         */
        public void cancelLuckyHint() {
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
            }
        }

        @Override
        public int getItemCount() {
            return tasks.size();
        }

        class TaskViewHolder extends RecyclerView.ViewHolder {
            private TextView labelText;
            private TextView titleText;
            private TextView detailText;
            private TextView numText;
            private TextView enterText;

            public TaskViewHolder(View itemView) {
                super(itemView);
                labelText = itemView.findViewById(R.id.tv_item_task_wall_label);
                titleText = itemView.findViewById(R.id.tv_item_task_wall_title);
                detailText = itemView.findViewById(R.id.tv_item_task_wall_content);
                numText = itemView.findViewById(R.id.tv_item_task_wall_num);
                enterText = itemView.findViewById(R.id.tv_item_task_wall_enter);
            }
        }
    }

    /**
     * A ticker that appears endless: 99 rows, each bound to a random name and value from the
     * pools, scrolled one list height every 3 s.
     */
    public class MsgAdapter extends RecyclerView.Adapter<MsgAdapter.MsgViewHolder> {

        private List<String> nameList;
        private List<String> valueList;
        private int nameCount;
        private int valueCount;
        private int scrollCount;
        private int scollHeight;
        private Handler handler;

        private Runnable scrollRunnable = new Runnable() {
            @Override
            public void run() {
                if (msgRecyclerView != null) {
                    // After 98 steps it jumps back to the top before scrolling, so it never runs
                    // past the 99 rows; the counter rises after each repost.
                    if (scrollCount >= 98) {
                        scrollCount = 0;//重置
                        msgRecyclerView.scrollToPosition(0);
                    }
                    msgRecyclerView.smoothScrollBy(0, scollHeight);//滚动一个列表高度的距离
                    handler.postDelayed(scrollRunnable, 3000);
                    scrollCount++;
                }
            }
        };

        public MsgAdapter(List<String> names, List<String> values) {
            // Reads msgRecyclerView's layout height, so it must be built after initViews; the
            // value is pixels only when the layout gives a fixed height.
            handler = new Handler();
            nameList = names;
            valueList = values;
            nameCount = names.size();
            valueCount = values.size();
            scollHeight = msgRecyclerView.getLayoutParams().height;

            handler.postDelayed(scrollRunnable, 3000);
        }

        private void stopScrolling() {
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
            }
        }

        @Override
        public void onBindViewHolder(@NonNull MsgViewHolder holder, int position) {
            // Each bind picks fresh random entries, so a row shows new text whenever it is
            // rebound. Both pools must be non-empty, because nextInt needs a positive bound.
            holder.contentText.setText(Html.fromHtml("恭喜用户<font color='#F44E4F'>" + nameList.get(new Random().nextInt(nameCount)) + "</font>从活跃值红包获得了<font color='#F44E4F'>" + valueList.get(new Random().nextInt(valueCount)) + "元</font>奖励并已提现"));
        }

        @Override
        public MsgViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.sdk_item_task_wal_msg, parent, false);
            return new MsgViewHolder(view);
        }

        @Override
        public int getItemCount() {
            // A fixed count independent of the pool sizes; it pairs with the reset after 98 scroll
            // steps.
            return 99;
        }

        class MsgViewHolder extends RecyclerView.ViewHolder {
            private TextView contentText;

            public MsgViewHolder(View itemView) {
                super(itemView);
                contentText = itemView.findViewById(R.id.tv_item_task_wall_msg);
            }
        }
    }
}
