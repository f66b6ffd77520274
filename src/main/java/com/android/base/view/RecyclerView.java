package com.android.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.base.application.BaseApp;
import com.android.base.utils.Callback;

import java.util.List;

/**
 * RecyclerView with a list adapter driven by view holder factories, load-more at the end of the
 * list and pull-to-refresh through a SwipeRefreshLayout that holds it.
 * <p>
 * Load-more: once the last item is visible while scrolling, the load-more listener runs and the
 * view counts as loading until setLoadingMore(false); it does not run again meanwhile.
 */
public class RecyclerView extends androidx.recyclerview.widget.RecyclerView {

    private Callback onLoadMoreListener;
    private boolean loadMoreEnabled = true;
    private boolean loadingMore;
    private boolean loadMoreAttached;
    private SwipeRefreshLayout.OnRefreshListener onRefreshListener;

    public RecyclerView(@NonNull Context context) {
        super(context);
    }

    public RecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public RecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * A vertical list with load-more at its end, and pull-to-refresh when it sits in a
     * SwipeRefreshLayout.
     */
    public RecyclerView setupLoadMore() {
        useLinearLayout();
        return enablePullRefresh();
    }

    public RecyclerView useLinearLayout() {
        setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        attachLoadMore();
        return this;
    }

    public RecyclerView useGridLayout(int spanCount) {
        setLayoutManager(new GridLayoutManager(getContext(), spanCount));
        attachLoadMore();
        return this;
    }

    /**
     * A grid of spanCount columns (keeps the grid when there is one, only changing its span).
     */
    public RecyclerView setGridSpan(int spanCount) {
        if (getLayoutManager() instanceof GridLayoutManager) {
            ((GridLayoutManager) getLayoutManager()).setSpanCount(spanCount);
        } else {
            useGridLayout(spanCount);
        }
        return this;
    }

    /**
     * Pull-to-refresh through the SwipeRefreshLayout this view sits in (when it does); a pull
     * runs the listener given to setOnRefreshListener.
     */
    public RecyclerView enablePullRefresh() {
        SwipeRefreshLayout refreshLayout = refreshLayout();
        if (refreshLayout != null) {
            refreshLayout.setEnabled(true);
            wireRefresh(refreshLayout);
        }
        return this;
    }

    public void setOnRefreshListener(SwipeRefreshLayout.OnRefreshListener listener) {
        this.onRefreshListener = listener;
        SwipeRefreshLayout refreshLayout = refreshLayout();
        if (refreshLayout != null) {
            wireRefresh(refreshLayout);
        }
    }

