/*
 * A calculator screen for a funnel piece joining two trays. The user enters length, width, edge
 * height, bottom width and height, and any field may hold an arithmetic expression. For a user
 * whose state is 3 or 4, the confirm button evaluates every field, draws scaled front and side
 * outlines onto two bitmaps and fills labelled overlay values. initViewDatas wires listeners to
 * views that initViews looked up and created, so those views must exist first. A switch toggles
 * between the line drawings and a picture-based result panel with a half-screen 3D card. The 3D
 * path chains token fetch, base archive download, unzip, model download, unzip and finally
 * init3DNew, which loads a local page whose query carries the values held in demonstrate.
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
import android.widget.RadioGroup;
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
import com.valroro.qljsq.bean.DemonstrateBean;
import com.valroro.qljsq.bean.MainBean;
import com.valroro.qljsq.bean.Person;
import com.valroro.qljsq.d3.D3Activity;
import com.valroro.qljsq.info.InfoA;
import com.valroro.qljsq.photo.PhotoA;
import com.valroro.qljsq.view.CalculatorView;
import com.valroro.qljsq.view.FloatingHintEditText;

import app.util.AppLogger;
import app.util.ViewUtil;
import app.util.CommonUtils;
import app.util.ToastUtils;
import app.image.ImageLoader;
import app.util.zip.ZipUtils;
import app.dialog.DialogHelper;
import app.user.UserStore;
import app.auth.TokenClient;
import app.calc.util.CollectionStore;
import app.calc.util.LoadingDialog;
import app.calc.util.ImageShareHelper;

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
 * Builds on CalculateBaseA, whose uiHandler, downLoadUtil, getSDKPathPublic, showLoginTip,
 * showPayTip, checkPermission and TAG are used below. The screen's state lives in these public
 * fields and is shared between UI listeners and the OkHttp and unzip callbacks.
 */
public class TiXingActivity extends CalculateBaseA {

    /**
     * Item read from the launching intent under "mainBean". It supplies the title, the collection
     * entry and the reference image source; when the extra is absent, title stays empty.
     */
    public MainBean mainBean;

    public CalculatorView mCalculatorLayout;
    public Button btnC, btnClear, btnPrevious, btnNext;
    public TextView xTv, yTv;
    public FloatingHintEditText flet1, flet11, flet2, flet22, flet3, flet33, flet_zc, flet_xl;
    public EditText mEt1, mEt11, mEt2, mEt22, mEt3, mEt33, mEtXl;
    public TextView mTv1, mTv11, mTv2, mTv22, mTvSet, mTvTitle, tv_tip, mTvTip;
    public ImageView mIvHelp1, mIvHelp2, mIvHelp11, mIvHelp22, mIvQjhelp, mIvHelp3, mIvHelp33,
            mIvBack, mIvImg, iv_collection;
    public RelativeLayout mLl1, mLl11, mLl2, mLl22;
    public View mVTitleBar, mViewPlaceHolder;
    public FrameLayout mFlAd, fl_out;
    public LinearLayout mLlFragment, mXyL, mChooseChui, lld3, fullscreenD3LL, halfscreenD3LL, ll_out, ll_result_out,
            ll_collection, ll_web;
    public RadioGroup mRg1, mRg2;
    public ScrollView mScrollView;
    public boolean isQh = false;
    public boolean isLr = false;
    /**
     * Set by the four direction check boxes: 1, 2, 3 or 4 while the matching box is checked, 0
     * otherwise. clear() resets all four to 0.
     */
    public int qian = 0;
    public int hou = 0;
    public int left = 0;
    public int right = 0;
    /**
     * Input order for the keypad's previous and next buttons, and also the set and order of fields
     * zhengTi evaluates. It is filled in initViews as length, width, edge height, bottom width,
     * height.
     */
    public List<EditText> editTextList = new ArrayList<>();
    /**
     * Red overlay labels keyed "length", "width", "height1", "height2" and "height3". They are
     * created in initViews and filled by zhengTi, which looks them up by exactly these keys.
     */
    public Map<String, TextView> tv_results = new HashMap<>();
    public CheckBox mCk1, mCk2, mCk3, mCk4;
    public TextView mTiTv1, mTiTv2, mTiTv1New, mTiTv2New, mTiTv3, mTiTv4, tv_full, tv_collection;
    public ImageView mTiImg1, mTiImg2, mTiImg3, mTiImg4, iv_magnify, iv_reduce;
    public PhotoView photo_view;
    /**
     * Holds the latest result strings a to f written by zhengTi. init3DNew puts a to h into the
     * page URL, so a 3D view opened before any calculation sends whatever the bean starts with.
     */
    public DemonstrateBean demonstrate = new DemonstrateBean();
    /**
     * Backs dToCM. It always gives two decimals, uses the default locale's symbols and
     * DecimalFormat's default half-even rounding, so 111.8034 gives "111.80".
     */
    public DecimalFormat decimalFormat = new DecimalFormat("0.00");
    /**
     * Asks for the web token that downloadBase needs before the base archive can be fetched.
     */
    public TokenClient controller3D;
    public LoadingDialog downloadDialog;
    /**
     * Root for downloaded archives and extracted models. Both download methods create it if
     * missing and stop early when it is null.
     */
    public File downLoadFile;
    /**
     * Name of the model being fetched. It is set by downloadBase and downloadModel and read back
     * in unZipFile's success callback to choose what to load next, so the same name runs through
     * every step of the chain.
     */
    public String fileName = "";
    /**
     * Checked before each chunk in both download loops. When true, the loop stops, the partial
     * archive is deleted and no unzip starts.
     */
    public boolean interceptFlag = false;
    public String url;
    public String title = "";
    public int rX = 0;
    public int rY = 0;
    /**
     * rawX and rawY hold the last pointer position while the 3D card's handle is dragged.
     */
    public int rawX = 0;
    public int rawY = 0;
    /**
     * Current top margin of the floating 3D card. The drag handler keeps it at 0 or above.
     */
    public int cvTop = 0;
    public CardView cv_web;
    public WebView forum_context;
    public ImageView iv_move;
    public ImageView iv_close;
    public LinearLayout switchLl;
    public Switch resultSwitch;
    public TextView switchTv;
    public FrameLayout outFl1, outFl2, outFl3;
    public LinearLayout outTip;
    public ImageView fangOutImg1, fangOutImg2, fangOutImg3;
    /**
     * Becomes true on the first call of init3D or init3DNew. That first call installs the close
     * and drag listeners; every later call only reloads the URL.
     */
    public boolean isLoad;

