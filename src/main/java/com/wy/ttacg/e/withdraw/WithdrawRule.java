/*
 * Base link of a rule chain. setNext fixes the order of evaluation, and each check either returns
 * a failure code or defers to next, where null ends the chain.
 */
package com.wy.ttacg.e.withdraw;

import com.wy.ttacg.remote.model.CashLimitState;
import com.wy.ttacg.remote.model.VmCashInfo;

public abstract class WithdrawRule {
	
	private WithdrawRule next;
	
	public abstract int check(VmCashInfo.Cash info, CashLimitState limitState);
	
	public WithdrawRule getNext() {
		return next;
	}
	
	public void setNext(WithdrawRule next) {
		this.next = next;
	}
	
}
