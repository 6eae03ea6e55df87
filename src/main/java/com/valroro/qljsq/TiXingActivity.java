/*
 * Computes and draws the cut faces of a rectangular funnel that joins a top opening (A by B) to a
 * lower tray (边高 by 底宽) of a given height, and hosts a draggable web card that shows a 3D model.
 * The field `who` picks the calculation: zhengTi for a symmetric funnel, pianTi for one shifted by
 * the X/Y offsets, and chuiTi for one whose checked faces are vertical. Each calculation first
 * rewrites every input with its evaluated expression, then scales sizes so the top edge spans the
 * screen width, and hands the pixel geometry and real lengths to the draw methods that fill
 * mTiImg1..4. The 3D card is set up once, guarded by isLoad, by whichever of init3D, init3DNew or
 * the half-screen handler runs first. downloadBase and downloadFile run on OkHttp threads and
 * reach the UI only through handler, whose message 1 calls init3DNew.
 */
package com.valroro.qljsq;

import com.blankj.utilcode.util.BarUtils;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import androidx.cardview.widget.CardView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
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
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.util.NetworkUtils;
import com.valroro.qljsq.base.BaseActivity;
import com.valroro.qljsq.d3.D3Activity;
import com.valroro.qljsq.info.InfoA;
import com.valroro.qljsq.view.CalculatorView;
import com.mpt.android.stv.SpannableTextView;

import com.blankj.utilcode.util.ZipUtils;
import app.bridge.calc.HideCvWebListener;
import app.bridge.calc.DragTouchListener;
import app.bridge.calc.CalcWebViewClient;
import app.util.ViewUtil;
import app.dialog.TipDialogs;

import net.objecthunter.exp4j.ExpressionBuilder;

import org.apache.tools.zip.ZipEntry;
import org.apache.tools.zip.ZipFile;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import okio.BufferedSink;
import okio.Okio;

public class TiXingActivity extends BaseActivity {

    /**
     * Calculation mode: 1 symmetric, 2 offset, 3 vertical faces. The three mode tabs set it, btnC
     * dispatches on it, and the focus listeners show range hints only when it is 2.
     */
    public int who = 1;
    public boolean isQh = false, isLr = false;
    //选中的面：前1 后2 左3 右4，未选为0
    public int qian = 0, hou = 0, left = 0, right = 0;

    /**
     * Inputs in the order the previous/next keypad buttons walk them: B, A, 边高, 底宽, height.
     * evalInputs evaluates this list. The offset inputs mEt3/mEt33 are not in it, so pianTi
     * evaluates a copy with them added.
     */
    public List<EditText> editTextList = new ArrayList<>();


    public TextView mZhengtiTv;
    public TextView mPiantiTv;
    public TextView mChuitiTv;
    public LinearLayout mChooseL;
    public ImageView mIvImg;
    public TextView mTvTip;
    public EditText mEt1;
    public TextView mTv1;
    public EditText mEt11;
    public TextView mTv11;
    public EditText mEt22;
    public TextView mTv22;
    public EditText mEt2;
    public TextView mTv2;
    public EditText mEtZc;
    public TextView mTvZc;
    public EditText mEtXl;
    public TextView mTvXl;
    public SpannableTextView mTvResult;
    public CalculatorView mCalculatorLayout;
    public Button btnC;
    public Button btnClear;
    public Button btnPrevious;
    public Button btnNext;
    public View mVTitleBar;
    public ImageView mIvBack;
    public TextView mTvTitle;
    public TextView mTvSet;
    public ImageView mIvHelp1;
    public LinearLayout mLl1;
    public ImageView mIvHelp11;
    public LinearLayout mLl11;
    public ImageView mIvHelp2;
    public LinearLayout mLl2;
    public ImageView mIvHelpZc;
    public LinearLayout mLlZc;
    public ImageView mIvQjhelp;
    public LinearLayout mLlXl;
    public ImageView mTiImg1;
    public ImageView mTiImg2;
    public ImageView mTiImg3;
    public ImageView mTiImg4;
    public View mViewPlaceHolder;
    public LinearLayout mLlFragment;
    public ScrollView mScrollView;
    public FrameLayout mFlAd;
    public ImageView mIvHelp22;
    public LinearLayout mLl22;
    public RadioGroup mRg1;
    public RadioGroup mRg2;
    public TextView tv_tip;

    //偏体
    public LinearLayout mXyL;
    public EditText mEt3;
    public ImageView mIvHelp3;
    public EditText mEt33;
    public ImageView mIvHelp33;

    //锤体选择
    public LinearLayout mChooseChui;
    /**
     * Checkbox pairs are exclusive: checking mCk1 clears mCk2 and the reverse, and the same holds
     * for mCk3/mCk4. So at most one of front/back and one of left/right is marked vertical.
     */
    public CheckBox mCk1, mCk2, mCk3, mCk4;

    /**
     * Entry points to the 3D views. lld3 opens the bundled page in the card, fullscreenD3LL starts
     * D3Activity, and halfscreenD3LL loads the remote page into the card.
     */
    public LinearLayout fullscreenD3LL, halfscreenD3LL, lld3;
    /**
     * Card that overlays the form and holds forum_context. Its top margin is cvTop, which the drag
     * handle iv_move changes and iv_close hides.
     */
    public CardView cv_web;
    public WebView forum_context;
    public LinearLayout ll_web;
    public ImageView iv_move;
    public int rX = 0;
    public int rY = 0;
    /**
     * Last raw touch position on the drag handle. Each ACTION_MOVE takes its vertical step from
     * rawY and then overwrites it, so steps are measured from move to move, not from the first
     * touch.
     */
    public int rawX = 0;
    public int rawY = 0;
    public ImageView iv_close;
    public TextView xTv, yTv;
    public TextView mTiTv1, mTiTv2, mTiTv3, mTiTv4, mTiTv2New, mTiTv1New;


