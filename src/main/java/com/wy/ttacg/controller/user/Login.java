/*
 * Drives the login screen: the user must tick the agreement box before WeChat login or skip,
 * WeChat returns its auth response through onResp, and a valid code goes through loginWithCode and
 * loginByCode to the server. A successful login stores the code and access key on App.user(),
 * resets ad state and the song queue, may bind a channel through submitChannel, and then
 * navigateAfterLogin either pops this fragment or opens Home, depending on standalone. The flags
 * loggingIn and wxLoginInProgress stop a second request while one is pending. On init, a missing
 * access key triggers registerAccount.
 */
package com.wy.ttacg.controller.user;

import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.android.base.controller.BaseFragment;
import com.android.base.device.DeviceInfo;
import com.android.base.helper.ClipboardHelper;
import com.android.base.helper.Pref;
import com.android.base.helper.ToastUtil;
import com.android.base.helper.ViewInflater;
import com.android.base.helper.AppHelper;
import com.android.base.net.exception.ApiException;
import com.android.base.utils.StringUtils;
import com.coohua.lib_tongdun.TongdunManager;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.wy.ttacg.R;
import com.wy.ttacg.ad.AdHelper;
import com.wy.ttacg.application.App;
import com.wy.ttacg.application.User;
import com.wy.ttacg.core.SongQueue;
import com.wy.ttacg.support.CountDownUtils;
import com.wy.ttacg.support.EventBusHelper;
import com.wy.ttacg.support.StartupPolicy;
import com.wy.ttacg.support.Analytics;
import com.wy.ttacg.controller.MainActivity;
import com.wy.ttacg.controller.homes.Home;
import com.wy.ttacg.api.InviteApi;
import com.wy.ttacg.api.UserApi;
import com.wy.ttacg.network.BaseObserver;
import com.wy.ttacg.remote.model.EventReporter;
import com.wy.ttacg.remote.model.VmAccessKey;
import com.wy.ttacg.support_tech.browser.BrowserManor;
import com.wy.ttacg.wxapi.WXEntryActivity;
import com.wy.ttacg.wxapi.WxAuthManager;

import org.greenrobot.eventbus.EventBus;

/**
 * 登陆页
 */
public class Login extends BaseFragment implements View.OnClickListener, IWXAPIEventHandler {
    /**
     * Must be checked before skip or WeChat login can proceed; it is pre-checked when
     * StartupPolicy does not select the normal UI.
     */
    private CheckBox agreementCheckBox;
    /**
     * Polls for TongdunManager.blackBox before login; it is kept as a field so a tick can cancel
     * it.
     */
    private CountDownTimer countDownTimer;
    /**
     * True from loginWithCode until loginByCode's request succeeds or fails; while true, a further
     * code is ignored.
     */
    private boolean loggingIn;
    /**
     * When true, finishing or pressing back pops this fragment; when false it is the entry screen,
     * so finishing adds Home and back asks MainActivity to finish.
     */
    private boolean standalone;
    /**
     * Set when the WeChat button sends an auth request and cleared in onResp or when WeChat is not
     * installed, so repeated taps send only one request.
     */
    private boolean wxLoginInProgress;

