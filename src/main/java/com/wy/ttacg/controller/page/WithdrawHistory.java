/*
 * Withdrawal history list with pull-to-refresh and load-more, paged by a time cursor.
 * loadHistory(true) resets the cursor and the end flag and replaces the rows, while
 * loadHistory(false) appends the next page. After each non-empty page the cursor becomes the last
 * item's createTime in millis. An empty page sets noMoreData, which blocks load-more until the
 * next refresh. The adapter holds the same list the callbacks fill, and the empty-state image is
 * updated from that list after every success.
 */
package com.wy.ttacg.controller.page;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.base.controller.BaseFragment;
import com.android.base.helper.MoneyFormatter;
import com.android.base.helper.TimeHelper;
import com.android.base.helper.ViewInflater;
import com.android.base.net.exception.ApiException;
import com.android.base.utils.Callback;
import com.android.base.utils.CollectionUtils;
import com.android.base.view.RecyclerView;
import com.wy.ttacg.R;
import com.wy.ttacg.databinding.WithdrawHistoryBinding;
import com.wy.ttacg.api.WalletApi;
import com.wy.ttacg.network.BaseObserver;
import com.wy.ttacg.remote.model.VmWithdrawItem;

import java.util.ArrayList;
import java.util.List;

public class WithdrawHistory extends BaseFragment {

    private WithdrawHistoryBinding binding;

    /**
     * Created in onInit and shared with the adapter, so it must exist before loadHistory runs.
     */
    private List<VmWithdrawItem> withdrawItems;
    /**
     * Reset to 0 on refresh; otherwise it holds the millisecond time of the last item loaded.
     */
    private long pageCursor;

    private boolean noMoreData;

    public static WithdrawHistory newInstance(){
        return new WithdrawHistory();
    }

    /**
     * Binds one list row. initViews finds the four text views, and bindData fills them from the
     * adapter's item at that position.
     */
    class WithdrawItemHolder extends RecyclerView.ViewHolder {

        private TextView titleText;
        private TextView amountText;
        private TextView timeText;
        private TextView statusText;

        public WithdrawItemHolder(ViewGroup parent, int layoutId) {
            super(parent, layoutId);
        }

        @Override
        public void bindData(int position) {
            VmWithdrawItem item = getItem(position);
            titleText.setText(item.title);
            amountText.setText(MoneyFormatter.format(item.amount));
            timeText.setText(item.createTime);
            statusText.setText(item.getStatusText());
            // Both the status text and its color come from the item.
            statusText.setTextColor(item.getStatusColor());
        }

        @Override
        public void initViews() {
            titleText = findView(R.id.title);
            amountText = findView(com.wy.ttacg.R.id.amount);
            timeText = findView(R.id.time);
            statusText = findView(com.wy.ttacg.R.id.status_text);
        }
    }

    /**
     * The empty image shows when the loaded list has no items and is hidden otherwise.
     */
    private void updateEmptyState() {
        if(CollectionUtils.isListEmpty(withdrawItems)){
            //展示空页面
            ViewInflater.show(binding.secondImage);
        }else{
            ViewInflater.hide(binding.secondImage);
        }
    }

    /**
     * Refresh resets paging before the noMoreData check, so a refresh requests the first page even
     * after the end was reached.
     */
    private void loadHistory(boolean refresh){
        if(refresh){
            noMoreData = false;
            pageCursor = 0;
        }
        if(noMoreData){
            return;
        }
        WalletApi.getInstance().getOrderList(pageCursor).subscribe(new BaseObserver<List<VmWithdrawItem>>(disposables) {
            @Override
            public void onStart() {
                // A refresh shows the pull spinner, and load-more shows the body loading indicator
                // instead.
                if(refresh){
                    binding.recyclerView.setRefreshing(true);
                }else{
                    getBodyHelper().showLoading();
                }
            }

            // Every indicator is cleared on error. The cursor and the list are left unchanged, so
            // the next call asks for the same page again.
            @Override
            public void onRequestError(ApiException e) {
                super.onRequestError(e);
                getBodyHelper().hideLoading();
                binding.recyclerView.setRefreshing(false);
                binding.recyclerView.setLoadingMore(false);
            }

            @Override
            public void onSuccess(List<VmWithdrawItem> list) {
                getBodyHelper().hideLoading();
                binding.recyclerView.setRefreshing(false);
                binding.recyclerView.setLoadingMore(false);
                if(CollectionUtils.isListNotEmpty(list)){
                    if(refresh){
                        // Clearing only once data arrives keeps the old rows on screen during a
                        // refresh. An empty refresh result leaves them in place and sets
                        // noMoreData.
                        withdrawItems.clear();
                    }
                    withdrawItems.addAll(list);
                    binding.recyclerView.getAdapter().notifyDataSetChanged();
                    // For example, if the last item's createTime parses to T millis, the next
                    // load-more calls getOrderList(T).
                    pageCursor = TimeHelper.getInstance().parseMillis(CollectionUtils.getLast(list).createTime);
                }else{
                    noMoreData = true;
                }
                updateEmptyState();
            }
        });
    }

    @Override
    public View createBindingView() {
        binding = WithdrawHistoryBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    @Override
    public void onInit() {
        binding.firstImage.setOnClickListener(view -> popFragment());
        com.android.base.view.RecyclerView recyclerView = binding.recyclerView;
        recyclerView.enablePullRefresh();
        recyclerView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadHistory(true);
            }
        });
        recyclerView.setOnLoadMoreListener(new Callback() {
            @Override
            public void invoke() {
                loadHistory(false);
            }
        });
        // The assignment inside this call makes withdrawItems and the adapter's list the same
        // object. The callback's clear and addAll therefore change what the adapter shows before
        // notifyDataSetChanged.
        recyclerView.setAdapter(new RecyclerView.Adapter(withdrawItems = new ArrayList<>(),
                new RecyclerView.ViewHolderFactory() {
                    @Override
                    public RecyclerView.ViewHolder create(ViewGroup parent, int viewType) {
                        return new WithdrawItemHolder(parent, com.wy.ttacg.R.layout.withdraw_item);
                    }
                }));
        // The first load runs as a refresh, so the pull spinner appears first.
        loadHistory(true);
    }

    @Override
    public int layoutId() {
        return 0;
    }
}
