/*
 * Turns a few measured sizes into bend dimensions for a cable-tray calculator screen: cut widths,
 * sides, start-of-bend offsets and total or needed lengths. The screen has two modes, and a radio
 * pair in each mode picks between two variants. initViews binds the widgets, and initViewDatas
 * wires the tabs, radios, keypad buttons and favorite toggle. Pressing confirm checks the required
 * fields, evaluates each one as an arithmetic expression, writes the plain number back, and then
 * calls showResult, which reads the fields as doubles. calcMode, sideType and focusOrder are
 * shared by every handler and decide which fields are required, read and navigated.
 */
package com.valroro.qljsq.calculate;

import net.objecthunter.exp4j.ExpressionBuilder;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.BarUtils;
import com.mpt.android.stv.Slice;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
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

import androidx.constraintlayout.widget.ConstraintLayout;

import com.github.chrisbanes.photoview.PhotoView;
import com.valroro.qljsq.R;
import com.valroro.qljsq.bean.MainBean;
import com.valroro.qljsq.view.CalculatorView;
import com.valroro.qljsq.view.FloatingHintEditText;
import com.mpt.android.stv.SpannableTextView;

import app.util.ResourceUtil;
import app.util.ViewUtil;
import app.dialog.DialogHelper;
import app.user.UserStore;
import app.calc.bridge.BeanRegistry;
import app.calc.util.CollectionStore;
import app.calc.util.ImageShareHelper;


import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Screen for one calculator, built on CalculateBaseA, whose initViews and initViewDatas overrides
 * set up the layout and every listener.
 */
public class BendActivity extends CalculateBaseA {
    public ImageView buttonBack;

    /**
     * Favorite toggle: the whole row is clickable, and its icon and text are swapped by
     * initCollectionView.
     */
    public LinearLayout layoutFavorite;
    public ImageView imageFavorite;
    public TextView textFavorite, textExport;
    public ImageView imageActionCopy, imageActionReset;
    /**
     * Zoomable preview of the captured result frame, also the source for copy and reset.
     */
    public PhotoView photoPreview;

    public View viewStatusBar;
    public TextView textTitle, textSubtitle, textTip;

    /* mode tabs */
    public TextView tabCorner, tabCross;

    /**
     * Left-side input panels: the first two are shown in mode 1 and the third in mode 2, with
     * visibility swapped by the tab handlers.
     */
    public ConstraintLayout layoutPanelCalc, layoutAnglePanel, layoutSizePanel;
    public LinearLayout layoutSideGroup, layoutBottomGroup;

    /**
     * Right-side panels: layoutRightPanel is shown only in mode 2, and layoutRightInfo is made
     * visible by the corner tab.
     */
    public RelativeLayout layoutRightPanel, layoutRightInfo;

    /* input slots */
    public FloatingHintEditText inputInnerA, inputInnerB, inputInnerSide, inputSlope;
    public FloatingHintEditText inputHeight, inputWidth;
    public FloatingHintEditText inputRise, inputAngle, inputSpan;

    public TextView labelInnerA, labelInnerB, labelInnerSide, labelSlope;

    /**
     * Raw EditTexts pulled out of the FloatingHintEditText wrappers; these hold the text that is
     * validated, evaluated, rewritten and parsed.
     */
    public EditText editInnerA, editInnerB, editInnerSide, editSlope;
    public EditText editRise, editHeight, editWidth, editAngle, editSpan;

    public ImageView hintInnerA, hintInnerB, hintSlope, hintJoint;
    public ImageView imageAngleIcon, hintHeight, hintTotalLength, hintRise, hintAngle, hintSpan;

    /**
     * On-screen keypad that writes into whichever EditText was last bound through bindInput;
     * confirm, clear, previous and next are handed to it in initViewDatas.
     */
    public CalculatorView calculatorView;
    public Button buttonConfirm, buttonClear, buttonPrevious, buttonNext;

    /**
     * Rich result text built slice by slice, so it must be reset before each new calculation or
     * old slices stay in front of the new ones.
     */
    public SpannableTextView richResult;
    public LinearLayout resultPanel;

    public RadioGroup modeGroup;
    public RadioButton radioInner, radioOuter;

    /**
     * Frame holding the drawn diagram; mode 2 resizes it, and it is the view captured for export
     * and preview.
     */
    public FrameLayout resultFrame;
    public LinearLayout layoutDiagram;
    public ImageView imageDiagramHint, imageResult;
    public FrameLayout frameSide;

    // 计算模式：1 或 2，由两个标签切换
    public int calcMode = 1;
    // 1=内角 2=外角
    public int sideType = 1;
    /**
     * Order of fields for the previous and next keys, and also the list of fields evaluated as
     * expressions on confirm; each tab rebuilds it for its mode.
     */
    public List<EditText> focusOrder = new ArrayList<>();

