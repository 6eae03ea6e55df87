/*
 * Runs a set of geometry calculators on one screen: right triangles, layer offsets, cut widths and
 * the angles of a triangle from three sides, with the active mode taken from the main title of the
 * MainBean in the intent. initViews binds the views and reads that mode, initViewDatas resets the
 * hint icons and calls setupForMode, and initListeners fills inputFields, places value labels on
 * the sketch for the 多层 modes and wires the keypad, navigation, collect and share actions. On each
 * calculate press, every field listed in inputFields is evaluated as a keypad expression and
 * written back as a plain number. The mode's solver then reads the fields again as doubles and
 * appends coloured slices to resultView; the 多层 solvers also write into the labels held in
 * labelMap and copy the frame into the photo view. The text of each field is saved per mode in
 * onPause and put back in onResume.
 */
package com.valroro.qljsq.calculate;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.github.chrisbanes.photoview.PhotoView;
import com.valroro.qljsq.bean.MainBean;
import com.valroro.qljsq.view.CalculatorView;
import com.valroro.qljsq.view.FloatingHintEditText;
import com.mpt.android.stv.SpannableTextView;
import app.util.ResourceUtil;
import app.calc.AngleMath;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import app.util.SignatureVerifier;
import app.dialog.DialogHelper;
import java.math.BigDecimal;
import java.math.RoundingMode;
import app.util.MathUtils;
import android.os.Handler;
import android.os.Looper;
import app.calc.util.ImageShareHelper;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.view.LayoutInflater;
import android.widget.ScrollView;
import com.valroro.qljsq.R;
import com.valroro.qljsq.info.InfoA;
import com.valroro.qljsq.photo.PhotoA;
import app.util.ViewUtil;
import app.user.UserStore;
import app.calc.util.CollectionStore;
import com.valroro.qljsq.bean.Person;
import app.image.ImageLoader;
import app.calc.RememberStore;
import com.mpt.android.stv.Slice;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import net.objecthunter.exp4j.ExpressionBuilder;
import android.content.Context;

/**
 * Every view is a public field so that the lambdas and anonymous listeners below can reach it,
 * either directly or through the static accessors. The mode string in currentMode is the shared
 * switch: setupForMode, initListeners, initViews, appendResult and output all branch on it by
 * exact or substring match, so renaming a mode means changing every one of those places.
 */
