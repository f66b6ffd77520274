/*
 * Builds a fresh chain of four withdraw rules on every calculate call and returns the int that
 * check gives when started at the gold balance rule with the stored cash and limit state. Nothing
 * is kept between calls, so one calculator can be asked repeatedly.
 */
package com.wy.ttacg.cashcalc;

import com.wy.ttacg.e.withdraw.DailyLimitRule;
import com.wy.ttacg.e.withdraw.GoldBalanceRule;
import com.wy.ttacg.e.withdraw.ShopStockRule;
import com.wy.ttacg.e.withdraw.SongGuessRule;
import com.wy.ttacg.e.withdraw.WithdrawRule;
import com.wy.ttacg.remote.model.CashLimitState;
import com.wy.ttacg.remote.model.VmCashInfo;

public class ThreeStepCashCalc extends CashCalcBase {

    public ThreeStepCashCalc(VmCashInfo.Cash aCash,
                             CashLimitState aLimitState) {
        super(aCash, aLimitState);
    }

    public int calculate() {
        GoldBalanceRule firstStep = new GoldBalanceRule();
        WithdrawRule secondStep = new SongGuessRule();
        // Shop stock is created before daily limit but linked after it: creating the rules in a
        // different order changes nothing, because only the setNext calls fix the chain.
        ShopStockRule shopStockStep = new ShopStockRule();
        WithdrawRule dailyLimitStep = new DailyLimitRule();
        // rule chain: gold balance -> song guess -> daily limit -> shop stock
        firstStep.setNext(secondStep);
        secondStep.setNext(dailyLimitStep);
        dailyLimitStep.setNext(shopStockStep);
        return firstStep.check(cash, limitState);
    }

}
