/*
 * Takes eight measurements of an existing bridge run and computes four cut sizes and four adjusted
 * lengths for the next layer: three lengths, a right-side slant, left and right angles in degrees,
 * the layer spacing, and the side height or bottom width. initViews inflates the layout, caches
 * the inputs in a fixed order and places coloured labels over the diagram. initViewDatas wires the
 * focus, help, confirm, clear and previous/next handlers. On confirm, every field is checked,
 * evaluated as an arithmetic expression in place, and then passed to showBridgeResults.
 * showBridgeResults re-reads the fields, does the trigonometry and fills both the rich result text
 * and the cached labels.
 */
package com.valroro.qljsq;

import com.mpt.android.stv.Slice;
import app.util.ResourceUtil;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.blankj.utilcode.util.SizeUtils;

import net.objecthunter.exp4j.ExpressionBuilder;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The BaseActivity hooks split the work: initViews assigns every view field and builds the labels,
 * and initViewDatas attaches listeners that use those fields, so the fields must already be
 * assigned when initViewDatas runs.
 */
public class DuoCengBridgeActivity extends BaseActivity {
    /**
     * Spacer whose height initViewDatas sets to the status bar height.
     */
    public View bannerView;
    public FrameLayout adContainer;
    public ImageView backButton;
    public TextView titleView;
    public TextView subtitleView;
    public ImageView topIcon;

    /**
     * Length A1 of the existing run; minus x1 it becomes label A2.
     */
    public EditText lengthA1Edit;

    /**
     * Left slant B1, copied unchanged to label B2.
     */
    public EditText slantB1Edit;

    /**
     * Length c1; plus x1 and x2 it becomes label c2.
     */
    public EditText lengthC1Edit;

    /**
     * Right slant b1, copied unchanged to label b2.
     */
    public EditText rightSideEdit;

    /**
     * Left angle in degrees; its half-angle tangent drives x1 and K.
     */
    public EditText leftAngleEdit;

    /**
     * Right angle in degrees; its half-angle tangent drives x2 and cuts 3 and 4.
     */
    public EditText rightAngleEdit;

    /**
     * Layer spacing g, multiplied by both half-angle tangents to get x1 and x2.
     */
    public EditText layerSpacingEdit;

    /**
     * Side height for a slope or bottom width for a level run, as the help text says; multiplied
     * by the half-angle tangents to give the cut sizes.
     */
    public EditText bridgeHeightEdit;

    public ImageView a1HelpIcon;
    public ImageView b1HelpIcon;
    public ImageView c1HelpIcon;
    public ImageView rightB1HelpIcon;
    public ImageView leftAngleHelpIcon;
    public ImageView rightAngleHelpIcon;
    public ImageView layerSpacingHelpIcon;
    public ImageView pierHelpIcon;
    // 计算器控件
    public CalculatorView calculatorView;
    public Button confirmButton;
    public Button clearButton;
    public Button previousButton;
    public Button nextButton;

    /**
     * Rich result area; addSlice appends, so it must be reset before every refill.
     */
    public SpannableTextView resultText;

    // 输入框 和 标签 缓存
    public List<EditText> inputFields = new ArrayList<>();
    /**
     * Diagram labels keyed qk1 to qk4, A2, B2, c2 and b2; showBridgeResults calls setText on
     * get(key) directly, so each key must have been put here by initViews.
     */
    public Map<String, TextView> labelViews = new HashMap<>();
    public FrameLayout labelContainer;
    public ImageView diagramImage;
    /**
     * Two decimals with at least one integer digit, e.g. 0.5 gives "0.50"; shared by the result
     * text and dToCM.
     */
    public DecimalFormat decimalFormat = new DecimalFormat("0.00");

