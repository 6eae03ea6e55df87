/*
 * Renders one summary row per TjBean, plus one final grand-total row. A bean row sums the work
 * count, wage and advance strings of every DataBean in that bean's list. The extra row at index
 * items.size() repeats the same sums over every bean's list and is labelled as the total. The
 * totals are recomputed on each bind rather than stored, so they follow the current list contents.
 * Every row uses the ff_item layout.
 */
package com.valroro.qljsq.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valroro.qljsq.R;
import com.valroro.qljsq.bean.TjBean;

import java.util.List;

public class TongJiAdapter extends RecyclerView.Adapter {
    public Context context;
    public List<TjBean> items;

    public TongJiAdapter(Context context, List<TjBean> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        // One more than the list size, so the last position is the totals row. An empty list still
        // yields a single totals row showing 0.0 in each column.
        return items.size() + 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TongJiViewHolder tongJiViewHolder = (TongJiViewHolder) holder;

        // All three sums start at zero on every bind, so a row whose list is empty, or whose
        // values are all null, shows 0.0.
        double totalWorkCount = 0;
        double totalWage = 0;
        double totalAdvance = 0;
        // Positions 0 to size-1 are bean rows; the position equal to size is the totals row.
        if (position != items.size()) {
            tongJiViewHolder.getNameView().setText(items.get(position).getName());
            List<TjBean.DataBean> list = items.get(position).getList();
            for (int i = 0; i < list.size(); i++) {
                // Null fields are skipped, but a non-null string that is not a number makes
                // Double.parseDouble throw NumberFormatException and the bind fails. For example,
                // gongshu values "1.5", "2" and null add up to 3.5.
                if (list.get(i).getGongshu() != null) {
                    totalWorkCount = totalWorkCount + Double.parseDouble(list.get(i).getGongshu());
                }
                if (list.get(i).getGongzi() != null) {
                    totalWage = totalWage + Double.parseDouble(list.get(i).getGongzi());
                }
                if (list.get(i).getJiezhi() != null) {
                    totalAdvance = totalAdvance + Double.parseDouble(list.get(i).getJiezhi());
                }
            }
            // Concatenating with an empty string uses Double's text form, so a whole sum such as
            // 300 shows as "300.0".
            tongJiViewHolder.getWorkCountView().setText(totalWorkCount + "");
            tongJiViewHolder.getWageView().setText(totalWage + "");
            tongJiViewHolder.getAdvanceView().setText(totalAdvance + "");
        } else {
            // last row: totals over all entries
            tongJiViewHolder.getNameView().setText("合计");
            // Walks every bean's list again rather than reusing the per-row results, so binding
            // this row costs one pass over all entries. For example, two beans with wage sums of
            // 300 and 450 give 750.0.
            for (int i = 0; i < items.size(); i++) {
                List<TjBean.DataBean> list = items.get(i).getList();
                for (int j = 0; j < list.size(); j++) {
                    if (list.get(j).getGongshu() != null) {
                        totalWorkCount = totalWorkCount + Double.parseDouble(list.get(j).getGongshu());
                    }
                    if (list.get(j).getGongzi() != null) {
                        totalWage = totalWage + Double.parseDouble(list.get(j).getGongzi());
                    }
                    if (list.get(j).getJiezhi() != null) {
                        totalAdvance = totalAdvance + Double.parseDouble(list.get(j).getJiezhi());
                    }
                }
            }
            tongJiViewHolder.getWorkCountView().setText(totalWorkCount + "");
            tongJiViewHolder.getWageView().setText(totalWage + "");
            tongJiViewHolder.getAdvanceView().setText(totalAdvance + "");


        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.ff_item, null);
        return new TongJiViewHolder(view);
    }


    @Override
    public int getItemViewType(int position) {

        // Returning the position gives every row its own view type, so RecyclerView never reuses a
        // holder bound at one position for another. onCreateViewHolder ignores the type and builds
        // the same holder for all of them.
        return position;
    }

    public class TongJiViewHolder extends NewJiGongAdapter.NewJiGongViewHolder {

        public final TextView nameView;
        public final TextView advanceView;
        public final TextView workCountView;
        public final TextView wageView;

        public TongJiViewHolder(View itemView) {
            super(itemView);
            // Uses the same ids as TjAdapter's holder: the work count goes in the view with id
            // time, the wage in money and the advance in ff_amount.
            nameView = (TextView) itemView.findViewById(R.id.display_name);
            advanceView = (TextView) itemView.findViewById(R.id.ff_amount);
            workCountView = (TextView) itemView.findViewById(R.id.time);
            wageView = (TextView) itemView.findViewById(R.id.money);
        }

        public TextView getNameView() {
            return nameView;
        }

        public TextView getWorkCountView() {
            return workCountView;
        }

        public TextView getWageView() {
            return wageView;
        }

        public TextView getAdvanceView() {
            return advanceView;
        }
    }
}
