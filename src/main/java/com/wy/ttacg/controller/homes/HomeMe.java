/*
 * Renders the signed-in user's account page and refreshes it. onInit looks up every view and wires
 * taps that open other pages or copy identifiers to the clipboard. Each time the page is shown,
 * and on each pull-to-refresh, refreshData fetches the account from UserApi and stores the
 * nickname and photo in the shared App user. It then draws the figures through showAccount and
 * rebuilds the feed ad through loadAd. showAccount and loadAd read the view fields assigned in
 * onInit, so they depend on onInit having run first.
 */
package com.wy.ttacg.controller.homes;

import android.annotation.SuppressLint;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.base.application.AppInfo;
import com.android.base.helper.ClipboardHelper;
import com.android.base.helper.MoneyFormatter;
import com.android.base.helper.TextStyler;
import com.android.base.helper.ToastUtil;
import com.android.base.helper.ViewInflater;
import com.android.base.net.exception.ApiException;
import com.android.base.view.ColorfulButton;
import com.android.base.view.RadiusImageView;
import com.wy.ttacg.R;
import com.wy.ttacg.application.App;
import com.wy.ttacg.application.User;
import com.wy.ttacg.controller.base.HomeBase;
import com.wy.ttacg.controller.page.ActivePage;
import com.wy.ttacg.controller.page.BonusPage;
import com.wy.ttacg.controller.page.ComputeAbilityPage;
import com.wy.ttacg.controller.page.InviteFriendsPage;
import com.wy.ttacg.controller.settings.Settings;
import com.wy.ttacg.controller.user.Login;
import com.wy.ttacg.support.UrlHelper;
import com.wy.ttacg.support.Analytics;
import com.wy.ttacg.ad.AdHelper;
import com.wy.ttacg.e.adtask.AdConfig2;
import com.wy.ttacg.ad.loader.FeedAdLoader;
import com.wy.ttacg.api.UserApi;
import com.wy.ttacg.network.BaseObserver;
import com.wy.ttacg.remote.model.VmAccount;
import com.wy.ttacg.support_tech.browser.BrowserNoActionBar;
import com.wy.ttacg.views.view.ContrastBar;

import java.text.DecimalFormat;
import java.text.MessageFormat;
import java.text.NumberFormat;

public class HomeMe extends HomeBase 
{
	private TextView nameText;
	private TextView goldText;
	private TextView tagText;
	private TextView hashRateText;
    private SwipeRefreshLayout refreshLayout;
    private RadiusImageView avatarView;
    private ContrastBar progressBar;
    private RelativeLayout inviteLayout;
    private LinearLayout bonusLayout;
    private RelativeLayout activeLayout;
    private RelativeLayout idLayout;
    private TextView idText;
	private RelativeLayout settingsLayout;

    /**
     * Not private, unlike the other views; it hosts the feed ad and is shown or hidden by the
     * loader callbacks in loadAd.
     */
    ViewGroup adContainer;
    /**
     * Loader from the previous loadAd call, kept so the next call can destroy it before creating a
     * replacement.
     */
    private FeedAdLoader adManager;
    private ColorfulButton browserButton;
    private ColorfulButton computeButton;
    private ColorfulButton copyIdButton;

    private TextView decText;
    private TextView bonusText;

    @Override
    public int layoutId()
    {
        return R.layout.fragment_home_me;
    }

    /**
     * Opens the login page only while App reports the user as anonymous; for a signed-in user,
     * taps on the avatar or name do nothing.
     */
    private void loginIfAnonymous()
    {
        if (App.isAnonymous())
        {
            addFragment(Login.newInstance());
            Analytics.trackClick("", "");
        }
    }

