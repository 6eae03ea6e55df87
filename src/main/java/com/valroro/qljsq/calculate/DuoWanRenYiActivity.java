/*
 * Computes the lengths for a tray ("桥架") run that is bent through a measured angle split into two
 * partial bends, and shows the total as styled text and the pieces as labels over a scaled
 * diagram. initViews must run before initViewDatas, because the latter wires listeners onto views
 * and lists that the former looks up. The confirm button first rewrites every field in inputList
 * from a keypad expression to a plain number, then resets resultView and calls calculate.
 * calculate parses the fields, checks them with validateInputs and, in the branch chosen by mode,
 * derives sides a, b and c, the two cut lengths and their sum. The radio group switches mode and
 * adds or removes the c field from inputList, and calculate writes into the labels that initViews
 * placed.
 */
package com.valroro.qljsq.calculate;

import com.blankj.utilcode.util.ScreenUtils;
import net.objecthunter.exp4j.ExpressionBuilder;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.mpt.android.stv.Slice;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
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

import com.github.chrisbanes.photoview.PhotoView;
import com.valroro.qljsq.R;
import com.valroro.qljsq.base.BaseActivity;
import com.valroro.qljsq.bean.MainBean;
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
 * The D input means the gap d between the two cuts in mode 1 and the length a in mode 2; the C
 * input is read only in mode 2.
 */
public class DuoWanRenYiActivity extends BaseActivity {
    
    // Input components
    public LinearLayout resultPanelOne;
    public LinearLayout resultPanelTwo;
    public FrameLayout bottomFrame;
    public FloatingHintEditText inputParamA;
    public FloatingHintEditText inputParamB;
    public FloatingHintEditText inputAngleSum;
    public FloatingHintEditText inputBase;
    public FloatingHintEditText inputAngle1;
    public FloatingHintEditText inputAngle2;
    public FloatingHintEditText inputParamD;
    public TextView hintText;
    public EditText editParamA;
    public EditText editParamB;
    public EditText editAngleSum;
    public EditText editBase;
    public EditText editAngle1;
    public EditText editAngle2;
    public EditText editParamD;
    public RadioGroup modeGroup;
    public RadioButton radioD;
    public RadioButton radioA;
    
    // Calculator Components
    public RelativeLayout calcPanel;
    public FloatingHintEditText inputParamC;
    public EditText editParamC;
    public SpannableTextView resultView;
    public CalculatorView calculatorView;
    public Button confirmButton;
    public Button clearButton;
    public Button previousButton;
    public Button nextButton;
    
    // Diagram preview, collection and title bar components
    public LinearLayout collectButton;
    public ImageView collectIcon;
    public TextView collectText;
    public TextView fullscreenButton;
    public ImageView zoomInButton;
    public ImageView zoomOutButton;
    public FrameLayout diagramContainer;
    public PhotoView diagramView;
    public View statusBarView;
    public ImageView backButton;
    public TextView titleText;
    public TextView tipText;
    public ImageView previewButton;
    
    // Diagram labels and help buttons
    public Map<String, TextView> sideLabels = new HashMap<>();
    public ImageView lengthAHelp;
    public ImageView lengthBHelp;
    public ImageView angleHelp;
    public ImageView bottomWidthHelp;
    public ImageView customAngle1Help;
    public ImageView customAngle2Help;
    public ImageView customDHelp;
    public ImageView lengthCHelp;
    /**
     * Two fixed decimals for every shown figure, e.g. 85.3589 becomes "85.36"; the decimal
     * separator follows the default locale.
     */
    public DecimalFormat decimalFormat = new DecimalFormat("0.00");

    /**
     * 1 while rb_d is checked and 2 while rb_a is checked; it starts at 1, which matches calcPanel
     * starting hidden.
     */
    public int mode = 1;
    /**
     * Gives the order for previous/next navigation and the set of fields evaluated on confirm: A,
     * B, angle, base, angle1, angle2 and D, with C appended only in mode 2.
     */
    public List<EditText> inputList = new ArrayList<>();
    /**
     * Screen title and the key looked up in CollectionStore; it stays empty when no MainBean extra
     * is passed.
     */
    public String mainTitle = "";
    public MainBean mainBean;

