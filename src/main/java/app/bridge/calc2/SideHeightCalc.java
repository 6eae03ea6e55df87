/*
 * Computes a hypotenuse for a fixed 45° angle from a required width A (et1), or takes an entered
 * hypotenuse (et11) and derives A from it. It then works out an optional start-of-bend from total
 * (et22) minus A and a cut span from the required side height (et2). setup must run before
 * calculate: it stores the activity, scales the drawing, hides ll11 and the tip, and registers six
 * result TextViews in tv_results. calculate fills those views. Inputs are parsed with
 * MathUtil.parseDoubleSafe.
 */
package app.bridge.calc2;

import android.graphics.Color;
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
import app.common.MathUtil;
import app.common.ViewUtil;

import java.math.BigDecimal;

public class SideHeightCalc extends SkewSolverBase {

    /**
     * Starts at 1 to match the iv_out image set in setup; the ll_step listener flips it between 1
     * and 2.
     */
    public int step = 1;

    /**
     * A and side height are required and must be nonzero. The optional total, like the other
     * fields, goes through MathUtil.parseDoubleSafe.
     */
    @Override
    public void calculate() {
        String et_one = activity.et1.getText().toString();   //"A(cm)"
        // et11 is still read as the hypotenuse even though setup hides ll11.
        String et_one_2 = activity.et11.getText().toString();  //斜边
        String et_two = activity.et2.getText().toString();  //"边高(cm)"
        String et_two_ = activity.et22.getText().toString();  //"总长(cm)"
        if (et_one.length() == 0) {
            TipDialogs.showMessageDialog(activity, activity.aS + "不能为空");
            return;
        }
        if (et_two.length() == 0) {
            TipDialogs.showMessageDialog(activity, activity.cS + "不能为空");
            return;
        }
        // angle is fixed at 45 and never taken from input, so every result here assumes a 45° cut.
        double length = 0, width = 0, total = 0, angle = 45, top = 0;
        if (et_two_.length() != 0) {
            total = MathUtil.parseDoubleSafe(et_two_);
        }
        width = MathUtil.parseDoubleSafe(et_one);
        length = MathUtil.parseDoubleSafe(et_one_2);
        top = MathUtil.parseDoubleSafe(et_two);

        if (width == 0) {
            TipDialogs.showMessageDialog(activity, activity.aS + "不能为0");
            return;
        }
        if (top == 0) {
            TipDialogs.showMessageDialog(activity, activity.cS + "不能为0");
            return;
        }
        // slant is A / cos 45°; e.g. A 30 gives ≈ 42.43, used as the hypotenuse when none was
        // entered.
        double slant = width != 0 ? width / Math.cos(activity.jToH(angle)) : 0;

        // An entered hypotenuse takes precedence: A is replaced by length · cos 45° (length 50
        // gives A ≈ 35.36), and that replaced A feeds the start-of-bend below.
        if (length != 0) {
            width = Math.cos(activity.jToH(angle)) * length;
        } else {
            length = slant;
        }
        activity.d3Bean.xb1 = activity.dToCM(length);
        activity.tv_results.get("xiebian").setText(activity.d3Bean.xb1);
        //起弯点计算
        if (total != 0) {
            BigDecimal b = new BigDecimal(total);
            BigDecimal a = new BigDecimal(width); //A
            BigDecimal m = new BigDecimal(top); //边高
            a = b.subtract(a);
            activity.d3Bean.qw1 = activity.dToCM(a.doubleValue());
            activity.tv_results.get("qiwan").setText(activity.d3Bean.qw1);
        }
        //切口计算
        double span = TriangleMath.spanFromHeightAngle(top, angle);
        activity.d3Bean.qk1 = activity.dToCM(span);
        activity.d3Bean.qk2 = activity.dToCM(span);
        activity.tv_results.get("qiekou1").setText(activity.d3Bean.qk1);
        activity.tv_results.get("qiekou2").setText(activity.d3Bean.qk2);
        activity.tv_results.get("qiekou11").setText(activity.dToCM(span / 2));
        activity.tv_results.get("qiekou22").setText(activity.dToCM(span / 2));
    }