    /**
     * Handler built on the thread that creates the activity, so its messages run on the UI thread.
     * The OkHttp callbacks in downloadFile and downloadBase post here. Message 1 carries the model
     * name in obj and loads the downloaded 3D page; message 2 shows the download-failure toast.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    init3DNew(msg.obj.toString());
                    break;
                case 2:
                    Toast.makeText(TiXingActivity.this, "下载失败，请稍后重试", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };


    /**
     * Loads the bundled 3D page from assets into the card, called from the lld3 click. The first
     * call (isLoad false) sets the status-bar margin, the close and drag listeners, the WebView
     * settings and a client. Later calls only reload the URL, because that setup stays on the same
     * WebView. Reflection turns on universal file-URL access where the setter exists; any
     * reflection failure is only printed.
     */
    @JavascriptInterface
    @SuppressLint("ClickableViewAccessibility")
    public void init3D() {
        // The reflective setter is tried only from API 16 (JELLY_BEAN) up.
        boolean bVersion = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
        try {
            if (bVersion) {
                Method m = forum_context.getSettings().getClass().getMethod("setAllowUniversalAccessFromFileURLs", boolean.class);
                if (m != null) {
                    m.invoke(forum_context.getSettings(), true);
                }
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        // url is shared with init3DNew and the half-screen handler, so it holds whichever page was
        // requested last.
        url = "file:///android_asset/d8/index.html?model=10";
        // isLoad is shared by all three loaders, so once any of them has configured forum_context,
        // the others go straight to loadUrl.
        if (isLoad) {
            forum_context.loadUrl("file:///android_asset/d8/index.html?model=10");
            return;
        }
        isLoad = true;
        // Pushes the web content below the status bar by its height.
        ViewUtil.setTopMargin(ll_web, BarUtils.getStatusBarHeight());
        // Close only hides the card. The WebView and its loaded page stay, so reopening shows it
        // without a fresh setup.
        iv_close.setOnClickListener((view -> cv_web.setVisibility(View.GONE)));
        // Vertical drag of the card. ACTION_DOWN records the raw touch position, and each
        // ACTION_MOVE adds the Y step to cvTop and applies it as cv_web's top margin. Example:
        // cvTop 100, previous Y 500, finger at 530, so dY is 30 and the new top is 130. Returning
        // true on ACTION_DOWN keeps later move events coming to this listener.
        iv_move.setOnTouchListener((view, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {//手指按下屏幕
                rawX = (int) event.getRawX();
                rawY = (int) event.getRawY();

                rX = (int) event.getRawY();
                rY = (int) event.getRawY();
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {//手指在屏幕上移动
                // 获取手指移动的距离
                int x = (int) event.getRawX();
                int y = (int) event.getRawY();
                int dY = y - rawY;
                // The position is updated before the bounds check, so a step that is refused does
                // not build up and jump later.
                rawX = x;
                rawY = y;
                int newTop = dY + cvTop;

                // A top above 0 is refused: the step is dropped and cvTop keeps its last value.
                // Example: cvTop 10 and dY -30 give -20, so nothing moves.
                if (newTop < 0) {
                    return false;

                }
                cvTop = newTop;
                ViewUtil.setTopMargin(cv_web, newTop);
            }
            return true;
        });
        try {
            Method m = forum_context.getSettings().getClass().getMethod("setAllowUniversalAccessFromFileURLs", boolean.class);
            if (m != null) {
                m.invoke(forum_context.getSettings(), true);
            }
        } catch (IllegalArgumentException | NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            e.printStackTrace();
        }
        //自适应屏幕
        forum_context.getSettings().setUseWideViewPort(true);
        // Wide viewport with overview mode fits the page to the card width; SINGLE_COLUMN sets the
        // text layout.
        forum_context.getSettings().setLoadWithOverviewMode(true);
        forum_context.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        forum_context.getSettings().setUseWideViewPort(true);
        // The 3D page needs JavaScript to run.
        forum_context.getSettings().setJavaScriptEnabled(true);
        forum_context.getSettings().setSupportZoom(false);

        forum_context.getSettings().setBuiltInZoomControls(true);
        forum_context.getSettings().setDisplayZoomControls(true);

        forum_context.getSettings().setBlockNetworkImage(false);

        forum_context.getSettings().setLoadsImagesAutomatically(true);

        forum_context.getSettings().setDefaultTextEncodingName("utf-8");

        // Loads the page; the client set next sends later link clicks back into this same WebView.
        forum_context.loadUrl(url);
        // Loads every requested URL in this WebView and returns true, so links open inside the
        // card and not in another app.
        forum_context.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
    }

    /**
     * Set by the first loader that configures forum_context; never reset in this class.
     */
    public boolean isLoad = false;

    /**
     * Last page address requested from the card.
     */
    public String url;

    /**
     * Loads the downloaded copy of the 3D page from the Download/d9 folder on external storage,
     * passing the model name as a query value. The handler calls it with message 1 once
     * downloadFile has unpacked the model. File access and universal access from file URLs are
     * turned on directly before the reflective call. This lets the local page read its model files
     * under d9/models. Setup on first use is the same as in init3D and shares the isLoad guard.
     */
    @JavascriptInterface
    @SuppressLint("ClickableViewAccessibility")
    public void init3DNew(String name) {
        // Settings are applied on every call, before the isLoad check, so they are in place even
        // when the card was first set up by another loader.
        forum_context.getSettings().setAllowFileAccessFromFileURLs(true);
        forum_context.getSettings().setAllowFileAccess(true);
        forum_context.getSettings().setAllowUniversalAccessFromFileURLs(true);
        boolean bVersion = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
        try {
            if (bVersion) {
                Method m = forum_context.getSettings().getClass().getMethod("setAllowUniversalAccessFromFileURLs", boolean.class);
                if (m != null) {
                    m.invoke(forum_context.getSettings(), true);
                }
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        // Stays empty if encoding throws, so the URL then ends right after "name=".
        String enName = "";
        try {
            // URL-encodes the name as UTF-8, then reverses the whole string character by
            // character. Example: "ab c" encodes to "ab+c" and is sent as "c+ba"; percent escapes
            // are reversed as well.
            enName = new StringBuilder(URLEncoder.encode(name, "utf-8")).reverse().toString();

        } catch (Exception e) {
            e.printStackTrace();
        }
        //本地
        url = "file:///sdcard/Download/d9/index.html?name=" + enName;
        // If the card is already configured, only the new local page is loaded.
        if (isLoad) {
            forum_context.loadUrl(url);
            return;
        }
        // Same first-time setup as init3D: margin, close button, vertical drag and WebView
        // settings.
        isLoad = true;
        ViewUtil.setTopMargin(ll_web, BarUtils.getStatusBarHeight());
        iv_close.setOnClickListener((view -> cv_web.setVisibility(View.GONE)));
        iv_move.setOnTouchListener((view, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {//手指按下屏幕
                rawX = (int) event.getRawX();
                rawY = (int) event.getRawY();

                rX = (int) event.getRawY();
                rY = (int) event.getRawY();
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {//手指在屏幕上移动
                // 获取手指移动的距离
                int x = (int) event.getRawX();
                int y = (int) event.getRawY();
                int dY = y - rawY;
                rawX = x;
                rawY = y;
                int newTop = dY + cvTop;

                if (newTop < 0) {
                    return false;

                }
                cvTop = newTop;
                ViewUtil.setTopMargin(cv_web, newTop);
            }
            return true;
        });
        try {
            Method m = forum_context.getSettings().getClass().getMethod("setAllowUniversalAccessFromFileURLs", boolean.class);
            if (m != null) {
                m.invoke(forum_context.getSettings(), true);
            }
        } catch (IllegalArgumentException | NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            e.printStackTrace();
        }
        //自适应屏幕
        forum_context.getSettings().setUseWideViewPort(true);
        forum_context.getSettings().setLoadWithOverviewMode(true);
        forum_context.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        forum_context.getSettings().setUseWideViewPort(true);
        forum_context.getSettings().setJavaScriptEnabled(true);
        forum_context.getSettings().setSupportZoom(false);

        forum_context.getSettings().setBuiltInZoomControls(true);
        forum_context.getSettings().setDisplayZoomControls(true);

        forum_context.getSettings().setBlockNetworkImage(false);

        forum_context.getSettings().setLoadsImagesAutomatically(true);

        forum_context.getSettings().setDefaultTextEncodingName("utf-8");

        forum_context.loadUrl(url);
        forum_context.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
    }

    /**
     * Binds every view, then sets mode 1 as the start state. clear() must run only after all the
     * views it touches are bound. editTextList is filled last, and its order sets keypad
     * navigation. initViewDatas attaches listeners to these fields, so it must run after this
     * method.
     */
    @Override
    public void initViews() {

        setContentView(2131427431);
        mVTitleBar = (View) this.findViewById(R.id.v_title_bar);
        mIvBack = (ImageView) this.findViewById(R.id.iv_back);
        mTvTitle = (TextView) this.findViewById(R.id.tv_title);
        mTvSet = (TextView) this.findViewById(R.id.tv_set);
        mZhengtiTv = (TextView) this.findViewById(R.id.zhengti_tv);
        mPiantiTv = (TextView) this.findViewById(R.id.pianti_tv);
        mChuitiTv = (TextView) this.findViewById(R.id.chuiti_tv);
        mChooseL = (LinearLayout) this.findViewById(R.id.choose_l);
        mIvImg = (ImageView) this.findViewById(R.id.iv_img);
        mTvTip = (TextView) this.findViewById(R.id.tv_tip);
        mTv1 = (TextView) this.findViewById(R.id.tv1);
        mEt1 = (EditText) this.findViewById(R.id.et1);
        mIvHelp1 = (ImageView) this.findViewById(R.id.iv_help1);
        mLl1 = (LinearLayout) this.findViewById(R.id.ll1);
        mTv11 = (TextView) this.findViewById(R.id.tv11);
        mEt11 = (EditText) this.findViewById(R.id.et11);
        mIvHelp11 = (ImageView) this.findViewById(R.id.iv_help11);
        mLl11 = (LinearLayout) this.findViewById(R.id.ll11);
        mTv22 = (TextView) this.findViewById(R.id.tv22);
        mEt22 = (EditText) this.findViewById(R.id.et22);
        mIvHelp22 = (ImageView) this.findViewById(R.id.iv_help22);
        mLl22 = (LinearLayout) this.findViewById(R.id.ll22);
        mTv2 = (TextView) this.findViewById(R.id.tv2);
        mEt2 = (EditText) this.findViewById(R.id.et2);
        mIvHelp2 = (ImageView) this.findViewById(R.id.iv_help2);
        mLl2 = (LinearLayout) this.findViewById(R.id.ll2);
        mTvZc = (TextView) this.findViewById(R.id.tv_zc);
        mEtZc = (EditText) this.findViewById(R.id.et_zc);
        mIvHelpZc = (ImageView) this.findViewById(R.id.iv_help_zc);
        mLlZc = (LinearLayout) this.findViewById(R.id.ll_zc);
        mTvXl = (TextView) this.findViewById(R.id.tv_xl);
        mEtXl = (EditText) this.findViewById(R.id.et_xl);
        mIvQjhelp = (ImageView) this.findViewById(R.id.iv_qjhelp);
        mLlXl = (LinearLayout) this.findViewById(R.id.ll_xl);
        mTvResult = (SpannableTextView) this.findViewById(R.id.tv_result);

        mCalculatorLayout = (CalculatorView) this.findViewById(R.id.calculator);
        btnC = (Button) this.findViewById(R.id.btnC);
        btnClear = (Button) this.findViewById(R.id.btnClear);
        btnPrevious = (Button) this.findViewById(R.id.btnPrevious);
        btnNext = (Button) this.findViewById(R.id.btnNext);

        mTiImg1 = (ImageView) this.findViewById(R.id.ti_img1);
        mTiImg2 = (ImageView) this.findViewById(R.id.ti_img2);
        mTiImg3 = (ImageView) this.findViewById(R.id.ti_img3);
        mTiImg4 = (ImageView) this.findViewById(R.id.ti_img4);
        mViewPlaceHolder = (View) this.findViewById(R.id.view_place_holder);
        mLlFragment = (LinearLayout) this.findViewById(R.id.ll_fragment);
        mScrollView = (ScrollView) findViewById(R.id.scrollView);
        mFlAd = (FrameLayout) this.findViewById(R.id.fl_ad);

        mXyL = (LinearLayout) this.findViewById(R.id.xyl);
        mEt3 = (EditText) this.findViewById(R.id.et3);
        mIvHelp3 = (ImageView) this.findViewById(R.id.iv_help3);
        mEt33 = (EditText) this.findViewById(R.id.et33);
        mIvHelp33 = (ImageView) this.findViewById(R.id.iv_help33);

        mChooseChui = (LinearLayout) this.findViewById(R.id.choose_chui);
        mCk1 = (CheckBox) this.findViewById(R.id.ck1);
        mCk2 = (CheckBox) this.findViewById(R.id.ck2);
        mCk3 = (CheckBox) this.findViewById(R.id.ck3);
        mCk4 = (CheckBox) this.findViewById(R.id.ck4);

        mTiTv1 = (TextView) this.findViewById(R.id.ti_tv1);
        mTiTv2 = (TextView) this.findViewById(R.id.ti_tv2);
        mTiTv3 = (TextView) this.findViewById(R.id.ti_tv3);
        mTiTv4 = (TextView) this.findViewById(R.id.ti_tv4);
        mTiTv1New = (TextView) this.findViewById(R.id.ti_tv1New);
        mTiTv2New = (TextView) this.findViewById(R.id.ti_tv2New);

        // Bound to the same id as mTvTip, so both fields point to one view; the mode tabs write
        // their tips through this one.
        tv_tip = (TextView) this.findViewById(R.id.tv_tip);

        fullscreenD3LL = (LinearLayout) this.findViewById(R.id.fullscreen_d3_ll);
        halfscreenD3LL = (LinearLayout) this.findViewById(R.id.halfscreen_d3_ll);
        lld3 = (LinearLayout) this.findViewById(R.id.ll_d3);
        cv_web = (CardView) this.findViewById(R.id.cv_web);
        forum_context = (WebView) this.findViewById(R.id.forum_context);
        ll_web = (LinearLayout) this.findViewById(R.id.ll_web);
        iv_move = (ImageView) this.findViewById(R.id.iv_move);
        iv_close = (ImageView) this.findViewById(R.id.iv_close);
        xTv = (TextView) this.findViewById(R.id.xTv);
        yTv = (TextView) this.findViewById(R.id.yTv);

        // Same start state the mode-1 tab sets: offset inputs and vertical-face checkboxes hidden,
        // symmetric diagram and tip shown.
        who = 1;
        mXyL.setVisibility(View.GONE);
        mChooseChui.setVisibility(View.GONE);
        mIvImg.setImageResource(R.drawable.zhengti);
        tv_tip.setText("请自行处理板厚搭接和增加固定的尺寸，四面斜度一样为正漏斗。");
        // Made visible here, but initViewDatas sets both back to GONE.
        fullscreenD3LL.setVisibility(View.VISIBLE);
        halfscreenD3LL.setVisibility(View.VISIBLE);
        // Empties the inputs and figures and resets the vertical flags before any listener exists.
        clear();

        // Order matters: btnPrevious and btnNext move focus by index in this list.
        editTextList.add(mEt11);
        editTextList.add(mEt1);
        editTextList.add(mEt2);
        editTextList.add(mEt22);
        editTextList.add(mEtXl);
    }

    /**
     * Wires the UI after initViews. It sizes the title spacer to the status bar, hands the keypad
     * its four buttons, and binds the keypad to whichever input gains focus. It also attaches help
     * tips, the mode tabs, the checkbox flags, the compute button and the three 3D entry points.
     */
    @Override
    public void initViewDatas() {
        // The spacer view takes the status bar's height so the title sits below it.
        ViewUtil.setHeight(mVTitleBar, BarUtils.getStatusBarHeight());
        //标题
        mTvTitle.setText("正漏斗计算(一)");
        mTvSet.setVisibility(View.VISIBLE);
        mTvSet.setText("使用说明");
        // The keypad drives these buttons. The focus listeners set the confirm button again each
        // time an input gains focus.
        mCalculatorLayout.setBtnConfirm(btnC);
        mCalculatorLayout.setBtnClear(btnClear);
        mCalculatorLayout.setBtnPrevious(btnPrevious);
        mCalculatorLayout.setBtnNext(btnNext);

        // Both 3D entries start hidden here, even though initViews had made them visible.
        fullscreenD3LL.setVisibility(View.GONE);
        halfscreenD3LL.setVisibility(View.GONE);

        //使用说明
        mTvSet.setOnClickListener(v -> {
            // Opens the usage screen with extra type 3.
            Intent intent = new Intent(TiXingActivity.this, InfoA.class);
            intent.putExtra("type", 3);
            startActivity(intent);
        });

        mIvBack.setOnClickListener(v -> finish());

        // Empties all inputs and figures, and also the keypad's own text buffer, so no half-typed
        // expression is kept.
        btnClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clear();
                mCalculatorLayout.clearText();
            }
        });

        // Moves focus to the nearest enabled input before the focused one in editTextList and puts
        // the caret at the end of its text. It does nothing if the focused field is the first one
        // or is not in the list. Example: focus on 边高 (index 2) tries A at index 1.
        btnPrevious.setOnClickListener(v -> {
            final EditText etInput = (EditText) getWindow().getDecorView().findFocus();
            if (etInput != null && editTextList.contains(etInput)) {
                int position = editTextList.indexOf(etInput);
                if (position == 0) {
                    return;
                }
                // Walks back from position - 1 to index 0 and stops at the first enabled field, so
                // disabled inputs are skipped.
                for (int i = position; i > 0; i--) {
                    EditText editText1 = editTextList.get(i - 1);
                    if (editText1 != null && editText1.isEnabled()) {
                        editText1.requestFocus();
                        if (editText1.getText().toString().length() > 0) {
                            editText1.setSelection(editText1.getText().toString().length());
                        }
                        etInput.clearFocus();
                        break;
                    }
                }
            }
        });

        // Mirror of btnPrevious going forward. Example: focus on the height field (index 4, the
        // last) returns at once.
        btnNext.setOnClickListener(v -> {
            final EditText etInput = (EditText) getWindow().getDecorView().findFocus();
            if (etInput != null && editTextList.contains(etInput)) {
                int position = editTextList.indexOf(etInput);
                if (position == editTextList.size() - 1) {
                    return;
                }
                // Walks from position + 1 to the last index and stops at the first enabled field.
                for (int i = position; i < editTextList.size() - 1; i++) {
                    EditText editText1 = editTextList.get(i + 1);
                    if (editText1 != null && editText1.isEnabled()) {
                        editText1.requestFocus();
                        if (editText1.getText().toString().length() > 0) {
                            editText1.setSelection(editText1.getText().toString().length());
                        }
                        etInput.clearFocus();
                        break;
                    }
                }
            }
        });

        // On gaining focus, binds the keypad to A in classic mode with the scroll view, so keypad
        // input goes to this field and it is scrolled into view. On losing focus in offset mode,
        // refreshes the Y range hint from A and 边高.
        mEt1.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    //获取焦点
                    mCalculatorLayout.setBtnConfirm(btnC);
                    mCalculatorLayout.setClassic(true);
                    mCalculatorLayout.bindInput(mEt1, (ScrollView) findViewById(R.id.scrollView));
                }
                if (b == false) {
                    //失去焦点
                    if (who != 2) {
                        // Range hints are shown only in offset mode (who 2).
                        return;
                    }
                    showRange(yTv, "Y的取值范围：", mEt1, mEt2);

                }
            }
        });
        // Same as mEt1, but for B; losing focus refreshes the X range from B and 底宽.
        mEt11.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    //获取焦点
                    mCalculatorLayout.setBtnConfirm(btnC);
                    mCalculatorLayout.setClassic(true);
                    mCalculatorLayout.bindInput(mEt11, (ScrollView) findViewById(R.id.scrollView));
                }
                if (b == false) {
                    //失去焦点
                    if (who != 2) {
                        return;
                    }
                    showRange(xTv, "X的取值范围：", mEt11, mEt22);

                }
            }
        });
        // Same as mEt1, for 边高; losing focus also refreshes the Y range, since it depends on A and
        // 边高.
        mEt2.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    //获取焦点
                    mCalculatorLayout.setBtnConfirm(btnC);
                    mCalculatorLayout.setClassic(true);
                    mCalculatorLayout.bindInput(mEt2, (ScrollView) findViewById(R.id.scrollView));
                }
                if (b == false) {
                    //失去焦点
                    if (who != 2) {
                        return;
                    }
                    showRange(yTv, "Y的取值范围：", mEt1, mEt2);

                }
            }
        });
        // Same as mEt11, for 底宽; losing focus refreshes the X range.
        mEt22.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    //获取焦点
                    mCalculatorLayout.setBtnConfirm(btnC);
                    mCalculatorLayout.setClassic(true);
                    mCalculatorLayout.bindInput(mEt22, (ScrollView) findViewById(R.id.scrollView));
                }
                if (b == false) {
                    //失去焦点
                    if (who != 2) {
                        return;
                    }
                    showRange(xTv, "X的取值范围：", mEt11, mEt22);

                }
            }
        });

        // Offset inputs only bind the keypad; they feed no range hint.
        mEt3.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    //获取焦点
                    mCalculatorLayout.setBtnConfirm(btnC);
                    mCalculatorLayout.setClassic(true);
                    mCalculatorLayout.bindInput(mEt3, (ScrollView) findViewById(R.id.scrollView));
                }

            }
        });


        mEt33.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    //获取焦点
                    mCalculatorLayout.setBtnConfirm(btnC);
                    mCalculatorLayout.setClassic(true);
                    mCalculatorLayout.bindInput(mEt33, (ScrollView) findViewById(R.id.scrollView));
                }

            }
        });

        mEtXl.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    //获取焦点
                    mCalculatorLayout.setBtnConfirm(btnC);
                    mCalculatorLayout.setClassic(true);
                    mCalculatorLayout.bindInput(mEtXl, (ScrollView) findViewById(R.id.scrollView));
                }

            }
        });

        //帮助
        mIvHelp1.setOnClickListener(new View.OnClickListener() {
            // Each help icon opens a TipDialogs message explaining what its input means.
            @Override
            public void onClick(View v) {
                TipDialogs.showTip(TiXingActivity.this, "输入漏斗上口宽，一般定义次桥架边高的2倍。");
            }
        });
        mIvHelp11.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TipDialogs.showTip(TiXingActivity.this, "输入漏斗上口长，一般定义次桥架的底宽加上两个边高。");
            }
        });
        mIvHelp2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TipDialogs.showTip(TiXingActivity.this, "输入次桥架侧边高。");
            }
        });

        mIvHelp22.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TipDialogs.showTip(TiXingActivity.this, "输入次桥架底部宽。");
            }
        });

        // The offset tips set the sign rule pianTi uses: the top centre is the reference, a shift
        // to the left is negative and to the right is positive.
        mIvHelp3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TipDialogs.showTip(TiXingActivity.this, "请输入上口长的中和下口次桥架底宽的中的左右偏移量，上口的中为基准，量下下口的偏移量，往左错位是负，往右错位是正。");
            }
        });
        mIvHelp33.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TipDialogs.showTip(TiXingActivity.this, "请输入上口宽的中和下口次桥架边高的中的左右偏移量，上口的中为基准，量下下口的偏移量，往左错位是负，往右错位是正。");
            }
        });


        mIvQjhelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TipDialogs.showTip(TiXingActivity.this, "输入漏斗的高度， 一般定义次桥架的边高，也可以随便定义，但是不要定义的过高，过高左右前后面需要制作的面越大不美观。");
            }
        });


        //正体
        mZhengtiTv.setOnClickListener(new View.OnClickListener() {
            // Each mode tab highlights itself, unhighlights the other two, shows only its own
            // extra inputs and swaps the diagram and tip.
            @Override
            public void onClick(View view) {
                // clear() at the end of each tab handler wipes inputs and figures, so a result
                // from the previous mode never stays next to the new mode's inputs.
                who = 1;
                mZhengtiTv.setBackgroundColor(Color.parseColor("#008577"));
                mZhengtiTv.setTextColor(Color.parseColor("#ffffff"));
                mPiantiTv.setBackgroundColor(Color.parseColor("#ffffff"));
                mPiantiTv.setTextColor(Color.parseColor("#000000"));
                mChuitiTv.setBackgroundColor(Color.parseColor("#ffffff"));
                mChuitiTv.setTextColor(Color.parseColor("#000000"));
                mXyL.setVisibility(View.GONE);
                mChooseChui.setVisibility(View.GONE);
                mIvImg.setImageResource(R.drawable.zhengti);
                tv_tip.setText("请自行处理板厚搭接和增加固定的尺寸，四面斜度一样为正漏斗。");
                clear();
            }
        });
        //偏体
        mPiantiTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Offset mode shows the X/Y offset row mXyL and hides the vertical-face
                // checkboxes.
                who = 2;
                mPiantiTv.setBackgroundColor(Color.parseColor("#008577"));
                mPiantiTv.setTextColor(Color.parseColor("#ffffff"));
                mZhengtiTv.setBackgroundColor(Color.parseColor("#ffffff"));
                mZhengtiTv.setTextColor(Color.parseColor("#000000"));
                mChuitiTv.setBackgroundColor(Color.parseColor("#ffffff"));
                mChuitiTv.setTextColor(Color.parseColor("#000000"));
                mXyL.setVisibility(View.VISIBLE);
                mChooseChui.setVisibility(View.GONE);
                mIvImg.setImageResource(R.drawable.ti_pian);
                tv_tip.setText("请自行处理板厚搭接和增加固定的尺寸，定位上口长和宽中在定位次桥架底宽边高中的左右错位为X正负Y正负。");
                clear();
            }
        });
        //锤体
        mChuitiTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Vertical-face mode shows the four checkboxes and hides the offset row.
                who = 3;
                mChuitiTv.setBackgroundColor(Color.parseColor("#008577"));
                mChuitiTv.setTextColor(Color.parseColor("#ffffff"));
                mZhengtiTv.setBackgroundColor(Color.parseColor("#ffffff"));
                mZhengtiTv.setTextColor(Color.parseColor("#000000"));
                mPiantiTv.setBackgroundColor(Color.parseColor("#ffffff"));
                mPiantiTv.setTextColor(Color.parseColor("#000000"));
                mXyL.setVisibility(View.GONE);
                mChooseChui.setVisibility(View.VISIBLE);
                mIvImg.setImageResource(R.drawable.pianti);
                tv_tip.setText("请自行处理板厚搭接和增加固定的尺寸，某一个面或者两个面没有斜度是垂直和次桥架连接为垂直漏斗。");
                clear();

            }
        });

        // Front vertical sets qian to 1. Checking it unchecks back, whose listener then sets hou
        // to 0.
        mCk1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mCk2.setChecked(false);
                    qian = 1;
                } else {
                    qian = 0;
                }

            }
        });

        // Back vertical sets hou to 2 and unchecks front.
        mCk2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mCk1.setChecked(false);
                    hou = 2;
                } else {
                    hou = 0;
                }

            }
        });

        // Left vertical sets left to 3 and unchecks right.
        mCk3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mCk4.setChecked(false);
                    left = 3;
                } else {
                    left = 0;
                }

            }
        });

        // Right vertical sets right to 4 and unchecks left.
        mCk4.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mCk3.setChecked(false);
                    right = 4;
                } else {
                    right = 0;
                }

            }
        });


        // Resets the result text, then runs the calculation for the current mode. A who value
        // other than 1, 2 or 3 only resets the text.
        btnC.setOnClickListener(v -> {
            mTvResult.reset();
            switch (who) {
                case 1:
                    zhengTi();
                    break;
                case 2:
                    pianTi();
                    break;
                case 3:
                    chuiTi();
                    break;
            }
        });

        // Loads the bundled asset page with no network check and shows the card.
        lld3.setOnClickListener(v -> {
            init3D();
            cv_web.setVisibility(View.VISIBLE);

        });
        // Needs a network connection; otherwise shows a toast and returns. Starts D3Activity with
        // a title and a model name.
        fullscreenD3LL.setOnClickListener((view -> {
                    if (!NetworkUtils.isConnected()) {
                        Toast.makeText(TiXingActivity.this, "暂不支持无网使用，下次更新即可无网使用，请在良好的网络下使用。", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    D3Activity.start(this, "正漏斗计算", "34正漏斗_主桥架");

                }
        ));
        // Needs a network connection, then loads the remote 3D page into the card. It uses the
        // same reversed URL-encoded name as init3DNew. On first use, the close, drag and client
        // behaviour come from separate listener classes given this activity, and not from the
        // lambdas in init3D.
        halfscreenD3LL.setOnClickListener((view -> {
                    //内置浏览器 初始化3D
                    if (!NetworkUtils.isConnected()) {
                        Toast.makeText(TiXingActivity.this, "暂不支持无网使用，下次更新即可无网使用，请在良好的网络下使用。", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    boolean bVersion = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
                    try {
                        if (bVersion) {
                            Method m = forum_context.getSettings().getClass().getMethod("setAllowUniversalAccessFromFileURLs", boolean.class);
                            if (m != null) {
                                m.invoke(forum_context.getSettings(), true);
                            }
                        }
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    } catch (NoSuchMethodException e) {
                        e.printStackTrace();
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    } catch (InvocationTargetException e) {
                        e.printStackTrace();
                    }

                    String enName = "";
                    try {
                        // Encodes the fixed model name as UTF-8 and reverses the string, as
                        // init3DNew does.
                        enName = new StringBuilder(URLEncoder.encode("34正漏斗_主桥架", "utf-8")).reverse().toString();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    url = "http://203.0.113.10:8080/d9/index.html?name=" + enName;
                    // The card is shown before the isLoad check, so the reload-only path also
                    // makes it visible.
                    cv_web.setVisibility(View.VISIBLE);

                    // If another loader already configured forum_context, only the new URL is
                    // loaded.
                    if (isLoad) {
                        forum_context.loadUrl(url);
                        return;
                    }
                    isLoad = true;
                    ViewUtil.setTopMargin(ll_web, BarUtils.getStatusBarHeight());
                    iv_close.setOnClickListener(new HideCvWebListener(TiXingActivity.this));
                    iv_move.setOnTouchListener(new DragTouchListener(TiXingActivity.this));
                    try {
                        Method m = forum_context.getSettings().getClass().getMethod("setAllowUniversalAccessFromFileURLs", boolean.class);
                        if (m != null) {
                            m.invoke(forum_context.getSettings(), true);
                        }
                    } catch (IllegalArgumentException | NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
                        e.printStackTrace();
                    }
                    //自适应屏幕
                    forum_context.getSettings().setUseWideViewPort(true);
                    forum_context.getSettings().setLoadWithOverviewMode(true);
                    forum_context.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
                    forum_context.getSettings().setUseWideViewPort(true);
                    forum_context.getSettings().setJavaScriptEnabled(true);
                    forum_context.getSettings().setSupportZoom(false);

                    forum_context.getSettings().setBuiltInZoomControls(true);
                    forum_context.getSettings().setDisplayZoomControls(true);

                    forum_context.getSettings().setBlockNetworkImage(false);

                    forum_context.getSettings().setLoadsImagesAutomatically(true);

                    forum_context.getSettings().setDefaultTextEncodingName("utf-8");

                    forum_context.loadUrl(url);
                    //在当前页面打开网页
                    forum_context.setWebViewClient(new CalcWebViewClient(TiXingActivity.this));

                }
        ));


    }

    /**
     * Current top margin of cv_web in pixels. The drag listeners update it, and it never becomes
     * negative through them.
     */
    public int cvTop = 0;

    /**
     * 锤体正面图
     */
    private void chuiZhenTu(double b1, double c1, double t1, double h1, double h2, double h3, double baseH1) {
        // Draws one face of the vertical-face funnel with top length B and bottom length 底宽. The
        // bitmap is b1 pixels wide (the screen width) and h1 + 20 high, leaving room for the
        // bottom label. The top edge spans 0..b1 at y 0 and the bottom edge runs from t1 to t1 +
        // c1 at y h1. Two side lines join their ends, and a vertical line marks the middle.
        // Labels: top and bottom come from the inputs, the sides are h2 and h3, and the centre is
        // baseH1.
        final String picXStr = new DecimalFormat("0").format(b1);
        final String picYStr = new DecimalFormat("0").format(h1 + 20);
        // Width and height are rounded to whole pixels with DecimalFormat "0" (half-even) and
        // parsed back to int. Bitmap.createBitmap needs both to be positive.
        final Bitmap bitmap = Bitmap.createBitmap(Integer.parseInt(picXStr), Integer.parseInt(picYStr), Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(bitmap);
        final Paint paint = new Paint();
        paint.setColor(Color.BLACK);
        paint.setStrokeWidth(1f);//可以设置画笔粗细
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setAntiAlias(true);//消除锯齿
        paint.setStyle(Paint.Style.STROKE);//只画边框

        Paint textPaint = new Paint();
        textPaint.setColor(Color.RED);
        textPaint.setStrokeWidth(1f);//可以设置画笔粗细
        textPaint.setTextSize(25);
        textPaint.setStrokeCap(Paint.Cap.ROUND);
        textPaint.setAntiAlias(true);//消除锯齿
        textPaint.setStyle(Paint.Style.FILL);


        DecimalFormat decimalFormat = new DecimalFormat("0.00");

        //上
        canvas.drawLine(0, 0, (float) b1, 0, paint);
        // Re-parses the input, which evalInputs has already turned into a plain number, and shows
        // it with two decimals.
        canvas.drawText(decimalFormat.format(Double.parseDouble(mEt11.getText().toString())) + "cm", (float) b1 / 2, 20, textPaint);

        //下
        canvas.drawLine((float) t1, (float) h1, (float) (c1 + t1), (float) h1, paint);

        canvas.drawText(decimalFormat.format(Double.parseDouble(mEt22.getText().toString())) + "cm", (float) b1 / 2, (float) (h1 + 20), textPaint);

        //左
        canvas.drawLine(0, 0, (float) t1, (float) h1, paint);
        canvas.drawText(decimalFormat.format(h2) + "cm", 0, (float) (h1 / 2), textPaint);

        //右
        canvas.drawLine((float) b1, 0, (float) (c1 + t1), (float) h1, paint);
        // Places the right-side label by where the bottom starts. For t1 of 0 (bottom flush left)
        // it goes midway across the inset. For a centred bottom it goes right of the bottom's end.
        // For t1 past centre it uses an offset formula. A t1 between 0 and centre gets no right
        // label. Example: b1 1080, c1 540, t1 270 (centred) puts it at x 945.
        if (t1 == 0) {
            canvas.drawText(decimalFormat.format(h3) + "cm", (float) (b1 - (b1 - c1) / 2), (float) (h1 / 2), textPaint);
        } else if (t1 == (b1 - c1) / 2) {
            canvas.drawText(decimalFormat.format(h3) + "cm", (float) (c1 + t1 + t1 / 2), (float) (h1 / 2), textPaint);
        } else if (t1 > (b1 - c1) / 2) {
            canvas.drawText(decimalFormat.format(h3) + "cm", (float) (c1 + (t1 - t1 / 4.00 + 20)), (float) (h1 / 2), textPaint);
        }

        //中心高度
        canvas.drawLine((float) (b1 / 2), 0, (float) (b1 / 2), (float) (h1), textPaint);
        // The centre line and its label use the red text paint, so the height stands out from the
        // black outline.
        canvas.drawText(decimalFormat.format(baseH1) + "cm", (float) (b1 / 2), (float) (h1 / 2), textPaint);


        //保存
        canvas.save();

        // Shows the figure in the first slot with its caption.
        mTiImg1.setImageBitmap(bitmap);
        mTiTv1.setVisibility(View.VISIBLE);


    }

    /**
     * 锤侧图
     */
    private void chuiCeTu(double h1, double b1, double c1, double h3, double t1, double h2, double baseH1) {
        // Same drawing as chuiZhenTu for the face with top length A and bottom length 边高, placed
        // in the second slot. chuiTi passes the side view's pixel height, inset ceT and labels J,
        // H and Z.
        final String picXStr = new DecimalFormat("0").format(b1);
        final String picYStr = new DecimalFormat("0").format(h1 + 20);
        final Bitmap bitmap = Bitmap.createBitmap(Integer.parseInt(picXStr), Integer.parseInt(picYStr), Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(bitmap);
        final Paint paint = new Paint();
        paint.setColor(Color.BLACK);
        paint.setStrokeWidth(1f);//可以设置画笔粗细
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setAntiAlias(true);//消除锯齿
        paint.setStyle(Paint.Style.STROKE);//只画边框

        Paint textPaint = new Paint();
        textPaint.setColor(Color.RED);
        textPaint.setStrokeWidth(1f);//可以设置画笔粗细
        textPaint.setTextSize(25);
        textPaint.setStrokeCap(Paint.Cap.ROUND);
        textPaint.setAntiAlias(true);//消除锯齿
        textPaint.setStyle(Paint.Style.FILL);


        DecimalFormat decimalFormat = new DecimalFormat("0.00");

        //上
        canvas.drawLine(0, 0, (float) b1, 0, paint);
        canvas.drawText(decimalFormat.format(Double.parseDouble(mEt1.getText().toString())) + "cm", (float) b1 / 2, 20, textPaint);

        //下
        canvas.drawLine((float) t1, (float) h1, (float) (c1 + t1), (float) h1, paint);
        canvas.drawText(decimalFormat.format(Double.parseDouble(mEt2.getText().toString())) + "cm", (float) b1 / 2, (float) h1 + 20, textPaint);

        //左
        canvas.drawLine(0, 0, (float) t1, (float) h1, paint);
        canvas.drawText(decimalFormat.format(h2) + "cm", 0, (float) h1 / 2, textPaint);

        //右
        canvas.drawLine((float) b1, 0, (float) (c1 + t1), (float) h1, paint);
        // Same three label placements as the front view; a t1 strictly between 0 and centre again
        // draws no right label.
        if (t1 == 0) {
            canvas.drawText(decimalFormat.format(h3) + "cm", (float) (b1 - (b1 - c1) / 2), (float) h1 / 2, textPaint);
        } else if (t1 == (b1 - c1) / 2) {
            canvas.drawText(decimalFormat.format(h3) + "cm", (float) (c1 + t1 + t1 / 2), (float) h1 / 2, textPaint);
        } else if (t1 > (b1 - c1) / 2) {
            canvas.drawText(decimalFormat.format(h3) + "cm", (float) (c1 + (t1 - t1 / 4.00 + 20)), (float) h1 / 2, textPaint);
        }

        //中心高度
        canvas.drawLine((float) b1 / 2, 0, (float) b1 / 2, (float) h1, textPaint);
        canvas.drawText(decimalFormat.format(baseH1) + "cm", (float) b1 / 2, (float) h1 / 2, textPaint);

        //保存
        canvas.save();

        mTiImg2.setImageBitmap(bitmap);
        mTiTv2.setVisibility(View.VISIBLE);
    }

    /**
     * 锤后图
     */
    private void chuiHouTu(double h1, double h2, double h3, double t1, double b1, double c1, double baseH1) {
        // Same drawing for the back face (top B, bottom 底宽), placed in the third slot. chuiTi
        // passes inset houT and labels L, J and K.
        final String picXStr = new DecimalFormat("0").format(b1);
        final String picYStr = new DecimalFormat("0").format(h1 + 20);
        final Bitmap bitmap = Bitmap.createBitmap(Integer.parseInt(picXStr), Integer.parseInt(picYStr), Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(bitmap);
        final Paint paint = new Paint();
        paint.setColor(Color.BLACK);
        paint.setStrokeWidth(1f);//可以设置画笔粗细
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setAntiAlias(true);//消除锯齿
        paint.setStyle(Paint.Style.STROKE);//只画边框

        Paint textPaint = new Paint();
        textPaint.setColor(Color.RED);
        textPaint.setStrokeWidth(1f);//可以设置画笔粗细
        textPaint.setTextSize(25);
        textPaint.setStrokeCap(Paint.Cap.ROUND);
        textPaint.setAntiAlias(true);//消除锯齿
        textPaint.setStyle(Paint.Style.FILL);


        DecimalFormat decimalFormat = new DecimalFormat("0.00");

        //上
        canvas.drawLine(0, 0, (float) b1, 0, paint);
        canvas.drawText(decimalFormat.format(Double.parseDouble(mEt11.getText().toString())) + "cm", (float) b1 / 2, 20, textPaint);

        //下
        canvas.drawLine((float) t1, (float) h1, (float) (c1 + t1), (float) h1, paint);
        canvas.drawText(decimalFormat.format(Double.parseDouble(mEt22.getText().toString())) + "cm", (float) b1 / 2, (float) h1 + 20, textPaint);

        //左
        canvas.drawLine(0, 0, (float) t1, (float) h1, paint);
        canvas.drawText(decimalFormat.format(h2) + "cm", 0, (float) h1 / 2, textPaint);

        //右
        canvas.drawLine((float) b1, 0, (float) (c1 + t1), (float) h1, paint);
        if (t1 == 0) {
            canvas.drawText(decimalFormat.format(h3) + "cm", (float) (b1 - (b1 - c1) / 2), (float) h1 / 2, textPaint);
        } else if (t1 == (b1 - c1) / 2) {
            canvas.drawText(decimalFormat.format(h3) + "cm", (float) (c1 + t1 + t1 / 2), (float) (h1 / 2), textPaint);
        } else if (t1 > (b1 - c1) / 2) {
            canvas.drawText(decimalFormat.format(h3) + "cm", (float) (c1 + (t1 - t1 / 4.00 + 20)), (float) h1 / 2, textPaint);
        }

        //中心高度
        canvas.drawLine((float) b1 / 2, 0, (float) b1 / 2, (float) h1, textPaint);
        canvas.drawText(decimalFormat.format(baseH1) + "cm", (float) b1 / 2, (float) h1 / 2, textPaint);


        //保存
        canvas.save();

        mTiImg3.setImageBitmap(bitmap);
        mTiTv3.setVisibility(View.VISIBLE);
    }

    /**
     * 锤右图
     */
    private void chuiYouTu(double h1, double h2, double h3, double t1, double b1, double c1, double baseH1) {
        // Same drawing for the right face (top A, bottom 边高), placed in the fourth slot. chuiTi
        // passes inset t1, which holds youT unless no face is vertical, and labels I, L and M.
        final String picXStr = new DecimalFormat("0").format(b1);
        final String picYStr = new DecimalFormat("0").format(h1 + 20);
        final Bitmap bitmap = Bitmap.createBitmap(Integer.parseInt(picXStr), Integer.parseInt(picYStr), Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(bitmap);
        final Paint paint = new Paint();
        paint.setColor(Color.BLACK);
        paint.setStrokeWidth(1f);//可以设置画笔粗细
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setAntiAlias(true);//消除锯齿
        paint.setStyle(Paint.Style.STROKE);//只画边框

        Paint textPaint = new Paint();
        textPaint.setColor(Color.RED);
        textPaint.setStrokeWidth(1f);//可以设置画笔粗细
        textPaint.setTextSize(25);
        textPaint.setStrokeCap(Paint.Cap.ROUND);
        textPaint.setAntiAlias(true);//消除锯齿
        textPaint.setStyle(Paint.Style.FILL);


        DecimalFormat decimalFormat = new DecimalFormat("0.00");

        //上
        canvas.drawLine(0, 0, (float) b1, 0, paint);
        canvas.drawText(decimalFormat.format(Double.parseDouble(mEt1.getText().toString())) + "cm", (float) b1 / 2, 20, textPaint);

        //下
        canvas.drawLine((float) t1, (float) h1, (float) (c1 + t1), (float) h1, paint);
        canvas.drawText(decimalFormat.format(Double.parseDouble(mEt2.getText().toString())) + "cm", (float) b1 / 2, (float) h1 + 20, textPaint);

        //左
        canvas.drawLine(0, 0, (float) t1, (float) h1, paint);
        canvas.drawText(decimalFormat.format(h2) + "cm", 0, (float) h1 / 2, textPaint);

        //右
        canvas.drawLine((float) b1, 0, (float) (c1 + t1), (float) h1, paint);
        if (t1 == 0) {
            canvas.drawText(decimalFormat.format(h3) + "cm", (float) (b1 - (b1 - c1) / 2), (float) h1 / 2, textPaint);
        } else if (t1 == (b1 - c1) / 2) {
            canvas.drawText(decimalFormat.format(h3) + "cm", (float) (c1 + t1 + t1 / 2), (float) h1 / 2, textPaint);
        } else if (t1 > (b1 - c1) / 2) {
            canvas.drawText(decimalFormat.format(h3) + "cm", (float) (c1 + (t1 - t1 / 4.00 + 20)), (float) h1 / 2, textPaint);
        }

        //中心高度
        canvas.drawLine((float) b1 / 2, 0, (float) b1 / 2, (float) h1, textPaint);
        canvas.drawText(decimalFormat.format(baseH1) + "cm", (float) b1 / 2, (float) h1 / 2, textPaint);

        //保存
        canvas.save();

        mTiImg4.setImageBitmap(bitmap);
        mTiTv4.setVisibility(View.VISIBLE);
    }

    /**
     * 偏体正面图
     */
    private void pianZhenTu(double b1, double c1, double h1, double t1, double h2, double b2, double pc1, double ph1, double offset) {
        // Draws the front face of the offset funnel, top B and bottom 底宽. It works like
        // chuiZhenTu, except that the right label is always at b1 - 110. It also adds a dashed red
        // line from the top centre to the bottom, shifted by b2 pixels and labelled with the real
        // offset. pianTi passes pixel height YPx, bottom inset t3, side labels H and I, and centre
        // label Y.
        final String picXStr = new DecimalFormat("0").format(b1);
        final String picYStr = new DecimalFormat("0").format(20 + h1);
        final Bitmap bitmap = Bitmap.createBitmap(Integer.parseInt(picXStr), Integer.parseInt(picYStr), Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(bitmap);
        final Paint paint = new Paint();
        paint.setColor(Color.BLACK);
        paint.setStrokeWidth(1f);//可以设置画笔粗细
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setAntiAlias(true);//消除锯齿
        paint.setStyle(Paint.Style.STROKE);//只画边框

        Paint textPaint = new Paint();
        textPaint.setColor(Color.RED);
        textPaint.setStrokeWidth(1f);//可以设置画笔粗细
        textPaint.setTextSize(25);
        textPaint.setStrokeCap(Paint.Cap.ROUND);
        textPaint.setAntiAlias(true);//消除锯齿
        textPaint.setStyle(Paint.Style.FILL);

        Paint dashPaint = new Paint();
        dashPaint.setColor(Color.RED);
        dashPaint.setStrokeWidth(1f);//可以设置画笔粗细
        dashPaint.setPathEffect(new DashPathEffect(new float[]{4, 4}, 0));
        dashPaint.setStrokeCap(Paint.Cap.ROUND);
        dashPaint.setAntiAlias(true);//消除锯齿
        dashPaint.setStyle(Paint.Style.STROKE);//只画边框


        DecimalFormat decimalFormat = new DecimalFormat("0.00");

        //上
        canvas.drawLine(0, 0, (float) b1, 0, paint);
        canvas.drawText(decimalFormat.format(Double.parseDouble(mEt11.getText().toString())) + "cm", (float) b1 / 2, 20, textPaint);

        //下
        canvas.drawLine((float) t1, (float) h1, (float) (c1 + t1), (float) h1, paint);
        canvas.drawText(decimalFormat.format(Double.parseDouble(mEt22.getText().toString())) + "cm", (float) b1 / 2, (float) (20 + h1), textPaint);

        //左
        canvas.drawLine(0, 0, (float) t1, (float) h1, paint);
        canvas.drawText(decimalFormat.format(h2) + "cm", 0, (float) (h1 / 2), textPaint);

        //右
        canvas.drawLine((float) b1, 0, (float) (c1 + t1), (float) h1, paint);
        // The right edge label sits at a fixed 110 px in from the right border, whatever the
        // inset.
        canvas.drawText(decimalFormat.format(pc1) + "cm", (float) (b1 - 110), (float) (h1 / 2), textPaint);

        //中心高度
        canvas.drawLine((float) (b1 / 2), 0, (float) (b1 / 2), (float) (h1), textPaint);
        canvas.drawText(decimalFormat.format(ph1) + "cm", (float) (b1 / 2), (float) (h1 / 2), textPaint);

        //虚线
        float dashX = (float) (b1 / 2 + b2);
        // The dashed line ends at centre + b2 on this face. Example: b1 1080 and b2 36 end it at x
        // 576, and a negative offset moves it left.
        canvas.drawLine((float) (b1 / 2), 0, dashX, (float) (h1), dashPaint);
        canvas.drawText(decimalFormat.format(offset) + "cm", dashX, (float) (h1), textPaint);

        //保存
        canvas.save();

        mTiImg1.setImageBitmap(bitmap);
        mTiTv1.setVisibility(View.VISIBLE);
    }


    /**
     * 偏体侧图
     */
    private void pianCeTu(double h1, double b1, double c1, double pc1, double t1, double h2, double b2, double ph1, double offset) {
        // Draws the offset side face (top A, bottom 边高) in the second slot. pianTi passes pixel
        // height ZPx, inset YGY, side labels J and H, centre label Z and the Y offset.
        final String picXStr = new DecimalFormat("0").format(b1);
        final String picYStr = new DecimalFormat("0").format(20 + h1);
        final Bitmap bitmap = Bitmap.createBitmap(Integer.parseInt(picXStr), Integer.parseInt(picYStr), Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(bitmap);
        final Paint paint = new Paint();
        paint.setColor(Color.BLACK);
        paint.setStrokeWidth(1f);//可以设置画笔粗细
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setAntiAlias(true);//消除锯齿
        paint.setStyle(Paint.Style.STROKE);//只画边框

        Paint textPaint = new Paint();
        textPaint.setColor(Color.RED);
        textPaint.setStrokeWidth(1f);//可以设置画笔粗细
        textPaint.setTextSize(25);
        textPaint.setStrokeCap(Paint.Cap.ROUND);
        textPaint.setAntiAlias(true);//消除锯齿
        textPaint.setStyle(Paint.Style.FILL);

        Paint dashPaint = new Paint();
        dashPaint.setColor(Color.RED);
        dashPaint.setStrokeWidth(1f);//可以设置画笔粗细
        dashPaint.setPathEffect(new DashPathEffect(new float[]{4, 4}, 0));
        dashPaint.setStrokeCap(Paint.Cap.ROUND);
        dashPaint.setAntiAlias(true);//消除锯齿
        dashPaint.setStyle(Paint.Style.STROKE);//只画边框


        DecimalFormat decimalFormat = new DecimalFormat("0.00");

        //上
        canvas.drawLine(0, 0, (float) b1, 0, paint);
        canvas.drawText(decimalFormat.format(Double.parseDouble(mEt1.getText().toString())) + "cm", (float) b1 / 2, 20, textPaint);

        //下
        canvas.drawLine((float) t1, (float) h1, (float) (c1 + t1), (float) h1, paint);
        canvas.drawText(decimalFormat.format(Double.parseDouble(mEt2.getText().toString())) + "cm", (float) b1 / 2, (float) h1 + 20, textPaint);

        //左
        canvas.drawLine(0, 0, (float) t1, (float) h1, paint);
        canvas.drawText(decimalFormat.format(h2) + "cm", 0, (float) h1 / 2, textPaint);

        //右
        canvas.drawLine((float) b1, 0, (float) (c1 + t1), (float) h1, paint);
        canvas.drawText(decimalFormat.format(pc1) + "cm", (float) b1 - 110, (float) h1 / 2, textPaint);

        //中心高度
        canvas.drawLine((float) b1 / 2, 0, (float) b1 / 2, (float) h1, textPaint);
        canvas.drawText(decimalFormat.format(ph1) + "cm", (float) b1 / 2, (float) h1 / 2, textPaint);

        //虚线
        float dashX = (float) (b1 / 2 - b2);
        // On this face the dashed line goes to centre - b2, the opposite direction from the front
        // view. Example: b1 1080 and b2 36 end it at x 504.
        canvas.drawLine((float) b1 / 2, 0, dashX, (float) (h1), dashPaint);
        canvas.drawText(decimalFormat.format(offset) + "cm", dashX, (float) (h1), textPaint);

        //保存
        canvas.save();

        mTiImg2.setImageBitmap(bitmap);
        mTiTv2.setVisibility(View.VISIBLE);
    }

    /**
     * 偏体后图
     */
    private void pianHouTu(double h1, double h2, double pc1, double t1, double b2, double b1, double c1, double ph1, double offset) {
        // Draws the offset back face (top B, bottom 底宽) in the third slot. pianTi passes pixel
        // height KPx, inset CGY (the front's right-hand gap), side labels L and J, centre label K
        // and the X offset.
        final String picXStr = new DecimalFormat("0").format(b1);
        final String picYStr = new DecimalFormat("0").format(20 + h1);
        final Bitmap bitmap = Bitmap.createBitmap(Integer.parseInt(picXStr), Integer.parseInt(picYStr), Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(bitmap);
        final Paint paint = new Paint();
        paint.setColor(Color.BLACK);
        paint.setStrokeWidth(1f);//可以设置画笔粗细
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setAntiAlias(true);//消除锯齿
        paint.setStyle(Paint.Style.STROKE);//只画边框

        Paint textPaint = new Paint();
        textPaint.setColor(Color.RED);
        textPaint.setStrokeWidth(1f);//可以设置画笔粗细
        textPaint.setTextSize(25);
        textPaint.setStrokeCap(Paint.Cap.ROUND);
        textPaint.setAntiAlias(true);//消除锯齿
        textPaint.setStyle(Paint.Style.FILL);

        Paint dashPaint = new Paint();
        dashPaint.setColor(Color.RED);
        dashPaint.setStrokeWidth(1f);//可以设置画笔粗细
        dashPaint.setPathEffect(new DashPathEffect(new float[]{4, 4}, 0));
        dashPaint.setStrokeCap(Paint.Cap.ROUND);
        dashPaint.setAntiAlias(true);//消除锯齿
        dashPaint.setStyle(Paint.Style.STROKE);//只画边框


        DecimalFormat decimalFormat = new DecimalFormat("0.00");

        //上
        canvas.drawLine(0, 0, (float) b1, 0, paint);
        canvas.drawText(decimalFormat.format(Double.parseDouble(mEt11.getText().toString())) + "cm", (float) b1 / 2, 20, textPaint);

        //下
        canvas.drawLine((float) t1, (float) h1, (float) (c1 + t1), (float) h1, paint);
        canvas.drawText(decimalFormat.format(Double.parseDouble(mEt22.getText().toString())) + "cm", (float) b1 / 2, (float) h1 + 20, textPaint);

        //左
        canvas.drawLine(0, 0, (float) t1, (float) h1, paint);
        canvas.drawText(decimalFormat.format(h2) + "cm", 0, (float) h1 / 2, textPaint);

        //右
        canvas.drawLine((float) b1, 0, (float) (c1 + t1), (float) h1, paint);
        canvas.drawText(decimalFormat.format(pc1) + "cm", (float) b1 - 110, (float) h1 / 2, textPaint);

        //中心高度
        canvas.drawLine((float) b1 / 2, 0, (float) b1 / 2, (float) h1, textPaint);
        canvas.drawText(decimalFormat.format(ph1) + "cm", (float) b1 / 2, (float) h1 / 2, textPaint);

        //虚线
        float dashX = (float) (b1 / 2 - b2);
        // Dashed line goes to centre - b2, mirroring the front face's centre + b2.
        canvas.drawLine((float) b1 / 2, 0, dashX, (float) (h1), dashPaint);
        canvas.drawText(decimalFormat.format(offset) + "cm", dashX, (float) (h1), textPaint);

        //保存
        canvas.save();

        mTiImg3.setImageBitmap(bitmap);
        mTiTv3.setVisibility(View.VISIBLE);
    }


    /**
     * 偏体右图
     */
    private void pianYouTu(double h1, double h2, double pc1, double b2, double t1, double b1, double c1, double ph1, double offset) {
        final String picXStr = new DecimalFormat("0").format(b1);
        final String picYStr = new DecimalFormat("0").format(20 + h1);
        final Bitmap bitmap = Bitmap.createBitmap(Integer.parseInt(picXStr), Integer.parseInt(picYStr), Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(bitmap);
        final Paint paint = new Paint();
        paint.setColor(Color.BLACK);
        paint.setStrokeWidth(1f);//可以设置画笔粗细
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setAntiAlias(true);//消除锯齿
        paint.setStyle(Paint.Style.STROKE);//只画边框

        Paint textPaint = new Paint();
        textPaint.setColor(Color.RED);
        textPaint.setStrokeWidth(1f);//可以设置画笔粗细
        textPaint.setTextSize(25);
        textPaint.setStrokeCap(Paint.Cap.ROUND);
        textPaint.setAntiAlias(true);//消除锯齿
        textPaint.setStyle(Paint.Style.FILL);

        Paint dashPaint = new Paint();
        dashPaint.setColor(Color.RED);
        dashPaint.setStrokeWidth(1f);//可以设置画笔粗细
        dashPaint.setPathEffect(new DashPathEffect(new float[]{4, 4}, 0));
        dashPaint.setStrokeCap(Paint.Cap.ROUND);
        dashPaint.setAntiAlias(true);//消除锯齿
        dashPaint.setStyle(Paint.Style.STROKE);//只画边框


        DecimalFormat decimalFormat = new DecimalFormat("0.00");

        //上
        canvas.drawLine(0, 0, (float) b1, 0, paint);
        canvas.drawText(decimalFormat.format(Double.parseDouble(mEt1.getText().toString())) + "cm", (float) b1 / 2, 20, textPaint);

        //下
        canvas.drawLine((float) t1, (float) h1, (float) (c1 + t1), (float) h1, paint);
        canvas.drawText(decimalFormat.format(Double.parseDouble(mEt2.getText().toString())) + "cm", (float) b1 / 2, (float) h1 + 20, textPaint);

        //左
        canvas.drawLine(0, 0, (float) t1, (float) h1, paint);
        canvas.drawText(decimalFormat.format(h2) + "cm", 0, (float) h1 / 2, textPaint);

        //右
        canvas.drawLine((float) b1, 0, (float) (c1 + t1), (float) h1, paint);
        canvas.drawText(decimalFormat.format(pc1) + "cm", (float) b1 - 110, (float) h1 / 2, textPaint);

        //中心高度
        canvas.drawLine((float) b1 / 2, 0, (float) b1 / 2, (float) h1, textPaint);
        canvas.drawText(decimalFormat.format(ph1) + "cm", (float) b1 / 2, (float) h1 / 2, textPaint);

        //虚线
        float dashX = (float) (b1 / 2 + b2);
        // Dashed line goes to centre + b2, mirroring the side face's centre - b2.
        canvas.drawLine((float) b1 / 2, 0, dashX, (float) (h1), dashPaint);
        canvas.drawText(decimalFormat.format(offset) + "cm", dashX, (float) (h1), textPaint);

        //保存
        canvas.save();

        mTiImg4.setImageBitmap(bitmap);
        mTiTv4.setVisibility(View.VISIBLE);
    }

    /**
     * Empties all seven inputs and unchecks the four boxes. It also resets the vertical flags,
     * removes the four figures, and hides every caption and both range hints. mTvResult is not
     * touched; btnC resets it before each calculation.
     */
    private void clear() {
        mEt1.setText("");
        mEt11.setText("");
        mEt2.setText("");
        mEt22.setText("");
        mEt3.setText("");
        mEt33.setText("");

        mEtXl.setText("");

        // Unchecking fires the checkbox listeners only when a box was checked; the direct
        // assignments below zero the flags either way.
        mCk1.setChecked(false);
        mCk2.setChecked(false);
        mCk3.setChecked(false);
        mCk4.setChecked(false);

        qian = 0;
        hou = 0;
        left = 0;
        right = 0;

        // A null bitmap empties each image view so figures from the last calculation disappear.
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

    /**
     * Symmetric funnel. It checks the five inputs in the order A, B, 边高, 底宽, height and stops with
     * a tip at the first empty one. It then evaluates them all and draws the B-side and A-side
     * faces. Each face is scaled so its top edge spans the screen width, and both share one pixel
     * height taken from height / B.
     */
    private void zhengTi() {
        if (TextUtils.isEmpty(mEt1.getText().toString())) {
            TipDialogs.showTip(this, "请输入A");
            return;
        }

        if (TextUtils.isEmpty(mEt11.getText().toString())) {
            TipDialogs.showTip(this, "请输入B");
            return;
        }

        if (TextUtils.isEmpty(mEt2.getText().toString())) {
            TipDialogs.showTip(this, "请输入边高");
            return;
        }

        if (TextUtils.isEmpty(mEt22.getText().toString())) {
            TipDialogs.showTip(this, "请输入底宽");
            return;
        }

        if (TextUtils.isEmpty(mEtXl.getText().toString())) {
            TipDialogs.showTip(this, "请输入高");
            return;
        }
        //把所有输入框的数字算出来
        if (!evalInputs(editTextList)) {
            // evalInputs has already shown "算式有误" for the first bad expression; fields before it
            // are already rewritten.
            return;
        }

        WindowManager windowManager = getWindowManager();
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);
        int displayWidth = metrics.widthPixels;
        // hk and wk are bottom/top ratios for the A and B faces. Example: A 200 and 边高 100 give hk
        // 0.5; B 300 and 底宽 100 give wk 1/3.
        double hk = Double.parseDouble(mEt2.getText().toString()) / Double.parseDouble(mEt1.getText().toString());
        double wk = Double.parseDouble(mEt22.getText().toString()) / Double.parseDouble(mEt11.getText().toString());

        // Bottom lengths in pixels when the top equals displayWidth. Example: width 1080, hk 0.5
        // gives h1 540, and wk 1/3 gives h2 360.
        double h1 = (double) (displayWidth) * hk;
        double h2 = (double) (displayWidth) * wk;
        // Pixel height of both figures, scaled by B. Example: height 50, B 300, width 1080 gives
        // 180 px.
        double h3 = Double.parseDouble(mEtXl.getText().toString()) / Double.parseDouble(mEt11.getText().toString()) * (double) (displayWidth);


        // Left start that centres each bottom edge. Example: (1080 - 540) / 2 = 270 for the A face
        // and (1080 - 360) / 2 = 360 for the B face.
        double t1 = (double) (displayWidth) / 2 - h1 / 2;
        double t2 = (double) (displayWidth) / 2 - h2 / 2;

        //上口宽
        double topW = Double.parseDouble(mEt1.getText().toString());
        //下口边高
        double bottomH = Double.parseDouble(mEt2.getText().toString());
        //高
        double X = Double.parseDouble(mEtXl.getText().toString());

        //长方向单边收进量
        double halfDiff = Double.parseDouble(mEt11.getText().toString()) / 2
                - Double.parseDouble(mEt22.getText().toString()) / 2;
        //宽方向斜高
        double slantA = Math.sqrt(Math.pow(X, 2) + Math.pow(topW / 2 - bottomH / 2, 2));
        //长方向斜高
        double slantB = Math.sqrt(Math.pow(X, 2) + Math.pow(halfDiff, 2));

        // slantA is the slant height of the faces with top edge B: the height combined with half
        // of A minus 边高. slantB does the same with halfDiff for the A faces. The last-but-one
        // argument combines slantA with halfDiff into the corner edge. Example: A 200, 边高 100, B
        // 300, 底宽 100, height 50 gives halfDiff 100, slantA 70.71, slantB 111.80 and corner
        // 122.47.
        drawZhengTi(displayWidth, displayWidth, h1, h2, slantA, t1, t2, h3,
                Math.sqrt(Math.pow(slantA, 2) + Math.pow(halfDiff, 2)), slantB);

    }

    // 偏移模式离开输入框时显示取值范围 ±|a − b|/2；有空值或算式有误时不显示
    private void showRange(TextView hint, String label, EditText a, EditText b) {
        // Hidden first, so an old range disappears as soon as either field is emptied or invalid.
        hint.setVisibility(View.GONE);
        if (TextUtils.isEmpty(a.getText().toString()) || TextUtils.isEmpty(b.getText().toString())) {
            return;
        }
        try {
            // Half the absolute difference of the two evaluated fields. Example: A 200 and 边高 100
            // give t 50, and the hint reads "Y的取值范围：-50.0~50.0".
            double t = Math.abs((evalInput(a) - evalInput(b)) / 2);
            hint.setVisibility(View.VISIBLE);
            hint.setText(label + -t + "~" + t);
        } catch (RuntimeException e) {
            // 算式有误时不显示取值范围
        }
    }

    /**
     * Replaces the keypad's × and ÷ with * and / and evaluates the text with exp4j. Malformed
     * expressions and division by zero come back as runtime exceptions, which showRange and
     * evalInputs catch.
     */
    private double evalInput(EditText etInput) {
        // replaceAll treats its first argument as a regex; × and ÷ are ordinary characters there,
        // so each one is swapped as it is.
        String exp = etInput.getText().toString().replaceAll("×", "*").replaceAll("÷", "/");
        return new ExpressionBuilder(exp).build().evaluate();
    }

    //把所有输入框的算式算出来，算式有误时提示并返回false
    private boolean evalInputs(List<EditText> inputs) {
        // Evaluates each non-null, non-empty field in list order and writes the result back as
        // text. Example: "100+20" becomes "120.0", so later parseDouble calls read plain numbers.
        // Empty fields are skipped, which is why callers can run this before or after their
        // emptiness checks.
        for (EditText etInput : inputs) {
            if (etInput != null && !TextUtils.isEmpty(etInput.getText().toString())) {
                try {
                    etInput.setText(String.valueOf(evalInput(etInput)));
                } catch (RuntimeException e) {
                    TipDialogs.showTip(this, "算式有误");
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Offset funnel. It evaluates the five main inputs plus both offsets, then checks the five
     * main inputs for emptiness. An empty offset counts as 0. Each face's top is split into a near
     * and a far inset that include the offset. From these it derives the slant heights and corner
     * edges that label the four figures.
     */
    private void pianTi() {
        //把所有输入框的数字算出来
        List<EditText> inputs = new ArrayList<>(editTextList);
        // Offsets are added to a copy, so editTextList itself never grows across presses.
        inputs.add(mEt3);
        inputs.add(mEt33);
        if (!evalInputs(inputs)) {
            return;
        }
        if (TextUtils.isEmpty(mEt1.getText().toString())) {
            TipDialogs.showTip(this, "请输入A");
            return;
        }

        if (TextUtils.isEmpty(mEt11.getText().toString())) {
            TipDialogs.showTip(this, "请输入B");
            return;
        }

        if (TextUtils.isEmpty(mEt2.getText().toString())) {
            TipDialogs.showTip(this, "请输入边高");
            return;
        }

        if (TextUtils.isEmpty(mEt22.getText().toString())) {
            TipDialogs.showTip(this, "请输入底宽");
            return;
        }

        if (TextUtils.isEmpty(mEtXl.getText().toString())) {
            TipDialogs.showTip(this, "请输入高");
            return;
        }
        WindowManager windowManager = getWindowManager();
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);
        int displayWidth = metrics.widthPixels;
        double hk = Double.parseDouble(mEt2.getText().toString()) / Double.parseDouble(mEt1.getText().toString());
        double wk = Double.parseDouble(mEt22.getText().toString()) / Double.parseDouble(mEt11.getText().toString());

        // Same scaling as zhengTi: h1 and h2 are the pixel bottoms of the A and B faces, and h3 is
        // the shared pixel height from height / B.
        double width = displayWidth;
        double h1 = width * hk;
        double h2 = width * wk;
        double X = Double.parseDouble(mEtXl.getText().toString());
        double h3 = X / Double.parseDouble(mEt11.getText().toString()) * width;

        // 左右偏移量，及按画图比例换算后的偏移量
        double xOffset;
        double xOffsetPx;
        // The X offset is in input units; in pixels it is scaled by the same factor as 底宽 to h2,
        // which reduces to xOffset · width / B. Example: width 1080, B 300, 底宽 100 gives h2 360,
        // so an offset of 10 becomes 36 px.
        if (!TextUtils.isEmpty(mEt3.getText().toString())) {
            xOffset = Double.parseDouble(mEt3.getText().toString());
            xOffsetPx = xOffset / Double.parseDouble(mEt22.getText().toString()) * h2;
        } else {
            xOffsetPx = 0;
            xOffset = 0;
        }

        double yOffset;
        double yOffsetPx;
        // The Y offset is scaled by 边高 to h1, that is yOffset · width / A. Example: width 1080, A
        // 200, offset 10 gives 54 px.
        if (!TextUtils.isEmpty(mEt33.getText().toString())) {
            yOffset = Double.parseDouble(mEt33.getText().toString());
            yOffsetPx = yOffset / Double.parseDouble(mEt2.getText().toString()) * h1;
        } else {
            yOffsetPx = 0;
            yOffset = 0;
        }

        // Near inset along A: half of A minus 边高, plus the Y offset. Example: A 200, 边高 100,
        // offset 10 gives 60, which leaves 40 (backY) for the far side.
        double ZGY = Double.parseDouble(mEt1.getText().toString()) / 2
                - Double.parseDouble(mEt2.getText().toString()) / 2 + yOffset;
        // The A face's bottom start is moved from centre by the pixel Y offset; the right face is
        // drawn with this inset.
        double t1 = width / 2 - h1 / 2 + yOffsetPx;

        // 算出左右前后面的左右偏移量和高度
        double h4 = Double.parseDouble(mEt11.getText().toString()) / 2
                - Double.parseDouble(mEt22.getText().toString()) / 2 + xOffset;
        // The B face's bottom start is moved from centre by the pixel X offset. h4 above is the
        // matching near inset along B.
        double t3 = width / 2 - h2 / 2 + xOffsetPx;

        // Gap left over to the right of each bottom edge. Seen from the opposite side this becomes
        // the left inset, so the back and side faces use these. Example: 1080 - 360 - 396 = 324.
        double CGY = width - h2 - t3;
        double YGY = width - h1 - t1;

        // Slant height over the near A-side inset: Y uses the real height; YPx uses the pixel
        // height h3 and sets the front figure's bitmap height.
        double Y = Math.sqrt(Math.pow(ZGY, 2) + Math.pow(X, 2));
        double YPx = Math.sqrt(Math.pow(ZGY, 2) + Math.pow(h3, 2));
        double H = Math.sqrt(Math.pow(Y, 2) + Math.pow(h4, 2));
        double backX = Double.parseDouble(mEt11.getText().toString()) - Double.parseDouble(mEt22.getText().toString())
                - h4;
        double I = Math.sqrt(Math.pow(Y, 2) + Math.pow(backX, 2));
        // Far insets are the full difference less the near part, so near + far always equals A −
        // 边高 or B − 底宽.
        double backY = Double.parseDouble(mEt1.getText().toString()) - Double.parseDouble(mEt2.getText().toString()) - ZGY;
        double Z = Math.sqrt(Math.pow(h4, 2) + Math.pow(X, 2));
        double ZPx = Math.sqrt(Math.pow(h4, 2) + Math.pow(h3, 2));
        double J = Math.sqrt(Math.pow(backY, 2) + Math.pow(Z, 2));
        double K = Math.sqrt(Math.pow(backY, 2) + Math.pow(X, 2));
        double KPx = Math.sqrt(Math.pow(backY, 2) + Math.pow(h3, 2));
        double L = Math.sqrt(Math.pow(backX, 2) + Math.pow(K, 2));
        double M = Math.sqrt(Math.pow(backX, 2) + Math.pow(X, 2));
        // The draw calls below take, in order: the front from YPx, t3 and the X offset; the side
        // from ZPx, YGY and the Y offset; the back from KPx, CGY and the X offset; the right from
        // MPx, t1 and the Y offset. Z, K and M are the slant heights over the other three insets,
        // and J and L are the remaining corner edges.
        double MPx = Math.sqrt(Math.pow(backX, 2) + Math.pow(h3, 2));

        // 先 画正面
        pianZhenTu(width, h2, YPx, t3, H, xOffsetPx, I, Y, xOffset);
        // 再 画侧面
        pianCeTu(ZPx, width, h1, H, YGY, J, yOffsetPx, Z, yOffset);
        //再 画后面
        pianHouTu(KPx, L, J, CGY, xOffsetPx, width, h2, K, xOffset);
        //再 画右面
        pianYouTu(MPx, I, L, yOffsetPx, t1, width, h1, M, yOffset);

    }

    /**
     * Vertical-face funnel. After the same evaluation and emptiness checks, it decides each face's
     * bottom start and how the top-to-bottom difference splits into near and far insets. A face
     * marked vertical gets inset 0, and its opposite face takes the whole difference; an unmarked
     * axis is split evenly. The edge lengths are then worked out as in pianTi and the four faces
     * drawn.
     */
    private void chuiTi() {
        //把所有输入框的数字算出来
        if (!evalInputs(editTextList)) {
            return;
        }
        if (TextUtils.isEmpty(mEt1.getText().toString())) {
            TipDialogs.showTip(this, "请输入A");
            return;
        }

        if (TextUtils.isEmpty(mEt11.getText().toString())) {
            TipDialogs.showTip(this, "请输入B");
            return;
        }

        if (TextUtils.isEmpty(mEt2.getText().toString())) {
            TipDialogs.showTip(this, "请输入边高");
            return;
        }

        if (TextUtils.isEmpty(mEt22.getText().toString())) {
            TipDialogs.showTip(this, "请输入底宽");
            return;
        }

        if (TextUtils.isEmpty(mEtXl.getText().toString())) {
            TipDialogs.showTip(this, "请输入高");
            return;
        }
        WindowManager windowManager = getWindowManager();
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);
        int displayWidth = metrics.widthPixels;
        double hk = Double.parseDouble(mEt2.getText().toString()) / Double.parseDouble(mEt1.getText().toString());
        double wk = Double.parseDouble(mEt22.getText().toString()) / Double.parseDouble(mEt11.getText().toString());

        double width = displayWidth;
        double h1 = width * hk;
        double h2 = width * wk;
        double X = Double.parseDouble(mEtXl.getText().toString());
        double h3 = X / Double.parseDouble(mEt11.getText().toString()) * width;

        double topW = Double.parseDouble(mEt1.getText().toString());
        double topL = Double.parseDouble(mEt11.getText().toString());
        double bottomH = Double.parseDouble(mEt2.getText().toString());
        double bottomW = Double.parseDouble(mEt22.getText().toString());

        // Centred starts, used when no face is vertical; otherwise t1 is replaced by youT below.
        double t1 = width / 2 - h1 / 2;
        double t2 = width / 2 - h2 / 2;

        // 各面下口起点及前后左右的收进量，垂直的面收进量为0
        double backX = 0;
        // All insets start at 0, so a vertical face keeps a zero inset unless a branch below
        // assigns it.
        double ceT = 0;
        double zhenT = 0;
        double pendingBackX = 0;
        double houT = 0;
        double frontX = 0;
        double backY = 0;
        double youT = 0;
        double frontY = 0;

        //前面垂直
        if (qian == 1) {
            // Front vertical: the side figure's bottom sits flush right (2 · t1 equals width − h1)
            // and back takes all of A − 边高. Example: width 1080 and h1 540 give ceT 540 and, with
            // A 200 and 边高 100, backY 100. With left and right both slanted, the B axis is split
            // evenly.
            ceT = t1 * 2;
            backY = topW - bottomH;
            if (left == 0 && right == 0) {
                houT = width - h2 - t2;
                frontX = topL / 2 - bottomW / 2;
                pendingBackX = topL - bottomW - frontX;
                zhenT = t2;
            }
        }
        //后面垂直
        if (hou == 2) {
            // Back vertical: the right figure's bottom sits flush right and front takes all of A −
            // 边高. qian and hou are exclusive, so the front branch has not run here; the resets
            // only clear the starting values.
            youT = t1 * 2;
            frontY = topW - bottomH;
            if (left == 0 && right == 0) {
                pendingBackX = topL / 2 - bottomW / 2;
                frontX = topL - bottomW - pendingBackX;
                backY = 0;
                ceT = 0;
                zhenT = width - h2 - t2;
                houT = t2;
            } else {
                ceT = 0;
                backY = 0;
            }
        }
        //左面垂直
        if (left == 3) {
            // Left vertical: the back figure's bottom sits flush right and the far B inset takes
            // all of B − 底宽. The front figure starts flush left with no near inset. If front and
            // back are both slanted, the A axis is split evenly here.
            houT = t2 * 2;
            pendingBackX = topL - bottomW;
            if (qian == 0 && hou == 0) {
                ceT = width - h1 - t1;
                frontY = topW / 2 - bottomH / 2;
                backY = topW - bottomH - frontY;
                youT = t1;
            }
            frontX = 0;
            zhenT = 0;
        }
        //右面垂直
        if (right == 4) {
            // Right vertical: the front figure's bottom sits flush right, all of B − 底宽 goes to
            // frontX, and the back figure starts flush left.
            zhenT = t2 * 2;
            frontX = topL - bottomW;
            if (qian == 0 && hou == 0) {
                backY = topW / 2 - bottomH / 2;
                youT = width - h1 - t1;
                frontY = topW - bottomH - backY;
                ceT = t1;
            }
            houT = 0;
        } else {
            // backX takes the stored far inset only when right is not vertical, so with right
            // vertical it stays 0.
            backX = pendingBackX;
        }
        //四面都不垂直
        if (qian == 0 && hou == 0 && left == 0 && right == 0) {
            // No face vertical: even split on both axes and centred starts, as in zhengTi.
            // Example: B 300 and 底宽 100 give frontX and backX 100 each.
            frontX = topL / 2 - bottomW / 2;
            backX = topL - bottomW - frontX;
            frontY = topW / 2 - bottomH / 2;
            backY = topW - bottomH - frontY;
            zhenT = t2;
            ceT = width - h1 - t1;
            houT = width - h2 - t2;
        } else {
            // With any face vertical, the right figure's start comes from youT instead of the
            // centred t1.
            t1 = youT;
        }

        double Y = Math.sqrt(Math.pow(frontY, 2) + Math.pow(X, 2));
        double YPx = Math.sqrt(Math.pow(frontY, 2) + Math.pow(h3, 2));
        double H = Math.sqrt(Math.pow(Y, 2) + Math.pow(frontX, 2));
        double I = Math.sqrt(Math.pow(Y, 2) + Math.pow(backX, 2));
        double Z = Math.sqrt(Math.pow(frontX, 2) + Math.pow(X, 2));
        double ZPx = Math.sqrt(Math.pow(frontX, 2) + Math.pow(h3, 2));
        double J = Math.sqrt(Math.pow(backY, 2) + Math.pow(Z, 2));
        double K = Math.sqrt(Math.pow(backY, 2) + Math.pow(X, 2));
        double KPx = Math.sqrt(Math.pow(backY, 2) + Math.pow(h3, 2));
        double L = Math.sqrt(Math.pow(backX, 2) + Math.pow(K, 2));
        double M = Math.sqrt(Math.pow(backX, 2) + Math.pow(X, 2));
        // Same edge formulas as pianTi, with frontX/frontY as near insets and backX/backY as far
        // ones. Example: front vertical only, A 200, 边高 100, B 300, 底宽 100, height 50: frontY 0,
        // backY 100, frontX and backX 100, Y 50, H 111.80, K 111.80. The draw calls below take
        // front (zhenT), side (ceT), back (houT) and right (t1) in that order.
        double MPx = Math.sqrt(Math.pow(backX, 2) + Math.pow(h3, 2));

        // 先 画正面
        chuiZhenTu(width, h2, zhenT, YPx, H, I, Y);
        // 再 画侧面
        chuiCeTu(ZPx, width, h1, H, ceT, J, Z);
        //再 画后面
        chuiHouTu(KPx, L, J, houT, width, h2, K);
        //再 画右面
        chuiYouTu(MPx, I, L, t1, width, h1, M);

    }


    /**
     * Draws both faces of the symmetric funnel into two bitmaps of widthB by y1 + 20. The first,
     * with top B and bottom 底宽 of b1 px from t2, goes to mTiImg1. The second, with top A and
     * bottom 边高 of x1 px from t1, goes to mTiImg2. Both slanted sides are labelled with the same
     * corner edge h2 because the funnel is symmetric. The centre line of the first face is
     * labelled h1 and that of the second h3.
     */
    public void drawZhengTi(double widthA, double widthB,
                            double x1, double b1,
                            double h1, double t1, double t2,
                            double y1, double h2, double h3) {
        final String picXStr = new DecimalFormat("0").format(widthB);
        final String picYStr = new DecimalFormat("0").format(y1 + 20);
        final Bitmap bitmap = Bitmap.createBitmap(Integer.parseInt(picXStr), Integer.parseInt(picYStr), Bitmap.Config.ARGB_8888);
        final Bitmap bitmap1 = Bitmap.createBitmap(Integer.parseInt(picXStr), Integer.parseInt(picYStr), Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(bitmap);
        final Canvas canvas1 = new Canvas(bitmap1);
        final Paint paint = new Paint();
        final Paint textPaint = new Paint();
        paint.setColor(Color.BLACK);
        paint.setStrokeWidth(1f);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setAntiAlias(true);//消除锯齿
        paint.setStyle(Paint.Style.STROKE);

        textPaint.setColor(Color.RED);
        textPaint.setStrokeWidth(1f);
        textPaint.setTextSize(25);
        textPaint.setAntiAlias(true);//消除锯齿
        textPaint.setStyle(Paint.Style.FILL);

        DecimalFormat decimalFormat = new DecimalFormat("0.00");

        //上
        canvas.drawLine(0, 0, (float) widthB, 0, paint);
        // Labels come from the evaluated B and 底宽 inputs, formatted with two decimals.
        canvas.drawText(decimalFormat.format(Double.parseDouble(mEt11.getText().toString())) + "cm", (float) widthB / 2, 20, textPaint);

        //下
        canvas.drawLine((float) t2, (float) y1, (float) (b1 + t2), (float) y1, paint);
        canvas.drawText(decimalFormat.format(Double.parseDouble(mEt22.getText().toString())) + "cm", (float) widthB / 2, (float) y1 + 20, textPaint);

        //左
        canvas.drawLine(0, 0, (float) t2, (float) y1, paint);
        canvas.drawText(decimalFormat.format(h2) + "cm", 0, (float) (y1 / 2), textPaint);

        //右
        canvas.drawLine((float) widthB, 0, (float) (b1 + t2), (float) y1, paint);
        // Right edge label sits half an inset past the bottom's right end. Example: b1 360 and t2
        // 360 give x 900.
        canvas.drawText(decimalFormat.format(h2) + "cm", (float) (b1 + t2 + t2 / 2), (float) (y1 / 2), textPaint);

        //中心高度
        canvas.drawLine((float) (widthB / 2), 0, (float) (b1 / 2 + t2), (float) (y1), textPaint);
        // The centre line runs from the top middle to the bottom middle (b1 / 2 + t2), which is
        // vertical when the bottom is centred.
        canvas.drawText(decimalFormat.format(h1) + "cm", (float) (widthB / 2), (float) (y1 / 2), textPaint);

        //保存
        canvas.save();

        mTiImg1.setImageBitmap(bitmap);
        mTiTv1New.setVisibility(View.VISIBLE);

        //2 画一个图
        canvas1.drawLine(0, 0, (float) widthA, 0, paint);
        // The second figure uses the A and 边高 inputs and the A-face geometry x1 and t1.
        canvas1.drawText(decimalFormat.format(Double.parseDouble(mEt1.getText().toString())) + "cm", (float) widthA / 2, 20, textPaint);

        //下
        canvas1.drawLine((float) t1, (float) y1, (float) (x1 + t1), (float) y1, paint);
        canvas1.drawText(decimalFormat.format(Double.parseDouble(mEt2.getText().toString())) + "cm", (float) widthA / 2, (float) y1 + 20, textPaint);

        //左
        canvas1.drawLine(0, 0, (float) t1, (float) y1, paint);
        canvas1.drawText(decimalFormat.format(h2) + "cm", 0, (float) (y1 / 2), textPaint);

        //右
        canvas1.drawLine((float) widthA, 0, (float) (x1 + t1), (float) y1, paint);
        // Right label for the second face, moved 60 px left of the same half-inset position.
        canvas1.drawText(decimalFormat.format(h2) + "cm", (float) (b1 + t1 + t1 / 2) - 60, (float) (y1 / 2), textPaint);

        //中心高度
        canvas1.drawLine((float) (widthA / 2), 0, (float) (x1 / 2 + t1), (float) y1, textPaint);
        canvas1.drawText(decimalFormat.format(h3) + "cm", (float) (widthA / 2), (float) (y1 / 2), textPaint);
        //保存
        canvas1.save();

        mTiImg2.setImageBitmap(bitmap1);
        mTiTv2New.setVisibility(View.VISIBLE);
    }

    /**
     * 下载 3D 基础包并解压，完成后下载指定模型
     */
    private void downloadBase(String name) {
        // Fetches the base 3D archive asynchronously with OkHttp, writes it to the Download folder
        // on external storage, and unzips it there, which creates the d9 folder init3DNew loads
        // from. It then starts downloadFile for the model. Both callbacks run off the UI thread,
        // so failures only dismiss the loading dialog and post message 2 to the handler.
        long startTime = System.currentTimeMillis();
        String startLog = "startTime=" + startTime;
        String fileName = "https://model-assets.storage-region.mirror.example/d9.zip".substring(51);
        Request request = new Request.Builder().url("https://model-assets.storage-region.mirror.example/d9.zip").build();
        new OkHttpClient().newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                dismissLoadingDialog();
                handler.sendEmptyMessage(2);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                BufferedSink sink = null;
                try {
                    String dir = getSDKPath() + "/Download/";
                    // Copies the whole response body into the file; closing the sink then flushes
                    // it, so the unzip that follows sees the complete archive.
                    sink = Okio.buffer(Okio.sink(new File(dir, fileName)));
                    sink.writeAll(response.body().source());
                    sink.close();
                    String totalLog = "totalTime=" + (System.currentTimeMillis() - startTime);
                    ZipUtils.unzipFile(Environment.getExternalStorageDirectory().getPath() + "/Download/" + fileName,
                            Environment.getExternalStorageDirectory().getPath() + "/Download");
                    // The model download starts only after the base is unpacked, so d9/models can
                    // receive it.
                    downloadFile(name);
                } catch (Exception e) {
                    e.printStackTrace();
                    dismissLoadingDialog();
                    handler.sendEmptyMessage(2);
                } finally {
                    if (sink != null) {
                        sink.close();
                    }
                }
            }
        });
    }

    /**
     * 下载指定模型并解压，完成后通知加载 3D 页面
     */
    private void downloadFile(String name) {
        // Downloads the named model archive, unpacks it into d9/models with GBK entry names, then
        // dismisses the dialog. It posts message 1 with the name, so the handler calls
        // init3DNew(name) on the UI thread. Any failure posts message 2.
        String fileUrl = "https://model-assets.storage-region.mirror.example/" + name + ".zip";
        long startTime = System.currentTimeMillis();
        String startLog = "startTime=" + startTime;
        // File name is the part after the last slash. Example: name "x" gives "x.zip" in the
        // Download folder.
        String fileName = fileUrl.substring(fileUrl.lastIndexOf("/") + 1);
        Request request = new Request.Builder().url(fileUrl).build();
        new OkHttpClient().newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                dismissLoadingDialog();
                handler.sendEmptyMessage(2);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                BufferedSink sink = null;
                try {
                    String dir = getSDKPath() + "/Download/";
                    sink = Okio.buffer(Okio.sink(new File(dir, fileName)));
                    sink.writeAll(response.body().source());
                    sink.close();
                    String totalLog = "totalTime=" + (System.currentTimeMillis() - startTime);
                    // upZipFile decodes entry names as GBK, not the ZipUtils default used for the
                    // base archive.
                    upZipFile(new File(getSDKPath() + "/Download/" + fileName),
                            getSDKPath() + "/Download/d9/models");
                    dismissLoadingDialog();
                    Message message = new Message();
                    message.obj = name;
                    message.what = 1;
                    handler.sendMessage(message);
                } catch (Exception e) {
                    e.printStackTrace();
                    dismissLoadingDialog();
                    handler.sendEmptyMessage(2);
                } finally {
                    if (sink != null) {
                        sink.close();
                    }
                }
            }
        });
    }

    /**
     * Root of external storage while its state is "mounted"; every download and lookup path here
     * starts from it.
     */
    private String getSDKPath() {
        return (Environment.getExternalStorageState().equals("mounted") ? Environment.getExternalStorageDirectory()
                : null).toString();
    }

    /**
     * Reports whether Download/d9 exists. If it does not, it creates it (with parents) and returns
     * false, so a second call returns true even before anything is unpacked.
     */
    private boolean judgeBaseExist() {
        File file = new File(getSDKPath() + "/Download/d9");
        if (file.exists()) {
            return true;
        }
        file.mkdirs();
        return false;
    }

    /**
     * A model counts as present if either name.gltf or name_次.gltf is in d9/models.
     */
    private boolean judgeFileExist(String name) {
        File file = new File(getSDKPath() + "/Download/d9/models/" + name + ".gltf");
        File file1 = new File(getSDKPath() + "/Download/d9/models/" + name + "_次.gltf");
        return file.exists() || file1.exists();
    }

    /**
     * 以 GBK 编码解压 zip 文件到指定目录
     */
    public static void upZipFile(File zipFile, String folderPath) throws IOException {
        // Unpacks a zip into folderPath using the ZipFile class with GBK, so entry names in that
        // encoding keep their characters. Directory entries become folders. Entries with size 0 or
        // unknown (-1) are skipped, and the rest are copied out. Each target is checked with
        // isInsideDir first; the first entry that resolves outside the folder throws IOException,
        // leaving earlier entries written. The finally block closes whatever is still open.
        InputStream in = null;
        OutputStream out = null;
        File baseDir = new File(folderPath);
        ZipFile zf = null;
        try {
            zf = new ZipFile(zipFile, "GBK");
            Enumeration<ZipEntry> entries = zf.getEntries();
            if (entries != null) {
                while (entries.hasMoreElements()) {
                    ZipEntry entry = entries.nextElement();
                    if (entry.isDirectory()) {
                        if (!isInsideDir(baseDir, new File(folderPath + File.separator + entry.getName()))) {
                            throw new IOException("Zip entry outside target folder: " + entry.getName());
                        }
                        new File(folderPath + File.separator + entry.getName()).mkdirs();
                        System.out.println(folderPath);
                        continue;
                    }
                    // getSize() is -1 when the size is unknown, so neither empty entries nor
                    // entries without a size are written.
                    if (entry.getSize() > 0L) {
                        File target = new File(folderPath + File.separator + entry.getName());
                        if (!isInsideDir(baseDir, target)) {
                            throw new IOException("Zip entry outside target folder: " + entry.getName());
                        }
                        // Creates missing parent folders, so file entries do not depend on their
                        // directory entry coming first.
                        if (!target.exists()) {
                            File parentFile = target.getParentFile();
                            if (!parentFile.exists()) {
                                parentFile.mkdirs();
                            }
                            target.createNewFile();
                        }
                        out = new BufferedOutputStream(new FileOutputStream(target));
                        in = zf.getInputStream(entry);
                        byte[] buffer = new byte[4096];
                        int read;
                        // Copies up to 1024 bytes per read until read returns -1.
                        while ((read = in.read(buffer, 0, 1024)) >= 0) {
                            out.write(buffer, 0, read);
                        }
                        // Streams are closed per entry; the finally block covers an entry that
                        // fails during its copy.
                        out.flush();
                        out.close();
                        in.close();
                    }
                }
            }
        } finally {
            if (in != null) {
                in.close();
            }
            if (out != null) {
                out.close();
            }
            if (zf != null) {
                zf.close();
            }
        }
    }

    /**
     * Compares canonical paths, so ".." steps and symbolic links are resolved before the check.
     * The target must equal the base or start with the base plus a separator; the separator stops
     * a sibling like "models2" from matching "models". Example: entry "../x" under d9/models
     * resolves to d9/x and returns false.
     */
    private static boolean isInsideDir(File baseDir, File target) throws IOException {
        String basePath = baseDir.getCanonicalPath();
        String targetPath = target.getCanonicalPath();
        return targetPath.equals(basePath) || targetPath.startsWith(basePath + File.separator);
    }
}
