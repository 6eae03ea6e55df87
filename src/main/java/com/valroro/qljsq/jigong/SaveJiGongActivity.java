/*
 * Shows a form for one work record. Its fields are site, date, hours, pay, optional overtime, an
 * optional advance and a remark, and a running total is kept from the money fields. The showSaved
 * extra, which defaults to true, picks the mode. In showSaved mode the submit button is wired and
 * a draft from the "sign_data" preferences is restored, and onBackPressed writes the draft back.
 * Otherwise the record comes from the "bean" extra and only the total is computed. loadSites sets
 * siteLoaded, which validateInput needs before it accepts a submit. submitRecord posts to batchAdd
 * and sets result 202 for JiGongActivity.
 */
package com.valroro.qljsq.jigong;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.BarUtils;
import android.content.Intent;
import androidx.appcompat.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.valroro.qljsq.R;
import com.haibin.calendarview.CalendarView;
import com.valroro.qljsq.base.BaseActivity;
import com.valroro.qljsq.bean.JGBean;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import app.user.UserStore;
import app.prefs.SpHelper;
import app.common.ApiClient;
import app.util.EditTextUtils;
import app.util.JsonRequestUtil;
import app.util.ViewUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：记工保存和编辑页面
 */
public class SaveJiGongActivity extends BaseActivity {

	public TextView titleText, actionText;
	public ImageView backImage;
	public Spinner site;
	public CheckBox addTime, useMoney;
	public EditText info, workTime, workMoney, addTimeHour, addTimeMoney, advanceMoney, contact;
	public TextView total, date;
	public JGBean record;
	/**
	 * True selects draft/submit mode and false selects the mode that carries a record; the value
	 * is read once in initViews.
	 */
	public boolean showSaved;

	@Override
	public void initViews() {
		setContentView(2131427502);
		ViewUtil.applyTopInset(findViewById(R.id.measure_activity_536), BarUtils.getStatusBarHeight());
		titleText = findViewById(R.id.tv_title);
		actionText = findViewById(R.id.help_text);
		backImage = findViewById(R.id.back_button);
		site = findViewById(2131297207);
		addTime = findViewById(2131296420);
		useMoney = findViewById(2131296421);
		date = findViewById(R.id.province_view);
		info = findViewById(R.id.contact_name_input_publish);
		workTime = findViewById(R.id.m_bridge_height_note_iv);
		workMoney = findViewById(2131296579);
		addTimeHour = findViewById(2131296574);
		addTimeMoney = findViewById(2131296580);
		advanceMoney = findViewById(2131296581);
		contact = findViewById(2131296571);
		total = findViewById(2131297532);
		// Defaults to true when the extra is missing, so a plain launch, as from JiGongActivity,
		// gets draft/submit mode.
		showSaved = getIntent().getBooleanExtra("showSaved", true);
	}

	@Override
	public void initViewDatas() {
		//使用@link{InputLimitUtil}对输入进行限制
		EditTextUtils.addDecimalFilter(workTime, 1, 5);
		EditTextUtils.addDecimalFilter(workMoney, 2, 5);
		EditTextUtils.addDecimalFilter(addTimeHour, 1, 5);
		EditTextUtils.addDecimalFilter(addTimeMoney, 2, 5);
		EditTextUtils.addDecimalFilter(advanceMoney, 2, 5);

		titleText.setText("记工");
		if (!showSaved)
			record = (JGBean) getIntent().getSerializableExtra("bean");
		loadSites();
		CalendarView calendarView = new CalendarView(this);
		int year = calendarView.getCurYear();
		int month = calendarView.getCurMonth();
		int day = calendarView.getCurDay();
		// Pads month and day to two digits, so month 3 and day 7 give Y/03/07.
		String currentDay = year + "/" + (month < 10 ? "0" + month : month) + "/" + (day < 10 ? "0" + day : day);
		date.setText(currentDay);
	}

