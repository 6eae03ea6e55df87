/*
 * Dialog for choosing what to delete, either a date range or one project, and handing that choice
 * to an OnDeleteListener. onCreate wires two tabs that switch deleteMode and swap which rows are
 * visible. It builds one year-month-day picker that both the start and end rows share. It reads
 * the project list from the "xiangmu" preferences file under key "data", the same entry
 * ProjectEditDialog writes. selectedType records which row opened the picker, so the picker
 * callback knows which text view to fill. Confirm checks only the current mode's fields before
 * calling the listener, and it does not dismiss this dialog itself.
 */
package app.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valroro.qljsq.R;
import com.valroro.qljsq.bean.GongDiBean;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 删除数据弹窗
 * 1.支持按日期范围删除和按项目删除
 */
public class DeleteRangeDialog extends AlertDialog {

    /**
     * Used for the picker builder, toasts, the preferences read and the project list dialog.
     */
    public Context context;

    public TextView startDateView;
    public TextView endDateView;
    public TextView projectView;

    public RelativeLayout projectLayout;

    /**
     * Set through setOnDeleteClickListener. Confirm calls it without a null check, so it must be
     * set before the user can press confirm.
     */
    public OnDeleteListener deleteListener;

    /**
     * Built once in onCreate by showDatePicker and reused for both date rows.
     */
    public TimePickerView datePicker;
    public int selectedType = 0;  // 1: 开始日期 2：结束日期
    public int deleteMode = 1;  // 1: 按日期 2:按项目

    /**
     * These set the upper bound of the picker. month is 1-based here, because showDatePicker
     * subtracts 1 before handing it to Calendar.
     */
    public int year, month, day;

    /**
     * A month argument of 3 reaches Calendar as 2, which Calendar reads as March, so the picker
     * stops at that day.
     */
    public DeleteRangeDialog(Context context, int year, int month, int day) {
        super(context);
        this.context = context;
        this.year = year;
        this.month = month;
        this.day = day;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_detele_arrange);

        final TextView dateTab = findViewById(R.id.date_tab);
        final TextView projectTab = findViewById(R.id.project_tab);
        projectView = findViewById(R.id.project_name);
        TextView deleteTip = findViewById(R.id.delete_tip);


        // These are the rows for date mode and for project mode. The tab handlers toggle them
        // between VISIBLE and GONE, so only one mode's inputs take space.
        LinearLayout startDateLayout = findViewById(R.id.layout_start_date);
        LinearLayout endDateLayout = findViewById(R.id.layout_end_date);
        final LinearLayout projectRowLayout = findViewById(R.id.layout_select_project);


        // 时间选择
        RelativeLayout startDateSelecteLayout = findViewById(R.id.start_date_select_layout);
        RelativeLayout endDateSelecteLayout = findViewById(R.id.end_date_select_layout);

        projectLayout = findViewById(R.id.project_layout);

        startDateView = findViewById(R.id.start_date);
        endDateView = findViewById(R.id.end_date);

        TextView cancelButton = findViewById(R.id.cancel_button);
        TextView confirmButton = findViewById(R.id.confirm_button);

        // Builds the picker before any click handler can call datePicker.show().
        showDatePicker(year, month, day);

        // 按日期删除 按项目删除切换
        dateTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Mode 1 makes confirm check and send the two date strings. Switching tabs keeps
                // earlier picks in the hidden fields.
                deleteMode = 1;
                dateTab.setBackgroundResource(R.drawable.item_right_bg_selector);
                dateTab.setTextColor(Color.parseColor("#ffffff"));

                projectTab.setBackgroundResource(R.drawable.item_left_bg_selector);
                projectTab.setTextColor(Color.parseColor("#000000"));

                startDateLayout.setVisibility(View.VISIBLE);
                endDateLayout.setVisibility(View.VISIBLE);
                projectRowLayout.setVisibility(View.GONE);

