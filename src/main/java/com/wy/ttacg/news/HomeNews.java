/*
 * Shows the news list: onInit sets up a RecyclerView with a divider, pull-to-refresh and
 * load-more, then starts the first load. loadNews fetches items through NewsApi and either
 * replaces or extends newsList, the list handed to the adapter, then notifies the adapter. Each
 * item's showType picks the holder and layout, and the back key must be pressed twice within one
 * second to finish the activity.
 */
package com.wy.ttacg.news;

import android.view.ViewGroup;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.base.controller.BaseFragment;
import com.android.base.helper.ToastUtil;
import com.android.base.net.exception.ApiException;
import com.android.base.utils.Callback;
import com.android.base.view.RecyclerView;
import com.wy.ttacg.R;
import com.wy.ttacg.api.NewsApi;
import com.wy.ttacg.network.BaseObserver;
import com.wy.ttacg.model.VmNews;

import java.util.ArrayList;
import java.util.List;

/**
 * News list page with pull-to-refresh and load-more.
 */
public class HomeNews extends BaseFragment {
    private RecyclerView recyclerView;
    /**
     * Static, so all HomeNews instances share it; it starts at 0, so the first press always shows
     * the toast.
     */
    public static long lastBackPressTime;

    /**
     * Changed only by loadNews and then announced with notifyDataSetChanged.
     */
    private List<VmNews.NewsKH> newsList;

    /**
     * Loads news; when refresh is true the current list is replaced.
     */
    private void loadNews(boolean refresh) {
        // Both indicators go on for either kind of load and go off in both callbacks.
        recyclerView.setRefreshing(true);
        recyclerView.setLoadingMore(true);
        // The request argument is the same empty string for refresh and load-more, so refresh only
        // decides whether old items are dropped.
        NewsApi.getInstance().getNews("").subscribe(new BaseObserver<List<VmNews.NewsKH>>(disposables){
            @Override
            public void onSuccess(List<VmNews.NewsKH> newsKHList) {
                recyclerView.setRefreshing(false);
                recyclerView.setLoadingMore(false);
                if (refresh) {
                    // Clearing only after a successful reply keeps the old items on screen when
                    // the request fails.
                    newsList.clear();
                }
                newsList.addAll(newsKHList);
                recyclerView.getAdapter().notifyDataSetChanged();
            }

            @Override
            public void onRequestError(ApiException e) {
                // Keeps the base error handling, then hides the indicators and leaves newsList as
                // it was.
                super.onRequestError(e);
                recyclerView.setRefreshing(false);
                recyclerView.setLoadingMore(false);
            }
        });
    }

    public void handleBackPress() {
        // A second back press within one second leaves the app
        long currentTime = System.currentTimeMillis();
        // Example: presses at 5000 and 5800 ms are 800 apart, so the activity finishes; presses at
        // 5000 and 6200 are 1200 apart, so the toast shows again.
        if ((currentTime - lastBackPressTime) <= 1000) {
            finishActivity();
        } else {
            ToastUtil.show("再按一次返回退出应用");
        }
        // Updated on both branches, so each press opens a new one-second window.
        lastBackPressTime = currentTime;
    }

    @Override
    public boolean onBackPressed() {
        handleBackPress();
        // Returning true marks every back press on this page as handled here.
        return true;
    }

    @Override
    public void onInit() {
        recyclerView = findView(R.id.recycler_view);
        recyclerView.addItemDecoration(new ItemDecoration());

        recyclerView.enablePullRefresh();
        recyclerView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadNews(true);
            }
        });

        recyclerView.setOnLoadMoreListener(new Callback() {
            @Override
            public void invoke() {
                loadNews(false);
            }
        });

        newsList = new ArrayList<>();
        recyclerView.setAdapter(new RecyclerView.Adapter(newsList, new RecyclerView.ViewHolderFactory() {
            @Override
            public RecyclerView.ViewHolder create(ViewGroup parent, int viewType) {
                // Default factory given to the adapter; it builds a single-image holder on the
                // common layout.
                return new ImageViewHolder(HomeNews.this, parent, R.layout.news_list_item_common);
            }
        }) {
            @Override
            public int getItemViewType(int position) {
                VmNews.NewsKH model = (VmNews.NewsKH) getItems().get(position);
                // The item's showType becomes the view type that onCreateViewHolder switches on.
                return model.showType();
            }

            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                // Types 1 and 3 share the multi-image layout but get different holders, type 2
                // uses the single-image layout, and any other value goes to the superclass.
                switch (viewType) {
                    case 1:
                        return createHolder(new RecyclerView.ViewHolderFactory() {
                            @Override
                            public RecyclerView.ViewHolder create(ViewGroup parent, int viewType) {
                                return new ImageMultiViewHolder(HomeNews.this, parent, R.layout.news_list_item_imgs);
                            }
                        }, parent, viewType);
                    case 2:
                        return createHolder(new RecyclerView.ViewHolderFactory() {
                            @Override
                            public RecyclerView.ViewHolder create(ViewGroup parent, int viewType) {
                                return new ImageViewHolder(HomeNews.this, parent, R.layout.news_list_item_img);
                            }
                        }, parent, viewType);
                    case 3:
                        return createHolder(new RecyclerView.ViewHolderFactory() {
                            @Override
                            public RecyclerView.ViewHolder create(ViewGroup parent, int viewType) {
                                return new ImageGalleryViewHolder(HomeNews.this, parent, R.layout.news_list_item_imgs);
                            }
                        }, parent, viewType);
                    default:
                        return super.onCreateViewHolder(parent, viewType);
                }
            }
        });

        // First fetch: newsList is still empty, so appending gives the same result as replacing.
        loadNews(false);
    }

    @Override
    public int layoutId() {
        return R.layout.news_list_view;
    }
}
