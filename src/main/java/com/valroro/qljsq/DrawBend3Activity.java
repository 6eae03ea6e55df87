/*
 * Computes a two-45-degree, 90-degree tray bend from three typed values (A, side height and total
 * length), then draws a plan diagram and a flat cutting layout into bitmaps. The confirm button
 * evaluates each field as an arithmetic expression and writes the result back. It then redraws
 * with A fixed, so the bend start and seek bar position follow from it. Releasing the seek bar
 * works the other way: the bend start becomes a percentage of the total length, and A is derived
 * from it. Both paths share redraw, which reads the fields, checks the result, fills the diagonal
 * and cut texts, repaints both images and stores the seek position in lastProgress, so a rejected
 * change can snap back. initViewDatas wires the listeners and paints a first diagram without
 * values, using the same geometry as redraw.
 */
package com.valroro.qljsq;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.valroro.qljsq.base.BaseActivity;
import com.valroro.qljsq.view.CalculatorView;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import app.util.ResourceUtil;
import app.util.ViewUtil;
import app.dialog.DialogHelper;

import net.objecthunter.exp4j.ExpressionBuilder;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Screen state lives in public view fields filled by initViews; calcMode and lastProgress carry
 * the chosen mode and the last drawn seek position between the listeners and redraw.
 */
public class DrawBend3Activity extends BaseActivity {
    /**
     * 重置
     */
    public void clear() {
        // Empties the three inputs and both result texts, and drops both bitmaps. The seek bar
        // position, calcMode and lastProgress are left as they are, so a later rejected seek still
        // snaps back to the last drawn position.
        angleEdit.setText("");
        heightEdit.setText("");
        lengthEdit.setText("");
        diagonalText.setText("");
        cutText.setText("");
        diagramView.setImageBitmap(null);
        sectionView.setImageBitmap(null);
    }

    public View rootView;
    public ImageView backButton;
    public TextView titleText;
    public TextView hintView;
    public ImageView diagramView;
    public ImageView extraImageView;
    public ImageView guideImageView;
    public ImageView sectionView;
    public TextView labelA;
    public TextView labelB;
    public EditText heightEdit;
    public EditText angleEdit;
    public EditText lengthEdit;
    public ImageView heightHelpView;
    public ImageView angleHelpView;
    public ImageView lengthHelpView;
    public TextView labelC;
    public TextView diagonalText;
    public TextView cutText;
    public CalculatorView calculatorView;
    public Button confirmButton;
    public Button clearButton;
    public Button previousButton;
    public Button nextButton;
    public SeekBar angleSeekBar;
    /**
     * The registration order (angle, height, length) is the order in which confirm evaluates the
     * fields and in which the previous and next buttons walk through them.
     */
    public List<EditText> inputFields = new ArrayList<>();
    /**
     * 角度类型 ，0-默认 1-内角 2-外角
     */
    public int angleType;
    /**
     * Chooses what redraw derives. 1 (set by confirm) keeps the typed A and computes the bend
     * start and seek position. 2 (set on seek release) takes the bend start from the seek bar and
     * computes A. Any other value draws with a bend start of 0.
     */
    public int calcMode;
    /**
     * Seek position stored at the end of each completed redraw; rejected input or a negative A
     * puts the bar back here, and it is 0 until the first completed redraw.
     */
    public int lastProgress;

    /**
     * Only looks up views and builds inputFields; nothing is drawn here.
     */
    @Override
    public void initViews() {
        // The layout must be set before the lookups below, or every findViewById returns null.
        setContentView(R.layout.activity_0623);
        rootView = findViewById(R.id.rl_title);
        backButton = findViewById(R.id.iv_back);
        titleText = findViewById(R.id.tv_title);
        hintView = findViewById(R.id.tv_hint);
        diagramView = findViewById(R.id.crddView);
        extraImageView = findViewById(R.id.iv_copy);
        guideImageView = findViewById(R.id.iv_line_1);
        sectionView = findViewById(R.id.iv_sec_d);
        labelA = findViewById(R.id.tv_1_1);
        labelB = findViewById(R.id.tv_tt);
        heightEdit = findViewById(R.id.et_hh);
        angleEdit = findViewById(R.id.et_a);
        lengthEdit = findViewById(R.id.et_dz);
        heightHelpView = findViewById(R.id.tv_sm_h);
        angleHelpView = findViewById(R.id.tv_sm_a);
        lengthHelpView = findViewById(R.id.tv_sm_dz);
        labelC = findViewById(R.id.tv_2_1);
        diagonalText = findViewById(R.id.tv_2_2);
        cutText = findViewById(R.id.tv_23_1);
        calculatorView = findViewById(R.id.cv);
        confirmButton = findViewById(R.id.btn_confirm);
        clearButton = findViewById(R.id.btn_clear);
        previousButton = findViewById(R.id.btn_pre);
        nextButton = findViewById(R.id.btn_next);
        angleSeekBar = findViewById(R.id.sb_adjust);
        // Nulls added here are tolerated, because every loop over this list skips null entries.
        inputFields.add(angleEdit);
        inputFields.add(heightEdit);
        inputFields.add(lengthEdit);
    }

