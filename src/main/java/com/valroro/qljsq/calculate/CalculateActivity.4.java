package com.valroro.qljsq.calculate;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import com.mpt.android.stv.SpannableTextView;

import app.util.MathUtils;
import app.util.ResourceUtil;
import app.util.SignatureVerifier;
import app.dialog.DialogHelper;
import app.calc.AngleMath;
import security.DeviceCheck;

import span.SpannableBuilder;

import java.math.BigDecimal;
import java.text.DecimalFormat;

/**
 * Triangle calculator screen. Each solver reads its inputs from the shared EditText fields. An
 * empty field reads as 0, and which fields are filled decides the branch taken.
 */
public class CalculateActivity extends CalculateBaseA {


    public LinearLayout containerLayout;

    public EditText a1Edit;
    public EditText b1Edit;
    public EditText cInput;
    public EditText angleEdit;
    public Button backButton;
    public Button clearButton2;
    public SpannableTextView resultView;
    public RelativeLayout headerLayout;



    /**
     * Right triangle where angleEdit holds the horizontal leg d, a1Edit the vertical leg a, b1Edit
     * an angle in degrees and cInput the hypotenuse c. Any two known values give the other two.
     */
    public final void solveGeneral(SpannableTextView resultView) {
        if (!SignatureVerifier.verifySha1(DeviceCheck.getSignature())) {
            finish();
        }
        resultView.f();

        // Non-numeric text makes Double.parseDouble throw NumberFormatException. Empty text does
        // not throw, because it becomes 0.
        final double a = TextUtils.isEmpty(a1Edit.getText()) ? 0d : Double.parseDouble(a1Edit.getText().toString());
        final double b = TextUtils.isEmpty(b1Edit.getText()) ? 0d : Double.parseDouble(b1Edit.getText().toString());
        final double c = TextUtils.isEmpty(cInput.getText()) ? 0d : Double.parseDouble(cInput.getText().toString());
        final double d = TextUtils.isEmpty(angleEdit.getText()) ? 0d : Double.parseDouble(angleEdit.getText().toString());
        // With angleEdit filled, the other fields are tried in the order a1Edit, b1Edit, cInput,
        // and only the first filled one is used.
        if (!TextUtils.isEmpty(angleEdit.getText())) {
            if (!TextUtils.isEmpty(a1Edit.getText())) {
                // The squares are added as exact BigDecimal values and rounded to double once. For
                // d=3 and a=4, h=5 and f=atan(4/3)≈53.13 degrees.
                double h = Math.sqrt(new BigDecimal(Math.pow(d, 2.0d)).add(new BigDecimal(Math.pow(a, 2.0d))).doubleValue());
                double f = rToA(Math.atan(a / d));
                output(d, false, a, false, h, true, f, true);
            } else if (!TextUtils.isEmpty(b1Edit.getText())) {
                // tan grows without bound toward 90 degrees, so angles of 90 or more are rejected
                // before tan is taken.
                if (b >= 90) {
                    DialogHelper.showMessage(this, "角度必须小于90度");
                    return;
                }
                // The angle is taken at the d side. For d=10 and b=45, w≈10 and h≈14.14.
                double w = d * Math.tan(aToR(b));
                BigDecimal z1 = new BigDecimal(Math.pow(d, 2.0d));
                double h = Math.sqrt(new BigDecimal(Math.pow(w, 2.0d)).add(z1).doubleValue());
                output(d, false, w, true, h, true, b, false);
            } else if (!TextUtils.isEmpty(cInput.getText())) {
                // d must not exceed c, or c²−d² goes negative. If d equals c, then w=0 and the
                // angle is 0.
                if (d > c) {
                    DialogHelper.showMessage(this, "直线不能大于斜边");
                    return;
                }
                BigDecimal z1 = new BigDecimal(Math.pow(d, 2.0d));
                // For c=5 and d=3, w=4 and the angle is atan(4/3)≈53.13 degrees.
                double w = Math.sqrt(new BigDecimal(Math.pow(c, 2.0d)).subtract(z1).doubleValue());
                double angle = rToA(Math.atan(w / d));
                output(d, false, w, true, c, false, angle, true);
            } else {
                DialogHelper.showMessage(this, "至少有两个参数");
            }
        } else {
            // Without angleEdit, a1Edit pairs with cInput first and then with b1Edit. Without
            // a1Edit, cInput and b1Edit must both be filled.
            if (!TextUtils.isEmpty(a1Edit.getText())) {
                //有高度
                if (!TextUtils.isEmpty(cInput.getText())) {
                    //有高度 且有斜边
                    if (a > c) {
                        DialogHelper.showMessage(this, "高度不能大于斜边");
                        return;
                    }
                    BigDecimal z1 = new BigDecimal(Math.pow(a, 2.0d));
                    double w = Math.sqrt(new BigDecimal(Math.pow(c, 2.0d)).subtract(z1).doubleValue());
                    // This is the angle opposite a. For c=5 and a=3, w=4 and ang≈36.87 degrees.
                    double ang = rToA(Math.atan(a / w));
                    output(w, true, a, false, c, false, ang, true);
                } else if (!TextUtils.isEmpty(b1Edit.getText())) {
                    //有高度 且有角度
                    if (b >= 90) {
                        DialogHelper.showMessage(this, "角度必须小于90度");
                        return;
                    }
                    // For a=3 and b=45, w≈3 and h≈4.24.
                    double w = a / Math.tan(aToR(b));
                    BigDecimal z1 = new BigDecimal(Math.pow(w, 2.0d));
                    double h = Math.sqrt(new BigDecimal(Math.pow(a, 2.0d)).add(z1).doubleValue());
                    output(w, true, a, false, h, true, b, false);
                } else {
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
                    // For c=10 and b=60, w=5 and h≈8.66.
                    double w = c * Math.cos(aToR(b));
                    BigDecimal z1 = new BigDecimal(Math.pow(w, 2.0d));
                    double h = Math.sqrt(new BigDecimal(Math.pow(c, 2.0d)).subtract(z1).doubleValue());
                    output(w, true, h, true, c, false, b, false);
                } else {
                    DialogHelper.showMessage(this, "至少有两个参数");
                }
            }
        }

    }

