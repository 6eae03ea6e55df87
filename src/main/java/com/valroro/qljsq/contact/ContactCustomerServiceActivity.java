/*
 * Shows an online customer-service chat page in a WebView, built from the caller's phone, name and
 * membership level passed as intent extras. start packs the extras and onCreate binds the views.
 * initViewDatas then reads the extras, and initWebView configures the WebView and loads the chat
 * page with the customer data as a JSON query parameter. Links the page tries to open are sent to
 * other apps instead of being loaded in place. When the page asks for a file, the chrome client
 * stores its callback, launchFileChooser offers gallery or camera under request code 1, and
 * onActivityResult answers the stored callback with a file Uri or null.
 */
package com.valroro.qljsq.contact;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.alibaba.fastjson.JSONObject;
import com.valroro.qljsq.R;

import app.util.FileUtils;

import java.io.File;

public class ContactCustomerServiceActivity extends AppCompatActivity {
    public WebView webView;
    public TextView titleView;
    public View statusBarView;
    public ImageView backButton;
    public TextView helpView;
    public String name;
    public String phone;
    public String photo;
    public int memberLevel;
    /**
     * Callback handed over by onShowFileChooser; it must be answered and cleared when the chooser
     * finishes, because the page waits on it.
     */
    public ValueCallback fileCallback;
    /**
     * Single-Uri callback used only on the pre-Lollipop branch of onActivityResult;
     * resetFileCallbacks answers it with null whenever it is set.
     */
    public ValueCallback legacyFileCallback;
    /**
     * Path of the file the camera intent was told to write; onActivityResult falls back to it when
     * the picker returns no Uri.
     */
    public String cameraImagePath;
    public WebViewClient webClient = new WebViewClient() {
        @Override
        public void onPageStarted(WebView webView, String url, Bitmap favicon) {
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // A null URL is left to the WebView by returning false.
            if (url == null) return false;
            // Every other URL is handed to whatever app handles ACTION_VIEW, and true is returned
            // so the WebView itself never navigates to it.
            try {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                startActivity(intent);
                return true;
            } catch (Exception e) { // 防止没有可处理该链接的应用时崩溃
                return true;
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {
            // The request-based overload carries a URL only from API 21; below that, or with no
            // URL, returning false lets the WebView load the link itself.
            Uri url = Build.VERSION.SDK_INT >= 21?webResourceRequest.getUrl():null;
            if(Build.VERSION.SDK_INT < 21 || url == null) {
                return false;
            } else {
                try {
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    intent.setData(webResourceRequest.getUrl());
                    ContactCustomerServiceActivity.this.startActivity(intent);
                    return true;
                } catch (Exception e) {
                    return true;
                }
            }
        }
    };
    public WebChromeClient chromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int progress) {
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
            // Stored before launching so onActivityResult can deliver the picked file to this
            // page's request.
            ContactCustomerServiceActivity.this.fileCallback = filePathCallback;
            if (ContactCustomerServiceActivity.this.supportsFileChooser()) {
                ContactCustomerServiceActivity.this.launchFileChooser();
            } else {
                ContactCustomerServiceActivity.this.resetFileCallbacks();
            }

            // Returning true tells the WebView this code owns the request, so the callback must
            // later be answered, either with a Uri array or with null via resetFileCallbacks.
            return true;
        }
    };

    /**
     * Caller-side entry point; the extra keys written here are the ones initViewDatas reads, with
     * state read back as memberLevel and 0 as its default.
     */
    public static void start(Context context, String phone, String name, String photo, Integer state) {
        Intent intent = new Intent(context, ContactCustomerServiceActivity.class);
        intent.putExtra("phone", phone);
        intent.putExtra("name", name);
        intent.putExtra("photo", photo);
        intent.putExtra("state", state);
        context.startActivity(intent);
    }

    /**
     * Always true here, so onShowFileChooser always launches the chooser and never takes its reset
     * branch.
     */
    public boolean supportsFileChooser() {
        return true;
    }

    /**
     * Answers any pending callback with null, which tells the page the selection was cancelled,
     * then drops the reference so it is not answered twice.
     */
    public final void resetFileCallbacks() {
        if(this.fileCallback != null) {
            this.fileCallback.onReceiveValue(null);
            this.fileCallback = null;
        }

        if(this.legacyFileCallback != null) {
            this.legacyFileCallback.onReceiveValue(null);
            this.legacyFileCallback = null;
        }
    }