    /**
     * Runs the checks in order and stops at the first failure, which shows a dialog and returns
     * false. A zero value stands for an empty field, because calculate substitutes 0 for blank
     * text. Mode 1 needs d. Mode 2 needs either D (labelled a) or C.
     */
    public boolean validateInputs(double paramA, double paramB, double anglePositive, double base,
                                  double angle1, double angle2, double d, double c) {
        if (paramA == 0) {
            DialogHelper.showMessage(this, "A不能为0");
            return false;
        }
        if (paramB == 0) {
            DialogHelper.showMessage(this, "B不能为0");
            return false;
        }
        if (base == 0) {
            DialogHelper.showMessage(this, "边高/底宽不能为0");
            return false;
        }
        if (mode == 1) {
            if(d == 0){
                DialogHelper.showMessage(this, "d不能为0");
                return false;
            }
        }else {
            if (d == 0 && c == 0) {
                DialogHelper.showMessage(this, "a和c必须填写一项");
                return false;
            }
        }
        // anglePositive is the whole measured angle, the sum that angle1 and angle2 must split; it
        // must lie strictly between 0 and 90.
        if (anglePositive == 0) {
            DialogHelper.showMessage(this, "角度不能为0°");
            return false;
        }
        if (anglePositive >= 90) {
            DialogHelper.showMessage(this, "角度不能大于90°");
            return false;
        }
        if (angle1 >= 90) {
            DialogHelper.showMessage(this, "角度1不能大于90°");
            return false;
        }
        if (angle2 >= 90) {
            DialogHelper.showMessage(this, "角度2不能大于90°");
            return false;
        }
        // A partial angle may equal the whole angle, which makes the derived other angle 0; mode 1
        // accepts that case and calculate rejects it in mode 2.
        if (anglePositive < angle1) {
            DialogHelper.showMessage(this, "角度1不能大于角度");
            return false;
        }
        if (anglePositive < angle2) {
            DialogHelper.showMessage(this, "角度2不能大于角度");
            return false;
        }

        // 角度1和角度2都为0时提示
        boolean angle1Empty = (angle1 == 0);
        boolean angle2Empty = (angle2 == 0);
        if (angle1Empty & angle2Empty) {
            DialogHelper.showMessage(this, angle1 == 0 ? "角度1不能为0" : "角度2不能为0");
            return false;
        }

        return true;
    }

    /**
     * Setting empty text fires the field TextWatchers, so the angle fields and, in mode 2, the D/C
     * fields are re-enabled. The diagram labels keep their last values.
     */
    public void clear() {
        editParamA.setText("");
        editParamB.setText("");
        editAngleSum.setText("");
        editBase.setText("");
        editAngle1.setText("");
        editAngle2.setText("");
        editParamD.setText("");
        editParamC.setText("");
        resultView.reset();
        resultPanelOne.setVisibility(View.GONE);
        resultPanelTwo.setVisibility(View.GONE);
    }

    /**
     * Formats with decimalFormat, e.g. 2.6795 becomes "2.68"; calculate uses it for every diagram
     * label.
     */
    @Override
    public String dToCM(double value) {
        return decimalFormat.format(value);
    }

