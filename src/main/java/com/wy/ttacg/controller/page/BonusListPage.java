/*
 * Shows a paged list of bonus records from EarningsApi in a load-more RecyclerView, 15 records per
 * request, with an empty view when nothing has loaded. onInit binds the views, creates the list
 * that the adapter and page share, starts a refresh load, and makes load-more call
 * loadData(false). pageIndex is the next page to request and becomes -1 once a request returns no
 * records, which stops further loads until a refresh resets it.
 */
package com.wy.ttacg.controller.page;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.base.controller.BaseFragment;
import com.android.base.glide.GlideApp;
import com.android.base.net.exception.ApiException;
import com.android.base.utils.CollectionUtils;
import com.android.base.view.RecyclerView;
import com.wy.ttacg.R;
import com.wy.ttacg.support.Analytics;
import com.wy.ttacg.api.EarningsApi;
import com.wy.ttacg.network.BaseObserver;
import com.wy.ttacg.remote.model.VmBonusListInfo;

import java.util.ArrayList;
import java.util.List;

public class BonusListPage extends BaseFragment {
    TextView emptyView;
    RecyclerView recyclerView;

    private List<VmBonusListInfo> bonusList;
    /**
     * Next page to request, starting at 1; -1 means the last request returned no records and
     * paging has stopped.
     */
    private int pageIndex = 1;

    public static BonusListPage newInstance() {
        return new BonusListPage();
    }

    private void updateEmptyView() {
        if (CollectionUtils.isListEmpty(bonusList)) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    public void loadData(final boolean refresh) {
        // A refresh always restarts from page 1, even after paging has stopped; a load-more with
        // pageIndex -1 returns before any request is made.
        if (refresh) pageIndex = 1;
        if (-1 == pageIndex) return;

        EarningsApi.getInstance()
                .getAdBonusList(pageIndex, 15)
                .subscribe(new BaseObserver<List<VmBonusListInfo>>(disposables) {

                    @Override
                    public void onStart() {
                        super.onStart();
                        // The full-page loading indicator is shown only for load-more requests;
                        // refresh requests start without it.
                        if (refresh) return;
                        getBodyHelper().showLoading();
                    }

                    @Override
                    public void onRequestError(ApiException e) {
                        super.onRequestError(e);
                        getBodyHelper().hideLoading();
                        recyclerView.setLoadingMore(false);
                    }

                    @Override
                    public void onSuccess(List<VmBonusListInfo> response) {
                        getBodyHelper().hideLoading();
                        recyclerView.setLoadingMore(false);
                        if (CollectionUtils.isListNotEmpty(response)) {
                            // Old items are cleared only on a refresh that returns records, so a
                            // refresh that returns nothing keeps the current list and sets
                            // pageIndex to -1.
                            if (refresh) bonusList.clear();
                            bonusList.addAll(response);
                            recyclerView.getAdapter().notifyDataSetChanged();
                            // Advances only after a non-empty page, for example from 1 to 2 after
                            // the first load.
                            pageIndex++;
                        } else {
                            pageIndex = -1;
                        }
                        updateEmptyView();
                    }
                });
    }

    @Override
    public void onInit() {
        getDefaultToolbar().setTitle("今日分红记录");
        recyclerView = findView(R.id.bonusRecyclerView);
        emptyView = findView(R.id.bonusEmptyView);
        recyclerView.setupLoadMore();
        recyclerView.setOnLoadMoreListener(() -> loadData(false));
        // bonusList is created inline so that the adapter and this page hold the same list, which
        // notifyDataSetChanged in onSuccess relies on; onInit must run before loadData can
        // succeed.
        recyclerView.setAdapter(new RecyclerView.Adapter(
                bonusList = new ArrayList<>(),
                (parent, viewType) -> new BonusListViewHolder(parent, R.layout.item_host_layout)));
        loadData(true);
        Analytics.trackPageView("今日分红记录");
    }

    private class BonusListViewHolder extends RecyclerView.ViewHolder {
        private ImageView pictureView;
        private TextView nameView, countView, moneyView;

        BonusListViewHolder(ViewGroup parent, int layoutResId) {
            super(parent, layoutResId);
        }

        @Override
        public void bindData(int i) {
            final VmBonusListInfo item = (VmBonusListInfo) getItem(i);
            // The picture is loaded at 200 by 200 pixels and is tied to this fragment through
            // GlideApp.with.
            GlideApp.with(BonusListPage.this)
                    .load(item.picture)
                    .override(200, 200)
                    .into(pictureView);
            nameView.setText(item.name);
            // The count column shows 1 for every row.
            countView.setText(1 + "");
            moneyView.setText("" + item.money);
        }

        @Override
        public void initViews() {
            pictureView = findView(R.id.bonusPictureView);
            nameView = findView(R.id.nameView);
            countView = findView(R.id.countView);
            moneyView = findView(R.id.moneyView);
        }
    }

    @Override
    public int layoutId() {
        return R.layout.page_bonus_list;
    }
}
