/*
 * Lays out a cut diagram and computes the hypotenuse, the start-bend point and the cut sizes for a
 * tray bend. setup scales the 1080 x 469 design image and places four labels on fl_out and two
 * blue labels on the fl_arc frame, keyed in activity.tv_results. Text watchers make A and C
 * mutually exclusive: typing in one field disables the other. calculate derives whichever of A and
 * C is missing, subtracts A and the edge height from the optional total length to get the
 * start-bend value, and turns the edge height into a cut size through TriangleMath. It writes the
 * results to the keyed labels and to activity.d3Bean, so setup must run first.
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

import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ScreenUtils;
import app.bridge.calc.TriangleMath;
import app.dialog.TipDialogs;
import app.common.SimpleTextWatcher;
import app.common.ViewUtil;

import java.math.BigDecimal;

public class SkewSolverFull extends SkewSolverBase {
    /**
     * 1 while image iv_cut1_1 is shown and 2 while the step image iv_cut1_2 is shown; only the
     * ll_step listener changes it.
     */
    public int stepState = 1;

    @Override
    public void setup(CalculateClassicsActivity activity) {
        this.activity = activity;
        shortCode = "9";
        fullCode = "1009";
        // scale of the 1080 x 469 design image to the usable screen width
        double unitW = (ScreenUtils.getScreenWidth() -  SizeUtils.dp2px(20)) / 1080d;
        // Example: a 1080 px screen where dp2px(20) gives 60 yields unitW ≈ 0.9444 and outHeight =
        // (int) 442.94 = 442, so unitH = 442 / 469 ≈ 0.9424.
        int outHeight = (int) (unitW *  469);
        activity.unitW = unitW ;
        activity.unitH = outHeight / 469d;
        activity.iv_img.setImageResource(R.drawable.iv_qiwancut1);
        activity.iv_out.setImageResource(R.drawable.iv_cut1_1);
        activity.imgOut = R.drawable.iv_cut1_3;
        activity.iv_out_out.setImageResource(R.drawable.iv_cut1_3);
        // The full output image gets a fixed 250 dp height, separate from the scaled fl_out
        // height.
        ViewUtil.setHeight(activity.iv_out_out, SizeUtils.dp2px(250));
        activity.et22.setHint("选填");

        // Each help icon opens a dialog explaining its input. Unlike the other solver, these icons
        // stay visible.
        activity.iv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TipDialogs.showMessageDialog(activity,"输入自定义A来计算斜边C，A值越大斜边越长，A和C两者只能输入一个，但是要注意计算出来的起弯点，是不是在上连接片处，A值越大起弯点越靠后，A值越小起弯点越靠前。");
            }
        });
        activity.iv11.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TipDialogs.showMessageDialog(activity,"输入斜边C来计算A，我需要用到A来计算起弯。");
            }
        });
        activity.iv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TipDialogs.showMessageDialog(activity,"输入桥架边高计算切口");
            }
        });
        activity.iv22.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TipDialogs.showMessageDialog(activity,"输入做过来的桥架接口连接处到障碍物的总长，来计算起弯点，不需要可不输入。");
            }
        });
        // tv_tip is shown to tell the user that only one of A and C needs to be filled.
        activity.tv_tip.setVisibility(View.VISIBLE);
        activity.tv_tip.setText("A和C，输入其中一个即可");

        // Flips between the two marking images and the button text, keeping stepState in step with
        // what is shown.
        activity.ll_step.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (stepState == 1) {
                    activity.tvStep.setText("关闭步骤");
                    activity.iv_out.setImageResource(R.drawable.iv_cut1_2);
                    stepState = 2;
                } else {
                    activity.tvStep.setText("划线步骤");
                    activity.iv_out.setImageResource(R.drawable.iv_cut1_1);
                    stepState = 1;
                }
            }
        });

        System.out.println("输出测试" + outHeight);
        ViewUtil.setHeight(activity.fl_out, outHeight);
        // The four fl_out labels share the design row 376 and are spread across it at 167, 420,
        // 600 and 812. calculate fills them by the keys qiwan, qiekou1, xiebian and qiekou2.
        LinearLayout qw = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.layout_tv0, null, false);
        TextView tv1 =  qw.findViewById(R.id.tv);
        tv1.setText("**cm");
        ViewUtil.setTopLeftMargin(tv1, activity.unitH(376), activity.unitW(167));
        activity.fl_out.addView(qw);
        activity.tv_results.put("qiwan", tv1);

        LinearLayout qk1 = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.layout_tv0, null, false);
        TextView tv2 =  qk1.findViewById(R.id.tv);
        tv2.setText("**cm");
        ViewUtil.setTopLeftMargin(tv2, activity.unitH(376), activity.unitW(420));
        activity.fl_out.addView(qk1);
        activity.tv_results.put("qiekou1", tv2);

        LinearLayout xb1 = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.layout_tv0, null, false);
        TextView tv3 =  xb1.findViewById(R.id.tv);
        tv3.setText("**cm");
        ViewUtil.setTopLeftMargin(tv3, activity.unitH(376), activity.unitW(600));
        activity.fl_out.addView(xb1);
        activity.tv_results.put("xiebian", tv3);

        LinearLayout qk2 = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.layout_tv0, null, false);
        TextView tv4 =  qk2.findViewById(R.id.tv);
        tv4.setText("**cm");
        ViewUtil.setTopLeftMargin(tv4, activity.unitH(376), activity.unitW(812));
        activity.fl_out.addView(qk2);
        activity.tv_results.put("qiekou2", tv4);

        // fl_arc is made visible and gets two blue labels at the same horizontal offsets as
        // qiekou1 and qiekou2 (420 and 812). calculate shows half the cut size in them.
        FrameLayout fl_arc =  activity.findViewById(R.id.fl_arc);
        fl_arc.setVisibility(View.VISIBLE);
        LinearLayout qk11 = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.layout_tv0, null, false);
        TextView tv5 =  qk11.findViewById(R.id.tv);
        tv5.setText("**cm");
        tv5.setTextColor(Color.BLUE);
        ViewUtil.setTopLeftMargin(tv5, activity.unitH(0), activity.unitW(420));
        fl_arc.addView(qk11);
        activity.tv_results.put("qiekou11", tv5);

        LinearLayout qk22 = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.layout_tv0, null, false);
        TextView tv6 =  qk22.findViewById(R.id.tv);
        tv6.setText("**cm");
        tv6.setTextColor(Color.BLUE);
        ViewUtil.setTopLeftMargin(tv6, activity.unitH(0), activity.unitW(812));
        fl_arc.addView(qk22);
        activity.tv_results.put("qiekou22", tv6);



        // These captions also prefix the validation messages in calculate.
        activity.aS = "A(cm)" ;
        activity.bS = "C(cm)" ;
        activity.cS = "边高(cm)" ;
        activity.dS = "总长(cm)" ;
        activity.tv1.setText("A(cm)");
        activity.tv11.setText(activity.bS);
        activity.tv2.setText(activity.cS);
        activity.tv22.setText(activity.dS);

        // Typing in A disables C. Clearing A re-enables C and wipes its hint, which calculate may
        // have set to a derived value.
        activity.et1.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (charSequence.length() > 0) {
                    activity.et11.setEnabled(false);
                } else {
                    activity.et11.setEnabled(true);
                    activity.et11.setHint("");
                }
            }
        });
        // Mirror of the A watcher: a non-empty C disables A, and clearing C re-enables A and
        // clears its hint.
        activity.et11.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (charSequence.length() > 0) {
                    activity.et1.setEnabled(false);
                } else {
                    activity.et1.setEnabled(true);
                    activity.et1.setHint("");
                }
            }
        });
    }

    @Override
    public void calculate() {
        String A = activity.et1.getText().toString();
        String C = activity.et11.getText().toString();
        String B = activity.et2.getText().toString();
        String L = activity.et22.getText().toString();
        // Either A or C must be present, and the edge height is required. The total length stays
        // optional.
        if (A.length() == 0 && C.length() == 0) {
            TipDialogs.showMessageDialog(activity,activity.aS +"和"+ activity.bS +"其中一个不能为空");
            return;
        }
        if (B.length() == 0) {
            TipDialogs.showMessageDialog(activity,activity.cS +"不能为空");
            return;
        }
        double a = 0;
        double c = 0d;
        double b = 0d;
        double l = 0;
        // Parse failures are swallowed, leaving the value at 0. An unparseable A, C or edge height
        // is therefore reported by the zero checks below rather than as a format error, and an
        // unparseable total length just skips the start-bend result.
        try{
            a = Double.valueOf(A);
        }catch (Exception e){
        }
        try{
            c = Double.valueOf(C);
        }catch (Exception e){
        }
        try{
            b = Double.valueOf(B);
        }catch (Exception e){
        }
        if (L.length() != 0) {
            try{
                l = Double.valueOf(L);
            }catch (Exception e){
            }
        }
        if (a == 0 && c == 0) {
            TipDialogs.showMessageDialog(activity,activity.aS +"和"+ activity.bS +"其中一个不能为0");
            return;
        }
        if (b == 0) {
            TipDialogs.showMessageDialog(activity,activity.cS +"不能为0");
            return;
        }
        // C derived from A is only used when no C was entered
        double cFromA = 0;
        // When A is given, the derived C is shown as the hint of the C field.
        if (a != 0) {
            cFromA = a / Math.cos(activity.jToH(45));
            activity.et11.setHint(formatCm(cFromA));
        }
        // When C is nonzero it wins: A is recomputed from C with Math.cos of activity.jToH(45) and
        // shown as the A hint. Otherwise C takes the value derived from A.
        if (c != 0) {
            a = c * Math.cos(activity.jToH(45));
            activity.et1.setHint(formatCm(a));
        } else {
            c = cFromA;
        }
        // The hypotenuse is formatted by activity.dToCM, stored in d3Bean.xb1, and shown on the
        // xiebian label.
        activity.d3Bean.xb1 = activity.dToCM(c);
        activity.tv_results.get("xiebian").setText(activity.d3Bean.xb1);
        // The start-bend value is total length minus A minus edge height. For example, 100, 20 and
        // 10 give 70. It must be computed before b is overwritten below, and it is only shown when
        // a total length was given.
        if (l != 0) {
            BigDecimal bGGG =new BigDecimal(l);
            BigDecimal bigDecimal =new BigDecimal(a);
            BigDecimal bigDecimal2 =new BigDecimal(b);
            activity.d3Bean.qw1 = activity.dToCM(bGGG.subtract(bigDecimal).subtract(bigDecimal2).doubleValue());
            activity.tv_results.get("qiwan").setText(activity.d3Bean.qw1);
        }
        // b is reused: from here on it holds the cut size that TriangleMath derives from the edge
        // height at 45, not the edge height itself.
        b = TriangleMath.spanFromHeightAngle(b, 45);
        // All four d3Bean cut fields receive the same value.
        activity.d3Bean.qk1 = activity.dToCM(b);
        activity.d3Bean.qk2 = activity.dToCM(b);
        activity.d3Bean.qk3 = activity.dToCM(b);
        activity.d3Bean.qk4 = activity.dToCM(b);
        activity.tv_results.get("qiekou1").setText(activity.d3Bean.qk1);
        activity.tv_results.get("qiekou2").setText(activity.d3Bean.qk2);
        // The blue arc labels show half the cut size. With a cut of 12, each reads the dToCM form
        // of 6.
        activity.tv_results.get("qiekou11").setText(activity.dToCM(b / 2));
        activity.tv_results.get("qiekou22").setText(activity.dToCM(b / 2));
    }
}