    private void wireRefresh(SwipeRefreshLayout refreshLayout) {
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (onRefreshListener != null) {
                    onRefreshListener.onRefresh();
                } else {
                    setRefreshing(false);
                }
            }
        });
    }

    public void setRefreshing(boolean refreshing) {
        SwipeRefreshLayout refreshLayout = refreshLayout();
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(refreshing);
        }
    }

    public void setOnLoadMoreListener(Callback listener) {
        this.onLoadMoreListener = listener;
        attachLoadMore();
    }

    public void setLoadMoreEnabled(boolean enabled) {
        this.loadMoreEnabled = enabled;
    }

    public void setLoadingMore(boolean loading) {
        this.loadingMore = loading;
    }

    /**
     * A list given no layout of its own (WithdrawHistory sets only pull-refresh and load-more) is a
     * vertical list.
     */
    @Override
    public void setAdapter(@Nullable androidx.recyclerview.widget.RecyclerView.Adapter adapter) {
        if (getLayoutManager() == null) {
            useLinearLayout();
        }
        super.setAdapter(adapter);
    }

    /**
     * The adapter as this view's own Adapter (null when another kind is set).
     */
    public Adapter getRecyclerAdapter() {
        androidx.recyclerview.widget.RecyclerView.Adapter<?> adapter = getAdapter();
        return adapter instanceof Adapter ? (Adapter) adapter : null;
    }

    private SwipeRefreshLayout refreshLayout() {
        ViewParent parent = getParent();
        return parent instanceof SwipeRefreshLayout ? (SwipeRefreshLayout) parent : null;
    }

    private void attachLoadMore() {
        if (loadMoreAttached) {
            return;
        }
        loadMoreAttached = true;
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(@NonNull androidx.recyclerview.widget.RecyclerView recyclerView, int dx, int dy) {
                checkLoadMore();
            }
        });
    }

    private void checkLoadMore() {
        if (onLoadMoreListener == null || !loadMoreEnabled || loadingMore) {
            return;
        }
        LayoutManager manager = getLayoutManager();
        androidx.recyclerview.widget.RecyclerView.Adapter<?> adapter = getAdapter();
        // only a list that holds items loads more (a LoaderMoreAdapter's footer is no item)
        List<?> items = adapter instanceof Adapter ? ((Adapter) adapter).getItems() : null;
        if (!(manager instanceof LinearLayoutManager) || adapter == null || adapter.getItemCount() == 0
                || (adapter instanceof Adapter && (items == null || items.isEmpty()))) {
            return;
        }
        int last = ((LinearLayoutManager) manager).findLastVisibleItemPosition();
        if (last >= adapter.getItemCount() - 1) {
            loadingMore = true;
            onLoadMoreListener.invoke();
        }
    }

    /**
     * Makes the holder for a view type.
     */
    public interface ViewHolderFactory {
        ViewHolder create(ViewGroup parent, int viewType);
    }

    /**
     * Adapter over a list: holders come from the factory, get their views found once
     * (initViews), are bound by position (bindData) and hear clicks on their item (onItemClick).
     */
    public static class Adapter extends androidx.recyclerview.widget.RecyclerView.Adapter<ViewHolder> {

        protected List items;
        private final ViewHolderFactory factory;

        public Adapter(List items, ViewHolderFactory factory) {
            this.items = items;
            this.factory = factory;
        }

        public List getItems() {
            return items;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return createHolder(factory, parent, viewType);
        }

        public ViewHolder createHolder(ViewHolderFactory holderFactory, ViewGroup parent, int viewType) {
            ViewHolder holder = holderFactory.create(parent, viewType);
            holder.initViews();
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
            holder.adapter = this;
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = holder.getAdapterPosition();
                    if (pos != NO_POSITION) {
                        holder.onItemClick(pos, holder.getItemViewType());
                    }
                }
            });
            holder.bindData(position);
        }

        @Override
        public void onViewRecycled(@NonNull ViewHolder holder) {
            holder.onRecycled();
        }

        @Override
        public int getItemCount() {
            return items == null ? 0 : items.size();
        }

        Object itemAt(int position) {
            return items == null || position < 0 || position >= items.size() ? null : items.get(position);
        }
    }

    /**
     * Adapter with one more holder after the items: the footer (loading more / no more data).
     */
    public static class LoaderMoreAdapter extends Adapter {

        private static final int TYPE_FOOTER = Integer.MIN_VALUE;
        private final ViewHolderFactory footerFactory;

        public LoaderMoreAdapter(List items, ViewHolderFactory itemFactory, ViewHolderFactory footerFactory) {
            super(items, itemFactory);
            this.footerFactory = footerFactory;
        }

        @Override
        public int getItemCount() {
            return super.getItemCount() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            return position == getItemCount() - 1 ? TYPE_FOOTER : super.getItemViewType(position);
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == TYPE_FOOTER) {
                return createHolder(footerFactory, parent, viewType);
            }
            return super.onCreateViewHolder(parent, viewType);
        }
    }

    /**
     * Holder of one item view. Subclasses find their views in initViews() and fill them in
     * bindData(position).
     */
    public static class ViewHolder extends androidx.recyclerview.widget.RecyclerView.ViewHolder {

        Adapter adapter;

        /**
         * Inflates layoutRes for parent (without attaching it).
         */
        public ViewHolder(ViewGroup parent, int layoutRes) {
            super(createItemView(parent, layoutRes));
        }

        public ViewHolder(ViewGroup parent, View itemView) {
            super(itemView);
        }

        private static View createItemView(ViewGroup parent, int layoutRes) {
            if (parent != null && layoutRes != 0) {
                return LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false);
            }
            return new FrameLayout(parent != null ? parent.getContext() : BaseApp.instance());
        }

        public void initViews() {
        }

        public void bindData(int position) {
        }

        public void onItemClick(int position, int viewType) {
        }

        public void onRecycled() {
        }

        @SuppressWarnings("unchecked")
        public <T> T getItem(int position) {
            return adapter == null ? null : (T) adapter.itemAt(position);
        }

        public <V extends View> V findView(int id) {
            return itemView.findViewById(id);
        }
    }
}
