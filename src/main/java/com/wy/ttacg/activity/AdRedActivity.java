/*
 * Shows invite reward tiers and the user's points, and lets the user copy their invite code,
 * share, and claim a tier. onInit calls initViews, which wires the views and adapter before
 * calling loadInviteTasks, whose success callback fills taskItems and refreshes the adapter.
 * convert binds each tier by comparing its condition with userPoints, so userPoints is set before
 * the refresh. Claiming calls receiveReward, whose success toasts the server message and reloads
 * the list.
 */
package com.wy.ttacg.activity;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.base.adapter.BaseAdapter;
import com.android.base.controller.BaseActivity;
import com.android.base.controller.ViewBindingHelper;
import com.android.base.helper.ClipboardHelper;
import com.android.base.helper.ToastUtil;
import com.android.base.net.exception.ApiException;
import com.wy.ad_sdk.hit.HitProperty;
import com.wy.ttacg.R;
import com.wy.ttacg.application.App;
import com.wy.ttacg.support.ShareHelper2;
import com.wy.ttacg.network.BaseObserver;
import com.wy.ttacg.api.InviteApi;
import com.wy.ttacg.remote.model.VmAdCash;
import com.wy.ttacg.remote.model.VmInviteTaskBean2;

import java.util.ArrayList;
import java.util.List;

/**
 * 邀请积分
 */
public class AdRedActivity extends BaseActivity implements BaseAdapter.Converter<VmInviteTaskBean2.VmInviteTaskItemBean> {
    /**
     * Backing list shared with the adapter; it is cleared and refilled in place so the adapter
     * keeps the same reference.
     */
    private List<VmInviteTaskBean2.VmInviteTaskItemBean> taskItems;
    private RecyclerView recyclerView;
    private BaseAdapter<VmInviteTaskBean2.VmInviteTaskItemBean> adapter;
    private ImageView copyButton;
    private ImageView shareButton;
    private TextView inviteCodeText;
    private TextView inviteCountText;
    private String inviteCode;
    /**
     * Points from the last successful load; convert compares each tier's condition with it.
     */
    private int userPoints;

    private void loadInviteTasks() {
        InviteApi.getInstance().getPopularTask().subscribe(new BaseObserver<VmInviteTaskBean2>(null) {

            @Override
            public void onRequestError(ApiException e) {
                super.onRequestError(e);
            }

            @Override
            public void onSuccess(VmInviteTaskBean2 bean) {
                // Stored before notifyDataSetChanged so the rebinding in convert sees the new
                // value.
                userPoints = bean.getCurrentValue();
                inviteCode = bean.getShareUrl();
                inviteCountText.setText(userPoints + "");
                taskItems.clear();
                taskItems.addAll(bean.getCashOrderList());
                adapter.notifyDataSetChanged();
            }
        });
    }

    private void initViews() {
        inviteCodeText = findView(R.id.txt_invite_code);
        copyButton = findView(R.id.ic_copy);
        inviteCountText = findView(R.id.txt_invite_num);
        shareButton = findView(R.id.ic_share);
        recyclerView = findView(R.id.rv_popular);

        // Replaced by the back listener set further down in this method.
        findView(R.id.ic_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // The list and adapter must exist before loadInviteTasks at the end of this method, whose
        // callback writes to both.
        taskItems = new ArrayList<>();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new BaseAdapter<>(R.layout.item_invite_red, taskItems);
        adapter.setConverter(this);
        recyclerView.setAdapter(adapter);

        // The displayed code and the copied text are both App.userId().
        inviteCodeText.setText("我的邀请码:" + App.userId());
        copyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardHelper.copy(App.userId());
                ToastUtil.show("已复制我的邀请码");
            }
        });
        findView(R.id.ic_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logs the share tap before fetching the share link and opening the share.
                HitProperty.hit("AppStatus")
                        .put("product", "hlxxx")
                        .put("ad_page", "点击邀请")
                        .send();
                ShareHelper2.fetchShareLinkAndShare(AdRedActivity.this, "wechat", "share_bg_1.png", 0);
            }
        });
        loadInviteTasks();
    }

    /**
     * Requests the reward for tier id; on success the server message is toasted and tiers and
     * points reload, so claimed status comes from the server.
     */
    private void receiveReward(int id) {
        InviteApi.getInstance().getPopularCash(id).subscribe(new BaseObserver<VmAdCash>(null) {

            @Override
            public void onRequestError(ApiException e) {
                super.onRequestError(e);
            }

            @Override
            public void onSuccess(VmAdCash cash) {
                ToastUtil.show(cash.getMessage());
                loadInviteTasks();
            }
        });
    }

    /**
     * These lifecycle overrides only delegate to the base class; setup happens in onInit.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onInit() {
        super.onInit();
        initViews();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public int viewId() {
        return super.viewId();
    }

    @Override
    public void convert(BaseAdapter.BaseViewHolder<VmInviteTaskBean2.VmInviteTaskItemBean> holder, final VmInviteTaskBean2.VmInviteTaskItemBean item) {
        // The tier condition is shown in red before the fixed text.
        TextView titleText = holder.getView(R.id.txt_title);
        ImageView statusImage = holder.getView(R.id.txt_status);
        titleText.setText(Html.fromHtml("<font color = \"#e02020\">" + item.getCondition() + "</font>个人气值可兑换"));
        // cashMoney is divided by 100 and printed with one decimal, e.g. 150 gives "1.5".
        String prize = String.format("%.1f", item.getCashMoney() / 100.0f);
        TextView subtitleText = holder.getView(R.id.txt_subtitle);
        subtitleText.setText(Html.fromHtml("奖励 <font color = \"#e02020\">" + prize + "</font>元"));

        // A tier at or below the current points gets the active image, e.g. condition 10 with 10
        // points; the image only signals this, since a tap sends the claim either way.
        if (item.getCondition() <= userPoints) {
            statusImage.setImageResource(R.mipmap.button_red_bg_red_bg);
        } else {
            statusImage.setImageResource(R.mipmap.button_red_bg_red_bg_seriously);
        }

        statusImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item != null) {
                    receiveReward(item.getId());
                }
            }
        });
    }

    @Override
    public int layoutId() {
        return R.layout.activity_invite_red;
    }

    @Override
    public View createBindingView() {
        return ViewBindingHelper.inflate(this);
    }
}
