/*
 * Shows JGStatistics records in a RecyclerView, one row per record. Each row gives a site name, a
 * day duration, an advance amount and a total amount. onCreateViewHolder inflates the row and the
 * holder looks up its four TextViews once. onBindViewHolder then fills them from the record at
 * that position. The adapter reads the list it was given directly, so the caller owns it and must
 * notify the adapter after changing it.
 */
package com.valroro.qljsq.adapter;

import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valroro.qljsq.R;
import com.valroro.qljsq.bean.JGStatistics;

import java.util.List;

public class StatisticsAdapter extends RecyclerView.Adapter<StatisticsAdapter.StatisticsViewHolder> {
    /**
     * Rows map one to one onto this list, and getItemCount reads its size.
     */
    public List<JGStatistics> items;

    public StatisticsAdapter(List<JGStatistics> items) {
        this.items = items;
    }


    @Override
    public void onBindViewHolder(StatisticsViewHolder holder, int position) {
        JGStatistics s = items.get(position);
        holder.getSiteNameView().setText(s.getBuildingSiteName());
        // Each value is shown as its string form followed by a unit: a duration of 8 shows as
        // "8小时", and the two amounts get a yuan sign after the number.
        holder.getDayDurationView().setText(s.getDayDuration() + "小时");
        holder.getAdvanceAmountView().setText(s.getAdvanceAmount() + "￥");
        holder.getTotalAmountView().setText(s.getTotalAmount() + "￥");
    }

    @Override
    public StatisticsAdapter.StatisticsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent with attachToRoot false gives the row layout params from
        // the RecyclerView and leaves attaching the row to the RecyclerView.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.jiesuan_statistics_adapter, parent, false);
        return new StatisticsViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class StatisticsViewHolder extends RecyclerView.ViewHolder {
        public TextView siteNameView;
        public TextView dayDurationView;
        public TextView advanceAmountView;
        public TextView totalAmountView;

        /**
         * Resolves the four TextViews once per holder, so binding does not repeat findViewById
         * each time a row is reused.
         */
        public StatisticsViewHolder(View view) {
            super(view);
            siteNameView = (TextView) view.findViewById(R.id.site_name);
            dayDurationView = (TextView) view.findViewById(R.id.day_duration);
            advanceAmountView = (TextView) view.findViewById(R.id.advance_amount);
            totalAmountView = (TextView) view.findViewById(R.id.total_amount);
        }

        public TextView getSiteNameView() {
            return siteNameView;
        }

        public TextView getDayDurationView() {
            return dayDurationView;
        }

        public TextView getAdvanceAmountView() {
            return advanceAmountView;
        }

        public TextView getTotalAmountView() {
            return totalAmountView;
        }
    }
}
