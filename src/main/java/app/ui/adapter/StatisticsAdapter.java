/*
 * Displays one row per statistics record, with a display name, daily hours, total and advance
 * amount. onCreateViewHolder builds a StatisticsHolder and onBindViewHolder casts back to it, so
 * the two must stay paired.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valroro.qljsq.R;
import com.valroro.qljsq.bean.TongJiBean;

import java.util.List;

public class StatisticsAdapter extends RecyclerView.Adapter {
    public List<TongJiBean.DataBean> statistics;
    public Context context;

    public StatisticsAdapter(Context context, List<TongJiBean.DataBean> statistics) {
        this.context = context;
        this.statistics = statistics;
    }

    @Override
    public int getItemCount() {
        return statistics.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with no parent, so the row root's XML layout params are not applied by this
        // call.
        View view = LayoutInflater.from(context).inflate(R.layout.item_statistics, null);
        return new StatisticsHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        StatisticsHolder statisticsHolder = (StatisticsHolder) holder;
        statisticsHolder.nameText.setText(statistics.get(position).getDisplayName());
        statisticsHolder.durationText.setText(statistics.get(position).getDayDuration());
        statisticsHolder.totalText.setText(statistics.get(position).getTotalAmount());
        statisticsHolder.advanceText.setText(statistics.get(position).getAdvanceAmount());
    }

    /**
     * A non-static inner class, so it can only be created through an adapter instance. It inherits
     * the calendar cell lookups from BaseViewHolder and adds its own four views.
     */
    public class StatisticsHolder extends CalendarAdapter.BaseViewHolder {
        public final TextView nameText;
        public final TextView advanceText;
        public final TextView durationText;
        public final TextView totalText;

        public StatisticsHolder(@NonNull View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.display_name);
            advanceText = itemView.findViewById(R.id.advance_amount);
            durationText = itemView.findViewById(R.id.day_duration);
            totalText = itemView.findViewById(R.id.day_total);
        }
    }
}
