package com.android.base.helper;

import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

/**
 * Styles ranges [start, end) of a text: size, colour, bold or any span.
 */
public class TextStyler {

    private final SpannableStringBuilder builder;

    private TextStyler(CharSequence text) {
        builder = new SpannableStringBuilder(text == null ? "" : text);
    }

    public static TextStyler from(CharSequence text) {
        return new TextStyler(text);
    }

    /**
     * Text size in sp.
     */
    public TextStyler textSize(int sp, int start, int end) {
        return span(new AbsoluteSizeSpan(sp, true), start, end);
    }

    public TextStyler setColor(int color, int start, int end) {
        return span(new ForegroundColorSpan(color), start, end);
    }

    public TextStyler bold(int start, int end) {
        return span(new StyleSpan(Typeface.BOLD), start, end);
    }

    public TextStyler span(Object span, int start, int end) {
        builder.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    public CharSequence build() {
        return builder;
    }
}
