/*
 * Opens a coupon video link held in the static url field in an external browser as soon as the
 * screen fills its data, under a toolbar whose title comes from the title extra. url must be
 * assigned before this activity starts, because initViewDatas reads it straight away through
 * openInBrowser. The window is marked secure and long presses on the web view are swallowed.
 */
package com.valroro.qljsq.couponVideo;

import com.blankj.utilcode.util.BarUtils;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.valroro.qljsq.R;
import com.valroro.qljsq.base.BaseActivity;
import com.tencent.smtt.sdk.WebView;

import app.util.ViewUtil;

public class CouponVideoUrlActivity extends BaseActivity {
    public ImageView backButton;
    public TextView toolbarTitle,rightView;
    public WebView webView;
    public View statusBarView;
    public static String url;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Set before super.onCreate so the window is already secure, which blocks screenshots and
        // non-secure displays, before any content is shown.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        super.onCreate(savedInstanceState);
    }

    public final void openInBrowser() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        // With no activity able to handle the link nothing opens, and the screen stays as it is.
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(Intent.createChooser(intent, "请选择浏览器"));
        }
    }

    @Override
    public void initListeners() {
        super.initListeners();
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning true consumes the long press, so the web view shows no default
                // long-press menu or selection.
                return true;
            }
        });
    }

    @Override
    public void initViewDatas() {
        rightView.setVisibility(View.GONE);
        toolbarTitle.setText(getIntent().getStringExtra("title"));
        ViewUtil.setHeight(statusBarView, BarUtils.getStatusBarHeight());
        openInBrowser();
    }

    @Override
    public void initViews() {
        setContentView(R.layout.activity_coupon_video_url);
        toolbarTitle = findViewById(R.id.tv_title);
        rightView = findViewById(R.id.tv_usage);
        backButton = findViewById(R.id.iv_back);
        statusBarView = findViewById(R.id.v_statusBar);
        webView = findViewById(R.id.wv_coupon_video);
    }
}
