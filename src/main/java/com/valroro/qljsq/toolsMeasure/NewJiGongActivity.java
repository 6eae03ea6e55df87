/*
 * Runs a work-log screen with a record tab, where each day of one month is an editable row, and a
 * statistics tab over a start–end date range. The month arrows, the month picker and the record
 * tab all go through loadRecords, which posts the month and rebuilds the day list, the month view
 * and a per-project summary from the reply. Edits live in recordAdapter, whose dirty flag makes
 * navigation ask first through showConfirmDialog: go on without saving, or save through
 * saveRecords, which posts new and existing rows as two batches. Every request carries the stored
 * user's token and is skipped without one.
 */
package com.valroro.qljsq.toolsMeasure;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.ParseException;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.google.gson.Gson;
import com.haibin.calendarview.CalendarView;
import com.valroro.qljsq.R;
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
import cz.msebera.android.httpclient.entity.ByteArrayEntity;
import cz.msebera.android.httpclient.message.BasicHeader;

import app.util.ViewUtil;
import app.util.CommonUtils;
import app.util.JsonRequestUtil;
import app.util.ToastUtil;
import app.dialog.DeleteDialog;
import app.dialog.TwoButtonDialog;
import app.user.UserStore;
import com.app.core.adapter.DayListAdapter;
import app.ui.adapter.CalendarAdapter;
import app.ui.adapter.StatisticsAdapter;
import app.ui.adapter.StatisticsAdapter2;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewJiGongActivity extends BaseActivity {
    /**
     * Every request in this class is posted to a path appended to this base.
     */
    private static final String BASE_URL = "http://www.workpoints.example:8210/service/app";

    private TextView titleText, usageText, saveText;
    private ImageView backIcon;
    private RecyclerView topRecycler, summaryRecycler;

    private TextView modeText;
    private TextView dateText;
    private TextView datePrevButton, dateNextButton;
    private ImageView datePickIcon;
    private TextView recordTab;
    private TextView statTab;
    private ConstraintLayout topBar;
    private TextView startDateText;
    private ImageView startDateArrow;
    private TextView endDateText;
    private ImageView endDateArrow;
    private TextView modeToggle;
    private ConstraintLayout statPanel;
    private RecyclerView statList;
    private LinearLayout dayPanel;
    private TextView modeLabel;
    private TextView dayTab;
    private TextView monthTab;
    private RecyclerView dayRecycler;
    private LinearLayout calendarLayout;
    private LinearLayout dayListLayout;
    private LinearLayout chartLayout;
    private ImageView addIcon;
    private LinearLayout bottomLayout;
    private NestedScrollView scrollView;

    /**
     * Today's date, filled once in initViewDatas; loadRecords compares the displayed month with it
     * to cap the rows at today, and the pickers use it as their latest selectable date.
     */
    private int curYear;
    private int curMonth;
    private int curDay;

    /**
     * Statistics grouping sent as the request's type: 1, the starting value, groups by month and 0
     * groups by project; modeToggle flips it together with byProject.
     */
    private int viewMode = 1;
    private boolean byProject = false;
    /**
     * Today's month as "yyyy/MM" with a zero-padded month, e.g. "2024/03"; setDateText compares
     * the displayed month with it as a string, so every month string must use the same padding.
     */
    private String currentDate;
    /**
     * Each is built once in initViewDatas; the click listeners only call show() on them, so they
     * must exist before the user can tap.
     */
    TimePickerView endPicker, startPicker, datePicker;

    /**
     * Replaced on every successful month load and null until the first one arrives, which is why
     * the handlers check it before reading its dirty flag.
     */
    private CalendarAdapter recordAdapter;
    private int pendingSaves;

    /**
     * Counts pendingSaves down by one per message and shows the success toast only when it reaches
     * zero, e.g. with 2 pending the first message leaves 1 and the second leaves 0 and toasts.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            pendingSaves--;
            if (pendingSaves == 0) {
                ToastUtil.showToast("保存成功");
            }
        }
    };


    /**
     * Posts a start–end range to the remove endpoint; on code 200 it reloads the month shown in
     * dateText, so the removed days come back as empty rows. The loading dialog opened by the add
     * icon's callback is dismissed on any JSON success reply, whatever its code. Without a token
     * nothing is sent.
     */
    public void deleteRecordsInRange(String startDate, String endDate) {
        JSONObject body = new JSONObject();
        try {
            body.put("startTime", startDate);
            body.put("endTime", endDate);
        } catch (JSONException e) {
            CommonUtils.logException(e);
        }

        final Person person = UserStore.getPerson();
        if (person != null && person.getToken() != null) {
            HttpEntity entity = JsonRequestUtil.toEntity(body);
            AsyncHttpClient client = new AsyncHttpClient();
            client.addHeader("token", person.getToken());
            client.post(NewJiGongActivity.this, BASE_URL + "/workpoints/remove", entity, null, new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    try {
                        dismissLoadingDialog();
                        // A reply without a code field throws JSONException here, which is only
                        // logged, so neither the toast nor the reload happens.
                        int code = response.getInt("code");
                        if (code == 200) {
                            Toast.makeText(NewJiGongActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
                            loadRecords(dateText.getText().toString());
                        }
                    } catch (JSONException e) {
                        CommonUtils.logException(e);
                    }
                }
            });
        }
    }

    /**
     * Same flow as deleteRecordsInRange, but sends one project name to the remove-by-name
     * endpoint; the add icon's callback passes the delete dialog's first string here whenever its
     * type isn't 1.
     */
    public void deleteRecordsByProject(String projectName) {
        JSONObject body = new JSONObject();
        try {
            body.put("projectName", projectName);
        } catch (JSONException e) {
            CommonUtils.logException(e);
        }

        final Person person = UserStore.getPerson();
        if (person != null && person.getToken() != null) {
            HttpEntity entity = JsonRequestUtil.toEntity(body);
            AsyncHttpClient client = new AsyncHttpClient();
            client.addHeader("token", person.getToken());
            client.post(NewJiGongActivity.this, BASE_URL + "/workpoints/removeByProjectName", entity, null, new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    try {
                        dismissLoadingDialog();
                        int code = response.getInt("code");
                        if (code == 200) {
                            Toast.makeText(NewJiGongActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
                            loadRecords(dateText.getText().toString());
                        }
                    } catch (JSONException e) {
                        CommonUtils.logException(e);
                    }
                }
            });
        }
    }

    /**
     * Asks what to do with unsaved edits before an action: confirming carries out the action
     * chosen by type without saving, cancelling saves through saveRecords and stays put. Type 1
     * leaves the screen, 2 and 3 load the previous or next month given in value, 4 switches to the
     * statistics tab and 5 loads the month picked in the picker; value is null for types 1 and 4.
     */
    public void showConfirmDialog(final int type, final String value) {
        final TwoButtonDialog dialog = new TwoButtonDialog(this);
        dialog.show();
        dialog.getWindow().setBackgroundDrawable(null);

        dialog.DialogSetOnclickListener(new TwoButtonDialog.ButtonListener() {
            @Override
            public void onConfirm() {
                switch (type) {
                    case 1:
                        NewJiGongActivity.this.finish();
                        dialog.dismiss();
                        break;
                    case 2:
                        showLoadingDialog("加载中。。。");
                        setDateText(value);
                        loadRecords(value);
                        // Clearing the flag at once stops a second prompt if the user navigates
                        // again before the reply arrives and loadRecords replaces the adapter.
                        recordAdapter.dirty = false;
                        dialog.dismiss();
                        break;
                    case 3:
                        showLoadingDialog("加载中。。。");
                        setDateText(value);
                        loadRecords(value);
                        recordAdapter.dirty = false;
                        dialog.dismiss();
                        break;
                    case 4:
                        // Same view switch as the statistics tab's own click handler, run here
                        // once the user chooses to go on without saving.
                        loadStatistics(startDateText.getText().toString(),
                                endDateText.getText().toString(), viewMode);
                        titleText.setText("统计");
                        saveText.setVisibility(View.GONE);
                        statTab.setTextColor(Color.parseColor("#ffffff"));
                        statTab.setBackgroundColor(Color.parseColor("#008577"));
                        recordTab.setTextColor(Color.parseColor("#000000"));
                        recordTab.setBackgroundColor(Color.parseColor("#ffffff"));
                        topBar.setVisibility(View.GONE);
                        scrollView.setVisibility(View.GONE);
                        statPanel.setVisibility(View.VISIBLE);
                        dayPanel.setVisibility(View.VISIBLE);
                        calendarLayout.setVisibility(View.GONE);
                        chartLayout.setVisibility(View.GONE);
                        addIcon.setVisibility(View.GONE);
                        dialog.dismiss();
                        break;
                    case 5:
                        // value comes from formatMonth, so it is already in the zero-padded
                        // "yyyy/MM" form the other month strings use.
                        dateText.setText(value);
                        setDateText(dateText.getText().toString());
                        loadRecords(dateText.getText().toString());
                        showLoadingDialog("加载中。。。");
                        dialog.dismiss();
                        break;
                }
            }

            @Override
            public void onCancel() {
                // Cancelling saves the edits and does not carry out the pending action, so the
                // user has to repeat it afterwards.
                saveRecords();
                dialog.dismiss();
            }
        });
    }


    /**
     * Loads one month, given as "yyyy/MM", and rebuilds three views from the reply. The year is
     * read from the first four characters and the month from the last two, so "2024/03" gives 2024
     * and 3, and daysInMonth gives 31 rows. Without a token no request is made, but the loading
     * dialog is still dismissed.
     */
    private void loadRecords(@NonNull String date) {
        List<JGBean.DataBean> list = new ArrayList<>();
        int year = Integer.parseInt(date.substring(0, 4));
        // Reads the last two characters, so the month must be zero-padded: "2024/3" would give
        // "/3", which doesn't parse as a number.
        int month = Integer.parseInt(date.substring(date.length() - 2));
        int days = daysInMonth(year, month);
        JSONObject body = new JSONObject();
        try {
            body.put("recordDate", date);
        } catch (JSONException e) {
            CommonUtils.logException(e);
        }

        final Person person = UserStore.getPerson();
        if (person != null && person.getToken() != null) {
            HttpEntity entity = JsonRequestUtil.toEntity(body);
            AsyncHttpClient client = new AsyncHttpClient();
            client.addHeader("token", person.getToken());
            client.post(this, BASE_URL + "/workpoints/list", entity, null, new JsonHttpResponseHandler() {
                // Both failure variants only close the loading dialog; the previous adapters stay
                // on screen.
                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    dismissLoadingDialog();
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    dismissLoadingDialog();
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    Gson gson = new Gson();
                    JGBean bean = gson.fromJson(response.toString(), JGBean.class);

                    List<JGBean.DataBean> tempList = bean.getData();
                    // One empty row per day: up to today in the current month, the whole month otherwise
                    List<JGBean.DataBean> list = new ArrayList<>();
                    if (year == curYear && month == curMonth) {
                        for (int i = 0; i < curDay; i++) {
                            list.add(new JGBean.DataBean());
                        }
                    } else {
                        // For an earlier or later month every day gets a row, e.g. 28 rows for
                        // February 2023 and 29 for February 2024.
                        for (int i = 0; i < days; i++) {
                            list.add(new JGBean.DataBean());
                        }
                    }
                    // Puts each saved record on the row for its day, taken from the third
                    // '/'-separated part of recordDate: "2024/03/15" fills index 14. In today's
                    // month, records dated after today are skipped because no row exists for them.
                    for (int i = 0; i < tempList.size(); i++) {
                        String s = tempList.get(i).getRecordDate();
                        String[] split = s.split("/");

                        if (year == curYear && month == curMonth) {
                            if (curDay >= Integer.parseInt(split[2])) {
                                list.get(Integer.parseInt(split[2]) - 1).setBuildingSiteName(tempList.get(i).getBuildingSiteName());
                                list.get(Integer.parseInt(split[2]) - 1).setId(tempList.get(i).getId());
                                list.get(Integer.parseInt(split[2]) - 1).setRecordDate(tempList.get(i).getRecordDate());
                                list.get(Integer.parseInt(split[2]) - 1).setWorkDuration(tempList.get(i).getWorkDuration());
                                list.get(Integer.parseInt(split[2]) - 1).setWorkSalary(tempList.get(i).getWorkSalary());
                                list.get(Integer.parseInt(split[2]) - 1).setAdvanceAmount(tempList.get(i).getAdvanceAmount());
                                list.get(Integer.parseInt(split[2]) - 1).setTotalAmount(tempList.get(i).getTotalAmount());
                                list.get(Integer.parseInt(split[2]) - 1).setRemark(tempList.get(i).getRemark());
                                list.get(Integer.parseInt(split[2]) - 1).setState(tempList.get(i).getState());
                            }
                        } else {
                            list.get(Integer.parseInt(split[2]) - 1).setBuildingSiteName(tempList.get(i).getBuildingSiteName());
                            list.get(Integer.parseInt(split[2]) - 1).setId(tempList.get(i).getId());
                            list.get(Integer.parseInt(split[2]) - 1).setRecordDate(tempList.get(i).getRecordDate());
                            list.get(Integer.parseInt(split[2]) - 1).setWorkDuration(tempList.get(i).getWorkDuration());
                            list.get(Integer.parseInt(split[2]) - 1).setWorkSalary(tempList.get(i).getWorkSalary());
                            list.get(Integer.parseInt(split[2]) - 1).setAdvanceAmount(tempList.get(i).getAdvanceAmount());
                            list.get(Integer.parseInt(split[2]) - 1).setTotalAmount(tempList.get(i).getTotalAmount());
                            list.get(Integer.parseInt(split[2]) - 1).setRemark(tempList.get(i).getRemark());
                            list.get(Integer.parseInt(split[2]) - 1).setState(tempList.get(i).getState());
                        }
                    }

                    // The adapter gets the filled list plus the displayed and current year and
                    // month and today's day; from here it holds the user's edits and the dirty
                    // flag, and saveRecords reads its list back.
                    recordAdapter = new CalendarAdapter(NewJiGongActivity.this,
                            list, year, month, curDay, curYear, curMonth);
                    topRecycler.setLayoutManager(new LinearLayoutManager(NewJiGongActivity.this));
                    topRecycler.setAdapter(recordAdapter);
                    recordAdapter.setOnClickShowSpanListener(new CalendarAdapter.SpanClickListener() {
                        @Override
                        public void getData() {

                        }
                    });
                    if (curYear == year && curMonth == month) {
                        // 滑动到当前日期
                        final int[] itemHeight = {0};

                        topRecycler.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                // 移除监听器避免重复回调
                                topRecycler.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                                int recyclerHeight = topRecycler.getHeight();
                                itemHeight[0] = recyclerHeight / curDay;
                            }
                        });
                        scrollView.post(new Runnable() {
                            @Override
                            public void run() {
                                // 滚动到目标位置
                                scrollView.smoothScrollTo(0, (curDay - 1) * itemHeight[0]);
                            }
                        });
                    } else {
                        // Other months open at their first day.
                        scrollView.smoothScrollTo(0, 0);
                    }

                    // The month view's adapter is given the same row list object as the record
                    // adapter.
                    DayListAdapter adapter = new DayListAdapter(NewJiGongActivity.this, list, month);
                    dayRecycler.setLayoutManager(new LinearLayoutManager(NewJiGongActivity.this));
                    dayRecycler.setAdapter(adapter);

                    // Group the filled days by project name
                    Map<String, List<JGBean.DataBean>> maps = new HashMap<>();
                    for (int i = 0; i < list.size(); i++) {
                        // Rows with no project name, which includes every untouched placeholder
                        // row, are left out of the summary.
                        if (list.get(i).getBuildingSiteName() != null) {
                            if (maps.containsKey(list.get(i).getBuildingSiteName())) {
                                maps.get(list.get(i).getBuildingSiteName()).add(list.get(i));
                            } else {
                                List<JGBean.DataBean> siteList = new ArrayList<>();
                                siteList.add(list.get(i));
                                maps.put(list.get(i).getBuildingSiteName(), siteList);
                            }
                        }
                    }

                    // One summary entry per project holding each of its days' duration, salary and
                    // advance; because the groups come from a HashMap, projects can appear in any
                    // order.
                    List<TjBean> newList = new ArrayList<>();
                    Set<Map.Entry<String, List<JGBean.DataBean>>> entries = maps.entrySet();
                    for (Map.Entry<String, List<JGBean.DataBean>> entry : entries) {
                        List<TjBean.DataBean> maps2 = new ArrayList<>();
                        List<JGBean.DataBean> dataBeans = maps.get(entry.getKey());
                        for (int i = 0; i < dataBeans.size(); i++) {
                            maps2.add(new TjBean.DataBean(dataBeans.get(i).getWorkDuration(),
                                    dataBeans.get(i).getWorkSalary(),
                                    dataBeans.get(i).getAdvanceAmount()));
                        }
                        newList.add(new TjBean(entry.getKey(), maps2));
                    }

                    StatisticsAdapter2 adapter2 = new StatisticsAdapter2(NewJiGongActivity.this, newList);
                    summaryRecycler.setLayoutManager(new LinearLayoutManager(NewJiGongActivity.this));
                    summaryRecycler.setAdapter(adapter2);
                    // Dismissed only after all three views have been rebuilt.
                    dismissLoadingDialog();

                }
            });
        } else {
            dismissLoadingDialog();
        }
    }

    /**
     * Sends the edited month back in two batches: rows without an id go to batch add and rows with
     * one go to batch modify, each as a JSON array. It first removes empty rows from the adapter's
     * own list, and if any remaining row lacks a project name it reloads the month, dropping the
     * edits, and shows a toast instead of saving. Both requests are sent even when a batch is
     * empty, and each shows its own success or failure toast.
     */
    private void saveRecords() {
        final Person person = UserStore.getPerson();
        if (person == null || person.getToken() == null) {
            return;
        }
        JSONArray array1 = new JSONArray();
        JSONArray array2 = new JSONArray();
        List<JGBean.DataBean> dataList = recordAdapter.getDataList();
        // Drop rows without any data; the scan restarts after each removal
        for (int i = 0; i < dataList.size(); i++) {
            // A row counts as empty only when duration, salary, advance and project name are all
            // empty; a remark alone doesn't keep it.
            if (TextUtils.isEmpty(dataList.get(i).getWorkDuration()) &&
                    TextUtils.isEmpty(dataList.get(i).getWorkSalary()) &&
                    TextUtils.isEmpty(dataList.get(i).getAdvanceAmount()) &&
                    TextUtils.isEmpty(dataList.get(i).getBuildingSiteName())) {
                dataList.remove(i);
                // Setting -1 makes the loop's increment restart the scan at 0 after the list
                // shifts, e.g. removing index 3 moves the old index 4 into slot 3, which then gets
                // checked too.
                i = -1;
            }
        }
        // Becomes true when any kept row has data but no project name.
        boolean b = false;
        for (int i = 0; i < dataList.size(); i++) {
            if (TextUtils.isEmpty(dataList.get(i).getBuildingSiteName())) {
                b = true;
            }
        }
        if (b) {
            loadRecords(dateText.getText().toString());
            Toast.makeText(this, "项目名称不能为空", Toast.LENGTH_SHORT).show();
            return;
        }

        for (int i = 0; i < dataList.size(); i++) {
            // A null id marks a row not stored yet, so its object carries neither id nor
            // totalAmount; rows with an id send both.
            if (dataList.get(i).getId() == null) {
                JSONObject body1 = new JSONObject();
                try {
                    body1.put("buildingSiteName", dataList.get(i).getBuildingSiteName());
                    body1.put("recordDate", dataList.get(i).getRecordDate());
                    body1.put("workDuration", dataList.get(i).getWorkDuration());
                    body1.put("workSalary", dataList.get(i).getWorkSalary());
                    body1.put("state", dataList.get(i).getState());
                    body1.put("remark", dataList.get(i).getRemark());
                    body1.put("advanceAmount", dataList.get(i).getAdvanceAmount());
                    array1.put(body1);
                } catch (JSONException e) {
                    CommonUtils.logException(e);
                }
            } else {
                JSONObject body2 = new JSONObject();
                try {
                    body2.put("buildingSiteName", dataList.get(i).getBuildingSiteName());
                    body2.put("id", dataList.get(i).getId());
                    body2.put("totalAmount", dataList.get(i).getTotalAmount());
                    body2.put("recordDate", dataList.get(i).getRecordDate());
                    body2.put("workDuration", dataList.get(i).getWorkDuration());
                    body2.put("workSalary", dataList.get(i).getWorkSalary());
                    body2.put("state", dataList.get(i).getState());
                    body2.put("remark", dataList.get(i).getRemark());
                    body2.put("advanceAmount", dataList.get(i).getAdvanceAmount());
                    array2.put(body2);
                } catch (JSONException e) {
                    CommonUtils.logException(e);
                }
            }
        }

        HttpEntity entity1 = null;
        try {
            // The array is encoded as raw UTF-8 JSON bytes by hand, since JsonRequestUtil.toEntity
            // is used here only with a single JSONObject.
            entity1 = new ByteArrayEntity(array1.toString().getBytes("UTF-8"));
            ((ByteArrayEntity) entity1).setContentType(new BasicHeader("Content-Type", "application/json"));
        } catch (UnsupportedEncodingException e) {
            CommonUtils.logException(e);
        }
        AsyncHttpClient client1 = new AsyncHttpClient();
        client1.addHeader("token", person.getToken());
        client1.post(NewJiGongActivity.this, BASE_URL + "/workpoints/batchAdd", entity1, null, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                // Either batch's success clears the dirty flag, even if the other batch fails.
                recordAdapter.dirty = false;
                Toast.makeText(NewJiGongActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Toast.makeText(NewJiGongActivity.this, "保存失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                Toast.makeText(NewJiGongActivity.this, "保存失败", Toast.LENGTH_SHORT).show();
            }
        });

        HttpEntity entity2 = null;
        try {
            // Same encoding as the add batch, for the rows that already have an id.
            entity2 = new ByteArrayEntity(array2.toString().getBytes("UTF-8"));
            ((ByteArrayEntity) entity2).setContentType(new BasicHeader("Content-Type", "application/json"));
        } catch (UnsupportedEncodingException e) {
            CommonUtils.logException(e);
        }
        AsyncHttpClient client2 = new AsyncHttpClient();
        client2.addHeader("token", person.getToken());
        client2.post(NewJiGongActivity.this, BASE_URL + "/workpoints/batchModify", entity2, null, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                recordAdapter.dirty = false;
                Toast.makeText(NewJiGongActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Toast.makeText(NewJiGongActivity.this, "保存失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                Toast.makeText(NewJiGongActivity.this, "保存失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Days in a month numbered 1 to 12: February has 29 in years divisible by 4, except century
     * years not divisible by 400, e.g. 2024 and 2000 give 29 and 1900 gives 28. Any month outside
     * 1 to 12 gives 0.
     */
    public static int daysInMonth(int year, int month) {
        switch (month) {
            case 1:
            case 3:
            case 5:
            case 7:
            case 8:
            case 10:
            case 12:
                return 31;
            case 4:
            case 6:
            case 9:
            case 11:
                return 30;
            case 2:
                boolean leap = (year % 4 == 0 && year % 100 != 0) || (year % 400 == 0);
                return leap ? 29 : 28;
            default:
                return 0;
        }
    }

    /**
     * Gives "yyyy/MM", the same zero-padded form as currentDate and the month arrows, e.g. March
     * 2024 becomes "2024/03".
     */
    private String formatMonth(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM");
        return format.format(date);
    }

    /**
     * Requests totals for the start–end range grouped by type, 1 by month or 0 by project as in
     * viewMode, and replaces the statistics list's adapter with the reply's data. Without a token
     * it only dismisses the loading dialog.
     */
    public void loadStatistics(String startDate, String endDate, int type) {
        Person person = UserStore.getPerson();
        if (person == null || person.getToken() == null) {
            dismissLoadingDialog();
            return;
        }
        JSONObject body = new JSONObject();
        try {
            body.put("endTime", endDate);
            body.put("startTime", startDate);
            body.put("type", type);
        } catch (JSONException e) {
            CommonUtils.logException(e);
        }
        HttpEntity entity = JsonRequestUtil.toEntity(body);
        AsyncHttpClient client = new AsyncHttpClient();
        client.addHeader("token", person.getToken());
        client.post(NewJiGongActivity.this, BASE_URL + "/workpoints/statistics", entity, null, new JsonHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                dismissLoadingDialog();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                Gson gson = new Gson();
                TongJiBean bean = gson.fromJson(response.toString(), TongJiBean.class);
                StatisticsAdapter adapter = new StatisticsAdapter(NewJiGongActivity.this, bean.getData());
                statList.setLayoutManager(new LinearLayoutManager(NewJiGongActivity.this));
                statList.setAdapter(adapter);
                dismissLoadingDialog();
            }
        });
    }

    /**
     * Gives "yyyy-MM-dd", the form the start and end fields hold after a pick and that daysBetween
     * parses.
     */
    private String formatDate(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }

    /**
     * Formats an instant in epoch milliseconds as a yyyy-MM-dd date in the default time zone; the
     * pickers and mode toggle pass it the length of an interval and read the year, month and day
     * off the result.
     */
    public static String formatMillis(long millisParam) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Long time = new Long(millisParam);
        return simpleDateFormat.format(new Date(time));
    }

    /**
     * Returns the end minus the start in milliseconds, not in days, e.g. 2024-01-01 to 2024-01-02
     * gives 86400000. Both the Android runtime ParseException and the checked java.text one are
     * caught and logged, and a parse failure leaves the result at 0.
     */
    public static long daysBetween(String startDate, String endDate) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        long between_days = 0;
        try {
            Date d1 = sdf.parse(startDate);
            Date d2 = sdf.parse(endDate);
            between_days = d2.getTime() - d1.getTime();
        } catch (ParseException e) {
            CommonUtils.logException(e);
        } catch (java.text.ParseException e) {
            CommonUtils.logException(e);
        }
        return between_days;
    }

    /**
     * Builds the month picker, with year and month wheels from January 2000 up to the given date,
     * opened on today. Picking a month loads it at once, or first asks through showConfirmDialog
     * type 5 when the record adapter has unsaved edits.
     */
    private void showDatePicker(int year, int month, int day) {
        Calendar date = Calendar.getInstance();
        Calendar minDate = Calendar.getInstance();
        minDate.set(2000, 0, 1);
        Calendar maxDate = Calendar.getInstance();
        // Calendar months count from 0, hence month - 1 for the 1-based month passed in.
        maxDate.set(year, month - 1, day);
        TimePickerBuilder builder = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // Without an adapter yet there are no edits to lose, so the month loads as in the
                // clean case.
                if (recordAdapter != null) {
                    if (recordAdapter.dirty) {
                        showConfirmDialog(5, formatMonth(date));
                    } else {
                        String s = formatMonth(date);
                        dateText.setText(s);
                        setDateText(dateText.getText().toString());
                        loadRecords(dateText.getText().toString());
                        showLoadingDialog("加载中。。。");
                    }
                } else {
                    String s = formatMonth(date);
                    dateText.setText(s);
                    setDateText(dateText.getText().toString());
                    loadRecords(dateText.getText().toString());
                    showLoadingDialog("加载中。。。");
                }
            }
        });
        builder.setDate(date);
        builder.setRangDate(minDate, maxDate);
        builder.setTimeSelectChangeListener(new OnTimeSelectChangeListener() {
            @Override
            public void onTimeSelectChanged(Date date) {

            }
        });
        // The six flags select the year, month, day, hour, minute and second wheels; only year and
        // month are shown.
        builder.setType(new boolean[]{true, true, false, false, false, false});
        builder.isDialog(true);
        builder.addOnCancelClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        builder.setItemVisibleCount(5);
        builder.setLineSpacingMultiplier(2f);
        builder.isAlphaGradient(true);
        datePicker = builder.build();
        // Restyles the dialog the picker built so it spans the full width at the bottom edge,
        // slides in and dims what's behind it lightly.
        Dialog dialog = datePicker.getDialog();
        if (dialog != null) {
            android.widget.FrameLayout.LayoutParams params =
                    new android.widget.FrameLayout.LayoutParams(
                            android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                            android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
                            android.view.Gravity.BOTTOM);
            params.leftMargin = 0;
            params.rightMargin = 0;
            datePicker.getDialogContainerLayout().setLayoutParams(params);
            Window dialogWindow = dialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);
                dialogWindow.setGravity(Gravity.BOTTOM);
                dialogWindow.setDimAmount(.3f);
            }
        }
    }

    /**
     * Start-date picker with year, month and day wheels over the same January 2000 to today range.
     * After a pick it checks the interval to the end date and reloads statistics only when that is
     * at most about a year; otherwise it shows a toast and leaves the list as it was, though the
     * new start date stays in the field.
     */
    private void showStartDatePicker(int year, int month, int day) {
        Calendar date = Calendar.getInstance();
        Calendar minDate = Calendar.getInstance();
        minDate.set(2000, 0, 1);
        Calendar maxDate = Calendar.getInstance();
        maxDate.set(year, month - 1, day);
        TimePickerBuilder builder = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                String s = formatDate(date);
                startDateText.setText(s);
                // The interval is formatted as a date since the epoch to read off years, months and days
                String[] split = formatMillis(daysBetween(startDateText.getText().toString(), endDateText.getText().toString())).split("-");
                // The interval is read as a date after 1970-01-01: 364 days formats as 1970-12-31,
                // so years is 0 and the range is accepted. 365 and 366 days give 1971-01-01 and
                // 1971-01-02, which pass the second branch, while 367 days gives 1971-01-03 and is
                // refused. A start after the end gives a negative interval that falls in 1969, so
                // years is -1 and the toast shows.
                int years = Integer.parseInt(split[0]) - 1970;
                int months = Integer.parseInt(split[1]);
                int days = Integer.parseInt(split[2]);
                if (years == 0) {
                    showLoadingDialog("加载中。。。");
                    loadStatistics(startDateText.getText().toString(),
                            endDateText.getText().toString(), viewMode);
                } else if (years == 1 && months == 1 && days <= 2) {
                    showLoadingDialog("加载中。。。");
                    loadStatistics(startDateText.getText().toString(),
                            endDateText.getText().toString(), viewMode);
                } else {
                    Toast.makeText(NewJiGongActivity.this, "时间间隔不能超过1年", Toast.LENGTH_SHORT).show();
                }
            }
        });
        builder.setDate(date);
        builder.setRangDate(minDate, maxDate);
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
        builder.setLineSpacingMultiplier(2f);
        builder.isAlphaGradient(true);
        startPicker = builder.build();
        Dialog dialog = startPicker.getDialog();
        if (dialog != null) {
            android.widget.FrameLayout.LayoutParams params =
                    new android.widget.FrameLayout.LayoutParams(
                            android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                            android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
                            android.view.Gravity.BOTTOM);
            params.leftMargin = 0;
            params.rightMargin = 0;
            startPicker.getDialogContainerLayout().setLayoutParams(params);
            Window dialogWindow = dialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);
                dialogWindow.setGravity(Gravity.BOTTOM);
                dialogWindow.setDimAmount(.3f);
            }
        }
    }

    /**
     * Mirror of showStartDatePicker for the end field: the same wheels, range and interval check,
     * with the result stored in endPicker.
     */
    private void showEndDatePicker(int year, int month, int day) {
        Calendar date = Calendar.getInstance();
        Calendar minDate = Calendar.getInstance();
        minDate.set(2000, 0, 1);
        Calendar maxDate = Calendar.getInstance();
        maxDate.set(year, month - 1, day);
        TimePickerBuilder builder = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                String s = formatDate(date);
                endDateText.setText(s);
                // The interval is measured from the start field to the newly picked end, so it is
                // checked the same way as in the start picker.
                String[] split = formatMillis(daysBetween(startDateText.getText().toString(), endDateText.getText().toString())).split("-");
                int years = Integer.parseInt(split[0]) - 1970;
                int months = Integer.parseInt(split[1]);
                int days = Integer.parseInt(split[2]);
                if (years == 0) {
                    showLoadingDialog("加载中。。。");
                    loadStatistics(startDateText.getText().toString(),
                            endDateText.getText().toString(), viewMode);
                } else if (years == 1 && months == 1 && days <= 2) {
                    showLoadingDialog("加载中。。。");
                    loadStatistics(startDateText.getText().toString(),
                            endDateText.getText().toString(), viewMode);
                } else {
                    Toast.makeText(NewJiGongActivity.this, "时间间隔不能超过1年", Toast.LENGTH_SHORT).show();
                }
            }
        });
        builder.setDate(date);
        builder.setRangDate(minDate, maxDate);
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
        builder.setLineSpacingMultiplier(2f);
        builder.isAlphaGradient(true);
        endPicker = builder.build();
        Dialog dialog = endPicker.getDialog();
        if (dialog != null) {
            android.widget.FrameLayout.LayoutParams params =
                    new android.widget.FrameLayout.LayoutParams(
                            android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                            android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
                            android.view.Gravity.BOTTOM);
            params.leftMargin = 0;
            params.rightMargin = 0;
            endPicker.getDialogContainerLayout().setLayoutParams(params);
            Window dialogWindow = dialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);
                dialogWindow.setGravity(Gravity.BOTTOM);
                dialogWindow.setDimAmount(.3f);
            }
        }
    }

    /**
     * Wires the click handlers. The back icon, the month arrows and the statistics tab check
     * recordAdapter.dirty first and go through showConfirmDialog with their type when edits are
     * unsaved; with no adapter yet they act at once.
     */
    @Override
    public void initListeners() {


        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (recordAdapter != null) {
                    if (recordAdapter.dirty) {
                        showConfirmDialog(1, null);
                    } else {
                        NewJiGongActivity.this.finish();
                    }
                } else {
                    NewJiGongActivity.this.finish();
                }
            }
        });

        // Works out the target month from the displayed text before any prompt, so the confirm
        // dialog gets the same month the arrow would have loaded.
        datePrevButton.setOnClickListener(v -> {
            String previousMonthDate = getPreviousMonthDate();
            if (recordAdapter != null) {
                if (recordAdapter.dirty) {
                    showConfirmDialog(2, previousMonthDate);
                } else {
                    showLoadingDialog("加载中。。。");
                    setDateText(previousMonthDate);
                    loadRecords(previousMonthDate);
                }
            } else {
                showLoadingDialog("加载中。。。");
                setDateText(previousMonthDate);
                loadRecords(previousMonthDate);
            }
        });

        // setDateText disables this arrow whenever the displayed month equals currentDate.
        dateNextButton.setOnClickListener(v -> {
            String nextMonthDate = getNextMonthDate();

            if (recordAdapter != null) {
                if (recordAdapter.dirty) {
                    showConfirmDialog(3, nextMonthDate);
                } else {
                    showLoadingDialog("加载中。。。");
                    setDateText(nextMonthDate);
                    loadRecords(nextMonthDate);
                }
            } else {
                showLoadingDialog("加载中。。。");
                setDateText(nextMonthDate);
                loadRecords(nextMonthDate);
            }
        });

        saveText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveRecords();
            }
        });

        // Day tab: shows the scrolling editable list and the save button and hides the calendar
        // panel and the month list.
        dayTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scrollView.setVisibility(View.VISIBLE);
                calendarLayout.setVisibility(View.GONE);
                dayRecycler.setVisibility(View.GONE);
                dayTab.setTextColor(Color.parseColor("#ffffff"));
                dayTab.setBackgroundResource(R.drawable.bg_day_tab);
                monthTab.setTextColor(Color.parseColor("#000000"));
                monthTab.setBackgroundResource(0);
                saveText.setVisibility(View.VISIBLE);
                dayListLayout.setVisibility(View.VISIBLE);
            }
        });

        // Month tab: the opposite layout, with the save button hidden while the month view is
        // showing.
        monthTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scrollView.setVisibility(View.GONE);
                calendarLayout.setVisibility(View.VISIBLE);
                dayRecycler.setVisibility(View.VISIBLE);
                monthTab.setTextColor(Color.parseColor("#ffffff"));
                monthTab.setBackgroundResource(R.drawable.bg_month_tab);
                dayTab.setTextColor(Color.parseColor("#000000"));
                dayTab.setBackgroundResource(0);
                saveText.setVisibility(View.GONE);
                dayListLayout.setVisibility(View.GONE);
            }
        });

        // Reloads the displayed month on each tap, which replaces recordAdapter with fresh data
        // from the server.
        recordTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadRecords(dateText.getText().toString());
                titleText.setText("记工");
                saveText.setVisibility(View.VISIBLE);
                recordTab.setTextColor(Color.parseColor("#ffffff"));
                recordTab.setBackgroundColor(Color.parseColor("#008577"));
                statTab.setTextColor(Color.parseColor("#000000"));
                statTab.setBackgroundColor(Color.parseColor("#ffffff"));
                topBar.setVisibility(View.VISIBLE);
                statPanel.setVisibility(View.GONE);
                dayPanel.setVisibility(View.GONE);
                calendarLayout.setVisibility(View.GONE);
                scrollView.setVisibility(View.VISIBLE);
                chartLayout.setVisibility(View.VISIBLE);
                addIcon.setVisibility(View.VISIBLE);
            }
        });

        // Switching to statistics uses the current start, end and viewMode; with unsaved edits it
        // asks first through type 4, and the dialog then runs the same view switch.
        statTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (recordAdapter != null) {
                    if (recordAdapter.dirty) {
                        showConfirmDialog(4, null);
                    } else {
                        loadStatistics(startDateText.getText().toString(),
                                endDateText.getText().toString(), viewMode);
                        titleText.setText("统计");
                        saveText.setVisibility(View.GONE);
                        statTab.setTextColor(Color.parseColor("#ffffff"));
                        statTab.setBackgroundColor(Color.parseColor("#008577"));
                        recordTab.setTextColor(Color.parseColor("#000000"));
                        recordTab.setBackgroundColor(Color.parseColor("#ffffff"));
                        topBar.setVisibility(View.GONE);
                        scrollView.setVisibility(View.GONE);
                        statPanel.setVisibility(View.VISIBLE);
                        dayPanel.setVisibility(View.VISIBLE);
                        calendarLayout.setVisibility(View.GONE);
                        chartLayout.setVisibility(View.GONE);
                        addIcon.setVisibility(View.GONE);
                    }
                } else {
                    loadStatistics(startDateText.getText().toString(),
                            endDateText.getText().toString(), viewMode);
                    titleText.setText("统计");
                    saveText.setVisibility(View.GONE);
                    statTab.setTextColor(Color.parseColor("#ffffff"));
                    statTab.setBackgroundColor(Color.parseColor("#008577"));
                    recordTab.setTextColor(Color.parseColor("#000000"));
                    recordTab.setBackgroundColor(Color.parseColor("#ffffff"));
                    topBar.setVisibility(View.GONE);
                    scrollView.setVisibility(View.GONE);
                    statPanel.setVisibility(View.VISIBLE);
                    dayPanel.setVisibility(View.VISIBLE);
                    calendarLayout.setVisibility(View.GONE);
                    chartLayout.setVisibility(View.GONE);
                    addIcon.setVisibility(View.GONE);
                }
            }
        });

        addIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The delete dialog is given today's date; its callback passes either a start–end
                // pair for type 1 or, for any other type, a project name in the first argument.
                DeleteDialog dialog = new DeleteDialog(NewJiGongActivity.this, curYear, curMonth, curDay);
                dialog.show();
                dialog.getWindow().setBackgroundDrawable(null);
                dialog.setOnDeleteClickListener(new DeleteDialog.OnDeleteClickListener() {
                    @Override
                    public void onDelete(String startDates, String endDates, int type) {
                        showLoadingDialog("删除中...");
                        if (type == 1) {
                            deleteRecordsInRange(startDates, endDates);
                        } else {
                            deleteRecordsByProject(startDates);
                        }
                        dialog.dismiss();
                    }
                });
            }
        });

        // Opens the usage screen on top of this one, leaving this activity's state untouched.
        usageText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent shiyong = new Intent(NewJiGongActivity.this, ShiYongActivity.class);
                startActivity(shiyong);
            }
        });

        // The icon and the month text both open the month picker.
        datePickIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                datePicker.show();
            }
        });

        dateText.setOnClickListener(v -> {
            datePicker.show();
        });


        // The start text and its arrow both open the start picker; the end pair below opens the
        // end picker.
        startDateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startPicker.show();
            }
        });

        startDateArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startPicker.show();
            }
        });

        endDateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                endPicker.show();
            }
        });

        endDateArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                endPicker.show();
            }
        });

        // Flips between month and project grouping and reloads statistics, but only when the range
        // passes the same interval check as the pickers; otherwise neither the mode nor the labels
        // change.
        modeToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String[] split = formatMillis(daysBetween(startDateText.getText().toString(), endDateText.getText().toString())).split("-");
                int years = Integer.parseInt(split[0]) - 1970;
                int months = Integer.parseInt(split[1]);
                int days = Integer.parseInt(split[2]);
                if (years == 0) {
                    if (!byProject) {
                        // 0 asks for grouping by project; the toggle and the column label switch
                        // their texts to match.
                        viewMode = 0;
                        modeToggle.setText("按项目");
                        modeLabel.setText("项目");
                        byProject = true;
                        showLoadingDialog("加载中。。。");
                        loadStatistics(startDateText.getText().toString(),
                                endDateText.getText().toString(), viewMode);
                    } else {
                        // Back to 1, grouping by month, with both labels restored.
                        viewMode = 1;
                        modeToggle.setText("按月份");
                        modeLabel.setText("月份");
                        byProject = false;
                        showLoadingDialog("加载中。。。");
                        loadStatistics(startDateText.getText().toString(),
                                endDateText.getText().toString(), viewMode);
                    }
                } else if (years == 1 && months == 1 && days <= 2) {
                    if (!byProject) {
                        viewMode = 0;
                        modeToggle.setText("按项目");
                        modeLabel.setText("项目");
                        byProject = true;
                        showLoadingDialog("加载中。。。");
                        loadStatistics(startDateText.getText().toString(),
                                endDateText.getText().toString(), viewMode);
                    } else {
                        viewMode = 1;
                        modeToggle.setText("按月份");
                        modeLabel.setText("月份");
                        byProject = false;
                        showLoadingDialog("加载中。。。");
                        loadStatistics(startDateText.getText().toString(),
                                endDateText.getText().toString(), viewMode);
                    }
                } else {
                    Toast.makeText(NewJiGongActivity.this, "时间间隔不能超过1年", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Sets the displayed month and disables and greys the next arrow when that month is
     * currentDate; any other month enables it again. The match is by string, so "2024/3" wouldn't
     * count as "2024/03".
     */
    private void setDateText(String dateText) {
        this.dateText.setText(dateText);
        // No navigation past the current month
        if (dateText.equals(currentDate)) {
            dateNextButton.setEnabled(false);
            dateNextButton.setTextColor(Color.parseColor("#aaaaaa"));
        } else {
            dateNextButton.setEnabled(true);
            dateNextButton.setTextColor(Color.parseColor("#008577"));
        }
    }

    /**
     * Steps the displayed "yyyy/MM" back one month, keeping the zero padding loadRecords and
     * setDateText rely on: "2024/11" gives "2024/10", "2024/10" gives "2024/09" and "2024/01"
     * gives "2023/12".
     */
    private String getPreviousMonthDate() {
        String currentDate = this.dateText.getText().toString();
        int year = Integer.parseInt(currentDate.split("/")[0]);
        int month = Integer.parseInt(currentDate.split("/")[1]);
        // Months 11 and 12 take this branch because their predecessors already have two digits.
        if (month > 10) {
            month--;
            return year + "/" + month;
        }
        if (month == 1) {
            return --year + "/12";
        }
        --month;
        return year + "/0" + month;
    }

    /**
     * Steps forward one month with the same padding: "2024/08" gives "2024/09", "2024/09" gives
     * "2024/10" through the last return, and "2024/12" gives "2025/01".
     */
    private String getNextMonthDate() {
        String currentDate = this.dateText.getText().toString();
        int year = Integer.parseInt(currentDate.split("/")[0]);
        int month = Integer.parseInt(currentDate.split("/")[1]);
        if (month < 9) {
            return year + "/0" + (month + 1);
        }
        if (month == 12) {
            return ++year + "/01";
        }
        return year + "/" + (++month);
    }

    /**
     * Sets up the first screen: reads today from a CalendarView, fills the range with January 1 to
     * today and the month with currentDate, builds the three pickers, then requests statistics and
     * the current month. The two requests share one loading dialog, which the first reply to
     * arrive dismisses.
     */
    @Override
    public void initViewDatas() {
        showLoadingDialog("加载中。。。");
        CalendarView calendarView = new CalendarView(this);
        curYear = calendarView.getCurYear();
        curMonth = calendarView.getCurMonth();
        curDay = calendarView.getCurDay();
        // Months below 10 get a leading zero so the string matches formatMonth's output, e.g. 3
        // becomes "2024/03".
        currentDate = curYear + "/" + (curMonth < 10 ? "0" + curMonth : curMonth);
        titleText.setText("记工");
        // The range text is unpadded, e.g. "2024-1-1" to "2024-3-5", which daysBetween's
        // yyyy-MM-dd parser still reads.
        startDateText.setText(curYear + "-1-1");
        endDateText.setText(curYear + "-" + curMonth + "-" + curDay);
        dateText.setText(currentDate);
        // The pickers take today as their latest date, so no future month or day can be picked.
        showDatePicker(curYear, curMonth, curDay);
        showStartDatePicker(curYear, curMonth, curDay);
        showEndDatePicker(curYear, curMonth, curDay);
        loadStatistics(startDateText.getText().toString(),
                endDateText.getText().toString(), viewMode);
        loadRecords(currentDate);
    }

    /**
     * Inflates the layout, applies ViewUtil's theme using the status bar height and binds the view
     * fields by id; those fields are null until this runs.
     */
    @Override
    public void initViews() {
        setContentView(R.layout.activity_jigong);
        View rootView = findViewById(R.id.JiGongActivity);
        ViewUtil.applyTheme(rootView, com.blankj.utilcode.util.BarUtils.getStatusBarHeight());
        titleText = findViewById(R.id.tx_title);
        usageText = findViewById(R.id.tv_system);
        saveText = findViewById(R.id.btn_save);
        backIcon = findViewById(R.id.iv_back);
        topRecycler = findViewById(R.id.rv_calendar);
        summaryRecycler = findViewById(R.id.rv_stats);
        modeText = findViewById(R.id.tv_stats_by_month);
        dateText = findViewById(R.id.tv_selected_month);
        datePrevButton = findViewById(R.id.date_prev);
        dateNextButton = findViewById(R.id.date_next);
        recordTab = findViewById(R.id.tab_record);
        statTab = findViewById(R.id.tab_stats);
        topBar = findViewById(R.id.top_selector);
        startDateText = findViewById(R.id.tv_start_date);
        startDateArrow = findViewById(R.id.icon_start_arrow);
        endDateText = findViewById(R.id.tv_end_date);
        endDateArrow = findViewById(R.id.icon_end_arrow);
        modeToggle = findViewById(R.id.tv_sub_mode);
        statPanel = findViewById(R.id.stat_panel);
        statList = findViewById(R.id.lv_stats);
        dayPanel = findViewById(R.id.layout_day_section);
        scrollView = findViewById(R.id.scrollView);
        modeLabel = findViewById(R.id.tv_mode_label);
        dayTab = findViewById(R.id.tab_day);
        monthTab = findViewById(R.id.tab_month);
        dayRecycler = findViewById(R.id.rv_day_calendar);
        calendarLayout = findViewById(R.id.calendar_panel);
        dayListLayout = findViewById(R.id.day_list_panel);
        datePickIcon = findViewById(R.id.date_pick_icon);
        chartLayout = findViewById(R.id.chart_panel);
        addIcon = findViewById(R.id.iv_add);
        bottomLayout = findViewById(R.id.layout_button_bar);
    }

    /**
     * With unsaved edits, Back opens the leave-without-saving prompt through type 1 and returns
     * true, so the activity stays; in every other case the key goes to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (recordAdapter != null) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (recordAdapter.dirty) {
                    showConfirmDialog(1, null);
                } else {
                    return super.onKeyDown(keyCode, event);
                }
            } else {
                return super.onKeyDown(keyCode, event);
            }
        } else {
            return super.onKeyDown(keyCode, event);
        }
        return true;
    }
}
