/*
 * Holds the views of one main-menu row, found by id once when the holder is built. An id missing
 * from the inflated layout leaves its field null, and bindHolder only touches subTitleView and
 * markView when showSubtitle is set.
 */
package com.valroro.qljsq.adapter;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valroro.qljsq.R;

public class MainHolder extends RecyclerView.ViewHolder {
    public ImageView iconView,markView;
    public TextView titleView,badgeView,subTitleView;

    public MainHolder(View itemView) {
        super(itemView);
        iconView = itemView.findViewById(R.id.iv_icon);
        markView = itemView.findViewById(R.id.iv_mark);
        titleView = itemView.findViewById(R.id.tv_title);
        badgeView = itemView.findViewById(R.id.tv_view);
        subTitleView = itemView.findViewById(R.id.tv_subtitle);
    }
}
