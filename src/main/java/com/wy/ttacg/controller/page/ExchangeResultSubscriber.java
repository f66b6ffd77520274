/*
 * Handles the response to a ticket exchange request made from a ComputeAbilityPage. On success it
 * shows a message dialog built around the ticket's amount, then reloads the page's tickets.
 */
package com.wy.ttacg.controller.page;

import com.android.base.helper.MoneyFormatter;
import com.android.base.net.BaseResponse;
import com.wy.ttacg.network.BaseObserver;
import com.wy.ttacg.remote.model.VmTickets;
import com.wy.ttacg.views.overlay.common.DialogHelper;

import io.reactivex.disposables.CompositeDisposable;

class ExchangeResultSubscriber extends BaseObserver<BaseResponse> {
    final ComputeAbilityPage page;
    final VmTickets.VmTicket ticket;


    ExchangeResultSubscriber(ComputeAbilityPage page, CompositeDisposable disposables, VmTickets.VmTicket ticket) {
        super(disposables);
        this.page = page;
        this.ticket = ticket;
    }

    @Override
    public void onSuccess(BaseResponse t) {
        // The amount comes from the ticket passed in at construction. MoneyFormatter formats it as
        // yuan, and it is spliced between two fixed message strings.
        DialogHelper.showMessageDialog(page, "",
                "\u606d\u559c\u60a8\u6210\u529f\u5151\u6362" + MoneyFormatter.formatYuan(ticket.goldNum)
                + "\u5143\u73b0\u91d1\uff0c\u60a8\u53ef\u4ee5\u524d\u5f80\u5fae\u4fe1\u94b1\u5305\u67e5\u770b\u5230\u8d26\u60c5\u51b5~",
                "", true, null);
        // Reloads the tickets so the page reflects the completed exchange.
        this.page.loadTickets();
    }
}
