/*
 * Shows a course detail screen whose buy button and purchase label depend on an int extra. Callers
 * open it through start, which packs that value under the key "isBuy". initViewDatas reads the
 * value back and, when it marks the course as bought, switches the button and status texts.
 */
package com.valroro.qljsq.course;

import com.blankj.utilcode.util.BarUtils;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.valroro.qljsq.R;
import com.valroro.qljsq.base.BaseActivity;

import app.util.ViewUtil;

//教程详情
public class CourseDetailActivity extends BaseActivity {

    public ImageView imgReturn;
    public TextView tvTitle, tvSure, tvPrice, tvBuyState, tvLessonNum, tvLessonTime;
    public Button btnBuy;

    /**
     * Only the value 1 counts as bought. Any other number keeps the texts from the layout.
     */
    public static void start(Context context, int isBuy) {
        Intent intent = new Intent(context, CourseDetailActivity.class);
        intent.putExtra("isBuy", isBuy);
        context.startActivity(intent);
    }

    @Override
    public void initViews() {
        setContentView(R.layout.activity_course_detail);
        ViewUtil.applyPadding(findViewById(R.id.layout_title), BarUtils.getStatusBarHeight());

        tvTitle = findViewById(R.id.tv_title);
        tvSure = findViewById(R.id.tv_sure);
        imgReturn = findViewById(R.id.img_return);

        tvPrice = findViewById(R.id.tv_price);
        tvBuyState = findViewById(R.id.tv_buy_state);
        tvLessonNum = findViewById(R.id.tv_lesson_num);
        tvLessonTime = findViewById(R.id.tv_lesson_time);
        btnBuy = findViewById(R.id.btn_buy);
    }

    @Override
    public void initViewDatas() {
        tvTitle.setText("详情");
        tvSure.setVisibility(View.GONE);

        // A missing extra falls back to 0, so the activity shows the not-bought state if launched
        // without start.
        int isBuy = getIntent().getIntExtra("isBuy", 0);
        // For example, start(context, 1) shows "观看" on the button and "已购买" as the state.
        // start(context, 0) or start(context, 2) changes neither.
        if (isBuy == 1) {
            btnBuy.setText("观看");
            tvBuyState.setText("已购买");
        }
    }

    @Override
    public void initListeners() {
        imgReturn.setOnClickListener(v -> {
            onBackPressed();
        });
    }
}