    /**
     * Binds every view by id and sets the starting visibility, which matches calcMode 1 with the
     * mode-2 panel, right panel and diagram images hidden.
     */
    @Override
    public void initViews() {
        setContentView(R.layout.activity_calculate_bend);
        layoutFavorite = findViewById(R.id.ll_collection);
        imageFavorite = findViewById(R.id.iv_collection);
        textFavorite = findViewById(R.id.tv_collection);
        textExport = findViewById(R.id.tv_copy_result);
        imageActionCopy = findViewById(R.id.iv_copy_result);
        imageActionReset = findViewById(R.id.iv_delete);
        photoPreview = findViewById(R.id.photo_view);
        viewStatusBar = findViewById(R.id.v_statusbar);
        buttonBack = findViewById(R.id.btn_back);
        textTitle = findViewById(R.id.tv_title);
        textSubtitle = findViewById(R.id.tv_content);
        textTip = findViewById(R.id.tv_tip);
        tabCorner = findViewById(R.id.tv_zg);
        tabCross = findViewById(R.id.tv_zh);
        layoutPanelCalc = findViewById(R.id.cl_left_zg);
        layoutAnglePanel = findViewById(R.id.cl_left_zh);
        layoutSizePanel = findViewById(R.id.cl_left_zh2);
        layoutSideGroup = findViewById(R.id.ll_top);
        layoutBottomGroup = findViewById(R.id.ll_bottom);
        layoutRightPanel = findViewById(R.id.rl_right_zh);
        layoutRightInfo = findViewById(R.id.rl_right);
        inputInnerA = findViewById(R.id.floatHintEtJnA);
        inputInnerB = findViewById(R.id.floatHintEtJnB);
        inputInnerSide = findViewById(R.id.floatHintEtJnC);
        inputSlope = findViewById(R.id.floatHintEtQb);
        inputHeight = findViewById(R.id.floatHintEtDK2);
        inputWidth = findViewById(R.id.floatHintEtDK);
        inputRise = findViewById(R.id.floatHintEtBg);
        inputAngle = findViewById(R.id.floatHintEtJd);
        inputSpan = findViewById(R.id.floatHintEtJq);
        // The floating hint labels are kept so their text can switch between the inner and outer
        // wording when sideType changes.
        labelInnerA = inputInnerA.getHintText();
        labelInnerB = inputInnerB.getHintText();
        labelInnerSide = inputInnerSide.getHintText();
        labelSlope = inputSlope.getHintText();
        editInnerA = inputInnerA.getEditText();
        editInnerB = inputInnerB.getEditText();
        editInnerSide = inputInnerSide.getEditText();
        editSlope = inputSlope.getEditText();
        editRise = inputRise.getEditText();
        editHeight = inputHeight.getEditText();
        editWidth = inputWidth.getEditText();
        editAngle = inputAngle.getEditText();
        editSpan = inputSpan.getEditText();
        hintInnerA = findViewById(R.id.iv_jnA);
        hintInnerB = findViewById(R.id.iv_jnB);
        hintSlope = findViewById(R.id.iv_qb);
        hintJoint = findViewById(R.id.iv_jszj);
        imageAngleIcon = findViewById(R.id.iv_corner);
        hintHeight = findViewById(R.id.iv_dk2);
        hintTotalLength = findViewById(R.id.iv_zhdk);
        hintRise = findViewById(R.id.iv_bg);
        hintAngle = findViewById(R.id.iv_jd);
        hintSpan = findViewById(R.id.iv_jq);
        calculatorView = findViewById(R.id.calculatorView);
        buttonConfirm = findViewById(R.id.btn_confirm);
        buttonClear = findViewById(R.id.btn_clear);
        buttonPrevious = findViewById(R.id.btn_previous);
        buttonNext = findViewById(R.id.btn_next);
        richResult = findViewById(R.id.stv_result);
        resultPanel = findViewById(R.id.ll_result);
        modeGroup = findViewById(R.id.rg_mian);
        radioInner = findViewById(R.id.rb_nw);
        radioOuter = findViewById(R.id.rb_wz);
        resultFrame = findViewById(R.id.fl_result);
        layoutDiagram = findViewById(R.id.ll_zgtl_view);
        imageDiagramHint = findViewById(R.id.iv_tl_tip);
        imageResult = findViewById(R.id.iv_result);
        // Starting order until a tab is tapped, the same as the corner tab's list.
        focusOrder.add(editSpan);
        focusOrder.add(editWidth);
        focusOrder.add(editRise);
        focusOrder.add(editAngle);
        focusOrder.add(editSlope);
        focusOrder.add(editHeight);
        // Starting visibility for mode 1: the mode-2 size panel and right panel are hidden, and
        // the diagram images stay hidden until a mode-2 result is drawn.
        frameSide = findViewById(R.id.fl_bottom);
        layoutSizePanel.setVisibility(View.GONE);
        layoutRightPanel.setVisibility(View.GONE);
        imageDiagramHint.setVisibility(View.GONE);
        imageResult.setVisibility(View.GONE);
    }

