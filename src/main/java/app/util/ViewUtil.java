/*
 * Changes a view's size or margins by editing its layout params and handing them back through
 * setLayoutParams. Every public name ends in one of four bodies: setHeight, setWidth, setMargins
 * or setTopMargin. The margin bodies get their params from marginParams, which keeps the view's
 * own MarginLayoutParams when it has them and builds new ones otherwise.
 */
package app.util;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

/**
 * Layout-parameter setters the screens call under many names (one body, many names).
 * (View, top, left): top and left margin; (View, int): height (the status-bar spacer forms pass the
 * status-bar height); the *TopMargin / *Offset forms set the top margin.
 */
public class ViewUtil {

    public static void setHeight(View view, int height) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // A view that has no layout params yet gets new ones whose width fills the parent.
        if (lp == null) {
            lp = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        }
        lp.height = height;
        // setLayoutParams requests a new layout. Editing the params object alone would not
        // re-measure the view.
        view.setLayoutParams(lp);
    }

    public static void setWidth(View view, int width) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // A view without params gets the given width and a height that wraps its content.
        if (lp == null) {
            lp = new ViewGroup.MarginLayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        lp.width = width;
        view.setLayoutParams(lp);
    }

    public static void setMargins(View view, int top, int left) {
        // The top value goes into topMargin and the left value into leftMargin, matching the
        // parameter order.
        ViewGroup.MarginLayoutParams lp = marginParams(view);
        lp.topMargin = top;
        lp.leftMargin = left;
        view.setLayoutParams(lp);
    }

    public static void setTopMargin(View view, int top) {
        ViewGroup.MarginLayoutParams lp = marginParams(view);
        lp.topMargin = top;
        view.setLayoutParams(lp);
    }

    private static ViewGroup.MarginLayoutParams marginParams(View view) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // The view's own params object is returned, so the edits apply to it directly.
        if (lp instanceof ViewGroup.MarginLayoutParams) {
            return (ViewGroup.MarginLayoutParams) lp;
        }
        if (lp == null) {
            // With no params at all, the new ones wrap both dimensions and start with zero
            // margins.
            return new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // Params of a class without margins are copied by width and height into plain
        // MarginLayoutParams, which start with zero margins.
        return new ViewGroup.MarginLayoutParams(lp);
    }

    /** A click on the row checks its radio button. */
    public static void bindRadio(View row, CompoundButton radio) {
        // Clicking the row only ever checks the button. Clicking an already checked row leaves it
        // checked and never unchecks it.
        row.setOnClickListener(v -> radio.setChecked(true));
    }

    // (View, top, left)
    public static void setPosition(View v, int top, int left) { setMargins(v, top, left); }
    /**
     * Each of these names passes (top, left) in that order to setMargins.
     */
    public static void setMarginTopLeft(View v, int top, int left) { setMargins(v, top, left); }
    public static void setTopLeftMargin(View v, int top, int left) { setMargins(v, top, left); }
    public static void setLeftTopMargin(View v, int top, int left) { setMargins(v, top, left); }
    public static void setMargin(View v, int top, int left) { setMargins(v, top, left); }
    public static void setViewPosition(View v, int top, int left) { setMargins(v, top, left); }
    public static void setLayoutPosition(View v, int top, int left) { setMargins(v, top, left); }
    public static void setOffset(View v, int top, int left) { setMargins(v, top, left); }
    public static void setLocation(View v, int top, int left) { setMargins(v, top, left); }
    public static void setSize(View v, int top, int left) { setMargins(v, top, left); }
    public static void setLayoutSize(View v, int top, int left) { setMargins(v, top, left); }

    // (View, top margin)
    public static void setMarginTop(View v, int top) { setTopMargin(v, top); }
    /**
     * Each of these names sets only the top margin and keeps the other margins as they were.
     */
    public static void setViewOffset(View v, int top) { setTopMargin(v, top); }
    public static void setTopOffset(View v, int top) { setTopMargin(v, top); }

    // (View, height)
    public static void setViewHeight(View v, int h) { setHeight(v, h); }
    /**
     * Overloads are told apart by argument count: the three-argument setSize and setLayoutSize set
     * margins, while these two-argument forms set the height.
     */
    public static void setSize(View v, int h) { setHeight(v, h); }
    public static void setViewSize(View v, int h) { setHeight(v, h); }
    public static void setLayoutSize(View v, int h) { setHeight(v, h); }
    public static void setDimension(View v, int h) { setHeight(v, h); }
    public static void setViewInt(View v, int h) { setHeight(v, h); }

    // (status-bar spacer, status-bar height)
    public static void applyTopInset(View v, int h) { setHeight(v, h); }
    /**
     * Each of these names gives the view exactly the height passed in; the view itself is not
     * read.
     */
    public static void fitStatusBar(View v, int h) { setHeight(v, h); }
    public static void applyTheme(View v, int h) { setHeight(v, h); }
    public static void setupStatusBar(View v, int h) { setHeight(v, h); }
    public static void applyStatusBar(View v, int h) { setHeight(v, h); }
    public static void setBackgroundTheme(View v, int h) { setHeight(v, h); }
    public static void adjustTopBar(View v, int h) { setHeight(v, h); }
    public static void adjustView(View v, int h) { setHeight(v, h); }
    public static void setTopInset(View v, int h) { setHeight(v, h); }
    public static void apply(View v, int h) { setHeight(v, h); }
    public static void bindAd(View v, int h) { setHeight(v, h); }
    public static void bindView(View v, int h) { setHeight(v, h); }
    public static void adjust(View v, int h) { setHeight(v, h); }
    public static void applyPadding(View v, int h) { setHeight(v, h); }
    public static void applyThemeTint(View v, int h) { setHeight(v, h); }
    public static void setStatusBarColor(View v, int h) { setHeight(v, h); }
}
