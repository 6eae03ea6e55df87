/*
 * Collects four measurements (left offset, right offset, height and bottom width), evaluates each
 * one as an arithmetic expression, and draws a trapezoid outline of the plate scaled to the screen
 * width with each edge labelled in cm. initViews finds the views and fixes the field order in
 * inputFields. initViewDatas uses those fields, so it must run after initViews; it binds the
 * shared CalculatorView keypad to whichever field gains focus. Confirm checks the inputs, writes
 * each evaluated value back into its field, and then calls drawDiagram, which parses the fields
 * again as doubles. The previous and next buttons step through inputFields in the order it was
 * filled.
 */
package com.valroro.qljsq;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.valroro.qljsq.base.BaseActivity;
import com.valroro.qljsq.bean.Person;
import com.valroro.qljsq.view.CalculatorView;
import com.mpt.android.stv.SpannableTextView;

import com.blankj.utilcode.util.BarUtils;
import app.user.UserStore;
import app.ads.BannerAdManager;
import app.util.ViewUtil;
import app.dialog.TipDialogs;

import net.objecthunter.exp4j.ExpressionBuilder;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * initViewDatas and drawDiagram dereference fields that are assigned only in initViews, so
 * initViews has to be called first.
 */
public class SmalltoBigActivity extends BaseActivity {
    public ImageView backImage;
    public TextView titleView;
    public TextView hintView;
    public ImageView logoImage;
    public EditText leftOffsetInput;
    public EditText rightOffsetInput;
    public EditText heightInput;
    public ImageView distanceHelp;
    public ImageView leftOffsetHelp;
    public ImageView rightOffsetHelp;
    public View statusBarView;
    public CalculatorView calculatorView;
    public Button confirmButton;
    public Button clearButton;
    public Button previousButton;
    public Button nextButton;
    public SpannableTextView resultView;
    public EditText bottomWidthInput;
    public ImageView bottomWidthHelp;
    public ImageView resultImage;
    public TextView resultLabel;
    /**
     * The order of this list sets the previous/next navigation and the order in which confirm
     * evaluates and rewrites the fields.
     */
    public List<EditText> inputFields = new ArrayList<>();
    public FrameLayout adContainer;

