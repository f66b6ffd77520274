/*
 * Picks one withdrawal calculator from the item's conditions, checked in a fixed priority: enough
 * gold, then sign days, then the red-heart limit, then newcomer. resolveWithdrawCode returns that
 * calculator's code, or 2001 when no condition applies. createWithdrawView follows the same
 * priority to inflate a matching explanation view, or returns null.
 */
package com.wy.ttacg.e.withdraw;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;

import com.android.base.helper.MoneyFormatter;
import com.android.base.helper.TextStyler;
import com.android.base.helper.ToastUtil;
import com.wy.ttacg.R;
import com.wy.ttacg.databinding.RedNumLimitUiBinding;
import com.wy.ttacg.databinding.TextWithdrawLimitBinding;
import com.wy.ttacg.cashcalc.ThreeStepCashCalc;
import com.wy.ttacg.cashcalc.TwoStepCashCalc;
import com.wy.ttacg.cashcalc.TwoStepRedHeartCashCalc;
import com.wy.ttacg.cashcalc.TwoStepSignDayCashCalc;
import com.wy.ttacg.remote.model.CashLimitState;
import com.wy.ttacg.remote.model.VmCashInfo;
import com.wy.ttacg.support.EventBusHelper;
import com.wy.ttacg.support.Analytics;

public class WithdrawViewFactory {
	
	/**
	 * Only the first matching condition's calculator runs, so an item that both has enough gold
	 * and needs sign days is judged by ThreeStepCashCalc alone.
	 */
	public static int resolveWithdrawCode(VmCashInfo.Cash data, CashLimitState limitState) {
		if (data.isGoldEnough()) {
			return new ThreeStepCashCalc(data, limitState).calculate();
		} else if (data.hasSignNum()) {
			return new TwoStepSignDayCashCalc(data, limitState).calculate();
		} else if (data.hasRedNumLimit()) {
			return new TwoStepRedHeartCashCalc(data, limitState).calculate();
		} else if (data.isNewFish()) {
			return new TwoStepCashCalc(data, limitState).calculate();
		}
		return 2001;
	}


	@SuppressLint("")
	public static View createWithdrawView(LayoutInflater inflater,
	                                      VmCashInfo.Cash data,
	                                      CashLimitState limitState) {
		// Only the gold branch computes this code; the other branches build their views straight
		// from data and limitState.
		int withdrawCode;
		if (data.isGoldEnough()) {
			withdrawCode = new ThreeStepCashCalc(data, limitState).calculate();
			TextWithdrawLimitBinding viewBinding = TextWithdrawLimitBinding.inflate(inflater, null, false);
			// With code 4002 no view is returned. Only 4006, 4008 and 4003 fill in the song-count
			// text, and any other code returns the view with its layout text unchanged.
			if (withdrawCode == 4002) {
				return null;
			} else if (withdrawCode == 4006 || withdrawCode == 4008 || withdrawCode == 4003) {
                viewBinding.textView.setText(MoneyFormatter.format(data.goldAmount) + "提现说明\n"
                        + "猜对" + data.songNum + "首歌曲即可提现" + "\n"
                        + "【当前已经猜对歌曲数】：" + limitState.guessNum + "");
            }
			return viewBinding.getRoot();
		} else if (data.hasSignNum()) {
			RedNumLimitUiBinding viewBinding = RedNumLimitUiBinding.inflate(inflater, null, false);
			String title = "" + data.signNum
					+ "天即可提现（打卡:当天观看" + limitState.cashLimitInfo.videoLimit + "";
			viewBinding.title.setText(title);
			viewBinding.icon.setImageResource(R.mipmap.ic_send_red_packet);
			int currentDay = limitState.cashLimitInfo.validSignDay;
			viewBinding.progressBar.setMax(data.signNum);
			// Once validSignDay reaches signNum, the bar is pinned to its max, so extra days never
			// overflow it; for example, 9 of 7 shows full.
			if (currentDay >= data.signNum) {

				viewBinding.subtitle.setText("已达到提现条件，可提现");
				viewBinding.progressBar.setProgress(viewBinding.progressBar.getMax());
			} else {
				viewBinding.subtitle.setText("" + currentDay + ""
						+ (data.signNum - currentDay) + "");
				viewBinding.progressBar.setProgress(currentDay);
			}
			// A click action, a toast naming videoLimit, is attached only when today is not yet
			// signed. Signed days get no listener here.
			if (limitState.cashLimitInfo.isSign) {
				viewBinding.actionButton.setText("");
			} else {
				viewBinding.actionButton.setText("");
				viewBinding.actionButton.setOnClickListener(
						v -> ToastUtil.show("" + limitState.cashLimitInfo.videoLimit + "个视频即可完成打卡~"));
			}
			return viewBinding.getRoot();
		} else if (data.hasRedNumLimit()) {
			RedNumLimitUiBinding viewBinding = RedNumLimitUiBinding.inflate(inflater, null, false);
			CharSequence redTitle = TextStyler.from("参与每日福利，集红心就能提现\n(天天提，不限次数)")
					.setColor(0xFFF9C007, 14, 25)
					.build();
			viewBinding.title.setText(redTitle);
			viewBinding.actionButton.setOnClickListener(v -> {
                // 做任务
                Analytics.trackClick("", "");
                EventBusHelper.post("taskselect_0");
                EventBusHelper.postOpenTask();
            });
			viewBinding.progressBar.setMax(limitState.cashLimitInfo.redNumLimit);
			// A nonzero red-star withdrawal count shows the bar full whatever the hearts are. If
			// redNum already meets redNumLimit while that count is zero, neither the subtitle nor
			// the progress is set here.
			if (limitState.cashLimitInfo.redStarWithdrawNum > 0) {
				viewBinding.subtitle.setText("已达到提现条件，可提现");
				viewBinding.progressBar.setProgress(viewBinding.progressBar.getMax());
			} else if (limitState.cashLimitInfo.redNum < limitState.cashLimitInfo.redNumLimit) {
				String subtitle = "" + limitState.cashLimitInfo.redNum + "颗红心，还差"
						+ (limitState.cashLimitInfo.redNumLimit - limitState.cashLimitInfo.redNum) + "";
				viewBinding.subtitle.setText(subtitle);
				viewBinding.progressBar.setProgress(limitState.cashLimitInfo.redNum);
			}
			return viewBinding.getRoot();
		} else if (data.isNewFish()) {
            // Newcomer items always get this text view with songNum and the current guessNum, and
            // no calculator is consulted.
            TextWithdrawLimitBinding viewBinding = TextWithdrawLimitBinding.inflate(inflater, null, false);
            viewBinding.textView.setText(MoneyFormatter.format(data.goldAmount) + "提现说明\n"
                    + "新手专享，猜对" + data.songNum + "首歌曲即可提现\n" + "【当前已经猜对歌曲数】：" + limitState.guessNum + "");
            return viewBinding.getRoot();
        }
		// Items that match no condition get no view, while resolveWithdrawCode reports 2001 for
		// the same item.
		return null;
	}
}
