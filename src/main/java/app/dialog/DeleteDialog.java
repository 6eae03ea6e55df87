/*
 * Shows a dialog that collects delete criteria in one of two modes and hands them to an
 * OnDeleteClickListener: a start and end date, or a project name. onCreate binds the views, builds
 * the shared timePicker through showDatePicker, and wires the tabs, rows and buttons. Both date
 * rows reuse that one picker and set pickerTarget first, so onTimeSelect knows which TextView to
 * fill. The project row reads a JSON project list from SharedPreferences and opens a
 * ProjectListDialog whose choice is written into projectNameView. Confirm checks the fields for
 * the current deleteMode, then calls the listener, which setOnDeleteClickListener must have set by
 * then.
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

import com.valroro.qljsq.bean.GongDiBean;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.google.gson.Gson;
import com.valroro.qljsq.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class DeleteDialog extends AlertDialog {
    /**
     * year, month and dayOfMonth give the latest date the picker allows; month is 1-based because
     * showDatePicker subtracts 1 before handing it to Calendar.
     */
    public int year ;
    public int month ;
    public int dayOfMonth ;
    /**
     * startDateView and endDateView hold the chosen dates as text, and confirm treats empty text
     * as not yet chosen.
     */
    public TextView startDateView;
    public TextView endDateView;
    public RelativeLayout projectLayout;
    public TextView projectNameView;
    /**
     * Built once in onCreate and shown again for each date row; it stays null until onCreate has
     * run.
     */
    public TimePickerView timePicker;
    /**
     * Any value other than 1 makes onTimeSelect write to endDateView, so the initial 0 behaves
     * like 2.
     */
    public int pickerTarget = 0; // 日期选择器选择值 1-开始日期 2-结束日期
    /**
     * Passed to onDelete as its type argument, and it decides which fields confirm checks.
     */
    public int deleteMode = 1 ; // 1 按日期删除 2 按项目删除
    public Context context;
    public OnDeleteClickListener deleteListener;

    /**
     * Only stores its arguments; the views, the picker and all listeners are set up in onCreate,
     * once the dialog is shown.
     */
    public DeleteDialog(Context context, int year, int month, int dayOfMonth) {
        super(context);
        this.context = context;
        this.year = year;
        this.month = month;
        this.dayOfMonth = dayOfMonth;
    }

    /**
     * Opens a list of the given projects; a tap writes that name into projectNameView and closes
     * the list. Registering the listener after show() works because ProjectListDialog reads its
     * listener field only when an item is clicked.
     */
    public final void showProjectPicker(List<GongDiBean.DataBean> projects) {
        ProjectListDialog projectDialog = new ProjectListDialog(context,projects);
        projectDialog.show();
        projectDialog.setOnDeleteProjectListener(new ProjectListDialog.OnProjectSelectListener() {
            @Override
            public void onSelect(String selectedProjectName) {
                projectNameView.setText(selectedProjectName);
                projectDialog.dismiss();
            }
        });
    }

    /**
     * Builds timePicker but does not show it; the row listeners call show(). The selectable range
     * ends at the date passed in, so with month 3 the end is Calendar month 2, which is March.
     */
    public final void showDatePicker(int year, int month, int dayOfMonth) {
        Calendar calendar = Calendar.getInstance();

        // 设置可选择的起始日期（最小日期）
        Calendar startCalendar = Calendar.getInstance();
        startCalendar.set(2000, 0, 1); // 设置最小可选日期为2000年1月1日

        // 指定的日期（作为结束日期）
        Calendar endCalendar = Calendar.getInstance();
        // With month 12 Calendar gets 11, December; a month of 0 would give -1, which the default
        // lenient Calendar rolls into December of the previous year.
        endCalendar.set(year, month-1, dayOfMonth); // 注意：Calendar的月份从0开始，所以减去1

        TimePickerBuilder builder = new TimePickerBuilder(context, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // pickerTarget was set by the row tapped just before show(), so 1 fills the start
                // field and anything else fills the end field; both get a four-digit year,
                // two-digit month and two-digit day joined by hyphens.
                if(pickerTarget == 1){
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    String datestr = sdf.format(date);
                    startDateView.setText(datestr);
                }else{
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    String datestr = sdf.format(date);
                    endDateView.setText(datestr);
                }
            }
        });

        // 设置默认日期为今天
        builder.setDate(calendar);

        // 限制可选日期范围：从2000年1月1日到指定日期
        builder.setRangDate(startCalendar, endCalendar);

        // This listener and the cancel listener below are empty, so scrolling or cancelling leaves
        // both text fields unchanged.
        builder.setTimeSelectChangeListener(new OnTimeSelectChangeListener() {
            @Override
            public void onTimeSelectChanged(Date date) {
            }
        });

        // 设置年月日可见
        builder.setType(new boolean[]{true, true, true, false, false, false});

        // Runs the picker in its own Dialog, which is what getDialog() returns further down.
        builder.isDialog(true);

        builder.addOnCancelClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // Shows five rows at once with doubled line spacing and rows fading toward the edges.
        builder.setItemVisibleCount(5);
        builder.setLineSpacingMultiplier(2.0f);
        builder.isAlphaGradient(true);

        timePicker = builder.build();

        // When a Dialog is returned, the view from getDialogContainerLayout() is stretched full width and pinned to the
        // bottom of the window.
        Dialog dialog = timePicker.getDialog();
        if (null != dialog) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
            params.leftMargin = 0;
            params.rightMargin = 0;
            timePicker.getDialogContainerLayout().setLayoutParams(params);
            // The window slides in with the picker animation, sits at the bottom and dims what
            // lies behind it to 30%.
            Window window = dialog.getWindow();
            if (null != window) {
                window.setWindowAnimations(R.style.picker_view_slide_anim);
                window.setGravity(Gravity.BOTTOM);
                window.setDimAmount(0.3f);
            }
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every findViewById below depends on this layout, and the casts assume each id names the
        // widget type it is cast to.
        setContentView(R.layout.dialog_detele_arrange);
        TextView tabDatetime = (TextView) findViewById(R.id.date_tab);
        TextView tabProject = (TextView) findViewById(R.id.project_tab);
        projectNameView = (TextView) findViewById(R.id.project_name);
        TextView tipsView = (TextView) findViewById(R.id.delete_tip);
        LinearLayout con1 = (LinearLayout) findViewById(R.id.layout_start_date);
        LinearLayout con2 = (LinearLayout) findViewById(R.id.layout_end_date);
        LinearLayout con3 = (LinearLayout) findViewById(R.id.layout_select_project);
        RelativeLayout datetime1 = (RelativeLayout) findViewById(R.id.start_date_select_layout);
        RelativeLayout datetime2 = (RelativeLayout) findViewById(R.id.end_date_select_layout);
        projectLayout = (RelativeLayout) findViewById(R.id.project_layout);
        startDateView = (TextView) findViewById(R.id.start_date);
        endDateView = (TextView) findViewById(R.id.end_date);
        TextView confrimView = (TextView) findViewById(R.id.confirm_button);
        TextView cancelView = (TextView) findViewById(R.id.cancel_button);
        // Builds timePicker before the row listeners below can call show() on it.
        showDatePicker(year,month,dayOfMonth);
        // The two tab listeners mirror each other: each sets deleteMode, swaps the selected and
        // default backgrounds and text colors, shows its own input rows, hides the other mode's
        // rows and replaces the tip text.
        tabDatetime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteMode = 1;
                tabDatetime.setBackgroundResource(R.drawable.item_right_bg_selector);
                tabDatetime.setTextColor(Color.parseColor("#ffffff"));
                tabProject.setBackgroundResource(R.drawable.item_left_bg_selector);
                tabProject.setTextColor(Color.parseColor("#000000"));
                con1.setVisibility(View.VISIBLE);
                con2.setVisibility(View.VISIBLE);
                con3.setVisibility(View.GONE);
                tipsView.setText("请选择想删除数据的日期范围");
            }
        });

        tabProject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteMode = 2;
                tabDatetime.setBackgroundResource(R.drawable.item_right_bg_def_selector);
                tabDatetime.setTextColor(Color.parseColor("#000000"));
                tabProject.setBackgroundResource(R.drawable.item_left_bg_def_selector);
                tabProject.setTextColor(Color.parseColor("#ffffff"));
                con1.setVisibility(View.GONE);
                con2.setVisibility(View.GONE);
                con3.setVisibility(View.VISIBLE);
                tipsView.setText("按项目删除,将删除这个项目的所有数据");
            }
        });

        // Both date rows share one picker; setting pickerTarget before show() is what routes the
        // picked date to the right field.
        datetime1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickerTarget = 1;
                timePicker.show();  // 手动触发显示
            }
        });
        datetime2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickerTarget = 2;
                timePicker.show();  // 手动触发显示
            }
        });

        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DeleteDialog.this.dismiss();
            }
        });

        projectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the JSON saved under key data in preferences file xiangmu. With nothing
                // saved, getString returns null, Gson returns null for it, and the toast asking to
                // add a project appears.
                SharedPreferences spIntroduce = context.getSharedPreferences("xiangmu", Context.MODE_PRIVATE);
                String gongdi = spIntroduce.getString("data", null);
                Gson jsonParser = new Gson();
                GongDiBean gongDiBean = jsonParser.fromJson(gongdi, GongDiBean.class);
                List<GongDiBean.DataBean> data = null;
                if (gongDiBean != null) {
                    data = gongDiBean.getData();
                }
                // An empty list is handled like a missing one, so the picker opens only with at
                // least one project.
                if (data != null && data.size() > 0) {
                    showProjectPicker(data);
                } else {
                    Toast.makeText(context, "请添加项目", Toast.LENGTH_SHORT).show();
                }
            }
        });

        confrimView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Mode 1 checks the start date before the end date, so with both empty only the
                // start-date toast shows. The dialog is not dismissed here after onDelete.
                if(deleteMode ==1){
                    if(TextUtils.isEmpty(startDateView.getText().toString())){
                        Toast.makeText(context, "请选择开始时间", Toast.LENGTH_SHORT).show();
                        return;
                    }else if(TextUtils.isEmpty(endDateView.getText().toString())){
                        Toast.makeText(context, "请选择结束时间", Toast.LENGTH_SHORT).show();
                        return;
                    }else{
                        deleteListener.onDelete(startDateView.getText().toString(),endDateView.getText().toString(),deleteMode);
                    }
                }else {
                    // Mode 2 sends the project name as the first argument and an empty string as
                    // the second.
                    if(TextUtils.isEmpty(projectNameView.getText().toString())){
                        Toast.makeText(context, "请选择项目", Toast.LENGTH_SHORT).show();
                        return;
                    }else{
                        deleteListener.onDelete(projectNameView.getText().toString(),"",deleteMode);
                    }
                }
            }
        });
    }

    public void setOnDeleteClickListener(OnDeleteClickListener listener){
        this.deleteListener = listener;
    }

    /**
     * In mode 1 time1 and time2 are the start and end date strings; in mode 2 time1 is the project
     * name and time2 is empty.
     */
    public interface OnDeleteClickListener{
        void onDelete(String time1,String time2, int type); // type->1 按日期删除 2-按项目删除
    }
}
