/*
 * Shows the user's bonus item count, progress toward the next item, the latest winner message and
 * today's count and per-item dividend, all loaded once from WalletApi when the page opens. onInit
 * binds the views and sets up navigation to the intro, record list and share pages, the rules
 * dialog, and an exit that pops this page and posts an open-home event. bonusNum is filled in by
 * the loader and read by the intro button, so it stays 0 until a response arrives.
 */
package com.wy.ttacg.controller.page;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.android.base.controller.BaseFragment;
import com.android.base.helper.Pref;
import com.android.base.helper.TextStyler;
import com.android.base.utils.StringUtils;
import com.android.base.view.ColorfulButton;
import com.wy.ttacg.R;
import com.wy.ttacg.support.Analytics;
import com.wy.ttacg.support.EventBusHelper;
import com.wy.ttacg.api.WalletApi;
import com.wy.ttacg.network.BaseObserver;
import com.wy.ttacg.remote.model.VmBonusPageInfo;
import com.wy.ttacg.views.overlay.common.DialogHelper;
import com.wy.ttacg.views.view.ContrastBar;

import java.text.DecimalFormat;
import java.text.MessageFormat;

public class BonusPage extends BaseFragment {
    private View backButton, dogIntroButton, listButton, shareButton, exitButton;
    private TextView messageText, countText, incomeText, ruleText, scheduleText;
    private ContrastBar progressBar;
    private ColorfulButton bonusButton;

    /**
     * Rules text passed to the message dialog; sections are separated by newline characters and
     * some headings carry inline font markup.
     */
    private String ruleContent = "" +
            "<font color=\"black\">一、永久如意果获取途径</font>" +
            "\n1.水果成熟时抽奖，有概率获得" +
            "\n2.集齐10个水果可直接兑换" +
            "\n3.通过个人持续努力必定产出" +
            "\n" +
            "\n<font color=\"black\">二、必得永久如意果</font>" +
            "\n<font color = 'red'>[必得如意果]</font>是属于第3种获取途径。" +
            "进度是根据您个人行为和好友行为两大维度综合计算。其中，" +
            "个人行为包括但不限于：签到天数、每天看视频数、升级次数、" +
            "在线时长、邀请人数、广告下载次数等因素。";
    /**
     * Cached from the last response so that the intro button can pass it on; 0 until loadBonusInfo
     * succeeds.
     */
    private int bonusNum;

    /**
     * 加载我的永久如意果
     */
    private void loadBonusInfo() {
        WalletApi.getInstance()
                .getBonusPage()
                .subscribe(new BaseObserver<VmBonusPageInfo>(disposables) {
                    @SuppressLint("")
                    @Override
                    public void onSuccess(VmBonusPageInfo info) {
                        bonusNum = info.bonusNum;
                        bonusButton.setText("永久获得平台" + info.bonusNum+"");
                        // The raw schedule is divided by 1000 for the text and by a further 100
                        // for the bar, for example 45000 gives 45.0 and a bar value of 0.45.
                        float progress = info.dragonVo.schedule / 1000f;
                        scheduleText.setText(MessageFormat.format(
                                "",
                                new DecimalFormat("").format(progress)));
                        progressBar.setProgress(progress / 100);

                        String msgText;
                        // Both user and time must be non-empty to build a new message; otherwise
                        // the last message saved in preferences is shown, or an empty string if
                        // none was saved.
                        if (StringUtils.isNotEmpty(info.user) && StringUtils.isNotEmpty(info.time)) {
                            int length = info.time.length();
                            // The user name is cut to 5 characters and the time loses its first 5
                            // and last 3 characters, so a 19-character time keeps characters 5 to
                            // 15; time must be at least 8 characters long or substring throws.
                            msgText = "" + StringUtils.truncate(info.user, 5) + ""
                                    + info.time.substring(5, length - 3)
                                    + "获得一颗如意果";
                            messageText.setText(msgText);
                            // commit writes the message synchronously, so the fallback branch can
                            // show it on a later load.
                            Pref.edit().putString("msg_cache", msgText).commit();
                        } else {
                            msgText = Pref.getString("msg_cache", "");
                            messageText.setText(msgText);
                        }

                        String countTxt = String.valueOf(info.count);
                        String incomeTxt = String.valueOf(info.singleIncome);
                        String countLabel = countTxt + "";
                        String incomeLabel = incomeTxt + "\n今日每颗分红(元)";
                        // Only the leading numeric part of each label, its first countTxt or
                        // incomeTxt length characters, gets size 30 and its colour: black for the
                        // count and red for the income.
                        countText.setText(TextStyler.from(countLabel)
                                .textSize(30, 0, countTxt.length())
                                .setColor(Color.BLACK, 0, countTxt.length())
                                .build());
                        incomeText.setText(TextStyler.from(incomeLabel)
                                .textSize(30, 0, incomeTxt.length())
                                .setColor(0xFFF44142, 0, incomeTxt.length())
                                .build());
                    }
                });
    }

    public static BonusPage newInstance() {
        return new BonusPage();
    }

    @Override
    public void onInit() {
        backButton = findView(R.id.bonusBackButton);
        dogIntroButton = findView(R.id.dogIntroButton);
        dogIntroButton.setOnClickListener(v -> {
            // bonusNum is read at click time, so the intro page gets 0 if the load has not
            // finished.
            addFragment(BonusDogIntroducePage.newInstance(bonusNum));
            Analytics.trackClick("", "");
        });
        backButton.setOnClickListener(v -> popFragment());

        bonusButton = findView(R.id.bonusButton);
        messageText = findView(R.id.messageTextView);
        countText = findView(R.id.countTextView);
        incomeText = findView(R.id.incomeTextView);
        listButton = findView(R.id.listButton);
        listButton.setOnClickListener(v -> {
            addFragment(BonusListPage.newInstance());
            Analytics.trackClick("", "");
        });
        scheduleText = findView(R.id.scheduleTextView);
        progressBar = findView(R.id.progressBar);
        progressBar.setGapColor(Color.WHITE);
        ruleText = findView(R.id.ruleText);
        ruleText.setOnClickListener(v -> {
            DialogHelper.showMessageDialog(this,
                    "我的永久如意果", ruleContent,
                    "", true, null);
            Analytics.trackClick("", "");
        });
        shareButton = findView(R.id.shareButton);
        exitButton = findView(R.id.exitButton);
        shareButton.setOnClickListener(v -> {
            addFragment(ShareUiPage.newInstance());
            Analytics.trackClick("", "");
        });

        // This page is popped first, then the open-home event is posted.
        exitButton.setOnClickListener(v -> {
            popFragment();
            EventBusHelper.postOpenHome();
            Analytics.trackClick("", "");
        });

        loadBonusInfo();

        Analytics.trackPageView("");
    }

    @Override
    public int layoutId() {
        return R.layout.page_bonus;
    }
}
