// Stand-in for the SpannableTextView library's view (com.mpt.android.stv), which no registry serves:
// a TextView that collects Slices and shows them one after another, each with its own colour and size.
package com.mpt.android.stv;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class SpannableTextView extends TextView {
    private final List<Slice> slices = new ArrayList<>();

    public SpannableTextView(Context context) {
        super(context);
    }

    public SpannableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SpannableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void addSlice(Slice slice) {
        slices.add(slice);
    }

    /** Shows the slices added so far. */
    public void display() {
        SpannableStringBuilder text = new SpannableStringBuilder();
        for (Slice slice : slices) {
            text.append(slice.toSpanned());
        }
        setText(text);
    }

    /** Drops the slices and the shown text. */
    public void reset() {
        slices.clear();
        setText("");
    }
}
