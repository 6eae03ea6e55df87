/*
 * Shows the about screen. initViews inflates the layout and binds each view field. initViewDatas
 * then sets the header, puts the installed version into the version label, and wires the two
 * policy links and the back button. Every field is assigned only in initViews, so it must run
 * before initViewDatas.
 */
package com.valroro.qljsq.about;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.BarUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valroro.qljsq.R;
import com.valroro.qljsq.base.BaseActivity;
import com.valroro.qljsq.html.XieyiA;

import app.util.ViewUtil;
import app.util.ResourceUtil;

public class AboutActivity extends BaseActivity {
    public ImageView backButton;
    public TextView rightText;
    public ImageView logo;
    public TextView versionText;
    public View divider;
    public TextView userPolicyText;
    public TextView privacyPolicyText;
    public TextView footerText;
    public TextView titleText;
    public LinearLayout container;
    public View statusBar;

    @Override
    public void initViewDatas() {
        // Sizes the status-bar placeholder to the system status bar height so the header sits
        // below it. The view is looked up again by id here rather than read from the statusBar
        // field.
        ViewUtil.setupStatusBar(findViewById(R.id.status_bar), BarUtils.getStatusBarHeight());
        titleText.setText("关于我们");
        rightText.setVisibility(View.GONE);
        versionText.setTextColor(ResourceUtil.getColor(R.color.white));
        // The version name is read from the installed package at run time, so a build versioned
        // 1.2.0 shows the prefix followed by 1.2.0.
        versionText.setText("当前版本:" + AppUtils.getAppVersionName());

        // Both links open the same XieyiA screen; the title and the trailing int (0 here, 1 for
        // the privacy link) are what tell the two documents apart.
        userPolicyText.setOnClickListener(view -> XieyiA.start(AboutActivity.this, "用户政策",0));
        privacyPolicyText.setOnClickListener(view -> XieyiA.start(AboutActivity.this, "隐私协议", 1));

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void initViews() {
        // The layout must be set before any findViewById call, or every lookup returns null.
        setContentView(R.layout.activity_about);
        statusBar = findViewById(R.id.status_bar);
        backButton = findViewById(R.id.back_button);
        titleText = findViewById(R.id.tv_title);
        rightText = findViewById(R.id.right_text);
        container = findViewById(R.id.container);
        logo = findViewById(R.id.logo);
        versionText = findViewById(R.id.version_text);
        userPolicyText = findViewById(R.id.user_policy);
        divider = findViewById(R.id.divider);
        privacyPolicyText = findViewById(R.id.privacy_policy);
        footerText = findViewById(R.id.footer_text);
    }
}
