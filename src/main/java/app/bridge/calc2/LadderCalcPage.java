/*
 * Drives a downslope cut form on the shared classics activity. setup wires the inputs, help
 * dialogs, image sizes and result labels. calculate solves a right triangle from any two of
 * straight run, drop height, angle and hypotenuse, then derives the cut length from the edge
 * height and the solved angle, and the bend start point from an optional total length. The two
 * methods share state through the activity, above all the tv_results map whose keys setup
 * registers and calculate looks up, so setup must run first. The step field only tracks which of
 * two instruction images is shown.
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

import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ScreenUtils;
import app.bridge.calc.TriangleMath;
import app.common.ViewUtil;
import app.dialog.TipDialogs;

import java.math.BigDecimal;

/**
 * 下坡切口计算页。
 *
 * 功能：
 * - 根据下坡高度/下坡直线/下坡角度/下坡斜边中的两个参数，求出其余参数；
 * - 由边高和角度计算切口，由总长计算起弯点，并写回结果图上的标签；
 * - 支持“划线步骤 / 关闭步骤”两张图之间的切换。
 */
public class LadderCalcPage extends SkewSolverBase {
    // === 状态字段 ===
    /** 当前步骤：1=划线步骤，2=关闭步骤。 */
    public int step = 1;
    public String title;
    public String subtitle;

