/*
 * Returns 4006 while guessNum is below the item's songNum. Equal or greater counts defer to the
 * next rule, or give 2001 when this rule ends the chain.
 */
package com.wy.ttacg.e.withdraw;

import com.wy.ttacg.remote.model.CashLimitState;
import com.wy.ttacg.remote.model.VmCashInfo;

/**
 * 歌曲规则
 */
public class SongGuessRule extends WithdrawRule {
	
	@Override
	public int check(VmCashInfo.Cash info, CashLimitState limitState) {
		if (limitState.guessNum < info.songNum) {
			return 4006;
		}
		return getNext() != null ? getNext().check(info, limitState) : 2001;
	}

}
