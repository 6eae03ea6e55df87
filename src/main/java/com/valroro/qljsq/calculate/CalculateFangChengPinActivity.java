/*
 * Hosts a family of cable-tray calculator screens, chosen by the title carried in the "mainBean"
 * extra, and offers both a result drawing and 3D previews. initViewDatas uses that title to pick a
 * BaseCalculator implementation and to fill editTextList with the fields that screen uses.
 * calcResult checks login and membership, evaluates each listed field as an arithmetic expression,
 * writes the number back and then runs the calculator. Static 3D loads a bundled page in the
 * embedded WebView. Dynamic 3D first makes sure a base package and a per-model archive are
 * downloaded and unzipped under the storage root, chaining downloadBase → downloadD13 → unZipFile
 * → downloadModel → unZipFile → init3DNew through the shared fileName field. Inputs are saved in
 * onPause and restored in onResume through RememberStore, keyed by title.
 */
package com.valroro.qljsq.calculate;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.bumptech.glide.Glide;
import com.github.chrisbanes.photoview.PhotoView;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.AppUtils;
import com.valroro.qljsq.R;
import com.valroro.qljsq.base.BaseActivity;
import com.valroro.qljsq.bean.D3Bean;
import com.valroro.qljsq.bean.DemonstrateBean;
import com.valroro.qljsq.bean.MainBean;
import com.valroro.qljsq.bean.Person;
import com.valroro.qljsq.d3.D3Activity;
import com.valroro.qljsq.info.InfoA;
import com.valroro.qljsq.login.DeleteCacheWorker;
import com.valroro.qljsq.photo.PhotoA;
import com.valroro.qljsq.view.CalculatorView;
import com.valroro.qljsq.view.FloatingHintEditText;

import app.util.ViewUtil;
import app.util.CommonUtils;
import app.util.AppLogger;
import app.util.ToastUtils;
import app.util.SignatureVerifier;
import app.user.LoginManager;
import app.user.UserStore;
import app.calc.RememberStore;
import app.auth.TokenClient;
import app.calc.bridge.BaseCalculator;
import app.calc.bridge.FangChengPinCalculation;
import app.calc.bridge.FrameBridgeCalculator;
import app.calc.bridge.SecondaryBridgeDiagram;
import app.calc.bridge.FrustumCalculator;
import app.calc.bridge.TrestleFrontCalc;
import app.calc.bridge.FunnelDiagramHelper;
import app.calc.bridge.SecondaryBridgeCalc;
import app.calc.bridge.FangChengPinSolver;
import app.calc.bridge.FangChengPinCalc;
import app.calc.bridge.FangChengPinCalc2;
import app.calc.bridge.ChamferPanelDrawer;
import app.calc.util.CollectionStore;
import app.calc.util.LoadingDialog;
import app.calc.util.ImageShareHelper;
import app.util.zip.ZipUtils;

import net.objecthunter.exp4j.ExpressionBuilder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * uiHandler, TAG, getSDKPathPublic(), checkPermission(), showLoginTip and showPayTip are not
 * declared here and come from the superclass chain; the calculators receive this activity in init
 * and work on its public view fields.
 */
public class CalculateFangChengPinActivity extends CalculateBaseA {

    public CheckBox checkBox;
    /**
     * Inputs come in pairs, a field and its doubled-digit partner, plus et_xl; initViews takes
     * each one from its FloatingHintEditText wrapper, and takes the tv* fields from the same
     * wrapper's hint label.
     */
    public EditText et1, et11, et2, et22, et3, et33, et4, et44, et5, et55, et6, et66, et_xl;
    public FloatingHintEditText flet1, flet11, flet2, flet22, flet3, flet33, flet4, flet44, flet5, flet55, flet6, flet66, flet_xl;
    public TextView tv1, tv11, tv2, tv22, tv3, tv33, tv4, tv44, tv5, tv55, tv6, tv66;
    public Button btnC, btnClear, btnPrevious, btnNext;
    public ImageView iv_back, mTiImg3, iv1, iv11, iv2, iv22, iv3, iv33, iv4, iv44, iv5, iv55, iv6, iv66, fangImg1, fangImg2, fangImg3, fangImg4, fangImg5,
            iv_close, iv_move, iv_img, iv_collection, iv_magnify, iv_reduce;
    public PhotoView photo_view;
    public TextView mTiTv3, tv_tip, tv_tongzuo1, tv_tongzuo2, fangTv1, fangTv2, fangTv3, fangTv4, fangTv5, tv_set, tv_collection, tv_full;
    public RelativeLayout ll1, ll2, ll11, ll22, ll3, ll33, ll4, ll44, ll5, ll55, ll6, ll66;
    public LinearLayout ll_web, ll_out, ll_top_tip, ll_result, ll_d3, ll_qie3d, halfscreenD3LL, outTip, switchLl, ll_collection;
    public FrameLayout fl_ad, fl_out, outFl1, outFl2, outFl3;
    public ImageView fangOutImg1, fangOutImg2, fangOutImg3;
    public Switch resultSwitch;
    public TextView switchTv;
    public LinearLayout fullscreenD3LL;
    public WebView forum_context;
    /**
     * calcResult clears this flag. showDynamic3D only reuses the already loaded 3D panel when both
     * this flag and isMoNi are true; otherwise it runs the full check-download-load chain again.
     */
    public boolean isWebViewOpen = false;
    public boolean isMoNi = false;
    /**
     * The two download loops test this flag before each chunk is written. When it is set, the loop
     * stops, the partial archive is deleted and the progress dialog is dismissed, so nothing is
     * unzipped.
     */
    public boolean interceptFlag = false;

    public String title;
    /**
     * Holds the last page address built by init3DNew or initStatic3D; both load it into
     * forum_context.
     */
    public String url;
    /**
     * Set by whichever 3D loader runs first. After that, later calls skip installing the close and
     * drag listeners again and only load the new url.
     */
    public boolean isLoad;

    public TextView tv_title;
    public View v_title_bar;
    public CalculatorView calculatorView;

    public int rX = 0;
    public int rY = 0;

    /**
     * Chosen per title in initViewDatas. calcResult calls its calculate(), and initStatic3D reads
     * its fallbackValue as the model name for the bundled page.
     */
    public BaseCalculator baseFangSF;
    public LinearLayout ll_fang_result;

    public int imgOut;
    public double unitH;
    /**
     * unitW(int) and unitH(int) multiply by these factors. Both start at 0.0, so the helpers
     * return 0 until a value is assigned.
     */
    public double unitW;
    public Map<String, TextView> tv_results = new HashMap<>();
    /**
     * Default labels with their units for the input slots; eS through hS all hold the same text.
     */
    public String aS = "平移(cm)";
    public String bS = "角度(°)";
    public String cS = "底宽(cm)";
    public String dS = "总长(cm)";
    public String eS = "总长(cm)";
    public String fS = "总长(cm)";
    public String gS = "总长(cm)";
    public String hS = "总长(cm)";
    /**
     * Output strings; each starts empty.
     */
    public String aOut = "";
    public String bOut = "";
    public String cOut = "";
    public String dOut = "";

    /**
     * Each starter opens its screen with a fixed title and picture; the title decides which
     * calculator and which fields that screen uses.
     */
    public static void startTiChui(Context context) {
        start(context, TiChuiActivity.class, "垂直漏斗(一)", R.drawable.ic_fang_chuizhiloudou);
    }

    public static void startTiChui2(Context context) {
        start(context, TiChui2Activity.class, "垂直漏斗(二)", R.drawable.ic_fang_chuizhiloudou);
    }

    public static void startTiPian(Context context) {
        start(context, TiPianActivity.class, "偏心漏斗", R.drawable.ic_fang_pianxinloudou);
    }

    public static void startTiXing(Context context) {
        start(context, TiXingActivity.class, "正漏斗(一)", R.drawable.ic_fang_zhengloudou);
    }

    public static void startTiXing2(Context context) {
        start(context, TiXing2Activity.class, "正漏斗(二)", R.drawable.ic_fang_zhengloudou);
    }

    /**
     * The given title must match a case in initViewDatas' switch, or no calculator and no field
     * list are set up for the screen.
     */
    public static void startCalculateFangActivity(Context context, String title, int imgResource) {
        start(context, CalculateFangChengPinActivity.class, title, imgResource);
    }