public class CalculateActivity extends CalculateBaseA {
    public TextView firstLabel;
    public TextView secondLabel;
    public TextView thirdLabel;
    public TextView fourthLabel;
    /**
     * The inner EditText of a1Input, assigned in initViews. Depending on the mode it holds the
     * height, A1, A, the climb, the offset or the tray width.
     */
    public EditText a1Edit;
    /**
     * The inner EditText of b1Input. Depending on the mode it holds the angle, B1, B or the base;
     * 45°组90° fixes it to 45 and disables it.
     */
    public EditText b1Edit;
    /**
     * The inner EditText of b2Input, not of an angle-only input. It holds the base in 万能, the
     * angle in the 多层 modes and the edge height or width in 任意角(二).
     */
    public EditText angleEdit;
    /**
     * The inner EditText of cutFieldInput. When it is non-empty, its value is the width passed to
     * AngleMath.cutWidth for the cut lines.
     */
    public EditText cutEdit;
    /**
     * The inner EditText of extraFieldInput. In 爬坡, 下坡, 平移 and 45°组90°, output subtracts the
     * computed base from it to give 起弯.
     */
    public EditText extraEdit;
    public Button firstButton;
    public Button secondButton;
    public Button thirdButton;
    public Button fourthButton;
    /**
     * The solvers reset this view, add label, value and unit slices, and call display. Values are
     * drawn at size 60 and half-cut values at spToPx(14).
     */
    public SpannableTextView resultView;
    public LinearLayout thirdPanel;
    public TextView fifthLabel;
    public LinearLayout fourthPanel;
    public FrameLayout firstFrame;
    public ImageView firstImage;
    public ImageView secondImage;
    /**
     * Bound in initListeners to the calculate, clear, previous and next buttons. Each input binds
     * its EditText to this view when it gains focus.
     */
    public CalculatorView keyboardView;
    public FrameLayout secondFrame;
    public View extraView;
    public TextView sixthLabel;
    public TextView seventhLabel;
    public TextView eighthLabel;
    public ImageView thirdImage;
    public ImageView fourthImage;
    public ImageView fifthImage;
    public ImageView sixthImage;
    public LinearLayout fifthPanel;
    /**
     * The target into which copyPicToPhotoView copies photoFrame, and the source used by the share
     * and save icons.
     */
    public PhotoView photoView;
    public ImageView seventhImage;
    public ImageView eighthImage;
    public LinearLayout sixthPanel;
    public ImageView ninthImage;
    public ImageView tenthImage;
    public ImageView eleventhImage;
    public TextView ninthLabel;
    public ImageView twelfthImage;
    /**
     * Read from the "mainBean" extra in initViews. It supplies the mode name, the entry that the
     * collect toggle adds or removes, and the image src opened by an enlarge tap.
     */
    public MainBean mainBean;
    public ConstraintLayout firstConstraintLayout;
    public ConstraintLayout secondConstraintLayout;
    public RelativeLayout firstRowLayout;
    public RelativeLayout secondRowLayout;
    public RelativeLayout thirdRowLayout;
    public RelativeLayout fourthRowLayout;
    public RelativeLayout fifthRowLayout;
    public RelativeLayout sixthRowLayout;
    /**
     * The four FloatingHintEditText wrappers. a2Input wraps cInput and b2Input wraps angleEdit, so
     * the wrapper names do not match the field names.
     */
    public FloatingHintEditText a1Input;
    public FloatingHintEditText b1Input;
    public FloatingHintEditText a2Input;
    public FloatingHintEditText b2Input;
    public TextView tenthLabel;
    /**
     * Watches the four main fields and, in the modes where exactly two values decide the rest,
     * allows input only in the filled pair. initListeners attaches it only in 万能, 任意角(四) and 切口.
     */
    public TextWatcher inputWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence sequence, int start, int before, int count) {
            // The watcher does nothing when the current mode equals one of the four escaped mode
            // names below; in every other mode the lock logic runs.
            if (!CalculateActivity.getModeName(CalculateActivity.this).equals("\u591a\u5c42(\u4e09)")
                    && !CalculateActivity.getModeName(CalculateActivity.this).equals("\u591a\u5c42(\u56db)")
                    && !CalculateActivity.getModeName(CalculateActivity.this)
                    .equals("\u6865\u67b6\u4e0d\u5e38\u89c4\u4efb\u610f\u5ea6\u6570\u8ba1\u7b97")
                    && !CalculateActivity.getModeName(CalculateActivity.this).equals("\u4efb\u610f\u89d2\u8ba1\u7b97")) {
                // Each filled flag is 1 or 0 so that the four can be summed into a count of
                // non-empty fields.
                int a1Filled = !TextUtils.isEmpty(CalculateActivity.getE1Edit(CalculateActivity.this).getText()) ? 1 : 0;
                int b1Filled = !TextUtils.isEmpty(CalculateActivity.getB1Edit(CalculateActivity.this).getText()) ? 1 : 0;
                // distanceFilled tracks cInput, the field inside a2Input, so its lock below goes
                // to a2Input.
                int distanceFilled = !TextUtils.isEmpty(CalculateActivity.getDistanceEdit(CalculateActivity.this).getText()) ? 1 : 0;
                int angleFilled = !TextUtils.isEmpty(CalculateActivity.getAngleEdit(CalculateActivity.this).getText()) ? 1 : 0;
                // Once two of the four values are filled in, lock the empty ones
                if (a1Filled + b1Filled + distanceFilled + angleFilled == 2) {
                    // Each empty field's wrapper gets setEditTextEnabled(false). For example, with
                    // a height and an angle entered, a2Input and b2Input are switched off.
                    if (a1Filled == 0) {
                        CalculateActivity.getA1Input(CalculateActivity.this).setEditTextEnabled(false);
                    }
                    if (b1Filled == 0) {
                        CalculateActivity.getB1Input(CalculateActivity.this).setEditTextEnabled(false);
                    }
                    if (distanceFilled == 0) {
                        CalculateActivity.getA2Input(CalculateActivity.this).setEditTextEnabled(false);
                    }
                    if (angleFilled == 0) {
                        CalculateActivity.getB2Input(CalculateActivity.this).setEditTextEnabled(false);
                    }
                } else {
                    // Any count other than two re-enables all four wrappers. That covers zero
                    // after clear, one after deleting a value, and three or four when onResume
                    // restores saved text.
                    CalculateActivity.getA1Input(CalculateActivity.this).setEditTextEnabled(true);
                    CalculateActivity.getA2Input(CalculateActivity.this).setEditTextEnabled(true);
                    CalculateActivity.getB1Input(CalculateActivity.this).setEditTextEnabled(true);
                    CalculateActivity.getB2Input(CalculateActivity.this).setEditTextEnabled(true);
                }
            }
        }

        // Only onTextChanged acts; the other two callbacks are required by TextWatcher and are
        // left empty.
        @Override
        public void afterTextChanged(Editable editable) {}

        @Override
        public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {}
    };
    /**
     * Used by dToCM for the sketch labels. "0.00" always prints two decimals, so 5 becomes "5.00"
     * and 3.14159 becomes "3.14".
     */
    public DecimalFormat decimalFormat = new DecimalFormat("0.00");

    public static MainBean getMainBean(CalculateActivity activity) {
        return activity.mainBean;
    }

    /**
     * Static bridge used by the clear button's listener to run clear on this activity.
     */
    public static void clearFromStatic(CalculateActivity activity) {
        activity.clear();
    }

    public static CalculatorView getKeyboardView(CalculateActivity activity) {
        return activity.keyboardView;
    }

    public static FloatingHintEditText getA1Input(CalculateActivity activity) {
        return activity.a1Input;
    }

    public static FloatingHintEditText getA2Input(CalculateActivity activity) {
        return activity.a2Input;
    }

    public static FloatingHintEditText getB1Input(CalculateActivity activity) {
        return activity.b1Input;
    }

    public static FloatingHintEditText getB2Input(CalculateActivity activity) {
        return activity.b2Input;
    }

    /**
     * Returns the raw List, so callers cast each element back to EditText.
     */
    public static List getInputList(CalculateActivity activity) {
        return activity.inputFields;
    }

    /**
     * Returns containerLayout, the view with id bg_image1. setupForMode hides it and the calculate
     * handlers show it again.
     */
    public static LinearLayout getLeftPanel(CalculateActivity activity) {
        return activity.containerLayout;
    }

    /**
     * Returns resultDetailLayout, the panel hidden at setup and shown by most calculate handlers.
     */
    public static LinearLayout getRightPanel(CalculateActivity activity) {
        return activity.resultDetailLayout;
    }

    public static SpannableTextView getResultView(CalculateActivity activity) {
        return activity.resultView;
    }

    /**
     * Runs solveGeneral. It resets the view passed in but writes through output into the
     * resultView field, and every caller here passes that same view.
     */
    public static void showTriangleResult(CalculateActivity activity, SpannableTextView view) {
        activity.solveGeneral(view);
    }

    /**
     * Runs solveRightTriangle, the 切口 solver.
     */
    public static void finishOutput(CalculateActivity activity) {
        activity.solveRightTriangle();
    }

    public static EditText getE1Edit(CalculateActivity activity) {
        return activity.a1Edit;
    }

    /**
     * Runs solveTwoSides, the 角度 solver.
     */
    public static void showAngleResult(CalculateActivity activity, SpannableTextView view) {
        activity.solveTwoSides(view);
    }

    /**
     * Runs calculate; 0 adds the per-layer offset and any other value subtracts it.
     */
    public static void calculateMode(CalculateActivity activity, int mode) {
        activity.calculate(mode);
    }

    /**
     * Runs calculateResults; 0 adds the offset and any other value subtracts it.
     */
    public static void calculateOther(CalculateActivity activity, int mode) {
        activity.calculateResults(mode);
    }

    /**
     * Runs solveThreeSides, the 任意角(二) solver.
     */
    public static void showArbitraryAngleResult(CalculateActivity activity) {
        activity.solveThreeSides();
    }

    /**
     * Runs solveSideAngle, the 任意角(四) solver.
     */
    public static void showArbitraryAngleFourResult(CalculateActivity activity, SpannableTextView view) {
        activity.solveSideAngle(view);
    }

    /**
     * Returns cInput, the field inside a2Input that holds H, the hypotenuse, C or the cut,
     * depending on the mode.
     */
    public static EditText getDistanceEdit(CalculateActivity activity) {
        return activity.cInput;
    }

    public static EditText getB1Edit(CalculateActivity activity) {
        return activity.b1Edit;
    }

    /**
     * Returns the same field as getB1Edit; both names are used by the empty checks in
     * setupForMode.
     */
    public static EditText getBValueEdit(CalculateActivity activity) {
        return activity.b1Edit;
    }

    /** Opened by the formula grid: the bean's title "桥架…计算" names the mode when it has no main title. */
    public static void start(Context context, MainBean bean, int position) {
        Intent intent = new Intent(context, CalculateActivity.class);
        // titled sets the main title on the passed bean itself before it is serialized, so
        // initViews can read the mode from getMainTitle.
        intent.putExtra("mainBean", titled(bean));
        intent.putExtra("position", position);
        context.startActivity(intent);
    }

    /** The bean with the title its screen shows (for this screen, its mode): the grid title without 桥架 and 计算. */
    public static MainBean titled(MainBean bean) {
        // The title is left alone when a main title is already set. For example, a title of 桥架切口计算
        // with no main title becomes 切口.
        if (bean.getMainTitle() == null) bean.setMainTitle(bean.getTitle().replace("桥架", "").replace("计算", ""));
        return bean;
    }

    public static EditText getAngleEdit(CalculateActivity activity) {
        return activity.angleEdit;
    }

    public static EditText getCutEdit(CalculateActivity activity) {
        return activity.cutEdit;
    }

    public static EditText getExtraEdit(CalculateActivity activity) {
        return activity.extraEdit;
    }

    /**
     * The mode name the watcher and the collect toggle compare against; it stays "" when no bean
     * came with the intent.
     */
    public static String getModeName(CalculateActivity activity) {
        return activity.currentMode;
    }

    /**
     * Multi-layer solver used by 多层(一) and 多层(三) with mode 0 and by 多层(二) and 多层(四) with mode 1.
     * It shows A2 and A3, then B lines when B1 is non-zero, then a cut when a cut width and a
     * non-zero angle are given. It writes the same numbers into whichever labelMap labels exist
     * and finally copies the sketch into photoView.
     */
    public final void calculate(int mode) {
        // Clearing first keeps the slices of an earlier press from staying in front of the new
        // ones.
        resultView.reset();
        double a1;
        // An empty field counts as 0.0. The click handler has already replaced each expression
        // with a plain number, so parseDouble receives digits.
        if (!TextUtils.isEmpty(a1Edit.getText())) {
            a1 = Double.parseDouble(a1Edit.getText().toString());
        } else {
            a1 = 0.0;
        }
        double b1 = !TextUtils.isEmpty(b1Edit.getText()) ? Double.parseDouble(b1Edit.getText().toString()) : 0.0;
        double distance;
        if (!TextUtils.isEmpty(cInput.getText())) {
            distance = Double.parseDouble(cInput.getText().toString());
        } else {
            distance = 0.0;
        }
        double angle;
        if (!TextUtils.isEmpty(angleEdit.getText())) {
            angle = Double.parseDouble(angleEdit.getText().toString());
        } else {
            angle = 0.0;
        }
        // Mode 0 steps each layer outward by tan(angle/2) × H; the else branch steps inward by the
        // same amount.
        if (mode == 0) {
            // Half of the angle, converted from degrees to radians
            double halfAngle = angle / 2.0 * 0.017453292519943295;
            // With A1 = 10, H = 20 and angle = 90, half the angle is 45°, tan is about 1, and A2 =
            // 10 + 20 = 30.
            double a2 = a1 + Math.tan(halfAngle) * distance;
            double tan = Math.tan(halfAngle);
            // A local pattern matching the decimalFormat field, so the result slices also show
            // exactly two decimals.
            DecimalFormat format = new DecimalFormat("0.00");
            // Each value is drawn as three slices: the label in the accent colour, the number at
            // size 60, and "cm" joined to the next label's line break.
            Slice.Builder a2Label = new Slice.Builder("A2\u503c=");
            a2Label.textColor(ResourceUtil.getColor(R.color.colorAccent));
            resultView.addSlice(a2Label.build());
            Slice.Builder a2Value = new Slice.Builder("" + format.format(a2));
            a2Value.textSize(60);
            a2Value.textColor(ResourceUtil.getColor(R.color.colorAccent));
            resultView.addSlice(a2Value.build());
            Slice.Builder a3Label = new Slice.Builder("cm\nA3\u503c=");
            a3Label.textColor(ResourceUtil.getColor(R.color.colorAccent));
            resultView.addSlice(a3Label.build());
            // The same step is applied again: in the example, A3 = 30 + 20 = 50.
            double a3 = a2 + tan * distance;
            Slice.Builder a3Value = new Slice.Builder("" + format.format(a3));
            a3Value.textSize(60);
            a3Value.textColor(ResourceUtil.getColor(R.color.colorAccent));
            resultView.addSlice(a3Value.build());
            Slice.Builder aUnit = new Slice.Builder("cm");
            aUnit.textColor(ResourceUtil.getColor(R.color.colorAccent));
            resultView.addSlice(aUnit.build());
            // display is called after each group; later groups add slices and call display again,
            // so the view ends up showing every group.
            resultView.display();
            // Label keys exist only for the 多层 modes set up in initListeners, and not every mode
            // has every key. The null checks let, for example, 多层(一), which has no b labels, skip
            // those writes.
            if (labelMap.get("a1") != null) {
                labelMap.get("a1").setText(dToCM(a1));
            }
            if (labelMap.get("a2") != null) {
                labelMap.get("a2").setText(dToCM(a2));
            }
            if (labelMap.get("a3") != null) {
                labelMap.get("a3").setText(dToCM(a3));
            }
            // An empty B1 field parses to 0, so the whole B group is skipped; this is what lets
            // 多层(一) and 多层(二) run without a B1 value.
            if (b1 != 0.0) {
                Math.tan(halfAngle);
                DecimalFormat bFormat = new DecimalFormat("0.00");
                Slice.Builder b2Label = new Slice.Builder("\nB2\u503c=");
                b2Label.textColor(ResourceUtil.getColor(R.color.colorAccent));
                resultView.addSlice(b2Label.build());
                Slice.Builder b2Value = new Slice.Builder("" + bFormat.format(b1));
                b2Value.textSize(60);
                b2Value.textColor(ResourceUtil.getColor(R.color.colorAccent));
                resultView.addSlice(b2Value.build());
                Slice.Builder b3Label = new Slice.Builder("cm\nB3\u503c=");
                b3Label.textColor(ResourceUtil.getColor(R.color.colorAccent));
                resultView.addSlice(b3Label.build());
                Slice.Builder b3Value = new Slice.Builder("" + bFormat.format(b1));
                b3Value.textSize(60);
                b3Value.textColor(ResourceUtil.getColor(R.color.colorAccent));
                resultView.addSlice(b3Value.build());
                Slice.Builder bUnit = new Slice.Builder("cm");
                bUnit.textColor(ResourceUtil.getColor(R.color.colorAccent));
                resultView.addSlice(bUnit.build());
                resultView.display();
                if (labelMap.get("b1") != null) {
                    labelMap.get("b1").setText(dToCM(b1));
                }
                if (labelMap.get("b2") != null) {
                    labelMap.get("b2").setText(dToCM(b1));
                }
                if (labelMap.get("b3") != null) {
                    labelMap.get("b3").setText(dToCM(b1));
                }
            }
            // The cut group needs both a cut width and a non-zero angle. AngleMath.cutWidth
            // receives the width and the full angle, not the half angle.
            if (!TextUtils.isEmpty(cutEdit.getText()) && angle != 0.0) {
                double cut = AngleMath.cutWidth(Double.parseDouble(cutEdit.getText().toString()), angle);
                Slice.Builder cutLabel = new Slice.Builder("\n\u5207\u53e3=");
                cutLabel.textColor(ResourceUtil.getColor(R.color.colorAccent));
                resultView.addSlice(cutLabel.build());
                Slice.Builder cutValue = new Slice.Builder("" + format.format(cut));
                cutValue.textSize(60);
                cutValue.textColor(ResourceUtil.getColor(R.color.colorAccent));
                resultView.addSlice(cutValue.build());
                Slice.Builder cutUnit = new Slice.Builder("cm");
                cutUnit.textColor(ResourceUtil.getColor(R.color.colorAccent));
                resultView.addSlice(cutUnit.build());
                // The half cut is shown at a smaller spToPx(14) size right after the full cut.
                Slice.Builder halfCutValue = new Slice.Builder("   " + format.format(cut / 2.0));
                halfCutValue.textSize(spToPx(14.0F));
                halfCutValue.textColor(ResourceUtil.getColor(R.color.colorAccent));
                resultView.addSlice(halfCutValue.build());
                Slice.Builder halfCutUnit = new Slice.Builder("cm");
                halfCutUnit.textColor(ResourceUtil.getColor(R.color.colorAccent));
                resultView.addSlice(halfCutUnit.build());
                resultView.display();
                // The same cut value goes into each of the four qie labels the current mode
                // placed.
                if (labelMap.get("qie1") != null) {
                    labelMap.get("qie1").setText(dToCM(cut));
                }
                if (labelMap.get("qie2") != null) {
                    labelMap.get("qie2").setText(dToCM(cut));
                }
                if (labelMap.get("qie3") != null) {
                    labelMap.get("qie3").setText(dToCM(cut));
                }
                if (labelMap.get("qie4") != null) {
                    labelMap.get("qie4").setText(dToCM(cut));
                }
            }
        } else {
            // Half of the angle, converted from degrees to radians
            double halfAngle = angle / 2.0 * 0.017453292519943295;
            // With A1 = 10, H = 20 and angle = 90, this branch gives A2 = 10 − 20 = −10.
            double a2 = a1 - Math.tan(halfAngle) * distance;
            double tan = Math.tan(halfAngle);
            DecimalFormat format = new DecimalFormat("0.00");
            Slice.Builder a2Label = new Slice.Builder("A2\u503c=");
            a2Label.textColor(ResourceUtil.getColor(R.color.colorAccent));
            resultView.addSlice(a2Label.build());
            Slice.Builder a2Value = new Slice.Builder("" + format.format(a2));
            a2Value.textSize(60);
            a2Value.textColor(ResourceUtil.getColor(R.color.colorAccent));
            resultView.addSlice(a2Value.build());
            Slice.Builder a3Label = new Slice.Builder("cm\nA3\u503c=");
            a3Label.textColor(ResourceUtil.getColor(R.color.colorAccent));
            resultView.addSlice(a3Label.build());
            // Continuing the example, A3 = −10 − 20 = −30. Negative results are shown as they are,
            // with no check.
            double a3 = a2 - tan * distance;
            Slice.Builder a3Value = new Slice.Builder("" + format.format(a3));
            a3Value.textSize(60);
            a3Value.textColor(ResourceUtil.getColor(R.color.colorAccent));
            resultView.addSlice(a3Value.build());
            Slice.Builder aUnit = new Slice.Builder("cm");
            aUnit.textColor(ResourceUtil.getColor(R.color.colorAccent));
            resultView.addSlice(aUnit.build());
            resultView.display();
            if (labelMap.get("a1") != null) {
                labelMap.get("a1").setText(dToCM(a1));
            }
            if (labelMap.get("a2") != null) {
                labelMap.get("a2").setText(dToCM(a2));
            }
            if (labelMap.get("a3") != null) {
                labelMap.get("a3").setText(dToCM(a3));
            }
            if (b1 != 0.0) {
                Math.tan(halfAngle);
                DecimalFormat bFormat = new DecimalFormat("0.00");
                Slice.Builder b2Label = new Slice.Builder("\nB2\u503c=");
                b2Label.textColor(ResourceUtil.getColor(R.color.colorAccent));
                resultView.addSlice(b2Label.build());
                Slice.Builder b2Value = new Slice.Builder("" + bFormat.format(b1));
                b2Value.textSize(60);
                b2Value.textColor(ResourceUtil.getColor(R.color.colorAccent));
                resultView.addSlice(b2Value.build());
                Slice.Builder b3Label = new Slice.Builder("cm\nB3\u503c=");
                b3Label.textColor(ResourceUtil.getColor(R.color.colorAccent));
                resultView.addSlice(b3Label.build());
                Slice.Builder b3Value = new Slice.Builder("" + bFormat.format(b1));
                b3Value.textSize(60);
                b3Value.textColor(ResourceUtil.getColor(R.color.colorAccent));
                resultView.addSlice(b3Value.build());
                Slice.Builder bUnit = new Slice.Builder("cm");
                bUnit.textColor(ResourceUtil.getColor(R.color.colorAccent));
                resultView.addSlice(bUnit.build());
                resultView.display();
                if (labelMap.get("b1") != null) {
                    labelMap.get("b1").setText(dToCM(b1));
                }
                if (labelMap.get("b2") != null) {
                    labelMap.get("b2").setText(dToCM(b1));
                }
                if (labelMap.get("b3") != null) {
                    labelMap.get("b3").setText(dToCM(b1));
                }
            }
            // Same cut rule as in the adding branch: a non-empty cut field and a non-zero angle.
            if (!TextUtils.isEmpty(cutEdit.getText()) && angle != 0.0) {
                double cut = AngleMath.cutWidth(Double.parseDouble(cutEdit.getText().toString()), angle);
                Slice.Builder cutLabel = new Slice.Builder("\n\u5207\u53e3=");
                cutLabel.textColor(ResourceUtil.getColor(R.color.colorAccent));
                resultView.addSlice(cutLabel.build());
                Slice.Builder cutValue = new Slice.Builder("" + format.format(cut));
                cutValue.textSize(60);
                cutValue.textColor(ResourceUtil.getColor(R.color.colorAccent));
                resultView.addSlice(cutValue.build());
                Slice.Builder cutUnit = new Slice.Builder("cm");
                cutUnit.textColor(ResourceUtil.getColor(R.color.colorAccent));
                resultView.addSlice(cutUnit.build());
                Slice.Builder halfCutValue = new Slice.Builder("   " + format.format(cut / 2.0));
                halfCutValue.textSize(spToPx(14.0F));
                halfCutValue.textColor(ResourceUtil.getColor(R.color.colorAccent));
                resultView.addSlice(halfCutValue.build());
                Slice.Builder halfCutUnit = new Slice.Builder("cm");
                halfCutUnit.textColor(ResourceUtil.getColor(R.color.colorAccent));
                resultView.addSlice(halfCutUnit.build());
                resultView.display();
                if (labelMap.get("qie1") != null) {
                    labelMap.get("qie1").setText(dToCM(cut));
                }
                if (labelMap.get("qie2") != null) {
                    labelMap.get("qie2").setText(dToCM(cut));
                }
                if (labelMap.get("qie3") != null) {
                    labelMap.get("qie3").setText(dToCM(cut));
                }
                if (labelMap.get("qie4") != null) {
                    labelMap.get("qie4").setText(dToCM(cut));
                }
            }
        }
        // Runs after every label has its new text, so the delayed copy picks up the updated
        // sketch.
        copyPicToPhotoView();
    }
    /**
     * The hint view of b2Input, assigned in initViews.
     */
    public TextView            titleView;
    /**
     * The inner EditText of a2Input; the static getDistanceEdit returns it.
     */
    public EditText            cInput;


    /**
     * Maps the keys a1–a3, b1–b3 and qie1–qie4 to the TextViews that initListeners adds inside
     * photoFrame for the 多层 modes. It stays empty in every other mode, so the label writes in
     * calculate and calculateResults do nothing there.
     */
    public Map<String, TextView> labelMap = new HashMap<>();

    /**
     * Multi-layer solver used by 多层(五) with type 0 and 多层(六) with type 1. Unlike calculate, its A
     * lines are optional (shown only when A1 is non-zero), its B lines are always shown, and the B
     * steps use twice the H distance.
     */
    public final void calculateResults(int type) {
        // Reset first, as in calculate, so that only this press's slices remain.
        resultView.reset();

        // Each input starts at 0.0 and keeps that value when its field is empty.
        double dA1 = 0.0;
        double dB1 = 0.0;
        double dC  = 0.0;
        double dAngel = 0.0;

        if (!TextUtils.isEmpty(a1Edit.getText())) {
            dA1 = Double.parseDouble(a1Edit.getText().toString());
        }

        if (!TextUtils.isEmpty(b1Edit.getText())) {
            dB1 = Double.parseDouble(b1Edit.getText().toString());
        }

        if (!TextUtils.isEmpty(cInput.getText())) {
            dC = Double.parseDouble(cInput.getText().toString());
        }

        if (!TextUtils.isEmpty(angleEdit.getText())) {
            dAngel = Double.parseDouble(angleEdit.getText().toString());
        }

        if (type == 0) {
            // The B side steps by 2 × H. With H = 20, length is 40.
            double length = dC * 2.0;
            // half of the entered angle, in radians
            double angle = dAngel / 2.0 * (Math.PI / 180.0);
            // With B1 = 5, angle 90 (tan of 45° about 1) and length 40, B2 = 5 + 40 = 45.
            double dB2 = dB1 + Math.tan(angle) * length;
            double tan = Math.tan(angle);
            DecimalFormat df = new DecimalFormat("0.00");

            // The A group appears only when A1 is non-zero, which matches the optional A1 hint in
            // 多层(五) and 多层(六).
            if (dA1 != 0.0) {
                // The A side steps by H alone: with A1 = 10 and H = 20, A2 = 30 and A3 = 50.
                double dA2 = dA1 + Math.tan(angle) * dC;
                double dA3 = dA2 + Math.tan(angle) * dC;
                Slice.Builder a2Label = new Slice.Builder("A2值=");
                a2Label.textColor(ResourceUtil.getColor(R.color.colorAccent));
                resultView.addSlice(a2Label.build());
                Slice.Builder a2Value = new Slice.Builder("" + df.format(dA2));
                a2Value.textSize(60);
                a2Value.textColor(ResourceUtil.getColor(R.color.colorAccent));
                resultView.addSlice(a2Value.build());
                Slice.Builder a3Label = new Slice.Builder("cm\nA3值=");
                a3Label.textColor(ResourceUtil.getColor(R.color.colorAccent));
                resultView.addSlice(a3Label.build());
                Slice.Builder a3Value = new Slice.Builder("" + df.format(dA3));
                a3Value.textSize(60);
                a3Value.textColor(ResourceUtil.getColor(R.color.colorAccent));
                resultView.addSlice(a3Value.build());
                Slice.Builder a3Unit = new Slice.Builder("cm");
                a3Unit.textColor(ResourceUtil.getColor(R.color.colorAccent));
                resultView.addSlice(a3Unit.build());
                resultView.display();

                if (labelMap.get("a1") != null) {
                    labelMap.get("a1").setText(dToCM(dA1));
                }

                if (labelMap.get("a2") != null) {
                    labelMap.get("a2").setText(dToCM(dA2));
                }

                if (labelMap.get("a3") != null) {
                    labelMap.get("a3").setText(dToCM(dA3));
                }
            }

            // Continuing the example, B3 = 45 + 40 × 1 = 85.
            double dB3 = dB2 + length * tan;
            Slice.Builder b2Label = new Slice.Builder("\nB2值=");
            b2Label.textColor(ResourceUtil.getColor(R.color.colorAccent));
            resultView.addSlice(b2Label.build());
            Slice.Builder b2Value = new Slice.Builder("" + df.format(dB2));
            b2Value.textSize(60);
            b2Value.textColor(ResourceUtil.getColor(R.color.colorAccent));
            resultView.addSlice(b2Value.build());
            Slice.Builder b3Label = new Slice.Builder("cm\nB3值=");
            b3Label.textColor(ResourceUtil.getColor(R.color.colorAccent));
            resultView.addSlice(b3Label.build());
            Slice.Builder b3Value = new Slice.Builder("" + df.format(dB3));
            b3Value.textSize(60);
            b3Value.textColor(ResourceUtil.getColor(R.color.colorAccent));
            resultView.addSlice(b3Value.build());
            Slice.Builder b3Unit = new Slice.Builder("cm");
            b3Unit.textColor(ResourceUtil.getColor(R.color.colorAccent));
            resultView.addSlice(b3Unit.build());
            resultView.display();
            // b1 shows the value as entered, while b2 and b3 show the derived values.
            if (labelMap.get("b1") != null) {
                labelMap.get("b1").setText(dToCM(dB1));
            }

            if (labelMap.get("b2") != null) {
                labelMap.get("b2").setText(dToCM(dB2));
            }

            if (labelMap.get("b3") != null) {
                labelMap.get("b3").setText(dToCM(dB3));
            }

            // The cut group needs a cut width and a non-zero angle; cutWidth receives the full
            // angle.
            if (!TextUtils.isEmpty(cutEdit.getText()) && dAngel != 0.0) {
                double dCutLength = AngleMath.cutWidth(Double.parseDouble(cutEdit.getText().toString()), dAngel);
                Slice.Builder cutLabel = new Slice.Builder("\n切口=");
                cutLabel.textColor(ResourceUtil.getColor(R.color.colorAccent));
                resultView.addSlice(cutLabel.build());
                Slice.Builder cutValue = new Slice.Builder("" + df.format(dCutLength));
                cutValue.textSize(60);
                cutValue.textColor(ResourceUtil.getColor(R.color.colorAccent));
                resultView.addSlice(cutValue.build());
                Slice.Builder cutUnit = new Slice.Builder("cm");
                cutUnit.textColor(ResourceUtil.getColor(R.color.colorAccent));
                resultView.addSlice(cutUnit.build());
                Slice.Builder halfCutValue = new Slice.Builder("   " + df.format(dCutLength / 2.0));
                halfCutValue.textSize(spToPx(14.0f));
                halfCutValue.textColor(ResourceUtil.getColor(R.color.colorAccent));
                resultView.addSlice(halfCutValue.build());
                Slice.Builder halfCutUnit = new Slice.Builder("cm");
                halfCutUnit.textColor(ResourceUtil.getColor(R.color.colorAccent));
                resultView.addSlice(halfCutUnit.build());
                resultView.display();
                if (labelMap.get("qie1") != null) {
                    labelMap.get("qie1").setText(dToCM(dCutLength));
                }
                if (labelMap.get("qie2") != null) {
                    labelMap.get("qie2").setText(dToCM(dCutLength));
                }
                if (labelMap.get("qie3") != null) {
                    labelMap.get("qie3").setText(dToCM(dCutLength));
                }
                if (labelMap.get("qie4") != null) {
                    labelMap.get("qie4").setText(dToCM(dCutLength));
                }
            }
        } else {
            // Same 2 × H length as the adding branch, but every step below is subtracted.
            double length = dC * 2.0;
            // half of the entered angle, in radians
            double angle = dAngel / 2.0 * (Math.PI / 180.0);
            // With B1 = 5, H = 20 and angle 90, B2 = 5 − 40 = −35, and B3 below comes out as −75.
            double dB2 = dB1 - Math.tan(angle) * length;
            double tan = Math.tan(angle);
            DecimalFormat df = new DecimalFormat("0.00");

            if (dA1 != 0.0) {
                // With A1 = 10 and H = 20, A2 = −10 and A3 = −30.
                double dA2 = dA1 - Math.tan(angle) * dC;
                double dA3 = dA2 - Math.tan(angle) * dC;
                Slice.Builder a2Label = new Slice.Builder("A2值=");
                a2Label.textColor(ResourceUtil.getColor(R.color.colorAccent));
                resultView.addSlice(a2Label.build());
                Slice.Builder a2Value = new Slice.Builder("" + df.format(dA2));
                a2Value.textSize(60);
                a2Value.textColor(ResourceUtil.getColor(R.color.colorAccent));
                resultView.addSlice(a2Value.build());
                Slice.Builder a3Label = new Slice.Builder("cm\nA3值=");
                a3Label.textColor(ResourceUtil.getColor(R.color.colorAccent));
                resultView.addSlice(a3Label.build());
                Slice.Builder a3Value = new Slice.Builder("" + df.format(dA3));
                a3Value.textSize(60);
                a3Value.textColor(ResourceUtil.getColor(R.color.colorAccent));
                resultView.addSlice(a3Value.build());
                Slice.Builder a3Unit = new Slice.Builder("cm");
                a3Unit.textColor(ResourceUtil.getColor(R.color.colorAccent));
                resultView.addSlice(a3Unit.build());
                resultView.display();

                if (labelMap.get("a1") != null) {
                    labelMap.get("a1").setText(dToCM(dA1));
                }

                if (labelMap.get("a2") != null) {
                    labelMap.get("a2").setText(dToCM(dA2));
                }

                if (labelMap.get("a3") != null) {
                    labelMap.get("a3").setText(dToCM(dA3));
                }
            }

            double dB3 = dB2 - length * tan;
            Slice.Builder b2Label = new Slice.Builder("\nB2值=");
            b2Label.textColor(ResourceUtil.getColor(R.color.colorAccent));
            resultView.addSlice(b2Label.build());
            Slice.Builder b2Value = new Slice.Builder("" + df.format(dB2));
            b2Value.textSize(60);
            b2Value.textColor(ResourceUtil.getColor(R.color.colorAccent));
            resultView.addSlice(b2Value.build());
            Slice.Builder b3Label = new Slice.Builder("cm\nB3值=");
            b3Label.textColor(ResourceUtil.getColor(R.color.colorAccent));
            resultView.addSlice(b3Label.build());
            Slice.Builder b3Value = new Slice.Builder("" + df.format(dB3));
            b3Value.textSize(60);
            b3Value.textColor(ResourceUtil.getColor(R.color.colorAccent));
            resultView.addSlice(b3Value.build());
            Slice.Builder b3Unit = new Slice.Builder("cm");
            b3Unit.textColor(ResourceUtil.getColor(R.color.colorAccent));
            resultView.addSlice(b3Unit.build());
            resultView.display();
            if (labelMap.get("b1") != null) {
                labelMap.get("b1").setText(dToCM(dB1));
            }

            if (labelMap.get("b2") != null) {
                labelMap.get("b2").setText(dToCM(dB2));
            }

            if (labelMap.get("b3") != null) {
                labelMap.get("b3").setText(dToCM(dB3));
            }

            // Same cut rule as the adding branch.
            if (!TextUtils.isEmpty(cutEdit.getText()) && dAngel != 0.0) {
                double dCutLength = AngleMath.cutWidth(Double.parseDouble(cutEdit.getText().toString()), dAngel);
                Slice.Builder cutLabel = new Slice.Builder("\n切口=");
                cutLabel.textColor(ResourceUtil.getColor(R.color.colorAccent));
                resultView.addSlice(cutLabel.build());
                Slice.Builder cutValue = new Slice.Builder("" + df.format(dCutLength));
                cutValue.textSize(60);
                cutValue.textColor(ResourceUtil.getColor(R.color.colorAccent));
                resultView.addSlice(cutValue.build());
                Slice.Builder cutUnit = new Slice.Builder("cm");
                cutUnit.textColor(ResourceUtil.getColor(R.color.colorAccent));
                resultView.addSlice(cutUnit.build());
                Slice.Builder halfCutValue = new Slice.Builder("   " + df.format(dCutLength / 2.0));
                halfCutValue.textSize(spToPx(14.0f));
                halfCutValue.textColor(ResourceUtil.getColor(R.color.colorAccent));
                resultView.addSlice(halfCutValue.build());
                Slice.Builder halfCutUnit = new Slice.Builder("cm");
                halfCutUnit.textColor(ResourceUtil.getColor(R.color.colorAccent));
                resultView.addSlice(halfCutUnit.build());
                resultView.display();
                if (labelMap.get("qie1") != null) {
                    labelMap.get("qie1").setText(dToCM(dCutLength));
                }
                if (labelMap.get("qie2") != null) {
                    labelMap.get("qie2").setText(dToCM(dCutLength));
                }
                if (labelMap.get("qie3") != null) {
                    labelMap.get("qie3").setText(dToCM(dCutLength));
                }
                if (labelMap.get("qie4") != null) {
                    labelMap.get("qie4").setText(dToCM(dCutLength));
                }
            }
        }
        // Copies the sketch only after every label write above has been made.
        copyPicToPhotoView();
    }
    /**
     * The hint view of b1Input. 多层(一) and 多层(二) hide it together with extraPanelOne.
     */
    public TextView layerHintView;
    /**
     * The keypad's confirm button; each mode branch of setupForMode sets its own click listener on
     * it.
     */
    public Button calculateButton;
    /**
     * The view with id bg_image1, shown through getLeftPanel when a calculation runs.
     */
    public LinearLayout containerLayout;
    public LinearLayout resultDetailLayout;
    public LinearLayout bottomPanel;
    /**
     * The text view tv_result, reused as the instruction line in 万能 and 切口.
     */
    public TextView hintLabel;
    /**
     * The view iv_search; its tap shows the 起弯 instructions in every mode.
     */
    public ImageView helpButton;
    public View divider;
    public ImageView backgroundImage;
    /**
     * Tapping it rotates backgroundImage in the modes matched in initListeners.
     */
    public LinearLayout contentLayout;
    /**
     * Five info icons: initViewDatas makes them all invisible, then each mode branch shows and
     * wires only the ones it uses.
     */
    public ImageView hintIconOne;
    public ImageView hintIconTwo;
    public ImageView hintIconThree;
    public ImageView hintIconFour;
    public ImageView hintIconFive;
    public ConstraintLayout topConstraintLayout;
    public ConstraintLayout bottomConstraintLayout;
    public RelativeLayout extraPanelOne;
    /**
     * Panels that individual modes hide or show to leave only the inputs that mode reads.
     */
    public RelativeLayout heightPanel;
    public RelativeLayout layoutD;
    public RelativeLayout layoutE;
    public RelativeLayout anglePanel;
    /**
     * The wrapper of cutEdit; its hint text changes per mode to name the width or edge height.
     */
    public FloatingHintEditText cutFieldInput;
    // 需要把算式换算成数值的输入框
    public List<EditText> inputFields = new ArrayList<>();
    // 当前计算类型，决定页面布局与计算方式
    public String currentMode = "";

    /**
     * The keypad expression as a plain number: rounded to 10 decimal places, half up, trailing
     * zeros dropped, kept out of exponent form ("1÷3" becomes 0.3333333333, "2×5" becomes 10).
     * An unfinished expression such as "5+" or a division by zero shows a message and gives null.
     */
    private String evaluated(String expression) {
        try {
            // ExpressionBuilder only understands * and /, so every caller replaces × and ÷ first.
            // The catch covers exp4j's parse and evaluation errors and also BigDecimal.valueOf
            // failing on an infinite or NaN result.
            return BigDecimal.valueOf(new ExpressionBuilder(expression).build().evaluate()).setScale(10, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
        } catch (RuntimeException e) {
            // The message appears once and the null makes the caller stop at this field.
            DialogHelper.showMessage(this, "算式有误");
            return null;
        }
    }

    /**
     * Sets up the screen for currentMode: hint texts, visible panels, the sketch image, the info
     * icons and the calculate listener. Every branch's listener evaluates the inputs before it
     * calls the solver. Modes with required inputs check them before the evaluation loop, except
     * 任意角(一), which checks after it.
     */
    public final void setupForMode() {
        // Compares the SHA-1 of the first app signature with SignatureVerifier and asks the
        // activity to finish on a mismatch.
        if (!SignatureVerifier.verifySha1(AppUtils.getAppSignaturesSHA1().get(0))) {
            finish();
        }
        // Both result panels stay hidden until a calculate press shows them.
        containerLayout.setVisibility(View.GONE);
        resultDetailLayout.setVisibility(View.GONE);

        // Any two of height, angle, hypotenuse and base are enough; solveGeneral decides which
        // ones are missing from the empty fields.
        if (currentMode.equals("万能")) {
            bottomPanel.setVisibility(View.VISIBLE);
            hintLabel.setText("高度、角度、斜边、底边，这四个参数输入任意两个即可计算出另外两个。");
            a1Input.setHintText("高度(cm)");
            b1Input.setHintText("角度(度)");
            a2Input.setHintText("斜边(cm)");
            b2Input.setHintText("底边(cm)");
            ImageLoader.load(backgroundImage, R.mipmap.ic_wanneng);
            // The listener runs on each press, so it reads the current field text rather than
            // values captured at setup.
            calculateButton.setOnClickListener(v -> {

                // The fields are evaluated in inputFields order. The first failing expression
                // stops the press, leaves earlier fields already rewritten, and leaves the result
                // panels as they were.
                for (int i = 0; i < getInputList(this).size(); i++) {

                    EditText editText = (EditText) getInputList(this).get(i);//输入的值
                    // Empty fields are skipped, so they stay empty and the solver still sees them
                    // as missing.
                    if (editText != null && !TextUtils.isEmpty(editText.getText().toString())) {
                        // replaceAll takes a regex, but × and ÷ are not regex metacharacters and
                        // match literally. For example, "2×5÷4" becomes "2*5/4", which evaluates
                        // to 2.5.
                        String editText1 = editText.getText().toString().replaceAll("×","*").replaceAll("÷","/");
                        String s = evaluated(editText1);
                        if (s == null) return;
                        // Writing the plain number back is what lets the solver's parseDouble read
                        // the field.
                        editText.setText(s);
                    }

                }

                getLeftPanel(this).setVisibility(View.VISIBLE);
                getRightPanel(this).setVisibility(View.VISIBLE);
                // solveGeneral resets this view and output refills it with only the missing
                // values.
                showTriangleResult(this, getResultView(this));
            });
            // initViewDatas made every icon invisible, so each branch shows only the icons whose
            // messages apply to it.
            hintIconOne.setVisibility(View.VISIBLE);

            hintIconOne.setOnClickListener(v ->
                    DialogHelper.showMessage(this, "请输入桥架边高或底宽计算切口，做爬坡弯输入桥架边高，做水平翻输入桥架底宽")
            );

        } else if (currentMode.equals("切口")) {
            // Width or edge height, angle and cut: any two of the three give the third.
            bottomPanel.setVisibility(View.VISIBLE);
            hintLabel.setText("桥架宽度/边高、角度、切口，这三个参数输入任意两个即可计算出另外一个。");
            // layoutE and layoutD are hidden, so only a1Input, b1Input and a2Input stay in use.
            layoutE.setVisibility(View.GONE);
            layoutD.setVisibility(View.GONE);
            a1Input.setHintText("桥架宽度/边高(cm) ");
            b1Input.setHintText("角度(度)");
            a2Input.setHintText("切口(cm)");
            ImageLoader.load(backgroundImage, R.mipmap.qjcc);
            calculateButton.setOnClickListener(view -> {
                for (int i = 0; i < getInputList(this).size(); i++) {

                    EditText editText = (EditText) getInputList(this).get(i);//输入的值
                    if (editText != null && !TextUtils.isEmpty(editText.getText().toString())) {
                        String editText1 = editText.getText().toString().replaceAll("×","*").replaceAll("÷","/");
                        String s = evaluated(editText1);
                        if (s == null) return;
                        editText.setText(s);
                    }

                }
                // Only the left panel is shown here. solveRightTriangle also hides the header and
                // writes its results into resultView.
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
            // 高 goes in a1Edit and 底 in b1Edit; the optional cut width goes in cutEdit, which
            // inputFields includes for this mode.
            a1Input.setHintText("高(cm)");
            b1Input.setHintText("底(cm)");
            cutFieldInput.setHintText("桥架边高/底宽(选填)");
            // heightPanel and layoutD are hidden, so the inputs left are a1, b1 and the cut field.
            heightPanel.setVisibility(View.GONE);
            layoutD.setVisibility(View.GONE);
            ImageLoader.load(backgroundImage, R.drawable.calc_bg_jiaodu);
            calculateButton.setOnClickListener(v -> {

                for (int i = 0; i < getInputList(this).size(); i++) {

                    EditText editText = (EditText) getInputList(this).get(i);//输入的值
                    if (editText != null && !TextUtils.isEmpty(editText.getText().toString())) {
                        String editText1 = editText.getText().toString().replaceAll("×","*").replaceAll("÷","/");
                        String s = evaluated(editText1);
                        if (s == null) return;
                        editText.setText(s);
                    }

                }


                getLeftPanel(this).setVisibility(View.VISIBLE);
                getRightPanel(this).setVisibility(View.VISIBLE);
                // Both sides are required; solveTwoSides shows the hypotenuse, the angle and, with
                // a cut width, the cut.
                showAngleResult(this, getResultView(this));

            });
            hintIconOne.setVisibility(View.VISIBLE);

            hintIconOne.setOnClickListener(v ->
                    DialogHelper.showMessage(this, "计算水平弯角度就输入桥架底宽，计算爬坡弯输入桥架边高，可计算出切口下料尺寸和角度")
            );
        } else if (currentMode.equals("爬坡")) {
            // The climb goes in a1Edit and the angle in b1Edit. With angleEdit and cInput empty,
            // solveGeneral takes its height-and-angle branch.
            heightPanel.setVisibility(View.GONE);
            layoutD.setVisibility(View.GONE);
            // anglePanel is shown in this mode while heightPanel and layoutD stay hidden.
            anglePanel.setVisibility(View.VISIBLE);
            a1Input.setHintText("爬高(cm) ");
            b1Input.setHintText("角度(度) ");
            // The optional width in cutEdit produces the cut lines; extraEdit, when filled,
            // produces the 起弯 line in output.
            cutFieldInput.setHintText("桥架边高(选填)(cm)");
            ImageLoader.load(backgroundImage, R.mipmap.papo_f);
            calculateButton.setOnClickListener(v -> {

                for (int i = 0; i < getInputList(this).size(); i++) {

                    EditText editText = (EditText) getInputList(this).get(i);//输入的值
                    if (editText != null && !TextUtils.isEmpty(editText.getText().toString())) {
                        String editText1 = editText.getText().toString().replaceAll("×","*").replaceAll("÷","/");
                        String s = evaluated(editText1);
                        if (s == null) return;
                        editText.setText(s);
                    }

                }


                getLeftPanel(this).setVisibility(View.VISIBLE);
                getRightPanel(this).setVisibility(View.VISIBLE);
                // Example: a climb of 30 at 30° gives base 30 ÷ tan 30° ≈ 51.96 and hypotenuse 60,
                // both printed; the climb and the angle are not.
                showTriangleResult(this, getResultView(this));

            });

            // The three info icons explain the cut width, the angle and the climb in this mode.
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
            // Same layout and solver path as 爬坡, with the drop in a1Edit; output uses the general
            // 高度b label here instead of 爬坡b.
            heightPanel.setVisibility(View.GONE);
            layoutD.setVisibility(View.GONE);
            anglePanel.setVisibility(View.VISIBLE);
            a1Input.setHintText("下坡(cm) ");
            b1Input.setHintText("角度(度) ");
            cutFieldInput.setHintText("桥架边高(选填)(cm)");
            ImageLoader.load(backgroundImage, R.mipmap.ic_xiapo);
            calculateButton.setOnClickListener(v -> {

                for (int i = 0; i < getInputList(this).size(); i++) {

                    EditText editText = (EditText) getInputList(this).get(i);//输入的值
                    if (editText != null && !TextUtils.isEmpty(editText.getText().toString())) {
                        String editText1 = editText.getText().toString().replaceAll("×","*").replaceAll("÷","/");
                        String s = evaluated(editText1);
                        if (s == null) return;
                        editText.setText(s);
                    }

                }


                getLeftPanel(this).setVisibility(View.VISIBLE);
                getRightPanel(this).setVisibility(View.VISIBLE);
                // Same path as 爬坡: solveGeneral's height-and-angle branch, followed by the
                // optional cut and 起弯 lines.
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
            // Same layout as 爬坡, with the sideways offset in a1Edit and the tray width in cutEdit.
            anglePanel.setVisibility(View.VISIBLE);
            heightPanel.setVisibility(View.GONE);
            layoutD.setVisibility(View.GONE);
            a1Input.setHintText("平移(cm) ");
            b1Input.setHintText("角度(℃) ");
            cutFieldInput.setHintText("桥架底宽(选填)(cm)");
            ImageLoader.load(backgroundImage, R.mipmap.ic_shuiping);
            calculateButton.setOnClickListener(v -> {

                for (int i = 0; i < getInputList(this).size(); i++) {

                    EditText editText = (EditText) getInputList(this).get(i);//输入的值
                    if (editText != null && !TextUtils.isEmpty(editText.getText().toString())) {
                        String editText1 = editText.getText().toString().replaceAll("×","*").replaceAll("÷","/");
                        String s = evaluated(editText1);
                        if (s == null) return;
                        editText.setText(s);
                    }

                }


                getLeftPanel(this).setVisibility(View.VISIBLE);
                getRightPanel(this).setVisibility(View.VISIBLE);
                // Same solver path as 爬坡 and 下坡, with the base and hypotenuse derived from the
                // offset and the angle.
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

            // 多层(三) reads A1 from a1Edit, H from cInput, B1 from b1Edit and the angle from
            // angleEdit, matching the labels used by calculate.
            a1Input.setHintText("A1值(cm) ");
            a2Input.setHintText("H值(cm) ");
            b1Input.setHintText("B1值(选填)(cm) ");
            b2Input.setHintText("角度(度) ");
            cutFieldInput.setHintText("(下层)桥架边高/底宽(选填)(cm)");
            ImageLoader.load(backgroundImage, R.mipmap.ic_duoceng1);
            DecimalFormat df = new DecimalFormat("0.00");

            // A1, angle and H are required; B1 and the cut width are optional.
            calculateButton.setOnClickListener(v -> {
                // The empty checks run before evaluation, so a field holding an unfinished
                // expression passes here and is then caught by evaluated.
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
                        String s = evaluated(editText1);
                        if (s == null) return;
                        editText.setText(s);
                    }

                }


                getLeftPanel(this).setVisibility(View.VISIBLE);
                getRightPanel(this).setVisibility(View.VISIBLE);

                // Mode 0 adds the per-layer offsets.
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

            // 多层(五) requires B1 and makes A1 optional, matching calculateResults, which skips the
            // A lines when A1 is 0.
            a1Input.setHintText("A1值(选填)(cm) ");
            a2Input.setHintText("H值(cm) ");
            b1Input.setHintText("B1值(cm) ");
            b2Input.setHintText("角度(度) ");
            cutFieldInput.setHintText("(下层)桥架边高/底宽(选填)(cm)");
            ImageLoader.load(backgroundImage, R.mipmap.ic_duoceng2);

            calculateButton.setOnClickListener(v -> {

                // H, angle and B1 must be present; each missing one shows the same message.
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
                        String s = evaluated(editText1);
                        if (s == null) return;
                        editText.setText(s);
                    }
                }


                getLeftPanel(this).setVisibility(View.VISIBLE);
                getRightPanel(this).setVisibility(View.VISIBLE);

                // Type 0 adds the offsets; 多层(六) uses the same setup with type 1.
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
            // Only the direction line and the optional edge height or width stay visible; the
            // solver below is written inline rather than in a separate method.
            heightPanel.setVisibility(View.GONE);
            layoutD.setVisibility(View.GONE);
            layoutE.setVisibility(View.GONE);
            a1Input.setHintText("桥架去向线(cm) ");
            b1Input.setHintText("边高/底宽(选填)(cm)");
            // Clears the hint of the inner cut EditText itself.
            cutEdit.setHint(null);
            ImageLoader.load(backgroundImage, R.mipmap.ic_shuipingjisuan);
            calculateButton.setOnClickListener(v -> {

                // Unlike the other modes, this one evaluates the fields before checking that the
                // required ones are filled.
                for (int i = 0; i < inputFields.size(); i++) {

                    EditText editText = inputFields.get(i);//输入的值
                    if (editText != null && !TextUtils.isEmpty(editText.getText().toString())) {
                        String editText1 = editText.getText().toString().replaceAll("×","*").replaceAll("÷","/");
                        String s = evaluated(editText1);
                        if (s == null) return;
                        editText.setText(s);
                    }

                }

                // Both values are required here even though b1Input's hint marks the second one as
                // optional.
                if (TextUtils.isEmpty(a1Edit.getText().toString())) {
                    DialogHelper.showMessage(this, "请填写桥架去向线的长度，测量下桥架去向线的长度即可");
                    return;
                }
                if (TextUtils.isEmpty(b1Edit.getText().toString())) {
                    DialogHelper.showMessage(this, "桥架/边高和底宽不能为空");
                    return;
                }
                double g = Double.parseDouble(a1Edit.getText().toString());
                double e = Double.parseDouble(b1Edit.getText().toString());
                // The angle comes from asin(edge ÷ direction line). With a line of 20 and an edge
                // of 10, asin(0.5) gives 30°. An edge longer than the line makes the ratio exceed
                // 1, so asin returns NaN and every value derived from it is NaN.
                double y = rToA(Math.asin(e / g));
                // Half of the tan of the half angle times the edge: tan(15°) × 10 ≈ 2.68 in the
                // example, so the cut below shows 5.36 and the half cut 2.68.
                double x = Math.tan(aToR(y / 2)) * e;
                DecimalFormat decimalFormat3 = new DecimalFormat("0.00");
                // This branch shows the panels and draws the result itself; it never calls
                // copyPicToPhotoView.
                containerLayout.setVisibility(View.VISIBLE);
                resultDetailLayout.setVisibility(View.VISIBLE);
                // Reset here too, so that a second press replaces the first result instead of
                // adding to it.
                resultView.reset();
                Slice.Builder angleLabel = new Slice.Builder("角度=");
                angleLabel.textColor(ResourceUtil.getColor(R.color.colorAccent));
                resultView.addSlice(angleLabel.build());
                Slice.Builder angleValue = new Slice.Builder("" + decimalFormat3.format(y));
                angleValue.textSize(60);
                angleValue.textColor(ResourceUtil.getColor(R.color.colorAccent));
                resultView.addSlice(angleValue.build());
                Slice.Builder angleUnit = new Slice.Builder("度");
                angleUnit.textColor(ResourceUtil.getColor(R.color.colorAccent));
                resultView.addSlice(angleUnit.build());
                Slice.Builder cutLabel = new Slice.Builder("\n切口=");
                cutLabel.textColor(ResourceUtil.getColor(R.color.colorAccent));
                resultView.addSlice(cutLabel.build());
                Slice.Builder cutValue = new Slice.Builder("" + decimalFormat3.format(x * 2));
                cutValue.textSize(60);
                cutValue.textColor(ResourceUtil.getColor(R.color.colorAccent));
                resultView.addSlice(cutValue.build());
                Slice.Builder cutUnit = new Slice.Builder("cm");
                cutUnit.textColor(ResourceUtil.getColor(R.color.colorAccent));
                resultView.addSlice(cutUnit.build());
                Slice.Builder halfCutValue = new Slice.Builder("   " + decimalFormat3.format(x));
                halfCutValue.textSize(spToPx(14.0F));
                halfCutValue.textColor(ResourceUtil.getColor(R.color.colorAccent));
                resultView.addSlice(halfCutValue.build());
                Slice.Builder halfCutUnit = new Slice.Builder("cm");
                halfCutUnit.textColor(ResourceUtil.getColor(R.color.colorAccent));
                resultView.addSlice(halfCutUnit.build());
                // A single display after all slices have been added.
                resultView.display();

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

            // A, B and C are three sides and angleEdit takes the optional edge height or width
            // used for the cut.
            layoutE.setVisibility(View.GONE);
            a1Input.setHintText("A值(cm) ");
            b1Input.setHintText("B值(cm) ");
            a2Input.setHintText("C值(cm) ");
            b2Input.setHintText("边高/底宽(选填)(cm) ");
            ImageLoader.load(backgroundImage, R.mipmap.ic_ryjjs2);
            calculateButton.setOnClickListener(v -> {

                // A, C and B are all required before evaluation; solveThreeSides then checks the
                // triangle inequality.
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
                        String s = evaluated(editText1);
                        if (s == null) return;
                        editText.setText(s);
                    }

                }

                getLeftPanel(this).setVisibility(View.VISIBLE);
                getRightPanel(this).setVisibility(View.VISIBLE);

                showArbitraryAngleResult(this);
            });


        } else if (currentMode.equals("任意角(四)")) {

            // A in a1Edit, B in b1Edit and C in cInput. solveSideAngle needs either A and B, A and
            // C, or B and C.
            a1Input.setHintText("A(cm) ");
            b1Input.setHintText("B(cm) ");
            a2Input.setHintText("C(cm) ");
            // This mode makes its icon visible before setting its listener; there is no
            // required-field check before evaluation.
            hintIconOne.setVisibility(View.VISIBLE);
            ImageLoader.load(backgroundImage, R.mipmap.ic_ry90);
            calculateButton.setOnClickListener(v -> {

                for (int i = 0; i < getInputList(this).size(); i++) {

                    EditText editText = (EditText) getInputList(this).get(i);//输入的值
                    if (editText != null && !TextUtils.isEmpty(editText.getText().toString())) {
                        String editText1 = editText.getText().toString().replaceAll("×","*").replaceAll("÷","/");
                        String s = evaluated(editText1);
                        if (s == null) return;
                        editText.setText(s);
                    }

                }

                getLeftPanel(this).setVisibility(View.VISIBLE);
                getRightPanel(this).setVisibility(View.VISIBLE);
                // solveSideAngle calls output, which in this mode adds angle E and, when a width
                // is given, the two cuts.
                showArbitraryAngleFourResult(this, getResultView(this));
            });
            hintIconOne.setOnClickListener(v ->
                    DialogHelper.showMessage(CalculateActivity.this, "请输入桥架边高或底宽计算切口，做上翻下翻就输入桥架边高，做水平翻就输入桥架底宽")
            );

        } else if (currentMode.equals("多层(四)")) {

            // Same hints and required fields as 多层(三), with its own sketch image.
            a1Input.setHintText("A1值(cm) ");
            a2Input.setHintText("H值(cm) ");
            b1Input.setHintText("B1值(选填)(cm) ");
            b2Input.setHintText("角度(度) ");
            cutFieldInput.setHintText("(下层)桥架边高/底宽(选填)(cm)");
            ImageLoader.load(backgroundImage, R.mipmap.s_18);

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
                        String s = evaluated(editText1);
                        if (s == null) return;
                        editText.setText(s);
                    }

                }

                getLeftPanel(this).setVisibility(View.VISIBLE);
                getRightPanel(this).setVisibility(View.VISIBLE);

                // Mode 1 subtracts the per-layer offsets, mirroring 多层(三).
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

            // The custom length a goes in a1Edit and the angle is fixed to 45, so solveGeneral
            // takes its height-and-angle branch.
            heightPanel.setVisibility(View.GONE);
            layoutD.setVisibility(View.GONE);
            anglePanel.setVisibility(View.VISIBLE);
            a1Input.setHintText("自定义a(cm) ");
            b1Input.setHintText("角度(度)");
            // The fixed 45 is written before the field is disabled. b1Edit is not in this mode's
            // inputFields, so it is never evaluated or reached by the previous and next keys.
            b1Edit.setText("45");
            b1Edit.setEnabled(false);
            ImageLoader.load(backgroundImage, R.mipmap.ic_245du);
            calculateButton.setOnClickListener(v -> {

                for (int i = 0; i < getInputList(this).size(); i++) {

                    EditText editText = (EditText) getInputList(this).get(i);//输入的值
                    if (editText != null && !TextUtils.isEmpty(editText.getText().toString())) {
                        String editText1 = editText.getText().toString().replaceAll("×","*").replaceAll("÷","/");
                        String s = evaluated(editText1);
                        if (s == null) return;
                        editText.setText(s);
                    }

                }

                getLeftPanel(this).setVisibility(View.VISIBLE);
                getRightPanel(this).setVisibility(View.VISIBLE);
                // Example: a = 20 gives a base of 20 ÷ tan 45° ≈ 20, labelled 高度b in output, and a
                // hypotenuse C of about 28.28.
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

            // 多层(二) has no B1 input: its panel and hint are hidden, so b1Edit stays empty, parses
            // to 0, and calculate skips the B group.
            a1Input.setHintText("A1值(cm) ");
            a2Input.setHintText("H值(cm) ");
            b2Input.setHintText("角度(度) ");
            // extraPanelOne and b1Input's hint view are hidden together for this mode.
            extraPanelOne.setVisibility(View.GONE);
            layerHintView.setVisibility(View.GONE);
            ImageLoader.load(backgroundImage, R.mipmap.duoxia);

            // Required inputs are A1, angle and H, checked in that order.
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
                        String s = evaluated(editText1);
                        if (s == null) return;
                        editText.setText(s);
                    }

                }

                getLeftPanel(this).setVisibility(View.VISIBLE);
                getRightPanel(this).setVisibility(View.VISIBLE);

                // Mode 1 subtracts the offsets; 多层(一) uses the same layout with mode 0.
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

            // Same hints and required fields as 多层(五), with its own sketch.
            a1Input.setHintText("A1值(选填)(cm) ");
            a2Input.setHintText("H值(cm) ");
            b1Input.setHintText("B1值(cm) ");
            b2Input.setHintText("角度(度) ");
            cutFieldInput.setHintText("(下层)桥架边高/底宽(选填)(cm)");
            ImageLoader.load(backgroundImage, R.mipmap.s_19);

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
                        String s = evaluated(editText1);
                        if (s == null) return;
                        editText.setText(s);
                    }

                }


                getLeftPanel(this).setVisibility(View.VISIBLE);
                getRightPanel(this).setVisibility(View.VISIBLE);

                // Type 1 subtracts the offsets in calculateResults.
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

            // Same layout as 多层(二), with the sketch and the adding direction of 多层(一).
            a1Input.setHintText("A1值(cm) ");
            a2Input.setHintText("H值(cm) ");
            b2Input.setHintText("角度(度) ");
            extraPanelOne.setVisibility(View.GONE);
            layerHintView.setVisibility(View.GONE);
            ImageLoader.load(backgroundImage, R.mipmap.duoshang);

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
                        String s = evaluated(editText1);
                        if (s == null) return;
                        editText.setText(s);
                    }

                }


                getLeftPanel(this).setVisibility(View.VISIBLE);
                getRightPanel(this).setVisibility(View.VISIBLE);

                // Mode 0 adds the per-layer offsets.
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
        // Set in every mode, outside the branches, and explains the 起弯 input.
        helpButton.setOnClickListener(v -> DialogHelper.showMessage(this, "输入做过来的桥架接口连接处到障碍物的总长，来计算起弯点，不需要可不输入，但是要注意计算出来的起弯点，是不是在上连接片处，角度越大起弯点越靠障碍物，相反角度越小起弯点越靠后离障碍物越远"));
    }




    /**
     * The keypad's previous-field button.
     */
    public Button backButton;
    /**
     * Despite its name, this is the keypad's next-field button; initListeners binds it through
     * setBtnNext.
     */
    public Button clearButton2;
    /**
     * Hidden by solveRightTriangle once a 切口 result is shown.
     */
    public RelativeLayout headerLayout;



    /**
     * Right-triangle solver for 万能, 爬坡, 下坡, 平移 and 45°组90°. Inputs are the height in a1Edit, the
     * angle in b1Edit, the hypotenuse in cInput and the base in angleEdit; the first matching pair
     * of non-empty fields decides the branch, and output prints only the derived values.
     */
    public final void solveGeneral(SpannableTextView resultView) {
        if (!SignatureVerifier.verifySha1(AppUtils.getAppSignaturesSHA1().get(0))) {
            finish();
        }
        // Resets the view that was passed in; output then writes into the resultView field, which
        // every caller passes here.
        resultView.reset();

        // Empty fields become 0; the branches below test emptiness directly rather than comparing
        // against zero.
        final double a = TextUtils.isEmpty(a1Edit.getText()) ? 0d : Double.parseDouble(a1Edit.getText().toString());
        final double b = TextUtils.isEmpty(b1Edit.getText()) ? 0d : Double.parseDouble(b1Edit.getText().toString());
        final double c = TextUtils.isEmpty(cInput.getText()) ? 0d : Double.parseDouble(cInput.getText().toString());
        final double d = TextUtils.isEmpty(angleEdit.getText()) ? 0d : Double.parseDouble(angleEdit.getText().toString());
        // Branches on the base first; when the base is empty, it branches on the height, then on
        // the hypotenuse and the angle.
        if (!TextUtils.isEmpty(angleEdit.getText())) {
            if (!TextUtils.isEmpty(a1Edit.getText())) {
                // Base 4 and height 3 give a hypotenuse of √(16 + 9) = 5.
                double h = Math.sqrt(new BigDecimal(Math.pow(d, 2.0d)).add(new BigDecimal(Math.pow(a, 2.0d))).doubleValue());
                // atan(3 ÷ 4) ≈ 36.87°; the flags tell output to print only the hypotenuse and
                // this angle.
                double f = rToA(Math.atan(a / d));
                output(d, false, a, false, h, true, f, true);
            } else if (!TextUtils.isEmpty(b1Edit.getText())) {
                // Angles of 90 or more are rejected, because tan grows without bound as the angle
                // nears 90°.
                if (b >= 90) {
                    DialogHelper.showMessage(this, "角度必须小于90度");
                    return;
                }
                // Base 4 at 45° gives a height of about 4 and a hypotenuse of √32 ≈ 5.66.
                double w = d * Math.tan(aToR(b));
                BigDecimal z1 = new BigDecimal(Math.pow(d, 2.0d));
                double h = Math.sqrt(new BigDecimal(Math.pow(w, 2.0d)).add(z1).doubleValue());
                output(d, false, w, true, h, true, b, false);
            } else if (!TextUtils.isEmpty(cInput.getText())) {
                // A base longer than the hypotenuse is rejected, which keeps the value under the
                // square root from going negative.
                if (d > c) {
                    DialogHelper.showMessage(this, "直线不能大于斜边");
                    return;
                }
                BigDecimal z1 = new BigDecimal(Math.pow(d, 2.0d));
                // Base 4 with hypotenuse 5 gives a height of √(25 − 16) = 3, and atan(3 ÷ 4) ≈
                // 36.87°.
                double w = Math.sqrt(new BigDecimal(Math.pow(c, 2.0d)).subtract(z1).doubleValue());
                double angle = rToA(Math.atan(w / d));
                output(d, false, w, true, c, false, angle, true);
            } else {
                // Reached when only the base is filled.
                DialogHelper.showMessage(this, "至少有两个参数");
            }
        } else {
            if (!TextUtils.isEmpty(a1Edit.getText())) {
                //有高度
                if (!TextUtils.isEmpty(cInput.getText())) {
                    //有高度 且有斜边
                    if (a > c) {
                        // The same guard as for the base: the height may not exceed the
                        // hypotenuse.
                        DialogHelper.showMessage(this, "高度不能大于斜边");
                        return;
                    }
                    // Height 3 with hypotenuse 5 gives a base of 4 and an angle of atan(3 ÷ 4) ≈
                    // 36.87°.
                    BigDecimal z1 = new BigDecimal(Math.pow(a, 2.0d));
                    double w = Math.sqrt(new BigDecimal(Math.pow(c, 2.0d)).subtract(z1).doubleValue());
                    double ang = rToA(Math.atan(a / w));
                    output(w, true, a, false, c, false, ang, true);
                } else if (!TextUtils.isEmpty(b1Edit.getText())) {
                    //有高度 且有角度
                    if (b >= 90) {
                        DialogHelper.showMessage(this, "角度必须小于90度");
                        return;
                    }
                    // Height 3 at 45° gives a base of about 3 and a hypotenuse of √18 ≈ 4.24.
                    double w = a / Math.tan(aToR(b));
                    BigDecimal z1 = new BigDecimal(Math.pow(w, 2.0d));
                    double h = Math.sqrt(new BigDecimal(Math.pow(a, 2.0d)).add(z1).doubleValue());
                    output(w, true, a, false, h, true, b, false);
                } else {
                    // Reached when only the height is filled.
                    DialogHelper.showMessage(this, "至少有两个参数");
                }
            } else {
                //无高度
                if (!TextUtils.isEmpty(cInput.getText())
                        && !TextUtils.isEmpty(b1Edit.getText())) {
                    //有斜边、角度
                    if (b >= 90) {
                        DialogHelper.showMessage(this, "角度必须小于90度");
                        return;
                    }
                    // Hypotenuse 10 at 60° gives a base of 10 × cos 60° = 5 and a height of √(100
                    // − 25) ≈ 8.66.
                    double w = c * Math.cos(aToR(b));
                    BigDecimal z1 = new BigDecimal(Math.pow(w, 2.0d));
                    double h = Math.sqrt(new BigDecimal(Math.pow(c, 2.0d)).subtract(z1).doubleValue());
                    output(w, true, h, true, c, false, b, false);
                } else {
                    // Reached when at most one of the hypotenuse and the angle is filled.
                    DialogHelper.showMessage(this, "至少有两个参数");
                }
            }
        }

    }

    /**
     * Solver for 角度: the height comes from a1Edit and the base from b1Edit. Both are required, and
     * the hypotenuse and the angle are derived from them.
     */
    public final void solveTwoSides(SpannableTextView resultView) {
        if (!SignatureVerifier.verifySha1(AppUtils.getAppSignaturesSHA1().get(0))) {
            finish();
        }
        resultView.reset();
        double a = TextUtils.isEmpty(a1Edit.getText()) ? 0d : Double.parseDouble(a1Edit.getText().toString());
        double b = TextUtils.isEmpty(b1Edit.getText()) ? 0d : Double.parseDouble(b1Edit.getText().toString());
        // The check uses the text rather than the parsed values, so an entered 0 still counts as
        // present.
        if (TextUtils.isEmpty(a1Edit.getText()) || TextUtils.isEmpty(b1Edit.getText())) {
            DialogHelper.showMessage(this, "至少有两个参数");
            return;
        }
        // Height 30 and base 40 give a hypotenuse of 50.
        double h = Math.sqrt(new BigDecimal(Math.pow(b, 2.0d)).add(new BigDecimal(Math.pow(a, 2.0d))).doubleValue());
        // atan(30 ÷ 40) ≈ 36.87°. A base of 0 makes the ratio infinite and the angle exactly 90.
        double angle = rToA(Math.atan(a / b));

        // The base and the height are passed as not printed; the hypotenuse, the angle and, if a
        // width is entered, the cut are printed.
        output(b, false, a, false, h, true, angle, true);
    }

    /**
     * Solver for 任意角(四): A from a1Edit, B from b1Edit and C from cInput. Each branch derives the
     * missing side and angle D from two sides, and output adds angle E = 90 − D and, with a width,
     * the cuts D and E.
     */
    public final void solveSideAngle(SpannableTextView resultView) {
        resultView.reset();
        double bb = TextUtils.isEmpty(a1Edit.getText()) ? 0d : Double.parseDouble(a1Edit.getText().toString());
        double h = TextUtils.isEmpty(b1Edit.getText()) ? 0d : Double.parseDouble(b1Edit.getText().toString());
        double a = TextUtils.isEmpty(cInput.getText()) ? 0d : Double.parseDouble(cInput.getText().toString());
        if (!SignatureVerifier.verifySha1(AppUtils.getAppSignaturesSHA1().get(0))) {
            finish();
        }
        // Branches on A first, then on B.
        if (!TextUtils.isEmpty(a1Edit.getText())) {
            //底边不为空
            if (!TextUtils.isEmpty(b1Edit.getText())) {
                //有高度
                double angle;
                double z;

                // A = 3 and B = 4 give C = 5.
                z = Math.sqrt(new BigDecimal(Math.pow(bb, 2.0d)).add(new BigDecimal(Math.pow(h, 2.0d))).doubleValue());

                // atan(4 ÷ 3) ≈ 53.13°, shown as angle D; output then shows E ≈ 36.87.
                angle = Math.atan(h / bb);
                double hu = rToA(angle);
                output(bb, false, h, false, z, true, hu, true);
            } else if (!TextUtils.isEmpty(cInput.getText())) {
                //无高度
                if (bb > a) {
                    // A may not exceed C, so the value under the square root stays non-negative.
                    DialogHelper.showMessage(this, "直线不能大于斜边");
                    return;
                }
                BigDecimal z1 = new BigDecimal(Math.pow(bb, 2.0d));
                // A = 3 and C = 5 give B = 4 and angle D = atan(4 ÷ 3) ≈ 53.13°.
                double z = Math.sqrt(new BigDecimal(Math.pow(a, 2.0d)).subtract(z1).doubleValue());

                double angle = Math.atan(z / bb);
                double hu = rToA(angle);
                output(bb, false, z, true, a, false, hu, true);
            } else {
                // Reached when only A is filled.
                DialogHelper.showMessage(this, "至少有两个参数");
            }
        } else {
            //底边为空
            if (!TextUtils.isEmpty(b1Edit.getText())) {
                //有高度
                if (!TextUtils.isEmpty(cInput.getText())) {
                    //有斜边
                    if (h > a) {
                        // B may not exceed C, for the same square-root reason.
                        DialogHelper.showMessage(this, "高度不能大于斜边");
                        return;
                    }
                    BigDecimal z1 = new BigDecimal(Math.pow(h, 2.0d));
                    // B = 4 and C = 5 give A = 3, and atan(4 ÷ 3) ≈ 53.13° becomes angle D.
                    double z = Math.sqrt(new BigDecimal(Math.pow(a, 2.0d)).subtract(z1).doubleValue());
                    double angle = Math.atan(h / z);
                    double hu = rToA(angle);
                    output(z, true, h, false, a, false, hu, true);
                } else {
                    // Reached when B is filled without C.
                    DialogHelper.showMessage(this, "至少有两个参数");
                }
            } else {
                //无高度
                if (!TextUtils.isEmpty(cInput.getText())
                        && !TextUtils.isEmpty(b1Edit.getText())) {
                    double b = 0;
                    double z = a * Math.cos(aToR(b));
                    BigDecimal z1 = new BigDecimal(Math.pow(z, 2.0d));
                    double hi = Math.sqrt(new BigDecimal(Math.pow(a, 2.0d)).subtract(z1).doubleValue());
                    output(z, true, hi, true, a, false, b, false);
                } else {
                    DialogHelper.showMessage(this, "至少有两个参数");
                }
            }
        }

    }

    /**
     * Solver for 任意角(二): finds the three angles of a triangle from the sides A, B and C with the
     * law of cosines. With a width in angleEdit, it also adds the cut at angle D.
     */
    public final void solveThreeSides() {
        resultView.reset();

        // The click handler has already required A, B and C, so these parses see numbers; a typed
        // 0 is still possible.
        final double a = TextUtils.isEmpty(a1Edit.getText()) ? 0d : Double.parseDouble(a1Edit.getText().toString());
        final double b = TextUtils.isEmpty(b1Edit.getText()) ? 0d : Double.parseDouble(b1Edit.getText().toString());
        final double c = TextUtils.isEmpty(cInput.getText()) ? 0d : Double.parseDouble(cInput.getText().toString());

        // The comparisons are strict, so a flat triangle such as 1, 2, 3 passes and gives angles
        // of 0 and 180.
        boolean v = (a + b < c) || (b + c < a) || (a + c < b);
        if (v) {
            DialogHelper.showMessage(this, "两边之和必须大于第三边");
            return;
        }

        // Cosine of the angle between A and B, which lies opposite C. For 3, 4, 5 it is (9 + 16 −
        // 25) ÷ 24 = 0.
        double cosA = (Math.pow(a, 2) + Math.pow(b, 2) - Math.pow(c, 2)) / (2 * a * b);
        // Angle between A and C, opposite B: (9 + 25 − 16) ÷ 30 = 0.6 for 3, 4, 5.
        double cosB = (Math.pow(a, 2) + Math.pow(c, 2) - Math.pow(b, 2)) / (2 * a * c);
        // Angle between B and C, opposite A: (16 + 25 − 9) ÷ 40 = 0.8 for 3, 4, 5.
        double cosC = (Math.pow(b, 2) + Math.pow(c, 2) - Math.pow(a, 2)) / (2 * c * b);

        // acos of 0, 0.6 and 0.8 gives 90°, about 53.13° and about 36.87° once converted. A zero
        // side puts a zero in a denominator, and the result is NaN or infinite instead of an
        // exception.
        double angA = Math.acos(cosA);
        double angB = Math.acos(cosB);
        double angC = Math.acos(cosC);

        double angAu = MathUtils.toDegrees(angA);
        double angBu = MathUtils.toDegrees(angB);
        double angCu = MathUtils.toDegrees(angC);

        // A local pattern, so every angle and cut here shows two decimals.
        DecimalFormat decimalFormat = new DecimalFormat("0.00");//构造方法的字符格式这里如果小数不足2位,会以0补足.

        // D shows the angle opposite B, 53.13 for 3, 4, 5.
        resultView.addSlice(new Slice.Builder("角度D=").textColor(ResourceUtil.getColor(R.color.colorAccent)).build());
        resultView.addSlice(new Slice.Builder("" + decimalFormat.format(angBu)).textSize(60).textColor(ResourceUtil.getColor(R.color.colorAccent)).build());
        resultView.addSlice(new Slice.Builder("度").textColor(ResourceUtil.getColor(R.color.colorAccent)).build());

        // E shows the angle opposite A, 36.87 for 3, 4, 5.
        resultView.addSlice(new Slice.Builder("\n角度E=").textColor(ResourceUtil.getColor(R.color.colorAccent)).build());
        resultView.addSlice(new Slice.Builder("" + decimalFormat.format(angCu)).textSize(60).textColor(ResourceUtil.getColor(R.color.colorAccent)).build());
        resultView.addSlice(new Slice.Builder("度").textColor(ResourceUtil.getColor(R.color.colorAccent)).build());

        // F shows the angle opposite C, 90 for 3, 4, 5.
        resultView.addSlice(new Slice.Builder("\n角度F=").textColor(ResourceUtil.getColor(R.color.colorAccent)).build());
        resultView.addSlice(new Slice.Builder("" + decimalFormat.format(angAu)).textSize(60).textColor(ResourceUtil.getColor(R.color.colorAccent)).build());
        resultView.addSlice(new Slice.Builder("度").textColor(ResourceUtil.getColor(R.color.colorAccent)).build());

        // The cut is added only when angleEdit holds a width and D is non-zero. AngleMath.cutWidth
        // receives that width and angle D.
        if (!TextUtils.isEmpty(angleEdit.getText()) && angBu != 0) {
            double angleI = Double.parseDouble(angleEdit.getText().toString());
            double cross = AngleMath.cutWidth(angleI, angBu);
            resultView.addSlice(new Slice.Builder("\n切口=").textColor(ResourceUtil.getColor(R.color.colorAccent)).build());
            resultView.addSlice(new Slice.Builder("" + decimalFormat.format(cross)).textSize(60).textColor(ResourceUtil.getColor(R.color.colorAccent)).build());
            resultView.addSlice(new Slice.Builder("cm").textColor(ResourceUtil.getColor(R.color.colorAccent)).build());

            // The half cut, at the smaller size.
            resultView.addSlice(new Slice.Builder("   " + decimalFormat.format(cross / 2)).textSize(spToPx(14.0F)).textColor(ResourceUtil.getColor(R.color.colorAccent)).build());
            resultView.addSlice(new Slice.Builder("cm").textColor(ResourceUtil.getColor(R.color.colorAccent)).build());
        }

        // One display after all the slices.
        resultView.display();
    }

    /**
     * Solver for 切口: the width or edge height comes from a1Edit, the angle from b1Edit and the cut
     * from cInput. Any two give the third, which appendResult prints alone.
     */
    public final void solveRightTriangle() {
        // The header is hidden as soon as this solver runs, before any check.
        headerLayout.setVisibility(View.GONE);
        resultView.reset();

        double a = TextUtils.isEmpty(a1Edit.getText()) ? 0d : Double.parseDouble(a1Edit.getText().toString());
        double b = TextUtils.isEmpty(b1Edit.getText()) ? 0d : Double.parseDouble(b1Edit.getText().toString());
        double c = TextUtils.isEmpty(cInput.getText()) ? 0d : Double.parseDouble(cInput.getText().toString());
        // angleEdit is read but hidden in this mode; its value reaches appendResult only as the
        // unused b1 argument.
        double i = TextUtils.isEmpty(angleEdit.getText()) ? 0d : Double.parseDouble(angleEdit.getText().toString());


        // Branches on the width first; with no width, both the angle and the cut are required.
        if (!TextUtils.isEmpty(a1Edit.getText())) {
            //底边不为空
            if (!TextUtils.isEmpty(cInput.getText())) {
                // Width 10 and cut 20 give 2 × atan(20 ÷ 20) = 90°; the result is printed as 角度d.
                double b2 = ((Math.atan(c / (a * 2)) * 180) / 3.141592653589793) * 2;
                appendResult(a, false, i, false, c, true, b2, false);
            } else if (!TextUtils.isEmpty(b1Edit.getText())) {
                // The angle is halved and converted with a rounded degree-to-radian factor: width
                // 10 at 90° gives 2 × 10 × tan 45° ≈ 20.
                double e = a * 2 * Math.tan((b / 2) * 0.017453293);
                // The fourth flag prints e as 切口, together with its half: 20 and 10 in the
                // example.
                appendResult(a, false, i, true, e, false, b, false);
            } else {
                // Reached when only the width is filled.
                DialogHelper.showMessage(this, "至少有两个参数");
            }
        } else {
            //底边为空
            if (!TextUtils.isEmpty(b1Edit.getText())
                    && !TextUtils.isEmpty(cInput.getText())) {
                //有斜边、角度
                double b1 = (c / 2) / Math.tan((b / 2) * 0.017453293);
                DecimalFormat df = new DecimalFormat("0.00");
                // The width comes back as half the cut over tan(angle ÷ 2): a cut of 20 at 90°
                // gives 10 ÷ tan 45° ≈ 10, printed as 桥架宽度/边高.
                appendResult(b1, true, i, false, c, false, b, false);
            } else {
                // Reached when the angle or the cut is missing.
                DialogHelper.showMessage(this, "至少有两个参数");
            }
        }

    }





    /**
     * Appends 切口 results to resultView and displays them. The first flag prints a1 as the width,
     * the fourth prints ang as the cut with its half, and the sixth prints scale as 角度d; b1 and
     * the last flag are not read. In 多层(三) it also derives angles e and f from scale.
     */
    public final void appendResult(double a1, boolean a1EditShouldShow, double b1,
                                       boolean b1EditLengthOver20, double ang, boolean angleEditShouldShow, double scale, boolean scaleEditShouldShow) {
        
        // Every number is shown with two decimals.
        DecimalFormat df2 = new DecimalFormat("0.00");
        
        if (a1EditShouldShow) {
            Slice.Builder r1 = new Slice.Builder("桥架宽度/边高=");
            r1.textColor(ResourceUtil.getColor(R.color.colorAccent));
            resultView.addSlice(r1.build());

            Slice.Builder r2 = new Slice.Builder(df2.format(a1));
            r2.textSize(60);
            r2.textColor(ResourceUtil.getColor(R.color.colorAccent));
            resultView.addSlice(r2.build());
            
            // "cm" plus a line break ends the width line, so the next group starts on its own
            // line.
            Slice.Builder r3 = new Slice.Builder("cm" + "  \n");
            r3.textColor(ResourceUtil.getColor(R.color.colorAccent));
            resultView.addSlice(r3.build());
        }

        // Despite its name, this flag only switches on the cut group.
        if (b1EditLengthOver20) {

            Slice.Builder r = new Slice.Builder("切口=");
            r.textColor(ResourceUtil.getColor(R.color.colorAccent));
            resultView.addSlice(r.build());
            
            // The full cut goes at the large size, and half of it follows at spToPx(14).
            Slice.Builder r2 = new Slice.Builder(df2.format(ang));
            r2.textSize(60);
            r2.textColor(ResourceUtil.getColor(R.color.colorAccent));
            resultView.addSlice(r2.build());

            Slice.Builder r5 = new Slice.Builder("cm" + "  ");
            r5.textColor(ResourceUtil.getColor(R.color.colorAccent));
            resultView.addSlice(r5.build());

            Slice.Builder r3 = new Slice.Builder("   " + df2.format(ang / 2));
            r3.textSize(spToPx(14));
            r3.textColor(ResourceUtil.getColor(R.color.colorAccent));
            resultView.addSlice(r3.build());

            Slice.Builder r6 = new Slice.Builder("cm" + " ");
            r6.textColor(ResourceUtil.getColor(R.color.colorAccent));
            resultView.addSlice(r6.build());
        }

        // This flag prints scale, not ang, as the angle.
        if (angleEditShouldShow) {

            Slice.Builder rrr = new Slice.Builder("角度d=");
            rrr.textColor(ResourceUtil.getColor(R.color.colorAccent));
            resultView.addSlice(rrr.build());
            
            Slice.Builder rr2 = new Slice.Builder(df2.format(scale));
            rr2.textSize(60);
            rr2.textColor(ResourceUtil.getColor(R.color.colorAccent));
            resultView.addSlice(rr2.build());
            
            Slice.Builder r22 = new Slice.Builder("度 ");
            r22.textColor(ResourceUtil.getColor(R.color.colorAccent));
            resultView.addSlice(r22.build());
        }

        // The mode is copied into a local, and the 多层(三) block below runs only for that exact
        // name.
        String currentMode = this.currentMode;
        if (currentMode.equals("多层(三)")) {
            // Works out to atan(1 − 1 ÷ tan(scale)) in degrees, because a1 cancels; an a1 of 0
            // makes the division NaN. At scale 45 the inner value is about 0, so toDegrees is
            // about 0.
            double toDegrees = MathUtils.toDegrees(Math.atan(new BigDecimal(a1).subtract(new BigDecimal(a1 / Math.tan(MathUtils.toRadians(scale)))).doubleValue()
                    / a1));

            //计算角度e
            double d12 = (new BigDecimal(90)).subtract(new BigDecimal(scale)).doubleValue();

            // e = (90 − scale) + toDegrees, about 45 at scale 45.
            double eAngle = new BigDecimal(d12).add(new BigDecimal(toDegrees)).doubleValue();

            // f = 90 − toDegrees, about 90 at scale 45.
            BigDecimal dd22 = (new BigDecimal(90)).subtract(new BigDecimal(toDegrees));
            double fAngle = dd22.doubleValue();

            // e and f each start on a new line with the same three-slice layout as the other
            // values.
            Slice.Builder rrr1 = new Slice.Builder("\n" + "角度e=");
            rrr1.textColor(ResourceUtil.getColor(R.color.colorAccent));
            resultView.addSlice(rrr1.build());

            Slice.Builder rr21 = new Slice.Builder(df2.format(eAngle));
            rr21.textSize(60);
            rr21.textColor(ResourceUtil.getColor(R.color.colorAccent));
            resultView.addSlice(rr21.build());

            Slice.Builder r21 = new Slice.Builder("度  ");
            r21.textColor(ResourceUtil.getColor(R.color.colorAccent));
            resultView.addSlice(r21.build());

            Slice.Builder rrr2 = new Slice.Builder("\n" + "角度f=");
            rrr2.textColor(ResourceUtil.getColor(R.color.colorAccent));
            resultView.addSlice(rrr2.build());

            Slice.Builder rr22 = new Slice.Builder(df2.format(fAngle));
            rr22.textSize(60);
            rr22.textColor(ResourceUtil.getColor(R.color.colorAccent));
            resultView.addSlice(rr22.build());

            Slice.Builder r222 = new Slice.Builder("度  ");
            r222.textColor(ResourceUtil.getColor(R.color.colorAccent));
            resultView.addSlice(r222.build());
        }

        // A single display after the optional groups.
        resultView.display();

    }
    /**
     * Empties the six input fields and the result view. In the three watcher modes, each setText
     * also fires inputWatcher, which ends with all inputs re-enabled because the count drops to
     * zero.
     */
    public final void clear() {
        a1Edit.setText("");
        b1Edit.setText("");
        cInput.setText("");
        angleEdit.setText("");
        cutEdit.setText("");
        extraEdit.setText("");

        // The sketch labels keep their last values; only the text result is cleared.
        resultView.reset();
    }

    /**
     * Schedules ImageShareHelper.copyToPhotoView on the main thread 300 ms after the call, so that
     * it runs after the label text set in the same press.
     */
    public final void copyPicToPhotoView() {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Passes photoFrame, the frame holding the sketch and its labels, together with
                // the target photoView.
                ImageShareHelper.copyToPhotoView(CalculateActivity.this, photoFrame, photoView);
            }
        }, 300);
    }

    /**
     * The frame with id photo_frame. initListeners sets its height and adds the labels to it, and
     * the share button shares it.
     */
    public FrameLayout photoFrame;

    /**
     * Formats the sketch label values with the shared "0.00" pattern, so 12.5 becomes "12.50".
     */
    @Override
    public String dToCM(double d) {
        return decimalFormat.format(d);
    }

    public ImageView collectionImage;
    public TextView collectionText;
    /**
     * Swaps the star image and the text between the collected and not-collected states; the
     * collect toggle calls it with the new state after updating CollectionStore.
     */
    public void initCollectionView(boolean isCollected) {
        if (isCollected) {
            collectionImage.setImageResource(R.mipmap.ic_star_y);
            collectionText.setText("已设常用");
        } else {
            collectionImage.setImageResource(R.mipmap.ic_star_w);
            collectionText.setText("设为常用");
        }
    }


    public TextView titleText;
    /**
     * The keypad's clear button; its listener clears the fields and the keypad text.
     */
    public Button clearButton;
    /**
     * The sketch image in the 多层 layouts, given a mode-specific resource in initListeners.
     */
    public ImageView leftImage;
    /**
     * Labelled 使用说明 in initViewDatas; a tap opens InfoA.
     */
    public TextView label2;
    public ImageView icon4;
    /**
     * The collect toggle's tap target.
     */
    public LinearLayout bottomPanel2;

    public FloatingHintEditText extraFieldInput;

    public TextView hintOne;


    /**
     * Wires everything that depends on the mode after the views are bound. It fills inputFields,
     * sizes photoFrame and adds the sketch labels for the 多层 modes, attaches rotation, navigation,
     * keypad and focus bindings, and ends by wiring the share and save buttons.
     */
    @Override
    public void initListeners() {
        super.initListeners();

        // The order of each list sets the evaluation order on calculate and the order the previous
        // and next keys walk through. Modes with no case keep the list as it is, which is empty
        // the first time.
        switch (currentMode) {

            case "角度":
            case "任意角(一)":
                // Each case clears first, so a second call does not add duplicates.
                inputFields.clear();
                inputFields.add(a1Edit);
                inputFields.add(b1Edit);
                // 角度 also shows the optional cut field, which its result reads as a number.
                if (currentMode.equals("角度")) inputFields.add(cutEdit);
                break;
            // The slope and offset modes also evaluate extraEdit, which output parses with new
            // BigDecimal for 起弯.
            case "爬坡":
            case "下坡":
            case "平移":
                inputFields.clear();
                inputFields.add(a1Edit);
                inputFields.add(b1Edit);
                inputFields.add(extraEdit);
                inputFields.add(cutEdit);
                break;
            // b1Edit is left out because 45°组90° fixes it to 45 and disables it.
            case "45°组90°":
                inputFields.clear();
                inputFields.add(a1Edit);
                inputFields.add(extraEdit);
                inputFields.add(cutEdit);
                break;
            // angleEdit carries the optional width used for the cut in this mode.
            case "任意角(二)":
                inputFields.clear();
                inputFields.add(a1Edit);
                inputFields.add(b1Edit);
                inputFields.add(cInput);
                inputFields.add(angleEdit);
                break;
            case "任意角(四)":
                inputFields.clear();
                inputFields.add(a1Edit);
                inputFields.add(b1Edit);
                inputFields.add(cInput);
                inputFields.add(cutEdit);
                break;
            // No b1Edit here, because 多层(一) and 多层(二) hide the B1 input.
            case "多层(一)":
            case "多层(二)":
                inputFields.clear();
                inputFields.add(a1Edit);
                inputFields.add(angleEdit);
                inputFields.add(cInput);
                inputFields.add(cutEdit);
                break;
            case "多层(三)":
            case "多层(四)":
            case "多层(五)":
            case "多层(六)":
                inputFields.clear();
                inputFields.add(a1Edit);
                inputFields.add(b1Edit);
                inputFields.add(angleEdit);
                inputFields.add(cInput);
                inputFields.add(cutEdit);
                break;
            // The cut field is not listed, because 切口 reads cInput as the cut.
            case "切口":
                inputFields.clear();
                inputFields.add(a1Edit);
                inputFields.add(b1Edit);
                inputFields.add(cInput);
                break;
            case "万能":
                inputFields.clear();
                inputFields.add(a1Edit);
                inputFields.add(b1Edit);
                inputFields.add(cInput);
                inputFields.add(angleEdit);
                inputFields.add(cutEdit);
                break;

        }

        // The available width is the screen width minus 20 dp.
        int mDefaultWidth = ScreenUtils.getScreenWidth()- SizeUtils.dp2px(20.0F);

        // 图片按 602 宽度的设计稿缩放
        double ratio = mDefaultWidth / 602.0;
        // The sketch height keeps the 602 × 800 design proportion. On a 1080 px screen at density
        // 3, the width is 1020, the ratio about 1.694 and the height 1355.
        int mDefaultHeight = (int) (800 * ratio);

        // 多层模式：设置示意图并添加标签
        switch (currentMode) {
            case "多层(一)":
                // 调整图片尺寸
                leftImage.setImageResource(R.mipmap.duoceng1);
                // Only the 多层 branches set photoFrame's height; other modes keep the layout's own
                // size.
                ViewUtil.setHeight(photoFrame, mDefaultHeight);

                // 添加多个标签
                LinearLayout labelLayoutQ1Q = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.item_calc_label, null, false);
                TextView tvQ1Q = labelLayoutQ1Q.findViewById(R.id.tv_label);
                // Each label shows "**" until the first calculation writes a value into it.
                tvQ1Q.setText("**");
                tvQ1Q.setTextSize((float) 14.0);
                // 初始 margin
                int xQ0 = (int) (20 * ratio);
                int yQ0 = (int) (145 * ratio);
                // Margins are design coordinates times ratio, so 240 becomes about 406 px at a
                // ratio of 1.694.
                ViewUtil.setMargins(tvQ1Q, xQ0, yQ0);
                photoFrame.addView(labelLayoutQ1Q);
                // The key ties this position to a value written by calculate or calculateResults.
                // Key positions differ per mode (here a3 is on the left and a1 on the right), so
                // moving a label means checking the key beside it.
                labelMap.put("a3", tvQ1Q);

                LinearLayout labelLayoutA1Q = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.item_calc_label, null, false);
                TextView tvA1Q = labelLayoutA1Q.findViewById(R.id.tv_label);
                tvA1Q.setText("**");
                tvA1Q.setTextSize((float) 14.0);
                // 初始 margin
                int x02Q = (int) (240 * ratio);
                int y02Q = (int) (270 * ratio);
                ViewUtil.setMargins(tvA1Q, x02Q, y02Q);
                photoFrame.addView(labelLayoutA1Q);
                labelMap.put("qie1", tvA1Q);


                LinearLayout labelLayoutB1Q = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.item_calc_label, null, false);
                TextView tvB1Q = labelLayoutB1Q.findViewById(R.id.tv_label);
                tvB1Q.setText("**");
                tvB1Q.setTextSize((float) 14.0);
                // 初始 margin
                int x03Q = (int) (270 * ratio);
                int y03Q = (int) (145 * ratio);
                ViewUtil.setMargins(tvB1Q, x03Q, y03Q);
                photoFrame.addView(labelLayoutB1Q);
                labelMap.put("a2", tvB1Q);


                LinearLayout labelLayoutC1Q = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.item_calc_label, null, false);
                TextView tvC1Q = labelLayoutC1Q.findViewById(R.id.tv_label);
                tvC1Q.setText("**");
                tvC1Q.setTextSize((float) 14.0);
                // 初始 margin
                int x04Q = (int) (490 * ratio);
                int y04Q = (int) (270 * ratio);
                ViewUtil.setMargins(tvC1Q, x04Q, y04Q);
                photoFrame.addView(labelLayoutC1Q);
                labelMap.put("qie2", tvC1Q);


                LinearLayout labelLayoutD1Q = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.item_calc_label, null, false);
                TextView tvD1Q = labelLayoutD1Q.findViewById(R.id.tv_label);
                tvD1Q.setText("**");
                tvD1Q.setTextSize((float) 14.0);
                // 初始 margin
                int x05Q = (int) (525 * ratio);
                int y05Q = (int) (145 * ratio);
                ViewUtil.setMargins(tvD1Q, x05Q, y05Q);
                photoFrame.addView(labelLayoutD1Q);
                labelMap.put("a1", tvD1Q);

                break;
            // Same pattern with the duoceng2 sketch; here a1 sits on the left and a3 on the right,
            // the reverse of 多层(一).
            case "多层(二)":
                // 调整图片尺寸
                leftImage.setImageResource(R.mipmap.duoceng2);
                ViewUtil.setHeight(photoFrame, mDefaultHeight);

                // 添加多个标签
                LinearLayout labelLayoutQ1Q1 = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.item_calc_label, null, false);
                TextView tvQ1Q1 = labelLayoutQ1Q1.findViewById(R.id.tv_label);
                tvQ1Q1.setText("**");
                tvQ1Q1.setTextSize((float) 14.0);
                // 初始 margin
                int xq00 = (int) (20 * ratio);
                int yq00 = (int) (150 * ratio);
                ViewUtil.setMargins(tvQ1Q1, xq00, yq00);
                photoFrame.addView(labelLayoutQ1Q1);
                labelMap.put("a1", tvQ1Q1);

                LinearLayout labelLayoutA1Q1 = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.item_calc_label, null, false);
                TextView tvA1Q1 = labelLayoutA1Q1.findViewById(R.id.tv_label);
                tvA1Q1.setText("**");
                tvA1Q1.setTextSize((float) 14.0);
                // 初始 margin
                int x02Q1 = (int) (490 * ratio);
                int y02Q1 = (int) (265 * ratio);
                ViewUtil.setMargins(tvA1Q1, x02Q1, y02Q1);
                photoFrame.addView(labelLayoutA1Q1);
                labelMap.put("qie1", tvA1Q1);

                LinearLayout labelLayoutB1Q1 = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.item_calc_label, null, false);
                TextView tvB1Q1 = labelLayoutB1Q1.findViewById(R.id.tv_label);
                tvB1Q1.setText("**");
                tvB1Q1.setTextSize((float) 14.0);
                // 初始 margin
                int x03Q1 = (int) (275 * ratio);
                int y03Q1 = (int) (150 * ratio);
                ViewUtil.setMargins(tvB1Q1, x03Q1, y03Q1);
                photoFrame.addView(labelLayoutB1Q1);
                labelMap.put("a2", tvB1Q1);


                LinearLayout labelLayoutC1Q1 = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.item_calc_label, null, false);
                TextView tvC1Q1 = labelLayoutC1Q1.findViewById(R.id.tv_label);
                tvC1Q1.setText("**");
                tvC1Q1.setTextSize((float) 14.0);
                // 初始 margin
                int x04Q1 = (int) (740 * ratio);
                int y04Q1 = (int) (265 * ratio);
                ViewUtil.setMargins(tvC1Q1, x04Q1, y04Q1);
                photoFrame.addView(labelLayoutC1Q1);
                labelMap.put("qie2", tvC1Q1);


                LinearLayout labelLayoutD1Q1 = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.item_calc_label, null, false);
                TextView tvD1Q1 = labelLayoutD1Q1.findViewById(R.id.tv_label);
                tvD1Q1.setText("**");
                tvD1Q1.setTextSize((float) 14.0);
                // 初始 margin
                int x05Q1 = (int) (520 * ratio);
                int y05Q1 = (int) (150 * ratio);
                ViewUtil.setMargins(tvD1Q1, x05Q1, y05Q1);
                photoFrame.addView(labelLayoutD1Q1);
                labelMap.put("a3", tvD1Q1);


                break;
            // 多层(三) places ten labels, covering the A, B and four cut values that calculate can
            // write.
            case "多层(三)":
                // 调整图片尺寸
                leftImage.setImageResource(R.mipmap.duoceng3);
                ViewUtil.setHeight(photoFrame, mDefaultHeight);

                // 添加多个标签
                LinearLayout labelLayoutA3_M3 = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.item_calc_label, null, false);
                TextView tvA3_M3 = labelLayoutA3_M3.findViewById(R.id.tv_label);
                tvA3_M3.setText("**");
                tvA3_M3.setTextSize((float) 14.0);
                // 初始 margin
                int a3_x_M3 = (int) (520 * ratio);
                int a3_y_M3 = (int) (100 * ratio);
                ViewUtil.setMargins(tvA3_M3, a3_x_M3, a3_y_M3);
                photoFrame.addView(labelLayoutA3_M3);
                labelMap.put("a3", tvA3_M3);

                LinearLayout labelLayoutB3_M3 = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.item_calc_label, null, false);
                TextView tvB3_M3 = labelLayoutB3_M3.findViewById(R.id.tv_label);
                tvB3_M3.setText("**");
                tvB3_M3.setTextSize((float) 14.0);
                // 初始 margin
                int b3_x_M3 = (int) (520 * ratio);
                int b3_y_M3 = (int) (250 * ratio);
                ViewUtil.setMargins(tvB3_M3, b3_x_M3, b3_y_M3);
                photoFrame.addView(labelLayoutB3_M3);
                labelMap.put("b3", tvB3_M3);

                LinearLayout labelLayoutQ1_M3 = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.item_calc_label, null, false);
                TextView tvQ1_M3 = labelLayoutQ1_M3.findViewById(R.id.tv_label);
                tvQ1_M3.setText("**");
                tvQ1_M3.setTextSize((float) 14.0);
                // 初始 margin
                int q1_x_M3 = (int) (730 * ratio);
                int q1_y_M3 = (int) (180 * ratio);
                ViewUtil.setMargins(tvQ1_M3, q1_x_M3, q1_y_M3);
                photoFrame.addView(labelLayoutQ1_M3);
                labelMap.put("qie1", tvQ1_M3);

                LinearLayout labelLayoutQ2_M3 = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.item_calc_label, null, false);
                TextView tvQ2_M3 = labelLayoutQ2_M3.findViewById(R.id.tv_label);
                tvQ2_M3.setText("**");
                tvQ2_M3.setTextSize((float) 14.0);
                // 初始 margin
                int q2_x_M3 = (int) (730 * ratio);
                int q2_y_M3 = (int) (350 * ratio);
                ViewUtil.setMargins(tvQ2_M3, q2_x_M3, q2_y_M3);
                photoFrame.addView(labelLayoutQ2_M3);
                labelMap.put("qie2", tvQ2_M3);


                LinearLayout labelLayoutA2_M3 = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.item_calc_label, null, false);
                TextView tvA2_M3 = labelLayoutA2_M3.findViewById(R.id.tv_label);
                tvA2_M3.setText("**");
                tvA2_M3.setTextSize((float) 14.0);
                // 初始 margin
                int a2_x_M3 = (int) (280 * ratio);
                int a2_y_M3 = (int) (100 * ratio);
                ViewUtil.setMargins(tvA2_M3, a2_x_M3, a2_y_M3);
                photoFrame.addView(labelLayoutA2_M3);
                labelMap.put("a2", tvA2_M3);


                LinearLayout labelLayoutB2_M3 = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.item_calc_label, null, false);
                TextView tvB2_M3 = labelLayoutB2_M3.findViewById(R.id.tv_label);
                tvB2_M3.setText("**");
                tvB2_M3.setTextSize((float) 14.0);
                // 初始 margin
                int b2_x_M3 = (int) (280 * ratio);
                int b2_y_M3 = (int) (250 * ratio);
                ViewUtil.setMargins(tvB2_M3, b2_x_M3, b2_y_M3);
                photoFrame.addView(labelLayoutB2_M3);
                labelMap.put("b2", tvB2_M3);

                LinearLayout labelLayoutQ3_M3 = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.item_calc_label, null, false);
                TextView tvQ3_M3 = labelLayoutQ3_M3.findViewById(R.id.tv_label);
                tvQ3_M3.setText("**");
                tvQ3_M3.setTextSize((float) 14.0);
                // 初始 margin
                int q3_x_M3 = (int) (490 * ratio);
                int q3_y_M3 = (int) (180 * ratio);
                ViewUtil.setMargins(tvQ3_M3, q3_x_M3, q3_y_M3);
                photoFrame.addView(labelLayoutQ3_M3);
                labelMap.put("qie3", tvQ3_M3);

                LinearLayout labelLayoutQ4_M3 = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.item_calc_label, null, false);
                TextView tvQ4_M3 = labelLayoutQ4_M3.findViewById(R.id.tv_label);
                tvQ4_M3.setText("**");
                tvQ4_M3.setTextSize((float) 14.0);
                // 初始 margin
                int q4_x_M3 = (int) (490 * ratio);
                int q4_y_M3 = (int) (350 * ratio);
                ViewUtil.setMargins(tvQ4_M3, q4_x_M3, q4_y_M3);
                photoFrame.addView(labelLayoutQ4_M3);
                labelMap.put("qie4", tvQ4_M3);


                LinearLayout labelLayoutA1_M3 = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.item_calc_label, null, false);
                TextView tvA1_M3 = labelLayoutA1_M3.findViewById(R.id.tv_label);
                tvA1_M3.setText("**");
                tvA1_M3.setTextSize((float) 14.0);
                // 初始 margin
                int a1_x_M3 = (int) (35 * ratio);
                int a1_y_M3 = (int) (100 * ratio);
                ViewUtil.setMargins(tvA1_M3, a1_x_M3, a1_y_M3);
                photoFrame.addView(labelLayoutA1_M3);
                labelMap.put("a1", tvA1_M3);

                LinearLayout labelLayoutB1_M3 = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.item_calc_label, null, false);
                TextView tvB1_M3 = labelLayoutB1_M3.findViewById(R.id.tv_label);
                tvB1_M3.setText("**");
                tvB1_M3.setTextSize((float) 14.0);
                // 初始 margin
                int b1_x_M3 = (int) (35 * ratio);
                int b1_y_M3 = (int) (250 * ratio);
                ViewUtil.setMargins(tvB1_M3, b1_x_M3, b1_y_M3);
                photoFrame.addView(labelLayoutB1_M3);
                labelMap.put("b1", tvB1_M3);


                break;
            // 多层(四) uses the same ten keys, with a3 and b3 on the left and a1 and b1 on the right.
            case "多层(四)":
                // 调整图片尺寸
                leftImage.setImageResource(R.mipmap.duoceng4);
                ViewUtil.setHeight(photoFrame, mDefaultHeight);

                // 添加多个标签
                LinearLayout labelLayoutA1SC3 = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.item_calc_label, null, false);
                TextView tvA1SC3 = labelLayoutA1SC3.findViewById(R.id.tv_label);
                tvA1SC3.setText("**");
                tvA1SC3.setTextSize((float) 14.0);
                // 初始 margin
                int x00 = (int) (35 * ratio);
                int y00 = (int) (110 * ratio);
                ViewUtil.setMargins(tvA1SC3, x00, y00);
                photoFrame.addView(labelLayoutA1SC3);
                labelMap.put("a3", tvA1SC3);

                LinearLayout labelLayoutB1SC3 = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.item_calc_label, null, false);
                TextView tvB1SC3 = labelLayoutB1SC3.findViewById(R.id.tv_label);
                tvB1SC3.setText("**");
                tvB1SC3.setTextSize((float) 14.0);
                // 初始 margin
                int x02 = (int) (35 * ratio);
                int y02 = (int) (250 * ratio);
                ViewUtil.setMargins(tvB1SC3, x02, y02);
                photoFrame.addView(labelLayoutB1SC3);
                labelMap.put("b3", tvB1SC3);

                LinearLayout labelLayoutQ1SC3 = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.item_calc_label, null, false);
                TextView tvQ1SC3 = labelLayoutQ1SC3.findViewById(R.id.tv_label);
                tvQ1SC3.setText("**");
                tvQ1SC3.setTextSize((float) 14.0);
                // 初始 margin
                int x03 = (int) (240 * ratio);
                int y03 = (int) (180 * ratio);
                ViewUtil.setMargins(tvQ1SC3, x03, y03);
                photoFrame.addView(labelLayoutQ1SC3);
                labelMap.put("qie1", tvQ1SC3);


                LinearLayout labelLayoutQ2SC3 = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.item_calc_label, null, false);
                TextView tvQ2SC3 = labelLayoutQ2SC3.findViewById(R.id.tv_label);
                tvQ2SC3.setText("**");
                tvQ2SC3.setTextSize((float) 14.0);
                // 初始 margin
                int x04 = (int) (240 * ratio);
                int y04 = (int) (350 * ratio);
                ViewUtil.setMargins(tvQ2SC3, x04, y04);
                photoFrame.addView(labelLayoutQ2SC3);
                labelMap.put("qie2", tvQ2SC3);


                LinearLayout labelLayoutA2SC3 = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.item_calc_label, null, false);
                TextView tvA2SC3 = labelLayoutA2SC3.findViewById(R.id.tv_label);
                tvA2SC3.setText("**");
                tvA2SC3.setTextSize((float) 14.0);
                // 初始 margin
                int x05 = (int) (285 * ratio);
                int y05 = (int) (110 * ratio);
                ViewUtil.setMargins(tvA2SC3, x05, y05);
                photoFrame.addView(labelLayoutA2SC3);
                labelMap.put("a2", tvA2SC3);

                LinearLayout labelLayoutB2SC3 = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.item_calc_label, null, false);
                TextView tvB2SC3 = labelLayoutB2SC3.findViewById(R.id.tv_label);
                tvB2SC3.setText("**");
                tvB2SC3.setTextSize((float) 14.0);
                // 初始 margin
                int x06 = (int) (285 * ratio);
                int y06 = (int) (250 * ratio);
                ViewUtil.setMargins(tvB2SC3, x06, y06);
                photoFrame.addView(labelLayoutB2SC3);
                labelMap.put("b2", tvB2SC3);

                LinearLayout labelLayoutQ3SC3 = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.item_calc_label, null, false);
                TextView tvQ3SC3 = labelLayoutQ3SC3.findViewById(R.id.tv_label);
                tvQ3SC3.setText("**");
                tvQ3SC3.setTextSize((float) 14.0);
                // 初始 margin
                int x07 = (int) (480 * ratio);
                int y07 = (int) (180 * ratio);
                ViewUtil.setMargins(tvQ3SC3, x07, y07);
                photoFrame.addView(labelLayoutQ3SC3);
                labelMap.put("qie3", tvQ3SC3);


                LinearLayout labelLayoutQ4SC3 = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.item_calc_label, null, false);
                TextView tvQ4SC3 = labelLayoutQ4SC3.findViewById(R.id.tv_label);
                tvQ4SC3.setText("**");
                tvQ4SC3.setTextSize((float) 14.0);
                // 初始 margin
                int x08 = (int) (480 * ratio);
                int y08 = (int) (350 * ratio);
                ViewUtil.setMargins(tvQ4SC3, x08, y08);
                photoFrame.addView(labelLayoutQ4SC3);
                labelMap.put("qie4", tvQ4SC3);


                LinearLayout labelLayoutA3SC3 = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.item_calc_label, null, false);
                TextView tvA3SC3 = labelLayoutA3SC3.findViewById(R.id.tv_label);
                tvA3SC3.setText("**");
                tvA3SC3.setTextSize((float) 14.0);
                // 初始 margin
                int x09 = (int) (520 * ratio);
                int y09 = (int) (110 * ratio);
                ViewUtil.setMargins(tvA3SC3, x09, y09);
                photoFrame.addView(labelLayoutA3SC3);
                labelMap.put("a1", tvA3SC3);


                LinearLayout labelLayoutB3SC3 = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.item_calc_label, null, false);
                TextView tvB3SC3 = labelLayoutB3SC3.findViewById(R.id.tv_label);
                tvB3SC3.setText("**");
                tvB3SC3.setTextSize((float) 14.0);
                // 初始 margin
                int x010 = (int) (520 * ratio);
                int y010 = (int) (250 * ratio);
                ViewUtil.setMargins(tvB3SC3, x010, y010);
                photoFrame.addView(labelLayoutB3SC3);
                labelMap.put("b1", tvB3SC3);

                break;


            // 多层(五) mirrors the 多层(四) key layout with slightly different x offsets and its own
            // sketch.
            case "多层(五)":
                // 调整图片尺寸
                leftImage.setImageResource(R.mipmap.duoceng5);
                ViewUtil.setHeight(photoFrame, mDefaultHeight);

                // 添加多个标签
                LinearLayout labelLayoutA1SC = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.item_calc_label, null, false);
                TextView tvA1SC = labelLayoutA1SC.findViewById(R.id.tv_label);
                tvA1SC.setText("**");
                tvA1SC.setTextSize((float) 14.0);
                // 初始 margin
                int x0 = (int) (35 * ratio);
                int y0 = (int) (110 * ratio);
                ViewUtil.setMargins(tvA1SC, x0, y0);
                photoFrame.addView(labelLayoutA1SC);
                labelMap.put("a3", tvA1SC);

                LinearLayout labelLayoutB1SC = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.item_calc_label, null, false);
                TextView tvB1SC = labelLayoutB1SC.findViewById(R.id.tv_label);
                tvB1SC.setText("**");
                tvB1SC.setTextSize((float) 14.0);
                // 初始 margin
                int x2_2 = (int) (35 * ratio);
                int y2_2 = (int) (250 * ratio);
                ViewUtil.setMargins(tvB1SC, x2_2, y2_2);
                photoFrame.addView(labelLayoutB1SC);
                labelMap.put("b3", tvB1SC);

                LinearLayout labelLayoutQ1SC = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.item_calc_label, null, false);
                TextView tvQ1SC = labelLayoutQ1SC.findViewById(R.id.tv_label);
                tvQ1SC.setText("**");
                tvQ1SC.setTextSize((float) 14.0);
                // 初始 margin
                int x3_3 = (int) (245 * ratio);
                int y3_3 = (int) (180 * ratio);
                ViewUtil.setMargins(tvQ1SC, x3_3, y3_3);
                photoFrame.addView(labelLayoutQ1SC);
                labelMap.put("qie1", tvQ1SC);


                LinearLayout labelLayoutQ2SC = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.item_calc_label, null, false);
                TextView tvQ2SC = labelLayoutQ2SC.findViewById(R.id.tv_label);
                tvQ2SC.setText("**");
                tvQ2SC.setTextSize((float) 14.0);
                // 初始 margin
                int x4_4 = (int) (245 * ratio);
                int y4_4 = (int) (350 * ratio);
                ViewUtil.setMargins(tvQ2SC, x4_4, y4_4);
                photoFrame.addView(labelLayoutQ2SC);
                labelMap.put("qie2", tvQ2SC);


                LinearLayout labelLayoutA2SC = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.item_calc_label, null, false);
                TextView tvA2SC = labelLayoutA2SC.findViewById(R.id.tv_label);
                tvA2SC.setText("**");
                tvA2SC.setTextSize((float) 14.0);
                // 初始 margin
                int x5_5 = (int) (280 * ratio);
                int y5_5 = (int) (110 * ratio);
                ViewUtil.setMargins(tvA2SC, x5_5, y5_5);
                photoFrame.addView(labelLayoutA2SC);
                labelMap.put("a2", tvA2SC);

                LinearLayout labelLayoutB2SC = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.item_calc_label, null, false);
                TextView tvB2SC = labelLayoutB2SC.findViewById(R.id.tv_label);
                tvB2SC.setText("**");
                tvB2SC.setTextSize((float) 14.0);
                // 初始 margin
                int x6_6 = (int) (280 * ratio);
                int y6_6 = (int) (250 * ratio);
                ViewUtil.setMargins(tvB2SC, x6_6, y6_6);
                photoFrame.addView(labelLayoutB2SC);
                labelMap.put("b2", tvB2SC);

                LinearLayout labelLayoutQ3SC = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.item_calc_label, null, false);
                TextView tvQ3SC = labelLayoutQ3SC.findViewById(R.id.tv_label);
                tvQ3SC.setText("**");
                tvQ3SC.setTextSize((float) 14.0);
                // 初始 margin
                int x7_7 = (int) (485 * ratio);
                int y7_7 = (int) (180 * ratio);
                ViewUtil.setMargins(tvQ3SC, x7_7, y7_7);
                photoFrame.addView(labelLayoutQ3SC);
                labelMap.put("qie3", tvQ3SC);


                LinearLayout labelLayoutQ4SC = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.item_calc_label, null, false);
                TextView tvQ4SC = labelLayoutQ4SC.findViewById(R.id.tv_label);
                tvQ4SC.setText("**");
                tvQ4SC.setTextSize((float) 14.0);
                // 初始 margin
                int x8_8 = (int) (485 * ratio);
                int y8_8 = (int) (350 * ratio);
                ViewUtil.setMargins(tvQ4SC, x8_8, y8_8);
                photoFrame.addView(labelLayoutQ4SC);
                labelMap.put("qie4", tvQ4SC);


                LinearLayout labelLayoutA3SC = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.item_calc_label, null, false);
                TextView tvA3SC = labelLayoutA3SC.findViewById(R.id.tv_label);
                tvA3SC.setText("**");
                tvA3SC.setTextSize((float) 14.0);
                // 初始 margin
                int x9_9 = (int) (520 * ratio);
                int y9_9 = (int) (110 * ratio);
                ViewUtil.setMargins(tvA3SC, x9_9, y9_9);
                photoFrame.addView(labelLayoutA3SC);
                labelMap.put("a1", tvA3SC);


                LinearLayout labelLayoutB3SC = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.item_calc_label, null, false);
                TextView tvB3SC = labelLayoutB3SC.findViewById(R.id.tv_label);
                tvB3SC.setText("**");
                tvB3SC.setTextSize((float) 14.0);
                // 初始 margin
                int x10_10 = (int) (520 * ratio);
                int y10_10 = (int) (250 * ratio);
                ViewUtil.setMargins(tvB3SC, x10_10, y10_10);
                photoFrame.addView(labelLayoutB3SC);
                labelMap.put("b1", tvB3SC);

                break;
            // 多层(六) puts a1 and b1 on the left, a3 and b3 on the right, and qie1 and qie2 at the
            // far right.
            case "多层(六)":
                // 调整图片尺寸
                leftImage.setImageResource(R.mipmap.duoceng6);
                ViewUtil.setHeight(photoFrame, mDefaultHeight);

                // 添加多个标签
                LinearLayout labelLayoutA1 = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.item_calc_label, null, false);
                TextView tvA1 = labelLayoutA1.findViewById(R.id.tv_label);
                tvA1.setText("**");
                tvA1.setTextSize((float) 14.0);
                // 初始 margin
                int x = (int) (35 * ratio);
                int y = (int) (110 * ratio);
                ViewUtil.setMargins(tvA1, x, y);
                photoFrame.addView(labelLayoutA1);
                labelMap.put("a1", tvA1);

                LinearLayout labelLayoutB1 = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.item_calc_label, null, false);
                TextView tvB1 = labelLayoutB1.findViewById(R.id.tv_label);
                tvB1.setText("**");
                tvB1.setTextSize((float) 14.0);
                // 初始 margin
                int x2 = (int) (35 * ratio);
                int y2 = (int) (250 * ratio);
                ViewUtil.setMargins(tvB1, x2, y2);
                photoFrame.addView(labelLayoutB1);
                labelMap.put("b1", tvB1);

                LinearLayout labelLayoutA2 = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.item_calc_label, null, false);
                TextView tvA2 = labelLayoutA2.findViewById(R.id.tv_label);
                tvA2.setText("**");
                tvA2.setTextSize((float) 14.0);
                // 初始 margin
                int x3 = (int) (280 * ratio);
                int y3 = (int) (110 * ratio);
                ViewUtil.setMargins(tvA2, x3, y3);
                photoFrame.addView(labelLayoutA2);
                labelMap.put("a2", tvA2);

                LinearLayout labelLayoutB2 = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.item_calc_label, null, false);
                TextView tvB2 = labelLayoutB2.findViewById(R.id.tv_label);
                tvB2.setText("**");
                tvB2.setTextSize((float) 14.0);
                // 初始 margin
                int x4 = (int) (280 * ratio);
                int y4 = (int) (250 * ratio);
                ViewUtil.setMargins(tvB2, x4, y4);
                photoFrame.addView(labelLayoutB2);
                labelMap.put("b2", tvB2);

                LinearLayout labelLayoutQ1 = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.item_calc_label, null, false);
                TextView tvQ1 = labelLayoutQ1.findViewById(R.id.tv_label);
                tvQ1.setText("**");
                tvQ1.setTextSize((float) 14.0);
                // 初始 margin
                int x5 = (int) (480 * ratio);
                int y5 = (int) (180 * ratio);
                ViewUtil.setMargins(tvQ1, x5, y5);
                photoFrame.addView(labelLayoutQ1);
                labelMap.put("qie3", tvQ1);


                LinearLayout labelLayoutQ2 = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.item_calc_label, null, false);
                TextView tvQ2 = labelLayoutQ2.findViewById(R.id.tv_label);
                tvQ2.setText("**");
                tvQ2.setTextSize((float) 14.0);
                // 初始 margin
                int x6 = (int) (480 * ratio);
                int y6 = (int) (350 * ratio);
                ViewUtil.setMargins(tvQ2, x6, y6);
                photoFrame.addView(labelLayoutQ2);
                labelMap.put("qie4", tvQ2);


                LinearLayout labelLayoutA3 = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.item_calc_label, null, false);
                TextView tvA3 = labelLayoutA3.findViewById(R.id.tv_label);
                tvA3.setText("**");
                tvA3.setTextSize((float) 14.0);
                // 初始 margin
                int x7 = (int) (520 * ratio);
                int y7 = (int) (110 * ratio);
                ViewUtil.setMargins(tvA3, x7, y7);
                photoFrame.addView(labelLayoutA3);
                labelMap.put("a3", tvA3);


                LinearLayout labelLayoutB3 = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.item_calc_label, null, false);
                TextView tvB3 = labelLayoutB3.findViewById(R.id.tv_label);
                tvB3.setText("**");
                tvB3.setTextSize((float) 14.0);
                // 初始 margin
                int x8 = (int) (520 * ratio);
                int y8 = (int) (250 * ratio);
                ViewUtil.setMargins(tvB3, x8, y8);
                photoFrame.addView(labelLayoutB3);
                labelMap.put("b3", tvB3);


                LinearLayout labelLayoutQ3 = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.item_calc_label, null, false);
                TextView tvQ3 = labelLayoutQ3.findViewById(R.id.tv_label);
                tvQ3.setText("**");
                tvQ3.setTextSize((float) 14.0);
                // 初始 margin
                int x9 = (int) (720 * ratio);
                int y9 = (int) (180 * ratio);
                ViewUtil.setMargins(tvQ3, x9, y9);
                photoFrame.addView(labelLayoutQ3);
                labelMap.put("qie1", tvQ3);


                LinearLayout labelLayoutQ4 = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.item_calc_label, null, false);
                TextView tvQ4 = labelLayoutQ4.findViewById(R.id.tv_label);
                tvQ4.setText("**");
                tvQ4.setTextSize((float) 14.0);
                // 初始 margin
                int x10 = (int) (720 * ratio);
                int y10 = (int) (350 * ratio);
                ViewUtil.setMargins(tvQ4, x10, y10);
                photoFrame.addView(labelLayoutQ4);
                labelMap.put("qie2", tvQ4);

                break;
        }
        // The rotate-on-tap listener is attached only when the mode name contains one of these
        // three substrings.
        if(currentMode.contains("多层计算") ||currentMode.contains("45°组90°") ||currentMode.contains("任意角(四)")){
            //旋转
            contentLayout.setOnClickListener(v -> {
                // 每次点击在当前角度上再旋转 90°
                ValueAnimator animator = ValueAnimator.ofFloat(backgroundImage.getRotation(), backgroundImage.getRotation() + 90f);
                // Each tap animates from the current rotation to 90° more over 300 ms, so four
                // taps take the image from 0 to 360.
                animator.setDuration(300);
                // Every frame writes the animated value straight into backgroundImage's rotation.
                animator.addUpdateListener(animation -> {
                    float value = (float) animation.getAnimatedValue();
                    backgroundImage.setRotation(value);
                });
                animator.start();
            });
        }
        // Opens InfoA with type 4 as the usage instructions.
        label2.setOnClickListener(view -> {
            Intent intent = new Intent(this, InfoA.class);
            intent.putExtra("type",4);
            startActivity(intent);
        });
        //返回 关闭页面
        icon4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The back icon closes the screen; onPause then saves the fields.
                finish();
            }
        });

        //输入框监听
        if(currentMode.equals("万能") || currentMode.equals("任意角(四)") || currentMode.equals("切口")) {
            // The watcher is attached only in the three modes where two values decide the rest.
            a1Edit.addTextChangedListener(inputWatcher);
            b1Edit.addTextChangedListener(inputWatcher);
            cInput.addTextChangedListener(inputWatcher);
            angleEdit.addTextChangedListener(inputWatcher);
        }

        // Gives the keypad the four buttons it drives; their click actions are set here or in
        // setupForMode.
        keyboardView.setBtnConfirm(calculateButton);
        keyboardView.setBtnClear(clearButton);
        keyboardView.setBtnPrevious(backButton);
        keyboardView.setBtnNext(clearButton2);
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
             // Empties the fields and the result, then clears the keypad's own text.
             clearFromStatic(CalculateActivity.this);
             getKeyboardView(CalculateActivity.this).clearText();
            }
        });
