/*
 * Runs one of many pipe-fitting calculators, chosen by the title carried in the "mainBean" extra.
 * initViewDatas maps that title to a BridgeCalcBase subclass held in baseSF, fills editTextList
 * with the fields that previous/next and the confirm pass walk through, and calls setup(this) so
 * the calculator can drive this screen's public views. Confirm checks login and membership,
 * evaluates each listed field as an arithmetic expression, writes the number back and then calls
 * baseSF.calculate(). 3D views are pages served by a local HTTP server on port 8881 and shown in a
 * WebView; missing model archives are first fetched with a token. Download progress arrives as
 * EventBus events that drive downloadDialog, and inputs are saved per title in onPause and
 * restored in onResume.
 */
package com.valroro.qljsq.calculate;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.valroro.qljsq.R;
import com.github.chrisbanes.photoview.PhotoView;
import com.valroro.qljsq.bean.D3Bean;
import com.valroro.qljsq.bean.DemonstrateBean;
import com.valroro.qljsq.bean.MainBean;
import com.valroro.qljsq.bean.MessageEvent;
import com.valroro.qljsq.bean.Person;
import com.valroro.qljsq.info.InfoA;
import com.valroro.qljsq.login.LoginA;
import com.valroro.qljsq.pay.PayNewActivity;
import com.valroro.qljsq.photo.PhotoA;
import com.valroro.qljsq.view.CYJWebview;
import com.valroro.qljsq.view.CalculatorView;
import com.valroro.qljsq.view.FloatingHintEditText;
import com.mpt.android.stv.SpannableTextView;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.DeviceUtils;
import com.mpt.android.stv.Slice;
import net.objecthunter.exp4j.ExpressionBuilder;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import app.util.AppLogger;
import app.util.CommonUtils;
import app.util.ResourceUtil;
import app.util.SignatureVerifier;
import app.util.ToastUtils;
import app.util.ViewUtil;
import app.dialog.DialogHelper;
import app.server.StaticFileHandler;
import app.user.UserStore;
import app.calc.RememberStore;
import app.auth.TokenClient;
import app.calc.util.BridgeShapeCodes;
import app.calc.util.CollectionStore;
import app.calc.util.DownLoadUtil;
import app.calc.util.ImageShareHelper;
import app.calc.util.LoadingDialog;
import app.calc.bridge.SlantBridgeCalc;
import app.calc.bridge.SimpleBridgeCalc;
import app.calc.bridge.SkewCutCalculator;
import app.calc.bridge.SlopeCalculator;
import app.calc.bridge.MainBridgeCalc;
import app.calc.bridge.SlopeCalculator2;
import app.calc.bridge.CutSlopeCalc;
import app.calc.bridge.ArchAngleCalc;
import app.calc.bridge.BridgeFrameCalculator;
import app.calc.bridge.SlantedFrameCalculator;
import app.calc.bridge.SantongCalcTask;
import app.calc.bridge.ClassicsCalculator;
import app.calc.bridge.SkewThreeWayPresenter;
import app.calc.bridge.RightTriangleSolver;
import app.calc.bridge.BevelTeeCalculator;
import app.calc.bridge.BridgeCalculator2;
import app.calc.bridge.BridgeCalcBase;
import app.calc.bridge.SantongXiexiaCalculator;
import app.calc.bridge.TurnSlopeCalc;
import app.calc.bridge.SingleSideCalc;
import app.calc.bridge.SecondBridgeCalc2;
import app.calc.bridge.BothSidesReducerCalculator;
import app.calc.bridge.InclineCalculator;
import app.calc.bridge.TripleVerticalBracingCalc;
import app.calc.bridge.FanBracing90Calc;
import app.calc.bridge.VerticalBracing90Calc;
import app.calc.bridge.HeightCalc;
import app.calc.bridge.SlopeLengthCalc;
import app.calc.bridge.ClassicsCalculation;
import app.calc.bridge.ClassicsBridgeCalculator;
import app.calc.bridge.BevelCutCalc;
import app.calc.bridge.HorizontalBridgeCalc;
import app.calc.bridge.ClassicsBridgeCalc;
import app.calc.bridge.ClassicsCalculator2;
import app.calc.bridge.ArbitraryAngleCalc;
import app.calc.bridge.ClassicBridgeSolver;
import app.calc.bridge.ClassicsCalc;
import app.calc.bridge.HorizontalBraceCalc;
import app.calc.bridge.HorizontalFlashingCalc;
import app.calc.bridge.ClassicCalculator;
import app.calc.bridge.BridgeClassicsPage;
import app.calc.bridge.SecondBridgeCalc;
import app.calc.bridge.BridgeCalculator;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;

/**
 * Uses helpers inherited from CalculateBaseA that are not declared here, such as uiHandler,
 * checkPermission, checkGoldVIP, checkPlatinumVIP, showLoginTip, showPayTip, the loading dialog
 * helpers and isOutPicDownloading.
 */
public class CalculateClassicsActivity extends CalculateBaseA {
    public static final String TAG = "==>CalculateClassicsActivity";
    /**
     * Screen title taken from mainBean. The calculator choice, the membership gates, the output
     * labels, the favourite state and the key for remembered inputs all compare against it. If the
     * extra is missing it stays "" and no case in the switch matches.
     */
    public String title = "";
    /**
     * Heading for downloadDialog. It is set before each download starts and reused when
     * DOWNLOAD_START arrives. The 3D paths put in a fallback text when it is empty.
     */
    public String downLoadTitle = "";
    public int imgOut;
    public LinearLayout ll_top_tip, ll_change;
    public LinearLayout rotateLl;
    public LinearLayout ll_outcover, ll_outoutcover;
    public CardView cv_web;
    /**
     * The WebView that loads the localhost model pages. It is destroyed in onBackPressed when the
     * screen closes, and again in onDestroy.
     */
    public CYJWebview calc_web;

    public View v_title_bar;
    public TextView tv_title;
    public ImageView iv_back;
    public TextView tv_set;
    public ImageView iv_magnify, iv_reduce, iv_magnify_out, iv_reduce_out;
    /**
     * Created and started in initHttpServer and stopped in onDestroy, so its lifetime matches this
     * screen.
     */
    public StaticFileHandler httpServer;
    public PhotoView photo_view;
    public PhotoView photo_view_out;
    /**
     * Each FloatingHintEditText wraps a hint TextView and an EditText. findView copies these into
     * the tv and et fields that carry the same suffix.
     */
    public FloatingHintEditText flet1, flet2, flet3, flet4, flet5, flet11, flet22, flet33, flet44, flet55;
    public TextView tv1, tv2, tv3, tv4, tv5, tv11, tv22, tv33, tv44, tv55;
    public EditText et1, et2, et3, et4, et5, et44, et55, et11, et22, et33;
    public ImageView iv1, iv2, iv3, iv4, iv5, iv11, iv22, iv33, iv44, iv55, iv_close, iv_move;
    public TextView switchTv, switchTipsTv;

    public MainBean mainBean;
    public FrameLayout fl_out;
    public ImageView iv_out, iv_img;
    public TextView tvIll;
    public String url;
    /**
     * This class never writes values into it. showStatic3D and showNewStatic3D pass it to init3D
     * and initQieTu3D, which copy its qw, qk, lk and xb values into the URL query.
     */
    public D3Bean d3Bean = new D3Bean();

    public Map<String, TextView> tv_results = new HashMap<>();
    public LinearLayout ll_result, ll_d3, ll_qie3d, ll_synamic3d, ll_web;
    /**
     * Reset to false each time calcResult completes a calculation.
     */
    public boolean isWebViewOpen = false;
    /**
     * Supplies the p_* query values for init3DNew. The 45° diagonal tee titles also send a1, b1
     * and c1, and the downward one also sends g and h.
     */
    public DemonstrateBean demonstrate = new DemonstrateBean();
    public String aS = "平移(cm)",
            bS = "角度(°)",
            cS = "底宽(cm)",
            dS = "总长(cm)",
            eS = "总长(cm)", fS = "总长(cm)", gS = "总长(cm)", hS = "总长(cm)";
    public String aOut = "", bOut = "", cOut = "", dOut = "";
    /**
     * Drag state for the floating web card. rawY keeps the last pointer Y and cvTop the running
     * vertical offset that initCardViewMove applies to cv_web.
     */
    public int rX = 0, rY = 0, rawX = 0, rawY = 0, cvTop = 0;
    public CardView imageCv;
    public RelativeLayout ll1, ll2, ll3, ll4, ll5, ll11, ll22, ll33, ll44, ll55;

    public Button btnC, btnClear, btnPrevious, btnNext;
    /**
     * Ordered focus chain used by the previous/next buttons and by the expression pass in
     * calcResult. initViewDatas rebuilds it per title, and the ll_change toggle inserts or removes
     * et55 and et5 in place.
     */
    public List<EditText> editTextList = new ArrayList<>();
    /**
     * Created in initViewDatas. DownloadCancelListener sets it to null when the user dismisses it,
     * so every use checks for null first.
     */
    public LoadingDialog downloadDialog;

    public boolean isMoNi = false;
    /**
     * Shared instance from DownLoadUtil.getInstance. Its storageDir is the root the local HTTP
     * server serves, and its eventTitle tells which download just finished.
     */
    public DownLoadUtil downLoadUtil;

    /**
     * Fetches the token that each 3D archive download passes to startDownload.
     */
    public TokenClient controller3D;

    /**
     * Row holding et5 and et55. The ll_change toggle shows or hides it and keeps editTextList in
     * step with it.
     */
    public ConstraintLayout llWN;
    /**
     * Result panel built from Slices in output and shown by display().
     */
    public SpannableTextView tvWNResult;
    public RadioGroup radioGroup;
    public RadioButton rb1, rb2;
    public CalculatorView calculatorView;

