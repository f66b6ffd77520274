/*
 * Lets the user pick a withdrawal option and request it. Each time the page is shown, loadGold
 * fetches the gold balance from UserApi and only then calls loadCashInfo for the options and
 * limits from WalletApi. The grid adapter, every CashHolder and the result presenter share
 * cashList and the single withdrawInfo object, which are mutated in place rather than replaced.
 * selectCash marks the chosen option as checked, and the checked card fills the page's detail
 * container. The withdraw button checks the choice, may demand QQ binding, calls the API, shows
 * the result and reloads the options.
 */
package com.wy.ttacg.controller.homes;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.base.helper.ClipboardHelper;
import com.android.base.helper.ConfigHelper;
import com.android.base.helper.MoneyFormatter;
import com.android.base.helper.Pref;
import com.android.base.helper.ToastUtil;
import com.android.base.helper.ViewInflater;
import com.android.base.net.BaseResponse;
import com.android.base.net.exception.ApiException;
import com.android.base.utils.Callback;
import com.android.base.view.RecyclerView;
import com.wy.ad_sdk.callback.AdLoadCallback;
import com.wy.ad_sdk.config.BaseAdRequestConfig;
import com.wy.ad_sdk.loader.SdkAdLoader;
import com.wy.ad_sdk.model.video.CAdVideoData;
import com.wy.ad_sdk.utils.ActivityUtils;
import com.wy.ttacg.R;
import com.wy.ttacg.application.App;
import com.wy.ttacg.controller.base.HomeBase;
import com.wy.ttacg.controller.page.WithdrawHistory;
import com.wy.ttacg.controller.settings.Settings;
import com.wy.ttacg.support.Analytics;
import com.wy.ttacg.databinding.HomeMeSongBinding;
import com.wy.ttacg.databinding.ItemWithdrawMoneyCardBinding;
import com.wy.ttacg.e.withdraw.WithdrawResultPresenter;
import com.wy.ttacg.e.withdraw.WithdrawViewFactory;
import com.wy.ttacg.api.UserApi;
import com.wy.ttacg.api.WalletApi;
import com.wy.ttacg.network.BaseObserver;
import com.wy.ttacg.remote.model.CashLimitState;
import com.wy.ttacg.remote.model.VmAccount;
import com.wy.ttacg.remote.model.VmCashInfo;
import com.wy.ttacg.remote.model.VmConf;
import com.wy.ttacg.core.AnimationUtils;
import com.wy.ttacg.utils.QqGroupHelper;
import com.wy.ttacg.views.overlay.common.DialogHelper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeMeSong extends HomeBase
{

    /**
     * The page view is built from this binding in createBindingView while layoutId returns 0;
     * onInit and all callbacks reach views through it.
     */
    private HomeMeSongBinding binding;

    //通过事件指定要选中的提现商品，加载后清空
    private int pendingSubType;

    //加载过的提现商品列表
    private List<VmCashInfo.Cash> cashList = new ArrayList<>();
    //提现金额限制
    private CashLimitState withdrawInfo = new CashLimitState();

    @Override
    public int layoutId()
    {
        return 0;
    }

    @Override
    public View createBindingView()
    {
        binding = HomeMeSongBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    /**
     * The Home argument is unused; each call creates a new page.
     */
    public static HomeMeSong newInstance(Home home)
    {
        return new HomeMeSong();
    }

    /**
     * 选中一个提现商品
     *
     * @param selectId 所选id
     */
    private void selectCash(int selectId)
    {
        //设置选中状态
        for (int i = 0; i < cashList.size(); i++)
        {
            // Checks every entry whose subType equals selectId; if none matches, all entries end
            // up unchecked.
            cashList.get(i).isChecked = cashList.get(i).subType == selectId;
        }

        //更新
        binding.withdrawBox.recyclerView.getAdapter().notifyDataSetChanged();
    }

    /**
     * Stores the loaded gold in withdrawInfo.goldAmount before calling loadCashInfo, so the
     * options are first evaluated against the fresh balance.
     */
    private void loadGold()
    {
        //加载自己积累的金币
        UserApi.getInstance().getAccountMessage().subscribe(new BaseObserver<VmAccount>(disposables)
        {
            @SuppressLint("")
            @Override
            public void onSuccess(VmAccount account)
            {
                binding.moneyContainer.goldText.setText(MoneyFormatter.format(account.goldAmount));
                binding.moneyContainer.goldAmountText.setText(""  + account.goldAmount);

                withdrawInfo.goldAmount = account.goldAmount;

                loadCashInfo();
            }
        });
    }

    private void loadCashInfo()
    {
        //获取服务端的数据
        WalletApi.getInstance().getCashInfo().subscribe(new BaseObserver<VmCashInfo>(disposables)
        {
            @Override
            public void onSuccess(VmCashInfo info)
            {

                // Copied into the shared withdrawInfo that the holders, WithdrawViewFactory and
                // the result presenter read.
                withdrawInfo.cashLimitInfo = info.cashLimit;
                withdrawInfo.guessNum = info.guessNum;
                withdrawInfo.todayLimit = info.todayLimit;

                // Cleared and refilled in place because the adapter was built over this same list
                // object.
                cashList.clear();
                cashList.addAll(info.cashList);

                // With no pending subType the first option is selected. Otherwise the one named by
                // the event is selected and the pending value is reset to 0, so it applies to one
                // load only. A pending subType missing from the list leaves nothing checked.
                if (pendingSubType == 0)
                {
                    //默认选中第一个
                    if (!cashList.isEmpty()) selectCash(info.cashList.get(0).subType);
                }
                else
                {
                    selectCash(pendingSubType);

                    //显示完清空
                    pendingSubType = 0;
                }

                // Refreshes the grid again after the list change; selectCash only notifies when it
                // actually runs.
                binding.withdrawBox.recyclerView.getAdapter().notifyDataSetChanged();

                // The looping hint is shown only when the first option's subType is 1; an empty
                // list or any other first subType hides it.
                if(cashList==null||cashList.size()==0){
                    ViewInflater.hide(binding.withdrawBox.hintView);
                }else {
                    if(cashList.get(0).subType==1){
                        ViewInflater.show(binding.withdrawBox.hintView);
                        AnimationUtils.startLoopAnimation(binding.withdrawBox.hintView);
                    }else {
                        ViewInflater.hide(binding.withdrawBox.hintView);
                    }
                }
            }
        });
    }

    /**
     * 提现
     *
     * @param cash 商品
     */
    private void withdraw(VmCashInfo.Cash cash)
    {
        Log.e("-----", "-----hasQQ-----" + VmConf.load().hasQQ);
        Log.e("-----", "-----forceQQ-----" + VmConf.load().forceQQ);
        //绑定QQ
        if(!Pref.getBoolean("hasQQ")&&!VmConf.load().hasQQ&&VmConf.load().forceQQ){   //需要绑定QQ
            DialogHelper.showBindQq(this, new Callback()
            {
                @Override
                public void invoke()
                {
                }
            }, new Callback()
            {
                @Override
                public void invoke()
                {
                    popFragment();
                }
            });
            return;
        }

        //发起提现请求
        WalletApi.getInstance().withdraw(cash.subType).subscribe(new BaseObserver<BaseResponse>(disposables)
        {
            @Override
            public void onRequestError(ApiException ex)
            {
                // Server code -6 is shown through the presenter as result 4009, while other errors
                // get the default handling; either way the options are reloaded.
                if (ex.getCode() == -6)
                {
                    WithdrawResultPresenter.showWithdrawResult(HomeMeSong.this, 4009, cash, withdrawInfo);
                }
                else
                {
                    super.onRequestError(ex);
                }

                //刷新
                loadCashInfo();
            }

            @Override
            public void onSuccess(BaseResponse response)
            {
                //提现成功
                WithdrawResultPresenter.showWithdrawResult(HomeMeSong.this, 2001, cash, withdrawInfo);

                //刷新
                loadCashInfo();

                // After a success a rewarded video is requested unless the config flag adLimit is
                // set or there is no top activity. A loaded video is shown in that same activity,
                // and a failed load is ignored.
                if(ConfigHelper.getInstance().getBoolean("adLimit")){
                return;
                }

                Activity activity= ActivityUtils.getTopActivity();
                if(activity==null){
                    return;
                }

                //激励视频广告
                SdkAdLoader.loadVideo(activity, new BaseAdRequestConfig.Builder()
                                .setRequestPosId(10006)
                                .setAppId("")
                                .setPositionId("10006")
                                .setGoldPostion(false)
                                .setAdPage("")
                                .setPosition(1)
                                .setCheckCache(true)
                                .build(),

                        new AdLoadCallback<CAdVideoData>()
                        {
                            @Override
                            public void onAdLoad(CAdVideoData videoData)
                            {
                                videoData.showAd(activity);
                            }

                            @Override
                            public void onAdFail(String s)
                            {

                            }
                        });

            }
        });
    }

    @Override
    public void onPageShow()
    {
        // Every show restarts the gold-then-options chain, so balances and limits reflect the
        // latest server state.
        super.onPageShow();
        loadGold();
        prepareData();
    }

    private void prepareData(){

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Guarded because a fragment's view can be created more than once for the same instance,
        // and EventBus throws when a subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this))
        {
            EventBus.getDefault().register(this);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Unregisters in onDestroy, matching the registration done in onCreateView.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventArrive(String mark)
    {
        try
        {
            // A mark such as withdrawselect_3 sets pendingSubType to 3 for the next loadCashInfo.
            // A mark without a numeric second part throws, the exception is swallowed, and the
            // pending value stays unchanged.
            if (mark.startsWith("withdrawselect"))
            {
                pendingSubType = Integer.parseInt(mark.split("_")[1]);
            }
        }
        catch (Exception e)
        {

        }
    }

    @Override
    public void onInit()
    {
        super.onInit();
        Analytics.trackPageView("");
        binding.imageView2.setOnClickListener(v -> { Analytics.trackClick("", "");addFragment(Settings.newInstance()); }); //设置

        binding.imageView.setOnClickListener(v -> {

        });


        //列表
        RecyclerView recyclerView = binding.withdrawBox.recyclerView;
        // Options are laid out in a three-column grid.
        recyclerView.setGridSpan(3);

        // Each holder gets its own item binding plus the page binding and the shared withdrawInfo,
        // because bindDetail writes into the page-level detail container.
        RecyclerView.Adapter adapter = new RecyclerView.Adapter(cashList, (parent, viewType) ->
        {
            ItemWithdrawMoneyCardBinding binding = ItemWithdrawMoneyCardBinding.inflate(getLayoutInflater(), parent, false);

            CashHolder holder = new CashHolder(parent, binding.getRoot());
            holder.setItemBinding(binding);
            holder.setPageBinding(this.binding);
            holder.setWithdrawInfo(withdrawInfo);

            return holder;
        });

        recyclerView.setAdapter(adapter);

        binding.withdrawBox.historyText.setOnClickListener(v -> { Analytics.trackClick("", "");addFragment(WithdrawHistory.newInstance()); });

        binding.withdrawBox.withdrawButton.setOnClickListener(v ->
        {
            //查找选中的
            VmCashInfo.Cash selected = null;
            // Takes the first checked option; when nothing is checked the tap only records the
            // analytics event.
            for (int i = 0; i < cashList.size(); i++)
            {
                if (cashList.get(i).isChecked)
                {
                    selected = cashList.get(i);
                    break;
                }
            }
            Analytics.trackClick("", "");
            //拿到了可以提现的商品

            if (selected != null)
            {
                // Only result code 2001 starts the withdraw flow; any other code is shown by
                // WithdrawResultPresenter without sending a request.
                int withdrawResultCode = WithdrawViewFactory.resolveWithdrawCode(selected, withdrawInfo);
                //可以提现
                if (withdrawResultCode == 2001)
                {
                    withdraw(selected);
                }
                else
                {
                    //其它的提示
                    WithdrawResultPresenter.showWithdrawResult(this, withdrawResultCode, selected, withdrawInfo);
                }
            }
        });

        // The configured QQ value is shown underlined; a tap copies it and asks QqGroupHelper to
        // join using qqShareKey.
        binding.textView.setText(""+ VmConf.load().qq);
        binding.textView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        binding.textView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                ToastUtil.show("");
                ClipboardHelper.copy(VmConf.load().qq);
                QqGroupHelper.joinGroup(getActivity(),VmConf.load().qqShareKey);
            }
        });

    }

    /**
     * 提现列表，每一项
     */
    private class CashHolder extends RecyclerView.ViewHolder
    {
        /**
         * Set, together with the other two fields, through the chained setters right after
         * construction in the adapter factory; bindData relies on all three.
         */
        private ItemWithdrawMoneyCardBinding itemBinding;

        private CashLimitState withdrawInfo;
        private HomeMeSongBinding pageBinding;

        public CashHolder(ViewGroup parent, View item)
        {
            super(parent, item);
        }

        /**
         * 添加窗口
         *
         * @param layoutInflater 解析用的
         * @param cash           当前商品
         * @param withdrawInfo   提现信息
         * @param index          一个位置
         */
        private void bindDetail(LayoutInflater layoutInflater, VmCashInfo.Cash cash, CashLimitState withdrawInfo,
                                int index)
        {
            //解析所需的View
            View view = WithdrawViewFactory.createWithdrawView(layoutInflater, cash, withdrawInfo);

            //先清除
            pageBinding.withdrawBox.detailContainer.removeAllViews();

            // The detail container belongs to the page, not the card, so the checked card replaces
            // its content on each bind; a null view from the factory hides the container.
            if (view != null)
            {
                ViewInflater.show(pageBinding.withdrawBox.detailContainer);

                //添加提现窗口视图
                pageBinding.withdrawBox.detailContainer.addView(view);
            }
            else
            {
                ViewInflater.hide(pageBinding.withdrawBox.detailContainer);
            }

        }

        /**
         * Each card shows the formatted gold amount, an optional tag, and a selected or plain
         * background; only the checked card rebuilds the page detail view.
         */
        @SuppressLint("")
        @Override
        public void bindData(int position)
        {
            VmCashInfo.Cash cash = (VmCashInfo.Cash) getItem(position);

            String moneyText = MoneyFormatter.format(cash.goldAmount);
            itemBinding.secondaryText.setText(moneyText + "");

            if (!TextUtils.isEmpty(cash.tag))
            {
                ViewInflater.show(itemBinding.primaryText);
                itemBinding.primaryText.setText(cash.tag);
            }
            else
            {
                ViewInflater.hide(itemBinding.primaryText);
            }


            // Since selectCash notifies the whole adapter, the newly checked card is rebound and
            // refreshes the detail container.
            if (cash.isChecked)
            {
                //待提窗口
                bindDetail(LayoutInflater.from(itemBinding.secondaryText.getContext()), cash, withdrawInfo, position);
                itemBinding.secondaryText.setBackground(App.resources().getDrawable(R.drawable.text_withdraw_money_selected));
            }
            else
            {
                //未被选中
                itemBinding.secondaryText.setBackground(App.resources().getDrawable(R.drawable.text_withdraw_money));
            }

            itemBinding.secondaryText.setOnClickListener(v ->
            {
                // A tap selects this card's subType, which unchecks the others and rebinds every
                // card.
                selectCash(cash.subType);
            });
        }

        public CashHolder setItemBinding(ItemWithdrawMoneyCardBinding binding)
        {
            itemBinding = binding;
            return this;
        }

        public CashHolder setWithdrawInfo(CashLimitState withdrawInfo)
        {
            this.withdrawInfo = withdrawInfo;
            return this;
        }

        public CashHolder setPageBinding(HomeMeSongBinding pageBinding)
        {
            this.pageBinding = pageBinding;
            return this;
        }

        @Override
        public void onRecycled()
        {

        }
    }
}
