/*
 * Returns 4001 for an anonymous user before the balance is read, then 4002 when held gold is below
 * the item's goldAmount. Equal amounts pass on to the next rule, or 2001 is returned.
 */
package com.wy.ttacg.e.withdraw;

import com.wy.ttacg.application.App;
import com.wy.ttacg.remote.model.CashLimitState;
import com.wy.ttacg.remote.model.VmCashInfo;

/**
 * 金币余额规则
 */
public class GoldBalanceRule extends WithdrawRule {
	
	@Override
	public int check(VmCashInfo.Cash info, CashLimitState limitState) {
		if (App.isAnonymous()) {
			return 4001;
		}
		if (limitState.goldAmount < info.goldAmount) {
			return 4002;
		}
		return getNext() != null ? getNext().check(info, limitState) : 2001;
	}
	
}
