/*
 * Shows the recharge screen with only the shared header. initViews inflates the layout and binds
 * the title, right-hand text and back button. initViewDatas sets the title and hides the right
 * text, and initListeners makes the back button act like the system back key.
 */
package com.valroro.qljsq.account;

import com.blankj.utilcode.util.BarUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valroro.qljsq.R;
import com.valroro.qljsq.base.BaseActivity;

import app.util.ViewUtil;

public class RechargeActivity extends BaseActivity {

    public TextView titleText;
    public TextView rightText;
    public ImageView backButton;

    @Override
    public void initListeners() {
        backButton.setOnClickListener(v-> onBackPressed());
    }

    @Override
    public void initViewDatas() {
        ViewUtil.setupStatusBar(findViewById(R.id.status_bar),BarUtils.getStatusBarHeight());//设置状态栏
        titleText.setText("充值");
        rightText.setVisibility(View.GONE);
    }

    @Override
    public void initViews() {
        setContentView(R.layout.activity_recharge);
        titleText = findViewById(R.id.tv_title);
        rightText = findViewById(R.id.right_text);
        backButton = findViewById(R.id.back_button);
    }
}