    public LinearLayout ll_collection;
    public ImageView iv_collection;
    public TextView tv_collection;

    public LinearLayout ll_out_out;
    /**
     * Calculator chosen by title in initViewDatas. It stays null for titles the switch does not
     * list. The static 3D paths read its title and subtitle, and output casts it to the concrete
     * class matching the title.
     */
    public BridgeCalcBase baseSF;
    public TextView tvStep;
    public TextView tv_tip;

    public TextView tv_outcoverTip, tv_outoutcoverTip, tv_outcover, tv_outoutcover;
    public RelativeLayout part_preview_tip;
    public TextView tv_full, tv_full_out;
    public LinearLayout part_resultout_tip;

    /**
     * Passes the position as "index", the title as "name", and the title as the "mainBean" the
     * screen reads.
     */
    public static void startCalculateClassicsActivity(Context context, String title, int position) {
        Intent intent = new Intent(context, CalculateClassicsActivity.class);
        intent.putExtra("index", position);
        intent.putExtra("name", title);
        // Both title and mainTitle get the same string. initViewDatas reads getMainTitle, so it is
        // this bean, not the "name" extra, that selects the calculator.
        MainBean bean = new MainBean();
        bean.setTitle(title);
        bean.setMainTitle(title);
        intent.putExtra("mainBean", bean);
        context.startActivity(intent);
    }

    @Override
    public void onStart() {
        super.onStart();
        // onResume registers too. The isRegistered guard stops a second register call, which
        // EventBus rejects with an exception for an object already registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStop() {
        // Only logs. The EventBus registration stays until onDestroy, so download events still
        // reach this screen while it is stopped.
        super.onStop();
        AppLogger.logDebug(TAG, "onStop: downloadDialog=" + (downloadDialog != null) +
                ", isDownloading=" + DownLoadUtil.isDownloading);
    }

    @Override
    public boolean isOutPicDownloaded() {
        DownLoadUtil util = DownLoadUtil.getInstance(this);
        return util != null && util.isCalculateResultPresent();
    }

    // 下载事件监听
    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressLint("NotifyDataSetChanged")
    public void onDownLoadEvent(MessageEvent event) {
        // The subscriber already runs on the main thread, but the body is posted through uiHandler
        // again, so it runs after the message being handled now has finished.
        uiHandler.post(() -> {
            // Maps the action string to a small code. Any unknown action gives -1, which no case
            // in the second switch handles, so it is ignored.
            int state = switch (event.getAction()) {
                case "DOWNLOAD_START" -> 0;
                case "DOWNLOAD_UPDATE" -> 1;
                case "DOWNLOAD_SUCCESS" -> 2;
                case "DOWNLOAD_FAIL" -> 3;
                default -> -1;
            };

            switch (state) {
                case 0 -> {
                    // 下载开始
                    AppLogger.logDebug(TAG, "Subscribe: 开始下载");
                    if (downloadDialog != null) {
                        downloadDialog.show(
                                downLoadTitle,
                                "下载过程中请勿中断或关闭软件",
                                new DownloadCancelListener()
                        );
                    }
                }
                case 1 -> {
                    // 更新进度
                    int num = (int) event.getMessage();
                    // For DOWNLOAD_UPDATE the message must be an Integer. The (int) cast on the
                    // Object above unboxes it and would throw for any other type.
                    if (downloadDialog != null) {
                        downloadDialog.setProgress(num);
                    }
                }
                // On success the dialog is closed. Only a finished result-picture download
                // refreshes the member covers. For a 3D archive the dialog just closes, and the
                // user taps the 3D button again to open the now-present model.
                case 2 -> {
                    AppLogger.logDebug(TAG, "Subscribe: 下载完成");
                    // 关闭LoadingDialog
                    if (downloadDialog != null) {
                        downloadDialog.dismiss();
                    }

                    // 初始化结果图 (the calculator loads the pictures when it calculates; its
                    // setup ran once already)
                    if ("计算结果图".equals(downLoadUtil.eventTitle)) {
                        initResultCover();
                    }
                }
                case 3 -> {
                    AppLogger.logDebug(TAG, "Subscribe: 下载失败");
                    // 关闭LoadingDialog
                    if (downloadDialog != null) {
                        downloadDialog.dismiss();
                    } else {
                        // A null dialog means DownloadCancelListener dropped it, so there is
                        // nothing to close. Pending downloads are cancelled through downLoadUtil
                        // instead.
                        AppLogger.logWarn(TAG, "downloadDialog为null，尝试通过其他方式清理对话框");
                        // 如果downloadDialog为null，尝试通过DownLoadUtil取消下载
                        if (downLoadUtil != null) {
                            downLoadUtil.cancelAllDownloads();
                        }
                    }
                }
            }
        });
    }


    /**
     * Shows the favourite icon and label for the given state. It is called once at start with
     * CollectionStore.contains(title) and again after each toggle in the ll_collection listener.
     */
    public void initCollectionView(boolean isCollection) {
        if (isCollection) {
            iv_collection.setImageResource(R.mipmap.ic_collection3);
            tv_collection.setText("已设常用");
        } else {
            iv_collection.setImageResource(R.mipmap.ic_collection2);
            tv_collection.setText("设为常用");
        }
    }



    @Override
    public void initViews() {
        // The layout must be set before findView, since every lookup in findView reads from it.
        setContentView(R.layout.activity_calculate_new);
        findView();
    }

    /**
     * Closes the screen in two cases: when the SHA-1 of the first app signature fails
     * SignatureVerifier, or when the manufacturer plus model string ends with a fixed suffix.
     * finish() does not return from initViewDatas, so the rest of setup still runs after this
     * call.
     */
    private void initMoniqi() {
        if (!SignatureVerifier.verifySha1(AppUtils.getAppSignaturesSHA1().get(0))) {
            finish();
        }
        String device = DeviceUtils.getManufacturer() + DeviceUtils.getModel();
        if (device.endsWith("vmos")) {
            finish();
        }
    }

