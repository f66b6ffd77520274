/*
 * Keeps the same three-link shape as the song guess calculator, but the middle rule is the red
 * heart rule. Each calculate call builds gold balance, red heart and daily limit rules, links them
 * in that order and returns check's int from the gold balance rule.
 */
package com.wy.ttacg.cashcalc;

import com.wy.ttacg.e.withdraw.DailyLimitRule;
import com.wy.ttacg.e.withdraw.GoldBalanceRule;
import com.wy.ttacg.e.withdraw.RedHeartRule;
import com.wy.ttacg.e.withdraw.WithdrawRule;
import com.wy.ttacg.remote.model.CashLimitState;
import com.wy.ttacg.remote.model.VmCashInfo;

public class TwoStepRedHeartCashCalc extends CashCalcBase {

    public TwoStepRedHeartCashCalc(VmCashInfo.Cash aCash,
                             CashLimitState aLimitState) {
        super(aCash, aLimitState);
    }

    public int calculate() {
        GoldBalanceRule firstStep = new GoldBalanceRule();
        WithdrawRule secondStep = new RedHeartRule();
        DailyLimitRule thirdStep = new DailyLimitRule();
        firstStep.setNext(secondStep);
        secondStep.setNext(thirdStep);
        return firstStep.check(cash, limitState);
    }

}
