/*
 * Row for showType 1, bound the same way as ImageGalleryViewHolder: base fields first, then image
 * URLs 1 and 2 into two extra views.
 */
package com.wy.ttacg.news;

import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.base.controller.BaseFragment;
import com.bumptech.glide.Glide;
import com.wy.ttacg.R;

/**
 * News item showing three images.
 */
public class ImageMultiViewHolder extends BaseViewHolder {
    public ImageView image1;
    public ImageView image2;

    public ImageMultiViewHolder(BaseFragment fragment, ViewGroup parent, int resId) {
        super(fragment, parent, resId);
    }

    @Override
    public void bindData(int position) {
        // Sets newsItem and the cover before the extra images are read from it.
        super.bindData(position);

        image1 = findView(R.id.news_image_1);
        image2 = findView(R.id.news_image_2);

        // The item must carry three or more URLs, or these index reads fail.
        Glide.with(image1.getContext()).load(newsItem.imgUrls().get(1)).into(image1);
        Glide.with(image2.getContext()).load(newsItem.imgUrls().get(2)).into(image2);
    }

    @Override
    public void initViews() {
        super.initViews();

    }
}
