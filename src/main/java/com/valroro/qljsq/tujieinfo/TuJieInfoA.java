/*
 * Opens a page from ApiConfig.BASE_URL in the com.tencent.smtt SDK's WebView, with the title and
 * index taken from the extras that start puts in the intent. initViewDatas sets up the title bar
 * and WebView, then shows a one-time notice whose seen flag is kept through SpHelper. setupWebView
 * enables JavaScript and exposes a PhotoJsBridge to the page under the name lhc. It prefers cached
 * content, keeps http and https navigation inside the view, and hands other schemes to the system.
 * onDestroy removes the bridge under that same name and destroys the WebView.
 */
package com.valroro.qljsq.tujieinfo;

import com.blankj.utilcode.util.BarUtils;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valroro.qljsq.R;
import com.valroro.qljsq.base.BaseActivity;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import app.util.ViewUtil;
import app.util.AppLogger;
import app.util.CommonUtils;
import app.util.WindowSecureHelper;
import app.prefs.SpHelper;
import app.dialog.MessageDialog;
import app.bridge.PhotoJsBridge;
import app.config.ApiConfig;

public class TuJieInfoA extends BaseActivity {

    public View rootView;
    public ImageView backButton;
    public TextView titleView;
    public TextView rightButton;
    public LinearLayout contentLayout; // 主容器布局
    public WebView webView; // WebView用于加载网页

    @Override
    public void initViews() {
        setContentView(R.layout.k_activity_tujie_g);
        WindowSecureHelper.create().applySecureFlag(this,findViewById(R.id.iv_float_back));

        titleView = findViewById(R.id.tv_title);
        rightButton = findViewById(R.id.title_btn_info);
        backButton = findViewById(R.id.iv_back);
        rootView = findViewById(R.id.root_lay);
        contentLayout = findViewById(R.id.container);
        webView = findViewById(R.id.webview_x5);

    }

    @Override
    public void initViewDatas() {
        rightButton.setVisibility(View.GONE);
        titleView.setText(getIntent().getStringExtra("title"));
        ViewUtil.applyTheme(rootView, BarUtils.getStatusBarHeight());
        setupWebView();

        // 首次进入时提示
        boolean b = SpHelper.getBoolean("initdatas", "onenot_tujie");
        if(!b){

            // The flag is written before the dialog appears, so the notice does not return even if
            // the user leaves without confirming.
            SpHelper.putBoolean("initdatas", "onenot_tujie", true);
            MessageDialog dialog = new MessageDialog(this);
            dialog.setDialogData("提示", "第一次加载需要链接网络获取，看不清请点击图片进行缩放", "知道了", null, true);
            // The listener closes over dialog so that confirming can dismiss it; cancelling does
            // nothing.
            dialog.setListener(new MessageDialog.MessageListener() {
                @Override
                public void onConfirm() {

                    dialog.dismiss();
                }

                @Override
                public void onCancel() {

                }
            });
            dialog.showDialog();
        }



    }
    public final void setupWebView() {
        try {
            // 检查X5状态
            boolean isCoreInited = QbSdk.isTbsCoreInited();
            AppLogger.logDebug("X5状态", "X5内核是否初始化: " + isCoreInited);
            AppLogger.logDebug("X5状态", "X5内核版本: " + QbSdk.getTbsVersion(getApplicationContext()));

            // 注册JS接口
            webView.addJavascriptInterface(new PhotoJsBridge(TuJieInfoA.this), "lhc");

            // 配置WebView设置
            webView.getSettings().setUseWideViewPort(true);
            // LOAD_CACHE_ELSE_NETWORK serves any cached copy, even an expired one, and goes to the
            // network only when nothing is cached, which is why the first visit needs a
            // connection.
            webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
            webView.getSettings().setLoadWithOverviewMode(true);
            webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            webView.getSettings().setUseWideViewPort(true);
            webView.getSettings().setJavaScriptEnabled(true); // 启用JS
            webView.getSettings().setSupportZoom(false);
            webView.getSettings().setBuiltInZoomControls(true);
            webView.getSettings().setDisplayZoomControls(true);
            webView.getSettings().setBlockNetworkImage(false);
            webView.getSettings().setLoadsImagesAutomatically(true); // 自动加载图片
            webView.getSettings().setDefaultTextEncodingName("utf-8");
            webView.getSettings().setDomStorageEnabled(true);
            webView.getSettings().setAppCacheEnabled(true);
            //手动设置缓存路径
            String cacheDirPath = getApplicationContext().getCacheDir().getAbsolutePath();
            // Points the app cache at the app's private cache directory.
            webView.getSettings().setAppCachePath(cacheDirPath);
            webView.getSettings().setAllowFileAccess(true);


            // 设置WebViewClient（处理页面导航）

            webView.setWebViewClient(new WebViewClient(){

                @Override
                public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
                    super.onReceivedError(webView, errorCode, description, failingUrl);

                    AppLogger.logError(TAG,"WebView加载错误: " + errorCode + ", " + description + ", " + failingUrl);
                }

                @Override
                public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                    sslErrorHandler.cancel(); // 证书无效时不继续加载
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                    // http and https links load into this same view. Any other scheme, such as
                    // tel: or mailto:, is offered to other apps through ACTION_VIEW, and if no app
                    // handles it the failure is only logged.
                    if (url.startsWith("http:") || url.startsWith("https:")) {

                        webView.loadUrl(url); // 使用webView参数而非外部引用
                        return false;
                    } else {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        try {
                            startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            AppLogger.logError(TAG, "无法打开链接: " + url);
                        }
                        return true;
                    }
                }
            });



            // 加载服务器上的 1.html
            String url = ApiConfig.BASE_URL +"/html/1.html?index=" + getIntent().getIntExtra("index",1);
            // The index extra defaults to 1 and is sent as the query value, so index 3 requests
            // /html/1.html?index=3 under the base URL.
            AppLogger.logDebug(TAG,"url:" + url);
            webView.loadUrl(url);



        } catch (Exception e) {
            // Any exception during setup is logged and swallowed, leaving the activity open with
            // whatever part of the WebView was already configured.
            CommonUtils.logException(e);
        }
    }

    @Override
    public void initListeners() {
        super.initListeners();
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


    }

    @Override
    public void onDestroy() {
        // The bridge is removed and the view destroyed before super.onDestroy runs. Nulling the
        // field makes any later pass skip this block.
        if (webView != null) {
            webView.removeJavascriptInterface("lhc");
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }

    public static void start(Context context, String title, int index) {
        // Supplies both extras: initViewDatas reads the title and setupWebView reads the index.
        Intent intent = new Intent(context, TuJieInfoA.class);
        intent.putExtra("title", title);
        intent.putExtra("index", index);
        context.startActivity(intent);

    }


}
