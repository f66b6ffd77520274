/*
 * Shows one paged list of invited friends for the type chosen by Team, fetching 15 rows per
 * request and appending them to apprentices, which the adapter reads directly. The type picks the
 * request: 0 calls getApprenticeList with last argument 1, 2 calls it with 0, and 1 calls
 * getDiscipleList. The initial load and pull-to-refresh call loadData(true), which restarts at
 * page 1, while reaching the end of the list calls loadData(false). After each successful reply
 * the empty label is shown or hidden, and row binding changes the grade line for type 2.
 */
package com.wy.ttacg.controller.other;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.base.controller.BaseFragment;
import com.android.base.helper.TimeHelper;
import com.android.base.net.exception.ApiException;
import com.android.base.utils.CollectionUtils;
import com.android.base.utils.Callback;
import com.android.base.view.RadiusImageView;
import com.android.base.view.RecyclerView;
import com.wy.ttacg.R;
import com.wy.ttacg.support.ImageLoader;
import com.wy.ttacg.api.UserApi;
import com.wy.ttacg.network.BaseObserver;
import com.wy.ttacg.remote.model.VmApprenticeIndex;
import com.wy.ttacg.remote.model.VmConf;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 好友列表
 *
 */
public class TeamIndex extends BaseFragment {
    RecyclerView recyclerView;
    TextView emptyView;
    /**
     * page is the next page number to request. -1 marks that a reply came back with no rows, after
     * which load-more requests are skipped until a refresh resets page to 1.
     */
    int type = 0, page;
    /**
     * Set only through newInstance; when present, back presses pop the fragment through it instead
     * of using the default handling.
     */
    private Team parentTeam;

    public static TeamIndex newInstance(Team parentTeam, int type) {
        TeamIndex teamIndex = new TeamIndex();
        teamIndex.type = type;
        teamIndex.parentTeam = parentTeam;
        teamIndex.setDefaultTag();
        return teamIndex;
    }

    @Override
    public int layoutId() {
        return R.layout.team_index;
    }

    /**
     * Created in onInit and handed to the adapter, so it must exist before any reply arrives. The
     * callbacks change this same list and then notify the adapter.
     */
    private List<VmApprenticeIndex> apprentices;

    /**
     * The label is hidden whenever the list has rows; otherwise its message depends on type, and a
     * type outside 0 to 2 shows the label with whatever text it already had.
     */
    private void updateEmptyView(){

        if (CollectionUtils.isListEmpty(apprentices)) {
            emptyView.setVisibility(View.VISIBLE);

            switch (type) {
                case 0:
                    emptyView.setText("暂无直邀好友");
                    break;
                case 1:
                    emptyView.setText("暂无扩散好友");
                    break;
                case 2:
                    emptyView.setText("暂无直邀好友");
                    break;
            }
        } else
            emptyView.setVisibility(View.GONE);

    }

    /**
     * Trace: a refresh sets page to 1, and a reply of 15 rows clears and refills the list and
     * moves page to 2. A later load-more asks for page 2; if that reply is empty, page becomes -1
     * and further load-more calls return below. A refresh always proceeds because it resets page
     * before this check.
     */
    public void loadData(boolean refresh) {
        if (refresh)
            page = 1;

        if (-1 == page)
            return;

        // The three branches differ only in the request made; their callbacks handle page, the
        // list and the indicators the same way.
        switch (type) {
            case 0:

                UserApi.getInstance()
                        .getApprenticeList(page, 15, 1)
                        .subscribe(new BaseObserver<List<VmApprenticeIndex>>(disposables) {
                            @Override
                            public void onStart() {
                                // Refresh requests skip the body loading view, so only load-more
                                // requests show it; the initial load from onInit counts as a
                                // refresh.
                                super.onStart();
                                if (refresh)
                                    return;
                                getBodyHelper().showLoading();
                            }

                            @Override
                            public void onRequestError(ApiException error) {
                                // On failure, page and the list are left unchanged, so the next
                                // load-more retries the same page. Both indicators are stopped so
                                // the view can trigger again.
                                super.onRequestError(error);
                                getBodyHelper().hideLoading();
                                recyclerView.setRefreshing(false);
                                recyclerView.setLoadingMore(false);
                            }

                            @Override
                            public void onSuccess(List<VmApprenticeIndex> vmApprenticeIndices) {
                                getBodyHelper().hideLoading();
                                recyclerView.setRefreshing(false);
                                recyclerView.setLoadingMore(false);

                                // The list is cleared only when the reply has rows, so a refresh
                                // that returns nothing keeps the old rows and sets page to -1.
                                if (CollectionUtils.isListNotEmpty(vmApprenticeIndices)) {
                                    if (refresh)
                                        apprentices.clear();

                                    apprentices
                                            .addAll(vmApprenticeIndices);

                                    recyclerView.getAdapter().notifyDataSetChanged();

                                    page++;
                                } else
                                    page = -1;

                                updateEmptyView();
                            }
                        });

                break;
            case 1:

                UserApi.getInstance()
                        .getDiscipleList(page, 15)
                        .subscribe(new BaseObserver<List<VmApprenticeIndex>>(disposables) {
                            @Override
                            public void onStart() {
                                super.onStart();

                                if (refresh)
                                    return;

                                getBodyHelper().showLoading();
                            }

                            @Override
                            public void onRequestError(ApiException error) {
                                super.onRequestError(error);
                                getBodyHelper().hideLoading();
                                recyclerView.setRefreshing(false);
                                recyclerView.setLoadingMore(false);
                            }

                            @Override
                            public void onSuccess(List<VmApprenticeIndex> vmApprenticeIndices) {
                                getBodyHelper().hideLoading();
                                recyclerView.setRefreshing(false);
                                recyclerView.setLoadingMore(false);

                                if (CollectionUtils.isListNotEmpty(vmApprenticeIndices)) {
                                    if (refresh)
                                        apprentices.clear();

                                    apprentices
                                            .addAll(vmApprenticeIndices);

                                    recyclerView.getAdapter().notifyDataSetChanged();

                                    page++;
                                } else
                                    page = -1;

                                updateEmptyView();
                            }
                        });

                break;
            case 2:
                // Same request as type 0 but with 0 instead of 1 as the last argument.
                UserApi.getInstance()
                        .getApprenticeList(page, 15, 0)
                        .subscribe(new BaseObserver<List<VmApprenticeIndex>>(disposables) {
                            @Override
                            public void onStart() {
                                super.onStart();

                                if (refresh)
                                    return;

                                getBodyHelper().showLoading();
                            }

                            @Override
                            public void onRequestError(ApiException error) {
                                super.onRequestError(error);
                                getBodyHelper().hideLoading();
                                recyclerView.setRefreshing(false);
                                recyclerView.setLoadingMore(false);
                            }

                            @Override
                            public void onSuccess(List<VmApprenticeIndex> vmApprenticeIndices) {
                                getBodyHelper().hideLoading();
                                recyclerView.setRefreshing(false);
                                recyclerView.setLoadingMore(false);

                                if (CollectionUtils.isListNotEmpty(vmApprenticeIndices)) {
                                    if (refresh)
                                        apprentices.clear();

                                    apprentices
                                            .addAll(vmApprenticeIndices);

                                    recyclerView.getAdapter().notifyDataSetChanged();

                                    page++;
                                } else
                                    page = -1;

                                updateEmptyView();
                            }
                        });

                break;
        }

    }

