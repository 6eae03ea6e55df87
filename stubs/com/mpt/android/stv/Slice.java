// Stand-in for the SpannableTextView library's Slice (com.mpt.android.stv), which no registry serves:
// one piece of text with its colour and size, made by Slice.Builder and shown by SpannableTextView.
package com.mpt.android.stv;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

public class Slice {
    private final CharSequence text;
    private final int textColor;
    private final int textSize;

    private Slice(Builder builder) {
        text = builder.text;
        textColor = builder.textColor;
        textSize = builder.textSize;
    }

    /** The slice's text with its spans: a colour span if a colour was set, a size span (px) if a size was set. */
    CharSequence toSpanned() {
        SpannableString s = new SpannableString(text);
        if (textColor != 0) {
            s.setSpan(new ForegroundColorSpan(textColor), 0, s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (textSize > 0) {
            s.setSpan(new AbsoluteSizeSpan(textSize), 0, s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return s;
    }

    public static class Builder {
        private final CharSequence text;
        private int textColor;
        private int textSize;

        public Builder(CharSequence text) {
            this.text = text == null ? "" : text;
        }

        public Builder textColor(int color) {
            textColor = color;
            return this;
        }

        /** Size in pixels. */
        public Builder textSize(int size) {
            textSize = size;
            return this;
        }

        public Slice build() {
            return new Slice(this);
        }
    }
}
