/*
 * Turns a withdrawal result code into an overlay shown on the given fragment. Most overlays post
 * an open-home event when acted on, 4004 opens the task screen instead, and 4001 offers login.
 * Codes 4004, 4005 and 4006 compute a shortfall from limitState, so limitState must be non-null
 * for them, and data must be non-null for 2001, 4005 and 4006.
 */
package com.wy.ttacg.e.withdraw;

import android.text.SpannableString;

import com.android.base.controller.BaseFragment;
import com.android.base.helper.MoneyFormatter;
import com.android.base.helper.TextStyler;
import com.wy.ttacg.controller.user.Login;
import com.wy.ttacg.remote.model.CashLimitState;
import com.wy.ttacg.remote.model.VmCashInfo;
import com.wy.ttacg.support.EventBusHelper;
import com.wy.ttacg.views.overlay.common.CommonOverlays;

public class WithdrawResultPresenter {
	
	public static void showWithdrawResult(BaseFragment f, int resultCode,
	                                      VmCashInfo.Cash data, CashLimitState limitState) {
		switch (resultCode) {
			case 2001://可以提现
				// The success text formats the item's goldAmount as money, which is the amount
				// exchanged and not the remaining balance.
				CharSequence cashBalance = TextStyler.from("恭喜您成功兑换" + MoneyFormatter.format(data.goldAmount) + "现金，您可以前往微信钱包查看到账情况~")
						.build();
				CommonOverlays.showDefaultOverlay(f, cashBalance, "",
						false, EventBusHelper::postOpenHome);
				break;
			case 4001:
				// Anonymous users get a single-button overlay whose action adds the login fragment
				// on top of f.
				CommonOverlays.showSingleButtonOverlay(f, () -> f.addFragment(Login.newInstance()));
				break;
			case 4002: {
				CharSequence badBalance = new SpannableString("您的余额暂时不足，可以通过猜歌、做任务等赚取更多奖励哦~");
				CommonOverlays.showDefaultOverlay(f, badBalance, "", false,
						EventBusHelper::postOpenHome);
				break;
			}
			case 4003: {
				CharSequence cannot = new SpannableString("今天已经提现过了，请明天再来，您可以通过可以通过猜歌、做任务等赚取更多奖励哦~");
				CommonOverlays.showDefaultOverlay(f, cannot, "", false,
						EventBusHelper::postOpenHome);
                break;
            }
			case 4004: {
				// The missing hearts are redNumLimit minus redNum, so a limit of 10 with 7 hearts
				// reads 3.
				CharSequence cannot = new SpannableString("提现条件未达成，" + limitState.cashLimitInfo.redNumLimit + "个红心获得一次提现机会，还差"
						+ (limitState.cashLimitInfo.redNumLimit - limitState.cashLimitInfo.redNum) + "");
				CommonOverlays.showDefaultOverlay(f, cannot, "", false,
						() -> {
                            // 做任务
                            EventBusHelper.post("taskselect_0");
                            EventBusHelper.postOpenTask();
                        });
                break;
            }
			case 4005: {
				CharSequence charSequence = new SpannableString(""
						+ data.signNum + "天即可提现，还差" + (data.signNum - limitState.cashLimitInfo.validSignDay) + "");
				CommonOverlays.showDefaultOverlay(f, charSequence, "", false,
						EventBusHelper::postOpenHome);

				break;
			}
			case 4006: {
				CharSequence charSequence = new SpannableString("当前猜对歌曲数量不足，继续猜对"
						+ (data.songNum - limitState.guessNum) + "首歌，即可提现" + MoneyFormatter.format(data.goldAmount) + "~");
				CommonOverlays.showDefaultOverlay(f, charSequence, "", false,
						EventBusHelper::postOpenHome);

				break;
			}
			case 4008: {
				CharSequence charSequence = new SpannableString("当前商品数量不足,每天00:00更新商品数量,请及时关注~");
				CommonOverlays.showDefaultOverlay(f, charSequence, "", false, EventBusHelper::postOpenHome);
                break;
            }

			case 4009:{
				// This code covers an order that was submitted but is still under review, unlike
				// 2001, which reports a completed exchange.
				CharSequence charSequence =new SpannableString("提现订单提交成功,平台将在3个工作日内完成审核,请您及时关注微信到账情况~");
				CommonOverlays.showDefaultOverlay(f, charSequence, "", false, EventBusHelper::postOpenHome);
                break;
            }
			// Any other code, including unknown ones, shows no overlay at all.
			default:
				break;
		}
	}
	
}
