/*
 * Runs a slope-and-offset cut calculator screen. Five required numeric fields and one optional
 * field are each evaluated as an arithmetic expression, then calculate derives a horizontal cut, a
 * climb or descent cut and related lengths. It shows them as styled text, writes them onto label
 * views over a picture and stores them in a shared D3Bean. The D3Bean fields become query
 * parameters of a page served by a local HTTP server on port 8881 from DownLoadUtil's storage
 * folder and shown in a WebView. User state gates the result cover and the 3D view, and EventBus
 * download events drive a LoadingDialog. initViews must run before initViewDatas, because findView
 * fills the view fields the later wiring uses.
 */
package com.valroro.qljsq.calculate;

import com.valroro.qljsq.R;
import net.objecthunter.exp4j.ExpressionBuilder;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.mpt.android.stv.Slice;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.github.chrisbanes.photoview.PhotoView;
import com.valroro.qljsq.base.BaseActivity;
import com.valroro.qljsq.bean.D3Bean;
import com.valroro.qljsq.bean.MainBean;
import com.valroro.qljsq.bean.MessageEvent;
import com.valroro.qljsq.bean.Person;
import com.valroro.qljsq.photo.PhotoA;
import com.valroro.qljsq.view.CalculatorView;
import com.valroro.qljsq.view.FloatingHintEditText;
import com.mpt.android.stv.SpannableTextView;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import app.util.CommonUtils;
import app.util.AppLogger;
import app.util.ResourceUtil;
import app.util.ToastUtils;
import app.util.ViewUtil;
import app.dialog.DialogHelper;
import app.server.StaticFileHandler;
import app.user.UserStore;
import app.auth.TokenClient;
import app.calc.util.CollectionStore;
import app.calc.util.DownLoadUtil;
import app.calc.util.ImageShareHelper;
import app.calc.util.LoadingDialog;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Most fields are view references that findView fills once. The state below them (w, h, type,
 * model names, mD3Bean, load, paddingY) is shared between initViewDatas, calculate and the two 3D
 * methods. A 3D view opened before any calculation therefore sends whatever mD3Bean already holds.
 */
public class PingYiPaPoActivity extends CalculateBaseA {

    /**
     * Two fixed decimals for dToCM, so 5 becomes "5.00" and 3.14159 becomes "3.14". calculate
     * builds its own identical format for the result text.
     */
    public DecimalFormat                decimalFormat                   = new DecimalFormat("0.00");
    public View                         mHeaderBar;
    public ImageView                    mBackBtn;
    public TextView                     mTitleTv;

    public ImageView                    mTopImageA;
    public ImageView                    mTopImageShare;
    public ImageView                    mTopImageC;
    public ImageView                    mTopImageD;

    public TextView                     mTvNote;
    public StaticFileHandler            mLocalHttpServer;

    public DownLoadUtil                 mDownLoadUtilInstance;
    public LoadingDialog                mLoadingDialog;
    public TokenClient                  mTokenUtil;

    public FloatingHintEditText         mFewDegreesEdt;
    public FloatingHintEditText         mBridgeHeightEdt;
    public FloatingHintEditText         mClimbHeightEdt;
    public FloatingHintEditText         mBridgeBottomWidthEdt;
    public FloatingHintEditText         mOverHeightEdt;
    public FloatingHintEditText         mBridgeEdt;
    public TextView                     mClimbHintTv;
    public ImageView                    mClimbHeightNoteIv;
    public ImageView                    mBridgeHeightNoteIv;
    public ImageView                    mCrawlHeightNoteIv;
    public ImageView                    mBridgeBottomWidthNoteIv;
    public ImageView                    mOverHeightNoteIv;
    public ImageView                    mBridgeNoteIv;
    public LinearLayout                 mStatic3dLayout;
    public LinearLayout                 mQieTu3DLayout;
    public CardView                     mDragLayout;
    public ImageView                    mX_Layout;
    public ImageView                    mTagLayout;
    public LinearLayout                 m3DHeaderLayout;
    public EditText                     mFewDegreesEt;
    public EditText                     mBridgeHighEt;
    public EditText                     mClimbHighEt;
    public EditText                     mDecavelEt;
    public EditText                     mSlideMoveEt;
    public EditText                     mBridgeEt;
    public SpannableTextView            mResultTv;
    public WebView                      mWebView1;
    public FrameLayout                  mPreviewFm;
    public LinearLayout                 mResultLayout;
    public LinearLayout                 mLayoutExpand;
    public LinearLayout                 mLayout2;
    /**
     * findView fills this in the order climb, slide, bridge height, bottom width, degrees,
     * interface. That order drives the expression pass on Enter and the Before/Next focus walk.
     */
    public List<EditText>               mEdtList                        = new ArrayList<>();
    public Button                       mBtnEnter;
    public Button                       mBtnReset;
    public Button                       mBtnBefore;
    public Button                       mBtnNext;

    /**
     * Holds only two keys: "qw" for the front label and "xb" for the side-width label. calculate
     * looks them up by these names, so it needs initViewDatas to have put them first.
     */
    public Map<String, TextView>        textViewList                    = new HashMap<>();
    /**
     * Set by the type switch to "31" to "34", and qieTuModelName to "1031" to "1034". Both stay
     * null when type is outside 1 to 4.
     */
    public String                       modelName;
    public String                       qieTuModelName;
    public CalculatorView               mCalculatorView;

    public String                       url1;
    /**
     * One instance is kept across calculations, and calculate overwrites only some of its fields.
     * A value such as qw1 therefore persists from an earlier run when the interface field is later
     * left blank.
     */
    public D3Bean                       mD3Bean                         = new D3Bean();
    /**
     * Pixels per design unit across a 1080-wide layout, set in initViewDatas. h is the same ratio
     * across the 500-high picture. Example: on a 1080 px screen where 20 dp is 60 px, w =
     * 1020/1080 ≈ 0.944, picHeight = 472 and h = 0.944.
     */
    public double                       w;
    public double                       h;
    public MainBean                     mMainBean;
    public String                       mTitle                          = "";

    /**
     * The last raw touch position, so each move event computes only the delta since the previous
     * event.
     */
    public int                          mLastX                          = 0;
    public int                          mLastY                          = 0;

    /**
     * Running vertical drag offset of mDragLayout. Both 3D touch listeners share it, and it is not
     * reset when the panel is closed.
     */
    public int                          paddingY                        = 0;
    /**
     * Layout variant read from the intent. Values 1 and 3 use climb wording and 2 and 4 use
     * descent wording. It picks the images, model names, label positions and message texts.
     */
    public int                          type;

    public int                          downY;
    public int                          down;

    public FrameLayout                  flPicLayout;
    public LinearLayout                 shareLayout;
    public LinearLayout                 shareFrontLayout;
    public LinearLayout                 shareSideLayout;
    public PhotoView                    sharePreviewIv;
    public PhotoView                    sharePreviewIvSwe;

    public TextView                     tvCopyResult;
    public ImageView                    ivCopySheet;
    public ImageView                    ivShareSheet;
    public TextView                     tvCopyResult2;
    public ImageView                    ivCopySheet2;
    public ImageView                    ivShareSheet2;
    /**
     * Becomes true the first time either 3D method runs. After that, both methods only load the
     * new URL and skip the listener and WebView setup.
     */
    public boolean                      load                            = false;

