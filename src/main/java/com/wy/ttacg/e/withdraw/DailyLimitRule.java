/*
 * Rejects with 4003 when the todayLimit flag is set; otherwise it defers to the next rule, or
 * returns 2001 at the end of the chain.
 */
package com.wy.ttacg.e.withdraw;

import com.wy.ttacg.remote.model.CashLimitState;
import com.wy.ttacg.remote.model.VmCashInfo;

/**
 * 每日限制规则
 */
public class DailyLimitRule extends WithdrawRule {
	
	@Override
	public int check(VmCashInfo.Cash info, CashLimitState limitState) {
		if (limitState.todayLimit) {
			return 4003;
		}
		return getNext() != null ? getNext().check(info, limitState) : 2001;
	}
	
}
