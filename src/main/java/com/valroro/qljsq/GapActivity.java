/*
 * Computes a cable-tray bend angle and notch length from a hypotenuse, a height and a side height
 * or bottom width, and marks the results on a scaled diagram. initViews binds the views, fixes the
 * order of the five inputs in inputFields and loads the banner ad. initViewDatas sizes the
 * diagram, creates the five dimension labels into labelViews and wires every listener. Confirm
 * checks the three required fields, evaluates each field's expression in place, resets the outputs
 * and calls calculate. labelViews is filled only in initViewDatas, so clear, the confirm handler
 * and calculate need it to have run first.
 */
package com.valroro.qljsq;

import app.util.ResourceUtil;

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

import com.valroro.qljsq.base.BaseActivity;
import com.valroro.qljsq.bean.Person;
import com.valroro.qljsq.view.CalculatorView;
import com.mpt.android.stv.SpannableTextView;

import app.ads.BannerAdManager;
import app.dialog.TipDialogs;
import app.user.UserStore;
import app.util.ViewUtil;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.mpt.android.stv.Slice;

import net.objecthunter.exp4j.ExpressionBuilder;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GapActivity extends BaseActivity {

    public View topBar;
    public ImageView backBtn;
    public TextView tvTitle, usageTextView;
    public ImageView diagramImageView;

    public EditText hypotenuseInput, heightInput, aInput, bInput, sideOrWidthInput;
    public ImageView hypotenuseHelpIcon, heightHelpIcon, aHelpIcon, bHelpIcon, sideOrWidthHelpIcon;

    public RadioGroup modeRadioGroup;
    public RadioButton climbRadioButton,  descendRadioButton;

    public CalculatorView calculatorView;
    public Button confirmButton, clearButton, previousButton, nextButton;

    public SpannableTextView resultTextView;

    /**
     * Fixed order: hypotenuse, height, a, b, side/width, set in initViews. Both the previous/next
     * focus moves and the expression pass on confirm follow it.
     */
    public List<EditText> inputFields;
    /**
     * The keys "qie1", "qie2", "a", "hypotenuse" and "b" map to the diagram labels; a missing key
     * makes the get calls in clear, confirm and calculate throw NullPointerException.
     */
    public Map<String, TextView> labelViews;

    public FrameLayout frameLayout;
    public FrameLayout fl_draw;

    /**
     * The collections are created here so they exist before initViews adds to inputFields and
     * initViewDatas adds to labelViews.
     */
    public GapActivity() {
        inputFields = new ArrayList<>();
        labelViews = new HashMap<>();
    }

    /**
     * Empties every input and puts the "**cm" placeholder back on each label; the clear button
     * handler clears the keypad's own text separately.
     */
    public void clear() {
        hypotenuseInput.setText("");
        heightInput.setText("");
        aInput.setText("");
        bInput.setText("");
        sideOrWidthInput.setText("");

        // Drops the slices calculate added, so the next result starts from an empty view.
        resultTextView.reset();

        labelViews.get("qie1").setText("**cm");
        labelViews.get("qie2").setText("**cm");
        labelViews.get("a").setText("**cm");
        labelViews.get("hypotenuse").setText("**cm");
        labelViews.get("b").setText("**cm");
    }

    @Override
    public void initViewDatas() {
        ViewUtil.setHeight(topBar, BarUtils.getStatusBarHeight());
        tvTitle.setText("钻缝隙");
        usageTextView.setVisibility(View.GONE);

        calculatorView.setBtnConfirm(confirmButton);
        calculatorView.setBtnClear(clearButton);
        calculatorView.setBtnPrevious(previousButton);
        calculatorView.setBtnNext(nextButton);

        // k scales coordinates laid out against 610 units to the screen width. If that value
        // were 1220, k would be 2, the drawing would get a height of 410 and the first label would
        // land at (40, 330).
        double k = ScreenUtils.getScreenWidth() / 610D;
        ViewUtil.setHeight(fl_draw, (int) (205 * k));

        // 按比例在示意图上放置各尺寸标注
        LinearLayout linear1 =
                (LinearLayout) LayoutInflater.from(this).inflate(R.layout.item_label, null, false);
        TextView label1 = linear1.findViewById(R.id.tv_label);
        label1.setText("**cm");
        label1.setTextSize(14);
        ViewUtil.setPosition(label1, (int) (20 * k), (int) (165 * k));
        fl_draw.addView(linear1);
        labelViews.put("qie1", label1);

        LinearLayout linear2 =
                (LinearLayout) LayoutInflater.from(this).inflate(R.layout.item_label, null, false);
        TextView label2 = linear2.findViewById(R.id.tv_label);
        label2.setText("**cm");
        label2.setTextSize(14);
        // At k = 2 the second cut label goes to (40, 770), sharing its first coordinate with the
        // first label.
        ViewUtil.setPosition(label2, (int) (20 * k), (int) (385 * k));
        fl_draw.addView(linear2);
        labelViews.put("qie2", label2);

        LinearLayout linear3 =
                (LinearLayout) LayoutInflater.from(this).inflate(R.layout.item_label, null, false);
        TextView label3 = linear3.findViewById(R.id.tv_label);
        label3.setText("**cm");
        label3.setTextSize(14);
        // The a, hypotenuse and b labels share the first coordinate 142 * k, which is 284 at k =
        // 2. They differ only in the second: 150, 560 and 1020.
        ViewUtil.setPosition(label3, (int) (142 * k), (int) (75 * k));
        fl_draw.addView(linear3);
        labelViews.put("a", label3);

        LinearLayout linear5 =
                (LinearLayout) LayoutInflater.from(this).inflate(R.layout.item_label, null, false);
        TextView label5 = linear5.findViewById(R.id.tv_label);
        label5.setText("**cm");
        label5.setTextSize(14);
        ViewUtil.setPosition(label5, (int) (142 * k), (int) (280 * k));
        fl_draw.addView(linear5);
        labelViews.put("hypotenuse", label5);


        LinearLayout linear6 =
                (LinearLayout) LayoutInflater.from(this).inflate(R.layout.item_label, null, false);
        TextView label6 = linear6.findViewById(R.id.tv_label);
        label6.setText("**cm");
        label6.setTextSize(14);
        ViewUtil.setPosition(label6, (int) (142 * k), (int) (510 * k));
        fl_draw.addView(linear6);
        labelViews.put("b", label6);


        // bindInput is called only on focus gain, so the keypad is re-bound, with the same scroll
        // view, each time another field is focused.
        hypotenuseInput.setOnFocusChangeListener((view, hasFocus) -> {
            if (hasFocus) {
                calculatorView.bindInput(hypotenuseInput, (ScrollView) findViewById(R.id.scrollView));
            }
        });

        // Each help icon only shows a tip describing its field; none of them changes any input.
        hypotenuseHelpIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TipDialogs.show(GapActivity.this, "请输入拉好斜边的长度");
            }
        });

        heightInput.setOnFocusChangeListener((view, hasFocus) -> {
            if (hasFocus) {
                calculatorView.bindInput(heightInput, (ScrollView) findViewById(R.id.scrollView));
            }
        });

        heightHelpIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TipDialogs.show(GapActivity.this, "请输入下上两根桥架相差的高");
            }
        });

        aInput.setOnFocusChangeListener((view, hasFocus) -> {
            if (hasFocus) {
                calculatorView.bindInput(aInput, (ScrollView) findViewById(R.id.scrollView));
            }
        });

        // The A and B tips say only one of the two is filled, depending on climbing or descending.
        // calculate treats the empty one as 0 and leaves its label at the placeholder.
        aHelpIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TipDialogs.show(GapActivity.this, "请输入接口连接片处至A段做记号的距离，如果做的是向上爬坡就填写A段记号距离，B不用填写。");
            }
        });

        bInput.setOnFocusChangeListener((view, hasFocus) -> {
            if (hasFocus) {
                calculatorView.bindInput(bInput, (ScrollView) findViewById(R.id.scrollView));
            }
        });

        bHelpIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TipDialogs.show(GapActivity.this, "请输入接口连接片处至B段做记号的距离，如果做的是向下下坡就填写B段记号距离，A不用填写。");
            }
        });

        sideOrWidthInput.setOnFocusChangeListener((view, hasFocus) -> {
            if (hasFocus) {
                calculatorView.bindInput(sideOrWidthInput, (ScrollView) findViewById(R.id.scrollView));
            }
        });

        sideOrWidthHelpIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TipDialogs.show(GapActivity.this, "如果做爬坡下坡就填写桥架边高，做水平就填写桥架底宽。");
            }
        });

        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hypotenuse, height and side/width are required; a and b may stay empty. The
                // first missing field stops the press with its own prompt.
                if (TextUtils.isEmpty(hypotenuseInput.getText().toString())) {
                    TipDialogs.show(GapActivity.this, "请输入斜边C");
                    return;
                }
                if (TextUtils.isEmpty(heightInput.getText().toString())) {
                    TipDialogs.show(GapActivity.this, "请输入高");
                    return;
                }
                if (TextUtils.isEmpty(sideOrWidthInput.getText().toString())) {
                    TipDialogs.show(GapActivity.this, "请输入桥架边高/底宽");
                    return;
                }

                // Each non-empty field is replaced by its evaluated value, e.g. "3×4" becomes
                // "3*4" and then "12.0", so calculate can parse plain numbers.
                for (int i = 0; i < inputFields.size(); i++) {
                    EditText editText = inputFields.get(i);
                    if (editText != null && !TextUtils.isEmpty(editText.getText().toString())) {
                        String str =
                                editText.getText().toString().replaceAll("×", "*").replaceAll("÷", "/");
                        try {
                            editText.setText(String.valueOf(new ExpressionBuilder(str).build().evaluate()));
                        } catch (RuntimeException e) {
                            TipDialogs.show(GapActivity.this, "算式有误");
                            return;
                        }
                    }
                }

                // calculate only adds slices and sets labels when it gets past its check, so
                // outputs are reset first. Without this, a second press would stack results, and
                // an early return on a too-short hypotenuse would leave old values showing.
                resultTextView.reset();
                labelViews.get("qie1").setText("**cm");
                labelViews.get("qie2").setText("**cm");
                labelViews.get("a").setText("**cm");
                labelViews.get("hypotenuse").setText("**cm");
                labelViews.get("b").setText("**cm");

                calculate();
            }
        });

        clearButton.setOnClickListener(view -> {
            clear();
            calculatorView.clearText();
        });
        // Walks back from the focused field to the nearest enabled one, moves focus there with the
        // cursor at the end of its text and clears the old focus. At index 0, or with no enabled
        // field before it, nothing changes. For example, from aInput (index 2) with heightInput
        // disabled, focus goes to hypotenuseInput.
        previousButton.setOnClickListener(view -> {
            EditText currentFocusView = (EditText) getWindow().getDecorView().findFocus();
            if (currentFocusView != null && inputFields.contains(currentFocusView)) {
                int currentIndex = inputFields.indexOf(currentFocusView);
                if (currentIndex != 0) {
                    for (int i = currentIndex; i > 0; i--) {
                        EditText previousEt = inputFields.get(i - 1);
                        if (previousEt != null && previousEt.isEnabled()) {
                            previousEt.requestFocus();
                            if (previousEt.getText().toString().length() > 0) {
                                previousEt.setSelection(previousEt.getText().toString().length());
                            }
                            currentFocusView.clearFocus();
                            break;
                        }
                    }
                }
            }
        });

        // Mirrors the previous button going forward; from sideOrWidthInput, the last entry, it
        // does nothing.
        nextButton.setOnClickListener(view -> {
            EditText currentFocusView = (EditText) getWindow().getDecorView().findFocus();
            if (currentFocusView != null && inputFields.contains(currentFocusView)) {
                int currentIndex = inputFields.indexOf(currentFocusView);
                if (currentIndex != inputFields.size() - 1) {
                    for (int i = currentIndex; i < inputFields.size() - 1; i++) {
                        EditText nextEt = inputFields.get(i + 1);
                        if (nextEt != null && nextEt.isEnabled()) {
                            nextEt.requestFocus();
                            if (nextEt.getText().toString().length() > 0) {
                                nextEt.setSelection(nextEt.getText().toString().length());
                            }
                            currentFocusView.clearFocus();
                            break;
                        }
                    }
                }
            }
        });

        // Only the diagram image follows the chosen mode; calculate does not read the radio group.
        modeRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                switch (i) {
                    case R.id.rb_climb:
                        if (climbRadioButton.isChecked()) {
                            diagramImageView.setImageResource(R.drawable.ic_up);
                        }
                        break;

                    case R.id.rb_descend:
                        if (descendRadioButton.isChecked()) {
                            diagramImageView.setImageResource(R.drawable.ic_down);
                        }
                        break;
                }
            }
        });
    }

    @Override
    public void initViews() {
        setContentView(R.layout.activity_gap_card);

        topBar = findViewById(R.id.fl_bar);
        backBtn = findViewById(R.id.iv_back);
        tvTitle = findViewById(R.id.tv_title);
        usageTextView = findViewById(R.id.tv_explain);
        diagramImageView = findViewById(R.id.iv_diagram);
        hypotenuseInput = findViewById(R.id.et_hypotenuse);
        hypotenuseHelpIcon = findViewById(R.id.iv_hypotenuse_help);
        heightInput = findViewById(R.id.et_height);
        heightHelpIcon = findViewById(R.id.iv_height_help);
        aInput = findViewById(R.id.et_a);
        aHelpIcon = findViewById(R.id.iv_a_help);
        bInput = findViewById(R.id.et_b);
        bHelpIcon = findViewById(R.id.iv_b_help);
        sideOrWidthInput = findViewById(R.id.et_sideorwidth);
        sideOrWidthHelpIcon = findViewById(R.id.iv_sideorwidth_help);

        modeRadioGroup = findViewById(R.id.rg_mode);
        climbRadioButton = findViewById(R.id.rb_climb);
        descendRadioButton = findViewById(R.id.rb_descend);

        calculatorView = findViewById(R.id.calcuate_layout);
        confirmButton = findViewById(R.id.btn_enter);
        clearButton = findViewById(R.id.btn_clear);
        previousButton = findViewById(R.id.btn_previous);
        nextButton = findViewById(R.id.btn_next);

        resultTextView = findViewById(R.id.tv_result);

        fl_draw = findViewById(R.id.fl_draw);

        // Navigation and expression evaluation both use this order; reordering these lines changes
        // both.
        inputFields.add(hypotenuseInput);
        inputFields.add(heightInput);
        inputFields.add(aInput);
        inputFields.add(bInput);
        inputFields.add(sideOrWidthInput);


        frameLayout = findViewById(R.id.fl_ad);
        new BannerAdManager().loadBannerAd(
                this, "YOUR_PANGLE_AD_SLOT_ID", frameLayout, findViewById(R.id.layout_non_fee));
        // The container is shown only for state 0; with no stored person its visibility is left as
        // the layout sets it.
        Person person = UserStore.getPerson();
        if (person != null) {
            if (person.getState() == 0) {
                frameLayout.setVisibility(View.VISIBLE);
            } else {
                frameLayout.setVisibility(View.GONE);
            }
        }
    }

    public void calculate() {
        double hypotenuse, height, sideOrWidth, a, b;

        // Empty fields default to 0. Through the confirm handler only a and b can be empty here,
        // since hypotenuse, height and side/width were checked and already replaced with evaluated
        // numbers.
        if (!TextUtils.isEmpty(hypotenuseInput.getText().toString())) {
            hypotenuse = Double.parseDouble(hypotenuseInput.getText().toString());
        } else {
            hypotenuse = 0;
        }
        if (!TextUtils.isEmpty(heightInput.getText().toString())) {
            height = Double.parseDouble(heightInput.getText().toString());
        } else {
            height = 0;
        }

        if (!TextUtils.isEmpty(sideOrWidthInput.getText().toString())) {
            sideOrWidth = Double.parseDouble(sideOrWidthInput.getText().toString());
        } else {
            sideOrWidth = 0;
        }
        if (!TextUtils.isEmpty(aInput.getText().toString())) {
            a = Double.parseDouble(aInput.getText().toString());
        } else {
            a = 0;
        }
        if (!TextUtils.isEmpty(bInput.getText().toString())) {
            b = Double.parseDouble(bInput.getText().toString());
        } else {
            b = 0;
        }

        // asin needs height / hypotenuse to be at most 1. Equality, which would give 90 degrees,
        // is refused too, as is a zero hypotenuse with zero height.
        if (hypotenuse <= height) {
            TipDialogs.show(GapActivity.this, "斜边C必须大于高");
            return;
        }

        // Example: hypotenuse 20 and height 10 give asin(0.5) = 30 degrees.
        double cutAngle =
                Math.toDegrees(Math.asin(height / hypotenuse)); // 角度 = arcsin(高/斜边C)

        // The half cut is the side or width times the tangent of half the angle: with side 10 and
        // 30 degrees, 10 × tan 15° ≈ 2.679.
        double cutLength = sideOrWidth * Math.tan(Math.toRadians(cutAngle / 2));
        // "0.00" keeps two decimals, so 2.679 prints as 2.68 and the full cut 5.359 as 5.36.
        DecimalFormat df = new DecimalFormat("0.00");
        // The slices build "角度=30.00°" on one line, then on the next the full cut, "cm", the half
        // cut and "cm", e.g. "切口=5.36cm2.68cm". The angle and full cut get size 80 and the half
        // cut 40.
        Slice.Builder angleLabel = new Slice.Builder("角度=");
        angleLabel.textColor(ResourceUtil.getColor(R.color.colorAccent));
        resultTextView.addSlice(angleLabel.build());

        Slice.Builder angleValue = new Slice.Builder(df.format(cutAngle) + "°\n");
        angleValue.textSize(80);
        angleValue.textColor(ResourceUtil.getColor(R.color.colorAccent));
        resultTextView.addSlice(angleValue.build());

        Slice.Builder cutLabel = new Slice.Builder("切口=");
        cutLabel.textColor(ResourceUtil.getColor(R.color.colorAccent));
        resultTextView.addSlice(cutLabel.build());

        Slice.Builder cutValue = new Slice.Builder("" + df.format(2 * cutLength));
        cutValue.textSize(80);
        cutValue.textColor(ResourceUtil.getColor(R.color.colorAccent));
        resultTextView.addSlice(cutValue.build());

        Slice.Builder cutUnit = new Slice.Builder("cm");
        cutUnit.textColor(ResourceUtil.getColor(R.color.colorAccent));
        resultTextView.addSlice(cutUnit.build());

        Slice.Builder halfCutValue = new Slice.Builder("" + df.format(cutLength));
        halfCutValue.textSize(40);
        halfCutValue.textColor(ResourceUtil.getColor(R.color.colorAccent));
        resultTextView.addSlice(halfCutValue.build());

        Slice.Builder halfCutUnit = new Slice.Builder("cm\n");
        halfCutUnit.textColor(ResourceUtil.getColor(R.color.colorAccent));
        resultTextView.addSlice(halfCutUnit.build());

        // Renders the slices added since the last reset.
        resultTextView.display();

        // Both cut labels on the diagram show the full cut, e.g. 5.36cm.
        labelViews.get("qie1").setText(df.format(2 * cutLength) + "cm");
        labelViews.get("qie2").setText(df.format(2 * cutLength) + "cm");
        // The a, b and hypotenuse labels change only for non-zero values, so an empty optional
        // field keeps the "**cm" placeholder set by the confirm handler.
        if (a != 0) {
            labelViews.get("a").setText(df.format(a) + "cm");
        }
        if (b != 0) {
            labelViews.get("b").setText(df.format(b) + "cm");
        }
        if (hypotenuse != 0) {
            labelViews.get("hypotenuse").setText(df.format(hypotenuse) + "cm");
        }
    }
}
