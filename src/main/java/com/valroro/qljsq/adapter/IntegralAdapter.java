/*
 * Lists point records, one row per Integral, showing its type name, creation time and signed
 * change amount.
 */
package com.valroro.qljsq.adapter;

import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valroro.qljsq.R;
import com.valroro.qljsq.bean.Integral;

import java.util.List;

public class IntegralAdapter extends RecyclerView.Adapter<IntegralAdapter.IntegralViewHolder> {

    /**
     * Raw list; each element is cast to Integral when bound.
     */
    private List integrals;

    public IntegralAdapter(List integrals) {
        this.integrals = integrals;
    }

    @Override
    public IntegralViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_integral_layout, parent, false);
        return new IntegralViewHolder(view);
    }

    @Override
    public void onBindViewHolder(IntegralViewHolder holder, int position) {
        Integral integral = (Integral) integrals.get(position);
        holder.typeView.setText(integral.getTypeName());
        holder.dateView.setText(integral.getCreatedAt());
        // Flow 0 shows as a gain with a plus sign and any other flow with a minus sign; for
        // example, flow 1 with change amount 20 shows -20.
        holder.amountView.setText((integral.getFlow() == 0? "+" : "-") + integral.getChangeAmount());
    }

    @Override
    public int getItemCount() {
        return integrals.size();
    }


    public static class IntegralViewHolder extends RecyclerView.ViewHolder {

        TextView typeView;
        TextView dateView;
        TextView amountView;

        public IntegralViewHolder(View itemView) {
            super(itemView);
            typeView = itemView.findViewById(R.id.type_view);
            // The row layout's ids are reused: the date goes into province_view and the amount
            // into status_view.
            dateView = itemView.findViewById(R.id.province_view);
            amountView = itemView.findViewById(R.id.status_view);
        }
    }
}