    /**
     * Relies on the views found in initViews: applies the angle type from the intent, wires the
     * keypad, buttons and seek bar, then paints the starting diagram.
     */
    @Override
    public void initViewDatas() {
        ViewUtil.applyTopInset(rootView, BarUtils.getStatusBarHeight());
        // A missing extra gives 0, which matches neither branch below. The layout's own texts
        // stay, an empty A is rejected without any message, and redraw skips its angle-specific
        // formulas.
        angleType = getIntent().getIntExtra("type", 0);
        if (angleType == 1) {
            extraImageView.setVisibility(View.VISIBLE);
            titleText.setText("两45度组90度内角概念");
            labelA.setText("内角A");
            labelC.setText("内角C:");
        } else if (angleType == 2) {
            extraImageView.setVisibility(View.VISIBLE);
            titleText.setText("两45度组90度外角概念");
            labelA.setText("外角A");
            labelC.setText("外角C:");
        }
        hintView.setVisibility(View.GONE);
        calculatorView.setBtnConfirm(confirmButton);
        calculatorView.setBtnClear(clearButton);
        calculatorView.setBtnPrevious(previousButton);
        calculatorView.setBtnNext(nextButton);
        // The first diagram below reads this progress, so the bend start begins halfway along the
        // track.
        angleSeekBar.setProgress(50);
        // Focusing a field binds the keypad to it together with the scroll view; this is how
        // keypad input reaches whichever of the three fields is active.
        angleEdit.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                calculatorView.bindInput(angleEdit, (ScrollView) findViewById(R.id.scrollView));
            }
        });
        angleHelpView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Help text for A: a larger A lengthens the diagonal and moves the bend start
                // back.
                DialogHelper.showMessage(DrawBend3Activity.this,
                        "A值越大斜边越长，但是要注意计算出来的起弯点，是不是在上连接片处，A值越大起弯点越靠后，A值越小起弯点越靠前。");
            }
        });
        heightEdit.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                calculatorView.bindInput(heightEdit, (ScrollView) findViewById(R.id.scrollView));
            }
        });
        heightHelpView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogHelper.showMessage(DrawBend3Activity.this,
                        "请输入边高计算切口。");
            }
        });
        lengthEdit.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                calculatorView.bindInput(lengthEdit, (ScrollView) findViewById(R.id.scrollView));
            }
        });
        lengthHelpView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogHelper.showMessage(DrawBend3Activity.this, "输入做过来的桥架接口连接处" +
                        "到障碍物的总长，来计算起弯点，不需要可不输入，但是要注意计算出来的起弯点，是不是" +
                        "在上连接片处，角度越大起弯点越靠障碍物，相反角度越小起弯点越靠后离障碍物越远。");
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        clearButton.setOnClickListener(v -> {
            clear();
            calculatorView.clearText();
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fields are validated in the order A, height, length, and only the first empty
                // one is reported. With angleType 0, an empty A returns without a message because
                // neither branch matches.
                if (TextUtils.isEmpty(angleEdit.getText().toString())) {
                    if (angleType == 1) {
                        DialogHelper.showMessage(DrawBend3Activity.this, "请输入内角A");
                    } else if (angleType == 2) {
                        DialogHelper.showMessage(DrawBend3Activity.this, "请输入外角A");
                    }
                    return;
                }
                if (TextUtils.isEmpty(heightEdit.getText().toString())) {
                    DialogHelper.showMessage(DrawBend3Activity.this, "请输入桥架边高");
                    return;
                }
                if (TextUtils.isEmpty(lengthEdit.getText().toString())) {
                    DialogHelper.showMessage(DrawBend3Activity.this, "请输入总长");
                    return;
                }
                // Each non-empty field is evaluated as an arithmetic expression and replaced by
                // its numeric text, so redraw later only needs Double.parseDouble. The keypad
                // symbols × and ÷ become * and / for exp4j. A failure aborts the whole confirm,
                // and fields earlier in the list keep their already replaced text.
                for (int i = 0; i < inputFields.size(); i++) {
                    EditText editText = inputFields.get(i);
                    if (editText == null) {
                        continue;
                    }
                    if (!TextUtils.isEmpty(editText.getText().toString())) {
                        String expression = editText.getText().toString();
                        expression = expression.replaceAll("×", "*");
                        expression = expression.replaceAll("÷", "/");
                        String formatted;
                        try {
                            // Example: "10×3÷4" becomes "10*3/4", evaluates to 7.5, scales to
                            // 7.5000000000 and is stripped back to "7.5"; 1÷3 gives
                            // "0.3333333333", and toPlainString writes 1e7 as "10000000".
                            double result = new ExpressionBuilder(expression).build().evaluate();
                            // 使用 BigDecimal 格式化，确保精度足够且结果为字符串
                            formatted = BigDecimal.valueOf(result)
                                    .setScale(10, java.math.RoundingMode.HALF_UP) // 设置保留 10 位小数
                                    .stripTrailingZeros() // 去除尾随零
                                    .toPlainString(); // 转为字符串，避免科学计数法
                        } catch (RuntimeException e) {
                            // exp4j parse or evaluation errors land here, and so does the
                            // NumberFormatException that BigDecimal.valueOf throws for NaN or
                            // infinite results.
                            DialogHelper.showMessage(DrawBend3Activity.this, "算式有误");
                            return;
                        }
                        editText.setText(formatted);
                    }
                }
                // Mode 1 tells redraw that A is given and the bend start must be derived.
                calcMode = 1;
                redraw();
            }
        });
        previousButton.setOnClickListener(v -> {
            // Nothing happens when no member of inputFields holds focus, or when the first field
            // does.
            EditText currentFocus = (EditText) getWindow().getDecorView().findFocus();
            if (currentFocus != null && inputFields.contains(currentFocus)) {
                int index = inputFields.indexOf(currentFocus);
                if (index == 0) {
                    return;
                }
                EditText previousEditText;
                // Walks backwards past null or disabled fields to the nearest enabled one, focuses
                // it with the cursor at the end of its text, and clears focus from the old field.
                // If none qualifies, focus stays where it was.
                while (index > 0) {
                    index--;
                    previousEditText = inputFields.get(index);
                    if (previousEditText != null && previousEditText.isEnabled()) {
                        previousEditText.requestFocus();
                        if (previousEditText.getText().toString().length() > 0) {
                            previousEditText.setSelection(previousEditText.getText().toString().length());
                        }
                        currentFocus.clearFocus();
                        return;
                    }
                }
            }
        });
        nextButton.setOnClickListener(v -> {
            EditText currentFocus = (EditText) getWindow().getDecorView().findFocus();
            if (currentFocus != null && inputFields.contains(currentFocus)) {
                // Mirror of the previous button: steps forward to the nearest enabled field after
                // the focused one, and stops at the last.
                int index = inputFields.indexOf(currentFocus);
                if (index == inputFields.size() - 1) {
                    return;
                }
                EditText nextEditText;
                while (index < inputFields.size() - 1) {
                    index++;
                    nextEditText = inputFields.get(index);
                    if (nextEditText != null && nextEditText.isEnabled()) {
                        nextEditText.requestFocus();
                        if (nextEditText.getText().toString().length() > 0) {
                            nextEditText.setSelection(nextEditText.getText().toString().length());
                        }
                        currentFocus.clearFocus();
                        return;
                    }
                }
            }
        });
        // Only releasing the thumb has an effect; progress changes during the drag draw nothing.
        angleSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // A drag made while any field is empty is undone by restoring lastProgress. Only
                // the first missing field is reported, in the same order and wording as the
                // confirm button, and every branch here returns.
                if (TextUtils.isEmpty(angleEdit.getText().toString())
                        || TextUtils.isEmpty(heightEdit.getText().toString())
                        || TextUtils.isEmpty(lengthEdit.getText().toString())
                ) {
                    seekBar.setProgress(lastProgress);
                    if (TextUtils.isEmpty(angleEdit.getText().toString())) {
                        if (angleType == 1) {
                            DialogHelper.showMessage(DrawBend3Activity.this, "请输入内角A");
                        } else if (angleType == 2) {
                            DialogHelper.showMessage(DrawBend3Activity.this, "请输入外角A");
                        }
                        return;
                    }
                    if (TextUtils.isEmpty(heightEdit.getText().toString())) {
                        DialogHelper.showMessage(DrawBend3Activity.this, "请输入桥架边高");
                        return;
                    }
                    if (TextUtils.isEmpty(lengthEdit.getText().toString())) {
                        DialogHelper.showMessage(DrawBend3Activity.this, "请输入总长");
                        return;
                    }
                } else {
                    // Mode 2: the released position becomes the bend start as a percentage of the
                    // total length, and redraw derives A from it.
                    calcMode = 2;
                    redraw();
                }
                // Reached only after a redraw attempt. It reads the progress after redraw, which
                // may have snapped back: below 13 the extra image is hidden, and from 13 up it is
                // shown.
                if (seekBar.getProgress() < 13) {
                    extraImageView.setVisibility(View.GONE);
                } else {
                    extraImageView.setVisibility(View.VISIBLE);
                }
            }
        });
        // Starting diagram: the same geometry as redraw but with bare labels and no numbers, drawn
        // once into a bitmap as wide as the screen and 450 dp tall.
        int width = ScreenUtils.getScreenWidth();
        int height = SizeUtils.dp2px(450);
        Bitmap diagramBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(diagramBitmap);
        // The four fill paints differ only in colour. All start at a 5 px stroke and 30 px text,
        // and the black one is thinned to 2 px after the end box is drawn.
        Paint redPaint = new Paint(); //画笔
        redPaint.setColor(Color.RED);// 设置颜色
        redPaint.setStrokeWidth(5);// 设置画笔的宽度
        redPaint.setStrokeCap(Paint.Cap.ROUND);
        redPaint.setAntiAlias(true); // 防止边缘的锯齿
        redPaint.setTextSize(30);
        redPaint.setStyle(Paint.Style.FILL);
        Paint blackPaint = new Paint(); //画笔
        blackPaint.setColor(Color.BLACK);// 设置颜色
        blackPaint.setStrokeWidth(5);// 设置画笔的宽度
        blackPaint.setStrokeCap(Paint.Cap.ROUND);
        blackPaint.setAntiAlias(true); // 防止边缘的锯齿
        blackPaint.setTextSize(30);
        blackPaint.setStyle(Paint.Style.FILL);
        Paint greenPaint = new Paint(); //画笔
        greenPaint.setColor(Color.GREEN);// 设置颜色
        greenPaint.setStrokeWidth(5);// 设置画笔的宽度
        greenPaint.setStrokeCap(Paint.Cap.ROUND);
        greenPaint.setAntiAlias(true); // 防止边缘的锯齿
        greenPaint.setTextSize(30);
        greenPaint.setStyle(Paint.Style.FILL);
        Paint bluePaint = new Paint(); //画笔
        bluePaint.setColor(Color.BLUE);// 设置颜色
        bluePaint.setStrokeWidth(5);// 设置画笔的宽度
        bluePaint.setStrokeCap(Paint.Cap.ROUND);
        bluePaint.setAntiAlias(true); // 防止边缘的锯齿
        bluePaint.setTextSize(30);
        bluePaint.setStyle(Paint.Style.FILL);
        // Stroke-style paint in the color_czbs resource, used only for the vertical reference line
        // below the bend start.
        Paint reference5cmPaint = new Paint(); //画笔
        reference5cmPaint.setColor(ResourceUtil.getColor(R.color.color_czbs));
        reference5cmPaint.setStrokeWidth(5);// 设置画笔的宽度
        reference5cmPaint.setStrokeCap(Paint.Cap.ROUND);
        reference5cmPaint.setAntiAlias(true); // 防止边缘的锯齿
        reference5cmPaint.setStyle(Paint.Style.STROKE);
        // wl is a fixed offset of 4.1% of the track (screen width minus 42 dp on each side), since
        // 4.14/100 rounded to three places is 0.041. Example: a 1080 px screen at density 3 has an
        // 828 px track, and intValue truncates 33.948 to 33.
        BigDecimal pp1 = new BigDecimal(4.14).divide(new BigDecimal(100), 3, BigDecimal.ROUND_HALF_UP).multiply(new BigDecimal(width - dpToPx(42) * 2));
        int wl = pp1.intValue();
        // pgs places the bend start on the same track in proportion to the seek progress: at 50 on
        // that 828 px track it is 0.500 × 828 = 414 px.
        int pgs = new BigDecimal(angleSeekBar.getProgress()).divide(new BigDecimal(100), 3, BigDecimal.ROUND_HALF_UP).multiply(new BigDecimal(width - dpToPx(42) * 2)).intValue();
        // hc45 and hs225 turn the 32 dp tray height into pixels: 32·sin 45° ≈ 22.6 dp for the
        // short 45° tick, and 32·tan 22.5° ≈ 13.3 dp for the cut offset.
        int hc45 = (int) dpToPx(new BigDecimal(32).multiply(new BigDecimal(Math.sin(aToR(45)))).floatValue());
        int hs225 = (int) dpToPx(new BigDecimal(32).multiply(new BigDecimal(Math.tan(aToR(22.5)))).floatValue());
        //90度弯
        canvas.drawLine(dpToPx(1), dpToPx(38.5f), dpToPx(42), dpToPx(38.5f), blackPaint);
        canvas.drawLine(dpToPx(1), dpToPx(38.5f), dpToPx(1), dpToPx(70.5f), blackPaint);
        canvas.drawLine(dpToPx(1), dpToPx(70.5f), dpToPx(42), dpToPx(70.5f), blackPaint);
        canvas.drawLine(dpToPx(42), dpToPx(38.5f), dpToPx(42), dpToPx(70.5f), redPaint);
        blackPaint.setStrokeWidth(2);
        // 90度弯以前
        canvas.drawLine(dpToPx(42), dpToPx(38.5f), dpToPx(42) + pgs + wl, dpToPx(38.5f), redPaint);
        canvas.drawLine(dpToPx(42), dpToPx(70.5f), dpToPx(42) + pgs, dpToPx(70.5f), redPaint);
        canvas.drawLine(dpToPx(42) + pgs, dpToPx(38.5f), dpToPx(42) + pgs, dpToPx(70.5f), blackPaint);
        canvas.drawLine(dpToPx(42) + pgs, dpToPx(70.5f), dpToPx(42) + pgs + wl, dpToPx(38.5f), blackPaint);
        // 90度弯底宽
        canvas.drawLine(dpToPx(42) + pgs, dpToPx(70.5f), dpToPx(42) + pgs + hc45, dpToPx(70.5f) - hc45, blackPaint);
        // This top diagonal moves equally in x and y (both width − 84 dp − pgs − wl), so it is
        // drawn at 45° at any progress. A larger pgs shortens it and lifts the point where the
        // right-hand vertical run begins.
        canvas.drawLine(dpToPx(42) + pgs + wl, dpToPx(38.5f), width - dpToPx(42), dpToPx(-45.5f) + width - pgs - wl, redPaint);
        canvas.drawLine(dpToPx(42) + pgs, dpToPx(70.5f), width - dpToPx(74), dpToPx(-45.5f) + width - pgs + hs225 - wl, bluePaint);
        canvas.drawLine(width - dpToPx(74), dpToPx(-45.5f) + width - pgs + hs225 - wl, width - dpToPx(74) + hc45, dpToPx(-45.5f) + width - pgs + hs225 - hc45 - wl, blackPaint);
        canvas.drawLine(width - dpToPx(74), dpToPx(-45.5f) + width - pgs + hs225 - wl, width - dpToPx(42), dpToPx(-45.5f) + width - pgs - wl, blackPaint);
        canvas.drawLine(width - dpToPx(74), dpToPx(-45.5f) + width - pgs + hs225 - wl, width - dpToPx(42), dpToPx(-45.5f) + width - pgs + hs225 - wl, blackPaint);
        // The red verticals at width − 42 dp and width − 74 dp form the other leg of the 90° turn.
        // They are 32 dp apart like the left box, and are closed at y = 38.5 dp + width − 84 dp.
        canvas.drawLine(width - dpToPx(42), dpToPx(-45.5f) + width - pgs - wl, width - dpToPx(42), dpToPx(38.5f) + width - dpToPx(84), redPaint);
        canvas.drawLine(width - dpToPx(74), dpToPx(-45.5f) + width - pgs + hs225 - wl, width - dpToPx(74), dpToPx(38.5f) + width - dpToPx(84), redPaint);
        canvas.drawLine(width - dpToPx(74), dpToPx(38.5f) + width - dpToPx(84), width - dpToPx(42), dpToPx(38.5f) + width - dpToPx(84), redPaint);
        // 图纸参考基线
        canvas.drawLine(dpToPx(42) + pgs, dpToPx(70.5f), dpToPx(42) + pgs, height, reference5cmPaint);
        // Only types 1 and 2 get reference lines and labels; type 0 draws the tray alone. Inner
        // labels follow the green lines from the bend start, and outer labels follow the top edge
        // and the right side.
        switch (angleType) {
            case 1:
                // 内角参考线
                canvas.drawLine(dpToPx(42) + pgs, dpToPx(70.5f), dpToPx(42) + pgs, dpToPx(-45.5f) + width - pgs + hs225 - wl, greenPaint);
                canvas.drawLine(dpToPx(42) + pgs, dpToPx(-45.5f) + width - pgs + hs225 - wl, width - dpToPx(74), dpToPx(-45.5f) + width - pgs + hs225 - wl, greenPaint);
                canvas.drawText("内角A", dpToPx(32) + pgs, (dpToPx(25) + width - pgs + hs225) / 2 + dpToPx(20), redPaint); // 内角A
                canvas.drawText("内角A", (width + pgs - dpToPx(32)) / 2 - dpToPx(10), dpToPx(-45.5f) + width - pgs + hs225 + dpToPx(20), redPaint); // 内角A
                canvas.drawText("斜边C", (width + pgs - dpToPx(32)) / 2 - dpToPx(10), (dpToPx(25) + width - pgs + hs225) / 2, redPaint); // 斜边C
                break;
            case 2:
                // 外角参考线
                canvas.drawLine(dpToPx(42) + pgs + wl, dpToPx(38.5f), width - dpToPx(42), dpToPx(38.5f), greenPaint);
                canvas.drawLine(width - dpToPx(42), dpToPx(38.5f), width - dpToPx(42), dpToPx(-45.5f) + width - pgs - wl, greenPaint);
                canvas.drawText("外角A", (width + pgs) / 2 - dpToPx(10), dpToPx(38.5f), redPaint); // 外角A
                canvas.drawText("外角A", width - dpToPx(52), (dpToPx(-7) + width - pgs + hs225) / 2, redPaint); // 外角A
                canvas.drawText("斜边C", (width + pgs) / 2 - dpToPx(10), (dpToPx(-7) + width - pgs + hs225) / 2 - dpToPx(15), redPaint); // 斜边C
                break;
            default:
                break;
        }
        // 起弯点
        canvas.drawText("起弯", dpToPx(42) + pgs, dpToPx(70.5f), redPaint); // 起弯
        canvas.save();
        diagramView.setImageBitmap(diagramBitmap);
        // bringToFront raises the diagram above overlapping siblings in its parent.
        diagramView.bringToFront();
    }

    /**
     * 重绘桥架示意图
     */
    public void redraw() {
        String hs = angleEdit.getText().toString();
        String h = heightEdit.getText().toString();
        String d = lengthEdit.getText().toString();

        double ai = 0;
        double hi = 0;
        double di = 0;

        // Fields are parsed as plain numbers, and empty ones count as 0. An expression not yet
        // confirmed throws NumberFormatException, which shows the prompt, rolls the bar back and
        // draws nothing.
        try {
            if (!TextUtils.isEmpty(hs)) {
                ai = Double.parseDouble(hs);
            }

            if (!TextUtils.isEmpty(h)) {
                hi = Double.parseDouble(h);
            }

            if (!TextUtils.isEmpty(d)) {
                di = Double.parseDouble(d);
            }
        } catch (NumberFormatException e) {
            DialogHelper.showMessage(this, "请先点击确定计算");
            angleSeekBar.setProgress(lastProgress);
            return;
        }

        double wmgb;
        // Cut offset = height × tan 22.5°; a side height of 100 gives 41.42.
        double hs225 = hi * Math.tan(Math.toRadians(22.5));
        switch (calcMode) {
            case 1:
                // Mode 1 keeps A. The bend start is the total length minus A, minus the height
                // (inner) or minus the cut offset (outer). Example, inner: length 1000, A 100 and
                // height 100 give 800, and the bar moves to 100·800/1000 = 80.
                double hiTemp = 0;
                switch (angleType) {
                    case 1:
                        // 内角
                        hiTemp = di - ai - hi;
                        break;
                    case 2:
                        // 外角
                        hiTemp = di - ai - hs225;
                        break;
                }
                // A negative bend start stops here without touching the bar or lastProgress, so
                // the diagram and result texts keep their previous content.
                if (hiTemp < 0) {
                    DialogHelper.showMessage(this, "A值过大，起弯点不能小于0。");
                    return;
                }
                double hst = 100 * hiTemp / di;
                // The cast truncates, so 80.9 becomes 80. That progress positions pgs in the
                // drawing, while wmgb keeps the unrounded bend start.
                angleSeekBar.setProgress((int) (hst));
                wmgb = hiTemp;
                break;
            case 2:
                // Mode 2 turns the bar into the bend start as length × progress / 100, rounded to
                // three and then two places. Example: length 1000 at 50 gives 500.00, so with
                // height 100 the inner A is 1000 − 500 − 100 = 400.
                double xq = di;
                int bd = angleSeekBar.getProgress();
                xq = new BigDecimal(xq).multiply(new BigDecimal(bd)).divide(new BigDecimal(100), 3, BigDecimal.ROUND_HALF_UP)
                        .setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                switch (angleType) {
                    case 1:
                        // 内角
                        ai = di - xq - hi;
                        break;
                    case 2:
                        // 外角
                        ai = di - xq - hs225;
                        break;
                }
                wmgb = xq;
                break;
            default:
                wmgb = 0;
                break;
        }
        // Checked after both modes. In mode 1 the bar may already have moved, so it is restored
        // here as well.
        if (ai < 0) {
            DialogHelper.showMessage(this, "不能在向右滑动了，在滑动就成直角90度了。");
            angleSeekBar.setProgress(lastProgress);
            return;
        }

        // The diagonal is the hypotenuse of a right isosceles triangle with legs A, that is A·√2:
        // A 100 gives 141.42, and A 400 gives 565.69.
        double xbc = Math.sqrt(Math.pow(ai, 2) * 2); // 内外角斜边长
        DecimalFormat df = new DecimalFormat("0.00"); // 保留两位小数点
        diagonalText.setText(df.format(xbc));
        // Shows the full cut (twice the offset) followed by the offset; a height of 100 gives
        // "82.84 41.42".
        cutText.setText(df.format(hs225 * 2) + " " + df.format(hs225));

        // The plan diagram is rebuilt from scratch with the same geometry as initViewDatas, but
        // the labels now carry values. The pixel offset is named hs225S because hs225 already
        // holds the length.
        int width = ScreenUtils.getScreenWidth();
        int height = SizeUtils.dp2px(450);
        Bitmap diagramBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(diagramBitmap);
        Paint redPaint = new Paint(); //画笔
        redPaint.setColor(Color.RED);// 设置颜色
        redPaint.setStrokeWidth(5);// 设置画笔的宽度
        redPaint.setStrokeCap(Paint.Cap.ROUND);
        redPaint.setAntiAlias(true); // 防止边缘的锯齿
        redPaint.setTextSize(30);
        redPaint.setStyle(Paint.Style.FILL);
        Paint blackPaint = new Paint(); //画笔
        blackPaint.setColor(Color.BLACK);// 设置颜色
        blackPaint.setStrokeWidth(5);// 设置画笔的宽度
        blackPaint.setStrokeCap(Paint.Cap.ROUND);
        blackPaint.setAntiAlias(true); // 防止边缘的锯齿
        blackPaint.setTextSize(30);
        blackPaint.setStyle(Paint.Style.FILL);
        Paint greenPaint = new Paint(); //画笔
        greenPaint.setColor(Color.GREEN);// 设置颜色
        greenPaint.setStrokeWidth(5);// 设置画笔的宽度
        greenPaint.setStrokeCap(Paint.Cap.ROUND);
        greenPaint.setAntiAlias(true); // 防止边缘的锯齿
        greenPaint.setTextSize(30);
        greenPaint.setStyle(Paint.Style.FILL);
        Paint bluePaint = new Paint(); //画笔
        bluePaint.setColor(Color.BLUE);// 设置颜色
        bluePaint.setStrokeWidth(5);// 设置画笔的宽度
        bluePaint.setStrokeCap(Paint.Cap.ROUND);
        bluePaint.setAntiAlias(true); // 防止边缘的锯齿
        bluePaint.setTextSize(30);
        bluePaint.setStyle(Paint.Style.FILL);
        Paint reference5cmPaint = new Paint(); //画笔
        reference5cmPaint.setColor(ResourceUtil.getColor(R.color.color_czbs));
        reference5cmPaint.setStrokeWidth(5);// 设置画笔的宽度
        reference5cmPaint.setStrokeCap(Paint.Cap.ROUND);
        reference5cmPaint.setAntiAlias(true); // 防止边缘的锯齿
        reference5cmPaint.setStyle(Paint.Style.STROKE);
        BigDecimal pp1 = new BigDecimal(4.14).divide(new BigDecimal(100), 3, BigDecimal.ROUND_HALF_UP).multiply(new BigDecimal(width - dpToPx(42) * 2));
        int wl = pp1.intValue();
        // pgs now follows the current progress, which mode 1 may have set a moment ago, so the
        // drawn bend start matches the computed one.
        int pgs = new BigDecimal(angleSeekBar.getProgress()).divide(new BigDecimal(100), 3, BigDecimal.ROUND_HALF_UP).multiply(new BigDecimal(width - dpToPx(42) * 2)).intValue();
        int hc45 = (int) dpToPx(new BigDecimal(32).multiply(new BigDecimal(Math.sin(aToR(45)))).floatValue());
        int hs225S = (int) dpToPx(new BigDecimal(32).multiply(new BigDecimal(Math.tan(aToR(22.5)))).floatValue());
        //90度弯
        canvas.drawLine(dpToPx(1), dpToPx(38.5f), dpToPx(42), dpToPx(38.5f), blackPaint);
        canvas.drawLine(dpToPx(1), dpToPx(38.5f), dpToPx(1), dpToPx(70.5f), blackPaint);
        canvas.drawLine(dpToPx(1), dpToPx(70.5f), dpToPx(42), dpToPx(70.5f), blackPaint);
        canvas.drawLine(dpToPx(42), dpToPx(38.5f), dpToPx(42), dpToPx(70.5f), redPaint);
        blackPaint.setStrokeWidth(2);
        // 90度弯以前
        canvas.drawLine(dpToPx(42), dpToPx(38.5f), dpToPx(42) + pgs + wl, dpToPx(38.5f), redPaint);
        canvas.drawLine(dpToPx(42), dpToPx(70.5f), dpToPx(42) + pgs, dpToPx(70.5f), redPaint);
        canvas.drawLine(dpToPx(42) + pgs, dpToPx(38.5f), dpToPx(42) + pgs, dpToPx(70.5f), blackPaint);
        canvas.drawLine(dpToPx(42) + pgs, dpToPx(70.5f), dpToPx(42) + pgs + wl, dpToPx(38.5f), blackPaint);
        // 90度弯底宽
        canvas.drawLine(dpToPx(42) + pgs, dpToPx(70.5f), dpToPx(42) + pgs + hc45, dpToPx(70.5f) - hc45, blackPaint);
        canvas.drawLine(dpToPx(42) + pgs + wl, dpToPx(38.5f), width - dpToPx(42), dpToPx(-45.5f) + width - pgs - wl, redPaint);
        canvas.drawLine(dpToPx(42) + pgs, dpToPx(70.5f), width - dpToPx(74), dpToPx(-45.5f) + width - pgs + hs225S - wl, bluePaint);
        canvas.drawLine(width - dpToPx(74), dpToPx(-45.5f) + width - pgs + hs225S - wl, width - dpToPx(74) + hc45, dpToPx(-45.5f) + width - pgs + hs225S - hc45 - wl, blackPaint);
        canvas.drawLine(width - dpToPx(74), dpToPx(-45.5f) + width - pgs + hs225S - wl, width - dpToPx(42), dpToPx(-45.5f) + width - pgs - wl, blackPaint);
        canvas.drawLine(width - dpToPx(74), dpToPx(-45.5f) + width - pgs + hs225S - wl, width - dpToPx(42), dpToPx(-45.5f) + width - pgs + hs225S - wl, blackPaint);
        canvas.drawLine(width - dpToPx(42), dpToPx(-45.5f) + width - pgs - wl, width - dpToPx(42), dpToPx(38.5f) + width - dpToPx(84), redPaint);
        canvas.drawLine(width - dpToPx(74), dpToPx(-45.5f) + width - pgs + hs225S - wl, width - dpToPx(74), dpToPx(38.5f) + width - dpToPx(84), redPaint);
        canvas.drawLine(width - dpToPx(74), dpToPx(38.5f) + width - dpToPx(84), width - dpToPx(42), dpToPx(38.5f) + width - dpToPx(84), redPaint);
        // 图纸参考基线
        canvas.drawLine(dpToPx(42) + pgs, dpToPx(70.5f), dpToPx(42) + pgs, height, reference5cmPaint);
        switch (angleType) {
            case 1:
                // 内角参考线
                canvas.drawLine(dpToPx(42) + pgs, dpToPx(70.5f), dpToPx(42) + pgs, dpToPx(-45.5f) + width - pgs + hs225S - wl, greenPaint);
                canvas.drawLine(dpToPx(42) + pgs, dpToPx(-45.5f) + width - pgs + hs225S - wl, width - dpToPx(74), dpToPx(-45.5f) + width - pgs + hs225S - wl, greenPaint);
                // Labels print the A used by this drawing and the computed diagonal to two places.
                canvas.drawText("内角A:" + df.format(ai), dpToPx(32) + pgs, (dpToPx(25) + width - pgs + hs225S) / 2 + dpToPx(20), redPaint); // 内角A
                canvas.drawText("内角A:" + df.format(ai), (width + pgs - dpToPx(32)) / 2 - dpToPx(10), dpToPx(-45.5f) + width - pgs + hs225S, redPaint); // 内角A
                canvas.drawText("斜边C:" + df.format(xbc), (width + pgs - dpToPx(32)) / 2 - dpToPx(10), (dpToPx(25) + width - pgs + hs225S) / 2, redPaint); // 斜边C
                break;
            case 2:
                // 外角参考线
                canvas.drawLine(dpToPx(42) + pgs + wl, dpToPx(38.5f), width - dpToPx(42), dpToPx(38.5f), greenPaint);
                canvas.drawLine(width - dpToPx(42), dpToPx(38.5f), width - dpToPx(42), dpToPx(-45.5f) + width - pgs - wl, greenPaint);
                canvas.drawText("外角A:" + df.format(ai), (width + pgs) / 2 - dpToPx(10), dpToPx(38.5f), redPaint); // 外角A
                canvas.drawText("外角A:" + df.format(ai), width - dpToPx(52), (dpToPx(-7) + width - pgs + hs225S) / 2, redPaint); // 外角A
                canvas.drawText("斜边C:" + df.format(xbc), (width + pgs) / 2 - dpToPx(10), (dpToPx(-7) + width - pgs + hs225S) / 2 - dpToPx(15), redPaint); // 斜边C
                break;
            default:
                break;
        }
        // 起弯点
        canvas.drawText("起弯:" + df.format(wmgb), dpToPx(42) + pgs, dpToPx(70.5f), redPaint); // 起弯
        // A is written back rounded to two places with HALF_EVEN: the typed A in mode 1, the
        // derived A in mode 2, so a later confirm starts from the value shown.
        angleEdit.setText(BigDecimal.valueOf(ai).setScale(2, RoundingMode.HALF_EVEN).toPlainString());
        canvas.save();
        diagramView.setImageBitmap(diagramBitmap);
        diagramView.bringToFront();

        // 剖视图
        int w = ScreenUtils.getScreenWidth();
        Bitmap sectionBitmap = Bitmap.createBitmap(w, SizeUtils.dp2px(100), Bitmap.Config.ARGB_8888);
        Canvas canvas2 = new Canvas(sectionBitmap);
        double valueA = wmgb;
        double valueB = xbc;
        double valueC = hs225;
        // The fixed tail share also keeps sumValue above zero when the bend start, diagonal and
        // offset are all 0.
        double valueD = 20;
        // The fractions add up to 1, so the end cut lands at 1 − aD. Example: 800, 141.42, 41.42
        // and 20 give a sum of 1127.10, with aP ≈ 0.710, aC ≈ 0.037, aB ≈ 0.125 and aD ≈ 0.018.
        double sumValue = valueA + valueB + 4 * valueC + valueD;
        double aP = valueA / sumValue;
        double aB = valueB / sumValue;
        double aC = valueC / sumValue;
        double aD = valueD / sumValue;
        // 唯二条边
        canvas2.drawLine(dpToPx(10), dpToPx(10), dpToPx(10), dpToPx(70), blackPaint);
        canvas2.drawLine(w - dpToPx(20), dpToPx(30), w - dpToPx(20), dpToPx(70), blackPaint);
        // 底边
        canvas2.drawLine(dpToPx(10), dpToPx(30), w - dpToPx(20), dpToPx(30), blackPaint);
        canvas2.drawLine(dpToPx(10), dpToPx(70), w - dpToPx(20), dpToPx(70), blackPaint);
        // 第一条切口
        canvas2.drawLine(
                (float) (dpToPx(10) + (w - dpToPx(20)) * aP), dpToPx(10),
                (float) (dpToPx(10) + (w - dpToPx(20)) * aP),
                dpToPx(90), blackPaint);
        // 第一条折线
        canvas2.drawLine(
                (float) (dpToPx(10) + (w - dpToPx(20)) * aP + (w - dpToPx(20)) * aC), dpToPx(30),
                (float) (dpToPx(10) + (w - dpToPx(20)) * aP + (w - dpToPx(20)) * aC),
                dpToPx(70), blackPaint);
        // 第二条切口
        canvas2.drawLine(
                (float) (dpToPx(10) + (w - dpToPx(20)) * aP + (w - dpToPx(20)) * (2 * aC)), dpToPx(10),
                (float) (dpToPx(10) + (w - dpToPx(20)) * aP + (w - dpToPx(20)) * (2 * aC)),
                dpToPx(90), blackPaint);
        // 第三条切口
        canvas2.drawLine(
                (float) (dpToPx(10) + (w - dpToPx(20)) * (aP + 2 * aC + aB)), dpToPx(10),
                (float) (dpToPx(10) + (w - dpToPx(20)) * (aP + 2 * aC + aB)),
                dpToPx(90), blackPaint);
        // 第二条折线
        canvas2.drawLine(
                (float) (dpToPx(10) + (w - dpToPx(20)) * (aC * 3 + aP + aB)), dpToPx(30),
                (float) (dpToPx(10) + (aC * 3 + aP + aB) * (w - dpToPx(20))),
                dpToPx(70), blackPaint);
        // 末端切口
        canvas2.drawLine(
                (float) (dpToPx(10) + (w - dpToPx(20)) * (4 * aC + aP + aB)), dpToPx(30),
                (float) (dpToPx(10) + (4 * aC + aP + aB) * (w - dpToPx(20))),
                dpToPx(90), blackPaint);

        // Thin red lines mark the slanted parts: a partial slant out of the first cut and out of
        // the third cut, a full one from the first fold to the second cut, and one across the last
        // aC before the tail.
        redPaint.setStrokeWidth(2);
        // 第一条折断斜边
        canvas2.drawLine(
                (float) (dpToPx(10) + (w - dpToPx(20)) * aP), dpToPx(70),
                (float) (dpToPx(10) + (5 * aC / 3 + aP) * (w - dpToPx(20))),
                dpToPx(57), redPaint);
        // 斜边
        canvas2.drawLine(
                (float) (dpToPx(10) + (w - dpToPx(20)) * aP + (w - dpToPx(20)) * aC), dpToPx(30),
                (float) (dpToPx(10) + (w - dpToPx(20)) * aP + (w - dpToPx(20)) * (2 * aC)),
                dpToPx(70), redPaint);
        // 第二条折断斜边
        canvas2.drawLine(
                (float) (dpToPx(10) + (1 - aD - 2 * aC) * (w - dpToPx(20))), dpToPx(70),
                (float) (dpToPx(10) + (2 * aC / 3 + (1 - aD - aC)) * (w - dpToPx(20))),
                dpToPx(57), redPaint);
        // 第一个顶断
        canvas2.drawLine(
                (float) (dpToPx(10) + (1 - aD - aC) * (w - dpToPx(20))), dpToPx(30),
                (float) (dpToPx(10) + (1 - aD) * (w - dpToPx(20))),
                dpToPx(70), redPaint);

        // Bend start and diagonal are labelled above the strip, and the full cut width (2 ×
        // offset) under the first and third cuts. The text size drops to 22 px on the shared black
        // paint.
        blackPaint.setTextSize(22);
        canvas2.drawText("起弯:" + df.format(valueA), (float) aP * (w - dpToPx(20)) + dpToPx(10), dpToPx(20), blackPaint);
        canvas2.drawText("斜边:" + df.format(valueB), (float) (aP + 2 * aC) * (w - dpToPx(20)) + dpToPx(10), dpToPx(20), blackPaint);
        canvas2.drawText("切口:" + df.format(valueC * 2), (float) (dpToPx(10) + aP * (w - dpToPx(20))), dpToPx(85), blackPaint);
        canvas2.drawText("切口:" + df.format(valueC * 2), (float) (dpToPx(10) + (aP + 2 * aC + aB) * (w - dpToPx(20))), dpToPx(85), blackPaint);

        canvas2.save();
        sectionView.setImageBitmap(sectionBitmap);

        // Only a redraw that reaches this point updates lastProgress, so the rollback target is
        // the bar position of the last completed drawing.
        lastProgress = angleSeekBar.getProgress();
    }

    /**
     * Converts dp to pixels through SizeUtils, so all drawing scales with screen density.
     */
    public final float dpToPx(float dp) {
        return SizeUtils.dp2px(dp);
    }

    /**
     * Converts degrees to radians for the drawing constants: 45 gives π/4 ≈ 0.7854, and 22.5 gives
     * about 0.3927.
     */
    public final double aToR(double angle) {
        return (angle * Math.PI / 180);
    }
}
