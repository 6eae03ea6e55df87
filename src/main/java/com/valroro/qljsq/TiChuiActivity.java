/*
 * Computes the face dimensions of a sheet-metal funnel in three modes (the mode field: 1, 2 or 3,
 * switched by three tab views) and draws each face as a labelled bitmap into image views, and it
 * also hosts a draggable WebView card for 3D pages. Typed values may be arithmetic expressions;
 * they are evaluated with exp4j, then zhengTi, pianTi or chuiTi scale the centimetre values so
 * every top edge spans the screen width and pass pixel positions plus centimetre labels to the
 * drawing methods. The confirm button dispatches on mode, while four checkboxes fill optionOne to
 * optionFour, which only chuiTi reads. The webLoaded flag is shared by init3D, init3DNew and the
 * remote-panel listener, so the WebView is configured once and later calls only load a new URL.
 * Most listeners reach fields through the static get/set helpers at the end.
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
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.util.NetworkUtils;
import com.valroro.qljsq.base.BaseActivity;
import com.valroro.qljsq.d3.D3Activity;
import com.valroro.qljsq.info.InfoA;
import com.valroro.qljsq.view.CalculatorView;
import com.mpt.android.stv.SpannableTextView;

import net.objecthunter.exp4j.ExpressionBuilder;
import app.dialog.TipDialogs;
import app.util.ViewUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Overrides initViews to bind and reset the views and initViewDatas to install listeners;
 * initViews has to run first, because every listener and clear() dereference the fields it
 * assigns.
 */
public class TiChuiActivity extends BaseActivity {

    public View rootView;
    public ImageView backButton;
    public TextView titleView, helpView;
    public TextView zhengTab, pianTab, chuiTab;
    public LinearLayout toolbarLayout;
    public ImageView modeIcon;
    /**
     * tipLabelA is looked up with the same id as noteText below, so both fields refer to one view.
     */
    public TextView tipLabelA, tipLabelB;
    public EditText inputA;
    public ImageView topWidthHelp;
    public LinearLayout topWidthRow;
    public TextView topWidthLabel;
    public EditText inputB;
    public ImageView topLengthHelp;
    public LinearLayout topLengthRow;
    public TextView topLengthLabel;
    public EditText inputBottomWidth;
    public ImageView bottomWidthHelp;
    public LinearLayout bottomWidthRow;
    public TextView bottomWidthLabel;
    public EditText inputSideHeight;
    public ImageView sideHeightHelp;
    public LinearLayout sideHeightRow;
    public TextView sideHeightLabel;
    public EditText inputExtraA;
    public ImageView extraAHelp;
    public LinearLayout extraARow;
    public TextView extraALabel;
    public EditText inputHeight;
    public ImageView heightHelp;
    public LinearLayout heightRow;
    /**
     * Only the confirm button touches this view, resetting it before each calculation; results go
     * to the four image views instead.
     */
    public SpannableTextView resultText;
    /**
     * One keypad is shared by all inputs; whichever field gains focus reattaches it to itself
     * through its focus listener.
     */
    public CalculatorView keypad;
    public Button confirmButton, clearButton, prevButton, nextButton;
    public ImageView frontImage, sideImage, backImage, rightImage;
    public View emptyView;
    public LinearLayout resultLayout;
    public ScrollView scrollView;
    public FrameLayout containerFrame;
    public LinearLayout pianPanel;
    public EditText inputTopOffset;
    public ImageView offsetHelp;
    public EditText inputSideOffset;
    public ImageView sideOffsetHelp;
    public LinearLayout chuiPanel;
    /**
     * The boxes work as two exclusive pairs, one with two and three with four, and each stores its
     * own constant or 0 in the matching option field.
     */
    public CheckBox checkboxOne, checkboxTwo, checkboxThree, checkboxFour;
    public TextView frontCaption, sideCaption, backCaption, rightCaption, zhengFrontCaption, zhengSideCaption;
    public TextView noteText;
    public LinearLayout d3Panel, remotePanel, localPanel;
    public CardView webCard;
    public WebView webView;
    public LinearLayout webContainer;
    public ImageView webDragHandle;
    public ImageView webCloseButton;
    /**
     * Range hints are shown only in mode 2, after focus leaves one of A, B, side height or bottom
     * width; clear() hides both.
     */
    public TextView xRangeText, yRangeText;
    /**
     * Chooses the calculation run by confirm: 1 runs zhengTi, 2 runs pianTi and 3 runs chuiTi.
     * initViews replaces this initial value with 3.
     */
    public int mode = 1;
    /**
     * Holds B, A, side height, bottom width and height in that order, filled at the end of
     * initViews. Prev and next walk this order and chuiTi evaluates fields in it. The two offset
     * inputs are not in the list, so prev and next do nothing while one of them has focus.
     */
    public List<EditText> editTexts = new ArrayList<>();
    /**
     * Each option holds 0 or its checkbox constant (1, 2, 3 or 4). chuiTi reads them to decide how
     * the top-to-bottom differences are split between opposite faces.
     */
    public int optionOne = 0;
    public int optionTwo = 0;
    public int optionThree = 0;
    public int optionFour = 0;
    public int touchStartY;
    public int touchDownRawY;
    public int touchLastX;
    /**
     * Raw Y of the previous drag event; each move measures its distance from here and then
     * overwrites it.
     */
    public int touchLastY;
    /**
     * Accumulated top margin of webCard in pixels; a move that would make it negative is ignored,
     * so it never drops below 0.
     */
    public int cardOffset;
    /**
     * Set to true by whichever of init3D, init3DNew or the remote-panel listener runs first; once
     * it is true, those paths skip the WebView setup and only load currentUrl.
     */
    public boolean webLoaded;
    /**
     * URL most recently chosen for the WebView; each path assigns it before the webLoaded test, so
     * both the short path and the full-setup path load the same page.
     */
    public String currentUrl;

