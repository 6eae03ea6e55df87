/*
 * Shows a 3D model page in a full-screen WebView and first downloads whatever it needs into
 * app-specific external storage. initViewDatas reads the title, model name and optional parameters
 * from the launch Intent, then picks one of three paths: fetch a token and download the base
 * package, download only the model, or load the page straight away. Each download streams a zip to
 * storageDir on an OkHttp background thread and then calls unZipFile, whose success callback
 * chains to the next step: base package, then model, then loadWebPage. The shared cancelled flag,
 * set in onDestroy, stops the download loops and keeps the chain from going on. All UI updates
 * from background callbacks are posted through the activity's uiHandler.
 */
package com.valroro.qljsq.d3;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.valroro.qljsq.R;
import com.valroro.qljsq.base.BaseActivity;
import com.valroro.qljsq.bean.DemonstrateBean;

import com.google.gson.Gson;
import app.util.CommonUtils;
import app.util.AppLogger;
import app.util.ToastUtils;
import app.util.zip.ZipUtils;
import app.user.UserStore;
import app.auth.TokenClient;
import app.calc.util.LoadingDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Callers start it only through the static launch helpers, which put the "title", "fileName" and
 * optional "demonstrate" extras that initViewDatas reads back.
 */
public class D3Activity extends BaseActivity {
    public static String logTag = "==>"+D3Activity.class.getSimpleName();
    public TextView titleView;
    public TextView tipView;
    public ImageView closeButton;
    public View overlayView;
    public WebView webView;
    /**
     * Created in initViewDatas and used only by downloadBaseConfig to get the webToken that the
     * base-package request needs.
     */
    public TokenClient configLoader;
    /**
     * Root for all downloaded and extracted content, set from getSDKPathPublic in initViewDatas;
     * it can be null when external storage is not mounted.
     */
    public File storageDir;
    public LoadingDialog loadingDialog;
    /**
     * Stays null unless the Intent carried a "demonstrate" JSON extra; when set, loadWebPage
     * appends its eight fields to the page URL.
     */
    public DemonstrateBean demonstrateBean;
    /**
     * Written on the main thread in onDestroy and read from the OkHttp download threads and the
     * unzip callbacks, so downloads already in progress stop at their next chunk.
     */
    public boolean cancelled = false;
    /**
     * The model name from the Intent; unZipFile's success callback reads this field, not a
     * parameter, to choose which model to download or show next.
     */
    public String fileName = "";

    public D3Activity() {
        new ArrayList<>();
    }

    /**
     * Packs the two extras that initViewDatas reads; start and open below do exactly the same
     * thing.
     */
    public static void launch(Context context,String title,String fileName){
        Intent intent = new Intent(context,D3Activity.class);
        intent.putExtra("title",title);
        intent.putExtra("fileName",fileName);
        context.startActivity(intent);
    }

    public static void start(Context context,String title,String fileName){
        launch(context,title,fileName);
    }

    public static void open(Context context,String title,String fileName){
        launch(context,title,fileName);
    }

    /**
     * The bean goes into the Intent as a Gson JSON string, and initViewDatas parses it back into a
     * DemonstrateBean with the same Gson mapping.
     */
    public static void launchWithDemonstrate(Context context, String title, String fileName, DemonstrateBean demonstrateBean){
        Intent intent = new Intent(context,D3Activity.class);
        intent.putExtra("title",title);
        intent.putExtra("fileName",fileName);
        intent.putExtra("demonstrate",new Gson().toJson(demonstrateBean));
        context.startActivity(intent);
    }

    @Override
    public void initViews() {
        setContentView(R.layout.activity_d3);
        Window window = getWindow();
        if (window == null) return;
        
        // 设置全屏显示
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        );
        
        // 设置系统UI可见性
        window.getDecorView().setSystemUiVisibility(
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
            View.SYSTEM_UI_FLAG_FULLSCREEN
        );
        
