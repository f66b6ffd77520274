/*
 * Hosts a task web page in a home tab. onInit builds the task.html URL from the login key and
 * device-state flags, loads it, registers for EventBus string events and installs the web view
 * clients. Those clients route deep links, send other schemes and non-apk downloads to outside
 * apps, and pass JS bridge messages to JsBridgeData.dispatch with this fragment as target.
 * onPageResume consumes the public pending fields, reporting each finished notification, battery
 * or read task to the server once, and then asks the page to reload through the bridge. A
 * login-success event loads a fresh URL and marks the next resume so it skips that reload.
 */
package com.wy.ttacg.controller.homes;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;

import com.android.base.controller.BaseFragment;
import com.android.base.helper.EntryStateHelper;
import com.android.base.helper.AppHelper;
import com.android.base.helper.ToastUtil;
import com.android.base.helper.ViewInflater;
import com.android.base.jsbridge.JsCallback;
import com.android.base.jsbridge.BridgeHandler;
import com.android.base.jsbridge.BridgeWebView;
import com.android.base.jsbridge.BridgeWebViewClient;
import com.android.base.net.exception.ApiException;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.wy.ad_sdk.helper.PermissionChecker;
import com.wy.ttacg.R;
import com.wy.ttacg.ad.callback.AdCompleteCallback;
import com.wy.ttacg.e.adtask.AdConfig2;
import com.wy.ttacg.e.adtask.AdTaskType;
import com.wy.ttacg.e.adtask.WithdrawRequester;
import com.wy.ttacg.ad.loader.VideoAdLoader;
import com.wy.ttacg.application.App;
import com.wy.ttacg.common.support.BatteryHelper;
import com.wy.ttacg.support.DeepLinkRouter;
import com.wy.ttacg.support.UrlHelper;
import com.wy.ttacg.support.Analytics;
import com.wy.ttacg.controller.base.HomeBase;
import com.wy.ttacg.api.AdApi;
import com.wy.ttacg.api.EarningsApi;
import com.wy.ttacg.api.TaskApi;
import com.wy.ttacg.network.BaseObserver;
import com.wy.ttacg.remote.model.EmptyModel;
import com.wy.ttacg.remote.model.EventReporter;
import com.wy.ttacg.remote.model.VmResultBoolean;
import com.wy.ttacg.remote.model.VmResultInt;
import com.wy.ttacg.support_tech.browser.js.JsBridgeData;
import com.wy.ttacg.utils.NotificationUtils;
import com.wy.ttacg.views.reward.DoubleRewardController;
import com.wy.ttacg.views.reward.RewardDialogController;
import com.wy.ttacg.views.reward.SimpleRewardInfo;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeTask extends HomeBase {
    protected BridgeWebView webView;
    /**
     * Bridge message named webReload, serialized and sent to the page on each resume except the
     * first and the one right after a login reload.
     */
    private JsBridgeData webReloadData = new JsBridgeData("webReload");
    /**
     * True until the first onPageResume, so the page loaded by onInit is not reloaded at once.
     */
    private boolean firstResume = true;
    private ProgressBar progressBar;
    private JsBridgeData bridgeParam;
    /**
     * Set after a login event loads a new URL, so the following resume does not reload over it;
     * cleared on every resume.
     */
    private boolean loginLoadPending = false;
    /**
     * When above zero, the next resume that is not blocked claims this task's daily reward and
     * resets it to 0, so the claim is made once.
     */
    public int pendingReadTaskId;
    /**
     * Each flag stays set until a resume finds the matching setting enabled, so it can be reported
     * on a later resume.
     */
    public boolean notifyTaskPending, batteryTaskPending;
    public boolean taskRefreshPending;

    @Override
    public int layoutId() {
        return R.layout.home_task;
    }

    /**
     * Installs the progress, navigation, download and JS bridge handlers on the web view; called
     * from onInit after the first loadUrl.
     */
    private void setupWebView() {
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // A full 100 hides the bar; any lower value shows the bar again if hidden and
                // moves it to that value.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    if (progressBar.getVisibility() == View.GONE)
                        progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(newProgress);
                }
            }
        });
        webView.setWebViewClient(new BridgeWebViewClient(webView) {
            /**
             * 根据url路由到应用页面，非http链接交给第三方app打开
             */
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 路由跳转页面
                if (DeepLinkRouter.handleScheme(HomeTask.this, url, true)) {
                    return true;
                }

                if (!DeepLinkRouter.isHttpUrl(url) && !url.startsWith("ne://")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    // NEW_TASK lets the target app start in its own task.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    try {
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
        webView.setDownloadListener((url, userAgent, contentDisposition, mimetype, contentLength) -> {
            // startActivity and the download helper need an attached fragment; detached callbacks
            // are dropped.
            if (!isAdded()) return;
            if (url.endsWith(".apk")) {
                ToastUtil.show("开始下载");
                // 下载地址
                com.android.base.helper.download.DownloadHelper.getInstance()
                        .download(url);
            } else {
                Uri contentUrl = Uri.parse(url);
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, contentUrl));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        webView.setDefaultHandler(new BridgeHandler() {
            @Override
            public void handle(String data, JsCallback callBack) {
                // Every bridge message without a named handler is parsed and dispatched with this
                // fragment as receiver, so page actions can call the public methods below.
                JsBridgeData.parse(data).dispatch(HomeTask.this, callBack, bridgeParam);
            }
        });
    }

    @Override
    public void onInit() {
        super.onInit();
        webView = findView(R.id.webView);
        progressBar = findView(R.id.progressBar);
        String baseKey = App.user().getBaseKey();
        String offlineUrl = null;
        String taskUrl = UrlHelper.buildUrl("task.html");
        // Every flag is appended with "&". For example, key "k1", notifications on, API above M
        // with battery off, Taobao absent and not blocked gives taskUrl +
        // "&baseKey=k1&notify_is_open=1&battery_is_open=0&isInstallTaobao=0&checkAppIsOpen=1".
        if (!TextUtils.isEmpty(baseKey))
            offlineUrl = taskUrl + "&baseKey=" + baseKey;
        else
            offlineUrl = taskUrl;
        offlineUrl += "&notify_is_open=" + (NotificationUtils.isEnabled(getHostActivity()) ? 1 : 0);
        // M is API 23, so the battery flag is left out on API 23 and below.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            offlineUrl += "&battery_is_open=" + (BatteryHelper.isOpen(getHostActivity()) ? 1 : 0);
        }
        // 增加获取是否安装淘宝 1-y 安装 0-n未安装
        offlineUrl += "&isInstallTaobao=" + (AppHelper.isInstalled("com.taobao.taobao") ? 1 : 0);
        // checkAppIsOpen is the inverse of isBlocked: 1 when not blocked.
        offlineUrl += "&checkAppIsOpen=" + (PermissionChecker.isBlocked() ? 0 : 1);
        webView.loadUrl(offlineUrl);
        // EventBus throws if the same subscriber registers twice, so a repeated onInit must not
        // register again.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault()
                    .register(this);
        setupWebView();
    }

    @Override
    public void onPageResume() {
        super.onPageResume();
        // Type 1 reports that notifications were turned on; the server result is ignored.
        if (notifyTaskPending && NotificationUtils.isEnabled(getHostActivity())) {
            EarningsApi.getInstance()
                    .getSystemMessage(1)
                    .subscribe(new BaseObserver<VmResultBoolean>(disposables) {
                        @Override
                        public void onSuccess(VmResultBoolean vmResultBoolean) {
                        }
                    });
            notifyTaskPending = false;
        }
        // Type 2 reports the battery setting, under the same rules as the notification report.
        if (batteryTaskPending && BatteryHelper.isOpen(getHostActivity())) {
            EarningsApi.getInstance()
                    .getSystemMessage(2)
                    .subscribe(new BaseObserver<VmResultBoolean>(disposables) {
                        @Override
                        public void onSuccess(VmResultBoolean vmResultBoolean) {
                        }
                    });
            batteryTaskPending = false;
        }
        if (pendingReadTaskId > 0 && !PermissionChecker.isBlocked()) {
            TaskApi.getInstance()
                    .getDailyReward(pendingReadTaskId)
                    .subscribe(new BaseObserver<EmptyModel>(disposables) {
                        @Override
                        public void onSuccess(EmptyModel emptyModel) {
                        }
                    });
            pendingReadTaskId = 0;
        }
        // Reload goes through the bridge so the page can refresh its own data; it is skipped on
        // the first resume and right after a login load.
        if (!firstResume && webView != null && !loginLoadPending) {
            webView.onResume();
            webView.callHandler(webReloadData.toJson());
        }
        // Both one-shot flags are cleared after the check, whether or not a reload happened.
        firstResume = false;
        loginLoadPending = false;
        refreshSignInEntry();
        Analytics.trackPageView("任务");
    }

    @Override
    public void onPagePause() {
        super.onPagePause();
        if (webView != null)
            webView.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault()
                .unregister(this);
    }

    /**
     * Shows the sign-in entry only while the entry state is pending. A click while still pending
     * does nothing; once it is no longer pending, the entry hides and the page reloads.
     */
    private void refreshSignInEntry() {
        if (!EntryStateHelper.from(getContext()).isPending())
            return;
        View signIn = findView(R.id.home_task_signin);
        if (signIn == null)
            return;
        ViewInflater.show(signIn);
        signIn.setOnClickListener(view -> {
            if (!EntryStateHelper.from(getContext()).isPending()) {
                ViewInflater.hide(signIn);

                reloadWebView();
            }
        });
    }

    /**
     * Plays a rewarded video. On completion it reports prize under AD_TASK_AUTO_SIGN: a positive
     * server result opens the reward dialog, zero or less is logged as a gold event, and request
     * errors are logged too.
     */
    public void showSignInRewardDialog(int prize) {
        VideoAdLoader adLoader = VideoAdLoader.create(this, "签到动图", 0, new AdCompleteCallback() {
            @Override
            public void onComplete() {
                AdApi.getInstance()
                        .reportReward(AdTaskType.AD_TASK_AUTO_SIGN, prize)
                        .subscribe(new BaseObserver<VmResultInt>(disposables) {
                            @Override
                            public void onRequestError(ApiException e) {
                                super.onRequestError(e);
                                EventReporter.reportGold("multi", e.getDisplayMessage());
                            }

                            @Override
                            public void onSuccess(VmResultInt vmResultInt) {
                                int reward = vmResultInt.result;
                                if (reward > 0) {
                                    RewardDialogController.create(HomeTask.this, new SimpleRewardInfo(String.valueOf(reward), 2), "签到动图奖励", AdConfig2.SCRAPING_TASK_ID);
                                } else {
                                    EventReporter.reportGold("multi", String.valueOf(reward));
                                }
                            }
                        });

                // Called right after subscribing, so the withdraw request does not wait for the
                // reward report.
                WithdrawRequester.requestDefaultWithdraw();
            }
        }, AdConfig2.ZHIKE_TASK_ID);
        adLoader.setErrorCallback(errorMessage -> {
            trackTaskEvent("任务大厅-签到视频");
        });
        adLoader.requestVideo();
    }

    /**
     * Does nothing before onInit has found the web view.
     */
    public void reloadWebView() {
        if (null == webView)
            return;
        webView.reload();
    }

    /**
     * Claims the read-task reward right away, unlike the deferred pendingReadTaskId path; failures
     * are logged under "readTask".
     */
    public void submitReadTask(int taskId) {
        TaskApi.getInstance()
                .getDailyReward(taskId)
                .subscribe(new BaseObserver<EmptyModel>(disposables) {
                    @Override
                    public void onRequestError(ApiException e) {
                        super.onRequestError(e);
                        EventReporter.reportGold("readTask", e.getDisplayMessage());
                    }

                    @Override
                    public void onSuccess(EmptyModel emptyModel) {

                    }
                });
    }

    private void trackTaskEvent(String type) {
    }


    /**
     * The dialog is hosted by the given fragment, not necessarily this one.
     */
    public void showRewardDialog(BaseFragment fragment, int reward, String source, boolean hasAd) {
        RewardDialogController.create(fragment, new SimpleRewardInfo(String.valueOf(reward), 2), source, AdConfig2.SCRAPING_TASK_ID);
    }

    public void showCreditDialog(int reward, String source, String libraType, boolean hasAd) {
        // libraType must be a decimal integer string, or parseInt throws NumberFormatException.
        AdTaskType type = AdTaskType.getCredit(Integer.parseInt(libraType));
        DoubleRewardController.create(this, new SimpleRewardInfo(String.valueOf(reward), 2), source, type);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventArrive(String event) {
        if (event.contains("login_sucess")) {
            // 判断是否 是 登录成功
            final String[] baseKeyArray = event.split("#", -1);
            String url = UrlHelper.buildUrl("task.html");
            if (!TextUtils.isEmpty(baseKeyArray[1])) {
                url += "&baseKey=" + event.split("#")[1];
                // 添加推送是否开启 1表示开启，0表示关闭
                url += "&notify_is_open=" + (NotificationUtils.isEnabled(getHostActivity()) ? 1 : 0);
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                    url += "&battery_is_open=" + (BatteryHelper.isOpen(getHostActivity()) ? 1 : 0);
                }
                // 增加获取是否安装淘宝 1-y 安装 0-n未安装
                url += "&isInstallTaobao=" + (AppHelper.isInstalled("com.taobao.taobao") ? 1 : 0);
                // 刷新 网页
                webView.onResume();
                webView.loadUrl(url);
                // Tells the next onPageResume not to send webReload over the page just loaded.
                loginLoadPending = true;
            }
        }
    }
}
