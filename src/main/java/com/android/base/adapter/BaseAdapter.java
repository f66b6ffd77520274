/*
 * Single-layout RecyclerView adapter that inflates one layout for every row. It passes each bound
 * holder and its item to a pluggable Converter, and routes row clicks through itself to an
 * OnItemClickListener. onCreateViewHolder makes the adapter the row's click listener and
 * onBindViewHolder stores the holder as the row's tag. onClick reads that tag back to find the
 * item, so a row must be bound before its click can resolve. The datas list is read directly on
 * every count, bind and click, and a RecyclerListener, when set, is told of each recycled holder.
 */
package com.android.base.adapter;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * @description：recyclerView 固定Adapter
 */
public class BaseAdapter<T> extends RecyclerView.Adapter<BaseAdapter.BaseViewHolder<T>> implements View.OnClickListener {

    protected @LayoutRes
    int layout;
    /**
     * Kept as the given reference, so outside changes to the list show up here only after the
     * caller notifies the adapter. A null list gives zero rows.
     */
    protected List<T> datas;
    protected RecyclerView.RecyclerListener listener;
    protected Converter<T> converter;
    protected OnItemClickListener<T> itemClickListener;

    public BaseAdapter(@LayoutRes int layout, List<T> datas) {
        this.layout = layout;
        this.datas = datas;
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder<T> holder, int position) {
        // The holder is stored as the row's tag at every bind, so the shared onClick resolves
        // the row's current item.
        holder.itemView.setTag(holder);
        if (converter != null) {
            // With no converter the row keeps whatever the inflated layout shows.
            converter.convert(holder, datas.get(position));
        }
    }

    @NonNull
    @Override
    public BaseViewHolder<T> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself. Passing parent still
        // lets the root's layout params resolve.
        View v = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        // The click listener is attached only at creation time. Views created before
        // itemClickListener was set never report clicks.
        if (itemClickListener != null) {
            v.setOnClickListener(this);
        }
        return new BaseViewHolder<>(v);
    }

    @Override
    public void onViewRecycled(@NonNull BaseViewHolder<T> holder) {
        super.onViewRecycled(holder);
        if (listener != null) {
            listener.onViewRecycled(holder);
        }
    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows, so bind and click are never reached with it.
        return datas == null ? 0 : datas.size();
    }

    public void setConverter(Converter<T> converter) {
        this.converter = converter;
    }

    @Override
    public void onClick(View view) {
        // Relies on the holder tag set in onBindViewHolder. The holder's current adapter position
        // is used as an index into datas.
        int position = ((RecyclerView.ViewHolder) view.getTag()).getAdapterPosition();
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        if (itemClickListener != null) {
            itemClickListener.onItemClick(view, datas.get(position), position);
        }
    }

    public static class BaseViewHolder<B> extends RecyclerView.ViewHolder {

        /**
         * Per-holder cache of child views by id, so repeated binds of a recycled row skip the tree
         * search.
         */
        private SparseArray<View> views = new SparseArray<>();

        public BaseViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        @SuppressWarnings("unchecked")
        public <V extends View> V getView(@IdRes int id) {
            // A cached null looks the same as a miss, so an id that is not in the row is searched
            // again on every call.
            View child = views.get(id);
            if (child == null) {
                child = itemView.findViewById(id);
                views.put(id, child);
            }
            // The cast is unchecked, so asking for the wrong view type fails with
            // ClassCastException where the caller assigns the result.
            return (V) child;
        }
    }

    public interface Converter<B> {
        void convert(BaseAdapter.BaseViewHolder<B> holder, B data);
    }

    public interface OnItemClickListener<B> {
        void onItemClick(View view, B item, int position);
    }
}
