package com.android.base.helper;

import java.math.BigDecimal;

/**
 * Money amounts arrive in fen (1/100 yuan). format gives the yuan text with its unit, formatYuan
 * the bare number.
 */
public final class MoneyFormatter {

    private MoneyFormatter() {
    }

    /**
     * 1234 → "12.34元", 1230 → "12.3元", 1200 → "12元".
     */
    public static String format(long fen) {
        return formatYuan(fen) + "元";
    }

    /**
     * 1234 → "12.34", 1230 → "12.3", 1200 → "12".
     */
    public static String formatYuan(long fen) {
        BigDecimal yuan = BigDecimal.valueOf(fen).movePointLeft(2).stripTrailingZeros();
        if (yuan.scale() < 0) {
            yuan = yuan.setScale(0);
        }
        return yuan.toPlainString();
    }
}
