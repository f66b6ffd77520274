/*
 * Returns 4005 while validSignDay is below the item's signNum, for example 3 of 7 days. Reaching
 * the count exactly passes on to the next rule, or 2001 is returned.
 */
package com.wy.ttacg.e.withdraw;

import com.wy.ttacg.remote.model.CashLimitState;
import com.wy.ttacg.remote.model.VmCashInfo;

/**
 * 签到天数规则
 */
public class SignDayRule extends WithdrawRule {
	
	@Override
	public int check(VmCashInfo.Cash info, CashLimitState limitState) {
		if (limitState.cashLimitInfo.validSignDay < info.signNum) {
			return 4005;
		}
		return getNext() != null ? getNext().check(info, limitState) : 2001;
	}
	
}