    @Override
    public void initViewDatas() {
        ViewUtil.setHeight(bannerView, BarUtils.getStatusBarHeight());
        titleView.setText("多层过桥");
        subtitleView.setVisibility(View.GONE);

        calculatorView.setBtnConfirm(confirmButton);
        calculatorView.setBtnClear(clearButton);
        calculatorView.setBtnPrevious(previousButton);
        calculatorView.setBtnNext(nextButton);

        // Gaining focus rebinds the shared calculator to this field; losing focus does nothing, so
        // the last focused field stays bound until another one gains focus.
        lengthA1Edit.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                calculatorView.bindInput(lengthA1Edit, findViewById(R.id.scrollView));
            }
        });

        slantB1Edit.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                calculatorView.bindInput(slantB1Edit, findViewById(R.id.scrollView));
            }
        });

        lengthC1Edit.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                calculatorView.bindInput(lengthC1Edit, findViewById(R.id.scrollView));
            }
        });

        rightSideEdit.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                calculatorView.bindInput(rightSideEdit, findViewById(R.id.scrollView));
            }
        });

        leftAngleEdit.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                calculatorView.bindInput(leftAngleEdit, findViewById(R.id.scrollView));
            }
        });

        rightAngleEdit.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                calculatorView.bindInput(rightAngleEdit, findViewById(R.id.scrollView));
            }
        });

        layerSpacingEdit.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                calculatorView.bindInput(layerSpacingEdit, findViewById(R.id.scrollView));
            }
        });

        bridgeHeightEdit.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                calculatorView.bindInput(bridgeHeightEdit, findViewById(R.id.scrollView));
            }
        });

        // Help icons only show a fixed tip and change no state.
        a1HelpIcon.setOnClickListener(v -> {
            TipDialogs.showMessageDialog(this, "请填写已经做好的定位桥架A1的长度。");
        });

        b1HelpIcon.setOnClickListener(v -> {
            TipDialogs.showMessageDialog(this, "请填写已经做好的定位桥架左侧B1斜边的长度。");
        });

        c1HelpIcon.setOnClickListener(v -> {
            TipDialogs.showMessageDialog(this, "请填写已经做好的定位桥架c1的长度。");
        });

        rightB1HelpIcon.setOnClickListener(v -> {
            TipDialogs.showMessageDialog(this, "请填写已经做好的定位桥架右侧b1斜边的长度。");
        });

        leftAngleHelpIcon.setOnClickListener(v -> {
            TipDialogs.showMessageDialog(this, "请填写已经做好的定位桥架左侧角度。");
        });

        rightAngleHelpIcon.setOnClickListener(v -> {
            TipDialogs.showMessageDialog(this, "请填写已经做好的定位桥架右侧角度。");
        });

        layerSpacingHelpIcon.setOnClickListener(v -> {
            TipDialogs.showMessageDialog(this, "请填写层间距。");
        });

        pierHelpIcon.setOnClickListener(v -> {
            TipDialogs.showMessageDialog(this, "做爬坡就填写桥架的侧边高，做水平就填写桥架的底宽。");
        });

        backButton.setOnClickListener(v -> finish());

        // The checks run in on-screen order, so only the first empty field is reported and nothing
        // is computed until all eight have text.
        confirmButton.setOnClickListener(v -> {
            if (TextUtils.isEmpty(lengthA1Edit.getText().toString())) {
                TipDialogs.showMessageDialog(this, "请输入A1");
                return;
            }
            if (TextUtils.isEmpty(slantB1Edit.getText().toString())) {
                TipDialogs.showMessageDialog(this, "请输入B1");
                return;
            }
            if (TextUtils.isEmpty(lengthC1Edit.getText().toString())) {
                TipDialogs.showMessageDialog(this, "请输入c1");
                return;
            }
            if (TextUtils.isEmpty(rightSideEdit.getText().toString())) {
                TipDialogs.showMessageDialog(this, "请输入b1");
                return;
            }
            if (TextUtils.isEmpty(leftAngleEdit.getText().toString())) {
                TipDialogs.showMessageDialog(this, "请输入左角度");
                return;
            }
            if (TextUtils.isEmpty(rightAngleEdit.getText().toString())) {
                TipDialogs.showMessageDialog(this, "请输入右角度");
                return;
            }
            if (TextUtils.isEmpty(layerSpacingEdit.getText().toString())) {
                TipDialogs.showMessageDialog(this, "请输入层间距");
                return;
            }
            if (TextUtils.isEmpty(bridgeHeightEdit.getText().toString())) {
                TipDialogs.showMessageDialog(this, "请输入桥架边高/底宽");
                return;
            }

            // Each field is evaluated with exp4j after the keypad's × and ÷ are turned into * and
            // /, and the double is written back, e.g. "12×2" becomes "24.0". If a later field
            // fails, the fields before it stay rewritten but no result is shown.
            for (int i = 0; i < inputFields.size(); i++) {
                EditText editText = inputFields.get(i);
                if (editText != null && !TextUtils.isEmpty(editText.getText().toString())) {
                    String expression = editText.getText().toString().replaceAll("×", "*").replaceAll("÷", "/");
                    try {
                        editText.setText("" + new ExpressionBuilder(expression).build().evaluate());
                    } catch (RuntimeException e) {
                        TipDialogs.showMessageDialog(this, "算式有误");
                        return;
                    }
                }
            }
            // Reset first so earlier slices are dropped rather than appended to.
            resultText.reset();
            showBridgeResults();
        });

        // Empties the inputs and the result text; the diagram labels keep their last values
        // because clear does not touch labelViews.
        clearButton.setOnClickListener(v -> {
            clear();
            calculatorView.clearText();
        });

        previousButton.setOnClickListener(v -> {
            // Uses the window's currently focused view; nothing happens unless it is one of the
            // cached inputs.
            EditText targetEdit = (EditText) getWindow().getDecorView().findFocus();
            if (targetEdit != null && inputFields.contains(targetEdit)) {
                int index = inputFields.indexOf(targetEdit);
                if (index != 0) {  // 除了第一个输入框，切换上一个启用的输入框
                    EditText mEdit;
                    // Walks backwards past null or disabled fields and returns without moving if
                    // it reaches the start first.
                    do {
                        if (index <= 0) {
                            return;
                        }
                        mEdit = inputFields.get(--index);
                    } while (mEdit == null || !mEdit.isEnabled());
                    // Moves focus and puts the caret at the end of any existing text, so typing
                    // continues after it.
                    mEdit.requestFocus();
                    if (mEdit.getText().toString().length() > 0) {
                        mEdit.setSelection(mEdit.getText().toString().length());
                    }
                    // Drops focus from the field that was active before.
                    targetEdit.clearFocus();
                }
            }
        });

        // Mirror of the previous button: walks forwards past null or disabled fields and stops at
        // the last one.
        nextButton.setOnClickListener(v -> {
            EditText targetEdit = (EditText) getWindow().getDecorView().findFocus();
            if (targetEdit != null && inputFields.contains(targetEdit)) {
                int index = inputFields.indexOf(targetEdit);
                if (index != inputFields.size() - 1) {
                    EditText mEdit;
                    do {
                        if (index >= inputFields.size() - 1) {
                            return;
                        }
                        mEdit = inputFields.get(++index);
                    } while (mEdit == null || !mEdit.isEnabled());
                    mEdit.requestFocus();
                    if (mEdit.getText().toString().length() > 0) {
                        mEdit.setSelection(mEdit.getText().toString().length());
                    }
                    targetEdit.clearFocus();
                }
            }
        });
    }

    /**
     * 角度转弧度
     */
    public final double aToR(double a) {
        // Degrees to radians, e.g. 90 gives π/2 and 45 gives π/4.
        return a * Math.PI / 180;
    }

    /**
     * Reads all eight inputs, derives the offsets, and writes four cut lines plus eight diagram
     * labels. Confirm has already replaced each field with an evaluated double, so parseDouble
     * gets numeric text.
     */
    public void showBridgeResults() {
        double a1, b1, c1, b2, alpha, c_alpha, g, bridgeSideHeight,
                x1, x2, K, tanK, tanKg, tankgGTf, tanKggTf;
        // Empty text falls back to 0, though confirm never calls this with an empty field.
        a1 = TextUtils.isEmpty(lengthA1Edit.getText().toString()) ? 0 : Double.parseDouble(lengthA1Edit.getText().toString());
        b1 = TextUtils.isEmpty(slantB1Edit.getText().toString()) ? 0 : Double.parseDouble(slantB1Edit.getText().toString());
        c1 = TextUtils.isEmpty(lengthC1Edit.getText().toString()) ? 0 : Double.parseDouble(lengthC1Edit.getText().toString());
        b2 = TextUtils.isEmpty(rightSideEdit.getText().toString()) ? 0 : Double.parseDouble(rightSideEdit.getText().toString());
        alpha = TextUtils.isEmpty(leftAngleEdit.getText().toString()) ? 0 : Double.parseDouble(leftAngleEdit.getText().toString());
        c_alpha = TextUtils.isEmpty(rightAngleEdit.getText().toString()) ? 0 : Double.parseDouble(rightAngleEdit.getText().toString());
        g = TextUtils.isEmpty(layerSpacingEdit.getText().toString()) ? 0 : Double.parseDouble(layerSpacingEdit.getText().toString());
        bridgeSideHeight = TextUtils.isEmpty(bridgeHeightEdit.getText().toString()) ? 0 : Double.parseDouble(bridgeHeightEdit.getText().toString());

        // Half the angle is used: with alpha 90 and g 10, x1 = tan(45°)·10 ≈ 10; x2 follows the
        // same rule with the right angle.
        x1 = Math.tan(aToR(alpha / 2)) * g;
        x2 = Math.tan(aToR(c_alpha / 2)) * g;
        // A2 = A1 shortened by x1, e.g. 100 − 10 = 90.
        tanK = a1 - x1;
        // c2 = c1 lengthened on both ends, e.g. 50 + 10 + 10 = 70 with both angles at 90.
        tanKg = c1 + x1 + x2;
        // K is the half cut for the left bends: side height 10 at alpha 90 gives about 10, shown
        // as a full cut of 20.00.
        K = Math.tan(aToR(alpha / 2)) * bridgeSideHeight;
        // Both variables use the same formula and hold the same value; cut 3 reads one and cut 4
        // reads the other, so the two cuts always match, just as cuts 1 and 2 share K.
        tanKggTf = bridgeSideHeight * Math.tan(aToR(c_alpha / 2));
        tankgGTf = bridgeSideHeight * Math.tan(aToR(c_alpha / 2));

        // Each cut is one line: label, full cut (twice the half value) at size 80, "cm", the half
        // value at size 40, then "cm" and a newline.
        resultText.addSlice(new Slice.Builder("切口1=").textColor(ResourceUtil.getColor(R.color.colorAccent)).build());
        resultText.addSlice(new Slice.Builder("" + decimalFormat.format(K * 2)).textSize(80).textColor(ResourceUtil.getColor(R.color.colorAccent)).build());
        resultText.addSlice(new Slice.Builder("cm").textColor(ResourceUtil.getColor(R.color.colorAccent)).build());
        resultText.addSlice(new Slice.Builder("" + decimalFormat.format(K)).textSize(40).textColor(ResourceUtil.getColor(R.color.colorAccent)).build());
        resultText.addSlice(new Slice.Builder("cm\n").textColor(ResourceUtil.getColor(R.color.colorAccent)).build());
        resultText.addSlice(new Slice.Builder("切口2=").textColor(ResourceUtil.getColor(R.color.colorAccent)).build());
        resultText.addSlice(new Slice.Builder("" + decimalFormat.format(2 * K)).textSize(80).textColor(ResourceUtil.getColor(R.color.colorAccent)).build());
        resultText.addSlice(new Slice.Builder("cm").textColor(ResourceUtil.getColor(R.color.colorAccent)).build());
        resultText.addSlice(new Slice.Builder("" + decimalFormat.format(K)).textSize(40).textColor(ResourceUtil.getColor(R.color.colorAccent)).build());
        resultText.addSlice(new Slice.Builder("cm\n").textColor(ResourceUtil.getColor(R.color.colorAccent)).build());
        resultText.addSlice(new Slice.Builder("切口3=").textColor(ResourceUtil.getColor(R.color.colorAccent)).build());
        resultText.addSlice(new Slice.Builder("" + decimalFormat.format(2 * tanKggTf)).textSize(80).textColor(ResourceUtil.getColor(R.color.colorAccent)).build());
        resultText.addSlice(new Slice.Builder("cm").textColor(ResourceUtil.getColor(R.color.colorAccent)).build());
        resultText.addSlice(new Slice.Builder("" + decimalFormat.format(tanKggTf)).textSize(40).textColor(ResourceUtil.getColor(R.color.colorAccent)).build());
        resultText.addSlice(new Slice.Builder("cm\n").textColor(ResourceUtil.getColor(R.color.colorAccent)).build());
        resultText.addSlice(new Slice.Builder("切口4=").textColor(ResourceUtil.getColor(R.color.colorAccent)).build());
        resultText.addSlice(new Slice.Builder("" + decimalFormat.format(2 * tanKggTf)).textSize(80).textColor(ResourceUtil.getColor(R.color.colorAccent)).build());
        resultText.addSlice(new Slice.Builder("cm").textColor(ResourceUtil.getColor(R.color.colorAccent)).build());
        resultText.addSlice(new Slice.Builder("" + decimalFormat.format(tankgGTf)).textSize(40).textColor(ResourceUtil.getColor(R.color.colorAccent)).build());
        resultText.addSlice(new Slice.Builder("cm\n").textColor(ResourceUtil.getColor(R.color.colorAccent)).build());
        // Renders the appended slices.
        resultText.display();

        // Labels show the full cut sizes and the adjusted lengths; B2 and b2 echo the slant inputs
        // unchanged.
        labelViews.get("qk1").setText(dToCM(2 * K));
        labelViews.get("qk2").setText(dToCM(2 * K));
        labelViews.get("qk3").setText(dToCM(2 * tankgGTf));
        labelViews.get("qk4").setText(dToCM(2 * tankgGTf));
        labelViews.get("A2").setText(dToCM(tanK));
        labelViews.get("B2").setText(dToCM(b1));
        labelViews.get("c2").setText(dToCM(tanKg));
        labelViews.get("b2").setText(dToCM(b2));
    }

    /**
     * Clears the inputs and the rich result text only.
     */
    public void clear() {

        lengthA1Edit.setText("");

        slantB1Edit.setText("");

        lengthC1Edit.setText("");

        rightSideEdit.setText("");

        leftAngleEdit.setText("");

        rightAngleEdit.setText("");

        layerSpacingEdit.setText("");

        bridgeHeightEdit.setText("");

        resultText.reset();
    }

    /**
     * 保留两位小数并加cm
     *
     * @param d 数字
     */
    public String dToCM(double d) {
        // Formats with decimalFormat and appends the unit, e.g. 9.999999999999998 gives "10.00cm".
        return decimalFormat.format(d) + "cm";
    }

    @Override
    public void initViews() {
        // The layout has to be set before any findViewById below can return views.
        setContentView(R.layout.activity_duo_ceng_bridge);

        bannerView = findViewById(R.id.banner);
        backButton = findViewById(R.id.iv_back);
        titleView = findViewById(R.id.tv_title);
        subtitleView = findViewById(R.id.tv_subtitle);
        topIcon = findViewById(R.id.iv_ad);

        lengthA1Edit = findViewById(R.id.et_a1);

        slantB1Edit = findViewById(R.id.et_b1);

        lengthC1Edit = findViewById(R.id.et_c1);

        rightSideEdit = findViewById(R.id.et_b1_right);

        leftAngleEdit = findViewById(R.id.et_left_angle);

        rightAngleEdit = findViewById(R.id.et_right_angle);

        layerSpacingEdit = findViewById(R.id.et_layer_spacing);

        bridgeHeightEdit = findViewById(R.id.et_bride_side_height);

        a1HelpIcon = findViewById(R.id.iv_help_a1);

        b1HelpIcon = findViewById(R.id.iv_help_b1);

        c1HelpIcon = findViewById(R.id.iv_help_c1);

        rightB1HelpIcon = findViewById(R.id.iv_help_b1_right);

        leftAngleHelpIcon = findViewById(R.id.iv_help_left_angle);

        rightAngleHelpIcon = findViewById(R.id.iv_help_right_angle);

        layerSpacingHelpIcon = findViewById(R.id.iv_help_layer_spacing);

        pierHelpIcon = findViewById(R.id.iv_help_side_height);

        calculatorView = findViewById(R.id.calculatorView);
        confirmButton = findViewById(R.id.btn_ensure);
        clearButton = findViewById(R.id.btn_clear);
        previousButton = findViewById(R.id.btn_lase);
        nextButton = findViewById(R.id.btn_next);

        resultText = findViewById(R.id.result_text);
        labelContainer = findViewById(R.id.label_container);

        diagramImage = findViewById(R.id.iv_dcht);
        // This order sets both the previous/next walk and the order in which confirm evaluates the
        // fields.
        inputFields.add(lengthA1Edit);
        inputFields.add(slantB1Edit);
        inputFields.add(lengthC1Edit);
        inputFields.add(rightSideEdit);

        inputFields.add(leftAngleEdit);
        inputFields.add(rightAngleEdit);
        inputFields.add(layerSpacingEdit);
        inputFields.add(bridgeHeightEdit);

        // Maps a 610-wide diagram onto the screen width less 20dp, e.g. (1080 − 60) / 610 ≈ 1.672
        // on a 1080-pixel screen with 3× density.
        double scale = (ScreenUtils.getScreenWidth() - SizeUtils.dp2px(20)) / 610d;
        int dcViewH = (int) (180 * scale);
        // Vertical factor recomputed from the truncated height, e.g. (int)(180 · 1.672) = 300
        // gives 300 / 180 ≈ 1.667.
        double scaleView = (double) dcViewH / 180;
        ViewUtil.setHeight(diagramImage, dcViewH);

        // Each label is inflated with no parent and then added to labelContainer, and only its
        // inner TextView is cached.
        LinearLayout labelViewQT1 = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.item_diagram_label, null, false);
        TextView qk1tv = labelViewQT1.findViewById(R.id.tv_text);
        qk1tv.setTextSize(12);
        qk1tv.setText("**cm");
        qk1tv.setTextColor(Color.GREEN);
        // The first offset uses scaleView on the 180-high scale and the second uses scale on the
        // 610-wide scale, e.g. (int)(15 · 1.667) = 25 and (int)(165 · 1.672) = 275. The cut labels
        // sit at 165, 285, 405 and 515 along the width.
        ViewUtil.setMargins(qk1tv, (int) (15 * scaleView), (int) (165 * scale));
        labelContainer.addView(labelViewQT1);
        labelViews.put("qk1", qk1tv);//缓存

        LinearLayout labelViewQT2 = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.item_diagram_label, null, false);
        TextView qk2tv = labelViewQT2.findViewById(R.id.tv_text);
        qk2tv.setTextSize(12);
        qk2tv.setText("**cm");
        qk2tv.setTextColor(Color.GREEN);
        ViewUtil.setMargins(qk2tv, (int) (15 * scaleView), (int) (285 * scale));
        labelContainer.addView(labelViewQT2);
        labelViews.put("qk2", qk2tv);//缓存

        LinearLayout labelViewQT3 = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.item_diagram_label, null, false);
        TextView qk3tv = labelViewQT3.findViewById(R.id.tv_text);
        qk3tv.setTextSize(12);
        qk3tv.setText("**cm");
        qk3tv.setTextColor(Color.GREEN);
        ViewUtil.setMargins(qk3tv, (int) (15 * scaleView), (int) (405 * scale));
        labelContainer.addView(labelViewQT3);
        labelViews.put("qk3", qk3tv);//缓存

        LinearLayout labelViewQT4 = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.item_diagram_label, null, false);
        TextView qk4tv = labelViewQT4.findViewById(R.id.tv_text);
        qk4tv.setTextSize(12);
        qk4tv.setText("**cm");
        qk4tv.setTextColor(Color.GREEN);
        ViewUtil.setMargins(qk4tv, (int) (15 * scaleView), (int) (515 * scale));
        labelContainer.addView(labelViewQT4);
        labelViews.put("qk4", qk4tv);//缓存

        LinearLayout labelViewA2 = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.item_diagram_label, null, false);
        TextView a2tv = labelViewA2.findViewById(R.id.tv_text);
        a2tv.setTextSize(12);
        a2tv.setText("**cm");
        a2tv.setTextColor(Color.RED);
        // Length labels use a second band at 150 on the height scale, with A2 in red and the
        // others in blue.
        ViewUtil.setMargins(a2tv, (int) (150 * scaleView), (int) (55 * scale));
        labelContainer.addView(labelViewA2);
        labelViews.put("A2", a2tv);//缓存

        LinearLayout labelViewB2 = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.item_diagram_label, null, false);
        TextView b2tv = labelViewB2.findViewById(R.id.tv_text);
        b2tv.setTextSize(12);
        b2tv.setText("**cm");
        b2tv.setTextColor(Color.BLUE);
        ViewUtil.setMargins(b2tv, (int) (150 * scaleView), (int) (170 * scale));
        labelContainer.addView(labelViewB2);
        labelViews.put("B2", b2tv);//缓存

        LinearLayout labelViewC2 = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.item_diagram_label, null, false);
        TextView c2tv = labelViewC2.findViewById(R.id.tv_text);
        c2tv.setTextSize(12);
        c2tv.setText("**cm");
        c2tv.setTextColor(Color.BLUE);
        ViewUtil.setMargins(c2tv, (int) (150 * scaleView), (int) (305 * scale));
        labelContainer.addView(labelViewC2);
        labelViews.put("c2", c2tv);//缓存

        LinearLayout labelViewd = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.item_diagram_label, null, false);
        TextView b2Ttv = labelViewd.findViewById(R.id.tv_text);
        b2Ttv.setTextSize(12);
        b2Ttv.setText("**cm");
        b2Ttv.setTextColor(Color.BLUE);
        ViewUtil.setMargins(b2Ttv, (int) (150 * scaleView), (int) (435 * scale));
        labelContainer.addView(labelViewd);
        labelViews.put("b2", b2Ttv);//缓存

        adContainer = findViewById(R.id.ad_container);
        BannerAdManager adManager = new BannerAdManager();
        // Loads a banner into adContainer with the ad space view passed alongside it.
        adManager.loadBannerAd(this, "YOUR_AD_SLOT_ID", adContainer, findViewById(R.id.adSpaceView));

        // With a stored user, state 0 shows the ad container and any other state hides it; without
        // a user the visibility is left as the layout set it.
        Person user = UserStore.getUser();
        if (user != null) {
            if (user.getState().intValue() == 0) {
                adContainer.setVisibility(View.VISIBLE);
            } else {
                adContainer.setVisibility(View.GONE);
            }
        }
    }
}
