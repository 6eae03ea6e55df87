/*
 * Shows one editable row per day of a month in a work log: row p is day p+1, with its date and
 * weekday, project name, attendance state, hours, pay, advance amount and remark. onBindViewHolder
 * fills the views from the bean at that position. It then attaches listeners that write each edit
 * straight back into the same bean and set dataChanged, so the caller reads the result from its
 * own list. The state is an int where -1 means unrecorded, and non-empty hours, pay or advance, a
 * saved remark or a chosen project turn -1 into 0. Leave states are chosen through
 * StateDialogClickListener and StateSelectedCallback, which reach back into this adapter's list
 * and the row's holder, and each row's border comes from its selected flag, today's day and the
 * selected month.
 */
package com.valroro.qljsq.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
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

import com.valroro.qljsq.R;
import com.valroro.qljsq.bean.GongDiBean;
import com.valroro.qljsq.bean.JGBean;

import com.google.gson.Gson;
import app.dialog.ProjectEditDialog;
import app.dialog.RemarkDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class NewJiGongAdapter extends RecyclerView.Adapter<NewJiGongAdapter.NewJiGongViewHolder> {
    /**
     * Used to open the remark, project and state dialogs and to read the stored project list.
     */
    public Context context;
    /**
     * Shared with the caller by reference: one bean per day of the shown month, row p being day
     * p+1, and every edit is written into these beans in place.
     */
    public List<JGBean.DataBean> data;
    /**
     * Notified each time a duration field gains focus; it must be set through
     * setOnClickShowSpanListener before that can happen.
     */
    public ShowSpanListener listener;
    /**
     * year and month name the month on screen and day is today's day of month; selectedYear and
     * selectedMonth are compared with year and month to decide whether the today border may apply.
     */
    public int year, month, day, selectedYear, selectedMonth;//当前的年份，月份，今天，选中的年份，月份
    /**
     * Set at the start of every bind, so it only stands for the holder being bound while
     * onBindViewHolder runs; the row click listener is attached through it.
     */
    public NewJiGongAdapter.NewJiGongViewHolder currentHolder;
    /**
     * Set true by any edit made through a row, clearing a duration, salary or advance field
     * included.
     */
    public boolean dataChanged;


    /**
     * Keeps the list by reference, not a copy, so the caller sees every change made through the
     * rows.
     */
    public NewJiGongAdapter(Context context, List<JGBean.DataBean> data,
                            int year, int month, int day, int selectedYear,
                            int selectedMonth) {
        this.context = context;
        this.data = data;
        this.year = year;
        this.month = month;
        this.day = day;
        this.selectedYear = selectedYear;
        this.selectedMonth = selectedMonth;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @NonNull
    @Override
    public NewJiGongViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflated with attachToRoot false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_jigong, viewGroup, false);
        NewJiGongAdapter.NewJiGongViewHolder viewHolder = new NewJiGongAdapter.NewJiGongViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull final NewJiGongAdapter.NewJiGongViewHolder holder, final int position) {
        currentHolder = (NewJiGongAdapter.NewJiGongViewHolder) holder;
        String weekDay = null;
        try {
            // Builds year-month-day for day position+1, e.g. position 6 in month 5 gives year-5-7;
            // if parsing fails weekDay stays null and the label shows the text null.
            weekDay = NewJiGongAdapter.getWeekday(year + "-" + month + "-" + (position + 1));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // This early today border is always overwritten by the selection block below, which sets
        // the background on every path.
        if (day == position + 1) {
            NewJiGongViewHolder.getRootLayout(holder).setBackgroundResource(R.drawable.jigong_today_stroke_bg);
        }
        //设置日期
        NewJiGongViewHolder.getDateText((NewJiGongAdapter.NewJiGongViewHolder) holder).setText(month + "/" + (position + 1) + "\n" + weekDay);
        //设置建筑工地名称(如果没有，就是选择)
        if (data.get(position).getBuildingSiteName() != null) {
            NewJiGongViewHolder.getSiteNameText(holder).setText(data.get(position).getBuildingSiteName());
        } else {
            NewJiGongViewHolder.getSiteNameText(holder).setText("选择项目");
        }
        //设置工时/薪资/借支
        NewJiGongViewHolder.getDurationEdit(holder).removeTextChangedListener(holder.durationWatcher);
        NewJiGongViewHolder.getSalaryEdit(holder).removeTextChangedListener(holder.salaryWatcher);
        NewJiGongViewHolder.getAdvanceEdit(holder).removeTextChangedListener(holder.advanceWatcher);
        // The three watchers were detached just above, so these setText calls do not write back
        // into the bean or set dataChanged; new watchers are attached at the end of this bind.
        NewJiGongViewHolder.getDurationEdit(holder).setText(data.get(position).getWorkDuration());
        NewJiGongViewHolder.getSalaryEdit(holder).setText(data.get(position).getWorkSalary());
        NewJiGongViewHolder.getAdvanceEdit(holder).setText(data.get(position).getAdvanceAmount());
        //设置备注
        if (!TextUtils.isEmpty(data.get(position).getRemark())) {
            NewJiGongViewHolder.getRemarkText(holder).setText(data.get(position).getRemark());
        } else {
            NewJiGongViewHolder.getRemarkText(holder).setText("备注...");
        }
        //设置选中状态
        if (data.get(position).isSelected()) {
            //当前是选中状态
            //维持选中
            NewJiGongViewHolder.getRootLayout(currentHolder).setBackgroundResource(R.drawable.jigong_today_stroke_bg);
        } else {
            // An unselected row gets the today border only when the shown year and month are the
            // selected ones and the row is today's day; any other unselected row gets the plain
            // border.
            if (selectedYear == year && selectedMonth == month) {
                //当前的年与月为选中状态
                if (day == position + 1) {
                    //日期是当天
                    //设置颜色
                    NewJiGongViewHolder.getRootLayout((NewJiGongAdapter.NewJiGongViewHolder) holder).setBackgroundResource(R.drawable.jigong_today_stroke_bg);
                } else {
                    //日期不是当天
                    //设置颜色
                    NewJiGongViewHolder.getRootLayout((NewJiGongAdapter.NewJiGongViewHolder) holder).setBackgroundResource(R.drawable.jigong_stroke_bg);
                }
            } else {
                //当前的年与月不是选中状态
                //设置颜色
                NewJiGongViewHolder.getRootLayout((NewJiGongAdapter.NewJiGongViewHolder) holder).setBackgroundResource(R.drawable.jigong_stroke_bg);
            }
        }
        //设置状态图标
        if (data.get(position).getState() != -1) {
            // States 0 to 3 each get an icon and a label; any other value except -1 matches no
            // case and leaves the icon and label as they were.
            switch (data.get(position).getState()) {
                case 0:
                    NewJiGongViewHolder.getStateIcon(holder).setVisibility(View.VISIBLE);
                    NewJiGongViewHolder.getStateIcon(holder).setBackgroundResource(R.drawable.ic_state_default);
                    NewJiGongViewHolder.getStateText(holder).setText("正常");
                    break;
                case 1:
                    NewJiGongViewHolder.getStateIcon(holder).setVisibility(View.VISIBLE);
                    NewJiGongViewHolder.getStateIcon(holder).setBackgroundResource(R.drawable.ic_state_rest);
                    NewJiGongViewHolder.getStateText(holder).setText("休息");
                    break;
                case 2:
                    NewJiGongViewHolder.getStateIcon(holder).setVisibility(View.VISIBLE);
                    NewJiGongViewHolder.getStateIcon(holder).setBackgroundResource(R.drawable.ic_state_ill);
                    NewJiGongViewHolder.getStateText(holder).setText("病假");
                    break;
                case 3:
                    NewJiGongViewHolder.getStateIcon(holder).setVisibility(View.VISIBLE);
                    NewJiGongViewHolder.getStateIcon(holder).setBackgroundResource(R.drawable.ic_state_thing);
                    NewJiGongViewHolder.getStateText(holder).setText("事假");
                    break;
            }
        } else {
            // -1 is the unrecorded state: no icon, only the label.
            NewJiGongViewHolder.getStateIcon(holder).setVisibility(View.GONE);
            NewJiGongViewHolder.getStateText(holder).setText("未记");
        }


        //点击请假图标
        NewJiGongViewHolder.getLeaveLayout(holder).setOnClickListener(new StateDialogClickListener(this, holder, position));
        //点击item选中
        currentHolder.itemView.setOnClickListener(new View.OnClickListener() {
            // Row tap: every bean's selected flag is cleared, this row's is set, and
            // notifyDataSetChanged rebinds all rows so each border is recomputed from the flags.
            @Override
            public void onClick(View view) {
                //初始化
                for (int i = 0; i < getData(NewJiGongAdapter.this).size(); i++) {
                    getData(NewJiGongAdapter.this).get(i).setSelected(false);
                }
                getData(NewJiGongAdapter.this).get(position).setSelected(true);
                //刷新
                notifyDataSetChanged();
            }
        });
        //备注点击事件
        NewJiGongViewHolder.getRemarkText(holder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //弹出备注框
                final RemarkDialog remarkDialog = new RemarkDialog(getContext(NewJiGongAdapter.this), getData(NewJiGongAdapter.this).get(position).getRemark(),true);
                remarkDialog.show();
                //允许弹窗中的输入框弹出软键盘
                remarkDialog.getWindow().setBackgroundDrawable(null);
                // Clearing FLAG_NOT_FOCUSABLE and FLAG_ALT_FOCUSABLE_IM lets the dialog's input
                // take focus and use the soft keyboard; ADJUST_RESIZE shrinks the window when the
                // keyboard opens and STATE_HIDDEN keeps it closed at first.
                remarkDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                remarkDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                        | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                //接口回调
                remarkDialog.RemarkDialogSetOnclickListener(new RemarkDialog.RemarkListener() {

                    // Cancel only closes the dialog; the bean and the row keep their old remark.
                    @Override
                    public void onClose() {
                        //点击取消 关闭dialog
                        remarkDialog.dismiss();
                    }

                    @Override
                    public void onSave(String remark) {
                        //点击确定 获取备注信息，（关闭dialog）
                        NewJiGongViewHolder.getRemarkText(holder).setText(remark);
                        // A remark turns an unrecorded day (-1) into 0 (normal) and keeps any
                        // leave state chosen earlier.
                        getData(NewJiGongAdapter.this).get(position).setRemark(remark);
                        if (getData(NewJiGongAdapter.this).get(position).getState() == -1) {
                            getData(NewJiGongAdapter.this).get(position).setState(0);
                        }
                        // Set on every save, even when the remark text is unchanged.
                        dataChanged = true;
                        remarkDialog.dismiss();
                    }
                });
            }
        });
        //点击项目
        NewJiGongViewHolder.getSiteNameText(holder).setOnClickListener(new View.OnClickListener() {
            // A field of this listener instance, so it keeps the list loaded by an earlier click
            // on the same row since its last bind when the preference has nothing, and starts
            // empty.
            public List<GongDiBean.DataBean> projects = new ArrayList<>();

            @Override
            public void onClick(View view) {
                //点击项目
                //查找数据
                SharedPreferences data = getContext(NewJiGongAdapter.this).getSharedPreferences("xiangmu", Context.MODE_PRIVATE);
                String data1 = data.getString("data", null);
                GongDiBean gongDiBean = new Gson().fromJson(data1, GongDiBean.class);
                if (gongDiBean != null) {
                    projects = gongDiBean.getData();
                }
                final ProjectEditDialog projectEditDialog = new ProjectEditDialog(getContext(NewJiGongAdapter.this), projects);
                projectEditDialog.show();
                //允许弹窗中的输入框弹出软键盘
                projectEditDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                // Same window setup as the remark dialog, so the dialog's input field can take
                // keyboard input.
                projectEditDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                        | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                //添加监听事件
                projectEditDialog.setDeleteListener(new ProjectEditDialog.OnNameChangedListener() {
                    @Override
                    public void onNameChanged(String newName) {
                        //设置文本
                        NewJiGongViewHolder.getSiteNameText(holder).setText(newName);
                        dataChanged = true;
                        // Read back from the view after setText, so the bean holds exactly the
                        // text the row shows.
                        getData(NewJiGongAdapter.this).get(position).setBuildingSiteName(NewJiGongViewHolder.getSiteNameText(holder).getText().toString());

                        //名字改变了，应该就变成🏠️正常
                        if (getData(NewJiGongAdapter.this).get(position).getState() == -1) {
                            getData(NewJiGongAdapter.this).get(position).setState(0);
                        }
                        projectEditDialog.dismiss();
                    }
                });

            }
        });
        // Stores the year followed by the date label just set, so month 5 row 6 gives year/5/7
        // plus a line break and the weekday name.
        data.get(position).setRecordDate(year + "/" + NewJiGongViewHolder.getDateText(holder).getText().toString());
        //工时
        NewJiGongViewHolder.getDurationEdit(holder).addTextChangedListener(holder.durationWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Non-empty text is copied into the bean and turns an unrecorded day (-1) into normal
            // (0); empty text stores an empty string and leaves the state. E.g. typing 8 on an
            // unrecorded row stores 8 and state 0; deleting it stores an empty string, state still
            // 0.
            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(NewJiGongViewHolder.getDurationEdit(holder).getText().toString())) {
                    dataChanged = true;
                    getData(NewJiGongAdapter.this).get(position).setWorkDuration(NewJiGongViewHolder.getDurationEdit(holder).getText().toString());
                    //如果之前未记，变成正常
                    if (getData(NewJiGongAdapter.this).get(position).getState() == -1) {
                        getData(NewJiGongAdapter.this).get(position).setState(0);
                    }
                } else {//如果是空的
                    dataChanged = true;
                    getData(NewJiGongAdapter.this).get(position).setWorkDuration("");
                }
            }
        });
        //再次点击时，应该变成选中
        NewJiGongViewHolder.getDurationEdit(holder).setOnFocusChangeListener(new View.OnFocusChangeListener() {
            // Gaining focus clears every selected flag, refreshing only those rows, notifies the
            // listener and gives this row the highlighted border; its own selected flag is not
            // set, so a later full rebind draws it by the today rule.
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    //优先替换选中的item
                    for (int i = 0; i < getData(NewJiGongAdapter.this).size(); i++) {
                        if (getData(NewJiGongAdapter.this).get(i).isSelected()) {
                            getData(NewJiGongAdapter.this).get(i).setSelected(false);
                            notifyItemChanged(i);
                        }
                    }
                    // Needs a listener set through setOnClickShowSpanListener.
                    getListener(NewJiGongAdapter.this).getData();
                    NewJiGongViewHolder.getRootLayout(holder).setBackgroundResource(R.drawable.jigong_today_stroke_bg);
                } else {
                    // On losing focus the border follows today's day, with the same
                    // selected-month check used in bind.
                    if (getCurrentDay(NewJiGongAdapter.this) != position + 1 || selectedYear != year || selectedMonth != month) {
                        //日期不是当天
                        //设置颜色
                        NewJiGongViewHolder.getRootLayout(holder).setBackgroundResource(R.drawable.jigong_stroke_bg);
                    } else {
                        NewJiGongViewHolder.getRootLayout(holder).setBackgroundResource(R.drawable.jigong_today_stroke_bg);
                    }
                }
            }
        });
        NewJiGongViewHolder.getSalaryEdit(holder).addTextChangedListener(holder.salaryWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Same rule as the hours field: non-empty pay text is copied and promotes -1 to 0, an
            // empty field stores an empty string.
            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(NewJiGongViewHolder.getSalaryEdit(holder).getText().toString())) {
                    dataChanged = true;
                    getData(NewJiGongAdapter.this).get(position).setWorkSalary(NewJiGongViewHolder.getSalaryEdit(holder).getText().toString());
                    //如果之前未记，变成正常
                    if (getData(NewJiGongAdapter.this).get(position).getState() == -1) {
                        getData(NewJiGongAdapter.this).get(position).setState(0);
                    }
                } else {//如果是空的
                    dataChanged = true;
                    getData(NewJiGongAdapter.this).get(position).setWorkSalary("");
                }
            }
        });
        // Kept on the holder like the other two watchers so the next bind can detach it before
        // refilling the field.
        NewJiGongViewHolder.getAdvanceEdit(holder).addTextChangedListener(holder.advanceWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // The advance amount follows the same rule, writing into setAdvanceAmount.
            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(NewJiGongViewHolder.getAdvanceEdit(holder).getText().toString())) {
                    dataChanged = true;
                    getData(NewJiGongAdapter.this).get(position).setAdvanceAmount(NewJiGongViewHolder.getAdvanceEdit(holder).getText().toString());
                    //如果之前未记，变成正常
                    if (getData(NewJiGongAdapter.this).get(position).getState() == -1) {
                        getData(NewJiGongAdapter.this).get(position).setState(0);
                    }
                } else {//如果是空的
                    dataChanged = true;
                    getData(NewJiGongAdapter.this).get(position).setAdvanceAmount("");
                }
            }
        });
    }

    /**
     * Returns the adapter's own list, not a copy, for the listeners and the state classes in this
     * package.
     */
    public static List<JGBean.DataBean> getData(NewJiGongAdapter adapter) {
        return adapter.data;
    }

    /**
     * Same live list for outside callers; pair it with dataChanged to know whether rows were
     * edited.
     */
    public List<JGBean.DataBean> getDataList() {
        return data;
    }

    public static ShowSpanListener getListener(NewJiGongAdapter adapter) {
        return adapter.listener;
    }

    /**
     * Today's day of month as given to the constructor.
     */
    public static int getCurrentDay(NewJiGongAdapter adapter) {
        return adapter.day;
    }

    public static Context getContext(NewJiGongAdapter adapter) {
        return adapter.context;
    }




    /**
     * Parses yyyy-MM-dd, where numeric fields also accept one digit so year-5-7 works, then
     * formats with EE, the short weekday name in the default locale; text that does not match
     * throws ParseException.
     */
    public static String getWeekday(String dateString) throws ParseException

    {
        Date date = new SimpleDateFormat("yyyy-MM-dd").parse(dateString);
        // Both prints go to standard output without a line break.
        System.out.print(date);
        SimpleDateFormat sdf = new SimpleDateFormat("EE");
        String strWeek = sdf.format(date);
        System.out.print(strWeek);
        return (strWeek);
    }

    /**
     * Holds the row's views plus the three watchers currently attached to its fields, so the next
     * bind of this holder can remove exactly those.
     */
    public static class NewJiGongViewHolder extends RecyclerView.ViewHolder {
        public final ConstraintLayout layout;
        public TextView dateText;
        public TextView siteText;
        //请假图标、字
        public LinearLayout container;
        public TextView statusText;
        public TextView statusIcon;
        public final EditText durationInput;
        public final EditText salaryInput;
        public final EditText advanceInput;
        public TextView remarkText;
        /**
         * Null before the first bind; each bind replaces all three.
         */
        public TextWatcher durationWatcher, salaryWatcher, advanceWatcher;

        public NewJiGongViewHolder(final View view) {
            super(view);
            layout = view.findViewById(R.id.layout_item_jigong_);
            dateText = view.findViewById(R.id.text_item_jigong_date);
            siteText = view.findViewById(R.id.text_item_jigong_site_name);
            remarkText = view.findViewById(R.id.text_item_jigong_remark);//备注
            statusIcon = view.findViewById(R.id.icon_item_jigong_status);
            statusText = view.findViewById(R.id.text_item_jigong_status);
            // Tap area that opens the attendance-state dialog.
            container = view.findViewById(R.id.yy_jigong_item_1);
            durationInput = view.findViewById(R.id.edit_item_jigong_duration);//工时
            salaryInput = view.findViewById(R.id.edit_item_jigong_salary);//薪资
            advanceInput = view.findViewById(R.id.edit_item_jigong_advance);//借支
        }

        public static ConstraintLayout getRootLayout(NewJiGongViewHolder holder) {
            return holder.layout;
        }

        public static TextView getDateText(NewJiGongAdapter.NewJiGongViewHolder holder) {
            return holder.dateText;
        }

        public static LinearLayout getLeaveLayout(NewJiGongViewHolder holder) {
            return holder.container;
        }

        public static TextView getSiteNameText(NewJiGongViewHolder holder) {
            return holder.siteText;
        }

        public static EditText getDurationEdit(NewJiGongViewHolder holder) {
            return holder.durationInput;
        }

        public static EditText getSalaryEdit(NewJiGongViewHolder holder) {
            return holder.salaryInput;
        }

        public static EditText getAdvanceEdit(NewJiGongViewHolder holder) {
            return holder.advanceInput;
        }

        public static TextView getRemarkText(NewJiGongViewHolder holder) {
            return holder.remarkText;
        }

        public static TextView getStateIcon(NewJiGongViewHolder holder) {
            return holder.statusIcon;
        }

        public static TextView getStateText(NewJiGongViewHolder holder) {
            return holder.statusText;
        }
    }

    /**
     * Replaces any earlier listener; only one is kept.
     */
    public void setOnClickShowSpanListener(ShowSpanListener listener) {
        this.listener = listener;
    }

    /**
     * Called when a row's duration field gains focus, after other rows are deselected.
     */
    public interface ShowSpanListener {
        void getData();
    }

    /**
     * Each position is its own view type, so RecyclerView only reuses a holder for the same
     * position and the position captured by the listeners still matches that holder.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }
}
