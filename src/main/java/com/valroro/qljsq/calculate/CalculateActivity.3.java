package com.valroro.qljsq.calculate;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import com.valroro.qljsq.view.FloatingHintEditText;
import com.mpt.android.stv.SpannableTextView;

import d.d.a.a.DeviceCheck;
import d.m.a.b1.d0.ImageLoader;
import app.util.ResourceUtil;
import app.util.SignatureVerifier;
import app.dialog.DialogHelper;
import d.o.a.a.SpannableBuilder;

import h.a.a.ExpressionParser;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * One screen serves every calculator mode. currentMode picks the hint texts, the background image,
 * which panels are hidden, and what the calculate button does.
 */
public class CalculateActivity extends CalculateBaseA {
    public TextView layerHintView;
    public TextView titleView;
    public EditText a1Edit;
    public EditText b1Edit;
    public EditText cutEdit;
    public Button calculateButton;
    public LinearLayout containerLayout;
    public LinearLayout resultDetailLayout;
    public SpannableTextView resultText;
    public LinearLayout bottomPanel;
    public TextView hintLabel;
    public ImageView helpButton;
    public View divider;
    public ImageView backgroundImage;
    public LinearLayout contentLayout;
    public ImageView hintIconOne;
    public ImageView hintIconTwo;
    public ImageView hintIconThree;
    public ImageView hintIconFour;
    public ImageView hintIconFive;
    public ConstraintLayout topConstraintLayout;
    public ConstraintLayout bottomConstraintLayout;
    public RelativeLayout extraPanelOne;
    public RelativeLayout heightPanel;
    public RelativeLayout layoutD;
    public RelativeLayout layoutE;
    public RelativeLayout anglePanel;
    public FloatingHintEditText a1Input;
    public FloatingHintEditText a2Input;
    public FloatingHintEditText b1Input;
    public FloatingHintEditText b2Input;
    public FloatingHintEditText cutFieldInput;
    // 需要把算式换算成数值的输入框
    public List<EditText> inputFields = new ArrayList<>();
    // 当前计算类型，决定页面布局与计算方式
    public String currentMode = "";

