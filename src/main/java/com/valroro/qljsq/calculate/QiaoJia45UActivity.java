/*
 * Computes cutting dimensions for a cable tray run with two 45° bends, from either outer
 * dimensions (mode 1) or inner dimensions (mode 2). The results appear both as styled text and as
 * ten numeric labels laid over a scaled diagram. initViews must run first: it binds every view and
 * builds the label layer that the other methods use. initViewDatas then sets the hints for the
 * current mode and wires all listeners, and the mode radio group re-runs it on every switch.
 * Confirm resets the result text and calls calculate, which validates, evaluates each field as an
 * expression, derives the lengths, fills the labels and finally renders the label layer into the
 * zoomable photo view.
 */
package com.valroro.qljsq.calculate;

import com.blankj.utilcode.util.ScreenUtils;
import net.objecthunter.exp4j.ExpressionBuilder;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.mpt.android.stv.Slice;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.github.chrisbanes.photoview.PhotoView;
import com.valroro.qljsq.R;
import com.valroro.qljsq.bean.MainBean;
import com.valroro.qljsq.bean.Person;
import com.valroro.qljsq.info.InfoA;
import com.valroro.qljsq.photo.PhotoA;
import com.valroro.qljsq.view.CalculatorView;
import com.valroro.qljsq.view.FloatingHintEditText;
import com.mpt.android.stv.SpannableTextView;

import app.util.ResourceUtil;
import app.util.ViewUtil;
import app.dialog.DialogHelper;
import app.user.UserStore;
import app.calc.util.CollectionStore;
import app.calc.util.ImageShareHelper;


import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Calculator screen built on CalculateBaseA; it overrides initViews, initViewDatas and dToCM, and
 * uses spToPx from the base class.
 */
public class QiaoJia45UActivity extends CalculateBaseA {
    public TextView saveButton;
    public ImageView zoomInButton;
    public ImageView zoomOutButton;
    public PhotoView photoView;
    public View statusBarView;
    public ImageView backButton;
    public TextView titleView;
    public TextView usageButton;
    public LinearLayout resultPanel;
    public LinearLayout summaryPanel;
    public FloatingHintEditText inputLayout1;
    public FloatingHintEditText inputLayout2;
    public FloatingHintEditText inputLayout3;
    public FloatingHintEditText inputLayout4;
    public FloatingHintEditText inputLayout5;
    public FloatingHintEditText inputLayout6;
    public TextView hintText1;
    public TextView hintText2;
    public TextView hintText3;
    public TextView hintText4;
    public TextView hintText5;
    public TextView hintText6;
    public EditText inputEdit1;
    public EditText inputEdit2;
    public EditText inputEdit3;
    public EditText inputEdit4;
    public EditText inputEdit5;
    public EditText inputEdit6;
    public ImageView helpIcon1;
    public ImageView helpIcon2;
    public ImageView helpIcon3;
    public ImageView helpIcon4;
    public ImageView helpIcon5;
    public ImageView helpIcon6;
    /**
     * Result text made of slices that calculate appends one by one; it must be reset before each
     * calculation, or the new lines pile up after the old ones.
     */
    public SpannableTextView resultView;
    /**
     * On-screen keypad that types into whichever input field is currently bound to it through the
     * focus listeners in initViewDatas.
     */
    public CalculatorView calculatorView;
    public Button btnConfirm;
    public Button btnClear;
    public Button btnPrevious;
    public Button btnNext;
    public FrameLayout adContainer;
    /**
     * Layer that holds the ten result labels over the diagram; initViews sets its height, and this
     * layer is what gets saved and rendered into photoView.
     */
    public FrameLayout labelContainer;
    public CardView previewCard;
    public ImageView expandIcon;
    public ImageView previewIcon;
    public LinearLayout expandRow;
    public LinearLayout collectRow;
    public ImageView collectIcon;
    public TextView collectLabel;
    /**
     * Picks the calculation mode: rb_waijiao selects mode 1 and rb_neijiao selects mode 2.
     */
    public RadioGroup modeGroup;
    public RadioButton outerRadio;
    public RadioButton innerRadio;

    /**
     * Maps each label key (qw1Out, c1Out, dOut, c2Out, qw2Out and the matching In keys) to its
     * TextView on the diagram; calculate looks labels up only by these ten keys.
     */
    public Map<String, TextView> resultLabels = new HashMap<>();
    /**
     * Shared two-decimal format behind dToCM, so every diagram label shows exactly two decimals.
     */
    public DecimalFormat decimalFormat = new DecimalFormat("0.00");

    /**
     * 1 means outer-dimension input and 2 means inner-dimension input; it decides the hints, the
     * help texts, which fields are required and which formula branch calculate takes.
     */
    public int mode = 1;
    /**
     * The six edit fields in on-screen order; both the evaluation loop and the previous/next
     * navigation depend on this order.
     */
    public List<EditText> inputEdits = new ArrayList<>();
    /**
     * Title shown in the header and used as the key for CollectionStore lookups; it stays empty
     * when no mainBean is passed.
     */
    public String mainTitle = "";
    public MainBean mainBean;

    /**
     * Shows the filled star with "已设常用" when the argument is true, and the empty star with "设为常用"
     * otherwise; it only changes the icon and label and never touches CollectionStore.
     */
    public void initCollectionView(boolean showRemoved) {
        if (showRemoved) {
            this.collectIcon.setImageResource(R.mipmap.app_collect_star_yes);
            this.collectLabel.setText("已设常用");
        } else {
            this.collectIcon.setImageResource(R.mipmap.app_collect_star_no);
            this.collectLabel.setText("设为常用");
        }
    }