    /**
     * Exchanges the WeChat code for an access key; both callbacks hide the loading view and clear
     * loggingIn so a later attempt can start.
     */
    private void loginByCode(final String code) {
        UserApi.getInstance().loginByWechat(code)
                .subscribe(new BaseObserver<VmAccessKey>(this.disposables) {
                    public void onRequestError(ApiException e) {
                        super.onRequestError(e);
                        Login.this.getBodyHelper().hideLoading();
                        Login.this.loggingIn = false;
                        // super has already shown the error through ErrorHandler; this also
                        // reports it under the login event.
                        EventReporter.reportUser("login", e.getDisplayMessage());
                    }

                    public void onSuccess(VmAccessKey key) {
                        Login.this.getBodyHelper().hideLoading();
                        Login.this.loggingIn = false;
                        Pref.edit().putBoolean("", true).apply();
                        User user = App.user();
                        user.setWxCode(code);
                        user.setAccessKey(key.accessKey);
                        user.remember();
                        AdHelper.updateUserProperty();
                        SongQueue.getInstance().reset();
                        Login.this.setEmptyResult();
                        AdHelper.initSdk();
                        // Channel to bind: with an underscore, the part after the first
                        // underscore, e.g. "store_8842" gives "8842"; otherwise the clipboard
                        // text.
                        String channel = DeviceInfo.channel;
                        if (StringUtils.isNotEmpty(channel) && channel.contains("_")) {
                            channel = channel.split("_")[1];
                        } else {
                            channel = ClipboardHelper.getText();
                        }
                        // Navigation happens once either way: directly when there is no channel,
                        // or from submitChannel after its request ends.
                        if (StringUtils.isNotEmpty(channel)) {
                            Log.e("------", "" + channel);
                            Login.this.submitChannel(channel);
                        } else {
                            Login.this.navigateAfterLogin();
                        }
                        // Success is broadcast both through EventBusHelper and as a plain string
                        // event that carries the access key.
                        EventBusHelper.postLoginSuccess();
                        EventBus.getDefault().post("login_sucess#" + key.accessKey);
                    }
                });
    }

    /**
     * Entry point for a verified WeChat code. It logs in at once when TongdunManager.blackBox is
     * already set and otherwise waits for it.
     */
    private void loginWithCode(final String code) {
        if (!this.loggingIn) {
            this.loggingIn = true;
            getBodyHelper().showLoading();
            if (!StringUtils.isEmpty(TongdunManager.blackBox)) {
                loginByCode(code);
            } else {
                // wait up to 3s for the device black box before logging in
                this.countDownTimer = new CountDownTimer(3000, 500) {
                    // Each 500 ms tick logs in as soon as the black box appears and then cancels
                    // the timer through CountDownUtils.
                    public void onTick(long millisUntilFinished) {
                        if (StringUtils.isNotEmpty(TongdunManager.blackBox)) {
                            Login.this.loginByCode(code);
                            CountDownUtils.cancel(Login.this.countDownTimer);
                        }
                    }

                    // After 3 s with no black box, it sets the value to "default" so login still
                    // goes ahead.
                    public void onFinish() {
                        if (StringUtils.isEmpty(TongdunManager.blackBox)) {
                            TongdunManager.blackBox = "default";
                        }
                        Login.this.loginByCode(code);
                    }
                }.start();
            }
        }
    }

    /**
     * Single exit after login or skip: the standalone form pops back to the caller; otherwise Home
     * is added.
     */
    private void navigateAfterLogin() {
        if (this.standalone) {
            popFragment();
        } else {
            addFragmentByTag(Home.createHome());
        }
    }

    /**
     * Without WeChat installed, this shows a toast and clears wxLoginInProgress so the button
     * works again; otherwise loading stays visible until onResp hides it.
     */
    private void startWxLogin() {
        if (AppHelper.isWechatInstalled()) {
            getBodyHelper().showLoading();
            WxAuthManager.getInstance().sendLoginRequest();
            return;
        }
        ToastUtil.show("");
        this.wxLoginInProgress = false;
    }

    /**
     * The default factory creates the standalone form.
     */
    public static Login newInstance() {
        return newStandaloneInstance(true);
    }

    public static Login newStandaloneInstance(boolean standalone) {
        Login fragment = new Login();
        fragment.standalone = standalone;
        return fragment;
    }

    /**
     * Always consumes the back press.
     */
    public boolean onBackPressed() {
        if (this.standalone) {
            popFragment();
        } else {
            ((MainActivity) getHostActivity()).tryFinish();
        }
        return true;
    }

