/*
 * Displays a static tips page from the activity_zhaomu layout, titled 小提示, with the hint hidden
 * and a back icon that finishes the activity.
 */
package com.valroro.qljsq.main;

import com.blankj.utilcode.util.BarUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valroro.qljsq.R;
import com.valroro.qljsq.base.BaseActivity;

import app.util.ViewUtil;

public class ZhaoMuActivity extends BaseActivity {
    public View statusBarView;
    public ImageView backButton;
    public TextView hintView, titleView;

    @Override
    public void initViewDatas() {
        // Every field used here is assigned in initViews, so that method must run first. The
        // status bar is looked up again by id, which gives the same view that statusBarView holds.
        ViewUtil.setBackgroundTheme(findViewById(R.id.view_statusBar), BarUtils.getStatusBarHeight());
        titleView.setText("小提示");
        hintView.setVisibility(View.GONE);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void initViews() {
        setContentView(R.layout.activity_zhaomu);
        statusBarView = findViewById(R.id.view_statusBar);
        backButton = (ImageView) findViewById(R.id.iv_back);
        titleView = (TextView) findViewById(R.id.tv_title);
        hintView = (TextView) findViewById(R.id.tv_hint);
    }

}
