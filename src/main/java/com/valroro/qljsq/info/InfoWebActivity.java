/*
 * Displays HTML passed in the "data" extra inside the com.tencent.smtt WebView. start puts the
 * title and HTML into the intent. initViewDatas reads them, stores the HTML in a static field and
 * calls setupWebView, which wraps the HTML in html and body tags, appends a script that stretches
 * every image to full width, and loads the result. Long presses on the web view are consumed, so
 * no menu appears.
 */
package com.valroro.qljsq.info;

import com.blankj.utilcode.util.BarUtils;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.valroro.qljsq.R;
import com.valroro.qljsq.base.BaseActivity;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import app.util.ViewUtil;

public class InfoWebActivity extends BaseActivity {

    public TextView tvTitle;              // 页面标题
    public TextView tvHeaderRight;
    public ImageView ivBack;              // 返回按钮
    public View adContainer;
    public WebView webView;               // WebView 富文本展示

    /**
     * Static and shared by all instances; setupWebView replaces it with the wrapped markup, so
     * after loading it holds the wrapped version.
     */
    public static String htmlContent;     // HTML 内容

    @Override
    public void initViews() {
        setContentView(R.layout.activity_info_web);
        tvTitle = findViewById(R.id.tv_title);
        tvHeaderRight = findViewById(R.id.tv_header_right);
        ivBack = findViewById(R.id.iv_back);
        adContainer = findViewById(R.id.ad_container);
        webView = findViewById(R.id.webview);
    }

    @Override
    public void initListeners() {
        super.initListeners();
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Returning true marks the long press as handled, so the default long-press handling does
        // not run.
        webView.setOnLongClickListener(v -> true);  // 禁用长按菜单
    }

    @Override
    public void initViewDatas() {
        tvHeaderRight.setVisibility(View.GONE);  // 隐藏顶部右侧文字
        tvTitle.setText(getIntent().getStringExtra("title"));
        htmlContent = getIntent().getStringExtra("data");
        ViewUtil.adjustView(adContainer, BarUtils.getStatusBarHeight());
        setupWebView();
    }

    /**
     * 配置 WebView
     * 设置 JavaScript、自适应屏幕宽度、图片样式处理等
     */
    public final void setupWebView() {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        // The content comes from a string rather than a file URL, and these three settings keep
        // file access turned off.
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setAllowFileAccess(false);
        settings.setAllowFileAccessFromFileURLs(false);

        // 启用 JavaScript
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        // 自适应屏幕宽度
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        // 包裹 HTML 标签并追加图片宽度自适应脚本
        htmlContent = "<html><body>" + htmlContent + "</body></html>";
        // With a null base URL, relative links and image paths in the HTML have nothing to resolve
        // against. The script sets each img to 100% of the page width with auto height; for
        // example, a 400-pixel-wide image fills the screen width and keeps its aspect ratio.
        webView.loadDataWithBaseURL(null,
                htmlContent + "<script type=\"text/javascript\">" +
                        "var imgs = document.getElementsByTagName('img');" +
                        "for(var i = 0; i<imgs.length; i++){" +
                        "imgs[i].style.width = '100%';" +  // 图片宽度适应屏幕
                        "imgs[i].style.height = 'auto';" +
                        "}</script>",
                "text/html", "utf-8", null);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * 启动 WebView 页面
     * @param context 上下文
     * @param title 页面标题
     * @param data 内容（HTML 格式）
     */
    public static void start(Context context, String title, String data) {
        Intent intent = new Intent(context, InfoWebActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("data", data);
        context.startActivity(intent);
    }
}