//前一项
        backButton.setOnClickListener(view -> {
            // The focused view is cast to EditText; the lookup below then requires it to be one of
            // this mode's inputFields.
            EditText currentFocus = (EditText) getWindow().getDecorView().findFocus();
            // Returns without moving when nothing is focused or the focused field is not in this
            // mode's list.
            if (currentFocus == null || !inputFields.contains(currentFocus)) {
                return;
            }
            int currentIndex = inputFields.indexOf(currentFocus);
            // Nothing comes before the first field.
            if (currentIndex == 0) return; // 已经是第一个了

// 向前查找可用的输入框
            for (int i = currentIndex - 1; i >= 0; i--) {
                // Walks backwards and skips disabled or non-visible fields, such as those turned
                // off by inputWatcher.
                EditText candidate = inputFields.get(i);
                if (candidate != null && candidate.isEnabled() && candidate.getVisibility() == View.VISIBLE) {
                    // 找到一个可用的就停止
                    candidate.requestFocus();
                    // Puts the cursor after the existing text so typing continues at the end.
                    if (candidate.getText().toString().length() > 0) {
                        candidate.setSelection(candidate.getText().toString().length()); // 将光标设置到末尾
                    }
                    // Focus is released from the old field only once a target has been found.
                    currentFocus.clearFocus();
                    break;
                }
            }
        });
