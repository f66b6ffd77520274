/*
 * Provides a list holder for red-bag items, each showing an openable or closed icon based on its
 * isDraw flag. Tapping an openable item either plays a rewarded video first (type 1) or claims at
 * once. A positive claim clears the flag, rebinds the row and shows RewardDialog, which refreshes
 * the top bar when it closes. All holders share the outer instance's fragment and topBar.
 */
package com.wy.ttacg.views.overlay.common;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.base.controller.BaseFragment;
import com.android.base.helper.ToastUtil;
import com.android.base.view.RecyclerView;
import com.wy.ttacg.R;
import com.wy.ttacg.ad.callback.AdCompleteCallback;
import com.wy.ttacg.e.adtask.AdConfig2;
import com.wy.ttacg.ad.loader.VideoAdLoader;
import com.wy.ttacg.support.Analytics;
import com.wy.ttacg.api.TaskApi;
import com.wy.ttacg.network.BaseObserver;
import com.wy.ttacg.remote.model.VmRedbagList;
import com.wy.ttacg.remote.model.VmResultInt;
import com.wy.ttacg.views.view.GuessSongTopbar;

public class OverlayRedbagList {

    /**
     * May be null, so every close handler checks it before calling refresh.
     */
    private GuessSongTopbar topBar;
    private BaseFragment fragment;

    /**
     * An inner class, so each holder reaches the outer fragment and top bar through owner.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        OverlayRedbagList owner = OverlayRedbagList.this;
        private ImageView icon;
        private TextView text;

        private void openRedbag(int position, VmRedbagList.Redbag redbag, boolean fromVideo) {
            // The list position is sent as the request argument, so rows must stay in the order
            // the server expects. A result of zero or less changes nothing.
            TaskApi.getInstance().receiveRedBag(position).subscribe(new BaseObserver<VmResultInt>(null) {
                @Override
                public void onSuccess(VmResultInt vm) {
                    if (vm.result > 0) {
                        // Cleared before rebinding, so the row shows the closed icon and the
                        // isDraw check in onItemClick ignores later taps.
                        redbag.isDraw = false;
                        bindData(position);
                        if (fromVideo) {
                            RewardDialog.show(owner.fragment, vm.result, "").setOnClose(() -> {
                                if (owner.topBar != null) {
                                    owner.topBar.refresh();
                                }
                            });
                        } else {
                            RewardDialog.show(owner.fragment, vm.result, "").setOnClose(() -> {
                                if (owner.topBar != null) {
                                    owner.topBar.refresh();
                                }
                            });
                        }
                    }
                }
            });
        }

        @Override
        public void bindData(int position) {
            VmRedbagList.Redbag redbag = getItem(position);
            // isDraw alone chooses the icon and text, so bindData must run again whenever the flag
            // changes.
            if (redbag.isDraw) {
                icon.setImageResource(R.drawable.ic_redbag_can_open);
                text.setText("");
            } else {
                icon.setImageResource(R.drawable.ic_redbag_cannot_open);
                text.setText("");
            }
        }

        @Override
        public void onItemClick(int position, int itemViewType) {
            super.onItemClick(position, itemViewType);
            VmRedbagList.Redbag redbag = getItem(position);
            // Items already claimed ignore taps, and no click is tracked for them.
            if (redbag.isDraw) {
                if (redbag.type == 1) {
                    // For type 1 the claim waits for the video to complete. An ad error only shows
                    // a toast and makes no claim.
                    VideoAdLoader adLoader = VideoAdLoader.create(owner.fragment, "", 0, new AdCompleteCallback() {
                        @Override
                        public void onComplete() {
                            openRedbag(position, redbag, true);
                        }
                    }, AdConfig2.ZHIKE_TASK_ID);
                    adLoader.setErrorCallback(adErrorModel -> {
                        ToastUtil.show("视频溜走了，请稍后再试吧！");
                    });
                    adLoader.requestVideo();

                } else {
                    openRedbag(position, redbag, false);
                }
                Analytics.trackClick("", "");

            }
        }

        @Override
        public void initViews() {
            icon = findView(R.id.imgIcon);
            text = findView(R.id.text);

        }

        protected ViewHolder() {
            super((ViewGroup) null, 0);
        }
    }
}