    /**
     * Returns true after popping through parentTeam so the default handling does not also run;
     * without a parent it falls back to the base behavior.
     */
    @Override
    public boolean onBackPressed() {
        if (parentTeam != null) {
            parentTeam.popFragment();
            return true;
        }
        return super.onBackPressed();
    }

    @Override
    public void onInit() {

        RelativeLayout container = findView(R.id.team_container);
        emptyView = findView(R.id.empty_view);

        SwipeRefreshLayout refreshLayout = findView(R.id.swipe_refresh_layout);

        recyclerView = findView(R.id.team_recycler_view);
        // Load-more is enabled before the listeners are attached. The refresh listener restarts
        // from page 1, and the load-more listener continues from the current page.
        recyclerView.setupLoadMore();
        recyclerView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData(true);
            }
        });
        recyclerView.setOnLoadMoreListener(new Callback() {
            @Override
            public void invoke() {
                loadData(false);
            }
        });
        // apprentices is created inline here so the adapter and the reply callbacks share one
        // list; every row uses the same holder layout regardless of position.
        recyclerView.setAdapter(new RecyclerView.Adapter(apprentices = new ArrayList<>(),
                new RecyclerView.ViewHolderFactory() {
                    @Override
                    public RecyclerView.ViewHolder create(ViewGroup viewGroup, int position) {
                        return new ApprenticeViewHolder(viewGroup, R.layout.team_list_item);
                    }
                }));

        // Loads the first page as a refresh, without showing the body loading view.
        loadData(true);
    }

    /**
     * Binds one VmApprenticeIndex: its name, an avatar with a placeholder image, the formatted
     * creation time, and either a grade or a description line.
     */
    private class ApprenticeViewHolder extends RecyclerView.ViewHolder {
        RadiusImageView avatarView;
        TextView nameView, timeView, gradeView;

        ApprenticeViewHolder(ViewGroup viewGroup, int layoutId) {
            super(viewGroup, layoutId);
        }

        @Override
        public void bindData(int position) {
            VmApprenticeIndex vm = (VmApprenticeIndex) getItem(position);

            nameView.setText(vm.prenticeName);
            ImageLoader.intoWithPlaceholder(TeamIndex.this, vm.prenticeImg,
                    avatarView, false, R.mipmap.touxiang, R.mipmap.touxiang);

            timeView.setText(TimeHelper.format(vm.createTime));

            // type is fixed for the fragment, so every row takes the same branch, and the accent
            // color set here is never mixed with the 16sp style on recycled rows.
            if (type == 2) {
                gradeView.setTextColor(getColor(R.color.colorAccent));
                gradeView.setTextSize(TypedValue.COMPLEX_UNIT_SP,13);
                gradeView.setText(VmConf.load().friendDescription);
            } else {
                gradeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                // For a grade of 3 this shows "3级".
                gradeView.setText(MessageFormat.format("{0}级", vm.currentGrade));
            }
        }

        @Override
        public void initViews() {
            avatarView = findView(R.id.avatar_view);
            nameView = findView(R.id.name_view);
            timeView = findView(R.id.time);
            gradeView = findView(R.id.grade);
        }
    }
}
