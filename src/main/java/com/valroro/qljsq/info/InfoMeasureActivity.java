/*
 * Shows a measurement help screen whose title and icon depend on an integer "type" extra set by
 * startWithType. initViewDatas reads that extra after the views are bound. Type 1 selects the
 * horizontal help, and every other value selects the slope help.
 */
package com.valroro.qljsq.info;

import com.blankj.utilcode.util.BarUtils;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valroro.qljsq.R;
import com.valroro.qljsq.base.BaseActivity;

import app.util.ViewUtil;

public class InfoMeasureActivity extends BaseActivity {

    public TextView tvTitle;
    public TextView tvHeaderRight;
    public ImageView ivBack;
    public ImageView ivIcon;
    public View adContainer;

    /**
     * 启动测量说明页
     * @param context 上下文
     * @param type 说明类型：1-水平说明，其他-爬坡说明
     */
    public static void startWithType(Context context, int type) {
        Intent intent = new Intent(context, InfoMeasureActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    public void initViews() {
        setContentView(R.layout.activity_info_measure);
        tvTitle = findViewById(R.id.tv_title);
        tvHeaderRight = findViewById(R.id.tv_header_right);
        ivBack = findViewById(R.id.iv_back);
        adContainer = findViewById(R.id.ad_container);
        ivIcon = findViewById(R.id.iv_icon);
    }

    @Override
    public void initListeners() {
        super.initListeners();
        ivBack.setOnClickListener(v -> finish());
    }

    @Override
    public void initViewDatas() {
        tvHeaderRight.setVisibility(View.GONE);
        // A missing extra reads as 0, so an intent built without startWithType falls to the slope
        // branch.
        if (getIntent().getIntExtra("type", 0) == 1) {
            ivIcon.setImageResource(R.drawable.ic_instruction3);
            tvTitle.setText("水平使用帮助");
        } else {
            // Only the title changes here, and ivIcon keeps whatever image the layout gives it.
            tvTitle.setText("爬坡使用帮助");
        }
        ViewUtil.adjustView(adContainer, BarUtils.getStatusBarHeight());
    }
}
