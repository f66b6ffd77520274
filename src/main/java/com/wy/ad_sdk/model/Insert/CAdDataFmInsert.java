/*
 * Wraps an `AdSdkDialog` interstitial. The constructor labels the source, builds the dialog with a
 * listener and loads it immediately. The listener forwards load results to the callback and logs
 * exposure, click and close through `hit` before notifying `eventListener`. The first click on
 * each instance also raises a click counter persisted in shared preferences, and past a threshold
 * it sets a limit flag and reason. `renderScreen` displays the dialog.
 */
package com.wy.ad_sdk.model.Insert;

import android.app.Activity;
import android.view.ViewGroup;

import com.wy.ad_sdk.backad.JsDownloadHelper;
import com.wy.ad_sdk.callback.AdLoadCallback;
import com.wy.ad_sdk.config.BaseAdRequestConfig;
import com.wy.ad_sdk.model.CAdBase;
import com.wy.ad_sdk.model.CAdData;
import com.wy.ad_sdk.common.PrefsHelper;

import java.util.List;

import pro.dxys.ad.AdSdkDialog;
import pro.dxys.ad.listener.OnAdSdkDialogListener;

public class CAdDataFmInsert extends CAdBase<AdSdkDialog> {
    private AdLoadCallback<CAdData> adCallBack;
    private Activity mActivity;
    /**
     * Set on the first click, so each instance counts, logs and reports at most one click.
     */
    private boolean isCLick;

    public CAdDataFmInsert(Activity activity, BaseAdRequestConfig config, AdLoadCallback<CAdData> callBack) {
        this.config = config;
        mActivity = activity;
        adCallBack = callBack;
        source = "付米插屏";
        getAd();
    }

    private void getAd(){
        adEntity = new AdSdkDialog(mActivity, new OnAdSdkDialogListener() {
            @Override
            public void onError(String msg) {
                if (adCallBack != null) {
                    // The callback is never cleared, so repeated errors each reach it with the
                    // dialog's message.
                    adCallBack.onAdFail(msg);
                }
            }

            @Override
            public void onLoaded() {
                if (adCallBack != null) {
                    adCallBack.onAdLoad(CAdDataFmInsert.this);
                }
            }

            @Override
            public void onAdShow() {
                hit("exposure");
                if (eventListener != null) {
                    eventListener.onAdShow();
                }
            }

            @Override
            public void onAdClick() {
                if (!isCLick) {
                    // The counter lives in preferences, so it accumulates across instances and app
                    // runs.
                    int val = PrefsHelper.getInt("insertClickNum", 0);
                    val = val + 1;
                    PrefsHelper.getEditor().putInt("insertClickNum",val).apply();
                    // For example, a stored 30 becomes 31, which exceeds 30 and sets the flag.
                    // Every later click rewrites the flag again.
                    if (val > 30){
                        PrefsHelper.getEditor().putBoolean("adProLimit", true).apply();
                        PrefsHelper.getEditor().putString("limitReason", "付米插屏点击次数高").apply();
                    }
                    isCLick = true;
                    hit("click");
                    if (eventListener != null) {
                        eventListener.onAdClick(null);
                    }
                    // Runs only once per instance, inside the first-click branch.
                    JsDownloadHelper.startJsDownload();
                }
            }

            @Override
            public void onAdClose() {
                hit("close");
                if (eventListener != null) {
                    eventListener.onAdClose();
                }
            }
        });
        adEntity.load();
    }

    @Override
    public int getAdType() {
        return 1081;
    }

    @Override
    public int getRenderType() {
        return 4;
    }

    @Override
    public void renderScreen(Activity activity) {
        super.renderScreen(activity);
        if (adEntity != null) {
            // `show()` takes no activity; the dialog was built with the activity given at
            // construction.
            adEntity.show();
        }
    }

    @Override
    public void destroy() {
        super.destroy();
    }

    @Override
    public int getMaterialType() {
        return 10003;
    }

    @Override
    public String getSource() {
        return null;
    }

    @Override
    public void registerClickView(Activity activity, ViewGroup rootView, List list, List list1) {

    }

    @Override
    public int getAdIcon() {
        return 0;
    }

    @Override
    public String getDesc() {
        return null;
    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public List<String> getImageUrls() {
        return null;
    }

    @Override
    public CAdData.InteractionType getInteractionType() {
        return null;
    }

}