    // The screens read their title and picture from the "mainBean" extra.
    private static void start(Context context, Class<?> screen, String title, int imgResource) {
        MainBean bean = new MainBean();
        bean.setTitle(title);
        // Title and main title get the same text. initViewDatas reads the main title into title,
        // and the collection toggle checks membership by that title while adding or removing the
        // whole bean.
        bean.setMainTitle(title);
        bean.setSrc(imgResource);
        Intent starter = new Intent(context, screen);
        starter.putExtra("mainBean", bean);
        context.startActivity(starter);
    }

    /**
     * Storage root taken from getSDKPathPublic() in initViewDatas. Archives are saved directly in
     * it, the base package is unzipped into models, and the per-model files into
     * models/d13/models.
     */
    public File downLoadFile;

    /**
     * Ordered list of the fields the current title uses. calcResult evaluates them in this order,
     * and Previous/Next step through them in this order, skipping null and disabled entries.
     */
    public List<EditText> editTextList = new ArrayList<>();

    /**
     * Runs from initViewDatas. When LoginManager reports that a month has passed, it enqueues one
     * DeleteCacheWorker job and logs the user out on a separate thread; otherwise it does nothing.
     */
    public void initCache() {
        if (LoginManager.isMonthPassed()) {
            WorkManager.getInstance(this).enqueue(new OneTimeWorkRequest.Builder(DeleteCacheWorker.class).build());
            new Thread(() -> UserStore.logout())
                    .start();
        }
    }

    /**
     * Passed to initStatic3D from the ll_d3 click handler.
     */
    public D3Bean d3Bean = new D3Bean();
    /**
     * Created in initViewDatas; it fetches the web token needed for the cookie on the base-package
     * download.
     */
    public TokenClient controller3D;

    /**
     * A missing login shows the login prompt and stops. Any title other than the one tested below
     * also needs membership state 3 or 4, or the payment prompt is shown. Only then are the fields
     * rewritten and the calculator run.
     */
    public void calcResult() {
        try {
            Person person = UserStore.getPerson();
            if (person == null) {
                showLoginTip(this, "登录并购买会员后才能计算结果哦。\n(所有会员均为永久终生使用。)", true);
                return;
            }
            // Only this one title skips the membership-state check; a login is still required.
            if (!title.equals("爬坡")) {
                if (person != null && person.getState() != 4 && person.getState() != 3) {
                    showPayTip("购买黄金会员才能进行计算哦\n(所有会员均为永久终生使用。)", true);
                    return;
                }
            }

            // Null or empty fields are skipped and keep their text. Every other field must parse
            // as an expression, or the whole calculation stops in the catch.
            for (int i = 0; i < editTextList.size(); i++) {
                EditText editText = editTextList.get(i);
                if (editText != null && !TextUtils.isEmpty(editText.getText().toString())) {
                    // Turns the keypad's multiply and divide signs into operators the expression
                    // parser accepts, e.g. "3×2÷4" becomes "3*2/4", which evaluates to 1.5.
                    String text = editText.getText().toString().replaceAll("×", "*").replaceAll("÷", "/");
                    ExpressionBuilder expressionParser = new ExpressionBuilder(text);
                    double result = expressionParser.build().evaluate();
                    // Rounds to ten decimals with HALF_UP and drops trailing zeros. toPlainString
                    // keeps whole numbers out of exponent form: 10.0 strips to 1E+1, which prints
                    // as "10", and 10÷3 gives "3.3333333333".
                    BigDecimal bigDecimal = BigDecimal.valueOf(result)
                            .setScale(10, RoundingMode.HALF_UP)
                            .stripTrailingZeros();
                    String value = bigDecimal.toPlainString();
                    editText.setText(value);
                }
            }
            // Runs only after every listed field holds a plain number. If an earlier field fails
            // to parse, the fields before it have already been rewritten but the calculator does
            // not run.
            baseFangSF.calculate();
            isWebViewOpen = false;
            ll_result.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            // A parse error or an exception from calculate() lands here: the error is logged, a
            // toast is shown, and the result panel stays as it was.
            CommonUtils.logException(e);
            ToastUtils.showToastOnMainThread(this, "算式有误");
        }

    }

    @Override
    public String dToCM(double d) {
        // Two fixed decimals, using DecimalFormat's default HALF_EVEN rounding and the default
        // locale's separator, e.g. 3.14159 → "3.14", 0.5 → "0.50".
        DecimalFormat df = new DecimalFormat("0.00");
        return df.format(d);
    }

    /**
     * Shared formatter for dToJiao. DecimalFormat is not synchronized, so use it from one thread
     * at a time.
     */
    public DecimalFormat decimalFormat = new DecimalFormat("0.00");

    /**
     * Same two-decimal format with a degree sign appended, e.g. 30 → "30.00°".
     */
    public String dToJiao(double value) {
        return decimalFormat.format(value) + "°";
    }

    /**
     * Created in initViewDatas and shared by both downloads and by unZipFile's progress updates;
     * each failure path dismisses it.
     */
    public LoadingDialog downloadDialog; // 下载进度对话框