    /**
     * Decides what covers the two result previews. Members are people with state 3 or 4. For a
     * member whose pictures exist, the covers are hidden and the preview tips shown. A non-member
     * gets member-only texts plus buttons that lead to login or pay. A member without pictures
     * gets a "generating" message and no buttons. "爬坡" is free, so it never shows the covers.
     */
    private void initResultCover() {
        Person person = UserStore.getPerson();
        boolean isMember = false;
        if (person != null && (person.getState() == 3 || person.getState() == 4)) {
            isMember = true;
        }
        if (!title.equals("爬坡")) {
            boolean isDownload = isMember && isOutPicDownloaded();
            ll_outcover.setVisibility(isDownload ? View.GONE : View.VISIBLE);
            ll_outoutcover.setVisibility(isDownload ? View.GONE : View.VISIBLE);
            part_preview_tip.setVisibility(isDownload ? View.VISIBLE : View.GONE);
            part_resultout_tip.setVisibility(isDownload ? View.VISIBLE : View.GONE);
            if (!isMember) {
                tv_outcoverTip.setText("画线图只有会员才能查看");
                tv_outoutcoverTip.setText("切割图只有会员才能查看");
                tv_outcover.setVisibility(View.VISIBLE);
                tv_outoutcover.setVisibility(View.VISIBLE);
            } else if (!isOutPicDownloaded()) {
                tv_outcoverTip.setText("计算结果图正在生成中，请稍候...");
                tv_outoutcoverTip.setText("计算结果图正在生成中，请稍候...");
                tv_outcover.setVisibility(View.GONE);
                tv_outoutcover.setVisibility(View.GONE);
            }
        } else {
            ll_outcover.setVisibility(View.GONE);
            ll_outoutcover.setVisibility(View.GONE);
            part_preview_tip.setVisibility(View.VISIBLE);
            part_resultout_tip.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void initListeners() {
        // Calls the base listeners first. Everything below needs findView to have run. The text
        // watcher is attached only if title already names one of the four triangle screens when
        // this runs.
        super.initListeners();

        // Gives the four action buttons to the custom keypad view. This screen then sets its own
        // click listeners on btnClear, btnC, btnPrevious and btnNext further down.
        calculatorView.setBtnConfirm(btnC);
        calculatorView.setBtnClear(btnClear);
        calculatorView.setBtnPrevious(btnPrevious);
        calculatorView.setBtnNext(btnNext);

        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cv_web.setVisibility(View.GONE);
            }
        });
        // Dragging the handle moves the floating web card up and down through initCardViewMove.
        iv_move.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return initCardViewMove(motionEvent);
            }
        });
        rotateLl.setOnClickListener(view -> {
            // Swaps the card's width and height first, so the image rotated by 90° still fits.
            // Each tap adds 90° to the current rotation, for example 0 to 90, then 90 to 180, over
            // 300 ms.
            imageCv.setLayoutParams(new LinearLayout.LayoutParams(imageCv.getHeight(), imageCv.getWidth()));
            // 使用属性动画（旋转 90 度）
            ValueAnimator rotateAnimator = ValueAnimator.ofFloat(iv_img.getRotation(), iv_img.getRotation() + 90f);
            rotateAnimator.setDuration(300); // 动画时长 300ms
            rotateAnimator.addUpdateListener(animation -> iv_img.setRotation((float) animation.getAnimatedValue()));
            rotateAnimator.start();
        });
        tv_set.setOnClickListener(view -> {
            Intent intent = new Intent(this, InfoA.class);
            intent.putExtra("type", 3);
            startActivity(intent);
        });
        // Toggles the extra input row. ll_change is visible only for the four triangle titles,
        // whose chain is [et1, et11, et2, et22]. Showing the row inserts et55 at 2 and then et5 at
        // 3, giving [et1, et11, et55, et5, et2, et22]. Hiding it removes both and clears their
        // text, so stale values do not reach calcResult.
        ll_change.setOnClickListener(view -> {
            et1.clearFocus();
            et11.clearFocus();
            et5.clearFocus();
            et55.clearFocus();
            if (llWN.getVisibility() == View.VISIBLE) {
                editTextList.remove(et55);
                editTextList.remove(et5);
                llWN.setVisibility(View.GONE);
                et5.setText("");
                et55.setText("");
            } else {
                editTextList.add(2, et55);
                editTextList.add(3, et5);
                llWN.setVisibility(View.VISIBLE);
            }
        });
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CalculateClassicsActivity.this.finish();
            }
        });

        // Clears all ten fields, including those outside the chain, and then resets the keypad's
        // own input.
        btnClear.setOnClickListener(view -> {
            clear();
            calculatorView.clearInput();
        });
        // The two-of-four watcher applies only to titles containing one of these four words. It
        // watches et1, et11, et5 and et55.
        if (title.contains("爬坡") || title.contains("下坡") || title.contains("左平移") || title.contains("右平移")) {
            et1.addTextChangedListener(textWatcher);
            et11.addTextChangedListener(textWatcher);
            et5.addTextChangedListener(textWatcher);
            et55.addTextChangedListener(textWatcher);
        }
        iv_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PhotoA.startWithUrlInt(CalculateClassicsActivity.this, mainBean.getSrc());
            }
        });

        // "爬坡" calculates at once. Every other title first needs the result pictures:
        // checkOutPicExist starts or shows their download and returns false until they exist, so
        // the user taps again afterwards.
        btnC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!title.equals("爬坡")) {
                    if (checkOutPicExist()) {
                        // 点击计算
                        calcResult();
                    }
                } else {
                    // 点击计算
                    calcResult();
                }
            }
        });
        btnPrevious.setOnClickListener(view -> {
            // Focus is taken from the decor view and cast to EditText. Nothing happens when focus
            // is not in editTextList.
            EditText currentET = (EditText) getWindow().getDecorView().findFocus();
            if (currentET != null && editTextList.contains(currentET)) {
                // Walks backwards from the focused index to the nearest enabled field, which skips
                // fields the text watcher disabled. At index 0 nothing moves. Example: with et11
                // disabled in [et1, et11, et2], previous from et2 lands on et1.
                int current = editTextList.indexOf(currentET), next = 0;
                if (current != next) {
                    while (current > next) {
                        EditText targetET = editTextList.get(--current);
                        if (targetET != null && targetET.isEnabled()) {
                            targetET.requestFocus();
                            if (targetET.getText().toString().length() > 0) {
                                targetET.setSelection(targetET.getText().toString().length());
                            }
                            currentET.clearFocus();
                            break;
                        }
                    }
                }
            }
        });
        btnNext.setOnClickListener(view -> {
            EditText currentET = (EditText) getWindow().getDecorView().findFocus();
            if (currentET != null && editTextList.contains(currentET)) {
                // Mirror of the previous button. It walks forward to the nearest enabled field,
                // and nothing happens at the last index.
                int current = editTextList.indexOf(currentET), next = editTextList.size() - 1;
                if (current != next) {
                    while (current < next) {
                        EditText targetET = editTextList.get(++current);
                        if (targetET != null && targetET.isEnabled()) {
                            targetET.requestFocus();
                            if (targetET.getText().toString().length() > 0) {
                                targetET.setSelection(targetET.getText().toString().length());
                            }
                            currentET.clearFocus();
                            break;
                        }
                    }
                }
            }
        });

        // Both cover buttons lead to login when nobody is signed in, and otherwise to the pay
        // screen.
        tv_outcover.setOnClickListener(view -> resultCoverJump());
        tv_outoutcover.setOnClickListener(view -> resultCoverJump());

        ll_synamic3d.setOnClickListener(view -> showDynamic3D());
        // Type 1 opens the static result model.
        ll_d3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showStatic3D(1);
            }
        });
        ll_qie3d.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Type 2 opens the static cut model.
                isMoNi = false;
                showStatic3D(2);
            }
        });
        // When any of the ten fields gains focus, the shared keypad is switched to classic mode
        // and attached to that field's EditText along with the scroll view. Keypad input therefore
        // always goes to the focused field.
        flet1.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    calculatorView.setClassic(true);
                    calculatorView.attach(et1, (ScrollView) findViewById(R.id.scrollView));
                }
            }
        });
        flet11.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    calculatorView.setClassic(true);
                    calculatorView.attach(et11, (ScrollView) findViewById(R.id.scrollView));
                }
            }
        });
        flet2.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    calculatorView.setClassic(true);
                    calculatorView.attach(et2, (ScrollView) findViewById(R.id.scrollView));
                }
            }
        });
        flet22.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    calculatorView.setClassic(true);
                    calculatorView.attach(et22, (ScrollView) findViewById(R.id.scrollView));
                }
            }
        });

        flet3.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    calculatorView.setClassic(true);
                    calculatorView.attach(et3, (ScrollView) findViewById(R.id.scrollView));
                }
            }
        });
        flet33.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    calculatorView.setClassic(true);
                    calculatorView.attach(et33, (ScrollView) findViewById(R.id.scrollView));
                }
            }
        });

        flet4.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    calculatorView.setClassic(true);
                    calculatorView.attach(et4, (ScrollView) findViewById(R.id.scrollView));
                }
            }
        });
        flet44.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    calculatorView.setClassic(true);
                    calculatorView.attach(et44, (ScrollView) findViewById(R.id.scrollView));
                }
            }
        });
        flet5.setOnFocusChangeListener((view, hasFocus) -> {
            if (hasFocus) {
                calculatorView.setClassic(true);
                calculatorView.attach(et5, (ScrollView) findViewById(R.id.scrollView));
            }
        });
        flet55.setOnFocusChangeListener((view, hasFocus) -> {
            if (hasFocus) {
                calculatorView.setClassic(true);
                calculatorView.attach(et55, (ScrollView) findViewById(R.id.scrollView));
            }
        });
        // Favourites need a logged-in person. Membership in the store is checked by title, but add
        // and remove take the whole mainBean.
        ll_collection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (UserStore.getPerson() == null) {
                    showLoginTip(CalculateClassicsActivity.this, "请先登录", true);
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
    }

    /**
     * Applies only vertical movement. DOWN records the pointer. Each MOVE adds the Y change since
     * the last event to cvTop and offsets cv_web by it. If the sum is below zero the event is
     * refused and the offset is not applied, but cvTop keeps the negative value. Example: cvTop 10
     * and a move of -15 gives -5 and no move; a later +8 gives 3, and the card is set to 3.
     */
    private boolean initCardViewMove(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN -> {
                rawX = (int) event.getRawX();
                rawY = (int) event.getRawY();
                rX = (int) event.getRawY();
                rY = (int) event.getRawY();
            }
            case MotionEvent.ACTION_MOVE -> {
                int nowX = (int) event.getRawX();
                int nowY = (int) event.getRawY();
                int movedY = nowY - rawY;
                rawX = nowX;
                rawY = nowY;
                cvTop += movedY;
                if (cvTop < 0) {
                    return false;
                } else {
                    ViewUtil.setViewOffset(cv_web, cvTop);
                }
            }
        }
        return true;
    }

    @JavascriptInterface
    @SuppressLint("ClickableViewAccessibility")
    public void initQieTu3D(D3Bean d3Bean) {
        // Builds the cut-view URL on port 8881, the port initHttpServer binds. Shapes other than
        // the two 45° diagonal tees use the d7 page, with baseSF.subtitle as name and the qw, qk,
        // lk and xb values. The two tees use the d14 cut page, with the title encoded by
        // BridgeShapeCodes and qk1 to qk8 sent as n_01 to n_08.
        AppLogger.logDebug(TAG, "D3Bean：" + d3Bean.toString());
        if (!(baseSF.title.contains("四五度斜上三通") || baseSF.title.contains("四五度斜下三通"))) {
            url = "http://localhost:" + 8881 + "/models/d7/index.html?name=" + baseSF.subtitle
                    + "&qw1=" + d3Bean.qw1 + "&qk1=" + d3Bean.qk1 + "&qk2=" + d3Bean.qk2 + "&qk3=" + d3Bean.qk3
                    + "&qk4=" + d3Bean.qk4 + "&qk5=" + d3Bean.qk5 + "&qk6=" + d3Bean.qk6 + "&qk7=" + d3Bean.qk7
                    + "&qk8=" + d3Bean.qk8 + "&lk1=" + d3Bean.lk1
                    + "&xb=" + d3Bean.xb + "&xb1=" + d3Bean.xb1 + "&xb2=" + d3Bean.xb2 + "&xb3=" + d3Bean.xb3;
        } else {
            url = "http://localhost:" + 8881 + "/models/d14/cut.html?state=join&name=" +
                    BridgeShapeCodes.encode(baseSF.title) + "&n_01=" + d3Bean.qk1 + "&n_02=" + d3Bean.qk2 +
                    "&n_03=" + d3Bean.qk3 + "&n_04=" + d3Bean.qk4 +
                    "&n_05=" + d3Bean.qk5 + "&n_06=" + d3Bean.qk6 +
                    "&n_07=" + d3Bean.qk7 + "&n_08=" + d3Bean.qk8;
        }
        AppLogger.logDebug(TAG, "静态切图3D加载路径：" + url);
        // Shows the web layer and the card, and offsets the layer by the status bar height so the
        // page starts below it.
        ll_web.setVisibility(View.VISIBLE);
        cv_web.setVisibility(View.VISIBLE);
        ViewUtil.setViewOffset(ll_web, BarUtils.getStatusBarHeight());
        calc_web.loadUrl(url);
    }
    @JavascriptInterface
    @SuppressLint("ClickableViewAccessibility")
    public void init3D(D3Bean d3Bean) {
        // Same split as initQieTu3D, except the two tees use the arrow page and the d7 branch
        // names the model by baseSF.title rather than subtitle.
        if (baseSF.title.contains("四五度斜上三通") || baseSF.title.contains("四五度斜下三通")) {
            AppLogger.logDebug(TAG, "结果静态D3Bean: " + d3Bean.toString());
            url = "http://localhost:" + 8881 + "/models/d14/arrow.html?state=join&name=" +
                    BridgeShapeCodes.encode(baseSF.title) + "&n_01=" + d3Bean.qk1 + "&n_02="
                    + d3Bean.qk2 + "&n_03=" + d3Bean.qk3 + "&n_04=" + d3Bean.qk4
                    + "&n_05=" + d3Bean.qk5 + "&n_06=" + d3Bean.qk6 + "&n_07=" + d3Bean.qk7 + "&n_08=" + d3Bean.qk8;
        } else {
            url = "http://localhost:" + 8881 + "/models/d7/index.html?name=" + baseSF.title
                    + "&qw1=" + d3Bean.qw1 + "&qk1=" + d3Bean.qk1 + "&qk2=" + d3Bean.qk2
                    + "&qk3=" + d3Bean.qk3 + "&qk4=" + d3Bean.qk4 + "&qk5=" + d3Bean.qk5 + "&qk6=" + d3Bean.qk6
                    + "&qk7=" + d3Bean.qk7 + "&qk8=" + d3Bean.qk8 + "&lk1=" + d3Bean.lk1
                    + "&xb=" + d3Bean.xb + "&xb1=" + d3Bean.xb1 + "&xb2=" + d3Bean.xb2
                    + "&xb3=" + d3Bean.xb3;
        }
        // 打印加载路径
        AppLogger.logDebug(TAG, "静态结果3D加载路径：" + url);
        ll_web.setVisibility(View.VISIBLE);

        cv_web.setVisibility(View.VISIBLE);
        ViewUtil.setViewOffset(ll_web, BarUtils.getStatusBarHeight());
        calc_web.loadUrl(url);
    }

    @JavascriptInterface
    @SuppressLint("ClickableViewAccessibility")
    public void init3DNew(String title) {
        // The argument is the shape code that showDynamic3D got from getShapeCode, and it is
        // encoded again here.
        url = "http://localhost:" + 8881 + "/models/d14/index.html?name=" + BridgeShapeCodes.encode(title);
        // On API 30 with either of two named manufacturers no p_* parameters are added, and the
        // page loads with only the name.
        if (Build.VERSION.SDK_INT == 30 && ("vivo".equalsIgnoreCase(Build.MANUFACTURER) || "OPPO".equalsIgnoreCase(Build.MANUFACTURER))) {

        } else {
            // The upward 45° tee sends a1, b1, c1 and a to f. The downward one also sends g and h.
            // Every other shape sends a to h.
            if (title.contains("四五度斜上三通")) {
                url += "&p_1a=" + demonstrate.a1 + "&p_1b=" + demonstrate.b1 + "&p_1c=" + demonstrate.c1 + "&p_a=" + demonstrate.a + "&p_b=" + demonstrate.b +
                        "&p_c=" + demonstrate.c + "&p_d=" + demonstrate.d + "&p_e=" + demonstrate.e + "&p_f=" + demonstrate.f;
            } else if (title.contains("四五度斜下三通")) {
                url += "&p_1a=" + demonstrate.a1 + "&p_1b=" + demonstrate.b1 + "&p_1c=" + demonstrate.c1 + "&p_a=" + demonstrate.a + "&p_b=" + demonstrate.b +
                        "&p_c=" + demonstrate.c + "&p_d=" + demonstrate.d + "&p_e=" + demonstrate.e + "&p_f=" + demonstrate.f + "&p_g=" + demonstrate.g + "&p_h=" + demonstrate.h;
            } else {
                url += "&p_a=" + demonstrate.a + "&p_b=" + demonstrate.b +
                        "&p_c=" + demonstrate.c + "&p_d=" + demonstrate.d + "&p_e=" + demonstrate.e + "&p_f=" + demonstrate.f + "&p_g=" + demonstrate.g + "&p_h=" + demonstrate.h;
            }
        }
        // 打印加载路径
        AppLogger.logDebug(TAG, "动态3D加载路径：" + url);
        ll_web.setVisibility(View.VISIBLE);
        cv_web.setVisibility(View.VISIBLE);
        ViewUtil.setViewOffset(ll_web, BarUtils.getStatusBarHeight());
        calc_web.loadUrl(url);
    }

    @Override
    public void initViewDatas() {
        // Order matters: downLoadUtil must exist before initHttpServer reads its storageDir, and
        // title must be read before the collection state, the covers and the switch use it.
        controller3D = new TokenClient(this);
        downLoadUtil = DownLoadUtil.getInstance(this);
        downloadDialog = new LoadingDialog(this);
        // The title is read only from the "mainBean" extra.
        mainBean = (MainBean) getIntent().getSerializableExtra("mainBean");
        // Without the extra, title stays "", the switch takes its empty default and baseSF is
        // never set.
        if (mainBean != null) {
            title = mainBean.getMainTitle();
        }
        String log = "title: " + title;
        initCollectionView(CollectionStore.contains(title));
        initResultCover();
        initHttpServer();
        initWebView();
        initResultPreview();
        initMoniqi();
        tv_set.setText("使用说明");
        ViewUtil.applyThemeTint(v_title_bar, BarUtils.getStatusBarHeight());
        tv_title.setText(title);
        // Rows 3 and 4 start hidden. The switch below only fills editTextList and creates the
        // calculator.
        ll3.setVisibility(View.GONE);
        ll33.setVisibility(View.GONE);
        ll4.setVisibility(View.GONE);
        ll44.setVisibility(View.GONE);
        // Two titles show a notice that the function is still being tested. All others hide it.
        if (title.equals("斜下三通(四)") || title.equals("Y三通")) {
            switchTipsTv.setVisibility(View.VISIBLE);
            switchTipsTv.setText("该功能正在测试中，如有任何问题或建议，请随时联系客服反馈，感谢您的支持！");
        } else {
            switchTipsTv.setVisibility(View.GONE);
        }
        // Each case fixes the focus chain, then creates the calculator and calls setup(this).
        // Chains hold from one field (the 90° right-angle shapes) up to eight (the second and
        // third downward diagonal tees). Only the four triangle titles make ll_change visible, and
        // only "爬坡" and "下坡" also show the two-of-four hint.
        switch (title) {
            // "爬坡" is also the one title that calcResult, the result covers and the 3D membership
            // checks treat as free.
            case "爬坡" -> {
                editTextList.clear();
                editTextList.add(et1);
                editTextList.add(et11);
                editTextList.add(et2);
                editTextList.add(et22);
                baseSF = new CutSlopeCalc();
                baseSF.setup(this);
                ll_change.setVisibility(View.VISIBLE);
                ll_top_tip.setVisibility(View.VISIBLE);
                tv_tip.setText("点击切换计算后，爬高，角度，斜边，底边这四个参数输入任意两个参数即可计算出另外两个。");
            }
            case "下坡" -> {
                editTextList.clear();
                editTextList.add(et1);
                editTextList.add(et11);
                editTextList.add(et2);
                editTextList.add(et22);
                baseSF = new SlopeCalculator();
                baseSF.setup(this);
                ll_change.setVisibility(View.VISIBLE);
                ll_top_tip.setVisibility(View.VISIBLE);
                tv_tip.setText("点击切换计算后，爬高，角度，斜边，底边这四个参数输入任意两个参数即可计算出另外两个。");
            }
            case "左平移" -> {
                editTextList.clear();
                editTextList.add(et1);
                editTextList.add(et11);
                editTextList.add(et2);
                editTextList.add(et22);
                baseSF = new ClassicBridgeSolver();
                baseSF.setup(this);
                ll_change.setVisibility(View.VISIBLE);
            }
            case "右平移" -> {
                editTextList.clear();
                editTextList.add(et1);
                editTextList.add(et11);
                editTextList.add(et2);
                editTextList.add(et22);
                baseSF = new RightTriangleSolver();
                baseSF.setup(this);
                ll_change.setVisibility(View.VISIBLE);
            }
            case "45°组90°(水平)内角" -> {
                editTextList.clear();
                editTextList.add(et1);
                editTextList.add(et11);
                editTextList.add(et2);
                editTextList.add(et22);
                baseSF = new HorizontalBraceCalc();
                baseSF.setup(this);
            }
            case "45°组90°(水平)外角" -> {
                editTextList.clear();
                editTextList.add(et1);
                editTextList.add(et11);
                editTextList.add(et2);
                editTextList.add(et22);
                baseSF = new HorizontalFlashingCalc();
                baseSF.setup(this);
            }
            case "45°组90°(下翻)内角" -> {
                editTextList.clear();
                editTextList.add(et1);
                editTextList.add(et11);
                editTextList.add(et2);
                editTextList.add(et22);
                baseSF = new SlantedFrameCalculator();
                baseSF.setup(this);
            }
            case "45°组90°(下翻)外角" -> {
                editTextList.clear();
                editTextList.add(et1);
                editTextList.add(et11);
                editTextList.add(et2);
                editTextList.add(et22);
                baseSF = new ClassicsCalculator();
                baseSF.setup(this);
            }
            case "45°组90°(上翻)内角" -> {
                editTextList.clear();
                editTextList.add(et1);
                editTextList.add(et11);
                editTextList.add(et2);
                editTextList.add(et22);
                baseSF = new ClassicsBridgeCalculator();
                baseSF.setup(this);
            }
            case "45°组90°(上翻)外角" -> {
                editTextList.clear();
                editTextList.add(et1);
                editTextList.add(et11);
                editTextList.add(et2);
                editTextList.add(et22);
                baseSF = new BevelCutCalc();
                baseSF.setup(this);
            }
            case "30°组90°(水平)" -> {
                editTextList.clear();
                editTextList.add(et1);
                editTextList.add(et11);
                editTextList.add(et2);
                baseSF = new ClassicsBridgeCalc();
                baseSF.setup(this);
            }
            case "30°组90°(下翻)" -> {
                editTextList.clear();
                editTextList.add(et1);
                editTextList.add(et11);
                editTextList.add(et2);
                baseSF = new MainBridgeCalc();
                baseSF.setup(this);
            }
            case "30°组90°(上翻)" -> {
                editTextList.clear();
                editTextList.add(et1);
                editTextList.add(et11);
                editTextList.add(et2);
                baseSF = new SlopeLengthCalc();
                baseSF.setup(this);
            }
            case "22.5°组90°(水平)" -> {
                editTextList.clear();
                editTextList.add(et1);
                editTextList.add(et11);
                editTextList.add(et2);
                baseSF = new ClassicsCalculator2();
                baseSF.setup(this);
            }
            case "22.5°组90°(下翻)" -> {
                editTextList.clear();
                editTextList.add(et1);
                editTextList.add(et11);
                editTextList.add(et2);
                baseSF = new SlopeCalculator2();
                baseSF.setup(this);
            }
            case "22.5°组90°(上翻)" -> {
                editTextList.clear();
                editTextList.add(et1);
                editTextList.add(et11);
                editTextList.add(et2);
                baseSF = new ClassicsCalculation();
                baseSF.setup(this);
            }
            // "抱梁", "过桥", "过柱", "斜上三通" and "斜下三通(一)" use seven fields, et1 through et4.
            case "抱梁" -> {
                editTextList.clear();
                editTextList.add(et1);
                editTextList.add(et11);
                editTextList.add(et2);
                editTextList.add(et22);
                editTextList.add(et3);
                editTextList.add(et33);
                editTextList.add(et4);
                baseSF = new BridgeCalculator();
                baseSF.setup(this);
            }
            case "过桥" -> {
                editTextList.clear();
                editTextList.add(et1);
                editTextList.add(et11);
                editTextList.add(et2);
                editTextList.add(et22);
                editTextList.add(et3);
                editTextList.add(et33);
                editTextList.add(et4);
                baseSF = new BridgeClassicsPage();
                baseSF.setup(this);
            }
            case "过柱" -> {
                editTextList.clear();
                editTextList.add(et1);
                editTextList.add(et11);
                editTextList.add(et2);
                editTextList.add(et22);
                editTextList.add(et3);
                editTextList.add(et33);
                editTextList.add(et4);
                baseSF = new SkewCutCalculator();
                baseSF.setup(this);
            }
            case "过墙" -> {
                editTextList.clear();
                editTextList.add(et1);
                editTextList.add(et11);
                editTextList.add(et2);
                baseSF = new SlantBridgeCalc();
                baseSF.setup(this);
            }
            // The funnel and the two reducer shapes take only two fields.
            case "漏斗" -> {
                editTextList.clear();
                editTextList.add(et1);
                editTextList.add(et11);
                baseSF = new SecondBridgeCalc();
                baseSF.setup(this);
            }
            case "单边变径" -> {
                editTextList.clear();
                editTextList.add(et1);
                editTextList.add(et11);
                baseSF = new SingleSideCalc();
                baseSF.setup(this);
            }
            case "双边变径" -> {
                editTextList.clear();
                editTextList.add(et1);
                editTextList.add(et11);
                baseSF = new BothSidesReducerCalculator();
                baseSF.setup(this);
            }
            case "水平90°变径" -> {
                editTextList.clear();
                editTextList.add(et1);
                editTextList.add(et11);
                editTextList.add(et2);
                baseSF = new ClassicCalculator();
                baseSF.setup(this);
            }
            case "下翻(一)(垂直90°)" -> {
                editTextList.clear();
                editTextList.add(et1);
                editTextList.add(et11);
                baseSF = new VerticalBracing90Calc();
                baseSF.setup(this);
            }
            case "下翻(二)(垂直90°)" -> {
                editTextList.clear();
                editTextList.add(et1);
                editTextList.add(et11);
                editTextList.add(et2);
                baseSF = new HeightCalc();
                baseSF.setup(this);
            }
            case "水平90°" -> {
                editTextList.clear();
                editTextList.add(et1);
                editTextList.add(et11);
                editTextList.add(et2);
                baseSF = new ClassicsCalc();
                baseSF.setup(this);
            }
            case "垂直三通" -> {
                editTextList.clear();
                editTextList.add(et1);
                editTextList.add(et11);
                editTextList.add(et2);
                baseSF = new TripleVerticalBracingCalc();
                baseSF.setup(this);
            }
            case "三四通" -> {
                editTextList.clear();
                editTextList.add(et1);
                editTextList.add(et11);
                editTextList.add(et2);
                baseSF = new BridgeFrameCalculator();
                baseSF.setup(this);
            }
            case "Y三通" -> {
                editTextList.clear();
                editTextList.add(et1);
                editTextList.add(et11);
                editTextList.add(et2);
                baseSF = new SecondBridgeCalc2();
                baseSF.setup(this);
            }
            case "斜上三通" -> {
                editTextList.clear();
                editTextList.add(et1);
                editTextList.add(et11);
                editTextList.add(et2);
                editTextList.add(et22);
                editTextList.add(et3);
                editTextList.add(et33);
                editTextList.add(et4);
                baseSF = new SantongCalcTask();
                baseSF.setup(this);
            }
            case "斜下三通(一)" -> {
                editTextList.clear();
                editTextList.add(et1);
                editTextList.add(et11);
                editTextList.add(et2);
                editTextList.add(et22);
                editTextList.add(et3);
                editTextList.add(et33);
                editTextList.add(et4);
                baseSF = new SantongXiexiaCalculator();
                baseSF.setup(this);
            }
            case "斜下三通(二)" -> {
                editTextList.clear();
                editTextList.add(et1);
                editTextList.add(et11);
                editTextList.add(et2);
                editTextList.add(et22);
                editTextList.add(et3);
                editTextList.add(et33);
                editTextList.add(et4);
                editTextList.add(et44);
                // Only this case and "斜下三通(三)" put et44 in the chain.
                baseSF = new SkewThreeWayPresenter();
                baseSF.setup(this);
            }
            case "斜下三通(三)" -> {
                editTextList.clear();
                editTextList.add(et1);
                editTextList.add(et11);
                editTextList.add(et2);
                editTextList.add(et22);
                editTextList.add(et3);
                editTextList.add(et33);
                editTextList.add(et4);
                editTextList.add(et44);
                baseSF = new BevelTeeCalculator();
                baseSF.setup(this);
            }
            case "斜下三通(四)" -> {
                editTextList.clear();
                editTextList.add(et1);
                editTextList.add(et11);
                editTextList.add(et2);
                editTextList.add(et22);
                baseSF = new InclineCalculator();
                baseSF.setup(this);
            }
            case "水平任意角" -> {
                editTextList.clear();
                editTextList.add(et1);
                editTextList.add(et11);
                editTextList.add(et2);
                editTextList.add(et22);
                baseSF = new ArbitraryAngleCalc();
                baseSF.setup(this);
            }
            case "下翻任意角" -> {
                editTextList.clear();
                editTextList.add(et1);
                editTextList.add(et11);
                editTextList.add(et2);
                editTextList.add(et22);
                baseSF = new ArchAngleCalc();
                baseSF.setup(this);
            }
            case "转弯上坡一体" -> {
                editTextList.clear();
                editTextList.add(et1);
                editTextList.add(et11);
                editTextList.add(et2);
                baseSF = new BridgeCalculator2();
                baseSF.setup(this);
            }
            case "转弯下坡一体" -> {
                editTextList.clear();
                editTextList.add(et1);
                editTextList.add(et11);
                editTextList.add(et2);
                baseSF = new TurnSlopeCalc();
                baseSF.setup(this);
            }
            // The three 90° right-angle shapes take a single field.
            case "90°直角上翻" -> {
                editTextList.clear();
                editTextList.add(et1);
                baseSF = new FanBracing90Calc();
                baseSF.setup(this);
            }
            case "90°直角水平" -> {
                editTextList.clear();
                editTextList.add(et1);
                baseSF = new HorizontalBridgeCalc();
                baseSF.setup(this);
            }
            case "90°直角下翻" -> {
                editTextList.clear();
                editTextList.add(et1);
                baseSF = new SimpleBridgeCalc();
                baseSF.setup(this);
            }
            // Any other title leaves editTextList empty and baseSF null.
            default -> {
            }
        }
    }

    private void initHttpServer() {
        // Serves the download directory on port 8881, the same number the three URL builders use.
        // A failed start is only logged and is not reported to the user.
        String rootDir = downLoadUtil.storageDir.getAbsolutePath();

        httpServer = new StaticFileHandler(8881, rootDir);
        try {
            httpServer.start();
            AppLogger.logWarn("==>LocalHttpServer", "HTTP Server started on port " + 8881);
        } catch (Exception e) {
            CommonUtils.logException(e);
        }
    }

    private void findView() {
        // Must run after setContentView. Hint and edit views come from each FloatingHintEditText
        // rather than from layout ids.
        part_resultout_tip = findViewById(R.id.part_resultout_tip);
        part_preview_tip = findViewById(R.id.part_preview_tip);
        ll_outcover = findViewById(R.id.ll_outcover);
        ll_outoutcover = findViewById(R.id.ll_outoutcover);
        tv_outcoverTip = findViewById(R.id.tv_outcoverTip);
        tv_outoutcoverTip = findViewById(R.id.tv_outoutcoverTip);
        tv_outcover = findViewById(R.id.tv_outcover);
        tv_outoutcover = findViewById(R.id.tv_outoutcover);
        tv_full = findViewById(R.id.tv_full);
        tv_full_out = findViewById(R.id.tv_full_out);
        iv_magnify = findViewById(R.id.iv_magnify);
        iv_reduce = findViewById(R.id.iv_reduce);
        iv_magnify_out = findViewById(R.id.iv_magnify_out);
        iv_reduce_out = findViewById(R.id.iv_reduce_out);
        photo_view = findViewById(R.id.photo_view);
        photo_view_out = findViewById(R.id.photo_view_out);
        ll_result = findViewById(R.id.ll_result);
        calculatorView = findViewById(R.id.calculatorView);

        v_title_bar = findViewById(R.id.v_title_bar);
        tv_title = findViewById(R.id.tv_title);
        imageCv = findViewById(R.id.imageCv);
        ll_out_out = findViewById(R.id.ll_out_out);
        iv_img = findViewById(R.id.iv_img);

        ll_collection = findViewById(R.id.ll_collection);
        iv_collection = findViewById(R.id.iv_collection);
        tv_collection = findViewById(R.id.tv_collection);
        rotateLl = findViewById(R.id.rotateLl);

        btnC = findViewById(R.id.btnC);
        btnClear = findViewById(R.id.btnClear);
        btnPrevious = findViewById(R.id.btnPrevious);
        btnNext = findViewById(R.id.btnNext);

        iv_back = findViewById(R.id.iv_back);

        flet1 = findViewById(R.id.flet1);
        flet2 = findViewById(R.id.flet2);
        flet3 = findViewById(R.id.flet3);
        flet4 = findViewById(R.id.flet4);
        flet5 = findViewById(R.id.flet5);

        flet11 = findViewById(R.id.flet11);
        flet22 = findViewById(R.id.flet22);
        flet33 = findViewById(R.id.flet33);
        flet44 = findViewById(R.id.flet44);
        flet55 = findViewById(R.id.flet55);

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

        et1 = flet1.getEditText();
        et11 = flet11.getEditText();
        et2 = flet2.getEditText();
        et22 = flet22.getEditText();
        et3 = flet3.getEditText();
        et33 = flet33.getEditText();
        et4 = flet4.getEditText();
        et44 = flet44.getEditText();
        et5 = flet5.getEditText();
        et55 = flet55.getEditText();

        tv_tip = findViewById(R.id.tv_tip);
        ll_top_tip = findViewById(R.id.ll_top_tip);

        ll1 = findViewById(R.id.ll1);
        ll2 = findViewById(R.id.ll2);
        ll11 = findViewById(R.id.ll11);
        ll22 = findViewById(R.id.ll22);
        ll3 = findViewById(R.id.ll3);
        ll33 = findViewById(R.id.ll33);
        ll4 = findViewById(R.id.ll4);
        ll44 = findViewById(R.id.ll44);
        ll5 = findViewById(R.id.ll5);
        ll55 = findViewById(R.id.ll55);
        tv_set = findViewById(R.id.tv_set);

        fl_out = findViewById(R.id.fl_out);
        iv_out = findViewById(R.id.iv_out);
        iv1 = findViewById(R.id.iv1);
        iv2 = findViewById(R.id.iv2);
        iv11 = findViewById(R.id.iv11);
        iv22 = findViewById(R.id.iv22);
        iv3 = findViewById(R.id.iv3);
        iv33 = findViewById(R.id.iv33);
        iv4 = findViewById(R.id.iv4);
        iv44 = findViewById(R.id.iv44);
        tvIll = findViewById(R.id.tvIll);
        ll_synamic3d = findViewById(R.id.ll_synamic3d);
        ll_d3 = findViewById(R.id.ll_d3);
        ll_qie3d = findViewById(R.id.ll_qie3d);

        iv_move = findViewById(R.id.iv_move);
        iv_close = findViewById(R.id.iv_close);

        cv_web = findViewById(R.id.cv_web);
        calc_web = findViewById(R.id.calc_web);
        ll_web = findViewById(R.id.ll_web);

        switchTv = findViewById(R.id.switchTv);
        switchTipsTv = findViewById(R.id.switchTipsTv);
        iv5 = findViewById(R.id.iv5);
        iv55 = findViewById(R.id.iv55);
        ll_change = findViewById(R.id.ll_change);
        // Starts hidden. initViewDatas shows it for the four triangle titles only.
        ll_change.setVisibility(View.GONE);

        llWN = findViewById(R.id.llWN);
        tvWNResult = findViewById(R.id.tvWNResult);
        radioGroup = findViewById(R.id.radioGroup);
        rb1 = findViewById(R.id.rb1);
        rb2 = findViewById(R.id.rb2);
    }

    private void initWebView() {
        // shouldOverrideUrlLoading loads each URL into the same view and returns true, so links on
        // the model pages stay inside calc_web. Console messages get the default handling.
        calc_web.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        calc_web.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                return super.onConsoleMessage(consoleMessage);
            }
        });
    }

    public void showStatic3D(int type) {
        // Checks run in order and each returns early: permission, eight titles without 3D yet,
        // login, gold membership (skipped for "爬坡"), and a result-picture download still running.
        if (!checkPermission()) {
            return;
        }
        // 检查是否是特定类型的结构，这些结构暂未开放功能
        if (title.equals("斜下三通(二)") || title.equals("斜下三通(三)") || title.equals("斜下三通(四)") ||
                title.equals("Y三通") || title.equals("水平任意角") || title.equals("下翻任意角") || title.equals("转弯上坡一体") || title.equals("转弯下坡一体")) {
            DialogHelper.showMessage(this, "该内容暂未上线，我们正在快马加鞭准备中，敬请期待。");
            return;
        }
        Person person = UserStore.getPerson();
        if (person == null) {
            showLoginTip(CalculateClassicsActivity.this, "登录并购买会员后才能查看静态3D哦。\n(所有会员均为永久终生使用。)", true);
            return;
        }
        if (!title.equals("爬坡")) {
            if (!checkGoldVIP("购买黄金会员才能查看静态3D哦")) {
                return;
            }
        }
        // 正在下载时显示下载进度
        if (isOutPicDownloading() && downloadDialog != null) {
            if (CommonUtils.isStringEmpty(downLoadTitle)) {
                downLoadTitle = "计算结果图下载中，请等待下载完成";
            }
            downloadDialog.show(downLoadTitle, "下载过程中请勿中断或关闭软件", new DownloadCancelListener());
            return;
        }
        // The two 45° diagonal tees use the d14 archive through showNewStatic3D. All other shapes
        // check the d7 archive.
        String currentTitle = baseSF.title;
        // 四五度斜上下三通使用新版3D接口
        if (currentTitle.contains("四五度斜上三通") || baseSF.title.contains("四五度斜下三通")) {
            showNewStatic3D(type);
        } else {
            // If the archive is present the page loads now. If not, a token is fetched and the
            // download starts; onDownLoadEvent only closes the dialog, so the user taps again to
            // open the model.
            if (downLoadUtil.isD7Downloaded()) {
                AppLogger.logDebug(TAG, currentTitle + " 静态3D文件已存在");
                if (type == 1) {
                    init3D(d3Bean);
                } else {
                    initQieTu3D(d3Bean);
                }
            } else {
                AppLogger.logDebug(TAG, currentTitle + " 静态3D文件不存在");
                // 需要下载文件，启动下载
                showLoadingDialog("用户验证...");
                // The token from onSuccess is the second argument to startDownload, and progress
                // then arrives through onDownLoadEvent. The loading dialog is closed on both
                // paths, and errors appear as a toast posted to the main thread.
                controller3D.fetchToken(new TokenClient.TokenCallback() {
                    @Override
                    public void onSuccess(String content) {
                        dismissLoadingDialog();
                        downLoadTitle = "正在下载静态3D文件";
                        downLoadUtil.startDownload("静态3D", content, "https://www.model-server.example/downloadFile/d7.zip");
                    }

                    @Override
                    public void onError(String error) {
                        dismissLoadingDialog();
                        ToastUtils.showToastOnMainThread(CalculateClassicsActivity.this, error);
                    }
                });
            }
        }
    }

    public void showNewStatic3D(int type) {
        // The local title (baseSF.title) hides the field and is used only for logging. The shape
        // code is taken from this.title, the screen title.
        String title = baseSF.title;
        String param = BridgeShapeCodes.getShapeCode(this.title);
        // 检查参数对应的文件是否存在
        if (downLoadUtil.isD14ModelDownloaded(param)) {
            AppLogger.logDebug(TAG, title + " 静态3D文件已存在");
            if (type == 1) {
                init3D(d3Bean);
            } else {
                initQieTu3D(d3Bean);
            }
        } else {
            AppLogger.logDebug(TAG, title + " 静态3D文件不存在");
            // 需要下载文件，启动下载
            showLoadingDialog("用户验证...");
            controller3D.fetchToken(new TokenClient.TokenCallback() {
                @Override
                public void onSuccess(String content) {
                    dismissLoadingDialog();
                    downLoadTitle = "正在下载静态3D文件";
                    downLoadUtil.startDownload("静态3D", content, "https://www.model-server.example/downloadFile/d14.zip");
                }

                @Override
                public void onError(String error) {
                    dismissLoadingDialog();
                    ToastUtils.showToastOnMainThread(CalculateClassicsActivity.this, error);
                }
            });
        }
    }

    public void showDynamic3D() {
        // Same gates as showStatic3D, but needs platinum rather than gold membership and always
        // uses the d14 archive. A present model is opened by init3DNew with its shape code.
        if (!checkPermission()) {
            return;
        }
        if (title.equals("斜下三通(二)") || title.equals("斜下三通(三)") ||
                title.equals("斜下三通(四)") || title.equals("Y三通") ||
                title.equals("水平任意角") || title.equals("下翻任意角") ||
                title.equals("转弯上坡一体") || title.equals("转弯下坡一体")) {
            DialogHelper.showMessage(this, "该内容暂未上线，我们正在快马加鞭准备中，敬请期待。");
            return;
        }
        Person person = UserStore.getPerson();
        if (person == null) {
            showLoginTip(CalculateClassicsActivity.this, "登录并购买会员后才能计算结果哦。\n(所有会员均为永久终生使用。)", true);
            return;
        }
        if (!title.equals("爬坡")) {
            if (!checkPlatinumVIP("购买铂金会员才能查看动态3D哦")) {
                return;
            }
        }
        // 正在下载时显示下载进度
        if (isOutPicDownloading() && downloadDialog != null) {
            if (CommonUtils.isStringEmpty(downLoadTitle)) {
                downLoadTitle = "计算结果图下载中，请等待下载完成";
            }
            downloadDialog.show(downLoadTitle, "下载过程中请勿中断或关闭软件", new DownloadCancelListener());
            return;
        }
        String param = BridgeShapeCodes.getShapeCode(title);
        // 检查参数对应的文件是否存在
        if (downLoadUtil.isD14ModelDownloaded(param)) {
            AppLogger.logDebug(TAG, param + " 动态3D文件已存在");
            init3DNew(param);
        } else {
            AppLogger.logDebug(TAG, param + " 动态3D文件不存在");
            // 需要下载文件，启动下载
            showLoadingDialog("用户验证...");
            controller3D.fetchToken(new TokenClient.TokenCallback() {
                @Override
                public void onSuccess(String content) {
                    dismissLoadingDialog();
                    downLoadTitle = "正在下载动态3D文件";
                    downLoadUtil.startDownload("动态3D", content, "https://www.model-server.example/downloadFile/d14.zip");
                }

                @Override
                public void onError(String error) {
                    dismissLoadingDialog();
                    ToastUtils.showToastOnMainThread(CalculateClassicsActivity.this, error);
                }
            });
        }
    }

    public void output(double hValue, boolean hFlag, double tValue, boolean tFlag, double eValue, boolean eFlag, double angleValue, boolean angleFlag) {
        // Two decimals: 3.14159 shows as 3.14, and 2 as 2.00.
        DecimalFormat format = new DecimalFormat("0.00");
        // All three branches add the same 底边 slices for hValue, whatever the title. Nothing here
        // clears slices from an earlier run.
        if (title.equals("爬坡") || title.equals("下坡") || title.equals("左平移")) {
            if (hFlag) {
                Slice.Builder label = new Slice.Builder("底边=");
                label.textColor(ResourceUtil.getColor(R.color.colorAccent));
                tvWNResult.addSlice(label.build());
                Slice.Builder value = new Slice.Builder(format.format(hValue) + "");
                value.textSize(60);
                value.textColor(ResourceUtil.getColor(R.color.colorAccent));
                tvWNResult.addSlice(value.build());
                Slice.Builder unit = new Slice.Builder("cm");
                unit.textColor(ResourceUtil.getColor(R.color.colorAccent));
                tvWNResult.addSlice(unit.build());
            }
        } else if (title.contains("水平")) {
            if (hFlag) {
                Slice.Builder label = new Slice.Builder("底边=");
                label.textColor(ResourceUtil.getColor(R.color.colorAccent));
                tvWNResult.addSlice(label.build());
                Slice.Builder value = new Slice.Builder(format.format(hValue) + "");
                value.textSize(60);
                value.textColor(ResourceUtil.getColor(R.color.colorAccent));
                tvWNResult.addSlice(value.build());
                Slice.Builder unit = new Slice.Builder("cm");
                unit.textColor(ResourceUtil.getColor(R.color.colorAccent));
                tvWNResult.addSlice(unit.build());
            }
        } else {
            if (hFlag) {
                Slice.Builder label = new Slice.Builder("底边=");
                label.textColor(ResourceUtil.getColor(R.color.colorAccent));
                tvWNResult.addSlice(label.build());
                Slice.Builder value = new Slice.Builder(format.format(hValue) + "");
                value.textSize(60);
                value.textColor(ResourceUtil.getColor(R.color.colorAccent));
                tvWNResult.addSlice(value.build());
                Slice.Builder unit = new Slice.Builder("cm");
                unit.textColor(ResourceUtil.getColor(R.color.colorAccent));
                tvWNResult.addSlice(unit.build());
            }
        }
        // For "爬坡", tValue gets the label 爬坡b, and its text also goes to the calculator through
        // setLabelOne.
        if (title.equals("爬坡")) {
            if (tFlag) {
                ((CutSlopeCalc) baseSF).setLabelOne(format.format(tValue));
                Slice.Builder label = new Slice.Builder("\n爬坡b=");
                label.textColor(ResourceUtil.getColor(R.color.colorAccent));
                tvWNResult.addSlice(label.build());
                Slice.Builder value = new Slice.Builder(format.format(tValue) + "");
                value.textSize(60);
                value.textColor(ResourceUtil.getColor(R.color.colorAccent));
                tvWNResult.addSlice(value.build());
                Slice.Builder unit = new Slice.Builder("cm");
                unit.textColor(ResourceUtil.getColor(R.color.colorAccent));
                tvWNResult.addSlice(unit.build());
            }
        } else {
            // For "下坡" and "右平移", tValue gets its own label and its text is passed to that title's
            // calculator. Any other title uses the 平移 label and writes to ClassicBridgeSolver, the
            // calculator chosen for "左平移".
            if (tFlag) {
                if (title.equals("爬坡")) {
                    ((CutSlopeCalc) baseSF).setLabelOne(format.format(tValue));
                    Slice.Builder label = new Slice.Builder("\n爬高=");
                    label.textColor(ResourceUtil.getColor(R.color.colorAccent));
                    tvWNResult.addSlice(label.build());
                } else if (title.equals("下坡")) {
                    ((SlopeCalculator) baseSF).setTitleText(format.format(tValue));
                    Slice.Builder label = new Slice.Builder("\n下坡=");
                    label.textColor(ResourceUtil.getColor(R.color.colorAccent));
                    tvWNResult.addSlice(label.build());
                } else if (title.equals("右平移")) {
                    Slice.Builder label = new Slice.Builder("\n平移=");
                    label.textColor(ResourceUtil.getColor(R.color.colorAccent));
                    tvWNResult.addSlice(label.build());
                    ((RightTriangleSolver) baseSF).setLabel(format.format(tValue));
                } else {
                    Slice.Builder label = new Slice.Builder("\n平移=");
                    label.textColor(ResourceUtil.getColor(R.color.colorAccent));
                    tvWNResult.addSlice(label.build());
                    ((ClassicBridgeSolver) baseSF).setParameterOne(format.format(tValue));
                }
                Slice.Builder value = new Slice.Builder(format.format(tValue) + "");
                value.textSize(60);
                value.textColor(ResourceUtil.getColor(R.color.colorAccent));
                tvWNResult.addSlice(value.build());
                Slice.Builder unit = new Slice.Builder("cm");
                unit.textColor(ResourceUtil.getColor(R.color.colorAccent));
                tvWNResult.addSlice(unit.build());
            }
        }
        // The hypotenuse is shown for every title whenever eFlag is set, and is not passed to any
        // calculator.
        if (eFlag) {
            Slice.Builder label = new Slice.Builder("\n斜边=");
            label.textColor(ResourceUtil.getColor(R.color.colorAccent));
            tvWNResult.addSlice(label.build());
            Slice.Builder value = new Slice.Builder(format.format(eValue) + "");
            value.textSize(60);
            value.textColor(ResourceUtil.getColor(R.color.colorAccent));
            tvWNResult.addSlice(value.build());
            Slice.Builder unit = new Slice.Builder("cm");
            unit.textColor(ResourceUtil.getColor(R.color.colorAccent));
            tvWNResult.addSlice(unit.build());
        }
        if (angleFlag) {
            // Only "30°组90°(水平)" labels the angle 角度D.
            Slice.Builder label = new Slice.Builder(title.equals("30°组90°(水平)") ? "\n角度D=" : "\n角度=");
            label.textColor(ResourceUtil.getColor(R.color.colorAccent));
            tvWNResult.addSlice(label.build());
            // Angles above 90 are shown as 90 minus the angle, for example 120 shows as -30.00. 45
            // stays 45.00.
            Slice.Builder value = new Slice.Builder(format.format(angleValue > 90 ? 90 - angleValue : angleValue) + "");
            value.textSize(60);
            value.textColor(ResourceUtil.getColor(R.color.colorAccent));
            tvWNResult.addSlice(value.build());
            Slice.Builder unit = new Slice.Builder("°");
            unit.textColor(ResourceUtil.getColor(R.color.colorAccent));
            tvWNResult.addSlice(unit.build());
            // The same value is pushed into the calculator by title. Any title other than the
            // three named falls through to RightTriangleSolver.
            if (title.equals("爬坡")) {
                ((CutSlopeCalc) baseSF).setLabelTwo(format.format(angleValue > 90 ? 90 - angleValue : angleValue));
            } else if (title.equals("下坡")) {
                ((SlopeCalculator) baseSF).setSubtitleText(format.format(angleValue > 90 ? 90 - angleValue : angleValue));
            } else if (title.equals("左平移")) {
                ((ClassicBridgeSolver) baseSF).setParameterTwo(format.format(angleValue > 90 ? 90 - angleValue : angleValue));
            } else {
                ((RightTriangleSolver) baseSF).setHint(format.format(angleValue > 90 ? 90 - angleValue : angleValue));
            }
        }
        // Shows the panel and renders the slices added so far.
        tvWNResult.setVisibility(View.VISIBLE);
        tvWNResult.display();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registers again because unregistering happens only in onDestroy. The guard prevents a
        // second registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Restores the inputs saved under this title into et1, et11, et2, et22, et3, et33 and et4.
        // et44, et5 and et55 are not remembered. Setting text fires the text watcher, so on the
        // triangle screens two restored fields disable the other two.
        RememberStore param = RememberStore.findByKey(title);
        if (param != null) {
            if (param.label != null) {
                et1.setText(param.label + "");
            }
            if (param.unit != null) {
                et11.setText(param.unit + "");
            }
            if (param.detail != null) {
                et2.setText(param.detail + "");
            }
            if (param.extraOne != null) {
                et22.setText(param.extraOne + "");
            }
            if (param.extraTwo != null) {
                et3.setText(param.extraTwo + "");
            }
            if (param.extraThree != null) {
                et33.setText(param.extraThree + "");
            }
            if (param.extraFour != null) {
                et4.setText(param.extraFour + "");
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Saves the same seven fields under the title. Empty fields stay null, so onResume skips
        // them when restoring.
        RememberStore param = new RememberStore();
        param.key = title;
        if (!TextUtils.isEmpty(et1.getText())) {
            param.label = et1.getText().toString();
        }
        if (!TextUtils.isEmpty(et11.getText())) {
            param.unit = et11.getText().toString();
        }
        if (!TextUtils.isEmpty(et2.getText())) {
            param.detail = et2.getText().toString();
        }
        if (!TextUtils.isEmpty(et22.getText())) {
            param.extraOne = et22.getText().toString();
        }
        if (!TextUtils.isEmpty(et3.getText())) {
            param.extraTwo = et3.getText().toString();
        }
        if (!TextUtils.isEmpty(et33.getText())) {
            param.extraThree = et33.getText().toString();
        }
        if (!TextUtils.isEmpty(et4.getText())) {
            param.extraFour = et4.getText().toString();
        }
        RememberStore.save(param);
    }

    public void copyPicToPhotoView() {
        // Copies fl_out into photo_view 500 ms later, posted on the main looper.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                ImageShareHelper.loadIntoPhotoView(CalculateClassicsActivity.this, fl_out, photo_view);
            }
        }, 500);
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open web card. Only when the card is hidden does the screen close,
        // and the WebView is destroyed there as well as in onDestroy.
        if (cv_web.getVisibility() == View.VISIBLE) {
            cv_web.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
            calc_web.destroy();
        }
    }

    @Override
    public void onDestroy() {
        // Tears down the WebView, the event subscription, the dialog and the local server. Each
        // instance of this screen starts its own server on port 8881, so it is stopped here.
        calc_web.destroy();
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (downloadDialog != null) {
            downloadDialog.release();
        }
        if (httpServer != null) {
            httpServer.stop();
        }
    }

    /**
     * Confirm hides the progress dialog without cancelling the download and sets
     * DownLoadUtil.notificationActive. Nulling downloadDialog makes later progress and success
     * events skip the dialog, and makes DOWNLOAD_FAIL cancel through downLoadUtil. Nothing in this
     * screen creates the dialog again.
     */
    public class DownloadCancelListener implements LoadingDialog.Callback2 {
        @Override
        public void onConfirm() {
            DownLoadUtil.notificationActive = true;
            if (downloadDialog != null) {
                downloadDialog.dismiss();
                // 同时清除引用
                downloadDialog = null;
            }
        }
    }

    // EditText内容变化监听器：四个输入框中已填两个时禁用其余输入框
    public TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // Counts how many of et1, et11, et5 and et55 are non-empty after any change in one of
            // them.
            int count = (!TextUtils.isEmpty(et1.getText()) ? 1 : 0) +
                    (!TextUtils.isEmpty(et11.getText()) ? 1 : 0) +
                    (!TextUtils.isEmpty(et5.getText()) ? 1 : 0) +
                    (!TextUtils.isEmpty(et55.getText()) ? 1 : 0);
            // With exactly two filled, the two empty ones are disabled. Any other count enables
            // all four. Example: typing into et1 and et5 disables et11 and et55; clearing et5
            // drops the count to one and enables them all again.
            if (count == 2) {
                boolean isNotEmptyEt1 = !TextUtils.isEmpty(et1.getText());
                boolean isNotEmptyEt11 = !TextUtils.isEmpty(et11.getText());
                boolean isNotEmptyEt5 = !TextUtils.isEmpty(et5.getText());
                boolean isNotEmptyEt55 = !TextUtils.isEmpty(et55.getText());

                if (!isNotEmptyEt1) {
                    flet1.setEditTextEnabled(false);
                }
                if (!isNotEmptyEt11) {
                    flet11.setEditTextEnabled(false);
                }
                if (!isNotEmptyEt5) {
                    flet5.setEditTextEnabled(false);
                }
                if (!isNotEmptyEt55) {
                    flet55.setEditTextEnabled(false);
                }
            } else {
                flet1.setEditTextEnabled(true);
                flet11.setEditTextEnabled(true);
                flet5.setEditTextEnabled(true);
                flet55.setEditTextEnabled(true);
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {
        }
    };

    /**
     * 计算结果
     */
    private void calcResult() {
        // Only "爬坡" is open to everyone. Other titles need a logged-in person with state 3 or 4,
        // and get a login or pay prompt otherwise.
        Person person = UserStore.getPerson();
        if (!title.equals("爬坡") && person == null) {
            showLoginTip(this, "登录并购买会员后才能计算结果哦。\n(所有会员均为永久终生使用。)", true);
            return;
        } else if (!title.equals("爬坡")) {
            if (!(person.getState() == 4 || person.getState() == 3)) {
                showPayTip("购买黄金会员才能进行计算哦\n(所有会员均为永久终生使用。)", true);
                return;
            }
        }

        // Each non-empty field in the chain is evaluated with exp4j after × and ÷ are mapped to *
        // and /. The result is rounded half-up to ten decimals, trailing zeros are stripped, and
        // it is written back. For example "3×4÷8" becomes 1.5 and "1÷3" becomes 0.3333333333.
        for (int i = 0; i < editTextList.size(); i++) {
            EditText currentET = editTextList.get(i);
            if (currentET != null) {
                String value = currentET.getText().toString();
                if (!TextUtils.isEmpty(value)) {
                    String expression = value.replaceAll("×", "*").replaceAll("÷", "/");
                    String strResult;
                    try {
                        double result = new ExpressionBuilder(expression).build().evaluate();
                        strResult = BigDecimal.valueOf(result).setScale(10, RoundingMode.HALF_UP)
                                .stripTrailingZeros()
                                .toPlainString();
                    } catch (RuntimeException e) {
                        ToastUtils.showToastOnMainThread(this, "算式有误");
                        return;
                    }
                    currentET.setText(strResult);
                }
            }
        }
        // Runs only once every field in the chain holds a plain number. The result block is then
        // made visible.
        baseSF.calculate();
        isWebViewOpen = false;
        ll_result.setVisibility(View.VISIBLE);
    }

    /**
     * 检查图片是否存在，显示下载进度
     * true代表已存在，false代表不存在
     */
    private boolean checkOutPicExist() {
        if (isOutPicDownloaded()) {
            // 文件已经存在，直接返回 true
            return true;
        } else {
            // Pictures are not present. If a download is already running, the progress dialog is
            // shown again (only while it still exists); otherwise a new download starts. Either
            // way this returns false, so the calculation waits for a later tap.
            if (isOutPicDownloading()) {
                if (downloadDialog != null) {
                    downLoadTitle = "正在下载计算结果图";
                    downloadDialog.show(downLoadTitle, "下载过程中请勿中断或关闭软件", new DownloadCancelListener());
                }
            } else {
                downLoadTitle = "正在下载计算结果图";
                downloadOutPic();
            }
            return false;
        }
    }

    public void resultCoverJump() {
        // Nobody signed in goes to login. A signed-in user without membership goes to the pay
        // screen.
        if (UserStore.getPerson() == null) {
            LoginA.start(CalculateClassicsActivity.this);
        } else {
            startActivity(new Intent(this, PayNewActivity.class));
        }
    }

    private void clear() {
        // Clears all ten fields. The text watcher runs for each of its four fields, so the count
        // ends at zero with all four enabled.
        et1.setText("");
        et11.setText("");
        et2.setText("");
        et22.setText("");
        et3.setText("");
        et33.setText("");
        et4.setText("");
        et44.setText("");
        et55.setText("");
        et5.setText("");
    }

    public double aToR(double degrees) {
        // Degrees to radians, for example 180 gives π.
        return degrees * Math.PI / 180;
    }

    public double rToA(double radians) {
        // Radians to degrees, for example π/2 gives 90.
        return radians * 180 / Math.PI;
    }

    public double jToH(double degrees) {
        // Same formula as aToR, for example 90 gives π/2.
        return degrees * Math.PI / 180;
    }

    private void initResultPreview() {
        // The full-screen buttons capture fl_out and photo_view_out. The magnify and reduce
        // buttons zoom photo_view or photo_view_out.
        tv_full.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFullScreenDialog(fl_out);
            }
        });
        tv_full_out.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFullScreenDialog(photo_view_out);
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
        iv_magnify_out.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImageShareHelper.zoomIn(photo_view_out);
            }
        });
        iv_reduce_out.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImageShareHelper.zoomOut(photo_view_out);
            }
        });
    }

    private void showFullScreenDialog(View view) {
        // Captures the view into a bitmap, saves it, and passes the file path to
        // ImagePreviewActivity. The bitmap is recycled right after, so the preview reads the saved
        // file. Nothing opens when capture or save returns null.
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
}
