/*
 * Shows a titled list of work-point statistics fetched from the server. initViews binds the views,
 * initListeners makes the back icon leave the screen, and initViewDatas sets the title, hides the
 * hint and starts loadStatistics, whose response fills the RecyclerView through a
 * SiteStatisticsAdapter. initListeners and initViewDatas both read fields that only initViews
 * assigns, so initViews has to run before them.
 */
package com.valroro.qljsq.jigong;

import com.blankj.utilcode.util.BarUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.valroro.qljsq.R;
import com.valroro.qljsq.base.BaseActivity;
import com.valroro.qljsq.bean.JGStatistics;

import app.util.ViewUtil;
import app.util.HttpHelper;
import app.ui.adapter.SiteStatisticsAdapter;

import java.util.List;

public class StatisticsActivity extends BaseActivity {

    public ImageView backButton;
    public TextView titleView, hintView;
    public RecyclerView recyclerView;


    @Override
    public void initViews() {
        setContentView(R.layout.activity_template_list_1);
        ViewUtil.setBackgroundTheme(findViewById(R.id.view_statusBar), BarUtils.getStatusBarHeight());
        titleView = ((TextView) findViewById(R.id.tv_title));
        hintView = ((TextView) findViewById(R.id.tv_hint));
        backButton = ((ImageView) findViewById(R.id.iv_back));
        recyclerView = ((RecyclerView) findViewById(R.id.rv_template));
    }

    @Override
    public void initListeners() {
        backButton.setOnClickListener(v -> {
            onBackPressed();
        });

    }

    @Override
    public void initViewDatas() {
        titleView.setText("记工统计");
        hintView.setVisibility(View.GONE);
        // The layout manager is in place before loading starts, so rows can be laid out as soon as
        // the adapter is set.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        loadStatistics();
    }


    public final void loadStatistics() {
        // Posts with no body. The callback parses the raw response text directly as a JSON array
        // of JGStatistics and installs a new adapter, which replaces any list shown before.
        HttpHelper.postJson(StatisticsActivity.this, "http://www.server.example:8210/service/app/workpoints/statistics", null, response -> {
            List<JGStatistics> list = JSON.parseArray(response, JGStatistics.class);
            SiteStatisticsAdapter siteStatisticsAdapter = new SiteStatisticsAdapter(list);
            recyclerView.setAdapter(siteStatisticsAdapter);
        });
    }


}
