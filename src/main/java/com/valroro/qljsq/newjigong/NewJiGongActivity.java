/*
 * Runs a monthly work-log screen with two modes: a record mode that shows one editable row per day
 * of a chosen month, and a statistics mode that totals entries over a start–end date range,
 * grouped by project or by month. Each load, save and delete is a JSON POST through
 * AsyncHttpClient that carries the stored person's token, and each reply callback updates views on
 * this activity. initViews must run before initListeners and initViewDatas, because both use the
 * view fields it fills, and initViewDatas builds the three pickers that the listeners later show.
 * The shared recordAdapter holds the month's rows and its dataChanged flag. The back key, back
 * button, month arrows, month picker and statistics switch check that flag and route through
 * showConfirmDialog, whose confirm discards the edits and whose cancel saves them instead.
 */
package com.valroro.qljsq.newjigong;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.ToastUtils;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.ParseException;
import android.os.Handler;
import android.os.Message;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.haibin.calendarview.CalendarView;
import com.valroro.qljsq.R;
import com.valroro.qljsq.adapter.JiJianLueAdapter;
import com.valroro.qljsq.adapter.NewJiGongAdapter;
import com.valroro.qljsq.adapter.TjAdapter;
import com.valroro.qljsq.adapter.TongJiAdapter;
import com.valroro.qljsq.base.BaseActivity;
import com.valroro.qljsq.bean.JGBean;
import com.valroro.qljsq.bean.Person;
import com.valroro.qljsq.bean.TjBean;
import com.valroro.qljsq.bean.TongJiBean;
import com.valroro.qljsq.shiyong.ShiYongActivity;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.HttpEntity;
import cz.msebera.android.httpclient.entity.AbstractHttpEntity;
import cz.msebera.android.httpclient.entity.ByteArrayEntity;
import cz.msebera.android.httpclient.message.BasicHeader;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.google.gson.Gson;
import app.user.UserStore;
import app.common.RequestBodyUtil;
import app.util.ViewUtil;
import app.dialog.TwoButtonDialog;
import app.dialog.DeleteRangeDialog;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds both modes in one layout. Mode and tab switches only toggle the visibility of panels, so
 * every view stays built and each list keeps its last loaded content while hidden.
 */
public class NewJiGongActivity extends BaseActivity {
    public TextView titleText;
    public TextView usageButton;
    public TextView saveButton;
    public ImageView backButton;
    public RecyclerView recordList;
    public RecyclerView tongJiList;
    public TextView headerText;
    public TextView monthText;
    public TextView prevMonthButton;
    public TextView nextMonthButton;
    public TextView recordModeButton;
    public TextView statsModeButton;
    public ConstraintLayout recordPanel;
    public TimePickerView startPicker;
    public TextView startDateText;
    public ImageView startDateIcon;
    public TextView endDateText;
    public ImageView endDateIcon;
    public TimePickerView endPicker;
    public TextView groupToggle;
    public ConstraintLayout statsPanel;
    public RecyclerView statsList;
    public LinearLayout statsFooter;
    public NestedScrollView recordScroll;
    public TextView groupLabel;
    /**
     * Today's month as yyyy/MM with a zero-padded month, for example 2024/03. setMonthText
     * compares the month text against it as a string to lock the next-month arrow, so every month
     * string shown must use this same padded form.
     */
    public String currentMonth;
    public TimePickerView datePicker;
    public TextView recordTab;
    public TextView statsTab;
    public RecyclerView summaryList;
    public LinearLayout statsContainer;
    public LinearLayout summaryContainer;
    public ImageView dateIcon;
    public LinearLayout bottomBar;
    public ImageView deleteButton;
    public LinearLayout saveBar;
    /**
     * Adapter of the month shown. It is null until the first record-list reply arrives, and each
     * successful loadRecords replaces it with a new one, so the old adapter's dataChanged flag
     * goes with it. The null checks around it let the screen close or change month before any
     * reply has come in.
     */
    public NewJiGongAdapter recordAdapter;
    /**
     * Today's date, set once in initViewDatas. It caps the pickers, limits the current month's
     * rows to days up to today, and picks the row to scroll to.
     */
    public int curYear;
    public int curMonth;
    public int curDay;
    /**
     * Grouping sent as "type" with the statistics request. The starting value 1 goes with the
     * month label, and 0 goes with the project label set by the group toggle.
     */
    public int groupType = 1;
    /**
     * Records which grouping is active so the toggle can flip it. It is true exactly when
     * groupType is 0, because the toggle always sets both together.
     */
    public boolean isProjectGroup = false;
    public int pendingSaveCount;