    @Override
    public void initViews() {
        // The layout must be set before any findViewById call below, or every lookup returns null.
        setContentView(R.layout.a_qiao_qia45u);
        this.saveButton = (TextView) findViewById(R.id.tv_save);
        this.zoomInButton = (ImageView) findViewById(R.id.iv_jd);
        this.zoomOutButton = (ImageView) findViewById(R.id.iv_sx);
        this.photoView = (PhotoView) findViewById(R.id.photoView);
        this.statusBarView = findViewById(R.id.v_statu_bar);
        this.backButton = (ImageView) findViewById(R.id.iv_back);
        this.titleView = (TextView) findViewById(R.id.tv_title);
        this.usageButton = (TextView) findViewById(R.id.tv_using_instruction);
        this.resultPanel = findViewById(R.id.ll_result);
        this.summaryPanel = findViewById(R.id.ll_bottom_beizhu);
        this.inputLayout1 = findViewById(R.id.edit_layout_1);
        this.inputLayout2 = findViewById(R.id.edit_layout_2);
        this.inputLayout3 = findViewById(R.id.edit_layout_3);
        this.inputLayout4 = findViewById(R.id.edit_layout_4);
        this.inputLayout5 = findViewById(R.id.edit_layout_5);
        this.inputLayout6 = findViewById(R.id.edit_layout_6);
        // Each FloatingHintEditText exposes its own hint TextView and inner EditText; the inner
        // EditTexts are the ones that are read, rewritten and navigated.
        this.hintText1 = this.inputLayout1.getHintText();
        this.hintText2 = this.inputLayout2.getHintText();
        this.hintText3 = this.inputLayout3.getHintText();
        this.hintText4 = this.inputLayout4.getHintText();
        this.hintText5 = this.inputLayout5.getHintText();
        this.hintText6 = this.inputLayout6.getHintText();
        this.inputEdit1 = this.inputLayout1.getEditText();
        this.inputEdit2 = this.inputLayout2.getEditText();
        this.inputEdit3 = this.inputLayout3.getEditText();
        this.inputEdit4 = this.inputLayout4.getEditText();
        this.inputEdit5 = this.inputLayout5.getEditText();
        this.inputEdit6 = this.inputLayout6.getEditText();
        this.helpIcon1 = (ImageView) findViewById(R.id.iv_wenhao_1);
        this.helpIcon2 = (ImageView) findViewById(R.id.iv_wenhao_2);
        this.helpIcon3 = (ImageView) findViewById(R.id.iv_wenhao_3);
        this.helpIcon4 = (ImageView) findViewById(R.id.iv_wenhao_4);
        this.helpIcon5 = (ImageView) findViewById(R.id.iv_wenhao_5);
        this.helpIcon6 = (ImageView) findViewById(R.id.iv_wenhao_6);
        this.resultView = findViewById(R.id.tv_result);
        this.calculatorView = findViewById(R.id.calculator_view);
        this.btnConfirm = (Button) findViewById(R.id.btn_confirm);
        this.btnClear =  (Button) findViewById(R.id.btn_clear);
        this.btnPrevious = (Button) findViewById(R.id.btn_previous);
        this.btnNext =(Button) findViewById(R.id.btn_next);
        this.adContainer = (FrameLayout) findViewById(R.id.ad_container);
        this.labelContainer = (FrameLayout) findViewById(R.id.label_container);
        this.previewCard = (CardView) findViewById(R.id.card_pic);
        this.expandIcon = (ImageView) findViewById(R.id.iv_rkqy);
        this.previewIcon = (ImageView) findViewById(R.id.iv_pic);
        this.expandRow = (LinearLayout) findViewById(R.id.ll_rkqy);
        this.collectRow = (LinearLayout) findViewById(R.id.ll_sdcy);
        this.collectIcon = (ImageView) findViewById(R.id.iv_sdcy);
        this.collectLabel = (TextView) findViewById(R.id.tv_sdcy);
        this.modeGroup = (RadioGroup) findViewById(R.id.rg_2ceshi);
        this.outerRadio = (RadioButton) findViewById(R.id.rb_waijiao);
        this.innerRadio = (RadioButton) findViewById(R.id.rb_neijiao);

        // Added in field order 1 to 6, which is the order navigation walks and the order
        // expressions are evaluated in.
        this.inputEdits.add(this.inputEdit1);
        this.inputEdits.add(this.inputEdit2);
        this.inputEdits.add(this.inputEdit3);
        this.inputEdits.add(this.inputEdit4);
        this.inputEdits.add(this.inputEdit5);
        this.inputEdits.add(this.inputEdit6);
        // 图片按 610x380 的设计尺寸缩放
        double width = ((double) (ScreenUtils.getScreenWidth() - SizeUtils.dp2px(20.0f))) / 610.0d;
        // The diagram is drawn on a 610×380 design grid; width is screen pixels per design unit.
        // For example, a 1080 px screen at density 3 gives (1080−60)/610 ≈ 1.672, so the 380-unit
        // height becomes (int)635.4 = 635 px.
        int previewWidth = (int) (380.0d * width);
        // This truncated height divided back by 380 gives a second scale factor, about 1.671 in
        // the example, used for the first offset of every label.
        double previewRatio = ((double) previewWidth) / 380.0d;
        // The computed value is applied as the label layer's height, so the layer keeps the
        // 610:380 proportion at any screen width.
        ViewUtil.setHeight(this.labelContainer, previewWidth);
        // Each label is built the same way: inflate item_label_result, style its text_label child
        // at 12sp, start it as "**", position it, add it to the layer and register it in
        // resultLabels under its key.
        LinearLayout outerLabel1 = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.item_label_result, null, false);
        TextView textView = (TextView) outerLabel1.findViewById(R.id.text_label);
        textView.setTextSize(12.0f);
        textView.setText("**");
        textView.setTextColor(Color.GREEN);
        // The first offset is one of two design values scaled by previewRatio, 60 for the five Out
        // labels and 290 for the five In labels. The second steps through 60, 170, 270, 390 and
        // 510 scaled by width; in the example, 170 × 1.672 truncates to 284 px.
        ViewUtil.setOffset(textView, (int) (60.0d * previewRatio), (int) (60.0d * width));
        this.labelContainer.addView(outerLabel1);
        // Keys must match those calculate uses with resultLabels.get, or that lookup yields null
        // and setText fails.
        this.resultLabels.put("qw1Out", textView);
        LinearLayout outerLabel2 = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.item_label_result, null, false);
        TextView textView2 = (TextView) outerLabel2.findViewById(R.id.text_label);
        textView2.setTextSize(12.0f);
        textView2.setText("**");
        textView2.setTextColor(Color.BLUE);
        ViewUtil.setOffset(textView2, (int) (60.0d * previewRatio), (int) (170.0d * width));
        this.labelContainer.addView(outerLabel2);
        this.resultLabels.put("c1Out", textView2);
        LinearLayout outerLabel3 = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.item_label_result, null, false);
        TextView textView3 = (TextView) outerLabel3.findViewById(R.id.text_label);
        textView3.setTextSize(12.0f);
        textView3.setText("**");
        textView3.setTextColor(Color.GREEN);
        ViewUtil.setOffset(textView3, (int) (60.0d * previewRatio), (int) (270.0d * width));
        this.labelContainer.addView(outerLabel3);
        this.resultLabels.put("dOut", textView3);
        LinearLayout outerLabel4 = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.item_label_result, null, false);
        TextView textView4 = (TextView) outerLabel4.findViewById(R.id.text_label);
        textView4.setTextSize(12.0f);
        textView4.setText("**");
        textView4.setTextColor(Color.BLUE);
        ViewUtil.setOffset(textView4, (int) (60.0d * previewRatio), (int) (390.0d * width));
        this.labelContainer.addView(outerLabel4);
        this.resultLabels.put("c2Out", textView4);
        LinearLayout outerLabel5 = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.item_label_result, null, false);
        TextView textView5 = (TextView) outerLabel5.findViewById(R.id.text_label);
        textView5.setTextSize(12.0f);
        textView5.setText("**");
        textView5.setTextColor(Color.GREEN);
        ViewUtil.setOffset(textView5, (int) (60.0d * previewRatio), (int) (510.0d * width));
        this.labelContainer.addView(outerLabel5);
        this.resultLabels.put("qw2Out", textView5);
        // The five In labels reuse the same second offsets as the Out labels but share the first
        // offset of 290, so each In label pairs with the Out label of the same segment.
        LinearLayout innerLabel1 = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.item_label_result, null, false);
        TextView textView6 = (TextView) innerLabel1.findViewById(R.id.text_label);
        textView6.setTextSize(12.0f);
        textView6.setText("**");
        textView6.setTextColor(Color.RED);
        ViewUtil.setOffset(textView6, (int) (290.0d * previewRatio), (int) (60.0d * width));
        this.labelContainer.addView(innerLabel1);
        this.resultLabels.put("qw1In", textView6);
        LinearLayout innerLabel2 = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.item_label_result, null, false);
        TextView textView7 = (TextView) innerLabel2.findViewById(R.id.text_label);
        textView7.setTextSize(12.0f);
        textView7.setText("**");
        textView7.setTextColor(Color.BLUE);
        ViewUtil.setOffset(textView7, (int) (290.0d * previewRatio), (int) (170.0d * width));
        this.labelContainer.addView(innerLabel2);
        this.resultLabels.put("c1In", textView7);
        LinearLayout innerLabel3 = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.item_label_result, null, false);
        TextView textView8 = (TextView) innerLabel3.findViewById(R.id.text_label);
        textView8.setTextSize(12.0f);
        textView8.setText("**");
        textView8.setTextColor(Color.GREEN);
        ViewUtil.setOffset(textView8, (int) (290.0d * previewRatio), (int) (270.0d * width));
        this.labelContainer.addView(innerLabel3);
        this.resultLabels.put("dIn", textView8);
        LinearLayout innerLabel4 = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.item_label_result, null, false);
        TextView textView9 = (TextView) innerLabel4.findViewById(R.id.text_label);
        textView9.setTextSize(12.0f);
        textView9.setText("**");
        textView9.setTextColor(Color.BLUE);
        ViewUtil.setOffset(textView9, (int) (290.0d * previewRatio), (int) (390.0d * width));
        this.labelContainer.addView(innerLabel4);
        this.resultLabels.put("c2In", textView9);
        LinearLayout innerLabel5 = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.item_label_result, null, false);
        TextView textView10 = (TextView) innerLabel5.findViewById(R.id.text_label);
        textView10.setTextSize(12.0f);
        textView10.setText("**");
        textView10.setTextColor(Color.RED);
        ViewUtil.setOffset(textView10, (int) (290.0d * previewRatio), (int) (510.0d * width));
        this.labelContainer.addView(innerLabel5);
        this.resultLabels.put("qw2In", textView10);
    }

    @Override
    public void initViewDatas() {
        // clear runs right after the base setup, so every entry into this method, including each
        // mode switch, starts with empty fields and hidden result panels.
        super.initViewDatas();
        clear();
        // The calculator entry is passed in the launching Intent; without it the title stays
        // empty.
        this.mainBean = (MainBean) getIntent().getSerializableExtra("mainBean");
        if (this.mainBean != null) {
            this.mainTitle = this.mainBean.getMainTitle();
        }
        this.titleView.setText(this.mainTitle);
        // The star reflects whether the current title is already in the collection.
        initCollectionView(CollectionStore.contains(this.mainTitle));
        this.usageButton.setVisibility(View.VISIBLE);
        this.usageButton.setText("使用说明");

        // Only the first five hints depend on mode; field 6 (edge height or bottom width) keeps
        // the hint from the layout in both modes.
        if (this.mode == 1) {
            this.inputLayout1.setHintText("L1(选填)(cm)");
            this.inputLayout2.setHintText("L2     (cm)");
            this.inputLayout3.setHintText("L3(选填)(cm)");
            this.inputLayout4.setHintText("外角A1(度)");
            this.inputLayout5.setHintText("外角A2(度)");
            this.inputLayout4.setText("");
            this.inputLayout5.setText("");
        } else if (this.mode == 2) {
            this.inputLayout1.setHintText("内L1    (cm)");
            this.inputLayout2.setHintText("内角A1(度)");
            this.inputLayout3.setHintText("内角A2(度)");
            this.inputLayout4.setHintText("起弯(1)(选填)(cm)");
            this.inputLayout5.setHintText("起弯(2)(选填)(cm)");
            this.inputLayout1.setText("");
            this.inputLayout3.setText("");
        }

        // Hands the four action buttons to the keypad view so it can present them alongside its
        // keys.
        this.calculatorView.setBtnConfirm(this.btnConfirm);
        this.calculatorView.setBtnClear(this.btnClear);
        this.calculatorView.setBtnPrevious(this.btnPrevious);
        this.calculatorView.setBtnNext(this.btnNext);

        // The spacer view is sized to the status bar height, so the header sits below the system
        // bar.
        ViewUtil.setHeight(this.statusBarView, BarUtils.getStatusBarHeight());
        Person person = UserStore.getPerson();
        if (person != null) {
            // A logged-in user with state 0 sees the ad container, and states 1 to 4 hide it; any
            // other state, or no user at all, leaves the visibility set by the layout.
            switch (person.getState()) {
                case 0:
                    this.adContainer.setVisibility(View.VISIBLE);
                    break;
                case 1:
                case 2:
                case 3:
                    this.adContainer.setVisibility(View.GONE);
                    break;
                case 4:
                    this.adContainer.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        }
        // Each tap swaps the preview card's width and height, since LayoutParams takes width
        // first, and turns the expand icon a further 90° over 300 ms from its current angle, so
        // repeated taps keep rotating it.
        this.expandRow.setOnClickListener(v -> {
            previewCard.setLayoutParams(new LinearLayout.LayoutParams(previewCard.getHeight(), previewCard.getWidth()));
            ValueAnimator animator = ValueAnimator.ofFloat(expandIcon.getRotation(), expandIcon.getRotation() + 90f);
            animator.setDuration(300L);
            animator.addUpdateListener(animation -> expandIcon.setRotation((float) animation.getAnimatedValue()));
            animator.start();
        });

        // Changing the mode re-runs the whole of initViewDatas, which swaps the hints, clears all
        // inputs and results, and registers every listener again on the same views.
        this.modeGroup.setOnCheckedChangeListener((group, checkedId) -> {
            switch (checkedId) {
                case R.id.rb_neijiao:
                    mode = 2;
                    break;
                case R.id.rb_waijiao:
                    mode = 1;
                    break;
                default:
                    break;
            }
            initViewDatas();
        });

        this.backButton.setOnClickListener(v -> finish());

        // Clears both the activity's fields and result panels and the keypad's own text.
        this.btnClear.setOnClickListener(v -> {
            clear();
            calculatorView.clearText();
        });

        // When a field gains focus, the keypad is bound to its inner EditText together with the
        // scroll view, so key presses go to that field.
        this.inputLayout1.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                calculatorView.bindInput(inputEdit1, (ScrollView) findViewById(R.id.scrollView));
            }
        });

        this.inputLayout2.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                calculatorView.bindInput(inputEdit2, (ScrollView) findViewById(R.id.scrollView));
            }
        });

        this.inputLayout3.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                calculatorView.bindInput(inputEdit3, (ScrollView) findViewById(R.id.scrollView));
            }
        });

        this.inputLayout4.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                calculatorView.bindInput(inputEdit4, (ScrollView) findViewById(R.id.scrollView));
            }
        });

        this.inputLayout5.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                calculatorView.bindInput(inputEdit5, (ScrollView) findViewById(R.id.scrollView));
            }
        });

        this.inputLayout6.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                calculatorView.bindInput(inputEdit6, (ScrollView) findViewById(R.id.scrollView));
            }
        });

        // Each help icon shows a message chosen by the current mode, because the same field means
        // a different measurement in each mode.
        this.helpIcon1.setOnClickListener(v -> {
            if (mode == 1) {
                DialogHelper.showMessage(this, "请填写测量的L1的长度，要跟图上的L1尺寸位置一致。");
            } else {
                DialogHelper.showMessage(this, "请填写测量的内L1的长度，要图跟图上内L1尺寸的位置一致。");
            }
        });

        this.helpIcon2.setOnClickListener(v -> {
            if (mode == 1) {
                DialogHelper.showMessage(this, "请填写测量的L2的长度，要跟图上的L2尺寸位置一致。");
            } else {
                DialogHelper.showMessage(this, "请填写自定义内A1或内B1，自定义A越大斜边越长。");
            }
        });

        this.helpIcon3.setOnClickListener(v -> {
            if (mode == 1) {
                DialogHelper.showMessage(this, "请填写测量的L3的长度，要跟图上的L3尺寸位置一致。");
            } else {
                DialogHelper.showMessage(this, "请填写自定义内A2或内B2，自定义A越大斜边越长。");
            }
        });

        this.helpIcon4.setOnClickListener(v -> {
            if (mode == 1) {
                DialogHelper.showMessage(this, "请填写自定义外角A1或B1，自定A越大写斜边越长。");
            } else {
                DialogHelper.showMessage(this, "请填写起弯(1)的尺寸，要跟图上起弯(1)的位置一致。");
            }
        });

        this.helpIcon5.setOnClickListener(v -> {
            if (mode == 1) {
                DialogHelper.showMessage(this, "请填写自定义外角A2或B2，自定A越大写斜边越长。");
            } else {
                DialogHelper.showMessage(this, "请填写起弯(2)的尺寸，要跟图上起弯(2)的位置一致。");
            }
        });

        // Field 6 means the same thing in both modes, so its help text does not depend on mode.
        this.helpIcon6.setOnClickListener(v -> DialogHelper.showMessage(this, "做水平就填下桥架底部宽度，做上翻下翻就填写桥架边高。"));

        // The previous result text is hidden and its slices dropped before calculate appends new
        // ones.
        this.btnConfirm.setOnClickListener(v -> {
            resultView.setVisibility(View.GONE);
            resultView.reset();
            calculate();
        });

        // Moves focus to the nearest enabled field before the focused one in inputEdits. Nothing
        // happens if the focused view is not one of the six fields or is already the first.
        this.btnPrevious.setOnClickListener(v -> {
            EditText currentEdit = (EditText) getWindow().getDecorView().findFocus();
            if (currentEdit != null && inputEdits.contains(currentEdit)) {
                int index = inputEdits.indexOf(currentEdit);
                if (index != 0) {
                    // Walks backward and skips disabled fields; the first enabled one takes focus
                    // with the caret placed at the end of its text, and the loop then stops.
                    for (int i = index; i > 0; i--) {
                        EditText nextEdit = inputEdits.get(i - 1);
                        if (nextEdit != null && nextEdit.isEnabled()) {
                            nextEdit.requestFocus();
                            if (nextEdit.getText().toString().length() > 0) {
                                nextEdit.setSelection(nextEdit.getText().toString().length());
                            }
                            currentEdit.clearFocus();
                            return;
                        }
                    }
                }
            }
        });

        // Mirror of the previous button: focus moves to the nearest enabled field after the
        // focused one, and nothing happens on the last field.
        this.btnNext.setOnClickListener(v -> {
            EditText currentEdit = (EditText) getWindow().getDecorView().findFocus();
            if (currentEdit != null && inputEdits.contains(currentEdit)) {
                int index = inputEdits.indexOf(currentEdit);
                if (index != inputEdits.size() - 1) {
                    for (int i = index; i < inputEdits.size() - 1; i++) {
                        EditText nextEdit = inputEdits.get(i + 1);
                        if (nextEdit != null && nextEdit.isEnabled()) {
                            nextEdit.requestFocus();
                            if (nextEdit.getText().toString().length() > 0) {
                                nextEdit.setSelection(nextEdit.getText().toString().length());
                            }
                            currentEdit.clearFocus();
                            return;
                        }
                    }
                }
            }
        });

        this.usageButton.setOnClickListener(v -> {
            Intent intent = new Intent(this, InfoA.class);
            intent.putExtra("type", 4);
            startActivity(intent);
        });

        // Collecting needs a logged-in user; otherwise a login prompt appears and nothing changes.
        // A second tap undoes the first, since the branch is chosen by whether the title is
        // already collected.
        this.collectRow.setOnClickListener(v -> {
            if (UserStore.getPerson() == null) {
                showLoginTip(this, "请先登录", true);
                return;
            }
            if (CollectionStore.contains(mainTitle)) {
                CollectionStore.remove(mainBean);
                initCollectionView(false);
            } else {
                CollectionStore.add(mainBean);
                initCollectionView(true);
            }
        });

        // Opens the full-size diagram for this calculator in PhotoA, using the source taken from
        // mainBean.
        this.expandIcon.setOnClickListener(v -> PhotoA.startWithUrlInt(this, mainBean.getSrc()));

        initResultPreview();
    }

    /**
     * Wires the result preview toolbar: save exports the label layer through ImageShareHelper, and
     * the two zoom buttons scale photoView.
     */
    public final void initResultPreview() {
        this.saveButton.setOnClickListener(v -> ImageShareHelper.saveImage(this, labelContainer));

        this.zoomInButton.setOnClickListener(v -> ImageShareHelper.zoomIn(photoView));

        this.zoomOutButton.setOnClickListener(v -> ImageShareHelper.zoomOut(photoView));
    }

    /**
     * Empties all six fields and hides the result panels and text, but leaves the diagram labels
     * showing whatever they held before.
     */
    public final void clear() {
        this.inputEdit1.setText("");
        this.inputEdit2.setText("");
        this.inputEdit3.setText("");
        this.inputEdit4.setText("");
        this.inputEdit5.setText("");
        this.inputEdit6.setText("");
        this.resultPanel.setVisibility(View.GONE);
        this.resultView.setVisibility(View.GONE);
        this.summaryPanel.setVisibility(View.GONE);
        this.resultView.reset();
    }

    /**
     * Works in four stages: check the required fields for the mode, turn each field's expression
     * into a number written back into the field, compute and append the result lines, then fill
     * the diagram labels and schedule the preview render.
     */
    public final void calculate() {
        // Mode 1 requires L2, A1, A2 and field 6, and leaves L1 and L3 optional. Mode 2 requires
        // fields 1 to 3 and field 6, and leaves the bend lengths optional. The first empty
        // required field stops the calculation with a message naming it.
        if (this.mode == 1) {
            if (TextUtils.isEmpty(this.inputEdit2.getText().toString())) {
                DialogHelper.showMessage(this, "请填写L2");
                return;
            } else if (TextUtils.isEmpty(this.inputEdit4.getText().toString())) {
                DialogHelper.showMessage(this, "请填写A1");
                return;
            } else if (TextUtils.isEmpty(this.inputEdit5.getText().toString())) {
                DialogHelper.showMessage(this, "请填写A2");
                return;
            } else if (TextUtils.isEmpty(this.inputEdit6.getText().toString())) {
                DialogHelper.showMessage(this, "请填写边高/底宽");
                return;
            }
        } else if (this.mode == 2) {
            if (TextUtils.isEmpty(this.inputEdit1.getText().toString())) {
                DialogHelper.showMessage(this, "请填写内L1");
                return;
            } else if (TextUtils.isEmpty(this.inputEdit2.getText().toString())) {
                DialogHelper.showMessage(this, "请填写内角A1");
                return;
            } else if (TextUtils.isEmpty(this.inputEdit3.getText().toString())) {
                DialogHelper.showMessage(this, "请填写内角A2");
                return;
            } else if (TextUtils.isEmpty(this.inputEdit6.getText().toString())) {
                DialogHelper.showMessage(this, "请填写边高/底宽");
                return;
            }
        }
        // The panels become visible here, before expression evaluation, so a bad expression later
        // still leaves them shown.
        this.resultPanel.setVisibility(View.VISIBLE);
        this.summaryPanel.setVisibility(View.VISIBLE);
        EditText item;
        double val;

        // 把输入框中的算式计算成数值
        for (int i = 0; i < this.inputEdits.size(); i++) {
            item = this.inputEdits.get(i);
            if ((item != null) && !TextUtils.isEmpty(item.getText().toString())) {
                // The keypad symbols × and ÷ are mapped to * and /, which are the operators exp4j
                // understands.
                String replace = item.getText().toString().replaceAll("×", "*").replaceAll("÷", "/");
                try {
                    val = new ExpressionBuilder(replace).build().evaluate();
                } catch (IllegalArgumentException | ArithmeticException e) {
                    DialogHelper.showMessage(this, "算式有误");
                    return;
                }
                // Rounds to 10 decimal places half-up, then strips trailing zeros and avoids
                // exponent notation, so "2×3" becomes "6" and "1÷3" becomes "0.3333333333".
                // Double.parseDouble below can then read every field.
                item.setText(BigDecimal.valueOf(val).setScale(10, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString());
            }
        }

        DecimalFormat valueFormat = new DecimalFormat("0.00");

        if (this.mode == 1) {
            // An empty optional field counts as 0. That zero later serves as the "not given"
            // signal that suppresses the matching result lines and labels.
            double numL1 = TextUtils.isEmpty(this.inputEdit1.getText().toString()) ? 0.0d : Double.parseDouble(this.inputEdit1.getText().toString());
            double numL2 = Double.parseDouble(this.inputEdit2.getText().toString());
            double numL3 = TextUtils.isEmpty(this.inputEdit3.getText().toString()) ? 0.0d : Double.parseDouble(this.inputEdit3.getText().toString());
            double numA1 = Double.parseDouble(this.inputEdit4.getText().toString());
            double numA2 = Double.parseDouble(this.inputEdit5.getText().toString());
            double biangao = Double.parseDouble(this.inputEdit6.getText().toString());

            // 45°弯每侧切口：tan(22.5°) × 边高
            double qijiao = Math.tan(aToR(22.5d)) * biangao;
            double qw1Out;
            double qw1In;
            // The straight part before the first bend is L1 minus A1, and its inner edge is one
            // cut depth shorter; without L1 both stay 0. For example, L1 = 100 and A1 = 20 give 80
            // and about 75.86.
            if (numL1 != 0.0d) {
                qw1Out = numL1 - numA1;
                qw1In = qw1Out - qijiao;
            } else {
                qw1Out = 0.0d;
                qw1In = 0.0d;
            }
            // The diagonal between the two legs of A1 is A1·√2; A1 = 20 gives about 28.28.
            double c1Out = Math.sqrt(Math.pow(numA1, 2.0d) * 2.0d);
            // Total cut per bend is twice the per-side depth, about 8.28 for an edge of 10.
            double cutLength = qijiao * 2.0d;
            // The inner diagonal is the outer one minus the cut, and dividing it by √2 gives the
            // matching inner leg. In the example, 28.28 − 8.28 = 20.00 and 20/√2 ≈ 14.14.
            double c1In = c1Out - cutLength;
            double innerA1 = Math.sqrt(Math.pow(c1In, 2.0d) / 2.0d);
            // The middle straight part is L2 minus both legs; L2 = 200 with A1 = A2 = 20 gives
            // 160, and 151.72 on the inner side.
            double dOut = numL2 - numA1 - numA2;
            double dIn = dOut - cutLength;
            double qw2Out;
            double qw2In;
            if (numL3 != 0.0d) {
                qw2Out = numL3 - numA2;
                qw2In = qw2Out - qijiao;
            } else {
                qw2Out = 0.0d;
                qw2In = 0.0d;
            }
            double c2Out = Math.sqrt(Math.pow(numA2, 2.0d) * 2.0d);
            double c2In = c2Out - cutLength;
            double innerA2 = Math.sqrt(Math.pow(c2In, 2.0d) / 2.0d);
            // Shown under the "内L1" label as L2 minus twice the edge, and zbOut under "内L2" as L1
            // minus one edge. With L1 = 100, L2 = 200 and an edge of 10 these give 180 and 90.
            double zbIn = numL2 - 2.0d * biangao;
            double zbOut = numL1 - biangao;

            resultView.setVisibility(View.VISIBLE);
            // L2 is required in this mode, but it can still evaluate to 0, and this check then
            // drops its line. Each result line is a label slice, a large number slice and a "cm"
            // slice, and every line after the first starts with "\n".
            if (numL2 != 0.0d) {
                SpannableTextView spannableTextView = this.resultView;
                Slice.Builder spanBuilder = new Slice.Builder("内L1=");
                spanBuilder.textColor(ResourceUtil.getColor(R.color.colorAccent));
                spannableTextView.addSlice(spanBuilder.build());
                SpannableTextView spannableTextView2 = this.resultView;
                Slice.Builder spanBuilder2 = new Slice.Builder(valueFormat.format(zbIn));
                spanBuilder2.textSize(60);
                spanBuilder2.textColor(ResourceUtil.getColor(R.color.colorAccent));
                spannableTextView2.addSlice(spanBuilder2.build());
                SpannableTextView spannableTextView3 = this.resultView;
                Slice.Builder spanBuilder3 = new Slice.Builder("cm");
                spanBuilder3.textColor(ResourceUtil.getColor(R.color.colorAccent));
                spannableTextView3.addSlice(spanBuilder3.build());
            }
            if (numL1 != 0.0d) {
                SpannableTextView spannableTextView4 = this.resultView;
                Slice.Builder spanBuilder4 = new Slice.Builder("\n内L2=");
                spanBuilder4.textColor(ResourceUtil.getColor(R.color.colorAccent));
                spannableTextView4.addSlice(spanBuilder4.build());
                SpannableTextView spannableTextView5 = this.resultView;
                Slice.Builder spanBuilder5 = new Slice.Builder(valueFormat.format(zbOut));
                spanBuilder5.textSize(60);
                spanBuilder5.textColor(ResourceUtil.getColor(R.color.colorAccent));
                spannableTextView5.addSlice(spanBuilder5.build());
                SpannableTextView spannableTextView6 = this.resultView;
                Slice.Builder spanBuilder6 = new Slice.Builder("cm");
                spanBuilder6.textColor(ResourceUtil.getColor(R.color.colorAccent));
                spannableTextView6.addSlice(spanBuilder6.build());
            }
            // The inner legs and the cut lines are always shown in mode 1, whichever optional
            // fields were filled.
            SpannableTextView spannableTextView7 = this.resultView;
            Slice.Builder spanBuilder7 = new Slice.Builder("\n内A1=");
            spanBuilder7.textColor(ResourceUtil.getColor(R.color.colorAccent));
            spannableTextView7.addSlice(spanBuilder7.build());
            SpannableTextView spannableTextView8 = this.resultView;
            Slice.Builder spanBuilder8 = new Slice.Builder(valueFormat.format(innerA1));
            spanBuilder8.textSize(60);
            spanBuilder8.textColor(ResourceUtil.getColor(R.color.colorAccent));
            spannableTextView8.addSlice(spanBuilder8.build());
            SpannableTextView spannableTextView9 = this.resultView;
            Slice.Builder spanBuilder9 = new Slice.Builder("cm");
            spanBuilder9.textColor(ResourceUtil.getColor(R.color.colorAccent));
            spannableTextView9.addSlice(spanBuilder9.build());
            SpannableTextView spannableTextView10 = this.resultView;
            Slice.Builder spanBuilder10 = new Slice.Builder("\n内A2=");
            spanBuilder10.textColor(ResourceUtil.getColor(R.color.colorAccent));
            spannableTextView10.addSlice(spanBuilder10.build());
            SpannableTextView spannableTextView11 = this.resultView;
            Slice.Builder spanBuilder11 = new Slice.Builder(valueFormat.format(innerA2));
            spanBuilder11.textSize(60);
            spanBuilder11.textColor(ResourceUtil.getColor(R.color.colorAccent));
            spannableTextView11.addSlice(spanBuilder11.build());
            SpannableTextView spannableTextView12 = this.resultView;
            Slice.Builder spanBuilder12 = new Slice.Builder("cm");
            spanBuilder12.textColor(ResourceUtil.getColor(R.color.colorAccent));
            spannableTextView12.addSlice(spanBuilder12.build());
            SpannableTextView spannableTextView13 = this.resultView;
            Slice.Builder spanBuilder13 = new Slice.Builder("\n每个切口=");
            spanBuilder13.textColor(ResourceUtil.getColor(R.color.colorAccent));
            spannableTextView13.addSlice(spanBuilder13.build());
            SpannableTextView spannableTextView14 = this.resultView;
            Slice.Builder spanBuilder14 = new Slice.Builder(valueFormat.format(cutLength));
            spanBuilder14.textSize(60);
            spanBuilder14.textColor(ResourceUtil.getColor(R.color.colorAccent));
            spannableTextView14.addSlice(spanBuilder14.build());
            SpannableTextView spannableTextView15 = this.resultView;
            Slice.Builder spanBuilder15 = new Slice.Builder("cm");
            spanBuilder15.textColor(ResourceUtil.getColor(R.color.colorAccent));
            spannableTextView15.addSlice(spanBuilder15.build());
            SpannableTextView spannableTextView16 = this.resultView;
            // The per-side depth follows the total cut in a smaller spToPx(14) size, so the reader
            // sees both the pair total and each half.
            Slice.Builder spanBuilder16 = new Slice.Builder(" " + valueFormat.format(qijiao));
            spanBuilder16.textSize(spToPx(14.0f));
            spanBuilder16.textColor(ResourceUtil.getColor(R.color.colorAccent));
            spannableTextView16.addSlice(spanBuilder16.build());
            SpannableTextView spannableTextView17 = this.resultView;
            Slice.Builder spanBuilder17 = new Slice.Builder("cm");
            spanBuilder17.textColor(ResourceUtil.getColor(R.color.colorAccent));
            spannableTextView17.addSlice(spanBuilder17.build());
            // The total length sums the five outer segments. It appears only when both L1 and L2
            // are non-zero; L3 is not checked, and a missing L3 adds 0. In the example, 80 + 28.28
            // + 160 + 28.28 + 80 ≈ 376.57.
            if (numL1 != 0.0d && numL2 != 0.0d) {
                SpannableTextView spannableTextView18 = this.resultView;
                Slice.Builder spanBuilder18 = new Slice.Builder("\n所需桥架长度=");
                spanBuilder18.textColor(ResourceUtil.getColor(R.color.colorAccent));
                spannableTextView18.addSlice(spanBuilder18.build());
                SpannableTextView spannableTextView19 = this.resultView;
                Slice.Builder spanBuilder19 = new Slice.Builder(valueFormat.format(qw1Out + c1Out + dOut + c2Out + qw2Out));
                spanBuilder19.textSize(60);
                spanBuilder19.textColor(ResourceUtil.getColor(R.color.colorAccent));
                spannableTextView19.addSlice(spanBuilder19.build());
                SpannableTextView spannableTextView20 = this.resultView;
                Slice.Builder spanBuilder20 = new Slice.Builder("cm");
                spanBuilder20.textColor(ResourceUtil.getColor(R.color.colorAccent));
                spannableTextView20.addSlice(spanBuilder20.build());
            }
            // Labels for the optional straight parts are updated only when their value is
            // non-zero; otherwise they keep their previous text, such as "**" or an earlier
            // result.
            if (qw1Out != 0.0d) {
                this.resultLabels.get("qw1Out").setText(dToCM(qw1Out));
            }
            this.resultLabels.get("c1Out").setText(dToCM(c1Out));
            this.resultLabels.get("dOut").setText(dToCM(dOut));
            this.resultLabels.get("c2Out").setText(dToCM(c2Out));
            if (qw2Out != 0.0d) {
                this.resultLabels.get("qw2Out").setText(dToCM(qw2Out));
            }
            if (qw1In != 0.0d) {
                this.resultLabels.get("qw1In").setText(dToCM(qw1In));
            }
            this.resultLabels.get("c1In").setText(dToCM(c1In));
            this.resultLabels.get("dIn").setText(dToCM(dIn));
            this.resultLabels.get("c2In").setText(dToCM(c2In));
            if (qw2In != 0.0d) {
                this.resultLabels.get("qw2In").setText(dToCM(qw2In));
            }
        } else if (this.mode == 2) {
            // Mode 2 runs the geometry the other way: from inner legs and inner length it derives
            // the outer ones. Missing bend lengths count as 0.
            resultView.setVisibility(View.VISIBLE);
            double innerL1 = Double.parseDouble(this.inputEdit1.getText().toString());
            double innerAngle1 = Double.parseDouble(this.inputEdit2.getText().toString());
            double innerAngle2 = Double.parseDouble(this.inputEdit3.getText().toString());
            double bend1 = TextUtils.isEmpty(this.inputEdit4.getText().toString()) ? 0.0d : Double.parseDouble(this.inputEdit4.getText().toString());
            double bend2 = TextUtils.isEmpty(this.inputEdit5.getText().toString()) ? 0.0d : Double.parseDouble(this.inputEdit5.getText().toString());
            double biangao = Double.parseDouble(this.inputEdit6.getText().toString());
            // Outer end length = bend + inner leg + edge; bend 50, inner leg 10 and edge 10 give
            // 70.
            double outerL1 = bend1 + innerAngle1 + biangao;
            double outerL3 = bend2 + innerAngle2 + biangao;

            // 45°弯每侧切口：tan(22.5°) × 边高
            double qijiao = Math.tan(aToR(22.5d)) * biangao;
            // Inner diagonal = inner leg·√2, adding the cut gives the outer diagonal, and dividing
            // that by √2 gives the outer leg. Inner leg 10 gives 14.14, then 22.43, then about
            // 15.86.
            double c1In = Math.sqrt(Math.pow(innerAngle1, 2.0d) * 2.0d);
            // The outer middle length adds an edge on each side of the inner one; 180 + 2×10 =
            // 200.
            double outerL2 = innerL1 + biangao * 2.0d;
            double cutLength = qijiao * 2.0d;
            double c1Out = c1In + cutLength;
            double outerA1 = Math.sqrt(Math.pow(c1Out, 2.0d) / 2.0d);
            double c2In = Math.sqrt(Math.pow(innerAngle2, 2.0d) * 2.0d);
            double c2Out = c2In + cutLength;
            double outerA2 = Math.sqrt(Math.pow(c2Out, 2.0d) / 2.0d);
            // The outer straight part beyond each bend is the bend length plus one cut depth, so
            // it is non-zero even when the bend field was left empty.
            double qw2Out = bend2 + qijiao;
            // The middle straight part subtracts both outer legs from the outer length, for
            // example 200 − 15.86 − 15.86 ≈ 168.28, and the inner side is one full cut shorter.
            double dOut = outerL2 - outerA1 - outerA2;
            double qw1Out = bend1 + qijiao;
            double dIn = dOut - cutLength;
            // L1 and L3 lines appear only when their bend lengths were given; L2, both legs and
            // the cuts are always shown.
            if (bend1 != 0.0d) {
                SpannableTextView spannableTextView21 = this.resultView;
                Slice.Builder spanBuilder21 = new Slice.Builder("L1=");
                spanBuilder21.textColor(ResourceUtil.getColor(R.color.colorAccent));
                spannableTextView21.addSlice(spanBuilder21.build());
                SpannableTextView spannableTextView22 = this.resultView;
                Slice.Builder spanBuilder22 = new Slice.Builder(valueFormat.format(outerL1));
                spanBuilder22.textSize(60);
                spanBuilder22.textColor(ResourceUtil.getColor(R.color.colorAccent));
                spannableTextView22.addSlice(spanBuilder22.build());
                SpannableTextView spannableTextView23 = this.resultView;
                Slice.Builder spanBuilder23 = new Slice.Builder("cm");
                spanBuilder23.textColor(ResourceUtil.getColor(R.color.colorAccent));
                spannableTextView23.addSlice(spanBuilder23.build());
            }
            SpannableTextView spannableTextView24 = this.resultView;
            Slice.Builder spanBuilder24 = new Slice.Builder("\nL2=");
            spanBuilder24.textColor(ResourceUtil.getColor(R.color.colorAccent));
            spannableTextView24.addSlice(spanBuilder24.build());
            SpannableTextView spannableTextView25 = this.resultView;
            Slice.Builder spanBuilder25 = new Slice.Builder(valueFormat.format(outerL2));
            spanBuilder25.textSize(60);
            spanBuilder25.textColor(ResourceUtil.getColor(R.color.colorAccent));
            spannableTextView25.addSlice(spanBuilder25.build());
            SpannableTextView spannableTextView26 = this.resultView;
            Slice.Builder spanBuilder26 = new Slice.Builder("cm");
            spanBuilder26.textColor(ResourceUtil.getColor(R.color.colorAccent));
            spannableTextView26.addSlice(spanBuilder26.build());
            if (bend2 != 0.0d) {
                SpannableTextView spannableTextView27 = this.resultView;
                Slice.Builder spanBuilder27 = new Slice.Builder("\nL3=");
                spanBuilder27.textColor(ResourceUtil.getColor(R.color.colorAccent));
                spannableTextView27.addSlice(spanBuilder27.build());
                SpannableTextView spannableTextView28 = this.resultView;
                Slice.Builder spanBuilder28 = new Slice.Builder(valueFormat.format(outerL3));
                spanBuilder28.textSize(60);
                spanBuilder28.textColor(ResourceUtil.getColor(R.color.colorAccent));
                spannableTextView28.addSlice(spanBuilder28.build());
                SpannableTextView spannableTextView29 = this.resultView;
                Slice.Builder spanBuilder29 = new Slice.Builder("cm");
                spanBuilder29.textColor(ResourceUtil.getColor(R.color.colorAccent));
                spannableTextView29.addSlice(spanBuilder29.build());
            }
            SpannableTextView spannableTextView30 = this.resultView;
            Slice.Builder spanBuilder30 = new Slice.Builder("\nA1=");
            spanBuilder30.textColor(ResourceUtil.getColor(R.color.colorAccent));
            spannableTextView30.addSlice(spanBuilder30.build());
            SpannableTextView spannableTextView31 = this.resultView;
            Slice.Builder spanBuilder31 = new Slice.Builder(valueFormat.format(outerA1));
            spanBuilder31.textSize(60);
            spanBuilder31.textColor(ResourceUtil.getColor(R.color.colorAccent));
            spannableTextView31.addSlice(spanBuilder31.build());
            SpannableTextView spannableTextView32 = this.resultView;
            Slice.Builder spanBuilder32 = new Slice.Builder("cm");
            spanBuilder32.textColor(ResourceUtil.getColor(R.color.colorAccent));
            spannableTextView32.addSlice(spanBuilder32.build());
            SpannableTextView spannableTextView33 = this.resultView;
            Slice.Builder spanBuilder33 = new Slice.Builder("\nA2=");
            spanBuilder33.textColor(ResourceUtil.getColor(R.color.colorAccent));
            spannableTextView33.addSlice(spanBuilder33.build());
            SpannableTextView spannableTextView34 = this.resultView;
            Slice.Builder spanBuilder34 = new Slice.Builder(valueFormat.format(outerA2));
            spanBuilder34.textSize(60);
            spanBuilder34.textColor(ResourceUtil.getColor(R.color.colorAccent));
            spannableTextView34.addSlice(spanBuilder34.build());
            SpannableTextView spannableTextView35 = this.resultView;
            Slice.Builder spanBuilder35 = new Slice.Builder("cm");
            spanBuilder35.textColor(ResourceUtil.getColor(R.color.colorAccent));
            spannableTextView35.addSlice(spanBuilder35.build());
            SpannableTextView spannableTextView36 = this.resultView;
            Slice.Builder spanBuilder36 = new Slice.Builder("\n每个切口=");
            spanBuilder36.textColor(ResourceUtil.getColor(R.color.colorAccent));
            spannableTextView36.addSlice(spanBuilder36.build());
            SpannableTextView spannableTextView37 = this.resultView;
            Slice.Builder spanBuilder37 = new Slice.Builder(valueFormat.format(cutLength));
            spanBuilder37.textSize(60);
            spanBuilder37.textColor(ResourceUtil.getColor(R.color.colorAccent));
            spannableTextView37.addSlice(spanBuilder37.build());
            SpannableTextView spannableTextView38 = this.resultView;
            Slice.Builder spanBuilder38 = new Slice.Builder("cm");
            spanBuilder38.textColor(ResourceUtil.getColor(R.color.colorAccent));
            spannableTextView38.addSlice(spanBuilder38.build());
            SpannableTextView spannableTextView39 = this.resultView;
            Slice.Builder spanBuilder39 = new Slice.Builder(" " + valueFormat.format(qijiao));
            spanBuilder39.textSize(spToPx(14.0f));
            spanBuilder39.textColor(ResourceUtil.getColor(R.color.colorAccent));
            spannableTextView39.addSlice(spanBuilder39.build());
            SpannableTextView spannableTextView40 = this.resultView;
            Slice.Builder spanBuilder40 = new Slice.Builder("cm");
            spanBuilder40.textColor(ResourceUtil.getColor(R.color.colorAccent));
            spannableTextView40.addSlice(spanBuilder40.build());
            // The total length here requires both bend lengths; with them it sums the same five
            // outer segments as mode 1.
            if (bend1 != 0.0d && bend2 != 0.0d) {
                SpannableTextView spannableTextView41 = this.resultView;
                Slice.Builder spanBuilder41 = new Slice.Builder("\n所需桥架长度=");
                spanBuilder41.textColor(ResourceUtil.getColor(R.color.colorAccent));
                spannableTextView41.addSlice(spanBuilder41.build());
                SpannableTextView spannableTextView42 = this.resultView;
                Slice.Builder spanBuilder42 = new Slice.Builder(valueFormat.format(qw1Out + c1Out + dOut + c2Out + qw2Out));
                spanBuilder42.textSize(60);
                spanBuilder42.textColor(ResourceUtil.getColor(R.color.colorAccent));
                spannableTextView42.addSlice(spanBuilder42.build());
                SpannableTextView spannableTextView43 = this.resultView;
                Slice.Builder spanBuilder43 = new Slice.Builder("cm");
                spanBuilder43.textColor(ResourceUtil.getColor(R.color.colorAccent));
                spannableTextView43.addSlice(spanBuilder43.build());
            }
            // Each bend's pair of labels is written only when that bend was given; its In label
            // shows the raw bend length and its Out label adds the cut depth.
            if (bend1 != 0.0d) {
                this.resultLabels.get("qw1In").setText(dToCM(bend1));
                this.resultLabels.get("qw1Out").setText(dToCM(qw1Out));
            }
            this.resultLabels.get("c1Out").setText(dToCM(c1Out));
            this.resultLabels.get("dOut").setText(dToCM(dOut));
            this.resultLabels.get("c2Out").setText(dToCM(c2Out));
            if (bend2 != 0.0d) {
                this.resultLabels.get("qw2In").setText(dToCM(bend2));
                this.resultLabels.get("qw2Out").setText(dToCM(qw2Out));
            }
            this.resultLabels.get("c1In").setText(dToCM(c1In));
            this.resultLabels.get("dIn").setText(dToCM(dIn));
            this.resultLabels.get("c2In").setText(dToCM(c2In));
        }
        // display renders the slices appended above into resultView.
        this.resultView.display();
        // The preview snapshot runs 300 ms later on the main thread, after the label text changes
        // above have had time to be laid out. It then renders the label layer into photoView.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                ImageShareHelper.renderPreview(QiaoJia45UActivity.this, QiaoJia45UActivity.this.labelContainer, QiaoJia45UActivity.this.photoView);
            }
        }, 300L);
    }

    @Override
    public String dToCM(double d) {
        return this.decimalFormat.format(d);
    }

    /**
     * Converts degrees to radians for Math.tan; 22.5 gives about 0.3927.
     */
    public double aToR(double d) {
        return d * 3.141592653589793d / 180.0d;
    }
}