    public LadderCalcPage() {
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    @Override
    public void calculate() {
        String s1 = activity.et2.getText().toString();   // 边高
        String s2 = activity.et1.getText().toString();   // 下坡高度
        String s3 = activity.et11.getText().toString();  // 下坡角度
        String s4 = activity.et55.getText().toString();  // 下坡斜边
        String s5 = activity.et5.getText().toString();   // 下坡直线
        String s6 = activity.et22.getText().toString();  // 总长（选填）

        if (s1.length() == 0) {

            TipDialogs.showMessageDialog(activity, activity.cS + "不能为空");
            return;
        }

        // Edge height is the only required input, and every other field falls back to 0 when
        // empty. The branches below test the raw strings rather than these numbers to tell which
        // fields were filled.
        double value1 = Double.valueOf(s1);

        double value2 = 0;
        if (s2.length() != 0) {
            value2 = Double.valueOf(s2);
        }

        double value3 = 0;
        if (s3.length() != 0) {
            value3 = Double.valueOf(s3);
        }

        double hypotenuse = 0;
        if (s4.length() != 0) {
            hypotenuse = Double.valueOf(s4);
        }

        double baseWidth = 0;
        if (s5.length() != 0) {
            baseWidth = Double.valueOf(s5);
        }
        double totalLength = 0;
        if (s6.length() != 0) {
            totalLength = Double.valueOf(s6);
        }

        activity.tvWNResult.reset();

        // Input pairs are tried in a fixed order: straight plus height, straight plus hypotenuse,
        // straight plus angle, height plus hypotenuse, height plus angle, then hypotenuse plus
        // angle. The first matching pair wins and overwrites any other filled field. For example,
        // with all four filled, straight and height are used and the entered hypotenuse and angle
        // are replaced.
        if (!TextUtils.isEmpty(s5)) {
            if (!TextUtils.isEmpty(s2)) {
                // Pythagoras from the two legs: straight 40 and height 30 give hypotenuse 50, and
                // the angle is atan(30/40) passed through rToA.
                hypotenuse = Math.sqrt(new BigDecimal(Math.pow(baseWidth, 2)).add(new BigDecimal(Math.pow(value2, 2))).doubleValue());
                double atan = Math.atan(value2 / baseWidth);
                value3 = activity.rToA(atan);
                // In every output call, each value is followed by a flag that is true exactly
                // where this branch computed the value and false where it was read from the form.
                activity.output(baseWidth, false, value2, false, hypotenuse, true, value3, true);
            } else if (!TextUtils.isEmpty(s4)) {

                // A straight run longer than the hypotenuse would put a negative number under the
                // root, so it is rejected; equal values give height 0. Example: straight 40 and
                // hypotenuse 50 give height 30.
                if (baseWidth > hypotenuse) {
                    TipDialogs.showMessageDialog(activity, "直线不能大于斜边");
                    return;
                }
                BigDecimal decimal1 = new BigDecimal(Math.pow(baseWidth, 2));
                double v = Math.sqrt(new BigDecimal(Math.pow(hypotenuse, 2)).subtract(decimal1).doubleValue());
                double atan = Math.atan(v / baseWidth);
                value3 = activity.rToA(atan);
                activity.output(baseWidth, false, v, true, hypotenuse, false, value3, true);
            } else if (!TextUtils.isEmpty(s3)) {
                // Angles of 90 or more are rejected before tan is taken. Example: straight 40 at
                // angle 45 gives height ≈ 40 and hypotenuse ≈ 56.57.
                if (value3 >= 90) {
                    TipDialogs.showMessageDialog(activity, "角度必须小于90度");
                    return;
                }
                double v = Math.tan(activity.aToR(value3)) * baseWidth;

                BigDecimal decimal1 = new BigDecimal(Math.pow(baseWidth, 2));
                hypotenuse = Math.sqrt(new BigDecimal(Math.pow(v, 2)).add(decimal1).doubleValue());

                activity.output(baseWidth, false, v, true, hypotenuse, true, value3, false);
            } else {
                TipDialogs.showMessageDialog(activity, "至少有两个参数");
                return;
            }
        } else if (!TextUtils.isEmpty(s2)) {
            if (!TextUtils.isEmpty(s4)) {
                // Height greater than the hypotenuse is rejected, the same guard used for the
                // straight run. Example: height 30 and hypotenuse 50 give straight 40.
                if (value2 > hypotenuse) {
                    TipDialogs.showMessageDialog(activity, "高度不能大于斜边");
                    return;
                }
                BigDecimal decimal1 = new BigDecimal(Math.pow(value2, 2));
                baseWidth = Math.sqrt(new BigDecimal(Math.pow(hypotenuse, 2)).subtract(decimal1).doubleValue());
                double atan = Math.atan(value2 / baseWidth);
                value3 = activity.rToA(atan);
                activity.output(baseWidth, true, value2, false, hypotenuse, false, value3, true);
            } else if (!TextUtils.isEmpty(s3)) {
                if (value3 >= 90) {
                    TipDialogs.showMessageDialog(activity, "角度必须小于90度");
                    return;
                }
                // The straight run is the height divided by the angle's tangent. Example: height
                // 30 at angle 45 gives straight ≈ 30 and hypotenuse ≈ 42.43.
                baseWidth = value2 / Math.tan(activity.aToR(value3));
                BigDecimal decimal1 = new BigDecimal(Math.pow(baseWidth, 2));
                hypotenuse = Math.sqrt(new BigDecimal(Math.pow(value2, 2)).add(decimal1).doubleValue());
                activity.output(baseWidth, true, value2, false, hypotenuse, true, value3, false);
            } else {
                TipDialogs.showMessageDialog(activity, "至少有两个参数");
                return;
            }
        } else if (!TextUtils.isEmpty(s4) && !TextUtils.isEmpty(s3)) {
            if (value3 >= 90) {
                TipDialogs.showMessageDialog(activity, "角度必须小于90度");
                return;
            }
            // Both legs come from the hypotenuse and the angle. Example: hypotenuse 50 at angle 60
            // gives straight 25 and height ≈ 43.30.
            baseWidth = hypotenuse * Math.cos(activity.aToR(value3));
            BigDecimal decimal1 = new BigDecimal(Math.pow(baseWidth, 2));
            double v1 = Math.sqrt(new BigDecimal(Math.pow(hypotenuse, 2)).subtract(decimal1).doubleValue());
            activity.output(baseWidth, true, v1, true, hypotenuse, false, value3, false);
        } else {
            TipDialogs.showMessageDialog(activity, "至少有两个参数");
            return;
        }
        // This point is reached only after one branch succeeded, so hypotenuse, baseWidth and
        // value3 all hold solved or entered values here.
        activity.d3Bean.xb1 = activity.dToCM(hypotenuse);
        activity.tv_results.get("xiebian").setText(activity.d3Bean.xb1);
        // 填写了总长时计算起弯点
        if (totalLength != 0) {
            // The bend start is the total length minus the straight run; total 100 and straight 40
            // give 60. A total of 0, whether entered or left blank, skips this step, and calculate
            // does not write the qiwan label.
            BigDecimal decimal3 = new BigDecimal(totalLength).subtract(new BigDecimal(baseWidth));
            activity.d3Bean.qw1 = activity.dToCM(decimal3.doubleValue());
            activity.tv_results.get("qiwan").setText(activity.d3Bean.qw1);
        }

        // The cut uses the edge height and the angle, whether that angle was entered or solved
        // above. The same value fills both full cut labels, and half of it fills both half-cut
        // labels.
        double qk1 = TriangleMath.spanFromHeightAngle(value1, value3);
        activity.d3Bean.qk2 = activity.d3Bean.qk1 = activity.dToCM(qk1);

        activity.tv_results.get("qiekou1").setText(activity.d3Bean.qk1);
        activity.tv_results.get("qiekou2").setText(activity.d3Bean.qk2);

        activity.tv_results.get("qiekou11").setText(activity.dToCM(qk1 / 2));
        activity.tv_results.get("qiekou22").setText(activity.dToCM(qk1 / 2));
    }

    /**
     * setup()：初始化本页的图片与尺寸、输入提示、帮助弹框、
     * “划线步骤 / 关闭步骤”切换以及结果标签的位置与文案。
     */
    @Override
    public void setup(CalculateClassicsActivity activity) {
        // Stores the activity that calculate later reads its inputs and result labels from.
        this.activity = activity;
        shortCode = "24";
        fullCode = "1024";
        // et22 feeds the total length, which calculate treats as optional.
        activity.et22.setHint("选填");

        // unitW is the content width over the image's 1080px width. screenWidth is then reused to
        // hold the scaled image height, and unitH is that truncated height over 502. Example with
        // a 1000px content width: unitW ≈ 0.9259, height = (int)464.8 = 464, unitH ≈ 0.9243.
        int screenWidth = (int) (ScreenUtils.getScreenWidth() - SizeUtils.dp2px(20.0F));
        int imageWidth = 1080;
        int imageHeight = 502;
        //计算图片的宽高
        double v = screenWidth * 1.0 / imageWidth;
        activity.unitW = v;
        screenWidth = (int) (v * Double.valueOf(imageHeight));
        v = screenWidth * 1.0 / Double.valueOf(imageHeight);
        activity.unitH = v;
        activity.iv_img.setImageResource(R.drawable.qkql);
        activity.iv_out.setImageResource(R.drawable.qk1);
        activity.imgOut = R.drawable.xiapo_out_out;
        activity.iv_out_out.setImageResource(R.drawable.xiapo_out_out);
        // iv_out_out gets a fixed 300dp height instead of the ratio-based height used for fl_out.
        ViewUtil.setHeight(activity.iv_out_out, SizeUtils.dp2px(300.0F));

        activity.iv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TipDialogs.showMessageDialog(activity, "输入下坡多少可以过去障碍物，为防止误差，现场条件允许的话，可多输入2-3公分，例实际测量下坡20cm，可输入22cm。");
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
                TipDialogs.showMessageDialog(activity, "输入边高计算切口");
            }
        });

        activity.iv22.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TipDialogs.showMessageDialog(activity, "输入做过来的桥架接口连接处到障碍物的总长，来计算起弯点，不需要可不输入，但是要注意计算出来的起弯点，是不是在上连接片处，角度越大起弯点越靠障碍物，相反角度越小起弯点越靠后离障碍物越远，");
            }
        });

        //步骤
        activity.ll_step.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // step starts at 1, matching the qk1 image set above, so the first tap shows qk2
                // and each later tap swaps back. Only the image and button text change; nothing is
                // recalculated.
                if (step == 1) {

                    //显示步骤图
                    activity.tvStep.setText("关闭步骤");
                    activity.iv_out.setImageResource(R.drawable.qk2);
                    step = 2;

                } else {
                    //恢复默认图
                    activity.tvStep.setText("划线步骤");
                    activity.iv_out.setImageResource(R.drawable.qk1);
                    step = 1;
                }

            }
        });

        System.out.println("输出测试" + screenWidth);
        // fl_out takes the scaled image height computed above, so the labels positioned with unitH
        // and unitW below line up with the drawn image.
        ViewUtil.setHeight(activity.fl_out, screenWidth);

        // Each label starts as "**cm" until calculate writes into it. Its tv_results key must
        // match the one calculate looks up, because a missing key makes get return null.
        LinearLayout ll = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.layout_text, null, false);
        TextView tvtext = ll.findViewById(R.id.tv);
        tvtext.setText("**cm");

        ViewUtil.setPosition(tvtext, activity.unitH(425), activity.unitW(330));
        activity.fl_out.addView(ll);
        activity.tv_results.put("qiekou1", tvtext);

        LinearLayout ll2 = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.layout_text, null, false);
        TextView tvtext2 = ll2.findViewById(R.id.tv);
        tvtext2.setText("**cm");

        ViewUtil.setPosition(tvtext2, activity.unitH(425), activity.unitW(700));
        activity.fl_out.addView(ll2);
        activity.tv_results.put("qiekou2", tvtext2);

        LinearLayout ll3 = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.layout_text, null, false);
        TextView tvtext3 = ll3.findViewById(R.id.tv);
        tvtext3.setText("**cm");

        ViewUtil.setPosition(tvtext3, activity.unitH(30), activity.unitW(150));
        activity.fl_out.addView(ll3);
        activity.tv_results.put("qiwan", tvtext3);

        LinearLayout ll4 = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.layout_text, null, false);
        TextView tvtext4 = ll4.findViewById(R.id.tv);
        tvtext4.setText("**cm");

        ViewUtil.setPosition(tvtext4, activity.unitH(30), activity.unitW(460));
        activity.fl_out.addView(ll4);
        activity.tv_results.put("xiebian", tvtext4);

        // The half-cut labels live in fl_out_out, which this page makes visible. Its height was
        // fixed earlier at SizeUtils.dp2px(300.0F).
        FrameLayout fl = activity.findViewById(R.id.fl_out_out);
        fl.setVisibility(View.VISIBLE);

        LinearLayout ll5 = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.layout_text, null, false);
        TextView tvtext5 = ll5.findViewById(R.id.tv);
        tvtext5.setText("**cm");
        tvtext5.setTextColor(Color.BLUE);
        ViewUtil.setPosition(tvtext5, activity.unitH(0), activity.unitW(330));
        fl.addView(ll5);
        activity.tv_results.put("qiekou11", tvtext5);

        LinearLayout ll6 = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.layout_text, null, false);
        TextView tvtext6 = ll6.findViewById(R.id.tv);
        tvtext6.setText("**cm");
        tvtext6.setTextColor(Color.BLUE);
        ViewUtil.setPosition(tvtext6, activity.unitH(0), activity.unitW(700));
        fl.addView(ll6);
        activity.tv_results.put("qiekou22", tvtext6);

        // cS also appears in calculate's empty-field message, so the dialog names the edge height
        // with this same label.
        activity.aS = "下坡(cm)";
        activity.bS = "角度(°)";
        activity.cS = "边高(cm)";
        activity.dS = "总长(cm)";
        activity.tv1.setText(activity.aS);
        activity.tv11.setText(activity.bS);
        activity.tv2.setText(activity.cS);
        activity.tv22.setText(activity.dS);
    }


}