    @Override
    public void setup(final CalculateClassicsActivity activity) {
        this.activity = activity;
        shortCode = "13";
        fullCode = "1013";
        // scale the 1080x405 design image to the screen width
        double width = ScreenUtil.getScreenWidth() - DensityUtil.dp2px(20f);
        // Example: 1020 px usable width gives unitW ≈ 0.9444, height (int) 382.5 = 382 and unitH ≈
        // 0.9432.
        activity.unitW = width / 1080d;
        int height = (int) (405 * activity.unitW);
        activity.unitH = height / 405d;
        activity.iv_img.setImageResource(R.drawable.guoqiangwantou);
        activity.iv_out.setImageResource(R.drawable.xiafanneijiao_out);
        activity.imgOut = R.drawable.xiafanneijiao_out_out;
        activity.iv_out_out.setImageResource(R.drawable.xiafanneijiao_out_out);
        // iv_out_out gets a fixed 250 dp height rather than a scaled one.
        ViewUtil.setHeight(activity.iv_out_out, DensityUtil.dp2px(250f));
        // The total field is optional; calculate skips the start-of-bend when it is 0.
        activity.et22.setHint("选填");
        activity.iv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TipDialogs.showMessageDialog(activity, "请输入自定义A来计算斜边C，A值越小斜边越短，过墙洞也就越小，我们的目的是好放线，所以有个斜边就可以了，这样我们打的过墙洞也会很小，省时省力。");
            }
        });
        activity.iv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TipDialogs.showMessageDialog(activity, "输入桥架边高计算切口");
            }
        });

        activity.iv22.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TipDialogs.showMessageDialog(activity, "请输入做来的桥架接口连接处至墙的距离，如果桥架不是贴着墙做，有支架那么总长就是接口连接处至（支架放墙上后）支架上边为总长。");
            }
        });
        activity.ll_step.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (step == 1) {
                    activity.tvStep.setText("关闭步骤");
                    activity.iv_out.setImageResource(R.drawable.xiafanneijiao_out_1);
                    step = 2;
                } else {
                    activity.tvStep.setText("划线步骤");
                    activity.iv_out.setImageResource(R.drawable.xiafanneijiao_out);
                    step = 1;
                }
            }
        });
        // tv_tip is hidden for this solver.
        activity.tv_tip.setVisibility(View.GONE);
        System.out.println("输出测试" + height);
        ViewUtil.setHeight(activity.fl_out, height);

        // Each result label is inflated, placed in design coordinates and registered in tv_results
        // under the key calculate later looks up.
        LinearLayout contentLayout = (LinearLayout) LayoutInflater.from(activity).inflate(2131427562, null, false);
        TextView tv = contentLayout.findViewById(R.id.tv_content);
        tv.setText("**cm");
        ViewUtil.setPosition(tv, activity.unitH(340), activity.unitW(100));
        activity.fl_out.addView(contentLayout);
        activity.tv_results.put("qiwan", tv);

        contentLayout = (LinearLayout) LayoutInflater.from(activity).inflate(2131427562, null, false);
        tv = contentLayout.findViewById(R.id.tv_content);
        tv.setText("**cm");
        ViewUtil.setPosition(tv, activity.unitH(340), activity.unitW(380));
        activity.fl_out.addView(contentLayout);
        activity.tv_results.put("qiekou1", tv);

        contentLayout = (LinearLayout) LayoutInflater.from(activity).inflate(2131427562, null, false);
        tv = contentLayout.findViewById(R.id.tv_content);
        tv.setText("**cm");   //斜边
        ViewUtil.setPosition(tv, activity.unitH(65), activity.unitW(490));
        activity.fl_out.addView(contentLayout);
        activity.tv_results.put("xiebian", tv);

        contentLayout = (LinearLayout) LayoutInflater.from(activity).inflate(2131427562, null, false);
        tv = contentLayout.findViewById(R.id.tv_content);
        tv.setText("**cm");
        ViewUtil.setPosition(tv, activity.unitH(340), activity.unitW(680));
        activity.fl_out.addView(contentLayout);
        activity.tv_results.put("qiekou2", tv);

        // fl_reverse is shown and gets two blue labels for the half-span values.
        FrameLayout fl_reverse = activity.findViewById(R.id.fl_reverse);
        fl_reverse.setVisibility(View.VISIBLE);
        contentLayout = (LinearLayout) LayoutInflater.from(activity).inflate(2131427562, null, false);
        tv = contentLayout.findViewById(R.id.tv_content);
        tv.setText("**cm");
        tv.setTextColor(Color.BLUE);
        ViewUtil.setPosition(tv, activity.unitH(0), activity.unitW(380));
        fl_reverse.addView(contentLayout);
        activity.tv_results.put("qiekou11", tv);

        contentLayout = (LinearLayout) LayoutInflater.from(activity).inflate(2131427562, null, false);
        tv = contentLayout.findViewById(R.id.tv_content);
        tv.setText("**cm");
        tv.setTextColor(Color.BLUE);
        ViewUtil.setPosition(tv, activity.unitH(0), activity.unitW(680));
        fl_reverse.addView(contentLayout);
        activity.tv_results.put("qiekou22", tv);

        // ll11 is hidden and no bS is assigned, so only A, side height and total get labels.
        activity.ll11.setVisibility(View.GONE);
        activity.aS = "A(cm)";
        activity.cS = "边高(cm)";
        activity.dS = "总长(cm)";

        activity.tv1.setText("A(cm)");
        activity.tv2.setText(activity.cS);
        activity.tv22.setText(activity.dS);
    }
}