    public TiChuiActivity() {
        new Handler() {

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 1:
                        init3DNew(msg.obj.toString());
                        break;
                    case 2:
                        Toast.makeText(TiChuiActivity.this, "下载失败，请稍后重试", Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        };
        touchLastX = 0;
        touchLastY = 0;
        cardOffset = 0;
        webLoaded = false;
    }

    @Override
    public void initViews() {
        setContentView(2131427431);
        rootView = findViewById(R.id.root_view);
        backButton = findViewById(R.id.btn_back);
        titleView = findViewById(R.id.tv_title);
        helpView = findViewById(R.id.tv_help);
        zhengTab = findViewById(R.id.tab_zheng_ti);
        pianTab = findViewById(R.id.tab_pian_ti);
        chuiTab = findViewById(R.id.tab_chui_ti);
        toolbarLayout = findViewById(R.id.lin_toolbar);
        modeIcon = findViewById(R.id.iv_thumbnail);
        tipLabelA = findViewById(R.id.tv_note);
        tipLabelB = findViewById(R.id.tv_tip_b);
        inputA = findViewById(R.id.et_input_a);
        topWidthHelp = findViewById(R.id.iv_top_width_help);
        topWidthRow = findViewById(R.id.lyt_row_1);
        topWidthLabel = findViewById(R.id.tv_row1_label);
        inputB = findViewById(R.id.et_input_b);
        topLengthHelp = findViewById(R.id.iv_top_length_help);
        topLengthRow = findViewById(R.id.lyt_row_2);
        topLengthLabel = findViewById(R.id.tv_row2_label);
        inputBottomWidth = findViewById(R.id.et_input_bottom_width);
        bottomWidthHelp = findViewById(R.id.iv_bottom_width_help);
        bottomWidthRow = findViewById(R.id.lyt_row_3);
        bottomWidthLabel = findViewById(R.id.tv_row3_label);
        inputSideHeight = findViewById(R.id.et_input_side_height);
        sideHeightHelp = findViewById(R.id.iv_side_height_help);
        sideHeightRow = findViewById(R.id.lyt_row_4);
        sideHeightLabel = findViewById(R.id.tv_row4_label);
        inputExtraA = findViewById(R.id.et_input_extra_a);
        extraAHelp = findViewById(R.id.iv_extra_a_help);
        extraARow = findViewById(R.id.lyt_row_5);
        extraALabel = findViewById(R.id.tv_row5_label);
        inputHeight = findViewById(R.id.et_input_height);
        heightHelp = findViewById(R.id.iv_height_help);
        heightRow = findViewById(R.id.lyt_row_6);
        resultText = findViewById(R.id.tv_bottom_right);
        keypad = findViewById(R.id.keyboard_view);
        confirmButton = findViewById(R.id.btn_confirm);
        clearButton = findViewById(R.id.btn_clear);
        prevButton = findViewById(R.id.btn_pre);
        nextButton = findViewById(R.id.btn_next);
        frontImage = findViewById(R.id.iv_front);
        sideImage = findViewById(R.id.iv_side);
        backImage = findViewById(R.id.iv_back);
        rightImage = findViewById(R.id.iv_right);
        emptyView = findViewById(R.id.iv_note);
        resultLayout = findViewById(R.id.lyt_bottom);
        scrollView = findViewById(R.id.scrollView);
        containerFrame = findViewById(R.id.lyt_container);
        pianPanel = findViewById(R.id.lyt_pian_ti);
        inputTopOffset = findViewById(R.id.et_input_top_offset);
        offsetHelp = findViewById(R.id.iv_offset_help);
        inputSideOffset = findViewById(R.id.et_input_side_offset);
        sideOffsetHelp = findViewById(R.id.iv_side_offset_help);
        chuiPanel = findViewById(R.id.lyt_chui_ti);
        checkboxOne = findViewById(R.id.cb_checkbox_one);
        checkboxTwo = findViewById(R.id.cb_checkbox_two);
        checkboxThree = findViewById(R.id.cb_checkbox_three);
        checkboxFour = findViewById(R.id.cb_checkbox_four);
        frontCaption = findViewById(R.id.tv_front_label);
        sideCaption = findViewById(R.id.tv_side_label);
        backCaption = findViewById(R.id.tv_back_label);
        rightCaption = findViewById(R.id.tv_right_label);
        zhengFrontCaption = findViewById(R.id.tv_zhengti_front_label);
        zhengSideCaption = findViewById(R.id.tv_zhengti_side_label);
        noteText = findViewById(R.id.tv_note);
        d3Panel = findViewById(R.id.lyt_3d);
        remotePanel = findViewById(R.id.lyt_tud);
        localPanel = findViewById(R.id.lyt_ljhcbm);
        webCard = findViewById(R.id.cv_cardView);
        webView = findViewById(R.id.wb_webview);
        webContainer = findViewById(R.id.lyt_webview_container);
        webDragHandle = findViewById(R.id.btn_drag);
        webCloseButton = findViewById(R.id.btn_close);
        xRangeText = findViewById(R.id.tv_x_range);
        yRangeText = findViewById(R.id.tv_y_range);
        // The screen starts in mode 3, with the checkbox panel, icon and note of the third tab, so
        // the first confirm runs chuiTi.
        mode = 3;
        pianPanel.setVisibility(View.GONE);
        chuiPanel.setVisibility(View.VISIBLE);
        modeIcon.setImageResource(R.drawable.chuiti);
        noteText.setText("请自行处理板厚搭接和增加固定的尺寸，某一个面或者两个面没有斜度是垂直和次桥架连接为垂直漏斗。");
        // Both panels are made visible here, but initViewDatas sets them back to GONE, so they
        // stay hidden once both methods have run in that order.
        d3Panel.setVisibility(View.VISIBLE);
        remotePanel.setVisibility(View.VISIBLE);
        // Empties the inputs, unchecks the boxes and hides the drawings before the listeners
        // exist, so no focus or range logic runs yet; clear() does not touch editTexts, which is
        // filled next.
        clear();
        // List order sets the prev/next traversal: B first, then A, side height, bottom width and
        // height.
        editTexts.add(inputB);
        editTexts.add(inputA);
        editTexts.add(inputSideHeight);
        editTexts.add(inputBottomWidth);
        editTexts.add(inputHeight);
    }

    @Override
    public void initViewDatas() {
        ViewUtil.setHeight(rootView, BarUtils.getStatusBarHeight());
        titleView.setText("垂直漏斗计算(一)");
        helpView.setVisibility(View.VISIBLE);
        helpView.setText("使用说明");
        // Hands the four action buttons to the keypad; the focus listeners pass confirmButton
        // again each time a field gains focus.
        keypad.setBtnConfirm(confirmButton);
        keypad.setBtnClear(clearButton);
        keypad.setBtnPrevious(prevButton);
        keypad.setBtnNext(nextButton);
        d3Panel.setVisibility(View.GONE);
        remotePanel.setVisibility(View.GONE);
        // Opens InfoA with the int extra "type" set to 3; what that value selects is decided
        // inside InfoA.
        helpView.setOnClickListener(v -> {
            Intent intent = new Intent(this, InfoA.class);
            intent.putExtra("type", 3);
            startActivity(intent);
        });
        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Clears every field and drawing through clear(), then resets the keypad's own state,
        // which clear() leaves alone.
        clearButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                callClear(TiChuiActivity.this);
                getKeypad(TiChuiActivity.this).reset();
            }
        });
        // Moves focus to the nearest earlier enabled field in editTexts. If the focused view is
        // not in the list, or is its first element (inputB), nothing changes.
        prevButton.setOnClickListener(v -> {
            EditText tiltText = (EditText) getWindow().getDecorView().findFocus();
            if (tiltText != null && editTexts.contains(tiltText)) {
                int index = editTexts.indexOf(tiltText);
                if (index != 0) {
                    EditText currentText;
                    // 跳过为空或不可用的输入框
                    do {
                        // Reaching index 0 without an enabled earlier field returns and leaves
                        // focus where it was. Example: with focus on inputSideHeight (index 2) and
                        // inputA disabled, the loop steps to index 1, skips it, steps to 0 and
                        // focuses inputB.
                        if (index <= 0) {
                            return;
                        }
                        index--;
                        currentText = editTexts.get(index);
                    } while (currentText == null || !currentText.isEnabled());
                    currentText.requestFocus();
                    // Places the cursor after the last character, so further keypad input appends
                    // to the existing value.
                    if (currentText.getText().toString().length() > 0) {
                        currentText.setSelection(currentText.getText().toString().length());
                    }
                    // The old field loses focus here at the latest; its focus listener then sees
                    // hasFocus false, which in mode 2 refreshes one of the range hints.
                    tiltText.clearFocus();
                }
            }
        });
        // Mirror of the previous-button logic, stepping toward the end of editTexts; with focus on
        // the last element, inputHeight, it does nothing.
        nextButton.setOnClickListener(v -> {
            EditText tiltText = (EditText) getWindow().getDecorView().findFocus();
            if (tiltText != null && editTexts.contains(tiltText)) {
                int index = editTexts.indexOf(tiltText);
                if (index != editTexts.size() - 1) {
                    EditText currentText;
                    // 跳过为空或不可用的输入框
                    do {
                        // Example: from inputSideHeight (index 2) the loop checks index 3,
                        // inputBottomWidth, and stops there if it is enabled; from index 4 it
                        // returns at once.
                        if (index >= editTexts.size() - 1) {
                            return;
                        }
                        index++;
                        currentText = editTexts.get(index);
                    } while (currentText == null || !currentText.isEnabled());
                    currentText.requestFocus();
                    if (currentText.getText().toString().length() > 0) {
                        currentText.setSelection(currentText.getText().toString().length());
                    }
                    tiltText.clearFocus();
                }
            }
        });

        // On focus gain, the keypad is rebound to this field and the scroll view in classic mode.
        // On focus loss in mode 2, the Y hint is recomputed from A and side height.
        inputA.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    getKeypad(TiChuiActivity.this).setBtnConfirm(getConfirmButton(TiChuiActivity.this));
                    getKeypad(TiChuiActivity.this).setClassic(true);
                    getKeypad(TiChuiActivity.this).attachInput(getInputA(TiChuiActivity.this),
                            (ScrollView) findViewById(R.id.scrollView));
                }
                if (!hasFocus) {
                    //离开编辑框
                    if (getMode(TiChuiActivity.this) == 2) {
                        // A and side height are the pair pianTi splits with the side offset.
                        // Example: A 40 and side height 20 show -10.0~10.0; in pianTi, a Y offset
                        // of -10 makes aLeftGap 0 and +10 makes aRightGap 0.
                        showRange(getYRangeText(TiChuiActivity.this), "Y的取值范围：", getInputA(TiChuiActivity.this), getInputSideHeight(TiChuiActivity.this));
                    }

                }
            }
        });
        // Same keypad binding as inputA; on focus loss in mode 2, the X hint is computed from B
        // and bottom width.
        inputB.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    getKeypad(TiChuiActivity.this).setBtnConfirm(getConfirmButton(TiChuiActivity.this));
                    getKeypad(TiChuiActivity.this).setClassic(true);
                    getKeypad(TiChuiActivity.this).attachInput(getInputB(TiChuiActivity.this),
                            (ScrollView) findViewById(R.id.scrollView));
                }
                if (!hasFocus) {
                    if (getMode(TiChuiActivity.this) == 2) {
                        // Example: B 60 and bottom width 30 show -15.0~15.0; in pianTi, an X
                        // offset of -15 gives bLeftGap 0 and +15 gives bRightGap 0.
                        showRange(getXRangeText(TiChuiActivity.this), "X的取值范围：", getInputB(TiChuiActivity.this), getInputBottomWidth(TiChuiActivity.this));

                    }
                }
            }
        });
        // Side height shares the Y hint with inputA, so leaving either operand refreshes the same
        // text view.
        inputSideHeight.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    getKeypad(TiChuiActivity.this).setBtnConfirm(getConfirmButton(TiChuiActivity.this));
                    getKeypad(TiChuiActivity.this).setClassic(true);
                    getKeypad(TiChuiActivity.this).attachInput(getInputSideHeight(TiChuiActivity.this),
                            (ScrollView) findViewById(R.id.scrollView));
                }
                if (!hasFocus) {
                    if (getMode(TiChuiActivity.this) == 2) {
                        showRange(getYRangeText(TiChuiActivity.this), "Y的取值范围：", getInputA(TiChuiActivity.this), getInputSideHeight(TiChuiActivity.this));

                    }
                }
            }
        });
        // Bottom width shares the X hint with inputB and recomputes it from the same two fields.
        inputBottomWidth.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    getKeypad(TiChuiActivity.this).setBtnConfirm(getConfirmButton(TiChuiActivity.this));
                    getKeypad(TiChuiActivity.this).setClassic(true);
                    getKeypad(TiChuiActivity.this).attachInput(getInputBottomWidth(TiChuiActivity.this),
                            (ScrollView) findViewById(R.id.scrollView));
                }
                if (!hasFocus) {
                    if (getMode(TiChuiActivity.this) == 2) {
                        showRange(getXRangeText(TiChuiActivity.this), "X的取值范围：", getInputB(TiChuiActivity.this), getInputBottomWidth(TiChuiActivity.this));

                    }
                }
            }
        });
        // The offset inputs only bind the keypad; they show no range hint and are not in
        // editTexts.
        inputTopOffset.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    getKeypad(TiChuiActivity.this).setBtnConfirm(getConfirmButton(TiChuiActivity.this));
                    getKeypad(TiChuiActivity.this).setClassic(true);
                    getKeypad(TiChuiActivity.this).attachInput(getInputTopOffset(TiChuiActivity.this),
                            (ScrollView) findViewById(R.id.scrollView));
                }
            }
        });
        inputSideOffset.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    getKeypad(TiChuiActivity.this).setBtnConfirm(getConfirmButton(TiChuiActivity.this));
                    getKeypad(TiChuiActivity.this).setClassic(true);
                    getKeypad(TiChuiActivity.this).attachInput(getInputSideOffset(TiChuiActivity.this),
                            (ScrollView) findViewById(R.id.scrollView));
                }
            }
        });
        // Height only binds the keypad; it is the last stop for the next button.
        inputHeight.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    getKeypad(TiChuiActivity.this).setBtnConfirm(getConfirmButton(TiChuiActivity.this));
                    getKeypad(TiChuiActivity.this).setClassic(true);
                    getKeypad(TiChuiActivity.this).attachInput(getInputHeight(TiChuiActivity.this),
                            (ScrollView) findViewById(R.id.scrollView));
                }
            }
        });

        // Each help icon opens a fixed hint through TipDialogs explaining how to measure the
        // matching input; none of them reads or changes any field.
        topWidthHelp.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                TipDialogs.show(TiChuiActivity.this, "输入漏斗上口宽，一般定义次桥架边高的2倍。");
            }
        });
        topLengthHelp.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                TipDialogs.show(TiChuiActivity.this, "输入漏斗上口长，一般定义次桥架的底宽加上两个边高。");
            }
        });
        sideHeightHelp.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                TipDialogs.show(TiChuiActivity.this, "输入次桥架侧边高。");
            }
        });
        bottomWidthHelp.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                TipDialogs.show(TiChuiActivity.this, "输入次桥架底部宽。");
            }
        });
        offsetHelp.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Both offset hints state the sign rule pianTi depends on: the upper opening's
                // centre is the reference, a shift to the left is negative and a shift to the
                // right is positive.
                TipDialogs.show(TiChuiActivity.this, "请输入上口长的中和下口次桥架底宽的中的左右偏移量，上口的中为基准，量下下口的偏移量，往左错位是负，往右错位是正。");
            }
        });
        sideOffsetHelp.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                TipDialogs.show(TiChuiActivity.this, "请输入上口宽的中和下口次桥架边高的中的左右偏移量，上口的中为基准，量下下口的偏移量，往左错位是负，往右错位是正。");
            }
        });

        heightHelp.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                TipDialogs.show(TiChuiActivity.this, "输入漏斗的高度， 一般定义次桥架的边高，也可以随便定义，但是不要定义的过高，过高左右前后面需要制作的面越大不美观。");
            }
        });

        // Switching tabs sets mode, highlights only the chosen tab, swaps the panels, icon and
        // note, and clears all inputs and drawings, so no values carry over between modes.
        zhengTab.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                setMode(TiChuiActivity.this, 1);
                getZhengTab(TiChuiActivity.this).setBackgroundColor(Color.parseColor("#008577"));
                getZhengTab(TiChuiActivity.this).setTextColor(Color.parseColor("#ffffff"));
                getPianTab(TiChuiActivity.this).setBackgroundColor(Color.parseColor("#ffffff"));
                getPianTab(TiChuiActivity.this).setTextColor(Color.parseColor("#000000"));
                getChuiTab(TiChuiActivity.this).setBackgroundColor(Color.parseColor("#ffffff"));
                getChuiTab(TiChuiActivity.this).setTextColor(Color.parseColor("#000000"));
                // Mode 1 shows neither the offset panel nor the checkbox panel, because zhengTi
                // reads neither offsets nor options.
                getPianPanel(TiChuiActivity.this).setVisibility(View.GONE);
                getChuiPanel(TiChuiActivity.this).setVisibility(View.GONE);
                getModeIcon(TiChuiActivity.this).setImageResource(R.drawable.zhengti);
                getNoteText(TiChuiActivity.this).setText("请自行处理板厚搭接和增加固定的尺寸，四面斜度一样为正漏斗。");
                // clear() also zeroes the option fields, so returning to mode 3 later starts with
                // no checkbox chosen.
                callClear(TiChuiActivity.this);
            }
        });
        // From mode 2 on, leaving A, B, side height or bottom width updates the X/Y range hints,
        // and confirm runs pianTi with the offsets.
        pianTab.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                setMode(TiChuiActivity.this, 2);
                getPianTab(TiChuiActivity.this).setBackgroundColor(Color.parseColor("#008577"));
                getPianTab(TiChuiActivity.this).setTextColor(Color.parseColor("#ffffff"));
                getZhengTab(TiChuiActivity.this).setBackgroundColor(Color.parseColor("#ffffff"));
                getZhengTab(TiChuiActivity.this).setTextColor(Color.parseColor("#000000"));
                getChuiTab(TiChuiActivity.this).setBackgroundColor(Color.parseColor("#ffffff"));
                getChuiTab(TiChuiActivity.this).setTextColor(Color.parseColor("#000000"));
                getPianPanel(TiChuiActivity.this).setVisibility(View.VISIBLE);
                getChuiPanel(TiChuiActivity.this).setVisibility(View.GONE);
                getModeIcon(TiChuiActivity.this).setImageResource(R.drawable.ti_pian);
                getNoteText(TiChuiActivity.this).setText("请自行处理板厚搭接和增加固定的尺寸，定位上口长和宽中在定位次桥架底宽边高中的左右错位为X正负Y正负。");
                callClear(TiChuiActivity.this);

            }
        });
        // Mode 3 shows the checkbox panel whose option fields chuiTi reads.
        chuiTab.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                setMode(TiChuiActivity.this, 3);
                getChuiTab(TiChuiActivity.this).setBackgroundColor(Color.parseColor("#008577"));
                getChuiTab(TiChuiActivity.this).setTextColor(Color.parseColor("#ffffff"));
                getZhengTab(TiChuiActivity.this).setBackgroundColor(Color.parseColor("#ffffff"));
                getZhengTab(TiChuiActivity.this).setTextColor(Color.parseColor("#000000"));
                getPianTab(TiChuiActivity.this).setBackgroundColor(Color.parseColor("#ffffff"));
                getPianTab(TiChuiActivity.this).setTextColor(Color.parseColor("#000000"));
                getPianPanel(TiChuiActivity.this).setVisibility(View.GONE);
                getChuiPanel(TiChuiActivity.this).setVisibility(View.VISIBLE);
                getModeIcon(TiChuiActivity.this).setImageResource(R.drawable.pianti);
                getNoteText(TiChuiActivity.this).setText("请自行处理板厚搭接和增加固定的尺寸，某一个面或者两个面没有斜度是垂直和次桥架连接为垂直漏斗。");
                callClear(TiChuiActivity.this);
            }
        });
        // Checking one unchecks two; if two was checked, its listener stores 0 in optionTwo, so at
        // most one of optionOne and optionTwo is nonzero after any click.
        checkboxOne.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    getCheckboxTwo(TiChuiActivity.this).setChecked(false);
                    setOptionOne(TiChuiActivity.this, 1);
                } else {
                    setOptionOne(TiChuiActivity.this, 0);
                }
            }
        });
        // Stores 2 rather than 1, because chuiTi tests optionTwo == 2.
        checkboxTwo.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    getCheckboxOne(TiChuiActivity.this).setChecked(false);
                    setOptionTwo(TiChuiActivity.this, 2);
                } else {
                    setOptionTwo(TiChuiActivity.this, 0);
                }
            }
        });
        // Three and four form the second exclusive pair, storing 3 and 4 respectively, or 0 when
        // unchecked.
        checkboxThree.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    getCheckboxFour(TiChuiActivity.this).setChecked(false);
                    setOptionThree(TiChuiActivity.this, 3);
                } else {
                    setOptionThree(TiChuiActivity.this, 0);
                }
            }
        });
        checkboxFour.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    getCheckboxThree(TiChuiActivity.this).setChecked(false);
                    setOptionFour(TiChuiActivity.this, 4);
                } else {
                    setOptionFour(TiChuiActivity.this, 0);
                }
            }
        });
        // Resets resultText and runs the calculation for the current mode; a mode outside 1 to 3
        // runs nothing.
        confirmButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                getResultText(TiChuiActivity.this).reset();
                switch (getMode(TiChuiActivity.this)) {
                    case 1:
                        //正梯图
                        callZhengTi(TiChuiActivity.this);
                        break;
                    case 2:
                        //偏梯图
                        callPianTi(TiChuiActivity.this);
                        break;
                    case 3:
                        //垂梯图
                        callChuiTi(TiChuiActivity.this);
                        break;
                }

            }
        });
        // Loads the bundled 3D page through init3D and then shows the card, since init3D does not
        // change the card's visibility.
        localPanel.setOnClickListener(v -> {
            init3D();
            webCard.setVisibility(View.VISIBLE);
        });
        // Requires a network connection; without one it shows a toast and does not start
        // D3Activity.
        d3Panel.setOnClickListener(v -> {
            if (!NetworkUtils.isConnected()) {
                Toast.makeText(this, "暂不支持无网使用，下次更新即可无网使用，请在良好的网络下使用。", Toast.LENGTH_SHORT).show();
                return;
            }
            // Passes a title and a fixed model name; how they are used is up to D3Activity.start.
            D3Activity.start(this, "垂直漏斗计算", "48垂直漏斗_主桥架");
        });

        // Shows the remote 3D page in the WebView card after a connectivity check; the first call
        // from any WebView path also performs the one-time setup.
        remotePanel.setOnClickListener(v -> {
            if (!NetworkUtils.isConnected()) {
                Toast.makeText(this, "暂不支持无网使用，下次更新即可无网使用，请在良好的网络下使用。", Toast.LENGTH_SHORT).show();
                return;
            }
            // Calls setAllowUniversalAccessFromFileURLs(true) through reflection; a lookup or
            // invocation failure is only printed, and loading continues.
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    Method m = webView.getSettings().getClass().getMethod("setAllowUniversalAccessFromFileURLs", new Class[]{Boolean.TYPE});
                    if (m != null) {
                        m.invoke(webView.getSettings(), new Object[]{Boolean.valueOf(true)});
                    }
                }
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
            // The name parameter is the UTF-8 URL-encoded model name reversed character by
            // character, so an encoding such as "a%2B" would become "B2%a". If encoding throws,
            // the parameter stays empty.
            String url = "";
            try {
                url = new StringBuilder(URLEncoder.encode("48垂直漏斗_主桥架", "utf-8")).reverse().toString();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            currentUrl = "http://203.0.113.10:8080/d9/index.html?name=" + url + "";
            webCard.setVisibility(View.VISIBLE);
            // After an earlier setup by this listener, init3D or init3DNew, only the new URL is
            // loaded; the listeners, margin and settings from that first setup stay in place.
            if (webLoaded) {
                webView.loadUrl(currentUrl);
                return;
            }
            webLoaded = true;
            // Moves the container below the status bar; this runs once, together with the listener
            // installs below.
            ViewUtil.setTopMargin(webContainer, BarUtils.getStatusBarHeight());
            webCloseButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    webCard.setVisibility(View.GONE);
                }
            });
            // Dragging the handle moves webCard vertically by changing its top margin. Example:
            // with cardOffset 100, a move from raw Y 500 to 460 gives desTop 60, so the card rises
            // 40 pixels.
            webDragHandle.setOnTouchListener((view, event) -> {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    //记录触摸点坐标
                    touchLastX = (int) event.getRawX();
                    touchLastY = (int) event.getRawY();
                    touchStartY = (int) event.getRawY();
                    touchDownRawY = (int) event.getRawY();
                } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    //计算手指移动了多少
                    int x = (int) event.getRawX();
                    int y = (int) event.getRawY();
                    int disLastY = y - touchLastY;
                    touchLastX = x;
                    touchLastY = y;
                    int desTop = cardOffset + disLastY;
                    // The card cannot go above a zero margin. touchLastY has already advanced, so
                    // the rejected distance is dropped rather than applied on the next move: from
                    // 60, a move of -80 leaves the card at 60.
                    if (desTop < 0) {
                        return false;
                    }
                    cardOffset = desTop;
                    ViewUtil.setTopMargin(webCard, desTop);
                }
                return true;
            });
            // Second reflective call, this time without the SDK check, with the same print-only
            // failure handling.
            try {
                Method m = webView.getSettings().getClass().getMethod("setAllowUniversalAccessFromFileURLs", new Class[]{Boolean.TYPE});
                if (m != null) {
                    m.invoke(webView.getSettings(), new Object[]{Boolean.valueOf(true)});
                }
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
            // A wide viewport with overview mode fits the page to the card width, and JavaScript
            // is turned on before the first load.
            webView.getSettings().setUseWideViewPort(true);
            webView.getSettings().setLoadWithOverviewMode(true);
            webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            webView.getSettings().setUseWideViewPort(true);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setSupportZoom(false);
            webView.getSettings().setBuiltInZoomControls(true);
            webView.getSettings().setDisplayZoomControls(true);
            webView.getSettings().setBlockNetworkImage(false);
            webView.getSettings().setLoadsImagesAutomatically(true);
            webView.getSettings().setDefaultTextEncodingName("utf-8");
            webView.loadUrl(currentUrl);
            // Each URL the page navigates to is loaded in this same WebView, and returning true
            // tells the WebView the request was handled here.
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    view.loadUrl(url);
                    return true;
                }
            });
            webCard.setVisibility(View.VISIBLE);
        });
    }

    /**
     * Loads a bundled asset page with a fixed model query into the WebView. The one-time setup
     * (margin, close and drag listeners, settings, client) runs only while webLoaded is still
     * false. The card's visibility is not changed here.
     */
    @JavascriptInterface
    @SuppressLint("ClickableViewAccessibility")
    public void init3D() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                Method m = webView.getSettings().getClass().getMethod("setAllowUniversalAccessFromFileURLs", new Class[]{Boolean.TYPE});
                if (m != null) {
                    m.invoke(webView.getSettings(), new Object[]{Boolean.valueOf(true)});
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
        // currentUrl is set before the webLoaded test, so the short path and the full path load
        // the same asset page.
        currentUrl = "file:///android_asset/d8/index.html?model=12";
        if (webLoaded) {
            webView.loadUrl(
                    "file:///android_asset/d8/index.html?model=12");
            return;
        }
        webLoaded = true;
        ViewUtil.setTopMargin(webContainer, BarUtils.getStatusBarHeight());
        webCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                webCard.setVisibility(View.GONE);
            }
        });
        // Same drag behaviour as the remote-panel handle; whichever path sets webLoaded first
        // installs its listener, because later paths return before reaching this point.
        webDragHandle.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    //记录触摸点坐标
                    touchLastX = (int) event.getRawX();
                    touchLastY = (int) event.getRawY();
                    touchStartY = (int) event.getRawY();
                    touchDownRawY = (int) event.getRawY();
                } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    //计算手指移动了多少
                    int x = (int) event.getRawX();
                    int y = (int) event.getRawY();
                    int disLastY = y - touchLastY;
                    touchLastX = x;
                    touchLastY = y;
                    int desTop = cardOffset + disLastY;
                    if (desTop < 0) {
                        return false;
                    }
                    cardOffset = desTop;
                    ViewUtil.setTopMargin(
                            webCard, desTop);
                    return true;
                }
                return true;
            }
        });
        try {
            Method m = webView.getSettings().getClass().getMethod("setAllowUniversalAccessFromFileURLs", new Class[]{Boolean.TYPE});
            if (m != null) {
                m.invoke(webView.getSettings(), new Object[]{Boolean.valueOf(true)});
            }
        } catch (IllegalArgumentException e2) {
            e2.printStackTrace();
        } catch (NoSuchMethodException e2) {
            e2.printStackTrace();
        } catch (IllegalAccessException e2) {
            e2.printStackTrace();
        } catch (InvocationTargetException e2) {
            e2.printStackTrace();
        }
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(false);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(true);
        webView.getSettings().setBlockNetworkImage(false);
        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.getSettings().setDefaultTextEncodingName("utf-8");
        webView.loadUrl(currentUrl);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);

                return true;
            }
        });
    }

    /**
     * Points the WebView at a page in the device's download folder, passing zipUrl URL-encoded and
     * reversed as the name parameter. The three file-access flags are set directly on every call,
     * before the webLoaded check, so they apply even when another path did the setup.
     */
    @JavascriptInterface
    @SuppressLint("ClickableViewAccessibility")
    public void init3DNew(String zipUrl) {
                webView.getSettings().setAllowFileAccessFromFileURLs(true);
                webView.getSettings().setAllowFileAccess(true);
                webView.getSettings().setAllowUniversalAccessFromFileURLs(true);

                try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        Method m = webView.getSettings().getClass().getMethod("setAllowUniversalAccessFromFileURLs", new Class[]{Boolean.TYPE});
                        if (m != null) {
                            m.invoke(webView.getSettings(), new Object[]{Boolean.valueOf(true)});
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
        String url = "";
        try {
            // Same reversal as the remote-panel path; if encoding throws, the name parameter stays
            // empty.
            url = new StringBuilder(URLEncoder.encode(zipUrl, "utf-8")).reverse().toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        currentUrl = "file:///sdcard/Download/d9/index.html?name="+url+"";
                if (webLoaded) {
                    webView.loadUrl(
                            currentUrl);
                    return;
                }
                webLoaded = true;
                ViewUtil.setTopMargin(webContainer, BarUtils.getStatusBarHeight());
                webCloseButton.setOnClickListener(view -> webCard.setVisibility(View.GONE));
                // This drag listener records only touchLastX and touchLastY on down, which is all
                // its move branch reads.
                webDragHandle.setOnTouchListener((v, event) -> {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        //记录触摸点坐标
                        touchLastX = (int) event.getRawX();
                        touchLastY = (int) event.getRawY();
                    } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                        //计算手指移动了多少
                        int x = (int) event.getRawX();
                        int y = (int) event.getRawY();
                        int disLastY = y - touchLastY;
                        touchLastX = x;
                        touchLastY = y;
                        int desTop = cardOffset + disLastY;
                        if (desTop < 0) {
                            return false;
                        }
                        cardOffset = desTop;
                        ViewUtil.setTopMargin(
                                webCard, desTop);
                        return true;
                    }
                    return true;
                });

                try {
                    Method m = webView.getSettings().getClass().getMethod("setAllowUniversalAccessFromFileURLs", new Class[]{Boolean.TYPE});
                    if (m != null) {
                        m.invoke(webView.getSettings(), new Object[]{Boolean.valueOf(true)});
                    }
                } catch (IllegalArgumentException e2) {
                    e2.printStackTrace();
                } catch (NoSuchMethodException e2) {
                    e2.printStackTrace();
                } catch (IllegalAccessException e2) {
                    e2.printStackTrace();
                } catch (InvocationTargetException e2) {
                    e2.printStackTrace();
                }

                webView.getSettings().setUseWideViewPort(true);
                webView.getSettings().setLoadWithOverviewMode(true);
                webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
                webView.getSettings().setUseWideViewPort(true);
                webView.getSettings().setJavaScriptEnabled(true);
                webView.getSettings().setSupportZoom(false);
                webView.getSettings().setBuiltInZoomControls(true);
                webView.getSettings().setDisplayZoomControls(true);
                webView.getSettings().setBlockNetworkImage(false);
                webView.getSettings().setLoadsImagesAutomatically(true);
                webView.getSettings().setDefaultTextEncodingName("utf-8");
                webView.loadUrl(currentUrl);
                webView.setWebViewClient(new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        view.loadUrl(url);
                        return true;
                    }
                });
    }

    /***
     * 垂梯图
     */
    public final void chuiTi() {
        // Requires A, B, side height, bottom width and height to be non-empty before any
        // expression is evaluated, whereas pianTi and zhengTi evaluate first; the first missing
        // value stops the method with a dialog naming it.
        if (TextUtils.isEmpty(getInputA(this).getText().toString())) {
            TipDialogs.show(TiChuiActivity.this, "请输入A");
            return;
        }
        if (TextUtils.isEmpty(getInputB(this).getText().toString())) {
            TipDialogs.show(TiChuiActivity.this, "请输入B");
            return;
        }
        if (TextUtils.isEmpty(getInputSideHeight(this).getText().toString())) {
            TipDialogs.show(TiChuiActivity.this, "请输入边高");
            return;
        }
        if (TextUtils.isEmpty(getInputBottomWidth(this).getText().toString())) {
            TipDialogs.show(TiChuiActivity.this, "请输入底宽");
            return;
        }
        if (TextUtils.isEmpty(getInputHeight(this).getText().toString())) {
            TipDialogs.show(TiChuiActivity.this, "请输入高");
            return;
        }
        // 先把输入框中的算式计算成结果
        for (int i = 0; i < editTexts.size(); i++) {
            EditText editText = editTexts.get(i);
            if (editText != null && !TextUtils.isEmpty(editText.getText().toString())) {
                // The keypad's × and ÷ are replaced with the * and / operators exp4j parses.
                String a = editText.getText().toString().replaceAll("×", "*").replaceAll("÷", "/");
                try {
                    editText.setText(String.valueOf(new ExpressionBuilder(a).build().evaluate()));
                } catch (RuntimeException e) {
                    TipDialogs.show(TiChuiActivity.this, "算式有误");
                    return;
                }
            }
        }
        // The screen width in pixels becomes the drawn length of every top edge; bottoms and the
        // height are scaled by the same factor against A or B.
        WindowManager wm = this.getWindowManager();
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        int widthPixels = metrics.widthPixels;
        // Scale factors are side height over A and bottom width over B. Example: width 1080, A 40,
        // side height 20, B 60 and bottom width 30 give sideHeightPx 540 and bottomWidthPx 540.
        double sideRatio = Double.parseDouble(inputSideHeight.getText().toString()) / Double.parseDouble(inputA.getText().toString());
        double bottomRatio = Double.parseDouble(inputBottomWidth.getText().toString()) / Double.parseDouble(inputB.getText().toString());
        double width = widthPixels;
        double sideHeightPx = width * sideRatio;
        double bottomWidthPx = width * bottomRatio;
        double height = Double.parseDouble(inputHeight.getText().toString());
        // Height is scaled against B, so height 30 with B 60 gives a drawn height of 540 pixels on
        // a 1080-pixel screen.
        double heightRatio = height / Double.parseDouble(inputB.getText().toString());
        double heightPx = heightRatio * width;
        double halfWidth = width / 2.0;
        // Insets that centre a bottom edge under the top edge; with the example values, both are
        // 540 - 270 = 270.
        double sideInset = halfWidth - sideHeightPx / 2.0;
        double bottomInset = halfWidth - bottomWidthPx / 2.0;
        // bRightGapFinal stays 0 whenever optionFour is 4, because only the no-optionFour branch
        // and the all-unchecked branch assign it.
        double bRightGapFinal = 0.0;
        // The gaps are centimetre differences between top and bottom: aLeftGap and aRightGap split
        // A minus side height, and bLeftGap and bRightGap split B minus bottom width. The view
        // offsets are the pixel x positions where each face's bottom edge starts.
        double sideViewOffset;
        double frontViewOffset;
        double bRightGap;
        double backViewOffset;
        double bLeftGap;
        double aRightGap;
        // optionOne gives the whole A difference to aRightGap, and aLeftGap stays 0 unless a later
        // branch sets it. Example: A 40 and side height 20 give aRightGap 20 and sideViewOffset
        // 540, so the side bottom ends flush at 540 + 540 = 1080.
        if (optionOne == 1) {
            sideViewOffset = sideInset * 2.0;
            aRightGap = Double.parseDouble(inputA.getText().toString()) - Double.parseDouble(inputSideHeight.getText().toString());
            // With neither three nor four checked, the B difference is split evenly (15 and 15 in
            // the example) and the front and back bottoms are centred at 270. Otherwise these
            // values are zeroed and the later branches supply them.
            if (optionThree == 0 && optionFour == 0) {
                backViewOffset = width - bottomWidthPx - bottomInset;
                bLeftGap = Double.parseDouble(inputB.getText().toString()) / 2.0
                        - Double.parseDouble(inputBottomWidth.getText().toString()) / 2.0;
                bRightGap = Double.parseDouble(inputB.getText().toString()) - Double.parseDouble(inputBottomWidth.getText().toString()) - bLeftGap;
                frontViewOffset = bottomInset;
            } else {
                backViewOffset = 0.0;
                bLeftGap = 0.0;
                bRightGap = 0.0;
                frontViewOffset = 0.0;
            }
        } else {
            // Without optionOne, the side offset and all gaps start at zero and may be set by the
            // branches below.
            sideViewOffset = 0.0;
            aRightGap = 0.0;
            backViewOffset = 0.0;
            bLeftGap = 0.0;
            bRightGap = 0.0;
            frontViewOffset = 0.0;
        }
        double rightViewOffset;
        double aLeftGap;
        // optionTwo mirrors optionOne: the whole A difference goes to aLeftGap, and the right
        // view's bottom starts at 2 × sideInset, 540 in the example.
        if (optionTwo == 2) {
            rightViewOffset = sideInset * 2.0;
            aLeftGap = Double.parseDouble(inputA.getText().toString()) - Double.parseDouble(inputSideHeight.getText().toString());
            // Without three or four, the B difference is again split evenly, the side view's
            // offset and aRightGap are cleared, the front bottom starts at width - bottomWidthPx -
            // bottomInset and the back bottom at bottomInset.
            if (optionThree == 0 && optionFour == 0) {
                bRightGap = Double.parseDouble(inputB.getText().toString()) / 2.0
                        - Double.parseDouble(inputBottomWidth.getText().toString()) / 2.0;
                bLeftGap = Double.parseDouble(inputB.getText().toString()) - Double.parseDouble(inputBottomWidth.getText().toString()) - bRightGap;
                aRightGap = 0.0;
                sideViewOffset = 0.0;
                frontViewOffset = width - bottomWidthPx - bottomInset;
                backViewOffset = bottomInset;
            } else {
                sideViewOffset = 0.0;
                aRightGap = 0.0;
            }
        } else {
            rightViewOffset = 0.0;
            aLeftGap = 0.0;
        }
        // optionThree gives the whole B difference to bRightGap (30 in the example) and starts the
        // back bottom at 2 × bottomInset; in both branches, bLeftGap and frontViewOffset are
        // forced to 0.
        if (optionThree == 3) {
            backViewOffset = bottomInset * 2.0;
            bRightGap = Double.parseDouble(inputB.getText().toString()) - Double.parseDouble(inputBottomWidth.getText().toString());
            // With no first-pair option, the A difference is split evenly: the example gives
            // aLeftGap = aRightGap = 10 and sideViewOffset = rightViewOffset = 270.
            if (optionOne == 0 && optionTwo == 0) {
                sideViewOffset = width - sideHeightPx - sideInset;
                aLeftGap = Double.parseDouble(inputA.getText().toString()) / 2.0
                        - Double.parseDouble(inputSideHeight.getText().toString()) / 2.0;
                aRightGap = Double.parseDouble(inputA.getText().toString()) - Double.parseDouble(inputSideHeight.getText().toString()) - aLeftGap;
                rightViewOffset = sideInset;
                bLeftGap = 0.0;
                frontViewOffset = 0.0;
            } else {
                bLeftGap = 0.0;
                frontViewOffset = 0.0;
            }
        }
        // optionFour gives the whole B difference to bLeftGap and starts the front bottom at 2 ×
        // bottomInset, 540 in the example, while backViewOffset becomes 0 and bRightGapFinal keeps
        // its 0.
        if (optionFour == 4) {
            frontViewOffset = bottomInset * 2.0;
            bLeftGap = Double.parseDouble(inputB.getText().toString()) - Double.parseDouble(inputBottomWidth.getText().toString());
            if (optionOne == 0 && optionTwo == 0) {
                aRightGap = Double.parseDouble(inputA.getText().toString()) / 2.0
                        - Double.parseDouble(inputSideHeight.getText().toString()) / 2.0;
                rightViewOffset = width - sideHeightPx - sideInset;
                aLeftGap = Double.parseDouble(inputA.getText().toString()) - Double.parseDouble(inputSideHeight.getText().toString()) - aRightGap;
                sideViewOffset = sideInset;
                backViewOffset = 0.0;
            } else {
                backViewOffset = 0.0;
            }
        } else {
            // Without optionFour, the right B gap chosen by the earlier branches is carried into
            // bRightGapFinal, which the edge formulas use.
            bRightGapFinal = bRightGap;
        }
        // All four unchecked gives a symmetric funnel. The example yields bLeftGap =
        // bRightGapFinal = 15, aLeftGap = aRightGap = 10, and a bottom offset of 270 in every
        // view.
        if (optionOne == 0 && optionTwo == 0 && optionThree == 0 && optionFour == 0) {
            bLeftGap = Double.parseDouble(inputB.getText().toString()) / 2.0 - Double.parseDouble(inputBottomWidth.getText().toString()) / 2.0;
            bRightGapFinal = Double.parseDouble(inputB.getText().toString()) - Double.parseDouble(inputBottomWidth.getText().toString()) - bLeftGap;
            aLeftGap = Double.parseDouble(inputA.getText().toString()) / 2.0 - Double.parseDouble(inputSideHeight.getText().toString()) / 2.0;
            aRightGap = Double.parseDouble(inputA.getText().toString()) - Double.parseDouble(inputSideHeight.getText().toString()) - aLeftGap;
            frontViewOffset = bottomInset;
            sideViewOffset = width - sideHeightPx - sideInset;
            backViewOffset = width - bottomWidthPx - bottomInset;
        } else {
            // With any option checked, sideInset is reused to carry the right view's bottom offset
            // into chuiYouTu; in the symmetric case it keeps its centred value of 270.
            sideInset = rightViewOffset;
        }
        // Each face's centre slant is the hypotenuse of its gap and the height, and each outer
        // edge then adds the neighbouring gap. Symmetric example: frontSlant = √(10² + 30²) ≈
        // 31.62 and frontLeftEdge = √(1000 + 15²) = 35.
        double frontSlant = Math.sqrt(Math.pow(aLeftGap, 2.0) + Math.pow(height, 2.0));
        // The bitmap height for the front view combines the same gap with heightPx; with gap 10
        // and heightPx 540 it is about 540.09 pixels.
        double frontViewHeightPx = Math.sqrt(Math.pow(aLeftGap, 2.0) + Math.pow(heightPx, 2.0));
        double frontLeftEdge = Math.sqrt(Math.pow(frontSlant, 2.0) + Math.pow(bLeftGap, 2.0));
        double frontRightEdge = Math.sqrt(Math.pow(frontSlant, 2.0) + Math.pow(bRightGapFinal, 2.0));
        double sideSlant = Math.sqrt(Math.pow(bLeftGap, 2.0) + Math.pow(height, 2.0));
        double sideViewHeightPx = Math.sqrt(Math.pow(bLeftGap, 2.0) + Math.pow(heightPx, 2.0));
        // sideLeftEdge joins aRightGap with the side slant; in the example, √(10² + 1125) = 35,
        // equal to frontLeftEdge, so the shared corner gets the same length.
        double sideLeftEdge = Math.sqrt(Math.pow(aRightGap, 2.0) + Math.pow(sideSlant, 2.0));
        double backSlant = Math.sqrt(Math.pow(aRightGap, 2.0) + Math.pow(height, 2.0));
        double backViewHeightPx = Math.sqrt(Math.pow(aRightGap, 2.0) + Math.pow(heightPx, 2.0));
        double backLeftEdge = Math.sqrt(Math.pow(bRightGapFinal, 2.0) + Math.pow(backSlant, 2.0));
        double rightSlant = Math.sqrt(Math.pow(bRightGapFinal, 2.0) + Math.pow(height, 2.0));
        double rightViewHeightPx = Math.sqrt(Math.pow(bRightGapFinal, 2.0) + Math.pow(heightPx, 2.0));
        // Each view gets its bitmap width, bottom length, bottom start, bitmap height and three
        // labels. The side view's right label reuses frontLeftEdge, the back's uses sideLeftEdge,
        // and the right view's labels are frontRightEdge and backLeftEdge, so adjoining faces show
        // equal edge lengths.
        chuiZhenTu(width, bottomWidthPx, frontViewOffset, frontViewHeightPx, frontLeftEdge, frontRightEdge, frontSlant);
        chuiCeTu(sideViewHeightPx, width, sideHeightPx, frontLeftEdge, sideViewOffset, sideLeftEdge, sideSlant);
        chuiHouTu(backViewHeightPx, backLeftEdge, sideLeftEdge, backViewOffset, width, bottomWidthPx, backSlant);
        chuiYouTu(rightViewHeightPx, frontRightEdge, backLeftEdge, sideInset, width, sideHeightPx, rightSlant);
    }

    /**
     * 前面图
     */
    public final void chuiZhenTu(double width, double bottomLength, double bottomX, double viewHeight, double leftLength,
                                 double rightLength, double centerLength) {
        // Draws the front face: a top edge across the full bitmap width, a bottom edge from
        // bottomX to bottomX + bottomLength at y = viewHeight, two slanted sides and a red
        // vertical centre line, all with centimetre labels. The bitmap is viewHeight + 20 tall so
        // the bottom label fits under the edge.
        String widthString = new DecimalFormat("0").format(width);
        DecimalFormat df = new DecimalFormat("0");
        double textBottom = viewHeight + 20.0;
        // DecimalFormat("0") rounds half-even to a whole number, so 560.09 becomes "560" before it
        // is parsed as the bitmap height.
        String heightString = df.format(textBottom);
        Bitmap image = Bitmap.createBitmap(Integer.parseInt(widthString), Integer.parseInt(heightString), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(image);
        Paint mPaint = new Paint();
        mPaint.setColor(Color.BLACK);
        mPaint.setStrokeWidth(1f);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.STROKE);
        Paint mPaint1 = new Paint();
        mPaint1.setColor(Color.RED);
        mPaint1.setStrokeWidth(1f);
        mPaint1.setTextSize((float) 25);
        mPaint1.setStrokeCap(Paint.Cap.ROUND);
        mPaint1.setAntiAlias(true);
        mPaint1.setStyle(Paint.Style.FILL);
        DecimalFormat df1 = new DecimalFormat("0.00");
        float right = (float) width;
        canvas.drawLine(0, 0, right, 0, mPaint);
        // The top label shows B with two decimals, e.g. "60.00cm", with its baseline at y 20 and
        // its start at the horizontal centre.
        canvas.drawText(df1.format(Double.parseDouble(inputB.getText().toString())) + "cm", right / 2, 20, mPaint1);//排版B
        float bottomLeft = (float) bottomX;
        float bottom = (float) viewHeight;
        double bottomRightX = bottomLength + bottomX;
        float bottomRight = (float) bottomRightX;
        canvas.drawLine(bottomLeft, bottom, bottomRight, bottom, mPaint);//底边
        canvas.drawText(df1.format(Double.parseDouble(inputBottomWidth.getText().toString())) + "cm", right / 2, (float) textBottom, mPaint1);//底边
        canvas.drawLine(0, 0, bottomLeft, bottom, mPaint);
        float middleY = (float) (viewHeight / 2.0);
        canvas.drawText(df1.format(leftLength) + "cm", 0, middleY, mPaint1);
        canvas.drawLine(right, 0, bottomRight, bottom, mPaint);
        // The right-edge label's x depends on where the bottom starts. bottomX 0 puts it at width
        // - (width - bottomLength)/2. A bottomX equal to the centred inset puts it at the bottom's
        // right end plus half the inset. A larger bottomX uses bottomLength + ¾ bottomX + 20, and
        // a smaller nonzero one draws no right label.
        if (bottomX == 0) {
            canvas.drawText(df1.format(rightLength) + "cm", (float) (width - (width - bottomLength) / 2.0), middleY, mPaint1);
        } else {
            double centeredX = (width - bottomLength) / 2.0;
            if (bottomX == centeredX) {
                // Example: width 1080, bottomLength 540 and bottomX 270 match the centred inset,
                // so the label goes at 810 + 135 = 945.
                canvas.drawText(df1.format(rightLength) + "cm", (float) (bottomRightX + bottomX / 2.0), middleY, mPaint1);
            } else if (bottomX > centeredX) {
                // Example: bottomX 540 with bottomLength 540 puts the label at 540 + 405 + 20 =
                // 965.
                canvas.drawText(df1.format(rightLength) + "cm", (float) (bottomLength + (bottomX - bottomX / 4.0 + 20.0)), middleY, mPaint1);
            }
        }
        float centerX = (float) (width / 2.0);
        // The centre line is drawn with the red text paint and always stands vertically at half
        // the width, whatever the bottom offset.
        canvas.drawLine(centerX, 0, centerX, bottom, mPaint1);//中线
        canvas.drawText(df1.format(centerLength) + "cm", centerX, middleY, mPaint1);
        canvas.save();
        // The new bitmap replaces the previous one and the caption appears; clear() later sets the
        // image to null and hides the caption.
        frontImage.setImageBitmap(image);
        frontCaption.setVisibility(View.VISIBLE);
    }

    /**
     * 侧面图
     */
    public final void chuiCeTu(double viewHeight, double width, double bottomLength, double rightLength, double bottomX,
                               double leftLength, double centerLength) {
        // Side-face view with the same layout and right-label rule as chuiZhenTu, labelled with A
        // on top and side height below, with the bottom label 20 pixels under the bottom edge.
        DecimalFormat df = new DecimalFormat("0");
        String widthString = df.format(width);
        df = new DecimalFormat("0");
        String heightString = df.format(viewHeight + 20);
        Bitmap image = Bitmap.createBitmap(Integer.parseInt(widthString), Integer.parseInt(heightString), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(image);
        Paint mPaint = new Paint();
        mPaint.setColor(Color.BLACK);
        mPaint.setStrokeWidth(1f);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.STROKE);
        Paint mPaint1 = new Paint();
        mPaint1.setColor(Color.RED);
        mPaint1.setStrokeWidth(1f);
        mPaint1.setTextSize((float) 25);
        mPaint1.setStrokeCap(Paint.Cap.ROUND);
        mPaint1.setAntiAlias(true);
        mPaint1.setStyle(Paint.Style.FILL);
        DecimalFormat df1 = new DecimalFormat("0.00");
        float right = (float) width;
        canvas.drawLine(0, 0, right, 0, mPaint);
        float textX = right / 2;
        canvas.drawText(df1.format(Double.parseDouble(inputA.getText().toString())) + "cm", textX, 20, mPaint1);//排版A
        float bottomLeft = (float) bottomX;
        float bottom = (float) viewHeight;
        double bottomRightX = bottomLength + bottomX;
        float bottomRight = (float) bottomRightX;
        canvas.drawLine(bottomLeft, bottom, bottomRight, bottom, mPaint);//底边
        canvas.drawText(df1.format(Double.parseDouble(inputSideHeight.getText().toString())) + "cm", textX, bottom + 20, mPaint1);//底边
        canvas.drawLine(0, 0, bottomLeft, bottom, mPaint);
        float middleY = bottom / 2;
        canvas.drawText(df1.format(leftLength) + "cm", 0, middleY, mPaint1);
        canvas.drawLine(right, 0, bottomRight, bottom, mPaint);
        // With bottomX 540 from optionOne and bottomLength 540, the larger-offset rule places this
        // label at 540 + 405 + 20 = 965.
        if (bottomX == 0) {
            canvas.drawText(df1.format(rightLength) + "cm", (float) (width - (width - bottomLength) / 2.0), middleY, mPaint1);
        } else {
            double centeredX = (width - bottomLength) / 2.0;
            if (bottomX == centeredX) {
                canvas.drawText(df1.format(rightLength) + "cm", (float) (bottomRightX + bottomX / 2.0), middleY, mPaint1);
            } else if (bottomX > centeredX) {
                canvas.drawText(df1.format(rightLength) + "cm", (float) (bottomLength + (bottomX - bottomX / 4.0 + 20.0)), middleY, mPaint1);
            }
        }
        canvas.drawLine(textX, 0, textX, bottom, mPaint1);//中线
        canvas.drawText(df1.format(centerLength) + "cm", textX, middleY, mPaint1);
        canvas.save();
        sideImage.setImageBitmap(image);
        sideCaption.setVisibility(View.VISIBLE);
    }

    /**
     * 后面图
     */
    public final void chuiHouTu(double viewHeight, double leftLength, double rightLength, double bottomX, double width,
                                double bottomLength, double centerLength) {
        // Back-face view, drawn like the front view with B and bottom width labels, into
        // backImage; its right label is the side face's left edge passed in by chuiTi.
        DecimalFormat df = new DecimalFormat("0");
        String widthString = df.format(width);
        df = new DecimalFormat("0");
        String heightString = df.format(viewHeight + 20);
        Bitmap image = Bitmap.createBitmap(Integer.parseInt(widthString), Integer.parseInt(heightString), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(image);
        Paint mPaint = new Paint();
        mPaint.setColor(Color.BLACK);
        mPaint.setStrokeWidth(1f);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.STROKE);
        Paint mPaint1 = new Paint();
        mPaint1.setColor(Color.RED);
        mPaint1.setStrokeWidth(1f);
        mPaint1.setTextSize((float) 25);
        mPaint1.setStrokeCap(Paint.Cap.ROUND);
        mPaint1.setAntiAlias(true);
        mPaint1.setStyle(Paint.Style.FILL);
        DecimalFormat df1 = new DecimalFormat("0.00");
        float right = (float) width;
        canvas.drawLine(0, 0, right, 0, mPaint);
        float textX = right / 2;
        canvas.drawText(df1.format(Double.parseDouble(inputB.getText().toString())) + "cm", textX, 20, mPaint1);//排版B
        float bottomLeft = (float) bottomX;
        float bottom = (float) viewHeight;
        double bottomRightX = bottomLength + bottomX;
        float bottomRight = (float) bottomRightX;
        canvas.drawLine(bottomLeft, bottom, bottomRight, bottom, mPaint);//底边
        canvas.drawText(df1.format(Double.parseDouble(inputBottomWidth.getText().toString())) + "cm", textX, bottom + 20, mPaint1);//底边
        canvas.drawLine(0, 0, bottomLeft, bottom, mPaint);
        float middleY = bottom / 2;
        canvas.drawText(df1.format(leftLength) + "cm", 0, middleY, mPaint1);
        canvas.drawLine(right, 0, bottomRight, bottom, mPaint);
        if (bottomX == 0) {
            canvas.drawText(df1.format(rightLength) + "cm", (float) (width - (width - bottomLength) / 2.0), middleY, mPaint1);
        } else {
            double centeredX = (width - bottomLength) / 2.0;
            if (bottomX == centeredX) {
                canvas.drawText(df1.format(rightLength) + "cm", (float) (bottomRightX + bottomX / 2.0), (float) (viewHeight / 2.0), mPaint1);
            } else if (bottomX > centeredX) {
                canvas.drawText(df1.format(rightLength) + "cm", (float) (bottomLength + (bottomX - bottomX / 4.0 + 20.0)), middleY, mPaint1);
            }
        }
        canvas.drawLine(textX, 0, textX, bottom, mPaint1);//中线
        canvas.drawText(df1.format(centerLength) + "cm", textX, middleY, mPaint1);
        canvas.save();
        backImage.setImageBitmap(image);
        backCaption.setVisibility(View.VISIBLE);
    }

    /**
     * 右面图
     */
    public final void chuiYouTu(double viewHeight, double leftLength, double rightLength, double bottomX, double width,
                                double bottomLength, double centerLength) {
        // Right-face view, labelled with A and side height like the side view; its bottom start
        // arrives through the sideInset value that chuiTi reuses.
        DecimalFormat df = new DecimalFormat("0");
        String widthString = df.format(width);
        df = new DecimalFormat("0");
        String heightString = df.format(viewHeight + 20);
        Bitmap image = Bitmap.createBitmap(Integer.parseInt(widthString), Integer.parseInt(heightString), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(image);
        Paint mPaint = new Paint();
        mPaint.setColor(Color.BLACK);
        mPaint.setStrokeWidth(1f);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.STROKE);
        Paint mPaint1 = new Paint();
        mPaint1.setColor(Color.RED);
        mPaint1.setStrokeWidth(1f);
        mPaint1.setTextSize((float) 25);
        mPaint1.setStrokeCap(Paint.Cap.ROUND);
        mPaint1.setAntiAlias(true);
        mPaint1.setStyle(Paint.Style.FILL);
        DecimalFormat df1 = new DecimalFormat("0.00");
        float right = (float) width;
        canvas.drawLine(0, 0, right, 0, mPaint);
        float textX = right / 2;
        canvas.drawText(df1.format(Double.parseDouble(inputA.getText().toString())) + "cm", textX, 20, mPaint1);//排版A
        float bottomLeft = (float) bottomX;
        float bottom = (float) viewHeight;
        double bottomRightX = bottomLength + bottomX;
        float bottomRight = (float) bottomRightX;
        canvas.drawLine(bottomLeft, bottom, bottomRight, bottom, mPaint);//底边
        canvas.drawText(df1.format(Double.parseDouble(inputSideHeight.getText().toString())) + "cm", textX, bottom + 20, mPaint1);//底边
        canvas.drawLine(0, 0, bottomLeft, bottom, mPaint);
        float middleY = bottom / 2;
        canvas.drawText(df1.format(leftLength) + "cm", 0, middleY, mPaint1);
        canvas.drawLine(right, 0, bottomRight, bottom, mPaint);
        if (bottomX == 0) {
            canvas.drawText(df1.format(rightLength) + "cm", (float) (width - (width - bottomLength) / 2.0), middleY, mPaint1);
        } else {
            double centeredX = (width - bottomLength) / 2.0;
            if (bottomX == centeredX) {
                canvas.drawText(df1.format(rightLength) + "cm", (float) (bottomRightX + bottomX / 2.0), middleY, mPaint1);
            } else if (bottomX > centeredX) {
                canvas.drawText(df1.format(rightLength) + "cm", (float) (bottomLength + (bottomX - bottomX / 4.0 + 20.0)), middleY, mPaint1);
            }
        }
        canvas.drawLine(textX, 0, textX, bottom, mPaint1);//中线
        canvas.drawText(df1.format(centerLength) + "cm", textX, middleY, mPaint1);
        canvas.save();
        rightImage.setImageBitmap(image);
        rightCaption.setVisibility(View.VISIBLE);
    }

    /**
     * Resets every input and option, blanks the four images, hides all six captions and both range
     * hints; mode, the keypad and the WebView are left unchanged.
     */
    public final void clear() {
        inputA.setText("");
        inputB.setText("");
        inputSideHeight.setText("");
        inputBottomWidth.setText("");
        inputTopOffset.setText("");
        inputSideOffset.setText("");
        inputHeight.setText("");
        // Unchecking a checked box fires its listener, which stores 0; the assignments below then
        // set all four options to 0 regardless of the boxes' earlier state.
        checkboxOne.setChecked(false);
        checkboxTwo.setChecked(false);
        checkboxThree.setChecked(false);
        checkboxFour.setChecked(false);
        optionOne = 0;
        optionTwo = 0;
        optionThree = 0;
        optionFour = 0;
        frontImage.setImageBitmap(null);
        sideImage.setImageBitmap(null);
        backImage.setImageBitmap(null);
        rightImage.setImageBitmap(null);
        frontCaption.setVisibility(View.GONE);
        sideCaption.setVisibility(View.GONE);
        backCaption.setVisibility(View.GONE);
        rightCaption.setVisibility(View.GONE);
        zhengFrontCaption.setVisibility(View.GONE);
        zhengSideCaption.setVisibility(View.GONE);
        xRangeText.setVisibility(View.GONE);
        yRangeText.setVisibility(View.GONE);
    }

    /**
     * 偏梯图
     */
    public final void pianTi() {
        // Evaluates all seven inputs, including both offsets, before the emptiness checks, so an
        // invalid expression anywhere stops the calculation with a dialog even when a required
        // field is empty.
        if (!evaluateInputs(inputA, inputB, inputSideHeight, inputBottomWidth, inputHeight, inputTopOffset, inputSideOffset)) {
            return;
        }
        if (TextUtils.isEmpty(getInputA(this).getText().toString())) {
            TipDialogs.show(TiChuiActivity.this, "请输入A");
            return;
        }
        if (TextUtils.isEmpty(getInputB(this).getText().toString())) {
            TipDialogs.show(TiChuiActivity.this, "请输入B");
            return;
        }
        if (TextUtils.isEmpty(getInputSideHeight(this).getText().toString())) {
            TipDialogs.show(TiChuiActivity.this, "请输入边高");
            return;
        }
        if (TextUtils.isEmpty(getInputBottomWidth(this).getText().toString())) {
            TipDialogs.show(TiChuiActivity.this, "请输入底宽");
            return;
        }
        if (TextUtils.isEmpty(getInputHeight(this).getText().toString())) {
            TipDialogs.show(TiChuiActivity.this, "请输入高");
            return;
        }
        WindowManager wm = this.getWindowManager();
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        // Same scaling as chuiTi: top edges span the screen width, and bottoms and the height are
        // scaled against A or B.
        int widthPixels = metrics.widthPixels;
        double sideRatio = Double.parseDouble(inputSideHeight.getText().toString()) / Double.parseDouble(inputA.getText().toString());
        double bottomRatio = Double.parseDouble(inputBottomWidth.getText().toString()) / Double.parseDouble(inputB.getText().toString());
        double width = widthPixels;
        double sideHeightPx = width * sideRatio;
        double bottomWidthPx = width * bottomRatio;
        double height = Double.parseDouble(inputHeight.getText().toString());
        double heightRatio = height / Double.parseDouble(inputB.getText().toString());
        double heightPx = heightRatio * width;
        double xOffset;
        double xOffsetPx;
        // An empty top offset counts as 0. The pixel offset scales by bottomWidthPx over bottom
        // width, which equals width over B: offset 5 with B 60 on a 1080 screen gives 90 pixels.
        if (!TextUtils.isEmpty(inputTopOffset.getText().toString())) {
            xOffset = Double.parseDouble(inputTopOffset.getText().toString());
            xOffsetPx = xOffset / Double.parseDouble(inputBottomWidth.getText().toString()) * bottomWidthPx;
        } else {
            xOffsetPx = 0;
            xOffset = 0;
        }
        double yOffset;
        double yOffsetPx;
        // An empty side offset counts as 0. The pixel offset scales by width over A: offset 4 with
        // A 40 on a 1080 screen gives 108 pixels.
        if (!TextUtils.isEmpty(inputSideOffset.getText().toString())) {
            yOffset = Double.parseDouble(inputSideOffset.getText().toString());
            yOffsetPx = yOffset / Double.parseDouble(inputSideHeight.getText().toString()) * sideHeightPx;
        } else {
            yOffsetPx = 0;
            yOffset = 0;
        }
        // The side offset shifts the split of A minus side height: A 40, side height 20 and Y
        // offset 4 give aLeftGap 14 and, below, aRightGap 20 - 14 = 6.
        double aLeftGap = Double.parseDouble(inputA.getText().toString()) / 2.0 - Double.parseDouble(inputSideHeight.getText().toString()) / 2.0
                + yOffset;
        double halfWidth = width / 2.0;
        double sideLeftInset = halfWidth - sideHeightPx / 2.0 + yOffsetPx;
        // The top offset shifts the B split the same way: B 60, bottom width 30 and X offset 5
        // give bLeftGap 20, bRightGap 10, and bottomLeftInset 270 + 90 = 360.
        double bLeftGap = Double.parseDouble(inputB.getText().toString()) / 2.0 - Double.parseDouble(inputBottomWidth.getText().toString()) / 2.0
                + xOffset;
        double bottomLeftInset = halfWidth - bottomWidthPx / 2.0 + xOffsetPx;
        // Opposite faces use mirrored insets: the back bottom starts at 1080 - 540 - 360 = 180 in
        // the example, and the side view uses the mirror of the right view's inset.
        double bottomRightInset = width - bottomWidthPx - bottomLeftInset;
        double sideRightInset = width - sideHeightPx - sideLeftInset;
        // Slants and edges follow the same hypotenuse pattern as chuiTi, now built from the
        // offset-shifted gaps.
        double frontSlant = Math.sqrt(Math.pow(aLeftGap, 2.0) + Math.pow(height, 2.0));
        double frontViewHeightPx = Math.sqrt(Math.pow(aLeftGap, 2.0) + Math.pow(heightPx, 2.0));
        double frontLeftEdge = Math.sqrt(Math.pow(frontSlant, 2.0) + Math.pow(bLeftGap, 2.0));
        double bRightGap = Double.parseDouble(inputB.getText().toString()) - Double.parseDouble(inputBottomWidth.getText().toString()) - bLeftGap;
        double frontRightEdge = Math.sqrt(Math.pow(frontSlant, 2.0) + Math.pow(bRightGap, 2.0));
        double aRightGap = Double.parseDouble(inputA.getText().toString()) - Double.parseDouble(inputSideHeight.getText().toString()) - aLeftGap;
        double sideSlant = Math.sqrt(Math.pow(bLeftGap, 2.0) + Math.pow(height, 2.0));
        double sideViewHeightPx = Math.sqrt(Math.pow(bLeftGap, 2.0) + Math.pow(heightPx, 2.0));
        double sideLeftEdge = Math.sqrt(Math.pow(aRightGap, 2.0) + Math.pow(sideSlant, 2.0));
        double backSlant = Math.sqrt(Math.pow(aRightGap, 2.0) + Math.pow(height, 2.0));
        double backViewHeightPx = Math.sqrt(Math.pow(aRightGap, 2.0) + Math.pow(heightPx, 2.0));
        double backLeftEdge = Math.sqrt(Math.pow(bRightGap, 2.0) + Math.pow(backSlant, 2.0));
        double rightSlant = Math.sqrt(Math.pow(bRightGap, 2.0) + Math.pow(height, 2.0));
        double rightViewHeightPx = Math.sqrt(Math.pow(bRightGap, 2.0) + Math.pow(heightPx, 2.0));
        // The front view gets the left bottom inset and X offset, the side view the mirrored side
        // inset and Y offset, the back view the mirrored bottom inset and X offset, and the right
        // view the side left inset and Y offset; adjoining faces again share edge labels.
        pianZhenTu(width, bottomWidthPx, frontViewHeightPx, bottomLeftInset, frontLeftEdge, xOffsetPx, frontRightEdge, frontSlant, xOffset);
        pianCeTu(sideViewHeightPx, width, sideHeightPx, frontLeftEdge, sideRightInset, sideLeftEdge, yOffsetPx, sideSlant, yOffset);
        pianHouTu(backViewHeightPx, backLeftEdge, sideLeftEdge, bottomRightInset, xOffsetPx, width, bottomWidthPx, backSlant, xOffset);
        pianYouTu(rightViewHeightPx, frontRightEdge, backLeftEdge, yOffsetPx, sideLeftInset, width, sideHeightPx, rightSlant, yOffset);
    }

    /**
     * 前面图
     */
    public final void pianZhenTu(double width, double bottomLength, double viewHeight, double bottomX, double leftLength, double offsetPx,
                                 double rightLength, double centerLength, double offsetLength) {
        // Draws the front face like chuiZhenTu, but always puts the right-edge label 110 pixels
        // from the right border and adds a dashed line from the top centre toward the shifted
        // bottom centre, labelled with the offset in centimetres.
        String widthString = new DecimalFormat("0").format(width);
        DecimalFormat df = new DecimalFormat("0");
        double textBottom = 20.0 + viewHeight;
        String heightString = df.format(textBottom);
        Bitmap image = Bitmap.createBitmap(Integer.parseInt(widthString), Integer.parseInt(heightString), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(image);
        Paint mPaint = new Paint();
        mPaint.setColor(Color.BLACK);
        mPaint.setStrokeWidth(1f);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.STROKE);
        Paint mPaint1 = new Paint();
        mPaint1.setColor(Color.RED);
        mPaint1.setStrokeWidth(1f);
        mPaint1.setTextSize((float) 25);
        mPaint1.setStrokeCap(Paint.Cap.ROUND);
        mPaint1.setAntiAlias(true);
        mPaint1.setStyle(Paint.Style.FILL);
        Paint mPaint2 = new Paint();
        mPaint2.setColor(Color.RED);
        mPaint2.setStrokeWidth(1f);
        // Dash pattern of 4 pixels on and 4 off, used only for the offset line.
        mPaint2.setPathEffect(new DashPathEffect(new float[]{4, 4}, 0));
        mPaint2.setStrokeCap(Paint.Cap.ROUND);
        mPaint2.setAntiAlias(true);
        mPaint2.setStyle(Paint.Style.STROKE);
        DecimalFormat df1 = new DecimalFormat("0.00");
        float right = (float) width;
        canvas.drawLine(0, 0, right, 0, mPaint);
        float textX = right / 2;
        canvas.drawText(df1.format(Double.parseDouble(inputB.getText().toString())) + "cm", textX, 20, mPaint1);//排版B
        float bottomLeft = (float) bottomX;
        float bottomRight = (float) (bottomLength + bottomX);
        float bottom = (float) viewHeight;
        canvas.drawLine(bottomLeft, bottom, bottomRight, bottom, mPaint);//底边
        canvas.drawText(df1.format(Double.parseDouble(inputBottomWidth.getText().toString())) + "cm", textX, (float) textBottom, mPaint1);//底边
        canvas.drawLine(0, 0, bottomLeft, bottom, mPaint);
        float middleY = (float) (viewHeight / 2.0);
        canvas.drawText(df1.format(leftLength) + "cm", 0, middleY, mPaint1);
        canvas.drawLine(right, 0, bottomRight, bottom, mPaint);
        canvas.drawText(df1.format(rightLength) + "cm", (float) (width - 110.0), middleY, mPaint1);
        double halfWidth = width / 2.0;
        float centerX = (float) halfWidth;
        canvas.drawLine(centerX, 0, centerX, bottom, mPaint1);//中线
        canvas.drawText(df1.format(centerLength) + "cm", centerX, middleY, mPaint1);
        // The dashed line ends at halfWidth + offsetPx, so a positive X offset leans right in this
        // view: 540 + 90 = 630 in the example.
        float offsetX = (float) (halfWidth + offsetPx);
        canvas.drawLine(centerX, 0, offsetX, bottom, mPaint2);//偏移虚线
        canvas.drawText(df1.format(offsetLength) + "cm", offsetX, bottom, mPaint1);
        canvas.save();
        frontImage.setImageBitmap(image);
        frontCaption.setVisibility(View.VISIBLE);
    }

    /**
     * 侧面图
     */
    public final void pianCeTu(double viewHeight, double width, double bottomLength, double rightLength, double bottomX, double leftLength,
                               double offsetPx, double centerLength, double offsetLength) {
        // Side face with the same layout as pianZhenTu, labelled with A and side height; its
        // dashed line leans opposite to the right view's for the same Y offset.
        DecimalFormat df = new DecimalFormat("0");
        String widthString = df.format(width);
        df = new DecimalFormat("0");
        String heightString = df.format(20 + viewHeight);
        Bitmap image = Bitmap.createBitmap(Integer.parseInt(widthString), Integer.parseInt(heightString), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(image);
        Paint mPaint = new Paint();
        mPaint.setColor(Color.BLACK);
        mPaint.setStrokeWidth(1f);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.STROKE);
        Paint mPaint1 = new Paint();
        mPaint1.setColor(Color.RED);
        mPaint1.setStrokeWidth(1f);
        mPaint1.setTextSize((float) 25);
        mPaint1.setStrokeCap(Paint.Cap.ROUND);
        mPaint1.setAntiAlias(true);
        mPaint1.setStyle(Paint.Style.FILL);
        Paint mPaint2 = new Paint();
        mPaint2.setColor(Color.RED);
        mPaint2.setStrokeWidth(1f);
        mPaint2.setPathEffect(new DashPathEffect(new float[]{4, 4}, 0));
        mPaint2.setStrokeCap(Paint.Cap.ROUND);
        mPaint2.setAntiAlias(true);
        mPaint2.setStyle(Paint.Style.STROKE);
        DecimalFormat df1 = new DecimalFormat("0.00");
        float right = (float) width;
        canvas.drawLine(0, 0, right, 0, mPaint);
        float textX = right / 2;
        canvas.drawText(df1.format(Double.parseDouble(inputA.getText().toString())) + "cm", textX, 20, mPaint1);//排版A
        float bottomLeft = (float) bottomX;
        float bottom = (float) viewHeight;
        float bottomRight = (float) (bottomLength + bottomX);
        canvas.drawLine(bottomLeft, bottom, bottomRight, bottom, mPaint);//底边
        canvas.drawText(df1.format(Double.parseDouble(inputSideHeight.getText().toString())) + "cm", textX, bottom + 20, mPaint1);//底边
        canvas.drawLine(0, 0, bottomLeft, bottom, mPaint);
        float middleY = bottom / 2;
        canvas.drawText(df1.format(leftLength) + "cm", 0, middleY, mPaint1);
        canvas.drawLine(right, 0, bottomRight, bottom, mPaint);
        canvas.drawText(df1.format(rightLength) + "cm", right - 110, middleY, mPaint1);
        canvas.drawLine(textX, 0, textX, bottom, mPaint1);//中线
        canvas.drawText(df1.format(centerLength) + "cm", textX, middleY, mPaint1);
        // Example: an offset of 108 pixels ends the dashed line at 540 - 108 = 432.
        float offsetX = (float) (width / 2.0 - offsetPx);
        canvas.drawLine(textX, 0, offsetX, bottom, mPaint2);//偏移虚线
        canvas.drawText(df1.format(offsetLength) + "cm", offsetX, bottom, mPaint1);
        canvas.save();
        sideImage.setImageBitmap(image);
        sideCaption.setVisibility(View.VISIBLE);
    }

    /**
     * 后面图
     */
    public final void pianHouTu(double viewHeight, double leftLength, double rightLength, double bottomX, double offsetPx, double width,
                                double bottomLength, double centerLength, double offsetLength) {
        // Back face with B labels like the front, but its dashed line ends at width/2 - offsetPx,
        // mirrored against the front view for the same X offset.
        DecimalFormat df = new DecimalFormat("0");
        String widthString = df.format(width);
        df = new DecimalFormat("0");
        String heightString = df.format(20 + viewHeight);
        Bitmap image = Bitmap.createBitmap(Integer.parseInt(widthString), Integer.parseInt(heightString), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(image);
        Paint mPaint = new Paint();
        mPaint.setColor(Color.BLACK);
        mPaint.setStrokeWidth(1f);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.STROKE);
        Paint mPaint1 = new Paint();
        mPaint1.setColor(Color.RED);
        mPaint1.setStrokeWidth(1f);
        mPaint1.setTextSize((float) 25);
        mPaint1.setStrokeCap(Paint.Cap.ROUND);
        mPaint1.setAntiAlias(true);
        mPaint1.setStyle(Paint.Style.FILL);
        Paint mPaint2 = new Paint();
        mPaint2.setColor(Color.RED);
        mPaint2.setStrokeWidth(1f);
        mPaint2.setPathEffect(new DashPathEffect(new float[]{4, 4}, 0));
        mPaint2.setStrokeCap(Paint.Cap.ROUND);
        mPaint2.setAntiAlias(true);
        mPaint2.setStyle(Paint.Style.STROKE);
        DecimalFormat df1 = new DecimalFormat("0.00");
        float right = (float) width;
        canvas.drawLine(0, 0, right, 0, mPaint);
        float textX = right / 2;
        canvas.drawText(df1.format(Double.parseDouble(inputB.getText().toString())) + "cm", textX, 20, mPaint1);//排版B
        float bottomLeft = (float) bottomX;
        float bottom = (float) viewHeight;
        float bottomRight = (float) (bottomLength + bottomX);
        canvas.drawLine(bottomLeft, bottom, bottomRight, bottom, mPaint);//底边
        canvas.drawText(df1.format(Double.parseDouble(inputBottomWidth.getText().toString())) + "cm", textX, bottom + 20, mPaint1);//底边
        canvas.drawLine(0, 0, bottomLeft, bottom, mPaint);
        float middleY = bottom / 2;
        canvas.drawText(df1.format(leftLength) + "cm", 0, middleY, mPaint1);
        canvas.drawLine(right, 0, bottomRight, bottom, mPaint);
        canvas.drawText(df1.format(rightLength) + "cm", right - 110, middleY, mPaint1);
        canvas.drawLine(textX, 0, textX, bottom, mPaint1);//中线
        canvas.drawText(df1.format(centerLength) + "cm", textX, middleY, mPaint1);
        float offsetX = (float) (width / 2.0 - offsetPx);
        canvas.drawLine(textX, 0, offsetX, bottom, mPaint2);//偏移虚线
        canvas.drawText(df1.format(offsetLength) + "cm", offsetX, bottom, mPaint1);
        canvas.save();
        backImage.setImageBitmap(image);
        backCaption.setVisibility(View.VISIBLE);
    }

    /**
     * 右面图
     */
    public final void pianYouTu(double viewHeight, double leftLength, double rightLength, double offsetPx, double bottomX, double width,
                                double bottomLength, double centerLength, double offsetLength) {
        // Right face with A labels like the side view and its dashed line at width/2 + offsetPx;
        // unlike the other views, its left label sits at half the bottom start rather than at x 0.
        DecimalFormat df = new DecimalFormat("0");
        String widthString = df.format(width);
        df = new DecimalFormat("0");
        String heightString = df.format(20 + viewHeight);
        Bitmap image = Bitmap.createBitmap(Integer.parseInt(widthString), Integer.parseInt(heightString), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(image);
        Paint mPaint = new Paint();
        mPaint.setColor(Color.BLACK);
        mPaint.setStrokeWidth(1f);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.STROKE);
        Paint mPaint1 = new Paint();
        mPaint1.setColor(Color.RED);
        mPaint1.setStrokeWidth(1f);
        mPaint1.setTextSize((float) 25);
        mPaint1.setStrokeCap(Paint.Cap.ROUND);
        mPaint1.setAntiAlias(true);
        mPaint1.setStyle(Paint.Style.FILL);
        Paint mPaint2 = new Paint();
        mPaint2.setColor(Color.RED);
        mPaint2.setStrokeWidth(1f);
        mPaint2.setPathEffect(new DashPathEffect(new float[]{4, 4}, 0));
        mPaint2.setStrokeCap(Paint.Cap.ROUND);
        mPaint2.setAntiAlias(true);
        mPaint2.setStyle(Paint.Style.STROKE);
        DecimalFormat df1 = new DecimalFormat("0.00");
        float right = (float) width;
        canvas.drawLine(0, 0, right, 0, mPaint);
        float textX = right / 2;
        canvas.drawText(df1.format(Double.parseDouble(inputA.getText().toString())) + "cm", textX, 20, mPaint1);//排版A
        float bottomLeft = (float) bottomX;
        float bottom = (float) viewHeight;
        float bottomRight = (float) (bottomLength + bottomX);
        canvas.drawLine(bottomLeft, bottom, bottomRight, bottom, mPaint);//底边
        canvas.drawText(df1.format(Double.parseDouble(inputSideHeight.getText().toString())) + "cm", textX, bottom + 20, mPaint1);//底边
        canvas.drawLine(0, 0, bottomLeft, bottom, mPaint);
        canvas.drawText(df1.format(leftLength) + "cm", bottomLeft / 2, bottom / 2, mPaint1);
        canvas.drawLine(right, 0, bottomRight, bottom, mPaint);
        float middleY = bottom / 2;
        canvas.drawText(df1.format(rightLength) + "cm", right - 110, middleY, mPaint1);
        canvas.drawLine(textX, 0, textX, bottom, mPaint1);//中线
        canvas.drawText(df1.format(centerLength) + "cm", textX, middleY, mPaint1);
        float offsetX = (float) (width / 2.0 + offsetPx);
        canvas.drawLine(textX, 0, offsetX, bottom, mPaint2);//偏移虚线
        canvas.drawText(df1.format(offsetLength) + "cm", offsetX, bottom, mPaint1);
        canvas.save();
        rightImage.setImageBitmap(image);
        rightCaption.setVisibility(View.VISIBLE);
    }

    /**
     * Draws the front and side views of the symmetric funnel into two bitmaps of equal size, sized
     * from frontTopLength and viewHeight + 20. Both slanted edges of both views carry the same
     * edgeLength label. The back and right images are not drawn here.
     */
    public void drawZhengTi(double sideTopLength, double frontTopLength, double sideBottomLength, double frontBottomLength, double frontCenterLength,
                            double sideBottomX, double frontBottomX, double viewHeight, double edgeLength, double sideCenterLength) {
        double frontBottomHalf = frontBottomLength / 2.0;
        double frontTopHalf = frontTopLength / 2.0;
        double sideBottomHalf = sideBottomLength / 2.0;
        String widthString = new DecimalFormat("0").format(frontTopLength);
        double sideTopHalf = sideTopLength / 2.0;
        String heightString = new DecimalFormat("0").format(viewHeight + 20.0);
        int bitmapWidth = Integer.parseInt(widthString);
        int bitmapHeight = Integer.parseInt(heightString);
        Bitmap image = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
        // The side bitmap also takes its size from the front top length; zhengTi passes the screen
        // width for both top lengths, so the sizes match.
        Bitmap image1 = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(image);
        Canvas canvas1 = new Canvas(image1);
        Paint mPaint = new Paint();
        Paint mPaint1 = new Paint();
        mPaint.setColor(Color.BLACK);
        mPaint.setStrokeWidth(1f);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint1.setColor(Color.RED);
        mPaint1.setStrokeWidth(1f);
        mPaint1.setTextSize((float) 25);
        mPaint1.setAntiAlias(true);
        mPaint1.setStyle(Paint.Style.FILL);
        DecimalFormat df1 = new DecimalFormat("0.00");
        float frontRight = (float) frontTopLength;
        canvas.drawLine(0, 0, frontRight, 0, mPaint);
        float frontTextX = frontRight / 2;
        canvas.drawText(df1.format(Double.parseDouble(inputB.getText().toString())) + "cm", frontTextX, 20, mPaint1);//排版B
        float frontBottomLeft = (float) frontBottomX;
        float bottom = (float) viewHeight;
        double frontBottomRightX = frontBottomLength + frontBottomX;
        float frontBottomRight = (float) frontBottomRightX;
        canvas.drawLine(frontBottomLeft, bottom, frontBottomRight, bottom, mPaint);//底边
        float bottomTextY = bottom + 20;
        canvas.drawText(df1.format(Double.parseDouble(inputBottomWidth.getText().toString())) + "cm", frontTextX, bottomTextY, mPaint1);//底边
        canvas.drawLine(0, 0, frontBottomLeft, bottom, mPaint);
        float middleY = (float) (viewHeight / 2.0);
        canvas.drawText(df1.format(edgeLength) + "cm", 0, middleY, mPaint1);
        canvas.drawLine(frontRight, 0, frontBottomRight, bottom, mPaint);
        // The right label goes at the bottom's right end plus half its inset: a bottom of 540
        // starting at 270 gives 810 + 135 = 945.
        canvas.drawText(df1.format(edgeLength) + "cm", (float) (frontBottomRightX + frontBottomX / 2.0), middleY, mPaint1);
        float frontCenterX = (float) frontTopHalf;
        // The centre line runs from the top centre to the bottom centre; with a centred bottom
        // both x values equal half the width, so the line is vertical.
        canvas.drawLine(frontCenterX, 0, (float) (frontBottomHalf + frontBottomX), bottom, mPaint1);//中线
        canvas.drawText(df1.format(frontCenterLength) + "cm", frontCenterX, middleY, mPaint1);
        canvas.save();
        frontImage.setImageBitmap(image);
        // Shows the mode-1 captions rather than frontCaption and sideCaption, which clear() hides
        // separately.
        zhengFrontCaption.setVisibility(View.VISIBLE);
        float sideRight = (float) sideTopLength;
        canvas1.drawLine(0, 0, sideRight, 0, mPaint);
        float sideTextX = sideRight / 2;
        canvas1.drawText(df1.format(Double.parseDouble(inputA.getText().toString())) + "cm", sideTextX, 20, mPaint1);//排版A
        float sideBottomLeft = (float) sideBottomX;
        float sideBottomRight = (float) (sideBottomLength + sideBottomX);
        canvas1.drawLine(sideBottomLeft, bottom, sideBottomRight, bottom, mPaint);//底边
        canvas1.drawText(df1.format(Double.parseDouble(inputSideHeight.getText().toString())) + "cm", sideTextX, bottomTextY, mPaint1);//底边
        canvas1.drawLine(0, 0, sideBottomLeft, bottom, mPaint);
        canvas1.drawText(df1.format(edgeLength) + "cm", 0, middleY, mPaint1);
        canvas1.drawLine(sideRight, 0, sideBottomRight, bottom, mPaint);
        canvas1.drawText(df1.format(edgeLength) + "cm", (float) (sideBottomLength + sideBottomX + sideBottomX / 2.0), middleY, mPaint1);
        float sideCenterX = (float) sideTopHalf;
        canvas1.drawLine(sideCenterX, 0, (float) (sideBottomHalf + sideBottomX), bottom, mPaint1);//中线
        canvas1.drawText(df1.format(sideCenterLength) + "cm", sideCenterX, middleY, mPaint1);
        canvas1.save();
        sideImage.setImageBitmap(image1);
        zhengSideCaption.setVisibility(View.VISIBLE);
    }

    // 偏移模式离开输入框时显示取值范围 ±|a − b|/2；有空值或算式有误时不显示
    private void showRange(TextView hint, String label, EditText a, EditText b) {
        // Hides the hint first, so an empty operand or an invalid expression leaves it hidden.
        // Example: operands 60 and 30 show the label followed by "-15.0~15.0", because the doubles
        // are concatenated in Java's default form.
        hint.setVisibility(View.GONE);
        if (TextUtils.isEmpty(a.getText().toString()) || TextUtils.isEmpty(b.getText().toString())) {
            return;
        }
        try {
            double t = Math.abs((evaluate(a) - evaluate(b)) / 2);
            hint.setVisibility(View.VISIBLE);
            hint.setText(label + -t + "~" + t);
        } catch (RuntimeException e) {
            // 算式有误时不显示取值范围
        }
    }

    /**
     * Evaluates the field text with exp4j after mapping × and ÷ to * and /; "3×4÷2" gives 6.0.
     * Invalid text makes exp4j throw a RuntimeException, which every caller catches.
     */
    private double evaluate(EditText editText) {
        String a = editText.getText().toString().replaceAll("×", "*").replaceAll("÷", "/");
        return new ExpressionBuilder(a).build().evaluate();
    }

    // 把输入框中的算式计算成结果，算式有误时提示并返回false
    private boolean evaluateInputs(EditText... inputs) {
        // Fields are processed in argument order and null or empty ones are skipped; a successful
        // field is rewritten with String.valueOf of its result, so "12" becomes "12.0".
        for (EditText editText : inputs) {
            if (editText != null && !TextUtils.isEmpty(editText.getText().toString())) {
                try {
                    editText.setText(String.valueOf(evaluate(editText)));
                } catch (RuntimeException e) {
                    TipDialogs.show(TiChuiActivity.this, "算式有误");
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * 正梯计算
     */
    public final void zhengTi() {
        // Evaluates only the five shape inputs and then requires each to be non-empty; mode 1
        // reads neither offsets nor options.
        if (!evaluateInputs(inputA, inputB, inputSideHeight, inputBottomWidth, inputHeight)) {
            return;
        }
        if (TextUtils.isEmpty(getInputA(this).getText().toString())) {
            TipDialogs.show(TiChuiActivity.this, "请输入A");
            return;
        }
        if (TextUtils.isEmpty(getInputB(this).getText().toString())) {
            TipDialogs.show(TiChuiActivity.this, "请输入B");
            return;
        }
        if (TextUtils.isEmpty(getInputSideHeight(this).getText().toString())) {
            TipDialogs.show(TiChuiActivity.this, "请输入边高");
            return;
        }
        if (TextUtils.isEmpty(getInputBottomWidth(this).getText().toString())) {
            TipDialogs.show(TiChuiActivity.this, "请输入底宽");
            return;
        }
        if (TextUtils.isEmpty(getInputHeight(this).getText().toString())) {
            TipDialogs.show(TiChuiActivity.this, "请输入高");
            return;
        }
        WindowManager wm = this.getWindowManager();
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        int widthPixels = metrics.widthPixels;
        double sideRatio = Double.parseDouble(inputSideHeight.getText().toString()) / Double.parseDouble(inputA.getText().toString());
        double bottomRatio = Double.parseDouble(inputBottomWidth.getText().toString()) / Double.parseDouble(inputB.getText().toString());
        double width = widthPixels;
        double sideHeightPx = width * sideRatio;
        double bottomWidthPx = width * bottomRatio;
        double height = Double.parseDouble(inputHeight.getText().toString());
        // slantHeight reads the same height field as height, so both hold one value.
        double slantHeight = Double.parseDouble(inputHeight.getText().toString());
        double halfWidth = width / 2.0;
        double topA = Double.parseDouble(inputA.getText().toString());
        double sideHeightValue = Double.parseDouble(inputSideHeight.getText().toString());
        // Example: A 40, side height 20, B 60, bottom width 30 and height 30 give bGap 15,
        // frontSlant √(900 + 100) ≈ 31.62 and sideSlant √(900 + 225) ≈ 33.54.
        double bGap = Double.parseDouble(inputB.getText().toString()) / 2.0 - Double.parseDouble(inputBottomWidth.getText().toString()) / 2.0;
        double frontSlant = Math.sqrt(Math.pow(slantHeight, 2.0) + Math.pow(topA / 2.0 - sideHeightValue / 2.0, 2.0));
        double sideSlant = Math.sqrt(Math.pow(slantHeight, 2.0) + Math.pow(bGap, 2.0));
        double heightRatio = height / Double.parseDouble(inputB.getText().toString());
        // Both top lengths are the screen width and both bottoms are centred. The edge label is
        // √(frontSlant² + bGap²) = 35 in the example, and viewHeight is height / B × width = 540
        // on a 1080 screen.
        drawZhengTi(width, width, sideHeightPx, bottomWidthPx, frontSlant, halfWidth - sideHeightPx / 2.0, halfWidth - bottomWidthPx / 2.0, heightRatio * width,
                Math.sqrt(Math.pow(frontSlant, 2.0) + Math.pow(bGap, 2.0)), sideSlant);
    }

    /**
     * Static forwarders and accessors like this one let the anonymous listeners reach instance
     * members; each delegates to or returns the named member unchanged.
     */
    public static void callPianTi(TiChuiActivity tiChuiActivity) {
        tiChuiActivity.pianTi();
    }

    public static void callChuiTi(TiChuiActivity tiChuiActivity) {
        tiChuiActivity.chuiTi();
    }

    public static int getMode(TiChuiActivity tiChuiActivity) {
        return tiChuiActivity.mode;
    }

    /**
     * Returns the value it stores; the tab listeners ignore the result.
     */
    public static int setMode(TiChuiActivity tiChuiActivity, int mode) {
        tiChuiActivity.mode = mode;
        return mode;
    }

    public static TextView getYRangeText(TiChuiActivity tiChuiActivity) {
        return tiChuiActivity.yRangeText;
    }

    public static EditText getInputSideHeight(TiChuiActivity tiChuiActivity) {
        return tiChuiActivity.inputSideHeight;
    }

    public static EditText getInputB(TiChuiActivity tiChuiActivity) {
        return tiChuiActivity.inputB;
    }

    public static TextView getXRangeText(TiChuiActivity tiChuiActivity) {
        return tiChuiActivity.xRangeText;
    }

    public static EditText getInputBottomWidth(TiChuiActivity tiChuiActivity) {
        return tiChuiActivity.inputBottomWidth;
    }

    /**
     * Forwards to clear(); called by the clear button and by all three tabs.
     */
    public static void callClear(TiChuiActivity tiChuiActivity) {
        tiChuiActivity.clear();
    }

    /**
     * Returns the shared keypad that every focus listener rebinds to its own field.
     */
    public static CalculatorView getKeypad(TiChuiActivity tiChuiActivity) {
        return tiChuiActivity.keypad;
    }

    public static EditText getInputTopOffset(TiChuiActivity tiChuiActivity) {
        return tiChuiActivity.inputTopOffset;
    }

    public static EditText getInputSideOffset(TiChuiActivity tiChuiActivity) {
        return tiChuiActivity.inputSideOffset;
    }

    public static EditText getInputHeight(TiChuiActivity tiChuiActivity) {
        return tiChuiActivity.inputHeight;
    }

    public static TextView getZhengTab(TiChuiActivity tiChuiActivity) {
        return tiChuiActivity.zhengTab;
    }

    public static TextView getPianTab(TiChuiActivity tiChuiActivity) {
        return tiChuiActivity.pianTab;
    }

    public static TextView getChuiTab(TiChuiActivity tiChuiActivity) {
        return tiChuiActivity.chuiTab;
    }

    public static LinearLayout getPianPanel(TiChuiActivity tiChuiActivity) {
        return tiChuiActivity.pianPanel;
    }

    public static LinearLayout getChuiPanel(TiChuiActivity tiChuiActivity) {
        return tiChuiActivity.chuiPanel;
    }

    public static ImageView getModeIcon(TiChuiActivity tiChuiActivity) {
        return tiChuiActivity.modeIcon;
    }

    public static TextView getNoteText(TiChuiActivity tiChuiActivity) {
        return tiChuiActivity.noteText;
    }

    public static Button getConfirmButton(TiChuiActivity tiChuiActivity) {
        return tiChuiActivity.confirmButton;
    }

    public static CheckBox getCheckboxTwo(TiChuiActivity tiChuiActivity) {
        return tiChuiActivity.checkboxTwo;
    }

    /**
     * Receives 1 or 0 from checkbox one's listener; chuiTi compares the field with 1.
     */
    public static int setOptionOne(TiChuiActivity tiChuiActivity, int option) {
        tiChuiActivity.optionOne = option;
        return option;
    }

    public static CheckBox getCheckboxOne(TiChuiActivity tiChuiActivity) {
        return tiChuiActivity.checkboxOne;
    }

    /**
     * Receives 2 or 0 from checkbox two's listener; chuiTi compares the field with 2.
     */
    public static int setOptionTwo(TiChuiActivity tiChuiActivity, int option) {
        tiChuiActivity.optionTwo = option;
        return option;
    }

    public static CheckBox getCheckboxFour(TiChuiActivity tiChuiActivity) {
        return tiChuiActivity.checkboxFour;
    }

    /**
     * Receives 3 or 0 from checkbox three's listener; chuiTi compares the field with 3.
     */
    public static int setOptionThree(TiChuiActivity tiChuiActivity, int option) {
        tiChuiActivity.optionThree = option;
        return option;
    }

    public static CheckBox getCheckboxThree(TiChuiActivity tiChuiActivity) {
        return tiChuiActivity.checkboxThree;
    }

    /**
     * Receives 4 or 0 from checkbox four's listener; chuiTi compares the field with 4.
     */
    public static int setOptionFour(TiChuiActivity tiChuiActivity, int option) {
        tiChuiActivity.optionFour = option;
        return option;
    }

    /**
     * Used by the confirm button, which resets this view before each calculation.
     */
    public static SpannableTextView getResultText(TiChuiActivity tiChuiActivity) {
        return tiChuiActivity.resultText;
    }

    /**
     * Mode 1 entry point, called by the confirm button when mode is 1.
     */
    public static void callZhengTi(TiChuiActivity tiChuiActivity) {
        tiChuiActivity.zhengTi();
    }

    public static EditText getInputA(TiChuiActivity tiChuiActivity) {
        return tiChuiActivity.inputA;
    }
}
