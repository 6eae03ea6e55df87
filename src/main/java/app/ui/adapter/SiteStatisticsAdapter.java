/*
 * Lists per-site totals, one row per JGStatistics element, showing site name, hours, advance and
 * total amounts. The untyped list is cast element by element, so it must only contain JGStatistics
 * objects.
 */
package app.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valroro.qljsq.R;
import com.valroro.qljsq.bean.JGStatistics;

import java.util.List;

public class SiteStatisticsAdapter extends RecyclerView.Adapter<SiteStatisticsAdapter.SiteStatisticsHolder> {
    public List statistics;

    public SiteStatisticsAdapter(List statistics) {
        this.statistics = statistics;
    }

    @Override
    public void onBindViewHolder(@NonNull SiteStatisticsHolder holder, int position) {
        JGStatistics item = (JGStatistics) statistics.get(position);
        holder.siteText.setText(item.getBuildingSiteName());
        // Values are joined as strings: hours get the hours suffix and both amounts a trailing
        // yuan sign, so 8 hours shows as 8小时.
        holder.durationText.setText(item.getDayDuration() + "小时");
        holder.advanceText.setText(item.getAdvanceAmount() + "￥");
        holder.totalText.setText(item.getTotalAmount() + "￥");
    }

    @Override
    public int getItemCount() {
        return statistics.size();
    }

    @NonNull
    @Override
    public SiteStatisticsHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching it, so the row's XML layout params are
        // applied.
        return new SiteStatisticsHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_site_statistics, parent, false));
    }

    public static class SiteStatisticsHolder extends RecyclerView.ViewHolder {
        public TextView siteText;
        public TextView durationText;
        public TextView advanceText;
        public TextView totalText;

        public SiteStatisticsHolder(View itemView) {
            super(itemView);
            siteText = itemView.findViewById(R.id.text_site_name);
            durationText = itemView.findViewById(R.id.text_name);
            advanceText = itemView.findViewById(R.id.text_advance);
            totalText = itemView.findViewById(R.id.text_total);
        }
    }
}
