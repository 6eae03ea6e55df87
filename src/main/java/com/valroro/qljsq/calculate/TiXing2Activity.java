/*
 * Drives a calculator screen that takes a side height and a bottom width and turns them into
 * dimensions for a diagram and a 3D model. Each input may be an arithmetic expression; calculate
 * evaluates it, writes the plain number back into the field, derives the dimensions, shows them in
 * red labels over two scaled diagram containers, and stores them in demonstrateBean. init3DNew
 * later reads demonstrateBean to build the query string of a local model page shown in a draggable
 * WebView card. That page is opened only after the shared d13 base files and the named model have
 * been downloaded. initViewDatas wires listeners onto the views that initViews finds, so initViews
 * has to run first.
 */
package com.valroro.qljsq.calculate;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import com.blankj.utilcode.util.NetworkUtils;
import com.github.chrisbanes.photoview.PhotoView;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.valroro.qljsq.R;
import com.valroro.qljsq.bean.DemonstrateBean;
import com.valroro.qljsq.bean.MainBean;
import com.valroro.qljsq.d3.D3Activity;
import com.valroro.qljsq.info.InfoA;
import com.valroro.qljsq.photo.PhotoA;
import com.valroro.qljsq.view.CalculatorView;
import com.valroro.qljsq.view.FloatingHintEditText;

import app.util.ViewUtil;
import app.image.ImageLoader;
import app.util.CommonUtils;
import app.util.MathUtils;
import app.util.ToastUtils;
import app.dialog.DialogHelper;
import app.user.UserStore;
import app.auth.TokenClient;
import app.calc.util.CollectionStore;
import app.calc.util.DownLoadUtil;
import app.calc.util.LoadingDialog;
import app.calc.util.ImageShareHelper;

