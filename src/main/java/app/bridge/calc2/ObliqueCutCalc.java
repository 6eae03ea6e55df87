/*
 * Solves a right triangle whose legs are tpL (from et5) and tpH (from et1) from any two of tpL,
 * tpH, hypotenuse (et55) and angle (et11). It then derives a start-of-bend value from an optional
 * total (et22) and a cut span from the required bottom width (et2). setup must run before
 * calculate: it stores the activity, scales the drawing area and registers six result TextViews in
 * activity.tv_results. calculate looks those six keys up to show its results. The step field lets
 * ll_step switch between two step images.
 */
package app.bridge.calc2;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valroro.qljsq.R;
import com.valroro.qljsq.calculate.CalculateClassicsActivity;

import lib.util.DensityUtil;
import lib.util.ScreenUtil;
import app.bridge.calc.TriangleMath;
import app.dialog.TipDialogs;
import app.common.ViewUtil;

import java.math.BigDecimal;

public class ObliqueCutCalc extends SkewSolverBase {
    public String label, unit;

    @Override
    public void calculate() {
        // The branch below picks its formula by which fields are non-empty strings, not by their
        // numeric values, so an entered 0 still counts as given.
        String et_one = activity.et1.getText().toString();
        String et_one_2 = activity.et11.getText().toString();
        String et_one_3 = activity.et55.getText().toString();
        String et_one_4 = activity.et5.getText().toString();
        String et_two = activity.et2.getText().toString();
        String et_two_ = activity.et22.getText().toString();
        // Bottom width is the only required field because the span at the end is computed from it;
        // the message prefixes the cS label set in setup.
        if (et_two.length() == 0) {
            TipDialogs.showMessageDialog(activity, activity.cS + "不能为空");
            return;
        }
        // Blank optional fields leave their value at 0, and a total of 0 later suppresses the
        // start-of-bend output.
        double angle = 0, tpL = 0, length = 0, span = 0, tpH = 0, width = 0, height = 0, total = 0;
        width = Double.valueOf(et_two);
        if (et_one.length() != 0) {
            tpH = Double.valueOf(et_one);

        }
        if (et_one_2.length() != 0) {
            angle = Double.valueOf(et_one_2);

        }
        if (et_one_3.length() != 0) {

            length = Double.valueOf(et_one_3);
        }
        if (et_one_4.length() != 0) {
            tpL = Double.valueOf(et_one_4);
        }
        if (et_two_.length() != 0) {
            total = Double.valueOf(et_two_);

        }

        // The result view is reset before the per-branch checks, so an input rejected below still
        // leaves it reset.
        activity.tvWNResult.reset();

        // Priority is tpL first, then tpH, then hypotenuse with angle; inside each, the partner is
        // looked for in the order tpH, hypotenuse, angle, so a third entered value is ignored.
        if (!TextUtils.isEmpty(et_one_4)) {
            if (!TextUtils.isEmpty(et_one)) {//有值代表下面输入了高度 用户输入了 高度
                // Example: tpL 30 and tpH 40 give length sqrt(900 + 1600) = 50, and atan(40 / 30)
                // ≈ 0.927 rad is passed to rToA.
                length = Math.sqrt(new BigDecimal(Math.pow(tpL, 2)).add(new BigDecimal(Math.pow(tpH, 2))).doubleValue());
                height = tpH;
                // height briefly holds the atan result in radians and is set back to tpH before
                // output, so output receives the leg rather than the angle.
                double a = height / tpL;
                height = Math.atan(a);
                angle = activity.rToA(height);
                height = tpH;
                // Each boolean after a value is true exactly when that value was computed here
                // rather than entered; every output call in this method follows that pattern.
                activity.output(tpL, false, height, false, length, true, angle, true);
            } else if (!TextUtils.isEmpty(et_one_3)) {
                //有值代表下面输入了斜边 用户输入了 斜边
                if (tpL > length) {
                    // Rejecting tpL above length keeps length² − tpL² non-negative, since
                    // Math.sqrt of a negative gives NaN.
                    TipDialogs.showMessageDialog(activity, "直线不能大于斜边");
                    return;
                }
                BigDecimal p = new BigDecimal(Math.pow(tpL, 2));
                // Example: length 50 and tpL 30 give height sqrt(2500 − 900) = 40.
                height = Math.sqrt(new BigDecimal(Math.pow(length, 2)).subtract(p).doubleValue());
                double a = height / tpL;
                double radians = Math.atan(a);  //弧度
                angle = activity.rToA(radians);
                activity.output(tpL, false, height, true, length, false, angle, true);
            } else if (!TextUtils.isEmpty(et_one_2)) {
                //有值代表下面输入了角度 用户输入了 角度
                if (angle >= 90) {
                    // Angles of 90 or more are refused because tan grows without bound as the
                    // angle approaches 90°.
                    TipDialogs.showMessageDialog(activity, "角度必须小于90度");
                    return;
                }
                // Example: tpL 30 at 45° gives height ≈ 30 and length sqrt(900 + 900) ≈ 42.43.
                height = tpL * Math.tan(activity.aToR(angle)); //高度 对边
                BigDecimal p = new BigDecimal(Math.pow(tpL, 2));
                //斜边 用户不需要输入，直接计算
                length = Math.sqrt(new BigDecimal(Math.pow(height, 2)).add(p).doubleValue());
                activity.output(tpL, false, height, true, length, true, angle, false);
            } else {
                TipDialogs.showMessageDialog(activity, "至少有两个参数");
                return;
            }
        } else if (!TextUtils.isEmpty(et_one)) {
            if (!TextUtils.isEmpty(et_one_3)) {
                //斜边
                if (tpH > length) {
                    TipDialogs.showMessageDialog(activity, "高度不能小于斜边");
                    return;
                }

                // The guard above keeps length² − tpH² non-negative; example: length 50 and tpH 40
                // give tpL 30.
                BigDecimal p = new BigDecimal(Math.pow(tpH, 2));

                //斜边和高度由用户输入
                tpL = Math.sqrt(new BigDecimal(Math.pow(length, 2)).subtract(p).doubleValue());
                // If tpH equals length, tpL is 0 and tpH / tpL is positive infinity, so atan
                // yields π/2.
                double a = tpH / tpL;
                height = Math.atan(a);  //弧度
                angle = activity.rToA(height);
                height = tpH;

                //右平移 tpL 高度  斜边
                activity.output(tpL, true, height, false, length, false, angle, true);

            } else if (!TextUtils.isEmpty(et_one_2)) {
                //角度
                if (angle >= 90) {
                    TipDialogs.showMessageDialog(activity, "角度必须小于90度");
                    return;
                }
                // Zero is refused here because tan(0) is 0 and the division for tpL below would be
                // by zero.
                if (angle == 0) {
                    TipDialogs.showMessageDialog(activity, "角度不能为0");
                    return;
                }
                //右平移 tpL 高度 tpH 除以三角函数
                tpL = tpH / Math.tan(activity.aToR(angle));
                BigDecimal p = new BigDecimal(Math.pow(tpL, 2));

                // Example: tpH 40 at 45° gives tpL ≈ 40 and length sqrt(1600 + 1600) ≈ 56.57.
                length = Math.sqrt(new BigDecimal(Math.pow(tpH, 2)).add(p).doubleValue());
                activity.output(tpL, true, tpH, false, length, true, angle, false);
            } else {
                TipDialogs.showMessageDialog(activity, "至少有两个参数");
                return;
            }
        } else if (!TextUtils.isEmpty(et_one_3) && !TextUtils.isEmpty(et_one_2)) {

            // Reached only when neither tpL nor tpH was entered, so hypotenuse and angle together
            // are the last accepted pair; angle 0 is allowed here and gives tpL = length and tpH =
            // 0.
            if (angle >= 90) {
                TipDialogs.showMessageDialog(activity, "角度必须小于90度");
                return;
            }
            //右平移tpL  cos角度 * length
            tpL = length * Math.cos(activity.aToR(angle));
            //高度
            BigDecimal p = new BigDecimal(Math.pow(tpL, 2));
            // Example: length 50 at 60° gives tpL 25 and tpH sqrt(2500 − 625) ≈ 43.30.
            tpH = Math.sqrt(new BigDecimal(Math.pow(length, 2)).subtract(p).doubleValue());
            activity.output(tpL, true, tpH, true, length, false, angle, false);
        } else {
            // Only a single side or angle was entered.
            TipDialogs.showMessageDialog(activity, "至少有两个参数");
            return;
        }
        //斜边
        activity.d3Bean.xb1 = activity.dToCM(length);
        activity.tv_results.get("xiebian").setText(activity.d3Bean.xb1);

        // Start-of-bend is total minus tpL, done in BigDecimal; e.g. total 100 and tpL 30 show 70.
        // It is skipped when total is 0, which covers a blank field and an entered 0 alike.
        if (total != 0) {
            BigDecimal b = new BigDecimal(total);
            BigDecimal a = new BigDecimal(tpL);
            a = b.subtract(a);
            activity.d3Bean.qw1 = activity.dToCM(a.doubleValue());
            activity.tv_results.get("qiwan").setText(activity.d3Bean.qw1);
        }
        //底宽来计算
        span = TriangleMath.spanFromHeightAngle(width, angle);
        activity.d3Bean.qk2 = activity.d3Bean.qk1 = activity.dToCM(span);
        activity.tv_results.get("qiekou1").setText(activity.d3Bean.qk1);
        activity.tv_results.get("qiekou2").setText(activity.d3Bean.qk2);
        activity.tv_results.get("qiekou11").setText(activity.dToCM(span / 2));
        activity.tv_results.get("qiekou22").setText(activity.dToCM(span / 2));
    }

