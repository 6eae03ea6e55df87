/*
 * Adapter that shows one row per element of an untyped list. It inflates the same layout for every
 * row and caches five text views in each holder.
 */
package com.valroro.qljsq.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.valroro.qljsq.R;

import java.util.List;

public class CostAdapter extends RecyclerView.Adapter<CostAdapter.CostViewHolder> {

    public CostAdapter(Context context, List data) {
        this.data = data;
    }

    public List data;

    @Override
    public void onBindViewHolder(CostViewHolder holder, int position) {
    }

    @Override
    public CostViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(2131427509, parent, false);
        CostViewHolder viewHolder = new CostViewHolder(view);
        return viewHolder;
    }

    @Override
    public int getItemCount() {
        // The row count is taken straight from data, so the list must be non-null before the
        // RecyclerView first lays out.
        return data.size();
    }

    public static class CostViewHolder extends RecyclerView.ViewHolder {
        public TextView nameText;
        public TextView priceText;
        public TextView timeText;
        public TextView typeText;
        public TextView amountText;

        /**
         * The five text views are looked up once per holder, so binding can set them without
         * searching the view tree again.
         */
        public CostViewHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.kind_view);
            priceText = (TextView) itemView.findViewById(R.id.province_view);
            timeText = (TextView) itemView.findViewById(R.id.salary_view);
            typeText = (TextView) itemView.findViewById(R.id.proficiency_view);
            amountText = (TextView) itemView.findViewById(R.id.month_text);
        }
    }

}