    /**
     * Skip and WeChat login both require the agreement box; the two text links open pages in
     * BrowserManor without that check.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_service_item:
                addFragment(BrowserManor.newInstance("https://www.docs.example/app/privaty/agreement.html"));
                Analytics.trackClick("", "");
                return;
            case R.id.txt_policy:
                addFragment(BrowserManor.newInstance(""));
                Analytics.trackClick("", "");
                return;
            case R.id.txt_skip:
                if (agreementCheckBox.isChecked()) {
                    navigateAfterLogin();
                    Analytics.trackClick("", "");
                    return;
                }
                ToastUtil.show("请阅读并勾选同意《用户协议》和《隐私政策》");
                return;
            case R.id.wx_action_btn:
                if (!this.agreementCheckBox.isChecked()) {
                    ToastUtil.show("请阅读并勾选同意《用户协议》和《隐私政策》");
                    return;
                } else if (!this.wxLoginInProgress) {
                    this.wxLoginInProgress = true;
                    startWxLogin();
                    Analytics.trackClick("", "");
                    return;
                } else {
                    return;
                }
            default:
                return;
        }
    }

    /**
     * Pairs with WXEntryActivity.add in onInit, so WeChat responses stop reaching this fragment
     * once its view is gone.
     */
    public void onDestroyView() {
        super.onDestroyView();
        WXEntryActivity.remove(this);
    }

    public void onInit() {
        setSwipeBackEnable(false);
        Button wxActionBtn = findView(R.id.wx_action_btn);
        TextView agreementView = findView(R.id.login_service_item);
        TextView privacyView = findView(R.id.txt_policy);
        View skipButton = findView(R.id.txt_skip);
        this.agreementCheckBox = findView(R.id.cb_agreement);
        wxActionBtn.setOnClickListener(this);
        agreementView.setOnClickListener(this);
        privacyView.setOnClickListener(this);
        skipButton.setOnClickListener(this);
        // The normal UI shows skip and leaves the box unchecked; otherwise skip is hidden and the
        // box is pre-checked.
        if (StartupPolicy.isNormalUi()) {
            ViewInflater.show(skipButton);
        } else {
            ViewInflater.hide(skipButton);
            this.agreementCheckBox.setChecked(true);
        }
        WXEntryActivity.add(this);
        Analytics.trackPageView("");
        // With no stored access key, it registers first, so the user holds a key even before
        // WeChat login.
        if (StringUtils.isEmpty(App.user().getAccessKey())) {
            registerAccount();
        }
    }

    /**
     * Stores the returned key and posts login success but does not navigate; errors show through
     * ErrorHandler and are reported under the register event.
     */
    private void registerAccount() {
        UserApi.getInstance().register().subscribe(new BaseObserver<VmAccessKey>(this.disposables) {
            public void onRequestError(ApiException e) {
                super.onRequestError(e);
                EventReporter.reportUser("register", e.getDisplayMessage());
            }

            public void onSuccess(VmAccessKey key) {
                User user = App.user();
                user.setAccessKey(key.accessKey);
                user.remember();
                EventBusHelper.postLoginSuccess();
            }
        });
    }

    public int layoutId() {
        return R.layout.login;
    }

    public void onReq(BaseReq baseReq) {
    }

    /**
     * Loading and the in-progress flag are reset for every response type, but only SendAuth.Resp
     * leads to further action.
     */
    public void onResp(BaseResp baseResp) {
        getBodyHelper().hideLoading();
        this.wxLoginInProgress = false;
        if (baseResp instanceof SendAuth.Resp) {
            SendAuth.Resp resp = (SendAuth.Resp) baseResp;
            switch (resp.errCode) {
                // In the WeChat SDK, -2 means the user cancelled and 0 means success.
                case -2:
                    ToastUtil.show("");
                    return;
                case 0:
                    // The state must match the one WxAuthManager sent, so an auth response that
                    // belongs to a different request is dropped without logging in.
                    if (WxAuthManager.loginState.equals(resp.state)) {
                        loginWithCode(resp.code);
                        return;
                    }
                    return;
                default:
                    ToastUtil.show("");
                    // Any other error code shows a toast and reports the response code.
                    EventReporter.reportUser("wxLogin", resp.code);
                    return;
            }
        }
    }

    /**
     * Navigation follows on both success and failure, so a binding error never blocks the user.
     * onRequestError skips super, so no toast appears and the message goes to CrashReport instead.
     */
    private void submitChannel(String channel) {
        InviteApi.getInstance().bindMaster(channel).subscribe(new BaseObserver<Boolean>(this.disposables) {
            public void onRequestError(ApiException e) {
                CrashReport.postCatchedException(new RuntimeException("" + e.getMessage()));
                Login.this.navigateAfterLogin();
            }

            public void onSuccess(Boolean result) {
                Login.this.navigateAfterLogin();
            }
        });
    }
}
