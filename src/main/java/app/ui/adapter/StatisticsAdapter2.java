/*
 * Shows a per-person table from TjBean entries plus one extra final row of totals. Each person's
 * row sums the gongshu, gongzi and jiezhi strings of every entry in that person's list. The final
 * row computes the same sums over every person. Values are parsed with Double.parseDouble and
 * printed in Java's default double format.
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
import com.valroro.qljsq.bean.TjBean;

import java.util.List;

public class StatisticsAdapter2 extends RecyclerView.Adapter {
    public List<TjBean> beans;

    public Context context;

    /**
     * The list is held by reference; the totals row is recomputed from it each time the last
     * position is bound.
     */
    public StatisticsAdapter2(Context context, List<TjBean> beans) {
        this.context = context;
        this.beans = beans;
    }


    /**
     * This holder is an inner (non-static) class, so each holder keeps a reference to its adapter
     * instance.
     */
    public class StatisticsViewHolder extends CalendarAdapter.BaseViewHolder {
        public final TextView nameView;//人员名称
        public final TextView gongshuText;//工数
        public final TextView gongziText;//工资
        public final TextView jiezhiText;//结至

        public StatisticsViewHolder(@NonNull View itemView) {
            super(itemView);
            nameView=itemView.findViewById(R.id.name);
            jiezhiText=itemView.findViewById(R.id.jiezhizhanghu);
            gongshuText=itemView.findViewById(R.id.gongshu);
            gongziText=itemView.findViewById(R.id.gongzi);
        }

        private TextView getNameView(StatisticsViewHolder holder){
            return holder.nameView;
        }

        private TextView getGongshuView(StatisticsViewHolder holder){//工数
            return holder.gongshuText;
        }

        private TextView getGongziView(StatisticsViewHolder holder){//工资
            return holder.gongziText;
        }

        private TextView getJiezhiView(StatisticsViewHolder holder){//结至
            return holder.jiezhiText;
        }
    }


    @Override
    public int getItemCount() {
        // One extra position past the end of the list holds the totals, so an empty list still
        // shows one row reading "0.0" in each column.
        return beans.size()+1;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only builds StatisticsViewHolder.
        StatisticsViewHolder statisticsViewHolder = (StatisticsViewHolder) holder;
        // Position beans.size() is the extra row. It is labelled "合计" (total) and returns early,
        // so the per-person code below never reads past the end of the list.
        if (position == beans.size()) {//合计
            statisticsViewHolder.getNameView(statisticsViewHolder).setText("合计");
            List<TjBean.DataBean> dataBeans;
            double gongshu = 0;
            double gongzi = 0;
            double jiezhi = 0;
            // Sums every entry of every person, which matches adding up the per-person rows: two
            // people with gongshu 1.5 and 2 give 3.5.
            for (int i = 0; i < beans.size(); i++) {
                dataBeans = beans.get(i).getList();
                for (int j = 0; j < dataBeans.size(); j++) {
                    // Null strings are skipped; a non-numeric string makes parseDouble throw
                    // NumberFormatException.
                    if (dataBeans.get(j).getGongshu() != null) {
                        gongshu = gongshu + Double.parseDouble(dataBeans.get(j).getGongshu());
                    }
                    if (dataBeans.get(j).getGongzi() != null) {
                        gongzi = gongzi + Double.parseDouble(dataBeans.get(j).getGongzi());
                    }
                    if (dataBeans.get(j).getJiezhi() != null) {
                        jiezhi = jiezhi + Double.parseDouble(dataBeans.get(j).getJiezhi());
                    }
                }
            }
            // Concatenating a double with "" prints Java's default form, so a whole 3 shows as
            // "3.0".
            statisticsViewHolder.getGongshuView(statisticsViewHolder).setText(gongshu + "");
            statisticsViewHolder.getGongziView(statisticsViewHolder).setText(gongzi + "");
            statisticsViewHolder.getJiezhiView(statisticsViewHolder).setText(jiezhi + "");
            return;
        }
        statisticsViewHolder.getNameView(statisticsViewHolder).setText(beans.get(position).getName());
        List<TjBean.DataBean> dataBeans = beans.get(position).getList();
        double gongshu = 0;//这个人的合计工数
        double gongzi = 0;//合计工资
        double jiezhi = 0;//合计结至
        // Example: entries with gongzi "100", null and "50.5" sum to 150.5, with the null adding
        // nothing.
        for (int i = 0; i < dataBeans.size(); i++) {
            if (dataBeans.get(i).getGongshu() != null) {
                gongshu = gongshu + Double.parseDouble(dataBeans.get(i).getGongshu());//工数求和
            }
            if (dataBeans.get(i).getGongzi() != null) {
                gongzi = gongzi + Double.parseDouble(dataBeans.get(i).getGongzi());//工资求和
            }
            if (dataBeans.get(i).getJiezhi() != null) {
                jiezhi = jiezhi + Double.parseDouble(dataBeans.get(i).getJiezhi());//结至求和
            }
        }
        statisticsViewHolder.getGongshuView(statisticsViewHolder).setText(gongshu + "");
        statisticsViewHolder.getGongziView(statisticsViewHolder).setText(gongzi + "");
        statisticsViewHolder.getJiezhiView(statisticsViewHolder).setText(jiezhi + "");

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        //布局填充器
        View view = LayoutInflater.from(context)
                .inflate(R.layout.item_statistics, null);
        //创建一个VH对象
        StatisticsViewHolder viewHolder = new StatisticsViewHolder(view);
        return  viewHolder;
    }

    /**
     * Returning the position gives every row its own view type, so RecyclerView's pool reuses a
     * holder only for that same position.
     */
    public int getItemViewType(int position) {
        return position;
    }
}
