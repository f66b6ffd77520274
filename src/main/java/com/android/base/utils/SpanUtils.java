package com.android.base.utils;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

/**
 * Builds a TextView's text from segments: each {@link #append(CharSequence)} starts a segment, and the
 * calls after it style that segment (colour, click), until {@link #create()} sets the text on the view.
 */
public class SpanUtils {

    private final TextView view;
    private final SpannableStringBuilder builder = new SpannableStringBuilder();
    private int segmentStart;
    private boolean clickable;

    private SpanUtils(TextView view) {
        this.view = view;
    }

    /**
     * Starts the text of the view.
     */
    public static SpanUtils with(TextView view) {
        return new SpanUtils(view);
    }

    /**
     * Appends a segment; the styling calls that follow apply to it.
     */
    public SpanUtils append(CharSequence text) {
        segmentStart = builder.length();
        if (text != null) {
            builder.append(text);
        }
        return this;
    }

    /**
     * Colours the current segment.
     */
    public SpanUtils setForegroundColor(int color) {
        builder.setSpan(new ForegroundColorSpan(color), segmentStart, builder.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    /**
     * Makes the current segment a link in the colour, underlined or not, that runs the listener.
     */
    public SpanUtils setClickSpan(final int color, final boolean underline, final View.OnClickListener listener) {
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (listener != null) {
                    listener.onClick(widget);
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(color);
                ds.setUnderlineText(underline);
            }
        }, segmentStart, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        clickable = true;
        return this;
    }

    /**
     * Sets the built text on the view (links made tappable) and returns it.
     */
    public SpannableStringBuilder create() {
        if (view != null) {
            if (clickable) {
                view.setMovementMethod(LinkMovementMethod.getInstance());
                view.setHighlightColor(android.graphics.Color.TRANSPARENT);
            }
            view.setText(builder);
        }
        return builder;
    }
}