	@Override
	public void initListeners() {
		backImage.setOnClickListener(v -> onBackPressed());
		// Resets every input and the total label; the direct setText of the total is needed
		// because the text watchers ignore empty text.
		actionText.setOnClickListener(v -> {
			info.setText("");
			workTime.setText("");
			workMoney.setText("");
			addTimeHour.setText("");
			addTimeMoney.setText("");
			advanceMoney.setText("");
			contact.setText("");
			total.setText("共0元");
		});
		// A null checkbox makes the pay watcher unconditional, while overtime pay counts only when
		// addTime is checked.
		bindTotalWatcher(workMoney, null);
		bindTotalWatcher(addTimeMoney, addTime);
		addTime.setOnCheckedChangeListener((CompoundButton buttonView, boolean isChecked) -> {
			findViewById(2131296923).setVisibility(isChecked ? View.VISIBLE : View.GONE);
			// updateTotal is called explicitly because clearing the fields leaves them empty, and
			// bindTotalWatcher skips empty text.
			if (!isChecked) {
				addTimeHour.setText("");
				addTimeMoney.setText("");
				updateTotal();
			}
		});
		useMoney.setOnCheckedChangeListener((CompoundButton buttonView, boolean isChecked) -> {
			findViewById(2131297125).setVisibility(isChecked ? View.VISIBLE : View.GONE);
			if (!isChecked) {
				advanceMoney.setText("");
				updateTotal();
			}
		});
		site.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Copies the chosen site into the info field; submitRecord reads the site name
				// from there through getSiteNameEdit.
				getSiteNameEdit(SaveJiGongActivity.this).setText(parent.getSelectedItem().toString());
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		findViewById(2131296910).setOnClickListener(v -> {
			DatePicker picker = new DatePicker(this);
			picker.setCalendarViewShown(false);
			picker.setSpinnersShown(true);
			// Caps the picker at the current time, so no future date can be chosen.
			picker.setMaxDate(new Date().getTime());
			new AlertDialog.Builder(this).setView(picker)
					.setPositiveButton("确定", (dialog, which) -> date.setText(picker.getYear() + "/" + (picker.getMonth() + 1) + "/" + picker.getDayOfMonth()))
					.setNegativeButton("取消", null)
					.show();
		});
		findViewById(2131296369).setOnClickListener(v -> startActivity(new Intent(SaveJiGongActivity.this, CostActivity.class)));
		// Only draft mode gets a submit handler and restores the saved draft; the other mode just
		// computes the total.
		if (showSaved) {
			findViewById(2131296370).setOnClickListener(v -> {
				boolean validateSuccess = validateInput();
				if (validateSuccess)
					submitRecord();
			});
			restoreSaved();
		} else {
			updateTotal();
		}
	}

	/**
	 * Empty fields count as zero, and overtime and advance count only while their checkbox is
	 * checked. For example, pay 200, overtime 50 and advance 30 give 220.0.
	 */
	public final void updateTotal() {
		double t = 0;
		if (!TextUtils.isEmpty(workMoney.getText().toString())) {
			t += Double.parseDouble(workMoney.getText().toString());
		}
		if (addTime.isChecked() && !TextUtils.isEmpty(addTimeMoney.getText().toString())) {
			t += Double.parseDouble(addTimeMoney.getText().toString());
		}
		if (useMoney.isChecked() && !TextUtils.isEmpty(advanceMoney.getText().toString())) {
			t -= Double.parseDouble(advanceMoney.getText().toString());
		}
		// The total string keeps exactly one character before the number and one after it, which
		// submitRecord strips to get the number back. For example, "共220.0￥" becomes "220.0".
		total.setText("共" + t + "￥");
	}

	/**
	 * Reads the keys that onBackPressed writes. Checking a box first makes its listener show the
	 * matching input group, and the final updateTotal covers the restored advance, which has no
	 * watcher.
	 */
	public final void restoreSaved() {
		workTime.setText(SpHelper.getString("sign_data", "et3"));
		workMoney.setText(SpHelper.getString("sign_data", "et4"));
		if (SpHelper.getBooleanOrDefault("sign_data", "cb1", false)) {
			addTime.setChecked(true);
			addTimeHour.setText(SpHelper.getString("sign_data", "et5"));
			addTimeMoney.setText(SpHelper.getString("sign_data", "et6"));
		}
		if (SpHelper.getBooleanOrDefault("sign_data", "cb2", false)) {
			useMoney.setChecked(true);
			advanceMoney.setText(SpHelper.getString("sign_data", "et7"));
		}
		contact.setText(SpHelper.getString("sign_data", "et8"));
		updateTotal();
	}

	/**
	 * 验证输入合法性
	 */
	public final boolean validateInput() {
		// Fails unless the site list has loaded and both hours and pay are non-blank after
		// trimming.
		if (!siteLoaded || !(workTime.getText().toString().trim().length() > 0 && workMoney.getText().toString().trim().length() > 0)) {
			ToastUtils.showShort("还有内容未填写");
			return false;
		}
		// Returns true when only overtime is checked and both overtime fields are filled, when
		// both boxes are checked and all three extra fields are filled, or when only advance is
		// checked and filled. For example, overtime checked with its money blank falls through to
		// the toast.
		if (!(addTime.isChecked() && !useMoney.isChecked() && addTimeHour.getText().toString().trim().length() > 0 && addTimeMoney.getText()
				.toString().trim().length() > 0)) {
			if (!(addTime.isChecked() && useMoney.isChecked() && addTimeHour.getText().toString().trim().length() > 0 && addTimeMoney.getText()
					.toString().trim().length() > 0 && advanceMoney.getText().toString().trim().length() > 0)) {
				if (!(!addTime.isChecked() && useMoney.isChecked() && advanceMoney.getText().toString().trim().length() > 0)) {
				} else {
					return true;
				}
			} else {
				return true;
			}
		} else {
			return true;
		}
		// With neither box checked, only the base fields checked above are needed.
		if (!addTime.isChecked() && !useMoney.isChecked()) {
			return true;
		}
		ToastUtils.showShort("还有内容未填写");
		return false;
	}

