/*
 * Turns two typed dimensions, a side height and a bottom width, into a set of derived lengths,
 * writes them onto three scaled diagrams, and can open a local 3D model page in a WebView fed with
 * the same numbers. initViews looks up the views, builds the overlay labels and configures the
 * WebView; initViewDatas must run after it because every listener it registers uses those views.
 * On confirm, calculate checks login and account state, evaluates each input as an arithmetic
 * expression, fills the labels in calculateResultMap and the shared bean, then copies the diagram
 * container into the zoomable photo view. The 3D path goes through showDynamic3D, which may
 * download base files or a model before init3DNew loads a local page whose query string carries
 * bean's values.
 */
package com.valroro.qljsq.calculate;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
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
import app.util.ToastUtils;
import app.dialog.DialogHelper;
import app.user.UserStore;
import app.auth.TokenClient;
import app.calc.util.CollectionStore;
import app.calc.util.DownLoadUtil;
import app.calc.util.LoadingDialog;
import app.calc.util.ImageShareHelper;

import net.objecthunter.exp4j.ExpressionBuilder;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TiChui2Activity extends CalculateBaseA {
    /**
     * Order is et_bianGao then et_diXin; the previous and next buttons walk this list by index,
     * and calculate rewrites the fields in this order.
     */
    public List<EditText> editTextList = new ArrayList<>();
    /**
     * Keys are fixed strings registered in initViews and looked up again by calculate; a key
     * renamed in only one place makes get return null there.
     */
    public Map<String, TextView> calculateResultMap = new HashMap<>();
    /**
     * Filled with two-decimal strings by calculate and read by init3DNew for the URL query and by
     * the examine listener, so it always holds the values of the last completed calculation.
     */
    public DemonstrateBean bean = new DemonstrateBean();

    public FrameLayout fl_picContent;
    public LinearLayout ll_picContainer;
    public TextView tv_look;
    public ImageView iv_right, iv_left;
    public PhotoView photoView;
    public View ll_rootView;
    public TextView tv_maintitle;
    public TextView tv_instructions;
    public ImageView iv_back, iv_shows;
    public FloatingHintEditText el_bianGao, el_diXin;
    public EditText et_bianGao, et_diXin;
    public ImageView iv_bianGao, iv_diXin;
    public LinearLayout ll_jieguo;

    public CalculatorView keyboardView;
    public Button btnConfirm;
    public Button btnClear;
    public Button btnPrevious;
    public Button btnNext;

    public LinearLayout ll_examine, ll_dynamic;

    //3d
    public FrameLayout fl_top;
    public FrameLayout fl_front;
    public FrameLayout fl_back;
    public ImageView iv_main, iv_front;
    public ImageView iv_last;

    //动态3d弹窗
    public CardView cardview;
    public WebView mWebView;
    public LinearLayout ll_jdt;
    public ImageView iv_drag;
    public ImageView iv_close;

    public LinearLayout collocation_ll;
    public ImageView collocation_iv;
    public TextView collocation_tv;

    /**
     * Download manager obtained in initViewDatas; it supplies stored file paths and the base and
     * model download state that showDynamic3D branches on.
     */
    public DownLoadUtil resourceManager;

    public TokenClient configLoader;

    /**
     * Shared by downloadBase and the model download so both report progress in the same dialog.
     */
    public LoadingDialog progressDialog;

    public MainBean mainBean;

    //动态3d
    public String modelName = "";
    /**
     * Rebuilt on each init3DNew call and then loaded into mWebView.
     */
    public String url;
    public String mainTitle = "";
    /**
     * Last raw touch position on the drag handle; lastY is the baseline for the next move delta.
     */
    public int lastX = 0;
    public int lastY = 0;
    //跟随上下移动的偏移值
    public int mOffsetY = 0;
    //标记是否加载过
    public boolean isload = false;
    public int mStartY;
    public int mTop;

    /**
     * Formats every displayed and bean value to exactly two decimals, e.g. 141.4 becomes "141.40".
     */
    public DecimalFormat df = new DecimalFormat("0.00");

    @Override
    public void initViews() {
        // setContentView has to come before every findViewById below, or the lookups return null.
        setContentView(R.layout.activity_tichui02);
        fl_picContent = (FrameLayout) findViewById(R.id.fl_picContent);
        ll_picContainer = findViewById(R.id.ll_picContainer);
        tv_look = findViewById(R.id.tv_look);
        iv_left = findViewById(R.id.iv_left);
        iv_right = findViewById(R.id.iv_right);
        photoView = findViewById(R.id.photoView);

        ll_rootView = findViewById(R.id.ll_rootView);
        tv_maintitle = findViewById(R.id.tv_title);
        tv_instructions = findViewById(R.id.tv_instructions);
        iv_back = findViewById(R.id.toolbar_back);
        iv_shows = findViewById(R.id.toolbar_collocation);
        el_bianGao = findViewById(R.id.el_bianGao);
        el_diXin = findViewById(R.id.el_diXin);
        et_bianGao = el_bianGao.getEditText();
        et_diXin = el_diXin.getEditText();
        iv_bianGao = findViewById(R.id.iv_bianGao);
        iv_diXin = findViewById(R.id.iv_diXin);
        ll_jieguo = findViewById(R.id.ll_jieguo);

        keyboardView = findViewById(R.id.keyboardView);
        btnConfirm = findViewById(R.id.btnConfirm);
        btnClear = findViewById(R.id.btnClear);
        btnPrevious = findViewById(R.id.btnPrevious);
        btnNext = findViewById(R.id.btnNext);

        //3d
        ll_examine = findViewById(R.id.ll_examine);
        ll_dynamic = findViewById(R.id.ll_dynamic);

        //动态3D
        cardview = findViewById(R.id.cardview);
        mWebView = findViewById(R.id.webview);
        ll_jdt = findViewById(R.id.ll_jdt);
        iv_drag = findViewById(R.id.iv_drag);
        iv_close = findViewById(R.id.iv_close);

        collocation_ll = findViewById(R.id.collocation_ll);
        collocation_iv = findViewById(R.id.collocation_iv);
        collocation_tv = findViewById(R.id.collocation_tv);

        fl_top = findViewById(R.id.fl_top);
        fl_front = findViewById(R.id.fl_front);
        fl_back = findViewById(R.id.fl_back);
        iv_main = findViewById(R.id.iv_main);
        iv_front = findViewById(R.id.iv_front);
        iv_last = findViewById(R.id.iv_last);

        editTextList.add(et_bianGao);
        editTextList.add(et_diXin);

        //按屏幕宽度缩放三张示意图，并按比例放置结果文本
        double width = ScreenUtils.getScreenWidth() - SizeUtils.dp2px(20);
        // Each frame height keeps a 500-to-1078 ratio to the usable width (500-to-1033 for the
        // back frame). With a 1080 px screen and 20 dp = 60 px, width is 1020, x1 is about 0.9462
        // and height1 is 473; y1 is then 473/500 = 0.946, slightly below x1 because of the int
        // cast, so offsets scaled by y1 follow the truncated frame height.
        double x1 = width / 1078;
        int height1 = (int) (x1 * 500);
        double y1 = (double) height1 / 500;
        ViewUtil.setHeight(fl_top, height1);
        ViewUtil.setHeight(fl_front, height1);

        double x2 = width / 1033;
        int height2 = (int) (x2 * 500);
        double y2 = (double) height2 / 500;
        ViewUtil.setHeight(fl_back, height2);

        // Each label is inflated from the same layout and starts as a red "**" placeholder until
        // calculate writes a value. It is placed with one offset scaled by y1 and one by x1, and
        // registered under the key calculate reads.
        View viewCalculate = LayoutInflater.from(this).inflate(R.layout.layout_calculate, null, false);
        TextView tv_calculate = viewCalculate.findViewById(R.id.tv_calculate);
        tv_calculate.setTextSize(12);
        tv_calculate.setText("**");
        tv_calculate.setTextColor(Color.RED);
        ViewUtil.setMargins(tv_calculate, (int) (y1 * 30), (int) (x1 * 500));
        fl_top.addView(viewCalculate);
        calculateResultMap.put("length", tv_calculate);

        View viewCalculate1 = LayoutInflater.from(this).inflate(R.layout.layout_calculate, null, false);
        TextView tv_calculate1 = viewCalculate1.findViewById(R.id.tv_calculate);
        tv_calculate1.setTextSize(12);
        tv_calculate1.setText("**");
        tv_calculate1.setTextColor(Color.RED);
        ViewUtil.setMargins(tv_calculate1, (int) (y1 * 225), (int) (x1 * 830));
        fl_top.addView(viewCalculate1);
        calculateResultMap.put("width", tv_calculate1);

        View viewCalculate2 = LayoutInflater.from(this).inflate(R.layout.layout_calculate, null, false);
        TextView tv_calculate2 = viewCalculate2.findViewById(R.id.tv_calculate);
        tv_calculate2.setTextSize(12);
        tv_calculate2.setText("**");
        tv_calculate2.setTextColor(Color.RED);
        ViewUtil.setMargins(tv_calculate2, (int) (y1 * 390), (int) (x1 * 320));
        fl_top.addView(viewCalculate2);
        calculateResultMap.put("height1", tv_calculate2);

        View viewCalculate5 = LayoutInflater.from(this).inflate(R.layout.layout_calculate, null, false);
        TextView tv_calculate5 = viewCalculate5.findViewById(R.id.tv_calculate);
        tv_calculate5.setTextSize(12);
        tv_calculate5.setText("**");
        tv_calculate5.setTextColor(Color.RED);
        ViewUtil.setMargins(tv_calculate5, (int) (y1 * 390), (int) (x1 * 650));
        fl_top.addView(viewCalculate5);
        calculateResultMap.put("height2", tv_calculate5);

        // These three labels sit on the front frame and share the top frame's factors, because
        // both frames use height1.
        View viewCalculate6 = LayoutInflater.from(this).inflate(R.layout.layout_calculate, null, false);
        TextView tv_calculate6 = viewCalculate6.findViewById(R.id.tv_calculate);
        tv_calculate6.setTextSize(12);
        tv_calculate6.setText("**");
        tv_calculate6.setTextColor(Color.RED);
        ViewUtil.setMargins(tv_calculate6, (int) (y1 * 70), (int) (x1 * 470));
        fl_front.addView(viewCalculate6);
        calculateResultMap.put("frontTopWidth", tv_calculate6);

        View viewCalculate7 = LayoutInflater.from(this).inflate(R.layout.layout_calculate, null, false);
        TextView tv_calculate7 = viewCalculate7.findViewById(R.id.tv_calculate);
        tv_calculate7.setTextSize(12);
        tv_calculate7.setText("**");
        tv_calculate7.setTextColor(Color.RED);
        ViewUtil.setMargins(tv_calculate7, (int) (y1 * 225), (int) (x1 * 600));
        fl_front.addView(viewCalculate7);
        calculateResultMap.put("frontHeight", tv_calculate7);

        View viewCalculate8 = LayoutInflater.from(this).inflate(R.layout.layout_calculate, null, false);
        TextView tv_calculate8 = viewCalculate8.findViewById(R.id.tv_calculate);
        tv_calculate8.setTextSize(12);
        tv_calculate8.setText("**");
        tv_calculate8.setTextColor(Color.RED);
        ViewUtil.setMargins(tv_calculate8, (int) (y1 * 380), (int) (x1 * 500));
        fl_front.addView(viewCalculate8);
        calculateResultMap.put("frontBottomWidth", tv_calculate8);

        // The only label on the back frame uses that frame's own x2 and y2 factors.
        View viewCalculate9 = LayoutInflater.from(this).inflate(R.layout.layout_calculate, null, false);
        TextView tv_calculate9 = viewCalculate9.findViewById(R.id.tv_calculate);
        tv_calculate9.setTextSize(12);
        tv_calculate9.setText("**");
        tv_calculate9.setTextColor(Color.RED);
        ViewUtil.setMargins(tv_calculate9, (int) (y2 * 400), (int) (x2 * 680));
        fl_back.addView(viewCalculate9);
        calculateResultMap.put("backHeight", tv_calculate9);

        // The WebView is configured here once, before init3DNew loads any page.
        initWebView();
    }

    @Override
    public void initViewDatas() {
        // When the extra is missing, mainBean stays null and mainTitle keeps its empty default, so
        // the title and the collection lookup both use an empty string.
        mainBean = (MainBean) getIntent().getSerializableExtra("mainBean");
        if (mainBean != null) {
            mainTitle = mainBean.getMainTitle();
        }

        //下载
        resourceManager = DownLoadUtil.getInstance(this);

        configLoader = new TokenClient(this);

        progressDialog = new LoadingDialog(this);

        ViewUtil.setHeight(ll_rootView, BarUtils.getStatusBarHeight());

        tv_maintitle.setText(mainTitle);

        // The collection is keyed by title text; tv_maintitle was just set to mainTitle, so this
        // matches the lookup that the collection button does later.
        boolean iscollocation = CollectionStore.contains(tv_maintitle.getText().toString());

        initCollectionView(iscollocation);

        tv_instructions.setVisibility(View.VISIBLE);

        tv_instructions.setText("使用说明");

        iv_shows.setImageResource(R.drawable.shows);

        // The keyboard is handed all four buttons; the confirm button is bound to it again each
        // time a field gains focus below.
        keyboardView.setBtnConfirm(btnConfirm);
        keyboardView.setBtnClear(btnClear);
        keyboardView.setBtnPrevious(btnPrevious);
        keyboardView.setBtnNext(btnNext);

        // Only the dynamic 3D entry is offered on this screen.
        ll_examine.setVisibility(View.GONE);
        ll_dynamic.setVisibility(View.VISIBLE);


        //判断网络图片是否存在
        if (isOutPicDownloaded()) {
            // When the base-class check passes, the main and front diagrams come from files stored
            // by the download manager, while the back diagram is taken from a bundled drawable.
            ImageLoader.load(iv_main, resourceManager.getResultFilePath("sanmianxiepo_main_out.png"));
            ImageLoader.load(iv_front, resourceManager.getResultFilePath("sanmianxiepo_front_out.png"));
            iv_last.setImageResource(R.drawable.sanmianxiepo_back_out);
        }

        fl_top.setVisibility(View.VISIBLE);
        fl_front.setVisibility(View.VISIBLE);
        fl_back.setVisibility(View.VISIBLE);

        tv_instructions.setOnClickListener(view -> {
            Intent intent = new Intent(this, InfoA.class);
            intent.putExtra("type", 3);
            startActivity(intent);
        });

        iv_back.setOnClickListener(view -> {
            finish();
        });

        //清空
        btnClear.setOnClickListener(view -> {
            // Empties both inputs, then the keyboard's own text buffer, so the two stay in step.
            clear();
            keyboardView.clearText();
        });

        //输入框两个焦点设置
        el_bianGao.setOnFocusChangeListener((view, b) -> {
            // Gaining focus rebinds the custom keyboard to this field in classic mode and hands it
            // the scroll view, so typed keys go to whichever field was focused last.
            if (b) {
                keyboardView.setBtnConfirm(btnConfirm);
                keyboardView.setClassic(true);
                keyboardView.bindInput(et_bianGao, findViewById(R.id.scrollView));
            }
        });

        el_diXin.setOnFocusChangeListener((view, b) -> {
            if (b) {
                keyboardView.setBtnConfirm(btnConfirm);
                keyboardView.setClassic(true);
                keyboardView.bindInput(et_diXin, findViewById(R.id.scrollView));
            }
        });

        btnPrevious.setOnClickListener(view -> {
            // Walks editTextList backwards from the focused field and skips null or disabled
            // entries; the index check returns without moving focus when no enabled earlier field
            // exists. Example: with focus on et_diXin (index 1), focus moves to et_bianGao (index
            // 0), the cursor goes to the end of its text and the old field loses focus. On the
            // first field nothing happens.
            EditText focusedEditText = (EditText) getWindow().getDecorView().findFocus();
            if (focusedEditText != null) {
                if (editTextList.contains(focusedEditText)) {
                    int currentIndex = editTextList.indexOf(focusedEditText);
                    if (currentIndex != 0) {
                        EditText targetEditText;
                        do {
                            if (currentIndex <= 0) {
                                return;
                            }
                            currentIndex -= 1;
                            targetEditText = editTextList.get(currentIndex);
                        } while (targetEditText == null || !targetEditText.isEnabled());
                        targetEditText.requestFocus();
                        if (targetEditText.getText().toString().length() > 0) {
                            targetEditText.setSelection(targetEditText.getText().toString().length());
                        }
                        focusedEditText.clearFocus();
                    }
                }
            }
        });
        btnNext.setOnClickListener(view -> {
            // Mirror of the previous button: it walks forward and stops at the last index, so from
            // et_bianGao (index 0) focus moves to et_diXin.
            EditText focusedEditText = (EditText) getWindow().getDecorView().findFocus();
            if (focusedEditText != null) {
                if (editTextList.contains(focusedEditText)) {
                    int currentIndex = editTextList.indexOf(focusedEditText);
                    if (currentIndex != editTextList.size() - 1) {
                        EditText targetEditText;
                        do {
                            if (currentIndex >= editTextList.size() - 1) {
                                return;
                            }
                            currentIndex += 1;
                            targetEditText = editTextList.get(currentIndex);
                        } while (targetEditText == null || !targetEditText.isEnabled());
                        targetEditText.requestFocus();
                        if (targetEditText.getText().toString().length() > 0) {
                            targetEditText.setSelection(targetEditText.getText().toString().length());
                        }
                        focusedEditText.clearFocus();
                    }
                }
            }
        });

        iv_bianGao.setOnClickListener(view -> {
            DialogHelper.showMessage(this, "输入次桥架侧边高。");
        });

        iv_diXin.setOnClickListener(view -> {
            DialogHelper.showMessage(this, "输入次桥架底部宽。");
        });

        btnConfirm.setOnClickListener(view -> {
            calculate();
        });


        ll_examine.setOnClickListener(view -> {
            // Requires a network connection and the base-class permission check before the 3D
            // activity opens.
            if (!NetworkUtils.isConnected()) {
                Toast.makeText(this, "暂不支持无网使用，下次更新即可无网使用，请在良好的网络下使用。", Toast.LENGTH_SHORT).show();
                return;
            }
            if (checkPermission()) {
                // On API 30 vivo or OPPO devices the activity is launched without the computed
                // values; on all other devices bean is passed along, matching the device test in
                // init3DNew.
                if (Build.VERSION.SDK_INT == 30 && ("vivo".equalsIgnoreCase(Build.MANUFACTURER)
                        || "OPPO".equalsIgnoreCase(Build.MANUFACTURER))) {
                    D3Activity.launch(this, "垂直漏斗", "48垂直漏斗_主桥架");
                } else {
                    D3Activity.launchWithDemonstrate(this, "垂直漏斗", "48垂直漏斗_主桥架", bean);
                }
            }
        });

        ll_dynamic.setOnClickListener(view -> {
            showDynamic3D();
        });

        collocation_ll.setOnClickListener(view -> {
            // The toggle requires a logged-in user. It checks membership by title but adds and
            // removes the whole bean, then redraws the icon and label to the new state.
            if (UserStore.getPerson() == null) {
                showLoginTip(this, "请先登录", true);
            } else {
                if (CollectionStore.contains(mainTitle)) {
                    CollectionStore.remove(mainBean);
                    initCollectionView(false);
                } else {
                    CollectionStore.add(mainBean);
                    initCollectionView(true);
                }
            }
        });

        iv_shows.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the image source held in mainBean in the photo screen.
                PhotoA.startWithUrlInt(TiChui2Activity.this, mainBean.getSrc());
            }
        });

        initResultPreview();
    }

    /**
     * tv_look opens a full-screen preview of a snapshot of the whole diagram container; the two
     * arrow icons rotate the photo view that calculate filled.
     */
    public final void initResultPreview() {
        tv_look.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFullScreenDialog(ll_picContainer);
            }
        });

        iv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImageShareHelper.rotateLeft(photoView);
            }
        });

        iv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImageShareHelper.rotateRight(photoView);
            }
        });
    }

    /**
     * Only the input text is cleared; the result labels and bean keep the values of the last
     * calculation.
     */
    public final void clear() {
        et_bianGao.setText("");
        et_diXin.setText("");
    }

    /**
     * Runs in gated steps: login, account state 3 or 4, both inputs present, then each input
     * parsing as an expression. A failed gate shows a message and returns before results or bean
     * change, except that a parse error can come after an earlier field has already been
     * rewritten.
     */
    public final void calculate() {
        Person person = UserStore.getPerson();
        if (person == null) {
            showLoginTip(this, "登录并购买会员后才能计算结果哦。\n(所有会员均为永久终生使用。)", true);
            return;
        }

        // Only states 3 and 4 may calculate; any other state gets the purchase prompt.
        if (person != null && person.getState() != 4 && person.getState() != 3) {
            showPayTip(this, "购买黄金会员才能进行计算哦\n(所有会员均为永久终生使用。)", true);
            return;
        }

        if (TextUtils.isEmpty(et_bianGao.getText().toString())) {
            DialogHelper.showMessage(this, "请输入次桥架边高");
            return;
        }
        if (TextUtils.isEmpty(et_diXin.getText().toString())) {
            DialogHelper.showMessage(this, "请输入次桥架底宽");
            return;
        }

        // The result area is shown before parsing, so it stays visible even if an expression then
        // fails.
        ll_jieguo.setVisibility(View.VISIBLE);

        //所有编辑框都将乘号转换成*
        for (int i = 0; i < editTextList.size(); i++) {
            // Each non-empty field is evaluated with exp4j after × and ÷ are mapped to * and /,
            // and its text is replaced by the numeric result, so the later parse reads a plain
            // number. Example: "12×3" becomes 36 and "1÷3" becomes 0.3333333333.
            EditText view = editTextList.get(i);
            //数据处理下，动态更新编辑框的计算结果
            if (view != null) {
                if (!TextUtils.isEmpty(view.getText().toString())) {
                    //对符号进行处理,把×转成*,把÷转成/
                    String replace = view.getText().toString()
                            .replaceAll("×", "*")
                            .replaceAll("÷", "/");
                    BigDecimal bigDecimal;
                    try {
                        ExpressionBuilder expressionParser = new ExpressionBuilder(replace);
                        double result = expressionParser.build().evaluate();
                        bigDecimal = BigDecimal.valueOf(result);
                    } catch (IllegalArgumentException | ArithmeticException e) {
                        // Malformed text and unknown symbols end here. A NaN or infinite result
                        // lands here too, because BigDecimal.valueOf rejects it with
                        // NumberFormatException, a subclass of IllegalArgumentException.
                        DialogHelper.showMessage(this, "算式有误");
                        return;
                    }
                    // Rounds half-up to ten decimals and drops trailing zeros, so 2.50000 is
                    // written back as 2.5. toPlainString keeps a stripped 100 from appearing as
                    // 1E+2.
                    view.setText(bigDecimal.setScale(10, RoundingMode.HALF_UP)
                            .stripTrailingZeros().toPlainString());
                }
            }
        }

        //判断网络图片是否存在
        if (initOutPicExit()) {
            // Same image refresh as at start-up, this time driven by the base-class check
            // initOutPicExit.
            ImageLoader.load(iv_main, resourceManager.getResultFilePath("sanmianxiepo_main_out.png"));
            ImageLoader.load(iv_front, resourceManager.getResultFilePath("sanmianxiepo_front_out.png"));
            iv_last.setImageResource(R.drawable.sanmianxiepo_back_out);
        }

        //边高
        double A = MathUtils.parseDouble(et_bianGao.getText().toString());
        //底宽
        double B = MathUtils.parseDouble(et_diXin.getText().toString());
        //总长
        double C = B + 2 * A;
        //H(桥架):长斜边
        double D = 1.414 * A;

        // Worked example with A = 100 and B = 200: C = 400 and D = 141.4, so a = "400.00", b =
        // "200.00", c and e = "141.40", d and g = "100.00", f = "200.00" and h = "100.00". These
        // strings become the p_a to p_h query values in init3DNew.
        bean.a = dToCM(C);
        bean.b = dToCM(2 * A);
        bean.c = dToCM(D);
        bean.d = dToCM(A);
        bean.e = dToCM(D);
        bean.f = dToCM(B);
        bean.g = dToCM(A);
        bean.h = dToCM(B / 2);

        //主图
        calculateResultMap.get("length").setText(dToCM(C));
        calculateResultMap.get("width").setText(dToCM(2 * A));
        // Both height labels on the main diagram show D, and the front view repeats C and D; the
        // back view shows the plain side height A.
        calculateResultMap.get("height1").setText(dToCM(D));
        calculateResultMap.get("height2").setText(dToCM(D));

        //前视图和后视图
        calculateResultMap.get("frontTopWidth").setText(dToCM(C));
        calculateResultMap.get("frontHeight").setText(dToCM(D));
        calculateResultMap.get("frontBottomWidth").setText(dToCM(B));
        calculateResultMap.get("backHeight").setText(dToCM(A));

        // The copy is scheduled only after all labels have new text, so the photo view receives
        // the updated diagrams.
        copyPicToPhotoView(ll_picContainer);
    }

    @Override
    public String dToCM(double a) {
        return df.format(a);
    }

    public void copyPicToPhotoView(View view) {
        // Posted 300 ms later on the main thread, so the new label text has been laid out before
        // ll_picContainer is copied into the photo view.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                ImageShareHelper.copyToPhotoView(TiChui2Activity.this, ll_picContainer, photoView);
            }
        }, 300);
    }

    /**
     * true shows the filled icon with the already-set label; false shows the outline icon with the
     * set-as-common label.
     */
    public void initCollectionView(boolean iscollocation) {
        if (iscollocation) {
            collocation_iv.setImageResource(R.drawable.collocation2_icon);
            collocation_tv.setText("已设常用");
        } else {
            collocation_iv.setImageResource(R.drawable.collocation1_icon);
            collocation_tv.setText("设为常用");
        }
    }

    /**
     * Captures the view into a bitmap, saves it and opens ImagePreviewActivity with the file path;
     * nothing opens when the capture or the save returns null. The bitmap is recycled after
     * saving, so the preview reads the saved file, not the bitmap.
     */
    public final void showFullScreenDialog(View view) {
        Bitmap bitmap = ImageShareHelper.captureView(view);
        if (bitmap == null) return;

        String path = ImageShareHelper.saveBitmap(TiChui2Activity.this, bitmap);
        if (path != null) {
            Intent intent = new Intent(this, ImagePreviewActivity.class);
            intent.putExtra("IMAGE_PATH", path);
            startActivity(intent);
        }
        bitmap.recycle();
    }

    //webview的设置，设置为正常手机的尺寸
    public final void initWebView() {
        mWebView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        mWebView.getSettings().setAllowFileAccess(true);
        mWebView.getSettings().setAllowFileAccessFromFileURLs(true);
        mWebView.getSettings().setAllowContentAccess(true);
        // A wide viewport with overview mode lays the page out at the device width.
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setSupportZoom(false);
        mWebView.getSettings().setBuiltInZoomControls(true);
        mWebView.getSettings().setDisplayZoomControls(true);
        // 网页图片可自动加载
        mWebView.getSettings().setBlockNetworkImage(false);
        mWebView.getSettings().setLoadsImagesAutomatically(true);
        mWebView.getSettings().setDefaultTextEncodingName("utf-8");
        // 查看其他网页链接可在原应用WebView继续打开访问
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
    }

    /**
     * 检查登录和会员状态，必要时先下载3D资源，再展示动态3D
     */
    public void showDynamic3D() {
        // This gate is stricter than calculate's: only state 3 may open the dynamic 3D view, so a
        // state 4 account that can calculate still gets the upgrade prompt.
        AppLogger.logDebug(TAG, "动态3D");
        Person person = UserStore.getPerson();
        if (person == null) {
            showLoginTip(this, "登录并购买会员后才能计算结果哦。\n(所有会员均为永久终生使用。)", true);
            return;
        }

        if (person != null && person.getState() != 3) {
            showPayTip(this, "购买铂金会员才能查看动态3D哦\n(如果您已购买黄金会员，只需补个差价升级到铂金会员即可查看动态3D，所有会员均为永久终生使用。)", true);
            return;
        }

        // Three branches follow. Without the base package, downloadBase fetches it for this model
        // and then calls init3DNew. With base and model present, it goes straight to init3DNew.
        // With the base present but the model missing, only downloadModel is started here.
        modelName = "48垂直漏斗_主桥架";
        //1.判断基础资源是不是下载过
        if (!resourceManager.isD13Downloaded()) {
            //第一次下载并把3d模型下载下来
            downloadBase(modelName);
        } else {
            //我下载过基础资源,然后判断是不是下载过这个模型
            //2.判断下是不是有下载过这个模型
            boolean isExists = resourceManager.isModelDownloaded(modelName);
            if (isExists) {
                //3.我下载过这个模型则解析
                init3DNew(modelName);
            } else {
                //根据名称来下载模型
                resourceManager.downloadModel(modelName, progressDialog);
            }
        }
    }

    /**
     * Shows the loading dialog, fetches a token and passes it to downloadD13 with the model name;
     * init3DNew runs from the completion callback. On token failure the dialog is closed and the
     * message is shown as a toast posted to the main thread.
     */
    public final void downloadBase(String model) {
        progressDialog.showLoading("正在下载基础配置文件...", "下载过程中请勿中断或关闭软件");
        configLoader.fetchToken(new TokenClient.TokenCallback() {
            @Override
            public void onSuccess(String token) {
                //拿到令牌下载d13
                resourceManager.downloadD13(token, progressDialog, model, () -> {
                    init3DNew(model);
                });
            }

            @Override
            public void onError(String errorMessage) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                ToastUtils.showToastOnMainThread(TiChui2Activity.this, errorMessage);
            }
        });
    }

    /**
     * Builds the local page URL and shows the card holding the WebView. The name query is the
     * URL-encoded model name reversed character by character, with every '%' turned into '@'. Both
     * the stored model name and the URL use the same literal, not the argument.
     */
    @JavascriptInterface
    @SuppressLint("ClickableViewAccessibility")
    public void init3DNew(String modelName) {
        this.modelName = "48垂直漏斗_主桥架";
        try {
            String encode_name = URLEncoder.encode("48垂直漏斗_主桥架", "utf-8");
            StringBuilder builder = new StringBuilder(encode_name);
            String reversedName = builder.reverse().toString().replace('%', '@');

            url = "file://" + resourceManager.getStorageDir() + "/models/d13/index.html?name=" + reversedName;
            // Values are appended unless the device is API 30 and made by vivo or OPPO. For
            // example, API 31 on vivo, or API 30 from another maker, both get p_a to p_h.
            if (Build.VERSION.SDK_INT != 30 || !"vivo".equalsIgnoreCase(Build.MANUFACTURER)
                    && !"OPPO".equalsIgnoreCase(Build.MANUFACTURER)) {
                url = url +
                        "&p_a=" + bean.a +
                        "&p_b=" + bean.b +
                        "&p_c=" + bean.c +
                        "&p_d=" + bean.d +
                        "&p_e=" + bean.e +
                        "&p_f=" + bean.f +
                        "&p_g=" + bean.g +
                        "&p_h=" + bean.h;
            }

            cardview.setVisibility(View.VISIBLE);

            // After the first call only the URL is reloaded; the close button, the drag handler
            // and the top margin are set up once. isload is set before loadUrl, so an exception
            // after this point still counts as loaded.
            if (isload) {
                mWebView.loadUrl(url);
                return;
            }
            isload = true;
            // Offsets ll_jdt by the status bar height.
            ViewUtil.setTopMargin(ll_jdt, BarUtils.getStatusBarHeight());

            iv_close.setOnClickListener(v -> {
                cardview.setVisibility(View.GONE);
            });
            // Dragging iv_drag moves the whole card by changing its top margin.
            iv_drag.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    int x, y;
                    int action = event.getAction();
                    if (action == MotionEvent.ACTION_DOWN) {
                        lastX = (int) event.getRawX();
                        lastY = (int) event.getRawY();
                        mStartY = (int) event.getRawY();
                        mTop = (int) event.getRawY();
                    } else if (action == MotionEvent.ACTION_MOVE) {
                        x = (int) event.getRawX();
                        y = (int) event.getRawY();
                        // lastY is updated even when the move below is refused, so the next delta
                        // starts from the finger's new position. Example: at offset 50, a drag up
                        // of 80 is refused and the offset stays 50; a following drag down of 30
                        // makes it 80.
                        int moveY = y - lastY;
                        lastX = x;
                        lastY = y;
                        // mOffsetY sums raw-Y deltas from every move. A move that would take it
                        // below zero is refused and not added.
                        if (mOffsetY + moveY < 0) {
                            return false;
                        }
                        mOffsetY += moveY;
                        ViewUtil.setTopMargin(cardview, mOffsetY);
                    }
                    return true;
                }
            });

            mWebView.loadUrl(url);
        } catch (Exception e) {
            // Any failure here, including an unsupported encoding, is only logged, and the card
            // may already be visible by then.
            CommonUtils.logException(e);
        }
    }
}
