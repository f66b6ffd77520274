/*
 * Returns 4004 only when redStarWithdrawNum is zero and redNum is still below redNumLimit. Any
 * nonzero red-star count skips the heart check and defers to the next rule, or 2001 is returned.
 */
package com.wy.ttacg.e.withdraw;

import com.wy.ttacg.remote.model.CashLimitState;
import com.wy.ttacg.remote.model.VmCashInfo;

/**
 * 红心提现规则
 */
public class RedHeartRule extends WithdrawRule {
	
	@Override
	public int check(VmCashInfo.Cash info, CashLimitState limitState) {
		VmCashInfo.CashLimitInfo limitInfo = limitState.cashLimitInfo;
		if (limitInfo.redStarWithdrawNum == 0 && limitInfo.redNum < limitInfo.redNumLimit) {
			return 4004;
		}
		return getNext() != null ? getNext().check(info, limitState) : 2001;
	}
	
}
