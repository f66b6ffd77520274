/*
 * Shows the signed-in user's income summary: today's and overall earnings, progress toward a
 * target amount, friend avatars and an optional master block. onInit binds every view and click
 * handler, then shows a notice overlay at most once per day. Each onShow call fetches fresh data
 * through EarningsApi. A successful response is stored in income and pushed to the screen by
 * refreshView. onClick opens the income detail, team, share or rules pages and logs each tap with
 * Analytics.
 */
package com.wy.ttacg.controller.homes;

import android.graphics.Color;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.base.helper.MoneyFormatter;
import com.android.base.helper.Pref;
import com.android.base.helper.TimeHelper;
import com.android.base.helper.ViewInflater;
import com.android.base.utils.CollectionUtils;
import com.android.base.view.ColorfulButton;
import com.android.base.view.Overlay;
import com.android.base.view.RadiusImageView;
import com.wy.ttacg.R;
import com.wy.ttacg.support.ImageLoader;
import com.wy.ttacg.support.UrlHelper;
import com.wy.ttacg.support.Analytics;
import com.wy.ttacg.controller.base.HomeBase;
import com.wy.ttacg.controller.other.IncomeIndex;
import com.wy.ttacg.controller.other.Team;
import com.wy.ttacg.controller.page.ShareUiPage;
import com.wy.ttacg.api.EarningsApi;
import com.wy.ttacg.network.BaseObserver;
import com.wy.ttacg.remote.model.VmIncome;
import com.wy.ttacg.support_tech.browser.BrowserNoActionBar;
import com.wy.ttacg.views.overlay.common.DialogHelper;
import com.wy.ttacg.views.view.ContrastBar;

import java.text.DecimalFormat;
import java.text.MessageFormat;

/**
 * 首页-收益
 *
 */
public class HomeIncome extends HomeBase implements View.OnClickListener {
    /**
     * All view fields are bound in onInit, so refreshView and the click handlers rely on onInit
     * having run first.
     */
    private TextView titleView, moneyView, progressTextView;
    private ContrastBar progressBar;
    private TextView totalDaysView; // 总计收入
    private TextView todayTotalView,// 今日收益
            todayPrenticeView,// 徒弟贡献
            discipleMoneyView; // 师徒贡献金额

    // 徒弟
    private TextView friendCountView; // 有效好友数
    private RadiusImageView prenticeAvatarFirst, prenticeAvatarSecond, prenticeAvatarThird;
    private ColorfulButton shareButton;

    private RelativeLayout masterLayout;
    private ImageView masterAvatar;
    private TextView masterInfoView;

    /**
     * Latest income response, null until the first request succeeds; refreshView returns early
     * while it is null.
     */
    private VmIncome income;

    /**
     * Creates the fragment and sets the inherited home field to the given Home before returning
     * it.
     */
    public static HomeIncome withHome(Home home) {
        HomeIncome fragment = new HomeIncome();
        fragment.home = home;
        return fragment;
    }

    /**
     * Copies every part of income into the bound views: the friend count and avatars, the ladder
     * title and target, progress toward the target, today's three amounts, and the master block.
     */
    private void refreshView() {
        VmIncome viewModel = income;
        if (viewModel == null) return;
        friendCountView.setText(MessageFormat.format("", viewModel.validFriendNum));
        if (CollectionUtils.isListNotEmpty(this.income.friendList)) {
            final int size = this.income.friendList.size();
            // Fills at most three avatar slots, one per friend, in list order: with 5 friends the
            // first three are shown; with 2 friends the third slot is not touched and keeps its
            // earlier image.
            for (int i = 0; i < size && i < 3; i++) {
                ImageLoader.intoWithPlaceholder(
                        this,
                        this.income.friendList.get(i).prenticeImg,
                        i == 0 ? prenticeAvatarFirst : i == 1 ? prenticeAvatarSecond : prenticeAvatarThird,
                        false,
                        2131492958,
                        2131492958);
            }
        }

        String title = "";
        // Ladder tiers 2 to 10 each pick their own title; any other tier leaves title at its
        // starting value.
        switch (viewModel.ladder.ladder) {
            case 2:
                title = "";
                break;
            case 3:
                title = "";
                break;
            case 4:
                title = "";
                break;
            case 5:
                title = "";
                break;
            case 6:
                title = "";
                break;
            case 7:
                title = "";
                break;
            case 8:
                title = "";
                break;
            case 9:
                title = "";
                break;
            case 10:
                title = "";
                break;
        }
        titleView.setText(title);
        setMoneyText(moneyView, viewModel.ladder.money, 12);
        setMoneyText(totalDaysView, viewModel.countDay.total, 12);
        // Multiplying by 1.0f forces float division; with integers, a total of 600 against a
        // target of 1000 would give 0, while here it gives 0.6.
        final float progress = viewModel.countDay.total * 1.0f / viewModel.ladder.money;
        progressBar.setGapColor(Color.WHITE);
        progressBar.setProgress(progress);
        // Combines the formatted yuan total with the progress ratio scaled to a percentage, so 0.6
        // becomes 60 before formatting.
        progressTextView.setText(
                "" + MoneyFormatter.formatYuan(viewModel.countDay.total) + ""
                        + new DecimalFormat("").format(progress * 100.0f) + ""
        );

        setMoneyText(todayTotalView, viewModel.today.total, 12);
        setMoneyText(todayPrenticeView, viewModel.today.prenticeMoney, 12);
        setMoneyText(discipleMoneyView, viewModel.today.discipleMoney, 12);

        // The master block is shown only when the response has a master; the line below combines
        // the master's valid-prentice count with the master's formatted total.
        if (this.income.master != null) {
            // 有师傅
            ViewInflater.show(masterLayout);
            ImageLoader.intoFragment(this, this.income.master.photoUrl, masterAvatar, false);
            masterInfoView.setText(
                    "" + this.income.masterValidPrentice + "" +
                            MoneyFormatter.format(this.income.masterCount.total) + ""
            );
        } else {
            // 没有师傅
            ViewInflater.hide(masterLayout);
        }
    }

