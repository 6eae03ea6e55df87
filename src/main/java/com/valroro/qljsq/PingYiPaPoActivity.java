/*
 * Computes the cuts needed to bend a tray so that it shifts sideways while also climbing or
 * descending, in one of four layouts picked by the integer "type" extra. initViews looks up the
 * views and the ad banner; initViewDatas uses those fields, so it must run after it, and sets the
 * per-type title, diagrams and label positions and wires every input to the shared CalculatorView
 * keypad. On confirm, each filled input's arithmetic expression is evaluated and written back, and
 * calculate() derives the horizontal and slope cut lengths, prints them into resultText and fills
 * drawBean. The two 3D buttons put drawBean into the query string of a bundled HTML page shown in
 * a draggable WebView card; whichever of init3D or initQieTu3D runs first configures that WebView
 * once.
 */
package com.valroro.qljsq;

import com.mpt.android.stv.Slice;
import app.util.ResourceUtil;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Build;
import androidx.cardview.widget.CardView;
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

import com.valroro.qljsq.base.BaseActivity;
import com.valroro.qljsq.bean.D3Bean;
import com.valroro.qljsq.bean.Person;
import com.valroro.qljsq.view.CalculatorView;
import com.mpt.android.stv.SpannableTextView;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import app.ads.BannerAdManager;
import app.util.ViewUtil;
import app.dialog.TipDialogs;
import app.user.UserStore;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import net.objecthunter.exp4j.ExpressionBuilder;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PingYiPaPoActivity extends BaseActivity {

    /**
     * 1.(右)平移爬坡 2.(右)平移下坡 3.(左)平移爬坡 4.(左)平移下坡
     */
    public int type;

    public ImageView backButton;
    public TextView titleText;
    public TextView hintText;
    public ImageView diagramImage1;
    public ImageView diagramImage2;
    public ImageView diagramImage3;
    public ImageView diagramImage4;
    public TextView heightLabel;
    public EditText shiftAngleInput;
    public EditText bridgeSideHeightInput;
    public EditText heightInput;
    public EditText bridgeBottomWidthInput;
    public EditText shiftInput;
    public EditText connectorLengthInput;
    public ImageView shiftAngleHelpIcon;
    public ImageView bridgeSideHeightHelpIcon;
    public ImageView heightHelpIcon;
    public ImageView bridgeBottomWidthHelpIcon;
    public ImageView shiftHelpIcon;
    public ImageView connectorHelpIcon;
    public LinearLayout view3DButton;
    public CalculatorView calculatorView;
    public Button confirmButton;
    public Button clearButton;
    public Button previousButton;
    public Button nextButton;
    public SpannableTextView resultText;
    public FrameLayout diagramContainer;
    public LinearLayout resultLayout;
    public RelativeLayout resultWrapper;

    /**
     * The order of this list sets both the Previous/Next focus order and the order in which
     * expressions are evaluated on confirm: height, shift, side height, bottom width, angle,
     * connector length. It is filled at the end of initViews.
     */
    public List<EditText> inputFields = new ArrayList<>();
    /**
     * Filled in initViewDatas under the keys "qw" and "xb"; calculate() looks the labels up by
     * exactly these keys to write its lengths onto the diagram.
     */
    public Map<String, TextView> labelViews = new HashMap<>();
    /**
     * Written by calculate() and read into the 3D page URL. Fields that calculate() sets keep
     * their last values until a later successful calculation overwrites them; clear() does not
     * touch them.
     */
    public D3Bean drawBean = new D3Bean();

    public WebView webView3D;
    /**
     * Holds the most recent URL built by init3D or initQieTu3D.
     */
    public String webUrl;

    public CardView webCard;
    public FrameLayout adContainer;
    public ImageView dragHandle;
    public ImageView closeButton;
    public LinearLayout tipLayout;
    public View topBarView;
    public LinearLayout qieTu3DButton;
    /**
     * Set per type in initViewDatas ("31" to "34") and sent as the name parameter by init3D;
     * drawCodeQieTu holds the matching "10xx" code used by initQieTu3D. Both stay null for a type
     * outside 1 to 4.
     */
    public String drawCode;
    public String drawCodeQieTu;

    /**
     * 宽度缩放比例 ，用来设置元素尺寸
     */
    public double unitScaleW;
    /**
     * 高度缩放比例，用来设置元素尺寸
     */
    public double unitScaleH;
    /**
     * Both are set to the finger's raw Y on ACTION_DOWN by the two drag handlers.
     */
    public int touchStartRawY1;
    public int touchStartRawY2;

    /**
     * Used by dToCM, so every length shown on the diagram or sent to the 3D page has exactly two
     * decimals.
     */
    public DecimalFormat decimalFormatter = new DecimalFormat("0.00");

    /**
     * Reads the type extra, which is 0 when absent and then matches no case in initViewDatas. It
     * then binds every view and loads the banner ad unconditionally. With a cached user, the ad
     * container is shown when the state is 0 and hidden for any other state; with no cached user,
     * it keeps whatever visibility the layout gives it.
     */
    @Override
    public void initViews() {
        setContentView(R.layout.activity_ping_yi_pa_po);

        type = getIntent().getIntExtra("type", 0);

        topBarView = findViewById(R.id.statusBarView);

        backButton = findViewById(R.id.iv_back);
        titleText = findViewById(R.id.tv_title);
        hintText = findViewById(R.id.hintTextView);
        diagramImage1 = findViewById(R.id.imageView1);
        diagramImage2 = findViewById(R.id.imageView2);
        diagramImage3 = findViewById(R.id.imageView3);
        diagramImage4 = findViewById(R.id.imageView4);
        heightLabel = findViewById(R.id.heightTextView);
        shiftAngleInput = findViewById(R.id.angleEditText);
        bridgeSideHeightInput = findViewById(R.id.bridgeLeftHeightEditText);
        heightInput = findViewById(R.id.heightEditText);
        bridgeBottomWidthInput = findViewById(R.id.bridgeWidthEditText);
        shiftInput = findViewById(R.id.deflectionEditText);
        connectorLengthInput = findViewById(R.id.BxEditText);
        shiftAngleHelpIcon = findViewById(R.id.angleImageView);
        bridgeSideHeightHelpIcon = findViewById(R.id.bridgeLeftHeightImageView);
        heightHelpIcon = findViewById(R.id.heightImageView);
        bridgeBottomWidthHelpIcon = findViewById(R.id.bridgeWidthImageView);
        shiftHelpIcon = findViewById(R.id.deflectionImageView);
        connectorHelpIcon = findViewById(R.id.BxImageView);
        view3DButton = findViewById(R.id.view3DLayout);
        qieTu3DButton = findViewById(R.id.qietu3DLayout);

        calculatorView = findViewById(R.id.calculatorView);
        confirmButton = findViewById(R.id.btn_confirm);
        clearButton = findViewById(R.id.btn_clear);
        previousButton = findViewById(R.id.btn_previous);
        nextButton = findViewById(R.id.btn_next);
        resultText = findViewById(R.id.resultTextView);

        webView3D = findViewById(R.id.webView);
        dragHandle = findViewById(R.id.iv_drag);
        closeButton = findViewById(R.id.iv_close);
        webCard = findViewById(R.id.webCard);
        tipLayout = findViewById(R.id.tipLayout);

        diagramContainer = findViewById(R.id.flDrawContainer);
        resultLayout = findViewById(R.id.resultLayout);
        resultWrapper = findViewById(R.id.resultWrapperLayout);

        // The add order here defines inputFields' traversal order; moving a line changes where
        // Previous/Next jump.
        inputFields.add(heightInput);
        inputFields.add(shiftInput);
        inputFields.add(bridgeSideHeightInput);
        inputFields.add(bridgeBottomWidthInput);
        inputFields.add(shiftAngleInput);
        inputFields.add(connectorLengthInput);

        adContainer = findViewById(R.id.adContainer);

        new BannerAdManager().loadBannerAd(this, "YOUR_AD_SLOT_ID", adContainer,findViewById(R.id.adView));

        // 用户状态为0时显示广告，否则隐藏
        Person cacheUser = UserStore.getCacheUser();
        if (cacheUser != null) {
            if (cacheUser.getState() == 0) {
                adContainer.setVisibility(View.VISIBLE);
            } else {
                adContainer.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Sizes the layout from the screen width, builds the value labels, applies the type-specific
     * texts, images and positions, and attaches every listener. It depends on the fields that
     * initViews assigned.
     */
    @Override
    public void initViewDatas() {

        // Pads the custom top bar by the status bar height so the title is not drawn under it.
        ViewUtil.setHeight(topBarView, BarUtils.getStatusBarHeight());

        // Positions are given on a 1080-wide design grid. For example, a 1080 px screen minus
        // dp2px(20) = 60 px at density 3 gives parentWidth 1020 and unitScaleW ≈ 0.9444.
        double parentWidth = ScreenUtils.getScreenWidth() - SizeUtils.dp2px(20.0F);
        unitScaleW = parentWidth / 1080;
        // The height scale is unitScaleW floored to a multiple of 1/400: (int)(0.9444 × 400) =
        // 377, so unitScaleH = 377/400 = 0.9425.
        unitScaleH = (int) (unitScaleW * 400) / 400.0;

        // Each inflated item shows "**cm" until calculate() writes a real value into the labels
        // registered below.
        LinearLayout qwView1 = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.item_draw_value, null, false);
        TextView qwLabel1 = qwView1.findViewById(R.id.numberTextView);
        qwLabel1.setText("**cm");
        qwLabel1.setTextSize(12);

        LinearLayout qwView2 = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.item_draw_value, null, false);
        TextView qwLabel2 = qwView2.findViewById(R.id.numberTextView);
        qwLabel2.setText("**cm");
        qwLabel2.setTextSize(12);

        LinearLayout qwView3 = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.item_draw_value, null, false);
        TextView qwLabel3 = qwView3.findViewById(R.id.numberTextView);
        qwLabel3.setText("**cm");
        qwLabel3.setTextSize(12);

        LinearLayout qwView4 = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.item_draw_value, null, false);
        TextView qwLabel4 = qwView4.findViewById(R.id.numberTextView);
        qwLabel4.setText("**cm");
        // The fourth and fifth qw labels and the third and fourth xb labels are drawn in blue; the
        // rest keep the layout's colour.
        qwLabel4.setTextColor(Color.BLUE);
        qwLabel4.setTextSize(12);

        LinearLayout qwView5 = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.item_draw_value, null, false);
        TextView qwLabel5 = qwView5.findViewById(R.id.numberTextView);
        qwLabel5.setText("**cm");
        qwLabel5.setTextColor(Color.BLUE);
        qwLabel5.setTextSize(12);

        LinearLayout xbView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.item_draw_value, null, false);
        TextView xbLabel = xbView.findViewById(R.id.numberTextView);
        xbLabel.setText("**cm");
        xbLabel.setTextSize(12);

        LinearLayout xbView1 = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.item_draw_value, null, false);
        TextView xbLabel1 = xbView1.findViewById(R.id.numberTextView);
        xbLabel1.setText("**cm");
        xbLabel1.setTextSize(12);

        LinearLayout xbView2 = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.item_draw_value, null, false);
        TextView xbLabel2 = xbView2.findViewById(R.id.numberTextView);
        xbLabel2.setText("**cm");
        xbLabel2.setTextSize(12);

        LinearLayout xbView3 = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.item_draw_value, null, false);
        TextView xbLabel3 = xbView3.findViewById(R.id.numberTextView);
        xbLabel3.setText("**cm");
        xbLabel3.setTextColor(Color.BLUE);
        xbLabel3.setTextSize(12);

        LinearLayout xbView4 = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.item_draw_value, null, false);
        TextView xbLabel4 = xbView4.findViewById(R.id.numberTextView);
        xbLabel4.setText("**cm");
        xbLabel4.setTextColor(Color.BLUE);
        xbLabel4.setTextSize(12);

        // Each type sets its own title, four diagram images, height label text and 3D codes. Label
        // margins go through unitH/unitW so they track the scaled diagram; any other type value
        // runs no case.
        switch (this.type) {
            case 1:
                this.titleText.setText("(右)平移爬坡");
                this.diagramImage1.setImageResource(R.drawable.dxt_31_1);
                this.diagramImage2.setImageResource(R.drawable.dxt_31_2);
                this.diagramImage3.setImageResource(R.drawable.dxt_31_3);
                this.diagramImage4.setImageResource(R.drawable.dxt_31_4);
                this.heightLabel.setText("爬高(cm)");
                drawCode = "31";
                drawCodeQieTu = "1031";
                // Worked example with unitScaleW ≈ 0.9444: unitW(140) = (int)132.2 = 132 px from
                // the left.
                ViewUtil.setMarginTopLeft(qwLabel1, unitH(85), unitW(140));
                ViewUtil.setMarginTopLeft(qwLabel2, unitH(75), unitW(290));
                ViewUtil.setMarginTopLeft(qwLabel3, unitH(75), unitW(400));
                ViewUtil.setMarginTopLeft(qwLabel4, unitH(35), unitW(290));
                ViewUtil.setMarginTopLeft(qwLabel5, unitH(35), unitW(400));
                ViewUtil.setMarginTopLeft(xbLabel, unitH(410), unitW(490));
                ViewUtil.setMarginTopLeft(xbLabel1, unitH(75), unitW(670));
                ViewUtil.setMarginTopLeft(xbLabel2, unitH(75), unitW(770));
                ViewUtil.setMarginTopLeft(xbLabel3, unitH(35), unitW(670));
                ViewUtil.setMarginTopLeft(xbLabel4, unitH(35), unitW(770));
                break;
            case 2:
                this.titleText.setText("(右)平移下坡");
                this.diagramImage1.setImageResource(R.drawable.dxt_32_1);
                this.diagramImage2.setImageResource(R.drawable.dxt_32_2);
                this.diagramImage3.setImageResource(R.drawable.dxt_32_3);
                this.diagramImage4.setImageResource(R.drawable.dxt_32_4);
                this.heightLabel.setText("下坡(cm)");
                drawCode = "32";
                drawCodeQieTu = "1032";
                ViewUtil.setMarginTopLeft(qwLabel1, unitH(75), unitW(140));
                ViewUtil.setMarginTopLeft(qwLabel2, unitH(75), unitW(290));
                ViewUtil.setMarginTopLeft(qwLabel3, unitH(75), unitW(400));
                ViewUtil.setMarginTopLeft(qwLabel4, unitH(35), unitW(290));
                ViewUtil.setMarginTopLeft(qwLabel5, unitH(35), unitW(400));
                ViewUtil.setMarginTopLeft(xbLabel, unitH(390), unitW(500));
                ViewUtil.setMarginTopLeft(xbLabel1, unitH(75), unitW(670));
                ViewUtil.setMarginTopLeft(xbLabel2, unitH(75), unitW(770));
                ViewUtil.setMarginTopLeft(xbLabel3, unitH(35), unitW(670));
                ViewUtil.setMarginTopLeft(xbLabel4, unitH(35), unitW(770));
                break;
            case 3:
                this.titleText.setText("(左)平移爬坡");
                this.diagramImage1.setImageResource(R.drawable.dxt_33_1);
                this.diagramImage2.setImageResource(R.drawable.dxt_33_2);
                this.diagramImage3.setImageResource(R.drawable.dxt_33_3);
                this.diagramImage4.setImageResource(R.drawable.dxt_33_4);
                this.heightLabel.setText("爬高(cm)");
                drawCode = "33";
                drawCodeQieTu = "1033";
                // Types 3 and 4 use the same x positions but move the qw labels down to rows
                // 400/440 and the xb label up to row 65, while types 1 and 2 use rows 35/75 and
                // put xb near the bottom.
                ViewUtil.setMarginTopLeft(qwLabel1, unitH(400), unitW(140));
                ViewUtil.setMarginTopLeft(qwLabel2, unitH(400), unitW(300));
                ViewUtil.setMarginTopLeft(qwLabel3, unitH(400), unitW(410));
                ViewUtil.setMarginTopLeft(qwLabel4, unitH(440), unitW(300));
                ViewUtil.setMarginTopLeft(qwLabel5, unitH(440), unitW(410));
                ViewUtil.setMarginTopLeft(xbLabel, unitH(65), unitW(510));
                ViewUtil.setMarginTopLeft(xbLabel1, unitH(400), unitW(690));
                ViewUtil.setMarginTopLeft(xbLabel2, unitH(400), unitW(800));
                ViewUtil.setMarginTopLeft(xbLabel3, unitH(440), unitW(690));
                ViewUtil.setMarginTopLeft(xbLabel4, unitH(440), unitW(800));
                break;
            case 4:
                this.titleText.setText("(左)平移下坡");
                this.diagramImage1.setImageResource(R.drawable.dxt_34_1);
                this.diagramImage2.setImageResource(R.drawable.dxt_34_2);
                this.diagramImage3.setImageResource(R.drawable.dxt_34_3);
                this.diagramImage4.setImageResource(R.drawable.dxt_34_4);
                this.heightLabel.setText("下坡(cm)");
                drawCode = "34";
                drawCodeQieTu = "1034";
                ViewUtil.setMarginTopLeft(qwLabel1, unitH(400), unitW(140));
                ViewUtil.setMarginTopLeft(qwLabel2, unitH(400), unitW(300));
                ViewUtil.setMarginTopLeft(qwLabel3, unitH(400), unitW(410));
                ViewUtil.setMarginTopLeft(qwLabel4, unitH(440), unitW(300));
                ViewUtil.setMarginTopLeft(qwLabel5, unitH(440), unitW(410));
                ViewUtil.setMarginTopLeft(xbLabel, unitH(65), unitW(510));
                ViewUtil.setMarginTopLeft(xbLabel1, unitH(400), unitW(690));
                ViewUtil.setMarginTopLeft(xbLabel2, unitH(400), unitW(800));
                ViewUtil.setMarginTopLeft(xbLabel3, unitH(440), unitW(690));
                ViewUtil.setMarginTopLeft(xbLabel4, unitH(440), unitW(800));
                break;
        }

        // Only these two views are attached to the diagram, and their labels are registered so
        // calculate() can update them by key.
        diagramContainer.addView(qwView1);
        this.labelViews.put("qw", qwLabel1);
        diagramContainer.addView(xbView);
        this.labelViews.put("xb", xbLabel);

        hintText.setVisibility(View.GONE);

        // The keypad drives its own confirm, clear, previous and next buttons; the click listeners
        // set below decide what those buttons do in this screen.
        calculatorView.setBtnConfirm(confirmButton);
        calculatorView.setBtnClear(clearButton);
        calculatorView.setBtnPrevious(previousButton);
        calculatorView.setBtnNext(nextButton);

        // Focusing a field binds the keypad to it, together with the scroll view so the keypad can
        // bring the field into view. The same pattern repeats for each of the six inputs.
        shiftAngleInput.setOnFocusChangeListener((view, hasFocus) -> {
            if (hasFocus) {
                calculatorView.bindInput(shiftAngleInput, (ScrollView) PingYiPaPoActivity.this.findViewById(R.id.qll_scrollView));
            }
        });
        // The help text explains how to choose the angle: a larger shift with a smaller climb
        // needs a larger angle, and a larger climb with a smaller shift needs a smaller one.
        shiftAngleHelpIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TipDialogs.showMessageDialog(PingYiPaPoActivity.this, "请输入平移角度，平移越大，爬坡越小请填写的平移角度大点，爬坡越大，平移越小请填写的平移角度小一点。");
            }
        });

        bridgeSideHeightInput.setOnFocusChangeListener((view, hasFocus) -> {
            if (hasFocus) {
                calculatorView.bindInput(bridgeSideHeightInput, (ScrollView) PingYiPaPoActivity.this.findViewById(R.id.qll_scrollView));
            }
        });
        bridgeSideHeightHelpIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TipDialogs.showMessageDialog(PingYiPaPoActivity.this, "请输入桥架的侧边高。");
            }
        });

        heightInput.setOnFocusChangeListener((view, hasFocus) -> {
            if (hasFocus) {
                calculatorView.bindInput(heightInput, (ScrollView) PingYiPaPoActivity.this.findViewById(R.id.qll_scrollView));
            }
        });
        // For types 1 and 3 the prompt asks for the climb height; for the other types it asks for
        // the descent height.
        heightHelpIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if ((getType() == 1) || (getType() == 3)) {
                    TipDialogs.showMessageDialog(PingYiPaPoActivity.this, "请输入需要爬高的高度。");
                } else {
                    TipDialogs.showMessageDialog(PingYiPaPoActivity.this, "请输入需要下坡的高度。");
                }
            }
        });

        bridgeBottomWidthInput.setOnFocusChangeListener((view, hasFocus) -> {
            if (hasFocus) {
                calculatorView.bindInput(bridgeBottomWidthInput, (ScrollView) PingYiPaPoActivity.this.findViewById(R.id.qll_scrollView));
            }
        });
        bridgeBottomWidthHelpIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TipDialogs.showMessageDialog(PingYiPaPoActivity.this, "请输入桥架的底部宽度。");
            }
        });

        shiftInput.setOnFocusChangeListener((view, hasFocus) -> {
            if (hasFocus) {
                calculatorView.bindInput(shiftInput, (ScrollView) PingYiPaPoActivity.this.findViewById(R.id.qll_scrollView));
            }
        });
        shiftHelpIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TipDialogs.showMessageDialog(PingYiPaPoActivity.this, "请输入平移多少可以过去障碍物。");
            }
        });

        connectorLengthInput.setOnFocusChangeListener((view, hasFocus) -> {
            if (hasFocus) {
                calculatorView.bindInput(connectorLengthInput, (ScrollView) PingYiPaPoActivity.this.findViewById(R.id.qll_scrollView));
            }
        });
        connectorHelpIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The connector length only feeds the bend-start value in calculate(), which is
                // why confirm lets it stay empty.
                TipDialogs.showMessageDialog(PingYiPaPoActivity.this, "请输入接口上连接片的地方至障碍物的总长计算起弯，不需要用到起弯可不输入。");
            }
        });

        this.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Clears both this screen's fields and result and the keypad's own text.
        this.clearButton.setOnClickListener(v -> {
            clear();
            calculatorView.clearText();
        });
        // Validates the required inputs, turns every filled field's expression into a plain
        // number, then runs calculate().
        this.confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The nested checks report only the first empty field, in the order height, shift,
                // side height, bottom width, angle. The connector length is optional.
                if (!TextUtils.isEmpty(heightInput.getText().toString())) {
                    if (!TextUtils.isEmpty(shiftInput.getText().toString())) {
                        if (!TextUtils.isEmpty(bridgeSideHeightInput.getText().toString())) {
                            if (!TextUtils.isEmpty(bridgeBottomWidthInput.getText().toString())) {
                                if (!TextUtils.isEmpty(shiftAngleInput.getText().toString())) {
                                    // Resetting first keeps repeated confirms from appending a
                                    // second copy of the result slices.
                                    resultText.reset();

                                    for (int i = 0; i < inputFields.size(); i++) {
                                        EditText editText = inputFields.get(i);
                                        if (editText != null &&
                                                !TextUtils.isEmpty(editText.getText().toString())) {
                                            // The keypad's × and ÷ symbols are mapped to exp4j
                                            // operators, so "3×4÷2" becomes "3*4/2" and evaluates
                                            // to 6.0.
                                            String formula1 = editText.getText().toString().replaceAll("×", "*").replaceAll("÷", "/");
                                            double result1;
                                            try {
                                                // exp4j reports bad syntax or evaluation errors as
                                                // RuntimeException subclasses, which are caught
                                                // here.
                                                result1 = new ExpressionBuilder(formula1).build().evaluate();
                                            } catch (RuntimeException e) {
                                                TipDialogs.showMessageDialog(PingYiPaPoActivity.this, "算式有误");
                                                // Returning here leaves any fields earlier in the
                                                // list already rewritten as numbers, and calculate()
                                                // is not run.
                                                return;
                                            }
                                            // Writing the number back lets calculate() use
                                            // Double.parseDouble on each field. For example, "12"
                                            // comes back as "12.0".
                                            editText.setText(String.valueOf(result1));
                                        }
                                    }
                                    calculate();
                                } else {
                                    TipDialogs.showMessageDialog(PingYiPaPoActivity.this, "请输入平移角度");
                                }
                            } else {
                                TipDialogs.showMessageDialog(PingYiPaPoActivity.this, "请输入桥架底宽");
                            }
                        } else {
                            TipDialogs.showMessageDialog(PingYiPaPoActivity.this, "请输入桥架边高");
                        }
                    } else {
                        TipDialogs.showMessageDialog(PingYiPaPoActivity.this, "请输入平移");
                    }
                } else {
                    // The missing-height prompt says climb for types 1 and 3 and descent
                    // otherwise, matching the help icon.
                    TipDialogs.showMessageDialog(PingYiPaPoActivity.this, (getType() == 1) || (getType() == 3) ? "请输入爬高" : "请输入下坡");
                }
            }
        });
        // Moves focus to the nearest enabled field before the current one. Nothing happens if the
        // focus is not one of inputFields or is already on the first field.
        this.previousButton.setOnClickListener(v -> {
            EditText currentFocus = (EditText) getWindow().getDecorView().findFocus();
            if (currentFocus != null && inputFields.contains(currentFocus)) {

                // 如果输入框焦点为第一个，不再切换
                int index = this.inputFields.indexOf(currentFocus);
                if (index == 0) return;

                // Walks backward and skips disabled fields. For example, from the bottom-width
                // field (index 3) focus goes to index 2, or to index 1 if index 2 is disabled.
                for (int i = index; i > 0; i--) {
                    EditText nextEt = this.inputFields.get(i - 1);
                    if (nextEt != null && nextEt.isEnabled()) {
                        nextEt.requestFocus();
                        // Putting the caret at the end lets keypad input append to the existing
                        // value instead of inserting at position 0.
                        if (nextEt.getText().toString().length() > 0) {
                            nextEt.setSelection(nextEt.getText().toString().length());
                        }
                        currentFocus.clearFocus();
                        break;
                    }
                }
            }
        });
        // Mirror of Previous: it does nothing on the last field, otherwise focuses the next
        // enabled field.
        this.nextButton.setOnClickListener(v -> {
            EditText currentFocus = (EditText) getWindow().getDecorView().findFocus();
            if (currentFocus != null && inputFields.contains(currentFocus)) {

                // 如果输入框焦点为最后一个，不再切换
                int index = this.inputFields.indexOf(currentFocus);
                if (index == this.inputFields.size() - 1) return;

                // The bound stops at size − 1 so that get(i + 1) stays inside the list.
                for (int i = index; i < this.inputFields.size() - 1; i++) {
                    EditText nextEt = this.inputFields.get(i + 1);
                    if (nextEt != null && nextEt.isEnabled()) {
                        nextEt.requestFocus();
                        if (nextEt.getText().toString().length() > 0) {
                            nextEt.setSelection(nextEt.getText().toString().length());
                        }
                        currentFocus.clearFocus();
                        break;
                    }
                }
            }
        });

        // Builds and loads the 3D page from the current drawBean, then shows the card. Before any
        // successful calculation, the page receives whatever values drawBean starts with.
        this.view3DButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                init3D(getDrawBean());
                PingYiPaPoActivity.this.webCard.setVisibility(View.VISIBLE);
            }
        });

        this.qieTu3DButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initQieTu3D(getDrawBean());
                webCard.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Empties all six inputs and the result text. The diagram labels and drawBean keep their
     * previous values.
     */
    public void clear() {
        this.heightInput.setText("");
        this.shiftInput.setText("");
        this.shiftAngleInput.setText("");
        this.bridgeBottomWidthInput.setText("");
        this.bridgeSideHeightInput.setText("");
        this.connectorLengthInput.setText("");
        resultText.reset();
    }

    /**
     * Formats with two decimals and appends the unit. For example, 94.6410 becomes "94.64cm".
     */
    public String dToCM(double num) {
        String formatted = decimalFormatter.format(num);
        return formatted + "cm";
    }

    /**
     * Shared by init3D and initQieTu3D. Whichever runs first does the one-time WebView setup, and
     * every later call of either only loads a new URL.
     */
    public boolean initialized = false;

    /**
     * Builds the 3D page URL from drawCode and the bean, then either reloads the page or, on the
     * first call, also sets up the close button, the drag handle and the WebView settings.
     */
    @JavascriptInterface
    @SuppressLint("ClickableViewAccessibility")
    public void init3D(D3Bean bean) {
        try {
            // The setting is applied by reflection, and any reflective failure is printed and
            // ignored, so loading continues. It allows the page loaded from a file URL to read
            // other file URLs.
            if (Build.VERSION.SDK_INT >= 16) {
                Class<?> clazz = webView3D.getSettings().getClass();
                Method method = clazz.getMethod("setAllowUniversalAccessFromFileURLs", boolean.class);
                if (method != null) {
                    method.invoke(webView3D.getSettings(), true);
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
        // Bean values are appended exactly as stored, so a parameter looks like qk3=10.72cm. The
        // page receives the unit inside each value.
        String url = "file:///android_asset/d7/index.html?name=" +
                drawCode +
                "&qw1=" +
                bean.qw1 +
                "&qk1=" +
                bean.qk1 +
                "&qk2=" +
                bean.qk2 +
                "&qk3=" +
                bean.qk3 +
                "&qk4=" +
                bean.qk4 +
                "&qk5=" +
                bean.qk5 +
                "&qk6=" +
                bean.qk6 +
                "&qk7=" +
                bean.qk7 +
                "&qk8=" +
                bean.qk8 +
                "&lk1=" +
                bean.lk1 +
                "&xb=" +
                bean.xb +
                "&xb1=" +
                bean.xb1 +
                "&xb2=" +
                bean.xb2 +
                "&xb3=" +
                bean.xb3;
        webUrl = url;

        // On repeat calls, the new URL is loaded and the client is replaced with one that defers
        // to the base class, so the one-time setup below is skipped.
        if (initialized) {
            webView3D.loadUrl(url);
            webView3D.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest webResourceRequest) {
                    return super.shouldOverrideUrlLoading(view, webResourceRequest);
                }
            });
            return;
        } else {
            initialized = true;
        }

        // Pushes the tip bar below the status bar, since the card is shown over the whole screen.
        ViewUtil.setMarginTop(tipLayout, BarUtils.getStatusBarHeight());

        // Closing only hides the card; the WebView and its page stay loaded for the next show.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                webCard.setVisibility(View.GONE);
            }
        });

        // Dragging the handle moves the card vertically by changing its top margin, using raw
        // screen coordinates so the moving card does not shift the reference point.
        dragHandle.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        dragStartRawX = (int) event.getRawX();
                        dragStartRawY = (int) event.getRawY();
                        touchStartRawY1 = (int) event.getRawY();
                        touchStartRawY2 = (int) event.getRawY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // 触屏实时位置
                        int rawX = (int) event.getRawX();
                        int rawY = (int) event.getRawY();

                        // 手指移动的偏移量
                        int dx = rawX - dragStartRawX;
                        // The last position is updated on every move, so dy is the change since
                        // the previous event, not since ACTION_DOWN.
                        int dy = rawY - dragStartRawY;
                        dragStartRawX = rawX;
                        dragStartRawY = rawY;

                        // dragOffset persists across drags, so the card stays where it was left.
                        // For example, pressing at y = 500 and moving to 530 adds 30 to the top
                        // margin.
                        dragOffset = dragOffset + dy;

                        // While the running offset is negative, the margin is not changed and the
                        // event is reported as unhandled.
                        if (dragOffset < 0) {
                            return false;
                        }

                        ViewUtil.setMarginTop(webCard, dragOffset);

                    // ACTION_MOVE has no break of its own and falls through to the shared break
                    // below.
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        break;
                }
                return true;
            }
        });

        // This second reflective call has no SDK check and runs only during the first-time setup.
        try {
            Class<?> clazz = webView3D.getSettings().getClass();
            Method method = clazz.getMethod("setAllowUniversalAccessFromFileURLs", boolean.class);
            if (method != null) {
                method.invoke(webView3D.getSettings(), true);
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

        // Wide viewport plus overview mode fits the page to the card width, and JavaScript is
        // needed for the bundled 3D page to run.
        webView3D.getSettings().setUseWideViewPort(true);//将图片调整到适合webview的大小
        webView3D.getSettings().setLoadWithOverviewMode(true);// 缩放至屏幕的大小
        webView3D.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView3D.getSettings().setUseWideViewPort(true);
        webView3D.getSettings().setJavaScriptEnabled(true); // 设置与Js交互的权限
        webView3D.getSettings().setSupportZoom(false);
        webView3D.getSettings().setBuiltInZoomControls(true);// 缩放工具
        webView3D.getSettings().setDisplayZoomControls(true);
        webView3D.getSettings().setBlockNetworkImage(false);
        webView3D.getSettings().setLoadsImagesAutomatically(true);
        webView3D.getSettings().setDefaultTextEncodingName("utf-8");

        // The page is loaded before the client is set; the client then handles later navigations.
        webView3D.loadUrl(url);
        // Returning true after loading the URL in the same view keeps every link navigation inside
        // this WebView.
        webView3D.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String s) {
                webView.loadUrl(s);
                return true;
            }
        });
    }

    /**
     * Drag state shared by both touch handlers; the X values are tracked but only Y moves the
     * card.
     */
    public int dragStartRawX = 0; //记录上次触屏的位置
    public int dragStartRawY = 0;
    public int dragOffset = 0;

    /**
     * Same flow as init3D but with drawCodeQieTu and without the SDK check. On repeat calls it
     * keeps whichever WebViewClient was last set, which may be the one installed by init3D.
     */
    @JavascriptInterface
    @SuppressLint("ClickableViewAccessibility")
    public void initQieTu3D(D3Bean bean) {
        String url = "file:///android_asset/d7/index.html?name=" +
                drawCodeQieTu +
                "&qw1=" +
                bean.qw1 +
                "&qk1=" +
                bean.qk1 +
                "&qk2=" +
                bean.qk2 +
                "&qk3=" +
                bean.qk3 +
                "&qk4=" +
                bean.qk4 +
                "&qk5=" +
                bean.qk5 +
                "&qk6=" +
                bean.qk6 +
                "&qk7=" +
                bean.qk7 +
                "&qk8=" +
                bean.qk8 +
                "&lk1=" +
                bean.lk1 +
                "&xb=" +
                bean.xb +
                "&xb1=" +
                bean.xb1 +
                "&xb2=" +
                bean.xb2 +
                "&xb3=" +
                bean.xb3;
        webUrl = url;

        // Because initialized is shared, this branch is also taken when init3D did the first-time
        // setup.
        if (initialized) {
            webView3D.loadUrl(url);
            return;
        } else {
            initialized = true;
        }

        ViewUtil.setMarginTop(tipLayout, BarUtils.getStatusBarHeight());

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                webCard.setVisibility(View.GONE);
            }
        });

        dragHandle.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        dragStartRawX = (int) event.getRawX();
                        dragStartRawY = (int) event.getRawY();
                        touchStartRawY1 = (int) event.getRawY();
                        touchStartRawY2 = (int) event.getRawY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // 触屏实时位置
                        int rawX = (int) event.getRawX();
                        int rawY = (int) event.getRawY();

                        // 手指移动的偏移量
                        int dx = rawX - dragStartRawX;
                        int dy = rawY - dragStartRawY;
                        dragStartRawX = rawX;
                        dragStartRawY = rawY;

                        dragOffset = dragOffset + dy;

                        if (dragOffset < 0) {
                            return false;
                        }

                        ViewUtil.setMarginTop(webCard, dragOffset);

                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        break;
                }
                return true;
            }
        });

        try {
            Class<?> clazz = webView3D.getSettings().getClass();
            Method method = clazz.getMethod("setAllowUniversalAccessFromFileURLs", boolean.class);
            if (method != null) {
                method.invoke(webView3D.getSettings(), true);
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

        webView3D.getSettings().setUseWideViewPort(true);//将图片调整到适合webview的大小
        webView3D.getSettings().setLoadWithOverviewMode(true);// 缩放至屏幕的大小
        webView3D.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView3D.getSettings().setUseWideViewPort(true);
        webView3D.getSettings().setJavaScriptEnabled(true); // 设置与Js交互的权限
        webView3D.getSettings().setSupportZoom(false);
        webView3D.getSettings().setBuiltInZoomControls(true);// 缩放工具
        webView3D.getSettings().setDisplayZoomControls(true);
        webView3D.getSettings().setBlockNetworkImage(false);
        webView3D.getSettings().setLoadsImagesAutomatically(true);
        webView3D.getSettings().setDefaultTextEncodingName("utf-8");


        webView3D.loadUrl(url);
        webView3D.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String s) {
                webView.loadUrl(s);
                return true;
            }
        });
    }

    /**
     * Available only to users whose cached state is non-null and non-zero. It parses the evaluated
     * inputs, derives the horizontal cut and the slope cut, and fills resultText, the qw/xb labels
     * and drawBean. Each impossible geometry stops early with a dialog that asks for a smaller
     * angle.
     */
    public void calculate() {
        // The state is compared with null, so getState() returns a boxed value; state 0 takes the
        // paid-feature prompt at the end.
        Person CacheUser1 = UserStore.getCacheUser();
        if (CacheUser1.getState() != null && CacheUser1.getState() != 0) {
            // The result area and the lower two diagrams appear only once a paid user confirms.
            resultLayout.setVisibility(View.VISIBLE);
            resultWrapper.setVisibility(View.VISIBLE);
            diagramContainer.setVisibility(View.VISIBLE);
            this.diagramImage3.setVisibility(View.VISIBLE);
            this.diagramImage4.setVisibility(View.VISIBLE);


            String heightStr = this.heightInput.getText().toString();
            String angleStr = this.shiftAngleInput.getText().toString();
            String deflectionStr = this.shiftInput.getText().toString();
            String bridgeWidthStr = this.bridgeBottomWidthInput.getText().toString();
            String bridgeLeftHeightStr = this.bridgeSideHeightInput.getText().toString();
            String bxStr = this.connectorLengthInput.getText().toString();


            // An empty field counts as 0. After confirm's checks, only the connector length can be
            // empty here.
            double bridgeWidth = !TextUtils.isEmpty(bridgeWidthStr) ? Double.parseDouble(bridgeWidthStr) : 0.0d;
            double height = !TextUtils.isEmpty(heightStr) ? Double.parseDouble(heightStr) : 0.0d;
            double deflection = !TextUtils.isEmpty(deflectionStr) ? Double.parseDouble(deflectionStr) : 0.0d;
            double angle = !TextUtils.isEmpty(angleStr) ? Double.parseDouble(angleStr) : 0.0d;
            double bridgeLeftHeight = !TextUtils.isEmpty(bridgeLeftHeightStr) ? Double.parseDouble(bridgeLeftHeightStr) : 0.0d;
            double bx = !TextUtils.isEmpty(bxStr) ? Double.parseDouble(bxStr) : 0.0d;

            // Width times the tangent of half the angle. Example: width 20 at 30° gives 20 × tan
            // 15° ≈ 5.359, and the printed horizontal cut is twice that, 10.72.
            double tanHalfAngle = bridgeWidth * Math.tan(aToR(angle / 2));
            // The shift divided by the sine of the angle is the run length along the angled part.
            // With shift 50 at 30°, it is 50 / 0.5 = 100.
            double sinAngle = deflection / Math.sin(aToR(angle));
            // The run minus the horizontal half cut: 100 − 5.359 = 94.641 in the example. A
            // negative value means the angle is too large for this shift.
            double k1 = sinAngle - tanHalfAngle;
            if (k1 < 0) {
                TipDialogs.showMessageDialog(this, "无法计算结果，请适当减少平移角度");
                return;
            }

            // Twice the side height minus the height. With side 10 and height 10 this is 10; a
            // zero result, e.g. side 5 with height 10, is replaced by 0.01 so the division below
            // stays finite.
            double denominator = bridgeLeftHeight * 2 - height;
            denominator = (denominator == 0) ? 0.01 : denominator;
            double sqrtK1 = Math.pow(k1, 2);
            double mm = denominator * height;

            // This keeps the square-root argument non-negative. In the example, k1² ≈ 8956.92 and
            // mm = 10 × 10 = 100.
            if (sqrtK1 < mm) {
                TipDialogs.showMessageDialog(this, "无法计算结果，请适当减少平移角度");
                return;
            }

            // 计算 k2
            double sqrtKK2 = Math.sqrt(Math.pow(k1, 2) - mm);
            // The smaller root term: sqrt(8956.92 − 100) ≈ 94.111, so k22 ≈ 94.641 − 94.111 =
            // 0.530.
            double k22 = k1 - sqrtKK2;
            // Scaled by side height over the denominator: 10 × 0.530 / 10 ≈ 0.530, which prints as
            // a slope cut of 1.06 with half 0.53.
            double k2 = bridgeLeftHeight * (k22 / denominator);

            // 计算 qk2
            double qk2 = k1 - k2;
            // qk2 ≈ 94.641 − 0.530 = 94.111 in the example; a negative value ends the calculation
            // with the same prompt.
            if(qk2 < 0) {
                TipDialogs.showMessageDialog(this, "无法计算结果，请适当减少平移角度");
                return;
            }

            // 计算角度
            double qk1 = height;
            // In degrees, atan(10 / 94.111) ≈ 6.07° in the example.
            double atan = Math.atan(qk1 / qk2);
            double aaa = rToA(atan);

            // 计算 xb
            double xb = Math.sqrt(Math.pow(qk2, 2) + Math.pow(height, 2));

            // xb above is the hypotenuse of qk2 and the height: sqrt(94.111² + 10²) ≈ 94.64 in the
            // example.
            DecimalFormat decimalFormat = new DecimalFormat("0.00");

            // Each result line shows the label, the full cut in large text, "cm", then the half
            // value in smaller text. In the example this reads 10.72cm 5.36cm.
            this.resultText.addSlice(new Slice.Builder("" + "水平切口=").textColor(ResourceUtil.getColor(R.color.colorAccent)).build());
            this.resultText.addSlice(new Slice.Builder("" + decimalFormat.format(tanHalfAngle * 2)).textSize(80).textColor(ResourceUtil.getColor(R.color.colorAccent)).build());
            this.resultText.addSlice(new Slice.Builder("cm").textColor(ResourceUtil.getColor(R.color.colorAccent)).build());
            this.resultText.addSlice(new Slice.Builder("" + " " + decimalFormat.format(tanHalfAngle)).textSize(40).textColor(ResourceUtil.getColor(R.color.colorAccent)).build());
            this.resultText.addSlice(new Slice.Builder("cm" + "\n").textColor(ResourceUtil.getColor(R.color.colorAccent)).build());

            // The second line is labelled as a climb cut for types 1 and 3 and as a descent cut
            // otherwise.
            this.resultText.addSlice(new Slice.Builder("" + (this.type == 1 || this.type == 3 ? "爬坡切口=" : "下坡切口")).textColor(ResourceUtil.getColor(R.color.colorAccent)).build());
            this.resultText.addSlice(new Slice.Builder("" + decimalFormat.format(k2 * 2)).textSize(80).textColor(ResourceUtil.getColor(R.color.colorAccent)).build());
            this.resultText.addSlice(new Slice.Builder("cm").textColor(ResourceUtil.getColor(R.color.colorAccent)).build());
            this.resultText.addSlice(new Slice.Builder("" + " " + decimalFormat.format(k2)).textSize(40).textColor(ResourceUtil.getColor(R.color.colorAccent)).build());
            this.resultText.addSlice(new Slice.Builder("cm" + "\n").textColor(ResourceUtil.getColor(R.color.colorAccent)).build());

            // Writes xb onto the diagram label registered under "xb" in initViewDatas.
            this.labelViews.get("xb").setText(dToCM(xb));

            // The bean gets the slope cut for qk1 and qk2 and the horizontal cut for qk3 and qk4,
            // all formatted by dToCM, so the 3D URL carries the unit.
            this.drawBean.qk1 = dToCM(k2 * 2);
            this.drawBean.qk2 = dToCM(k2 * 2);
            this.drawBean.qk3 = dToCM(tanHalfAngle * 2);
            this.drawBean.qk4 = dToCM(tanHalfAngle * 2);
            this.drawBean.xb1 = dToCM(xb);

            // Only with a connector length: bx minus the shift's run along the base (shift / tan
            // angle) minus the half cut. For example, 150 − 50/tan 30° − 5.359 = 150 − 86.603 −
            // 5.359 ≈ 58.04.
            if (!TextUtils.isEmpty(bxStr)) {
                double qw1Value = bx - (deflection / Math.tan(aToR(angle))) - tanHalfAngle;
                this.labelViews.get("qw").setText(dToCM(qw1Value));
                this.drawBean.qw1 = dToCM(qw1Value);
            }
            // The slices added above are only shown once display() runs.
            this.resultText.display();

        } else {
            // Users whose state is 0 see a prompt that buying any plan unlocks this feature.
            TipDialogs.showMessageDialog(this, "购买任意套餐可以使用该功能");
        }

    }

    /**
     * Scales a design-grid value by unitScaleH and truncates toward zero. For example, 400 ×
     * 0.9425 gives 377.
     */
    public int unitH(int i) {
        double d = i;
        Double.isNaN(d);
        return (int) (unitScaleH * d);
    }

    /**
     * Scales by unitScaleW and truncates. For example, 290 × 0.9444 = 273.9, giving 273.
     */
    public int unitW(int i) {
        double d = i;
        Double.isNaN(d);
        return (int) (unitScaleW * d);
    }

    private int getType() {
        return type;
    }

    private D3Bean getDrawBean() {
        return drawBean;
    }

    /**
     * 角度转换为弧度
     */
    public final double aToR(double angle) {
        // Degrees to radians. For example, 30 becomes π/6 ≈ 0.5236, and 180 becomes π.
        return (angle * Math.PI) / 180;
    }

    /**
     * 弧度转角度
     */
    public final double rToA(double radian) {
        // Radians to degrees. For example, π becomes 180, and 0.1059 becomes about 6.07.
        return (radian * 180) / Math.PI;
    }
}