    /**
     * Sets the title and then attaches every listener; the title text read back here is the key
     * used later to find this calculator's favorite entry.
     */
    @Override
    public void initViewDatas() {
        // Makes the placeholder view as tall as the system status bar.
        ViewUtil.setHeight(viewStatusBar, BarUtils.getStatusBarHeight());
        textTitle.setText("折弯总长");
        // calculatorName is captured once and is matched against MainBean titles and
        // CollectionStore, so changing the title text changes which favorite entry is found.
        String calculatorName = textTitle.getText().toString();
        // Hands the four action buttons to the keypad view; their click listeners are set further
        // down in this method.
        calculatorView.setBtnConfirm(buttonConfirm);
        calculatorView.setBtnClear(buttonClear);
        calculatorView.setBtnPrevious(buttonPrevious);
        calculatorView.setBtnNext(buttonNext);

        // The span field starts empty. With the default sideType of 1, mode 1 therefore falls back
        // to the width field, because showResult picks its formula by whether the span is nonzero.
        editSpan.setText("");
        inputSpan.setEditTextEnabled(false);
        inputSpan.setEditTextEnabled(true);
        layoutSideGroup.setVisibility(View.GONE);

        // Corner tab: switches to mode 1, shows its panels, hides the diagram, and restores the
        // six-field focus order. sideType is left as it was, so the radio choice carries over
        // between tabs.
        tabCorner.setOnClickListener(v -> {
            calcMode = 1;
            layoutPanelCalc.setVisibility(View.VISIBLE);
            layoutAnglePanel.setVisibility(View.VISIBLE);
            layoutSizePanel.setVisibility(View.GONE);
            layoutSideGroup.setVisibility(View.GONE);
            layoutRightPanel.setVisibility(View.GONE);
            layoutRightInfo.setVisibility(View.VISIBLE);
            imageDiagramHint.setVisibility(View.GONE);
            layoutDiagram.setVisibility(View.GONE);
            imageResult.setVisibility(View.GONE);

            focusOrder.clear();
            focusOrder.add(editSpan);
            focusOrder.add(editWidth);
            focusOrder.add(editRise);
            focusOrder.add(editAngle);
            focusOrder.add(editSlope);
            focusOrder.add(editHeight);
            // Mode 2 outer may have disabled the slope input, so it is turned back on here because
            // mode 1 reads the slope as its optional start-of-bend target.
            editSlope.setEnabled(true);
            inputSlope.setHintFloatingColor(ResourceUtil.getColor(R.color.hint_text));
            radioInner.setText("求所需桥架长度");
            radioOuter.setText("求翻弯总长");
            textTip.setText("一定要测量准确，一定要测量下桥架边高/底宽来计算。");
            imageAngleIcon.setImageResource(R.mipmap.bend);
            tabCorner.setBackgroundColor(ResourceUtil.getColor(R.color.theme_green));
            tabCross.setBackgroundColor(ResourceUtil.getColor(R.color.gray_text));
        });

        // Cross tab: switches to mode 2, shows its panels, relabels the A, B and side fields for
        // the current sideType, and sets a five-field focus order. The span and width fields are
        // not part of that order.
        tabCross.setOnClickListener(v -> {
            calcMode = 2;
            layoutPanelCalc.setVisibility(View.GONE);
            layoutAnglePanel.setVisibility(View.GONE);
            layoutSizePanel.setVisibility(View.VISIBLE);
            layoutSideGroup.setVisibility(View.VISIBLE);
            layoutRightPanel.setVisibility(View.VISIBLE);
            imageDiagramHint.setVisibility(View.GONE);
            layoutDiagram.setVisibility(View.GONE);
            imageResult.setVisibility(View.GONE);
            if (sideType == 1) {
                labelInnerA.setText("内角A(cm)");
                labelInnerB.setText("内角B(cm)");
                labelInnerSide.setText("内斜边(cm)");
            } else {
                labelInnerA.setText("外角A(cm)");
                labelInnerB.setText("外角B(cm)");
                labelInnerSide.setText("外斜边(cm)");
            }

            focusOrder.clear();
            focusOrder.add(editInnerA);
            focusOrder.add(editInnerB);
            focusOrder.add(editInnerSide);
            focusOrder.add(editSlope);
            focusOrder.add(editHeight);
            radioInner.setText("选择内角");
            radioOuter.setText("选择外角");
            textTip.setText("计算完成后注意内D1和内D2的尺寸，结果太小的话无法上连接片，可以适当减短斜边的长度，直到够上连接片即可。");
            // In mode 2 the slope input is usable only for the inner variant; the outer branch of
            // showResult never reads it.
            if (sideType == 1) {
                imageAngleIcon.setImageResource(R.mipmap.inner_angle);
                inputSlope.setEditTextEnabled(true);
            } else {
                imageAngleIcon.setImageResource(R.mipmap.outer_angle);
                inputSlope.setEditTextEnabled(false);
            }
            tabCorner.setBackgroundColor(ResourceUtil.getColor(R.color.gray_text));
            tabCross.setBackgroundColor(ResourceUtil.getColor(R.color.theme_green));
        });
        // Each field's focus listener binds the keypad to that field and its scroll view, so
        // keypad presses go to whichever field was focused last.
        inputRise.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                calculatorView.bindInput(editRise,(ScrollView) findViewById(R.id.scrollView));
            }
        });
        // Each small hint icon only opens a message dialog explaining what to measure for its
        // field.
        hintRise.setOnClickListener(v -> DialogHelper.showMessage(this,"请输入现场爬高/平移多少可以过去障碍物"));
        inputAngle.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                calculatorView.bindInput(editAngle,(ScrollView) findViewById(R.id.scrollView));
            }
        });
        hintAngle.setOnClickListener(v -> DialogHelper.showMessage(this,"请输入需要的角度"));
        inputSpan.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                calculatorView.bindInput(editSpan,(ScrollView) findViewById(R.id.scrollView));
            }
        });
        hintSpan.setOnClickListener(v -> DialogHelper.showMessage(this,"请输入桥架长度来计算翻弯完成后的总长"));
        inputHeight.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                calculatorView.bindInput(editHeight,(ScrollView) findViewById(R.id.scrollView));
            }
        });
        hintHeight.setOnClickListener(v -> DialogHelper.showMessage(this,"输入桥架边高/底宽计算切口"));
        inputWidth.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                calculatorView.bindInput(editWidth,(ScrollView) findViewById(R.id.scrollView));
            }
        });
        hintTotalLength.setOnClickListener(v -> DialogHelper.showMessage(this,"请输入翻弯长度来计算所需多少米桥架"));
        inputInnerA.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                calculatorView.bindInput(editInnerA,(ScrollView) findViewById(R.id.scrollView));
            }
        });
        // The wording of the A, B and slope hints is chosen when the icon is tapped, so it follows
        // the current sideType.
        hintInnerA.setOnClickListener(v -> DialogHelper.showMessage(this, sideType == 1
                ? "请填写您测量的内角A的长度，量的的越准确，计算的越准确，做出来也准确。"
                : "请填写您测量的外角A的长度，量的的越准确，计算的越准确，做出来也准确。"));
        inputInnerB.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                calculatorView.bindInput(editInnerB,(ScrollView) findViewById(R.id.scrollView));
            }
        });
        hintInnerB.setOnClickListener(v -> DialogHelper.showMessage(this, sideType == 1
                ? "请填写您测量的内角B的长度，量的的越准确，计算的越准确，做出来也准确。"
                : "请填写您测量的外角B的长度，量的的越准确，计算的越准确，做出来也准确。"));
        inputInnerSide.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                calculatorView.bindInput(editInnerSide,(ScrollView) findViewById(R.id.scrollView));
            }
        });
        hintSlope.setOnClickListener(v -> DialogHelper.showMessage(this, sideType == 1
                ? "请填写您想要的斜边长度，斜边填写的太大，可能导致内D1太短，无法上连接片请知晓。"
                : "请填写您想要的斜边长度，斜边填写的太大，可能导致内D1太短，无法上连接片请知晓."));
        inputSlope.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                calculatorView.bindInput(editSlope,(ScrollView) findViewById(R.id.scrollView));
            }
        });
        hintJoint.setOnClickListener(v -> DialogHelper.showMessage(this, "请输入接口上连接片的地方至障碍物的总长计算起弯，不需要用到起弯可不输入。"));
        // Back closes the screen without saving anything.
        buttonBack.setOnClickListener(v -> finish());
        // Confirm checks required fields, turns every filled field in focusOrder from an
        // expression into a plain number, then redraws the result. Any failure shows a dialog and
        // stops before the result panel is touched.
        buttonConfirm.setOnClickListener(v -> {
            // Required fields depend on mode. Mode 1 needs rise and angle plus either the span
            // (sideType 2) or the width (sideType 1). Mode 2 needs A, B and the side. Both modes
            // need the height.
            if (calcMode == 1) {
                if (sideType == 2) {
                    if (TextUtils.isEmpty(editSpan.getText().toString())) {
                        DialogHelper.showMessage(this, "请输入桥架总长");
                        return;
                    }
                } else {
                    if (TextUtils.isEmpty(editWidth.getText().toString())) {
                        DialogHelper.showMessage(this, "请输入翻弯总长");
                        return;
                    }
                }
                if (TextUtils.isEmpty(editRise.getText().toString())) {
                    DialogHelper.showMessage(this, "请输入爬高/平移");
                    return;
                }
                if (TextUtils.isEmpty(editAngle.getText().toString())) {
                    DialogHelper.showMessage(this, "请输入角度");
                    return;
                }
            } else {
                if (TextUtils.isEmpty(editInnerA.getText().toString())) {
                    DialogHelper.showMessage(this, sideType == 1 ? "请输入内角A" : "请输入外角A");
                    return;
                }
                if (TextUtils.isEmpty(editInnerB.getText().toString())) {
                    DialogHelper.showMessage(this, sideType == 1 ? "请输入内角B" : "请输入外角B");
                    return;
                }
                if (TextUtils.isEmpty(editInnerSide.getText().toString())) {
                    DialogHelper.showMessage(this, sideType == 1 ? "请输入内斜边" : "请输入外斜边");
                    return;
                }
            }
            if (TextUtils.isEmpty(editHeight.getText().toString())) {
                DialogHelper.showMessage(this, "请输入桥架边高/底宽");
                return;
            }
            // The keypad can insert × and ÷, which exp4j does not accept, so they are mapped to *
            // and / first. For example "10÷4" becomes "10/4", evaluates to 2.5 and is written back
            // as "2.5".
            for (int i = 0; i < focusOrder.size(); i++) {
                EditText editText = focusOrder.get(i);
                if (editText != null && !TextUtils.isEmpty(editText.getText().toString())) {
                    String expression = editText.getText().toString().replaceAll("×", "*").replaceAll("÷", "/");
                    BigDecimal bigDecimal;
                    try {
                        // Parse errors and division by zero are caught here. Fields earlier in the
                        // list that already evaluated keep their rewritten value when a later one
                        // fails.
                        bigDecimal = BigDecimal.valueOf(new ExpressionBuilder(expression).build().evaluate());
                    } catch (IllegalArgumentException | ArithmeticException e) {
                        DialogHelper.showMessage(this, "算式有误");
                        return;
                    }
                    // Rounds to 10 decimals with HALF_UP and strips trailing zeros. For example
                    // 1÷3 is written back as 0.3333333333, so the Double.parseDouble calls in
                    // showResult receive plain numbers with no exponent.
                    editText.setText(bigDecimal.setScale(10, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString());
                }
            }
            // Clears the previous slices before showResult appends new ones.
            richResult.reset();
            resultPanel.setVisibility(View.VISIBLE);
            showResult();
        });
        // Clear empties this activity's fields and hides the result, then tells the keypad to
        // clear its own text.
        buttonClear.setOnClickListener(v -> {
            clear();
            calculatorView.clearText();
        });
        // Moves focus to the nearest enabled field before the current one in focusOrder, placing
        // the cursor at the end of its text. Disabled fields are skipped, and nothing happens at
        // the first field or when the focused view is not in the list.
        buttonPrevious.setOnClickListener(v -> {
            EditText focusedView = (EditText) getWindow().getDecorView().findFocus();
            if (focusedView != null && focusOrder.contains(focusedView)) {
                int currentIndex = focusOrder.indexOf(focusedView);
                // Example: with focus on index 2 and index 1 disabled, the loop tries 1, skips it,
                // and lands on 0. If no enabled field lies before, focus stays where it is.
                while (currentIndex > 0) {
                    currentIndex--;
                    EditText toRequest = focusOrder.get(currentIndex);
                    if (toRequest != null && toRequest.isEnabled()) {
                        toRequest.requestFocus();
                        if(toRequest.getText().toString().length() > 0){
                            toRequest.setSelection(toRequest.getText().toString().length());
                        }
                        // The old field's focus is cleared only after the new one has requested
                        // focus.
                        focusedView.clearFocus();
                        break;
                    }
                }
            }
        });
        // Same walk as previous but forward. It stops at the last field and does not wrap around.
        buttonNext.setOnClickListener(v -> {
            EditText focusedView = (EditText) getWindow().getDecorView().findFocus();
            if (focusedView != null && focusOrder.contains(focusedView)) {
                int currentIndex = focusOrder.indexOf(focusedView);
                while (currentIndex < focusOrder.size() - 1) {
                    currentIndex++;
                    EditText toRequest = focusOrder.get(currentIndex);
                    if (toRequest != null && toRequest.isEnabled()) {
                        toRequest.requestFocus();
                        if(toRequest.getText().toString().length() > 0){
                            toRequest.setSelection(toRequest.getText().toString().length());
                        }
                        focusedView.clearFocus();
                        break;
                    }
                }
            }
        });
        // Radio change sets sideType and hides any drawn diagram. What else changes depends on
        // calcMode, and the isChecked test only acts for the button that became checked.
        modeGroup.setOnCheckedChangeListener((group, checkedId) -> {
            switch (checkedId) {
                case R.id.rb_nw:
                    if (radioInner.isChecked()) {
                        inputSlope.setEditTextEnabled(true);
                        imageDiagramHint.setVisibility(View.GONE);
                        layoutDiagram.setVisibility(View.GONE);
                        imageResult.setVisibility(View.GONE);
                        sideType = 1;
                        // In mode 1 the inner choice empties and disables the span input and
                        // enables width. Because showResult treats a zero span as "use width",
                        // this makes mode 1 compute the needed tray length.
                        if (calcMode == 1) {
                            editSpan.setText("");
                            inputSpan.setEditTextEnabled(false);
                            inputWidth.setEditTextEnabled(true);
                        } else {
                            labelInnerA.setText("内角A(cm)");
                            labelInnerB.setText("内角B(cm)");
                            labelInnerSide.setText("内斜边(cm)");
                            imageAngleIcon.setImageResource(R.mipmap.inner_angle);
                        }
                    }
                    break;
                case R.id.rb_wz:
                    if (radioOuter.isChecked()) {
                        sideType = 2;
                        imageDiagramHint.setVisibility(View.GONE);
                        layoutDiagram.setVisibility(View.GONE);
                        imageResult.setVisibility(View.GONE);
                        // In mode 1 the outer choice empties and disables width and enables span,
                        // so showResult takes the nonzero-span branch and reports the total after
                        // bending.
                        if (calcMode == 1) {
                            editWidth.setText("");
                            inputWidth.setEditTextEnabled(false);
                            inputSpan.setEditTextEnabled(true);
                            inputSlope.setEditTextEnabled(true);
                        } else {
                            labelInnerA.setText("外角A(cm)");
                            labelInnerB.setText("外角B(cm)");
                            labelInnerSide.setText("外斜边(cm)");
                            imageAngleIcon.setImageResource(R.mipmap.outer_angle);
                            inputSlope.setEditTextEnabled(false);
                        }
                    }
                    break;
            }
        });
        // Favorite toggle: needs a logged-in user, then finds the MainBean whose title equals
        // calculatorName and adds it to or removes it from CollectionStore.
        layoutFavorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserStore.getPerson() == null) {
                    showLoginTip(BendActivity.this, "请先登录", true);
                    return;
                }
                MainBean collection = null;
                // Linear search by exact title. If no bean matches, the click does nothing and the
                // icon keeps its state.
                for (MainBean bean : BeanRegistry.beans) {
                    if(bean.getTitle().equals(calculatorName)) {
                        collection = bean;
                        break;
                    }
                }
                if(collection == null) {
                    return;
                }
                // Membership is tested by name but add and remove take the bean. The icon is
                // refreshed right after so it matches the new state.
                if (CollectionStore.contains(calculatorName)) {
                    CollectionStore.remove(collection);
                    initCollectionView(false);
                } else {
                    CollectionStore.add(collection);
                    initCollectionView(true);
                }
            }
        });
        // Shows the stored favorite state at startup, then wires the export, copy and reset
        // actions.
        initCollectionView(CollectionStore.contains(calculatorName));
        initResultPreview();
    }

    /**
     * Degrees to radians; for example 22.5 gives about 0.3927, the value used in mode 2 for the
     * half-cut tangent.
     */
    public double aToR(double angle) {
        return angle * Math.PI / 180;
    }

    /**
     * Reads the fields, computes with doubles and appends labelled slices to richResult,
     * formatting each number with two decimals. Mode 2 also draws the dimensions onto a bitmap and
     * schedules a preview capture. It relies on confirm having rewritten the fields as plain
     * numbers and having reset richResult.
     */
    public void showResult() {
        if (calcMode == 1) {
            double riseHeight, cornerAngle, sideHeight, sideWidth, tandWidth, slopeTarget;
            // In mode 1 each empty field becomes 0. A zero slope hides the start-of-bend row, and
            // a zero span selects the width formula.
            riseHeight = !TextUtils.isEmpty(editRise.getText().toString()) ? Double.parseDouble(editRise.getText().toString()) : 0;
            cornerAngle = !TextUtils.isEmpty(editAngle.getText().toString()) ? Double.parseDouble(editAngle.getText().toString()) : 0;
            sideHeight = !TextUtils.isEmpty(editHeight.getText().toString()) ? Double.parseDouble(editHeight.getText().toString()) : 0;
            sideWidth = !TextUtils.isEmpty(editWidth.getText().toString()) ? Double.parseDouble(editWidth.getText().toString()) : 0;
            tandWidth = !TextUtils.isEmpty(editSpan.getText().toString()) ? Double.parseDouble(editSpan.getText().toString()) : 0;
            slopeTarget = !TextUtils.isEmpty(editSlope.getText().toString()) ? Double.parseDouble(editSlope.getText().toString()) : 0;


            // Only angles of 90 or more are rejected. A zero angle makes the division below yield
            // infinity in double arithmetic rather than throw.
            if (cornerAngle >= 90) {
                DialogHelper.showMessage(this, "角度不能大于90°");
                return;
            }
            // Horizontal run of the bend: rise / tan(angle). With rise 30 and angle 45 this gives
            // 30.
            double bOutcutWidth = riseHeight / Math.tan(Math.toRadians(cornerAngle));
            // Half cut width: tan(angle/2) × height. With angle 45 and height 10 this gives tan
            // 22.5° × 10 ≈ 4.14, and the full cut shown is 8.28.
            double cbcOutcutWidth = Math.tan(Math.toRadians(cornerAngle / 2)) * sideHeight;
            // Sloped side: rise / sin(angle). With rise 30 and angle 45 this gives ≈ 42.43.
            double oihOutcutWidth = riseHeight / Math.sin(Math.toRadians(cornerAngle));

            double resultTotalLength;
            // Span given: 200 − 42.43 − 8.28 + 30 ≈ 179.29 is the length after bending. No span:
            // width 200 gives 200 + 42.43 + 8.28 − 30 ≈ 220.71 as the tray length needed.
            if (tandWidth != 0) {
                resultTotalLength = tandWidth - oihOutcutWidth - (cbcOutcutWidth * 2) + bOutcutWidth;
            } else {
                resultTotalLength = sideWidth + oihOutcutWidth + (cbcOutcutWidth * 2) - bOutcutWidth;
            }
            // "0.00" always shows two decimals, and DecimalFormat rounds half-even by default.
            DecimalFormat decimalFormat = new DecimalFormat("0.00");

            // The start-of-bend value is the slope target minus the horizontal run, shown only
            // when a target was entered.
            if (slopeTarget != 0) {
                richResult.addSlice(new Slice.Builder("起弯=").textColor(ResourceUtil.getColor(R.color.colorAccent)).build());
                richResult.addSlice(new Slice.Builder("" + decimalFormat.format((slopeTarget - bOutcutWidth)) ).textSize(60).textColor(ResourceUtil.getColor(R.color.colorAccent)).build());
                richResult.addSlice(new Slice.Builder("cm\n").textColor(ResourceUtil.getColor(R.color.colorAccent)).build());
            }

            // The cut is shown as the full width in large text, followed by the half width in a
            // smaller 14sp size.
            richResult.addSlice(new Slice.Builder("切口=").textColor(ResourceUtil.getColor(R.color.colorAccent)).build());
            richResult.addSlice(new Slice.Builder("" + decimalFormat.format(cbcOutcutWidth * 2)).textSize(60).textColor(ResourceUtil.getColor(R.color.colorAccent)).build());
            richResult.addSlice(new Slice.Builder("cm").textColor(ResourceUtil.getColor(R.color.colorAccent)).build());
            richResult.addSlice(new Slice.Builder("" + decimalFormat.format(cbcOutcutWidth)).textSize(spToPx(14)).textColor(ResourceUtil.getColor(R.color.colorAccent)).build());
            richResult.addSlice(new Slice.Builder("cm\n").textColor(ResourceUtil.getColor(R.color.colorAccent)).build());

            richResult.addSlice(new Slice.Builder("底边=").textColor(ResourceUtil.getColor(R.color.colorAccent)).build());
            richResult.addSlice(new Slice.Builder("" + decimalFormat.format(bOutcutWidth)).textSize(60).textColor(ResourceUtil.getColor(R.color.colorAccent)).build());
            richResult.addSlice(new Slice.Builder("cm\n").textColor(ResourceUtil.getColor(R.color.colorAccent)).build());

            richResult.addSlice(new Slice.Builder("斜边=").textColor(ResourceUtil.getColor(R.color.colorAccent)).build());
            richResult.addSlice(new Slice.Builder("" + decimalFormat.format(oihOutcutWidth)).textSize(60).textColor(ResourceUtil.getColor(R.color.colorAccent)).build());
            richResult.addSlice(new Slice.Builder("cm\n").textColor(ResourceUtil.getColor(R.color.colorAccent)).build());

            // 对tandWidth!=0的情况，resultTotalLength是翻弯后总长，以此字样区分，否则是所需桥架长度
            richResult.addSlice(new Slice.Builder((tandWidth != 0) ? "翻弯总长=" : "所需桥架长度=").textColor(ResourceUtil.getColor(R.color.colorAccent)).build());
            richResult.addSlice(new Slice.Builder("" + decimalFormat.format(resultTotalLength)).textSize(60).textColor(ResourceUtil.getColor(R.color.colorAccent)).build());
            richResult.addSlice(new Slice.Builder("cm").textColor(ResourceUtil.getColor(R.color.colorAccent)).build());
            richResult.display();
        } else {
            // Mode 2 parses A, B, side and height without empty checks, which confirm has already
            // enforced. Both variants use a fixed 45° layout, where the cut is tan 22.5° × height
            // per side.
            double angleA, angleB, innerC, slopeTarget, sideHeight;
            if ( sideType == 1) {// 内角
                angleA = Double.parseDouble(editInnerA.getText().toString());
                angleB = Double.parseDouble(editInnerB.getText().toString());
                innerC = Double.parseDouble(editInnerSide.getText().toString());
                slopeTarget = !TextUtils.isEmpty(editSlope.getText().toString())
                        ? Double.parseDouble(editSlope.getText().toString()) : 0;

                // Inner variant: the cut total is added to the measured inner side to get the
                // outer side D.
                sideHeight = Double.parseDouble(editHeight.getText().toString());
                double jqWidth = Math.tan(aToR(22.5)) * sideHeight;
                double jqWidthTotal = 2 * jqWidth;
                double resultD = innerC + jqWidthTotal;
                // sqrt(D²/2) equals D/√2, the leg of a 45° right triangle with hypotenuse D. With
                // height 10 and side 50, D ≈ 58.28 and this is ≈ 41.21.
                double iphjError = Math.sqrt(Math.pow(resultD, 2) / 2);
                // D1 uses B and D2 uses A, each plus the height minus that leg. With B 100 and A
                // 80 these are ≈ 68.79 and ≈ 48.79, and the total ≈ 68.79 + 58.28 + 48.79 =
                // 175.86.
                double inittialResultD1 = angleB + sideHeight - iphjError;
                double inittialResultD2 = angleA + sideHeight - iphjError;
                double totalBridgeLen = inittialResultD1 + resultD + inittialResultD2;

                DecimalFormat decimalFormat = new DecimalFormat("0.00");

                // Optional start of bend: target minus leg minus half cut. With target 60 this is
                // 60 − 41.21 − 4.14 ≈ 14.64.
                if (slopeTarget != 0) {
                    richResult.addSlice(new Slice.Builder("起弯=").textColor(ResourceUtil.getColor(R.color.colorAccent)).build());
                    richResult.addSlice(new Slice.Builder("" + decimalFormat.format((slopeTarget - iphjError - jqWidth)) ).textSize(60).textColor(ResourceUtil.getColor(R.color.colorAccent)).build());
                    richResult.addSlice(new Slice.Builder("cm\n").textColor(ResourceUtil.getColor(R.color.colorAccent)).build());
                }
                richResult.addSlice(new Slice.Builder("外D1=").textColor(ResourceUtil.getColor(R.color.colorAccent)).build());
                richResult.addSlice(new Slice.Builder("" + decimalFormat.format(inittialResultD1)).textSize(60).textColor(ResourceUtil.getColor(R.color.colorAccent)).build());
                richResult.addSlice(new Slice.Builder("cm\n").textColor(ResourceUtil.getColor(R.color.colorAccent)).build());
                richResult.addSlice(new Slice.Builder("外斜边=").textColor(ResourceUtil.getColor(R.color.colorAccent)).build());
                richResult.addSlice(new Slice.Builder("" + decimalFormat.format(resultD)).textSize(60).textColor(ResourceUtil.getColor(R.color.colorAccent)).build());
                richResult.addSlice(new Slice.Builder("cm\n").textColor(ResourceUtil.getColor(R.color.colorAccent)).build());
                richResult.addSlice(new Slice.Builder("外D2=").textColor(ResourceUtil.getColor(R.color.colorAccent)).build());
                richResult.addSlice(new Slice.Builder("" + decimalFormat.format(inittialResultD2)).textSize(60).textColor(ResourceUtil.getColor(R.color.colorAccent)).build());
                richResult.addSlice(new Slice.Builder("cm\n").textColor(ResourceUtil.getColor(R.color.colorAccent)).build());
                richResult.addSlice(new Slice.Builder("切口=").textColor(ResourceUtil.getColor(R.color.colorAccent)).build());
                richResult.addSlice(new Slice.Builder("" + decimalFormat.format(jqWidthTotal)).textSize(60).textColor(ResourceUtil.getColor(R.color.colorAccent)).build());
                richResult.addSlice(new Slice.Builder("cm").textColor(ResourceUtil.getColor(R.color.colorAccent)).build());
                richResult.addSlice(new Slice.Builder("" + decimalFormat.format(jqWidth)).textSize(spToPx(14)).textColor(ResourceUtil.getColor(R.color.colorAccent)).build());
                richResult.addSlice(new Slice.Builder("cm\n").textColor(ResourceUtil.getColor(R.color.colorAccent)).build());
                richResult.addSlice(new Slice.Builder("所需桥架长度=").textColor(ResourceUtil.getColor(R.color.colorAccent)).build());
                richResult.addSlice(new Slice.Builder("" + decimalFormat.format(totalBridgeLen)).textSize(60).textColor(ResourceUtil.getColor(R.color.colorAccent)).build());
                richResult.addSlice(new Slice.Builder("cm\n").textColor(ResourceUtil.getColor(R.color.colorAccent)).build());
                richResult.display();
                // Shows the inner diagram image and overlays the numbers on a bitmap sized to the
                // screen.
                imageDiagramHint.setImageResource(R.mipmap.bend_inner);
                imageDiagramHint.setVisibility(View.VISIBLE);
                layoutDiagram.setVisibility(View.VISIBLE);

                // Positions are given on a 600×300 design grid and scaled to screen width. For
                // example a 1080 px screen gives scale 1.8, a 540 px tall bitmap and frame, and x
                // 120 maps to 216 px.
                int fullWidth = ScreenUtils.getScreenWidth();
                double scale = fullWidth / 600.0;
                int height = (int) (300 * scale);
                ViewUtil.setHeight(resultFrame, height);
                Bitmap bitmap = Bitmap.createBitmap(fullWidth, height, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                Paint paint = new Paint();
                // 计算尺寸标注数字
                paint.setColor(Color.RED);
                // The text size is 34 px and is not scaled; only the positions are scaled.
                paint.setTextSize(34);
                paint.setTextAlign(Paint.Align.CENTER);

                if (slopeTarget != 0) {
                    // 起弯标注
                    canvas.drawText(decimalFormat.format((slopeTarget - iphjError - jqWidth)), (float) (120 * scale), (float) (80 * scale), paint);
                }
                // 切口标注
                canvas.drawText(decimalFormat.format(jqWidthTotal), (float) (190 * scale), (float) (270 * scale), paint);
                // Labels along the top row: the outer side at centre and D2 at the right. The two
                // cut totals sit lower at x 190 and 410 on the grid.
                canvas.drawText(decimalFormat.format(resultD), (float) (300 * scale), (float) (80 * scale), paint);
                canvas.drawText(decimalFormat.format(jqWidthTotal), (float) (410 * scale), (float) (270 * scale), paint);
                canvas.drawText(decimalFormat.format(inittialResultD2), (float) (490 * scale), (float) (80 * scale), paint);
                imageResult.setImageBitmap(bitmap);
                imageResult.setVisibility(View.VISIBLE);
            } else {// 外角
                // Outer variant: the measured side is the outer one, so the cut total is
                // subtracted to get the inner side. The slope field is not read here.
                angleA = Double.parseDouble(editInnerA.getText().toString());
                angleB = Double.parseDouble(editInnerB.getText().toString());
                innerC = Double.parseDouble(editInnerSide.getText().toString());
                sideHeight = Double.parseDouble(editHeight.getText().toString());
                double jqWidth = Math.tan(aToR(22.5)) * sideHeight;
                double jqWidthTotal = 2 * jqWidth;
                double resultD = innerC - jqWidthTotal;
                // Leg from the measured side: side 50 gives ≈ 35.36. With A 100 and B 80, the
                // outer D1 ≈ 64.64 and D2 ≈ 44.64.
                double iphjError = Math.sqrt(Math.pow(innerC, 2) / 2);
                double outerInittialResultD1 = angleA - iphjError;
                double outerInittialResultD2 = angleB - iphjError;
                // The inner D values subtract one half cut from each outer value. With height 10
                // these are ≈ 60.50 and ≈ 40.50.
                double innerInittialResultD1 = outerInittialResultD1 - jqWidth;
                // Total = outer D1 + measured side + outer D2 ≈ 64.64 + 50 + 44.64 = 159.29.
                double totalBridgeLen = outerInittialResultD1 + innerC + outerInittialResultD2;
                double innerInittialResultD2 = outerInittialResultD2 - jqWidth;

                DecimalFormat decimalFormat = new DecimalFormat("0.00");

                // In this variant the start-of-bend row always appears and shows the outer D1
                // value.
                richResult.addSlice(new Slice.Builder("起弯=").textColor(ResourceUtil.getColor(R.color.colorAccent)).build());
                richResult.addSlice(new Slice.Builder("" + decimalFormat.format(outerInittialResultD1)).textSize(60).textColor(ResourceUtil.getColor(R.color.colorAccent)).build());
                richResult.addSlice(new Slice.Builder("cm\n").textColor(ResourceUtil.getColor(R.color.colorAccent)).build());
                richResult.addSlice(new Slice.Builder("内D1=").textColor(ResourceUtil.getColor(R.color.colorAccent)).build());
                richResult.addSlice(new Slice.Builder("" + decimalFormat.format(innerInittialResultD1)).textSize(60).textColor(ResourceUtil.getColor(R.color.colorAccent)).build());
                richResult.addSlice(new Slice.Builder("cm\n").textColor(ResourceUtil.getColor(R.color.colorAccent)).build());
                richResult.addSlice(new Slice.Builder("内斜边=").textColor(ResourceUtil.getColor(R.color.colorAccent)).build());
                richResult.addSlice(new Slice.Builder("" + decimalFormat.format(resultD)).textSize(60).textColor(ResourceUtil.getColor(R.color.colorAccent)).build());
                richResult.addSlice(new Slice.Builder("cm\n").textColor(ResourceUtil.getColor(R.color.colorAccent)).build());
                richResult.addSlice(new Slice.Builder("内D2=").textColor(ResourceUtil.getColor(R.color.colorAccent)).build());
                richResult.addSlice(new Slice.Builder("" + decimalFormat.format(innerInittialResultD2)).textSize(60).textColor(ResourceUtil.getColor(R.color.colorAccent)).build());
                richResult.addSlice(new Slice.Builder("cm\n").textColor(ResourceUtil.getColor(R.color.colorAccent)).build());
                richResult.addSlice(new Slice.Builder("切口=").textColor(ResourceUtil.getColor(R.color.colorAccent)).build());
                richResult.addSlice(new Slice.Builder("" + decimalFormat.format(jqWidthTotal)).textSize(60).textColor(ResourceUtil.getColor(R.color.colorAccent)).build());
                richResult.addSlice(new Slice.Builder("cm").textColor(ResourceUtil.getColor(R.color.colorAccent)).build());
                richResult.addSlice(new Slice.Builder("" + decimalFormat.format(jqWidth)).textSize(spToPx(14)).textColor(ResourceUtil.getColor(R.color.colorAccent)).build());
                richResult.addSlice(new Slice.Builder("cm\n").textColor(ResourceUtil.getColor(R.color.colorAccent)).build());
                richResult.addSlice(new Slice.Builder("所需桥架长度=").textColor(ResourceUtil.getColor(R.color.colorAccent)).build());
                richResult.addSlice(new Slice.Builder("" + decimalFormat.format(totalBridgeLen)).textSize(60).textColor(ResourceUtil.getColor(R.color.colorAccent)).build());
                richResult.addSlice(new Slice.Builder("cm\n").textColor(ResourceUtil.getColor(R.color.colorAccent)).build());
                richResult.display();

                imageDiagramHint.setImageResource(R.mipmap.bend_outer);
                imageDiagramHint.setVisibility(View.VISIBLE);
                layoutDiagram.setVisibility(View.VISIBLE);
                // Same 600×300 grid scaling as the inner branch, with every label on one baseline
                // at y 260.
                int fullWidth = ScreenUtils.getScreenWidth();
                double scale = fullWidth / 600.0;
                int height = (int) (300 * scale);
                ViewUtil.setHeight(resultFrame, height);
                Bitmap bitmap = Bitmap.createBitmap(fullWidth, height, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                Paint paint = new Paint();
                // 计算尺寸标注数字
                paint.setColor(Color.RED);
                paint.setTextSize(34);
                paint.setTextAlign(Paint.Align.CENTER);
                // 画图标注
                canvas.drawText(decimalFormat.format(outerInittialResultD1), (float) (90 * scale), (float) (260 * scale), paint);
                canvas.drawText(decimalFormat.format(jqWidthTotal), (float) (190 * scale), (float) (260 * scale), paint);
                // C斜边
                canvas.drawText(decimalFormat.format(innerC), (float) (300 * scale), (float) (260 * scale), paint);
                canvas.drawText(decimalFormat.format(jqWidthTotal), (float) (410 * scale), (float) (260 * scale), paint);
                canvas.drawText(decimalFormat.format(outerInittialResultD2), (float) (510 * scale), (float) (260 * scale), paint);
                imageResult.setImageBitmap(bitmap);
                imageResult.setVisibility(View.VISIBLE);
            }
            // In mode 2 only, the frame is captured into photoPreview on the main thread 300 ms
            // later, after the height and bitmap set above have been handed to the views.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ImageShareHelper.loadPreview(BendActivity.this, resultFrame, photoPreview);
                }
            }, 300);
        }
    }

    /**
     * Empties the listed input fields and the rich result and hides the result panel. The diagram
     * views and the keypad text are handled elsewhere: by the tab and radio handlers and by the
     * clear button.
     */
    public void clear() {
        editRise.setText("");
        editAngle.setText("");
        editSpan.setText("");
        editHeight.setText("");
        editWidth.setText("");
        editInnerA.setText("");
        editInnerB.setText("");
        editInnerSide.setText("");
        richResult.reset();
        resultPanel.setVisibility(View.GONE);
    }

    /**
     * Sets the star icon and text for a favorite state; the caller passes the state read from or
     * just written to CollectionStore.
     */
    public void initCollectionView(boolean selected) {
        if(selected) {
            imageFavorite.setImageResource(R.mipmap.ic_star_y);
            textFavorite.setText("已设常用");
        } else {
            imageFavorite.setImageResource(R.mipmap.ic_star_w);
            textFavorite.setText("设为常用");
        }
    }

    /**
     * Wires the actions on the shared result image. Export works from resultFrame, while copy and
     * reset act on the photoPreview filled after a mode-2 result.
     */
    public final void initResultPreview() {
        textExport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Exports the frame as it currently is, which after a mode-1 result may not
                // contain a drawn diagram.
                ImageShareHelper.exportImage(BendActivity.this, resultFrame);
            }
        });
        imageActionCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies what photoPreview currently shows; the reset action below also works on
                // photoPreview.
                ImageShareHelper.copyImage(photoPreview);
            }
        });
        imageActionReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImageShareHelper.resetImage(photoPreview);
            }
        });
    }
}
