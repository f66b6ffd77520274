/*
 * Wraps an ad served through a JsAdWebView. The webview is added to the config's parent view at
 * 1×1 pixel to fetch the ad data, and the result is drawn with native layouts. renderTemplate
 * inflates one of two layouts by the ad's type, records an exposure and sets a click handler on
 * the image. The click either opens the installed app or starts a download. Each step is logged
 * through hit and also passed to adEntity.report with a step number. The class acts as an AppAd
 * added to ReceiverApps for package broadcasts, and destroy unregisters that receiver.
 */
package com.wy.ad_sdk.model;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.wy.ad_sdk.R;
import com.wy.ad_sdk.app.AppAd;
import com.wy.ad_sdk.app.UiChangeListener;
import com.wy.ad_sdk.broadcast.ReceiverApps;
import com.wy.ad_sdk.callback.AdLoadCallback;
import com.wy.ad_sdk.config.BaseAdRequestConfig;
import com.wy.ad_sdk.helper.ApkInstaller;
import com.wy.ad_sdk.download.DownloadListeners;
import com.wy.ad_sdk.download.DownloadManager;
import com.wy.ad_sdk.model.jsad.JsAdData;
import com.wy.ad_sdk.model.jsad.JsAdWebView;
import com.wy.ad_sdk.utils.ActionCallback;
import com.wy.ad_sdk.utils.ToastUtils;
import com.wy.ad_sdk.utils.Ui;

import java.io.File;
import java.util.List;

public class CAdDataJsAdTemplate extends CAdBase<JsAdWebView> implements AppAd {
    /**
     * Created by registerReceivers on the first download. It is null until then, and while it is
     * null unregisterReceiver does nothing.
     */
    private ReceiverApps receiverApps;
    private Activity activity;
    private AdLoadCallback adCallBack;

    public CAdDataJsAdTemplate(Activity activity, BaseAdRequestConfig config, AdLoadCallback<CAdData> adCallback) {
        this.activity = activity;
        this.config = config;
        this.adCallBack = adCallback;
        loadAd();
    }

    private void loadAd() {
        final JsAdWebView adWebView = new JsAdWebView(activity);
        // -2 is WRAP_CONTENT. The size is overridden right after to 1×1 pixel, so the loading
        // webview takes almost no space.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-2, -2);
        // The webview is placed in the config's parent view before loading, so getParentView must
        // return a container.
        config.getParentView().addView(adWebView, layoutParams);
        adWebView.getLayoutParams().width = 1;
        adWebView.getLayoutParams().height = 1;
        adWebView.requestLayout();
        adWebView.loadAd(config.getPosId(), new AdLoadCallback<JsAdWebView>() {
            @Override
            public void onAdFail(String errorMsg) {
                // On failure the helper webview is removed again. On success it stays in the
                // parent view.
                config.getParentView().removeView(adWebView);
                if (adCallBack != null) {
                    adCallBack.onAdFail(errorMsg);
                }

            }

            @Override
            public void onAdLoad(JsAdWebView adData) {
                // The webview itself becomes adEntity; renderTemplate and download later read its
                // parsed ad through getAd().
                adEntity = adData;
                if (adCallBack != null) {
                    adCallBack.onAdLoad(CAdDataJsAdTemplate.this);
                }
            }
        });
    }

    /**
     * Reached from the image click when the package is not installed. It logs and reports the
     * start, shows a toast, and registers the package receiver. Then it downloads the URL chosen
     * by the ad's type.
     */
    private void download() {
        hit("download", true);
        adEntity.report(5);
        ToastUtils.show("开始下载");
        registerReceivers();

        DownloadListeners.DownloadCallback downloadCallback = new DownloadListeners.DownloadCallback() {
            @Override
            public void onLoading(long current, long total) {

            }

            @Override
            public void onReady(long total) {

            }

            @Override
            public void onSuccess(File file) {
                hit("download_finish", true);
                adEntity.report(6);
            }

            // Download progress and failures are not reported anywhere.
            @Override
            public void onFailure(String errMsg) {
            }
        };

        // Type 1 uses appDownloadUrl and type 2 uses downloadLink. This is the same split
        // renderTemplate uses to choose a layout.
        if (adEntity.getAdType() == 1) {
            DownloadManager.getInstance().download(adEntity.getAd().appDownloadUrl, downloadCallback);
        } else if (adEntity.getAdType() == 2) {
            DownloadManager.getInstance().download(adEntity.getAd().downloadLink, downloadCallback);
        }
    }

    public String downloadUrl() {
        return null;
    }

    public void onActivate() {

    }

    public void onDownload() {

    }

    public void onDownloadFinish() {

    }

    @Override
    public ActionCallback downloadedCall() {
        return null;
    }

    /**
     * Logs install_finished and reports steps 7 and then 8 to the webview.
     */
    @Override
    public void onInstalled() {
        hit("install_finished", true);
        adEntity.report(7);
        adEntity.report(8);
    }

    public void onOpen() {

    }


    /**
     * Unregistering depends on receiverApps, so nothing is unregistered if no download was
     * started.
     */
    @Override
    public void destroy() {
        super.destroy();
        unregisterReceiver();
    }

    @Override
    public void registerClickView(Activity activity, ViewGroup viewGroup, List<View> clickViews, List<View> creativeViews) {

    }