    /**
     * Looks up every view, fills inputList in navigation order and adds the five measurement
     * labels onto the diagram container at positions scaled from a 602-unit-wide layout.
     */
    @Override
    public void initViews() {
        setContentView(R.layout.ac_duowanrenyi);
        collectButton = findViewById(R.id.la_collect);
        collectIcon = findViewById(R.id.iv_collect);
        collectText = findViewById(R.id.tv_collect);
        fullscreenButton = findViewById(R.id.tv_fullscreen);
        zoomInButton = findViewById(R.id.iv_zoom_out);
        zoomOutButton = findViewById(R.id.iv_zoom_in);
        diagramView = findViewById(R.id.iv_diagram);
        statusBarView = findViewById(R.id.status_bar_view);
        backButton = findViewById(R.id.iv_back);
        titleText = findViewById(R.id.tv_title);
        tipText = findViewById(R.id.tv_tip);
        previewButton = findViewById(R.id.btn_preview);
        inputParamA = findViewById(R.id.floatingEditParamA);
        inputParamB = findViewById(R.id.floatingEditParamB);
        inputAngleSum = findViewById(R.id.floatingEditAngleSum);
        inputBase = findViewById(R.id.floatingEditBase);
        inputAngle1 = findViewById(R.id.floatingEditAngle1);
        inputAngle2 = findViewById(R.id.floatingEditAngle2);
        inputParamD = findViewById(R.id.floatingEditParamD);
        inputParamC = findViewById(R.id.floatingEditParamC);
        resultPanelOne = findViewById(R.id.result_panel_one);
        resultPanelTwo = findViewById(R.id.result_panel_two);
        editParamA = inputParamA.getEditText();
        editParamB = inputParamB.getEditText();
        editAngleSum = inputAngleSum.getEditText();
        editBase = inputBase.getEditText();
        editAngle1 = inputAngle1.getEditText();
        editAngle2 = inputAngle2.getEditText();
        editParamD = inputParamD.getEditText();
        editParamC = inputParamC.getEditText();
        hintText = inputParamD.getHintText();

        lengthAHelp = findViewById(R.id.image_help);
        lengthBHelp = findViewById(R.id.image_help2);
        angleHelp = findViewById(R.id.image_help3);
        bottomWidthHelp = findViewById(R.id.image_help4);
        customAngle1Help = findViewById(R.id.image_help5);
        customAngle2Help = findViewById(R.id.image_help6);
        customDHelp = findViewById(R.id.image_help7);
        lengthCHelp = findViewById(R.id.image_help8);

        calcPanel = findViewById(R.id.rl_bottom);
        // Hidden at start because mode starts at 1, where the C input is not used.
        calcPanel.setVisibility(View.INVISIBLE);
        calculatorView = findViewById(R.id.calculatorView);
        confirmButton = findViewById(R.id.btn_confirm);
        clearButton = findViewById(R.id.btn_clear);
        previousButton = findViewById(R.id.btn_last);
        nextButton = findViewById(R.id.btn_next);
        resultView = findViewById(R.id.tv_result);
        modeGroup = findViewById(R.id.bg_mode);
        radioD = findViewById(R.id.rb_d);
        radioA = findViewById(R.id.rb_a);
        // This order is what the previous/next buttons step through; C is left out here and added
        // only when mode 2 is chosen.
        inputList.add(editParamA);
        inputList.add(editParamB);
        inputList.add(editAngleSum);
        inputList.add(editBase);
        inputList.add(editAngle1);
        inputList.add(editAngle2);
        inputList.add(editParamD);
        
        // Initialize diagram components
        diagramContainer = findViewById(R.id.fl_diagram_container);
        bottomFrame = findViewById(R.id.fl_bottom_frame);
        // Maps the 602-unit design width onto the screen width minus 20dp. Example: 1080 px width
        // and 60 px for 20dp give 1020/602 ≈ 1.694, so the container becomes (int)(350 × 1.694) =
        // 593 px high.
        double diagramScale = (double) (ScreenUtils.getScreenWidth() - SizeUtils.dp2px(20.0F)) / 602;
        ViewUtil.setHeight(diagramContainer, (int) (350 * diagramScale));
        
        // 初始化所有测量标注
        LinearLayout diagramAItem = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.common_diagram_item, null, false);
        TextView diagramAText = diagramAItem.findViewById(R.id.tv_text);
        diagramAText.setText("**");
        diagramAText.setTextSize(14f);
        int diagramAMarginLeft = (int) (50 * diagramScale);
        int diagramAMarginTop = (int) (120 * diagramScale);
        ViewUtil.setMargins(diagramAText, diagramAMarginLeft, diagramAMarginTop);
        diagramContainer.addView(diagramAItem);
        sideLabels.put("a", diagramAText);
        