    public final void launchFileChooser() {
        // The gallery pick intent is the chooser's main target; the camera capture intent is added
        // below as an extra initial option.
        Intent photo = new Intent("android.intent.action.PICK", (Uri)null);
        photo.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*;video/*");
        Intent takePhoto = new Intent("android.media.action.IMAGE_CAPTURE");
        // Each launch names a fresh file from the current millisecond time; for example, a time of
        // 12345 gives the external storage root followed by /12345.jpg, and the path is kept for
        // onActivityResult.
        this.cameraImagePath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + System.currentTimeMillis() + ".jpg";
        if(Build.VERSION.SDK_INT >= 24) {
            takePhoto.putExtra("output", FileProvider.getUriForFile(this, "com.valroro.qljsq.fileprovider", new File(this.cameraImagePath)));
        } else {
            takePhoto.putExtra("output", Uri.fromFile(new File(this.cameraImagePath)));
        }

        Intent chooser = Intent.createChooser(photo, null);
        chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{takePhoto});
        // Request code 1 is the value onActivityResult checks.
        this.startActivityForResult(chooser, 1);
    }

    public void initListeners() {
        backButton.setOnClickListener(v -> finish());
    }

    /**
     * Must run after onCreate has bound the views; reads the extras written by start, then builds
     * the web page.
     */
    public void initViewDatas() {
        helpView.setVisibility(View.GONE);
        titleView.setText("在线客服");
        name = getIntent().getStringExtra("name");
        phone = getIntent().getStringExtra("phone");
        photo = getIntent().getStringExtra("photo");
        memberLevel = getIntent().getIntExtra("state",0);
        initWebView();
    }

    public final void initWebView() {
        WebSettings webSettings = webView.getSettings();
        //是否允许在 WebView 中可以运行JavaScript脚本
        webSettings.setJavaScriptEnabled(true);
        //是否启用DOM 的存储
        webSettings.setDomStorageEnabled(true);
        //是否启用访问文件的数据
        webSettings.setAllowFileAccess(true);
        webView.setWebChromeClient(chromeClient);
        webView.setWebViewClient(webClient);
        JSONObject customer = new JSONObject();
        // Levels 0 to 4 map to Chinese membership labels; any other value adds no level key, while
        // name and phone are added in every case.
        switch (memberLevel) {
            case 0:
                customer.put("会员等级","普通用户");
                break;
            case 1:
                customer.put("会员等级","普通会员");
                break;
            case 2:
                customer.put("会员等级","套餐一");
                break;
            case 3:
                customer.put("会员等级","铂金会员");
                break;
            case 4:
                customer.put("会员等级","黄金会员");
                break;
        }
        customer.put("名称",name);
        customer.put("手机",phone);
        // Phone and the JSON customer object are URL-encoded so their characters survive as query
        // values; phone also serves as the chat's unique id.
        webView.loadUrl("https://www.chat-service.example/chat/chat.html?uniqueId="+Uri.encode(phone)+"&headHidden=1&customer="+Uri.encode(customer.toJSONString()));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the chooser's request code 1 is handled.
        if(requestCode == 1) {
            Uri result = null;
            // -1 is RESULT_OK; a cancelled or failed pick leaves result null.
            if(data != null && resultCode == -1) {
                result = data.getData();
            }

            // A camera capture may return no data Uri, so the file written at cameraImagePath is
            // used if it exists, and a media-scan broadcast adds it to the gallery.
            if(result == null && !TextUtils.isEmpty(this.cameraImagePath)) {
                File imageFile = new File(this.cameraImagePath);
                if(imageFile.exists()) {
                    result = Uri.fromFile(imageFile);
                    this.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", result));
                }
            }
            if(result!=null){
                // Gallery and camera Uris alike are turned into a file path by FileUtils.getPath
                // and re-wrapped as a file Uri; only an existing regular file is delivered.
                String realPath = FileUtils.getPath(this, result);
                if (!TextUtils.isEmpty(realPath)) {
                    File finalFile = new File(realPath);
                    if (finalFile.exists() && finalFile.isFile()) {
                        Uri finalUri = Uri.fromFile(finalFile);
                        // Lollipop and later answer the array callback set by onShowFileChooser;
                        // each successful delivery returns early, so the reset below is skipped.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            if (finalUri != null && fileCallback!=null) {
                                Uri[] resultArray = new Uri[]{finalUri};
                                fileCallback.onReceiveValue(resultArray);
                                fileCallback = null;
                                return;
                            }
                        } else {
                            if (finalUri != null && legacyFileCallback!=null) {
                                legacyFileCallback.onReceiveValue(finalUri);
                                legacyFileCallback = null;
                                return;
                            }
                        }
                    }
                }
            }
            // Any path that delivered nothing ends here and answers the pending callbacks with
            // null, so the page is not left waiting.
            resetFileCallbacks();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must be bound before initViewDatas, which sets the title and configures the
        // WebView.
        setContentView(R.layout.activity_contactcustomservice);
        titleView = (TextView) findViewById(R.id.tv_title);
        helpView = (TextView) findViewById(R.id.tv_usage);
        backButton = (ImageView) findViewById(R.id.iv_back);
        statusBarView = findViewById(R.id.v_statusBar);
        webView = (WebView) findViewById(R.id.wv);
        initViewDatas();
        initListeners();
    }
}
