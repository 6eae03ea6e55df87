/*
 * Computes cut dimensions from an entered side height and bottom width, and shows them as labels
 * over a diagram scaled to the screen. setup must run first. It binds the activity, sizes the
 * diagram, creates the five result labels, registers them in tv_results under a1–a4 and b1, and
 * sets the captions that calculate reuses in its error messages. calculate then checks the inputs,
 * derives half the width and the diagonal over it, and writes the formatted values to d3Bean and
 * to those labels. A step button swaps between two output images.
 */
package app.bridge.calc2;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valroro.qljsq.R;
import com.valroro.qljsq.calculate.CalculateClassicsActivity;

import app.common.ViewUtil;
import app.dialog.TipDialogs;
import lib.util.DensityUtil;
import lib.util.ScreenUtil;

import java.math.BigDecimal;

/**
 * Implements the SkewSolverBase hooks; activity, shortCode and fullCode are inherited and assigned
 * in setup.
 */
public class SecondBridgePage extends SkewSolverBase {

    /**
     * Selects the output image: 1 shows calc_2_out and 2 shows loudou_out_1. The ll_step click
     * listener flips it.
     */
    public int stepMode = 1;


    @Override
    public void calculate() {
        // A non-numeric entry in any field makes Double.valueOf throw
        // NumberFormatException; that, like empty and zero values, gets a dialog.
        String e1 = activity.et1.getText().toString();
        String e11 = activity.et11.getText().toString();
        String e2 = activity.et2.getText().toString();
        String e22 = activity.et22.getText().toString();
        // Only et1 and et2 are required; an empty et22 falls back to 0 below. The captions in
        // these messages come from aS and cS, which setup assigns.
        if(e1.length()==0) {
            TipDialogs.showMessageDialog(activity, activity.aS+"不能为空");
            return;
        }
        if(e2.length()==0) {
            TipDialogs.showMessageDialog(activity, activity.cS+"不能为空");
            return;
        }
        double a,w,c,h;
        int y;
        try {
        a = Double.valueOf(e1);
        w = Double.valueOf(e2);
        if(e22.length()==0)
            y = 0;
        else
            y = (int)Double.valueOf(e22).doubleValue();
        } catch (NumberFormatException e) {
            TipDialogs.showMessageDialog(activity, "请输入有效的数字");
            return;
        }
        // Only an exact zero is rejected; the values get no other range check.
        if(a == 0) {
            TipDialogs.showMessageDialog(activity, activity.aS+"不能为0");
            return;
        }
        if(w == 0) {
            TipDialogs.showMessageDialog(activity, activity.cS+"不能为0");
            return;
        }

        // Worked example: width 40 gives h = 20, big3 = 400 + 400 = 800 and c = sqrt(800) ≈ 28.28.
        // That is the hypotenuse of a right isosceles triangle with legs h, or h times sqrt(2).
        h = w /2;
        BigDecimal big1 = new BigDecimal(Math.pow(h,2));
        BigDecimal big2 = new BigDecimal(Math.pow(h,2));
        BigDecimal big3 = big1.add(big2);
        c = Math.sqrt(big3.doubleValue());

        // The same five values go to the shared d3Bean and to the labels, and h fills two slots in
        // each (qk2/qk4 and a2/a4).
        activity.d3Bean.qk1 = formatCm(w);
        activity.d3Bean.qk2 = formatCm(h);
        activity.d3Bean.qk3 = formatCm(a);
        activity.d3Bean.qk4 = formatCm(h);
        activity.d3Bean.qk5 = formatCm(c);

        // These lookups need the labels that setup puts in tv_results; without them get returns
        // null and setText throws.
        activity.tv_results.get("a1").setText(formatCm(w));
        activity.tv_results.get("a2").setText(formatCm(h));
        activity.tv_results.get("a3").setText(formatCm(a));
        activity.tv_results.get("a4").setText(formatCm(h));
        activity.tv_results.get("b1").setText(formatCm(c));
    }

