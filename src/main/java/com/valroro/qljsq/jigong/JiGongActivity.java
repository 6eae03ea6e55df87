/*
 * Runs the work-point home screen. It shows the user's name and photo, today's totals, attendance
 * marks for the current month, and that month's records in a horizontal list. initViewDatas builds
 * currentDate as yyyy/MM before calling loadAttendance and loadRecords, because both send it as
 * recordDate. loadDaySummary sends no body, so it does not depend on that field. The buttons open
 * the statistics, attendance and record-list screens, and open SaveJiGongActivity for a result.
 * When that screen returns request code 101 with result 202, all three loaders run again.
 */
package com.valroro.qljsq.jigong;

import com.blankj.utilcode.util.BarUtils;
import android.content.Intent;
import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.valroro.qljsq.R;
import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarView;
import com.valroro.qljsq.adapter.CostAdapter;
import com.valroro.qljsq.base.BaseActivity;
import com.valroro.qljsq.bean.JGBean;
import com.valroro.qljsq.bean.Person;

import de.hdodenhof.circleimageview.CircleImageView;

import com.bumptech.glide.Glide;
import app.user.UserStore;
import app.common.ApiClient;
import app.common.CalendarMarkUtil;
import app.util.ViewUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：记工日历页面
 */
public class JiGongActivity extends BaseActivity {

	public TextView titleText, actionText;
	public ImageView backImage;
	public ImageView attendanceButton, signButton, costButton;
	public TextView dayWork, moneyAdvance, moneyTotal, nameText, dateText;
	public Button addRecord;
	public RecyclerView item;
	/**
	 * Holds the month as yyyy/MM and is shared by loadAttendance and loadRecords; it stays null
	 * until initViewDatas sets it.
	 */
	public String currentDate;
	public CalendarView calendar;

	@Override
	public void initViews() {
		setContentView(2131427407);
		ViewUtil.applyTopInset(findViewById(R.id.measure_activity_536), BarUtils.getStatusBarHeight());
		titleText = findViewById(R.id.tv_title);
		actionText = findViewById(R.id.help_text);
		backImage = findViewById(R.id.back_button);
		attendanceButton = findViewById(R.id.iv_copy_sheet);
		calendar = findViewById(R.id.calculator_view);
		item = findViewById(2131297136);
		dayWork = findViewById(2131297427);
		moneyAdvance = findViewById(2131297449);
		moneyTotal = findViewById(2131297393);
		nameText = findViewById(2131297465);
		dateText = findViewById(R.id.month_text);
		signButton = findViewById(2131296744);
		costButton = findViewById(2131296745);
		addRecord = findViewById(R.id.submit_button);
	}

	@Override
	public void initViewDatas() {
		titleText.setText("记工");
		actionText.setVisibility(View.GONE);
		Person user = UserStore.getUser();
		nameText.setText(user.getName());
		Glide.with(this).load(user.getPhoto()).into((CircleImageView) findViewById(2131296765));
		// The header date is not zero-padded, so month 3 and day 5 show as Y/3/5.
		dateText.setText(calendar.getCurYear() + "/" + calendar.getCurMonth() + "/" + calendar.getCurDay());
		LinearLayoutManager manager = new LinearLayoutManager(this);
		manager.setOrientation(LinearLayoutManager.HORIZONTAL);
		item.setLayoutManager(manager);
		int currentYear = calendar.getCurYear();
		int currentMonth = calendar.getCurMonth();
		// Pads single-digit months to two digits: month 3 gives "Y/03", and month 11 gives "Y/11".
		String currentDay = currentMonth < 10 ?
				currentYear + "/0" + currentMonth : currentYear + "/" + currentMonth;

		loadDaySummary();
		//currentDate为yyyy/MM
		currentDate = currentDay;
		loadAttendance();
		loadRecords();
	}

	public final void loadAttendance() {
		JSONObject json = new JSONObject();
		try {
			json.put("recordDate", currentDate);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The response is a fastjson object that CalendarMarkUtil turns into calendar marks.
		ApiClient.postJson(this, "https://calc.example/server/api/app/workpoints/attence", json, r -> {
			com.alibaba.fastjson.JSONObject result = JSON.parseObject(r);
			ArrayMap<String, Calendar> schemes = new ArrayMap<>();
			// Marks are built only for the calendar's current year and month, matching the month
			// sent in currentDate.
			CalendarMarkUtil.addSchemesForMonth(schemes, result, calendar.getCurYear(), calendar.getCurMonth());
			calendar.setSchemeDate(schemes);
		});
	}

	public final void loadDaySummary() {
		ApiClient.postJson(this, "https://calc.example/server/api/app/workpoints/day", null, r -> {
			JSONObject result = new JSONObject(r);
			// The three server values are shown with unit suffixes: hours for duration and yuan
			// for the two amounts.
			dayWork.setText(result.getString("dayDuration") + "小时");
			moneyAdvance.setText(result.getString("advanceAmount") + "元");
			moneyTotal.setText(result.getString("totalAmount") + "元");
		});
	}

	public final void loadRecords() {
		JSONObject json = new JSONObject();
		try {
			json.put("recordDate", currentDate);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		ApiClient.postJson(this, "https://calc.example/server/api/app/workpoints/list", json, r -> {
			List<JGBean> monthData = JSON.parseArray(r, JGBean.class);
			// A new adapter per response replaces the list contents with that month's records.
			item.setAdapter(new CostAdapter(JiGongActivity.this, monthData));
		});
	}

	@Override
	public void initListeners() {
		backImage.setOnClickListener(v -> onBackPressed());
		attendanceButton.setOnClickListener(v -> startActivity(new Intent(JiGongActivity.this, StatisticsActivity.class)));
		signButton.setOnClickListener(v -> startActivity(new Intent(JiGongActivity.this, SignDateActivity.class)));
		costButton.setOnClickListener(v -> startActivity(new Intent(JiGongActivity.this, CostActivity.class)));
		// Request code 101 is matched in onActivityResult below.
		addRecord.setOnClickListener(v -> startActivityForResult(new Intent(JiGongActivity.this, SaveJiGongActivity.class), 101));
	}

	/**
	 * 保存记工后返回时刷新数据
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both codes must match; SaveJiGongActivity.submitRecord sets 202 after a successful save,
		// so backing out without saving refreshes nothing.
		if (requestCode == 101 && resultCode == 202) {
			loadRecords();
			loadAttendance();
			loadDaySummary();
		}
	}
}
