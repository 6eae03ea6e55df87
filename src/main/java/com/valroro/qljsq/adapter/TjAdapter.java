/*
 * Displays TongJiBean.DataBean entries as rows showing a display name, a day duration, a total
 * amount and an advance amount. The values are copied straight from the bean getters, with no
 * computation. The row layout is ff_item, the same one TongJiAdapter uses, and the holder maps its
 * fields onto that layout's ids. Creation inflates one row per holder, and binding only copies
 * values into it.
 */
package com.valroro.qljsq.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valroro.qljsq.R;
import com.valroro.qljsq.bean.TongJiBean;

import java.util.List;

public class TjAdapter extends RecyclerView.Adapter {
    public Context context;
    public List<TongJiBean.DataBean> items;

    public TjAdapter(Context context,List<TongJiBean.DataBean> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TjViewHolder tjViewHolder = (TjViewHolder) holder;
        tjViewHolder.getDisplayNameView().setText(items.get(position).getDisplayName());
        // The view ids do not follow the field names. The duration goes into the view with id
        // time, the total into money and the advance into ff_amount, the same placement
        // TongJiAdapter uses.
        tjViewHolder.getDayDurationView().setText(items.get(position).getDayDuration());
        tjViewHolder.getTotalAmountView().setText(items.get(position).getTotalAmount());
        tjViewHolder.getAdvanceAmountView().setText(items.get(position).getAdvanceAmount());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null root, so the row's root layout params are not resolved against the
        // RecyclerView parent.
        View view = LayoutInflater.from(context).inflate(R.layout.ff_item,null);
        return new TjViewHolder(view);
    }

    public class TjViewHolder extends NewJiGongAdapter.NewJiGongViewHolder {
        public final TextView displayNameView;
        public final TextView advanceAmountView;
        public final TextView dayDurationView;
        public final TextView totalAmountView;

        /**
         * Looks the four TextViews up once per holder. The fields are final, so a holder is always
         * tied to the views of the row it was built with.
         */
        public TjViewHolder(View itemView) {
            super(itemView);
            displayNameView = (TextView) itemView.findViewById(R.id.display_name);
            advanceAmountView = (TextView) itemView.findViewById(R.id.ff_amount);
            dayDurationView = (TextView) itemView.findViewById(R.id.time);
            totalAmountView = (TextView) itemView.findViewById(R.id.money);
        }

        public TextView getDisplayNameView() {
            return displayNameView;
        }

        public TextView getDayDurationView() {
            return dayDurationView;
        }

        public TextView getTotalAmountView() {
            return totalAmountView;
        }

        public TextView getAdvanceAmountView() {
            return advanceAmountView;
        }
    }


}