                deleteTip.setText("请选择想删除数据的日期范围");
            }
        });

        projectTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Mode 2 makes confirm check and send only the project name.
                deleteMode = 2;
                dateTab.setBackgroundResource(R.drawable.item_right_bg_def_selector);
                dateTab.setTextColor(Color.parseColor("#000000"));

                projectTab.setBackgroundResource(R.drawable.item_left_bg_def_selector);
                projectTab.setTextColor(Color.parseColor("#ffffff"));

                startDateLayout.setVisibility(View.GONE);
                endDateLayout.setVisibility(View.GONE);
                projectRowLayout.setVisibility(View.VISIBLE);

                deleteTip.setText("按项目删除,将删除这个项目的所有数据");

            }
        });

        startDateSelecteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This sets which text view the shared picker's select callback fills before the
                // picker opens. The end row sets 2 the same way.
                selectedType = 1;
                datePicker.show();
            }
        });

        endDateSelecteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedType = 2;
                datePicker.show();
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DeleteRangeDialog.this.dismiss();
            }
        });

        projectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Read on every click, so projects saved by ProjectEditDialog after this dialog
                // opened are still picked up.
                SharedPreferences mSharedPreferences = context.getSharedPreferences("xiangmu", Context.MODE_PRIVATE);
                String dataStr = mSharedPreferences.getString("data", null);
                Gson gson = new Gson();

                // Gson returns null for a null string, so a missing entry gives a null bean. Both
                // that case and an empty list lead to the toast asking the user to add a project.
                GongDiBean bean = gson.fromJson(dataStr, GongDiBean.class);
                List<GongDiBean.DataBean> projects = bean != null ? bean.getData() : null;
                if (projects != null && projects.size() > 0) {
                    showProjectList(projects);
                } else {
                    Toast.makeText(context, "请添加项目", Toast.LENGTH_SHORT).show();
                }
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The first empty field raises a toast and returns before the listener is reached.
                if (deleteMode == 1) {
                    if (TextUtils.isEmpty(startDateView.getText().toString())) {
                        Toast.makeText(context, "请选择开始时间", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    if (TextUtils.isEmpty(endDateView.getText().toString())) {
                        Toast.makeText(context, "请选择结束时间", Toast.LENGTH_SHORT).show();
                        return;

                    }

                    // Dates arrive as yyyy-MM-dd text, as written by the picker callback, and are
                    // sent with type 1.
                    deleteListener.onDelete(startDateView.getText().toString(), endDateView.getText().toString(), deleteMode);

                } else {
                    if (TextUtils.isEmpty(projectView.getText().toString())) {
                        Toast.makeText(context, "请选择项目", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // In project mode the second argument is always an empty string and the type
                    // is 2.
                    deleteListener.onDelete(projectView.getText().toString(), "", deleteMode);
                }

            }
        });
    }

    /**
     * Builds and configures the picker but does not show it; the date rows show it later. The
     * allowed range runs from the first day of 2000 to the given day, and the wheel opens on the
     * current date.
     */
    public final void showDatePicker(int year, int month, int day) {
        Calendar selectedDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        startDate.set(2000, 0, 1);
        Calendar endDate = Calendar.getInstance();
        endDate.set(year, month - 1, day);

        TimePickerBuilder pvTime = new TimePickerBuilder(context, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {

                // selectedType 1 fills the start field. Any other value, including 2 and the
                // initial 0, fills the end field.
                if (selectedType == 1) {
                    // 获取选择的日期
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    startDateView.setText(sdf.format(date));
                } else {
                    // 获取选择的日期
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    endDateView.setText(sdf.format(date));
                }
            }
        });
        pvTime.setDate(selectedDate);
        pvTime.setRangDate(startDate, endDate);
        pvTime.setTimeSelectChangeListener(new OnTimeSelectChangeListener() {
            @Override
            public void onTimeSelectChanged(Date date) {

            }
        });
        pvTime.setType(new boolean[]{true, true, true, false, false, false});// 只显示年月日
        pvTime.isDialog(true);
        pvTime.addOnCancelClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


            }
        });
        pvTime.setItemVisibleCount(5);
        pvTime.setLineSpacingMultiplier(2);
        pvTime.isAlphaGradient(true);
        datePicker = pvTime.build();

        // When the picker runs as its own dialog, its content container is stretched to full width
        // with no side margins and pinned to the bottom, matching the window gravity set below.
        Dialog pvTimeDialog = datePicker.getDialog();
        if (pvTimeDialog != null) {

            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM);

            params.leftMargin = 0;
            params.rightMargin = 0;
            datePicker.getDialogContainerLayout().setLayoutParams(params);

            Window dialogWindow = pvTimeDialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);//修改动画样式
                dialogWindow.setGravity(Gravity.BOTTOM);//改成Bottom,底部显示
                // Dims the screen behind the picker by 0.3.
                dialogWindow.setDimAmount(0.3f);
            }
        }
    }

    public void setOnDeleteClickListener(OnDeleteListener listener) {
        this.deleteListener = listener;
    }

    /**
     * When type is 1, start and end are yyyy-MM-dd strings. When type is 2, start is the project
     * name and end is empty.
     */
    public interface OnDeleteListener {

        void onDelete(String start, String end, int type);
    }

    // 显示项目选择对话框
    public final void showProjectList(List<GongDiBean.DataBean> projects) {

        ProjectListDialog dialog = new ProjectListDialog(context, projects);
        dialog.show();
        dialog.setOnDeleteProjectListener(new ProjectListDialog.OnProjectSelectListener() {
            @Override
            public void onSelect(String name) {
                projectView.setText(name);
                dialog.dismiss();
            }
        });

    }
}