        // B
        LinearLayout diagramBItem = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.common_diagram_item, null, false);
        TextView diagramBText = diagramBItem.findViewById(R.id.tv_text);
        diagramBText.setText("**");
        diagramBText.setTextSize(14f);
        int diagramBMarginLeft = (int) (50 * diagramScale);
        int diagramBMarginTop = (int) (290 * diagramScale);
        ViewUtil.setMargins(diagramBText, diagramBMarginLeft, diagramBMarginTop);
        diagramContainer.addView(diagramBItem);
        // b is placed at the same left offset as a, but 290 units down; c is placed 440 units
        // down.
        sideLabels.put("b", diagramBText);
        
        // C
        LinearLayout diagramCItem = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.common_diagram_item, null, false);
        TextView diagramCText = diagramCItem.findViewById(R.id.tv_text);
        diagramCText.setText("**");
        diagramCText.setTextSize(14f);
        int diagramCMarginLeft = (int) (50 * diagramScale);
        int diagramCMarginTop = (int) (440 * diagramScale);
        ViewUtil.setMargins(diagramCText, diagramCMarginLeft, diagramCMarginTop);
        diagramContainer.addView(diagramCItem);
        sideLabels.put("c", diagramCText);
        
        // Qie1 (切1)
        LinearLayout diagramQie1Item = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.common_diagram_item, null, false);
        TextView diagramQie1Text = diagramQie1Item.findViewById(R.id.tv_text);
        diagramQie1Text.setText("**");
        diagramQie1Text.setTextSize(14f);
        int diagramQie1MarginLeft = (int) (270 * diagramScale);
        int diagramQie1MarginTop = (int) (180 * diagramScale);
        ViewUtil.setMargins(diagramQie1Text, diagramQie1MarginLeft, diagramQie1MarginTop);
        diagramContainer.addView(diagramQie1Item);
        // The two cut labels sit at x = 270 units, level with the upper and lower bends.
        sideLabels.put("qie1", diagramQie1Text);
        
        // Qie2 (切2)
        LinearLayout diagramQie2Item = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.common_diagram_item, null, false);
        TextView diagramQie2Text = diagramQie2Item.findViewById(R.id.tv_text);
        diagramQie2Text.setText("**");
        diagramQie2Text.setTextSize(14f);
        int diagramQie2MarginLeft = (int) (270 * diagramScale);
        int diagramQie2MarginTop = (int) (375 * diagramScale);
        ViewUtil.setMargins(diagramQie2Text, diagramQie2MarginLeft, diagramQie2MarginTop);
        diagramContainer.addView(diagramQie2Item);
        sideLabels.put("qie2", diagramQie2Text);
    }

    /**
     * Needs confirm to have turned each field into a plain number first, because
     * Double.parseDouble would throw on expression text. Result slices are appended to resultView,
     * so the caller resets resultView before this runs.
     */
    public void calculate() {
        // 重置所有标签
        if (sideLabels.get("a") != null) {
            sideLabels.get("a").setText("**");
        }
        if (sideLabels.get("b") != null) {
            sideLabels.get("b").setText("**");
        }
        if (sideLabels.get("c") != null) {
            sideLabels.get("c").setText("**");
        }
        if (sideLabels.get("qie1") != null) {
            sideLabels.get("qie1").setText("**");
        }
        if (sideLabels.get("qie2") != null) {
            sideLabels.get("qie2").setText("**");
        }
        
        // Get all input values
        double paramA = 0, paramB = 0, angleSum = 0, base = 0, angle1 = 0, angle2 = 0, d = 0, c = 0;
        if (!TextUtils.isEmpty(editParamA.getText().toString()))
            paramA = Double.parseDouble(editParamA.getText().toString());
        if (!TextUtils.isEmpty(editParamB.getText().toString()))
            paramB = Double.parseDouble(editParamB.getText().toString());
        if (!TextUtils.isEmpty(editAngleSum.getText().toString()))
            angleSum = Double.parseDouble(editAngleSum.getText().toString());
        if (!TextUtils.isEmpty(editBase.getText().toString()))
            base = Double.parseDouble(editBase.getText().toString());
        if (!TextUtils.isEmpty(editAngle1.getText().toString()))
            angle1 = Double.parseDouble(editAngle1.getText().toString());
        if (!TextUtils.isEmpty(editAngle2.getText().toString()))
            angle2 = Double.parseDouble(editAngle2.getText().toString());
        if (!TextUtils.isEmpty(editParamD.getText().toString()))
            d = Double.parseDouble(editParamD.getText().toString());
        // c is evaluated on confirm only in mode 2, where it is used.
        if (mode == 2 && !TextUtils.isEmpty(editParamC.getText().toString()))
            c = Double.parseDouble(editParamC.getText().toString());
        // Shown before validation, so the panels appear even when a dialog rejects the input.
        resultPanelOne.setVisibility(View.VISIBLE);
        resultPanelTwo.setVisibility(View.VISIBLE);
        // Validate inputs
        if (validateInputs(paramA, paramB, angleSum, base, angle1, angle2, d, c)) {

            // Calculate missing angle if needed
            if (angle1 != 0) {
                angle2 = angleSum - angle1;
                Slice.Builder label = new Slice.Builder("角度2=");
                label.textColor(ResourceUtil.getColor(R.color.colorAccent));
                resultView.addSlice(label.build());
                Slice.Builder value = new Slice.Builder(decimalFormat.format(angle2));
                value.textSize(60);
                value.textColor(ResourceUtil.getColor(R.color.colorAccent));
                resultView.addSlice(value.build());
                Slice.Builder unit = new Slice.Builder("°\n");
                unit.textColor(ResourceUtil.getColor(R.color.colorAccent));
                resultView.addSlice(unit.build());
            } else if (angle2 != 0) {
                angle1 = angleSum - angle2;
                Slice.Builder label = new Slice.Builder("角度1=");
                label.textColor(ResourceUtil.getColor(R.color.colorAccent));
                resultView.addSlice(label.build());
                Slice.Builder value = new Slice.Builder(decimalFormat.format(angle1));
                value.textSize(60);
                value.textColor(ResourceUtil.getColor(R.color.colorAccent));
                resultView.addSlice(value.build());
                Slice.Builder unit = new Slice.Builder("°\n");
                unit.textColor(ResourceUtil.getColor(R.color.colorAccent));
                resultView.addSlice(unit.build());
            }

            // Calculate length b and adjusted values
            double lengthB = 0;
            double newA = 0;
            double newB = 0;

            // Example: whole 60, angle1 30 (so angle2 30), base 10, d 20, A = B = 100. Then m = 2
            // × tan15° × 10 ≈ 5.359, b ≈ 25.359, each decrease ≈ 25.359 × sin30°/sin120° ≈ 14.641,
            // so a = c ≈ 85.359 and the total is ≈ 196.08.
            if (mode == 1) {
                // Mode D: d = known, b is to be calculated, a and c adjusted
                double tan1 = Math.tan(aToR(angle1 / 2));
                double tan2 = Math.tan(aToR(angle2 / 2));
                double m = (tan1 + tan2) * base;
                lengthB = d + m;  // b length

                // Adjust a and c based on b length
                double angle3 = 180 - angle1 - angle2;
                double sinAngle2 = Math.sin(aToR(angle2));
                double sinAngle3 = Math.sin(aToR(angle3));

                // Law of sines in the triangle whose side b lies opposite angle3. The part cut
                // from A lies opposite angle2 and the part cut from B lies opposite angle1.
                // Quotients are rounded half-up to 4 decimals.
                BigDecimal bLength = new BigDecimal(lengthB);
                BigDecimal aDecrease = bLength.multiply(new BigDecimal(sinAngle2))
                        .divide(new BigDecimal(sinAngle3), 4, RoundingMode.HALF_UP);
                BigDecimal sinAngle1 = new BigDecimal(Math.sin(aToR(angle1)));
                BigDecimal cDecrease = bLength.multiply(sinAngle1)
                        .divide(new BigDecimal(sinAngle3), 4, RoundingMode.HALF_UP);

                newA = paramA - aDecrease.doubleValue();
                newB = paramB - cDecrease.doubleValue();

                // A negative remainder means b reaches past the end of A or B, so nothing is shown
                // and the method returns before display and before the preview refresh.
                if (newA < 0 || newB < 0) {
                    DialogHelper.showMessage(this, "请适当减小d的值或者调整角1角2的度数");
                    return;
                }
            } else {
                // Mode A: a or c is known, b and the other side are calculated
                double angle3 = 180 - angle1 - angle2;
                // A derived angle is 0 when the given partial angle equals the whole angle. sin 0
                // would then be a zero BigDecimal divisor, and BigDecimal.divide throws
                // ArithmeticException on a zero divisor, so the input is rejected here.
                if (angle1 == 0 || angle2 == 0) {
                    DialogHelper.showMessage(this, "请调整角1角2的度数");
                    return;
                }

                // D (labelled a) is checked first, so it wins if both D and C hold values, which
                // can happen when both were filled before switching to mode 2.
                if (d != 0) {
                    // Adjust c based on a
                    double finalA = paramA - d;
                    BigDecimal aDecrease = new BigDecimal(finalA)
                            .multiply(new BigDecimal(Math.sin(aToR(angle1))))
                            .divide(new BigDecimal(Math.sin(aToR(angle2))), 4, RoundingMode.HALF_UP);
                    BigDecimal b = new BigDecimal(finalA)
                            .multiply(new BigDecimal(Math.sin(aToR(angle3))))
                            .divide(new BigDecimal(Math.sin(aToR(angle2))), 4, RoundingMode.HALF_UP);

                    newA = d;
                    newB = paramB - aDecrease.doubleValue();
                    lengthB = b.doubleValue();
                    if (lengthB < 0 || newB < 0) {
                        DialogHelper.showMessage(this, "请适当减小a的值或者调整角1角2的度数");
                        return;
                    }
                } else if (c != 0) {
                    // Adjust a based on c
                    double finalA = paramB - c;
                    // 计算边长（带4位精度）
                    BigDecimal a = new BigDecimal(finalA)
                            .multiply(new BigDecimal(Math.sin(aToR(angle2))))
                            .divide(new BigDecimal(Math.sin(aToR(angle1))), 4, RoundingMode.HALF_UP);
                    BigDecimal bDecrease = new BigDecimal(finalA)
                            .multiply(new BigDecimal(Math.sin(aToR(angle3))))
                            .divide(new BigDecimal(Math.sin(aToR(angle1))), 4, RoundingMode.HALF_UP);

                    newA = paramA - a.doubleValue();
                    lengthB = bDecrease.doubleValue();
                    newB = c;

                    if (newA < 0 || lengthB < 0) {
                        DialogHelper.showMessage(this, "请适当减小c的值或者调整角1角2的度数");
                        return;
                    }
                }
            }

            // Calculate total length and display results
            double totalLength = newA + lengthB + newB;

            Slice.Builder totalLabel = new Slice.Builder("所需桥架长度=");
            totalLabel.textColor(ResourceUtil.getColor(R.color.colorAccent));
            resultView.addSlice(totalLabel.build());
            Slice.Builder totalValue = new Slice.Builder(decimalFormat.format(totalLength));
            totalValue.textSize(60);
            totalValue.textColor(ResourceUtil.getColor(R.color.colorAccent));
            resultView.addSlice(totalValue.build());
            Slice.Builder totalUnit = new Slice.Builder("cm\n");
            totalUnit.textColor(ResourceUtil.getColor(R.color.colorAccent));
            resultView.addSlice(totalUnit.build());
            // Renders every slice appended so far, including the derived-angle line; the early
            // returns above skip this call.
            resultView.display();

            // Calculate cut lengths
            double cutLen1 = Math.tan(aToR(angle1 / 2)) * base;
            double cutLen2 = Math.tan(aToR(angle2 / 2)) * base;

            // Update diagram
            if (sideLabels.get("a") != null) {
                sideLabels.get("a").setText(dToCM(newA));
            }
            if (sideLabels.get("b") != null) {
                sideLabels.get("b").setText(dToCM(lengthB));
            }
            if (sideLabels.get("c") != null) {
                sideLabels.get("c").setText(dToCM(newB));
            }
            if (sideLabels.get("qie1") != null) {
                sideLabels.get("qie1").setText(dToCM(cutLen1));
            }
            if (sideLabels.get("qie2") != null) {
                sideLabels.get("qie2").setText(dToCM(cutLen2));
            }
        }

        // Refresh the diagram preview
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                ImageShareHelper.refreshPreview(DuoWanRenYiActivity.this, diagramContainer, diagramView);
            }
        }, 300);
    }

    /**
     * Degrees to radians, e.g. 30 becomes π/6 ≈ 0.5236.
     */
    public final double aToR(double degrees) {
        return degrees * Math.PI / 180;
    }

    /**
     * true shows the filled icon with "已设常用"; false shows the empty icon with "设为常用".
     */
    public void initCollectionView(boolean init) {
        if (init) {
            collectIcon.setImageResource(R.mipmap.oval1);
            collectText.setText("已设常用");
        } else {
            collectIcon.setImageResource(R.mipmap.oval);
            collectText.setText("设为常用");
        }
    }

    /**
     * Connects the fullscreen button and the two zoom buttons to ImageShareHelper, acting on the
     * label-bearing container and on the PhotoView preview.
     */
    public final void initResultPreview() {
        fullscreenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ImageShareHelper.showFullScreen(DuoWanRenYiActivity.this, diagramContainer);
            }
        });
        zoomInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ImageShareHelper.zoomIn(diagramView);
            }
        });
        zoomOutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ImageShareHelper.zoomOut(diagramView);
            }
        });
    }

    /**
     * Fills data into and wires listeners onto the views found by initViews, so it must run after
     * them.
     */
    @Override
    public void initViewDatas() {
        ViewUtil.setHeight(statusBarView, BarUtils.getStatusBarHeight());

        // Without the "mainBean" extra the bean stays null and the title stays empty.
        mainBean = (MainBean) getIntent().getSerializableExtra("mainBean");
        if (mainBean != null) {
            mainTitle = mainBean.getMainTitle();
        }
        titleText.setText(mainTitle);
        // Starting collect state comes from CollectionStore, keyed by the title.
        initCollectionView(CollectionStore.contains(mainTitle));

        tipText.setVisibility(View.GONE);
        // Hands the four bottom buttons to the keypad view; their click listeners are set further
        // down.
        calculatorView.setBtnConfirm(confirmButton);
        calculatorView.setBtnClear(clearButton);
        calculatorView.setBtnPrevious(previousButton);
        calculatorView.setBtnNext(nextButton);

        // 为EditText设置焦点改变监听器，自动绑定到计算器
        inputParamA.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                calculatorView.bindInput(editParamA, (ScrollView) findViewById(R.id.sv_content));
            }
        });

        inputParamB.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                calculatorView.bindInput(editParamB, (ScrollView) findViewById(R.id.sv_content));
            }
        });

        inputAngleSum.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                calculatorView.bindInput(editAngleSum, (ScrollView) findViewById(R.id.sv_content));
            }
        });

        inputBase.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                calculatorView.bindInput(editBase, (ScrollView) findViewById(R.id.sv_content));
            }
        });

        inputAngle1.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                calculatorView.bindInput(editAngle1, (ScrollView) findViewById(R.id.sv_content));
            }
        });

        inputAngle2.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                calculatorView.bindInput(editAngle2, (ScrollView) findViewById(R.id.sv_content));
            }
        });

        inputParamD.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                calculatorView.bindInput(editParamD, (ScrollView) findViewById(R.id.sv_content));
            }
        });

        inputParamC.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                calculatorView.bindInput(editParamC, (ScrollView) findViewById(R.id.sv_content));
            }
        });

        // Each help icon opens a dialog explaining its field.
        lengthAHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogHelper.showMessage(DuoWanRenYiActivity.this,"请输入A的长度，测量下接口到夹角的长度即为A。");
            }
        });

        lengthBHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogHelper.showMessage(DuoWanRenYiActivity.this,"请输入B的长度，测量下接口到夹角的长度即为B。");
            }
        });

        angleHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogHelper.showMessage(DuoWanRenYiActivity.this,"请填写您找出的角度，这个角度一定要找准确，可以使用木棍红外线交叉形成夹角使用角度测量（其他方式）来找角度（推荐使用华为/苹果手机测量来找角度）。");
            }
        });

        bottomWidthHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogHelper.showMessage(DuoWanRenYiActivity.this,"做水平填写桥架的底部宽度，做爬坡或者下坡填写桥架侧边高。");
            }
        });

        // Typing angle1 disables the angle2 input and emptying it re-enables it, so only one
        // partial angle is entered and calculate derives the other. The angle2 watcher below
        // mirrors this.
        editAngle1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int j, int k) {
            }

            @Override
            public void onTextChanged(CharSequence s, int i, int j, int k) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(editAngle1.getText().toString())) {
                    inputAngle2.setEditTextEnabled(false);
                }
                else {
                    inputAngle2.setEditTextEnabled(true);
                }
            }
        });

        customAngle1Help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogHelper.showMessage(DuoWanRenYiActivity.this,"请填写自定义角度(1)，自定义的角度(1)和角度(2)的之和一定要正好等于您找出的角度，您填写一个角度1后软件会自动算出剩余角度2。");
            }
        });

        editAngle2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int j, int k) {
            }

            @Override
            public void onTextChanged(CharSequence s, int i, int j, int k) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(editAngle2.getText().toString())) {
                    inputAngle1.setEditTextEnabled(false);
                }
                else {
                    inputAngle1.setEditTextEnabled(true);
                }
            }
        });

        customAngle2Help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogHelper.showMessage(DuoWanRenYiActivity.this,"请填写自定义角度(2)，自定义的角度(1)和角度(2)的之和一定要正好等于您找出的角度，您填写一个角度2后软件会自动算出剩余角度1。");
            }
        });

        // D and C exclude each other only in mode 2. These are direct setEnabled calls, so
        // previous/next navigation skips whichever field is disabled.
        editParamD.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int j, int k) {
            }

            @Override
            public void onTextChanged(CharSequence s, int i, int j, int k) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (mode == 2) {
                    if (!TextUtils.isEmpty(editParamD.getText().toString())) {
                        editParamC.setEnabled(false);
                    }
                    else {
                        editParamC.setEnabled(true);
                    }
                }
            }
        });

        customDHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The text depends on mode because the D field holds the gap d in mode 1 and the
                // length a in mode 2.
                DialogHelper.showMessage(DuoWanRenYiActivity.this,mode == 1 ? "请填写自定义d，也就是两个切口之间的距离，请勿填写的过大，过大可能一头或者两头无法上连接片。" : "请填写a的长度，a的长度确定了起弯位置，a和c只能填写一个。");
            }
        });

        editParamC.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int j, int k) {
            }

            @Override
            public void onTextChanged(CharSequence s, int i, int j, int k) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (mode == 2) {
                    if (!TextUtils.isEmpty(editParamC.getText().toString())) {
                        editParamD.setEnabled(false);
                    }
                    else {
                        editParamD.setEnabled(true);
                    }
                }
            }
        });

        lengthCHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogHelper.showMessage(DuoWanRenYiActivity.this,"请填写c的长度，c的长度确定了起弯位置，a和c只能填写一个。");
            }
        });

        // Back button
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Every non-empty field in inputList is evaluated and written back before calculating.
        // Example: "2×5" becomes "2*5", evaluates to 10.0, and is written back as "10".
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Calculate text for all input fields
                for (int i = 0; i < inputList.size(); i++) {
                    EditText editText = inputList.get(i);
                    if (editText != null && !TextUtils.isEmpty(editText.getText().toString())) {
                        // The keypad enters × and ÷, which exp4j does not parse, so they are
                        // swapped for * and / first.
                        String expr = editText.getText().toString().replaceAll("×", "*");
                        expr = expr.replaceAll("÷", "/");
                        double answer;
                        try {
                            ExpressionBuilder parser = new ExpressionBuilder(expr);
                            answer = parser.build().evaluate();
                        } catch (Exception e) {
                            DialogHelper.showMessage(DuoWanRenYiActivity.this, "算式有误");
                            return;
                        }
                        // Round to 10 decimal places
                        BigDecimal bd = BigDecimal.valueOf(answer);
                        bd = bd.setScale(10, RoundingMode.HALF_UP);
                        // Remove trailing zeros and convert to string
                        expr = bd.stripTrailingZeros().toPlainString();
                        // Writing the text back fires that field's TextWatcher, which reapplies
                        // the angle or D/C enabling rules.
                        editText.setText(expr);
                    }
                }
                // calculate only appends slices, so earlier results are cleared first.
                resultView.reset();
                calculate();
            }
        });

        // Clears the fields, results and panels, then the keypad's own text.
        clearButton.setOnClickListener(v -> {
            clear();
            calculatorView.clearText();
        });

        // Moves focus to the nearest enabled field before the focused one in inputList. Nothing
        // happens when focus is on the first field or on a view outside the list.
        previousButton.setOnClickListener(v -> {
            //获取当前焦点
            EditText currentEditText = (EditText) getWindow().getDecorView().findFocus();
            if (currentEditText == null || !inputList.contains(currentEditText)) {
                return;
            }
            //获取当前EditText的index
            int currentIndex = inputList.indexOf(currentEditText);
            if (currentIndex == 0) {
                return;
            }
            // Disabled fields are skipped. If every earlier field is disabled, focus stays where
            // it is.
            while (currentIndex > 0) {
                currentIndex--;
                EditText nextEditText = inputList.get(currentIndex);
                if (nextEditText != null && nextEditText.isEnabled()) {
                    nextEditText.requestFocus();
                    // Set cursor at the end of the text
                    if (nextEditText.getText().toString().length() > 0) {
                        nextEditText.setSelection(nextEditText.getText().toString().length());
                    }
                    currentEditText.clearFocus(); // Clear focus from current EditText
                    break;
                }
            }
        });

        // Mirror of the previous button, going forward. Example in mode 2 with C filled: from
        // angle2, D is disabled, so focus jumps to C.
        nextButton.setOnClickListener(v -> {
            //获取当前焦点
            EditText currentEditText = (EditText) getWindow().getDecorView().findFocus();
            if (currentEditText == null || !inputList.contains(currentEditText)) {
                return;
            }
            //获取当前EditText的index
            int currentIndex = inputList.indexOf(currentEditText);
            if (currentIndex == inputList.size() - 1) {
                return;
            }
            while (currentIndex < inputList.size() - 1) {
                currentIndex++;
                EditText nextEditText = inputList.get(currentIndex);
                if (nextEditText != null && nextEditText.isEnabled()) {
                    nextEditText.requestFocus();
                    // Set cursor at the end of the text
                    if (nextEditText.getText().toString().length() > 0) {
                        nextEditText.setSelection(nextEditText.getText().toString().length());
                    }
                    currentEditText.clearFocus(); // Clear focus from current EditText
                    break;
                }
            }
        });

        // Besides setting mode, switching changes the D hint, shows or hides calcPanel and adds or
        // removes C at the end of inputList.
        modeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                if (checkedId == R.id.rb_a) {
                    if(radioA.isChecked()){
                        mode = 2;
                        inputParamD.setHintText("a(cm)");
                        calcPanel.setVisibility(View.VISIBLE);
                        // Guarded so that repeated checks never add C twice.
                        if (!inputList.contains(editParamC)) {
                            inputList.add(editParamC);
                        }
                    }
                } else if (checkedId == R.id.rb_d) {
                    if(radioD.isChecked()){
                        mode = 1;
                        inputParamD.setHintText("d(cm)");
                        // In mode 2 the C watcher may have disabled D, and in mode 1 no watcher
                        // re-enables it, so it is enabled here.
                        editParamD.setEnabled(true);
                        calcPanel.setVisibility(View.INVISIBLE);
                        if (inputList.contains(editParamC)) {
                            inputList.remove(editParamC);
                        }
                    }
                }
            }
        });
        initResultPreview();
        // Toggles the collect state for this screen, and only for a logged-in user; otherwise a
        // login tip is shown instead.
        collectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (UserStore.getPerson() == null) {
                    showLoginTip(DuoWanRenYiActivity.this, "请先登录", true);
                    return;
                }
                // Membership is looked up by title, while adding and removing pass the whole bean.
                if (CollectionStore.contains(mainTitle)) {
                    CollectionStore.remove(mainBean);
                    initCollectionView(false);
                }
                else {
                    CollectionStore.add(mainBean);
                    initCollectionView(true);
                }
            }
        });
        previewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the image referenced by the bean's src in the photo screen.
                PhotoA.startWithUrlInt(DuoWanRenYiActivity.this, mainBean.getSrc());
            }
        });
    }
}