    @Override
    public void initViews() {
        // Looks up every view and loads the result pictures if they are already downloaded. It
        // then fills the input order, sizes the result frames to the screen and adds the five
        // overlay labels before configuring the web view. zhengTi dereferences the tv_results
        // entries directly, so the labels must be created here.
        setContentView(R.layout.activity_tixing);
        fl_out = findViewById(R.id.fl_out);
        ll_out = findViewById(R.id.ll_out);
        tv_full = findViewById(R.id.tv_full);
        iv_magnify = findViewById(R.id.iv_magnify);
        iv_reduce = findViewById(R.id.iv_reduce);
        photo_view = findViewById(R.id.photo_view);
        mVTitleBar = findViewById(R.id.v_title_bar);
        mIvBack = findViewById(R.id.iv_back);
        mTvTitle = findViewById(R.id.tv_title);
        mTvSet = findViewById(R.id.tv_set);
        mIvImg = findViewById(R.id.iv_img);
        ll_collection = findViewById(R.id.ll_collection);
        iv_collection = findViewById(R.id.iv_collection);
        tv_collection = findViewById(R.id.tv_collection);
        mTvTip = findViewById(R.id.tv_tip);
        flet1 = findViewById(R.id.flet_1);
        flet11 = findViewById(R.id.flet_11);
        flet2 = findViewById(R.id.flet_2);
        flet22 = findViewById(R.id.flet_22);
        flet3 = findViewById(R.id.flet_3);
        flet33 = findViewById(R.id.flet_33);
        flet_zc = findViewById(R.id.flet_zc);
        flet_xl = findViewById(R.id.flet_xl);
        ll_result_out = findViewById(R.id.ll_result_out);
        // The hint TextViews and inner EditTexts come from the composite FloatingHintEditText
        // views, so the flet lookups above must succeed before these calls.
        mTv1 = flet1.getHintText();
        mTv11 = flet11.getHintText();
        mTv2 = flet2.getHintText();
        mTv22 = flet22.getHintText();
        mEt1 = flet1.getEditText();
        mEt11 = flet11.getEditText();
        mEt2 = flet2.getEditText();
        mEt22 = flet22.getEditText();
        mEt3 = flet3.getEditText();
        mEt33 = flet33.getEditText();
        mEtXl = flet_xl.getEditText();
        mIvHelp1 = findViewById(R.id.iv_help1);
        mLl1 = findViewById(R.id.rl_1);
        mIvHelp11 = findViewById(R.id.iv_help11);
        mLl11 = findViewById(R.id.rl_11);
        mIvHelp22 = findViewById(R.id.iv_help22);
        mLl22 = findViewById(R.id.rl_22);
        mIvHelp2 = findViewById(R.id.iv_help2);
        mLl2 = findViewById(R.id.rl_2);
        mIvQjhelp = findViewById(R.id.iv_qjhelp);
        mCalculatorLayout = findViewById(R.id.calculator_layout);
        btnC = findViewById(R.id.btn_c);
        btnClear = findViewById(R.id.btn_clear);
        btnPrevious = findViewById(R.id.btn_previous);
        btnNext = findViewById(R.id.btn_next);
        mTiImg1 = findViewById(R.id.iv_tu1);
        mTiImg2 = findViewById(R.id.iv_tu2);
        mTiImg3 = findViewById(R.id.iv_tu3);
        mTiImg4 = findViewById(R.id.iv_tu4);
        mViewPlaceHolder = findViewById(R.id.view_placeholder);
        mLlFragment = findViewById(R.id.ll_fragment);
        mScrollView = findViewById(R.id.scrollView);
        mFlAd = findViewById(R.id.fl_ad);
        mXyL = findViewById(R.id.ll_xy);
        mIvHelp3 = findViewById(R.id.iv_help3);
        mIvHelp33 = findViewById(R.id.iv_help33);
        mChooseChui = findViewById(R.id.ll_ChooseChui);
        mCk1 = findViewById(R.id.check_1);
        mCk2 = findViewById(R.id.check_2);
        mCk3 = findViewById(R.id.check_3);
        mCk4 = findViewById(R.id.check_4);
        mTiTv1 = findViewById(R.id.tv_tu1);
        mTiTv2 = findViewById(R.id.tv_tu2);
        mTiTv3 = findViewById(R.id.tv_tu3);
        mTiTv4 = findViewById(R.id.tv_tu4);
        mTiTv1New = findViewById(R.id.tv_tu1New);
        mTiTv2New = findViewById(R.id.tv_tu2New);
        tv_tip = findViewById(R.id.tv_tip);
        fullscreenD3LL = findViewById(R.id.fullscreenLL);
        halfscreenD3LL = findViewById(R.id.halfscreenLL);
        lld3 = findViewById(R.id.ll_d3);
        cv_web = findViewById(R.id.cv_web);
        forum_context = findViewById(R.id.forum_context);
        ll_web = findViewById(R.id.ll_web);
        iv_move = findViewById(R.id.iv_move);
        iv_close = findViewById(R.id.iv_close);
        xTv = findViewById(R.id.x_tv);
        yTv = findViewById(R.id.y_tv);
        switchLl = findViewById(R.id.switch_ll);
        resultSwitch = findViewById(R.id.result_switch);
        switchTv = findViewById(R.id.switch_tv);
        outFl1 = findViewById(R.id.out_fl1);
        outFl2 = findViewById(R.id.out_fl2);
        outFl3 = findViewById(R.id.out_fl3);
        outTip = findViewById(R.id.out_tip);
        fangOutImg1 = findViewById(R.id.fang_out_img1);
        fangOutImg2 = findViewById(R.id.fang_out_img2);
        fangOutImg3 = findViewById(R.id.fang_out_img3);

        // The two result pictures are loaded only when isOutPicDownloaded() is true. Otherwise
        // those images stay empty until a calculation finds them ready.
        if (isOutPicDownloaded()) {
            ImageLoader.load(fangOutImg1, downLoadUtil.getResultFilePath("simianxiepo_main_out.png"));
            ImageLoader.load(fangOutImg2, downLoadUtil.getResultFilePath("simianxiepo_front_back_out.png"));
        }

        // 修改文字
        mXyL.setVisibility(View.GONE);
        mChooseChui.setVisibility(View.GONE);
        // Sets the reference image and the tip. Both 3D entry buttons are made visible here, but
        // initViewDatas hides them again and shows the result switch instead.
        mIvImg.setImageResource(R.mipmap.ix_tutu7);
        tv_tip.setText("请自行处理板厚搭接和增加固定的尺寸，四面斜度一样为正漏斗。");
        fullscreenD3LL.setVisibility(View.VISIBLE);
        halfscreenD3LL.setVisibility(View.VISIBLE);

        // Runs before editTextList is filled. It empties every field and unchecks the four boxes,
        // whose listeners set the direction values to 0. It also blanks the drawings and hides
        // their captions.
        clear();

        // previous and next walk the fields in this order, and zhengTi evaluates them in it too. A
        // bad expression stops evaluation at that field, so reordering changes which fields get
        // rewritten first.
        editTextList.add(mEt11);

        editTextList.add(mEt1);
        editTextList.add(mEt2);
        editTextList.add(mEt22);
        editTextList.add(mEtXl);

        // 按屏幕宽度初始化出图高度
        double screenWidth = ScreenUtils.getScreenWidth() - SizeUtils.dp2px(20.0F);
        // Frame heights scale a base of 500 by the usable width over a fixed divisor. On a 1080 px
        // screen at density 3, 20 dp is 60 px, so screenWidth is 1020. Then rate1 = 1020/1078 ≈
        // 0.946 and height1 = (int)(500 × 0.946) = 473. currentRate1 = 473/500 = 0.946, which is a
        // double division because baseHeight is a double.
        double rate1 = screenWidth / 1078;
        double baseHeight = 500;
        int height1 = (int) (baseHeight * rate1);
        double currentRate1 = height1 / baseHeight;
        ViewUtil.setHeight(outFl1, height1);
        // Same scaling for the second frame. With screenWidth 1020, rate2 = 1020/1033 ≈ 0.987,
        // height2 = (int)493.7 = 493 and currentRate2 = 0.986.
        double rate2 = screenWidth / 1033;
        int height2 = (int) (baseHeight * rate2);
        double currentRate2 = height2 / baseHeight;
        ViewUtil.setHeight(outFl2, height2);

        // Each label is a separately inflated view_fang_out layout added on top of the picture
        // frame. Its left margin uses the truncated-height ratio and its top margin the raw width
        // ratio. With the numbers above, the first label gets left = (int)(0.946 × 60) = 56 and
        // top = (int)(0.946 × 500) = 473.
        LinearLayout linearLayout1 = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.view_fang_out, null, false);
        TextView outT1 = linearLayout1.findViewById(R.id.out_t);
        outT1.setTextSize(12);
        outT1.setText("**");
        outT1.setTextColor(Color.RED);
        ViewUtil.setLeftTopMargin(outT1, (int) (currentRate1 * 60), (int) (rate1 * 500));
        outFl1.addView(linearLayout1);
        // The key must match what zhengTi reads. "**" stays visible until the first result
        // arrives.
        tv_results.put("length", outT1);