	/**
	 * Set to true in the loadSites callback even when the returned list is empty.
	 */
	public boolean siteLoaded = false;

	public final void loadSites() {
		ApiClient.postJson(this, "https://calc.example/server/api/app/workpoints/select", null, r -> {
			JSONArray s = new JSONArray(r);
			List<String> sites = new ArrayList<>();
			for (int i = 0; i < s.length(); i++) {
				sites.add(s.getString(i));
			}
			// The flag is set as soon as any response parses, before the adapter is attached.
			siteLoaded = true;
			site.setAdapter(new ArrayAdapter<>(SaveJiGongActivity.this, android.R.layout.simple_list_item_1, sites));
			if (!showSaved) {
				for (int i = 0; i < site.getAdapter().getCount(); i++) {
				}
			}
		});
		// This click handler is set right away rather than in the callback; tapping the view opens
		// the site dropdown.
		findViewById(2131297370).setOnClickListener(v -> site.performClick());
	}

	/**
	 * A null checkbox means the watcher always applies. Empty text is skipped, so deleting a
	 * field's last character leaves the total unchanged until another recompute.
	 */
	public final void bindTotalWatcher(EditText e, CheckBox c) {
		e.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (c == null || c.isChecked()) {
					if (TextUtils.isEmpty(e.getText().toString())) {
						return;
					}
					updateTotal();
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	/**
	 * Overtime and advance keys are added only when their boxes are checked. totalAmount is cut
	 * from the total label by dropping its first and last characters.
	 */
	public final void submitRecord() {
		JSONObject json = new JSONObject();
		try {
			json.put("buildingSiteName", getSiteNameEdit(this).getText().toString().trim());
			json.put("recordDate", date.getText().toString());
			json.put("workDuration", workTime.getText().toString());
			json.put("workSalary", workMoney.getText().toString());
			if (addTime.isChecked()) {
				json.put("overtimeDuration", addTimeHour.getText().toString());
				json.put("overtimeSalary", addTimeMoney.getText().toString());
			}
			if (useMoney.isChecked()) {
				json.put("advanceAmount", advanceMoney.getText().toString());
			}
			json.put("remark", contact.getText().toString());
			json.put("totalAmount", total.getText().toString().substring(1, total.getText().toString().length() - 1));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		AsyncHttpClient client = new AsyncHttpClient();
		// The request carries the current user's token in a header; requireNonNull throws at once
		// if there is no stored user.
		client.addHeader("token", Objects.requireNonNull(UserStore.getUser()).getToken());
		client.post(this, "https://calc.example/server/api/app/workpoints/batchAdd", JsonRequestUtil.build(json), null, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				try {
					ToastUtils.showShort(response.getString("msg"));
					// Result 202 is what JiGongActivity checks to refresh after a save.
					setResult(202);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Returns the field that holds the chosen site name, shared by the spinner listener and
	 * submitRecord.
	 */
	public static EditText getSiteNameEdit(SaveJiGongActivity activity) {
		return activity.info;
	}

	public static void refreshTotal(SaveJiGongActivity activity) {
		activity.updateTotal();
	}

	/**
	 * 保存当前用户输入数据
	 */
	@Override
	public void onBackPressed() {
		// Only draft mode saves. Each checkbox flag is stored true only if the box is checked and
		// its fields hold some text, and restoreSaved restores those texts only when their flag is
		// true.
		if (showSaved) {
			SpHelper.putString("sign_data", "et3", workTime.getText().toString());
			SpHelper.putString("sign_data", "et4", workMoney.getText().toString());
			SpHelper.putBoolean("sign_data", "cb1", (!TextUtils.isEmpty(addTimeHour.getText()
					.toString()) || !TextUtils.isEmpty(addTimeMoney.getText().toString())) && addTime.isChecked());
			SpHelper.putString("sign_data", "et5", addTimeHour.getText().toString());
			SpHelper.putString("sign_data", "et6", addTimeMoney.getText().toString());
			SpHelper.putBoolean("sign_data", "cb2", !TextUtils.isEmpty(advanceMoney.getText().toString()) && useMoney.isChecked());
			SpHelper.putString("sign_data", "et7", advanceMoney.getText().toString());
			SpHelper.putString("sign_data", "et8", contact.getText().toString());
		}
		// The draft is written before the activity closes, because super.onBackPressed finishes
		// it.
		super.onBackPressed();
	}
}
