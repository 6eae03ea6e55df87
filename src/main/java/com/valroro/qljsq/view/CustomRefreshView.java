/*
 * Adds nothing to SwipeRefreshLayout; the two constructors let it be created both from code and
 * from a layout file.
 */
package com.valroro.qljsq.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * Pull-to-refresh container of the shopping list (setOnRefreshListener / setRefreshing).
 */
public class CustomRefreshView extends SwipeRefreshLayout {

    public CustomRefreshView(Context context) {
        super(context);
    }

    public CustomRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