        LinearLayout linearLayout2 = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.view_fang_out, null, false);
        TextView outT2 = linearLayout2.findViewById(R.id.out_t);
        outT2.setTextSize(12);
        outT2.setText("**");
        outT2.setTextColor(Color.RED);
        ViewUtil.setLeftTopMargin(outT2, (int) (currentRate1 * 240), (int) (rate1 * 850));
        outFl1.addView(linearLayout2);
        tv_results.put("width", outT2);

        LinearLayout linearLayout3 = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.view_fang_out, null, false);
        TextView outT3 = linearLayout3.findViewById(R.id.out_t);
        outT3.setTextSize(12);
        outT3.setText("**");
        outT3.setTextColor(Color.RED);
        // height1 and height2 share a left offset of 420 and later receive the same value from
        // zhengTi; only their vertical positions differ.
        ViewUtil.setLeftTopMargin(outT3, (int) (currentRate1 * 420), (int) (rate1 * 350));
        outFl1.addView(linearLayout3);
        tv_results.put("height1", outT3);

        LinearLayout linearLayout4 = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.view_fang_out, null, false);
        TextView outT4 = linearLayout4.findViewById(R.id.out_t);
        outT4.setTextSize(12);
        outT4.setText("**");
        outT4.setTextColor(Color.RED);
        ViewUtil.setLeftTopMargin(outT4, (int) (currentRate1 * 420), (int) (rate1 * 650));
        outFl1.addView(linearLayout4);
        tv_results.put("height2", outT4);

        LinearLayout linearLayout6 = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.view_fang_out, null, false);
        TextView outT6 = linearLayout6.findViewById(R.id.out_t);
        outT6.setTextSize(12);
        outT6.setText("**");
        outT6.setTextColor(Color.RED);
        // This is the only label on the second frame, so its margins use rate2 and currentRate2
        // rather than the first frame's ratios.
        ViewUtil.setLeftTopMargin(outT6, (int) (currentRate2 * 410), (int) (rate2 * 750));
        outFl2.addView(linearLayout6);
        tv_results.put("height3", outT6);

        // Web view settings are applied once, here, before any 3D page is loaded into
        // forum_context.
        initWebView();
    }

    @Override
    public void initViewDatas() {
        // Reads the launching item and creates the token client and progress dialog. It then wires
        // every button, focus, check box and switch listener; each listener dereferences views
        // found in initViews.
        mainBean = (MainBean) getIntent().getSerializableExtra("mainBean");
        if (mainBean != null) {
            title = mainBean.getMainTitle();
        }
        controller3D = new TokenClient(this);
        downloadDialog = new LoadingDialog(this);
        // Both download methods resolve their save paths and extract folders against this
        // directory.
        downLoadFile = getSDKPathPublic();

        // The spacer takes the status bar height so the title row sits below the status bar.
        ViewUtil.setHeight(mVTitleBar, BarUtils.getStatusBarHeight());
        mTvTitle.setText(title);
        // Collection state is looked up by the title text. The toggle below looks it up by title,
        // which holds the same string because mTvTitle was just set from it.
        initCollectionView(CollectionStore.contains(mTvTitle.getText().toString()));
        mTvSet.setVisibility(View.VISIBLE);
        mTvSet.setText("使用说明");
        // Hands the four bottom buttons to the keypad. The confirm button is bound again on every
        // focus change below.
        mCalculatorLayout.setBtnConfirm(btnC);
        mCalculatorLayout.setBtnClear(btnClear);
        mCalculatorLayout.setBtnPrevious(btnPrevious);
        mCalculatorLayout.setBtnNext(btnNext);

        // Overrides the visibility set in initViews: both 3D buttons start hidden. The result
        // switch, which shows the half-screen button when turned on, is offered instead.
        fullscreenD3LL.setVisibility(View.GONE);
        halfscreenD3LL.setVisibility(View.GONE);
        switchLl.setVisibility(View.VISIBLE);

        mTvSet.setOnClickListener(v -> {
            Intent intent = new Intent(TiXingActivity.this, InfoA.class);
            intent.putExtra("type", 3);
            startActivity(intent);
        });
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        btnClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clear();
                mCalculatorLayout.clearText();
            }
        });
        // Moves focus back to the nearest enabled field in editTextList, puts the cursor at its
        // end and clears the old focus. Nothing happens when no view has focus, when the focused
        // field is not in the list, or when it is already first. If every earlier field is
        // disabled, focus stays where it is.
        btnPrevious.setOnClickListener(v -> {
            EditText currentFocusedEditText = (EditText) getWindow().getDecorView().findFocus();
            if (currentFocusedEditText == null) return;

            if (editTextList.contains(currentFocusedEditText)) {
                int currentIndex = editTextList.indexOf(currentFocusedEditText);
                if (currentIndex == 0) return;

                for (int i = currentIndex - 1; i >= 0; i--) {
                    EditText editText = editTextList.get(i);
                    if (editText != null && editText.isEnabled()) {
                        editText.requestFocus();
                        if (editText.getText().toString().length() > 0)
                            editText.setSelection(editText.getText().toString().length()); // 设置光标到末尾
                        currentFocusedEditText.clearFocus();
                        break;
                    }
                }
            }
        });

        // Mirror of the previous button, walking forward and stopping at the last field. For
        // example, with focus on width (index 1) and edge height (index 2) disabled, focus jumps
        // to bottom width (index 3).
        btnNext.setOnClickListener(v -> {
            EditText currentFocusedEditText = (EditText) getWindow().getDecorView().findFocus();
            if (currentFocusedEditText == null) return;

            if (editTextList.contains(currentFocusedEditText)) {
                int currentIndex = editTextList.indexOf(currentFocusedEditText);
                if (currentIndex == editTextList.size() - 1) return;

                for (int i = currentIndex + 1; i < editTextList.size(); i++) {
                    EditText editText = editTextList.get(i);
                    if (editText != null && editText.isEnabled()) {
                        editText.requestFocus();
                        if (editText.getText().toString().length() > 0)
                            editText.setSelection(editText.getText().toString().length()); // 设置光标到末尾
                        currentFocusedEditText.clearFocus();
                        break;
                    }
                }
            }
        });

        // Each focus listener binds the keypad, in classic mode, to the inner EditText of the
        // field that just gained focus, passing the scroll view along. Losing focus changes
        // nothing, so the keypad stays bound to the last focused field.
        flet1.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    mCalculatorLayout.setBtnConfirm(btnC);
                    mCalculatorLayout.setClassic(true);
                    mCalculatorLayout.bindInput(mEt1, findViewById(R.id.scrollView));
                }
            }
        });
        flet11.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    mCalculatorLayout.setBtnConfirm(btnC);
                    mCalculatorLayout.setClassic(true);
                    mCalculatorLayout.bindInput(mEt11, findViewById(R.id.scrollView));
                }
            }
        });
        flet2.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    mCalculatorLayout.setBtnConfirm(btnC);
                    mCalculatorLayout.setClassic(true);
                    mCalculatorLayout.bindInput(mEt2, findViewById(R.id.scrollView));
                }
            }
        });
        flet22.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    mCalculatorLayout.setBtnConfirm(btnC);
                    mCalculatorLayout.setClassic(true);
                    mCalculatorLayout.bindInput(mEt22, findViewById(R.id.scrollView));
                }
            }
        });
        flet3.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    mCalculatorLayout.setBtnConfirm(btnC);
                    mCalculatorLayout.setClassic(true);
                    mCalculatorLayout.bindInput(mEt3, findViewById(R.id.scrollView));
                }
            }
        });
        flet33.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    mCalculatorLayout.setBtnConfirm(btnC);
                    mCalculatorLayout.setClassic(true);
                    mCalculatorLayout.bindInput(mEt33, findViewById(R.id.scrollView));
                }
            }
        });
        flet_xl.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    mCalculatorLayout.setBtnConfirm(btnC);
                    mCalculatorLayout.setClassic(true);
                    mCalculatorLayout.bindInput(mEtXl, findViewById(R.id.scrollView));
                }
            }
        });

        // The help icons only open fixed explanation dialogs and change no state.
        mIvHelp1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogHelper.showMessage(TiXingActivity.this, "输入漏斗上口宽，一般定义次桥架边高的2倍。");
            }
        });
        mIvHelp11.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogHelper.showMessage(TiXingActivity.this, "输入漏斗上口长，一般定义次桥架的底宽加上两个边高。");
            }
        });
        mIvHelp2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogHelper.showMessage(TiXingActivity.this, "输入次桥架侧边高。");
            }
        });
        mIvHelp22.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogHelper.showMessage(TiXingActivity.this, "输入次桥架底部宽。");
            }
        });
        mIvHelp3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogHelper.showMessage(TiXingActivity.this, "请输入上口长的中和下口次桥架底宽的中的左右偏移量，上口的中为基准，量下下口的偏移量，往左错位是负，往右错位是正。");
            }
        });
        mIvHelp33.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogHelper.showMessage(TiXingActivity.this, "请输入上口宽的中和下口次桥架边高的中的左右偏移量，上口的中为基准，量下下口的偏移量，往左错位是负，往右错位是正。");
            }
        });
        mIvQjhelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogHelper.showMessage(TiXingActivity.this, "输入漏斗的高度， 一般定义次桥架的边高，也可以随便定义，但是不要定义的过高，过高左右前后面需要制作的面越大不美观。");
            }
        });
        // mCk1 and mCk2 are exclusive. Checking one unchecks the other, whose own listener then
        // resets its value to 0, so at most one of qian (1) and hou (2) is non-zero at a time.
        mCk1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    mCk2.setChecked(false);
                    qian = 1;
                } else {
                    qian = 0;
                }
            }
        });
        mCk2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    mCk1.setChecked(false);

                    hou = 2;
                } else {
                    hou = 0;
                }
            }
        });
        // Same pairing for mCk3 and mCk4, with left set to 3 and right set to 4.
        mCk3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    mCk4.setChecked(false);
                    left = 3;
                } else {
                    left = 0;
                }
            }
        });
        mCk4.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    mCk3.setChecked(false);
                    right = 4;
                } else {
                    right = 0;
                }
            }
        });
        // Calculation is gated. With no user, the login prompt is shown; a user whose state is
        // neither 3 nor 4 gets the payment prompt. Only after both checks does zhengTi run.
        btnC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Person person = UserStore.getPerson();
                if (person == null) {
                    showLoginTip(TiXingActivity.this, "登录并购买会员后才能计算结果哦。\n(所有会员均为永久终生使用。)", true);
                    return;
                } else if (person != null && person.getState() != 4 && person.getState() != 3) {
                    showPayTip(TiXingActivity.this, "购买黄金会员才能进行计算哦\n(所有会员均为永久终生使用。)", true);
                    return;
                }
                zhengTi();
            }
        });
        // Opens the built-in asset 3D page; init3D applies its own membership check first.
        lld3.setOnClickListener(v -> {
            init3D();
        });

        // Half-screen 3D chain. Without the base folder it fetches the base archive first, which
        // then goes on to this model. With the base but no model file it downloads the model. With
        // both present it loads the page straight away.
        halfscreenD3LL.setOnClickListener(v -> {
            if (!judgeBaseExist()) {
                downloadBase("34正漏斗_主桥架");
            } else {
                if (judgeFileExist("34正漏斗_主桥架")) {
                    init3DNew("34正漏斗_主桥架");
                } else {
                    downloadModel("34正漏斗_主桥架");
                }
            }
        });

        // Full-screen 3D needs a network connection and checkPermission() returning true before
        // the separate activity is launched with the same model name.
        fullscreenD3LL.setOnClickListener(v -> {
            if (!NetworkUtils.isConnected()) {
                Toast.makeText(this, "暂不支持无网使用，下次更新即可无网使用，请在良好的网络下使用。", Toast.LENGTH_SHORT).show();
                return;
            }
            if (checkPermission()) {
                D3Activity.launch(this, "正漏斗", "34正漏斗_主桥架");
            }
        });

        // Switching on shows the picture results and the half-screen 3D button, and hides the line
        // drawings, their captions and the static 3D entry. Switching off reverses each of these
        // visibilities. Only switching on refreshes the zoomable copy of ll_out.
        resultSwitch.setOnCheckedChangeListener((compoundButton, b) -> {
            if (b) {
                switchTv.setText("模拟");
                halfscreenD3LL.setVisibility(View.VISIBLE);
                lld3.setVisibility(View.GONE);

                mTiImg1.setVisibility(View.GONE);
                mTiImg2.setVisibility(View.GONE);
                mTiImg3.setVisibility(View.GONE);
                mTiImg4.setVisibility(View.GONE);
                mTiTv1New.setVisibility(View.GONE);
                mTiTv2New.setVisibility(View.GONE);

                fl_out.setVisibility(View.VISIBLE);
                outTip.setVisibility(View.VISIBLE);
                copyPicToPhotoView(ll_out);
            } else {
                switchTv.setText("画线");
                halfscreenD3LL.setVisibility(View.GONE);
                lld3.setVisibility(View.VISIBLE);

                mTiImg1.setVisibility(View.VISIBLE);
                mTiImg2.setVisibility(View.VISIBLE);
                mTiImg3.setVisibility(View.VISIBLE);
                mTiImg4.setVisibility(View.VISIBLE);
                mTiTv1New.setVisibility(View.VISIBLE);
                mTiTv2New.setVisibility(View.VISIBLE);

                fl_out.setVisibility(View.GONE);
                outTip.setVisibility(View.GONE);
            }
        });
        // Wires the full-screen, zoom-in and zoom-out controls of the result panel.
        initResultPreview();
        // Toggling the collection needs a logged-in user. The current stored state decides whether
        // mainBean is removed or added, and the icon and label are then updated to match.
        ll_collection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (UserStore.getPerson() == null) {
                    showLoginTip(TiXingActivity.this, "请先登录", true);
                    return;
                }
                if (CollectionStore.contains(title)) {
                    CollectionStore.remove(mainBean);
                    initCollectionView(false);
                } else {
                    CollectionStore.add(mainBean);
                    initCollectionView(true);
                }
            }
        });
        mIvImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the image source carried by mainBean in the photo viewer.
                PhotoA.startWithUrlInt(TiXingActivity.this, mainBean.getSrc());
            }
        });
    }

    // 初始化收藏视图
    public void initCollectionView(boolean isCollected) {
        // Only swaps the icon and label text; the stored collection is changed by the caller.
        if (isCollected) {
            iv_collection.setImageResource(R.mipmap.ic_view_asset_collection_select);
            tv_collection.setText("已设常用");
        } else {
            iv_collection.setImageResource(R.mipmap.ic_view_asset_collection_default);
            tv_collection.setText("设为常用");
        }
    }

    private void clear() {
        // Resets all seven inputs, the four boxes and their values, and blanks the drawing images,
        // their captions and the x/y labels. tv_results labels and the ll_result_out panel keep
        // their last state.
        mEt1.setText("");
        mEt11.setText("");
        mEt2.setText("");
        mEt22.setText("");
        mEt3.setText("");
        mEt33.setText("");
        mEtXl.setText("");
        mCk1.setChecked(false);
        mCk2.setChecked(false);
        mCk3.setChecked(false);
        mCk4.setChecked(false);
        qian = 0;
        hou = 0;
        left = 0;
        right = 0;

        mTiImg1.setImageBitmap(null);
        mTiImg2.setImageBitmap(null);
        mTiImg3.setImageBitmap(null);
        mTiImg4.setImageBitmap(null);
        mTiTv1.setVisibility(View.GONE);
        mTiTv2.setVisibility(View.GONE);
        mTiTv3.setVisibility(View.GONE);
        mTiTv4.setVisibility(View.GONE);
        mTiTv1New.setVisibility(View.GONE);
        mTiTv2New.setVisibility(View.GONE);
        xTv.setVisibility(View.GONE);
        yTv.setVisibility(View.GONE);
    }

    // 指定网页初始化方法
    private void initWebView() {
        // The 3D pages loaded later are file URLs: an asset page and an index.html extracted under
        // getSDKPathPublic(). Pages loaded from file URLs may read other file URLs, but universal
        // access from file URLs stays off.
        forum_context.getSettings().setAllowUniversalAccessFromFileURLs(false);
        forum_context.getSettings().setAllowFileAccess(true);
        forum_context.getSettings().setAllowFileAccessFromFileURLs(true);
        forum_context.getSettings().setAllowContentAccess(true);
        forum_context.getSettings().setUseWideViewPort(true);
        forum_context.getSettings().setLoadWithOverviewMode(true);
        forum_context.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        forum_context.getSettings().setJavaScriptEnabled(true);
        forum_context.getSettings().setSupportZoom(false);
        forum_context.getSettings().setBuiltInZoomControls(true);
        forum_context.getSettings().setDisplayZoomControls(true);
        forum_context.getSettings().setBlockNetworkImage(false);
        forum_context.getSettings().setLoadsImagesAutomatically(true);
        forum_context.getSettings().setDefaultTextEncodingName("utf-8");
        // Every link opens inside this same WebView rather than leaving the app; returning true
        // tells the WebView the load was handled here.
        forum_context.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
    }

    /**
     * 整体画法
     */
    private void zhengTi() {
        // Checks fields in the order length, width, edge height, bottom width, height. It stops at
        // the first empty one with a prompt naming it, and nothing is evaluated or drawn in that
        // case.
        if (TextUtils.isEmpty(mEt11.getText().toString())) {
            DialogHelper.showMessage(this, "请输入长");
            return;
        }
        if (TextUtils.isEmpty(mEt1.getText().toString())) {
            DialogHelper.showMessage(this, "请输入宽");
            return;
        }
        if (TextUtils.isEmpty(mEt2.getText().toString())) {
            DialogHelper.showMessage(this, "请输入边高");
            return;
        }
        if (TextUtils.isEmpty(mEt22.getText().toString())) {
            DialogHelper.showMessage(this, "请输入底宽");
            return;
        }
        if (TextUtils.isEmpty(mEtXl.getText().toString())) {
            DialogHelper.showMessage(this, "请输入高");
            return;
        }

        // Loads the result pictures if initOutPicExit() reports them ready, before the panel is
        // shown.
        if (initOutPicExit()) {
            ImageLoader.load(fangOutImg1, downLoadUtil.getResultFilePath("simianxiepo_main_out.png"));
            ImageLoader.load(fangOutImg2, downLoadUtil.getResultFilePath("simianxiepo_front_back_out.png"));
        }

        ll_result_out.setVisibility(View.VISIBLE);
        // Each non-empty field is evaluated with exp4j after × and ÷ become * and /. The value is
        // rounded to 10 decimals half-up and written back without trailing zeros: "1200÷3" gives
        // 400.0, then 400.0000000000, then "400", and "10÷3" gives "3.3333333333". A parse or
        // arithmetic error shows a prompt and returns, and fields already rewritten keep their new
        // text.
        for (int i = 0; i < editTextList.size(); i++) {
            EditText editText = (EditText) editTextList.get(i);
            if (editText == null || TextUtils.isEmpty(editText.getText().toString())) continue;

            String expression = editText.getText().toString();
            expression = expression.replaceAll("×", "*").replaceAll("÷", "/");
            BigDecimal bigDecimal;
            try {
                ExpressionBuilder expressionParser = new ExpressionBuilder(expression);
                bigDecimal = BigDecimal.valueOf(expressionParser.build().evaluate());
            } catch (IllegalArgumentException | ArithmeticException e) {
                DialogHelper.showMessage(this, "算式有误");
                return;
            }
            BigDecimal roundedBigDecimal = bigDecimal.setScale(10, RoundingMode.HALF_UP);
            String result = roundedBigDecimal.stripTrailingZeros().toPlainString();

            editText.setText(result);
        }

        WindowManager wm = this.getWindowManager();
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);

        // Every field now holds a plain number, so parseDouble reads the rewritten text. The
        // example traced below uses screenWidth 1080, length 400, width 200, edge height 100,
        // bottom width 200 and height 100.
        int screenWidth = metrics.widthPixels;
        double baseSideHeight = Double.parseDouble(mEt2.getText().toString());
        double baseTopWidth = Double.parseDouble(mEt1.getText().toString());
        // Side view bottom width on screen is edge height / width × screen, here 100/200 × 1080 =
        // 540.
        double sideHeightRatio = baseSideHeight / baseTopWidth;
        double baseTopLength = Double.parseDouble(mEt22.getText().toString());
        double baseBottomLength = Double.parseDouble(mEt11.getText().toString());
        // Only a zero length is rejected; length divides both topLengthRatio and the vertical
        // scale passed to the drawing.
        if (baseBottomLength == 0) {
            DialogHelper.showMessage(this, "长不能为0");
            return;
        }
        // Front view bottom width on screen is bottom width / length × screen, here 200/400 × 1080
        // = 540.
        double topLengthRatio = baseTopLength / baseBottomLength;
        double topWidth = screenWidth * sideHeightRatio;
        double bottomWidth = screenWidth * topLengthRatio;
        double xlNum = Double.parseDouble(mEtXl.getText().toString());
        // Left start x that centres each bottom edge: 540 − 540/2 = 270 for both views in the
        // example.
        double YZThreeTop = screenWidth / 2.0 - topWidth / 2.0;
        double YZThreeCenter = screenWidth / 2.0 - bottomWidth / 2.0;
        double DL69 = Double.parseDouble(mEt1.getText().toString());
        double DL70 = Double.parseDouble(mEt2.getText().toString());
        double DL71 = Double.parseDouble(mEt11.getText().toString());
        double DL72 = Double.parseDouble(mEt22.getText().toString());
        // Half the difference between length and bottom width: 400/2 − 200/2 = 100.
        double jbqj = (DL71 / 2) - (DL72 / 2);
        // √(height² + (width/2 − edge height/2)²) = √(10000 + 2500) ≈ 111.80, drawn as the front
        // view's centre-line label.
        double zhengHZZ = Math.sqrt(Math.pow(xlNum, 2.0) + Math.pow(DL69 / 2 - DL70 / 2, 2.0));
        // √(height² + jbqj²) = √(10000 + 10000) ≈ 141.42. This value labels the side centre line
        // and becomes demonstrate.c, height1 and height2.
        double qK36ACos = Math.sqrt(Math.pow(xlNum, 2.0) + Math.pow(jbqj, 2.0));
        // The bottom edge sits at y = height / length × screen = 100/400 × 1080 = 270. The slant
        // label value is √(111.80² + 100²) = 150.
        drawZhengTi(screenWidth, screenWidth, topWidth, bottomWidth,
                zhengHZZ, YZThreeTop, YZThreeCenter, xlNum / Double.parseDouble(mEt11.getText().toString()) * screenWidth,
                Math.sqrt(Math.pow(zhengHZZ, 2.0) + Math.pow(jbqj, 2.0)), qK36ACos);
        mTiTv1New.setText("正面/后面图");
        mTiTv2New.setText("左侧/右侧图");

        double L46ToLength = Double.parseDouble(mEt11.getText().toString());
        double M46ToWidth = Double.parseDouble(mEt1.getText().toString());
        double E46ToHeight = Double.parseDouble(mEt2.getText().toString());
        double moToMo6 = Double.parseDouble(mEt22.getText().toString());
        // Values for the 3D page, sent as p_a to p_f by init3DNew: length, width, side-face
        // height, half the edge height, e, and half the bottom width. Each is a two-decimal string
        // from dToCM.
        demonstrate.a = dToCM(L46ToLength);
        // width, 200.00 in the example. c below is 141.42, d is half the edge height (50.00) and f
        // is half the bottom width (100.00).
        demonstrate.b = dToCM(M46ToWidth);
        demonstrate.c = dToCM(qK36ACos);
        demonstrate.d = dToCM(E46ToHeight / 2);
        // √(edge height² + ((bottom width − edge height)/2)²) = √(10000 + 2500) ≈ 111.80, also
        // shown on the height3 label.
        demonstrate.e = dToCM(Math.sqrt(Math.pow(E46ToHeight, 2) + Math.pow((moToMo6 - E46ToHeight) / 2, 2)));
        demonstrate.f = dToCM(moToMo6 / 2);
        // The overlays use the same two-decimal strings as the bean. get() returns null for any
        // key not created in initViews.
        tv_results.get("length").setText(dToCM(L46ToLength));
        tv_results.get("width").setText(dToCM(M46ToWidth));
        tv_results.get("height1").setText(dToCM(qK36ACos));
        tv_results.get("height2").setText(dToCM(qK36ACos));
        tv_results.get("height3").setText(dToCM(Math.sqrt(Math.pow(E46ToHeight, 2) + Math.pow((moToMo6 - E46ToHeight) / 2, 2))));
    }

    @Override
    public String dToCM(double value) {
        // Formats with the shared two-decimal pattern, so 50 gives "50.00" and 141.4213 gives
        // "141.42".
        return decimalFormat.format(value);
    }

    public void unZipFile(String zipFilePath, String extractDir, String type) {
        // Extracts an archive in the background and reports through callbacks, each posted to
        // uiHandler. On success, type picks the next step: "downloadD13" continues with
        // downloadModel(fileName), "downloadModel" opens init3DNew(fileName), and any other value
        // just finishes. The archive is deleted only after a success.
        AppLogger.logDebug(TAG, "压缩文件地址：" + zipFilePath);
        AppLogger.logDebug(TAG, "解压目录：" + extractDir);

        ZipUtils.extractAsync(zipFilePath, extractDir, new ZipUtils.ExtractCallback() {
            @Override
            public void onStart(int totalFiles) {
                uiHandler.post(() -> {
                    AppLogger.logDebug(TAG, "开始解压，共" + totalFiles + "个文件");
                });
            }

            @Override
            public void onProgress(int currentFile, int totalFiles, String currentFileName) {
                uiHandler.post(() -> {
                    // Integer percent, so 3 of 8 files gives 300/8 = 37.
                    int progress = currentFile * 100 / totalFiles;
                    AppLogger.logDebug(TAG, "进度: " + currentFile + "/" + totalFiles + " - " + currentFileName);
                    downloadDialog.setProgress(progress);
                });
            }

            @Override
            public void onSuccess(String message) {
                uiHandler.post(() -> {
                    AppLogger.logDebug(TAG, "解压完成: " + message);
                    if (downloadDialog != null) {
                        downloadDialog.dismiss();
                    }
                    // The chain relies on fileName still holding the model name stored before the
                    // downloads started.
                    if (type.equals("downloadD13")) {
                        downloadModel(fileName);
                    } else if (type.equals("downloadModel")) {
                        init3DNew(fileName);
                    }
                    // 删除压缩文件
                    File FileToDelete = new File(zipFilePath);
                    if (FileToDelete.exists()) {
                        FileToDelete.delete();
                    }
                });
            }

            @Override
            public void onError(String errorMessage) {
                uiHandler.post(() -> {
                    AppLogger.logError(TAG, "解压错误: " + errorMessage);
                    if (downloadDialog != null) {
                        downloadDialog.dismiss();
                    }
                });
            }
        });
    }

    private boolean judgeBaseExist() {
        // The base counts as present when its folder exists, whatever the folder holds.
        String path = getSDKPathPublic() + "/models/d13";
        return new File(path).exists();
    }

    private boolean judgeFileExist(String fileName) {
        // A model counts as present if either the plain gltf or the "_次" variant exists in the
        // extracted models folder.
        String path = getSDKPathPublic() + "/models/d13/models/";
        String path1 = path + fileName + ".gltf";
        File file = new File(path1);
        File file1 = new File(path + fileName + "_次.gltf");
        if (file.exists() || file1.exists()) {
            return true;
        }
        return false;
    }

    public void downloadModel(String fileName) {
        // Downloads the model archive with OkHttp off the main thread and updates the progress
        // dialog. It then unzips into models/d13/models, after which unZipFile opens the page.
        // Failure or a non-2xx reply dismisses the dialog and ends the chain. The name is stored
        // for unZipFile's success callback.
        this.fileName = fileName;
        if (fileName != null) {
            downloadDialog.dismiss();
        }
        downloadDialog.showLoading("正在下载3D模型文件...", "下载过程中请勿中断或关闭软件");
        if (downLoadFile == null) {
            AppLogger.logError(TAG, "无法获取存储目录");
            return;
        }

        if (!downLoadFile.exists()) {
            downLoadFile.mkdirs();
        }

        String fileUrl = "https://models.example/" + fileName + ".zip";
        AppLogger.logInfo(TAG, "url=" + fileUrl);
        // The saved file takes the URL's last path segment, which is the model name plus .zip.
        String saveName = fileUrl.substring(fileUrl.lastIndexOf("/") + 1);
        File saveFile = new File(downLoadFile, saveName);
        String fileNameStr = "fileName=" + saveName;

        // 创建请求
        Request request = new Request.Builder().url(fileUrl).build();

        // 执行请求
        OkHttpClient client = new OkHttpClient();
        // OkHttp runs these callbacks off the main thread, so the progress updates inside the loop
        // go through uiHandler.
        client.newCall(request).enqueue(new Callback() {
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

                AppLogger.logDebug(TAG, "开始下载：" + saveFile.getAbsolutePath());
                try (InputStream is = response.body().byteStream();
                     FileOutputStream fos = new FileOutputStream(saveFile)) {
                    // Copies in 8 KB chunks, with progress = downloaded × 100 / total; 1,048,576
                    // of 4,194,304 bytes gives 25. When the reply has no length, contentLength is
                    // -1 and progress stays 0.
                    byte[] buffer = new byte[8192];
                    long totalBytes = response.body().contentLength();
                    long downloadedBytes = 0;
                    int bytesRead;

                    while ((bytesRead = is.read(buffer)) != -1) {
                        // Breaking here keeps what was written so far; the branch after the loop
                        // then deletes the partial file instead of extracting it.
                        if (interceptFlag) {
                            AppLogger.logDebug(TAG, "下载被中断");
                            break;
                        }
                        fos.write(buffer, 0, bytesRead);
                        downloadedBytes += bytesRead;
                        final int progress = totalBytes > 0 ? (int) (downloadedBytes * 100 / totalBytes) : 0;
                        uiHandler.post(() -> {
                            downloadDialog.setProgress(progress);
                        });
                        if (downloadedBytes % 5 == 0) {
                            AppLogger.logDebug(TAG, "下载进度：" + downloadedBytes + " / " + totalBytes);
                        }
                    }

                    if (!interceptFlag) {
                        AppLogger.logDebug(TAG, "下载完成,开始解压");
                        AppLogger.logDebug(TAG, "文件地址：" + saveFile.getAbsolutePath());
                        double size = saveFile.length() / 1048576.00;
                        AppLogger.logDebug(TAG, "文件大小：" + String.format("%.2f", size) + " MB");
                        // Models are extracted beneath the base folder, where judgeFileExist looks
                        // for them.
                        String extractDir = downLoadFile.getAbsolutePath() + "/models/d13/models";
                        unZipFile(saveFile.getAbsolutePath(), extractDir, "downloadModel");
                    } else {
                        saveFile.delete();
                        if (downloadDialog != null) {
                            downloadDialog.dismiss();
                        }
                    }
                } catch (IOException e) {
                    AppLogger.logError(TAG, "下载过程中发生错误: " + e.getMessage());
                    File fileToDelete = new File(downLoadFile, saveName);
                    if (fileToDelete.exists()) {
                        fileToDelete.delete();
                    }
                    if (downloadDialog != null) {
                        downloadDialog.dismiss();
                    }
                }
            }
        });
    }

    public void downloadD13(String token, String fileUrl) {
        // Same download loop as downloadModel, but for the base archive. It sends cookies and
        // extracts into the models folder, after which unZipFile chains on to downloadModel.
        if (downLoadFile == null) {
            AppLogger.logError(TAG, "无法获取存储目录");
            return;
        }

        if (!downLoadFile.exists()) {
            downLoadFile.mkdirs();
        }

        String saveName = fileUrl.substring(fileUrl.lastIndexOf("/") + 1);
        File saveFile = new File(downLoadFile, saveName);
        // getPerson() must be non-null here; downloadBase has already returned when no user is
        // logged in.
        String loginToken = UserStore.getPerson().getToken();
        String fileNameStr = "fileName=" + saveName;
        String webToken = "webToken=" + token;
        String cookieStr = "; loginToken=" + loginToken;
        // The Cookie header reads "webToken=<token>; loginToken=<login token>".
        String cookie = webToken + cookieStr;
        String cookieStrCopy = "cookieStr=" + cookie;

        // 创建请求
        Request request = new Request.Builder().url(fileUrl).addHeader("Cookie", cookie).build();

        // 执行请求
        OkHttpClient client = new OkHttpClient();
        client.newCall(request).enqueue(new Callback() {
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

                AppLogger.logDebug(TAG, "开始下载：" + saveFile.getAbsolutePath());
                try (InputStream is = response.body().byteStream();
                     FileOutputStream fos = new FileOutputStream(saveFile)) {
                    byte[] buffer = new byte[8192];
                    long totalBytes = response.body().contentLength();
                    long downloadedBytes = 0;
                    int bytesRead;

                    while ((bytesRead = is.read(buffer)) != -1) {
                        if (interceptFlag) {
                            AppLogger.logDebug(TAG, "下载被中断");
                            break;
                        }
                        fos.write(buffer, 0, bytesRead);
                        downloadedBytes += bytesRead;
                        final int progress = totalBytes > 0 ? (int) (downloadedBytes * 100 / totalBytes) : 0;
                        uiHandler.post(() -> {
                            downloadDialog.setProgress(progress);
                        });
                        if (downloadedBytes % 5 == 0) {
                            AppLogger.logDebug(TAG, "下载进度：" + downloadedBytes + " / " + totalBytes);
                        }
                    }

                    if (!interceptFlag) {
                        AppLogger.logDebug(TAG, "下载完成,开始解压");
                        AppLogger.logDebug(TAG, "文件地址：" + saveFile.getAbsolutePath());
                        double size = saveFile.length() / 1048576.00;
                        AppLogger.logDebug(TAG, "文件大小：" + String.format("%.2f", size) + " MB");
                        // Extracted one level higher than in downloadModel, into the models folder
                        // that holds the d13 folder judgeBaseExist checks.
                        String extractDir = downLoadFile.getAbsolutePath() + "/models";
                        unZipFile(saveFile.getAbsolutePath(), extractDir, "downloadD13");
                    } else {
                        saveFile.delete();
                        if (downloadDialog != null) {
                            downloadDialog.dismiss();
                        }
                    }
                } catch (IOException e) {
                    AppLogger.logError(TAG, "下载过程中发生错误: " + e.getMessage());
                    File fileToDelete = new File(downLoadFile, saveName);
                    if (fileToDelete.exists()) {
                        fileToDelete.delete();
                    }
                    if (downloadDialog != null) {
                        downloadDialog.dismiss();
                    }
                }
            }
        });
    }

    private void downloadBase(String fileName) {
        // First step of the 3D chain. It records the model name, requires login, shows the dialog
        // and asks TokenClient for a web token. Success continues with downloadD13; failure closes
        // the dialog and shows the error as a toast on the main thread.
        this.fileName = fileName;
        if (UserStore.getPerson() == null) {
            showLoginTip(TiXingActivity.this, "请先登录", true);
            return;
        }
        downloadDialog.showLoading("正在下载基础配置文件...", "下载过程中请勿中断或关闭软件");
        controller3D.fetchToken(new TokenClient.TokenCallback() {
            @Override
            public void onSuccess(String token) {
                downloadD13(token, "https://downloads.example/downloadFile/d13.zip");
            }

            @Override
            public void onError(String error) {
                if (downloadDialog != null) {
                    downloadDialog.dismiss();
                }
                ToastUtils.showToastOnMainThread(TiXingActivity.this, error);
            }
        });
    }

    /**
     * 整体画法
     *
     * @param twidth               侧面图宽度
     * @param height               正面图宽度，也是图片宽度
     * @param FrontdrawWidth       侧面图下口宽度
     * @param BackdrawWidth        正面图下口宽度
     * @param LeftdrawHeight       正面图中线标注值
     * @param XLinePositionLong_X  侧面图下口起点
     * @param XLinePositionShort_X 正面图下口起点
     * @param YLinePosition_Y      下口所在高度
     * @param qKGUCos              斜边标注值
     * @param hKGUCos              侧面图中线标注值
     */
    public void drawZhengTi(double twidth, double height, double FrontdrawWidth, double BackdrawWidth,
                            double LeftdrawHeight, double XLinePositionLong_X, double XLinePositionShort_X,
                            double YLinePosition_Y, double qKGUCos, double hKGUCos) {

        // Draws two outlines of the same size, front on mTiImg1 and side on mTiImg2. Each has a
        // top edge across the full width at y = 0, a centred bottom edge at YLinePosition_Y, two
        // slanted sides joining their ends and a red centre line, all labelled in red. Top and
        // bottom labels are read straight from the input fields, so those must already hold plain
        // numbers.
        double halfBackWidth = BackdrawWidth / 2.0;
        double halfHeight = height / 2.0;
        double halfFrontWidth = FrontdrawWidth / 2.0;
        // Bitmap width is height rounded to whole pixels, and depth is the bottom edge y plus 20
        // for the text under it, giving 1080 × 290 in the example. DecimalFormat("0") rounds
        // half-even before parseInt reads the string.
        DecimalFormat int2 = new DecimalFormat("0");
        String drawWidth = int2.format(height);
        double halfTotalWidth = twidth / 2.0;
        String drawHeight = int2.format(YLinePosition_Y + 20.0);//20含底部文字高度
        int dw = Integer.parseInt(drawWidth);
        int dh = Integer.parseInt(drawHeight);
        Bitmap bitmapQ = Bitmap.createBitmap(dw, dh, Bitmap.Config.ARGB_8888);
        Bitmap bitmapH = Bitmap.createBitmap(dw, dh, Bitmap.Config.ARGB_8888);
        Canvas canvasQ = new Canvas(bitmapQ); // 画布
        Canvas canvasH = new Canvas(bitmapH); // 画布
        Paint paint = new Paint(); // 画笔
        Paint paint1 = new Paint(); // 画笔（用于文字）
        paint.setColor(Color.BLACK); // 颜色
        paint.setStrokeWidth(1); // 粗细
        paint.setStrokeCap(Paint.Cap.ROUND); // 笔触类型
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE); // 空心 FILL：实心
        paint1.setColor(Color.RED); // 颜色
        paint1.setStrokeWidth(1); // 粗细
        paint1.setTextSize(40);
        paint1.setAntiAlias(true);
        paint1.setStyle(Paint.Style.FILL); // 空心 FILL：实心
        DecimalFormat int2Value = new DecimalFormat("0.00");

        //正面图
        canvasQ.drawLine(0, 0, (float) height, 0, paint);//上
        // Front view: the length label sits near the top. The bottom width label's baseline is at
        // bottom edge y + 20, which is the bitmap's last row.
        canvasQ.drawText(int2Value.format(Double.parseDouble(mEt11.getText().toString())), (float) height / 2f, 50f, paint1);
        canvasQ.drawLine((float) XLinePositionShort_X, (float) YLinePosition_Y, (float) (BackdrawWidth + XLinePositionShort_X), (float) YLinePosition_Y, paint);//中
        canvasQ.drawText(int2Value.format(Double.parseDouble(mEt22.getText().toString())), (float) height / 2f, (float) YLinePosition_Y + 20f, paint1);
        canvasQ.drawLine(0, 0, (float) XLinePositionShort_X, (float) YLinePosition_Y, paint);//左上
        canvasQ.drawText(int2Value.format(qKGUCos), 0, (float) (YLinePosition_Y / 2.0), paint1);
        canvasQ.drawLine((float) height, 0, (float) (BackdrawWidth + XLinePositionShort_X), (float) YLinePosition_Y, paint);//右上
        // Right slant label x = bottom width + start + start/2, which is 540 + 270 + 135 = 945 in
        // the example.
        canvasQ.drawText(int2Value.format(qKGUCos), (float) (BackdrawWidth + XLinePositionShort_X + XLinePositionShort_X / 2.0), (float) (YLinePosition_Y / 2.0), paint1);
        // The centre line uses the red text paint and runs from the top middle to the middle of
        // the bottom edge.
        canvasQ.drawLine((float) halfHeight, 0, (float) (halfBackWidth + XLinePositionShort_X), (float) YLinePosition_Y, paint1);//上中
        canvasQ.drawText(int2Value.format(LeftdrawHeight), (float) halfHeight, (float) (YLinePosition_Y / 2.0), paint1);
        canvasQ.save();
        mTiImg1.setImageBitmap(bitmapQ);
        mTiTv1New.setVisibility(View.VISIBLE);
        //侧面图
        canvasH.drawLine(0, 0, (float) twidth, 0, paint);//上
        // Side view repeats the layout with the width and edge height labels and the side view's
        // own start x.
        canvasH.drawText(int2Value.format(Double.parseDouble(mEt1.getText().toString())), (float) twidth / 2f, 50f, paint1);
        canvasH.drawLine((float) XLinePositionLong_X, (float) YLinePosition_Y, (float) (FrontdrawWidth + XLinePositionLong_X), (float) YLinePosition_Y, paint);//中
        canvasH.drawText(int2Value.format(Double.parseDouble(mEt2.getText().toString())), (float) twidth / 2f, (float) YLinePosition_Y + 20f, paint1);
        canvasH.drawLine(0, 0, (float) XLinePositionLong_X, (float) YLinePosition_Y, paint);//左上
        canvasH.drawText(int2Value.format(qKGUCos), 0, (float) (YLinePosition_Y / 2.0), paint1);
        canvasH.drawLine((float) twidth, 0, (float) (FrontdrawWidth + XLinePositionLong_X), (float) YLinePosition_Y, paint);//右上
        // The same right-label rule shifted 60 px left: 945 − 60 = 885 in the example.
        canvasH.drawText(int2Value.format(qKGUCos), (float) (FrontdrawWidth + XLinePositionLong_X + XLinePositionLong_X / 2.0) - 60f, (float) (YLinePosition_Y / 2.0), paint1);
        canvasH.drawLine((float) halfTotalWidth, 0, (float) (halfFrontWidth + XLinePositionLong_X), (float) YLinePosition_Y, paint1);//上中
        canvasH.drawText(int2Value.format(hKGUCos), (float) halfTotalWidth, (float) (YLinePosition_Y / 2.0), paint1);
        canvasH.save();
        mTiImg2.setImageBitmap(bitmapH);
        mTiTv2New.setVisibility(View.VISIBLE);
    }

    private void showFullScreenDialog(View v) {
        // Captures the view to a bitmap, saves it and opens the preview with the saved path. Only
        // the path goes with the intent, so the bitmap is recycled straight after. If saving
        // returns null, no preview opens.
        Bitmap bitmap = ImageShareHelper.captureView(v);
        if (bitmap != null) {
            String path = ImageShareHelper.saveBitmap(this, bitmap);
            if (path != null) {
                Intent intent = new Intent(this, ImagePreviewActivity.class);
                intent.putExtra("IMAGE_PATH", path);
                startActivity(intent);
            }
            bitmap.recycle();
        }
    }

    private void initResultPreview() {
        // Full-screen hands ll_out to the preview; the zoom buttons act on the PhotoView copy.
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

    public void copyPicToPhotoView(View v) {
        // Copies ll_out into the zoom view 300 ms later on the main looper, not within the switch
        // handler that made fl_out visible.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                ImageShareHelper.copyToPhotoView(TiXingActivity.this, ll_out, photo_view);
            }
        }, 300);
    }

    @JavascriptInterface
    @SuppressLint("ClickableViewAccessibility")
    public void init3D() {
        // Membership check as for calculation: no user gets the login prompt, and a state other
        // than 3 or 4 gets the payment prompt. Otherwise the asset 3D page is shown in the
        // floating card.
        Person person = UserStore.getPerson();
        if (person == null) {
            showLoginTip(this, "登录并购买会员后才能查看静态3D哦。\n(所有会员均为永久终生使用。)", true);
            return;
        } else {
            AppLogger.logInfo(TAG, "会员等级：" + person.getState());
            if (person != null && person.getState() != 4 && person.getState() != 3) {
                showPayTip(this, "购买黄金会员才能查看静态3D哦\n(所有会员均为永久终生使用。)", true);
                return;
            }
        }
        url = "file:///android_asset/d8/index.html?model=10";
        cv_web.setVisibility(View.VISIBLE);
        // After the first opening the listeners already exist, so only the URL is reloaded.
        if (isLoad) {
            forum_context.loadUrl(url);
            return;
        }
        isLoad = true;
        // First opening only: pushes the web content below the status bar and installs the close
        // and drag handlers. isLoad is shared with init3DNew, so whichever method opens the card
        // first does this setup.
        ViewUtil.setTopMargin(ll_web, BarUtils.getStatusBarHeight());
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cv_web.setVisibility(View.GONE);
            }
        });
        // Dragging the handle moves the card vertically only, adding dy to cvTop and applying it
        // as the top margin. For example, cvTop 10 with dy −30 would give −20, so the move is
        // refused and cvTop stays 10; the reference point has already advanced.
        iv_move.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) { // 按下
                    rawX = (int) event.getRawX();
                    rawY = (int) event.getRawY();
                    rX = (int) event.getRawY();
                    rY = (int) event.getRawY();
                } else if (event.getAction() == MotionEvent.ACTION_MOVE) { // 移动
                    int moveX = (int) event.getRawX();
                    int moveY = (int) event.getRawY();
                    int dx = moveX - rawX; // 获取移动的位移
                    int dy = moveY - rawY; // 获取移动的位移
                    rawX = moveX;
                    rawY = moveY;
                    // A move that would take cvTop below zero is refused and not added.
                    if (cvTop + dy >= 0) {
                        cvTop += dy;
                        ViewUtil.setTopMargin(cv_web, cvTop);
                    } else {
                        return false;
                    }
                } else if (event.getAction() == MotionEvent.ACTION_UP) { // 抬起

                }
                return true;
            }
        });
        forum_context.loadUrl(url);
    }

    @JavascriptInterface
    @SuppressLint("ClickableViewAccessibility")
    public void init3DNew(String text) {
        // Builds the page's name parameter from the model name: URL-encode in UTF-8, reverse, then
        // replace every % with @. For example, "a/b" becomes "a%2Fb", then "bF2%a", then "bF2@a".
        // If encoding throws, an empty name is sent.
        String textBack = "";
        try {
            StringBuilder stringBuilder = new StringBuilder(URLEncoder.encode(text, "utf-8"));
            textBack = stringBuilder.reverse().toString().replace('%', '@');
        } catch (Exception e) {
            e.printStackTrace();
            textBack = "";
        }
        // Points at the index.html that the download chain extracted under the base folder.
        url = "file://"
                + getSDKPathPublic()
                + "/models/d13/index.html?name=" + textBack;

        // 部分机型不传尺寸参数
        if (Build.VERSION.SDK_INT != 30 ||
                !("vivo".equalsIgnoreCase(Build.MANUFACTURER) ||
                        "OPPO".equalsIgnoreCase(Build.MANUFACTURER))
        ) {
            // Size parameters are appended unless the device runs API 30 and the manufacturer
            // matches one of the two names, ignoring case; on any other API level they are always
            // appended. The values come from demonstrate, so they reflect the last calculation.
            url += "&p_a=" + demonstrate.a + "&p_b=" + demonstrate.b + "&p_c=" + demonstrate.c + "&p_d=" + demonstrate.d
                    + "&p_e=" + demonstrate.e + "&p_f=" + demonstrate.f + "&p_g=" + demonstrate.g + "&p_h=" + demonstrate.h;
        }
        cv_web.setVisibility(View.VISIBLE);
        // Same one-time setup as init3D, guarded by the same shared isLoad flag.
        if (isLoad) {
            forum_context.loadUrl(url);
            return;
        }
        isLoad = true;
        ViewUtil.setTopMargin(ll_web, BarUtils.getStatusBarHeight());
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cv_web.setVisibility(View.GONE);
            }
        });
        // Installed only when this method is the first to open the card. Otherwise the identical
        // handler from init3D stays in use.
        iv_move.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) { // 按下
                    rawX = (int) event.getRawX();
                    rawY = (int) event.getRawY();
                    rX = (int) event.getRawY();
                    rY = (int) event.getRawY();
                } else if (event.getAction() == MotionEvent.ACTION_MOVE) { // 移动
                    int moveX = (int) event.getRawX();
                    int moveY = (int) event.getRawY();
                    int dx = moveX - rawX; // 获取移动的位移
                    int dy = moveY - rawY; // 获取移动的位移
                    rawX = moveX;
                    rawY = moveY;
                    // A move that would take cvTop below zero is refused and not added.
                    // Returning false then leaves the event unconsumed.
                    if (cvTop + dy >= 0) {
                        cvTop += dy;
                        ViewUtil.setTopMargin(cv_web, cvTop);
                    } else {
                        return false;
                    }
                } else if (event.getAction() == MotionEvent.ACTION_UP) { // 抬起

                }
                return true;
            }
        });
        forum_context.loadUrl(url);
    }
}
