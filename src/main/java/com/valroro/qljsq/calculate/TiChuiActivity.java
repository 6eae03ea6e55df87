/*
 * Takes five dimensions of a four-sided shape and works out its side lengths and heights. The
 * shape runs from a top opening (length × width) to a bottom opening (bottom width × side height)
 * over a given height. initViews looks up the views, sizes the picture areas to the screen and
 * pins red value labels into them. initViewDatas wires the keypad, field navigation, option
 * checkboxes, membership checks and the viewers. Confirm runs chuiTi, which evaluates any typed
 * arithmetic, derives offsets from the checked options, computes lengths by Pythagoras and hands
 * pixel geometry to the four drawing methods. Its results are also kept in demonstrateBean, which
 * init3DNew sends to a locally stored model page reached through the TokenClient and DownLoadUtil
 * chain in DownloadCallback and CompleteCallback; init3D opens a page bundled in the app assets
 * instead.
 */
package com.valroro.qljsq.calculate;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import com.blankj.utilcode.util.NetworkUtils;
import com.github.chrisbanes.photoview.PhotoView;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.valroro.qljsq.R;
import com.valroro.qljsq.base.BaseActivity;
import com.valroro.qljsq.bean.DemonstrateBean;
import com.valroro.qljsq.bean.MainBean;
import com.valroro.qljsq.bean.Person;
import com.valroro.qljsq.d3.D3Activity;
import com.valroro.qljsq.info.InfoA;
import com.valroro.qljsq.photo.PhotoA;
import com.valroro.qljsq.view.CalculatorView;
import com.valroro.qljsq.view.FloatingHintEditText;


import app.util.ViewUtil;
import app.image.ImageLoader;
import app.util.CommonUtils;
import app.util.MathUtils;
import app.util.AppLogger;
import app.dialog.DialogHelper;
import app.user.UserStore;
import app.auth.TokenClient;
import app.calc.util.DownLoadUtil;
import app.calc.util.LoadingDialog;
import app.calc.util.ImageShareHelper;
import app.calc.util.CollectionStore;

import net.objecthunter.exp4j.ExpressionBuilder;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * All state lives in public fields that the click handlers, chuiTi and the web viewers read and
 * write. DownloadCallback reads activity, downloadDialog and modelManager directly, and modelName
 * reaches it through the constructor.
 */
public class TiChuiActivity extends CalculateBaseA {
    /**
     * Item taken from the launching Intent under "mainBean". It stays null when that extra is
     * absent. The collection toggle and the sample-picture viewer read it.
     */
    public MainBean mainBean;

    public int dragOffsetY = 0;      // 累计偏移量
    public int dragStartY;           // 手指按下时的Y坐标
    public int dragStartRawY;        // 初始RawY

    /**
     * Inner EditTexts of the FloatingHintEditText wrappers, assigned in initViews. chuiTi both
     * reads and rewrites their text.
     */
    public EditText widthInput, lengthInput, sideHeightInput, bottomWidthInput, heightInput;

    public ImageView backButton, previewImage;
    public ImageView frontView, leftView, backView, rightView;
    public TextView frontCaption, leftCaption, backCaption, rightCaption;
    public TextView resultLabelA, resultLabelB, resultLabelC, resultLabelD;
    public Button confirmButton, clearButton, previousButton, nextButton;
    public ImageView widthOffsetHelp, offsetHelp, heightHelp;
    public ImageView topWidthHelp, helpTopLength, bottomWidthHelp, sideHeightHelp;
    public FloatingHintEditText widthField, lengthField, sideHeightField, bottomWidthField, heightField, extraField;
    public CheckBox checkBox1, checkBox2, checkBox3, checkBox4;
    public RelativeLayout topWidthRow, topLengthRow, bottomWidthRow, sideHeightRow;
    public LinearLayout resultLayout, hiddenLayout;
    public CalculatorView calculatorView;
    public ScrollView scrollView;
    public FrameLayout dimensionFrame;
    public LinearLayout contentLayout, inputLayout;
    public TextView boardTipText;
    public View statusBarView, separator;
    public TextView titleText, instructionsLink, pageTitle;
    public TextView widthHint, lengthHint, sideHeightHint, bottomWidthHint, heightHint;

    /**
     * Filled in the order length, width, side height, bottom width, height. The previous and next
     * buttons step through this order, and chuiTi evaluates the fields in it.
     */
    public List<EditText> inputFields = new ArrayList<>();
    /**
     * Red labels placed over the sample pictures, keyed by the names registered in initViews and
     * read back by the same names in chuiTi. A key present in only one of the two places makes get
     * return null.
     */
    public Map<String, TextView> resultViews = new HashMap<>();
    /**
     * Last URL loaded into the web card, set by init3DNew or init3D.
     */
    public String webUrl;
    public CardView webCard;
    public ImageView closeButton, dragHandle;

    public LinearLayout modelLayout, toolbarLayout, photoContainer;
    public ImageView mainPreviewImage, frontPreviewImage, backPreviewImage;
    public FrameLayout modelFrame, mainDrawArea, frontDrawArea, backDrawArea;
    public PhotoView photoView;

    /**
     * Two-decimal pattern used by dToCM. DecimalFormat rounds half-even by default, so 0.125
     * becomes "0.12".
     */
    public DecimalFormat decimalFormat = new DecimalFormat("0.00");
    /**
     * Option flags set by the four checkbox listeners: 0 when unchecked, otherwise 1, 2, 3 or 4
     * for checkBox1 to checkBox4. chuiTi compares them against exactly these values.
     */
    public int mode1 = 0, mode2 = 0, mode3 = 0, mode4 = 0;
    /**
     * Becomes true once init3D or init3DNew has installed the close and drag listeners. After
     * that, either method only reloads the URL.
     */
    public boolean webLoaded = false;
    /**
     * Model whose downloaded page is opened. init3DNew builds its URL from this field, so
     * showDynamic3D sets it before any branch.
     */
    public String modelName = "";
    /**
     * chuiTi fills this with two-decimal strings a to h, and init3DNew sends them as query
     * parameters p_a to p_h.
     */
    public DemonstrateBean demonstrateBean = new DemonstrateBean();
    /**
     * Raw screen position of the previous touch on the drag handle. Only lastTouchY feeds the drag
     * distance.
     */
    public int lastTouchX = 0;
    public int lastTouchY = 0;

    public LinearLayout verticalModelButton, dynamicModelButton;
    public WebView webView;
    public ImageView copyPicButton;
    public ImageView shareButton;
    public TextView previewButton;
    /**
     * Shared instance from DownLoadUtil.getInstance. It supplies the storage and result paths, the
     * download checks and the download calls.
     */
    public DownLoadUtil modelManager;
    public TokenClient resourceLoader;
    public String mainTitle = "";
    public LinearLayout staticModelButton, webContainer;
    /**
     * One loading dialog reused by every download step. DownloadCallback dismisses it when the
     * token request fails.
     */
    public LoadingDialog downloadDialog;

    public LinearLayout modeLayout;
    public Switch modeSwitch;
    public TextView modeLabel;

    public LinearLayout collectionButton;
    public ImageView collectionIcon;
    public TextView collectionLabel;

    /**
     * Empties the inputs, unchecks the options, removes the four drawn bitmaps and hides their
     * captions and the four note labels. The flags are reset explicitly because setChecked fires
     * no listener when a box is already unchecked or before initViewDatas has set the listeners.
     * The red labels in resultViews and demonstrateBean keep the last results.
     */
    public final void clear() {
        widthInput.setText("");
        lengthInput.setText("");
        sideHeightInput.setText("");
        bottomWidthInput.setText("");
        heightInput.setText("");
        checkBox1.setChecked(false);
        checkBox2.setChecked(false);
        checkBox3.setChecked(false);
        checkBox4.setChecked(false);
        mode1 = 0;
        mode2 = 0;
        mode3 = 0;
        mode4 = 0;

        frontView.setImageBitmap(null);
        leftView.setImageBitmap(null);
        backView.setImageBitmap(null);
        rightView.setImageBitmap(null);
        frontCaption.setVisibility(View.GONE);
        leftCaption.setVisibility(View.GONE);
        backCaption.setVisibility(View.GONE);
        rightCaption.setVisibility(View.GONE);
        resultLabelA.setVisibility(View.GONE);
        resultLabelB.setVisibility(View.GONE);
        resultLabelC.setVisibility(View.GONE);
        resultLabelD.setVisibility(View.GONE);
    }