    @Override
    public void setup(final CalculateClassicsActivity activity) {
        // The activity must be stored before calculate runs, because calculate reads every input
        // and result view through it.
        this.activity = activity;
        shortCode = "15";
        fullCode = "1015";
        // et22 is the total, which calculate treats as 0 when left blank.
        activity.et22.setHint("选填");
        // scale the 1040x409 design image to the screen width
        double width = ScreenUtil.getScreenWidth() - DensityUtil.dp2px(20f);
        // unitW is screen pixels per design pixel, and unitH is taken from the truncated int
        // height so label positions match fl_out; e.g. 1020 px usable gives unitW ≈ 0.9808, height
        // 401 and unitH ≈ 0.9804.
        activity.unitW = width / 1040d;
        int height = (int) (409 * activity.unitW);
        activity.unitH = height / 409d;
        activity.iv_img.setImageResource(R.drawable.youshuipingwan);
        activity.iv_out.setImageResource(R.drawable.youshuipingwan_out);
        activity.imgOut = R.drawable.youshuiping_out_out;
        activity.iv_out_out.setImageResource(R.drawable.youshuiping_out_out);


        // The four info icons each open a fixed help text for their field and change no state.
        activity.iv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TipDialogs.showMessageDialog(activity, "输入右平移多少可以过去障碍物，为防止误差，现场条件允许的话，可多输入2-5公分，例实际测量平移20cm，可输入22cm。");
            }
        });
        activity.iv11.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TipDialogs.showMessageDialog(activity, "请输入您需要的度数，一般我们常用的是30度45度。");
            }
        });
        activity.iv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TipDialogs.showMessageDialog(activity, "输入底宽计算切口");
            }
        });
        activity.iv22.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TipDialogs.showMessageDialog(activity, "输入做过来的桥架接口连接处到障碍物的总长，来计算起弯点，不需要可不输入，但是要注意计算出来的起弯点，是不是在上连接片处，角度越大起弯点越靠障碍物，相反角度越小起弯点越靠后离障碍物越远，");
            }
        });
        // Each tap flips step between 1 and 2 and swaps both the button text and the iv_out image
        // to match.
        activity.ll_step.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (step == 1) {
                    activity.tvStep.setText("关闭步骤");
                    activity.iv_out.setImageResource(R.drawable.youshuipingwan_out_1);
                    step = 2;
                } else {
                    activity.tvStep.setText("划线步骤");
                    activity.iv_out.setImageResource(R.drawable.youshuipingwan_out);
                    step = 1;
                }
            }
        });
        System.out.println("输出测试" + height);
        // fl_out gets the scaled height so labels placed with unitH and unitW line up over the
        // image.
        ViewUtil.setHeight(activity.fl_out, height);
        // Each result label is a freshly inflated layout whose tv_content view is placed in design
        // coordinates and stored in tv_results under the key calculate reads.
        LinearLayout contentLayout = (LinearLayout) LayoutInflater.from(activity).inflate(2131427562, null, false);
        TextView tv = contentLayout.findViewById(R.id.tv_content);

        tv.setText("**cm");
        ViewUtil.setPosition(tv, activity.unitH(0), activity.unitW(300));
        activity.fl_out.addView(contentLayout);
        activity.tv_results.put("qiekou1", tv);
        contentLayout = (LinearLayout) LayoutInflater.from(activity).inflate(2131427562, null, false);
        tv = contentLayout.findViewById(R.id.tv_content);
        tv.setText("**cm");
        ViewUtil.setPosition(tv, activity.unitH(340), activity.unitW(625));
        activity.fl_out.addView(contentLayout);
        activity.tv_results.put("qiekou2", tv);
        contentLayout = (LinearLayout) LayoutInflater.from(activity).inflate(2131427562, null, false);
        tv = contentLayout.findViewById(R.id.tv_content);
        tv.setText("**cm");
        ViewUtil.setPosition(tv, activity.unitH(340), activity.unitW(180));
        activity.fl_out.addView(contentLayout);
        activity.tv_results.put("qiwan", tv);
        //斜边
        contentLayout = (LinearLayout) LayoutInflater.from(activity).inflate(2131427562, null, false);
        tv = contentLayout.findViewById(R.id.tv_content);
        tv.setText("**cm");
        ViewUtil.setPosition(tv, activity.unitH(340), activity.unitW(420));
        activity.fl_out.addView(contentLayout);
        activity.tv_results.put("xiebian", tv);
        // fl_diag and fl_reverse are made visible here and each gets one blue label for half the
        // span.
        FrameLayout fl_diag = activity.findViewById(R.id.fl_diag);
        fl_diag.setVisibility(View.VISIBLE);
        contentLayout = (LinearLayout) LayoutInflater.from(activity).inflate(2131427562, null, false);
        tv = contentLayout.findViewById(R.id.tv_content);
        tv.setText("**cm");
        tv.setTextColor(Color.BLUE);
        ViewUtil.setPosition(tv, activity.unitH(0), activity.unitW(300));
        fl_diag.addView(contentLayout);
        activity.tv_results.put("qiekou11", tv);
        FrameLayout fl_reverse = activity.findViewById(R.id.fl_reverse);
        fl_reverse.setVisibility(View.VISIBLE);
        contentLayout = (LinearLayout) LayoutInflater.from(activity).inflate(2131427562, null, false);
        tv = contentLayout.findViewById(R.id.tv_content);
        tv.setText("**cm");
        tv.setTextColor(Color.BLUE);
        ViewUtil.setPosition(tv, activity.unitH(0), activity.unitW(625));
        fl_reverse.addView(contentLayout);
        activity.tv_results.put("qiekou22", tv);
        // cS is the label calculate uses in its empty-width message.
        activity.aS = "右平移(cm)";
        activity.bS = "角度(°)";
        activity.cS = "底宽(cm)";
        activity.dS = "总长(cm)";

        activity.tv1.setText("右平移(cm)");
        activity.tv11.setText(activity.bS);
        activity.tv2.setText(activity.cS);
        activity.tv22.setText(activity.dS);
    }

    /**
     * Starts at 1 to match the iv_out image chosen in setup.
     */
    public int step = 1;

    public void setLabel(String label) {
        this.label = label;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }
}