    @Override
    public  void setup(CalculateClassicsActivity activity) {
        this.activity = activity;
        shortCode = "22";
        fullCode = "1022";

        activity.et22.setHint("选填");

        // Scale factors from the 1078x1074 reference image to the available screen width
        double screenWidth = ScreenUtil.getScreenWidth() - DensityUtil.dp2px(20.0F);
        double originWidth = 1078;
        activity.unitW = screenWidth / originWidth;
        double originHeight = 1074;
        // Example: with 1020 px available, unitW = 1020/1078 ≈ 0.946, imgHeight = (int)(0.946 ×
        // 1074) = 1016 and unitH = 1016/1074 ≈ 0.946. unitH is taken from the truncated integer
        // height, the same height fl_out is given below.
        int imgHeight = (int)(activity.unitW * originHeight);
        activity.unitH = imgHeight / originHeight;

        activity.iv_img.setImageResource(R.drawable.calc_2_1);
        activity.iv_out.setImageResource(R.drawable.calc_2_out);
        activity.imgOut = R.drawable.calc_2_out_2;
        activity.iv_out_out.setImageResource(R.drawable.calc_2_out_2);
        activity.tv_tip.setText("如果次桥架比主桥架大，无法做漏斗。");
        activity.tv_tip.setVisibility(View.VISIBLE);
        ViewUtil.setHeight(activity.iv_out_out, DensityUtil.dp2px(400));
        activity.iv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TipDialogs.showMessageDialog(activity, "输入爬多高可以过去障碍物，为防止误差，现场条件允许的话，可多输入2-3公分，例实际测量爬高20cm，可输入22cm。");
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
        activity.ll_step.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each click changes the caption, the image and stepMode together, so the three
                // always agree.
                if(stepMode == 1) {
                    activity.tvStep.setText("关闭步骤");
                    activity.iv_out.setImageResource(R.drawable.loudou_out_1);
                    stepMode = 2;
                }
                else {
                    activity.tvStep.setText("划线步骤");
                    activity.iv_out.setImageResource(R.drawable.calc_2_out);
                    stepMode = 1;
                }
            }
        });


        // The hint icons get click listeners above but are hidden here, so their dialogs only
        // appear if the icons are made visible again.
        activity.iv1.setVisibility(View.GONE);
        activity.iv11.setVisibility(View.GONE);
        activity.iv2.setVisibility(View.GONE);
        activity.iv22.setVisibility(View.GONE);

        System.out.println("输出测试"+imgHeight);
        // fl_out takes the scaled image height so the positioned labels below line up with the
        // scaled drawing.
        ViewUtil.setHeight(activity.fl_out, imgHeight);

        LinearLayout ll;
        TextView lb;

        // Each label is inflated from item_answer with no parent and given placeholder text until
        // a calculation runs. It is placed at reference-image coordinates through the activity's
        // unitH/unitW helpers, added to fl_out, and stored in tv_results under the key calculate
        // reads.
        ll = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.item_answer, null,false);
        lb = ll.findViewById(R.id.lb_result);
        lb.setText("**cm");
        ViewUtil.setPosition(lb,activity.unitH(250), activity.unitW(128));
        activity.fl_out.addView(ll);
        activity.tv_results.put("a1",lb);


        ll = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.item_answer, null,false);
        lb = ll.findViewById(R.id.lb_result);
        lb.setText("**cm");
        ViewUtil.setPosition(lb,activity.unitH(455), activity.unitW(290));
        activity.fl_out.addView(ll);
        activity.tv_results.put("a2",lb);

        ll = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.item_answer, null,false);
        lb = ll.findViewById(R.id.lb_result);
        lb.setText("**cm");
        ViewUtil.setPosition(lb,activity.unitH(455), activity.unitW(455));
        activity.fl_out.addView(ll);
        activity.tv_results.put("a3",lb);

        ll = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.item_answer, null,false);
        lb = ll.findViewById(R.id.lb_result);
        lb.setText("**cm");
        ViewUtil.setPosition(lb,activity.unitH(455), activity.unitW(634));
        activity.fl_out.addView(ll);
        activity.tv_results.put("a4",lb);


        ll = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.item_answer, null,false);
        lb = ll.findViewById(R.id.lb_result);
        lb.setText("**cm");
        ViewUtil.setPosition(lb,activity.unitH(974), activity.unitW(563));
        activity.fl_out.addView(ll);
        activity.tv_results.put("b1",lb);


        // aS and cS also feed calculate's empty and zero messages, so renaming them changes those
        // dialogs too.
        activity.aS = "次桥架边高(cm)";
        activity.bS = "角度(°)";
        activity.cS = "次桥架底宽(cm)";
        activity.dS = "总长(cm)";
        activity.tv1.setText("次桥架边高(cm)");
        activity.tv11.setText(activity.bS);
        activity.tv2.setText(activity.cS);
        activity.tv22.setText(activity.dS);

        // The angle and total-length rows are hidden; calculate reads an empty et22 as 0.
        activity.ll11.setVisibility(View.GONE);
        activity.ll22.setVisibility(View.GONE);

    }

}
