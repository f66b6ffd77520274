/*
 * Row for showType 3: after the base binding, it loads the second and third image URLs into two
 * extra views on the multi-image layout.
 */
package com.wy.ttacg.news;

import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.base.controller.BaseFragment;
import com.bumptech.glide.Glide;
import com.wy.ttacg.R;

/**
 * News item showing the cover plus two more images in gallery style.
 */
public class ImageGalleryViewHolder extends BaseViewHolder {
    public ImageView image1;
    public ImageView image2;

    public ImageGalleryViewHolder(BaseFragment fragment, ViewGroup parent, int resId) {
        super(fragment, parent, resId);
    }

    @Override
    public void bindData(int position) {
        // Must run first, because it sets newsItem, which the loads below read.
        super.bindData(position);

        // Looked up on every bind, since initViews here adds nothing to the base lookups.
        image1 = findView(R.id.news_image_1);
        image2 = findView(R.id.news_image_2);

        // Needs at least three URLs: index 0 is the cover, and 1 and 2 go here.
        Glide.with(image1.getContext()).load(newsItem.imgUrls().get(1)).into(image1);
        Glide.with(image2.getContext()).load(newsItem.imgUrls().get(2)).into(image2);
    }

    @Override
    public void initViews() {
        super.initViews();

    }
}
