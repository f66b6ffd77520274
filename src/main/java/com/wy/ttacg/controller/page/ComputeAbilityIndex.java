/*
 * Shows credit records from WalletApi.getRateList in a load-more list that pages backwards using a
 * timestamp cursor taken from the last loaded record. A footer NoMoreDataViewHolder shows loading
 * while a page is requested, clears its text on error, and shows a "last 7 days only" message when
 * a page comes back empty. setupRecyclerView builds the adapter over creditList and requests the
 * first page, and each load-more requests the next one.
 */
package com.wy.ttacg.controller.page;

import android.annotation.SuppressLint;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.base.controller.BaseFragment;
import com.android.base.helper.ToolbarHelper;
import com.android.base.net.exception.ApiException;
import com.android.base.view.RecyclerView;
import com.wy.ttacg.R;
import com.wy.ttacg.api.WalletApi;
import com.wy.ttacg.network.BaseObserver;
import com.wy.ttacg.news.ItemDecoration;
import com.wy.ttacg.remote.model.VmCreditInfo;
import com.wy.ttacg.remote.model.VmRateInfo;
import com.wy.ttacg.utils.DateUtils;
import com.wy.ttacg.views.viewholder.NoMoreDataViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 算力获取
 */
public class ComputeAbilityIndex extends BaseFragment {
    RecyclerView recyclerView;
    /**
     * Set only when the adapter creates the footer view holder, so every use checks for null.
     */
    private NoMoreDataViewHolder noMoreHolder;
    /**
     * Shared with the adapter and only ever appended to; new pages are added at the end.
     */
    private List<VmCreditInfo> creditList = new ArrayList<>();

    private void setupRecyclerView() {
        recyclerView.setupLoadMore();
        recyclerView.setOnLoadMoreListener(() -> {
            if (null != noMoreHolder) {
                noMoreHolder.showLoading();
                recyclerView.getRecyclerAdapter().notifyItemChanged(creditList.size() - 1);
            }
            loadRecords(true);
        });
        recyclerView.setAdapter(new RecyclerView.LoaderMoreAdapter(
                creditList,
                (parent, viewType) -> new CreditViewHolder(parent, R.layout.item_credit_layout),
                (parent, viewType) ->
                        noMoreHolder = new NoMoreDataViewHolder(parent, R.layout.item_no_more_tips_doodlealpha)));
        this.recyclerView.addItemDecoration(new ItemDecoration());
        // The first page is requested with the current time as its cursor.
        loadRecords(false);
    }

    /**
     * 加载算力获取记录
     */
    private void loadRecords(final boolean loadMore) {
        long lastFirstTimestamp = System.currentTimeMillis();
        // For load-more on a non-empty list the cursor is the last record's createTime divided by
        // 1000; otherwise it stays at the current time in milliseconds.
        if (loadMore && creditList.size() != 0) {
            lastFirstTimestamp = creditList.get(creditList.size() - 1).createTime / 1000;
        }
        WalletApi.getInstance()
                .getRateList(lastFirstTimestamp)
                .subscribe(new BaseObserver<VmRateInfo>(disposables) {

                    @Override
                    public void onRequestError(ApiException e) {
                        super.onRequestError(e);
                        recyclerView.setLoadingMore(false);
                        // On error the footer text is cleared so the loading state does not remain
                        // visible.
                        if (noMoreHolder != null) noMoreHolder.clearText();
                        recyclerView.getRecyclerAdapter().notifyItemChanged(creditList.size() - 1);
                    }

                    @Override
                    public void onSuccess(VmRateInfo response) {
                        recyclerView.setLoadingMore(false);
                        List<VmCreditInfo> rateList = response.rateList;
                        // A null or empty page ends paging visually through the footer message; no
                        // flag is kept, so a later load-more sends the same cursor again.
                        if (rateList != null && rateList.size() > 0) {
                            creditList.addAll(response.rateList);
                            recyclerView.getRecyclerAdapter().notifyDataSetChanged();
                        } else {
                            if (noMoreHolder != null) {
                                noMoreHolder.setMessage("仅展示最近7天的数据~");
                                recyclerView.getRecyclerAdapter().notifyItemChanged(creditList.size() - 1);
                            }
                        }
                    }
                });
    }

    public static ComputeAbilityIndex newInstance() {
        return new ComputeAbilityIndex();
    }

    @Override
    public void onInit() {
        ToolbarHelper toolbarHelper = getDefaultToolbar();
        toolbarHelper.setTitle("");
        toolbarHelper.setOnBackClickListener(v -> popFragment());
        recyclerView = findView(R.id.recyclerView);
        setupRecyclerView();
    }

    private class CreditViewHolder extends RecyclerView.ViewHolder {
        private TextView descText, dateText, amountText;

        public CreditViewHolder(ViewGroup parent, int layoutResId) {
            super(parent, layoutResId);
        }

        @SuppressLint("")
        @Override
        public void bindData(int i) {
            final VmCreditInfo item = (VmCreditInfo) getItem(i);
            // A null item leaves the row's views as they were.
            if (item == null) return;
            descText.setText(item.description);

            // createTime is divided by 1000 before formatting as a date.
            String formattedDate = DateUtils.format(item.createTime / 1000, "yyyy-MM-dd");
            dateText.setText(formattedDate);
            // Positive amounts get an explicit plus sign; zero and negative amounts print as they
            // are, for example 5 gives "+5", 0 gives "0" and -3 gives "-3".
            if (item.amount > 0) {
                amountText.setText("+" + item.amount);
            } else {
                amountText.setText("" + item.amount);
            }
        }

        @Override
        public void initViews() {
            descText = findView(R.id.descText);
            dateText = findView(R.id.dateText);
            amountText = findView(R.id.amountText);
        }
    }


    @Override
    public int layoutId() {
        return R.layout.page_credit_record_doodlealpha;
    }
}