    /**
     * Writes the amount, as formatted by MoneyFormatter, into the given view.
     */
    private void setMoneyText(final TextView moneyView, final int money, final int imgHeightSp) {
        moneyView.setText(MoneyFormatter.format(money));
    }

    private void loadIncome() {
        // The observer is added to the inherited disposables collection. Only onSuccess is handled
        // here, so a failed request leaves income and the views as they were.
        EarningsApi.getInstance().getIncome()
                .subscribe(new BaseObserver<VmIncome>(disposables) {
                    @Override
                    public void onSuccess(VmIncome incomeM) {
                        // The field must be set before refreshView, because refreshView reads
                        // income rather than taking a parameter.
                        income = incomeM;
                        refreshView();
                    }
                });
    }

    /**
     * Help overlay: the close button dismisses it, and the content view gets HTML text rendered
     * with Html.fromHtml.
     */
    private void showInfoOverlay() {
        final Overlay overlay = Overlay.newInstance(2131427731);
        final Overlay.ContentListener listener = (overlay1, view) -> {
            final View.OnClickListener onClickListener1 = v -> {
                switch (v.getId()) {
                    case 2131230970:
                        DialogHelper.dismiss(overlay1);
                        break;
                }
            };
            view.findViewById(2131230970).setOnClickListener(onClickListener1);

            TextView title = view.findViewById(R.id.title);
            TextView contentView = view.findViewById(R.id.content);
            TextView time = view.findViewById(R.id.time);

            contentView.setText(Html.fromHtml(""));
        };
        overlay.setContentListener(listener);
        overlay.show(getHostActivity());
    }

    /**
     * Limits the notice to once per day. The current day id is compared with the stored one. For
     * example, if 200 is stored, a second call on day 200 returns early, while on day 201 the
     * notice shows and 201 is saved first.
     */
    private void showNoticeOverlay() {
        final int id = TimeHelper.getInstance().getDayId();
        if (id == Pref.getInt("", -1)) return;
        Pref.edit().putInt("", id).apply();
        // Dismissing is turned off, so the close and share buttons wired below are the two ways
        // out that this code provides.
        final Overlay overlay = Overlay.newInstance(2131427730).setDismissable(false);
        overlay.setContentListener(new Overlay.ContentListener() {
            @Override
            public void onContentReady(final Overlay overlay, final View view) {
                final View.OnClickListener onClickListener = v -> {
                    switch (v.getId()) {
                        case 2131230973:
                            Analytics.trackClick("", "");
                            DialogHelper.dismiss(overlay);
                            break;

                        // Share opens the share page, logs the tap and then closes the notice.
                        case R.id.share:
                            addFragment(ShareUiPage.newInstance());
                            Analytics.trackClick("", "");
                            DialogHelper.dismiss(overlay);
                            break;
                    }
                };

                view.findViewById(2131230973).setOnClickListener(onClickListener);
                view.findViewById(R.id.share).setOnClickListener(onClickListener);
                // The page view is logged once the overlay content is ready, not when show is
                // called.
                Analytics.trackPageView("");
            }
        });
        overlay.show(getHostActivity());
    }

    @Override
    public int layoutId() {
        return 2131427466;
    }

    @Override
    public void onShow() {
        super.onShow();
        loadIncome();
        Analytics.trackPageView("");
    }

    @Override
    public void onClick(View view) {
        // The detail link and the present button open the same income detail page.
        switch (view.getId()) {
            case R.id.ll_adDetail://收益明细
            case R.id.tv_present:
                addFragment(IncomeIndex.newInstance());
                Analytics.trackClick("", "");
                break;

            case R.id.question:
                showInfoOverlay();
                break;

            case R.id.tv_invitefriends:
                addFragment(Team.newInstance());
                Analytics.trackClick("", "");
                break;

            case R.id.share:
                addFragment(ShareUiPage.newInstance());
                Analytics.trackClick("", "");
                break;

            case R.id.tv_rule:
                addFragment(BrowserNoActionBar.newInstance2(UrlHelper.buildUrlWithBase("")));
                Analytics.trackClick("", "");
                break;
        }
    }

    @Override
    public void onInit() {
        super.onInit();
        findView(R.id.tv_invitefriends).setOnClickListener(this);

        friendCountView = findView(R.id.tv_prenticeCount);
        prenticeAvatarFirst = findView(R.id.iv_vh1);
        prenticeAvatarSecond = findView(R.id.iv_vh2);
        prenticeAvatarThird = findView(R.id.iv_vh3);
        shareButton = findView(R.id.share);
        shareButton.setOnClickListener(this);
        findView(R.id.tv_rule).setOnClickListener(this);
        totalDaysView = findView(R.id.tv_income);
        findView(R.id.question).setOnClickListener(this);
        titleView = findView(R.id.title);
        moneyView = findView(R.id.bonus);
        progressBar = findView(R.id.progressbar);
        progressTextView = findView(R.id.precent);
        findView(R.id.tv_present).setOnClickListener(this);
        findView(R.id.ll_adDetail).setOnClickListener(this);

        todayTotalView = findView(R.id.tv_incomeNow);
        todayPrenticeView = findView(R.id.tv_prenticeIncome);
        discipleMoneyView = findView(R.id.tv_annentiesIncome);

        masterLayout = findView(R.id.ll_master);
        masterAvatar = findView(R.id.iv_prentice);
        masterInfoView = findView(R.id.tv_apprenticetips);

        showNoticeOverlay();
    }
}