    /**
     * Every view field used by initViewDatas, chuiTi and the viewers is assigned here, so this
     * must run before them. It then loads any earlier result images, fills inputFields, sizes the
     * three picture areas, adds the red labels and configures the WebView.
     */
    @Override
    public void initViews() {
        setContentView(R.layout.activity_tc_main);
        modelFrame = (FrameLayout) findViewById(R.id.model_frame);
        photoContainer = (LinearLayout) findViewById(R.id.photo_container);
        previewButton = (TextView) findViewById(R.id.tv_view_result);
        copyPicButton = (ImageView) findViewById(R.id.iv_copy_pic);
        shareButton = (ImageView) findViewById(R.id.iv_share_pic);
        photoView = (PhotoView) findViewById(R.id.photoView);
        statusBarView = findViewById(R.id.view_status_bar);
        backButton = (ImageView) findViewById(R.id.iv_return_btn);
        titleText = (TextView) findViewById(R.id.tv_title);
        instructionsLink = (TextView) findViewById(R.id.tv_instruction_link);
        previewImage = (ImageView) findViewById(R.id.iv_preview_image);
        pageTitle = (TextView) findViewById(R.id.tv_page_title);

        widthField = (FloatingHintEditText) findViewById(R.id.field_width);
        lengthField = (FloatingHintEditText) findViewById(R.id.field_length);
        sideHeightField = (FloatingHintEditText) findViewById(R.id.field_side_height);
        bottomWidthField = (FloatingHintEditText) findViewById(R.id.field_bottom_width);
        extraField = (FloatingHintEditText) findViewById(R.id.field_extra);
        heightField = (FloatingHintEditText) findViewById(R.id.field_height);
        // Hint TextViews and inner EditTexts come from the wrappers. The focus listeners in
        // initViewDatas go on the wrappers, while text, clearing and navigation use the inner
        // EditTexts.
        widthHint = widthField.getHintText();
        lengthHint = lengthField.getHintText();
        sideHeightHint = sideHeightField.getHintText();
        bottomWidthHint = bottomWidthField.getHintText();
        heightHint = heightField.getHintText();
        widthInput = widthField.getEditText();
        lengthInput = lengthField.getEditText();
        sideHeightInput = sideHeightField.getEditText();
        bottomWidthInput = bottomWidthField.getEditText();
        heightInput = heightField.getEditText();
        resultLayout = (LinearLayout) findViewById(R.id.include_result_parent);
        hiddenLayout = (LinearLayout) findViewById(R.id.include_hidden_group);
        hiddenLayout.setVisibility(View.GONE);

        topWidthHelp = (ImageView) findViewById(R.id.iv_top_width_help);
        topWidthRow = (RelativeLayout) findViewById(R.id.layout_top_width);
        helpTopLength = (ImageView) findViewById(R.id.iv_help_top_length);
        topLengthRow = (RelativeLayout) findViewById(R.id.layout_top_length);
        bottomWidthHelp = (ImageView) findViewById(R.id.iv_help_bottom_width);
        bottomWidthRow = (RelativeLayout) findViewById(R.id.layout_bottom_width);
        sideHeightHelp = (ImageView) findViewById(R.id.iv_help_side_height);
        sideHeightRow = (RelativeLayout) findViewById(R.id.layout_side_height);
        heightHelp = (ImageView) findViewById(R.id.iv_help_height);

        calculatorView = (CalculatorView) findViewById(R.id.calculatorView);
        confirmButton = (Button) findViewById(R.id.btn_first);
        clearButton = (Button) findViewById(R.id.btn_second);
        previousButton = (Button) findViewById(R.id.btn_previous);
        nextButton = (Button) findViewById(R.id.btn_next);

        frontView = (ImageView) findViewById(R.id.iv_front_view);
        leftView = (ImageView) findViewById(R.id.iv_left_view);
        backView = (ImageView) findViewById(R.id.iv_back_view);
        rightView = (ImageView) findViewById(R.id.iv_right_view);

        separator = findViewById(R.id.view_divider_line);

        toolbarLayout = (LinearLayout) findViewById(R.id.layout_bottom_bar);
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        dimensionFrame = (FrameLayout) findViewById(R.id.dimension_frame);
        contentLayout = (LinearLayout) findViewById(R.id.include_content);
        offsetHelp = (ImageView) findViewById(R.id.iv_help_offset);
        widthOffsetHelp = (ImageView) findViewById(R.id.iv_help_width_offset);
        inputLayout = (LinearLayout) findViewById(R.id.include_input_group);
        checkBox1 = (CheckBox) findViewById(R.id.cb_option_1);
        checkBox2 = (CheckBox) findViewById(R.id.cb_option_2);
        checkBox3 = (CheckBox) findViewById(R.id.cb_option_3);
        checkBox4 = (CheckBox) findViewById(R.id.cb_option_4);

        frontCaption = (TextView) findViewById(R.id.tv_front_view_caption);
        leftCaption = (TextView) findViewById(R.id.tv_left_view_caption);
        backCaption = (TextView) findViewById(R.id.tv_back_view_caption);
        rightCaption = (TextView) findViewById(R.id.tv_right_view_caption);

        resultLabelA = (TextView) findViewById(R.id.tv_left_view_note);
        resultLabelB = (TextView) findViewById(R.id.tv_back_view_note);
        // boardTipText is looked up with the same id as pageTitle, so both fields point at one
        // view, and the tip text set below is what that view shows.
        boardTipText = (TextView) findViewById(R.id.tv_page_title);

        verticalModelButton = (LinearLayout) findViewById(R.id.ll_vertical_model);
        dynamicModelButton = (LinearLayout) findViewById(R.id.ll_dynamic_3d);
        staticModelButton = (LinearLayout) findViewById(R.id.ll_static_3d);
        webCard = (CardView) findViewById(R.id.webCard);
        webView = (WebView) findViewById(R.id.webView);
        webContainer = (LinearLayout) findViewById(R.id.ll_web_009);

        dragHandle = (ImageView) findViewById(R.id.drag_handle);
        closeButton = (ImageView) findViewById(R.id.btn_close_web);
        collectionButton = (LinearLayout) findViewById(R.id.ll_collection);
        collectionIcon = (ImageView) findViewById(R.id.iv_collection_icon);
        collectionLabel = (TextView) findViewById(R.id.tv_collection_label);

        resultLabelC = (TextView) findViewById(R.id.tv_main_view_note);
        resultLabelD = (TextView) findViewById(R.id.tv_right_view_note);

        modeLayout = (LinearLayout) findViewById(R.id.ll_mode_switch);
        modeSwitch = (Switch) findViewById(R.id.switch_mode);
        modeLabel = (TextView) findViewById(R.id.tv_mode_label);

        mainDrawArea = (FrameLayout) findViewById(R.id.main_image_content);
        frontDrawArea = (FrameLayout) findViewById(R.id.front_image_content);
        backDrawArea = (FrameLayout) findViewById(R.id.back_image_content);
        modelLayout = (LinearLayout) findViewById(R.id.ll_static_3d_content);
        mainPreviewImage = (ImageView) findViewById(R.id.main_photo_view);
        frontPreviewImage = (ImageView) findViewById(R.id.front_photo_view);
        backPreviewImage = (ImageView) findViewById(R.id.back_photo_view);

        // TokenClient and LoadingDialog are new for each activity, while DownLoadUtil comes from
        // its shared instance.
        modelManager = DownLoadUtil.getInstance(this);
        resourceLoader = new TokenClient(this);
        downloadDialog = new LoadingDialog(this);
        // When the inherited isOutPicDownloaded reports true, the three result pictures stored
        // under the model manager's result path are shown in the static model panels.
        if (isOutPicDownloaded()) {
            ImageLoader.load(mainPreviewImage, modelManager.getResultFilePath("sanmianxiepo_main_out.png"));
            ImageLoader.load(frontPreviewImage, modelManager.getResultFilePath("sanmianxiepo_front_out.png"));
            ImageLoader.load(backPreviewImage, modelManager.getResultFilePath("sanmianxiepo_back_out.png"));
        }

        contentLayout.setVisibility(View.VISIBLE);
        inputLayout.setVisibility(View.VISIBLE);
        previewImage.setImageResource(R.mipmap.sk_sanmianxiepo_sample);
        boardTipText.setText("请自行处理板厚搭接和增加固定的尺寸，某一个面或者两个面没有斜度是垂直和次桥架连接为垂直漏斗。");
        // initViewDatas hides these two buttons again, and modeSwitch later decides whether
        // dynamicModelButton is shown.
        verticalModelButton.setVisibility(View.VISIBLE);
        dynamicModelButton.setVisibility(View.VISIBLE);
        // clear needs the checkbox, image, caption and note fields assigned above.
        clear();
        // This order drives the previous and next buttons and the order in which chuiTi evaluates
        // the fields.
        inputFields.add(lengthInput);
        inputFields.add(widthInput);
        inputFields.add(sideHeightInput);
        inputFields.add(bottomWidthInput);
        inputFields.add(heightInput);

        // Scale the sample pictures (1078 / 1033 px wide, 500 px high) to the screen width
        double screenWidth = ScreenUtils.getScreenWidth() - SizeUtils.dp2px(20.0f);
        // Example: a 1080 px screen at density 3 gives 1080 − 60 = 1020 px. Then mainScale = 1020
        // / 1078 ≈ 0.946, mainHeight = (int) 473.1 = 473 and mainHeightRatio ≈ 0.946. mainDrawArea
        // and frontDrawArea both get this height.
        double mainScale = screenWidth / 1078;
        int mainHeight = (int) (500 * mainScale);
        double mainHeightRatio = (double) mainHeight / (double) 500;
        ViewUtil.setHeight(mainDrawArea, mainHeight);
        ViewUtil.setHeight(frontDrawArea, mainHeight);
        // The back picture uses its own width. With the same screen, 1020 / 1033 ≈ 0.987 gives
        // backHeight = (int) 493.7 = 493, and backHeightRatio places the single back label.
        double frontBackScale = screenWidth / 1033;
        int backHeight = (int) (500 * frontBackScale);
        double backHeightRatio = (double) backHeight / (double) 500;
        ViewUtil.setHeight(backDrawArea, backHeight);

        // Label x positions scale by the height ratio and y positions by mainScale, both given in
        // the sample picture's own pixels. With the numbers above, the length label sits at x =
        // (int)(0.946 × 30) = 28 and y = (int)(500 × 0.946) = 473.
        double scaleRatio = mainHeightRatio;
        // Each label is inflated from txt_model without a parent, then added to its picture area.
        // It shows "**" until chuiTi writes a value.
        LinearLayout viewLength = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.txt_model, null, false);
        TextView lengthText = (TextView) viewLength.findViewById(R.id.tv_view_info);
        lengthText.setTextSize(12.0f);
        lengthText.setText("**");
        lengthText.setTextColor(Color.RED);
        int lengthMarginLeft = (int) (scaleRatio * 30);
        int lengthMarginTop = (int) (500 * mainScale);
        ViewUtil.setMargin(lengthText, lengthMarginLeft, lengthMarginTop);
        mainDrawArea.addView(viewLength);
        // chuiTi looks labels up by these exact keys.
        resultViews.put("length", lengthText);

