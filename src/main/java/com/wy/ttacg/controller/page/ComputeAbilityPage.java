/*
 * Shows the user's rate and a list of tickets from WalletApi.getTickets, inflating one row per
 * ticket into a LinearLayout. Tickets with no stock left are moved to the end and shown with a
 * used-up image. The exchange button checks the response's exchange flag, the ticket's stock and
 * the user's rate in that order, and either sends the user to the task screen through a confirm
 * dialog, shows a toast, or opens a confirm overlay whose confirm button calls exchangeTicket.
 * Other buttons go back, open the record list, or pop the page and open the task screen.
 */
package com.wy.ttacg.controller.page;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.base.controller.BaseFragment;
import com.android.base.helper.MoneyFormatter;
import com.android.base.helper.TextStyler;
import com.android.base.helper.ToastUtil;
import com.android.base.helper.ViewInflater;
import com.android.base.utils.CollectionUtils;
import com.android.base.view.Overlay;
import com.wy.ttacg.R;
import com.wy.ttacg.support.Analytics;
import com.wy.ttacg.support.EventBusHelper;
import com.wy.ttacg.api.WalletApi;
import com.wy.ttacg.network.BaseObserver;
import com.wy.ttacg.remote.model.VmTickets;
import com.wy.ttacg.views.overlay.common.DialogHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ComputeAbilityPage extends BaseFragment implements View.OnClickListener {
    TextView rateText;
    LinearLayout ticketContainer;

    public static ComputeAbilityPage newInstance() {
        ComputeAbilityPage page = new ComputeAbilityPage();
        page.setDefaultTag();
        return page;
    }

    /**
     * 加载我的算力券
     */
    final void loadTickets() {
        WalletApi.getInstance()
                .getTickets()
                .subscribe(new BaseObserver<VmTickets>(disposables) {

                    @Override
                    public void onSuccess(VmTickets response) {
                        rateText.setText(String.valueOf(response.userRate));
                        if (CollectionUtils.isListNotEmpty(response.ticketList)) {
                            // Stable partition of the list: tickets with ticketNum of 0 or less
                            // are taken out through the iterator, which avoids a
                            // ConcurrentModificationException, and added back at the end, so A(2),
                            // B(0), C(1) becomes A, C, B; this changes response.ticketList itself.
                            List<VmTickets.VmTicket> wastedTickets = new ArrayList<>();
                            for (Iterator<VmTickets.VmTicket> it = response.ticketList.iterator();
                                 it.hasNext(); ) {
                                VmTickets.VmTicket item = it.next();
                                if (item.ticketNum <= 0) {
                                    wastedTickets.add(item);
                                    it.remove();
                                }
                            }
                            if (CollectionUtils.isListNotEmpty(wastedTickets)) {
                                response.ticketList.addAll(wastedTickets);
                            }
                            // Earlier rows are removed so that a repeat load does not duplicate
                            // tickets.
                            ticketContainer.removeAllViews();
                            for (final VmTickets.VmTicket ticket : response.ticketList) {
                                View ticketLayout = ViewInflater.inflate(R.layout.item_ticket_layout,
                                        ticketContainer);
                                ImageView pictureView = ticketLayout.findViewById(R.id.pictureView);
                                TextView goldText = ticketLayout.findViewById(R.id.goldText);
                                // This local rateText hides the page's rateText field inside the
                                // loop and refers to the row's own view.
                                TextView rateText = ticketLayout.findViewById(R.id.rateText);
                                TextView countText = ticketLayout.findViewById(R.id.countText);
                                TextView exchangeButton = ticketLayout.findViewById(R.id.exchangeButton);

                                if (ticket.ticketNum <= 0) {
                                    pictureView.setImageResource(R.drawable.ic_wasted_ticket);
                                }
                                // The font size of 16 applies only to the last character of the
                                // formatted gold string.
                                String goldString = MoneyFormatter.format(ticket.goldNum) + "";
                                goldText.setText(
                                        TextStyler.from(goldString)
                                                .textSize(16, goldString.length() - 1, goldString.length())
                                                .build()
                                );
                                rateText.setText("" + ticket.rateNum + "");
                                countText.setText("" + ticket.ticketNum);

                                exchangeButton.setOnClickListener(v -> {
                                    // The exchange flag is checked first, so when it is set every
                                    // ticket leads to the task-screen dialog whatever its stock or
                                    // rate.
                                    if (response.isExchange) {
                                        DialogHelper.showConfirmDialog(ComputeAbilityPage.this,
                                                "", "",
                                                "", "",
                                                true,
                                                null, () -> {
                                                    popFragment();
                                                    EventBusHelper.postOpenTask();
                                                });
                                    } else if (ticket.ticketNum <= 0) {
                                        ToastUtil.show("");
                                    } else if (response.userRate < ticket.rateNum) {
                                        DialogHelper.showConfirmDialog(ComputeAbilityPage.this,
                                                "", "",
                                                "", "",
                                                true,
                                                null, () -> {
                                                    popFragment();
                                                    EventBusHelper.postOpenTask();
                                                });
                                    } else {
                                        // Reached only when the exchange flag is unset, ticketNum
                                        // is positive and userRate is at least rateNum.
                                        showExchangeOverlay(ticket);
                                    }
                                    // The click is tracked with the ticket id in every branch.
                                    Analytics
                                            .trackClickWithUri("", "",
                                                    ticket.ticketId);
                                });
                            }
                        }
                    }
                });
    }

    /**
     * 显示算力券兑换的Overlay
     *
     * @param ticket 算力券对象
     */
    private void showExchangeOverlay(final VmTickets.VmTicket ticket) {
        Overlay overlay = Overlay.newInstance(R.layout.overlay_exchange_confirm_doodlealpha);
        // The content listener gets the overlay instance so that both buttons can dismiss the
        // overlay they belong to.
        overlay.setContentListener((currentOverlay, view) -> {
            Analytics.trackPageViewWithUri("",
                    ticket.ticketId);
            TextView infoView = view.findViewById(R.id.infoView);
            infoView.setText(
                    "" + ticket.rateNum + ""
                            + MoneyFormatter.format(ticket.goldNum)
                            + "");
            // One listener serves both buttons by switching on the view id; each branch dismisses
            // the overlay before doing anything else.
            View.OnClickListener l = (v) -> {
                switch (v.getId()) {
                    case R.id.cancelButton:
                        DialogHelper.dismiss(currentOverlay);
                        Analytics
                                .trackClickWithUri("", "",
                                        ticket.ticketId);
                        break;

                    case R.id.confirmButton:
                        DialogHelper.dismiss(currentOverlay);
                        // Inside the lambda, this still refers to the ComputeAbilityPage, which
                        // the result subscriber receives along with the shared disposables.
                        WalletApi.getInstance().exchangeTicket(ticket.ticketId)
                                .subscribe(new ExchangeResultSubscriber(
                                        this, disposables, ticket));
                        Analytics
                                .trackClickWithUri("", "",
                                        ticket.ticketId);
                        break;
                }
            };
            view.findViewById(R.id.cancelButton).setOnClickListener(l);
            view.findViewById(R.id.confirmButton).setOnClickListener(l);
        });
        overlay.show(getHostActivity());
    }

    @Override
    public void onClick(View v) {
        // Only backToTaskButton is handled, since it is the only view registered with this
        // listener.
        if (v.getId() == R.id.backToTaskButton) {
            Analytics.trackClick("", "");
            popFragment();
            EventBusHelper.postOpenTask();
        }
    }

    @Override
    public void onInit() {
        findView(R.id.backButton).setOnClickListener((v) -> popFragment());
        findView(R.id.creditRecordButton).setOnClickListener(v -> {
            addFragment(ComputeAbilityIndex.newInstance());
            Analytics.trackClick("", "");
        });
        findView(R.id.backToTaskButton).setOnClickListener(this);

        rateText = findView(R.id.rateView);
        ticketContainer = findView(R.id.ticketListArea);
        loadTickets();

        Analytics.trackPageView("");
    }

    @Override
    public int layoutId() {
        return R.layout.page_ticket_doodlealpha;
    }
}
