/*
 * Solves a right triangle for a slanted tee from any two of offset, height, hypotenuse and angle,
 * then uses the angle and a required base value to work out a red line length and a cut width.
 * initViews binds the views and sets banner visibility; initViewDatas wires focus, hint,
 * navigation and button listeners. On confirm, each filled field is evaluated as an arithmetic
 * expression and replaced by its number, then calculate picks a branch from which fields are
 * filled. calculate appends result slices through output and its own slices to resultTextView, and
 * shows them with display. The shared textWatcher disables the empty triangle fields once exactly
 * two of the four are filled.
 */
package com.valroro.qljsq;

import com.mpt.android.stv.Slice;
import app.util.ResourceUtil;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valroro.qljsq.base.BaseActivity;
import com.valroro.qljsq.bean.Person;
import com.valroro.qljsq.photo.PhotoA;
import com.valroro.qljsq.view.CalculatorView;
import com.mpt.android.stv.SpannableTextView;

import com.blankj.utilcode.util.BarUtils;
import app.ads.BannerAdManager;
import app.dialog.TipDialogs;
import f.m.a.resources.GifResources;
import app.user.UserStore;
import app.util.ViewUtil;

import net.objecthunter.exp4j.ExpressionBuilder;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 斜三通计算器
 */
public class MatikouActivity extends BaseActivity {
    public ImageView backButton;
    public TextView titleView;
    public EditText angleEdit;
    public EditText baseEdit;
    public TextView tipView;
    public ImageView imageView;
    public View headerView;
    public EditText heightEdit;
    public EditText hypotenuseEdit;
    public EditText offsetEdit;
    public ImageView angleHintIcon;
    public ImageView baseHintIcon;
    public ImageView heightHintIcon;
    public ImageView hypotenuseHintIcon;
    public ImageView offsetHintIcon;
    public CalculatorView calculatorView;
    /**
     * Order is height, hypotenuse, angle, offset, base; confirm evaluates fields in this order and
     * the previous and next buttons step through it.
     */
    public List<EditText> inputList = new ArrayList<>();
    public Button confirmButton;
    public Button clearButton;
    public Button previousButton;
    public Button nextButton;
    public SpannableTextView resultTextView;
    public LinearLayout photoLayout;
    public FrameLayout adContainer;
    /**
     * Must run before initViewDatas, since every field used by the listeners is assigned here.
     */
    @Override
    public void initViews() {
        setContentView(R.layout.matikou_activity);
        headerView = findViewById(R.id.cl_header);
        backButton = findViewById(R.id.iv_back);
        titleView = findViewById(R.id.tv_title);
        tipView = findViewById(R.id.tv_tip);
        imageView = findViewById(R.id.iv_photo);
        angleEdit = findViewById(R.id.et_angle);
        baseEdit = findViewById(R.id.et_base);
        heightEdit = findViewById(R.id.et_height);
        offsetEdit = findViewById(R.id.et_offset);
        hypotenuseEdit = findViewById(R.id.et_hypotenuse);
        angleHintIcon = findViewById(R.id.iv_angle);
        baseHintIcon = findViewById(R.id.iv_base);
        heightHintIcon = findViewById(R.id.iv_height);
        offsetHintIcon = findViewById(R.id.iv_offset);
        hypotenuseHintIcon = findViewById(R.id.iv_hypotenuse);
        calculatorView = findViewById(R.id.calculatorView);
        confirmButton = findViewById(R.id.btn_confirm);
        clearButton = findViewById(R.id.btn_clear);
        previousButton = findViewById(R.id.btn_previous);
        nextButton = findViewById(R.id.btn_next);
        resultTextView = findViewById(R.id.stv_result);
        photoLayout = findViewById(R.id.ll_photo);
        inputList.add(heightEdit);
        inputList.add(hypotenuseEdit);
        inputList.add(angleEdit);
        inputList.add(offsetEdit);
        inputList.add(baseEdit);
        adContainer = findViewById(R.id.ad_container);
        // The banner is requested for every user; the block below only shows or hides its
        // container.
        new BannerAdManager().loadBannerAd(this,"YOUR_BANNER_AD_SLOT_ID",adContainer,findViewById(R.id.cv_ad));
        // A user whose state is 0 sees the ad container, any other state hides it, and with no
        // stored user the layout's own visibility stays.
        Person user = UserStore.getUser();
        if (user != null) {
            if (user.getState()==0){
                adContainer.setVisibility(View.VISIBLE);
            } else {
                adContainer.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Registers every listener; the onscreen calculator gets the four action buttons before the
     * click handlers below are set on them.
     */
    @Override
    public void initViewDatas() {
        ViewUtil.applyTopInset(headerView, BarUtils.getStatusBarHeight());
        titleView.setText("斜三通");
        tipView.setVisibility(View.GONE);
        calculatorView.setBtnConfirm(confirmButton);
        calculatorView.setBtnClear(clearButton);
        calculatorView.setBtnPrevious(previousButton);
        calculatorView.setBtnNext(nextButton);
        // Each field hands itself and the scroll view to calculatorView only when it gains focus,
        // so keypad input follows the focused field.
        angleEdit.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                calculatorView.bindInput(angleEdit,findViewById(R.id.scrollView));
            }
        });
        angleHintIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TipDialogs.showMessageDialog(MatikouActivity.this, "请填写角度，我们可以直接填写角度计算红线长度。");
            }
        });
        baseEdit.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                calculatorView.bindInput(baseEdit,findViewById(R.id.scrollView));
            }
        });
        baseHintIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TipDialogs.showMessageDialog(MatikouActivity.this, "请填写底边，底边是计算起弯的，改从哪里划切口的线。");
            }
        });
        heightEdit.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                calculatorView.bindInput(heightEdit,findViewById(R.id.scrollView));
            }
        });
        heightHintIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TipDialogs.showMessageDialog(MatikouActivity.this, "请填写下桥架至上桥架的高度。");
            }
        });
        offsetEdit.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                calculatorView.bindInput(offsetEdit,findViewById(R.id.scrollView));
            }
        });
        offsetHintIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TipDialogs.showMessageDialog(MatikouActivity.this, "请输入错位高度。");
            }
        });
        hypotenuseEdit.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                calculatorView.bindInput(hypotenuseEdit,findViewById(R.id.scrollView));
            }
        });
        hypotenuseHintIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TipDialogs.showMessageDialog(MatikouActivity.this, "请填写斜边长度，可以直接拉一下斜边长度。");
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // clear() empties the fields and the result; calculatorView is then cleared separately.
        clearButton.setOnClickListener(v -> {
            clear();
            calculatorView.clearText();
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Base is checked first because the red line and cut at the end of calculate
                // always divide or multiply by it.
                if (TextUtils.isEmpty(baseEdit.getText().toString())) {
                    TipDialogs.showMessageDialog(MatikouActivity.this, "请输入桥架边高/底宽");
                    return;
                }
                // Slices from the previous run are dropped here, because calculate and output only
                // ever append.
                resultTextView.reset();
                for (int i = 0; i < inputList.size();i ++){
                    EditText itemEdit = inputList.get(i);
                    if (itemEdit == null || TextUtils.isEmpty(itemEdit.getText().toString())) {
                        continue;
                    }
                    String expression = itemEdit.getText().toString();
                    // The keypad's multiply and divide signs are mapped to operators exp4j
                    // understands.
                    expression = expression.replaceAll("×","*");
                    expression = expression.replaceAll("÷","/");
                    try {
                        // The field text is replaced by the evaluated double, so "3×4" becomes
                        // "12.0"; for the four watched fields this also fires textWatcher.
                        itemEdit.setText(String.valueOf(new ExpressionBuilder(expression).build().evaluate()));
                    } catch (IllegalArgumentException | ArithmeticException e) {
                        TipDialogs.showMessageDialog(MatikouActivity.this, "算式有误");
                        return;
                    }
                }
                // By this point every non-empty field holds a plain number, which lets calculate
                // use Double.parseDouble directly.
                calculate();
            }
        });
        // Moves focus to the nearest earlier field in inputList that is enabled, skipping fields
        // textWatcher has disabled.
        previousButton.setOnClickListener(v -> {
            // 获取当前焦点的 EditText
            EditText focusedEditText = (EditText)getWindow().getDecorView().findFocus();

            // Focus on a view outside inputList leaves the button with no effect.
            if (focusedEditText != null && inputList.contains(focusedEditText)) {
                // 获取当前 EditText 的索引
                int currentIndex = inputList.indexOf(focusedEditText);

                // 如果当前索引不是第一个元素，聚焦上一个可用的 EditText
                if (currentIndex != 0) {
                    EditText nextEditText = null;
                    // Walks backward until an enabled field is found; if none is, focus stays
                    // where it was.
                    while (currentIndex > 0) {
                        nextEditText = inputList.get(--currentIndex);
                        if (nextEditText != null && nextEditText.isEnabled()) {
                            // 聚焦上一个 EditText
                            nextEditText.requestFocus();
                            // 移动光标到文本末尾
                            if (nextEditText.getText().toString().length() > 0) {
                                nextEditText.setSelection(nextEditText.getText().toString().length());
                            }
                            // 清除当前焦点
                            focusedEditText.clearFocus();
                            break;
                        }
                    }
                }
            }
        });

        // Mirror of the previous button: moves to the nearest later enabled field in inputList,
        // doing nothing from the last one.
        nextButton.setOnClickListener(v -> {
            // 获取当前焦点的 EditText
            EditText focusedEditText = (EditText)getWindow().getDecorView().findFocus();

            if (focusedEditText != null && inputList.contains(focusedEditText)) {
                // 获取当前 EditText 的索引
                int currentIndex = inputList.indexOf(focusedEditText);

                // 如果当前索引不是最后一个元素，聚焦下一个可用的 EditText
                if (currentIndex != inputList.size() - 1) {
                    EditText nextEditText = null;
                    // Stops at the last index, so from offset it can only move to base, which is
                    // never disabled.
                    while (currentIndex < inputList.size() - 1) {
                        nextEditText = inputList.get(++currentIndex);
                        if (nextEditText != null && nextEditText.isEnabled()) {
                            // 聚焦下一个 EditText
                            nextEditText.requestFocus();
                            // 移动光标到文本末尾
                            if (nextEditText.getText().toString().length() > 0) {
                                nextEditText.setSelection(nextEditText.getText().toString().length());
                            }
                            // 清除当前焦点
                            focusedEditText.clearFocus();
                            break;
                        }
                    }
                }
            }
        });
        // Base is not watched, so it never counts toward the two-value limit and is never
        // disabled.
        heightEdit.addTextChangedListener(textWatcher);
        hypotenuseEdit.addTextChangedListener(textWatcher);
        angleEdit.addTextChangedListener(textWatcher);
        offsetEdit.addTextChangedListener(textWatcher);
        photoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PhotoA.startWithUrlInt(MatikouActivity.this, GifResources.defaultIcon);
            }
        });
    }

    /**
     * Setting each watched field to empty fires textWatcher with a count of 0, which re-enables
     * every triangle field.
     */
    public void clear() {
        heightEdit.setText("");
        hypotenuseEdit.setText("");
        angleEdit.setText("");
        offsetEdit.setText("");
        baseEdit.setText("");
        resultTextView.reset();
    }

    // 已填写两个参数时禁用其余输入框
    public TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }
        // Counts the filled triangle fields on every text change of any watched field.
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            //  start 表示此内容开始新增的位置（从0开始）；
            //  before 表示此内容被替换的字符数量；count 表示新增内容的字符数量
            int height= !TextUtils.isEmpty(heightEdit.getText())?1:0;
            int line = !TextUtils.isEmpty(hypotenuseEdit.getText())?1:0;
            int jiao = !TextUtils.isEmpty(angleEdit.getText())?1:0;
            int cuo = !TextUtils.isEmpty(offsetEdit.getText())?1:0;
            // For example, height and angle filled gives a count of 2, so hypotenuse and offset
            // are disabled.
            int allCount = height+line+jiao+cuo;
            // Only exactly two locks the rest; with one, three or four filled, every field is
            // enabled again, so clearing one of the two unlocks all.
            if (allCount == 2) {
                if (height == 0) {
                    heightEdit.setEnabled(false);
                }
                if (line == 0) {
                    hypotenuseEdit.setEnabled(false);
                }
                if (jiao == 0) {
                    angleEdit.setEnabled(false);
                }
                if (cuo == 0) {
                    offsetEdit.setEnabled(false);
                }
            } else {
                heightEdit.setEnabled(true);
                hypotenuseEdit.setEnabled(true);
                angleEdit.setEnabled(true);
                offsetEdit.setEnabled(true);
            }
        }
        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * Branches are tried with offset first, then height, then hypotenuse with angle; the first
     * matching pair decides which values are computed. Every branch that completes falls through
     * to the red line and cut step, which uses the given or computed angle.
     */
    public void calculate() {
        double height = 0;
        double hypotenuse = 0;
        double angle = 0;
        double offset = 0;
        double base = 0;

        String heightStr = heightEdit.getText().toString();
        String hypotenuseStr = hypotenuseEdit.getText().toString();
        String angleStr = angleEdit.getText().toString();
        String offsetStr = offsetEdit.getText().toString();
        String baseStr = baseEdit.getText().toString();

        // Empty fields stay 0, and branch choice below uses the strings, not these values.
        if (!TextUtils.isEmpty(offsetStr)) {
            offset = Double.parseDouble(offsetStr);
        }
        if (!TextUtils.isEmpty(heightStr)) {
            height = Double.parseDouble(heightStr);
        }
        if (!TextUtils.isEmpty(hypotenuseStr)) {
            hypotenuse = Double.parseDouble(hypotenuseStr);
        }
        if (!TextUtils.isEmpty(angleStr)) {
            angle = Double.parseDouble(angleStr);
        }
        if (!TextUtils.isEmpty(baseStr)) {
            base = Double.parseDouble(baseStr);
        }

        // 错位与高度
        if (!TextUtils.isEmpty(offsetStr)) {
            // When offset and height are both filled, other filled fields are ignored.
            if (!TextUtils.isEmpty(heightStr)) {
                // 错位与高度 ====>>> 计算斜边和角度
                BigDecimal v1 = new BigDecimal(Math.pow(offset,2));
                BigDecimal v2 = new BigDecimal(Math.pow(height,2));
                hypotenuse = Math.sqrt(v1.add(v2).doubleValue());
                // 计算夹角
                angle = radiansToAngle(Math.atan(height / offset));
                // Only the computed values, hypotenuse and angle, are shown; the flags pick which
                // of the four lines output appends.
                output(offset, false, height, false, hypotenuse, true, angle, true);
            }
            // 错位与斜边
            else if (!TextUtils.isEmpty(hypotenuseStr)) {
                // Without this check the square root below would get a negative value. Equal
                // values give height 0 and angle 0, which the red line check then rejects.
                if (offset > hypotenuse) {
                    TipDialogs.showMessageDialog(this, "底边不能大于斜边");
                    return;
                }
                // 错位与斜边 ====>>> 计算高度和角度
                BigDecimal v1 = new BigDecimal(Math.pow(offset,2));
                BigDecimal v2 = new BigDecimal(Math.pow(hypotenuse,2));
                height = Math.sqrt(v2.subtract(v1).doubleValue());
                angle = radiansToAngle(Math.atan(height / offset));
                output(offset, false, height, true, hypotenuse, false, angle, true);
            }
            // 错位与角度
            else {
                // Offset alone with no second triangle value cannot be solved.
                if (TextUtils.isEmpty(angleStr)) {
                    TipDialogs.showMessageDialog(this, "至少有两个参数");
                    return;
                }
                // 角度必须小于90度
                if (angle >= 90) {
                    TipDialogs.showMessageDialog(this, "角度必须小于90度");
                    return;
                }
                // 错位与角度 ====>>> 计算高度和斜边
                height = offset * Math.tan(angleToRadians(angle));
                BigDecimal v1 = new BigDecimal(Math.pow(offset,2));
                BigDecimal v2 = new BigDecimal(Math.pow(height,2));
                hypotenuse = Math.sqrt(v2.add(v1).doubleValue());
                output(offset, false, height, true, hypotenuse, true, angle, false);
            }
        }
        // 高度
        else if (!TextUtils.isEmpty(heightStr)) {
            // 高度与斜边
            if (!TextUtils.isEmpty(hypotenuseStr)) {
                // A height longer than the hypotenuse would make the root below take a negative
                // value.
                if (height > hypotenuse) {
                    TipDialogs.showMessageDialog(this, "高度不能大于斜边");
                    return;
                }
                // 高度与斜边       ====>>> 计算角度，错位
                BigDecimal v1 = new BigDecimal(Math.pow(height,2));
                BigDecimal v2 = new BigDecimal(Math.pow(hypotenuse,2));
                // Height 6 and hypotenuse 10 give offset 8 and an angle of atan(6/8), about 36.87
                // degrees.
                offset = Math.sqrt(v2.subtract(v1).doubleValue());
                // Equal height and hypotenuse give offset 0, so the quotient is infinite and the
                // angle becomes 90 for a positive height.
                angle = radiansToAngle(Math.atan(height / offset));
                output(offset, true, height, false, hypotenuse, false, angle, true);
            }
            // 高度与角度
            else {
                if (TextUtils.isEmpty(angleStr)) {
                    TipDialogs.showMessageDialog(this, "至少有两个参数");
                    return;
                }
                // 角度必须小于90度
                if (angle >= 90) {
                    TipDialogs.showMessageDialog(this, "角度必须小于90度");
                    return;
                }
                // 高度与角度      ====>>> 计算错位，斜边
                offset = height / Math.tan(angleToRadians(angle));
                BigDecimal v1 = new BigDecimal(Math.pow(offset,2));
                BigDecimal v2 = new BigDecimal(Math.pow(height,2));
                hypotenuse = Math.sqrt(v2.add(v1).doubleValue());
                output(offset, true, height, false, hypotenuse, true, angle, false);
            }
        }
        // 斜边 角度
        else if (!TextUtils.isEmpty(hypotenuseStr) && !TextUtils.isEmpty(angleStr)) {
            // 角度必须小于90度
            if (angle >= 90) {
                TipDialogs.showMessageDialog(this, "角度必须小于90度");
                return;
            }
            // 斜边角度 ====>>> 计算错位，高度
            offset = hypotenuse * Math.cos(angleToRadians(angle));
            BigDecimal v1 = new BigDecimal(Math.pow(offset,2));
            BigDecimal v2 = new BigDecimal(Math.pow(hypotenuse,2));
            height = Math.sqrt(v2.subtract(v1).doubleValue());
            output(offset, true, height, true, hypotenuse, false, angle, false);
        }
        // 只有桥架边与角度时直接计算，否则参数不足
        else if (TextUtils.isEmpty(angleStr) || TextUtils.isEmpty(baseStr)) {
            // Reached when neither offset nor height is filled and hypotenuse and angle are not
            // both present; an angle on its own skips the triangle and goes straight to the red
            // line step, since base is already required by confirm.
            TipDialogs.showMessageDialog(this, "至少有两个参数");
            return;
        }
        // 红线长度与切口，按桥架边高/底宽计算
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        // Red line length is base / sin(angle), with angle in degrees. The quotient is taken to 10
        // places, then rounded half-up to 2. For example, base 10 and angle 30 give 20.0. An angle
        // of 0 makes the divisor zero, so it is rejected before dividing.
        if (Math.sin(Math.toRadians(angle)) == 0) {
            TipDialogs.showMessageDialog(this, "角度不能为0");
            return;
        }
        // Unlike the other values, this one is shown with s + "", so a result of 20 prints as
        // "20.0" rather than "20.00".
        double s = new BigDecimal(base).divide(new BigDecimal(Math.sin(Math.toRadians(angle))),10,RoundingMode.HALF_UP).setScale(2, RoundingMode.HALF_UP).doubleValue();
        Slice.Builder lengthLabel = new Slice.Builder("红线长度=");
        lengthLabel.textColor(ResourceUtil.getColor(R.color.colorAccent));
        resultTextView.addSlice(lengthLabel.build());
        Slice.Builder lengthValue = new Slice.Builder(s + "");
        lengthValue.textSize(80);
        lengthValue.textColor(ResourceUtil.getColor(R.color.colorAccent));
        resultTextView.addSlice(lengthValue.build());
        Slice.Builder lengthUnit = new Slice.Builder("cm" + "\n");
        lengthUnit.textColor(ResourceUtil.getColor(R.color.colorAccent));
        resultTextView.addSlice(lengthUnit.build());
        // k is base times the tangent of half the angle; base 10 and angle 90 give k 10, a cut of
        // 20.00 and a half cut of 10.00.
        double k = base * Math.tan(Math.toRadians(angle / 2));
        Slice.Builder cutLabel = new Slice.Builder("切口=");
        cutLabel.textColor(ResourceUtil.getColor(R.color.colorAccent));
        resultTextView.addSlice(cutLabel.build());
        // The full cut is shown as twice k, followed by k itself in smaller text.
        Slice.Builder cutValue = new Slice.Builder(decimalFormat.format(k * 2) + "");
        cutValue.textSize(80);
        cutValue.textColor(ResourceUtil.getColor(R.color.colorAccent));
        resultTextView.addSlice(cutValue.build());
        Slice.Builder cutUnit = new Slice.Builder("cm");
        cutUnit.textColor(ResourceUtil.getColor(R.color.colorAccent));
        resultTextView.addSlice(cutUnit.build());
        Slice.Builder halfCutValue = new Slice.Builder(" " + decimalFormat.format(k) + "");
        halfCutValue.textSize(40);
        halfCutValue.textColor(ResourceUtil.getColor(R.color.colorAccent));
        resultTextView.addSlice(halfCutValue.build());
        Slice.Builder halfCutUnit = new Slice.Builder("cm\n");
        halfCutUnit.textColor(ResourceUtil.getColor(R.color.colorAccent));
        resultTextView.addSlice(halfCutUnit.build());
        // Shows every slice appended since the reset on confirm, so the triangle lines from output
        // come before the red line and cut.
        resultTextView.display();
    }

    /**
     * Appends one label, value and unit line for each value whose flag is true, always in the
     * order offset, height, hypotenuse, angle, with two decimals. It adds slices only; calculate
     * calls display after adding its own.
     */
    public final void output(double offset, boolean hasOffset, double height, boolean hasHeight, double hypotenuse, boolean hasHypotenuse, double angle, boolean hasAngle) {
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        if (hasOffset) {
            Slice.Builder label = new Slice.Builder("底边=");
            label.textColor(ResourceUtil.getColor(R.color.colorAccent));
            resultTextView.addSlice(label.build());
            Slice.Builder value = new Slice.Builder(decimalFormat.format(offset) + "");
            value.textSize(80);
            value.textColor(ResourceUtil.getColor(R.color.colorAccent));
            resultTextView.addSlice(value.build());
            Slice.Builder unit = new Slice.Builder("cm" + "\n");
            unit.textColor(ResourceUtil.getColor(R.color.colorAccent));
            resultTextView.addSlice(unit.build());
        }
        if (hasHeight) {
            Slice.Builder label = new Slice.Builder("高度=");
            label.textColor(ResourceUtil.getColor(R.color.colorAccent));
            resultTextView.addSlice(label.build());
            Slice.Builder value = new Slice.Builder(decimalFormat.format(height) + "");
            value.textSize(80);
            value.textColor(ResourceUtil.getColor(R.color.colorAccent));
            resultTextView.addSlice(value.build());
            Slice.Builder unit = new Slice.Builder("cm" + "\n");
            unit.textColor(ResourceUtil.getColor(R.color.colorAccent));
            resultTextView.addSlice(unit.build());
        }
        if (hasHypotenuse) {
            Slice.Builder label = new Slice.Builder("斜边=");
            label.textColor(ResourceUtil.getColor(R.color.colorAccent));
            resultTextView.addSlice(label.build());
            Slice.Builder value = new Slice.Builder(decimalFormat.format(hypotenuse) + "");
            value.textSize(80);
            value.textColor(ResourceUtil.getColor(R.color.colorAccent));
            resultTextView.addSlice(value.build());
            Slice.Builder unit = new Slice.Builder("cm" + "\n");
            unit.textColor(ResourceUtil.getColor(R.color.colorAccent));
            resultTextView.addSlice(unit.build());
        }
        if (hasAngle) {
            Slice.Builder label = new Slice.Builder("角度=");
            label.textColor(ResourceUtil.getColor(R.color.colorAccent));
            resultTextView.addSlice(label.build());
            // Angles above 90 are shown as 90 minus the value; angles from the branches above are
            // at most 90 for positive inputs.
            Slice.Builder value = new Slice.Builder(""+decimalFormat.format(angle > 90? 90-angle:angle) + "");
            value.textSize(80);
            value.textColor(ResourceUtil.getColor(R.color.colorAccent));
            resultTextView.addSlice(value.build());
            Slice.Builder unit = new Slice.Builder("度" + "\n");
            unit.textColor(ResourceUtil.getColor(R.color.colorAccent));
            resultTextView.addSlice(unit.build());
        }
    }

    /**
     * Converts degrees to radians for the trig calls in calculate; 180 degrees gives pi.
     */
    public final double angleToRadians(double angle) {
        return angle * Math.PI / (double) 180;
    }

    /**
     * Converts the atan results in calculate back to degrees; pi / 4 gives 45.
     */
    public final double radiansToAngle(double radians) {
        return radians * (double) 180 / Math.PI;
    }

}