        LinearLayout viewWidth = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.txt_model, null, false);
        TextView widthText = (TextView) viewWidth.findViewById(R.id.tv_view_info);
        widthText.setTextSize(12.0f);
        widthText.setText("**");
        widthText.setTextColor(Color.RED);
        int widthMarginLeft = (int) (scaleRatio * 225);
        int widthMarginTop = (int) (830 * mainScale);
        ViewUtil.setMargin(widthText, widthMarginLeft, widthMarginTop);
        mainDrawArea.addView(viewWidth);
        resultViews.put("width", widthText);

        LinearLayout viewHeight1 = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.txt_model, null, false);
        TextView height1Text = (TextView) viewHeight1.findViewById(R.id.tv_view_info);
        height1Text.setTextSize(12.0f);
        height1Text.setText("**");
        height1Text.setTextColor(Color.RED);
        int height1MarginLeft = (int) (scaleRatio * 390);
        int height1MarginTop = (int) (310 * mainScale);
        ViewUtil.setMargin(height1Text, height1MarginLeft, height1MarginTop);
        mainDrawArea.addView(viewHeight1);
        resultViews.put("height1", height1Text);

        LinearLayout viewHeight2 = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.txt_model, null, false);
        TextView height2Text = (TextView) viewHeight2.findViewById(R.id.tv_view_info);
        height2Text.setTextSize(12.0f);
        height2Text.setText("**");
        height2Text.setTextColor(Color.RED);
        // Same column as height1, lower down at y = 650 × mainScale.
        int height2MarginLeft = height1MarginLeft;
        int height2MarginTop = (int) (650 * mainScale);
        ViewUtil.setMargin(height2Text, height2MarginLeft, height2MarginTop);
        mainDrawArea.addView(viewHeight2);
        resultViews.put("height2", height2Text);

        LinearLayout viewFrontWidth = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.txt_model, null, false);
        TextView frontWidthText = (TextView) viewFrontWidth.findViewById(R.id.tv_view_info);
        frontWidthText.setTextSize(12.0f);
        frontWidthText.setText("**");
        frontWidthText.setTextColor(Color.RED);
        int frontWidthMarginLeft = (int) (scaleRatio * 80);
        int frontWidthMarginTop = (int) (470 * mainScale);
        ViewUtil.setMargin(frontWidthText, frontWidthMarginLeft, frontWidthMarginTop);
        frontDrawArea.addView(viewFrontWidth);
        resultViews.put("frontTopWidth", frontWidthText);

        LinearLayout viewFrontHeight = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.txt_model, null, false);
        TextView frontHeightText = (TextView) viewFrontHeight.findViewById(R.id.tv_view_info);
        frontHeightText.setTextSize(12.0f);
        frontHeightText.setText("**");
        frontHeightText.setTextColor(Color.RED);
        // Reuses the width label's x position, which was computed with the same scaleRatio.
        int frontHeightMarginLeft = widthMarginLeft;
        int frontHeightMarginTop = (int) (600 * mainScale);
        ViewUtil.setMargin(frontHeightText, frontHeightMarginLeft, frontHeightMarginTop);
        frontDrawArea.addView(viewFrontHeight);
        resultViews.put("frontHeight", frontHeightText);

        LinearLayout viewFrontBottomWidth = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.txt_model, null, false);
        TextView frontBottomWidthText = (TextView) viewFrontBottomWidth.findViewById(R.id.tv_view_info);
        frontBottomWidthText.setTextSize(12.0f);
        frontBottomWidthText.setText("**");
        frontBottomWidthText.setTextColor(Color.RED);
        int frontBottomWidthMarginLeft = (int) (scaleRatio * 360);
        int frontBottomWidthMarginTop = (int) (490 * mainScale);
        ViewUtil.setMargin(frontBottomWidthText, frontBottomWidthMarginLeft, frontBottomWidthMarginTop);
        frontDrawArea.addView(viewFrontBottomWidth);
        resultViews.put("frontBottomWidth", frontBottomWidthText);

        LinearLayout viewBackHeight = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.txt_model, null, false);
        TextView backHeightText = (TextView) viewBackHeight.findViewById(R.id.tv_view_info);
        backHeightText.setTextSize(12.0f);
        backHeightText.setText("**");
        backHeightText.setTextColor(Color.RED);
        // Uses the back picture's own scale factors, because backDrawArea has a different height
        // from the other two areas.
        int backHeightMarginLeft = (int) (backHeightRatio * 400);
        int backHeightMarginTop = (int) (660 * frontBackScale);
        ViewUtil.setMargin(backHeightText, backHeightMarginLeft, backHeightMarginTop);
        backDrawArea.addView(viewBackHeight);
        resultViews.put("backHeight", backHeightText);

        initWebView();
    }

    /**
     * JavaScript is on for the local model pages. File and content access are allowed, and file
     * URLs may read other file URLs but not any origin. Pages get a wide viewport in overview
     * mode, and zoom support is off.
     */
    public final void initWebView() {
        webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setAllowFileAccessFromFileURLs(true);
        webView.getSettings().setAllowContentAccess(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(false);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(true);
        webView.getSettings().setBlockNetworkImage(false);
        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.getSettings().setDefaultTextEncodingName("utf-8");
        // Every link opens in this same WebView; returning true tells it the app handled the
        // navigation.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                webView.loadUrl(url);
                return true;
            }
        });
    }

    /**
     * Switches the icon and label between the collected and not-collected states.
     */
    public void initCollectionView(boolean isCollected) {
        if (isCollected) {
            collectionIcon.setImageResource(R.mipmap.sk_lt_collected);
            collectionLabel.setText("已设常用");
        } else {
            collectionIcon.setImageResource(R.mipmap.sk_lt_collect);
            collectionLabel.setText("设为常用");
        }
    }

    /**
     * Reads the launching item, fills the title and collection state, binds the keypad's action
     * buttons and installs every listener. Calculation and both 3D viewers check the logged-in
     * Person before acting.
     */
    @Override
    public void initViewDatas() {
        mainBean = (MainBean) getIntent().getSerializableExtra("mainBean");
        if (mainBean != null) {
            mainTitle = mainBean.getMainTitle();
        }
        ViewUtil.setHeight(statusBarView, BarUtils.getStatusBarHeight());
        titleText.setText(mainTitle);
        // Collection state is checked by the displayed title, which equals mainTitle here; the
        // toggle below checks the same key.
        initCollectionView(CollectionStore.contains(titleText.getText().toString()));
        instructionsLink.setVisibility(View.VISIBLE);
        instructionsLink.setText("使用说明");
        // The keypad gets the four action buttons. Each field's focus listener below binds confirm
        // again.
        calculatorView.setBtnConfirm(confirmButton);
        calculatorView.setBtnClear(clearButton);
        calculatorView.setBtnPrevious(previousButton);
        calculatorView.setBtnNext(nextButton);

        // Both model buttons start hidden. Only a checked modeSwitch brings dynamicModelButton
        // back.
        verticalModelButton.setVisibility(View.GONE);
        dynamicModelButton.setVisibility(View.GONE);
        modeLayout.setVisibility(View.VISIBLE);

        instructionsLink.setOnClickListener(view -> {
            Intent intent = new Intent(TiChuiActivity.this, InfoA.class);
            intent.putExtra("type", 3);
            startActivity(intent);
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Resets the form and also the keypad's own text.
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clear();
                calculatorView.clearText();
            }
        });
        // Moves focus to the nearest enabled field before the focused one. Example: focus on index
        // 3 with index 2 disabled steps to 2 and then focuses index 1. If no earlier field is
        // enabled, the loop stops at index 0 and focus stays where it was.
        previousButton.setOnClickListener(view -> {
            EditText focusedView = (EditText) getWindow().getDecorView().findFocus();
            // Only acts when the focused view is one of the five inputs.
            if (focusedView != null && inputFields.contains(focusedView)) {
                int currentIndex = inputFields.indexOf(focusedView);
                if (currentIndex > 0) {
                    while (true) {
                        if (currentIndex == 0) {
                            break;
                        }
                        EditText prevEdit = inputFields.get(currentIndex - 1);
                        if (prevEdit != null && prevEdit.isEnabled()) {
                            prevEdit.requestFocus();
                            // Puts the cursor after any text already in the field.
                            if (prevEdit.getText().toString().length() > 0) {
                                prevEdit.setSelection(prevEdit.getText().toString().length());
                            }
                            focusedView.clearFocus();
                            break;
                        } else {
                            currentIndex--;
                        }
                    }
                }

            }

        });
        // Mirror of the previous button toward the end of inputFields. On the last field (index
        // 4), or when no later field is enabled, focus stays.
        nextButton.setOnClickListener(view -> {
            EditText focusedView = (EditText) getWindow().getDecorView().findFocus();
            if (focusedView != null && inputFields.contains(focusedView)) {
                int currentIndex = inputFields.indexOf(focusedView);
                if (currentIndex < inputFields.size() - 1) {
                    while (true) {
                        if (currentIndex >= inputFields.size() - 1) {
                            break;
                        }
                        EditText nextEdit = inputFields.get(currentIndex + 1);
                        if (nextEdit != null && nextEdit.isEnabled()) {
                            nextEdit.requestFocus();
                            if (nextEdit.getText().toString().length() > 0) {
                                nextEdit.setSelection(nextEdit.getText().toString().length());
                            }
                            focusedView.clearFocus();
                            break;
                        } else {
                            currentIndex++;
                        }
                    }
                }

            }

        });
        // Each of the five focus listeners rebinds the one shared keypad to its own EditText in
        // classic mode and gives it the scroll view. They differ only in the EditText they bind.
        widthField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    calculatorView.setBtnConfirm(confirmButton);
                    calculatorView.setClassic(true);
                    calculatorView.bindInput(widthInput, (ScrollView) findViewById(R.id.scrollView));
                }
            }
        });
        lengthField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    calculatorView.setBtnConfirm(confirmButton);
                    calculatorView.setClassic(true);
                    calculatorView.bindInput(lengthInput, (ScrollView) findViewById(R.id.scrollView));
                }
            }
        });
        sideHeightField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    calculatorView.setBtnConfirm(confirmButton);
                    calculatorView.setClassic(true);
                    calculatorView.bindInput(sideHeightInput, (ScrollView) findViewById(R.id.scrollView));
                }
            }
        });
        bottomWidthField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    calculatorView.setBtnConfirm(confirmButton);
                    calculatorView.setClassic(true);
                    calculatorView.bindInput(bottomWidthInput, (ScrollView) findViewById(R.id.scrollView));
                }
            }
        });
        heightField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    calculatorView.setBtnConfirm(confirmButton);
                    calculatorView.setClassic(true);
                    calculatorView.bindInput(heightInput, (ScrollView) findViewById(R.id.scrollView));
                }
            }
        });

        // Each help icon shows a fixed explanatory message for its matching input.
        topWidthHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogHelper.showMessage(TiChuiActivity.this, "输入漏斗上口宽，一般定义次桥架边高的2倍。");
            }
        });
        helpTopLength.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogHelper.showMessage(TiChuiActivity.this, "输入漏斗上口长，一般定义次桥架的底宽加上两个边高。");
            }
        });
        sideHeightHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogHelper.showMessage(TiChuiActivity.this, "输入次桥架侧边高。");
            }
        });
        bottomWidthHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogHelper.showMessage(TiChuiActivity.this, "输入次桥架底部宽。");
            }
        });
        offsetHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogHelper.showMessage(TiChuiActivity.this, "请输入上口长的中和下口次桥架底宽的中的左右偏移量，上口的中为基准，量下下口的偏移量，往左错位是负，往右错位是正。");
            }
        });
        widthOffsetHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogHelper.showMessage(TiChuiActivity.this, "请输入上口宽的中和下口次桥架边高的中的左右偏移量，上口的中为基准，量下下口的偏移量，往左错位是负，往右错位是正。");
            }
        });
        heightHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogHelper.showMessage(TiChuiActivity.this, "输入漏斗的高度， 一般定义次桥架的边高，也可以随便定义，但是不要定义的过高，过高左右前后面需要制作的面越大不美观。");
            }
        });

        // checkBox1 and checkBox2 exclude each other. Checking one unchecks the other, whose
        // listener then sets its own flag to 0, so through the UI at most one of mode1 and mode2
        // is non-zero. checkBox3 and checkBox4 pair the same way for mode3 and mode4.
        checkBox1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    checkBox2.setChecked(false);
                    mode1 = 1;
                } else {
                    mode1 = 0;
                }
            }
        });
        checkBox2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    checkBox1.setChecked(false);
                    mode2 = 2;
                } else {
                    mode2 = 0;
                }
            }
        });
        checkBox3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    checkBox4.setChecked(false);
                    mode3 = 3;
                } else {
                    mode3 = 0;
                }
            }
        });
        checkBox4.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    checkBox3.setChecked(false);
                    mode4 = 4;
                } else {
                    mode4 = 0;
                }
            }
        });
        // Calculation needs a logged-in Person whose state is 3 or 4. With no user the login tip
        // appears; any other state gets the payment tip.
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Person person = UserStore.getPerson();
                if (person == null) {
                    showLoginTip(TiChuiActivity.this, "登录并购买会员后才能计算结果哦。\n(所有会员均为永久终生使用。)", true);
                    return;
                }
                if (person != null && (person.getState() == 4 || person.getState() == 3)) {
                    chuiTi();
                } else {
                    showPayTip(TiChuiActivity.this, "购买黄金会员才能进行计算哦\n(所有会员均为永久终生使用。)", true);
                }
            }
        });
        staticModelButton.setOnClickListener(view -> {
            init3D();
        });
        // Needs a network connection and a passing checkPermission before launching D3Activity
        // with a fixed title and model name.
        verticalModelButton.setOnClickListener(view -> {
            if (!NetworkUtils.isConnected()) {
                Toast.makeText(this, "暂不支持无网使用，下次更新即可无网使用，请在良好的网络下使用。", Toast.LENGTH_SHORT).show();
                return;
            }
            if (checkPermission()) {
                D3Activity.launch(this, "垂直漏斗", "48垂直漏斗_主桥架");
            }
        });
        dynamicModelButton.setOnClickListener(view -> showDynamic3D());
        // Checked shows the model view: dynamic button in, static button and the four line
        // drawings with their captions out, draw areas and model panel in, then a snapshot of
        // photoContainer is rendered into photoView. Unchecked reverses the buttons, drawings,
        // captions and model panels, but leaves mainDrawArea and frontDrawArea as they were.
        modeSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                modeLabel.setText("模拟");
                dynamicModelButton.setVisibility(View.VISIBLE);
                staticModelButton.setVisibility(View.GONE);
                frontView.setVisibility(View.GONE);
                leftView.setVisibility(View.GONE);
                backView.setVisibility(View.GONE);
                rightView.setVisibility(View.GONE);
                frontCaption.setVisibility(View.GONE);
                leftCaption.setVisibility(View.GONE);
                backCaption.setVisibility(View.GONE);
                rightCaption.setVisibility(View.GONE);

                mainDrawArea.setVisibility(View.VISIBLE);
                frontDrawArea.setVisibility(View.VISIBLE);
                modelFrame.setVisibility(View.VISIBLE);
                modelLayout.setVisibility(View.VISIBLE);
                copyPicToPhotoView(photoContainer);

                return;
            }
            modeLabel.setText("画线");
            dynamicModelButton.setVisibility(View.GONE);
            staticModelButton.setVisibility(View.VISIBLE);
            frontView.setVisibility(View.VISIBLE);
            leftView.setVisibility(View.VISIBLE);
            backView.setVisibility(View.VISIBLE);
            rightView.setVisibility(View.VISIBLE);
            frontCaption.setVisibility(View.VISIBLE);
            leftCaption.setVisibility(View.VISIBLE);
            backCaption.setVisibility(View.VISIBLE);
            rightCaption.setVisibility(View.VISIBLE);

            modelFrame.setVisibility(View.GONE);
            modelLayout.setVisibility(View.GONE);
        });
        // Requires a login. Membership is checked by mainTitle, while add and remove are given
        // mainBean, and the icon then shows the new state.
        collectionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Person person1 = UserStore.getPerson();
                if (person1 == null) {
                    showLoginTip(TiChuiActivity.this, "请先登录", true);
                    return;
                }

                if (CollectionStore.contains(mainTitle)) {
                    CollectionStore.remove(mainBean);
                    initCollectionView(false);
                    return;
                }
                CollectionStore.add(mainBean);
                initCollectionView(true);
            }
        });
        // Opens the item's sample picture from mainBean's src.
        previewImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PhotoA.startWithUrlInt(TiChuiActivity.this, mainBean.getSrc());
            }
        });
        initResultPreview();
    }

    /**
     * The view button saves a snapshot of photoContainer and opens it in a preview screen. Copy
     * and share act on whatever photoView currently shows.
     */
    public final void initResultPreview() {
        previewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showFullScreenDialog(photoContainer);
            }
        });
        copyPicButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ImageShareHelper.copyImage(photoView);
            }
        });
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ImageShareHelper.shareImage(photoView);
            }
        });
    }

    /**
     * Requires all five inputs and replaces each with its evaluated arithmetic. It then turns them
     * into pixel geometry for four outline drawings and real-unit offsets for the slanted edges.
     * Results go to the bitmaps, the red labels and demonstrateBean.
     */
    public final void chuiTi() {
        // Checks run in the order length, width, side height, bottom width, height. The first
        // empty field shows its prompt, and nothing else happens.
        if (TextUtils.isEmpty(lengthInput.getText().toString())) {
            DialogHelper.showMessage(this, "请输入长");
            return;
        }
        if (TextUtils.isEmpty(widthInput.getText().toString())) {
            DialogHelper.showMessage(this, "请输入宽");
            return;
        }
        if (TextUtils.isEmpty(sideHeightInput.getText().toString())) {
            DialogHelper.showMessage(this, "请输入边高");
            return;
        }
        if (TextUtils.isEmpty(bottomWidthInput.getText().toString())) {
            DialogHelper.showMessage(this, "请输入底宽");
            return;
        }
        if (TextUtils.isEmpty(heightInput.getText().toString())) {
            DialogHelper.showMessage(this, "请输入高");
            return;
        }
        // When the inherited initOutPicExit reports true, the same three result pictures that
        // initViews may load are shown again.
        if (initOutPicExit()) {
            ImageLoader.load(mainPreviewImage, modelManager.getResultFilePath("sanmianxiepo_main_out.png"));
            ImageLoader.load(frontPreviewImage, modelManager.getResultFilePath("sanmianxiepo_front_out.png"));
            ImageLoader.load(backPreviewImage, modelManager.getResultFilePath("sanmianxiepo_back_out.png"));
        }
        resultLayout.setVisibility(View.VISIBLE);
        // Evaluate any arithmetic typed into the inputs and replace it with the result
        for (int i = 0; i < inputFields.size(); i++) {
            EditText editText = inputFields.get(i);
            if (editText != null && !TextUtils.isEmpty(editText.getText().toString())) {
                try {
                    // × and ÷ become * and / for exp4j. The value is rounded half-up to 10
                    // decimals, trailing zeros are stripped and it is printed without an exponent.
                    // Example: "1200÷3" gives "400" (toPlainString avoids "4E+2"), and "10/3"
                    // gives "3.3333333333".
                    editText.setText(BigDecimal.valueOf(new ExpressionBuilder(editText.getText().toString().replaceAll("×", "*").replaceAll("÷", "/")).build().evaluate()).setScale(10, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString());
                } catch (IllegalArgumentException | ArithmeticException e) {
                    // Reached on a malformed expression, a division by zero, or a non-finite value
                    // (BigDecimal.valueOf then throws NumberFormatException, which is an
                    // IllegalArgumentException). Fields earlier in the list keep their rewritten
                    // text.
                    DialogHelper.showMessage(this, "算式有误");
                    return;
                }
            }
        }
        // The full display width in pixels becomes the top width of every drawing.
        WindowManager windowManager = getWindowManager();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        int widthPixels = displayMetrics.widthPixels;
        // Each bottom dimension is scaled against its own top dimension: side height against
        // width, and bottom width against length. Example with 1080 px, length 1000, width 600,
        // side height 300, bottom width 400 and height 300: the ratios are 0.5 and 0.4, so
        // topScaledWidth = 540 and bottomScaledWidth = 432.
        double sideHeightRatio = Double.parseDouble(sideHeightInput.getText().toString()) / Double.parseDouble(widthInput.getText().toString());
        double bottomWidthRatio = Double.parseDouble(bottomWidthInput.getText().toString()) / Double.parseDouble(lengthInput.getText().toString());
        double drawAreaWidth = widthPixels;
        double topScaledWidth = drawAreaWidth * sideHeightRatio;
        double bottomScaledWidth = drawAreaWidth * bottomWidthRatio;
        double heightValue = Double.parseDouble(heightInput.getText().toString());
        // The height is scaled by the length's factor: 300 / 1000 × 1080 = 324 px.
        double heightScaledValue = heightValue / Double.parseDouble(lengthInput.getText().toString()) * drawAreaWidth;
        double halfWidth = drawAreaWidth / 2.0d;
        // Left margins that center each narrower opening: 540 − 270 = 270 and 540 − 216 = 324.
        double baseOffset = halfWidth - topScaledWidth / 2.0d;
        double bottomOffset = halfWidth - bottomScaledWidth / 2.0d;

        // Pixel shifts of the bottom edge in each drawing and offsets in input units,
        // depending on which sides are checked as vertical
        double backMargin = 0.0d;
        // bottomOffset (replaced by frontShift unless no option is checked) feeds the front
        // drawing, leftShift the left one, backMargin the back one and rightShift the right one.
        double frontShift;
        double backShift;
        double backOffset;
        double frontOffset;
        double leftShift;
        double leftOffset;
        // checkBox1 puts the whole width difference, 600 − 300 = 300, into leftOffset and moves
        // the left drawing's bottom to 270 × 2 = 540, so it ends at 540 + 540 = 1080. Without
        // checkBox3 or checkBox4, front and back offsets split 1000 − 400 evenly (300 each). The
        // front and back shifts stay centered, since 1080 − 432 − 324 equals bottomOffset itself
        // (324). Otherwise those four values start at 0, and the mode3 or mode4 block fills its
        // side.
        if (mode1 == 1) {
            leftShift = baseOffset * 2.0d;
            leftOffset = Double.parseDouble(widthInput.getText().toString()) - Double.parseDouble(sideHeightInput.getText().toString());
            if (mode3 == 0 && mode4 == 0) {
                backShift = drawAreaWidth - bottomScaledWidth - bottomOffset;
                frontOffset = Double.parseDouble(lengthInput.getText().toString()) / 2.0d
                        - Double.parseDouble(bottomWidthInput.getText().toString()) / 2.0d;
                backOffset = Double.parseDouble(lengthInput.getText().toString()) - Double.parseDouble(bottomWidthInput.getText().toString()) - frontOffset;
                frontShift = bottomOffset;
            } else {
                backShift = 0.0d;
                frontOffset = 0.0d;
                backOffset = 0.0d;
                frontShift = 0.0d;
            }
        } else {
            leftShift = 0.0d;
            leftOffset = 0.0d;
            backShift = 0.0d;
            frontOffset = 0.0d;
            backOffset = 0.0d;
            frontShift = 0.0d;
        }
        double rightShift;
        double rightOffset;
        // checkBox2 mirrors checkBox1 on the right: rightOffset = 300 and rightShift = 540. The
        // left values are zeroed in both inner branches. Without a front or back option, the even
        // split is written with back first, and both shifts again come out at the centered 324.
        if (mode2 == 2) {
            rightShift = baseOffset * 2.0d;
            rightOffset = Double.parseDouble(widthInput.getText().toString()) - Double.parseDouble(sideHeightInput.getText().toString());
            if (mode3 == 0 && mode4 == 0) {
                backOffset = Double.parseDouble(lengthInput.getText().toString()) / 2.0d
                        - Double.parseDouble(bottomWidthInput.getText().toString()) / 2.0d;
                frontOffset = Double.parseDouble(lengthInput.getText().toString()) - Double.parseDouble(bottomWidthInput.getText().toString()) - backOffset;
                frontShift = drawAreaWidth - bottomScaledWidth - bottomOffset;
                backShift = bottomOffset;
                leftShift = 0.0d;
                leftOffset = 0.0d;
            } else {
                leftOffset = 0.0d;
                leftShift = 0.0d;
            }
        } else {
            rightShift = 0.0d;
            rightOffset = 0.0d;
        }
        // checkBox3 moves the back drawing's bottom to 324 × 2 = 648, so it ends at 648 + 432 =
        // 1080, and puts the whole length difference, 600, into backOffset. Without a width
        // option, left and right offsets split 300 evenly (150 each) with centered shifts of 270.
        // frontOffset and frontShift end at 0 in both branches.
        if (mode3 == 3) {
            backShift = bottomOffset * 2.0d;
            backOffset = Double.parseDouble(lengthInput.getText().toString()) - Double.parseDouble(bottomWidthInput.getText().toString());
            if (mode1 == 0 && mode2 == 0) {
                leftShift = drawAreaWidth - topScaledWidth - baseOffset;
                rightOffset = Double.parseDouble(widthInput.getText().toString()) / 2.0d
                        - Double.parseDouble(sideHeightInput.getText().toString()) / 2.0d;
                leftOffset = Double.parseDouble(widthInput.getText().toString()) - Double.parseDouble(sideHeightInput.getText().toString()) - rightOffset;
                rightShift = baseOffset;
                frontOffset = 0.0d;
                frontShift = 0.0d;
            } else {
                frontOffset = 0.0d;
                frontShift = 0.0d;
            }
        }
        // checkBox4 does the same for the front: frontShift = 648, frontOffset = 600 and
        // backOffset = 0, while backMargin keeps its starting 0. Without checkBox4, the back
        // drawing takes whatever backShift the blocks above left.
        if (mode4 == 4) {
            frontShift = bottomOffset * 2.0d;
            frontOffset = Double.parseDouble(lengthInput.getText().toString()) - Double.parseDouble(bottomWidthInput.getText().toString());
            if (mode1 == 0 && mode2 == 0) {
                leftOffset = Double.parseDouble(widthInput.getText().toString()) / 2.0d
                        - Double.parseDouble(sideHeightInput.getText().toString()) / 2.0d;
                rightShift = drawAreaWidth - topScaledWidth - baseOffset;
                rightOffset = Double.parseDouble(widthInput.getText().toString()) - Double.parseDouble(sideHeightInput.getText().toString()) - leftOffset;
                leftShift = baseOffset;
                backOffset = 0.0d;
            } else {
                backOffset = 0.0d;
            }
        } else {
            backMargin = backShift;
        }
        // With no option checked, every side splits its difference evenly: front and back offsets
        // 300, left and right 150. The shifts are centered at 270 for the side drawings and 324
        // for the front and back.
        if (mode1 == 0 && mode2 == 0 && mode3 == 0 && mode4 == 0) {
            frontOffset = Double.parseDouble(lengthInput.getText().toString()) / 2.0d - Double.parseDouble(bottomWidthInput.getText().toString()) / 2.0d;
            backOffset = Double.parseDouble(lengthInput.getText().toString()) - Double.parseDouble(bottomWidthInput.getText().toString()) - frontOffset;
            rightOffset = Double.parseDouble(widthInput.getText().toString()) / 2.0d - Double.parseDouble(sideHeightInput.getText().toString()) / 2.0d;
            leftOffset = Double.parseDouble(widthInput.getText().toString()) - Double.parseDouble(sideHeightInput.getText().toString()) - rightOffset;
            rightShift = baseOffset;
            leftShift = drawAreaWidth - topScaledWidth - baseOffset;
            backMargin = drawAreaWidth - bottomScaledWidth - bottomOffset;
        } else {
            bottomOffset = frontShift;
        }
        // Each SlantHeight is the true height of one face, √(offset² + height²). Each edge adds
        // the neighbouring face's offset: frontRightEdge = √(rightSlantHeight² + frontOffset²).
        // With no options, rightSlantHeight = √(150² + 300²) ≈ 335.41 and frontRightEdge =
        // √(112500 + 90000) = 450.
        double rightSlantHeight = Math.sqrt(Math.pow(rightOffset, 2.0d) + Math.pow(heightValue, 2.0d));
        // The Scaled values put the pixel height in place of the real one and set each picture's
        // drawn height. Example: √(150² + 324²) ≈ 357.04 px.
        double rightSlantScaled = Math.sqrt(Math.pow(rightOffset, 2.0d) + Math.pow(heightScaledValue, 2.0d));
        double frontRightEdge = Math.sqrt(Math.pow(rightSlantHeight, 2.0d) + Math.pow(frontOffset, 2.0d));
        double backRightEdge = Math.sqrt(Math.pow(rightSlantHeight, 2.0d) + Math.pow(backOffset, 2.0d));
        // With no options, frontSlantHeight = √(300² + 300²) ≈ 424.26 and frontLeftEdge = √(150² +
        // 424.26²) = 450.
        double frontSlantHeight = Math.sqrt(Math.pow(frontOffset, 2.0d) + Math.pow(heightValue, 2.0d));
        double frontSlantScaled = Math.sqrt(Math.pow(frontOffset, 2.0d) + Math.pow(heightScaledValue, 2.0d));
        double frontLeftEdge = Math.sqrt(Math.pow(leftOffset, 2.0d) + Math.pow(frontSlantHeight, 2.0d));
        double leftSlantHeight = Math.sqrt(Math.pow(leftOffset, 2.0d) + Math.pow(heightValue, 2.0d));
        double leftSlantScaled = Math.sqrt(Math.pow(leftOffset, 2.0d) + Math.pow(heightScaledValue, 2.0d));
        double backLeftEdge = Math.sqrt(Math.pow(backOffset, 2.0d) + Math.pow(leftSlantHeight, 2.0d));
        double backSlantHeight = Math.sqrt(Math.pow(backOffset, 2.0d) + Math.pow(heightValue, 2.0d));
        double backSlantScaled = Math.sqrt(Math.pow(backOffset, 2.0d) + Math.pow(heightScaledValue, 2.0d));
        // Each call passes a scaled height as the drawn height, a slant height as the centre label
        // and two edge lengths as side labels. Parameter order differs between the four methods,
        // so match arguments by parameter name.
        chuiZhenTu(drawAreaWidth, bottomScaledWidth, bottomOffset, rightSlantScaled, frontRightEdge, backRightEdge, rightSlantHeight);
        chuiCeTu(frontSlantScaled, drawAreaWidth, topScaledWidth, frontRightEdge, leftShift, frontLeftEdge, frontSlantHeight);
        chuiHouTu(leftSlantScaled, backLeftEdge, frontLeftEdge, backMargin, drawAreaWidth, bottomScaledWidth, leftSlantHeight);
        chuiYouTu(backSlantScaled, backRightEdge, backLeftEdge, rightShift, drawAreaWidth, topScaledWidth, backSlantHeight);

        frontCaption.setText("正面图");
        leftCaption.setText("左侧图");
        backCaption.setText("后面图");
        rightCaption.setText("右侧图");

        // Values for the labels and the bean are parsed again from the already rewritten inputs.
        double lengthValue = MathUtils.parseDoubleSafe(lengthInput.getText().toString());
        double widthValue = MathUtils.parseDoubleSafe(widthInput.getText().toString());
        double sideHeightValue = MathUtils.parseDoubleSafe(sideHeightInput.getText().toString());
        double bottomWidthValue = MathUtils.parseDoubleSafe(bottomWidthInput.getText().toString());

        // Example: b = "600.00", c = "424.26" and h = 400 / 2 = "200.00". g repeats d, the side
        // height.
        demonstrateBean.a = dToCM(lengthValue);
        demonstrateBean.b = dToCM(widthValue);
        demonstrateBean.c = dToCM(frontSlantHeight);
        demonstrateBean.d = dToCM(sideHeightValue);
        demonstrateBean.e = dToCM(backSlantHeight);
        demonstrateBean.f = dToCM(bottomWidthValue);
        demonstrateBean.g = dToCM(sideHeightValue);
        demonstrateBean.h = dToCM(bottomWidthValue / 2.0d);

        // frontTopWidth shows the length again, frontHeight shows rightSlantHeight and backHeight
        // shows leftSlantHeight.
        resultViews.get("length").setText(dToCM(lengthValue));
        resultViews.get("width").setText(dToCM(widthValue));
        resultViews.get("height1").setText(dToCM(frontSlantHeight));
        resultViews.get("height2").setText(dToCM(backSlantHeight));
        resultViews.get("frontTopWidth").setText(dToCM(lengthValue));
        resultViews.get("frontHeight").setText(dToCM(rightSlantHeight));
        resultViews.get("frontBottomWidth").setText(dToCM(bottomWidthValue));
        resultViews.get("backHeight").setText(dToCM(leftSlantHeight));
    }

    /**
     * Uses the shared two-decimal pattern: 335.4102 becomes "335.41".
     */
    @Override
    public String dToCM(double value) {
        return decimalFormat.format(value);
    }

    /**
     * Draws the front outline on a bitmap as wide as topWidth and 20 px taller than drawHeight;
     * for 1080 and 357.04 that is 1080 × 377, as DecimalFormat "0" rounds. The top edge runs along
     * y = 0 and the bottom edge from bottomShift to bottomShift + bottomWidth at y = drawHeight,
     * joined by the two slanted sides. Both sizes must round to at least 1, or Bitmap.createBitmap
     * throws.
     */
    public final void chuiZhenTu(double topWidth, double bottomWidth, double bottomShift, double drawHeight, double leftEdge, double rightEdge, double centerHeight) {
        String widthString = new DecimalFormat("0").format(topWidth);
        DecimalFormat integerFormat = new DecimalFormat("0");
        double textBaseline = drawHeight + 20.0d;
        String marginedHeight = integerFormat.format(textBaseline);
        Bitmap bitmap = Bitmap.createBitmap(Integer.parseInt(widthString), Integer.parseInt(marginedHeight), Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setColor(Color.BLACK);
        paint.setStrokeWidth(1.0f);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        Paint textPaint = new Paint();
        textPaint.setColor(Color.RED);
        textPaint.setStrokeWidth(1.0f);
        textPaint.setTextSize(40.0f);
        textPaint.setStrokeCap(Paint.Cap.ROUND);
        textPaint.setAntiAlias(true);
        textPaint.setStyle(Paint.Style.FILL);
        // A local two-decimal format for the labels, separate from the field of the same name.
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        float topWidthF = (float) topWidth;
        canvas.drawLine(0.0f, 0.0f, topWidthF, 0.0f, paint);
        float halfTopWidth = topWidthF / 2.0f;
        // The top label is parsed again from the length input, so chuiTi must have replaced any
        // arithmetic first.
        canvas.drawText(decimalFormat.format(Double.parseDouble(lengthInput.getText().toString())), halfTopWidth, 50.0f, textPaint);
        float bottomStartX = (float) bottomShift;
        float bottomY = (float) drawHeight;
        double bottomEnd = bottomWidth + bottomShift;
        float bottomEndX = (float) bottomEnd;
        canvas.drawLine(bottomStartX, bottomY, bottomEndX, bottomY, paint);
        // The bottom label's baseline is drawHeight + 20, the bitmap's last row, inside the extra
        // margin.
        canvas.drawText(decimalFormat.format(Double.parseDouble(bottomWidthInput.getText().toString())), halfTopWidth, (float) textBaseline, textPaint);
        canvas.drawLine(0.0f, 0.0f, bottomStartX, bottomY, paint);
        float middleY = (float) (drawHeight / 2.0d);
        canvas.drawText(decimalFormat.format(leftEdge), 0.0f, middleY, textPaint);
        canvas.drawLine(topWidthF, 0.0f, bottomEndX, bottomY, paint);
        // Right-edge label position: with no shift, x = topWidth − (topWidth − bottomWidth) / 2;
        // with the centered shift, bottomEnd + shift / 2 (756 + 162 = 918 in the example); with a
        // larger shift, bottomWidth + 0.75 × shift + 20. A smaller non-zero shift draws no right
        // label. The comparisons are exact double equality.
        if (bottomShift == 0.0d) {
            canvas.drawText(decimalFormat.format(rightEdge), (float) (topWidth - (topWidth - bottomWidth) / 2.0d), middleY, textPaint);
        } else {
            double centeredShift = (topWidth - bottomWidth) / 2.0d;
            if (bottomShift == centeredShift) {
                canvas.drawText(decimalFormat.format(rightEdge), (float) (bottomEnd + bottomShift / 2.0d), middleY, textPaint);
            } else if (bottomShift > centeredShift) {
                canvas.drawText(decimalFormat.format(rightEdge), (float) (bottomWidth + (bottomShift - bottomShift / 4.0d + 20.0d)), middleY, textPaint);
            }
        }
        float centerX = (float) (topWidth / 2.0d);
        // The centre line uses the red text paint and is labelled with the real slant height
        // passed as centerHeight.
        canvas.drawLine(centerX, 0.0f, centerX, bottomY, textPaint);
        canvas.drawText(decimalFormat.format(centerHeight), centerX, middleY, textPaint);
        canvas.save();
        // Replaces any earlier bitmap in frontView and shows its caption.
        frontView.setImageBitmap(bitmap);
        frontCaption.setVisibility(View.VISIBLE);
    }

    /**
     * Same layout as chuiZhenTu for the left view, but the top label shows the width input and the
     * bottom label the side height. In the example, bottomWidth 540 and bottomShift 270 equal the
     * centered (1080 − 540) / 2, so the right label goes to 810 + 135 = 945.
     */
    public final void chuiCeTu(double drawHeight, double topWidth, double bottomWidth, double rightEdge, double bottomShift, double leftEdge, double centerHeight) {
        String widthString = new DecimalFormat("0").format(topWidth);
        String marginedHeight = new DecimalFormat("0").format(drawHeight + 20.0d);
        Bitmap bitmap = Bitmap.createBitmap(Integer.parseInt(widthString), Integer.parseInt(marginedHeight), Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setColor(Color.BLACK);
        paint.setStrokeWidth(1.0f);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        Paint textPaint = new Paint();
        textPaint.setColor(Color.RED);
        textPaint.setStrokeWidth(1.0f);
        textPaint.setTextSize(40.0f);
        textPaint.setStrokeCap(Paint.Cap.ROUND);
        textPaint.setAntiAlias(true);
        textPaint.setStyle(Paint.Style.FILL);
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        float topWidthF = (float) topWidth;
        canvas.drawLine(0.0f, 0.0f, topWidthF, 0.0f, paint);
        float halfTopWidth = topWidthF / 2.0f;
        canvas.drawText(decimalFormat.format(Double.parseDouble(widthInput.getText().toString())), halfTopWidth, 50.0f, textPaint);
        float bottomStartX = (float) bottomShift;
        float bottomY = (float) drawHeight;
        double bottomEnd = bottomWidth + bottomShift;
        float bottomEndX = (float) bottomEnd;
        canvas.drawLine(bottomStartX, bottomY, bottomEndX, bottomY, paint);
        canvas.drawText(decimalFormat.format(Double.parseDouble(sideHeightInput.getText().toString())), halfTopWidth, 20.0f + bottomY, textPaint);
        canvas.drawLine(0.0f, 0.0f, bottomStartX, bottomY, paint);
        float middleY = bottomY / 2.0f;
        canvas.drawText(decimalFormat.format(leftEdge), 0.0f, middleY, textPaint);
        canvas.drawLine(topWidthF, 0.0f, bottomEndX, bottomY, paint);
        if (bottomShift == 0.0d) {
            canvas.drawText(decimalFormat.format(rightEdge), (float) (topWidth - (topWidth - bottomWidth) / 2.0d), middleY, textPaint);
        } else {
            double centeredShift = (topWidth - bottomWidth) / 2.0d;
            if (bottomShift == centeredShift) {
                canvas.drawText(decimalFormat.format(rightEdge), (float) (bottomEnd + bottomShift / 2.0d), middleY, textPaint);
            } else if (bottomShift > centeredShift) {
                canvas.drawText(decimalFormat.format(rightEdge), (float) (bottomWidth + (bottomShift - bottomShift / 4.0d + 20.0d)), middleY, textPaint);
            }
        }
        canvas.drawLine(halfTopWidth, 0.0f, halfTopWidth, bottomY, textPaint);
        canvas.drawText(decimalFormat.format(centerHeight), halfTopWidth, middleY, textPaint);
        canvas.save();
        leftView.setImageBitmap(bitmap);
        leftCaption.setVisibility(View.VISIBLE);
    }

    /**
     * Back view with the length and bottom-width labels, parameters ordered drawHeight, leftEdge,
     * rightEdge, bottomShift, topWidth, bottomWidth. When checkBox4 is set the shift arrives as 0,
     * so the right label takes the zero-shift position.
     */
    public final void chuiHouTu(double drawHeight, double leftEdge, double rightEdge, double bottomShift, double topWidth, double bottomWidth, double centerHeight) {
        String widthString = new DecimalFormat("0").format(topWidth);
        String marginedHeight = new DecimalFormat("0").format(drawHeight + 20.0d);
        Bitmap bitmap = Bitmap.createBitmap(Integer.parseInt(widthString), Integer.parseInt(marginedHeight), Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setColor(Color.BLACK);
        paint.setStrokeWidth(1.0f);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        Paint textPaint = new Paint();
        textPaint.setColor(Color.RED);
        textPaint.setStrokeWidth(1.0f);
        textPaint.setTextSize(40.0f);
        textPaint.setStrokeCap(Paint.Cap.ROUND);
        textPaint.setAntiAlias(true);
        textPaint.setStyle(Paint.Style.FILL);
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        float topWidthF = (float) topWidth;
        canvas.drawLine(0.0f, 0.0f, topWidthF, 0.0f, paint);
        float halfTopWidth = topWidthF / 2.0f;
        canvas.drawText(decimalFormat.format(Double.parseDouble(lengthInput.getText().toString())), halfTopWidth, 50.0f, textPaint);
        float bottomStartX = (float) bottomShift;
        double bottomEnd = bottomWidth + bottomShift;
        float bottomEndX = (float) bottomEnd;
        float bottomY = (float) drawHeight;
        canvas.drawLine(bottomStartX, bottomY, bottomEndX, bottomY, paint);
        canvas.drawText(decimalFormat.format(Double.parseDouble(bottomWidthInput.getText().toString())), halfTopWidth, 20.0f + bottomY, textPaint);
        canvas.drawLine(0.0f, 0.0f, bottomStartX, bottomY, paint);
        float middleY = bottomY / 2.0f;
        canvas.drawText(decimalFormat.format(leftEdge), 0.0f, middleY, textPaint);
        canvas.drawLine(topWidthF, 0.0f, bottomEndX, bottomY, paint);
        if (bottomShift == 0.0d) {
            canvas.drawText(decimalFormat.format(rightEdge), (float) (topWidth - (topWidth - bottomWidth) / 2.0d), middleY, textPaint);
        } else {
            double centeredShift = (topWidth - bottomWidth) / 2.0d;
            if (bottomShift == centeredShift) {
                canvas.drawText(decimalFormat.format(rightEdge), (float) (bottomEnd + bottomShift / 2.0d), (float) (drawHeight / 2.0d), textPaint);
            } else if (bottomShift > centeredShift) {
                canvas.drawText(decimalFormat.format(rightEdge), (float) (bottomWidth + (bottomShift - bottomShift / 4.0d + 20.0d)), middleY, textPaint);
            }
        }
        canvas.drawLine(halfTopWidth, 0.0f, halfTopWidth, bottomY, textPaint);
        canvas.drawText(decimalFormat.format(centerHeight), halfTopWidth, middleY, textPaint);
        canvas.save();
        backView.setImageBitmap(bitmap);
        backCaption.setVisibility(View.VISIBLE);
    }

    /**
     * Right view with the width and side-height labels. With checkBox2 the shift is 540, larger
     * than the centered 270, so the right label goes to 540 + (540 − 135 + 20) = 965.
     */
    public final void chuiYouTu(double drawHeight, double leftEdge, double rightEdge, double bottomShift, double topWidth, double bottomWidth, double centerHeight) {
        String widthString = new DecimalFormat("0").format(topWidth);
        String marginedHeight = new DecimalFormat("0").format(drawHeight + 20.0d);
        Bitmap bitmap = Bitmap.createBitmap(Integer.parseInt(widthString), Integer.parseInt(marginedHeight), Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setColor(Color.BLACK);
        paint.setStrokeWidth(1.0f);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        Paint textPaint = new Paint();
        textPaint.setColor(Color.RED);
        textPaint.setStrokeWidth(1.0f);
        textPaint.setTextSize(40.0f);
        textPaint.setStrokeCap(Paint.Cap.ROUND);
        textPaint.setAntiAlias(true);
        textPaint.setStyle(Paint.Style.FILL);
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        float topWidthF = (float) topWidth;
        canvas.drawLine(0.0f, 0.0f, topWidthF, 0.0f, paint);
        float halfTopWidth = topWidthF / 2.0f;
        canvas.drawText(decimalFormat.format(Double.parseDouble(widthInput.getText().toString())), halfTopWidth, 50.0f, textPaint);
        float bottomStartX = (float) bottomShift;
        float bottomY = (float) drawHeight;
        double bottomEnd = bottomWidth + bottomShift;
        float bottomEndX = (float) bottomEnd;
        canvas.drawLine(bottomStartX, bottomY, bottomEndX, bottomY, paint);
        canvas.drawText(decimalFormat.format(Double.parseDouble(sideHeightInput.getText().toString())), halfTopWidth, 20.0f + bottomY, textPaint);
        canvas.drawLine(0.0f, 0.0f, bottomStartX, bottomY, paint);
        float middleY = bottomY / 2.0f;
        canvas.drawText(decimalFormat.format(leftEdge), 0.0f, middleY, textPaint);
        canvas.drawLine(topWidthF, 0.0f, bottomEndX, bottomY, paint);
        if (bottomShift == 0.0d) {
            canvas.drawText(decimalFormat.format(rightEdge), (float) (topWidth - (topWidth - bottomWidth) / 2.0d), middleY, textPaint);
        } else {
            double centeredShift = (topWidth - bottomWidth) / 2.0d;
            if (bottomShift == centeredShift) {
                canvas.drawText(decimalFormat.format(rightEdge), (float) (bottomEnd + bottomShift / 2.0d), middleY, textPaint);
            } else if (bottomShift > centeredShift) {
                canvas.drawText(decimalFormat.format(rightEdge), (float) (bottomWidth + (bottomShift - bottomShift / 4.0d + 20.0d)), middleY, textPaint);
            }
        }
        canvas.drawLine(halfTopWidth, 0.0f, halfTopWidth, bottomY, textPaint);
        canvas.drawText(decimalFormat.format(centerHeight), halfTopWidth, middleY, textPaint);
        canvas.save();
        rightView.setImageBitmap(bitmap);
        rightCaption.setVisibility(View.VISIBLE);
    }

    /**
     * Renders photoContainer into photoView on the main thread 300 ms later, after the mode
     * switch's visibility changes. The view argument is not read.
     */
    public void copyPicToPhotoView(View view) {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                ImageShareHelper.renderToPhotoView(TiChuiActivity.this, photoContainer, photoView);
            }
        }, 300L);
    }

    /**
     * Snapshots the view, saves it to the cache and opens ImagePreviewActivity with the file path
     * under "IMAGE_PATH". The bitmap is recycled right after, so the preview works from the file.
     * A failed capture or save opens nothing.
     */
    public final void showFullScreenDialog(View view) {
        Bitmap bitmap = ImageShareHelper.captureView(view);
        if (bitmap != null) {
            String imagePath = ImageShareHelper.saveToCache(this, bitmap);
            if (imagePath != null) {
                Intent preview = new Intent(this, ImagePreviewActivity.class);
                preview.putExtra("IMAGE_PATH", imagePath);
                startActivity(preview);
            }
            bitmap.recycle();
        }
    }

    /**
     * First step of the dynamic-model chain: shows the loading dialog and requests a token.
     * DownloadCallback then downloads the base package, and CompleteCallback calls init3DNew with
     * this model name.
     */
    public final void downloadBase(String modelName) {
        downloadDialog.showLoading("正在下载基础配置文件...", "下载过程中请勿中断或关闭软件");
        resourceLoader.fetchToken(new DownloadCallback(TiChuiActivity.this, modelName));
    }

    /**
     * Opens index.html from the storage directory's models/d13 folder in the web card and shows
     * the card. Any exception on the way is only logged.
     */
    @JavascriptInterface
    @SuppressLint("ClickableViewAccessibility")
    public void init3DNew(String modelName) {
        try {
            // Reads the modelName field; the parameter of the same name is not read. The name is
            // URL-encoded, reversed and every '%' turned into '@', so "a b" encodes to "a+b" and
            // becomes "b+a".
            String encodeModel = URLEncoder.encode(this.modelName, "utf-8");
            StringBuilder sb = new StringBuilder(encodeModel);
            String reverseModel = sb.reverse().toString().replace('%', '@');
            this.webUrl = "file://" + modelManager.getStorageDir() + "/models/d13/index.html?name=" + reverseModel;
            // The values are left off only when SDK_INT is exactly 30 and the manufacturer equals
            // one of the two names, compared ignoring case.
            if (Build.VERSION.SDK_INT != 30
                    || !"vivo".equalsIgnoreCase(Build.MANUFACTURER) && !"OPPO".equalsIgnoreCase(Build.MANUFACTURER)) {
                this.webUrl += "&p_a=" + demonstrateBean.a + "&p_b=" + demonstrateBean.b + "&p_c=" + demonstrateBean.c + "&p_d=" + demonstrateBean.d + "&p_e=" + demonstrateBean.e + "&p_f=" + demonstrateBean.f + "&p_g=" + demonstrateBean.g + "&p_h=" + demonstrateBean.h;
            }
            webCard.setVisibility(View.VISIBLE);
            // webLoaded is shared with init3D, so whichever method runs first installs the close
            // and drag listeners.
            if (webLoaded) {
                webView.loadUrl(this.webUrl);
                return;
            }
            webLoaded = true;
            // Puts the web container below the status bar.
            ViewUtil.setTopMargin(webContainer, BarUtils.getStatusBarHeight());
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    webCard.setVisibility(View.GONE);
                }
            });
            dragHandle.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    int lastY;
                    // Down records the start and returns true so the handle keeps receiving move
                    // events.
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        lastTouchX = (int) event.getRawX();
                        lastTouchY = (int) event.getRawY();
                        dragStartY = (int) event.getRawY();
                        dragStartRawY = (int) event.getRawY();
                        return true;
                    }
                    // dragOffsetY is the card's top margin and sums every vertical move. A move
                    // that would take it below 0 is refused and not added, so the card follows the
                    // finger again as soon as it moves back down.
                    if (event.getAction() == MotionEvent.ACTION_MOVE) {
                        int mouseX = (int) event.getRawX();
                        lastY = (int) event.getRawY();
                        int deltaY = lastY - lastTouchY;
                        lastTouchX = mouseX;
                        lastTouchY = lastY;
                        if (dragOffsetY + deltaY < 0) {
                            // lastTouchY was already updated, so with dragOffsetY 50 a move of −80
                            // is refused and a following +30 gives 80.
                            return false;
                        }
                        dragOffsetY += deltaY;
                        ViewUtil.setTopMargin(webCard, dragOffsetY);
                        return true;
                    }
                    return true;
                }
            });
            webView.loadUrl(this.webUrl);
        } catch (Exception e) {
            CommonUtils.logException(e);
        }
    }

    /**
     * Static model: same membership rule as calculation (state 3 or 4), then loads model 12 of the
     * page bundled under the app assets' d8 folder.
     */
    @JavascriptInterface
    @SuppressLint("ClickableViewAccessibility")
    public void init3D() {
        Person person = UserStore.getPerson();
        if (person == null) {
            showLoginTip(this, "登录并购买会员后才能查看静态3D哦。\n(所有会员均为永久终生使用。)", true);
            return;
        }
        AppLogger.logInfo(BaseActivity.TAG, "会员等级：" + person.getState());
        if (person == null || !(person.getState() == 4 || person.getState() == 3)) {
            showPayTip(this, "购买黄金会员才能查看静态3D哦\n(所有会员均为永久终生使用。)", true);
            return;
        }
        this.webUrl = "file:///android_asset/d8/index.html?model=12";
        webCard.setVisibility(View.VISIBLE);
        if (webLoaded) {
            webView.loadUrl(this.webUrl);
            return;
        }
        webLoaded = true;
        ViewUtil.setTopMargin(webContainer, BarUtils.getStatusBarHeight());
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                webCard.setVisibility(View.GONE);
            }
        });
        // Same drag handling as in init3DNew on the same dragOffsetY, so the card keeps its
        // position when the other viewer opens.
        dragHandle.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                int lastY;
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    lastTouchX = (int) event.getRawX();
                    lastTouchY = (int) event.getRawY();
                    dragStartY = (int) event.getRawY();
                    dragStartRawY = (int) event.getRawY();
                    return true;
                }
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    int mouseX = (int) event.getRawX();
                    lastY = (int) event.getRawY();
                    int deltaY = lastY - lastTouchY;
                    lastTouchX = mouseX;
                    lastTouchY = lastY;
                    if (dragOffsetY + deltaY < 0) {
                        return false;
                    }
                    dragOffsetY += deltaY;
                    ViewUtil.setTopMargin(webCard, dragOffsetY);
                    return true;
                }
                return true;
            }
        });
        webView.loadUrl(this.webUrl);
    }

    /**
     * Only state 3 may open the dynamic model; state 4 and every other state get the upgrade tip.
     * Without the base package the chain starts at downloadBase. With it, an already downloaded
     * model opens at once. Otherwise downloadModel starts with the loading dialog, and this method
     * does not open the viewer.
     */
    public void showDynamic3D() {
        AppLogger.logDebug(BaseActivity.TAG, "动态3D");
        Person person = UserStore.getPerson();
        if (person == null) {
            showLoginTip(TiChuiActivity.this, "登录并购买会员后才能计算结果哦。\n(所有会员均为永久终生使用。)", true);
            return;
        }
        if (person != null && person.getState() == 3) {
            // Set before any branch because both init3DNew and DownloadCallback read this field.
            this.modelName = "48垂直漏斗_主桥架";
            if (!modelManager.isD13Downloaded()) {
                downloadBase(this.modelName);
            } else if (modelManager.isModelDownloaded(this.modelName)) {
                init3DNew(this.modelName);
            } else {
                modelManager.downloadModel(this.modelName, downloadDialog);
            }
        } else {
            showPayTip(TiChuiActivity.this, "购买铂金会员才能查看动态3D哦\n(如果您已购买黄金会员，只需补个差价升级到铂金会员即可查看动态3D，所有会员均为永久终生使用。)", true);
        }
    }
}
