/*
 * Binds one news item into a list row: initViews finds the title, time, cover and author views,
 * and bindData fills them from the item at a position, loading its first image URL into the cover
 * with Glide. A click pushes a NewsDetail for the item's url onto the owning fragment. The
 * subclasses shown call super first and then bind their extra images from newsItem.
 */
package com.wy.ttacg.news;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.base.controller.BaseFragment;
import com.android.base.view.RecyclerView;
import com.bumptech.glide.Glide;
import com.wy.ttacg.R;
import com.wy.ttacg.model.VmNews;

/**
 * Base holder for a news item: title, publish time, cover image and author.
 */
public abstract class BaseViewHolder extends RecyclerView.ViewHolder {
    public TextView titleView;
    public TextView authorView;
    public TextView timeView;
    public ImageView coverView;
    /**
     * Set by bindData; subclasses read it only after calling super.bindData.
     */
    public VmNews.NewsKH newsItem;
    public BaseFragment fragment;

    public BaseViewHolder(BaseFragment fragment, ViewGroup parent, int resId) {
        super(parent, resId);
        this.fragment = fragment;
    }

    @Override
    public void bindData(int position) {
        // Cached here so a subclass can reuse the same item without a second lookup.
        newsItem = (VmNews.NewsKH) getItem(position);
        titleView.setText(newsItem.title());
        timeView.setText(newsItem.pubTime());

        // The item needs at least one image URL, since index 0 is read without a check.
        Glide.with(coverView.getContext()).load(newsItem.imgUrls().get(0)).into(coverView);
        authorView.setText(newsItem.uperName);
    }

    @Override
    public void onItemClick(int position, int viewType) {
        super.onItemClick(position, viewType);

        // Looked up again from the clicked position instead of reusing newsItem.
        VmNews.NewsKH model = (VmNews.NewsKH) getItem(position);
        fragment.addFragment(NewsDetail.newInstance(model.url()));

    }

    @Override
    public void initViews() {
        // bindData writes into these four views, so they must be found before any bind.
        titleView = findView(R.id.news_title_label);
        timeView  = findView(R.id.news_create_time);
        coverView = findView(R.id.news_cover);
        authorView = findView(R.id.news_author);
    }
}