    /**
     * Configures the screen for currentMode. The button listeners read the input fields when
     * pressed, not here, so whatever the user types later is what gets used.
     */
    public final void setupForMode() {
        // If the app signature does not pass verifySha1, the activity is asked to finish.
        if (!SignatureVerifier.verifySha1(DeviceCheck.getAppSignature())) {
            finish();
        }
        // Both result layouts start hidden. In this method only the 任意角(一) handler makes them
        // visible again, once it has a result to show.
        containerLayout.setVisibility(View.GONE);
        resultDetailLayout.setVisibility(View.GONE);

        // The mode is matched by exact string equality against these labels. Any other value,
        // including the empty default, configures nothing but the help button at the end.
        if (currentMode.equals("万能")) {
            bottomPanel.setVisibility(View.VISIBLE);
            hintLabel.setText("高度、角度、斜边、底边，这四个参数输入任意两个即可计算出另外两个。");
            a1Input.setHintText("高度(cm)");
            b1Input.setHintText("角度(度)");
            a2Input.setHintText("斜边(cm)");
            b2Input.setHintText("底边(cm)");
            ImageLoader.load(backgroundImage, 2131558567);
            // Every handler first turns each non-empty input field from an arithmetic expression
            // into a plain number, then shows the panels and hands off to the mode's result
            // method.
            calculateButton.setOnClickListener(v -> {

                // Null or empty fields are skipped, so optional (选填) fields stay blank and the
                // result methods can still tell that they were left out.
                for (int i = 0; i < getInputList(this).size(); i++) {

                    EditText editText = (EditText) getInputList(this).get(i);//输入的值
                    if (editText != null && !TextUtils.isEmpty(editText.getText().toString())) {
                        // The on-screen multiply and divide signs are swapped for the ASCII
                        // operators before parsing.
                        String editText1 = editText.getText().toString().replaceAll("×","*").replaceAll("÷","/");
                        ExpressionParser expressionParser = new ExpressionParser(editText1);
                        double parse = expressionParser.parse().value();
                        // The result is rounded to 10 decimal places, half up, and trailing zeros
                        // are dropped. toPlainString keeps it out of exponent form. For example,
                        // "1÷3" becomes 0.3333333333 and "2×5" becomes 10 rather than 10.0 or
                        // 1E+1. A NaN or infinite result makes BigDecimal.valueOf throw
                        // NumberFormatException.
                        String s = BigDecimal.valueOf(parse).setScale(10, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
                        // The field's text is replaced by the computed number, so the result
                        // methods and any later press read a plain decimal instead of the
                        // expression.
                        editText.setText(s);
                    }

                }

                getLeftPanel(this).setVisibility(View.VISIBLE);
                getRightPanel(this).setVisibility(View.VISIBLE);
                // 万能, 爬坡, 下坡, 平移 and 45°组90° all use this same result method, with different hints
                // and backgrounds.
                showTriangleResult(this, getResultView(this));
            });
            hintIconOne.setVisibility(View.VISIBLE);

            hintIconOne.setOnClickListener(v ->
                    DialogHelper.showMessage(this, "请输入桥架边高或底宽计算切口，做爬坡弯输入桥架边高，做水平翻输入桥架底宽")
            );

        } else if (currentMode.equals("切口")) {
            bottomPanel.setVisibility(View.VISIBLE);
            hintLabel.setText("桥架宽度/边高、角度、切口，这三个参数输入任意两个即可计算出另外一个。");
            // Panels are only ever hidden in this method, apart from anglePanel, which is only
            // ever shown. Calling it again with another mode keeps whatever an earlier mode hid.
            layoutE.setVisibility(View.GONE);
            layoutD.setVisibility(View.GONE);
            a1Input.setHintText("桥架宽度/边高(cm) ");
            b1Input.setHintText("角度(度)");
            a2Input.setHintText("切口(cm)");
            ImageLoader.load(backgroundImage, 2131558617);
            calculateButton.setOnClickListener(view -> {
                for (int i = 0; i < getInputList(this).size(); i++) {

                    EditText editText = (EditText) getInputList(this).get(i);//输入的值
                    if (editText != null && !TextUtils.isEmpty(editText.getText().toString())) {
                        String editText1 = editText.getText().toString().replaceAll("×","*").replaceAll("÷","/");
                        ExpressionParser expressionParser = new ExpressionParser(editText1);
                        double parse = expressionParser.parse().value();
                        String s = BigDecimal.valueOf(parse).setScale(10, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
                        editText.setText(s);
                    }

                }
                // In 切口 mode only the left panel is made visible before finishOutput runs.
                getLeftPanel(this).setVisibility(View.VISIBLE);
                finishOutput(this);
            });
            hintIconTwo.setVisibility(View.VISIBLE);

            hintIconTwo.setOnClickListener(v ->
                    DialogHelper.showMessage(this, "请输入桥架边高或底宽计算切口，做上翻下翻就输入桥架边高，做水平翻就输入桥架底宽")
            );
            hintIconThree.setVisibility(View.VISIBLE);
            hintIconThree.setOnClickListener(v ->
                    DialogHelper.showMessage(this, "请输入已知切口，在输入相应的桥架边高和底宽就可以计算出是多少度了")
            );
            hintIconFive.setVisibility(View.VISIBLE);
            hintIconFive.setOnClickListener(v ->
                    DialogHelper.showMessage(this, "请输入需要的角度")
            );
        } else if (currentMode.equals("角度")) {
            // 角度 mode takes height and base. The cable-tray side height or bottom width is
            // optional.
            a1Input.setHintText("高(cm)");
            b1Input.setHintText("底(cm)");
            cutFieldInput.setHintText("桥架边高/底宽(选填)");
            heightPanel.setVisibility(View.GONE);
            layoutD.setVisibility(View.GONE);
            ImageLoader.load(backgroundImage, 2131231076);
            calculateButton.setOnClickListener(v -> {

                for (int i = 0; i < getInputList(this).size(); i++) {

                    EditText editText = (EditText) getInputList(this).get(i);//输入的值
                    if (editText != null && !TextUtils.isEmpty(editText.getText().toString())) {
                        String editText1 = editText.getText().toString().replaceAll("×","*").replaceAll("÷","/");
                        ExpressionParser expressionParser = new ExpressionParser(editText1);
                        double parse = expressionParser.parse().value();
                        String s = BigDecimal.valueOf(parse).setScale(10, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
                        editText.setText(s);
                    }

                }


                getLeftPanel(this).setVisibility(View.VISIBLE);
                getRightPanel(this).setVisibility(View.VISIBLE);
                showAngleResult(this, getResultView(this));

            });
            hintIconOne.setVisibility(View.VISIBLE);

            hintIconOne.setOnClickListener(v ->
                    DialogHelper.showMessage(this, "计算水平弯角度就输入桥架底宽，计算爬坡弯输入桥架边高，可计算出切口下料尺寸和角度")
            );
        } else if (currentMode.equals("爬坡")) {
            heightPanel.setVisibility(View.GONE);
            layoutD.setVisibility(View.GONE);
            anglePanel.setVisibility(View.VISIBLE);
            a1Input.setHintText("爬高(cm) ");
            b1Input.setHintText("角度(度) ");
            cutFieldInput.setHintText("桥架边高(选填)(cm)");
            ImageLoader.load(backgroundImage, 2131558592);
            calculateButton.setOnClickListener(v -> {

                for (int i = 0; i < getInputList(this).size(); i++) {

                    EditText editText = (EditText) getInputList(this).get(i);//输入的值
                    if (editText != null && !TextUtils.isEmpty(editText.getText().toString())) {
                        String editText1 = editText.getText().toString().replaceAll("×","*").replaceAll("÷","/");
                        ExpressionParser expressionParser = new ExpressionParser(editText1);
                        double parse = expressionParser.parse().value();
                        String s = BigDecimal.valueOf(parse).setScale(10, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
                        editText.setText(s);
                    }

                }


                getLeftPanel(this).setVisibility(View.VISIBLE);
                getRightPanel(this).setVisibility(View.VISIBLE);
                showTriangleResult(this, getResultView(this));

            });

            hintIconOne.setVisibility(View.VISIBLE);
            hintIconOne.setOnClickListener(v ->
                    DialogHelper.showMessage(this, "输入桥架边高，计算切口")
            );
            hintIconFour.setVisibility(View.VISIBLE);
            hintIconFour.setOnClickListener(v ->
                    DialogHelper.showMessage(this, "请输入您需要的角度")
            );
            hintIconFive.setVisibility(View.VISIBLE);
            hintIconFive.setOnClickListener(v ->
                    DialogHelper.showMessage(this, "请输入现场测量的爬多高可以过去障碍物")
            );
        } else if (currentMode.equals("下坡")) {
            heightPanel.setVisibility(View.GONE);
            layoutD.setVisibility(View.GONE);
            anglePanel.setVisibility(View.VISIBLE);
            a1Input.setHintText("下坡(cm) ");
            b1Input.setHintText("角度(度) ");
            cutFieldInput.setHintText("桥架边高(选填)(cm)");
            ImageLoader.load(backgroundImage, 2131558569);
            calculateButton.setOnClickListener(v -> {

                for (int i = 0; i < getInputList(this).size(); i++) {

                    EditText editText = (EditText) getInputList(this).get(i);//输入的值
                    if (editText != null && !TextUtils.isEmpty(editText.getText().toString())) {
                        String editText1 = editText.getText().toString().replaceAll("×","*").replaceAll("÷","/");
                        ExpressionParser expressionParser = new ExpressionParser(editText1);
                        double parse = expressionParser.parse().value();
                        String s = BigDecimal.valueOf(parse).setScale(10, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
                        editText.setText(s);
                    }

                }


                getLeftPanel(this).setVisibility(View.VISIBLE);
                getRightPanel(this).setVisibility(View.VISIBLE);
                showTriangleResult(this, getResultView(this));

            });

            hintIconOne.setVisibility(View.VISIBLE);
            hintIconOne.setOnClickListener(v ->
                    DialogHelper.showMessage(this, "输入桥架边高，计算切口")
            );
            hintIconFour.setVisibility(View.VISIBLE);
            hintIconFour.setOnClickListener(v ->
                    DialogHelper.showMessage(this, "请输入您需要的角度")
            );
            hintIconFive.setVisibility(View.VISIBLE);
            hintIconFive.setOnClickListener(v ->
                    DialogHelper.showMessage(this, "请输入现在测量的下坡多少可以过去障碍物")
            );
        } else if (currentMode.equals("平移")) {
            anglePanel.setVisibility(View.VISIBLE);
            heightPanel.setVisibility(View.GONE);
            layoutD.setVisibility(View.GONE);
            a1Input.setHintText("平移(cm) ");
            b1Input.setHintText("角度(℃) ");
            cutFieldInput.setHintText("桥架底宽(选填)(cm)");
            ImageLoader.load(backgroundImage, 2131558550);
            calculateButton.setOnClickListener(v -> {

                for (int i = 0; i < getInputList(this).size(); i++) {

                    EditText editText = (EditText) getInputList(this).get(i);//输入的值
                    if (editText != null && !TextUtils.isEmpty(editText.getText().toString())) {
                        String editText1 = editText.getText().toString().replaceAll("×","*").replaceAll("÷","/");
                        ExpressionParser expressionParser = new ExpressionParser(editText1);
                        double parse = expressionParser.parse().value();
                        String s = BigDecimal.valueOf(parse).setScale(10, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
                        editText.setText(s);
                    }

                }


                getLeftPanel(this).setVisibility(View.VISIBLE);
                getRightPanel(this).setVisibility(View.VISIBLE);
                showTriangleResult(this, getResultView(this));

            });
            hintIconFive.setVisibility(View.VISIBLE);
            hintIconFive.setOnClickListener(v ->
                    DialogHelper.showMessage(this, "输入现场测量平移多少可以过去障碍物")
            );

            hintIconFour.setVisibility(View.VISIBLE);
            hintIconFour.setOnClickListener(v ->
                    DialogHelper.showMessage(this, "请输入您需要的角度")
            );
            hintIconOne.setVisibility(View.VISIBLE);
            hintIconOne.setOnClickListener(v ->
                    DialogHelper.showMessage(this, "输入桥架底宽，计算切口")
            );
        } else if (currentMode.equals("多层(三)")) {

            // 多层(三) and 多层(四) share the same labels: A1 and H are required and B1 is optional.
            a1Input.setHintText("A1值(cm) ");
            a2Input.setHintText("H值(cm) ");
            b1Input.setHintText("B1值(选填)(cm) ");
            b2Input.setHintText("角度(度) ");
            cutFieldInput.setHintText("(下层)桥架边高/底宽(选填)(cm)");
            ImageLoader.load(backgroundImage, 2131558493);
            DecimalFormat df = new DecimalFormat("0.00");

            calculateButton.setOnClickListener(v -> {
                // The required fields are checked before the expression loop, so a rejected press
                // leaves every field exactly as typed.
                if (TextUtils.isEmpty(getE1Edit(this).getText().toString())) {
                    DialogHelper.showMessage(CalculateActivity.this, "不能为空");
                    return;
                }
                if (TextUtils.isEmpty(getAngleEdit(this).getText().toString())) {
                    DialogHelper.showMessage(CalculateActivity.this, "不能为空");
                    return;
                }
                if (TextUtils.isEmpty(getDistanceEdit(this).getText().toString())) {
                    DialogHelper.showMessage(CalculateActivity.this, "不能为空");
                    return;
                }
                for (int i = 0; i < getInputList(this).size(); i++) {

                    EditText editText = (EditText) getInputList(this).get(i);//输入的值
                    if (editText != null && !TextUtils.isEmpty(editText.getText().toString())) {
                        String editText1 = editText.getText().toString().replaceAll("×","*").replaceAll("÷","/");
                        ExpressionParser expressionParser = new ExpressionParser(editText1);
                        double parse = expressionParser.parse().value();
                        String s = BigDecimal.valueOf(parse).setScale(10, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
                        editText.setText(s);
                    }

                }


                getLeftPanel(this).setVisibility(View.VISIBLE);
                getRightPanel(this).setVisibility(View.VISIBLE);

                // 多层(一) and 多层(三) pass 0 here, while 多层(二) and 多层(四) pass 1.
                calculateMode(this, 0);
            });
            hintIconTwo.setVisibility(View.VISIBLE);
            hintIconTwo.setOnClickListener(v ->
                    DialogHelper.showMessage(this, "请输入做好的定位桥架A值")
            );
            hintIconFive.setVisibility(View.VISIBLE);
            hintIconFive.setOnClickListener(v ->
                    DialogHelper.showMessage(this, "请输入做好的定位桥架B值")
            );
            hintIconThree.setVisibility(View.VISIBLE);

            hintIconThree.setOnClickListener(v ->

                    DialogHelper.showMessage(this, "请输入层间距，如果二层至三层和一层至二层的层间距一样，那么可以计算出三层的A和B值，如果不一样则需要从新输入二层至三层的层间距和二层AB值来计算三层A值和B值，一次只能计算两层。以此类推。")
            );
            hintIconFour.setVisibility(View.VISIBLE);

            hintIconFour.setOnClickListener(v ->
                    DialogHelper.showMessage(this, "请输入定位桥架的角度，二层和三层要和定位层的角度一致，例如定位层45度制作，这里也要输入45度来计算")

            );
            hintIconOne.setVisibility(View.VISIBLE);

            hintIconOne.setOnClickListener(v ->
                    DialogHelper.showMessage(this, "请输入二层桥架边高/底宽，做爬坡输入桥架边高做水平输入桥架底宽，如果每一层桥架规格都不一致，只能一层一层的来计算，例：做好一层填写二层桥架规格，做好二层填写三层桥架规格，以此类推。")
            );
        } else if (currentMode.equals("多层(五)")) {

            // In 多层(五) and 多层(六), A1 is optional and B1 is required, the reverse of 多层(三) and
            // 多层(四). The checks below follow that.
            a1Input.setHintText("A1值(选填)(cm) ");
            a2Input.setHintText("H值(cm) ");
            b1Input.setHintText("B1值(cm) ");
            b2Input.setHintText("角度(度) ");
            cutFieldInput.setHintText("(下层)桥架边高/底宽(选填)(cm)");
            ImageLoader.load(backgroundImage, 2131558495);

            calculateButton.setOnClickListener(v -> {

                // The checks run on the raw text before any expression is evaluated.
                if (TextUtils.isEmpty(getDistanceEdit(this).getText().toString())) {
                    DialogHelper.showMessage(CalculateActivity.this, "不能为空");
                    return;
                }
                if (TextUtils.isEmpty(getAngleEdit(this).getText().toString())) {
                    DialogHelper.showMessage(CalculateActivity.this, "不能为空");
                    return;
                }
                if (TextUtils.isEmpty(getBValueEdit(this).getText().toString())) {
                    DialogHelper.showMessage(CalculateActivity.this, "不能为空");
                    return;
                }

                for (int i = 0; i < getInputList(this).size(); i++) {
                    EditText editText = (EditText) getInputList(this).get(i);//输入的值
                    if (editText != null && !TextUtils.isEmpty(editText.getText().toString())) {
                        String editText1 = editText.getText().toString().replaceAll("×","*").replaceAll("÷","/");
                        ExpressionParser expressionParser = new ExpressionParser(editText1);
                        double parse = expressionParser.parse().value();
                        String s = BigDecimal.valueOf(parse).setScale(10, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
                        editText.setText(s);
                    }
                }


                getLeftPanel(this).setVisibility(View.VISIBLE);
                getRightPanel(this).setVisibility(View.VISIBLE);

                // 多层(五) passes 0 and 多层(六) passes 1 to calculateOther.
                calculateOther(this, 0);
            });
            hintIconTwo.setVisibility(View.VISIBLE);
            hintIconTwo.setOnClickListener(v ->
                    DialogHelper.showMessage(this, "请输入做好的定位桥架A值")
            );
            hintIconFive.setVisibility(View.VISIBLE);
            hintIconFive.setOnClickListener(v ->
                    DialogHelper.showMessage(this, "请输入做好的定位桥架B值")
            );
            hintIconThree.setVisibility(View.VISIBLE);
            hintIconThree.setOnClickListener(v ->
                    DialogHelper.showMessage(this, "请输入层间距，如果二层至三层和一层至二层的层间距一样，那么可以计算出三层的A和B值，如果不一样则需要从新输入二层至三层的层间距和二层AB值来计算三层A值和B值，一次只能计算两层。以此类推。")
            );
            hintIconFour.setVisibility(View.VISIBLE);
            hintIconFour.setOnClickListener(v ->
                    DialogHelper.showMessage(this, "请输入定位桥架的角度，二层和三层要和定位层的角度一致，例如定位层45度制作，这里也要输入45度来计算")
            );
            hintIconOne.setVisibility(View.VISIBLE);
            hintIconOne.setOnClickListener(v ->
                    DialogHelper.showMessage(this, "请输入二层桥架边高/底宽，做爬坡输入桥架边高做水平输入桥架底宽，如果每一层桥架规格都不一致，只能一层一层的来计算，例：做好一层填写二层桥架规格，做好二层填写三层桥架规格，以此类推。")
            );

        } else if (currentMode.equals("任意角(一)")) {
            // 任意角(一) computes its result right here rather than in a shared result method.
            heightPanel.setVisibility(View.GONE);
            layoutD.setVisibility(View.GONE);
            layoutE.setVisibility(View.GONE);
            a1Input.setHintText("桥架去向线(cm) ");
            b1Input.setHintText("边高/底宽(选填)(cm)");
            // The hint on cutEdit is cleared in this mode.
            cutEdit.setHint(null);
            ImageLoader.load(backgroundImage, 2131558552);
            calculateButton.setOnClickListener(v -> {

                // This mode walks inputFields directly, where the other modes use
                // getInputList(this).
                for (int i = 0; i < inputFields.size(); i++) {

                    EditText editText = inputFields.get(i);//输入的值
                    if (editText != null && !TextUtils.isEmpty(editText.getText().toString())) {
                        String editText1 = editText.getText().toString().replaceAll("×","*").replaceAll("÷","/");
                        ExpressionParser expressionParser = new ExpressionParser(editText1);
                        double parse = expressionParser.parse().value();
                        String s = BigDecimal.valueOf(parse).setScale(10, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
                        editText.setText(s);
                    }

                }

                // These checks come after the loop. An empty field was skipped there, so it is
                // still empty here and gets caught.
                if (TextUtils.isEmpty(a1Edit.getText().toString())) {
                    DialogHelper.showMessage(this, "请填写桥架去向线的长度，测量下桥架去向线的长度即可");
                    return;
                }
                if (TextUtils.isEmpty(b1Edit.getText().toString())) {
                    DialogHelper.showMessage(this, "桥架/边高和底宽不能为空");
                    return;
                }
                // parseDouble can read these fields because the loop has already rewritten them as
                // plain decimal strings.
                double g = Double.parseDouble(a1Edit.getText().toString());
                double e = Double.parseDouble(b1Edit.getText().toString());
                // Math.asin needs e / g between -1 and 1. If e is larger than g, or g is 0, the
                // angle comes out NaN. Example: e = 10 and g = 20 give asin(0.5), which is 30
                // degrees.
                double y = rToA(Math.asin(e / g));
                // Math.tan takes radians, so half the angle goes through aToR first. Continuing
                // the example: tan(15 degrees) ≈ 0.2679, and 0.2679 × 10 ≈ 2.68.
                double x = Math.tan(aToR(y / 2)) * e;
                DecimalFormat decimalFormat3 = new DecimalFormat("0.00");
                // The result layouts hidden at the start of setupForMode are shown again only in
                // this handler.
                containerLayout.setVisibility(View.VISIBLE);
                resultDetailLayout.setVisibility(View.VISIBLE);
                resultText.f();
                SpannableBuilder.SpanBuilder angleLabel = new SpannableBuilder.SpanBuilder("角度=");
                angleLabel.setColor(ResourceUtil.getColor(com.bytedance.sdk.openadsdk.R.color.colorAccent));
                resultText.b(angleLabel.build());
                // The angle is displayed with two decimals. The example shows 30.00 度.
                SpannableBuilder.SpanBuilder angleValue = new SpannableBuilder.SpanBuilder("" + decimalFormat3.format(y));
                angleValue.setSize(60);
                angleValue.setColor(ResourceUtil.getColor(com.bytedance.sdk.openadsdk.R.color.colorAccent));
                resultText.b(angleValue.build());
                SpannableBuilder.SpanBuilder angleUnit = new SpannableBuilder.SpanBuilder("度");
                angleUnit.setColor(ResourceUtil.getColor(com.bytedance.sdk.openadsdk.R.color.colorAccent));
                resultText.b(angleUnit.build());
                SpannableBuilder.SpanBuilder cutLabel = new SpannableBuilder.SpanBuilder("\n切口=");
                cutLabel.setColor(ResourceUtil.getColor(com.bytedance.sdk.openadsdk.R.color.colorAccent));
                resultText.b(cutLabel.build());
                // The full cut shown is twice x. The example shows 5.36 cm.
                SpannableBuilder.SpanBuilder cutValue = new SpannableBuilder.SpanBuilder("" + decimalFormat3.format(x * 2));
                cutValue.setSize(60);
                cutValue.setColor(ResourceUtil.getColor(com.bytedance.sdk.openadsdk.R.color.colorAccent));
                resultText.b(cutValue.build());
                SpannableBuilder.SpanBuilder cutUnit = new SpannableBuilder.SpanBuilder("cm");
                cutUnit.setColor(ResourceUtil.getColor(com.bytedance.sdk.openadsdk.R.color.colorAccent));
                resultText.b(cutUnit.build());
                // x itself follows in a smaller size as the half-cut value, 2.68 cm in the
                // example.
                SpannableBuilder.SpanBuilder halfCutValue = new SpannableBuilder.SpanBuilder("   " + decimalFormat3.format(x));
                halfCutValue.setSize(spToPx(14.0F));
                halfCutValue.setColor(ResourceUtil.getColor(com.bytedance.sdk.openadsdk.R.color.colorAccent));
                resultText.b(halfCutValue.build());
                SpannableBuilder.SpanBuilder halfCutUnit = new SpannableBuilder.SpanBuilder("cm");
                halfCutUnit.setColor(ResourceUtil.getColor(com.bytedance.sdk.openadsdk.R.color.colorAccent));
                resultText.b(halfCutUnit.build());
                resultText.d();

            });


            hintIconTwo.setVisibility(View.VISIBLE);
            hintIconTwo.setOnClickListener(v ->
                    DialogHelper.showMessage(CalculateActivity.this, "请填写桥架去向线的长度，测量下桥架去向线的长度即可")
            );
            hintIconFive.setVisibility(View.VISIBLE);
            hintIconFive.setOnClickListener(v ->
                    DialogHelper.showMessage(CalculateActivity.this, "请输入桥架边高或底宽计算切口，做上翻下翻就输入桥架边高")
            );
        } else if (currentMode.equals("任意角(二)")) {

            // 任意角(二) requires its three checked fields and sets up no hint icons.
            layoutE.setVisibility(View.GONE);
            a1Input.setHintText("A值(cm) ");
            b1Input.setHintText("B值(cm) ");
            a2Input.setHintText("C值(cm) ");
            b2Input.setHintText("边高/底宽(选填)(cm) ");
            ImageLoader.load(backgroundImage, 2131558546);
            calculateButton.setOnClickListener(v -> {

                // All three required fields must be non-empty before anything is evaluated.
                if (TextUtils.isEmpty(getE1Edit(this).getText().toString())) {
                    DialogHelper.showMessage(CalculateActivity.this, "不能为空");
                    return;
                }
                if (TextUtils.isEmpty(getDistanceEdit(this).getText().toString())) {
                    DialogHelper.showMessage(CalculateActivity.this, "不能为空");
                    return;
                }
                if (TextUtils.isEmpty(getBValueEdit(this).getText().toString())) {
                    DialogHelper.showMessage(CalculateActivity.this, "不能为空");
                    return;
                }

                for (int i = 0; i < getInputList(this).size(); i++) {

                    EditText editText = (EditText) getInputList(this).get(i);//输入的值
                    if (editText != null && !TextUtils.isEmpty(editText.getText().toString())) {
                        String editText1 = editText.getText().toString().replaceAll("×","*").replaceAll("÷","/");
                        ExpressionParser expressionParser = new ExpressionParser(editText1);
                        double parse = expressionParser.parse().value();
                        String s = BigDecimal.valueOf(parse).setScale(10, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
                        editText.setText(s);
                    }

                }

                getLeftPanel(this).setVisibility(View.VISIBLE);
                getRightPanel(this).setVisibility(View.VISIBLE);

                showArbitraryAngleResult(this);
            });


        } else if (currentMode.equals("任意角(四)")) {

            // 任意角(四) has no required-field checks, so empty fields reach
            // showArbitraryAngleFourResult unchanged.
            a1Input.setHintText("A(cm) ");
            b1Input.setHintText("B(cm) ");
            a2Input.setHintText("C(cm) ");
            hintIconOne.setVisibility(View.VISIBLE);
            ImageLoader.load(backgroundImage, 2131558543);
            calculateButton.setOnClickListener(v -> {

                for (int i = 0; i < getInputList(this).size(); i++) {

                    EditText editText = (EditText) getInputList(this).get(i);//输入的值
                    if (editText != null && !TextUtils.isEmpty(editText.getText().toString())) {
                        String editText1 = editText.getText().toString().replaceAll("×","*").replaceAll("÷","/");
                        ExpressionParser expressionParser = new ExpressionParser(editText1);
                        double parse = expressionParser.parse().value();
                        String s = BigDecimal.valueOf(parse).setScale(10, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
                        editText.setText(s);
                    }

                }

                getLeftPanel(this).setVisibility(View.VISIBLE);
                getRightPanel(this).setVisibility(View.VISIBLE);
                showArbitraryAngleFourResult(this, getResultView(this));
            });
            hintIconOne.setOnClickListener(v ->
                    DialogHelper.showMessage(CalculateActivity.this, "请输入桥架边高或底宽计算切口，做上翻下翻就输入桥架边高，做水平翻就输入桥架底宽")
            );

        } else if (currentMode.equals("多层(四)")) {

            a1Input.setHintText("A1值(cm) ");
            a2Input.setHintText("H值(cm) ");
            b1Input.setHintText("B1值(选填)(cm) ");
            b2Input.setHintText("角度(度) ");
            cutFieldInput.setHintText("(下层)桥架边高/底宽(选填)(cm)");
            ImageLoader.load(backgroundImage, 2131558627);

            calculateButton.setOnClickListener(v -> {
                if (TextUtils.isEmpty(getE1Edit(this).getText().toString())) {
                    DialogHelper.showMessage(CalculateActivity.this, "不能为空");
                    return;
                }
                if (TextUtils.isEmpty(getAngleEdit(this).getText().toString())) {
                    DialogHelper.showMessage(CalculateActivity.this, "不能为空");
                    return;
                }
                if (TextUtils.isEmpty(getDistanceEdit(this).getText().toString())) {
                    DialogHelper.showMessage(CalculateActivity.this, "不能为空");
                    return;
                }

                for (int i = 0; i < getInputList(this).size(); i++) {

                    EditText editText = (EditText) getInputList(this).get(i);//输入的值
                    if (editText != null && !TextUtils.isEmpty(editText.getText().toString())) {
                        String editText1 = editText.getText().toString().replaceAll("×","*").replaceAll("÷","/");
                        ExpressionParser expressionParser = new ExpressionParser(editText1);
                        double parse = expressionParser.parse().value();
                        String s = BigDecimal.valueOf(parse).setScale(10, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
                        editText.setText(s);
                    }

                }

                getLeftPanel(this).setVisibility(View.VISIBLE);
                getRightPanel(this).setVisibility(View.VISIBLE);

                calculateMode(this, 1);
            });
            hintIconTwo.setVisibility(View.VISIBLE);
            hintIconTwo.setOnClickListener(v ->
                    DialogHelper.showMessage(this, "请输入做好的定位桥架A值")
            );
            hintIconFive.setVisibility(View.VISIBLE);
            hintIconFive.setOnClickListener(v ->
                    DialogHelper.showMessage(this, "请输入做好的定位桥架B值")
            );
            hintIconThree.setVisibility(View.VISIBLE);
            hintIconThree.setOnClickListener(v ->
                    DialogHelper.showMessage(this, "请输入层间距，如果二层至三层和一层至二层的层间距一样，那么可以计算出三层的A和B值，如果不一样则需要从新输入二层至三层的层间距和二层AB值来计算三层A值和B值，一次只能计算两层。以此类推。")
            );
            hintIconFour.setVisibility(View.VISIBLE);
            hintIconFour.setOnClickListener(v ->
                    DialogHelper.showMessage(this, "请输入定位桥架的角度，二层和三层要和定位层的角度一致，例如定位层45度制作，这里也要输入45度来计算")
            );
            hintIconOne.setVisibility(View.VISIBLE);
            hintIconOne.setOnClickListener(v ->
                    DialogHelper.showMessage(this, "请输入二层桥架边高/底宽，做爬坡输入桥架边高做水平输入桥架底宽，如果每一层桥架规格都不一致，只能一层一层的来计算，例：做好一层填写二层桥架规格，做好二层填写三层桥架规格，以此类推。")
            );
        } else if (currentMode.equals("45°组90°")) {

            // The angle is fixed at 45 for 45°组90°. The field is filled and then disabled so the
            // user cannot change it.
            heightPanel.setVisibility(View.GONE);
            layoutD.setVisibility(View.GONE);
            anglePanel.setVisibility(View.VISIBLE);
            a1Input.setHintText("自定义a(cm) ");
            b1Input.setHintText("角度(度)");
            // The loop below still evaluates this "45", and it comes back unchanged as 45.
            b1Edit.setText("45");
            b1Edit.setEnabled(false);
            ImageLoader.load(backgroundImage, 2131558473);
            calculateButton.setOnClickListener(v -> {

                for (int i = 0; i < getInputList(this).size(); i++) {

                    EditText editText = (EditText) getInputList(this).get(i);//输入的值
                    if (editText != null && !TextUtils.isEmpty(editText.getText().toString())) {
                        String editText1 = editText.getText().toString().replaceAll("×","*").replaceAll("÷","/");
                        ExpressionParser expressionParser = new ExpressionParser(editText1);
                        double parse = expressionParser.parse().value();
                        String s = BigDecimal.valueOf(parse).setScale(10, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
                        editText.setText(s);
                    }

                }

                getLeftPanel(this).setVisibility(View.VISIBLE);
                getRightPanel(this).setVisibility(View.VISIBLE);
                showTriangleResult(this, getResultView(this));

            });

            hintIconTwo.setVisibility(View.VISIBLE);
            hintIconTwo.setOnClickListener(v ->
                    DialogHelper.showMessage(this, "请输入自定义a长度，a值越大c值斜边越长，相反a值越小c值斜边越短")
            );
            hintIconOne.setVisibility(View.VISIBLE);
            hintIconOne.setOnClickListener(v ->
                    DialogHelper.showMessage(this, "请输入桥架边高或底宽计算切口，做上翻下翻就输入桥架边高，做水平翻就输入桥架底宽")
            );
        } else if (currentMode.equals("多层(二)")) {

            // 多层(二) and 多层(一) hide extraPanelOne and layerHintView, and they give no B1 label,
            // because only an A value is calculated here.
            a1Input.setHintText("A1值(cm) ");
            a2Input.setHintText("H值(cm) ");
            b2Input.setHintText("角度(度) ");
            extraPanelOne.setVisibility(View.GONE);
            layerHintView.setVisibility(View.GONE);
            ImageLoader.load(backgroundImage, 2131558442);

            calculateButton.setOnClickListener(v -> {
                if (TextUtils.isEmpty(getE1Edit(this).getText().toString())) {
                    DialogHelper.showMessage(CalculateActivity.this, "不能为空");
                    return;
                }
                if (TextUtils.isEmpty(getAngleEdit(this).getText().toString())) {
                    DialogHelper.showMessage(CalculateActivity.this, "不能为空");
                    return;
                }
                if (TextUtils.isEmpty(getDistanceEdit(this).getText().toString())) {
                    DialogHelper.showMessage(CalculateActivity.this, "不能为空");
                    return;
                }

                for (int i = 0; i < getInputList(this).size(); i++) {

                    EditText editText = (EditText) getInputList(this).get(i);//输入的值
                    if (editText != null && !TextUtils.isEmpty(editText.getText().toString())) {
                        String editText1 = editText.getText().toString().replaceAll("×","*").replaceAll("÷","/");
                        ExpressionParser expressionParser = new ExpressionParser(editText1);
                        double parse = expressionParser.parse().value();
                        String s = BigDecimal.valueOf(parse).setScale(10, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
                        editText.setText(s);
                    }

                }

                getLeftPanel(this).setVisibility(View.VISIBLE);
                getRightPanel(this).setVisibility(View.VISIBLE);

                calculateMode(this, 1);
            });
            hintIconTwo.setVisibility(View.VISIBLE);
            hintIconTwo.setOnClickListener(v ->
                    DialogHelper.showMessage(this, "请输入做好的定位桥架A值")
            );
            hintIconThree.setVisibility(View.VISIBLE);
            hintIconThree.setOnClickListener(v ->
                    DialogHelper.showMessage(this, "请输入层间距，如果二层至三层和一层至二层的层间距一样，那么可以计算出三层的A，如果不一样则需要从新输入二层至三层的层间距和二层A值来计算三层A值，一次只能计算两层。以此类推。")
            );
            hintIconFour.setVisibility(View.VISIBLE);
            hintIconFour.setOnClickListener(v ->
                    DialogHelper.showMessage(this, "请输入定位桥架的角度，二层和三层要和定位层的角度一致，例如定位层45度制作，这里也要输入45度来计算")
            );
            hintIconOne.setVisibility(View.VISIBLE);
            hintIconOne.setOnClickListener(v ->
                    DialogHelper.showMessage(this, "请输入二层桥架边高/底宽，做爬坡输入桥架边高做水平输入桥架底宽，如果每一层桥架规格都不一致，只能一层一层的来计算，例：做好一层填写二层桥架规格，做好二层填写三层桥架规格，以此类推。")
            );
        } else if (currentMode.equals("多层(六)")) {

            a1Input.setHintText("A1值(选填)(cm) ");
            a2Input.setHintText("H值(cm) ");
            b1Input.setHintText("B1值(cm) ");
            b2Input.setHintText("角度(度) ");
            cutFieldInput.setHintText("(下层)桥架边高/底宽(选填)(cm)");
            ImageLoader.load(backgroundImage, 2131558629);

            calculateButton.setOnClickListener(v -> {

                if (TextUtils.isEmpty(getDistanceEdit(this).getText().toString())) {
                    DialogHelper.showMessage(CalculateActivity.this, "不能为空");
                    return;
                }
                if (TextUtils.isEmpty(getAngleEdit(this).getText().toString())) {
                    DialogHelper.showMessage(CalculateActivity.this, "不能为空");
                    return;
                }
                if (TextUtils.isEmpty(getBValueEdit(this).getText().toString())) {
                    DialogHelper.showMessage(CalculateActivity.this, "不能为空");
                    return;
                }
                for (int i = 0; i < getInputList(this).size(); i++) {

                    EditText editText = (EditText) getInputList(this).get(i);//输入的值
                    if (editText != null && !TextUtils.isEmpty(editText.getText().toString())) {
                        String editText1 = editText.getText().toString().replaceAll("×","*").replaceAll("÷","/");
                        ExpressionParser expressionParser = new ExpressionParser(editText1);
                        double parse = expressionParser.parse().value();
                        String s = BigDecimal.valueOf(parse).setScale(10, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
                        editText.setText(s);
                    }

                }


                getLeftPanel(this).setVisibility(View.VISIBLE);
                getRightPanel(this).setVisibility(View.VISIBLE);

                calculateOther(this, 1);
            });
            hintIconTwo.setVisibility(View.VISIBLE);
            hintIconTwo.setOnClickListener(v ->
                    DialogHelper.showMessage(this, "请输入做好的定位桥架A值")
            );
            hintIconFive.setVisibility(View.VISIBLE);
            hintIconFive.setOnClickListener(v ->
                    DialogHelper.showMessage(this, "请输入做好的定位桥架B值")
            );
            hintIconThree.setVisibility(View.VISIBLE);
            hintIconThree.setOnClickListener(v ->
                    DialogHelper.showMessage(this, "请输入层间距，如果二层至三层和一层至二层的层间距一样，那么可以计算出三层的A和B值，如果不一样则需要从新输入二层至三层的层间距和二层AB值来计算三层A值和B值，一次只能计算两层。以此类推。")
            );
            hintIconFour.setVisibility(View.VISIBLE);
            hintIconFour.setOnClickListener(v ->
                    DialogHelper.showMessage(this, "请输入定位桥架的角度，二层和三层要和定位层的角度一致，例如定位层45度制作，这里也要输入45度来计算")
            );
            hintIconOne.setVisibility(View.VISIBLE);
            hintIconOne.setOnClickListener(v ->
                    DialogHelper.showMessage(this, "请输入二层桥架边高/底宽，做爬坡输入桥架边高做水平输入桥架底宽，如果每一层桥架规格都不一致，只能一层一层的来计算，例：做好一层填写二层桥架规格，做好二层填写三层桥架规格，以此类推。")
            );
        } else if (currentMode.equals("多层(一)")) {

            a1Input.setHintText("A1值(cm) ");
            a2Input.setHintText("H值(cm) ");
            b2Input.setHintText("角度(度) ");
            extraPanelOne.setVisibility(View.GONE);
            layerHintView.setVisibility(View.GONE);
            ImageLoader.load(backgroundImage, 2131558437);

            calculateButton.setOnClickListener(v -> {
                if (TextUtils.isEmpty(getE1Edit(this).getText().toString())) {
                    DialogHelper.showMessage(CalculateActivity.this, "不能为空");
                    return;
                }
                if (TextUtils.isEmpty(getAngleEdit(this).getText().toString())) {
                    DialogHelper.showMessage(CalculateActivity.this, "不能为空");
                    return;
                }
                if (TextUtils.isEmpty(getDistanceEdit(this).getText().toString())) {
                    DialogHelper.showMessage(CalculateActivity.this, "不能为空");
                    return;
                }
                for (int i = 0; i < getInputList(this).size(); i++) {

                    EditText editText = (EditText) getInputList(this).get(i);//输入的值
                    if (editText != null && !TextUtils.isEmpty(editText.getText().toString())) {
                        String editText1 = editText.getText().toString().replaceAll("×","*").replaceAll("÷","/");
                        ExpressionParser expressionParser = new ExpressionParser(editText1);
                        double parse = expressionParser.parse().value();
                        String s = BigDecimal.valueOf(parse).setScale(10, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
                        editText.setText(s);
                    }

                }


                getLeftPanel(this).setVisibility(View.VISIBLE);
                getRightPanel(this).setVisibility(View.VISIBLE);

                calculateMode(this, 0);
            });
            hintIconTwo.setVisibility(View.VISIBLE);
            hintIconTwo.setOnClickListener(v ->
                    DialogHelper.showMessage(this, "请输入做好的定位桥架A值")
            );
            hintIconThree.setVisibility(View.VISIBLE);
            hintIconThree.setOnClickListener(v ->
                    DialogHelper.showMessage(this, "请输入层间距，如果二层至三层和一层至二层的层间距一样，那么可以计算出三层的A，如果不一样则需要从新输入二层至三层的层间距和二层A值来计算三层A值，一次只能计算两层。以此类推。")
            );
            hintIconFour.setVisibility(View.VISIBLE);
            hintIconFour.setOnClickListener(v ->
                    DialogHelper.showMessage(this, "请输入定位桥架的角度，二层和三层要和定位层的角度一致，例如定位层45度制作，这里也要输入45度来计算")
            );
            hintIconOne.setVisibility(View.VISIBLE);
            hintIconOne.setOnClickListener(v ->
                    DialogHelper.showMessage(this, "请输入二层桥架边高/底宽，做爬坡输入桥架边高做水平输入桥架底宽，如果每一层桥架规格都不一致，只能一层一层的来计算，例：做好一层填写二层桥架规格，做好二层填写三层桥架规格，以此类推。")
            );
        }
        // The help button is wired up for every mode, including an unmatched one.
        helpButton.setOnClickListener(v -> DialogHelper.showMessage(this, "输入做过来的桥架接口连接处到障碍物的总长，来计算起弯点，不需要可不输入，但是要注意计算出来的起弯点，是不是在上连接片处，角度越大起弯点越靠障碍物，相反角度越小起弯点越靠后离障碍物越远"));
    }

}