    public RelativeLayout               mPreviewLoadingLayout;
    public LinearLayout                 mPreviewHintLayout;
    public LinearLayout                 mCollectionLayout;
    public ImageView                    mCollectionIcon;
    public TextView                     mCollectionText;

    // 锁定/解锁UI
    public TextView                     mLockedTitleMain;
    public TextView                     mLockedTitleSecond;
    public TextView                     mLockedHintMain;
    public TextView                     mLockedHintSecond;

    /**
     * Snapshots the picture frame with its labels into a bitmap and saves it to a file. If saving
     * returns a path, it opens ImagePreviewActivity with that path under "IMAGE_PATH".
     */
    public final void sharePicLayout() {
        Bitmap bitmap = ImageShareHelper.captureView(flPicLayout);
        if (bitmap != null) {
            // 保存
            String filePath = ImageShareHelper.saveBitmapToFile(this, bitmap);
            if (filePath != null) {
                // 跳转预览
                Intent intent = new Intent(this, ImagePreviewActivity.class);
                intent.putExtra("IMAGE_PATH", filePath);
                startActivity(intent);
            }
            // The bitmap is recycled whether or not saving worked. The preview screen receives
            // only the file path, not this bitmap.
            bitmap.recycle();
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @JavascriptInterface
    public void init3D(D3Bean mD3Bean) {
        // Builds the page address from modelName and each D3Bean field in a fixed parameter order.
        // Values are joined as plain text without URL encoding, so each appears as dToCM produced
        // it, for example qk1=4.55.
        url1 = "http://localhost:8881/models/d7/index.html?name=" + modelName + "&qw1=" + mD3Bean.qw1 + "&qk1=" + mD3Bean.qk1 + "&qk2=" + mD3Bean.qk2 + "&qk3=" + mD3Bean.qk3 + "&qk4=" + mD3Bean.qk4 + "&qk5=" + mD3Bean.qk5 + "&qk6=" + mD3Bean.qk6 + "&qk7=" + mD3Bean.qk7 + "&qk8=" + mD3Bean.qk8 + "&lk1=" + mD3Bean.lk1 + "&xb=" + mD3Bean.xb + "&xb1=" + mD3Bean.xb1 + "&xb2=" + mD3Bean.xb2 + "&xb3=" + mD3Bean.xb3;

        // On later calls only the new URL is loaded. The client is replaced by one that returns
        // WebViewClient's default decision, unlike the first-call client, which loads every link
        // inside this WebView itself.
        if (load) {
            mWebView1.loadUrl(url1);
            mWebView1.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {

                    return super.shouldOverrideUrlLoading(view, request);
                }
            });
            return;

        }

        load = true;
        // Shows the 3D header, pushed down by the status-bar height so it sits below the bar.
        m3DHeaderLayout.setVisibility(View.VISIBLE);
        ViewUtil.setViewOffset(m3DHeaderLayout, BarUtils.getStatusBarHeight());

        // The close icon only hides the drag panel. The WebView keeps its page, and the next 3D
        // call shows the panel again with a fresh URL.
        mX_Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDragLayout.setVisibility(View.GONE);

            }
        });

        // Dragging the tag moves mDragLayout vertically by the running total of move deltas.
        // Example: press at y=400, move to 450 then 430, and paddingY goes 0, 50, 30 while the
        // panel is offset by 50 then 30. A move that makes the total negative returns false and
        // leaves the panel where it was.
        mTagLayout.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    mLastX = (int) event.getRawX(); // 按下时的X坐标
                    mLastY = (int) event.getRawY(); // 按下时的Y坐标
                    downY = (int) event.getRawY(); // 按压屏幕的y坐标值
                    down = (int) event.getRawY(); // 按压屏幕的y坐标值
                }
                else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    int currentX = (int) event.getRawX();
                    int currentY = (int) event.getRawY();

                    int dx = currentX - mLastX; // 计算X轴偏移量
                    int dy = currentY - mLastY; // 计算Y轴偏移量
                    mLastX = currentX;
                    mLastY = currentY;
                    paddingY = paddingY + dy;
                    if (paddingY < 0) return false;

                    ViewUtil.setViewOffset(mDragLayout, paddingY);
                }
                return true;
            }

        });

        // Enables JavaScript for the served page and sets wide viewport with overview fit,
        // single-column layout, zoom controls, automatic image loading and UTF-8 text decoding.
        mWebView1.getSettings().setUseWideViewPort(true);
        mWebView1.getSettings().setLoadWithOverviewMode(true);
        mWebView1.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        mWebView1.getSettings().setUseWideViewPort(true);
        mWebView1.getSettings().setJavaScriptEnabled(true);
        mWebView1.getSettings().setSupportZoom(false);
        mWebView1.getSettings().setBuiltInZoomControls(true);
        mWebView1.getSettings().setDisplayZoomControls(true);
        mWebView1.getSettings().setBlockNetworkImage(false);
        mWebView1.getSettings().setLoadsImagesAutomatically(true);
        mWebView1.getSettings().setDefaultTextEncodingName("utf-8");
        mWebView1.loadUrl(url1);
        // Every navigated URL is loaded in this same WebView, and returning true tells the WebView
        // the load was handled here.
        mWebView1.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });

    }

    /**
     * Copies the picture frame and the share layout into their PhotoViews 300 ms later on the main
     * thread. Because the copy runs after the caller has returned, label text written just before,
     * as in calculate, is on the views when they are read.
     */
    public void copyPicToPhotoView() {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                ImageShareHelper.loadBitmapInto(PingYiPaPoActivity.this, flPicLayout, sharePreviewIv);
                ImageShareHelper.loadBitmapInto(PingYiPaPoActivity.this, shareLayout, sharePreviewIvSwe);
            }
        }, 300L);
    }

    @JavascriptInterface
    @SuppressLint("ClickableViewAccessibility")
    public void initQieTu3D(D3Bean mD3Bean) {
        // Same flow as init3D but uses qieTuModelName, and also stores the address in url1, so
        // both methods share the last URL. Unlike init3D, the reload branch leaves the WebView's
        // client as it is.
        String url = "http://localhost:8881/models/d7/index.html?name=" + qieTuModelName + "&qw1=" + mD3Bean.qw1 + "&qk1=" + mD3Bean.qk1 + "&qk2=" + mD3Bean.qk2 + "&qk3=" + mD3Bean.qk3 + "&qk4=" + mD3Bean.qk4 + "&qk5=" + mD3Bean.qk5 + "&qk6=" + mD3Bean.qk6 + "&qk7=" + mD3Bean.qk7 + "&qk8=" + mD3Bean.qk8 + "&lk1=" + mD3Bean.lk1 + "&xb=" + mD3Bean.xb + "&xb1=" + mD3Bean.xb1 + "&xb2=" + mD3Bean.xb2 + "&xb3=" + mD3Bean.xb3;
        this.url1 = url;
        if (load) {
            mWebView1.loadUrl(url1);
            return;
        }

        load = true;
        m3DHeaderLayout.setVisibility(View.VISIBLE);
        ViewUtil.setViewOffset(m3DHeaderLayout, BarUtils.getStatusBarHeight());
        mX_Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDragLayout.setVisibility(View.GONE);
            }
        });

        mTagLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    mLastX = (int) event.getRawX(); // 按下时的X坐标
                    mLastY = (int) event.getRawY(); // 按下时的Y坐标
                    downY = (int) event.getRawY(); // 按压屏幕的y坐标值
                    down = (int) event.getRawY(); // 按压屏幕的y坐标值

                }
                else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    int currentX = (int) event.getRawX();
                    int currentY = (int) event.getRawY();

                    int dx = currentX - mLastX; // 计算X轴偏移量
                    int dy = currentY - mLastY; // 计算Y轴偏移量
                    mLastX = currentX;
                    mLastY = currentY;
                    paddingY = paddingY + dy;
                    if (paddingY < 0) return false;

                    // 更新视图的布局参数
                    ViewUtil.setViewOffset(mDragLayout, paddingY);

                }
                return true;
            }

        });

        mWebView1.getSettings().setUseWideViewPort(true);
        mWebView1.getSettings().setLoadWithOverviewMode(true);
        mWebView1.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        mWebView1.getSettings().setUseWideViewPort(true);
        mWebView1.getSettings().setJavaScriptEnabled(true);
        mWebView1.getSettings().setSupportZoom(false);
        mWebView1.getSettings().setBuiltInZoomControls(true);
        mWebView1.getSettings().setDisplayZoomControls(true);
        mWebView1.getSettings().setBlockNetworkImage(false);
        mWebView1.getSettings().setLoadsImagesAutomatically(true);
        mWebView1.getSettings().setDefaultTextEncodingName("utf-8");
        mWebView1.loadUrl(url1);
        mWebView1.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });

    }

    @Override
    public String dToCM(double d) {
        return decimalFormat.format(d);
    }

    /**
     * Must run after setContentView. Each of the six inputs is the inner EditText of a
     * FloatingHintEditText wrapper, and the wrappers receive focus listeners while their EditTexts
     * hold the values.
     */
    public final void findView() {
        mPreviewHintLayout = findViewById(R.id.m_preview_hint_layout);
        mPreviewLoadingLayout = findViewById(R.id.m_preview_loading_layout);
        mCollectionLayout = findViewById(R.id.m_collection_layout);
        mCollectionIcon = findViewById(R.id.m_collection_icon);
        mCollectionText = findViewById(R.id.save_button);
        shareLayout = findViewById(R.id.share_layout);
        tvCopyResult = findViewById(R.id.tv_copy_result);
        ivCopySheet = findViewById(R.id.iv_copy_sheet);
        ivShareSheet = findViewById(R.id.iv_share_sheet);
        tvCopyResult2 = findViewById(R.id.tv_copy_result2);
        ivCopySheet2 = findViewById(R.id.iv_copy_sheet2);
        ivShareSheet2 = findViewById(R.id.iv_share_sheet2);
        sharePreviewIv = findViewById(R.id.share_preview_iv);
        sharePreviewIvSwe = findViewById(R.id.share_preview_iv_swe);
        shareFrontLayout = findViewById(R.id.share_front_layout);
        shareSideLayout = findViewById(R.id.share_side_layout);
        mLockedTitleMain = findViewById(R.id.m_locked_title_main);
        mLockedTitleSecond = findViewById(R.id.m_locked_title_second);
        mLockedHintMain = findViewById(R.id.m_locked_hint_main);
        mLockedHintSecond = findViewById(R.id.m_locked_hint_second);
        mHeaderBar = findViewById(R.id.view_status);
        mBackBtn = findViewById(R.id.btn_back);
        mTitleTv = findViewById(R.id.tv_title);
        mTvNote = findViewById(R.id.tv_describe);
        mTopImageA = findViewById(R.id.m_top_image_a);
        mTopImageShare = findViewById(R.id.m_top_image_share);
        mTopImageC = findViewById(R.id.stats_tab);
        mTopImageD = findViewById(R.id.m_top_image_d);
        mFewDegreesEdt = findViewById(R.id.m_few_degrees_edt);
        mBridgeHeightEdt = findViewById(R.id.m_bridge_height_edt);
        mClimbHeightEdt = findViewById(R.id.m_climb_height_edt);
        mBridgeBottomWidthEdt = findViewById(R.id.m_bridge_bottom_width_edt);
        mOverHeightEdt = findViewById(R.id.m_over_height_edt);
        mBridgeEdt = findViewById(R.id.m_bridge_edt);
        mClimbHintTv = mClimbHeightEdt.getHintText();
        mFewDegreesEt = mFewDegreesEdt.getEditText();
        mBridgeHighEt = mBridgeHeightEdt.getEditText();
        mClimbHighEt = mClimbHeightEdt.getEditText();
        mDecavelEt = mBridgeBottomWidthEdt.getEditText();
        mSlideMoveEt = mOverHeightEdt.getEditText();
        mBridgeEt = mBridgeEdt.getEditText();
        mClimbHeightNoteIv = findViewById(R.id.m_climb_height_note_iv);
        mBridgeHeightNoteIv = findViewById(R.id.m_bridge_height_note_iv);
        mCrawlHeightNoteIv = findViewById(R.id.m_crawl_height_note_iv);
        mBridgeBottomWidthNoteIv = findViewById(R.id.m_bridge_bottom_width_note_iv);
        mOverHeightNoteIv = findViewById(R.id.m_over_height_note_iv);
        mBridgeNoteIv = findViewById(R.id.m_bridge_note_iv);
        mStatic3dLayout = findViewById(R.id.m_static3d_layout);
        mQieTu3DLayout = findViewById(R.id.m_qie_tu3_dlayout);
        mCalculatorView = findViewById(R.id.m_calculator_view);
        mBtnEnter = findViewById(R.id.m_btn_enter);
        mBtnReset = findViewById(R.id.m_btn_reset);
        mBtnBefore = findViewById(R.id.m_btn_before);
        mBtnNext = findViewById(R.id.m_btn_next);
        mResultTv = findViewById(R.id.m_result_tv);
        mWebView1 = findViewById(R.id.webview_x5);
        mTagLayout = findViewById(R.id.m_tag_layout);
        mX_Layout = findViewById(R.id.m_x_layout);
        mDragLayout = findViewById(R.id.m_drag_layout);
        m3DHeaderLayout = findViewById(R.id.m3_dheader_layout);
        flPicLayout = findViewById(R.id.photo_frame);
        mResultLayout = findViewById(R.id.m_result_layout);
        mLayoutExpand = findViewById(R.id.m_layout_expand);
        mLayout2 = findViewById(R.id.m_layout2);
        // This order is fixed here and is the order used for expression evaluation and for
        // Before/Next navigation.
        mEdtList.add(mClimbHighEt);
        mEdtList.add(mSlideMoveEt);
        mEdtList.add(mBridgeHighEt);
        mEdtList.add(mDecavelEt);
        mEdtList.add(mFewDegreesEt);
        mEdtList.add(mBridgeEt);
        mPreviewFm = findViewById(R.id.m_preview_fm);
    }

    /**
     * Empties all six inputs and the styled result, then hides the result panel. The picture
     * labels and mD3Bean keep the last computed values.
     */
    public void clear() {
        mClimbHighEt.setText("");
        mSlideMoveEt.setText("");
        mFewDegreesEt.setText("");
        mDecavelEt.setText("");
        mBridgeHighEt.setText("");
        mBridgeEt.setText("");
        mResultTv.reset();
        mResultLayout.setVisibility(View.GONE);

    }

    /**
     * Delivered on the main thread and then posted again through uiHandler, so it runs after the
     * current message. DOWNLOAD_START opens a confirm dialog naming the model, DOWNLOAD_UPDATE
     * passes progress, and success and failure close the dialog. Other actions are ignored. Every
     * branch skips the dialog once DownloadCompleteCallback has set it to null.
     */
    @SuppressLint("NotifyDataSetChanged")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDownLoadEvent(MessageEvent messageEvent) {
        uiHandler.post(() -> {
            switch (messageEvent.getAction()) {
                case "DOWNLOAD_START":
                    AppLogger.logDebug(BaseActivity.TAG, "Subscribe: 开始下载");
                    if (mLoadingDialog != null) {

                        mLoadingDialog.showConfirm("正在下载" + modelName + "...", "下载过程中请勿中断或关闭软件", new DownloadCompleteCallback());
                    }
                    break;

                case "DOWNLOAD_UPDATE":
                    // The event message must be a non-null Integer here; it is unboxed into the
                    // progress value.
                    int progress = (Integer) messageEvent.getMessage();
                    if (mLoadingDialog != null) {
                        mLoadingDialog.setProgress(progress);
                    }

                    break;

                case "DOWNLOAD_SUCCESS":
                    AppLogger.logDebug(BaseActivity.TAG, "Subscribe: 下载成功");
                    if (mLoadingDialog != null) mLoadingDialog.dismiss();
                    break;

                case "DOWNLOAD_FAIL":
                    AppLogger.logDebug(BaseActivity.TAG, "Subscribe: 下载失败");
                    if (mLoadingDialog != null) mLoadingDialog.dismiss();
                    break;
            }
        });

    }

    /**
     * Switches the star icon and label between the saved and unsaved look. It is called at
     * start-up and after each toggle.
     */
    public void initCollectionView(boolean isCollected) {
        if (isCollected) {
            mCollectionIcon.setImageResource(R.mipmap.ic_star_y);
            mCollectionText.setText("已设常用");
        }
        else {
            mCollectionIcon.setImageResource(R.mipmap.ic_star_w);
            mCollectionText.setText("设为常用");
        }
    }

    /**
     * Serves DownLoadUtil's storage folder on port 8881, the port written into both 3D URLs, so
     * mDownLoadUtilInstance must be set first. A start failure is only logged, and the activity
     * keeps running without the server.
     */
    public final void initHttpServer() {
        String path = mDownLoadUtilInstance.storageDir.getAbsolutePath();
        mLocalHttpServer = new StaticFileHandler(8881, path);
        try {
            mLocalHttpServer.start();
            AppLogger.logInfo("==>LocalHttpServer", "HTTP Server started on port 8881");

        }
        catch (Exception e) {
            CommonUtils.logException(e);
        }
    }

    /**
     * Chooses which cover shows over the result pictures. A non-member sees the locked share
     * layouts with member-only text. A member whose output picture is not yet downloaded sees the
     * same layouts with a generating message and no hints. A member with the picture ready sees
     * the loading and hint layouts instead.
     */
    public final void initResultCover() {
        Person user = UserStore.getPerson();
        // Membership here means state 3 or 4, while showStatic3D accepts 2 or 3. A state-3 user
        // passes both checks, state 4 only this one and state 2 only the 3D one.
        boolean isMember     = user != null && (user.getState() == 3 || user.getState() == 4);
        boolean canDownload  = isMember;
        boolean needDownload = isMember && !isOutPicDownloaded();
        boolean isReady      = canDownload && !needDownload;

        shareFrontLayout.setVisibility(isReady ? View.GONE : View.VISIBLE);
        shareSideLayout .setVisibility(isReady ? View.GONE : View.VISIBLE);

        mPreviewLoadingLayout.setVisibility(isReady ? View.VISIBLE : View.GONE);
        mPreviewHintLayout   .setVisibility(isReady ? View.VISIBLE : View.GONE);

        // 未登录 / 非会员 → 锁定文案
        if (!isMember) {
            mLockedTitleMain   .setText("画线图只有会员才能查看");
            mLockedTitleSecond .setText("切割图只有会员才能查看");
            mLockedHintMain.setVisibility(View.VISIBLE);
            mLockedHintSecond  .setVisibility(View.VISIBLE);
        }
        // 已是会员但图片尚未生成
        else if (!isOutPicDownloaded()) {
            mLockedTitleMain   .setText("计算结果图正在生成中，请稍候...");
            mLockedTitleSecond .setText("计算结果图正在生成中，请稍候...");
            mLockedHintMain.setVisibility(View.GONE);
            mLockedHintSecond  .setVisibility(View.GONE);
        }
    }

    /**
     * Wires the save, copy and share actions for both pictures. The save actions read the live
     * layouts, while copy and share read the PhotoView copies made by copyPicToPhotoView.
     */
    public final void initResultPreview() {
        tvCopyResult.setOnClickListener(v -> ImageShareHelper.saveToAlbum(this, flPicLayout));
        ivCopySheet.setOnClickListener(v -> ImageShareHelper.copyToClipboard(sharePreviewIv));
        ivShareSheet.setOnClickListener(v -> ImageShareHelper.shareImage(sharePreviewIv));

        tvCopyResult2.setOnClickListener(v -> ImageShareHelper.saveToAlbum(this, shareLayout));
        ivCopySheet2.setOnClickListener(v -> ImageShareHelper.copyToClipboard(sharePreviewIvSwe));
        ivShareSheet2.setOnClickListener(v -> ImageShareHelper.shareImage(sharePreviewIvSwe));
        mCollectionLayout.setOnClickListener(v -> {
            if (UserStore.getPerson() == null) {
                showLoginTip(this, "请先登录", true);
                return;
            }

            // Membership is checked by title but added and removed as the whole MainBean. After
            // toggling, the star is redrawn without reading the store again.
            if (CollectionStore.contains(mTitle)) {
                CollectionStore.remove(mMainBean);
                initCollectionView(false);
            }
            else {
                CollectionStore.add(mMainBean);
                initCollectionView(true);
            }
        });

        mTopImageA.setOnClickListener(v -> PhotoA.startWithUrlInt(PingYiPaPoActivity.this, mMainBean.getSrc()));
    }

    @Override
    public void initViewDatas() {
        mMainBean = (MainBean) getIntent().getSerializableExtra("mainBean");
        if(mMainBean!=null) mTitle = mMainBean.getMainTitle();
        mTitleTv.setText(mTitle);
        initCollectionView(CollectionStore.contains(mTitle));

        // Defaults to 0, which matches no case below, so images, model names and label sizes are
        // then left unset.
        type = getIntent().getIntExtra("type", 0);
        mTokenUtil = new TokenClient(this);
        mDownLoadUtilInstance = DownLoadUtil.getInstance(this);
        mLoadingDialog = new LoadingDialog(this);

        initHttpServer();
        //结果封面
        initResultCover();
        ViewUtil.setViewInt(mHeaderBar, BarUtils.getStatusBarHeight());

        // Screen width minus 20 dp of margin, spread over 1080 design units. The picture is 500
        // units high, so picHeight = (int)(w × 500).
        w = (ScreenUtils.getScreenWidth() - SizeUtils.dp2px(20.0F)) / (double) 1080;

        double dWidth = 500;

        int picHeight = (int) (w * dWidth);

        TextView txt_front_high;
        TextView txt_front_high1;
        TextView txt_front_low;
        TextView txt_front_low1;
        TextView txt_front_width;

        TextView txt_side_high;
        TextView txt_side_high1;
        TextView txt_side_low;
        TextView txt_side_low1;
        TextView txt_side_width;

        // Derived back from the truncated pixel height, so h is w rounded down to a whole pixel of
        // picture height. Example: 472 / 500 = 0.944.
        h = picHeight / dWidth;
        ViewUtil.setViewInt(flPicLayout, picHeight);

        // Ten unit labels are inflated from view_unit, each starting as "**" at 12 sp, with some
        // shown in blue. Only frontHighLayout and sideWidthLayout are added to the picture further
        // down.
        LinearLayout frontHighLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.view_unit, null, false);
        txt_front_high = (TextView) frontHighLayout.findViewById(R.id.tv_unit);
        ((TextView) txt_front_high).setText("**");
        ((TextView) txt_front_high).setTextSize(12);
        txt_front_high1 = (TextView) ((LinearLayout) LayoutInflater.from(this).inflate(R.layout.view_unit, null, false)).findViewById(R.id.tv_unit);
        ((TextView) txt_front_high1).setText("**");
        ((TextView) txt_front_high1).setTextSize(12);
        txt_front_low = (TextView) ((LinearLayout) LayoutInflater.from(this).inflate(R.layout.view_unit, null, false)).findViewById(R.id.tv_unit);
        ((TextView) txt_front_low).setText("**");
        ((TextView) txt_front_low).setTextSize(12);
        txt_front_low1 = (TextView) ((LinearLayout) LayoutInflater.from(this).inflate(R.layout.view_unit, null, false)).findViewById(R.id.tv_unit);
        ((TextView) txt_front_low1).setText("**");
        ((TextView) txt_front_low1).setTextColor(Color.BLUE);
        ((TextView) txt_front_low1).setTextSize(12);
        txt_front_width = (TextView) ((LinearLayout) LayoutInflater.from(this).inflate(R.layout.view_unit, null, false)).findViewById(R.id.tv_unit);
        ((TextView) txt_front_width).setText("**");
        ((TextView) txt_front_width).setTextColor(Color.BLUE);
        ((TextView) txt_front_width).setTextSize(12);

        LinearLayout sideWidthLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.view_unit, null, false);
        txt_side_width = (TextView) sideWidthLayout.findViewById(R.id.tv_unit);
        ((TextView) txt_side_width).setText("**");
        ((TextView) txt_side_width).setTextSize(12);
        txt_side_high = (TextView) ((LinearLayout) LayoutInflater.from(this).inflate(R.layout.view_unit, null, false)).findViewById(R.id.tv_unit);
        ((TextView) txt_side_high).setText("**");
        ((TextView) txt_side_high).setTextSize(12);
        txt_side_high1 = (TextView) ((LinearLayout) LayoutInflater.from(this).inflate(R.layout.view_unit, null, false)).findViewById(R.id.tv_unit);
        ((TextView) txt_side_high1).setText("**");
        ((TextView) txt_side_high1).setTextSize(12);
        txt_side_low = (TextView) ((LinearLayout) LayoutInflater.from(this).inflate(R.layout.view_unit, null, false)).findViewById(R.id.tv_unit);
        ((TextView) txt_side_low).setText("**");
        ((TextView) txt_side_low).setTextColor(Color.BLUE);
        ((TextView) txt_side_low).setTextSize(12);
        txt_side_low1 = (TextView) ((LinearLayout) LayoutInflater.from(this).inflate(R.layout.view_unit, null, false)).findViewById(R.id.tv_unit);
        ((TextView) txt_side_low1).setText("**");
        ((TextView) txt_side_low1).setTextColor(Color.BLUE);
        ((TextView) txt_side_low1).setTextSize(12);
        // Per type, this sets the three result images, the climb field hint, the two model names
        // and the label positions. Positions are given in the 1080×500 design grid and scaled
        // through unitH and unitW.
        switch (type) {
            case 1:
                mTopImageA.setImageResource(R.mipmap.pingyipapo_you);
                mTopImageShare.setImageResource(R.mipmap.pingyipapo_you_out);
                mTopImageC.setImageResource(R.mipmap.pingyipapo_you_out1);
                mTopImageD.setImageResource(R.mipmap.pingyipapo_you_out2);
                mClimbHeightEdt.setHintText("爬高(cm)");
                modelName = "31";
                qieTuModelName = "1031";
                // Types 1 and 2 place most labels near the top of the grid (35 to 85) with the
                // side-width label at 380. Types 3 and 4 swap this and put most at 380 with side
                // width at 65.
                ViewUtil.setSize(txt_front_high, unitH(85), unitW(180));
                ViewUtil.setSize(txt_front_high1, unitH(75), unitW(290));
                ViewUtil.setSize(txt_front_low, unitH(75), unitW(400));
                ViewUtil.setSize(txt_front_low1, unitH(35), unitW(290));
                ViewUtil.setSize(txt_front_width, unitH(35), unitW(400));
                ViewUtil.setSize(txt_side_width, unitH(380), unitW(490));
                ViewUtil.setSize(txt_side_high, unitH(75), unitW(670));
                ViewUtil.setSize(txt_side_high1, unitH(75), unitW(770));

                ViewUtil.setSize(txt_side_low, unitH(35), unitW(670));
                ViewUtil.setSize(txt_side_low1, unitH(35), unitW(770));

                break;
            case 2:
                mTopImageA.setImageResource(R.mipmap.pingyixiapo_you);
                mTopImageShare.setImageResource(R.mipmap.pingyixiapo_you_out);
                mTopImageC.setImageResource(R.mipmap.pingyixiapo_you_out1);
                mTopImageD.setImageResource(R.mipmap.pingyixiapo_you_out2);
                mClimbHeightEdt.setHintText("下坡(cm)");
                modelName = "32";
                qieTuModelName = "1032";

                ViewUtil.setSize(txt_front_high, unitH(85), unitW(180));
                ViewUtil.setSize(txt_front_high1, unitH(75), unitW(290));
                ViewUtil.setSize(txt_front_low, unitH(75), unitW(400));
                ViewUtil.setSize(txt_front_low1, unitH(35), unitW(290));
                ViewUtil.setSize(txt_front_width, unitH(35), unitW(400));
                ViewUtil.setSize(txt_side_width, unitH(380), unitW(500));
                ViewUtil.setSize(txt_side_high, unitH(75), unitW(670));
                ViewUtil.setSize(txt_side_high1, unitH(75), unitW(770));

                ViewUtil.setSize(txt_side_low, unitH(35), unitW(670));
                ViewUtil.setSize(txt_side_low1, unitH(35), unitW(770));
                break;
            case 3:
                mTopImageA.setImageResource(R.mipmap.pingyipapo_zuo);
                mTopImageShare.setImageResource(R.mipmap.pingyipapo_zuo_out);
                mTopImageC.setImageResource(R.mipmap.pingyipapo_zuo_out1);
                mTopImageD.setImageResource(R.mipmap.pingyipapo_zuo_out2);
                mClimbHeightEdt.setHintText("爬高(cm)");
                modelName = "33";
                qieTuModelName = "1033";
                ViewUtil.setSize(txt_front_high, unitH(380), unitW(180));
                ViewUtil.setSize(txt_front_high1, unitH(380), unitW(300));
                ViewUtil.setSize(txt_front_low, unitH(380), unitW(410));
                ViewUtil.setSize(txt_front_low1, unitH(380), unitW(300));
                ViewUtil.setSize(txt_front_width, unitH(380), unitW(410));
                ViewUtil.setSize(txt_side_width, unitH(65), unitW(500));
                ViewUtil.setSize(txt_side_high, unitH(380), unitW(690));
                ViewUtil.setSize(txt_side_high1, unitH(380), unitW(800));

                ViewUtil.setSize(txt_side_low, unitH(380), unitW(690));
                ViewUtil.setSize(txt_side_low1, unitH(380), unitW(800));

                break;
            case 4:
                mTopImageA.setImageResource(R.mipmap.pingyixiapo_zuo);
                mTopImageShare.setImageResource(R.mipmap.pingyixiapo_zuo_out);
                mTopImageC.setImageResource(R.mipmap.pingyixiapo_zuo_out1);
                mTopImageD.setImageResource(R.mipmap.pingyixiapo_zuo_out2);
                mClimbHeightEdt.setHintText("下坡(cm)");
                modelName = "34";
                qieTuModelName = "1034";
                ViewUtil.setSize(txt_front_high, unitH(380), unitW(160));
                ViewUtil.setSize(txt_front_high1, unitH(380), unitW(300));
                ViewUtil.setSize(txt_front_low, unitH(380), unitW(410));
                ViewUtil.setSize(txt_front_low1, unitH(380), unitW(300));
                ViewUtil.setSize(txt_front_width, unitH(380), unitW(410));
                ViewUtil.setSize(txt_side_width, unitH(65), unitW(500));
                ViewUtil.setSize(txt_side_high, unitH(380), unitW(690));
                ViewUtil.setSize(txt_side_high1, unitH(380), unitW(800));

                ViewUtil.setSize(txt_side_low, unitH(380), unitW(690));
                ViewUtil.setSize(txt_side_low1, unitH(380), unitW(800));
                break;
        }

        // Attaches the two labels that calculate writes, registering them under "qw" and "xb" so
        // calculate can find them.
        flPicLayout.addView(frontHighLayout);
        textViewList.put("qw", txt_front_high);

        flPicLayout.addView(sideWidthLayout);
        textViewList.put("xb", txt_side_width);

        mTvNote.setVisibility(View.GONE);

        // Gives the on-screen calculator the four action buttons; their click handlers are set
        // further down in this method.
        mCalculatorView.setBtnConfirm(mBtnEnter);
        mCalculatorView.setBtnClear(mBtnReset);
        mCalculatorView.setBtnPrevious(mBtnBefore);
        mCalculatorView.setBtnNext(mBtnNext);

        copyPicToPhotoView();

        // Focusing any wrapper binds the calculator keyboard to that wrapper's inner EditText and
        // to the page's ScrollView.
        mFewDegreesEdt.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) mCalculatorView.bindInput(mFewDegreesEt, (ScrollView) findViewById(R.id.ping_yi_pa_po_activity_3e5));
        });

        // Despite its field name, this note icon shows the explanation for the translation-angle
        // input.
        mClimbHeightNoteIv.setOnClickListener(v -> DialogHelper.showMessage(PingYiPaPoActivity.this, "请输入平移角度，平移越大，爬坡越小请填写的平移角度大点，爬坡越大，平移越小请填写的平移角度小一点。"));

        mBridgeHeightEdt.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) mCalculatorView.bindInput(mBridgeHighEt, (ScrollView) findViewById(R.id.ping_yi_pa_po_activity_3e5));
        });

        mBridgeHeightNoteIv.setOnClickListener(v -> DialogHelper.showMessage(PingYiPaPoActivity.this, "请输入桥架的侧边高。"));

        mClimbHeightEdt.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) mCalculatorView.bindInput(mClimbHighEt, (ScrollView) findViewById(R.id.ping_yi_pa_po_activity_3e5));
        });

        // The message text follows the type: 1 and 3 ask for the climb height, 2 and 4 for the
        // descent height.
        mCrawlHeightNoteIv.setOnClickListener(v -> {
            DialogHelper.showMessage(PingYiPaPoActivity.this, type == 1 || type == 3 ? "请输入需要爬高的高度。" : "请输入需要下坡的高度。");
        });

        mBridgeBottomWidthEdt.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) mCalculatorView.bindInput(mDecavelEt, (ScrollView) findViewById(R.id.ping_yi_pa_po_activity_3e5));
        });

        mBridgeBottomWidthNoteIv.setOnClickListener(v -> DialogHelper.showMessage(PingYiPaPoActivity.this, "请输入桥架的底部宽度。"));

        mOverHeightEdt.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) mCalculatorView.bindInput(mSlideMoveEt, (ScrollView) findViewById(R.id.ping_yi_pa_po_activity_3e5));
        });

        mOverHeightNoteIv.setOnClickListener(v -> DialogHelper.showMessage(PingYiPaPoActivity.this, "请输入平移多少可以过去障碍物。"));

        mBridgeEdt.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) mCalculatorView.bindInput(mBridgeEt, (ScrollView) findViewById(R.id.ping_yi_pa_po_activity_3e5));
        });

        mBridgeNoteIv.setOnClickListener(v -> DialogHelper.showMessage(PingYiPaPoActivity.this, "请输入接口上连接片的地方至障碍物的总长计算起弯，不需要用到起弯可不输入。"));
        mBackBtn.setOnClickListener((v) -> {
            PingYiPaPoActivity.this.finish();
        });
        // Reset clears both the form and the calculator view's own text.
        mBtnReset.setOnClickListener((v) -> {
            this.clear();
            mCalculatorView.clearText();
        });
        // Checks the five required fields in the order climb, slide, bridge height, bottom width,
        // degrees, and stops at the first empty one with a message. The interface field is
        // optional.
        mBtnEnter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String climbHighStr = mClimbHighEt.getText().toString();
                if (TextUtils.isEmpty(climbHighStr)) {
                    DialogHelper.showMessage(PingYiPaPoActivity.this, type == 1 || type == 3 ? "请输入爬高" : "请输入下坡");
                    return;
                }
                String slidingAngle = mSlideMoveEt.getText().toString();
                if (TextUtils.isEmpty(slidingAngle)) {
                    DialogHelper.showMessage(PingYiPaPoActivity.this, "请输入平移");
                    return;
                }
                String height = mBridgeHighEt.getText().toString();
                if (TextUtils.isEmpty(height)) {
                    DialogHelper.showMessage(PingYiPaPoActivity.this, "请输入桥架边高");
                    return;
                }
                String decavel = mDecavelEt.getText().toString();
                if (TextUtils.isEmpty(decavel)) {
                    DialogHelper.showMessage(PingYiPaPoActivity.this, "请输入桥架底宽");
                    return;
                }
                String fewDegrees = mFewDegreesEt.getText().toString();
                if (TextUtils.isEmpty(fewDegrees)) {
                    DialogHelper.showMessage(PingYiPaPoActivity.this, "请输入平移角度");
                    return;
                }
                // The result is cleared before evaluation, so an expression error leaves the
                // result text empty.
                mResultTv.reset();
                // Each non-empty field is evaluated in list order. On an error, fields earlier in
                // the list already hold their evaluated numbers.
                for (int i = 0; i < mEdtList.size(); i++) {
                    EditText editText = mEdtList.get(i);
                    if (editText != null && !TextUtils.isEmpty(editText.getText().toString())) {
                        String s = editText.getText().toString();
                        s = s.replaceAll("×", "*").replaceAll("÷", "/");

                        // 计算输入的表达式
                        String replace;
                        try {
                            // Evaluates with exp4j after mapping × and ÷ to * and /, rounds to 10
                            // decimals HALF_UP, then strips trailing zeros. Example: "3×4÷8"
                            // becomes "3*4/8", evaluates to 1.5 and is written back as "1.5".
                            replace = BigDecimal.valueOf(new ExpressionBuilder(s).build().evaluate()).setScale(10, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
                        }
                        catch (IllegalArgumentException | ArithmeticException e) {
                            DialogHelper.showMessage(PingYiPaPoActivity.this, "算式有误");
                            return;
                        }
                        // Writing plain numbers back lets calculate read every field with
                        // Double.parseDouble.
                        editText.setText(replace);

                    }
                }

                PingYiPaPoActivity.this.calculate();

            }
        });

        // Moves focus to the nearest earlier enabled field in mEdtList, skipping null or disabled
        // ones, and puts the caret at the end. Example: from the bridge-height field (index 2), it
        // moves to the slide field (index 1). At index 0, or when no enabled field is found,
        // nothing changes.
        mBtnBefore.setOnClickListener((v) -> {
            EditText focusView = (EditText) this.getWindow().getDecorView().findFocus();
            if (focusView != null && this.mEdtList.contains(focusView)) {
                int index = this.mEdtList.indexOf(focusView);
                if (index != 0) {
                    EditText prevEdtView;
                    do {
                        if (index <= 0) {
                            return;
                        }

                        --index;
                        prevEdtView = this.mEdtList.get(index);
                    }
                    while (prevEdtView == null || !prevEdtView.isEnabled());

                    prevEdtView.requestFocus();
                    if (prevEdtView.getText().toString().length() > 0) {
                        prevEdtView.setSelection(prevEdtView.getText().toString().length());
                    }

                    focusView.clearFocus();
                }
            }
        });
        // Mirror of Before: moves to the nearest later enabled field, and does nothing at the last
        // index.
        this.mBtnNext.setOnClickListener((v) -> {
            EditText focusView = (EditText) this.getWindow().getDecorView().findFocus();
            if (focusView != null && this.mEdtList.contains(focusView)) {
                int index = this.mEdtList.indexOf(focusView);
                if (index != this.mEdtList.size() - 1) {
                    EditText nextEdtView;
                    do {
                        if (index >= this.mEdtList.size() - 1) {
                            return;
                        }

                        ++index;
                        nextEdtView = this.mEdtList.get(index);
                    }
                    while (nextEdtView == null || !nextEdtView.isEnabled());

                    nextEdtView.requestFocus();
                    if (nextEdtView.getText().toString().length() > 0) {
                        nextEdtView.setSelection(nextEdtView.getText().toString().length());
                    }

                    focusView.clearFocus();
                }
            }
        });
        // Argument 1 opens the main model through init3D, and 2 opens the cut model through
        // initQieTu3D.
        mStatic3dLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showStatic3D(1);
            }
        });
        mQieTu3DLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showStatic3D(2);

            }
        });

        mTopImageShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sharePicLayout();
            }
        });

        initResultPreview();
    }

    @Override
    public void initViews() {
        // Sets the layout, then findView fills every view field. initViewDatas relies on all of
        // them being set.
        this.setContentView(R.layout.activity_ping_yi_pa_po_more);
        this.findView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mLoadingDialog != null) mLoadingDialog.release();
        if (mLocalHttpServer != null) mLocalHttpServer.stop();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);

    }

    /**
     * Reads the six inputs (empty ones become 0) and derives the cut sizes. Example: bottom width
     * 20, climb 10, slide 30, angle 60, edge height 10 gives a horizontal cut of 23.09 (half
     * 11.55), a climb cut of 4.55 (half 2.28) and an incline length of 23.09. It then writes the
     * styled result, the two picture labels and mD3Bean, and refreshes the PhotoView copies.
     */
    public void calculate() {

        String climbHighStr = mClimbHighEt.getText().toString();
        String fewDegrees = mFewDegreesEt.getText().toString();
        String slidingAngle = mSlideMoveEt.getText().toString();
        String decavel = mDecavelEt.getText().toString();
        String height = mBridgeHighEt.getText().toString();
        String bridgeU = mBridgeEt.getText().toString();

        //底宽
        double lengthL = !TextUtils.isEmpty(decavel) ? Double.parseDouble(decavel) : 0.00;
        //爬高
        double climbHigh = !TextUtils.isEmpty(climbHighStr) ? Double.parseDouble(climbHighStr) : 0.00;
        //平移
        double slideMove = !TextUtils.isEmpty(slidingAngle) ? Double.parseDouble(slidingAngle) : 0.00;
        //平移角度
        double alpha = !TextUtils.isEmpty(fewDegrees) ? Double.parseDouble(fewDegrees) : 0.00;
        //桥架边高
        double v = !TextUtils.isEmpty(height) ? Double.parseDouble(height) : 0.00;
        //接口
        double v1 = !TextUtils.isEmpty(bridgeU) ? Double.parseDouble(bridgeU) : 0.00;

        // Half the horizontal cut from the bottom width and half the angle. Example: 20 × tan 30°
        // = 11.547.
        double leftDistance = lengthL * Math.tan(aToR(alpha / 2.0));

        // Slide length along the angled run minus that half cut. Example: 30 / sin 60° = 34.641,
        // and 34.641 − 11.547 = 23.094. A negative value stops with the "reduce the angle"
        // message.
        double horizontalL = (slideMove / Math.sin(aToR(alpha))) - leftDistance;

        if (horizontalL < 0) {
            DialogHelper.showMessage(PingYiPaPoActivity.this, "无法计算结果，请适当减少平移角度");
            return;
        }

        // Example: 2 × 10 − 10 = 10. A zero value is replaced by 0.01 so the division below stays
        // finite.
        double denominator = v * 2 - climbHigh;
        if (denominator == 0.0) {
            // 避免除以0
            denominator = 0.01;

        }

        // The square root below needs horizontalL² ≥ denominator × climb. Example: 533.33 ≥ 100
        // holds; otherwise the same message is shown.
        if (Math.pow(horizontalL, 2) < denominator * climbHigh) {
            DialogHelper.showMessage(PingYiPaPoActivity.this, "无法计算结果，请适当减少平移角度");
            return;
        }

        // Half climb cut. Example: 10 × (23.094 − √433.33) / 10 = 10 × (23.094 − 20.817) / 10 =
        // 2.277. The remaining horizontal run is 20.817, and a negative remainder stops with the
        // message.
        double tuoTiQieHeight = v * ((horizontalL - Math.sqrt(Math.pow(horizontalL, 2) - denominator * climbHigh)) / denominator);
        double horizontalIn = horizontalL - tuoTiQieHeight;
        if (horizontalIn < 0) {
            DialogHelper.showMessage(PingYiPaPoActivity.this, "无法计算结果，请适当减少平移角度");
            return;
        }
        double verticalAngle = rToA(Math.atan(climbHigh / horizontalIn));

        // Incline length from the remaining run and the climb. Example: √(20.817² + 10²) = 23.094.
        double in = Math.sqrt(Math.pow(horizontalIn, 2) + Math.pow(climbHigh, 2));

        DecimalFormat format = new DecimalFormat("0.00");
        int accentColor = ResourceUtil.getColor(R.color.colorAccent);

        // Each cut is shown as a title, the full value at size 60, "cm", then the half value at 14
        // sp and "cm". The climb title switches between climb and descent wording by type.
        Slice.Builder horizontalTitle = new Slice.Builder("水平切口=");
        horizontalTitle.textColor(ResourceUtil.getColor(R.color.colorAccent));
        mResultTv.addSlice(horizontalTitle.build());
        double leftCut = leftDistance * 2.0;
        Slice.Builder horizontalValue = new Slice.Builder("" + format.format(leftCut));
        horizontalValue.textSize(60);
        horizontalValue.textColor(ResourceUtil.getColor(R.color.colorAccent));
        mResultTv.addSlice(horizontalValue.build());
        Slice.Builder horizontalUnit = new Slice.Builder("cm");
        horizontalUnit.textColor(ResourceUtil.getColor(R.color.colorAccent));
        mResultTv.addSlice(horizontalUnit.build());
        Slice.Builder horizontalHalf = new Slice.Builder(" " + format.format(leftDistance));
        horizontalHalf.textSize(spToPx(14.0F));
        horizontalHalf.textColor(ResourceUtil.getColor(R.color.colorAccent));
        mResultTv.addSlice(horizontalHalf.build());
        Slice.Builder horizontalHalfUnit = new Slice.Builder("cm\n");
        horizontalHalfUnit.textColor(ResourceUtil.getColor(R.color.colorAccent));
        mResultTv.addSlice(horizontalHalfUnit.build());

        Slice.Builder climbTitle = new Slice.Builder(type == 1 || type == 3 ? "爬坡切口=" : "下坡切口=");
        climbTitle.textColor(ResourceUtil.getColor(R.color.colorAccent));
        mResultTv.addSlice(climbTitle.build());
        double climbCut = tuoTiQieHeight * 2.0;
        Slice.Builder climbValue = new Slice.Builder("" + format.format(climbCut));
        climbValue.textSize(60);
        climbValue.textColor(ResourceUtil.getColor(R.color.colorAccent));
        mResultTv.addSlice(climbValue.build());
        Slice.Builder climbUnit = new Slice.Builder("cm");
        climbUnit.textColor(ResourceUtil.getColor(R.color.colorAccent));
        mResultTv.addSlice(climbUnit.build());
        Slice.Builder climbHalf = new Slice.Builder(" " + format.format(tuoTiQieHeight));
        climbHalf.textSize(spToPx(14.0F));
        climbHalf.textColor(ResourceUtil.getColor(R.color.colorAccent));
        mResultTv.addSlice(climbHalf.build());
        Slice.Builder climbHalfUnit = new Slice.Builder("cm");
        climbHalfUnit.textColor(ResourceUtil.getColor(R.color.colorAccent));
        mResultTv.addSlice(climbHalfUnit.build());

        // The side label and xb1 both receive the incline length.
        textViewList.get("xb").setText(dToCM(in));
        // 3D模型数据
        mD3Bean.qk1 = dToCM(climbCut);
        // qk1 and qk2 both get the full climb cut, and qk3 and qk4 both get the full horizontal
        // cut. The other D3Bean fields are left as they were.
        mD3Bean.qk2 = dToCM(climbCut);
        mD3Bean.qk3 = dToCM(leftCut);
        mD3Bean.qk4 = dToCM(leftCut);
        mD3Bean.xb1 = dToCM(in);

        // Only with an interface length: subtracts the slide's run along the angle and the half
        // horizontal cut. Example: 100 − 30 / tan 60° = 82.68, and 82.68 − 11.547 = 71.13, shown
        // on the "qw" label and stored as qw1.
        if (!TextUtils.isEmpty(bridgeU)) {
            double x = v1 - (slideMove / Math.tan(aToR(alpha)));
            double weight = x - leftDistance;
            textViewList.get("qw").setText(dToCM(weight)); //cm
            mD3Bean.qw1 = dToCM(weight);
        }
        // Slices added above appear only after display, and the result panel is then made visible.
        mResultTv.display();
        mResultLayout.setVisibility(View.VISIBLE);

        // Refreshes the PhotoView copies so copy and share use the new labels.
        copyPicToPhotoView();


    }

    /**
     * A user who is logged out gets the login tip. A state other than 2 or 3 gets the pay tip.
     * Otherwise the model opens if its files are downloaded, or a download starts after fetching a
     * token.
     */
    public final void showStatic3D(int typed) {

        // ===== 获取当前用户 =====
        Person user = UserStore.getPerson();
        // ===== 未登录 =====
        if (user == null) {
            showLoginTip(PingYiPaPoActivity.this, "登录并购买会员后才能查看静态3D哦。\n(所有会员均为永久终生使用。)", true);
            return;
        }

        // ===== 会员状态不是2或3 =====
        if (user != null && user.getState() != 2 && user.getState() != 3) {
            showPayTip(PingYiPaPoActivity.this, "购买黄金会员才能查看动态3D哦\n(所有会员均为永久终生使用。)", true);
            return;
        }
        // The 3D method sets the URL first and then the panel is shown, so every tap reloads the
        // page with the current mD3Bean values.
        if (mDownLoadUtilInstance.isD7Downloaded()) {
            AppLogger.logDebug(BaseActivity.TAG, " D7静态3D文件已存在");
            if (typed == 1) {
                init3D(mD3Bean);
            }
            else {
                initQieTu3D(mD3Bean);
            }
            mDragLayout.setVisibility(View.VISIBLE);
        }
        else {
            AppLogger.logDebug(BaseActivity.TAG, "静态3D文件不存在");
            showLoadingDialog("用户验证...");
            // The loading dialog covers the token request and closes on either result. A token
            // starts the download, whose DOWNLOAD_* events are handled in onDownLoadEvent, and the
            // user must tap again once the files exist.
            mTokenUtil.fetchToken(new TokenClient.TokenCallback() {
                @Override
                public void onError(String errorMessage) {
                    dismissLoadingDialog();
                    ToastUtils.showToastOnMainThread(PingYiPaPoActivity.this, errorMessage);
                }

                @Override
                public void onSuccess(String token) {
                    dismissLoadingDialog();
                    mDownLoadUtilInstance.startDownload("静态3D", token, "https://files.example/downloadFile/d7.zip");
                }
            });

        }

    }

    @Override
    public int unitH(int i) {
        return (int) (h * i);
    }

    /**
     * Scales a horizontal design unit to pixels, truncating. Example: with w = 0.944, 400 becomes
     * 377.
     */
    @Override
    public int unitW(int i) {
        return (int) (w * i);
    }

    /**
     * Degrees to radians: 60 becomes π/3 ≈ 1.0472. rToA is the inverse.
     */
    public final double aToR(double d) {
        return d * Math.PI / 180.0D;
    }

    public final double rToA(double d) {
        return d * 180.0D / Math.PI;
    }

    // ============================
    // 下载对话框确认回调
    // ============================
    public class DownloadCompleteCallback implements LoadingDialog.Callback2 {

        /**
         * Confirming the download dialog sets the shared notification flag, then dismisses the
         * dialog and drops it. Later download events, and a second DOWNLOAD_START, then find
         * mLoadingDialog null and skip it, and onDestroy skips its release.
         */
        @Override
        public void onConfirm() {
            DownLoadUtil.notificationActive = true;

            if (mLoadingDialog != null) {
                mLoadingDialog.dismiss();
                mLoadingDialog = null;
            }
        }

    }
}
