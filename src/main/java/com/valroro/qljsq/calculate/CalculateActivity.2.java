package com.valroro.qljsq.calculate;

import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;
import com.mpt.android.stv.SpannableTextView;

import app.util.ResourceUtil;
import app.calc.AngleMath;
import lib.text.span.slice.SpannableBuilder;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

/**
 * Calculator screen that reads A1, B1, C, an angle and a cut value, then writes the derived A2/A3,
 * B2/B3 and cut results into resultView and into any labels registered in labelMap.
 */
public class CalculateActivity extends CalculateBaseA {
    public TextView            titleView;
    public EditText            a1Edit;
    public EditText            b1Edit;
    public EditText            cInput;
    public EditText            angleEdit;
    public EditText            cutEdit;

    public SpannableTextView   resultView;

    /**
     * Keys read here are "a1".."a3", "b1".."b3" and "qie1".."qie4". A key with no entry is
     * skipped, so a layout may register only the labels it shows.
     */
    public Map<String, TextView> labelMap = new HashMap<>();

    /**
     * type 0 adds each step to the base value. Any other type, not just 1, subtracts it. Both
     * branches otherwise draw the same rows in the same order and finish with
     * copyPicToPhotoView().
     */
    public final void calculateResults(int type) {
        resultView.f();

        double dA1 = 0.0;
        double dB1 = 0.0;
        double dC  = 0.0;
        double dAngel = 0.0;

        // An empty field counts as 0.0. Text that is not a number makes parseDouble throw, and
        // nothing below runs.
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
            // B steps over twice C while A steps over C. For example, with angle 90, tan(45°) = 1,
            // C = 5 and B1 = 10, this gives B2 = 20 and B3 = 30.
            double length = dC * 2.0;
            // half of the entered angle, in radians
            double angle = dAngel / 2.0 * (Math.PI / 180.0);
            // An entered angle of 180 gives a half angle of 90°, where tan is about 1.6e16, so
            // every stepped result becomes very large.
            double dB2 = dB1 + Math.tan(angle) * length;
            double tan = Math.tan(angle);
            // Two decimals, for example 15.0 becomes "15.00". The separator follows the default
            // locale.
            DecimalFormat df = new DecimalFormat("0.00");

            // The A rows appear only when A1 is nonzero, and an empty A1 is 0.0. When they are
            // skipped, the a1..a3 labels keep whatever text they had before.
            if (dA1 != 0.0) {
                // Each A step adds C times tan. With A1 = 10, C = 5 and tan = 1, this gives A2 =
                // 15 and A3 = 20.
                double dA2 = dA1 + Math.tan(angle) * dC;
                double dA3 = dA2 + Math.tan(angle) * dC;
                SpannableBuilder.SpanBuilder a2Label = new SpannableBuilder.SpanBuilder("A2值=");
                a2Label.textColor(ResourceUtil.getColor(com.bytedance.sdk.openadsdk.R.color.colorAccent));
                resultView.b(a2Label.build());
                SpannableBuilder.SpanBuilder a2Value = new SpannableBuilder.SpanBuilder("" + df.format(dA2));
                a2Value.textSize(60);
                a2Value.textColor(ResourceUtil.getColor(com.bytedance.sdk.openadsdk.R.color.colorAccent));
                resultView.b(a2Value.build());
                // The leading "cm" closes the A2 row, so the unit and the line break travel with
                // the next label.
                SpannableBuilder.SpanBuilder a3Label = new SpannableBuilder.SpanBuilder("cm\nA3值=");
                a3Label.textColor(ResourceUtil.getColor(com.bytedance.sdk.openadsdk.R.color.colorAccent));
                resultView.b(a3Label.build());
                SpannableBuilder.SpanBuilder a3Value = new SpannableBuilder.SpanBuilder("" + df.format(dA3));
                a3Value.textSize(60);
                a3Value.textColor(ResourceUtil.getColor(com.bytedance.sdk.openadsdk.R.color.colorAccent));
                resultView.b(a3Value.build());
                SpannableBuilder.SpanBuilder a3Unit = new SpannableBuilder.SpanBuilder("cm");
                a3Unit.textColor(ResourceUtil.getColor(com.bytedance.sdk.openadsdk.R.color.colorAccent));
                resultView.b(a3Unit.build());
                resultView.d();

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

            // B3 is stepped from B2 rather than from B1. With the same inputs, B3 = B1 + 2 ×
            // length × tan.
            double dB3 = dB2 + length * tan;
            // The B rows are always drawn, even when B1 is empty and read as 0.0. The leading
            // newline separates them from the A rows when those exist.
            SpannableBuilder.SpanBuilder b2Label = new SpannableBuilder.SpanBuilder("\nB2值=");
            b2Label.textColor(ResourceUtil.getColor(com.bytedance.sdk.openadsdk.R.color.colorAccent));
            resultView.b(b2Label.build());
            SpannableBuilder.SpanBuilder b2Value = new SpannableBuilder.SpanBuilder("" + df.format(dB2));
            b2Value.textSize(60);
            b2Value.textColor(ResourceUtil.getColor(com.bytedance.sdk.openadsdk.R.color.colorAccent));
            resultView.b(b2Value.build());
            SpannableBuilder.SpanBuilder b3Label = new SpannableBuilder.SpanBuilder("cm\nB3值=");
            b3Label.textColor(ResourceUtil.getColor(com.bytedance.sdk.openadsdk.R.color.colorAccent));
            resultView.b(b3Label.build());
            SpannableBuilder.SpanBuilder b3Value = new SpannableBuilder.SpanBuilder("" + df.format(dB3));
            b3Value.textSize(60);
            b3Value.textColor(ResourceUtil.getColor(com.bytedance.sdk.openadsdk.R.color.colorAccent));
            resultView.b(b3Value.build());
            SpannableBuilder.SpanBuilder b3Unit = new SpannableBuilder.SpanBuilder("cm");
            b3Unit.textColor(ResourceUtil.getColor(com.bytedance.sdk.openadsdk.R.color.colorAccent));
            resultView.b(b3Unit.build());
            resultView.d();
            if (labelMap.get("b1") != null) {
                labelMap.get("b1").setText(dToCM(dB1));
            }

            if (labelMap.get("b2") != null) {
                labelMap.get("b2").setText(dToCM(dB2));
            }

            if (labelMap.get("b3") != null) {
                labelMap.get("b3").setText(dToCM(dB3));
            }

            // The cut row needs both a cut entry and a nonzero angle. Otherwise the qie labels
            // keep their earlier text.
            if (!TextUtils.isEmpty(cutEdit.getText()) && dAngel != 0.0) {
                double dCutLength = AngleMath.cutWidth(Double.parseDouble(cutEdit.getText().toString()), dAngel);
                SpannableBuilder.SpanBuilder cutLabel = new SpannableBuilder.SpanBuilder("\n切口=");
                cutLabel.textColor(ResourceUtil.getColor(com.bytedance.sdk.openadsdk.R.color.colorAccent));
                resultView.b(cutLabel.build());
                SpannableBuilder.SpanBuilder cutValue = new SpannableBuilder.SpanBuilder("" + df.format(dCutLength));
                cutValue.textSize(60);
                cutValue.textColor(ResourceUtil.getColor(com.bytedance.sdk.openadsdk.R.color.colorAccent));
                resultView.b(cutValue.build());
                SpannableBuilder.SpanBuilder cutUnit = new SpannableBuilder.SpanBuilder("cm");
                cutUnit.textColor(ResourceUtil.getColor(com.bytedance.sdk.openadsdk.R.color.colorAccent));
                resultView.b(cutUnit.build());
                // The half width is drawn in a smaller size than the 60 used for the main values.
                // For example, a cut of 3.00 is followed by "   1.50".
                SpannableBuilder.SpanBuilder halfCutValue = new SpannableBuilder.SpanBuilder("   " + df.format(dCutLength / 2.0));
                halfCutValue.textSize(spToPx(14.0f));
                halfCutValue.textColor(ResourceUtil.getColor(com.bytedance.sdk.openadsdk.R.color.colorAccent));
                resultView.b(halfCutValue.build());
                SpannableBuilder.SpanBuilder halfCutUnit = new SpannableBuilder.SpanBuilder("cm");
                halfCutUnit.textColor(ResourceUtil.getColor(com.bytedance.sdk.openadsdk.R.color.colorAccent));
                resultView.b(halfCutUnit.build());
                resultView.d();
                // All four qie labels show the full cut width, not the half.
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
            // Mirror of the type 0 branch with each step subtracted. With angle 90, C = 5 and B1 =
            // 10, this gives B2 = 0 and B3 = -10, so results may go negative.
            double length = dC * 2.0;
            // half of the entered angle, in radians
            double angle = dAngel / 2.0 * (Math.PI / 180.0);
            double dB2 = dB1 - Math.tan(angle) * length;
            double tan = Math.tan(angle);
            DecimalFormat df = new DecimalFormat("0.00");

            if (dA1 != 0.0) {
                // With A1 = 10, C = 5 and tan = 1, this gives A2 = 5 and A3 = 0.
                double dA2 = dA1 - Math.tan(angle) * dC;
                double dA3 = dA2 - Math.tan(angle) * dC;
                SpannableBuilder.SpanBuilder a2Label = new SpannableBuilder.SpanBuilder("A2值=");
                a2Label.textColor(ResourceUtil.getColor(com.bytedance.sdk.openadsdk.R.color.colorAccent));
                resultView.b(a2Label.build());
                SpannableBuilder.SpanBuilder a2Value = new SpannableBuilder.SpanBuilder("" + df.format(dA2));
                a2Value.textSize(60);
                a2Value.textColor(ResourceUtil.getColor(com.bytedance.sdk.openadsdk.R.color.colorAccent));
                resultView.b(a2Value.build());
                SpannableBuilder.SpanBuilder a3Label = new SpannableBuilder.SpanBuilder("cm\nA3值=");
                a3Label.textColor(ResourceUtil.getColor(com.bytedance.sdk.openadsdk.R.color.colorAccent));
                resultView.b(a3Label.build());
                SpannableBuilder.SpanBuilder a3Value = new SpannableBuilder.SpanBuilder("" + df.format(dA3));
                a3Value.textSize(60);
                a3Value.textColor(ResourceUtil.getColor(com.bytedance.sdk.openadsdk.R.color.colorAccent));
                resultView.b(a3Value.build());
                SpannableBuilder.SpanBuilder a3Unit = new SpannableBuilder.SpanBuilder("cm");
                a3Unit.textColor(ResourceUtil.getColor(com.bytedance.sdk.openadsdk.R.color.colorAccent));
                resultView.b(a3Unit.build());
                resultView.d();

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
            SpannableBuilder.SpanBuilder b2Label = new SpannableBuilder.SpanBuilder("\nB2值=");
            b2Label.textColor(ResourceUtil.getColor(com.bytedance.sdk.openadsdk.R.color.colorAccent));
            resultView.b(b2Label.build());
            SpannableBuilder.SpanBuilder b2Value = new SpannableBuilder.SpanBuilder("" + df.format(dB2));
            b2Value.textSize(60);
            b2Value.textColor(ResourceUtil.getColor(com.bytedance.sdk.openadsdk.R.color.colorAccent));
            resultView.b(b2Value.build());
            SpannableBuilder.SpanBuilder b3Label = new SpannableBuilder.SpanBuilder("cm\nB3值=");
            b3Label.textColor(ResourceUtil.getColor(com.bytedance.sdk.openadsdk.R.color.colorAccent));
            resultView.b(b3Label.build());
            SpannableBuilder.SpanBuilder b3Value = new SpannableBuilder.SpanBuilder("" + df.format(dB3));
            b3Value.textSize(60);
            b3Value.textColor(ResourceUtil.getColor(com.bytedance.sdk.openadsdk.R.color.colorAccent));
            resultView.b(b3Value.build());
            SpannableBuilder.SpanBuilder b3Unit = new SpannableBuilder.SpanBuilder("cm");
            b3Unit.textColor(ResourceUtil.getColor(com.bytedance.sdk.openadsdk.R.color.colorAccent));
            resultView.b(b3Unit.build());
            resultView.d();
            if (labelMap.get("b1") != null) {
                labelMap.get("b1").setText(dToCM(dB1));
            }

            if (labelMap.get("b2") != null) {
                labelMap.get("b2").setText(dToCM(dB2));
            }

            if (labelMap.get("b3") != null) {
                labelMap.get("b3").setText(dToCM(dB3));
            }

            // Same gate as the type 0 branch. The cut width does not depend on type.
            if (!TextUtils.isEmpty(cutEdit.getText()) && dAngel != 0.0) {
                double dCutLength = AngleMath.cutWidth(Double.parseDouble(cutEdit.getText().toString()), dAngel);
                SpannableBuilder.SpanBuilder cutLabel = new SpannableBuilder.SpanBuilder("\n切口=");
                cutLabel.textColor(ResourceUtil.getColor(com.bytedance.sdk.openadsdk.R.color.colorAccent));
                resultView.b(cutLabel.build());
                SpannableBuilder.SpanBuilder cutValue = new SpannableBuilder.SpanBuilder("" + df.format(dCutLength));
                cutValue.textSize(60);
                cutValue.textColor(ResourceUtil.getColor(com.bytedance.sdk.openadsdk.R.color.colorAccent));
                resultView.b(cutValue.build());
                SpannableBuilder.SpanBuilder cutUnit = new SpannableBuilder.SpanBuilder("cm");
                cutUnit.textColor(ResourceUtil.getColor(com.bytedance.sdk.openadsdk.R.color.colorAccent));
                resultView.b(cutUnit.build());
                SpannableBuilder.SpanBuilder halfCutValue = new SpannableBuilder.SpanBuilder("   " + df.format(dCutLength / 2.0));
                halfCutValue.textSize(spToPx(14.0f));
                halfCutValue.textColor(ResourceUtil.getColor(com.bytedance.sdk.openadsdk.R.color.colorAccent));
                resultView.b(halfCutValue.build());
                SpannableBuilder.SpanBuilder halfCutUnit = new SpannableBuilder.SpanBuilder("cm");
                halfCutUnit.textColor(ResourceUtil.getColor(com.bytedance.sdk.openadsdk.R.color.colorAccent));
                resultView.b(halfCutUnit.build());
                resultView.d();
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
        // Runs after every label update in either branch, so it sees the values from this call.
        copyPicToPhotoView();
    }
}
