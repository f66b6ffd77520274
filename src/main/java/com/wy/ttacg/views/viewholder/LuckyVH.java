/*
 * Binds one VmLucky item in the home list. It loads the item's image through the home fragment,
 * sets the description with a larger tail, and forwards clicks to the home.
 */
package com.wy.ttacg.views.viewholder;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.base.helper.TextStyler;
import com.android.base.view.RecyclerView;
import com.wy.ttacg.R;
import com.wy.ttacg.controller.homes.HomeLucky;
import com.wy.ttacg.remote.model.VmLuckyIndex;
import com.wy.ttacg.support.ImageLoader;
import com.wy.ttacg.support.Analytics;

public class LuckyVH extends RecyclerView.ViewHolder {

    HomeLucky home;

    ImageView imageView;
    TextView titleView;

    public LuckyVH(HomeLucky home, ViewGroup parent, int itemResId) {
        super(parent, itemResId);
        this.home = home;
    }

    protected VmLuckyIndex.VmLucky item;

    @Override
    public void bindData(int position) {
        item = (VmLuckyIndex.VmLucky) getItem(position);
        ImageLoader.intoFragment(home, item.url, imageView, false);
        // For negative gold only the last character of desc gets size 17. Otherwise the last two
        // characters do, so for desc "abc" the range is 1 to 3.
        if (this.item.gold < 0) {
            titleView.setText(TextStyler.from(item.desc).textSize(17, this.item.desc.length() - 1, this.item.desc.length()).build());
        } else {
            String text = item.desc + "";
            titleView.setText(TextStyler.from(text).textSize(17, text.length() - 2, text.length()).build());
        }
    }

    @Override
    public void onItemClick(int position, int resId) {
        // Reads the item again by position instead of using the field set in bindData.
        VmLuckyIndex.VmLucky item = (VmLuckyIndex.VmLucky) getItem(position);
        home.onCardClicked(item);
        Analytics.trackClick("", "");
    }

    @Override
    public void initViews() {
        imageView = findView(R.id.image);
        titleView = findView(R.id.title);
    }


}
