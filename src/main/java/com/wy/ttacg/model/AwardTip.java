/*
 * Simple award tip value made of type, text and amount. ofAmount always builds type 2 with null
 * text, while ofTypeAndText sets amount to zero.
 */
package com.wy.ttacg.model;

public class AwardTip {

    public int type;
    public String text;
    public int amount;

    public AwardTip(int aType, String aText, int aAmount) {
        type = aType;
        text = aText;
        amount = aAmount;
    }

    public static AwardTip ofTypeAndText(int type, String text) {
        return new AwardTip(type, text, 0);
    }

    public static AwardTip ofAmount(int amount) {
        return new AwardTip(2, null, amount);
    }
}
