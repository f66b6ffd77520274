/*
 * Each calculate call builds new gold balance, song guess and daily limit rules and links them in
 * that order through setNext. It then returns the int that check gives on the gold balance rule
 * for the stored cash and limit state.
 */
package com.wy.ttacg.cashcalc;

import com.wy.ttacg.e.withdraw.DailyLimitRule;
import com.wy.ttacg.e.withdraw.GoldBalanceRule;
import com.wy.ttacg.e.withdraw.SongGuessRule;
import com.wy.ttacg.e.withdraw.WithdrawRule;
import com.wy.ttacg.remote.model.CashLimitState;
import com.wy.ttacg.remote.model.VmCashInfo;

public class TwoStepCashCalc extends CashCalcBase {

    public TwoStepCashCalc(VmCashInfo.Cash aCash,
                           CashLimitState aLimitState) {
        super(aCash, aLimitState);
    }

    public int calculate() {
        GoldBalanceRule firstStep = new GoldBalanceRule();
        WithdrawRule secondStep = new SongGuessRule();
        DailyLimitRule thirdStep = new DailyLimitRule();
        firstStep.setNext(secondStep);
        secondStep.setNext(thirdStep);
        return firstStep.check(cash, limitState);
    }

}
