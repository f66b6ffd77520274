/*
 * Single-image row whose overrides only delegate to BaseViewHolder; HomeNews uses it for showType
 * 2 and as its default factory.
 */
package com.wy.ttacg.news;

import android.view.ViewGroup;

import com.android.base.controller.BaseFragment;

/**
 * News item with a single image.
 */
public class ImageViewHolder extends BaseViewHolder {
    public ImageViewHolder(BaseFragment fragment, ViewGroup parent, int resId) {
        super(fragment, parent, resId);
    }

    @Override
    public void bindData(int position) {
        super.bindData(position);
    }

    @Override
    public void initViews() {
        super.initViews();
    }
}
