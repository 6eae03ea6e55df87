/*
 * Binds one calendar cell per day of a month to a list of daily work records, and writes user
 * edits straight back into those records. Position p stands for day p+1 of the fields year and
 * month, so the list must hold one entry per day, in order. Each bind rebuilds the cell's date
 * label, site, remark, state badge and highlight from the record. It then installs click, focus
 * and text listeners that change the record at that position and set the shared Flat flag.
 * Selecting a cell clears the selection flag on every record and rebinds all cells, while focusing
 * the duration field also calls the registered SpanClickListener.
 */
package app.ui.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.valroro.qljsq.R;
import com.valroro.qljsq.bean.GongDiBean;
import com.valroro.qljsq.bean.JGBean;

import com.google.gson.Gson;
import app.dialog.ClickTypeDialog;
import app.dialog.DataListDialog;
import app.dialog.RemarkDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CalendarAdapter extends RecyclerView.Adapter<CalendarAdapter.BaseViewHolder> {
    public Context context;
    public SpanClickListener spanClickListener;
    /**
     * Daily records indexed by day minus one; the listeners below change these objects in place,
     * so callers read edits back through getDataList().
     */
    public List<JGBean.DataBean> dataList;
    /**
     * Date to highlight; the day only counts when selectedYear and selectedMonth equal year and
     * month.
     */
    public int selectedDay;
    public int selectedYear;
    public int selectedMonth;
    /**
     * One flag for the whole adapter: any accepted edit in any cell sets it, and emptying any of
     * the three edit fields clears it, so it reflects only the most recent change.
     */
    public boolean Flat;
    /**
     * Month being shown; each cell combines it with position + 1 to form its date.
     */
    public int year;
    public int month;
    /**
     * Holder from the latest bind; inside a single onBindViewHolder call it is the same object as
     * holder.
     */
    public BaseViewHolder holder_tmp;

    /**
     * Keeps the given list reference rather than a copy, so edits made through the cells are
     * visible to whoever passed the list in.
     */
    public CalendarAdapter(Context context, List<JGBean.DataBean> dataList, int year, int month, int selectedDay, int selectedYear, int selectedMonth) {
        this.context = context;
        this.dataList = dataList;
        this.year = year;
        this.month = month;
        this.selectedDay = selectedDay;
        this.selectedYear = selectedYear;
        this.selectedMonth = selectedMonth;
    }

    public List<JGBean.DataBean> getDataList() {
        return dataList;
    }

    /**
     * 获取对应日期 星期几
     *
     * @param date 年月日
     * @return 星期几
     */
    public static String getDateTime(String date) throws ParseException {
        // Parses the date string, then formats it with the pattern EE, which gives the short
        // weekday name in the default locale. Month and day may be unpadded, since parsing accepts
        // one digit for MM and dd; for example year-3-5 is read as day 5 of month 3. Both the
        // parsed date and the result are also printed to standard output.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date d_tmpdate = sdf.parse(date);
        System.out.print(d_tmpdate);
        SimpleDateFormat sdf_tmp = new SimpleDateFormat("EE");
        String format = sdf_tmp.format(d_tmpdate);
        System.out.print(format);
        return format;
    }

    @Override
    public void onBindViewHolder(@NonNull final BaseViewHolder holder, final int position) {
        holder_tmp = holder;
        String time = null;
        try {
            // Day number is position + 1; if parsing fails, the exception is only printed and time
            // stays null.
            time = getDateTime(year + "-" + month + "-" + (position + 1));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (selectedDay == position + 1) {
            holder.cellLayout.setBackgroundResource(R.drawable.bg_calendar_cell_today);
        }
        // Label is month/day, a line break, then the weekday; with month 3 and position 4 the
        // first line reads 3/5.
        holder.dateText.setText(month + "" + "/" + (position + 1) + "\n" + time);
        if (dataList.get(position).getBuildingSiteName() != null) {
            holder.siteText.setText(dataList.get(position).getBuildingSiteName());
        } else {
            holder.siteText.setText("选择项目");
        }
        // Detach the watchers left by this holder's previous bind before filling the fields.
        // Otherwise setText would fire them, write this day's values into the record of the
        // position the holder showed before, and set Flat.
        holder.durationEdit.removeTextChangedListener(holder.durationWatcher);
        holder.salaryEdit.removeTextChangedListener(holder.salaryWatcher);
        holder.advanceEdit.removeTextChangedListener(holder.advanceWatcher);
        holder.durationEdit.setText(dataList.get(position).getWorkDuration());
        holder.salaryEdit.setText(dataList.get(position).getWorkSalary());
        holder.advanceEdit.setText(dataList.get(position).getAdvanceAmount());
        // An empty or null remark shows the placeholder label instead.
        if (!TextUtils.isEmpty(dataList.get(position).getRemark())) {
            holder.remarkText.setText(dataList.get(position).getRemark());
        } else {
            holder.remarkText.setText("备注...");
        }
        // Background precedence: a selected record is highlighted. Otherwise only the cell whose
        // day, month and year match the selected date is highlighted. Every other cell gets the
        // plain background, which also resets recycled holders.
        if (dataList.get(position).isSelected()) {
            holder_tmp.cellLayout.setBackgroundResource(R.drawable.bg_calendar_cell_today);
        } else {
            if (selectedYear == year && selectedMonth == month) {
                if (selectedDay != position + 1) {
                    holder.cellLayout.setBackgroundResource(R.drawable.bg_calendar_cell);
                } else {
                    holder.cellLayout.setBackgroundResource(R.drawable.bg_calendar_cell_today);
                }
            } else {
                holder.cellLayout.setBackgroundResource(R.drawable.bg_calendar_cell);
            }
        }
        // State -1 means not recorded and hides the badge; states 0 to 3 each show a badge
        // drawable and a label (normal, rest, sick leave, personal leave).
        switch (dataList.get(position).getState()) {
            case -1:
                holder.stateBadge.setVisibility(View.GONE);
                holder.stateText.setText("未记");
                break;
            case 0:
                holder.stateBadge.setVisibility(View.VISIBLE);
                holder.stateBadge.setBackgroundResource(R.drawable.ic_badge_qin);
                holder.stateText.setText("正常");
                break;
            case 1:
                holder.stateBadge.setVisibility(View.VISIBLE);
                holder.stateBadge.setBackgroundResource(R.drawable.ic_badge_xiu);
                holder.stateText.setText("休息");
                break;
            case 2:
                holder.stateBadge.setVisibility(View.VISIBLE);
                holder.stateBadge.setBackgroundResource(R.drawable.ic_badge_bing);
                holder.stateText.setText("病假");
                break;
            case 3:
                holder.stateBadge.setVisibility(View.VISIBLE);
                holder.stateBadge.setBackgroundResource(R.drawable.ic_badge_shi);
                holder.stateText.setText("事假");
                break;
            // Any other state leaves the badge and label as the reused holder last had them.
            default:
                break;
        }

        holder.stateRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final ClickTypeDialog clickTypeDialog = new ClickTypeDialog(context);
                clickTypeDialog.show();
                clickTypeDialog.getWindow().setBackgroundDrawable(null);
                clickTypeDialog.setClickTypeListener(new ClickTypeDialog.ClickTypeListener() {
                    @Override
                    public void onTypeSelected(int type) {
                        // Dialog types 1 to 4 map to states 0 to 3, one less than the type, and
                        // the cell is updated directly without a rebind; any other type leaves the
                        // dialog open.
                        switch (type) {
                            case 1:
                                Flat = true;
                                holder.stateBadge.setVisibility(View.VISIBLE);
                                holder.stateBadge.setBackgroundResource(R.drawable.ic_badge_qin);
                                holder.stateText.setText("正常");
                                dataList.get(position).setState(0);
                                clickTypeDialog.dismiss();
                                break;
                            case 2:
                                Flat = true;
                                holder.stateBadge.setVisibility(View.VISIBLE);
                                holder.stateBadge.setBackgroundResource(R.drawable.ic_badge_xiu);
                                holder.stateText.setText("休息");
                                dataList.get(position).setState(1);
                                clickTypeDialog.dismiss();
                                break;
                            case 3:
                                Flat = true;
                                holder.stateBadge.setVisibility(View.VISIBLE);
                                holder.stateBadge.setBackgroundResource(R.drawable.ic_badge_bing);
                                holder.stateText.setText("病假");
                                dataList.get(position).setState(2);
                                clickTypeDialog.dismiss();
                                break;
                            case 4:
                                Flat = true;
                                holder.stateBadge.setVisibility(View.VISIBLE);
                                holder.stateBadge.setBackgroundResource(R.drawable.ic_badge_shi);
                                holder.stateText.setText("事假");
                                dataList.get(position).setState(3);
                                clickTypeDialog.dismiss();
                                break;
                            default:
                                break;
                        }
                    }
                });
            }
        });

        // Tapping a cell makes it the only selected record. The full notifyDataSetChanged is
        // needed because the previously selected cell, wherever it is, must rebind to drop its
        // highlight.
        holder_tmp.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (int i = 0; i < getDataList().size(); i++) {
                    getDataList().get(i).setSelected(false);
                }
                getDataList().get(position).setSelected(true);
                notifyDataSetChanged();
            }
        });

        holder.remarkText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog starts with the record's current remark; onSave writes the new text
                // to both the label and the record.
                final RemarkDialog remarkDialog = new RemarkDialog(context, getDataList().get(position).getRemark(), true);
                remarkDialog.show();
                remarkDialog.getWindow().setBackgroundDrawable(null);
                // Clearing these window flags lets the dialog take focus and the soft keyboard for
                // its text input.
                remarkDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                remarkDialog.getWindow().setSoftInputMode(0x00000012);
                remarkDialog.RemarkDialogSetOnclickListener(new RemarkDialog.RemarkListener() {
                    @Override
                    public void onClose() {
                        remarkDialog.dismiss();
                    }

                    @Override
                    public void onSave(String msg) {
                        holder.remarkText.setText(msg);
                        dataList.get(position).setRemark(msg);
                        // Like every edit here, a remark promotes an unrecorded day (state -1) to
                        // normal (0), while an existing state is kept.
                        if (dataList.get(position).getState() == -1)
                            dataList.get(position).setState(0);
                        Flat = true;
                        remarkDialog.dismiss();
                    }
                });
            }
        });

        holder.siteText.setOnClickListener(new View.OnClickListener() {
            // This list stays on the listener between clicks. If no JSON is stored at a later
            // click, the list from an earlier click is shown again; on the first such click it is
            // empty.
            public List<GongDiBean.DataBean> dataBeans = new ArrayList<>();

            @Override
            public void onClick(View v) {
                SharedPreferences sharedPreferences = context.getSharedPreferences("xiangmu", Context.MODE_PRIVATE);
                String data = sharedPreferences.getString("data", null);
                // Gson returns null for a null string, which is what getString yields when nothing
                // is stored under the key.
                GongDiBean result = new Gson().fromJson(data, GongDiBean.class);
                if (result != null) {
                    dataBeans = result.getData();
                }
                final DataListDialog dataListDialog = new DataListDialog(context, dataBeans);
                dataListDialog.show();
                dataListDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                dataListDialog.getWindow().setSoftInputMode(0x00000012);
                dataListDialog.setCallback(new DataListDialog.DataListListener() {
                    @Override
                    public void onItemSelected(String gongdi) {
                        holder.siteText.setText(gongdi);
                        Flat = true;
                        // The record takes the label's text, which is the name chosen just above.
                        dataList.get(position).setBuildingSiteName(holder.siteText.getText().toString());
                        if (dataList.get(position).getState() == -1)
                            dataList.get(position).setState(0);
                        dataListDialog.dismiss();
                    }
                });
            }
        });

        // Must run after the date label is set, because the record date is the year, a slash, then
        // the whole label. It therefore includes the line break and weekday, for example year/3/5
        // followed by a newline and the weekday.
        dataList.get(position).setRecordDate(year + "/" + holder.dateText.getText().toString());
        // Each watcher is stored on the holder so the next bind of this holder can remove it; it
        // captures this bind's position.
        holder.durationEdit.addTextChangedListener(holder.durationWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // A non-empty value is saved, sets Flat and promotes state -1 to 0. An empty one
                // stores an empty string and clears Flat, but leaves the state unchanged.
                if (!TextUtils.isEmpty(holder.durationEdit.getText().toString())) {
                    Flat = true;
                    dataList.get(position).setWorkDuration(holder.durationEdit.getText().toString());
                    if (dataList.get(position).getState() == -1)
                        dataList.get(position).setState(0);
                } else {
                    Flat = false;
                    dataList.get(position).setWorkDuration("");
                }
            }
        });
        // Gaining focus clears any selected record and rebinds only those rows, notifies the
        // listener and highlights this cell; losing focus restores the highlight that bind would
        // give.
        holder.durationEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    for (int i = 0; i < getDataList().size(); i++) {
                        if (getDataList().get(i).isSelected()) {
                            getDataList().get(i).setSelected(false);
                            notifyItemChanged(i);
                        }
                    }
                    // setOnClickShowSpanListener must have been called before any duration field
                    // gets focus, since the listener is used here without a null check.
                    spanClickListener.getData();
                    holder.cellLayout.setBackgroundResource(R.drawable.bg_calendar_cell_today);
                } else {
                    // On focus loss the highlight follows the same rules as in bind.
                    if (!dataList.get(position).isSelected() && (selectedYear != year || selectedMonth != month || selectedDay != (position + 1))) {
                        holder.cellLayout.setBackgroundResource(R.drawable.bg_calendar_cell);
                    } else {
                        holder.cellLayout.setBackgroundResource(R.drawable.bg_calendar_cell_today);
                    }
                }
            }
        });
        // Same rules as the duration watcher, applied to the salary field and its record value.
        holder.salaryEdit.addTextChangedListener(holder.salaryWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(holder.salaryEdit.getText().toString())) {
                    Flat = true;
                    dataList.get(position).setWorkSalary(holder.salaryEdit.getText().toString());
                    if (dataList.get(position).getState() == -1)
                        dataList.get(position).setState(0);
                } else {
                    Flat = false;
                    dataList.get(position).setWorkSalary("");
                }
            }
        });
        // Same rules again, applied to the advance amount.
        holder.advanceEdit.addTextChangedListener(holder.advanceWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(holder.advanceEdit.getText().toString())) {
                    Flat = true;
                    dataList.get(position).setAdvanceAmount(holder.advanceEdit.getText().toString());
                    if (dataList.get(position).getState() == -1)
                        dataList.get(position).setState(0);
                } else {
                    Flat = false;
                    dataList.get(position).setAdvanceAmount("");
                }
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position gives every day its own view type, so a recycled holder is only
        // reused at the same position.
        return position;
    }

    @Override
    public int getItemCount() {
        // One cell per record; the count is not clamped to the number of days in the month.
        return dataList.size();
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.item_calendar, parent, false);
        return new BaseViewHolder(inflate);
    }

    public void setOnClickShowSpanListener(SpanClickListener spanClickListener) {
        this.spanClickListener = spanClickListener;
    }

    /**
     * Called when a duration field gains focus; getData takes no arguments, so the listener has to
     * read what it needs itself, for example through getDataList().
     */
    public interface SpanClickListener {
        void getData();
    }

    /**
     * Holds the views of one calendar cell. The StatisticsAdapter and TipAdapter holders extend
     * it, so the lookups below also run on their layouts.
     */
    public static class BaseViewHolder extends RecyclerView.ViewHolder {
        public TextView dateText;
        public TextView siteText;
        public TextView remarkText;
        public TextView stateBadge;
        public TextView stateText;
        public LinearLayout stateRow;
        public final EditText durationEdit;
        public final EditText salaryEdit;
        public final EditText advanceEdit;
        public final ConstraintLayout cellLayout;
        /**
         * Watchers attached by the last bind, kept so they can be removed before the fields are
         * refilled.
         */
        public TextWatcher durationWatcher;
        public TextWatcher salaryWatcher;
        public TextWatcher advanceWatcher;

        public BaseViewHolder(@NonNull View itemView) {
            super(itemView);
            cellLayout = itemView.findViewById(R.id.cell_layout);
            dateText = itemView.findViewById(R.id.text_date);
            siteText = itemView.findViewById(R.id.text_site);
            remarkText = itemView.findViewById(R.id.text_remark);
            stateBadge = itemView.findViewById(R.id.badge_state);
            stateText = itemView.findViewById(R.id.text_state);
            stateRow = itemView.findViewById(R.id.row_state);
            durationEdit = itemView.findViewById(R.id.edit_duration);
            salaryEdit = itemView.findViewById(R.id.edit_salary);
            advanceEdit = itemView.findViewById(R.id.edit_advance);
        }
    }
}
