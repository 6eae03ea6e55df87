/*
 * Caches the title, detail and extra TextViews of one row, looked up by id once when the holder is
 * built, so binding never searches the view tree.
 */
package com.valroro.qljsq.adapter;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.valroro.qljsq.R;

public class KeDuHolder extends RecyclerView.ViewHolder{
    public TextView titleView,detailView,extraView;

    public KeDuHolder(View itemView) {
        super(itemView);
        titleView = itemView.findViewById(R.id.tv_title);
        detailView = itemView.findViewById(R.id.tv_detail);
        extraView = itemView.findViewById(R.id.tv_view);
    }
}