    @Override
    public int source() {
        return 0;
    }

    /**
     * The null check means only the first call creates the receiver, adds this object to
     * ReceiverApps and registers the broadcast. Later calls do nothing.
     */
    public void registerReceivers() {
        if (receiverApps == null) {
            receiverApps = new ReceiverApps();
            ReceiverApps.addApp(this);
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
            intentFilter.addAction(Intent.ACTION_PACKAGE_REPLACED);
            // The filter listens for packages being added or replaced. These broadcasts carry a
            // package: data URI, so the scheme is needed for them to match.
            intentFilter.addDataScheme("package");
            activity.registerReceiver(receiverApps, intentFilter);
        }
    }

    @Override
    public void renderTemplate(ViewGroup adContainer) {
        super.renderTemplate(adContainer);
        if (adContainer != null) {
            adContainer.removeAllViews();
        }

        // Height is half the configured width in dp, using integer division. A width of 301 gives
        // 150 dp before conversion to pixels.
        int width = Ui.dpToPx(config.getAdWidth());
        int height = Ui.dpToPx(config.getAdWidth() / 2);
        LayoutInflater inflaterView = LayoutInflater.from(adContainer.getContext());
        View adView = null;
        final JsAdData ad = adEntity.getAd();
        ImageView imageView = null;
        // Type 1 shows the banner image and the title, sized to the full width and height.
        if (adEntity.getAdType() == 1) {
            adView = inflaterView.inflate(R.layout.sdk_layout_ad_js, null);
            imageView = adView.findViewById(R.id.ad_js_image);
            TextView title = adView.findViewById(R.id.ad_js_title);
            Glide.with(activity).load(ad.banner).into(imageView);
            title.setText(ad.title);
            adView.setTag("ad_js");
            adContainer.addView(adView);
            // The size is set after addView, because the inflated view has no layout params until
            // it is added. requestLayout then applies the size.
            adView.getLayoutParams().width = width;
            adView.getLayoutParams().height = height;
            adView.requestLayout();
        } else if (adEntity.getAdType() == 2) {
            adView = inflaterView.inflate(R.layout.sdk_layout_ad_js_download, null);
            adView.setTag("ad_js");
            adContainer.addView(adView);
            adView.getLayoutParams().width = width;
            adView.getLayoutParams().height = height;
            adView.requestLayout();
            imageView = adView.findViewById(R.id.ad_js_image);
            // The cast requires the inflated layout to place the image inside a RelativeLayout.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
            // Icon and margins scale with the pixel height. For a height of 450 px, the icon is
            // 261 px square with an 81 px top margin, and the description's top margin is 225 px.
            imageView.getLayoutParams().width = (int) (height * 0.58);
            imageView.getLayoutParams().height = (int) (height * 0.58);
            params.topMargin = (int) (height * 0.18);
            imageView.requestLayout();
            TextView desc = adView.findViewById(R.id.ad_js_des);
            TextView title = adView.findViewById(R.id.ad_js_title);
            RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) desc.getLayoutParams();
            params2.topMargin = (int) (height * 0.5);
            desc.requestLayout();
            Glide.with(activity).load(ad.advIcon).into(imageView);
            title.setText(ad.advTitle);
            desc.setText(ad.advDesc);
        }

        // Any type other than 1 or 2 leaves adView null. Then nothing is shown, reported or made
        // clickable.
        if (adView == null) {
            return;
        }
        // Exposure is recorded as soon as the view has been added, not from a draw callback.
        adEntity.report(3);
        hit("exposure", true);
        // Only the image gets the click handler, not the title or the rest of the layout.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hit("click", true);
                adEntity.report(4);
                // If the package is installed, the click logs open, reports step 10 and launches
                // the app. Otherwise it starts the download.
                if (ApkInstaller.isInstalled(ad.pkgName)) {
                    hit("open", true);
                    adEntity.report(10);
                    ApkInstaller.openApp(ad.pkgName);
                } else {
                    download();
                }
            }
        });
    }

    @Override
    public int getAdIcon() {
        return 0;
    }

    @Override
    public int getAdType() {
        // Type value for this class. The hit calls here use the two-argument form and do not pass
        // it.
        return 1050;
    }

    @Override
    public String getDesc() {
        return null;
    }

    @Override
    public List<String> getImageUrls() {
        return null;
    }

    @Override
    public InteractionType getInteractionType() {
        return null;
    }

    @Override
    public int getMaterialType() {
        return 0;
    }

    @Override
    public int getRenderType() {
        return 3;
    }

    @Override
    public String getSource() {
        return null;
    }

    @Override
    public String getTitle() {
        return null;
    }

    /**
     * These AppAd getters return fixed defaults: no award, zero interval, not downloaded and no
     * package name.
     */
    @Override
    public boolean hasAward() {
        return false;
    }

    @Override
    public int interval() {
        return 0;
    }

    @Override
    public boolean isDownloaded() {
        return false;
    }

    @Override
    public String packageName() {
        return null;
    }

    @Override
    public void setPackageName(String name) {
    }

    public void unregisterReceiver() {
        if (receiverApps != null) {
            activity.unregisterReceiver(receiverApps);
        }
    }

    public void uiChange(UiChangeListener listener) {

    }
}
