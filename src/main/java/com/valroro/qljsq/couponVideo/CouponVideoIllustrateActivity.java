/*
 * Static usage-instructions page opened from the coupon detail screen's usage link. initViews
 * binds the toolbar views, initViewDatas hides the right-hand toolbar text, sets the title and
 * sizes the status bar spacer, and initListeners makes the back icon act like the system back
 * press.
 */
package com.valroro.qljsq.couponVideo;

import com.blankj.utilcode.util.BarUtils;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.valroro.qljsq.R;
import com.valroro.qljsq.base.BaseActivity;

import app.util.ViewUtil;

@RequiresApi(api = Build.VERSION_CODES.KITKAT)
public class CouponVideoIllustrateActivity extends BaseActivity {
    public TextView toolbarTitle,rightView;
    public ImageView backButton;
    public View statusBarView;

    @Override
    public void initListeners() {
        super.initListeners();
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void initViewDatas() {
        rightView.setVisibility(View.GONE);
        toolbarTitle.setText("使用说明");
        // The spacer view is given the status bar's height so the content starts below it.
        ViewUtil.setHeight(statusBarView, BarUtils.getStatusBarHeight());
    }

    @Override
    public void initViews() {
        setContentView(R.layout.activity_coupon_video_illustrate);
        toolbarTitle = findViewById(R.id.tv_title);
        rightView = findViewById(R.id.tv_usage);
        backButton = findViewById(R.id.iv_back);
        statusBarView = findViewById(R.id.v_statusBar);
    }
}
