/*
 * Version info that also runs the in-app update flow. When isUpdateAvailable passes, checkUpdate
 * shows one of two dialogs. Flag 1 shows a forced dialog right away; other non-negative flags show
 * the optional dialog after a 2 s delay. Both dialogs call DownloadHelper with url, version and
 * one shared callback. That callback shows an UpdateProgressDialog on the stored activity, updates
 * its percentage and dismisses it on success.
 */
package com.wy.ttacg.remote.model;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.base.helper.ToastUtil;
import com.android.base.helper.download.DownloadHelper;
import com.android.base.view.Overlay;
import com.wy.ttacg.R;
import com.wy.ttacg.controller.MainActivity;
import com.wy.ttacg.support.Analytics;
import com.wy.ttacg.model.BaseVm;
import com.wy.ttacg.views.overlay.common.DialogHelper;
import com.wy.ttacg.views.view.UpdateProgressDialog;

import java.io.File;

public class VmVersion extends BaseVm {

    /**
     * 更新类型 1:强制更新并退出  其他非负值:延迟2s弹出更新
     */
    public int updateFlag;
    public String version;
    public String url;
    public String desc;
    public String versionDot;

    /**
     * Requires a non-empty, all-digit version above 103 and a non-negative updateFlag. For
     * example, "120" with flag 0 passes, while "103" or "1.2.0" fails.
     */
    public boolean isUpdateAvailable() {
        boolean res = !TextUtils.isEmpty(version) && TextUtils.isDigitsOnly(version)
                && Integer.parseInt(version) > 103;
        return res && updateFlag >= 0;
    }

    /**
     * Marked transient so Gson skips it. It is created lazily in checkUpdate for the delayed
     * dialog.
     */
    private transient Handler handler;

    /**
     * Set on every checkUpdate call, even to null; onReady shows a progress dialog only when this
     * field is non-null.
     */
    private transient Activity activity;

    /**
     * A single callback shared by both dialogs, holding progressView. Each onReady with an
     * activity builds a new dialog and replaces that reference.
     */
    private DownloadHelper.Callback callback = new DownloadHelper.Callback() {
        @Override
        public void onReady(long contentLength) {
            if (activity != null) {
                progressView = new UpdateProgressDialog(activity);
                progressView.setVersion(versionDot);
                progressView.show();
            }
        }

        UpdateProgressDialog progressView;

        @Override
        public void onLoading(long current, long total) {
            if (progressView != null) {
                if (total == 0) {
                    return;
                }

                // Multiplies as a long before dividing so large byte counts don't overflow; for
                // example, 512 of 2048 gives 25.
                int curr = (int) (current * 100L / total);
                progressView.setProgress(curr);
            }
        }

        @Override
        public void onSuccess(File file) {
            if (progressView != null) {
                progressView.dismiss();
            }
        }

        @Override
        public void onFailure(String error) {

        }
    };

    /**
     * The activity is stored before the null check, so a null argument clears it and nothing is
     * shown.
     */
    public void checkUpdate(MainActivity mainActivity) {
        this.activity = mainActivity;
        if (mainActivity == null) {
            return;
        }

        if (isUpdateAvailable()) {
            // Flag 1 shows a dialog that can't be dismissed, so the user must either start the
            // download or exit, which finishes the activity.
            if (updateFlag == 1) {
                Overlay overlay = Overlay.newInstance(R.layout.v_dialog_update_force).setDismissable(false);

                overlay.setContentListener(new Overlay.ContentListener() {
                    @Override
                    public void onContentReady(Overlay ol, View contentView) {
                        TextView tvUpdate = contentView.findViewById(R.id.tv_update);
                        TextView tvExit = contentView.findViewById(R.id.tv_exit);
                        View.OnClickListener listener = new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                switch (v.getId()) {
                                    case R.id.tv_update:
                                        DownloadHelper.getInstance()
                                                .download(url,
                                                        version, callback);
                                        ToastUtil.show("");
                                        Analytics.trackClick("", "");
                                        break;
                                    case R.id.tv_exit:
                                        Analytics.trackClick("", "");
                                        if (mainActivity != null) {
                                            mainActivity.finish();
                                        }
                                        break;
                                }
                            }
                        };
                        tvUpdate.setOnClickListener(listener);
                        tvExit.setOnClickListener(listener);
                        Analytics.trackPageView("");
                    }
                });
                overlay.show(mainActivity);
            } else {
                // The no-argument Handler binds to the calling thread's Looper, so this branch
                // needs a thread that has one, such as the main thread.
                if (handler == null) {
                    handler = new Handler();
                }
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showUpdateOverlay(mainActivity);
                    }
                }, 2000L);
            }
        }
    }

    /**
     * Shows the dismissable dialog with desc. The update button starts the download and closes the
     * dialog; the close icon only closes it. Called without an earlier checkUpdate, the callback
     * has no activity and shows no progress.
     */
    public void showUpdateOverlay(MainActivity mainActivity) {
        Overlay overlay = Overlay.newInstance(R.layout.v_dialog_update);

        overlay.setContentListener(new Overlay.ContentListener() {
            @Override
            public void onContentReady(Overlay ol, View contentView) {
                final TextView tvDesc = contentView.findViewById(R.id.tv_desc);
                final ImageView ivClose = contentView.findViewById(R.id.iv_close);
                final TextView tvUpdate = contentView.findViewById(R.id.tv_update);

                tvDesc.setText(desc);

                View.OnClickListener listener = v -> {
                    switch (v.getId()) {
                        case R.id.tv_update:
                            DownloadHelper.getInstance()
                                    .download(url,
                                            version, callback);
                            ToastUtil.show("");
                            DialogHelper.dismiss(ol);
                            Analytics.trackClick("", "");
                            break;
                        case R.id.iv_close:
                            DialogHelper.dismiss(ol);
                            Analytics.trackClick("", "");
                            break;
                    }
                };
                tvUpdate.setOnClickListener(listener);
                ivClose.setOnClickListener(listener);
                // The content view shares this listener, but the switch handles only the update
                // and close ids, so clicks with any other id do nothing.
                contentView.setOnClickListener(listener);
                Analytics.trackPageView("");

            }
        });
        overlay.show(mainActivity);
    }
}
