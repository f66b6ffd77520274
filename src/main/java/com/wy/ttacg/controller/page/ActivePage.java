/*
 * Shows the user's activity-value total and a scrolling list of its credit entries, loaded in
 * batches from WalletApi.getDecList keyed by a time. onInit finds the views and shows a zero
 * total. setupViews then wires the back button, load-more and the adapter, and requests the first
 * batch. Each successful reply updates the total and either appends entries to credits or, when
 * none come back, turns the footer into an end-of-data note.
 */
package com.wy.ttacg.controller.page;

import android.annotation.SuppressLint;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.android.base.controller.BaseFragment;
import com.android.base.helper.TextStyler;
import com.android.base.net.exception.ApiException;
import com.android.base.view.RecyclerView;
import com.wy.ttacg.R;
import com.wy.ttacg.api.WalletApi;
import com.wy.ttacg.network.BaseObserver;
import com.wy.ttacg.remote.model.VmCreditInfo;
import com.wy.ttacg.remote.model.VmDecInfo;
import com.wy.ttacg.utils.DateUtils;
import com.wy.ttacg.views.viewholder.NoMoreDataViewHolder;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

public class ActivePage extends BaseFragment {
    ImageButton backButton;
    TextView titleView;
    TextView totalView;
    RecyclerView listView;

    public static ActivePage newInstance(){
        return new ActivePage();
    }

    /**
     * The load-more callback leaves the loading flag set until the request returns, so it cannot
     * fire again before then.
     */
    private void setupViews(){

        backButton.setOnClickListener(v->{
            popFragment();
        });

        titleView.setText("我的活跃值");

        listView.setupLoadMore();
        // The footer is switched to its loading state and rebound before the request so progress
        // is visible. footerHolder stays null until the adapter has built the footer.
        listView.setOnLoadMoreListener(()->{

            if (footerHolder != null) {
                footerHolder.showLoading();

                listView.getRecyclerAdapter()
                        .notifyItemChanged(credits.size() - 1);
            }

            loadCredits(true);
        });
        // credits is handed to the adapter and later appended to in place, so notifyDataSetChanged
        // is enough to show new rows.
        listView.setAdapter(new RecyclerView.LoaderMoreAdapter(credits,
                (viewGroup, position) -> new CreditViewHolder(viewGroup,R.layout.active_credit_item),
                (viewGroup, position) -> footerHolder = new NoMoreDataViewHolder(viewGroup,R.layout.cms_loading_footer)));

        // The first batch passes false, so the request is keyed on the current time rather than on
        // the last entry.
        loadCredits(false);
    }

    private NoMoreDataViewHolder footerHolder;
    private List<VmCreditInfo> credits = new ArrayList<>();
    private void loadCredits(boolean hasLastItem){

        // With entries present, load-more sends the last entry's createTime divided by 1000 as the
        // key, so 5000000 becomes 5000; otherwise the current time in milliseconds is sent.
        long lastTime = System.currentTimeMillis();

        if (hasLastItem && credits.size() != 0)
            lastTime = credits.get(credits.size() - 1).createTime / 1000;

        WalletApi.getInstance()
                .getDecList(lastTime)
                .subscribe(new BaseObserver<VmDecInfo>(disposables) {
                    @Override
                    public void onRequestError(ApiException error) {
                        super.onRequestError(error);

                        // Clearing the loading flag lets load-more fire again, and the footer text
                        // is cleared rather than replaced with an error message.
                        listView.setLoadingMore(false);

                        if (footerHolder != null)
                            footerHolder.clearText();

                        listView
                                .getRecyclerAdapter()
                                .notifyItemChanged(credits.size() - 1);
                    }

                    @Override
                    public void onSuccess(VmDecInfo vmDecInfo) {

                        listView.setLoadingMore(false);

                        // decCount is in hundredths and is formatted with at most two fraction
                        // digits, so 12345 shows as 123.45.
                        String text = "活跃值总数：" + numberFormat.format(vmDecInfo.decCount / 100.0f);
                        totalView.setText(TextStyler.from(text).textSize(12,0,6).build());

                        // An empty or missing list marks the end: nothing is appended, and the
                        // footer shows a fixed note instead.
                        if (vmDecInfo.decList != null && vmDecInfo.decList.size() > 0) {
                            credits.addAll(vmDecInfo.decList);

                            listView.getRecyclerAdapter().notifyDataSetChanged();
                        } else {

                            if (footerHolder != null) {

                                footerHolder.setMessage("仅展示最近7天的数据~");

                                listView.getRecyclerAdapter()
                                        .notifyItemChanged(credits.size() - 1);
                            }
                        }
                    }
                });
    }

    NumberFormat numberFormat = NumberFormat.getNumberInstance();

    @Override
    public void onInit() {
        backButton = findView(R.id.back_button);
        titleView = findView(R.id.title_view);
        totalView = findView(R.id.total_view);
        listView = findView(R.id.recycler_view);

        String text = "活跃值总数：  " + ("0");
        totalView.setText(TextStyler.from(text).textSize(14,0,8).build());

        setupViews();

        numberFormat.setMaximumFractionDigits(2);
    }

    @Override
    public int layoutId() {
        return R.layout.active_page;
    }

    private class CreditViewHolder extends RecyclerView.ViewHolder{

        TextView
                descriptionView,
                dateView,
                amountView;

        public CreditViewHolder(ViewGroup viewGroup, int layoutId) {
            super(viewGroup, layoutId);
        }

        @Override
        @SuppressLint("SetTextI18n")
        public void bindData(int position) {
            VmCreditInfo info = (VmCreditInfo) getItem(position);

            // A null item is left unbound, keeping whatever the recycled views showed before.
            if (info == null)
                return;

            descriptionView.setText(info.description);
            dateView.setText(DateUtils.format(info.createTime / 1000,"yyyy-MM-dd"));
            // amount uses the same hundredths scale as the total, so 250 shows as "+2.5".
            amountView.setText("+" + numberFormat.format(info.amount / 100.0f));
        }

        @Override
        public void initViews() {
            descriptionView = findView(R.id.description_view);
            dateView = findView(R.id.date_view);
            amountView = findView(R.id.amount_view);
        }
    }
}
