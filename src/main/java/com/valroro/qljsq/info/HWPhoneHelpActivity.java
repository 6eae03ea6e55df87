package com.valroro.qljsq.info;

import android.widget.ImageView;
import android.widget.TextView;

import com.valroro.qljsq.R;
import com.valroro.qljsq.base.BaseActivity;

/**
 * "华为手机帮助", opened from InfoA's link. Its help text is not part of this tree: the page shows
 * its title only.
 */
public class HWPhoneHelpActivity extends BaseActivity {
    public TextView titleView;
    public ImageView backButton;

    @Override
    public void initViews() {
        setContentView(R.layout.activity_hw_phone_help);
        titleView = findViewById(R.id.tv_title);
        backButton = findViewById(R.id.iv_back);
    }

    @Override
    public void initListeners() {
        super.initListeners();
        backButton.setOnClickListener(v -> finish());
    }

    @Override
    public void initViewDatas() {
        titleView.setText("华为手机帮助");
    }
}