        // 设置刘海屏适配
        WindowManager.LayoutParams lp = window.getAttributes();
        // Display cutout modes exist only from API 28; SHORT_EDGES lets the full-screen content
        // extend into a notch on the short edges instead of leaving a black band.
        if (Build.VERSION.SDK_INT >= 28) {
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }
        // Changes to the copy from getAttributes take effect only after it is passed back through
        // setAttributes.
        window.setAttributes(lp);

        titleView = findViewById(R.id.tv_title);
        tipView = findViewById(R.id.tv_tip);
        closeButton = findViewById(R.id.close_button);
        overlayView = findViewById(R.id.overlay_view);
        webView = findViewById(R.id.webView);
        // One dialog instance is reused for every phase (base download, model download, unzip);
        // each phase calls showLoading, setProgress and dismiss on it.
        loadingDialog = new LoadingDialog(this);
    }


    /**
     * The base package counts as installed once the directory it extracts to exists; its contents
     * are not checked.
     */
    public final boolean judgeBaseExist(){
        File targetDir = new File(storageDir,"/models/d13");
        return targetDir.exists();
    }

    public final boolean judgeFileExist(String fileName){
        // A model counts as present if either the plain name or the name with the "_次" suffix
        // exists as a .gltf file, so either variant skips the model download.
        File targetFile = new File(storageDir,"/models/d13/models/"+fileName+".gltf");
        File targetFile1 = new File(storageDir,"/models/d13/models/"+fileName+"_次.gltf");
        return (targetFile.exists() || targetFile1.exists());
    }

    /**
     * Base-package path: show the dialog, get a token asynchronously, then download; if the token
     * request fails, the dialog is closed and the message is shown as a toast.
     */
    public final void downloadBaseConfig(){
        loadingDialog.showLoading("正在下载基础配置文件...","下载过程中请勿中断或关闭软件");
        configLoader.fetchToken(new TokenClient.TokenCallback() {
            @Override
            public void onSuccess(String webToken) {
                // The token goes into downloadD13's Cookie header; only the completed download and
                // unzip go on to downloadModel.
                downloadD13(webToken,"https://files.example/downloadFile/d13.zip");
            }
            @Override
            public void onError(String message) {
                if (loadingDialog != null) loadingDialog.dismiss();
                ToastUtils.showToastOnMainThread(D3Activity.this,message);
            }
        });
    }

    /**
     * Streams the base zip to storageDir, named after the last URL segment, then extracts it into
     * storageDir/models, which gives the models/d13 folder that judgeBaseExist checks for.
     */
    public void downloadD13(String webToken, String downloadUrl) {
        File storageDir = this.storageDir;

        if (storageDir == null) {
            AppLogger.logError(logTag,"无法获取存储目录");
            return;
        }

        if (!storageDir.exists()) {
            storageDir.mkdirs();
        }

        // The text after the last slash becomes the local file name, so a URL ending in "/d13.zip"
        // is saved as storageDir/d13.zip.
        String fileName = downloadUrl.substring(downloadUrl.lastIndexOf("/") + 1);

        // 构建输出文件路径
        File outputFile = new File(storageDir, fileName);

        String loginToken = UserStore.getPerson().getToken();

        // Both tokens travel in one Cookie header as two semicolon-separated name=value pairs.
        String cookieStr = "webToken="+webToken+"; loginToken="+loginToken;

        Request request = new Request.Builder()
                .url(downloadUrl).addHeader("Cookie",cookieStr)
                .build();

        OkHttpClient client = new OkHttpClient();
        Call call = client.newCall(request);
        // enqueue runs these callbacks on an OkHttp worker thread, so every dialog progress update
        // below is posted to the UI handler.
        call.enqueue(new Callback(){
            @Override
            public void onFailure(Call call, IOException e) {
                if (loadingDialog != null) loadingDialog.dismiss();
                CommonUtils.logException(e);
            }
            @Override
            public void onResponse(Call call, Response response) {
                // On a non-2xx status the body is closed without being read and the chain stops,
                // leaving no partial file behind.
                if (!response.isSuccessful()) {
                    AppLogger.logError("==>downloadFile", "下载失败：" + response.code());
                    if (loadingDialog != null) loadingDialog.dismiss();
                    response.close();
                    return;
                }
                AppLogger.logDebug(logTag, "开始下载：" + outputFile.getAbsolutePath());
                // try-with-resources closes the body stream and the output file on every exit,
                // including the break on cancellation and an IOException.
                try (InputStream inputStream = response.body().byteStream();
                        FileOutputStream outputStream = new FileOutputStream(outputFile)) {
                    byte[] buffer = new byte[8192];
                    long totalBytesRead = 0;
                    // contentLength is -1 when the server sends no length, which the progress
                    // formula below treats as 0%.
                    long contentLength = response.body().contentLength();
                    int bytesRead;
                    while ((bytesRead = inputStream.read(buffer)) != -1) {
                        // Checked before each 8 KB chunk is written, so after onDestroy at most
                        // the chunk already read is lost and the loop ends without writing it.
                        if(isCancelled(D3Activity.this)){
                            AppLogger.logDebug(logTag,"下载被中断");
                            break;
                        }
                        outputStream.write(buffer, 0, bytesRead);
                        totalBytesRead += bytesRead;
                        // Percent of the known total, for example 8192 of 16384 bytes gives 50;
                        // multiplying before dividing keeps integer division from truncating to 0.
                        int progress = contentLength > 0 ? (int) ((totalBytesRead * 100) / contentLength) : 0;
                        // progress is a fresh effectively-final local each pass, so each posted
                        // lambda shows the value of its own chunk.
                        getD13ProgressHandler(D3Activity.this).post(() -> {
                            loadingDialog.setProgress(progress);
                        });
                        if (totalBytesRead % 5 == 0) {
                            AppLogger.logDebug(logTag, "下载进度：" + totalBytesRead + " / " + contentLength );
                        }
                    }
                    // Only a full read moves on to extraction; a cancelled read deletes the
                    // partial zip so that a later run does not find a truncated file.
                    if(!isCancelled(D3Activity.this)){
                        AppLogger.logDebug(logTag,"下载完成,开始解压");
                        AppLogger.logDebug(logTag, "文件地址：" + outputFile.getAbsolutePath());
                        double fileSizeInMB = outputFile.length() / (1024.0 * 1024.0);
                        AppLogger.logDebug(logTag, "文件大小：" + String.format("%.2f", fileSizeInMB) + " MB");
                        // The base zip is extracted into storageDir/models, and the "downloadD13"
                        // type makes unZipFile's success callback start downloadModel.
                        String destDir = D3Activity.this.storageDir.getAbsolutePath()+"/models";
                        unZipFile(outputFile.getAbsolutePath(), destDir,"downloadD13");
                    }else{
                        outputFile.delete();
                        if (loadingDialog != null) loadingDialog.dismiss();
                    }
                } catch (IOException e) {
                    AppLogger.logError(logTag, "下载过程中发生错误: " + e.getMessage());
                    // This is the same path as outputFile, so the partly written zip is removed
                    // and the next launch downloads it again.
                    File duplicate = new File(storageDir, fileName);
                    if (duplicate.exists()) {
                        duplicate.delete();
                    }
                    if (loadingDialog != null) loadingDialog.dismiss();
                }
            }
        });
    }

    // 下载模型文件
    public void downloadModel(String fileName) {
        if (fileName != null) {
            loadingDialog.dismiss();
        }
        // Same streaming pattern as downloadD13, but no token is needed; the request is sent
        // without a Cookie header.
        loadingDialog.showLoading("正在下载3D模型文件...", "下载过程中请勿中断或关闭软件");
        File storageDir = this.storageDir;

        if (storageDir == null) {
            AppLogger.logError(logTag,"无法获取存储目录");
            return;
        }

        if (!storageDir.exists()) {
            storageDir.mkdirs();
        }
        // The zip name comes from the model name, for example "m1" gives a request for m1.zip,
        // saved as storageDir/m1.zip.
        String targetUrl = "https://assets.example/"+fileName+".zip";
        AppLogger.logInfo(logTag,"url="+targetUrl);
        String name = targetUrl.substring(targetUrl.lastIndexOf("/") + 1);
        File outputFile = new File(storageDir, name);
        String cookieStr = "fileName=" + name;

        Request request = new Request.Builder()
                .url(targetUrl)
                .build();

        OkHttpClient client = new OkHttpClient();
        Call call = client.newCall(request);
        call.enqueue(new Callback(){
            @Override
            public void onFailure(Call call, IOException e) {
                if (loadingDialog != null) loadingDialog.dismiss();
                CommonUtils.logException(e);
            }
            @Override
            public void onResponse(Call call, Response response) {
                if (!response.isSuccessful()) {
                    AppLogger.logError("==>downloadFile", "下载失败：" + response.code());
                    if (loadingDialog != null) loadingDialog.dismiss();
                    response.close();
                    return;
                }
                AppLogger.logDebug(logTag, "开始下载：" + outputFile.getAbsolutePath());
                // The body and file are closed on every exit from this block, as in downloadD13.
                try (InputStream inputStream = response.body().byteStream();
                     FileOutputStream outputStream = new FileOutputStream(outputFile)) {
                    byte[] buffer = new byte[8192];
                    long totalBytesRead = 0;
                    long contentLength = response.body().contentLength();
                    int bytesRead;
                    while ((bytesRead = inputStream.read(buffer)) != -1) {
                        // Cancellation is checked once per chunk, as in the base download.
                        if(isCancelled(D3Activity.this)){
                            AppLogger.logDebug(logTag,"下载被中断");
                            break;
                        }
                        outputStream.write(buffer, 0, bytesRead);
                        totalBytesRead += bytesRead;
                        // Same formula as the base download; an unknown length gives 0 until the
                        // download ends.
                        int progress = contentLength > 0 ? (int) ((totalBytesRead * 100) / contentLength) : 0;
                        getModelProgressHandler(D3Activity.this).post(() -> {
                            loadingDialog.setProgress(progress);
                        });
                        if (totalBytesRead % 5 == 0) {
                            AppLogger.logDebug(logTag, "下载进度：" + totalBytesRead + " / " + contentLength );
                        }
                    }
                    if(!isCancelled(D3Activity.this)){
                        AppLogger.logDebug(logTag,"下载完成,开始解压");
                        AppLogger.logDebug(logTag, "文件地址：" + outputFile.getAbsolutePath());
                        double fileSizeInMB = outputFile.length() / (1024.0 * 1024.0);
                        AppLogger.logDebug(logTag, "文件大小：" + String.format("%.2f", fileSizeInMB) + " MB");
                        // Model zips are extracted into the base package's models folder, where
                        // judgeFileExist looks for the .gltf files.
                        String destDir = D3Activity.this.storageDir.getAbsolutePath()+"/models/d13/models";
                        // The "downloadModel" type makes the unzip success callback call showPage,
                        // which ends the chain by loading the page.
                        unZipFile(outputFile.getAbsolutePath(), destDir,"downloadModel");
                    }else{
                        // A cancelled model download removes the partial zip and closes the dialog
                        // without extracting.
                        outputFile.delete();
                        if (loadingDialog != null) loadingDialog.dismiss();
                    }
                } catch (IOException e) {
                    AppLogger.logError(logTag, "下载过程中发生错误: " + e.getMessage());
                    // Same path as outputFile; this removes the incomplete zip after a read or
                    // write error.
                    File duplicate = new File(storageDir, name);
                    if (duplicate.exists()) {
                        duplicate.delete();
                    }
                    if (loadingDialog != null) loadingDialog.dismiss();
                }
            }
        });
    }

    public final void loadWebPage(String fileName){
        try{
            // URL-encode, reverse, then swap every '%' for '@'; for example "A/B" encodes to
            // "A%2FB", reverses to "BF2%A" and becomes "BF2@A". If encoding throws, the name
            // parameter is sent empty.
            StringBuilder stringBuilder = new StringBuilder(URLEncoder.encode(fileName, "utf-8"));
            fileName = stringBuilder.reverse().toString();
            fileName = fileName.replace('%','@');
        }catch(Exception e){
            CommonUtils.logException(e);
            fileName = "";
        }
        // Resolves the storage root again here instead of using storageDir; both come from
        // getSDKPathPublic.
        String url = "file://"+getSDKPathPublic()+"/models/d13/index.html?name="+fileName;
        // Each field is appended as a p_a to p_h query pair in the order a to h, using its string
        // form.
        if(demonstrateBean!=null){
            url += "&p_a="+demonstrateBean.a;
            url += "&p_b="+demonstrateBean.b;
            url += "&p_c="+demonstrateBean.c;
            url += "&p_d="+demonstrateBean.d;
            url += "&p_e="+demonstrateBean.e;
            url += "&p_f="+demonstrateBean.f;
            url += "&p_g="+demonstrateBean.g;
            url += "&p_h="+demonstrateBean.h;
        }
        
        // WebView权限配置
        webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        // File access is turned on so the WebView can load index.html from app storage, and file
        // URLs may read other local files such as the .gltf models; universal access stays off.
        webView.getSettings().setAllowFileAccess(true);  // 明确允许文件访问
        webView.getSettings().setAllowFileAccessFromFileURLs(true);
        webView.getSettings().setAllowContentAccess(true);
        
        // 支持大尺寸布局
        webView.getSettings().setUseWideViewPort(true);
        // Wide viewport together with overview mode fits the page's declared width to the screen.
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        
        // 基础WebView配置
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(false);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(true);
        
        // 网络图片配置
        webView.getSettings().setBlockNetworkImage(false);  // 允许加载网络图片
        webView.getSettings().setLoadsImagesAutomatically(true);  // 自动加载图片
        webView.getSettings().setDefaultTextEncodingName("utf-8");
        
        // 加载URL
        webView.loadUrl(url);

        // 设置WebViewClient
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Each navigation loads again in this same WebView, and returning true stops
                // Android from handing links to an external browser.
                view.loadUrl(url);
                return true;
            }
        });
    }

    /**
     * Returns null when external storage is not mounted; otherwise returns a subfolder of the
     * app-specific Downloads directory, creating it on first use.
     */
    public File getSDKPathPublic() {
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return null;
        }
        File sdkDir = new File(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "zhengze");
        if (!sdkDir.exists()) {
            sdkDir.mkdirs();
        }
        return sdkDir;
    }

    /**
     * Only the close button is added here, and it just finishes the activity; onDestroy then sets
     * cancelled so work in progress stops.
     */
    @Override
    public void initListeners() {
        super.initListeners();
        closeButton.setOnClickListener(view->{
            finish();
        });
    }

    /**
     * Extracts asynchronously and posts every callback to the UI handler; type ("downloadD13" or
     * "downloadModel") picks the next step after success.
     */
    public void unZipFile(String zipFilePath, String destDirPath, String type) {
        AppLogger.logDebug(logTag,"压缩文件地址："+zipFilePath);
        AppLogger.logDebug(logTag,"解压目录："+destDirPath);
        // 创建进度回调接口
        ZipUtils.extractAsync(zipFilePath, destDirPath, new ZipUtils.ExtractCallback() {
            @Override
            public void onSuccess(String message) {
                // Success posts to the main thread because it may call downloadModel or
                // loadWebPage, and both touch views.
                getUnzipSuccessHandler(D3Activity.this).post(() -> {
                    AppLogger.logDebug(logTag, "解压完成: " + message);
                    if (loadingDialog != null) loadingDialog.dismiss();
                    // Neither next step runs if the activity was destroyed during extraction; an
                    // unknown type does nothing further.
                    if (!isCancelled(D3Activity.this) && type.equals(("downloadD13"))){
                        downloadModel(fileName);
                    } else if (!isCancelled(D3Activity.this) && type.equals("downloadModel")) {
                        showPage(D3Activity.this, fileName);
                    }
                    // The zip is deleted after each successful extraction, even when cancelled; on
                    // error it stays on disk.
                    File file = new File(zipFilePath);
                    if(file.exists())file.delete();
                });
            }

            @Override
            public void onProgress(int current, int total, String percentage) {
                getUnzipProgressHandler(D3Activity.this).post(() -> {
                    // Integer percent of entries done, for example entry 3 of 12 gives 25.
                    int progress = current*100/total;
                    AppLogger.logDebug(logTag, "进度: " + current + "/" + total + " - " + percentage);
                    loadingDialog.setProgress(progress);
                    // 在UI线程中更新界面
                });
            }

            @Override
            public void onError(String error) {
                // An extraction error only logs and closes the dialog; the chain stops, and
                // judgeBaseExist or judgeFileExist decides what to download on the next launch.
                getUnzipErrorHandler(D3Activity.this).post(() -> {
                    AppLogger.logError(logTag, "解压错误: " + error);
                    if (loadingDialog != null) loadingDialog.dismiss();
                });
            }

            @Override
            public void onStart(int totalCount) {
                getStartHandler(D3Activity.this).post(() -> {
                    AppLogger.logDebug(logTag, "开始解压，共" + totalCount + "个文件");
                });
            }
        });
    }

    /**
     * Entry point of the load sequence: reads the Intent extras, sets up the token client and
     * storageDir, then picks the download or display path.
     */
    @Override
    public void initViewDatas() {
        tipView.setVisibility(View.GONE);

        String title = getIntent().getStringExtra("title");
        // Stored in the field as well, because unZipFile's success callback reads fileName later.
        fileName = getIntent().getStringExtra("fileName");

        AppLogger.logDebug(logTag,"fileName = "+fileName);

        // The extra exists only when launchWithDemonstrate was used, so demonstrateBean stays null
        // for the other launchers.
        String demonstrateJson = getIntent().getStringExtra("demonstrate");

        if(!TextUtils.isEmpty(demonstrateJson)){
            demonstrateBean = new Gson().fromJson(demonstrateJson,DemonstrateBean.class);
        }
        titleView.setText(title);

        // Must be created before the branch below, because downloadBaseConfig uses it right away.
        configLoader = new TokenClient(this);

        // 获取存储目录并确保目录存在
        storageDir = getSDKPathPublic();
        // A missing base package always goes through the full chain (base, then model, then page),
        // even if the model files are already on disk.
        if(!judgeBaseExist()){
            downloadBaseConfig();
        }else{
            if(judgeFileExist(fileName)){
                // Posted rather than called directly, so the WebView loads after the current
                // main-thread work has finished.
                uiHandler.post(() -> {
                    loadWebPage(fileName);
                });
            }else{
                // The base package is there but no .gltf for this name, so only the model zip is
                // fetched before showing the page.
                downloadModel(fileName);
            }
        }
    }

    @Override
    public void onDestroy() {
        // Set before super.onDestroy so download threads and pending unzip callbacks see it as
        // soon as possible.
        cancelled = true;
        super.onDestroy();
    }

    /**
     * Static accessors used from inside the anonymous callbacks above.
     */
    public static LoadingDialog getLoadingDialog(D3Activity activity) { return activity.loadingDialog; }
    public static String getFileName(D3Activity activity) { return activity.fileName; }
    public static void showPage(D3Activity activity, String fileName) { activity.loadWebPage(fileName); }
    public static boolean isCancelled(D3Activity activity) { return activity.cancelled; }
    /**
     * Each of these handler getters returns the same uiHandler, so all posted updates run in order
     * on one queue.
     */
    public static Handler getD13ProgressHandler(D3Activity activity) { return activity.uiHandler; }
    public static Handler getModelProgressHandler(D3Activity activity) { return activity.uiHandler; }
    public static Handler getStartHandler(D3Activity activity) { return activity.uiHandler; }
    public static Handler getUnzipProgressHandler(D3Activity activity) { return activity.uiHandler; }
    public static Handler getUnzipSuccessHandler(D3Activity activity) { return activity.uiHandler; }
    public static Handler getUnzipErrorHandler(D3Activity activity) { return activity.uiHandler; }
}
