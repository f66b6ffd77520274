/*
 * Only items with shopLimit set are stock-checked, and a num of zero or below gives 4008. Other
 * items go straight to the next rule, or 2001 is returned.
 */
package com.wy.ttacg.e.withdraw;

import com.wy.ttacg.remote.model.CashLimitState;
import com.wy.ttacg.remote.model.VmCashInfo;

/**
 * 商品库存规则
 */
public class ShopStockRule extends WithdrawRule {
	
	@Override
	public int check(VmCashInfo.Cash info, CashLimitState limitState) {
		if (info.shopLimit) {
			if (info.num <= 0) {
				return 4008;
			}
		}
		return getNext() != null ? getNext().check(info, limitState) : 2001;
	}
	
}