    @Override
    public void initViews() {
        setContentView(R.layout.activity_small2big);
        statusBarView = findViewById(R.id.statusBarView);
        backImage = (ImageView) findViewById(R.id.backImage);
        titleView = (TextView) findViewById(R.id.tv_title);
        hintView = (TextView) findViewById(R.id.tv_rightTitle);
        logoImage = (ImageView) findViewById(R.id.iv_logo);
        heightInput = (EditText) findViewById(R.id.et_height);
        distanceHelp = (ImageView) findViewById(R.id.iv_distance_help);
        leftOffsetInput = (EditText) findViewById(R.id.et_left_offset);
        leftOffsetHelp = (ImageView) findViewById(R.id.iv_left_offset_help);
        rightOffsetInput = (EditText) findViewById(R.id.et_right_offset);
        rightOffsetHelp = (ImageView) findViewById(R.id.iv_right_offset_help);
        calculatorView = (CalculatorView) findViewById(R.id.calculatorView);
        confirmButton = (Button) findViewById(R.id.btn_confirm);
        clearButton = (Button) findViewById(R.id.btn_clear);
        previousButton = (Button) findViewById(R.id.btn_previous);
        nextButton = (Button) findViewById(R.id.btn_next);
        resultView = (SpannableTextView) findViewById(R.id.tv_result);
        bottomWidthInput = (EditText) findViewById(R.id.et_bottom_length);
        bottomWidthHelp = (ImageView) findViewById(R.id.iv_bottom_length_help);
        resultImage = (ImageView) findViewById(R.id.iv_result_image);
        resultLabel = (TextView) findViewById(R.id.tv_result_label);

        // The order is left offset, right offset, height, bottom width. This differs from the
        // order in which the views are looked up above.
        inputFields.add(leftOffsetInput);
        inputFields.add(rightOffsetInput);
        inputFields.add(heightInput);
        inputFields.add(bottomWidthInput);

        adContainer =(FrameLayout)findViewById(R.id.fl_ad_container);
        // The banner loads whatever the user's state is. The lines below only change the
        // container's visibility.
        new BannerAdManager().loadBannerAd(SmalltoBigActivity.this, "YOUR_AD_CODE_ID", adContainer, findViewById(R.id.detail_header));
        Person person = UserStore.getPerson();
        // With no stored person, the container keeps the visibility from the layout. State 0 shows
        // it and any other state hides it.
        if (person != null){
            if (person.getState() == 0){
                adContainer.setVisibility(View.VISIBLE);
            }else {
                adContainer.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void initViewDatas() {
        ViewUtil.setHeight(statusBarView, BarUtils.getStatusBarHeight());
        titleView.setText("小变大");
        hintView.setVisibility(View.GONE);
        calculatorView.setBtnConfirm(confirmButton);
        calculatorView.setBtnClear(clearButton);
        calculatorView.setBtnPrevious(previousButton);
        calculatorView.setBtnNext(nextButton);

        // Each of the four fields rebinds the one shared keypad to itself when it gains focus, and
        // passes the scroll view along with it.
        heightInput.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                calculatorView.bindInput(heightInput, (ScrollView) findViewById(R.id.scrollView));
            }
        });

        distanceHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TipDialogs.show(SmalltoBigActivity.this, "请输入桥架至洞口墙的距离，距离越远需要的铁板越大。");
            }
        });

        leftOffsetInput.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                calculatorView.bindInput(leftOffsetInput, (ScrollView) findViewById(R.id.scrollView));
            }
        });

        leftOffsetHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TipDialogs.show(SmalltoBigActivity.this, "请输入左边偏移尺寸，也就是桥架顶住洞口往左多少正好包住洞口，如果桥架顶住洞口左边正好包住洞口，则无需填写");
            }
        });

        rightOffsetInput.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                calculatorView.bindInput(rightOffsetInput, (ScrollView) findViewById(R.id.scrollView));
            }
        });

        rightOffsetHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TipDialogs.show(SmalltoBigActivity.this, "请输入右边偏移尺寸，也就是桥架顶住洞口往右多少正好包住洞口，如果桥架顶住洞口右边正好包住洞口，则无需填写");
            }
        });
        bottomWidthInput.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                calculatorView.bindInput(bottomWidthInput, (ScrollView) findViewById(R.id.scrollView));
            }
        });

        bottomWidthHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TipDialogs.show(SmalltoBigActivity.this, "请输入桥架底部宽度。");
            }
        });

        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clear();
                calculatorView.clearText();
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //左边偏移尺寸和右边偏移尺寸都为空，提示用户必须输入一个
                if (TextUtils.isEmpty(leftOffsetInput.getText().toString())&&TextUtils.isEmpty(rightOffsetInput.getText().toString())){
                    TipDialogs.show(SmalltoBigActivity.this, "请输入左边或右边尺寸");
                    return ;
                }
                // The prompt calls this field "A", while drawDiagram reads it as the height d.
                if (TextUtils.isEmpty(heightInput.getText().toString())) {
                    TipDialogs.show(SmalltoBigActivity.this, "请输入A");
                    return;
                }

                if (TextUtils.isEmpty(bottomWidthInput.getText().toString())) {
                    TipDialogs.show(SmalltoBigActivity.this, "请输入桥架底宽");
                    return;
                }
                // Each non-empty field has × and ÷ mapped to * and / before exp4j evaluates it,
                // and the double result is written back. For example, "3×4" becomes "12.0", which
                // lets drawDiagram use Double.parseDouble. On the first bad expression the loop
                // shows a dialog and stops. Fields earlier in the list have already been rewritten
                // by then.
                for (int i = 0; i < inputFields.size(); i++) {
                    EditText field = inputFields.get(i);
                    if (field != null && !TextUtils.isEmpty(field.getText().toString())) {
                        String expr = field.getText().toString().replaceAll("×", "*").replaceAll("÷", "/");
                        try {
                            field.setText(String.valueOf(new ExpressionBuilder(expr).build().evaluate()));
                        } catch (IllegalArgumentException | ArithmeticException e) {
                            TipDialogs.show(SmalltoBigActivity.this, "算式有误");
                            return;
                        }
                    }
                }

                // The text result is reset before the diagram is redrawn for the new values.
                resultView.reset();
                drawDiagram();
            }
        });

        previousButton.setOnClickListener(v -> {
            // The previous button only acts when the focused view is one of inputFields. It walks
            // backwards to the nearest enabled field, focuses it and puts the cursor at the end of
            // its text. At index 0 nothing happens.
            EditText focusedEditText = (EditText) getWindow().getDecorView().findFocus();
            if (focusedEditText != null && inputFields.contains(focusedEditText)) {
                int index = inputFields.indexOf(focusedEditText);
                if (index == 0) {
                    return;
                }
                while (index > 0) {
                    EditText field = inputFields.get(--index);
                    if (field != null && field.isEnabled()) {
                        field.requestFocus();
                        if (field.getText().toString().length() > 0)
                            field.setSelection(field.getText().toString().length());
                        focusedEditText.clearFocus();
                        break;
                    }
                }
            }
        });

        nextButton.setOnClickListener(v -> {
            EditText focusedEditText = (EditText) getWindow().getDecorView().findFocus();
            if (focusedEditText != null && inputFields.contains(focusedEditText)) {
                int index = inputFields.indexOf(focusedEditText);
                // This mirrors the previous button: from the last field nothing happens, and
                // otherwise focus moves to the next enabled field.
                if (index == inputFields.size() - 1) {
                    return;
                }
                while (index < inputFields.size() - 1) {
                    EditText field = inputFields.get(++index);
                    if (field != null && field.isEnabled()) {
                        field.requestFocus();
                        if (field.getText().toString().length() > 0)
                            field.setSelection(field.getText().toString().length());
                        focusedEditText.clearFocus();
                        break;
                    }
                }
            }
        });

    }
    /**
     * This clears only the four inputs. Any diagram already drawn and its label stay on screen.
     */
    public void clear(){
        heightInput.setText("");
        rightOffsetInput.setText("");
        leftOffsetInput.setText("");
        bottomWidthInput.setText("");
    }

    // Draws the plate outline scaled to the screen width, labelled with its lengths in cm.
    public void drawDiagram() {
        // Empty fields count as 0. Confirm has already required height, bottom width and at least
        // one offset, so only one offset can still be empty here.
        double a = 0;
        double b = 0;
        double c = 0;
        double d = 0;
        if(!TextUtils.isEmpty(rightOffsetInput.getText().toString())){
            b = Double.parseDouble(rightOffsetInput.getText().toString());
        }
        if (!TextUtils.isEmpty(bottomWidthInput.getText().toString())){
            c = Double.parseDouble(bottomWidthInput.getText().toString());
        }
        if(!TextUtils.isEmpty(leftOffsetInput.getText().toString())) {
            a = Double.parseDouble(leftOffsetInput.getText().toString());
        }

        if (!TextUtils.isEmpty(heightInput.getText().toString())){
            d = Double.parseDouble(heightInput.getText().toString());
        }
        // E is the top edge, a + c + b. L and R are the slanted sides, found by Pythagoras from
        // the height and each offset and rounded half-up to 2 decimals. For example, a=30, b=0,
        // c=100, d=40 gives E=130, L=50.00 and R=40.00.
        double E = c + a + b;
        double L = new BigDecimal(Math.sqrt(Math.pow(d, 2) + Math.pow(a, 2))).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
        double R = new BigDecimal(Math.sqrt(Math.pow(d, 2) + Math.pow(b, 2))).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();

        WindowManager wm = this.getWindowManager();
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        int screenw = dm.widthPixels;

        // Each length is multiplied by screenw/E, so the top edge spans the full width. With
        // screenw=1080 and the numbers above, dA≈332.3, dE≈249.2, dC≈830.8 and dB=0.
        double dA = screenw * (d / E);
        double dB = screenw * (b / E);
        double dC = screenw * (c / E);
        double dE = screenw * (a / E);

        // DecimalFormat("0") rounds to a whole-number string for the integer bitmap size. The
        // height is dA+20, giving room for the bottom label drawn at y=dA+20; in the example that
        // is 352.3, which becomes 352.
        int paperWidth = Integer.parseInt(new DecimalFormat("0").format(screenw));
        Bitmap bitmap = Bitmap.createBitmap(paperWidth, Integer.parseInt(new DecimalFormat("0").format(dA + 20)), Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bitmap);

        // Black stroke for the outline, red fill for 25px label text, and a red dashed stroke with
        // 4 on and 4 off for the offset guide.
        Paint paintB = new Paint();
        paintB.setColor(Color.BLACK);
        paintB.setStrokeWidth(1);
        paintB.setStrokeCap(Paint.Cap.ROUND);
        paintB.setAntiAlias(true);
        paintB.setStyle(Paint.Style.STROKE);

        Paint paintR = new Paint();
        paintR.setColor(Color.RED);
        paintR.setStrokeWidth(1);
        paintR.setTextSize(25);
        paintR.setStrokeCap(Paint.Cap.ROUND);
        paintR.setAntiAlias(true);
        paintR.setStyle(Paint.Style.FILL);

        Paint paintP = new Paint();
        paintP.setColor(Color.RED);
        paintP.setStrokeWidth(1);
        paintP.setPathEffect(new DashPathEffect(new float[]{4, 4}, 0));
        paintP.setStrokeCap(Paint.Cap.ROUND);
        paintP.setAntiAlias(true);
        paintP.setStyle(Paint.Style.STROKE);

        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        // The top edge runs across the whole width, with E's label at the centre on baseline y=20.
        canvas.drawLine(0, 0, screenw, 0, paintB);
        canvas.drawText(decimalFormat.format(E) + "cm", screenw / 2, 20, paintR);

        // The bottom edge ends at dE+dC, which equals screenw-dB because the three scaled parts
        // add up to screenw. This is why the right side drawn below meets it exactly.
        canvas.drawLine((float)dE, (float)dA, (float)(dE + dC), (float)dA, paintB);
        canvas.drawText(decimalFormat.format(c) + "cm", (float)(dE + dC/2), (float)(dA + 20), paintR);

        // The left side goes from the top-left corner down to the start of the bottom edge, with
        // L's label at its midpoint.
        canvas.drawLine(0, 0, (float)dE, (float)dA, paintB);
        canvas.drawText(decimalFormat.format(L) + "cm", (float)(dE/2), (float)(dA/2), paintR);

        // The right side goes from the top-right corner down to the end of the bottom edge, with
        // R's label at its midpoint.
        canvas.drawLine(screenw, 0, (float)(screenw - dB), (float)dA, paintB);
        canvas.drawText(decimalFormat.format(R) + "cm", (float)(screenw - dB/2), (float)(dA/2), paintR);

        // A solid vertical line marks the top centre. The dashed line joins the top centre to the
        // midpoint of the bottom edge, showing how far the two centres are shifted.
        float screenO = screenw / 2.0F;
        canvas.drawLine(screenO, 0, screenO, (float)dA, paintB);
        canvas.drawLine(screenO, 0, (float)(dE + dC/2), (float)dA, paintP);

        // The top centre lies (a+b+c)/2 from the left and the bottom midpoint lies a+c/2, so their
        // horizontal gap is (a-b)/2. With a=30 and b=0 that is 15.00cm. Only the absolute value is
        // printed, so which side the shift is on is not shown.
        double I = (a - b) / 2;
        canvas.drawText(decimalFormat.format(Math.abs(I)) + "cm", (float)(dE + dC/2 - 10), (float)dA,paintR);

        canvas.save();
        // The finished bitmap replaces any earlier diagram, and the result label is made visible
        // alongside it.
        resultImage.setImageBitmap(bitmap);
        resultLabel.setVisibility(View.VISIBLE);
    }

}