    private void initWebView() {
        // JavaScript and file access are turned on so the local 3D pages, under storage and in the
        // bundled assets, can run their scripts and load their model files.
        forum_context.getSettings().setAllowUniversalAccessFromFileURLs(false);//和android_asset有关
        forum_context.getSettings().setAllowFileAccess(true);//设置可以访问文件
        forum_context.getSettings().setAllowFileAccessFromFileURLs(true);
        forum_context.getSettings().setAllowContentAccess(true); // 允许内容访问
        forum_context.getSettings().setUseWideViewPort(true);//设置webview推荐使用的窗口
        forum_context.getSettings().setLoadWithOverviewMode(true);//设置webview加载的页面的模式。
        forum_context.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        forum_context.getSettings().setJavaScriptEnabled(true);
        forum_context.getSettings().setSupportZoom(false);
        forum_context.getSettings().setBuiltInZoomControls(true); // 启用缩放控件
        forum_context.getSettings().setDisplayZoomControls(true);
        // 不阻止加载网络图片
        forum_context.getSettings().setBlockNetworkImage(false);
        // 自动加载图片
        forum_context.getSettings().setLoadsImagesAutomatically(true);
        // 设置默认文本编码格式为utf-8
        forum_context.getSettings().setDefaultTextEncodingName("utf-8");
        // file: links are loaded inside the WebView. Any other non-null link is handed to an
        // external browsable ACTION_VIEW intent. The method always returns true, so the WebView
        // never navigates to a non-file page by itself.
        forum_context.setWebViewClient(new WebViewClient() {


            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Uri uri = url == null ? null : Uri.parse(url);
                if (uri != null && "file".equalsIgnoreCase(uri.getScheme())) {
                    view.loadUrl(url);
                    return true;
                }
                if (uri != null) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        startActivity(intent);
                    } catch (Exception e) {
                        CommonUtils.logException(e);
                    }
                }
                return true;
            }
        });
    }

    /**
     * Fields a through h are added to the dynamic 3D page url as p_a…p_h and passed to D3Activity
     * by the full-screen button; both places leave them out on API 30 for two device makers.
     */
    public DemonstrateBean demonstrate = new DemonstrateBean();
    public MainBean mainBean;

    public int rawX = 0;
    public int rawY = 0;

    /**
     * Running top margin of the floating 3D card, built up from vertical drags on iv_move.
     */
    public int cvTop = 0;
    public CardView cv_web;

    /**
     * Wires the full-screen and zoom controls of the result image; the zoom buttons act on
     * photo_view, which copyPicToPhotoView fills.
     */
    private void initResultPreview() {
        tv_full.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFullScreenDialog(ll_out);
            }
        });
        iv_magnify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImageShareHelper.zoomIn(photo_view);
            }
        });
        iv_reduce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImageShareHelper.zoomOut(photo_view);
            }
        });
    }

    /**
     * 将指定视图的内容绘制到PhotoView控件中
     *
     * @param view 要绘制的视图
     */
    public void copyPicToPhotoView(View view) {
        // The 300 ms delay makes the capture run after the layout pass caused by the visibility
        // changes the result switch makes just before this call.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = ImageShareHelper.captureView(view);
                if (bitmap != null) {
                    String imagePath = ImageShareHelper.saveBitmap(CalculateFangChengPinActivity.this, bitmap);
                    if (imagePath != null) {
                        Glide.with(CalculateFangChengPinActivity.this).load(imagePath)
                                .error(R.mipmap.img_error).into(photo_view);
                    }
                    // Glide loads from the saved file path, not from this bitmap, so the bitmap
                    // can be recycled right after saving.
                    bitmap.recycle();
                }
            }
        }, 300);
    }

    /**
     * 显示全屏对话框
     */
    private void showFullScreenDialog(View view) {
        // Captures the view, saves it to a file and passes the path to ImagePreviewActivity under
        // "IMAGE_PATH". If the capture or the save returns null, nothing opens.
        Bitmap bitmap = ImageShareHelper.captureView(view);
        if (bitmap != null) {
            String imagePath = ImageShareHelper.saveBitmap(this, bitmap);
            if (imagePath != null) {
                Intent intent = new Intent(this, ImagePreviewActivity.class);
                intent.putExtra("IMAGE_PATH", imagePath);
                startActivity(intent);
            }
            bitmap.recycle();
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @JavascriptInterface
    public void init3DNew(String fileName) {
        // If encoding throws, the name stays empty and the page is still loaded, with an empty
        // name parameter.
        String encryName = "";
        try {
            // URL-encodes the name as UTF-8, reverses the string and swaps '%' for '@'. For
            // example, "a/b" encodes to "a%2Fb", reverses to "bF2%a" and becomes "bF2@a".
            encryName = new StringBuilder(URLEncoder.encode(fileName, "utf-8")).reverse().toString().replace('%', '@');
        } catch (Exception e) {
            CommonUtils.logException(e);
        }

        url = "file://" + getSDKPathPublic() + "/models/d13/index.html" + "?name=" + encryName;
        // On API 30 with those two makers, the p_a…p_h parameters are left off and only the name
        // is sent; the full-screen button follows the same rule when it picks a D3Activity
        // launcher.
        if (!(Build.VERSION.SDK_INT == 30 && ("vivo".equalsIgnoreCase(Build.MANUFACTURER) || "OPPO".equalsIgnoreCase(Build.MANUFACTURER)))) {
            url = url + "&p_a=" + demonstrate.a + "&p_b=" + demonstrate.b + "&p_c=" + demonstrate.c + "&p_d=" + demonstrate.d + "&p_e=" + demonstrate.e + "&p_f=" + demonstrate.f + "&p_g=" + demonstrate.g + "&p_h=" + demonstrate.h;
        }

        AppLogger.logDebug(TAG, "3D_URL: " + url);

        ll_web.setVisibility(View.VISIBLE);
        cv_web.setVisibility(View.VISIBLE);
        // Both panels are made visible first, so a repeat call only needs to load the new url.
        if (isLoad) {
            forum_context.loadUrl(url);
            return;
        }
        isLoad = true;
        // Pushes the web panel below the status bar; this is done once, together with the listener
        // setup.
        ViewUtil.setMarginTop(ll_web, BarUtils.getStatusBarHeight());
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ll_web.setVisibility(View.GONE);
                cv_web.setVisibility(View.GONE);
            }
        });

        // Only vertical movement is applied. Each ACTION_MOVE adds the change in raw Y since the
        // last event to cvTop and uses the total as cv_web's top margin.
        iv_move.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // 获取相对与手机屏幕（左上角）的X坐标和Y坐标
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    rawX = (int) event.getRawX();
                    rawY = (int) event.getRawY();
                    rX = (int) event.getRawY();
                    rY = (int) event.getRawY();
                } else if (event.getAction() == MotionEvent.ACTION_MOVE) { //移动事件
                    int newX = (int) event.getRawX();
                    int newY = (int) event.getRawY();
                    int d = rawX;
                    int dy = newY - rawY; //减去上一次的Y坐标,得到偏移量y
                    rawX = newX;
                    rawY = newY; //记录当前位置
                    cvTop += dy;
                    // A negative total leaves the margin unchanged, but cvTop keeps the negative
                    // value. Example: cvTop 20, drag up 30 → -10, no move; drag down 15 → 5,
                    // margin becomes 5.
                    if (cvTop < 0) {
                        return false;
                    }
                    ViewUtil.setMarginTop(cv_web, cvTop);
                }
                return true;
            }
        });

        forum_context.loadUrl(url);
    }

    /**
     * Downloads one model archive, streams it to the storage root and, unless the download was
     * interrupted, unzips it into models/d13/models. unZipFile then opens the model with
     * init3DNew, using the fileName field.
     */
    public void downloadModel(String modelName) {
        if (modelName != null) {
            // Dismisses any open dialog before it is shown again with the model text, so the
            // earlier base-package state is not carried over.
            downloadDialog.dismiss();
        }
        downloadDialog.showLoading("正在下载3D模型文件...", "下载过程中请勿中断或关闭软件");
        // 检查存储目录是否可用
        if (downLoadFile == null) {
            AppLogger.logError(BaseActivity.TAG, "无法获取存储目录");
            return;
        }

        // 创建子目录（如果不存在）
        File destinationDir = downLoadFile;
        if (!destinationDir.exists()) {
            destinationDir.mkdirs();
        }
        // The archive address is the model server path plus the model name and ".zip".
        String url1 = "https://models.example/" + modelName + ".zip";
        AppLogger.logInfo(BaseActivity.TAG, "url=" + url1);
        // 生成目标文件路径
        String fileName = url1.substring(url1.lastIndexOf("/") + 1);
        File destinationFile = new File(destinationDir, fileName);

        String user = "fileName=" + fileName;

        Request request = new Request.Builder()
                .url(url1)
                .build();

        OkHttpClient okHttpClient = new OkHttpClient();
        // OkHttp runs these callbacks off the main thread, so dialog progress is posted through
        // uiHandler. The failure callback dismisses the dialog directly.
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (downloadDialog != null) {
                    downloadDialog.dismiss();
                }
                CommonUtils.logException(e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                // For a non-success HTTP code, the body is closed and the dialog dismissed; no
                // file has been created yet.
                if (!response.isSuccessful()) {
                    AppLogger.logError("==>downloadFile", "下载失败：" + response.code());
                    if (downloadDialog != null) {
                        downloadDialog.dismiss();
                    }
                    response.close();
                    return;
                }
                AppLogger.logDebug(BaseActivity.TAG, "开始下载：" + destinationFile.getAbsolutePath());
                // 使用try-with-resources确保资源关闭
                try (InputStream inputStream = response.body().byteStream();
                     FileOutputStream outputStream = new FileOutputStream(destinationFile)) {
                    byte[] buffer = new byte[8192];
                    int bytesRead;
                    long totalBytes = 0;
                    long contentLength = response.body().contentLength();
                    // 分块读取并写入文件
                    while ((bytesRead = inputStream.read(buffer)) != -1) {
                        if (interceptFlag) {
                            AppLogger.logDebug(BaseActivity.TAG, "下载被中断");
                            break;
                        }
                        outputStream.write(buffer, 0, bytesRead);
                        totalBytes += bytesRead;

                        // 更新进度
                        final int progress = contentLength > 0 ? (int) ((totalBytes * 100) / contentLength) : 0;

                        uiHandler.post(() -> {
                            downloadDialog.setProgress(progress);
                        });

                        // 减少日志输出频率
                        if (totalBytes % 5 == 0) {
                            AppLogger.logDebug(BaseActivity.TAG,
                                    "下载进度：" + totalBytes + " / " + contentLength);
                        }
                    }
                    if (!interceptFlag) {
                        AppLogger.logDebug(BaseActivity.TAG, "下载完成,开始解压");
                        AppLogger.logDebug(BaseActivity.TAG, "文件地址：" + destinationFile.getAbsolutePath());

                        // 文件大小（MB为单位）
                        double fileSizeInMB = destinationFile.length() / (1024.0 * 1024.0);
                        AppLogger.logDebug(BaseActivity.TAG, "文件大小：" + String.format("%.2f", fileSizeInMB) + " MB");
                        // judgeFileExist looks in this same directory, so once the unzip succeeds,
                        // the next showDynamic3D finds the model and skips the download.
                        String extractPath = downLoadFile.getAbsolutePath() + "/models/d13/models";
                        unZipFile(destinationFile.getAbsolutePath(), extractPath, "downloadModel");
                    } else {
                        destinationFile.delete();
                        if (downloadDialog != null) {
                            downloadDialog.dismiss();
                        }
                    }
                } catch (IOException e) {
                    // On a read or write error, the partial archive is deleted so it is not
                    // unzipped later, and the dialog is dismissed.
                    AppLogger.logError(BaseActivity.TAG, "下载过程中发生错误: " + e.getMessage());
                    // 删除不完整的文件
                    File incompleteFile = new File(destinationDir, fileName);
                    if (incompleteFile.exists()) {
                        incompleteFile.delete();
                    }
                    if (downloadDialog != null) {
                        downloadDialog.dismiss();
                    }
                }
            }
        });
    }

    /**
     * Shows the dialog, fetches a web token and then downloads the base package. The model fetched
     * after that is read from the fileName field by unZipFile, not from this argument.
     */
    private void downloadBase(String modelName) {
        downloadDialog.showLoading("正在下载基础配置文件...", "下载过程中请勿中断或关闭软件");
        controller3D.fetchToken(new TokenClient.TokenCallback() {
            @Override
            public void onError(String error) {
                if (downloadDialog != null) {
                    downloadDialog.dismiss();
                }
                ToastUtils.showToastOnMainThread(CalculateFangChengPinActivity.this, error);
            }

            @Override
            public void onSuccess(String webToken) {
                downloadD13(webToken, "https://files.example/downloadFile/d13.zip");
            }
        });
    }

    /**
     * Downloads the base package with the web token and the user's login token sent as cookies,
     * then unzips it into the models directory. unZipFile follows that with downloadModel for the
     * fileName field.
     */
    public void downloadD13(String webToken, String url1) {
        // 检查存储目录是否可用
        if (downLoadFile == null) {
            AppLogger.logError(BaseActivity.TAG, "无法获取存储目录");
            return;
        }

        // 创建子目录（如果不存在）
        File destinationDir = downLoadFile;
        if (!destinationDir.exists()) {
            destinationDir.mkdirs();
        }

        // 生成目标文件路径
        String fileName = url1.substring(url1.lastIndexOf("/") + 1);
        File destinationFile = new File(destinationDir, fileName);

        // Requires a logged-in user; showDynamic3D checks the login before it starts this chain.
        String loginToken = UserStore.getPerson().getToken();
        // 拼接请求头
        String user = "fileName=" + fileName;
        String webToken1 = "webToken=" + webToken;
        String loginToken1 = "loginToken=" + loginToken;
        String cookieStr = webToken1 + "; " + loginToken1;
        cookieStr = "cookieStr=" + cookieStr;

        // The header value is "webToken=<token>; loginToken=<token>".
        Request request = new Request.Builder()
                .url(url1)
                .addHeader("Cookie", webToken1 + "; " + loginToken1)
                .build();

        OkHttpClient okHttpClient = new OkHttpClient();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (downloadDialog != null) {
                    downloadDialog.dismiss();
                }
                CommonUtils.logException(e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                if (!response.isSuccessful()) {
                    AppLogger.logError("==>downloadFile", "下载失败：" + response.code());
                    if (downloadDialog != null) {
                        downloadDialog.dismiss();
                    }
                    response.close();
                    return;
                }
                AppLogger.logDebug(BaseActivity.TAG, "开始下载：" + destinationFile.getAbsolutePath());
                // 使用try-with-resources确保资源关闭
                try (InputStream inputStream = response.body().byteStream();
                     FileOutputStream outputStream = new FileOutputStream(destinationFile)) {
                    byte[] buffer = new byte[8192];
                    int bytesRead;
                    long totalBytes = 0;
                    long contentLength = response.body().contentLength();

                    // 分块读取并写入文件
                    while ((bytesRead = inputStream.read(buffer)) != -1) {
                        if (interceptFlag) {
                            AppLogger.logDebug(BaseActivity.TAG, "下载被中断");
                            break;
                        }
                        outputStream.write(buffer, 0, bytesRead);
                        totalBytes += bytesRead;

                        // 更新进度
                        final int progress = (int) ((totalBytes * 100) / contentLength);

                        uiHandler.post(() -> {
                            downloadDialog.setProgress(progress);
                        });

                        // 减少日志输出频率
                        if (totalBytes % 5 == 0) {
                            AppLogger.logDebug(BaseActivity.TAG,
                                    "下载进度：" + totalBytes + " / " + contentLength);
                        }
                    }
                    if (!interceptFlag) {
                        AppLogger.logDebug(BaseActivity.TAG, "下载完成,开始解压");
                        AppLogger.logDebug(BaseActivity.TAG, "文件地址：" + destinationFile.getAbsolutePath());

                        // 文件大小（MB为单位）
                        double fileSizeInMB = destinationFile.length() / (1024.0 * 1024.0);
                        AppLogger.logDebug(BaseActivity.TAG, "文件大小：" + String.format("%.2f", fileSizeInMB) + " MB");
                        // The base package is unpacked one level higher than the model archives;
                        // judgeBaseExist later checks for models/d13 under the same root.
                        String extractPath = downLoadFile.getAbsolutePath() + "/models";
                        unZipFile(destinationFile.getAbsolutePath(), extractPath, "downloadD13");
                    } else {
                        destinationFile.delete();
                        if (downloadDialog != null) {
                            downloadDialog.dismiss();
                        }
                    }
                } catch (IOException e) {
                    AppLogger.logError(BaseActivity.TAG, "下载过程中发生错误: " + e.getMessage());
                    // 删除不完整的文件
                    File incompleteFile = new File(destinationDir, fileName);
                    if (incompleteFile.exists()) {
                        incompleteFile.delete();
                    }
                    if (downloadDialog != null) {
                        downloadDialog.dismiss();
                    }
                }
            }
        });
    }

    public String fileName = "";

    /**
     * Requires a login and membership state 3 or 4. It then loads the bundled d8 page with the
     * calculator's fallbackValue as the model, in the same floating panel and with the same shared
     * setup as init3DNew.
     */
    @SuppressLint("ClickableViewAccessibility")
    @JavascriptInterface
    public void initStatic3D(D3Bean d3) {
        Person person = UserStore.getPerson();
        if (person == null) {
            showLoginTip(this, "登录并购买会员后才能查看静态3D哦。\n(所有会员均为永久终生使用。)", true);
            return;
        } else {
            AppLogger.logInfo(TAG, "会员等级：" + person.getState());
        }
        if (person != null && person.getState() != 4 && person.getState() != 3) {
            showPayTip(this, "购买黄金会员才能查看静态3D哦\n(所有会员均为永久终生使用。)", true);
            return;
        }

        // Uses baseFangSF, so it only works after initViewDatas has chosen a calculator for the
        // title.
        url = "file:///android_asset/d8/index.html?model=" + baseFangSF.fallbackValue;

        ll_web.setVisibility(View.VISIBLE);
        cv_web.setVisibility(View.VISIBLE);
        if (isLoad) {
            forum_context.loadUrl(url);
            return;
        }
        isLoad = true;
        ViewUtil.setMarginTop(ll_web, BarUtils.getStatusBarHeight());
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ll_web.setVisibility(View.GONE);
                cv_web.setVisibility(View.GONE);
            }
        });

        iv_move.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // 获取相对与手机屏幕（左上角）的X坐标和Y坐标
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    rawX = (int) event.getRawX();
                    rawY = (int) event.getRawY();
                    rX = (int) event.getRawY();
                    rY = (int) event.getRawY();
                } else if (event.getAction() == MotionEvent.ACTION_MOVE) { //移动事件
                    int newX = (int) event.getRawX();
                    int newY = (int) event.getRawY();
                    int d = rawX;
                    int dy = newY - rawY; //减去上一次的Y坐标,得到偏移量y
                    rawX = newX;
                    rawY = newY; //记录当前位置
                    cvTop += dy;
                    if (cvTop < 0) {
                        return false;
                    }
                    ViewUtil.setMarginTop(cv_web, cvTop);
                }
                return true;
            }
        });
        forum_context.loadUrl(url);
    }

    /**
     * Only tests that the base directory exists; its contents are not checked.
     */
    private boolean judgeBaseExist() {
        return (new File(getSDKPathPublic() + "/models/d13")).exists();
    }

    private boolean judgeFileExist(String filePath1) {
        // A model counts as present if either the plain .gltf or the "_次" variant exists, e.g.
        // "44右上活弯.gltf" or "44右上活弯_次.gltf".
        File file = new File(getSDKPathPublic() + "/models/d13/models/" + filePath1 + ".gltf");

        File file1 = new File(getSDKPathPublic() + "/models/d13/models/" + filePath1 + "_次" + ".gltf");
        if (file.exists() || file1.exists()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Needs only a login. Only the titles listed below, which map to six model names, do anything;
     * any other title returns without an effect.
     */
    public void showDynamic3D() {
        AppLogger.logDebug(BaseActivity.TAG, "动态3D");
        if (UserStore.getPerson() == null) {
            showLoginTip(this, "登录并购买会员后才能计算结果哦。\n(所有会员均为永久终生使用。)", true);
            return;
        }
        // Reuses the panel that is already loaded instead of reloading the model; both flags must
        // be true.
        if (isWebViewOpen && isMoNi) {
            ll_web.setVisibility(View.VISIBLE);
            cv_web.setVisibility(View.VISIBLE);
            return;
        }
        AppLogger.logDebug(BaseActivity.TAG, "title: " + title);
        if ("漏斗左下(一)(左上弯通)".equals(title) || "漏斗左下(二)(左上弯通)".equals(title) || "漏斗右下(一)(右上弯通)".equals(title) || "漏斗右下(二)(右上弯通)".equals(title)
                || "右上活弯(右下弯通)".equals(title) || "左上活弯(左下弯通)".equals(title) || "横竖三通(立边三通)".equals(title)||"上三通计算(下边三通)".equals(title)) {
            // Both "(一)" and "(二)" variants of each funnel title share one model. The name is
            // stored in the field because unZipFile reads it after each download finishes.
            fileName = "";
            switch (title) {
                case "漏斗左下(一)(左上弯通)":
                case "漏斗左下(二)(左上弯通)":
                    fileName = "42漏斗左下_主桥架";
                    break;
                case "漏斗右下(一)(右上弯通)":
                case "漏斗右下(二)(右上弯通)":
                    fileName = "43漏斗右下_主桥架";
                    break;
                case "右上活弯(右下弯通)":
                    fileName = "44右上活弯";
                    break;
                case "左上活弯(左下弯通)":
                    fileName = "45左上活弯";
                    break;
                case "横竖三通(立边三通)":
                    fileName = "46横竖三通";
                    break;
                case "上三通计算(下边三通)":
                    fileName = "47上三通";
                    break;


            }

            //初始化模型
            if (!judgeBaseExist()) {
                downloadBase(fileName);
            } else {
                if (judgeFileExist(fileName)) {
                    init3DNew(fileName);
                } else {
                    downloadModel(fileName);
                }
            }
        }
    }

    /**
     * Unzips in the background and posts every callback to the UI thread. type picks the next step
     * after success: after "downloadD13" the model download follows, after "downloadModel" the
     * model opens.
     */
    public void unZipFile(String zipPath, String destDir, String type) {
        AppLogger.logDebug(BaseActivity.TAG, "压缩文件地址：" + zipPath);
        AppLogger.logDebug(BaseActivity.TAG, "解压目录：" + destDir);

        ZipUtils.extractAsync(zipPath, destDir, new ZipUtils.ExtractCallback() {
            @Override
            public void onStart(int totalFiles) {
                uiHandler.post(() -> {
                    AppLogger.logDebug(BaseActivity.TAG, "开始解压，共" + totalFiles + "个文件");
                });
            }

            @Override
            public void onProgress(int current, int total, String fileName) {
                uiHandler.post(() -> {
                    // Per-file progress, e.g. 3 of 12 files gives 25.
                    int progress = current * 100 / total;
                    AppLogger.logDebug(BaseActivity.TAG, "进度: " + current + "/" + total + " - " + fileName);
                    downloadDialog.setProgress(progress);
                });
            }

            @Override
            public void onSuccess(String extractedPath) {
                uiHandler.post(() -> {
                    AppLogger.logDebug(BaseActivity.TAG, "解压完成: " + extractedPath);
                    if (downloadDialog != null) {
                        downloadDialog.dismiss();
                    }
                    if (type.equals("downloadD13")) {
                        downloadModel(fileName);
                    } else if (type.equals("downloadModel")) {
                        init3DNew(fileName);
                    }
                    // The archive is deleted only after a successful extraction; on error it stays
                    // on disk and only the dialog is dismissed.
                    File file = new File(zipPath);
                    if (file.exists()) {
                        file.delete();
                    }

                });
            }

            @Override
            public void onError(String error) {
                uiHandler.post(() -> {
                    AppLogger.logError(BaseActivity.TAG, "解压错误: " + error);
                    if (downloadDialog != null) {
                        downloadDialog.dismiss();
                    }
                });
            }
        });
    }

    /**
     * Inflates the layout and binds every view field; the calculators and listeners set up later
     * depend on these references.
     */
    @Override
    public void initViews() {
        setContentView(R.layout.activity_calculate_fang_cheng_pin);


        ll_fang_result = findViewById(R.id.ll_fang_result);
        fl_out = findViewById(R.id.fl_out);
        ll_out = findViewById(R.id.ll_out);
        ll_top_tip = findViewById(R.id.ll_top_tip);
        ll_result = findViewById(R.id.ll_result);
        fl_ad = findViewById(R.id.fl_ad);
        calculatorView = (CalculatorView) findViewById(R.id.calculatorView);
        v_title_bar = findViewById(R.id.v_title_bar);
        tv_title = findViewById(R.id.tv_title);
        iv_img = findViewById(R.id.iv_img);
        ll_collection = findViewById(R.id.ll_collection);
        iv_collection = findViewById(R.id.iv_collection);
        tv_collection = findViewById(R.id.tv_collection);
        tv_full = findViewById(R.id.tv_full);
        iv_magnify = findViewById(R.id.iv_magnify);
        iv_reduce = findViewById(R.id.iv_reduce);
        photo_view = findViewById(R.id.photo_view);

        flet1 = (FloatingHintEditText) findViewById(R.id.flet1);

        flet2 = (FloatingHintEditText) findViewById(R.id.flet2);

        flet3 = (FloatingHintEditText) findViewById(R.id.flet3);

        flet4 = (FloatingHintEditText) findViewById(R.id.flet4);

        flet5 = (FloatingHintEditText) findViewById(R.id.flet5);

        flet6 = (FloatingHintEditText) findViewById(R.id.flet6);

        flet11 = (FloatingHintEditText) findViewById(R.id.flet11);

        flet22 = (FloatingHintEditText) findViewById(R.id.flet22);

        flet33 = (FloatingHintEditText) findViewById(R.id.flet33);

        flet44 = (FloatingHintEditText) findViewById(R.id.flet44);

        flet55 = (FloatingHintEditText) findViewById(R.id.flet55);

        flet66 = (FloatingHintEditText) findViewById(R.id.flet66);

        flet_xl = (FloatingHintEditText) findViewById(R.id.flet_xl);


        // Hint labels come from the wrappers, so a calculator can relabel each field through tv*.
        tv1 = flet1.getHintText();
        tv11 = flet11.getHintText();
        tv2 = flet2.getHintText();
        tv22 = flet22.getHintText();
        tv3 = flet3.getHintText();
        tv33 = flet33.getHintText();
        tv4 = flet4.getHintText();
        tv44 = flet44.getHintText();
        tv5 = flet5.getHintText();
        tv55 = flet55.getHintText();
        tv6 = flet6.getHintText();
        tv66 = flet66.getHintText();


        // Each editable field is the one inside its wrapper; editTextList and the focus listeners
        // use these inner fields.
        et1 = (EditText) flet1.getEditText();
        et11 = (EditText) flet11.getEditText();
        et2 = (EditText) flet2.getEditText();
        et22 = (EditText) flet22.getEditText();
        et3 = (EditText) flet3.getEditText();
        et33 = (EditText) flet33.getEditText();
        et4 = (EditText) flet4.getEditText();
        et44 = (EditText) flet44.getEditText();
        et5 = (EditText) flet5.getEditText();
        et55 = (EditText) flet55.getEditText();
        et6 = (EditText) flet6.getEditText();
        et66 = (EditText) flet66.getEditText();
        et_xl = (EditText) flet_xl.getEditText();

        btnC = (Button) findViewById(R.id.btnC);
        btnClear = (Button) findViewById(R.id.btnClear);
        btnPrevious = (Button) findViewById(R.id.btnPrevious);
        btnNext = (Button) findViewById(R.id.btnNext);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        mTiImg3 = (ImageView) findViewById(R.id.mTi_img3);
        mTiTv3 = (TextView) findViewById(R.id.mTi_tv3);
        tv_tip = (TextView) findViewById(R.id.tv_tip);

        ll1 = (RelativeLayout) findViewById(R.id.ll1);
        ll2 = (RelativeLayout) findViewById(R.id.ll2);
        ll11 = (RelativeLayout) findViewById(R.id.ll11);
        ll22 = (RelativeLayout) findViewById(R.id.ll22);
        ll3 = (RelativeLayout) findViewById(R.id.ll3);
        ll33 = (RelativeLayout) findViewById(R.id.ll33);
        ll4 = (RelativeLayout) findViewById(R.id.ll4);
        ll44 = (RelativeLayout) findViewById(R.id.ll44);
        tv_set = (TextView) findViewById(R.id.tv_set);
        iv1 = (ImageView) findViewById(R.id.iv1);
        iv2 = (ImageView) findViewById(R.id.iv2);
        iv11 = (ImageView) findViewById(R.id.iv11);
        iv22 = (ImageView) findViewById(R.id.iv22);
        iv3 = (ImageView) findViewById(R.id.iv3);
        iv33 = (ImageView) findViewById(R.id.iv33);
        iv4 = (ImageView) findViewById(R.id.iv4);
        iv44 = (ImageView) findViewById(R.id.iv44);
        ll5 = (RelativeLayout) findViewById(R.id.ll5);
        ll55 = (RelativeLayout) findViewById(R.id.ll55);
        iv5 = (ImageView) findViewById(R.id.iv5);
        iv55 = (ImageView) findViewById(R.id.iv55);
        ll6 = (RelativeLayout) findViewById(R.id.ll6);
        ll66 = (RelativeLayout) findViewById(R.id.ll66);
        iv6 = (ImageView) findViewById(R.id.iv6);
        iv66 = (ImageView) findViewById(R.id.iv66);
        fullscreenD3LL = findViewById(R.id.fullscreenD3LL);
        halfscreenD3LL = findViewById(R.id.halfscreenD3LL);
        ll_d3 = findViewById(R.id.ll_d3);
        ll_qie3d = findViewById(R.id.ll_qie3d);

        iv_move = (ImageView) findViewById(R.id.iv_move);

        iv_close = (ImageView) findViewById(R.id.iv_close);
        cv_web = (CardView) findViewById(R.id.cv_web);
        forum_context = (WebView) findViewById(R.id.forum_webview);
        ll_web = findViewById(R.id.ll_web);
        tv_tongzuo1 = findViewById(R.id.tv_tongzuo1);
        tv_tongzuo2 = findViewById(R.id.tv_tongzuo2);
        fangImg1 = findViewById(R.id.fang_img1);
        fangImg2 = findViewById(R.id.fang_img2);
        fangImg3 = findViewById(R.id.fang_img3);
        fangImg4 = findViewById(R.id.fang_img4);
        fangImg5 = findViewById(R.id.fang_img5);
        fangTv1 = findViewById(R.id.fang_tv1);
        fangTv2 = findViewById(R.id.fang_tv2);
        fangTv3 = findViewById(R.id.fang_tv3);
        fangTv4 = findViewById(R.id.fang_tv4);
        fangTv5 = findViewById(R.id.fang_tv5);
        outFl1 = findViewById(R.id.out_fl1);
        outFl2 = findViewById(R.id.out_fl2);
        outFl3 = findViewById(R.id.out_fl3);
        outTip = findViewById(R.id.outTip);
        fangOutImg1 = findViewById(R.id.fang_out_img1);
        fangOutImg2 = findViewById(R.id.fang_out_img2);
        fangOutImg3 = findViewById(R.id.fang_out_img3);
        checkBox = (CheckBox) findViewById(R.id.checkbox);
        switchLl = (LinearLayout) findViewById(R.id.switchLl);
        resultSwitch = (Switch) findViewById(R.id.result_switch);
        switchTv = (TextView) findViewById(R.id.switchTv);
        // Runs last because it configures forum_context, which is bound just above.
        initWebView();
    }

    /**
     * Degrees to radians, e.g. 180 → π.
     */
    public double aToR(double angle) {
        return angle * Math.PI / 180;
    }

    /**
     * Same conversion as aToR: 90 → π/2.
     */
    public double jToH(double jiao) {
        return jiao * Math.PI / 180;
    }

    /**
     * Radians to degrees, e.g. π/2 → 90.
     */
    public double rToA(double radian) {
        return radian * 180 / Math.PI;
    }

    @Override
    public void initListeners() {
        super.initListeners();
        // Hands the four keypad buttons to calculatorView. btnC and btnClear also get their own
        // click listeners below.
        calculatorView.setBtnConfirm(btnC);
        calculatorView.setBtnClear(btnClear);
        calculatorView.setBtnPrevious(btnPrevious);
        calculatorView.setBtnNext(btnNext);
        initResultPreview();
        tv_set.setOnClickListener(v->{
            Intent intent = new Intent(this, InfoA.class);
            intent.putExtra("type", 3);
            startActivity(intent);
        });
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Clears this screen's fields and drawings, then the keypad's own text.
        btnClear.setOnClickListener(v -> {
            clear();
            calculatorView.clearText();
        });
        iv_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PhotoA.startWithUrlInt(CalculateFangChengPinActivity.this, mainBean.getSrc());
            }
        });
        btnC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                calcResult();
            }
        });
        // Steps back from the focused field to the nearest earlier entry that is non-null and
        // enabled. For example, with [et1, et11(disabled), et2] and focus in et2, focus moves to
        // et1. If no such field exists, nothing changes.
        btnPrevious.setOnClickListener(v -> {
            EditText editText = (EditText) getWindow()
                    .getDecorView()
                    .findFocus();
            if (editText != null && editTextList.contains(editText)) {
                int currentIndex = editTextList.indexOf(editText);
                if (currentIndex != 0) {
                    EditText previousEditText;
                    // 向前查找可用的输入框
                    do {
                        if (currentIndex <= 0) {
                            return;
                        }
                        currentIndex--;
                        previousEditText = editTextList.get(currentIndex);
                    } while (previousEditText == null || !previousEditText.isEnabled());
                    previousEditText.requestFocus();
                    // Puts the cursor after the existing text so typing continues at the end.
                    if (previousEditText.getText().toString().length() > 0) {
                        previousEditText.setSelection(previousEditText.getText().toString().length());
                    }
                    editText.clearFocus();
                }
            }
        });
        // Mirror of Previous: moves forward to the next enabled field and stays put at the end of
        // the list.
        btnNext.setOnClickListener(v -> {
            EditText editText = (EditText) getWindow()
                    .getDecorView()
                    .findFocus();
            if (editText != null && editTextList.contains(editText)) {
                int currentIndex = editTextList.indexOf(editText);
                if (currentIndex != editTextList.size() - 1) {
                    EditText nextEditText;
                    // 向后查找可用的输入框
                    do {
                        if (currentIndex >= editTextList.size() - 1) {
                            return;
                        }
                        currentIndex++;
                        nextEditText = editTextList.get(currentIndex);
                    } while (nextEditText == null || !nextEditText.isEnabled());
                    nextEditText.requestFocus();
                    if (nextEditText.getText().toString().length() > 0) {
                        nextEditText.setSelection(nextEditText.getText().toString().length());
                    }
                    editText.clearFocus();
                }
            }
        });

        ll_d3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Static view; clearing isMoNi makes the next showDynamic3D reload the dynamic
                // model instead of reusing the panel.
                initStatic3D(d3Bean);
                isMoNi = false;
            }
        });
        halfscreenD3LL.setOnClickListener(v -> {
            showDynamic3D();
        });
        fullscreenD3LL.setOnClickListener(v -> {
            // Same title-to-model mapping as showDynamic3D. The model opens full screen in
            // D3Activity only if checkPermission() passes, and no download happens here.
            if ("漏斗左下(一)(左上弯通)".equals(title) || "漏斗左下(二)(左上弯通)".equals(title) || "漏斗右下(一)(右上弯通)".equals(title) || "漏斗右下(二)(右上弯通)".equals(title)
                    || "右上活弯(右下弯通)".equals(title) || "左上活弯(左下弯通)".equals(title) || "横竖三通(立边三通)".equals(title)|| "上三通计算(下边三通)".equals(title)) {
                fileName = "";
                switch (title) {
                    case "漏斗左下(一)(左上弯通)":
                    case "漏斗左下(二)(左上弯通)":
                        fileName = "42漏斗左下_主桥架";
                        break;
                    case "漏斗右下(一)(右上弯通)":
                    case "漏斗右下(二)(右上弯通)":
                        fileName = "43漏斗右下_主桥架";
                        break;
                    case "右上活弯(右下弯通)":
                        fileName = "44右上活弯";
                        break;
                    case "左上活弯(左下弯通)":
                        fileName = "45左上活弯";
                        break;
                    case "横竖三通(立边三通)":
                        fileName = "46横竖三通";
                        break;
                    case "上三通计算(下边三通)":
                        fileName = "47上三通";
                        break;


                }
                if (checkPermission()) {
                    //点击全屏3D按钮
                    if (Build.VERSION.SDK_INT == 30 && ("vivo".equalsIgnoreCase(Build.MANUFACTURER) || "OPPO".equalsIgnoreCase(Build.MANUFACTURER))) {
                        D3Activity.launch(this, title, fileName);
                    } else {
                        D3Activity.launchWithDemonstrate(this, title, fileName, demonstrate);
                    }
                }
            }
        });

        // On: shows the dynamic 3D button and the output drawing, and copies ll_out into
        // photo_view. Off: returns to the static 3D button and the line result.
        resultSwitch.setOnCheckedChangeListener(((buttonView, isChecked) -> {
            if (isChecked) {
                switchTv.setText("模拟");
                halfscreenD3LL.setVisibility(View.VISIBLE);
                ll_d3.setVisibility(View.GONE);
                ll_fang_result.setVisibility(View.GONE);
                fl_out.setVisibility(View.VISIBLE);
                outTip.setVisibility(View.VISIBLE);
                copyPicToPhotoView(ll_out);
            } else {
                switchTv.setText("画线");
                halfscreenD3LL.setVisibility(View.GONE);
                ll_d3.setVisibility(View.VISIBLE);
                ll_fang_result.setVisibility(View.VISIBLE);
                fl_out.setVisibility(View.GONE);
                outTip.setVisibility(View.GONE);
            }
        }));
        tv_tongzuo1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies et1's text into et11; the button is hidden in initViewDatas.
                et11.setText(et1.getText());
            }
        });

        tv_tongzuo2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                et22.setText(et2.getText());
            }
        });
        // Each wrapper that gains focus binds the keypad to its inner field and the shared scroll
        // view.
        flet1.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    calculatorView.setBtnConfirm(btnC);
                    calculatorView.setClassic(true);
                    calculatorView.bindInput(et1, (ScrollView) findViewById(R.id.scrollView));
                }
            }
        });
        flet2.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    calculatorView.setBtnConfirm(btnC);
                    calculatorView.setClassic(true);
                    calculatorView.bindInput(et2, (ScrollView) findViewById(R.id.scrollView));
                }
            }
        });
        flet3.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    calculatorView.setBtnConfirm(btnC);
                    calculatorView.setClassic(true);
                    calculatorView.bindInput(et3, (ScrollView) findViewById(R.id.scrollView));
                }
            }
        });
        flet4.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    calculatorView.setBtnConfirm(btnC);
                    calculatorView.setClassic(true);
                    calculatorView.bindInput(et4, (ScrollView) findViewById(R.id.scrollView));
                }
            }
        });
        flet11.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    calculatorView.setBtnConfirm(btnC);
                    calculatorView.setClassic(true);
                    calculatorView.bindInput(et11, (ScrollView) findViewById(R.id.scrollView));
                }
            }
        });
        flet22.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    calculatorView.setBtnConfirm(btnC);
                    calculatorView.setClassic(true);
                    calculatorView.bindInput(et22, (ScrollView) findViewById(R.id.scrollView));
                }
            }
        });
        flet33.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    calculatorView.setBtnConfirm(btnC);
                    calculatorView.setClassic(true);
                    calculatorView.bindInput(et33, (ScrollView) findViewById(R.id.scrollView));
                }
            }
        });
        flet44.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    calculatorView.setBtnConfirm(btnC);
                    calculatorView.setClassic(true);
                    calculatorView.bindInput(et44, (ScrollView) findViewById(R.id.scrollView));
                }
            }
        });

        flet5.setOnFocusChangeListener((view, hasFocus) -> {
            if(hasFocus){
                calculatorView.setBtnConfirm(btnC);
                calculatorView.setClassic(true);
                calculatorView.bindInput(et5, (ScrollView) findViewById(R.id.scrollView));
            }
        });

        flet55.setOnFocusChangeListener((view, hasFocus) -> {
            if(hasFocus){
                calculatorView.setBtnConfirm(btnC);
                calculatorView.setClassic(true);
                calculatorView.bindInput(et55, (ScrollView) findViewById(R.id.scrollView));
            }
        });

        flet6.setOnFocusChangeListener((view, hasFocus) -> {
            if(hasFocus){
                calculatorView.setBtnConfirm(btnC);
                calculatorView.setClassic(true);
                calculatorView.bindInput(et6, (ScrollView) findViewById(R.id.scrollView));
            }
        });

        flet66.setOnFocusChangeListener((view, hasFocus) -> {
            if(hasFocus){
                calculatorView.setBtnConfirm(btnC);
                calculatorView.setClassic(true);
                calculatorView.bindInput(et66, (ScrollView) findViewById(R.id.scrollView));
            }
        });

        // For et_xl the listener is set on the field itself, not on its wrapper.
        et_xl.setOnFocusChangeListener((view, hasFocus) -> {
            if(hasFocus){
                calculatorView.setBtnConfirm(btnC);
                calculatorView.setClassic(true);
                calculatorView.bindInput(et_xl, (ScrollView) findViewById(R.id.scrollView));
            }
        });

        ll_collection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserStore.getPerson() == null) {
                    showLoginTip(CalculateFangChengPinActivity.this, "请先登录", true);
                    return;
                }
                // Membership is checked by title, while the whole bean is added or removed; the
                // label is then updated to match.
                if (CollectionStore.contains(title)) {
                    CollectionStore.remove(mainBean);
                    initCollectionView(false);
                } else {
                    CollectionStore.add(mainBean);
                    initCollectionView(true);
                }
            }
        });
    }

    @Override
    public void initViewDatas() {
        // The token client, dialog and storage root are created first, because the 3D download
        // chain needs all three.
        controller3D = new TokenClient(this);
        downloadDialog = new LoadingDialog(this);
        downLoadFile = getSDKPathPublic();
        Intent intent = getIntent();
        mainBean = (MainBean) intent.getSerializableExtra("mainBean");
        if (mainBean != null) {
            title = mainBean.getMainTitle();
        }
        initCollectionView(CollectionStore.contains(title));
        tv_set.setText("使用说明");
        ViewUtil.setHeight(v_title_bar, BarUtils.getStatusBarHeight());
        tv_title.setText(title);
        tv_tongzuo1.setVisibility(View.GONE);
        tv_tongzuo2.setVisibility(View.GONE);
        Person person = UserStore.getPerson();
        if (person != null) {
            int state = person.getState();
            // State 0 shows the ad area and states 1–4 hide it; any other value leaves the
            // layout's default.
            switch (state) {
                case 0:
                    fl_ad.setVisibility(View.VISIBLE);
                    break;
                case 1:
                case 2:
                case 3:
                case 4:
                    fl_ad.setVisibility(View.GONE);
                    break;
            }
        }

        initCache();
        // If the first signing certificate's SHA-1 fails verification, finish() is called. The
        // rest of this method still runs, since finish() does not return early.
        boolean allows = SignatureVerifier.verifySha1(AppUtils.getAppSignaturesSHA1().get(0));
        if (!allows) {
            finish();
        }
        ll_top_tip.setVisibility(View.GONE);

        // Each case chooses the fields that take part, which 3D buttons are visible, and the
        // calculator. init runs after the list and visibility are set. Titles without a case keep
        // an empty field list.
        switch (title) {
            case "漏斗左下(一)(左上弯通)":
                editTextList.clear();
                editTextList.add(et1);
                editTextList.add(et11);
                editTextList.add(et2);
                editTextList.add(et22);
                editTextList.add(et3);
                fullscreenD3LL.setVisibility(View.GONE);
                halfscreenD3LL.setVisibility(View.GONE);
                switchLl.setVisibility(View.VISIBLE);
                ll_fang_result.setVisibility(View.VISIBLE);
                baseFangSF = new FunnelDiagramHelper();
                baseFangSF.init(this);

                break;
            // This case and the matching right-hand one use only et3 and et33 and show the output
            // drawing right away.
            case "漏斗左下(二)(左上弯通)":
                editTextList.clear();
                editTextList.add(et3);
                editTextList.add(et33);
                fullscreenD3LL.setVisibility(View.GONE);
                halfscreenD3LL.setVisibility(View.VISIBLE);
                fl_out.setVisibility(View.VISIBLE);
                baseFangSF = new SecondaryBridgeCalc();
                baseFangSF.init(this);
                break;
            case "漏斗右下(一)(右上弯通)":
                editTextList.clear();
                editTextList.add(et1);
                editTextList.add(et11);
                editTextList.add(et2);
                editTextList.add(et22);
                editTextList.add(et3);
                fullscreenD3LL.setVisibility(View.GONE);
                halfscreenD3LL.setVisibility(View.GONE);
                switchLl.setVisibility(View.VISIBLE);
                ll_fang_result.setVisibility(View.VISIBLE);
                baseFangSF = new FrustumCalculator();
                baseFangSF.init(this);
                break;
            case "漏斗右下(二)(右上弯通)":
                editTextList.clear();
                editTextList.add(et3);
                editTextList.add(et33);
                fullscreenD3LL.setVisibility(View.GONE);
                halfscreenD3LL.setVisibility(View.VISIBLE);
                fl_out.setVisibility(View.VISIBLE);
                baseFangSF = new TrestleFrontCalc();
                baseFangSF.init(this);
                break;
            case "右上活弯(右下弯通)":
                editTextList.clear();
                editTextList.add(et1);
                editTextList.add(et11);
                editTextList.add(et2);


                fullscreenD3LL.setVisibility(View.GONE);
                halfscreenD3LL.setVisibility(View.VISIBLE);
                ll_fang_result.setVisibility(View.VISIBLE);
                baseFangSF = new FrameBridgeCalculator();
                baseFangSF.init(this);
                break;
            case "左上活弯(左下弯通)":
                editTextList.clear();
                editTextList.add(et1);
                editTextList.add(et11);
                editTextList.add(et2);

                fullscreenD3LL.setVisibility(View.GONE);
                halfscreenD3LL.setVisibility(View.VISIBLE);
                ll_fang_result.setVisibility(View.VISIBLE);
                baseFangSF = new SecondaryBridgeDiagram();
                baseFangSF.init(this);
                break;
            case "左上下漏斗(垂直右三通)":
                editTextList.clear();
                editTextList.add(et1);
                editTextList.add(et11);
                editTextList.add(et2);
                editTextList.add(et22);
                editTextList.add(et3);
                editTextList.add(et33);
                editTextList.add(et4);
                editTextList.add(et44);

                fullscreenD3LL.setVisibility(View.GONE);
                halfscreenD3LL.setVisibility(View.GONE);
                ll_fang_result.setVisibility(View.VISIBLE);
                baseFangSF = new ChamferPanelDrawer();
                baseFangSF.init(this);
                break;
            case "右上下漏斗(垂直左三通)":
                editTextList.clear();
                editTextList.add(et1);
                editTextList.add(et11);
                editTextList.add(et2);
                editTextList.add(et22);
                editTextList.add(et3);
                editTextList.add(et33);
                editTextList.add(et4);
                editTextList.add(et44);

                fullscreenD3LL.setVisibility(View.GONE);
                halfscreenD3LL.setVisibility(View.GONE);

                ll_fang_result.setVisibility(View.VISIBLE);
                baseFangSF = new FangChengPinCalc2();
                baseFangSF.init(this);
                break;
            case "横竖三通(立边三通)":
                editTextList.clear();
                editTextList.add(et1);
                editTextList.add(et11);
                editTextList.add(et2);
                fullscreenD3LL.setVisibility(View.GONE);
                halfscreenD3LL.setVisibility(View.VISIBLE);
                ll_fang_result.setVisibility(View.VISIBLE);
                baseFangSF = new FangChengPinSolver();
                baseFangSF.init(this);

                break;
            case "上三通计算(下边三通)":
                editTextList.clear();
                editTextList.add(et1);
                editTextList.add(et11);
                editTextList.add(et2);
                fullscreenD3LL.setVisibility(View.GONE);
                halfscreenD3LL.setVisibility(View.VISIBLE);
                ll_fang_result.setVisibility(View.VISIBLE);
                baseFangSF = new FangChengPinCalc();
                baseFangSF.init(this);
                break;
            case "90°上弯(垂直下弯)":
                editTextList.clear();
                editTextList.add(et1);
                fullscreenD3LL.setVisibility(View.GONE);
                halfscreenD3LL.setVisibility(View.GONE);
                ll_fang_result.setVisibility(View.VISIBLE);
                baseFangSF = new FangChengPinCalculation();
                baseFangSF.init(this);
                break;
        }
    }

    // 更新常用状态的显示
    public void initCollectionView(boolean isCollection) {
        // Swaps the icon and label between the set and unset collection states.
        if (isCollection) {
            iv_collection.setImageResource(R.mipmap.check);
            tv_collection.setText("已设常用");
        } else {
            iv_collection.setImageResource(R.mipmap.uncheck);
            tv_collection.setText("设为常用");
        }
    }

    /**
     * Saves only et1, et11, et2, et22, et_xl, et3, et33 and et4 under the current title; an empty
     * field leaves its slot unset.
     */
    @Override
    public void onPause() {
        super.onPause();
        // 缓存当前用户输入记录
        RememberStore store = new RememberStore();
        store.key = title;
        if (!TextUtils.isEmpty(et1.getText()))
            store.label = et1.getText().toString();
        if (!TextUtils.isEmpty(et11.getText()))
            store.unit = et11.getText().toString();
        if (!TextUtils.isEmpty(et2.getText()))
            store.detail = et2.getText().toString();
        if (!TextUtils.isEmpty(et22.getText()))
            store.extraOne = et22.getText().toString();
        if (!TextUtils.isEmpty(et_xl.getText()))
            store.extraFive = et_xl.getText().toString();
        if (!TextUtils.isEmpty(et3.getText()))
            store.extraTwo = et3.getText().toString();
        if (!TextUtils.isEmpty(et33.getText()))
            store.extraThree = et33.getText().toString();
        if (!TextUtils.isEmpty(et4.getText()))
            store.extraFour = et4.getText().toString();
        RememberStore.save(store);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restores each saved slot into the same field it came from; slots that were never set
        // leave the field's text as it is.
        RememberStore store = RememberStore.findByKey(title);
        if (store != null) {
            if (store.label != null)
                et1.setText(store.label + "");
            if (store.unit != null)
                et11.setText(store.unit + "");
            if (store.detail != null)
                et2.setText(store.detail + "");
            if (store.extraOne != null)
                et22.setText(store.extraOne + "");
            if (store.extraTwo != null)
                et3.setText(store.extraTwo + "");
            if (store.extraThree != null)
                et33.setText(store.extraThree + "");
            if (store.extraFour != null)
                et4.setText(store.extraFour + "");
            if (store.extraFive != null)
                et_xl.setText(store.extraFive + "");
        }
    }

    @Override
    public void onBackPressed() {
        // The first back press only hides a visible 3D panel. A later press leaves the screen and
        // then destroys the WebView.
        if (cv_web.getVisibility() == View.VISIBLE) {
            ll_web.setVisibility(View.GONE);
            cv_web.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
            forum_context.destroy();
        }
    }

    /**
     * Empties the listed input fields, drops the five drawings' bitmaps and hides their captions
     * so no earlier result remains on screen.
     */
    private void clear() {
        et1.setText("");
        et11.setText("");
        et2.setText("");
        et22.setText("");
        et3.setText("");
        et33.setText("");
        et4.setText("");
        et44.setText("");
        et5.setText("");
        et55.setText("");
        et_xl.setText("");
        fangImg1.setImageBitmap(null);
        fangImg2.setImageBitmap(null);
        fangImg3.setImageBitmap(null);
        fangImg4.setImageBitmap(null);
        fangImg5.setImageBitmap(null);
        fangTv1.setVisibility(View.GONE);
        fangTv2.setVisibility(View.GONE);
        fangTv3.setVisibility(View.GONE);
        fangTv4.setVisibility(View.GONE);
        fangTv5.setVisibility(View.GONE);

    }


    @Override
    public int unitW(int w) {
        // Scales and truncates toward zero, e.g. factor 2.5 and w 3 → 7.5 → 7.
        return (int) (unitW * w);
    }

    @Override
    public int unitH(int h) {
        // Same scaling for heights, using unitH.
        return (int) (unitH * h);
    }

}
