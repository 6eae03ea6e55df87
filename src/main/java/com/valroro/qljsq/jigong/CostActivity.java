/*
 * Lists work-point records for one building site and date. initViewDatas sets a two-column grid
 * and calls loadSites, which fills the site spinner from the select endpoint. If any site came
 * back, loadSites then calls loadDates, which lists the records of the selected site, fills the
 * date spinner with their recordDate values and attaches both spinner listeners. loadRecords posts
 * a site and date pair and replaces the grid adapter with the returned records. The static helpers
 * hand out both spinners and loadRecords to code that holds an activity reference.
 */
package com.valroro.qljsq.jigong;

import com.blankj.utilcode.util.BarUtils;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.valroro.qljsq.R;
import com.valroro.qljsq.adapter.CostAdapter;
import com.valroro.qljsq.base.BaseActivity;
import com.valroro.qljsq.bean.JGBean;

import app.cost.CostFirstSpinnerListener;
import app.cost.CostSecondSpinnerListener;
import app.common.ApiClient;
import app.util.ViewUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：记工流水页面，按工地和日期查看记工记录
 */
public class CostActivity extends BaseActivity {

	public TextView titleText, actionText;
	public ImageView backImage;
	public Spinner date, site;
	public RecyclerView costRecord;

	@Override
	public void initViews() {
		// The layout must be inflated first, because every findViewById call below and the inset
		// call depend on it.
		setContentView(2131427402);
		ViewUtil.applyTopInset(findViewById(R.id.measure_activity_536), BarUtils.getStatusBarHeight());
		titleText = findViewById(R.id.tv_title);
		actionText = findViewById(R.id.help_text);
		backImage = findViewById(R.id.back_button);
		date = findViewById(R.id.first_spinner);
		site = findViewById(R.id.second_spinner);
		costRecord = findViewById(R.id.record_list);
	}

	@Override
	public void initViewDatas() {
		titleText.setText("记工流水");
		actionText.setVisibility(View.GONE);
		// Two vertical columns, so records flow into two staggered columns rather than a single
		// list.
		costRecord.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
		loadSites();
	}

	/**
	 * Fills the site spinner first and only then calls loadDates, because loadDates reads the
	 * selected site from this spinner. With no site there is nothing to list.
	 */
	public final void loadSites() {
		// The response is read as a JSON array of plain strings, for example ["A","B"], giving one
		// spinner entry per site name.
		ApiClient.postJson(this, "https://calc.example/server/api/app/workpoints/select", null, r -> {
			JSONArray s = new JSONArray(r);
			List<String> sites = new ArrayList<>();
			for (int i = 0; i < s.length(); i++) {
				sites.add(s.getString(i));
			}
			site.setAdapter(new ArrayAdapter<>(CostActivity.this, android.R.layout.simple_list_item_1, sites));
			if (!sites.isEmpty()) {
				loadDates();
			}
		});
	}

	public final void loadDates() {
		JSONObject json = new JSONObject();
		try {
			// Called only with at least one site in the list, so a site is selected.
			json.put("buildingSiteName", site.getSelectedItem().toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		ApiClient.postJson(this, "https://calc.example/server/api/app/workpoints/list", json, r -> {
			// Each element of the response becomes a JGBean.DataBean, and its recordDate becomes
			// one date spinner entry in response order.
			List<JGBean.DataBean> records = JSON.parseArray(r, JGBean.DataBean.class);
			List<String> dates = new ArrayList<>();
			List<String> costs = new ArrayList<>();
			for (JGBean.DataBean record : records) {
				dates.add(record.getRecordDate());
			}

			date.setAdapter(new ArrayAdapter<>(CostActivity.this, android.R.layout.simple_list_item_1, dates));
			// Both listeners are created here, after the date adapter is set, so each loadDates
			// response installs fresh listener objects built with this activity.
			date.setOnItemSelectedListener(new CostFirstSpinnerListener(this));
			site.setOnItemSelectedListener(new CostSecondSpinnerListener(this));
		});
	}

	/**
	 * Sends both filters in one body, with the site under buildingSiteName and d under recordDate,
	 * to the same list endpoint that loadDates uses.
	 */
	public final void loadRecords(String d, String site) {
		JSONObject json = new JSONObject();
		try {
			json.put("buildingSiteName", site);
			json.put("recordDate", d);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		ApiClient.postJson(this, "https://calc.example/server/api/app/workpoints/list", json, r -> {
			// Unlike loadDates, this parses the response as whole JGBean objects, which
			// CostAdapter needs.
			List<JGBean> monthData = JSON.parseArray(r, JGBean.class);
			// A new adapter is built on every call, so the grid shows only the latest response.
			costRecord.setAdapter(new CostAdapter(CostActivity.this, monthData));
		});
	}

	@Override
	public void initListeners() {
		backImage.setOnClickListener(v -> onBackPressed());
	}

	/**
	 * Static accessors let code outside this class read the current site and date selections
	 * without touching the public fields directly.
	 */
	public static Spinner getSiteSpinner(CostActivity activity) {
		return activity.site;
	}

	/**
	 * Passes the filters straight to loadRecords, so callers can trigger a reload with a chosen
	 * date and site.
	 */
	public static void reloadRecords(CostActivity activity, String d, String site) {
		activity.loadRecords(d, site);
	}

	public static Spinner getDateSpinner(CostActivity activity) {
		return activity.date;
	}
}
