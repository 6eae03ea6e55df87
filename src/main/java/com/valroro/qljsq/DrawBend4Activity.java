/*
 * Lets the user enter an A value, a height and a total length, or drag a slider, and computes a
 * bend start distance, a hypotenuse length C and a cut size, then draws them. initViews binds the
 * views and fixes the input order. initViewDatas then sets labels from the intent's type, wires
 * the keypad, buttons and slider, and paints a label-only preview at slider position 50. Confirm
 * evaluates each field as an arithmetic expression and calls calculate with calcMode 1, while
 * releasing the slider calls it with calcMode 2. calculate derives the missing value, restores
 * lastProgress on out-of-range input, and redraws the side view and a flat strip chart, so
 * calcMode, type and lastProgress form the state shared between the handlers and calculate.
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

import com.valroro.qljsq.R;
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
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * initViewDatas dereferences every view field bound in initViews, so initViews must run first on
 * each instance.
 */
public class DrawBend4Activity extends BaseActivity {
    public View rootView;
    public ImageView ivBack;
    public TextView tvTitle;
    public TextView tvTip;
    public ImageView ivResultImage;
    public ImageView ivAngleImage;
    public ImageView ivGuide;
    public ImageView ivChart;
    public TextView tv1;
    public TextView tv2;
    public EditText etBhcj;
    public EditText etGjA;
    public EditText etWgzJ;
    public ImageView ivHelp3;
    public ImageView ivHelp2;
    public ImageView ivHelp1;
    public TextView tv3;
    public TextView tvResult1;
    public TextView tvResult2;
    public CalculatorView calculatorView;
    public Button btnQueding;
    public Button btnQingkong;
    public Button btnAngleLeft;
    public Button btnAngleRight;
    public SeekBar seekbar1;

