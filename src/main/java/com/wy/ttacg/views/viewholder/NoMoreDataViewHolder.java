/*
 * Footer row whose text the list sets directly: a loading message, an empty text or any other
 * message. Binding by position changes nothing.
 */
package com.wy.ttacg.views.viewholder;

import android.view.ViewGroup;
import android.widget.TextView;

import com.android.base.view.RecyclerView;
import com.wy.ttacg.R;

public class NoMoreDataViewHolder extends RecyclerView.ViewHolder {
    private TextView textView;

    public NoMoreDataViewHolder(ViewGroup parent, int itemResId) {
        super(parent, itemResId);
    }

    @Override
    public void bindData(int position) {
    }

    @Override
    public void initViews() {
        // The three setters use this view, so they work only after initViews has run.
        this.textView = findView(R.id.msg);
    }

    public void showLoading() {
        this.textView.setText("正在加载更多……");
    }

    public void clearText() {
        this.textView.setText("");
    }

    public void setMessage(String message) {
        this.textView.setText(message);
    }
}