    /**
     * Rebuilds the ad from scratch on every refresh: it clears the container, destroys the prior
     * loader, inflates a fresh holder and render view, then starts a new load.
     */
    private void loadAd()
    {
        if (adContainer != null)
        {
            adContainer.removeAllViews();
        }

        if (adManager != null)
        {
            adManager.destroy();
        }
        // A wrapper is inflated into adContainer and emptied, then a FrameLayout from the same
        // layout is inflated into it to serve as the render target handed to the loader.
        ViewGroup adFeed = (ViewGroup) ViewInflater.inflate(R.layout.item_home_me_ad_container, adContainer);
        adFeed.removeAllViews();

        FrameLayout renderView = (FrameLayout) ViewInflater.inflate(R.layout.item_home_me_ad_container, adFeed);

        // The width is the screen width passed through px2dp minus 28, e.g. a value of 360
        // requests 332, and the height is fixed at 270.
        FeedAdLoader loader = FeedAdLoader.create(this, "", 0, renderView, AdConfig2.SIGN_TASK_ID, ViewInflater.px2dp(ViewInflater.getScreenWidth()) - 28, 270);
        loader.setSuccessCallback(data ->
        {
            // The renderer is chosen by the ad type; only types 1007 and 1014 also get a dislike
            // listener bound to this page.
            AdHelper.getRenderer(data.getAdType()).render(data, this, renderView);
            ViewInflater.show(adContainer);
            if (data.getAdType() == 1007 || data.getAdType() == 1014)
            {
                data.setDislikeListener(new HomeMeSelectCallback(this));
            }

        });
        loader.setFailCallback(msg ->
        {
            // A failed load hides the container so no empty ad slot stays on screen.
            ViewInflater.hide(adContainer);
        });

        loader.load(false);

        this.adManager = loader;
    }

    /**
     * Header values come from the shared App user rather than the account, which is why
     * refreshData copies nickname and photo into that user first; for an anonymous user the name
     * text is overwritten after showNickName.
     */
    private void showAccount(VmAccount account)
    {
        User user = App.user();

        user.loadPhoto(avatarView);
        user.showNickName(nameText);
        user.showInviteCode(tagText);

        if (App.isAnonymous())
        {
            nameText.setText("");
        }

        // Span ranges use the number's own length: the number is bolded, and the size-14 grey
        // style runs from its end to the end of rateText.
        String hashRateString = String.valueOf(account.hashRate);
        String rateText = hashRateString + "";
        hashRateText.setText(TextStyler.from(rateText)
                .textSize(14, hashRateString.length(), rateText.length())
                .setColor(0xFF888888, hashRateString.length(), rateText.length())
                .bold(0, hashRateString.length()).build());

        hashRateString = MoneyFormatter.format(account.goldAmount);
        rateText = hashRateString + "";
        // The size range starts one character earlier than the colour range, so with a formatted
        // amount of 12.5 (length 4) size 14 applies from index 3 while the grey colour starts at
        // index 4.
        goldText.setText(TextStyler.from(rateText)
                .textSize(14, hashRateString.length() - 1, rateText.length())
                .setColor(0xFF888888, hashRateString.length(), rateText.length())
                .bold(0, hashRateString.length()).build());

        // schedule is scaled twice: 50000 gives 50.0 for the text and 50.0 / 100 = 0.5 for the
        // bar.
        float progress = account.bonusDragonVo.schedule / 1000.0f  ;
        bonusText.setText(MessageFormat.format("", new DecimalFormat("").format(progress)));
        progressBar.setProgress(progress / 100f);


        // dec is divided by 100 and formatted with the default locale, so 12345 shows as 123.45 in
        // an English locale.
        NumberFormat numFormat = NumberFormat.getInstance();
        decText.setText(numFormat.format(account.dec / 100f));
    }

    /**
     * Drives the refresh spinner: it starts in onStart and stops on an error or a non-null
     * account. On success the nickname and photo URL are saved to App.user() before showAccount
     * reads them back. loadAd runs right after subscribing without waiting for the account.
     */
    private void refreshData()
    {
        UserApi.getInstance()
               .getAccountMessage()
               .subscribe(new BaseObserver<VmAccount>(disposables)
               {
                   @Override
                   public void onStart()
                   {
                       refreshLayout.setRefreshing(true);
                   }

                   @Override
                   public void onRequestError(ApiException ex)
                   {
                       super.onRequestError(ex);
                       refreshLayout.setRefreshing(false);
                   }

                   @Override
                   public void onSuccess(VmAccount account)
                   {
                       if (account == null)
                       {
                           return;
                       }

                       refreshLayout.setRefreshing(false);

                       User user = App.user();
                       user.setNickName(account.nickName);
                       user.setPhotoUrl(account.photoUrl);

                       showAccount(account);
                   }
               });

        loadAd();
    }