    /**
     * The order here (A, then height, then total length) is what the previous and next buttons
     * walk through, and the order in which confirm evaluates the fields.
     */
    public List<EditText> inputList = new ArrayList<EditText>();
    /**
     * Slider position after the last successful calculate; every rejected input or slider move
     * puts the slider back here, and before any success it is the int default 0.
     */
    public int lastProgress;
    /**
     * Read once from the intent in initViewDatas; any other value, including the default 0, leaves
     * the layout's own labels, draws none of the A marks and leaves calculate's bend distance or A
     * unchanged from its starting value.
     */
    public int type;//1内角，2外角
    @Override
    public void initViews() {
        // The layout has to be inflated before any findViewById below, otherwise every lookup
        // returns null.
        setContentView(R.layout.activity_draw_bend_4);
        rootView = findViewById(R.id.rootLayout);
        ivBack = findViewById(R.id.ivBack);
        tvTitle = findViewById(R.id.tv_title);
        tvTip = findViewById(R.id.tvTip);
        ivResultImage = findViewById(R.id.ivResultImage);
        ivAngleImage = findViewById(R.id.ivAngleImage);
        ivGuide = findViewById(R.id.ivGuide);
        ivChart = findViewById(R.id.ivChart);
        tv1 = findViewById(R.id.tv1);
        tv2 = findViewById(R.id.tv2);
        etBhcj = findViewById(R.id.et_bhcj);
        etGjA = findViewById(R.id.et_gjA);
        etWgzJ = findViewById(R.id.et_wgz_j);
        ivHelp3 = findViewById(R.id.ivHelp3);
        ivHelp2 = findViewById(R.id.ivHelp2);
        ivHelp1 = findViewById(R.id.ivHelp1);
        tv3 = findViewById(R.id.tv3);
        tvResult1 = findViewById(R.id.tvResult1);
        tvResult2 = findViewById(R.id.tvResult2);
        calculatorView = findViewById(R.id.calculator_view);
        btnQueding = findViewById(R.id.btn_queding);
        btnQingkong = findViewById(R.id.btn_qingkong);
        btnAngleLeft = findViewById(R.id.btn_angle_left);
        btnAngleRight = findViewById(R.id.btn_angle_right);
        seekbar1 = findViewById(R.id.seekbar1);
        // The add order defines focus navigation: A at index 0, height at 1, total length at 2.
        inputList.add(etGjA);
        inputList.add(etBhcj);
        inputList.add(etWgzJ);
    }
    /**
     * Set by each caller just before calculate, which branches on it to decide whether the bend
     * distance is derived from the fields or from the slider.
     */
    public int calcMode;//1由输入计算，2由拖动条计算
    @Override
    public void initViewDatas() {
        // Pushes the root content down by the status bar height so the title row is not drawn
        // under it.
        ViewUtil.applyTopInset(rootView,  BarUtils.getStatusBarHeight());
        // Missing extra falls back to 0, which matches neither branch below.
        type = getIntent().getIntExtra("type", 0);
        if (type == 1) {
            ivAngleImage.setVisibility(View.VISIBLE);
            tvTitle.setText("两45度组90度内角概念");
            tv1.setText("内角A");
            tv3.setText("内角C:");
        }


        else if (type == 2) {
            ivAngleImage.setVisibility(View.VISIBLE);
            tvTitle.setText("两45度组90度外角概念");
            tv1.setText("外角A");
            tv3.setText("外角C:");
        }

        // The tip view is hidden outright on this screen, whatever the type.
        tvTip.setVisibility(View.GONE);
        // Hands the on-screen buttons to the calculator view so its keypad can act as confirm,
        // clear, previous and next.
        calculatorView.setBtnConfirm(btnQueding);
        calculatorView.setBtnClear(btnQingkong);
        calculatorView.setBtnPrevious(btnAngleLeft);
        calculatorView.setBtnNext(btnAngleRight);
        // Must be set before the preview drawing further down, which reads getProgress to place
        // the bend point; 50 puts it at mid-span.
        seekbar1.setProgress(50);
        // Each field attaches the calculator keypad to itself only when it gains focus, passing
        // the scroll view so the keypad can keep the field visible.
        etGjA.setOnFocusChangeListener((view, hasFocus) -> {
            if (hasFocus) {
                calculatorView.bindInput(etGjA,(ScrollView) findViewById(R.id.scrollView));
            }
        });
        ivHelp2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogHelper.showMessage(DrawBend4Activity.this,"A值越大斜边越长，但是要注意计算出来的起弯点，是不是在上连接片处，A值越大起弯点越靠后，A值越小起弯点越靠前。");
            }
        });
        etBhcj.setOnFocusChangeListener((view, hasFocus) -> {
            if (hasFocus) {
                calculatorView.bindInput(etBhcj,(ScrollView) findViewById(R.id.scrollView));
            }
        });
        ivHelp3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogHelper.showMessage(DrawBend4Activity.this,"请输入边高计算切口。");
            }
        });
        etWgzJ.setOnFocusChangeListener((view, hasFocus) -> {
            if (hasFocus) {
                calculatorView.bindInput(etWgzJ,(ScrollView) findViewById(R.id.scrollView));
            }
        });
        ivHelp1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogHelper.showMessage(DrawBend4Activity.this,"输入做过来的桥架接口连接处到障碍物的总长，来计算起弯点，不需要可不输入，但是要注意计算出来的起弯点，是不是在上连接片处，角度越大起弯点越靠障碍物，相反角度越小起弯点越靠后离障碍物越远。");
            }
        });
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Clears fields, results and both images, then the calculator's own text; the slider
        // position and lastProgress are left as they are.
        btnQingkong.setOnClickListener(view -> {
            clear();
            calculatorView.clearText();
        });
        // Checks the three fields in order and stops at the first empty one with a prompt, so only
        // one message appears per tap.
        btnQueding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(etGjA.getText().toString())){
                    if(type == 1) {
                        DialogHelper.showMessage(DrawBend4Activity.this, "请输入内角A");
                    } else if(type == 2) {
                        DialogHelper.showMessage(DrawBend4Activity.this, "请输入外角A");
                    }
                    return;
                }
                if (TextUtils.isEmpty(etBhcj.getText().toString())){
                    DialogHelper.showMessage(DrawBend4Activity.this,"请输入桥架边高");
                    return;
                }
                if (TextUtils.isEmpty(etWgzJ.getText().toString())){
                    DialogHelper.showMessage(DrawBend4Activity.this,"请输入总长");
                    return;
                }
                // Each field may hold an expression typed with the keypad; it is evaluated and
                // replaced by its plain numeric value so that calculate can parse it with
                // Double.parseDouble.
                for (int i = 0; i < inputList.size(); i++) {
                    EditText t = inputList.get(i);
                    if (t != null && !TextUtils.isEmpty(t.getText().toString())){
                        String text = t.getText().toString();
                        // The keypad's multiplication and division signs are mapped to the
                        // operators the expression parser accepts, for example "3×4÷2" becomes
                        // "3*4/2" and evaluates to 6.
                        text = text.replaceAll("×","*");
                        text = text.replaceAll("÷","/");
                        BigDecimal decimal;
                        try {
                            // A malformed expression or a failed evaluation surfaces as one of the
                            // two caught exceptions; the method returns on the first bad field, so
                            // fields already rewritten keep their new text and calculate is not
                            // run.
                            double value = new ExpressionBuilder(text).build().evaluate();
                            decimal = BigDecimal.valueOf(value);
                        } catch (IllegalArgumentException | ArithmeticException e) {
                            DialogHelper.showMessage(DrawBend4Activity.this,"算式有误");
                            return;
                        }
                        // Rounds to ten decimals and drops trailing zeros without exponent
                        // notation, for example 1/3 becomes "0.3333333333" and 12.50 becomes
                        // "12.5".
                        String newText = decimal.setScale(10, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
                        t.setText(newText);
                    }
                }
                // Only reached when all three fields are filled and evaluate.
                calcMode = 1;
                calculate();
            }
        });

        // Moves focus to the nearest enabled field before the focused one in inputList, putting
        // the cursor at the end of its text; nothing happens when focus is already on the first
        // field or outside the list.
        btnAngleLeft.setOnClickListener(view -> {
            EditText focusEt = (EditText)getWindow().getDecorView().findFocus();
            if (focusEt != null){
                if (inputList.contains(focusEt)) {
                    int index = inputList.indexOf(focusEt);
                    if (index != 0){
                        for (int i = index - 1; i >= 0; i--){
                            EditText t = inputList.get(i);
                            if (t != null && t.isEnabled()){
                                t.requestFocus();
                                if (t.getText().toString().length() > 0){
                                    t.setSelection(t.getText().toString().length());
                                }
                                focusEt.clearFocus();
                                break;
                            }
                        }
                    }
                }
            }
        });
        // Mirror of the previous button: moves to the nearest enabled field after the focused one,
        // doing nothing on the last field.
        btnAngleRight.setOnClickListener(view -> {
            EditText focusEt = (EditText)getWindow().getDecorView().findFocus();
            if (focusEt != null){
                if (inputList.contains(focusEt)) {
                    int index = inputList.indexOf(focusEt);
                    if (index != inputList.size() - 1){
                        for (int i = index +1; i < inputList.size(); i++){
                            EditText t = inputList.get(i);
                            if (t != null && t.isEnabled()){
                                t.requestFocus();
                                if (t.getText().toString().length() > 0){
                                    t.setSelection(t.getText().toString().length());
                                }
                                focusEt.clearFocus();
                                break;
                            }
                        }
                    }
                }
            }
        });

        // Only the release of the slider triggers work; progress changes while dragging are
        // ignored, so calculate runs once per drag.
        seekbar1.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // With any field empty the slider is snapped back first and then one prompt is
                // shown; every branch inside returns, so the picture visibility below is only
                // updated after calculate has been called.
                if (TextUtils.isEmpty(etGjA.getText().toString()) || TextUtils.isEmpty(etBhcj.getText().toString()) || TextUtils.isEmpty(etWgzJ.getText().toString())) {
                    seekBar.setProgress(lastProgress);
                    if (TextUtils.isEmpty(etGjA.getText().toString())){
                        if(type == 1) {
                            DialogHelper.showMessage(DrawBend4Activity.this, "请输入内角A");
                        } else if(type == 2) {
                            DialogHelper.showMessage(DrawBend4Activity.this, "请输入外角A");
                        }
                        return;
                    }
                    if (TextUtils.isEmpty(etBhcj.getText().toString())){
                        DialogHelper.showMessage(DrawBend4Activity.this,"请输入桥架边高");
                        return;
                    }
                    if (TextUtils.isEmpty(etWgzJ.getText().toString())){
                        DialogHelper.showMessage(DrawBend4Activity.this,"请输入总长");
                        return;
                    }
                    
                } else {
                    // In this mode calculate reads the slider position to derive the bend distance
                    // and A, instead of the other way round.
                    calcMode = 2;
                    calculate();
                }
                // Positions below 13 hide the angle picture and anything from 13 up shows it; this
                // follows the position calculate may have restored.
                if (seekBar.getProgress() < 13) {
                    ivAngleImage.setVisibility(View.GONE);
                } else {
                    ivAngleImage.setVisibility(View.VISIBLE);
                }
            }
        });
        // Builds a preview bitmap with the same geometry calculate draws, but with labels only and
        // no numbers, at the slider's starting position.
        int width = ScreenUtils.getScreenWidth();
        int height = SizeUtils.dp2px(450.0F);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint redPaint = new Paint();
        redPaint.setColor(Color.RED);
        redPaint.setStrokeWidth(5);
        redPaint.setStrokeCap(Paint.Cap.ROUND);
        redPaint.setAntiAlias(true);
        redPaint.setTextSize(30);
        redPaint.setStyle(Paint.Style.FILL);
        Paint blackPaint = new Paint();
        blackPaint.setColor(Color.BLACK);
        blackPaint.setStrokeWidth(5);
        blackPaint.setStrokeCap(Paint.Cap.ROUND);
        blackPaint.setAntiAlias(true);
        blackPaint.setTextSize(30);
        blackPaint.setStyle(Paint.Style.FILL);
        Paint greenPaint = new Paint();
        greenPaint.setColor(Color.GREEN);
        greenPaint.setStrokeWidth(5);
        greenPaint.setStrokeCap(Paint.Cap.ROUND);
        greenPaint.setAntiAlias(true);
        greenPaint.setTextSize(30);
        greenPaint.setStyle(Paint.Style.FILL);
        Paint bluePaint = new Paint();
        bluePaint.setColor(Color.BLUE);
        bluePaint.setStrokeWidth(5);
        bluePaint.setStrokeCap(Paint.Cap.ROUND);
        bluePaint.setAntiAlias(true);
        bluePaint.setTextSize(30);
        bluePaint.setStyle(Paint.Style.FILL);
        Paint grayPaint = new Paint();
        grayPaint.setColor(ResourceUtil.getColor(R.color.color_czbs));
        grayPaint.setStrokeWidth(5);
        grayPaint.setStrokeCap(Paint.Cap.ROUND);
        grayPaint.setAntiAlias(true);
        grayPaint.setStyle(Paint.Style.STROKE);
        //上连接片的宽度
        int shangLjpWidth = new BigDecimal(4.14).divide(new BigDecimal(100.0),3, RoundingMode.HALF_UP).multiply(new BigDecimal(width- dpToPx(42)*2)).intValue();
        // Maps slider position 0 to 100 onto the same span; for position 50 and a span of 828 this
        // gives 414 px from the left margin.
        int testProgress = new BigDecimal(seekbar1.getProgress()).divide(new BigDecimal(100),3, RoundingMode.HALF_UP).multiply(new BigDecimal(width- dpToPx(42)*2)).intValue();
        // Offsets along a 45 degree edge and a 22.5 degree edge of a 32dp piece, in pixels; aToR
        // converts the angles to radians first.
        int shangLjpSinWidth =(int) dpToPx(new BigDecimal(32.0).multiply(new BigDecimal(Math.sin(aToR(45)))).floatValue());
        int shangLjpTanWidth =(int) dpToPx(new BigDecimal(32.0).multiply(new BigDecimal(Math.tan(aToR(22.5)))).floatValue());

        /**
         * 水平切面
         */
        canvas.drawLine(dpToPx(1),dpToPx(38.5f),dpToPx(42),dpToPx(38.5f),blackPaint);
        /**
         * 竖直切面
         */
        canvas.drawLine(dpToPx(1),dpToPx(38.5f),dpToPx(1),dpToPx(70.5f),blackPaint);
        
        /**
         * 底边
         */
        canvas.drawLine(dpToPx(1),dpToPx(70.5f),dpToPx(42),dpToPx(70.5f),blackPaint);
        /**
         * 上连接片直边
         */
        canvas.drawLine(dpToPx(42),dpToPx(38.5f),dpToPx(42),dpToPx(70.5f),redPaint);
        // From here on the black lines are drawn at width 2 instead of 5, so the four outline
        // lines above stay thicker.
        blackPaint.setStrokeWidth(2);
        /**
         * 起弯水平红色
         */
        canvas.drawLine(dpToPx(42),dpToPx(38.5f),dpToPx(42)+testProgress,dpToPx(38.5f),redPaint);
        /**
         * 起弯底边红色
         */
        canvas.drawLine(dpToPx(42),dpToPx(70.5f),dpToPx(42)+testProgress-shangLjpWidth,dpToPx(70.5f),redPaint);
        /**
         * 起弯垂直线黑色
         */
        canvas.drawLine(dpToPx(42)+testProgress-shangLjpWidth,dpToPx(38.5f),dpToPx(42)+testProgress-shangLjpWidth,dpToPx(70.5f),blackPaint);
        /**
         * 起弯倾斜边
         */
        canvas.drawLine(dpToPx(42)+testProgress-shangLjpWidth,dpToPx(70.5f),dpToPx(42)+testProgress,dpToPx(38.5f),blackPaint);
        /**
         * 斜边下连接底边
         */
        canvas.drawLine(dpToPx(42)+testProgress-shangLjpWidth,dpToPx(70.5f),dpToPx(42)+testProgress+shangLjpSinWidth-shangLjpWidth,dpToPx(70.5f)-shangLjpSinWidth,blackPaint);
        /**
         * 斜边
         */
        canvas.drawLine(dpToPx(42)+testProgress,dpToPx(38.5f),width-dpToPx(42),dpToPx(-45.5f)+width-testProgress,bluePaint);

        /**
         * 右侧上角边
         * A边
         * 红
         */
        canvas.drawLine(dpToPx(42)+testProgress-shangLjpWidth,dpToPx(70.5f),width-dpToPx(74),dpToPx(-45.5f)+width-testProgress+shangLjpTanWidth,redPaint);
        /**
         * 上连接片高直角边
         * 黑
         */
        canvas.drawLine(width-dpToPx(74),dpToPx(-45.5f)+width-testProgress+shangLjpTanWidth,width-dpToPx(74)+shangLjpSinWidth,dpToPx(-45.5f)+width-testProgress+shangLjpTanWidth-shangLjpSinWidth,blackPaint);
        /**
         * 上连接片直边
         * 黑
         */
        canvas.drawLine(width-dpToPx(74),dpToPx(-45.5f)+width-testProgress+shangLjpTanWidth,width-dpToPx(42),dpToPx(-45.5f)+width-testProgress,blackPaint);
        /**
         * 右侧水平宽边
         */
        canvas.drawLine(width-dpToPx(74),dpToPx(-45.5f)+width-testProgress+shangLjpTanWidth,width-dpToPx(42),dpToPx(-45.5f)+width-testProgress+shangLjpTanWidth,blackPaint);
        /**
         * 外角线
         * 红
         */
        canvas.drawLine(width-dpToPx(42),dpToPx(-45.5f)+width-testProgress,width-dpToPx(42),dpToPx(38.5f)+width-dpToPx(42*2),redPaint);
        /**
         * 上连接片高
         * 红
         */
        canvas.drawLine(width-dpToPx(74),dpToPx(-45.5f)+width-testProgress+shangLjpTanWidth,width-dpToPx(74),dpToPx(38.5f)+width-dpToPx(42*2),redPaint);
        /**
         * 上连接片宽
         * 红
         */
        canvas.drawLine(width-dpToPx(74),dpToPx(38.5f)+width-dpToPx(42*2),width-dpToPx(42),dpToPx(38.5f)+width-dpToPx(42*2),redPaint);

        /**
         * 底边延长线
         */
        canvas.drawLine(dpToPx(42)+testProgress,dpToPx(38.5f),dpToPx(42)+testProgress,dpToPx(0),grayPaint);
        // The green A marks and label positions depend on type: type 1 marks a vertical and
        // horizontal leg inside the bend, type 2 runs them along the top line and the right edge.
        if (type == 1) {
            /**
             * 内角A竖直边
             */
            canvas.drawLine(dpToPx(42)+testProgress,dpToPx(70.5f),dpToPx(42)+testProgress,dpToPx(-45.5f)+width-testProgress+shangLjpTanWidth-shangLjpWidth,greenPaint);
            /**
             * 内角A水平边
             */
            canvas.drawLine(dpToPx(42)+testProgress,dpToPx(-45.5f)+width-testProgress+shangLjpTanWidth-shangLjpWidth,width-dpToPx(74),dpToPx(-45.5f)+width-testProgress+shangLjpTanWidth-shangLjpWidth,greenPaint);
            /**
             * 内角A字符
             */
            canvas.drawText("内角A",dpToPx(32)+testProgress,(dpToPx(25)+width-testProgress+shangLjpTanWidth)/2+dpToPx(20),redPaint);
            /**
             * 内角A字符
             */
            canvas.drawText("内角A",(width+testProgress-dpToPx(32))/2-dpToPx(10),dpToPx(-45.5f)+width-testProgress+shangLjpTanWidth+dpToPx(20),redPaint);
            /**
             * 斜边C字符
             */
            canvas.drawText("斜边C",(width+testProgress-dpToPx(32))/2-dpToPx(10),(dpToPx(25)+width-testProgress+shangLjpTanWidth)/2,redPaint);
        } else if (type == 2) {
            /**
             * 外角A水平边
             */
            canvas.drawLine(dpToPx(42)+testProgress,dpToPx(38.5f),width-dpToPx(42),dpToPx(38.5f),greenPaint);
            /**
             * 外角A垂直边
             */
            canvas.drawLine(width-dpToPx(42),dpToPx(38.5f),width-dpToPx(42),dpToPx(-45.5f)+width-testProgress,greenPaint);

            canvas.drawText("外角A",(width+testProgress)/2-dpToPx(10),dpToPx(38.5f),redPaint);

            canvas.drawText("外角A",width-dpToPx(52),(dpToPx(-7)+width-testProgress+shangLjpTanWidth)/2,redPaint);

            canvas.drawText("斜边C",(width+testProgress)/2-dpToPx(10),((dpToPx(-7)+width-testProgress+shangLjpTanWidth)/2)-dpToPx(15),redPaint);
        }

        //起弯点字符
        canvas.drawText("起弯",dpToPx(42)+testProgress,dpToPx(38.5f),redPaint);
   
        // The bitmap is shown and brought above sibling views so the drawing covers the static
        // artwork in the same area.
        canvas.save();
        ivResultImage.setImageBitmap(bitmap);
        ivResultImage.bringToFront();


    }
    /**
     * Leaves calcMode, type, the slider and lastProgress untouched, so the next slider release on
     * empty fields restores the old position.
     */
    public void clear() {
        etGjA.setText("");
        etBhcj.setText("");
        etWgzJ.setText("");
        tvResult1.setText("");
        tvResult2.setText("");
        ivResultImage.setImageBitmap(null);
        ivChart.setImageBitmap(null);

    }
    /**
     * Parses the three fields, derives the bend distance or A according to calcMode, rejects
     * values outside range, then fills both result texts and redraws the side view and the strip
     * chart; lastProgress is only updated when every step succeeds.
     */
    public void calculate() {
        String gjA = etGjA.getText().toString();
        String bhcj = etBhcj.getText().toString();
        String wgzJ = etWgzJ.getText().toString();
        // Empty fields stay at zero instead of failing to parse.
        double bFloat = 0f;//A值
        double hFloat = 0f;
        double zFloat = 0f;
        try {
            if (!TextUtils.isEmpty(gjA)) {
                bFloat = Double.parseDouble(gjA );
            }
            if (!TextUtils.isEmpty(bhcj)) {
                hFloat = Double.parseDouble(bhcj);
            }
            if (!TextUtils.isEmpty(wgzJ)) {
                zFloat = Double.parseDouble(wgzJ);
            }
        } catch (NumberFormatException e) {
            // Text that is still an unevaluated expression, for example "3×4" typed before confirm
            // and then followed by a slider release, fails to parse here, so the user is asked to
            // press confirm first and the slider goes back.
            DialogHelper.showMessage(DrawBend4Activity.this,"请先点击确定计算");
            seekbar1.setProgress(lastProgress);
            return;
        }
        // The cut value is the height times tan 22.5°; for height 100 it is about 41.42, and the
        // full cut shown later is twice that, 82.84.
        double qkValue = Math.tan(Math.toRadians(22.5)) * hFloat;//切口
        double qKBFloat =  0f;
        // In mode 1 the bend distance comes from the fields and the slider is moved to match; in
        // mode 2 the slider decides the bend distance and A is derived from it.
        if (calcMode == 1) {
            if (type == 1) {
                // For type 1 the height is taken off as well; for example total 1000, A 300 and
                // height 100 give a bend distance of 600.
                qKBFloat = zFloat - bFloat - hFloat;//起弯距离
            } else if (type == 2) {
                qKBFloat = zFloat - bFloat;//起弯距离
            }
            // The bend distance as a whole-number percentage of the total, truncated; 600 of 1000
            // gives 60.
            int progress = (int) (qKBFloat*100/zFloat);
            seekbar1.setProgress(progress);
        } else if (calcMode == 2) {
            int progress = seekbar1.getProgress();
            // Total times slider percentage, computed at three places and then rounded half-up to
            // two; for total 1234.5 and position 37 this is 456.765, shown as 456.77.
            qKBFloat = new BigDecimal(zFloat).multiply(new BigDecimal(progress)).divide(new BigDecimal(100),3, RoundingMode.HALF_UP).setScale(2, RoundingMode.HALF_UP).doubleValue();
            if (type == 1) {
                // Same relation as mode 1 solved for A; total 1000, bend 600 and height 100 give A
                // = 300.
                bFloat = zFloat - qKBFloat - hFloat;//A值
            } else if (type == 2) {
                bFloat = zFloat - qKBFloat;//A值
            }
        }
        // A bend distance shorter than the cut value is refused and the slider goes back; with
        // height 100 (cut 41.42) a bend of 30 is rejected.
        if (qKBFloat < qkValue) {
            DialogHelper.showMessage(DrawBend4Activity.this,"起弯已到接口上连接片处了，不能在向左滑动了。");
            seekbar1.setProgress(lastProgress);
            return;
        }
        // A has to be at least the height; for example A 80 with height 100 is rejected and the
        // slider restored.
        if (bFloat - hFloat < 0) {
            DialogHelper.showMessage(DrawBend4Activity.this,"不能在向右滑动了，在滑动就成直角90度了。");
            seekbar1.setProgress(lastProgress);
            return;
        }

        // C is A·√2, the hypotenuse of a right triangle with both legs A; A 300 gives 424.26.
        double cFloat = Math.sqrt(Math.pow(bFloat, 2) * 2);//斜边长
        // Locale.US keeps the decimal point as '.', which matters because the A field is
        // overwritten with this format further down and parsed back with Double.parseDouble; the
        // pattern has no grouping separators.
        DecimalFormat decimalFormat = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
        tvResult1.setText(decimalFormat.format(cFloat));
        // Shows the full cut width followed by its half, for example "82.84 41.42" for height 100.
        tvResult2.setText(decimalFormat.format(qkValue * 2) + " " + decimalFormat.format(qkValue));
        // Redraws the same side view as the preview in initViewDatas, now with the slider position
        // just set or read and with values in the labels; a change to the geometry in one place
        // needs the same change in the other.
        int width = ScreenUtils.getScreenWidth();
        int height = SizeUtils.dp2px(450.0F);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint redPaint = new Paint();
        redPaint.setColor(Color.RED);
        redPaint.setStrokeWidth(5);
        redPaint.setStrokeCap(Paint.Cap.ROUND);
        redPaint.setAntiAlias(true);
        redPaint.setTextSize(30);
        redPaint.setStyle(Paint.Style.FILL);
        Paint blackPaint = new Paint();
        blackPaint.setColor(Color.BLACK);
        blackPaint.setStrokeWidth(5);
        blackPaint.setStrokeCap(Paint.Cap.ROUND);
        blackPaint.setAntiAlias(true);
        blackPaint.setTextSize(30);
        blackPaint.setStyle(Paint.Style.FILL);
        Paint greenPaint = new Paint();
        greenPaint.setColor(Color.GREEN);
        greenPaint.setStrokeWidth(5);
        greenPaint.setStrokeCap(Paint.Cap.ROUND);
        greenPaint.setAntiAlias(true);
        greenPaint.setTextSize(30);
        greenPaint.setStyle(Paint.Style.FILL);
        Paint bluePaint = new Paint();
        bluePaint.setColor(Color.BLUE);
        bluePaint.setStrokeWidth(5);
        bluePaint.setStrokeCap(Paint.Cap.ROUND);
        bluePaint.setAntiAlias(true);
        bluePaint.setTextSize(30);
        bluePaint.setStyle(Paint.Style.FILL);
        Paint grayPaint = new Paint();
        grayPaint.setColor(ResourceUtil.getColor(R.color.color_czbs));
        grayPaint.setStrokeWidth(5);
        grayPaint.setStrokeCap(Paint.Cap.ROUND);
        grayPaint.setAntiAlias(true);
        grayPaint.setStyle(Paint.Style.STROKE);
        //上连接片的宽度
        int shangLjpWidth = new BigDecimal(4.14).divide(new BigDecimal(100.0),3, RoundingMode.HALF_UP).multiply(new BigDecimal(width- dpToPx(42)*2)).intValue();
        int testProgress = new BigDecimal(seekbar1.getProgress()).divide(new BigDecimal(100),3, RoundingMode.HALF_UP).multiply(new BigDecimal(width- dpToPx(42)*2)).intValue();
        int shangLjpSinWidth =(int) dpToPx(new BigDecimal(32.0).multiply(new BigDecimal(Math.sin(aToR(45)))).floatValue());
        int shangLjpTanWidth =(int) dpToPx(new BigDecimal(32.0).multiply(new BigDecimal(Math.tan(aToR(22.5)))).floatValue());

        /**
         * 水平切面
         */
        canvas.drawLine(dpToPx(1),dpToPx(38.5f),dpToPx(42),dpToPx(38.5f),blackPaint);
        /**
         * 竖直切面
         */
        canvas.drawLine(dpToPx(1),dpToPx(38.5f),dpToPx(1),dpToPx(70.5f),blackPaint);

        /**
         * 底边
         */
        canvas.drawLine(dpToPx(1),dpToPx(70.5f),dpToPx(42),dpToPx(70.5f),blackPaint);
        /**
         * 上连接片直边
         */
        canvas.drawLine(dpToPx(42),dpToPx(38.5f),dpToPx(42),dpToPx(70.5f),redPaint);
        // Thins the black strokes from here on; the strip chart below reuses this paint and so is
        // drawn at width 2.
        blackPaint.setStrokeWidth(2);
        /**
         * 起弯水平红色
         */
        canvas.drawLine(dpToPx(42),dpToPx(38.5f),dpToPx(42)+testProgress,dpToPx(38.5f),redPaint);
        /**
         * 起弯底边红色
         */
        canvas.drawLine(dpToPx(42),dpToPx(70.5f),dpToPx(42)+testProgress-shangLjpWidth,dpToPx(70.5f),redPaint);
        /**
         * 起弯垂直线黑色
         */
        canvas.drawLine(dpToPx(42)+testProgress-shangLjpWidth,dpToPx(38.5f),dpToPx(42)+testProgress-shangLjpWidth,dpToPx(70.5f),blackPaint);
        /**
         * 起弯倾斜边
         */
        canvas.drawLine(dpToPx(42)+testProgress-shangLjpWidth,dpToPx(70.5f),dpToPx(42)+testProgress,dpToPx(38.5f),blackPaint);
        /**
         * 斜边下连接底边
         */
        canvas.drawLine(dpToPx(42)+testProgress-shangLjpWidth,dpToPx(70.5f),dpToPx(42)+testProgress+shangLjpSinWidth-shangLjpWidth,dpToPx(70.5f)-shangLjpSinWidth,blackPaint);
        /**
         * 斜边
         */
        canvas.drawLine(dpToPx(42)+testProgress,dpToPx(38.5f),width-dpToPx(42),dpToPx(-45.5f)+width-testProgress,bluePaint);

        /**
         * 右侧上角边
         */
        canvas.drawLine(dpToPx(42)+testProgress-shangLjpWidth,dpToPx(70.5f),width-dpToPx(74),dpToPx(-45.5f)+width-testProgress+shangLjpTanWidth,redPaint);
        /**
         * 上连接片高直角边
         */
        canvas.drawLine(width-dpToPx(74),dpToPx(-45.5f)+width-testProgress+shangLjpTanWidth,width-dpToPx(74)+shangLjpSinWidth,dpToPx(-45.5f)+width-testProgress+shangLjpTanWidth-shangLjpSinWidth,blackPaint);
        /**
         * 上连接片直边
         */
        canvas.drawLine(width-dpToPx(74),dpToPx(-45.5f)+width-testProgress+shangLjpTanWidth,width-dpToPx(42),dpToPx(-45.5f)+width-testProgress,blackPaint);
        /**
         * 右侧水平宽边
         */
        canvas.drawLine(width-dpToPx(74),dpToPx(-45.5f)+width-testProgress+shangLjpTanWidth,width-dpToPx(42),dpToPx(-45.5f)+width-testProgress+shangLjpTanWidth,blackPaint);
        /**
         * 外角线
         */
        canvas.drawLine(width-dpToPx(42),dpToPx(-45.5f)+width-testProgress,width-dpToPx(42),dpToPx(38.5f)+width-dpToPx(42*2),redPaint);
        /**
         * 上连接片高
         */
        canvas.drawLine(width-dpToPx(74),dpToPx(-45.5f)+width-testProgress+shangLjpTanWidth,width-dpToPx(74),dpToPx(38.5f)+width-dpToPx(42*2),redPaint);
        /**
         * 上连接片宽
         */
        canvas.drawLine(width-dpToPx(74),dpToPx(38.5f)+width-dpToPx(42*2),width-dpToPx(42),dpToPx(38.5f)+width-dpToPx(42*2),redPaint);

        /**
         * 底边延长线
         */
        canvas.drawLine(dpToPx(42)+testProgress,dpToPx(38.5f),dpToPx(42)+testProgress,dpToPx(0),grayPaint);
        // Same branch layout as the preview, but each label carries the current A or C value.
        if (type == 1) {
            /**
             * 内角A竖直边
             */
            canvas.drawLine(dpToPx(42)+testProgress,dpToPx(70.5f),dpToPx(42)+testProgress,dpToPx(-45.5f)+width-testProgress+shangLjpTanWidth-shangLjpWidth,greenPaint);
            /**
             * 内角A水平边
             */
            canvas.drawLine(dpToPx(42)+testProgress,dpToPx(-45.5f)+width-testProgress+shangLjpTanWidth-shangLjpWidth,width-dpToPx(74),dpToPx(-45.5f)+width-testProgress+shangLjpTanWidth-shangLjpWidth,greenPaint);
            /**
             * 内角A字符
             */
            canvas.drawText("内角A:" + decimalFormat.format(bFloat),dpToPx(32)+testProgress,(dpToPx(25)+width-testProgress+shangLjpTanWidth)/2+dpToPx(20),redPaint);
            /**
             * 内角A字符
             */
            canvas.drawText("内角A:" + decimalFormat.format(bFloat),(width+testProgress-dpToPx(32))/2-dpToPx(10),dpToPx(-45.5f)+width-testProgress+shangLjpTanWidth+dpToPx(20),redPaint);
            /**
             * 斜边C字符
             */
            canvas.drawText("斜边C:" +decimalFormat.format(cFloat),(width+testProgress-dpToPx(32))/2-dpToPx(10),(dpToPx(25)+width-testProgress+shangLjpTanWidth)/2,redPaint);
        } else if (type == 2) {
            /**
             * 外角A水平边
             */
            canvas.drawLine(dpToPx(42)+testProgress,dpToPx(38.5f),width-dpToPx(42),dpToPx(38.5f),greenPaint);
            /**
             * 外角A垂直边
             */
            canvas.drawLine(width-dpToPx(42),dpToPx(38.5f),width-dpToPx(42),dpToPx(-45.5f)+width-testProgress,greenPaint);
            /**
             * 外角A字符
             */
            canvas.drawText("外角A:" + decimalFormat.format(bFloat),(width+testProgress)/2-dpToPx(10),dpToPx(38.5f),redPaint);
            /**
             * 外角A字符
             */
            canvas.drawText("外角A:" + decimalFormat.format(bFloat),width-dpToPx(52),(dpToPx(-7)+width-testProgress+shangLjpTanWidth)/2,redPaint);
            /**
             * 斜边C字符
             */
            canvas.drawText("斜边C:" + decimalFormat.format(cFloat),(width+testProgress)/2-dpToPx(10),((dpToPx(-7)+width-testProgress+shangLjpTanWidth)/2)-dpToPx(15),redPaint);
        }


        //起弯点字符
        canvas.drawText("起弯:" + decimalFormat.format(qKBFloat),dpToPx(42)+testProgress,dpToPx(38.5f),redPaint);
        // Writes the derived A back into its field in two-decimal form, so in slider mode the next
        // confirm starts from the A the slider produced.
        etGjA.setText(decimalFormat.format(bFloat));
        canvas.save();
        ivResultImage.setImageBitmap(bitmap);
        ivResultImage.bringToFront();

        // Second bitmap, 100dp tall, is a flat strip chart with marks for the bend line, the
        // hypotenuse end and a cut on each side of both.
        width = ScreenUtils.getScreenWidth();
        height = SizeUtils.dp2px(100.0F);
        Bitmap bitmap2 = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas2 = new Canvas(bitmap2);

        // The total adds four cut values and 20 units, so the furthest mark at bend plus C plus
        // one cut stays below the full span; with bend 600, C 424.26 and cut 41.42 the total is
        // 1209.95.
        double totalLength = qKBFloat + cFloat + qkValue * 4 + 20;
        // Each length becomes a fraction of the strip; with the numbers above the bend sits at
        // about 0.496, C covers about 0.351 and one cut about 0.034.
        double scaleQKB = qKBFloat/totalLength;
        double scaleC = cFloat/totalLength;
        double scaleQk = qkValue/totalLength;

        //画垂直边
        canvas2.drawLine(dpToPx(10),dpToPx(10),dpToPx(10),dpToPx(70),blackPaint);
        //画垂直边
        canvas2.drawLine(width-dpToPx(20),dpToPx(30),width-dpToPx(20),dpToPx(70),blackPaint);
        //画水平边
        canvas2.drawLine(dpToPx(10),dpToPx(30),width-dpToPx(20),dpToPx(30),blackPaint);
        //画水平边
        canvas2.drawLine(dpToPx(10),dpToPx(70),width-dpToPx(20),dpToPx(70),blackPaint);

        //画起弯垂直边
        canvas2.drawLine((float)(dpToPx(10)+(width-dpToPx(20))*scaleQKB),dpToPx(10),(float)(dpToPx(10)+(width-dpToPx(20))*scaleQKB),dpToPx(70),blackPaint);

        //画左切口垂直边
        canvas2.drawLine((float)(dpToPx(10)+(width-dpToPx(20))*scaleQKB-(width-dpToPx(20))*scaleQk),dpToPx(30),(float)(dpToPx(10)+(width-dpToPx(20))*scaleQKB-(width-dpToPx(20))*scaleQk),dpToPx(90),blackPaint);
        //画右切口垂直边
        canvas2.drawLine((float)(dpToPx(10)+(width-dpToPx(20))*scaleQKB+(width-dpToPx(20))*scaleQk),dpToPx(30),(float)(dpToPx(10)+(width-dpToPx(20))*scaleQKB+(width-dpToPx(20))*scaleQk),dpToPx(90),blackPaint);

        //画斜边垂直边
        canvas2.drawLine((float)(dpToPx(10)+(width-dpToPx(20))*(scaleQKB+scaleC)),dpToPx(10),(float)(dpToPx(10)+(width-dpToPx(20))*(scaleQKB+scaleC)),dpToPx(70),blackPaint);

        //画斜边端左切口垂直边
        canvas2.drawLine((float)(dpToPx(10)+(width-dpToPx(20))*(scaleQKB+scaleC-scaleQk)),dpToPx(30),(float)(dpToPx(10)+(width-dpToPx(20))*(scaleQKB+scaleC-scaleQk)),dpToPx(90),blackPaint);

        //画斜边端右切口垂直边
        canvas2.drawLine((float)(dpToPx(10)+(width-dpToPx(20))*(scaleQKB+scaleC+scaleQk)),dpToPx(30),(float)(dpToPx(10)+(width-dpToPx(20))*(scaleQKB+scaleC+scaleQk)),dpToPx(90),blackPaint);
        // Red diagonals in the chart use width 2 instead of the side view's 5.
        redPaint.setStrokeWidth(2);
        //画左切口斜边
        canvas2.drawLine((float)(dpToPx(10)+(width-dpToPx(20))*scaleQKB-(width-dpToPx(20))*scaleQk),dpToPx(70),(float)(dpToPx(10)+(width-dpToPx(20))*(scaleQKB+scaleQk*2/3)),dpToPx(57),redPaint);
        //画斜边乘线
        canvas2.drawLine((float)(dpToPx(10)+(width-dpToPx(20))*scaleQKB),dpToPx(30),(float)(dpToPx(10)+(width-dpToPx(20))*scaleQKB+(width-dpToPx(20))*scaleQk),dpToPx(70),redPaint);
        //画右切口斜边
        canvas2.drawLine((float)(dpToPx(10)+(width-dpToPx(20))*(scaleQKB+scaleC-scaleQk)),dpToPx(70),(float)(dpToPx(10)+(width-dpToPx(20))*(scaleQKB+scaleC+scaleQk*2/3)),dpToPx(57),redPaint);

        //画右切口斜边
        canvas2.drawLine((float)(dpToPx(10)+(width-dpToPx(20))*(scaleQKB+scaleC)),dpToPx(30),(float)(dpToPx(10)+(width-dpToPx(20))*(scaleQKB+scaleC+scaleQk)),dpToPx(70),redPaint);

        // Smaller text for the chart labels; blackPaint keeps this size after the method returns,
        // but each call creates a fresh paint.
        blackPaint.setTextSize(22);
        canvas2.drawText("起弯:" + decimalFormat.format(qKBFloat),(float)dpToPx(10),(float)dpToPx(20),blackPaint);

        // The C label is placed at the midpoint of the bend fraction and the bend plus C fraction,
        // scaled by the strip width.
        canvas2.drawText("斜边:" + decimalFormat.format(cFloat),(float)((scaleQKB*2+scaleC)*(width-dpToPx(20))/2),(float)dpToPx(20),blackPaint);

        // Both cut labels show the full cut (twice the cut value) and start at the left cut mark
        // of their joint.
        canvas2.drawText("切口:" + decimalFormat.format(qkValue * 2),(float)(dpToPx(10)+(width-dpToPx(20))*(scaleQKB-scaleQk)),(float)dpToPx(85),blackPaint);

        canvas2.drawText("切口:" + decimalFormat.format(qkValue * 2),(float)(dpToPx(10)+(width-dpToPx(20))*(scaleQKB+scaleC-scaleQk)),(float)dpToPx(85),blackPaint);

        canvas2.save();
        ivChart.setImageBitmap(bitmap2);
        // Recorded only here, after everything has succeeded, so it always holds the last position
        // that produced a valid result.
        lastProgress = seekbar1.getProgress();
    }
    /**
     * Converts dp to pixels through SizeUtils and returns the result as a float for the Canvas
     * calls.
     */
    public final float dpToPx(float dp) {
        return SizeUtils.dp2px(dp);
    }
    /**
     * Degrees to radians; for example 45 gives about 0.7854 and 22.5 about 0.3927.
     */
    public final double aToR(double angle) {
        return angle * Math.PI / 180;
    }
}
