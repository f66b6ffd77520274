/*
 * Shows the user's income records as a paged list with an empty-state view. onInit builds the list
 * around the incomeItems list and starts a refresh. Scrolling to the end requests the next page
 * through loadIncome(false). pageIndex holds the next page to fetch; an empty page sets it to -1,
 * and further load-more calls then do nothing until a refresh resets it to 1.
 */
package com.wy.ttacg.controller.other;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.base.controller.BaseFragment;
import com.android.base.helper.MoneyFormatter;
import com.android.base.helper.TimeHelper;
import com.android.base.net.exception.ApiException;
import com.android.base.utils.CollectionUtils;
import com.android.base.view.RecyclerView;
import com.wy.ttacg.R;
import com.wy.ttacg.api.EarningsApi;
import com.wy.ttacg.network.BaseObserver;
import com.wy.ttacg.remote.model.VmIncomeItem;

import java.util.ArrayList;
import java.util.List;

public class IncomeIndex extends BaseFragment {

    RecyclerView recyclerView;

    TextView emptyView;
    private List<VmIncomeItem> incomeItems;
    /**
     * The next page number to request, starting at 1; -1 means the server returned an empty page.
     */
    private int pageIndex = 1;

    public IncomeIndex() {
    }


    public static IncomeIndex newInstance() {
        return new IncomeIndex();
    }


    @Override
    public int layoutId() {
        return 2131427491;
    }


    /**
     * Binds one income record's time and three money amounts into a row.
     */
    private class IncomeViewHolder extends RecyclerView.ViewHolder {

        TextView timeText;
        TextView prenticeText;
        TextView discipleText;
        TextView totalText;

        IncomeViewHolder(ViewGroup parent, int layoutRes) {
            super(parent, layoutRes);
        }

        @Override
        public void bindData(int position) {
            VmIncomeItem item = (VmIncomeItem) getItem(position);
            timeText.setText(TimeHelper.format(item.createTime, ""));
            prenticeText.setText(MoneyFormatter.format(item.prenticeMoney));
            discipleText.setText(MoneyFormatter.format(item.discipleMoney));
            totalText.setText(MoneyFormatter.format(item.total));
        }

        @Override
        public void initViews() {
            timeText = findView(R.id.action_text);
            prenticeText = findView(R.id.apprentice_text);
            discipleText = findView(R.id.disciple_text);
            totalText = findView(R.id.total_text);
        }
    }
    @Override
    public void onInit() {
        getDefaultToolbar().setTitle("");
        RelativeLayout head = findView(R.id.tool_bar);
        emptyView = findView(R.id.empty_view);
        recyclerView = findView(R.id.recycler_view);
        recyclerView.useLinearLayout();
        // Load-more appends the next page and never resets the list.
        recyclerView.setOnLoadMoreListener(() -> loadIncome(false));
        // The adapter is given the very list stored in incomeItems, so adding to that field and
        // notifying refreshes the screen.
        recyclerView.setAdapter(new RecyclerView.Adapter(
                incomeItems = new ArrayList<>(),
                (group, type) -> new IncomeViewHolder(group, 2131427492)
        ));
        loadIncome(true);
    }

    private void updateEmptyView() {
        if (CollectionUtils.isListEmpty(incomeItems)) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    public void loadIncome(boolean refresh) {
        // A refresh restarts at page 1, which also clears the -1 end marker.
        if (refresh) {
            pageIndex = 1;
        }
        if (-1 == pageIndex) {
            return;
        }
        // Requests 15 records per page.
        EarningsApi.getInstance()
                .getIncomeRecords(pageIndex, 15)
                .subscribe(new BaseObserver<List<VmIncomeItem>>(disposables) {
                    @Override
                    public void onStart() {
                        super.onStart();
                        // Only load-more requests show the loading overlay; a refresh, including
                        // the first load, shows none.
                        if (refresh) {
                            return;
                        }
                        getBodyHelper().showLoading();
                    }

                    @Override
                    public void onRequestError(ApiException e) {
                        super.onRequestError(e);
                        // pageIndex is left unchanged on error, so the next load-more asks for the
                        // same page again.
                        getBodyHelper().hideLoading();
                        recyclerView.setLoadingMore(false);
                    }

                    @Override
                    public void onSuccess(List<VmIncomeItem> vmIncomeItems) {
                        getBodyHelper().hideLoading();
                        recyclerView.setLoadingMore(false);
                        // Old items are cleared only on a refresh that returns data; an empty
                        // refresh keeps the old rows and ends paging. For example, two full pages
                        // give pageIndex 3, and an empty third page sets it to -1.
                        if (CollectionUtils.isListNotEmpty(vmIncomeItems)) {
                            if (refresh) {
                                incomeItems.clear();
                            }
                            incomeItems.addAll(vmIncomeItems);
                            recyclerView.getAdapter().notifyDataSetChanged();
                            ++pageIndex;
                        } else {
                            pageIndex = -1;
                        }
                        // Runs after every successful response, so the empty view shows whenever
                        // the list ends up empty.
                        updateEmptyView();
                    }
                });
    }
}
