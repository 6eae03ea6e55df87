/*
 * Sets up and solves a slope form in which any two of four triangle values give the other two: the
 * leg adjacent to the angle, the opposite leg (captioned 左平移), the hypotenuse and the angle. It
 * also gives a cut length from a bottom width and, optionally, a bend-start point from a total
 * length. setup must run first: it scales image units to the screen, wires help dialogs and a step
 * toggle, and creates six result labels in activity.tv_results. calculate later reads those labels
 * by key. It parses the inputs, solves the triangle in a fixed order of precedence, reports
 * through activity.output and writes the rounded results into the labels.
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
import app.common.ViewUtil;
import app.dialog.TipDialogs;

import java.math.BigDecimal;

/**
 * 坡度角反边求解算法
 */
public class SlopeCalculator extends SkewSolverBase {
    public String label;
    public String note;
    /**
     * Selects the overlay image: 1 shows sd_bridle_att1 with caption 划线步骤, and 2 shows
     * sd_bridle_att2 with caption 关闭步骤. It starts at 1 to match the image set in setup.
     */
    public int step = 1;

    @Override
    public void setup(final CalculateClassicsActivity activity) {
        this.activity = activity;
        shortCode = "29";
        fullCode = "1029";

        // The total-length field is optional; when it is blank, calculate leaves d53 at 0 and
        // skips the bend-start result.
        activity.et22.setHint("选填");

        double screenMaxW = ScreenUtil.getScreenWidth() - DensityUtil.dp2px(20.0F);
        double w = 1040;
        double mainLineUnitW = activity.unitW = screenMaxW / w;
        int sd_bridle_true_w1 = 409;
        // The truncation makes unitH at most unitW: unitW 0.9 gives 368.1, which becomes 368, and
        // 368 / 409 ≈ 0.8998.
        int sd_bridle_true_w = (int) (mainLineUnitW * sd_bridle_true_w1);
        double sd_bridle_true_x = sd_bridle_true_w;
        double sd_bridle_true_y = sd_bridle_true_w1;
        activity.unitH = sd_bridle_true_x / sd_bridle_true_y;

        activity.iv_img.setImageResource(R.mipmap.sd_bridle_img);
        activity.iv_out.setImageResource(R.mipmap.sd_bridle_att1);
        activity.imgOut = R.drawable.shuiping_out_out;
        activity.iv_out_out.setImageResource(R.drawable.shuiping_out_out);

        activity.iv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TipDialogs.showMessageDialog(activity, "输入左平移多少可以过去障碍物，为防止误差，现场条件允许的话，可多输入2-5公分，例实际测量平移20cm，可输入22cm。");
            }
        });
        activity.iv11.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TipDialogs.showMessageDialog(activity, "请输入您需要的度数，一般我们常用的是30度45度。");
            }
        });
        activity.iv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TipDialogs.showMessageDialog(activity, "输入底宽计算切口");
            }
        });
        activity.iv22.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TipDialogs.showMessageDialog(activity, "输入做过来的桥架接口连接处到障碍物的总长，来计算起弯点，不需要可不输入，但是要注意计算出来的起弯点，是不是在上连接片处，角度越大起弯点越靠障碍物，相反角度越小起弯点越靠后离障碍物越远，");
            }
        });
        // Each tap flips step and swaps the overlay image and caption together, so the two stay in
        // sync.
        activity.ll_step.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (step == 1) {
                    activity.tvStep.setText("关闭步骤");
                    activity.iv_out.setImageResource(R.mipmap.sd_bridle_att2);
                    step = 2;
                } else {
                    activity.tvStep.setText("划线步骤");
                    activity.iv_out.setImageResource(R.mipmap.sd_bridle_att1);
                    step = 1;
                }
            }
        });

        System.out.println("输出测试" + sd_bridle_true_w);
        // The output frame takes the truncated scaled image height so the overlaid labels line up
        // with the scaled drawing.
        ViewUtil.setHeight(activity.fl_out, sd_bridle_true_w);

        // Each result label is inflated from activity_text, placed in scaled units, added to its
        // frame and registered in tv_results; its '**cm' text stays until calculate fills it.
        LinearLayout linearLayout_qiekou1 = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.activity_text, null, false);
        TextView tv_qiekou1 = linearLayout_qiekou1.findViewById(R.id.tv);
        tv_qiekou1.setText("**cm");
        ViewUtil.setPosition(tv_qiekou1, activity.unitH(340), activity.unitW(300));
        activity.fl_out.addView(linearLayout_qiekou1);
        // calculate looks up each of these keys with get, so a renamed key must change in both
        // places.
        activity.tv_results.put("qiekou1", tv_qiekou1);

        LinearLayout linearLayout_qiekou2 = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.activity_text, null, false);
        TextView tv_qiekou2 = linearLayout_qiekou2.findViewById(R.id.tv);
        tv_qiekou2.setText("**cm");
        ViewUtil.setPosition(tv_qiekou2, activity.unitH(0), activity.unitW(625));
        activity.fl_out.addView(linearLayout_qiekou2);
        activity.tv_results.put("qiekou2", tv_qiekou2);

        LinearLayout linearLayout_qiwan = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.activity_text, null, false);
        TextView tv_qiwan = linearLayout_qiwan.findViewById(R.id.tv);
        tv_qiwan.setText("**cm");
        ViewUtil.setPosition(tv_qiwan, activity.unitH(0), activity.unitW(180));
        activity.fl_out.addView(linearLayout_qiwan);
        activity.tv_results.put("qiwan", tv_qiwan);

        LinearLayout linearLayout_xiebian = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.activity_text, null, false);
        TextView tv_xiebian = linearLayout_xiebian.findViewById(R.id.tv);
        tv_xiebian.setText("**cm");
        ViewUtil.setPosition(tv_xiebian, activity.unitH(0), activity.unitW(420));
        activity.fl_out.addView(linearLayout_xiebian);
        activity.tv_results.put("xiebian", tv_xiebian);

        // The two blue labels sit in separate frames, fl_11 and fl_22, which are made visible
        // here; they later show half the cut length.
        FrameLayout fl11 = (FrameLayout) activity.findViewById(R.id.fl_11);
        fl11.setVisibility(View.VISIBLE);
        LinearLayout linearLayout_qiekou11 = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.activity_text, null, false);
        TextView tv_qiekou11 = linearLayout_qiekou11.findViewById(R.id.tv);
        tv_qiekou11.setText("**cm");
        tv_qiekou11.setTextColor(Color.BLUE);
        ViewUtil.setPosition(tv_qiekou11, activity.unitH(0), activity.unitW(300));
        fl11.addView(linearLayout_qiekou11);
        activity.tv_results.put("qiekou11", tv_qiekou11);

        FrameLayout fl22 = (FrameLayout) activity.findViewById(R.id.fl_22);
        fl22.setVisibility(View.VISIBLE);
        LinearLayout linearLayout_qiekou22 = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.activity_text, null, false);
        TextView tv_qiekou22 = linearLayout_qiekou22.findViewById(R.id.tv);
        tv_qiekou22.setText("**cm");
        tv_qiekou22.setTextColor(Color.BLUE);
        ViewUtil.setPosition(tv_qiekou22, activity.unitH(0), activity.unitW(625));
        fl22.addView(linearLayout_qiekou22);
        activity.tv_results.put("qiekou22", tv_qiekou22);

        // The captions place the opposite leg in et1, the angle in et11, the bottom width in et2
        // and the total length in et22; et55 and et5, read as hypotenuse and adjacent leg, get no
        // caption here.
        activity.aS = "左平移(cm)";
        activity.bS = "角度(°)";
        activity.cS = "底宽(cm)";
        activity.dS = "总长(cm)";
        activity.tv1.setText(activity.aS);
        activity.tv11.setText(activity.bS);
        activity.tv2.setText(activity.cS);
        activity.tv22.setText(activity.dS);
    }

    /**
     * Only the bottom width is required. Each blank field stays 0, and later branches test the
     * original strings rather than the numbers to tell given values from missing ones.
     */
    @Override
    public void calculate() {
        String str_d58 = activity.et1.getText().toString();
        String str_d59 = activity.et11.getText().toString();
        String str_d60 = activity.et55.getText().toString();
        String str_d61 = activity.et5.getText().toString();
        String str_d64 = activity.et2.getText().toString();
        String str_d53 = activity.et22.getText().toString();

        double d58 = 0;
        double d59 = 0;
        double d60 = 0;
        double d61 = 0;
        double d64 = 0;
        double d53 = 0;

        try {
            // The bottom width is checked for empty before parsing, so a blank width shows the cS
            // caption with 不能为空 instead of a format error.
            if ("".equals(str_d64)) {
                TipDialogs.showMessageDialog(activity, activity.cS + "不能为空");
                return;
            } else {
                d64 = Double.valueOf(str_d64);
            }
            if (str_d58.length() != 0) {
                d58 = Double.valueOf(str_d58);
            }
            if (str_d59.length() != 0) {
                d59 = Double.valueOf(str_d59);
            }
            if (str_d60.length() != 0) {
                d60 = Double.valueOf(str_d60);
            }
            if (str_d61.length() != 0) {
                d61 = Double.valueOf(str_d61);
            }
            if (str_d53.length() != 0) {
                d53 = Double.valueOf(str_d53);
            }
        } catch (NumberFormatException e) {
            TipDialogs.showMessageDialog(activity, "请输入正确的数值");
            return;
        }

        // tvWNResult is reset only once every input parses, so an empty width or a parse failure
        // leaves it untouched.
        activity.tvWNResult.reset();

        //运算开始
        if (!TextUtils.isEmpty(str_d61)) {
            if (!TextUtils.isEmpty(str_d58)) {
                // With both legs given, Pythagoras gives the hypotenuse and atan of opposite over
                // adjacent gives the angle before rToA; legs 40 and 30 give 50 and atan(0.75).
                d60 = new BigDecimal(Math.pow(d61, 2)).add(new BigDecimal(Math.pow(d58, 2))).doubleValue();
                d60 = Math.sqrt(d60);
                d59 = Math.atan((d58 / d61));
                d59 = activity.rToA(d59);
                // In output, the flag after each value is true for the values this branch derived
                // and false for the ones the user entered.
                activity.output(d61, false, d58, false, d60, true, d59, true);
            } else if (!TextUtils.isEmpty(str_d60)) {
                // A leg longer than the hypotenuse would leave a negative number under the square
                // root; equal values pass and give a zero opposite leg.
                if (d61 > d60) {
                    TipDialogs.showMessageDialog(activity, "直线不能大于斜边");
                    return;
                }
                d58 = new BigDecimal(Math.pow(d60, 2)).subtract(new BigDecimal(Math.pow(d61, 2))).doubleValue();
                d58 = Math.sqrt(d58);
                d59 = Math.atan((d58 / d61));
                d59 = activity.rToA(d59);
                activity.output(d61, false, d58, true, d60, false, d59, true);
            } else if (!TextUtils.isEmpty(str_d59)) {
                // Only the upper bound is checked, because the tangent grows without limit as the
                // angle approaches 90°.
                if (d59 >= 90) {
                    TipDialogs.showMessageDialog(activity, "角度必须小于90度");
                    return;
                }
                // The opposite leg is tan(angle) × adjacent leg, then Pythagoras: adjacent 40 with
                // tangent 0.75 gives 30 and a hypotenuse of 50.
                d58 = (Math.tan(activity.aToR(d59)) * d61);
                d60 = new BigDecimal(Math.pow(d58, 2)).add(new BigDecimal(Math.pow(d61, 2))).doubleValue();
                d60 = Math.sqrt(d60);
                activity.output(d61, false, d58, true, d60, true, d59, false);
            } else {
                TipDialogs.showMessageDialog(activity, "至少有两个参数");
                return;
            }
        } else if (!TextUtils.isEmpty(str_d58)) {
            if (!TextUtils.isEmpty(str_d60)) {
                // This is the same guard for the opposite leg; equal values give a zero adjacent
                // leg, and atan of a positive d58 / 0 then yields π/2.
                if (d58 > d60) {
                    TipDialogs.showMessageDialog(activity, "高度不能小于斜边");
                    return;
                }
                BigDecimal bigDecimal = new BigDecimal(Math.pow(d58, 2));
                d61 = Math.sqrt(new BigDecimal(Math.pow(d60, 2)).subtract(bigDecimal).doubleValue());
                d59 = Math.atan((d58 / d61));
                d59 = activity.rToA(d59);
                activity.output(d61, true, d58, false, d60, false, d59, true);
            } else if (!TextUtils.isEmpty(str_d59)) {
                if (d59 >= 90) {
                    TipDialogs.showMessageDialog(activity, "角度必须小于90度");
                    return;
                }
                // The adjacent leg is opposite leg / tan(angle): opposite 30 with tangent 0.75
                // gives 40.
                d61 = d58 / Math.tan(activity.aToR(d59));
                d60 = new BigDecimal(Math.pow(d58, 2)).add(new BigDecimal(Math.pow(d61, 2))).doubleValue();
                d60 = Math.sqrt(d60);
                activity.output(d61, true, d58, false, d60, true, d59, false);
            } else {
                TipDialogs.showMessageDialog(activity, "至少有两个参数");
                return;
            }
        } else if (!TextUtils.isEmpty(str_d60) && !TextUtils.isEmpty(str_d59)) {
            if (d59 >= 90) {
                TipDialogs.showMessageDialog(activity, "角度必须小于90度");
                return;
            }
            // The adjacent leg is hypotenuse × cos(angle), and the opposite leg follows from
            // Pythagoras: hypotenuse 50 with cosine 0.8 gives 40 and then 30.
            d61 = d60 * Math.cos(activity.aToR(d59));
            BigDecimal bigDecimal = new BigDecimal(Math.pow(d61, 2));
            d58 = Math.sqrt(new BigDecimal(Math.pow(d60, 2)).subtract(bigDecimal).doubleValue());
            activity.output(d61, true, d58, true, d60, false, d59, false);
        } else {
            TipDialogs.showMessageDialog(activity, "至少有两个参数");
            return;
        }

        // Each branch that reaches this point has set d58, d59, d60 and d61, so the hypotenuse
        // label is written without a check.
        activity.d3Bean.xb1 = activity.dToCM(d60);
        activity.tv_results.get("xiebian").setText(activity.d3Bean.xb1);

        // The bend start is the total length minus the adjacent leg: total 100 and adjacent 40
        // give 60. A blank or zero total leaves the qiwan label unchanged.
        if (d53 != 0) {
            BigDecimal bigDecimal = new BigDecimal(d53).subtract(new BigDecimal(d61));
            activity.d3Bean.qw1 = activity.dToCM(bigDecimal.doubleValue());
            activity.tv_results.get("qiwan").setText(activity.d3Bean.qw1);
        }

        //d65 - 切口
        double d65 = TriangleMath.spanFromHeightAngle(d64, d59);
        // Both cut labels show the same value, and the two blue labels show half of it: a 20 cm
        // cut shows 10 cm in each.
        activity.d3Bean.qk2 = activity.d3Bean.qk1 = activity.dToCM(d65);
        activity.tv_results.get("qiekou1").setText(activity.d3Bean.qk1);
        activity.tv_results.get("qiekou2").setText(activity.d3Bean.qk2);
        activity.tv_results.get("qiekou11").setText(activity.dToCM((d65 / 2)));
        activity.tv_results.get("qiekou22").setText(activity.dToCM((d65 / 2)));
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setNote(String note) {
        this.note = note;
    }
}
