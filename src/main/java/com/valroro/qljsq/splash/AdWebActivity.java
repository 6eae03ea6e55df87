/*
 * Shows an ad's landing page in a WebView, with a back button and a text button that sends the
 * same address to an outside app. BaseActivity drives the setup hooks. initViews must run before
 * the others, because it sets the layout and fills the back, browser and title fields that
 * initListeners and initViewDatas use. The address arrives as the "url" intent extra, and leaving
 * with back always ends in MainA.
 */
package com.valroro.qljsq.splash;

import com.blankj.utilcode.util.BarUtils;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valroro.qljsq.R;
import com.valroro.qljsq.base.BaseActivity;
import com.valroro.qljsq.main.MainA;

import app.util.ViewUtil;

/**
 * 展示广告的原网页
 */
public class AdWebActivity extends BaseActivity {
    public ImageView    back;
    public TextView     browser;
    public TextView     title;
    /**
     * Read from the "url" extra in initViewDatas and reused by the browser button, so the WebView
     * and the outside app get the same address.
     */
    public String       str_url;
	
    @Override
    public void initListeners() {
        back.setOnClickListener(v -> onBackPressed());
        browser.setText("浏览器打开");
        title.setVisibility(View.GONE);
    }

    @Override
    public void initViewDatas() {
        str_url = getIntent().getStringExtra("url");

        WebView webView = (WebView) findViewById(R.id.wv_ad_web);
        webView.loadUrl(str_url);
        ProgressBar progress = findViewById(R.id.pb_ad_web_progress);

        browser.setOnClickListener(v -> {
            // ACTION_VIEW with the page address lets the system choose an app that can open it.
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(str_url));
            startActivity(intent);
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar hides. Below 100 the bar is shown and given a value only when it
                // was hidden, so later values in the same load leave it unchanged.
                if (newProgress == 100) {
                    progress.setVisibility(View.GONE); //加载完网页进度条消失
                } else {
                    if (progress.getVisibility() == View.GONE) {
                        progress.setVisibility(View.VISIBLE); //开始加载时进度条出现
                        progress.setProgress(newProgress); //设置进度值
                    }
                }
                super.onProgressChanged(view, newProgress);
            }
        });

        webView.getSettings().setTextZoom(100);
        // Mixed-content modes exist from Lollipop on; compatibility mode lets an https page load
        // some http content.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webView.getSettings().setJavaScriptEnabled(true);//是否允许执行js，默认为false。设置true时，会提醒可能造成XSS漏洞
        webView.getSettings().setDomStorageEnabled(true);//Android DOM Storage默认是关闭的,启用后所有DOM Storage APIs 都可用

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {//证书校验失败时取消加载
                // Any certificate error stops the load instead of continuing.
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Only http and https links are loaded in this same WebView and reported handled
                // with true. Any other scheme returns false, which leaves the link to the
                // WebView's own handling.
                if (Build.VERSION.SDK_INT >= 21) {
                    if (!request.getUrl().toString().startsWith("http://") && !request.getUrl().toString().startsWith("https://")) {
                        return false;
                    } else {
                        view.loadUrl(request.getUrl().toString());
                        return true;
                    }
                } else {
                    if (!request.toString().startsWith("http://") && !request.toString().startsWith("https://")) {
                        return false;
                    } else {
                        view.loadUrl(request.toString());
                        return true;
                    }
                }
            }
        });
    }

    @Override
    public void initViews() {        
        setContentView(R.layout.activity_ad_web);
        ViewUtil.applyTopInset(findViewById(R.id.rl_ad_web_top), BarUtils.getStatusBarHeight());
        title = findViewById(R.id.tv_title);
        browser = findViewById(R.id.tv_ad_web_menu);
        back = findViewById(R.id.iv_ad_web_back);
    }
    
    /**
     * Opens MainA and finishes this page, so back does not return to the ad.
     */
    public final void navigateToMain() {
        Intent intent = new Intent(this, MainA.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back runs the normal handling first, then always continues to MainA.
        super.onBackPressed();
        navigateToMain();
    }

}