    public NewJiGongActivity() {
        new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                pendingSaveCount--;
                if (pendingSaveCount == 0) {
                    ToastUtils.showShort("保存成功");
                }
            }
        };
    }

    /**
     * Binds the layout and caches each view in its field. initListeners and initViewDatas
     * dereference these fields, so an id absent from the inflated layout leaves a null field that
     * fails there, not here.
     */
    @Override
    public void initViews() {
        setContentView(R.layout.activity_new_ji_gong);
        View contentView = findViewById(R.id.measure_activity_536);
        ViewUtil.apply(contentView, BarUtils.getStatusBarHeight());
        this.titleText = (TextView) findViewById(R.id.title_text);
        this.usageButton = (TextView) findViewById(R.id.usage_button);
        this.saveButton = (TextView) findViewById(R.id.save_button);
        this.backButton = (ImageView) findViewById(R.id.back_button_new);
        this.recordList = (RecyclerView) findViewById(R.id.record_list);
        this.tongJiList = (RecyclerView) findViewById(R.id.tong_ji_list);
        this.headerText = (TextView) findViewById(R.id.header_text);
        this.monthText = (TextView) findViewById(R.id.month_text);
        this.prevMonthButton = (TextView) findViewById(R.id.prev_month_button);
        this.nextMonthButton = (TextView) findViewById(R.id.next_month_button);
        this.recordModeButton = (TextView) findViewById(R.id.record_mode_button);
        this.statsModeButton = (TextView) findViewById(R.id.stats_mode_button);
        this.recordPanel = (ConstraintLayout) findViewById(R.id.record_panel);
        this.startDateText = (TextView) findViewById(R.id.start_date_text);
        this.startDateIcon = (ImageView) findViewById(R.id.start_date_icon);
        this.endDateText = (TextView) findViewById(R.id.end_date_text);
        this.endDateIcon = (ImageView) findViewById(R.id.end_date_icon);
        this.groupToggle = (TextView) findViewById(R.id.group_toggle);
        this.statsPanel = (ConstraintLayout) findViewById(R.id.stats_panel);
        this.statsList = (RecyclerView) findViewById(R.id.stats_list);
        this.statsFooter = (LinearLayout) findViewById(R.id.stats_footer);
        this.recordScroll = (NestedScrollView) findViewById(R.id.record_scroll);
        this.groupLabel = (TextView) findViewById(R.id.group_label);
        this.recordTab = (TextView) findViewById(R.id.record_tab);
        this.statsTab = (TextView) findViewById(R.id.stats_tab);
        this.summaryList = (RecyclerView) findViewById(R.id.summary_list);
        this.statsContainer = (LinearLayout) findViewById(R.id.stats_container);
        this.summaryContainer = (LinearLayout) findViewById(R.id.summary_container);
        this.dateIcon = (ImageView) findViewById(R.id.date_icon);
        this.bottomBar = (LinearLayout) findViewById(R.id.bottom_bar);
        this.deleteButton = (ImageView) findViewById(R.id.delete_button);
        this.saveBar = (LinearLayout) findViewById(R.id.save_bar);
    }

    /**
     * Wires each control. Several month and mode changes share one guard: a non-null adapter with
     * dataChanged set diverts to showConfirmDialog with an action code (1 leave, 2 previous month,
     * 3 next month, 4 statistics) instead of acting at once.
     */
    @Override
    public void initListeners() {
        this.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no adapter yet there are no rows to lose, so the screen closes at once.
                // Only pending edits open the confirm dialog, with action 1.
                if (recordAdapter != null) {
                    if (recordAdapter.dataChanged) {
                        showConfirmDialog(1, null);
                    } else {
                        finish();
                    }
                } else {
                    finish();
                }
            }
        });
        prevMonthButton.setOnClickListener(view -> {
            // getPrevMonth(0) steps back from the month shown; for example, 2024/01 gives 2023/12.
            // The loading dialog opens before the request because loadRecords opens none itself,
            // and its success callback is what closes it.
            String prevMonth = getPrevMonth(0);
            if (recordAdapter != null) {
                if (recordAdapter.dataChanged) {
                    showConfirmDialog(2, prevMonth);
                } else {
                    showLoadingDialog("加载中。。。");
                    setMonthText(prevMonth);
                    loadRecords(prevMonth);
                }
            } else {
                showLoadingDialog("加载中。。。");
                setMonthText(prevMonth);
                loadRecords(prevMonth);
            }
        });
        nextMonthButton.setOnClickListener(view -> {
            // Direction 1 steps forward; for example, 2023/12 gives 2024/01. setMonthText then
            // disables this button again once today's month is reached, so the arrows cannot move
            // past it.
            String nextMonth = getPrevMonth(1);
            if (recordAdapter != null) {
                if (recordAdapter.dataChanged) {
                    showConfirmDialog(3, nextMonth);
                } else {
                    showLoadingDialog("加载中。。。");
                    setMonthText(nextMonth);
                    loadRecords(nextMonth);
                }
            } else {
                showLoadingDialog("加载中。。。");
                setMonthText(nextMonth);
                loadRecords(nextMonth);
            }
        });
        this.saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saves whatever rows the adapter holds. saveRecords does nothing until a record
                // list has loaded.
                saveRecords();
            }
        });
        this.recordTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switches, within record mode, back to the editable day rows. Both tabs show
                // lists filled by the same loadRecords reply, so switching tabs sends no request.
                recordScroll.setVisibility(View.VISIBLE);
                statsContainer.setVisibility(View.GONE);
                summaryList.setVisibility(View.GONE);
                recordTab.setTextColor(Color.parseColor("#ffffff"));
                recordTab.setBackgroundResource(R.drawable.jian_left);
                statsTab.setTextColor(Color.parseColor("#000000"));
                statsTab.setBackgroundResource(0);
                saveButton.setVisibility(View.VISIBLE);
                summaryContainer.setVisibility(View.VISIBLE);
            }
        });
        this.statsTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the per-day summary list and the per-project totals container built from
                // the same reply. The save button is hidden while the editable rows are out of
                // view.
                recordScroll.setVisibility(View.GONE);
                statsContainer.setVisibility(View.VISIBLE);
                summaryList.setVisibility(View.VISIBLE);
                statsTab.setTextColor(Color.parseColor("#ffffff"));
                statsTab.setBackgroundResource(R.drawable.jian_right);
                recordTab.setTextColor(Color.parseColor("#000000"));
                recordTab.setBackgroundResource(0);
                saveButton.setVisibility(View.GONE);
                summaryContainer.setVisibility(View.GONE);
            }
        });
        this.recordModeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reloads the month shown before switching back, without the dataChanged check.
                // The reply replaces the adapter and its rows with the server's data.
                loadRecords(monthText.getText().toString());
                titleText.setText("记工");
                saveButton.setVisibility(View.VISIBLE);
                recordModeButton.setTextColor(Color.parseColor("#ffffff"));
                recordModeButton.setBackgroundColor(Color.parseColor("#008577"));
                statsModeButton.setTextColor(Color.parseColor("#000000"));
                statsModeButton.setBackgroundColor(Color.parseColor("#ffffff"));
                recordPanel.setVisibility(View.VISIBLE);
                statsPanel.setVisibility(View.GONE);
                statsFooter.setVisibility(View.GONE);
                statsContainer.setVisibility(View.GONE);
                recordScroll.setVisibility(View.VISIBLE);
                bottomBar.setVisibility(View.VISIBLE);
                deleteButton.setVisibility(View.VISIBLE);
            }
        });
        this.statsModeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switching to statistics hides the rows, so pending edits go through action 4
                // first. The two branches below repeat the same switch that showConfirmDialog
                // performs on confirm, so a change to the switch must be made in all three copies.
                if (recordAdapter != null) {
                    if (recordAdapter.dataChanged) {
                        showConfirmDialog(4, null);
                    } else {
                        // Uses the range shown in the two date fields and the current groupType.
                        // The panel switch below does not wait for the reply; statsList fills in
                        // when the reply arrives.
                        loadStatistics(startDateText.getText().toString(), endDateText.getText().toString(), groupType);
                        titleText.setText("统计");
                        saveButton.setVisibility(View.GONE);
                        statsModeButton.setTextColor(Color.parseColor("#ffffff"));
                        statsModeButton.setBackgroundColor(Color.parseColor("#008577"));
                        recordModeButton.setTextColor(Color.parseColor("#000000"));
                        recordModeButton.setBackgroundColor(Color.parseColor("#ffffff"));
                        recordPanel.setVisibility(View.GONE);
                        recordScroll.setVisibility(View.GONE);
                        statsPanel.setVisibility(View.VISIBLE);
                        statsFooter.setVisibility(View.VISIBLE);
                        statsContainer.setVisibility(View.GONE);
                        bottomBar.setVisibility(View.GONE);
                        deleteButton.setVisibility(View.GONE);
                    }
                } else {
                    loadStatistics(startDateText.getText().toString(), endDateText.getText().toString(), groupType);
                    titleText.setText("统计");
                    saveButton.setVisibility(View.GONE);
                    statsModeButton.setTextColor(Color.parseColor("#ffffff"));
                    statsModeButton.setBackgroundColor(Color.parseColor("#008577"));
                    recordModeButton.setTextColor(Color.parseColor("#000000"));
                    recordModeButton.setBackgroundColor(Color.parseColor("#ffffff"));
                    recordPanel.setVisibility(View.GONE);
                    recordScroll.setVisibility(View.GONE);
                    statsPanel.setVisibility(View.VISIBLE);
                    statsFooter.setVisibility(View.VISIBLE);
                    statsContainer.setVisibility(View.GONE);
                    bottomBar.setVisibility(View.GONE);
                    deleteButton.setVisibility(View.GONE);
                }
            }
        });
        this.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is given today's date. Its listener receives a date range when
                // deleteType is 1, and for any other type it receives a project name in the first
                // argument.
                final DeleteRangeDialog deleteDialog = new DeleteRangeDialog(NewJiGongActivity.this, curYear, curMonth, curDay);
                deleteDialog.show();
                Window window = deleteDialog.getWindow();
                // Removes the window's default background so that only the dialog's own content is
                // drawn.
                window.setBackgroundDrawable(null);
                deleteDialog.setOnDeleteClickListener(new DeleteRangeDialog.OnDeleteListener() {
                    @Override
                    public void onDelete(String startDate, String endDate, int deleteType) {
                        // Any reply of the delete dismisses this loading dialog.
                        showLoadingDialog("删除中...");
                        if (deleteType == 1) {
                            removeRange(startDate, endDate);
                        } else {
                            removeByProjectName(startDate);
                        }
                        // The dialog closes right after the request is sent; the result arrives
                        // later through the request callbacks.
                        deleteDialog.dismiss();
                    }
                });
            }
        });
        this.usageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the usage screen. This activity is not finished, so its unsaved rows are
                // still there on return.
                Intent intent = new Intent(NewJiGongActivity.this, ShiYongActivity.class);
                startActivity(intent);
            }
        });
        // Both the month text and its icon open the month-only picker built in initDatePicker,
        // which must exist before either is tapped.
        this.monthText.setOnClickListener(view -> datePicker.show());
        this.dateIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                datePicker.show();
            }
        });
        // The start and end fields each open their own day picker. The picker's selection callback
        // writes the field and reruns the span check before reloading the statistics.
        this.startDateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startPicker.show();
            }
        });
        this.startDateIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startPicker.show();
            }
        });
        this.endDateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                endPicker.show();
            }
        });
        this.endDateIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                endPicker.show();
            }
        });
        this.groupToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // the span between the two dates, read as a date after the epoch, may not exceed about one year
                String timeInterval = millis2Date(string2Millis(startDateText.getText().toString(), endDateText.getText().toString()));
                // millis2Date renders the span as a date counted from 1970-01-01. For example,
                // 2024-1-1 to 2024-3-15 is 74 days, which reads as 1970-03-16: year part 0, so it
                // is accepted.
                String[] split = timeInterval.split("-");
                // Subtracting 1970 gives whole years of span. A value of 0 means under a year.
                // Year 1 with month 1 and day at most 2 is 1971-01-01 or 1971-01-02, that is 365
                // or 366 days, so a full leap year still passes.
                int year = Integer.parseInt(split[0]) - 1970;
                int month = Integer.parseInt(split[1]);
                int day = Integer.parseInt(split[2]);
                // An end before the start gives a negative span that formats to a 1969 date, year
                // -1, which leads to the toast. A date that fails to parse makes string2Millis
                // return 0, which reads as year 0 and passes.
                if (year == 0) {
                    // Flips the grouping. The labels and isProjectGroup change together with
                    // groupType before the reload, so a failed request still leaves the new
                    // grouping selected.
                    if (!isProjectGroup) {
                        groupType = 0;
                        groupToggle.setText("按项目");
                        groupLabel.setText("项目");
                        isProjectGroup = true;
                        showLoadingDialog("加载中。。。");
                        loadStatistics(startDateText.getText().toString(), endDateText.getText().toString(), groupType);
                    } else {
                        groupType = 1;
                        groupToggle.setText("按月份");
                        groupLabel.setText("月份");
                        isProjectGroup = false;
                        showLoadingDialog("加载中。。。");
                        loadStatistics(startDateText.getText().toString(), endDateText.getText().toString(), groupType);
                    }
                } else if (year == 1 && month == 1 && day <= 2) {
                    if (!isProjectGroup) {
                        groupType = 0;
                        groupToggle.setText("按项目");
                        groupLabel.setText("项目");
                        isProjectGroup = true;
                        showLoadingDialog("加载中。。。");
                        loadStatistics(startDateText.getText().toString(), endDateText.getText().toString(), groupType);
                    } else {
                        groupType = 1;
                        groupToggle.setText("按月份");
                        groupLabel.setText("月份");
                        isProjectGroup = false;
                        showLoadingDialog("加载中。。。");
                        loadStatistics(startDateText.getText().toString(), endDateText.getText().toString(), groupType);
                    }
                } else {
                    // An out-of-range span changes nothing: groupType, the labels and the
                    // statistics list stay as they were.
                    Toast.makeText(NewJiGongActivity.this, "时间间隔不能超过1年", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Runs after the views exist. It reads today's date from a throwaway CalendarView, seeds the
     * month text and the date range, builds the three pickers, and then starts both loads at once.
     */
    @Override
    public void initViewDatas() {
        // One loading dialog covers both requests below; whichever success reply arrives first
        // closes it.
        showLoadingDialog("加载中。。。");
        CalendarView calendarView = new CalendarView(NewJiGongActivity.this);
        this.curYear = calendarView.getCurYear();
        this.curMonth = calendarView.getCurMonth();
        this.curDay = calendarView.getCurDay();
        // Pads months below 10, so 2024 and 3 give 2024/03, the same shape getPrevMonth and
        // formatMonth produce. loadRecords also relies on the month being the last two characters.
        this.currentMonth = this.curYear + "/" + (this.curMonth < 10 ? "0" + this.curMonth : Integer.valueOf(this.curMonth));
        this.titleText.setText("记工");
        // The default statistics range runs from January 1 of this year to today, for example
        // 2024-1-1 to 2024-3-15. These strings are unpadded, but the default lenient
        // SimpleDateFormat still parses them with the yyyy-MM-dd pattern.
        this.startDateText.setText(this.curYear + "-1-1");
        this.endDateText.setText(this.curYear + "-" + this.curMonth + "-" + this.curDay);
        setMonthText(this.currentMonth);
        // Each picker's latest selectable date is today, so neither the month nor the range can
        // move into the future.
        initDatePicker(this.curYear, this.curMonth, this.curDay);
        initStartDatePicker(this.curYear, this.curMonth, this.curDay);
        initEndDatePicker(this.curYear, this.curMonth, this.curDay);
        loadStatistics(this.startDateText.getText().toString(), this.endDateText.getText().toString(), this.groupType);
        loadRecords(this.currentMonth);
    }

    /**
     * Consumes the back key only while the adapter reports unsaved changes, opening the same leave
     * confirmation as the back button. Every other key, and back with nothing pending, goes to the
     * default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (recordAdapter != null) {
            if (keyCode == KeyEvent.KEYCODE_BACK && recordAdapter.dataChanged) {
                showConfirmDialog(1, null);
                return true;
            }
            return super.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    /** A month's records or the statistics could not be loaded: the loading dialog closes and the user is told. */
    private void loadFailed() {
        dismissLoadingDialog();
        Toast.makeText(NewJiGongActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
    }

    /**
     * Shows the month and disables the next arrow when it equals currentMonth. The comparison is
     * an exact string match, so callers must pass the padded yyyy/MM form; 2024/3 would not match
     * 2024/03.
     */
    public final void setMonthText(String monthText) {
        this.monthText.setText(monthText);
        if (monthText.equals(this.currentMonth)) {
            this.nextMonthButton.setEnabled(false);
            this.nextMonthButton.setTextColor(Color.parseColor("#aaaaaa"));
        } else {
            this.nextMonthButton.setEnabled(true);
            this.nextMonthButton.setTextColor(Color.parseColor("#008577"));
        }
    }

    /**
     * Steps the shown month by one, backward for direction 0 and forward for any other value. It
     * returns year/MM and wraps across years: 2024/01 backward gives 2023/12, and 2024/12 forward
     * gives 2025/01.
     */
    public final String getPrevMonth(int direction) {
        String monthString = this.monthText.getText().toString();
        int year = Integer.parseInt(monthString.split("/")[0]);
        int month = Integer.parseInt(monthString.split("/")[1]);
        if (direction == 0) {
            // Backward: 11 and 12 give two-digit results. 10 falls to the padded branch and gives
            // /09, 2 to 9 also pad, and January wraps to December of the previous year.
            if (month > 10) {
                return year + "/" + (month - 1);
            }
            if (month == 1) {
                return (year - 1) + "/12";
            }
            return year + "/0" + (month - 1);
        } else if (month < 9) {
            return year + "/0" + (month + 1);
        } else if (month == 12) {
            return (year + 1) + "/01";
        } else {
            return year + "/" + (month + 1);
        }
    }

    /**
     * Formats an instant as a calendar date in the device's default time zone. The span checks
     * pass it a difference between two dates, so the result is that span read as a date counted
     * from 1970-01-01.
     */
    public static String millis2Date(long millis) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Long l = millis;
        return sdf.format(new Date(l));
    }

    // difference in milliseconds between the two dates, 0 if either cannot be parsed
    public static long string2Millis(String startDate, String endDate) {
        // The same pattern parses both padded (2024-03-05) and unpadded (2024-3-5) field text.
        // Both dates are taken at local midnight, so a 74-day span yields 74 × 86,400,000 ms.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date date1 = format.parse(startDate);
            return format.parse(endDate).getTime() - date1.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (java.text.ParseException e) {
            e.printStackTrace();
        }
        return 0L;
    }

    /**
     * Asks the server to remove the records between the two dates, sent as startTime and endTime.
     * Nothing is sent without a stored person and token.
     */
    public void removeRange(String startTime, String endTime) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("startTime", startTime);
            jsonObject.put("endTime", endTime);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Person person;
        if ((person = UserStore.getPerson()) != null) {
            if (person.getToken() != null) {
                HttpEntity entity = RequestBodyUtil.toEntity(jsonObject);
                AsyncHttpClient client = new AsyncHttpClient();
                client.addHeader("token", person.getToken());
                client.post(this, "https://api.example/service/api/app/workpoints/remove", entity, null, new JsonHttpResponseHandler() {
                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                        dismissLoadingDialog();
                    }

                    // The loading dialog closes before the code is read, so it also closes when
                    // the body has no code and the JSONException is caught. Only code 200 shows
                    // the toast and reloads.
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        try {
                            dismissLoadingDialog();
                            if (response.getInt("code") == 200) {
                                Toast.makeText(NewJiGongActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
                                // Reloads the month shown, without the dataChanged check, so the
                                // new rows reflect the removal.
                                loadRecords(monthText.getText().toString());
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }
    }

    /**
     * Same flow as removeRange but keyed by projectName, which is the first argument the delete
     * dialog passes for its non-range type.
     */
    public void removeByProjectName(String projectName) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("projectName", projectName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Person person;
        if ((person = UserStore.getPerson()) != null) {
            if (person.getToken() != null) {
                HttpEntity entity = RequestBodyUtil.toEntity(jsonObject);
                AsyncHttpClient client = new AsyncHttpClient();
                client.addHeader("token", person.getToken());
                client.post(this, "https://api.example/service/api/app/workpoints/removeByProjectName", entity, null, new JsonHttpResponseHandler() {
                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                        dismissLoadingDialog();
                    }

                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        try {
                            dismissLoadingDialog();
                            // Matches removeRange: the dialog closes first, then a code of 200
                            // shows the toast and reloads the month.
                            if (response.getInt("code") == 200) {
                                Toast.makeText(NewJiGongActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
                                loadRecords(monthText.getText().toString());
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }
    }

    /**
     * Asks what to do with unsaved rows before an action. The action code selects what confirm
     * performs: 1 closes the screen, 2 and 3 load monthString after an arrow tap, 4 switches to
     * statistics, and 5 loads the monthString chosen in the picker. Cancel saves the rows and
     * stays put, so the user repeats the action afterwards. Only actions 2, 3 and 5 read
     * monthString.
     */
    public void showConfirmDialog(final int action, final String monthString) {
        final TwoButtonDialog confirmDialog = new TwoButtonDialog(NewJiGongActivity.this);
        confirmDialog.show();
        Window window = confirmDialog.getWindow();
        window.setBackgroundDrawable(null);
        confirmDialog.DialogSetOnclickListener(new TwoButtonDialog.ButtonListener() {
            @Override
            public void onConfirm() {
                switch (action) {
                    case 1:
                        // Confirming discards the edits: the screen closes without saving.
                        finish();
                        confirmDialog.dismiss();
                        break;
                    case 2:
                        showLoadingDialog("加载中。。。");
                        setMonthText(monthString);
                        loadRecords(monthString);
                        // The flag is cleared on the old adapter at once, so another arrow tap
                        // before the reply does not prompt again. The reply then replaces the
                        // adapter.
                        recordAdapter.dataChanged = false;
                        confirmDialog.dismiss();
                        break;
                    case 3:
                        showLoadingDialog("加载中。。。");
                        setMonthText(monthString);
                        loadRecords(monthString);
                        recordAdapter.dataChanged = false;
                        confirmDialog.dismiss();
                        break;
                    case 4:
                        // Repeats the statistics switch from initListeners, here after the user
                        // has agreed to drop the edits.
                        loadStatistics(startDateText.getText().toString(), endDateText.getText().toString(), groupType);
                        titleText.setText("统计");
                        saveButton.setVisibility(View.GONE);
                        statsModeButton.setTextColor(Color.parseColor("#ffffff"));
                        statsModeButton.setBackgroundColor(Color.parseColor("#008577"));
                        recordModeButton.setTextColor(Color.parseColor("#000000"));
                        recordModeButton.setBackgroundColor(Color.parseColor("#ffffff"));
                        recordPanel.setVisibility(View.GONE);
                        recordScroll.setVisibility(View.GONE);
                        statsPanel.setVisibility(View.VISIBLE);
                        statsFooter.setVisibility(View.VISIBLE);
                        statsContainer.setVisibility(View.GONE);
                        bottomBar.setVisibility(View.GONE);
                        deleteButton.setVisibility(View.GONE);
                        recordAdapter.dataChanged = false;
                        confirmDialog.dismiss();
                        break;
                    // A month chosen in the picker. Unlike actions 2 and 3, the flag is not
                    // cleared here; the adapter built from the reply takes the old one's place.
                    case 5:
                        monthText.setText(monthString);
                        setMonthText(monthText.getText().toString());
                        loadRecords(monthText.getText().toString());
                        showLoadingDialog("加载中。。。");
                        confirmDialog.dismiss();
                        break;
                }
            }

            @Override
            public void onCancel() {
                // Saves instead of discarding and does not carry out the chosen action. If
                // saveRecords finds a day without a site name, it reloads the month instead, and
                // the edits are replaced by server data.
                saveRecords();
                confirmDialog.dismiss();
            }
        });
    }

    /**
     * Fetches one month's records and rebuilds three lists from the reply: the editable day rows,
     * the per-day summary and the per-project totals. dateString must be yyyy/MM with a padded
     * month, because the year is the first four characters and the month the last two; 2024/03
     * gives 2024 and 3.
     */
    public final void loadRecords(String dateString) {
        List<JGBean.DataBean> list = new ArrayList<>();
        int year = Integer.parseInt(dateString.substring(0, 4));
        int month = Integer.parseInt(dateString.substring(dateString.length() - 2));
        // A past month gets its full length in rows; today's month uses curDay instead, so days
        // after today get no row.
        int days = getDaysInMonth(year, month);
        JSONObject jsonObject = new JSONObject();
        try {
            // The server receives the month in the same yyyy/MM form. No loading dialog is opened
            // here, so callers open one and the success callback closes it.
            jsonObject.put("recordDate", dateString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Person person;
        if ((person = UserStore.getPerson()) != null) {
            if (person.getToken() != null) {
                String string = person.getToken();
                String s = "getJGList: =====" + string;
                HttpEntity entity = RequestBodyUtil.toEntity(jsonObject);
                AsyncHttpClient client = new AsyncHttpClient();
                client.addHeader("token", person.getToken());
                client.post(this, "https://api.example/service/api/app/workpoints/list", entity, null, new JsonHttpResponseHandler() {
                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        // Both failure forms close the loading dialog and show the load-failed
                        // toast through loadFailed.
                        loadFailed();
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                        loadFailed();
                    }

                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        // Gson maps the reply into JGBean; its data list holds only the days that
                        // have a record.
                        JGBean jgBean = new Gson().fromJson(response.toString(), JGBean.class);
                        List<JGBean.DataBean> dataBeans = jgBean.getData();
                        List<JGBean.DataBean> alldate = new ArrayList<>();
                        // Builds one blank bean per day, with index 0 for day 1. saveRecords later
                        // sends a bean whose getId() is null as a new entry and any other as an
                        // update.
                        if (year == curYear && month == curMonth) {
                            for (int i = 0; i < curDay; i++) {
                                alldate.add(new JGBean.DataBean());
                            }
                        } else {
                            for (int i = 0; i < days; i++) {
                                alldate.add(new JGBean.DataBean());
                            }
                        }
                        for (int i = 0; i < dataBeans.size(); i++) {
                            // recordDate must be year/month/day separated by slashes, and the
                            // third part picks the slot, so 2024/03/05 fills index 4. The record
                            // is copied field by field into that blank bean, and a second record
                            // for the same day overwrites the first.
                            String[] dates = dataBeans.get(i).getRecordDate().split("/");
                            if (year == curYear && month == curMonth) {
                                // In today's month only days up to today have slots, so records
                                // dated later are skipped instead of indexing past the end of the
                                // list.
                                if (curDay >= Integer.parseInt(dates[2])) {
                                    alldate.get(Integer.parseInt(dates[2]) - 1).setBuildingSiteName(dataBeans.get(i).getBuildingSiteName());
                                    alldate.get(Integer.parseInt(dates[2]) - 1).setId(dataBeans.get(i).getId());
                                    alldate.get(Integer.parseInt(dates[2]) - 1).setRecordDate(dataBeans.get(i).getRecordDate());
                                    alldate.get(Integer.parseInt(dates[2]) - 1).setWorkDuration(dataBeans.get(i).getWorkDuration());
                                    alldate.get(Integer.parseInt(dates[2]) - 1).setWorkSalary(dataBeans.get(i).getWorkSalary());
                                    alldate.get(Integer.parseInt(dates[2]) - 1).setAdvanceAmount(dataBeans.get(i).getAdvanceAmount());
                                    alldate.get(Integer.parseInt(dates[2]) - 1).setTotalAmount(dataBeans.get(i).getTotalAmount());
                                    alldate.get(Integer.parseInt(dates[2]) - 1).setRemark(dataBeans.get(i).getRemark());
                                    alldate.get(Integer.parseInt(dates[2]) - 1).setState(dataBeans.get(i).getState());
                                }
                            } else {
                                // A past month has a slot for each day from 1 to getDaysInMonth,
                                // so any valid day fits.
                                alldate.get(Integer.parseInt(dates[2]) - 1).setBuildingSiteName(dataBeans.get(i).getBuildingSiteName());
                                alldate.get(Integer.parseInt(dates[2]) - 1).setId(dataBeans.get(i).getId());
                                alldate.get(Integer.parseInt(dates[2]) - 1).setRecordDate(dataBeans.get(i).getRecordDate());
                                alldate.get(Integer.parseInt(dates[2]) - 1).setWorkDuration(dataBeans.get(i).getWorkDuration());
                                alldate.get(Integer.parseInt(dates[2]) - 1).setWorkSalary(dataBeans.get(i).getWorkSalary());
                                alldate.get(Integer.parseInt(dates[2]) - 1).setAdvanceAmount(dataBeans.get(i).getAdvanceAmount());
                                alldate.get(Integer.parseInt(dates[2]) - 1).setTotalAmount(dataBeans.get(i).getTotalAmount());
                                alldate.get(Integer.parseInt(dates[2]) - 1).setRemark(dataBeans.get(i).getRemark());
                                alldate.get(Integer.parseInt(dates[2]) - 1).setState(dataBeans.get(i).getState());
                            }
                        }
                        String str = "onSuccess: ====" + response.toString();

                        // Assigning a new adapter discards the old one along with its dataChanged
                        // state. From here on, the back, month and save paths use this adapter.
                        recordAdapter = new NewJiGongAdapter(NewJiGongActivity.this, alldate, year, month, curDay, curYear, curMonth);
                        recordList.setLayoutManager(new LinearLayoutManager(NewJiGongActivity.this));
                        recordList.setAdapter(recordAdapter);
                        recordAdapter.setOnClickShowSpanListener(new NewJiGongAdapter.ShowSpanListener() {
                            @Override
                            public void getData() {

                            }
                        });
                        // For today's month the view scrolls to today's row. Row height is the
                        // list height divided by curDay with integer division; for example, 620 px
                        // over 31 rows gives 20, and the scroll goes to 20 × 30 = 600.
                        if (curYear == year && curMonth == month) {
                            final int height[] = {0};
                            // The height is known only after layout, so the listener reads it once
                            // and removes itself. The posted scroll reads height[0] when it runs;
                            // if layout has not happened by then, the value is still 0 and the
                            // view scrolls to the top.
                            recordList.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                                @Override
                                public void onGlobalLayout() {
                                    recordList.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                    int recordListHeight = recordList.getHeight();
                                    height[0] = recordListHeight / curDay;
                                }
                            });
                            recordScroll.post(new Runnable() {
                                @Override
                                public void run() {
                                    recordScroll.smoothScrollTo(0, height[0] * (curDay - 1));
                                }
                            });
                        } else {
                            // Any other month opens at its first day.
                            recordScroll.smoothScrollTo(0, 0);
                        }
                        // The summary adapter receives the same alldate list object as the
                        // editable rows.
                        JiJianLueAdapter jiJianLueAdapter = new JiJianLueAdapter(NewJiGongActivity.this, alldate, month);
                        summaryList.setLayoutManager(new LinearLayoutManager(NewJiGongActivity.this));
                        summaryList.setAdapter(jiJianLueAdapter);
                        // Groups the days by buildingSiteName. Days whose name is null are left
                        // out, so a month with no named days yields no groups.
                        Map<String, List<JGBean.DataBean>> map = new HashMap<>();
                        for (int i = 0; i < alldate.size(); i++) {
                            if (alldate.get(i).getBuildingSiteName() != null) {
                                if (map.containsKey(alldate.get(i).getBuildingSiteName())) {
                                    map.get(alldate.get(i).getBuildingSiteName()).add(alldate.get(i));
                                } else {
                                    List<JGBean.DataBean> list = new ArrayList<>();
                                    list.add(alldate.get(i));
                                    map.put(alldate.get(i).getBuildingSiteName(), list);
                                }
                            }
                        }
                        List<TjBean> tjBeans = new ArrayList<>();
                        // Each site becomes one TjBean holding the duration, salary and advance of
                        // its days. HashMap iteration sets the order, so the sites are not sorted.
                        for (Map.Entry<String, List<JGBean.DataBean>> entry : map.entrySet()) {
                            List<TjBean.DataBean> dataBeans2 = new ArrayList<>();
                            List<JGBean.DataBean> jgBeans = (List<JGBean.DataBean>) map.get(entry.getKey());
                            for (int i = 0; i < jgBeans.size(); i++) {
                                dataBeans2.add(new TjBean.DataBean(jgBeans.get(i).getWorkDuration(), jgBeans.get(i).getWorkSalary(), jgBeans.get(i).getAdvanceAmount()));
                            }
                            tjBeans.add(new TjBean(entry.getKey(), dataBeans2));
                        }
                        TongJiAdapter tongJiAdapter = new TongJiAdapter(NewJiGongActivity.this, tjBeans);
                        tongJiList.setLayoutManager(new LinearLayoutManager(NewJiGongActivity.this));
                        tongJiList.setAdapter(tongJiAdapter);
                        String abc = "onSuccess: ==============" + map.size();
                        // Closing the loading dialog last keeps it up until all three lists are
                        // bound.
                        dismissLoadingDialog();
                    }
                });
            }
        }
    }

    /**
     * Asks for totals between startDate and endDate, grouped by groupType, with the dates sent
     * exactly as the fields show them. The reply's data is bound to statsList. Nothing is sent
     * without a stored person and token.
     */
    public void loadStatistics(String startDate, String endDate, int groupType) {
        Person person;
        if ((person = UserStore.getPerson()) != null) {
            if (person.getToken() != null) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("endTime", endDate);
                    jsonObject.put("startTime", startDate);
                    jsonObject.put("type", groupType);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                HttpEntity entity = RequestBodyUtil.toEntity(jsonObject);
                AsyncHttpClient client = new AsyncHttpClient();
                client.addHeader("token", person.getToken());
                client.post(this, "https://api.example/service/api/app/workpoints/statistics", entity, null, new JsonHttpResponseHandler() {
                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        // Both failure forms end in loadFailed, which closes the loading dialog
                        // and reports the failure.
                        super.onFailure(statusCode, headers, responseString, throwable);
                        loadFailed();
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                        loadFailed();
                    }

                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        // Each reply builds a new TjAdapter, replacing whatever range or grouping
                        // the list showed before.
                        TongJiBean jgBean = new Gson().fromJson(response.toString(), TongJiBean.class);
                        TjAdapter tjAdapter = new TjAdapter(NewJiGongActivity.this, jgBean.getData());
                        statsList.setLayoutManager(new LinearLayoutManager(NewJiGongActivity.this));
                        statsList.setAdapter(tjAdapter);
                        dismissLoadingDialog();
                    }
                });
            }
        }
    }

    /**
     * Returns the length of months 1 to 12 and 0 for any other value. February is 366 − 337 = 29
     * in a leap year and 365 − 337 = 28 otherwise.
     */
    public static int getDaysInMonth(int year, int month) {
        int daysInYear = 366;
        // Gregorian rule: divisible by 4 but not by 100, or divisible by 400. So 2024 and 2000 are
        // leap years and 1900 is not.
        boolean isRunYear = year % 4 == 0 && year % 100 != 0 || year % 400 == 0;
        switch (month) {
            case 1:
                return 31;
            case 2:
                if (!isRunYear) {
                    daysInYear = 365;
                }
                return daysInYear - 337;
            case 3:
                return 31;
            case 4:
                return 30;
            case 5:
                return 31;
            case 6:
                return 30;
            case 7:
                return 31;
            case 8:
                return 31;
            case 9:
                return 30;
            case 10:
                return 31;
            case 11:
                return 30;
            case 12:
                return 31;
            default:
                return 0;
        }
    }

    /**
     * Builds the month picker once. It offers only year and month, is bounded from 2000-01-01 to
     * the given date, and opens on the current moment.
     */
    public final void initDatePicker(int year, int month, int day) {
        Calendar newfromDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        // Calendar months are zero-based, so 0 is January, and month - 1 converts the one-based
        // month passed in.
        startDate.set(2000, 0, 1);
        Calendar endDate = Calendar.getInstance();
        endDate.set(year, month - 1, day);
        TimePickerBuilder builder = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // A pick goes through the same unsaved-changes guard as the arrows, using action
                // 5.
                if (recordAdapter != null) {
                    if (recordAdapter.dataChanged) {
                        showConfirmDialog(5, formatMonth(date));
                    } else {
                        // formatMonth yields padded yyyy/MM, the form setMonthText and loadRecords
                        // expect.
                        String monthString = formatMonth(date);
                        monthText.setText(monthString);
                        setMonthText(monthText.getText().toString());
                        loadRecords(monthText.getText().toString());
                        showLoadingDialog("加载中。。。");
                    }
                } else {
                    String monthString = formatMonth(date);
                    monthText.setText(monthString);
                    setMonthText(monthText.getText().toString());
                    loadRecords(monthText.getText().toString());
                    showLoadingDialog("加载中。。。");
                }
            }
        });
        builder.setDate(newfromDate);
        builder.setRangDate(startDate, endDate);
        builder.setTimeSelectChangeListener(new OnTimeSelectChangeListener() {
            @Override
            public void onTimeSelectChanged(Date date) {
            }
        });
        // The flags select the year, month, day, hour, minute and second columns in that order;
        // only year and month are on here.
        builder.setType(new boolean[]{true, true, false, false, false, false});
        // Makes the picker show in its own Dialog, which getDialog returns below for styling.
        builder.isDialog(true);
        builder.addOnCancelClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        builder.setItemVisibleCount(5);
        builder.setLineSpacingMultiplier(2.0f);
        builder.isAlphaGradient(true);
        datePicker = builder.build();
        Dialog dialog = datePicker.getDialog();
        if (dialog != null) {
            // MATCH_PARENT width, WRAP_CONTENT height and Gravity.BOTTOM pin the picker to the
            // bottom edge at full width.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -2, 80);
            params.leftMargin = 0;
            params.rightMargin = 0;
            datePicker.getDialogContainerLayout().setLayoutParams(params);
            Window window = dialog.getWindow();
            if (window != null) {
                // Slides the picker in with the given animation style and dims the content behind
                // it by 0.3.
                window.setWindowAnimations(R.style.picker_view_slide_anim);
                window.setGravity(Gravity.BOTTOM);
                window.setDimAmount(0.3f);
            }
        }
    }

    /**
     * Builds the day picker for the range start, with the same bounds and look as the month
     * picker. Its selection writes the start field and checks the span before reloading the
     * statistics.
     */
    public final void initStartDatePicker(int year, int month, int day) {
        Calendar newfromDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        startDate.set(2000, 0, 1);
        Calendar endDate = Calendar.getInstance();
        endDate.set(year, month - 1, day);
        TimePickerBuilder builder = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // The field is written before the check, so an out-of-range span still leaves the
                // new date showing while the statistics list keeps the old range.
                String str = formatDate(date);
                startDateText.setText(str);
                String timeInterval = millis2Date(string2Millis(startDateText.getText().toString(), endDateText.getText().toString()));
                String[] split = timeInterval.split("-");
                // Same span rule as the group toggle: under a year, or 365 to 366 days, reloads
                // with the current groupType. A longer span, or an end before the start, only
                // shows the toast.
                int year = Integer.parseInt(split[0]) - 1970;
                int month = Integer.parseInt(split[1]);
                int day = Integer.parseInt(split[2]);
                if (year == 0) {
                    showLoadingDialog("加载中。。。");
                    loadStatistics(startDateText.getText().toString(), endDateText.getText().toString(), groupType);
                } else if (year == 1 && month == 1 && day <= 2) {
                    showLoadingDialog("加载中。。。");
                    loadStatistics(startDateText.getText().toString(), endDateText.getText().toString(), groupType);
                } else {
                    Toast.makeText(NewJiGongActivity.this, "时间间隔不能超过1年", Toast.LENGTH_SHORT).show();
                }
            }
        });
        builder.setDate(newfromDate);
        builder.setRangDate(startDate, endDate);
        builder.setTimeSelectChangeListener(new OnTimeSelectChangeListener() {
            @Override
            public void onTimeSelectChanged(Date date) {
            }
        });
        builder.setType(new boolean[]{true, true, true, false, false, false});
        builder.isDialog(true);
        builder.addOnCancelClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        builder.setItemVisibleCount(5);
        builder.setLineSpacingMultiplier(2.0f);
        builder.isAlphaGradient(true);
        startPicker = builder.build();
        Dialog dialog = startPicker.getDialog();
        if (dialog != null) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -2, 80);
            params.leftMargin = 0;
            params.rightMargin = 0;
            startPicker.getDialogContainerLayout().setLayoutParams(params);
            Window window = dialog.getWindow();
            if (window != null) {
                window.setWindowAnimations(R.style.picker_view_slide_anim);
                window.setGravity(Gravity.BOTTOM);
                window.setDimAmount(0.3f);
            }
        }
    }

    /**
     * Mirror of initStartDatePicker for the end field. Both pickers cap at today, but neither
     * picker stops the end from being set before the start; the span check then rejects that case.
     */
    public final void initEndDatePicker(int year, int month, int day) {
        Calendar newfromDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        startDate.set(2000, 0, 1);
        Calendar endDate = Calendar.getInstance();
        endDate.set(year, month - 1, day);
        TimePickerBuilder builder = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // Writes the end field first, then runs the same span check against the start
                // field as it currently reads.
                String str = formatDate(date);
                endDateText.setText(str);
                String timeInterval = millis2Date(string2Millis(startDateText.getText().toString(), endDateText.getText().toString()));
                String[] split = timeInterval.split("-");
                int year = Integer.parseInt(split[0]) - 1970;
                int month = Integer.parseInt(split[1]);
                int day = Integer.parseInt(split[2]);
                if (year == 0) {
                    showLoadingDialog("加载中。。。");
                    loadStatistics(startDateText.getText().toString(), endDateText.getText().toString(), groupType);
                } else if (year == 1 && month == 1 && day <= 2) {
                    showLoadingDialog("加载中。。。");
                    loadStatistics(startDateText.getText().toString(), endDateText.getText().toString(), groupType);
                } else {
                    Toast.makeText(NewJiGongActivity.this, "时间间隔不能超过1年", Toast.LENGTH_SHORT).show();
                }
            }
        });
        builder.setDate(newfromDate);
        builder.setRangDate(startDate, endDate);
        builder.setTimeSelectChangeListener(new OnTimeSelectChangeListener() {
            @Override
            public void onTimeSelectChanged(Date date) {
            }
        });
        builder.setType(new boolean[]{true, true, true, false, false, false});
        builder.isDialog(true);
        builder.addOnCancelClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        builder.setItemVisibleCount(5);
        builder.setLineSpacingMultiplier(2.0f);
        builder.isAlphaGradient(true);
        endPicker = builder.build();
        Dialog dialog = endPicker.getDialog();
        if (dialog != null) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -2, 80);
            params.leftMargin = 0;
            params.rightMargin = 0;
            endPicker.getDialogContainerLayout().setLayoutParams(params);
            Window window = dialog.getWindow();
            if (window != null) {
                window.setWindowAnimations(R.style.picker_view_slide_anim);
                window.setGravity(Gravity.BOTTOM);
                window.setDimAmount(0.3f);
            }
        }
    }

    /**
     * Formats a picked date as yyyy/MM with a padded month; for example, March 2024 gives 2024/03.
     */
    public final String formatMonth(Date date) {
        String datestring = "choice date millis: " + date.getTime();
        SimpleDateFormat mSimpleDateFormat_C = new SimpleDateFormat("yyyy/MM");
        String upDate = mSimpleDateFormat_C.format(date);
        return upDate;
    }

    /**
     * Formats as yyyy-MM-dd, for example 2024-03-05. Picked dates are therefore padded, while the
     * defaults from initViewDatas are not; string2Millis reads both.
     */
    public final String formatDate(Date date) {
        String datestring = "choice date millis: " + date.getTime();
        SimpleDateFormat mSimpleDateFormat_C = new SimpleDateFormat("yyyy-MM-dd");
        String upDate = mSimpleDateFormat_C.format(date);
        return upDate;
    }

    /**
     * Saves the current month's rows. It drops days with nothing entered and refuses the save if
     * any kept day lacks a site name. It then sends new entries to batchAdd and stored ones to
     * batchModify as two independent requests. Nothing happens before the first record list has
     * loaded, or without a stored person and token.
     */
    public final void saveRecords() {
        Person person;
        if ((person = UserStore.getPerson()) != null) {
            if (person.getToken() != null && recordAdapter != null) {
                JSONArray arrayAdd = new JSONArray();
                JSONArray arrayUpdate = new JSONArray();
                List<JGBean.DataBean> list = recordAdapter.getDataList();
                // drop days without any entry; restart the scan after each removal
                for (int i = 0; i < list.size(); i++) {
                    // A day counts as empty only when duration, salary, advance and site name are
                    // all null or empty. A remark or state alone does not keep it. The removals
                    // act on the list the adapter returns.
                    if (TextUtils.isEmpty(list.get(i).getWorkDuration()) && TextUtils.isEmpty(list.get(i).getWorkSalary()) && TextUtils.isEmpty(list.get(i).getAdvanceAmount()) && TextUtils.isEmpty(list.get(i).getBuildingSiteName())) {
                        list.remove(i);
                        // Setting i to -1 makes the loop's i++ restart at 0. Continuing the scan
                        // instead would skip the element that shifts into slot i: with empty days
                        // at indices 2 and 3, removing index 2 moves the other one to 2, which a
                        // scan resuming at 3 would miss.
                        i = -1;
                    }
                }
                int abc = 0;
                for (int i = 0; i < list.size(); i++) {
                    // Any kept day that has a duration, salary or advance but no site name sets
                    // the flag.
                    if (TextUtils.isEmpty(list.get(i).getBuildingSiteName())) {
                        abc = 1;
                    }
                }
                if (abc == 1) {
                    // A missing name reloads the month from the server, replacing the rows and
                    // their unsaved edits, then tells the user the project name is required.
                    loadRecords(monthText.getText().toString());
                    Toast.makeText(NewJiGongActivity.this, "项目名称不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    for (int i = 0; i < list.size(); i++) {
                        // A null id marks a day not yet stored on the server. It goes to the add
                        // batch without id and totalAmount, while stored days carry both into the
                        // modify batch.
                        if (list.get(i).getId() == null) {
                            JSONObject jsonObject = new JSONObject();
                            try {
                                jsonObject.put("buildingSiteName", list.get(i).getBuildingSiteName());
                                jsonObject.put("recordDate", list.get(i).getRecordDate());
                                jsonObject.put("workDuration", list.get(i).getWorkDuration());
                                jsonObject.put("workSalary", list.get(i).getWorkSalary());
                                jsonObject.put("state", list.get(i).getState());
                                jsonObject.put("remark", list.get(i).getRemark());
                                jsonObject.put("advanceAmount", list.get(i).getAdvanceAmount());
                                arrayAdd.put(jsonObject);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            JSONObject jsonObject = new JSONObject();
                            try {
                                jsonObject.put("buildingSiteName", list.get(i).getBuildingSiteName());
                                jsonObject.put("id", list.get(i).getId());
                                jsonObject.put("totalAmount", list.get(i).getTotalAmount());
                                jsonObject.put("recordDate", list.get(i).getRecordDate());
                                jsonObject.put("workDuration", list.get(i).getWorkDuration());
                                jsonObject.put("workSalary", list.get(i).getWorkSalary());
                                jsonObject.put("state", list.get(i).getState());
                                jsonObject.put("remark", list.get(i).getRemark());
                                jsonObject.put("advanceAmount", list.get(i).getAdvanceAmount());
                                arrayUpdate.put(jsonObject);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    AbstractHttpEntity entityAdd = null;
                    try {
                        // Both batches are sent as raw JSON arrays in UTF-8, not through
                        // RequestBodyUtil. An empty batch is still sent, as [].
                        entityAdd = new ByteArrayEntity(arrayAdd.toString().getBytes("UTF-8"));
                        entityAdd.setContentType(new BasicHeader("Content-Type", "application/json"));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    // The add and modify requests run in parallel with no ordering between them.
                    // Each success clears dataChanged and shows its own toast, so a save with both
                    // kinds shows two toasts, and one failing does not stop the other.
                    AsyncHttpClient clientAdd = new AsyncHttpClient();
                    clientAdd.addHeader("token", person.getToken());
                    clientAdd.post(this, "https://api.example/service/api/app/workpoints/batchAdd", entityAdd, null, new JsonHttpResponseHandler() {
                        @Override
                        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                            String abc = "onSuccess: =========" + throwable.toString();
                            Toast.makeText(NewJiGongActivity.this, "保存失败", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                            Toast.makeText(NewJiGongActivity.this, "保存失败", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                            String abc = "onSuccess: =========" + response.toString();
                            // Clearing the flag lets back and month changes proceed without the
                            // confirm dialog. A failure leaves the flag set.
                            recordAdapter.dataChanged = false;
                            Toast.makeText(NewJiGongActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
                        }
                    });
                    AbstractHttpEntity entityUpdate = null;
                    try {
                        entityUpdate = new ByteArrayEntity(arrayUpdate.toString().getBytes("UTF-8"));
                        entityUpdate.setContentType(new BasicHeader("Content-Type", "application/json"));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    AsyncHttpClient clientUpdate = new AsyncHttpClient();
                    clientUpdate.addHeader("token", person.getToken());
                    // The body holds each stored day with its id; the reply handling mirrors the
                    // add request.
                    clientUpdate.post(this, "https://api.example/service/api/app/workpoints/batchModify", entityUpdate, null, new JsonHttpResponseHandler() {
                        @Override
                        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                            String abc = "onSuccess: =========" + throwable.toString();
                            Toast.makeText(NewJiGongActivity.this, "保存失败", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                            Toast.makeText(NewJiGongActivity.this, "保存失败", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                            String abc = "onSuccess: =========" + response.toString();
                            recordAdapter.dataChanged = false;
                            Toast.makeText(NewJiGongActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }

        }
    }
}