    @Override
    public void onPageShow()
    {
        super.onPageShow();
        // Posted to the root view's queue instead of called directly, so the refresh runs after
        // the current main-thread work finishes.
        getRootView().post(() -> refreshData());
        Analytics.trackPageView("");
    }

    @SuppressLint("")
    @Override
    public void onInit()
    {
        super.onInit();

        // Views are looked up once here; every later method reads these fields.
        refreshLayout = findView(R.id.home_me_srl);
        refreshLayout.setColorSchemeResources(R.color.color_primary_dark);
        refreshLayout.setOnRefreshListener(() -> refreshData());

        avatarView = findView(R.id.home_me_avatar_img);
        nameText = findView(R.id.home_me_name_text);

        avatarView.setOnClickListener(view -> loginIfAnonymous());
        nameText.setOnClickListener(view -> loginIfAnonymous());


        bonusLayout= findView(R.id.bonus_layout);
        progressBar= findView(R.id.contrastbar);
        bonusText= findView(R.id.bonus_text2);

        bonusLayout.setOnClickListener(view ->
        {
            addFragment(BonusPage.newInstance());
            Analytics.trackClick("", "");
        });

        activeLayout = findView(R.id.active_layout);
        activeLayout.setOnClickListener(v -> addFragment(ActivePage.newInstance()));


        idLayout = findView(R.id.id_layout);
        idText= findView(R.id.id_text);
        // The device ID is displayed here and copied when the surrounding layout is tapped.
        idText.setText(""+ AppInfo.getInstance().getDeviceId());
        idLayout.setOnClickListener(v -> {
            ClipboardHelper.copy(AppInfo.getInstance().getDeviceId());
            ToastUtil.show("");
            Analytics.trackClick("", "");
        });

        settingsLayout = findView(R.id.settings_layout);
        settingsLayout.setOnClickListener(v -> {  addFragment(Settings.newInstance());Analytics.trackClick("", "");});

        inviteLayout= findView(R.id.invite_layout);
        inviteLayout.setOnClickListener(v -> { Analytics.trackClick("", "");addFragment(InviteFriendsPage.newInstance()); });

        browserButton = findView(R.id.me_browser_btn);
        browserButton.setOnClickListener(v ->
        {
            Analytics.trackClick("", "");
            HomeMe.this.addFragment(BrowserNoActionBar.newInstance2(UrlHelper.buildUrlWithBase("")));
        });


        computeButton = findView(R.id.me_compute_btn);
        computeButton.setOnClickListener(v ->
        {
            Analytics.trackClick("", "");
            HomeMe.this.addFragment(ComputeAbilityPage.newInstance());
        });


        goldText = findView(R.id.home_me_gold_text);
        hashRateText = findView(R.id.home_me_hashrate_text);

        // Initial styled texts use fixed offsets 1 and 2 instead of measured lengths; showAccount
        // replaces them once the account arrives.
        String hashRateString = "" + "";
        hashRateText.setText(TextStyler.from(hashRateString).textSize(14, 1, hashRateString.length()).setColor(0xFF888888, 1, hashRateString.length()).bold(0, 1).build());

        hashRateString = "" + "";
        goldText.setText(TextStyler.from(hashRateString).textSize(14, 1, hashRateString.length()).setColor(0xFF888888, 2, hashRateString.length()).bold(0, 1).build());

        adContainer= findView(R.id.home_me_ad_container);
        tagText = findView(R.id.home_me_invite_tag_text);

        copyIdButton = findView(R.id.me_invite_copy_btn);
        copyIdButton.setOnClickListener(v ->
        {
            // Copies App.userId(), not the device ID that idLayout copies.
            ClipboardHelper.copy(App.userId());
            ToastUtil.show("");
            Analytics.trackClick("", "");
        });

        decText = findView(R.id.dec_text2);
    }
}