//下一项
        clearButton2.setOnClickListener(view -> {
            // The next key mirrors the previous key, walking forward instead.
            EditText currentFocus = (EditText) getWindow().getDecorView().findFocus();
            if (currentFocus == null || !inputFields.contains(currentFocus)) {
                return;
            }

            int currentIndex = inputFields.indexOf(currentFocus);
            // Nothing comes after the last field.
            if (currentIndex == inputFields.size() - 1) return; // 已经是最后一个了

// 向后查找可用的输入框
            for (int i = currentIndex + 1; i < inputFields.size(); i++) {
                // Skips disabled or non-visible fields, as the previous key does.
                EditText candidate = inputFields.get(i);
                if (candidate != null && candidate.isEnabled() && candidate.getVisibility() == View.VISIBLE) {
                    // 找到一个可用的就停止
                    candidate.requestFocus();
                    if (candidate.getText().toString().length() > 0) {
                        candidate.setSelection(candidate.getText().toString().length()); // 将光标设置到末尾
                    }
                    // The old field gives up focus only after the new one has taken it.
                    currentFocus.clearFocus();
                    break;
                }
            }
        });

        // 获得焦点时绑定计算器键盘
        a1Input.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            // Each wrapper binds its inner EditText to the keypad when it gains focus, together
            // with the scroll view so the keypad can scroll it.
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    getKeyboardView(CalculateActivity.this).bindInput(getE1Edit(CalculateActivity.this), (ScrollView) findViewById(R.id.scrollView));
                }
            }
        });
        a2Input.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // a2Input feeds cInput, which getDistanceEdit returns.
                    getKeyboardView(CalculateActivity.this).bindInput(getDistanceEdit(CalculateActivity.this), (ScrollView) findViewById(R.id.scrollView));
                }
            }
        });
        b1Input.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    getKeyboardView(CalculateActivity.this).bindInput(getB1Edit(CalculateActivity.this), (ScrollView) findViewById(R.id.scrollView));
                }
            }
        });
        b2Input.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // b2Input feeds angleEdit.
                    getKeyboardView(CalculateActivity.this).bindInput(getAngleEdit(CalculateActivity.this), (ScrollView) findViewById(R.id.scrollView));
                }
            }
        });
        cutFieldInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    getKeyboardView(CalculateActivity.this).bindInput(getCutEdit(CalculateActivity.this), (ScrollView) findViewById(R.id.scrollView));
                }
            }
        });

        // This empty listener is later replaced: setOnClickListener keeps one listener, and the
        // enlarge listener below is set last.
        backgroundImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        extraFieldInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    getKeyboardView(CalculateActivity.this).bindInput(getExtraEdit(CalculateActivity.this), (ScrollView) findViewById(R.id.scrollView));
                }
            }
        });
        // 收藏
        bottomPanel2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Collecting needs a logged-in user; otherwise a login prompt is shown.
                if (UserStore.getPerson() == null) {
                    showLoginTip(CalculateActivity.this, "请先登录", true);
                    return;
                }
                //判断是否收藏
                if (CollectionStore.contains(getModeName(CalculateActivity.this))) {
                    //已收藏,取消
                    CollectionStore.remove(getMainBean(CalculateActivity.this));
                    // Membership is checked by mode name, but the whole bean is added or removed;
                    // the star is then updated to match.
                    initCollectionView(false);
                } else {
                    //未收藏,收藏
                    CollectionStore.add(getMainBean(CalculateActivity.this));
                    initCollectionView(true);
                }
            }
        });

        // 放大显示
        backgroundImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the enlarged image from the bean's src, not from the image currently
                // shown.
                PhotoA.startWithUrlInt(CalculateActivity.this, getMainBean(CalculateActivity.this).getSrc());
            }
        });
        // Share and save buttons are wired last.
        initResultPreview();
    }

    public RelativeLayout layoutA;
    public LinearLayout hcoLayout;
    public TextView titleView2;
    public LinearLayout toolPanel;
    public FrameLayout photoFrame2;
    public TextView helpButton2;
    public ImageView icon0, icon5;
    public TextView label3;

    /**
     * Wires three actions: sharing the labelled frame, and sharing or saving the image in
     * photoView after copyPicToPhotoView has filled it.
     */
    public final void initResultPreview() {

        helpButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shares photoFrame, which holds the sketch with its labels.
                ImageShareHelper.shareFrame(CalculateActivity.this, photoFrame);
            }
        });

        icon0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shares photoView's image; before the first calculation it holds whatever the
                // layout put there.
                ImageShareHelper.sharePhoto(photoView);
            }
        });
        icon5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImageShareHelper.savePhoto(photoView);
            }
        });
    }

    /**
     * Fills the header and mode-independent state, hides all info icons, and then calls
     * setupForMode, which reveals the icons and panels the mode uses. That order lets each mode
     * branch show only its own icons.
     */
    @Override
    public void initViewDatas() {

        label3.setText(currentMode);
        // The star reflects whether CollectionStore contains this mode name.
        this.initCollectionView(CollectionStore.contains(currentMode));
        label2.setVisibility(View.VISIBLE);
        label2.setText("使用说明");

        // All five icons start invisible; setupForMode turns on the ones the mode explains.
        hintIconOne.setVisibility(View.INVISIBLE);
        hintIconTwo.setVisibility(View.INVISIBLE);
        hintIconFive.setVisibility(View.INVISIBLE);
        hintIconThree.setVisibility(View.INVISIBLE);
        hintIconFour.setVisibility(View.INVISIBLE);

        // The control frame is only shown for users in state 0
        Person person = UserStore.getPerson();
        // With no logged-in person, ctrl_frame keeps its layout visibility.
        if (person != null) {
            int state = person.getState();
            // State 0 shows the control frame, states 1 to 4 hide it, and any other state leaves
            // it unchanged.
            switch (state) {
                case 0:
                    photoFrame2.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    photoFrame2.setVisibility(View.GONE);
                    break;
                case 2:
                    photoFrame2.setVisibility(View.GONE);
                    break;
                case 3:
                    photoFrame2.setVisibility(View.GONE);
                    break;
                case 4:
                    photoFrame2.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        }

        // Sizes the divider with the status bar height.
        ViewUtil.applyTheme(divider, BarUtils.getStatusBarHeight());
        label3.setText(currentMode);
        // The default image is loaded first; setupForMode then loads the mode's own image over it.
        ImageLoader.load(backgroundImage, R.drawable.calc_bg_default);

        // Runs last, after the icons are hidden and the default image is set.
        this.setupForMode();
    }


    /**
     * Reads the mode from the intent, picks the layout for it, and binds every view field. The
     * other init methods and the solvers dereference these fields, so this has to run first.
     */
    @Override
    public void initViews() {

        mainBean = (MainBean) getIntent().getSerializableExtra("mainBean");
        // Without a bean, currentMode stays "", which falls through to the default layout and
        // matches no branch in setupForMode.
        if (mainBean != null) {
            currentMode = mainBean.getMainTitle();
        }
        // 任意角(四), the 多层(一) and 多层(二) pair, and the 切口 group each have their own layout; every
        // other mode uses activity_calculate, so all the ids below must exist in all four layouts.
        if (currentMode.equals("任意角(四)")) {

            setContentView(R.layout.activity_calculate_renyi4);
        } else if (currentMode.equals("多层(一)") || currentMode.equals("多层(二)")) {
            setContentView(R.layout.activity_calculate_duoceng);
        } else if (currentMode.equals("切口") || currentMode.equals("多层(三)") || currentMode.equals("多层(四)") || currentMode.equals("多层(五)") || currentMode.equals("多层(六)")) {

            setContentView(R.layout.activity_calculate_qiekou);
        } else {

            setContentView(R.layout.activity_calculate);

        }
        headerLayout = (RelativeLayout) findViewById(R.id.head_layout);
        helpButton2 = (TextView) findViewById(R.id.tv_share);
        icon0 = (ImageView) findViewById(R.id.icon0);
        icon5 = (ImageView) findViewById(R.id.icon5);
        photoView = (PhotoView) findViewById(R.id.photo_view);
        photoFrame2 = (FrameLayout) findViewById(R.id.ctrl_frame);
        keyboardView = (CalculatorView) findViewById(R.id.keyboard_view);
        divider = (View) findViewById(R.id.divider);

        label3 = (TextView) findViewById(R.id.tv_title);
        backgroundImage = (ImageView) findViewById(R.id.bg_image);

        // containerLayout is bound to the view with id bg_image1.
        containerLayout = findViewById(R.id.bg_image1);

        topConstraintLayout = findViewById(R.id.topConstraintLayout);
        bottomConstraintLayout = findViewById(R.id.bottomConstraintLayout);
        a1Input = findViewById(R.id.a1);
        a2Input = findViewById(R.id.a2);
        b1Input = findViewById(R.id.b1);
        b2Input = findViewById(R.id.b2);
        cutFieldInput = findViewById(R.id.cut);
        extraFieldInput = findViewById(R.id.extra);

        // The hint views of the four wrappers are stored in fields whose names do not match; for
        // example, layerHintView is b1Input's hint.
        hintOne = a1Input.getHintText();
        titleText = a2Input.getHintText();
        layerHintView = b1Input.getHintText();
        titleView = b2Input.getHintText();

        titleView2 = cutFieldInput.getHintText();

        // These assignments fix which wrapper owns each EditText: a1Input owns a1Edit, a2Input
        // owns cInput, b1Input owns b1Edit and b2Input owns angleEdit.
        a1Edit = a1Input.getEditText();
        cInput = a2Input.getEditText();
        b1Edit = b1Input.getEditText();
        angleEdit = b2Input.getEditText();
        cutEdit = cutFieldInput.getEditText();
        extraEdit = extraFieldInput.getEditText();

        calculateButton = findViewById(R.id.calculateButton);
        clearButton = findViewById(R.id.clearButton);
        backButton = findViewById(R.id.backButton);
        // clearButton2 is bound to the view with id clearButton2 and later serves as the keypad's
        // next button.
        clearButton2 = findViewById(R.id.clearButton2);
        hcoLayout = findViewById(R.id.hco);
        resultDetailLayout = findViewById(R.id.resultDetailLayout);
        resultView = findViewById(R.id.resultView);
        icon4 = findViewById(R.id.icon4);

        bottomPanel = findViewById(R.id.bottomPanel);
        hintLabel = findViewById(R.id.tv_result);
        layoutA = findViewById(R.id.layoutA);
        heightPanel = findViewById(R.id.heightPanel);
        extraPanelOne = findViewById(R.id.extraPanelOne);
        layoutD = findViewById(R.id.layoutD);
        layoutE = findViewById(R.id.layoutE);
        anglePanel = findViewById(R.id.anglePanel);

        label2 = findViewById(R.id.label2);

        hintIconThree = findViewById(R.id.iv_hint3);
        hintIconFour = findViewById(R.id.iv_hint4);
        hintIconTwo = findViewById(R.id.iv_hint2);
        hintIconFive = findViewById(R.id.iv_hint5);
        hintIconOne = findViewById(R.id.iv_hint1);
        helpButton = findViewById(R.id.iv_search);

        toolPanel = findViewById(R.id.toolPanel);
        // photoFrame and leftImage receive the sketch height and image in initListeners.
        photoFrame = findViewById(R.id.photo_frame);
        leftImage = findViewById(R.id.iv_left);
        contentLayout = findViewById(R.id.contentLayout);
        bottomPanel2 = findViewById(R.id.bottomPanel2);
        collectionImage = findViewById(R.id.iv_left1);
        collectionText = findViewById(R.id.tv_left);

    }

    /**
     * Saves the current field text under the mode name, so each mode keeps its own last inputs.
     * Empty fields leave their store slot null, and extraEdit is not saved.
     */
    @Override
    public void onPause() {
        super.onPause();
        // A new record is built on each pause; RememberStore.save stores it under the mode key.
        RememberStore store = new RememberStore();
        store.key = currentMode;
        // label holds a1Edit, unit holds b1Edit, detail holds cInput, extraOne holds angleEdit and
        // extraFive holds cutEdit.
        if (!TextUtils.isEmpty(a1Edit.getText())) {
            store.label = a1Edit.getText().toString();
        }
        if (!TextUtils.isEmpty(b1Edit.getText())) {
            store.unit = b1Edit.getText().toString();
        }
        if (!TextUtils.isEmpty(cInput.getText())) {
            store.detail = cInput.getText().toString();
        }
        if (!TextUtils.isEmpty(angleEdit.getText())) {
            store.extraOne = angleEdit.getText().toString();
        }
        if (!TextUtils.isEmpty(cutEdit.getText())) {
            store.extraFive = cutEdit.getText().toString();
        }

        // Saved after super.onPause, as the last step.
        RememberStore.save(store);
    }

    /**
     * Puts back the saved values for this mode. Null slots leave their fields untouched, and each
     * setText fires inputWatcher in the modes where it is attached.
     */
    @Override
    public void onResume() {
        super.onResume();
        // The key is the mode name, so values saved in one mode never fill another mode's fields.
        RememberStore store = RememberStore.findByKey(currentMode);

        if (store != null) {

            if (store.label != null) {
                // The values are restored as text, exactly as saved, without being evaluated
                // again.
                a1Edit.setText("" + store.label);
            }
            if (store.unit != null) {
                b1Edit.setText("" + store.unit);
            }
            if (store.detail != null) {
                cInput.setText("" + store.detail);
            }
            if (store.extraOne != null) {
                angleEdit.setText("" + store.extraOne);
            }
            if (store.extraFive != null) {
                cutEdit.setText("" + store.extraFive);
            }
        }
    }

    /**
     * Prints a right-triangle result: d is the base, b2 the height, c the hypotenuse and a the
     * angle in degrees, and each flag prints its value. It then adds the mode's cut lines and, in
     * the slope modes, the 起弯 line, and displays the view.
     */
    public final void output(double d, boolean hasD, double b2, boolean hasB2, double c, boolean hasC, double a, boolean hasA) {
        // Two decimals for every printed value.
        DecimalFormat df = new DecimalFormat("0.00");


        // 万能 and any mode whose name contains 水平 label the base 底边; other modes use 高度b only in
        // 45°组90°.
        if (currentMode.equals("万能")) {
            if (hasD) {
                resultView.addSlice(new Slice.Builder("底边=").textColor(ResourceUtil.getColor(R.color.colorAccent)).build());
                resultView.addSlice(new Slice.Builder("" + df.format(d)).textSize(60).textColor(ResourceUtil.getColor(R.color.colorAccent)).build());
                resultView.addSlice(new Slice.Builder("cm\n").textColor(ResourceUtil.getColor(R.color.colorAccent)).build());
            }
        } else if (currentMode.contains("水平")) {
            if (hasD) {
                resultView.addSlice(new Slice.Builder("底边=").textColor(ResourceUtil.getColor(R.color.colorAccent)).build());
                resultView.addSlice(new Slice.Builder("" + df.format(d)).textSize(60).textColor(ResourceUtil.getColor(R.color.colorAccent)).build());
                resultView.addSlice(new Slice.Builder("cm\n").textColor(ResourceUtil.getColor(R.color.colorAccent)).build());
            }
        } else {
            if (hasD) {
                if (currentMode.equals("45°组90°")) {
                    resultView.addSlice(new Slice.Builder("高度b=").textColor(ResourceUtil.getColor(R.color.colorAccent)).build());
                } else {
                    resultView.addSlice(new Slice.Builder("底边=").textColor(ResourceUtil.getColor(R.color.colorAccent)).build());
                }
                resultView.addSlice(new Slice.Builder("" + df.format(d)).textSize(60).textColor(ResourceUtil.getColor(R.color.colorAccent)).build());
                resultView.addSlice(new Slice.Builder("cm\n").textColor(ResourceUtil.getColor(R.color.colorAccent)).build());

            }
        }


        // 爬坡 labels the height 爬坡b; other modes use 高度 in 万能 and 高度b elsewhere.
        if (currentMode.equals("爬坡")) {
            if (hasB2) {

                resultView.addSlice(new Slice.Builder("爬坡b=").textColor(ResourceUtil.getColor(R.color.colorAccent)).build());
                resultView.addSlice(new Slice.Builder("" + df.format(b2)).textSize(60).textColor(ResourceUtil.getColor(R.color.colorAccent)).build());
                resultView.addSlice(new Slice.Builder("cm\n").textColor(ResourceUtil.getColor(R.color.colorAccent)).build());
            }

        } else {

            if (hasB2) {


                resultView.addSlice(new Slice.Builder(currentMode.equals("万能") ? "高度=" : "高度b=").textColor(ResourceUtil.getColor(R.color.colorAccent)).build());
                resultView.addSlice(new Slice.Builder("" + df.format(b2)).textSize(60).textColor(ResourceUtil.getColor(R.color.colorAccent)).build());
                resultView.addSlice(new Slice.Builder("cm\n").textColor(ResourceUtil.getColor(R.color.colorAccent)).build());
            }
        }


        if (hasC) {
            // 45°组90° and 任意角(四) name the hypotenuse 斜边C; the rest use 斜边.
            if (currentMode.equals("45°组90°") || currentMode.equals("任意角(四)")) {
                resultView.addSlice(new Slice.Builder("斜边C=").textColor(ResourceUtil.getColor(R.color.colorAccent)).build());
            } else {
                resultView.addSlice(new Slice.Builder("斜边=").textColor(ResourceUtil.getColor(R.color.colorAccent)).build());
            }
            resultView.addSlice(new Slice.Builder("" + df.format(c)).textSize(60).textColor(ResourceUtil.getColor(R.color.colorAccent)).build());
            resultView.addSlice(new Slice.Builder("cm\n").textColor(ResourceUtil.getColor(R.color.colorAccent)).build());
        }
        if (hasA) {


            // 任意角(四) labels the angle D; other modes label it 角度.
            resultView.addSlice(new Slice.Builder(currentMode.equals("任意角(四)") ? "角度D=" : "角度=").textColor(ResourceUtil.getColor(R.color.colorAccent)).build());
            // Angles up to 90 print as they are, and a larger angle prints as 90 − a, so 120
            // prints as −30.
            double angleOutput = a > 90 ? (90 - a) : a;
            resultView.addSlice(new Slice.Builder("" + df.format(angleOutput)).textSize(60).textColor(ResourceUtil.getColor(R.color.colorAccent)).build());
            resultView.addSlice(new Slice.Builder("度\n").textColor(ResourceUtil.getColor(R.color.colorAccent)).build());
        }

        if (currentMode.equals("任意角(四)")) {
            // Angle E is 90 − a and is printed even when hasA is false; with a = 53.13, E = 36.87.
            resultView.addSlice(new Slice.Builder("角度E=").textColor(ResourceUtil.getColor(R.color.colorAccent)).build());
            resultView.addSlice(new Slice.Builder("" + df.format(90 - a)).textSize(60).textColor(ResourceUtil.getColor(R.color.colorAccent)).build());
            resultView.addSlice(new Slice.Builder("度\n").textColor(ResourceUtil.getColor(R.color.colorAccent)).build());

            // Both cuts need a width in cutEdit and a non-zero angle.
            if (!TextUtils.isEmpty(cutEdit.getText()) && a != 0) {
                {
                    double L2 = Double.parseDouble(cutEdit.getText().toString());

                    // Cut D uses angle a, and cut E uses the complementary angle 90 − a, computed
                    // with BigDecimal.
                    double D = AngleMath.cutWidth(L2, a);

                    BigDecimal angle2 = new BigDecimal(90);

                    BigDecimal angleResult2 = angle2.subtract(new BigDecimal(a));

                    double E = AngleMath.cutWidth(L2, angleResult2.doubleValue());

                    resultView.addSlice(new Slice.Builder("切口D=").textColor(ResourceUtil.getColor(R.color.colorAccent)).build());
                    resultView.addSlice(new Slice.Builder("" + df.format(D)).textSize(60).textColor(ResourceUtil.getColor(R.color.colorAccent)).build());
                    resultView.addSlice(new Slice.Builder("cm").textColor(ResourceUtil.getColor(R.color.colorAccent)).build());
                    // Each cut is followed by its half at the smaller size.
                    resultView.addSlice(new Slice.Builder("   " + df.format(D / 2)).textSize(spToPx(14)).textColor(ResourceUtil.getColor(R.color.colorAccent)).build());
                    resultView.addSlice(new Slice.Builder("cm\n").textColor(ResourceUtil.getColor(R.color.colorAccent)).build());

                    resultView.addSlice(new Slice.Builder("切口E=").textColor(ResourceUtil.getColor(R.color.colorAccent)).build());
                    resultView.addSlice(new Slice.Builder("" + df.format(E)).textSize(60).textColor(ResourceUtil.getColor(R.color.colorAccent)).build());
                    resultView.addSlice(new Slice.Builder("cm").textColor(ResourceUtil.getColor(R.color.colorAccent)).build());
                    resultView.addSlice(new Slice.Builder("   " + df.format(E / 2)).textSize(spToPx(14)).textColor(ResourceUtil.getColor(R.color.colorAccent)).build());
                    resultView.addSlice(new Slice.Builder("cm\n").textColor(ResourceUtil.getColor(R.color.colorAccent)).build());
                }
            }
        } else {
            // Other modes print one cut at angle a under the same two conditions.
            if (!TextUtils.isEmpty(cutEdit.getText()) && a != 0) {
                double L2 = Double.parseDouble(cutEdit.getText().toString());

                double temp = AngleMath.cutWidth(L2, a);
                resultView.addSlice(new Slice.Builder("切口=").textColor(ResourceUtil.getColor(R.color.colorAccent)).build());
                resultView.addSlice(new Slice.Builder("" + df.format(temp)).textSize(60).textColor(ResourceUtil.getColor(R.color.colorAccent)).build());
                resultView.addSlice(new Slice.Builder("cm").textColor(ResourceUtil.getColor(R.color.colorAccent)).build());
                resultView.addSlice(new Slice.Builder("   " + df.format(temp / 2)).textSize(spToPx(14)).textColor(ResourceUtil.getColor(R.color.colorAccent)).build());
                resultView.addSlice(new Slice.Builder("cm\n").textColor(ResourceUtil.getColor(R.color.colorAccent)).build());
            }
        }

        // Only the slope, offset and 45°组90° modes print 起弯.
        if (currentMode.equals("爬坡") || currentMode.equals("下坡") || currentMode.equals("平移") || currentMode.equals("45°组90°")) {
            if (!TextUtils.isEmpty(extraEdit.getText())) {
                // new BigDecimal throws on anything that is not a plain number; these modes put
                // extraEdit through evaluated first, so it holds digits.
                BigDecimal D = new BigDecimal(extraEdit.getText().toString());

                // 起弯 is the entered total minus the base: 100 − 51.96 = 48.04.
                BigDecimal result = D.subtract(new BigDecimal(d));

                resultView.addSlice(new Slice.Builder("起弯=").textColor(ResourceUtil.getColor(R.color.colorAccent)).build());
                resultView.addSlice(new Slice.Builder("" + df.format(result.doubleValue())).textSize(60).textColor(ResourceUtil.getColor(R.color.colorAccent)).build());
                resultView.addSlice(new Slice.Builder("cm").textColor(ResourceUtil.getColor(R.color.colorAccent)).build());
            }
        }
        // A single display after every group has been added.
        resultView.display();

    }

    public final double aToR(double a) {
        // Degrees to radians: 180 becomes π and 45 becomes about 0.785.
        return a * Math.PI / 180.0;
    }

    /**
     * Radians back to degrees: π/2 becomes 90.
     */
    public final double rToA(double r) {
        return r * 180.0 / Math.PI;
    }
}
