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
import span.text.style.slice.SpannableBuilder;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Calculator screen. The static methods below give outside code access to this activity's fields
 * and steps. Each one needs a non-null activity, or it throws NullPointerException.
 */
public class CalculateActivity extends CalculateBaseA {
    public TextView firstLabel;
    public TextView secondLabel;
    public TextView thirdLabel;
    public TextView fourthLabel;
    public EditText a1Edit;
    public EditText b1Edit;
    public EditText distanceEdit;
    public EditText angleEdit;
    public EditText cutEdit;
    public EditText extraEdit;
    public Button firstButton;
    public Button secondButton;
    public Button thirdButton;
    public Button fourthButton;
    public LinearLayout leftPanel;
    public LinearLayout rightPanel;
    public SpannableTextView resultView;
    public LinearLayout thirdPanel;
    public TextView fifthLabel;
    public LinearLayout fourthPanel;
    public FrameLayout firstFrame;
    public ImageView firstImage;
    public ImageView secondImage;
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
    public PhotoView photoView;
    public ImageView seventhImage;
    public RelativeLayout photoLayout;
    public ImageView eighthImage;
    public LinearLayout sixthPanel;
    public ImageView ninthImage;
    public ImageView tenthImage;
    public ImageView eleventhImage;
    public TextView ninthLabel;
    public ImageView twelfthImage;
    public MainBean mainBean;
    public ConstraintLayout firstConstraintLayout;
    public ConstraintLayout secondConstraintLayout;
    public RelativeLayout firstRowLayout;
    public RelativeLayout secondRowLayout;
    public RelativeLayout thirdRowLayout;
    public RelativeLayout fourthRowLayout;
    public RelativeLayout fifthRowLayout;
    public RelativeLayout sixthRowLayout;
    public FloatingHintEditText a1Input;
    public FloatingHintEditText b1Input;
    public FloatingHintEditText a2Input;
    public FloatingHintEditText b2Input;
    public FloatingHintEditText cutInput;
    public FloatingHintEditText extraInput;
    public TextView tenthLabel;
    public List<EditText> inputList = new ArrayList<>();
    public Map<String, TextView> resultLabels = new HashMap<>();
    public String modeName = "";
    /**
     * Runs on every edit of any field it is attached to. When exactly two of the four main values
     * hold text, the inputs for the empty ones are locked. Any other count unlocks all four.
     */
    public TextWatcher inputWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence sequence, int start, int before, int count) {
            // Mode names are matched by exact string equality. A mode renamed elsewhere would no
            // longer match here and would fall into the locking logic below.
            if (!CalculateActivity.getModeName(CalculateActivity.this).equals("\u591a\u5c42(\u4e09)")
                    && !CalculateActivity.getModeName(CalculateActivity.this).equals("\u591a\u5c42(\u56db)")
                    && !CalculateActivity.getModeName(CalculateActivity.this)
                    .equals("\u6865\u67b6\u4e0d\u5e38\u89c4\u4efb\u610f\u5ea6\u6570\u8ba1\u7b97")
                    && !CalculateActivity.getModeName(CalculateActivity.this).equals("\u4efb\u610f\u89d2\u8ba1\u7b97")) {
                // Each flag is 1 or 0 so the four can be summed into a count of filled fields.
                // Whitespace-only text counts as filled, because isEmpty only checks length.
                int a1Filled = !TextUtils.isEmpty(CalculateActivity.getE1Edit(CalculateActivity.this).getText()) ? 1 : 0;
                int b1Filled = !TextUtils.isEmpty(CalculateActivity.getB1Edit(CalculateActivity.this).getText()) ? 1 : 0;
                int distanceFilled = !TextUtils.isEmpty(CalculateActivity.getDistanceEdit(CalculateActivity.this).getText()) ? 1 : 0;
                int angleFilled = !TextUtils.isEmpty(CalculateActivity.getAngleEdit(CalculateActivity.this).getText()) ? 1 : 0;
                // Once two of the four values are filled in, lock the empty ones
                if (a1Filled + b1Filled + distanceFilled + angleFilled == 2) {
                    if (a1Filled == 0) {
                        CalculateActivity.getA1Input(CalculateActivity.this).setEditTextEnabled(false);
                    }
                    if (b1Filled == 0) {
                        CalculateActivity.getA2Input(CalculateActivity.this).setEditTextEnabled(false);
                    }
                    if (distanceFilled == 0) {
                        CalculateActivity.getB1Input(CalculateActivity.this).setEditTextEnabled(false);
                    }
                    if (angleFilled == 0) {
                        CalculateActivity.getB2Input(CalculateActivity.this).setEditTextEnabled(false);
                    }
                } else {
                    // A count other than two re-enables all four inputs. Clearing one of two
                    // filled values therefore drops the count to one and restores editing
                    // everywhere.
                    CalculateActivity.getA1Input(CalculateActivity.this).setEditTextEnabled(true);
                    CalculateActivity.getA2Input(CalculateActivity.this).setEditTextEnabled(true);
                    CalculateActivity.getB1Input(CalculateActivity.this).setEditTextEnabled(true);
                    CalculateActivity.getB2Input(CalculateActivity.this).setEditTextEnabled(true);
                }
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {}

        @Override
        public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {}
    };
    /**
     * Shared two-decimal formatter. calculate() builds its own local formatters instead of using
     * this one.
     */
    public DecimalFormat decimalFormat = new DecimalFormat("0.00");

    /**
     * Static bridges that read fields or forward to instance methods, one per field or step.
     */
    public static MainBean getMainBean(CalculateActivity activity) {
        return activity.mainBean;
    }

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
     * Returns the live list, not a copy, as a raw type, so callers can change its contents.
     */
    public static List getInputList(CalculateActivity activity) {
        return activity.inputList;
    }

    public static LinearLayout getLeftPanel(CalculateActivity activity) {
        return activity.leftPanel;
    }

    public static LinearLayout getRightPanel(CalculateActivity activity) {
        return activity.rightPanel;
    }

    public static SpannableTextView getResultView(CalculateActivity activity) {
        return activity.resultView;
    }

    public static void appendSegmentE(CalculateActivity activity, SpannableTextView view) {
        activity.solveGeneral(view);
    }

    public static void finishOutput(CalculateActivity activity) {
        activity.solveRightTriangle();
    }

    public static EditText getE1Edit(CalculateActivity activity) {
        return activity.a1Edit;
    }

    public static void appendSegmentF(CalculateActivity activity, SpannableTextView view) {
        activity.solveTwoSides(view);
    }

    public static void calculateMode(CalculateActivity activity, int mode) {
        activity.calculate(mode);
    }

    public static void calculateOther(CalculateActivity activity, int mode) {
        activity.calculateResults(mode);
    }

    public static void runNext(CalculateActivity activity) {
        activity.solveThreeSides();
    }

    public static void appendSegmentG(CalculateActivity activity, SpannableTextView view) {
        activity.solveSideAngle(view);
    }

    public static EditText getDistanceEdit(CalculateActivity activity) {
        return activity.distanceEdit;
    }

    public static EditText getB1Edit(CalculateActivity activity) {
        return activity.b1Edit;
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

    public static String getModeName(CalculateActivity activity) {
        return activity.modeName;
    }

    /**
     * Reads the four main values and writes the A, B and cut results. Mode 0 steps the A values
     * upward, and any other mode steps them downward. An empty field reads as 0.0. Text that
     * Double.parseDouble cannot read, such as "-" or ".", throws NumberFormatException.
     */
    public final void calculate(int mode) {
        resultView.f();
        double a1;
        // An empty field becomes 0.0, so a missing value adds nothing instead of failing to parse.
        if (!TextUtils.isEmpty(a1Edit.getText())) {
            a1 = Double.parseDouble(a1Edit.getText().toString());
        } else {
            a1 = 0.0;
        }
        double b1 = !TextUtils.isEmpty(b1Edit.getText()) ? Double.parseDouble(b1Edit.getText().toString()) : 0.0;
        double distance;
        if (!TextUtils.isEmpty(distanceEdit.getText())) {
            distance = Double.parseDouble(distanceEdit.getText().toString());
        } else {
            distance = 0.0;
        }
        double angle;
        if (!TextUtils.isEmpty(angleEdit.getText())) {
            angle = Double.parseDouble(angleEdit.getText().toString());
        } else {
            angle = 0.0;
        }
        // In mode 0 each step adds tan(angle/2) * distance. For example, a1=20, distance=10,
        // angle=90 gives a 45° half angle, tan 1, so A2=30 and A3=40.
        if (mode == 0) {
            // Half of the angle, converted from degrees to radians
            double halfAngle = angle / 2.0 * 0.017453292519943295;
            // As the angle nears 180 the half angle nears π/2 and tan grows without bound, so A2
            // and A3 become very large. An angle of 0 gives tan 0, so A2 and A3 equal A1.
            double a2 = a1 + Math.tan(halfAngle) * distance;
            double tan = Math.tan(halfAngle);
            // "0.00" always shows two decimals, for example 12.3456 becomes "12.35" and 1.5
            // becomes "1.50". The decimal separator follows the device locale.
            DecimalFormat format = new DecimalFormat("0.00");
            SpannableBuilder.SpanBuilder a2Label = new SpannableBuilder.SpanBuilder("A2\u503c=");
            a2Label.textColor(ResourceUtil.getColor2(com.bytedance.sdk.openadsdk.R.color.colorAccent));
            resultView.b(a2Label.build());
            SpannableBuilder.SpanBuilder a2Value = new SpannableBuilder.SpanBuilder("" + format.format(a2));
            a2Value.textSize(60);
            a2Value.textColor(ResourceUtil.getColor2(com.bytedance.sdk.openadsdk.R.color.colorAccent));
            resultView.b(a2Value.build());
            SpannableBuilder.SpanBuilder a3Label = new SpannableBuilder.SpanBuilder("cm\nA3\u503c=");
            a3Label.textColor(ResourceUtil.getColor2(com.bytedance.sdk.openadsdk.R.color.colorAccent));
            resultView.b(a3Label.build());
            // A3 repeats the same step from A2, so A1, A2 and A3 are evenly spaced.
            double a3 = a2 + tan * distance;
            SpannableBuilder.SpanBuilder a3Value = new SpannableBuilder.SpanBuilder("" + format.format(a3));
            a3Value.textSize(60);
            a3Value.textColor(ResourceUtil.getColor2(com.bytedance.sdk.openadsdk.R.color.colorAccent));
            resultView.b(a3Value.build());
            SpannableBuilder.SpanBuilder aUnit = new SpannableBuilder.SpanBuilder("cm");
            aUnit.textColor(ResourceUtil.getColor2(com.bytedance.sdk.openadsdk.R.color.colorAccent));
            resultView.b(aUnit.build());
            resultView.d();
            // Each result label is optional. A key missing from the map returns null and is
            // skipped.
            if (resultLabels.get("a1") != null) {
                resultLabels.get("a1").setText(dToCM(a1));
            }
            if (resultLabels.get("a2") != null) {
                resultLabels.get("a2").setText(dToCM(a2));
            }
            if (resultLabels.get("a3") != null) {
                resultLabels.get("a3").setText(dToCM(a3));
            }
            // An empty B1 parses to 0.0, so this block is skipped. A typed "0" is skipped too.
            if (b1 != 0.0) {
                Math.tan(halfAngle);
                DecimalFormat bFormat = new DecimalFormat("0.00");
                SpannableBuilder.SpanBuilder b2Label = new SpannableBuilder.SpanBuilder("\nB2\u503c=");
                b2Label.textColor(ResourceUtil.getColor2(com.bytedance.sdk.openadsdk.R.color.colorAccent));
                resultView.b(b2Label.build());
                SpannableBuilder.SpanBuilder b2Value = new SpannableBuilder.SpanBuilder("" + bFormat.format(b1));
                b2Value.textSize(60);
                b2Value.textColor(ResourceUtil.getColor2(com.bytedance.sdk.openadsdk.R.color.colorAccent));
                resultView.b(b2Value.build());
                SpannableBuilder.SpanBuilder b3Label = new SpannableBuilder.SpanBuilder("cm\nB3\u503c=");
                b3Label.textColor(ResourceUtil.getColor2(com.bytedance.sdk.openadsdk.R.color.colorAccent));
                resultView.b(b3Label.build());
                SpannableBuilder.SpanBuilder b3Value = new SpannableBuilder.SpanBuilder("" + bFormat.format(b1));
                b3Value.textSize(60);
                b3Value.textColor(ResourceUtil.getColor2(com.bytedance.sdk.openadsdk.R.color.colorAccent));
                resultView.b(b3Value.build());
                SpannableBuilder.SpanBuilder bUnit = new SpannableBuilder.SpanBuilder("cm");
                bUnit.textColor(ResourceUtil.getColor2(com.bytedance.sdk.openadsdk.R.color.colorAccent));
                resultView.b(bUnit.build());
                resultView.d();
                if (resultLabels.get("b1") != null) {
                    resultLabels.get("b1").setText(dToCM(b1));
                }
                if (resultLabels.get("b2") != null) {
                    resultLabels.get("b2").setText(dToCM(b1));
                }
                if (resultLabels.get("b3") != null) {
                    resultLabels.get("b3").setText(dToCM(b1));
                }
            }
            // The cut is only shown when cut text is present and the angle is nonzero. An empty
            // angle field reads as 0 and also skips it.
            if (!TextUtils.isEmpty(cutEdit.getText()) && angle != 0.0) {
                // The cut field is parsed here directly, so non-numeric cut text throws at this
                // point.
                double cut = AngleMath.calculateCut(Double.parseDouble(cutEdit.getText().toString()), angle);
                SpannableBuilder.SpanBuilder cutLabel = new SpannableBuilder.SpanBuilder("\n\u5207\u53e3=");
                cutLabel.textColor(ResourceUtil.getColor2(com.bytedance.sdk.openadsdk.R.color.colorAccent));
                resultView.b(cutLabel.build());
                SpannableBuilder.SpanBuilder cutValue = new SpannableBuilder.SpanBuilder("" + format.format(cut));
                cutValue.textSize(60);
                cutValue.textColor(ResourceUtil.getColor2(com.bytedance.sdk.openadsdk.R.color.colorAccent));
                resultView.b(cutValue.build());
                SpannableBuilder.SpanBuilder cutUnit = new SpannableBuilder.SpanBuilder("cm");
                cutUnit.textColor(ResourceUtil.getColor2(com.bytedance.sdk.openadsdk.R.color.colorAccent));
                resultView.b(cutUnit.build());
                // The half cut is shown after the full value, in a smaller size from spToPx(14)
                // rather than the fixed 60 used for the main numbers.
                SpannableBuilder.SpanBuilder halfCutValue = new SpannableBuilder.SpanBuilder("   " + format.format(cut / 2.0));
                halfCutValue.textSize(spToPx(14.0F));
                halfCutValue.textColor(ResourceUtil.getColor2(com.bytedance.sdk.openadsdk.R.color.colorAccent));
                resultView.b(halfCutValue.build());
                SpannableBuilder.SpanBuilder halfCutUnit = new SpannableBuilder.SpanBuilder("cm");
                halfCutUnit.textColor(ResourceUtil.getColor2(com.bytedance.sdk.openadsdk.R.color.colorAccent));
                resultView.b(halfCutUnit.build());
                resultView.d();
                if (resultLabels.get("qie1") != null) {
                    resultLabels.get("qie1").setText(dToCM(cut));
                }
                if (resultLabels.get("qie2") != null) {
                    resultLabels.get("qie2").setText(dToCM(cut));
                }
                if (resultLabels.get("qie3") != null) {
                    resultLabels.get("qie3").setText(dToCM(cut));
                }
                if (resultLabels.get("qie4") != null) {
                    resultLabels.get("qie4").setText(dToCM(cut));
                }
            }
        } else {
            // Half of the angle, converted from degrees to radians
            double halfAngle = angle / 2.0 * 0.017453292519943295;
            double a2 = a1 - Math.tan(halfAngle) * distance;
            double tan = Math.tan(halfAngle);
            DecimalFormat format = new DecimalFormat("0.00");
            SpannableBuilder.SpanBuilder a2Label = new SpannableBuilder.SpanBuilder("A2\u503c=");
            a2Label.textColor(ResourceUtil.getColor2(com.bytedance.sdk.openadsdk.R.color.colorAccent));
            resultView.b(a2Label.build());
            SpannableBuilder.SpanBuilder a2Value = new SpannableBuilder.SpanBuilder("" + format.format(a2));
            a2Value.textSize(60);
            a2Value.textColor(ResourceUtil.getColor2(com.bytedance.sdk.openadsdk.R.color.colorAccent));
            resultView.b(a2Value.build());
            SpannableBuilder.SpanBuilder a3Label = new SpannableBuilder.SpanBuilder("cm\nA3\u503c=");
            a3Label.textColor(ResourceUtil.getColor2(com.bytedance.sdk.openadsdk.R.color.colorAccent));
            resultView.b(a3Label.build());
            // A3 takes the same step again below A2, keeping the spacing even.
            double a3 = a2 - tan * distance;
            SpannableBuilder.SpanBuilder a3Value = new SpannableBuilder.SpanBuilder("" + format.format(a3));
            a3Value.textSize(60);
            a3Value.textColor(ResourceUtil.getColor2(com.bytedance.sdk.openadsdk.R.color.colorAccent));
            resultView.b(a3Value.build());
            SpannableBuilder.SpanBuilder aUnit = new SpannableBuilder.SpanBuilder("cm");
            aUnit.textColor(ResourceUtil.getColor2(com.bytedance.sdk.openadsdk.R.color.colorAccent));
            resultView.b(aUnit.build());
            resultView.d();
            if (resultLabels.get("a1") != null) {
                resultLabels.get("a1").setText(dToCM(a1));
            }
            if (resultLabels.get("a2") != null) {
                resultLabels.get("a2").setText(dToCM(a2));
            }
            if (resultLabels.get("a3") != null) {
                resultLabels.get("a3").setText(dToCM(a3));
            }
            if (b1 != 0.0) {
                Math.tan(halfAngle);
                DecimalFormat bFormat = new DecimalFormat("0.00");
                SpannableBuilder.SpanBuilder b2Label = new SpannableBuilder.SpanBuilder("\nB2\u503c=");
                b2Label.textColor(ResourceUtil.getColor2(com.bytedance.sdk.openadsdk.R.color.colorAccent));
                resultView.b(b2Label.build());
                SpannableBuilder.SpanBuilder b2Value = new SpannableBuilder.SpanBuilder("" + bFormat.format(b1));
                b2Value.textSize(60);
                b2Value.textColor(ResourceUtil.getColor2(com.bytedance.sdk.openadsdk.R.color.colorAccent));
                resultView.b(b2Value.build());
                SpannableBuilder.SpanBuilder b3Label = new SpannableBuilder.SpanBuilder("cm\nB3\u503c=");
                b3Label.textColor(ResourceUtil.getColor2(com.bytedance.sdk.openadsdk.R.color.colorAccent));
                resultView.b(b3Label.build());
                SpannableBuilder.SpanBuilder b3Value = new SpannableBuilder.SpanBuilder("" + bFormat.format(b1));
                b3Value.textSize(60);
                b3Value.textColor(ResourceUtil.getColor2(com.bytedance.sdk.openadsdk.R.color.colorAccent));
                resultView.b(b3Value.build());
                SpannableBuilder.SpanBuilder bUnit = new SpannableBuilder.SpanBuilder("cm");
                bUnit.textColor(ResourceUtil.getColor2(com.bytedance.sdk.openadsdk.R.color.colorAccent));
                resultView.b(bUnit.build());
                resultView.d();
                if (resultLabels.get("b1") != null) {
                    resultLabels.get("b1").setText(dToCM(b1));
                }
                if (resultLabels.get("b2") != null) {
                    resultLabels.get("b2").setText(dToCM(b1));
                }
                if (resultLabels.get("b3") != null) {
                    resultLabels.get("b3").setText(dToCM(b1));
                }
            }
            if (!TextUtils.isEmpty(cutEdit.getText()) && angle != 0.0) {
                double cut = AngleMath.calculateCut(Double.parseDouble(cutEdit.getText().toString()), angle);
                SpannableBuilder.SpanBuilder cutLabel = new SpannableBuilder.SpanBuilder("\n\u5207\u53e3=");
                cutLabel.textColor(ResourceUtil.getColor2(com.bytedance.sdk.openadsdk.R.color.colorAccent));
                resultView.b(cutLabel.build());
                SpannableBuilder.SpanBuilder cutValue = new SpannableBuilder.SpanBuilder("" + format.format(cut));
                cutValue.textSize(60);
                cutValue.textColor(ResourceUtil.getColor2(com.bytedance.sdk.openadsdk.R.color.colorAccent));
                resultView.b(cutValue.build());
                SpannableBuilder.SpanBuilder cutUnit = new SpannableBuilder.SpanBuilder("cm");
                cutUnit.textColor(ResourceUtil.getColor2(com.bytedance.sdk.openadsdk.R.color.colorAccent));
                resultView.b(cutUnit.build());
                SpannableBuilder.SpanBuilder halfCutValue = new SpannableBuilder.SpanBuilder("   " + format.format(cut / 2.0));
                halfCutValue.textSize(spToPx(14.0F));
                halfCutValue.textColor(ResourceUtil.getColor2(com.bytedance.sdk.openadsdk.R.color.colorAccent));
                resultView.b(halfCutValue.build());
                SpannableBuilder.SpanBuilder halfCutUnit = new SpannableBuilder.SpanBuilder("cm");
                halfCutUnit.textColor(ResourceUtil.getColor2(com.bytedance.sdk.openadsdk.R.color.colorAccent));
                resultView.b(halfCutUnit.build());
                resultView.d();
                if (resultLabels.get("qie1") != null) {
                    resultLabels.get("qie1").setText(dToCM(cut));
                }
                if (resultLabels.get("qie2") != null) {
                    resultLabels.get("qie2").setText(dToCM(cut));
                }
                if (resultLabels.get("qie3") != null) {
                    resultLabels.get("qie3").setText(dToCM(cut));
                }
                if (resultLabels.get("qie4") != null) {
                    resultLabels.get("qie4").setText(dToCM(cut));
                }
            }
        }
        // Runs in both branches, after all result text and labels have been written.
        copyPicToPhotoView();
    }
}