import net.objecthunter.exp4j.ExpressionBuilder;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TiXing2Activity extends CalculateBaseA {

    public FrameLayout lengthContainer, heightContainer, hiddenContainer;
    public String mainTitle = "";
    public TokenClient downloader;
    public LoadingDialog loadingDialog;
    public TextView titleView, usageView;
    public LinearLayout collectionLayout, modelButtonLayout, viewModelLayout, picContainer, resultLayout, demoContainer, webContainer;
    public ImageView backButton, collectionIcon, mainPicButton, zoomInButton, zoomOutButton, sideHeightHint, bottomWidthHint;
    public TextView collectionText, previewText;
    public MainBean mainBean;
    public FloatingHintEditText sideHeightInput, bottomWidthInput;
    public EditText sideHeightEdit, bottomWidthEdit;
    public Button confirmButton, clearButton, prevButton, nextButton;
    public CalculatorView calculatorView;
    public WebView webView;
    public PhotoView photoView;
    public CardView webCard;
    public ImageView dragHandle, closeButton, frontBackImage, extraImage, outImage;
    /**
     * Set by the first init3DNew call, so the close button, the drag handle and the top margin are
     * wired only once; later calls only reload the page.
     */
    public boolean webLoaded = false;
    /**
     * Resource name used both to choose what to download and to build the model page query string;
     * the view-model button sets it.
     */
    public String currentResourceName = "";
    public String modelUrl;
    public View statusBarView;
    /**
     * Only touchLastRawY feeds the drag distance; the other three are recorded on touch-down and
     * on move but are not read by the drag logic.
     */
    public int touchStartY, touchLastY, touchLastX = 0, touchLastRawY = 0;
    /**
     * Running sum of accepted vertical drag distances in pixels, used directly as the card's top
     * margin, so it never drops below zero.
     */
    public int dragOffset = 0;
    public DownLoadUtil resourceManager;
    /**
     * Keys "length", "width", "height1", "height2" and "height3" are written in initViews and read
     * by calculate, so the two sets of keys must match.
     */
    public Map<String, TextView> labelViews = new HashMap<>();
    /**
     * Created with the field, then filled with formatted strings by calculate and read by
     * init3DNew and the 3D launch button.
     */
    public DemonstrateBean demonstrateBean = new DemonstrateBean();

    /**
     * Pattern "0.00" always prints two decimals, so 1.5 becomes "1.50" and 2 becomes "2.00".
     */
    public DecimalFormat decimalFormat = new DecimalFormat("0.00");

    /**
     * The order of this list sets the order the previous and next keys walk through, and the order
     * calculate rewrites the fields.
     */
    public List<EditText> inputList = new ArrayList<>();

    /**
     * Finds every view, then sizes the two diagram containers to the screen width and places five
     * label views over them before configuring the WebView.
     */
    @Override
    public void initViews() {
        setContentView(R.layout.activity_ti_xing_2);
        picContainer = findViewById(R.id.ll_pic);
        previewText = findViewById(R.id.tv_result_preview);
        zoomInButton = findViewById(R.id.iv_zoom_in);
        zoomOutButton = findViewById(R.id.iv_zoom_out);
        photoView = findViewById(R.id.pv_out);
        statusBarView = findViewById(R.id.bar_view);
        //顶部
        titleView = findViewById(R.id.tv_title);
        usageView = findViewById(R.id.tv_syzn);
        backButton = findViewById(R.id.iv_back);
        mainPicButton = findViewById(R.id.iv_main_pic);
        collectionLayout = findViewById(R.id.ll_collection);
        collectionIcon = findViewById(R.id.iv_collection);
        collectionText = findViewById(R.id.tv_collection);
        //输入框
        sideHeightInput = findViewById(R.id.et_height);
        bottomWidthInput = findViewById(R.id.et_length);
        sideHeightEdit = sideHeightInput.getEditText();
        bottomWidthEdit = bottomWidthInput.getEditText();
        sideHeightHint = findViewById(R.id.iv_story_hint);
        bottomWidthHint = findViewById(R.id.iv_bread_hint);
        //计算器按钮
        calculatorView = findViewById(R.id.cal_key);
        confirmButton = findViewById(R.id.bt_confirm);
        clearButton = findViewById(R.id.bt_clear);
        prevButton = findViewById(R.id.bt_prev);
        nextButton = findViewById(R.id.bt_next);
        //按钮区域
        modelButtonLayout = findViewById(R.id.ll_model_button);
        viewModelLayout = findViewById(R.id.ll_view_model);
        //初始化WebView和拖动视图
        webCard = findViewById(R.id.wv_card);
        webView = findViewById(R.id.webView);
        webContainer = findViewById(R.id.ll_web);
        dragHandle = findViewById(R.id.img_drag);
        closeButton = findViewById(R.id.img_close);
        resultLayout = findViewById(R.id.ll_result);
        lengthContainer = findViewById(R.id.fl_length);
        heightContainer = findViewById(R.id.fl_height);
        hiddenContainer = findViewById(R.id.fl_hidden);
        demoContainer = findViewById(R.id.ll_demonstrate);
        outImage = findViewById(R.id.iv_out);
        frontBackImage = findViewById(R.id.iv_front_back);
        extraImage = findViewById(R.id.iv_compute_express);
        //集合所有输入框
        inputList.add(sideHeightEdit);
        inputList.add(bottomWidthEdit);
        //显示数据兼容
        double containerWidth = ScreenUtils.getScreenWidth() - SizeUtils.dp2px(20f);

        double w1 = 1078;
        //按比例获得宽度
        double widthRatio1 = containerWidth / w1;
        int h1 = 500;
        int lengthContainerHeight = (int) (h1 * widthRatio1);
        //比例
        double rn1 = (double) lengthContainerHeight / (double) h1;
        ViewUtil.setHeight(lengthContainer, lengthContainerHeight);

        double w2 = 1033;
        //按比例获得宽度
        double widthRatio2 = containerWidth / w2;
        int h2 = 500;
        int heightContainerHeight = (int) (h2 * widthRatio2);
        //比例
        double rn2 = (double) heightContainerHeight / (double) h2;
        ViewUtil.setHeight(heightContainer, heightContainerHeight);

        // Each label is inflated from the same layout, starts as "**" in red, and is positioned
        // with two values taken from the diagram's design coordinates and scaled by that diagram's
        // ratios.
        LinearLayout lengthLayout1 = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.view_calculate, null, false);
        TextView lengthLabel1 = lengthLayout1.findViewById(R.id.tv_label);
        lengthLabel1.setTextSize(12);
        lengthLabel1.setText("**");
        lengthLabel1.setTextColor(Color.RED);
        int width1 = (int) (50 * rn1);
        int leftMargin1 = (int) (500 * widthRatio1);
        ViewUtil.setMargins(lengthLabel1, width1, leftMargin1);
        lengthContainer.addView(lengthLayout1);
        // The key stored here is the one calculate uses to fill in this label.
        labelViews.put("length", lengthLabel1);

        LinearLayout lengthLayout2 = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.view_calculate, null, false);
        TextView lengthLabel2 = lengthLayout2.findViewById(R.id.tv_label);
        lengthLabel2.setTextSize(12);
        lengthLabel2.setText("**");
        lengthLabel2.setTextColor(Color.RED);
        int width2 = (int) (250 * rn1);
        int leftMargin2 = (int) (820 * widthRatio1);
        ViewUtil.setMargins(lengthLabel2, width2, leftMargin2);
        lengthContainer.addView(lengthLayout2);
        labelViews.put("width", lengthLabel2);

        LinearLayout lengthLayout3 = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.view_calculate, null, false);
        TextView lengthLabel3 = lengthLayout3.findViewById(R.id.tv_label);
        lengthLabel3.setTextSize(12);
        lengthLabel3.setText("**");
        lengthLabel3.setTextColor(Color.RED);
        int width3 = (int) (410 * rn1);
        int leftMargin3 = (int) (350 * widthRatio1);
        ViewUtil.setMargins(lengthLabel3, width3, leftMargin3);
        lengthContainer.addView(lengthLayout3);
        labelViews.put("height1", lengthLabel3);

        LinearLayout lengthLayout4 = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.view_calculate, null, false);
        TextView lengthLabel4 = lengthLayout4.findViewById(R.id.tv_label);
        lengthLabel4.setTextSize(12);
        lengthLabel4.setText("**");
        lengthLabel4.setTextColor(Color.RED);
        int width4 = (int) (410 * rn1);
        int leftMargin4 = (int) (650 * widthRatio1);
        ViewUtil.setMargins(lengthLabel4, width4, leftMargin4);
        lengthContainer.addView(lengthLayout4);
        labelViews.put("height2", lengthLabel4);

        // This label belongs to the second diagram, so its position is scaled with rn2 and
        // widthRatio2 and not with the first diagram's ratios.
        LinearLayout heightLayout1 = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.view_calculate, null, false);
        TextView heightLabel1 = heightLayout1.findViewById(R.id.tv_label);
        heightLabel1.setTextSize(12);
        heightLabel1.setText("**");
        heightLabel1.setTextColor(Color.RED);
        int width5 = (int) (410 * rn2);
        int leftMargin5 = (int) (730 * widthRatio2);
        ViewUtil.setMargins(heightLabel1, width5, leftMargin5);
        heightContainer.addView(heightLayout1);
        labelViews.put("height3", heightLabel1);

        initWebView();
    }

    //初始化WebView
    public final void initWebView() {
        //对WebView进行配置(为了能够正常的显示数据，需要进行相关属性的设置)
        webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        //启用或禁用  WebView  内部是否可以访问Android系统文件
        webView.getSettings().setAllowFileAccess(true);
        //启用或禁用是否允许在file URLs上下文中运行的JavaScript可以访问其他file scheme URLs
        webView.getSettings().setAllowFileAccessFromFileURLs(true);
        //启用或禁用  ContentProvider  访问
        webView.getSettings().setAllowContentAccess(true);

        // The settings here let the local model page in the storage folder run its JavaScript,
        // read other local files and load images.
        webView.getSettings().setUseWideViewPort(true);//将图片调整到适合webView的大小
        webView.getSettings().setLoadWithOverviewMode(true);//缩放至屏幕的大小
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.getSettings().setJavaScriptEnabled(true);//设置WebView是否支持JavaScript
        webView.getSettings().setSupportZoom(false);//设置是否支持缩放
        webView.getSettings().setBuiltInZoomControls(true);//设置内置的缩放控件，若为false，则该WebView不可缩放
        webView.getSettings().setDisplayZoomControls(true);//显示原生的缩放控件
        webView.getSettings().setBlockNetworkImage(false);//设置    WebView    是否显示图片。
        webView.getSettings().setLoadsImagesAutomatically(true);//支持加载图片
        webView.getSettings().setDefaultTextEncodingName("utf-8");
        // Every navigation is claimed by returning true, so the WebView never follows a link by
        // itself; only file addresses inside the model folder are loaded again, and all others are
        // dropped.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (isModelPageUrl(url)) {
                    view.loadUrl(url);
                }
                return true;
            }
        });

    }

    /**
     * Accepts only file URLs whose path resolves to the models/d13 folder under the download
     * storage directory or to something inside it; it returns false on a null URL, on a missing
     * download manager, on a non-file scheme or when path resolution fails.
     */
    private boolean isModelPageUrl(String url) {
        if (url == null || resourceManager == null) {
            return false;
        }
        Uri uri = Uri.parse(url);
        if (!"file".equalsIgnoreCase(uri.getScheme()) || uri.getPath() == null) {
            return false;
        }
        try {
            // Canonical paths resolve ".." segments and links before the prefix test, so a path
            // that steps out of the folder does not match; adding the separator keeps a sibling
            // folder such as "d13x" from passing.
            String base = new File(resourceManager.getStorageDir() + "/models/d13").getCanonicalPath();
            String target = new File(uri.getPath()).getCanonicalPath();
            return target.equals(base) || target.startsWith(base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Reads the screen's entry from the intent, sets up the download helpers, and attaches every
     * click and focus handler.
     */
    @Override
    public void initViewDatas() {
        // mainBean may be absent, in which case the title stays empty; the picture button and the
        // collection toggle still read mainBean.
        mainBean = (MainBean) getIntent().getSerializableExtra("mainBean");
        if (mainBean != null) {
            mainTitle = mainBean.getMainTitle();
        }

        downloader = new TokenClient(this);
        loadingDialog = new LoadingDialog(this);
        resourceManager = DownLoadUtil.getInstance(this);
        ViewUtil.setHeight(statusBarView, BarUtils.getStatusBarHeight());
        titleView.setText(mainTitle);
        //收藏按钮显示
        boolean alreadyAdded = CollectionStore.contains(titleView.getText().toString());
        initCollectionView(alreadyAdded);
        usageView.setVisibility(View.VISIBLE);
        usageView.setText("使用说明");
        mainPicButton.setImageResource(R.mipmap.main01);

        calculatorView.setBtnConfirm(confirmButton);
        calculatorView.setBtnClear(clearButton);
        calculatorView.setBtnPrevious(prevButton);
        calculatorView.setBtnNext(nextButton);

        // The 3D launcher button is hidden and the in-page model viewer button is shown, so the
        // WebView path is the one users reach here.
        modelButtonLayout.setVisibility(View.GONE);
        viewModelLayout.setVisibility(View.VISIBLE);
        // Result pictures from an earlier download are shown straight away if they are already on
        // disk.
        if (isOutPicDownloaded()) {
            ImageLoader.loadFile(outImage, resourceManager.getResultFilePath("simianxiepo_main_out.png"));
            ImageLoader.loadFile(frontBackImage, resourceManager.getResultFilePath("simianxiepo_front_back_out.png"));
        }

        lengthContainer.setVisibility(View.VISIBLE);
        heightContainer.setVisibility(View.VISIBLE);
        hiddenContainer.setVisibility(View.GONE);
        demoContainer.setVisibility(View.VISIBLE);

        usageView.setOnClickListener(v -> {
            Intent intent = new Intent(this, InfoA.class);
            intent.putExtra("type", 3);
            startActivity(intent);
        });

        backButton.setOnClickListener(v -> finish());

        clearButton.setOnClickListener(v -> {
            //清空
            clear();
            calculatorView.clearText();
        });

        // Moves focus to the nearest enabled field before the focused one in inputList; nothing
        // happens when no field has focus, the focus is outside inputList, or the first field is
        // focused.
        prevButton.setOnClickListener(v -> {
            //上一个
            EditText currentEditText = (EditText) this.getWindow().getDecorView().findFocus();
            if (currentEditText == null) {
                return;
            }
            if (!inputList.contains(currentEditText)) {
                return;
            }
            int index = inputList.indexOf(currentEditText);
            if (index == 0) {
                return;
            }
            // The loop skips disabled fields; if every earlier field is disabled, focus stays
            // where it is.
            while (index > 0) {
                EditText editText = inputList.get(--index);
                if (editText != null && editText.isEnabled()) {
                    editText.requestFocus();
                    // Putting the cursor at the end lets the calculator keys append to the
                    // existing text.
                    if (editText.getText().toString().length() > 0) {
                        editText.setSelection(editText.getText().toString().length());
                    }
                    currentEditText.clearFocus();
                    break;
                }
            }
        });

        // Mirror of the previous key: it searches forward for the next enabled field and stops at
        // the last one.
        nextButton.setOnClickListener(v -> {
            //下一个
            EditText currentEditText = (EditText) this.getWindow().getDecorView().findFocus();
            if (currentEditText == null) {
                return;
            }
            if (!inputList.contains(currentEditText)) {
                return;
            }
            int index = inputList.indexOf(currentEditText);
            if (index == inputList.size() - 1) {
                return;
            }

            while (index < inputList.size() - 1) {
                EditText editText = inputList.get(++index);
                if (editText != null && editText.isEnabled()) {
                    editText.requestFocus();
                    if (editText.getText().toString().length() > 0) {
                        editText.setSelection(editText.getText().toString().length());
                    }
                    currentEditText.clearFocus();
                    break;
                }
            }

        });

        // The listener sits on the wrapper views, and each one points the shared calculator keypad
        // at its inner EditText so key presses go to the field that now has focus.
        sideHeightInput.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                calculatorView.setBtnConfirm(confirmButton);
                calculatorView.setClassic(true);
                calculatorView.bindInput(sideHeightEdit, findViewById(R.id.scrollView));
            }
        });
        bottomWidthInput.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                calculatorView.setBtnConfirm(confirmButton);
                calculatorView.setClassic(true);
                calculatorView.bindInput(bottomWidthEdit, findViewById(R.id.scrollView));
            }
        });

        sideHeightHint.setOnClickListener(v -> DialogHelper.showMessage(TiXing2Activity.this, "输入次桥架侧边高。"));

        bottomWidthHint.setOnClickListener(v -> DialogHelper.showMessage(TiXing2Activity.this, "输入次桥架底部宽。"));

        confirmButton.setOnClickListener(v -> calculate());

        // Requires a network connection and a granted permission before opening the 3D activity;
        // the demonstrate variant passes along the dimensions computed last.
        modelButtonLayout.setOnClickListener(v -> {
            if (!NetworkUtils.isConnected()) {
                Toast.makeText(TiXing2Activity.this, "暂不支持无网使用，下次更新即可无网使用，请在良好的网络下使用。", Toast.LENGTH_SHORT).show();
                return;
            }
            boolean hasPermission = checkPermission();
            if (hasPermission) {
                if (demonstrateBean == null) {
                    D3Activity.launch(TiXing2Activity.this, "正漏斗", "34正漏斗_主桥架");
                } else {
                    D3Activity.launchWithDemonstrate(TiXing2Activity.this, "正漏斗", "34正漏斗_主桥架", demonstrateBean);
                }
            }
        });

        // Three cases: without the d13 base files it starts the token-then-base download; with the
        // base and the model it opens the model at once; with only the base it hands the model
        // download to the download helper.
        viewModelLayout.setOnClickListener(v -> {
            currentResourceName = "34正漏斗_主桥架";
            if (!resourceManager.isD13Downloaded()) {
                downloadBase(currentResourceName);
            } else {
                if (resourceManager.isModelDownloaded(currentResourceName)) {
                    init3DNew(currentResourceName);
                } else {
                    resourceManager.downloadModel(currentResourceName, loadingDialog);
                }
            }
        });

        // Only a logged-in user can toggle; the toggle checks membership by title but adds or
        // removes the whole mainBean, then redraws the icon and text.
        collectionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserStore.getPerson() == null) {
                    showLoginTip(TiXing2Activity.this, "请先登录", true);
                    return;
                }

                boolean isCollection = CollectionStore.contains(mainTitle);
                if (isCollection) {
                    CollectionStore.remove(mainBean);
                    initCollectionView(false);
                } else {
                    CollectionStore.add(mainBean);
                    initCollectionView(true);
                }
            }
        });

        mainPicButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PhotoA.startWithUrlInt(TiXing2Activity.this, mainBean.getSrc());
            }
        });

        initResultPreview();
    }

    /**
     * 清空输入框
     */
    public final void clear() {
        // Clears only the two input fields; labels, result pictures and demonstrateBean keep their
        // last values.
        sideHeightEdit.setText("");
        bottomWidthEdit.setText("");
    }

    //延迟将结果图片复制到PhotoView上
    public void copyPicToPhotoView(final View view) {
        // The copy runs 300 ms later on the main thread, which leaves time for the newly set label
        // text and result layout visibility to be laid out before the picture container is copied
        // into the PhotoView.
        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ImageShareHelper.copyToPhotoView(TiXing2Activity.this, picContainer, photoView);
            }
        }, 300);
    }

    /**
     * 保留两位小数
     */
    @Override
    public String dToCM(double d) {
        // Rounding follows DecimalFormat's default half-even mode; every dimension shown in labels
        // or sent to the model goes through this method.
        return decimalFormat.format(d);
    }

    /**
     * The preview text opens a full-screen capture of the result pictures, and the two zoom
     * buttons act on the PhotoView copy.
     */
    public final void initResultPreview() {
        previewText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFullScreenDialog(picContainer);
            }
        });
        zoomInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImageShareHelper.zoomIn(photoView);
            }
        });
        zoomOutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImageShareHelper.zoomOut(photoView);
            }
        });
    }

    /**
     * 下载基础配置文件的监听器
     */
    public class DownloadListener implements TokenClient.TokenCallback {
        /**
         * The callback for the token request: on success it passes the token message to the d13
         * base download, and on error it closes the loading dialog and shows the error. It uses
         * the outer activity's resourceManager and loadingDialog.
         */
        private final TiXing2Activity activity;
        private final String resourceName;


        public DownloadListener(TiXing2Activity activity, String resourceName) {
            this.activity = activity;
            this.resourceName = resourceName;
        }

        @Override
        public void onSuccess(String message) {
            // Chains the second step: the message from the token fetch goes to downloadD13, which
            // receives the open loading dialog and a completion callback that opens the model.
            resourceManager.downloadD13(message, loadingDialog, resourceName, new LoadCompleteListener(this));
        }

        @Override
        public void onError(String error) {
            // The dialog was opened by downloadBase before the token fetch, so it has to be closed
            // on the failure path as well.
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
            ToastUtils.showToastOnMainThread(activity, error);
        }

        /**
         * Runs after the d13 base download finishes and opens the model viewer for the resource
         * name captured when the download started.
         */
        public class LoadCompleteListener implements DownLoadUtil.CompleteCallback {

            private final DownloadListener downloadListener;

            public LoadCompleteListener(DownloadListener downloadListener) {
                this.downloadListener = downloadListener;
            }

            @Override
            public void onComplete() {
                downloadListener.activity.init3DNew(resourceName);
            }
        }
    }

    /**
     * Login is required before anything is shown; otherwise the loading dialog opens and the token
     * request starts the chain DownloadListener, then downloadD13, then init3DNew.
     */
    public final void downloadBase(String resourceName) {
        if (UserStore.getPerson() == null) {
            showLoginTip(TiXing2Activity.this, "请先登录", true);
            return;
        }
        loadingDialog.showLoading("正在下载基础配置文件...", "下载过程中请勿中断或关闭软件");
        downloader.fetchToken(new DownloadListener(TiXing2Activity.this, resourceName));
    }

    /**
     * Both fields must be non-empty, or a message is shown and nothing changes. Each field is then
     * evaluated and replaced by its number, the dimensions are derived, and the result picture
     * copy is scheduled.
     */
    public final void calculate() {
        if (TextUtils.isEmpty(sideHeightEdit.getText().toString())) {
            DialogHelper.showMessage(this, "请输入次桥架边高");
            return;
        }
        if (TextUtils.isEmpty(bottomWidthEdit.getText().toString())) {
            DialogHelper.showMessage(this, "请输入次桥架底宽");
            return;
        }

        //可以计算结果了
        //转换表达式
        for (int i = 0; i < inputList.size(); i++) {
            // Fields are rewritten one at a time in inputList order, so if the second expression
            // fails, the first field already holds its evaluated number.
            EditText editText = inputList.get(i);
            if (editText != null && !TextUtils.isEmpty(editText.getText().toString())) {

                // The keypad's × and ÷ symbols become the * and / operators that exp4j parses; for
                // example "3×4÷2" becomes "3*4/2".
                String express = editText.getText().toString();
                express = express.replaceAll("×", "*");
                express = express.replaceAll("÷", "/");

                ExpressionBuilder expression = new ExpressionBuilder(express);
                //保留十位小数
                String result;
                try {
                    // The value is rounded half-up to ten decimals and written without trailing
                    // zeros or exponent, for example 1/3 gives "0.3333333333" and 2*2.5 gives "5".
                    result = BigDecimal.valueOf(expression.build().evaluate()).setScale(10, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
                } catch (IllegalArgumentException | ArithmeticException e) {
                    // Catches exp4j parse errors and division by zero; a NaN or infinite result
                    // makes BigDecimal.valueOf throw NumberFormatException, which is also an
                    // IllegalArgumentException and is handled here.
                    DialogHelper.showMessage(this, "算式有误");
                    return;
                }
                editText.setText(result);
            }
        }

        if (initOutPicExit()) {
            ImageLoader.loadFile(outImage, resourceManager.getResultFilePath("simianxiepo_main_out.png"));
            ImageLoader.loadFile(frontBackImage, resourceManager.getResultFilePath("simianxiepo_front_back_out.png"));
        }

        resultLayout.setVisibility(View.VISIBLE);

        // length holds the side height input and height holds the bottom width input; the names
        // are reversed from the fields.
        double length = MathUtils.parseDouble(sideHeightEdit.getText().toString());

        double height = MathUtils.parseDouble(bottomWidthEdit.getText().toString());

        // For a side height of 10 and a bottom width of 20, width is 20 and width_hypotenuse is 10
        // × 1.414 = 14.14.
        double width = length * 2;

        double width_hypotenuse = length * 1.414;

        // Same example: a = 20 + 20 = "40.00", b = "20.00", c = "14.14", d = "5.00", e = √(100 +
        // 25) ≈ "11.18", f = "10.00". The g and h fields are not set here.
        demonstrateBean.a = dToCM(height + length * 2);
        demonstrateBean.b = dToCM(length * 2);
        demonstrateBean.c = dToCM(width_hypotenuse);
        demonstrateBean.d = dToCM(length / 2);
        // (2 × length − length) / 2 reduces to length / 2, so e is √(L² + (L/2)²).
        demonstrateBean.e = dToCM(Math.sqrt(Math.pow(length, 2) + Math.pow((2 * length - length) / 2.0, 2)));
        demonstrateBean.f = dToCM(height / 2);


        // The labels repeat the values stored in demonstrateBean: "length" shows a, "width" shows
        // b, both "height" labels on the first diagram show c, and "height3" shows e.
        labelViews.get("length").setText(dToCM(height + width));
        labelViews.get("width").setText(dToCM(width));
        labelViews.get("height1").setText(dToCM(width_hypotenuse));
        labelViews.get("height2").setText(dToCM(width_hypotenuse));
        labelViews.get("height3").setText(dToCM(Math.sqrt(Math.pow(length, 2) + Math.pow((2 * length - length) / 2.0, 2))));

        // Runs last, so the copied picture includes the label text set just above.
        copyPicToPhotoView(picContainer);
    }

    /**
     * Shows the model page in the WebView card. The page address is built from
     * currentResourceName, not from the argument, and the query string carries the latest
     * demonstrateBean values.
     */
    @JavascriptInterface
    @SuppressLint("ClickableViewAccessibility")
    public void init3DNew(String url) {
        try {
            // The name is URL-encoded as UTF-8, then reversed, then each '%' is changed to '@';
            // for example "a b" encodes to "a+b" and reverses to "b+a".
            String encode = URLEncoder.encode(currentResourceName, "utf-8");
            String reverse = new StringBuilder(encode).reverse().toString();
            String replace = reverse.replace('%', '@');
            modelUrl = "file://" + resourceManager.getStorageDir() + "/models/d13/index.html?name=" + replace;
            // On Android 11 from these two manufacturers the dimension parameters are left off, so
            // the page gets only the name.
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.R && ("vivo".equalsIgnoreCase(Build.MANUFACTURER) || "OPPO".equalsIgnoreCase(Build.MANUFACTURER))) {

            } else {
                modelUrl += "&p_a=" + demonstrateBean.a + "&p_b=" + demonstrateBean.b + "&p_c=" + demonstrateBean.c + "&p_d=" + demonstrateBean.d + "&p_e=" + demonstrateBean.e + "&p_f=" + demonstrateBean.f + "&p_g=" + demonstrateBean.g + "&p_h=" + demonstrateBean.h;
            }
            webCard.setVisibility(View.VISIBLE);
            // After the first call the listeners already exist, so only the new address is loaded.
            if (webLoaded) {
                webView.loadUrl(modelUrl);
                return;
            }
            // The card is pushed below the status bar once; the drag offset is then applied as the
            // card's own top margin.
            webLoaded = true;
            ViewUtil.setTopMargin(webContainer, BarUtils.getStatusBarHeight());
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    webCard.setVisibility(View.GONE);
                }
            });
            // Dragging the handle moves the whole card vertically by the finger's raw screen
            // movement.
            dragHandle.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        touchLastX = (int) event.getRawX();
                        touchLastRawY = (int) event.getRawY();
                        touchStartY = (int) event.getRawY();
                        touchLastY = (int) event.getRawY();
                    } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                        int x = (int) event.getRawX();
                        int y = (int) event.getRawY();

                        //计算手指移动了多少
                        int dy = y - touchLastRawY;

                        // The last position is updated even when the move is rejected below, so
                        // the next move is measured from where the finger is now.
                        touchLastX = x;
                        touchLastRawY = y;
                        // The card's top margin follows the total vertical drag since setup. A move
                        // that would take it below zero is not added, the card is not moved and the
                        // event is not consumed.
                        if (dragOffset + dy < 0) {
                            return false;
                        }
                        dragOffset += dy;
                        ViewUtil.setTopMargin(webCard, dragOffset);
                    }
                    return true;
                }
            });
            // Loading goes through loadUrl directly, so the WebViewClient's folder check does not
            // apply to this first load.
            webView.loadUrl(modelUrl);
        } catch (Exception ex) {
            CommonUtils.logError(ex);
        }
    }

    /**
     * Switches the favourite icon and its text between the added and not-added states.
     */
    public void initCollectionView(boolean alreadyAdded) {
        if (alreadyAdded) {
            collectionIcon.setImageResource(R.mipmap.icon_favorite_true);
            collectionText.setText("已设常用");
        } else {
            collectionIcon.setImageResource(R.mipmap.icon_favorite);
            collectionText.setText("设为常用");
        }
    }

    //截取视图并打开全屏预览
    public final void showFullScreenDialog(View view) {
        // Captures the view into a bitmap, saves it, and opens the preview activity with the saved
        // path; nothing opens if the capture or the save returns null.
        Bitmap bitmap = ImageShareHelper.captureView(view);
        if (bitmap != null) {
            String imagePath = ImageShareHelper.saveBitmap(this, bitmap);
            if (imagePath != null) {
                Intent intent = new Intent(this, ImagePreviewActivity.class);
                intent.putExtra("IMAGE_PATH", imagePath);
                startActivity(intent);
            }
            // The bitmap is released once the saved file path has been handed to the preview,
            // whether or not the save succeeded.
            bitmap.recycle();
        }
    }
}
