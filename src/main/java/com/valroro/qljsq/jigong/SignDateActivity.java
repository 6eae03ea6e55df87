/*
 * Shows a yearly attendance calendar for one building site. setupCalendar sets the year field,
 * limits the calendar to dates up to today, fills the site spinner, and hooks up the site and year
 * listeners. Both listeners call loadAttendance, which posts the current site and year and marks
 * the calendar with the result. Month swipes only relabel the header. The static helpers let
 * outside code set the site name or trigger a reload.
 */
package com.valroro.qljsq.jigong;

import com.blankj.utilcode.util.BarUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.valroro.qljsq.R;
import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarView;
import com.valroro.qljsq.base.BaseActivity;

import app.common.ApiClient;
import app.common.CalendarMarkUtil;
import app.util.ViewUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：考勤日期页面，查看日历打卡效果页面
 */
public class SignDateActivity extends BaseActivity {

	public TextView titleText, actionText;
	public ImageView backImage;
	public Spinner site;
	public CalendarView calendar;
	public TextView timeText;
	/**
	 * Read by loadAttendance as the request year; the year-change listener updates it, but month
	 * swipes do not.
	 */
	public int year;	//当前选择年份

	@Override
	public void initViews() {
		setContentView(2131427426);
		ViewUtil.applyTopInset(findViewById(R.id.measure_activity_536), BarUtils.getStatusBarHeight());
		titleText = findViewById(R.id.tv_title);
		actionText = findViewById(R.id.help_text);
		backImage = findViewById(R.id.back_button);
		calendar = findViewById(R.id.calculator_view);
		site = findViewById(R.id.first_spinner);
		timeText = findViewById(2131297347);
	}

	@Override
	public void initViewDatas() {
		titleText.setText("我的考勤");
		actionText.setVisibility(View.GONE);
		// Must run before the label below, because setupCalendar sets year, which would otherwise
		// still be 0.
		setupCalendar();
		int currentMonth = calendar.getCurMonth();
		timeText.setText(year + "年" + currentMonth + "月");
	}

	/**
	 * 初始化日历并加载工地列表
	 */
	public final void setupCalendar() {
		year = calendar.getCurYear();
		// The range ends at today, so the calendar cannot move into future dates.
		calendar.setRange(2018, 1, 1, calendar.getCurYear(), calendar.getCurMonth(), calendar.getCurDay());
		//滑动到当前日期
		calendar.scrollToCurrent();

		// This only fills the spinner; attendance is requested when a site becomes selected
		// through the listener below.
		ApiClient.postJson(this, "https://calc.example/server/api/app/workpoints/select", null, r -> {
			List<String> sites = new ArrayList<>();
			JSONArray s = new JSONArray(r);
			for (int i = 0; i < s.length(); i++) {
				sites.add(s.getString(i));
			}
			site.setAdapter(new ArrayAdapter<>(SignDateActivity.this, android.R.layout.simple_list_item_1, sites));
		});

		calendar.setOnYearChangeListener(yearValue -> {
			year = yearValue;
			timeText.setText(yearValue + "年");
			// Reloads for the new year with whatever site is stored in sign_site.
			loadAttendance();
		});
		site.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				sign_site = parent.getSelectedItem().toString();
				loadAttendance();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}

	/**
	 * Null until a site is selected or applySiteName runs; org.json drops a key put with a null
	 * value, so the request then carries no site.
	 */
	public String sign_site;

	/**
	 * 请求当前选择工地的打卡数据
	 */
	public final void loadAttendance() {
		JSONObject json = new JSONObject();
		try {
			json.put("buildingSiteName", sign_site);
			// Only the year is sent, for example "Y", so the response covers the whole year rather
			// than one month.
			json.put("recordDate", String.valueOf(year));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Captured so that a response still marks the year it was requested for, even if the user
		// changes year before it arrives.
		final int requestYear = year;
		ApiClient.postJson(this, "https://calc.example/server/api/app/workpoints/attence", json, r -> {
			HashMap<String, Calendar> scheme = new HashMap<>();
			com.alibaba.fastjson.JSONObject result = JSON.parseObject(r);
			// Marks are built for the year that was requested.
			CalendarMarkUtil.addAllSchemes(scheme, result, requestYear);
			calendar.setSchemeDate(scheme);
		});
	}

	@Override
	public void initListeners() {
		timeText.setOnClickListener(v -> {
			// The header shows only the year while the year picker is open.
			timeText.setText(calendar.getCurYear() + "年");
			calendar.showYearSelectLayout(calendar.getCurYear());
		});
		// The lambda's year shadows the field, and this listener updates only the label, without
		// reloading or changing the field.
		calendar.setOnMonthChangeListener((year, month) ->
				timeText.setText(year + "年" + month + "月"));
		backImage.setOnClickListener(v -> onBackPressed());
	}

	public static void reloadAttendance(SignDateActivity activity) {
		activity.loadAttendance();
	}

	/**
	 * Sets the site without reloading; callers pair it with reloadAttendance to fetch data for
	 * that site.
	 */
	public static String applySiteName(SignDateActivity activity, String name) {
		activity.sign_site = name;
		return name;
	}
}