    /**
     * Both legs are required: a1Edit is the height and b1Edit the base. For a=4 and b=3, h=5 and
     * angle≈53.13 degrees.
     */
    public final void solveTwoSides(SpannableTextView resultView) {
        if (!SignatureVerifier.verifySha1(DeviceCheck.getSignature())) {
            finish();
        }
        resultView.f();
        double a = TextUtils.isEmpty(a1Edit.getText()) ? 0d : Double.parseDouble(a1Edit.getText().toString());
        double b = TextUtils.isEmpty(b1Edit.getText()) ? 0d : Double.parseDouble(b1Edit.getText().toString());
        if (TextUtils.isEmpty(a1Edit.getText()) || TextUtils.isEmpty(b1Edit.getText())) {
            DialogHelper.showMessage(this, "至少有两个参数");
            return;
        }
        double h = Math.sqrt(new BigDecimal(Math.pow(b, 2.0d)).add(new BigDecimal(Math.pow(a, 2.0d))).doubleValue());
        double angle = rToA(Math.atan(a / b));

        output(b, false, a, false, h, true, angle, true);
    }

    /**
     * a1Edit is the base bb, b1Edit the height h and cInput the hypotenuse a. Here the fields are
     * parsed before the signature check.
     */
    public final void solveSideAngle(SpannableTextView resultView) {
        resultView.f();
        double bb = TextUtils.isEmpty(a1Edit.getText()) ? 0d : Double.parseDouble(a1Edit.getText().toString());
        double h = TextUtils.isEmpty(b1Edit.getText()) ? 0d : Double.parseDouble(b1Edit.getText().toString());
        double a = TextUtils.isEmpty(cInput.getText()) ? 0d : Double.parseDouble(cInput.getText().toString());
        if (!SignatureVerifier.verifySha1(DeviceCheck.getSignature())) {
            finish();
        }
        if (!TextUtils.isEmpty(a1Edit.getText())) {
            //底边不为空
            if (!TextUtils.isEmpty(b1Edit.getText())) {
                //有高度
                double angle;
                double z;

                // For bb=6 and h=8, z=10 and the angle is atan(8/6)≈53.13 degrees.
                z = Math.sqrt(new BigDecimal(Math.pow(bb, 2.0d)).add(new BigDecimal(Math.pow(h, 2.0d))).doubleValue());

                angle = Math.atan(h / bb);
                double hu = rToA(angle);
                output(bb, false, h, false, z, true, hu, true);
            } else if (!TextUtils.isEmpty(cInput.getText())) {
                //无高度
                if (bb > a) {
                    DialogHelper.showMessage(this, "直线不能大于斜边");
                    return;
                }
                // The guard above keeps a²−bb² from going negative. For a=10 and bb=6, z=8.
                BigDecimal z1 = new BigDecimal(Math.pow(bb, 2.0d));
                double z = Math.sqrt(new BigDecimal(Math.pow(a, 2.0d)).subtract(z1).doubleValue());

                double angle = Math.atan(z / bb);
                double hu = rToA(angle);
                output(bb, false, z, true, a, false, hu, true);
            } else {
                DialogHelper.showMessage(this, "至少有两个参数");
            }
        } else {
            //底边为空
            if (!TextUtils.isEmpty(b1Edit.getText())) {
                //有高度
                if (!TextUtils.isEmpty(cInput.getText())) {
                    //有斜边
                    if (h > a) {
                        DialogHelper.showMessage(this, "高度不能大于斜边");
                        return;
                    }
                    BigDecimal z1 = new BigDecimal(Math.pow(h, 2.0d));
                    double z = Math.sqrt(new BigDecimal(Math.pow(a, 2.0d)).subtract(z1).doubleValue());
                    double angle = Math.atan(h / z);
                    double hu = rToA(angle);
                    output(z, true, h, false, a, false, hu, true);
                } else {
                    DialogHelper.showMessage(this, "至少有两个参数");
                }
            } else {
                //无高度
                if (!TextUtils.isEmpty(cInput.getText())
                        && !TextUtils.isEmpty(b1Edit.getText())) {
                    // The angle is fixed at 0 here, so z equals a and hi comes out as 0.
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
     * All three sides come from the law of cosines. No field is checked for emptiness, so an empty
     * side is taken as 0.
     */
    public final void solveThreeSides() {
        resultView.f();

        final double a = TextUtils.isEmpty(a1Edit.getText()) ? 0d : Double.parseDouble(a1Edit.getText().toString());
        final double b = TextUtils.isEmpty(b1Edit.getText()) ? 0d : Double.parseDouble(b1Edit.getText().toString());
        final double c = TextUtils.isEmpty(cInput.getText()) ? 0d : Double.parseDouble(cInput.getText().toString());

        // The test uses a strict less-than, so a flat triangle such as 1,2,3 passes and gives
        // angles of 0 and 180 degrees.
        boolean v = (a + b < c) || (b + c < a) || (a + c < b);
        if (v) {
            DialogHelper.showMessage(this, "两边之和必须大于第三边");
            return;
        }

        // cosA is the angle between sides a and b, opposite c. For 3,4,5 the results are cosA=0
        // (90°), cosB=0.6 (≈53.13°) and cosC=0.8 (≈36.87°).
        double cosA = (Math.pow(a, 2) + Math.pow(b, 2) - Math.pow(c, 2)) / (2 * a * b);
        double cosB = (Math.pow(a, 2) + Math.pow(c, 2) - Math.pow(b, 2)) / (2 * a * c);
        double cosC = (Math.pow(b, 2) + Math.pow(c, 2) - Math.pow(a, 2)) / (2 * c * b);

        double angA = Math.acos(cosA);
        double angB = Math.acos(cosB);
        double angC = Math.acos(cosC);

        double angAu = MathUtils.toDegrees(angA);
        double angBu = MathUtils.toDegrees(angB);
        double angCu = MathUtils.toDegrees(angC);

        // The "0.00" pattern always prints two decimals, so 90 is shown as 90.00.
        DecimalFormat decimalFormat = new DecimalFormat("0.00");//构造方法的字符格式这里如果小数不足2位,会以0补足.

        // The labels do not follow the variable order: D shows angB, E shows angC and F shows
        // angA.
        resultView.b(new SpannableBuilder.SpanBuilder("角度D=").textColor(ResourceUtil.getColor2(com.bytedance.sdk.openadsdk.R.color.colorAccent)).build());
        resultView.b(new SpannableBuilder.SpanBuilder("" + decimalFormat.format(angBu)).textSize(60).textColor(ResourceUtil.getColor2(com.bytedance.sdk.openadsdk.R.color.colorAccent)).build());
        resultView.b(new SpannableBuilder.SpanBuilder("度").textColor(ResourceUtil.getColor2(com.bytedance.sdk.openadsdk.R.color.colorAccent)).build());

        resultView.b(new SpannableBuilder.SpanBuilder("\n角度E=").textColor(ResourceUtil.getColor2(com.bytedance.sdk.openadsdk.R.color.colorAccent)).build());
        resultView.b(new SpannableBuilder.SpanBuilder("" + decimalFormat.format(angCu)).textSize(60).textColor(ResourceUtil.getColor2(com.bytedance.sdk.openadsdk.R.color.colorAccent)).build());
        resultView.b(new SpannableBuilder.SpanBuilder("度").textColor(ResourceUtil.getColor2(com.bytedance.sdk.openadsdk.R.color.colorAccent)).build());

        resultView.b(new SpannableBuilder.SpanBuilder("\n角度F=").textColor(ResourceUtil.getColor2(com.bytedance.sdk.openadsdk.R.color.colorAccent)).build());
        resultView.b(new SpannableBuilder.SpanBuilder("" + decimalFormat.format(angAu)).textSize(60).textColor(ResourceUtil.getColor2(com.bytedance.sdk.openadsdk.R.color.colorAccent)).build());
        resultView.b(new SpannableBuilder.SpanBuilder("度").textColor(ResourceUtil.getColor2(com.bytedance.sdk.openadsdk.R.color.colorAccent)).build());

        // The cut is shown only when angleEdit is filled and angle B is not 0. The value after it
        // is half the cut.
        if (!TextUtils.isEmpty(angleEdit.getText()) && angBu != 0) {
            double angleI = Double.parseDouble(angleEdit.getText().toString());
            double cross = AngleMath.cutWidth(angleI, angBu);
            resultView.b(new SpannableBuilder.SpanBuilder("\n切口=").textColor(ResourceUtil.getColor2(com.bytedance.sdk.openadsdk.R.color.colorAccent)).build());
            resultView.b(new SpannableBuilder.SpanBuilder("" + decimalFormat.format(cross)).textSize(60).textColor(ResourceUtil.getColor2(com.bytedance.sdk.openadsdk.R.color.colorAccent)).build());
            resultView.b(new SpannableBuilder.SpanBuilder("cm").textColor(ResourceUtil.getColor2(com.bytedance.sdk.openadsdk.R.color.colorAccent)).build());

            resultView.b(new SpannableBuilder.SpanBuilder("   " + decimalFormat.format(cross / 2)).textSize(spToPx(14.0F)).textColor(ResourceUtil.getColor2(com.bytedance.sdk.openadsdk.R.color.colorAccent)).build());
            resultView.b(new SpannableBuilder.SpanBuilder("cm").textColor(ResourceUtil.getColor2(com.bytedance.sdk.openadsdk.R.color.colorAccent)).build());
        }

        resultView.d();
    }

    /**
     * Hides the header, then works on an isosceles triangle split down the middle. a1Edit is half
     * of the base-side width, cInput the far side and b1Edit the apex angle in degrees. angleEdit
     * is passed through unchanged, and is 0 when empty.
     */
    public final void solveRightTriangle() {
        headerLayout.setVisibility(View.GONE);
        resultView.f();

        double a = TextUtils.isEmpty(a1Edit.getText()) ? 0d : Double.parseDouble(a1Edit.getText().toString());
        double b = TextUtils.isEmpty(b1Edit.getText()) ? 0d : Double.parseDouble(b1Edit.getText().toString());
        double c = TextUtils.isEmpty(cInput.getText()) ? 0d : Double.parseDouble(cInput.getText().toString());
        double i = TextUtils.isEmpty(angleEdit.getText()) ? 0d : Double.parseDouble(angleEdit.getText().toString());


        if (!TextUtils.isEmpty(a1Edit.getText())) {
            //底边不为空
            if (!TextUtils.isEmpty(cInput.getText())) {
                // The apex angle is twice atan(c/2a), converted from radians with 180/π. For a=10
                // and c=10, that is 2·26.57≈53.13 degrees.
                double b2 = ((Math.atan(c / (a * 2)) * 180) / 3.141592653589793) * 2;
                appendResult(a, false, i, false, c, true, b2, false);
            } else if (!TextUtils.isEmpty(b1Edit.getText())) {
                // 0.017453293 is π/180, which turns the half angle into radians. For a=10 and
                // b=60, e=20·tan(30°)≈11.55.
                double e = a * 2 * Math.tan((b / 2) * 0.017453293);
                appendResult(a, false, i, true, e, false, b, false);
            } else {
                DialogHelper.showMessage(this, "至少有两个参数");
            }
        } else {
            //底边为空
            if (!TextUtils.isEmpty(b1Edit.getText())
                    && !TextUtils.isEmpty(cInput.getText())) {
                //有斜边、角度
                double b1 = (c / 2) / Math.tan((b / 2) * 0.017453293);
                DecimalFormat df = new DecimalFormat("0.00");
                // b1 is the inverse of the step above, b1=(c/2)/tan(b/2). For c=10 and b=60,
                // b1≈8.66.
                appendResult(b1, true, i, false, c, false, b, false);
            } else {
                DialogHelper.showMessage(this, "至少有两个参数");
            }
        }

    }
}
