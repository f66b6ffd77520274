/*
 * When the user picks any dislike option on the feed ad, empties the reward dialog's ad container.
 * Cancelling does nothing, and only the container is stored.
 */
package com.wy.ttacg.views.signin;

import android.view.ViewGroup;

import com.android.base.helper.ViewInflater;
import com.android.base.view.Overlay;
import com.wy.ad_sdk.callback.SelectListener;

/*****
 * 广告不喜欢回调处理
 */
class RewardDislikeListener implements SelectListener {

  final ViewGroup container;

  RewardDislikeListener(Overlay.ContentListener contentListener, ViewGroup container) {
    this.container = container;
  }

  @Override
  public void onSelected(int position, String value) {
    ViewInflater.clear(container);
  }

  @Override
  public void onCancel() {
  }
}
