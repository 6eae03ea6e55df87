/*
 * Shows a read-only list of daily work records; each row has an index, duration, salary, advance,
 * site name and attendance state. Durations above one are highlighted. Tapping the site name shows
 * it in a toast, and tapping a row opens a RemarkDialog with that record's remark that can only be
 * closed. Every row reads its data straight from items by position.
 */
package com.valroro.qljsq.adapter;

import android.content.Context;
import android.graphics.Color;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.valroro.qljsq.R;
import com.valroro.qljsq.bean.JGBean;

import app.dialog.RemarkDialog;

import java.util.List;

public class JiJianLueAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<JGBean.DataBean> items;
    /**
     * Shown in front of each row's number; it is not used for the item count.
     */
    private int total;

    public JiJianLueAdapter(Context context, List<JGBean.DataBean> items, int total){
        this.context = context;
        this.items = items;
        this.total = total;
    }

    @Override
    public int getItemViewType(int position) {
        // One view type per position, so a holder is only reused for the same position.
        return position;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView = LayoutInflater.from(context).inflate(R.layout.item_jiji, null);
        JiJianLueViewHolder viewHolder = new JiJianLueViewHolder(convertView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final JiJianLueViewHolder viewHolder = (JiJianLueViewHolder) holder;
        // The index text puts the total first: with a total of 5, the first row reads 5/1.
        viewHolder.indexView.setText(total + "/" + (position + 1));
        // A blank duration is skipped. Otherwise it is parsed as a number, and values above one
        // get a red background with white text: 1.5 is highlighted, while 1 and 0.5 show as plain
        // text.
        if (!TextUtils.isEmpty(items.get(position).getWorkDuration())) {
            if (Double.parseDouble(items.get(position).getWorkDuration()) > 1) {
                viewHolder.durationView.setBackgroundColor(Color.parseColor("#dd3031"));
                viewHolder.durationView.setTextColor(Color.parseColor("#ffffff"));
                viewHolder.durationView.setText(items.get(position).getWorkDuration());
            } else {
                viewHolder.durationView.setText(items.get(position).getWorkDuration());
            }
        }
        viewHolder.salaryView.setText(items.get(position).getWorkSalary());
        viewHolder.advanceView.setText(items.get(position).getAdvanceAmount());
        if(items.get(position).getBuildingSiteName() != null) viewHolder.siteView.setText(items.get(position).getBuildingSiteName());
        // States -1 to 3 map to the labels 未记, 正常, 休息, 病假 and 事假; any other value leaves the state
        // text as it was.
        switch (items.get(position).getState()) {
            case -1 :
                viewHolder.statusView.setText("未记");
                break;
            case 0 :
                viewHolder.statusView.setText("正常");
                break;
            case 1 :
                viewHolder.statusView.setText("休息");
                break;
            case 2 :
                viewHolder.statusView.setText("病假");
                break;
            case 3 :
                viewHolder.statusView.setText("事假");
                break;
        }
        // Shows the site name in a toast when there is one.
        viewHolder.siteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (items.get(position).getBuildingSiteName() != null){
                    Toast.makeText(context,items.get(position).getBuildingSiteName(),Toast.LENGTH_SHORT).show();
                }
            }
        });
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens this record's remark. The window background is cleared after show, and
                // only close has an effect because onSave does nothing.
                RemarkDialog remarkDialog = new RemarkDialog(context, items.get(position).getRemark(), false);
                remarkDialog.show();
                remarkDialog.getWindow().setBackgroundDrawable(null);
                remarkDialog.RemarkDialogSetOnclickListener(new RemarkDialog.RemarkListener() {
                    @Override
                    public void onClose() {
                        remarkDialog.dismiss();
                    }

                    @Override
                    public void onSave(String content) {

                    }
                });
            }
        });
    }

    public class JiJianLueViewHolder extends RecyclerView.ViewHolder{
        TextView siteView;
        TextView statusView;
        TextView advanceView;
        TextView indexView;
        TextView durationView;
        TextView salaryView;

        public JiJianLueViewHolder(View convertView){
            super(convertView);
            indexView = convertView.findViewById(R.id.index_view);
            durationView = convertView.findViewById(R.id.duration_view);
            // Salary goes into the view with id jk_name and the advance into ys_view.
            salaryView = convertView.findViewById(R.id.jk_name);
            advanceView = convertView.findViewById(R.id.ys_view);
            siteView = convertView.findViewById(R.id.site_view);
            statusView = convertView.findViewById(R.id.state_view);
        }
    }

}
