/*
 * Fills one calculator page on a shared activity: setup prepares the images, field labels, tip
 * dialogs and result text views, and calculate reads four inputs and writes results into those
 * views. setup must run before calculate, because calculate looks up result views by key in
 * activity.tv_results and uses the aS, bS and cS labels that setup assigns in its error messages.
 * From A or C (one is required), an edge height and an optional total length, calculate works out
 * the other of A and C, a bend start point and cut widths, each using the angle argument 45. Two
 * text watchers keep A and C from both being typed.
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

import core.util.DensityUtil;
import core.util.ScreenUtil;
import app.bridge.calc.TriangleMath;
import app.common.MathUtil;
import app.common.SimpleTextWatcher;
import app.common.ViewUtil;
import app.dialog.TipDialogs;

import java.math.BigDecimal;

public class SlopeCutPage extends SkewSolverBase {

    /**
     * Tracks which step image is showing: 1 means the default image, and 2 means the step image is
     * open; the ll_step click listener flips it.
     */
    public int flg = 1;

    @Override
    public void calculate() {
        String strA = activity.et1.getText().toString();
        String strC = activity.et11.getText().toString();
        String strB = activity.et2.getText().toString();
        String strD = activity.et22.getText().toString();
        // These checks only look at text length; a field that holds "0" passes here and is caught
        // by the zero checks after parsing.
        if (strA.length() == 0 && strC.length() == 0) {
            TipDialogs.showMessageDialog(activity, activity.aS + "和" + activity.bS + "其中一个不能为空");
            return;
        }
        if (strB.length() == 0) {
            TipDialogs.showMessageDialog(activity, activity.cS + "不能为空");
            return;
        }

        double a = MathUtil.parseDoubleSafe(strA);
        double c = MathUtil.parseDoubleSafe(strC);
        double b = MathUtil.parseDoubleSafe(strB);
        // An empty total length leaves d at 0, and so does a typed 0; either way the bend point
        // section below is skipped.
        double d = 0;
        if (strD.length() != 0) {
            d = MathUtil.parseDoubleSafe(strD);
        }
        if (a == 0 && c == 0) {
            TipDialogs.showMessageDialog(activity, activity.aS + "和" + activity.bS + "其中一个不能为0");
            return;
        }
        if (b == 0) {
            TipDialogs.showMessageDialog(activity, activity.cS + "不能为0");
            return;
        }
        // Holds C worked out from A; it is used only when C itself was not entered.
        double dc1 = 0;

        if (a != 0) {
            // a/c = cos(角a)
            dc1 = a / Math.cos(activity.jToH(45));
            activity.et11.setHint(formatValue(dc1));
        }
        // If both A and C are non-zero, C wins and A is recomputed from it, so C always holds the
        // hypotenuse used below. The computed value is shown as a hint in the other field, not as
        // text, so its watcher does not disable anything.
        if (c != 0) {
            // a = c·cos(角a)
            a = c * Math.cos(activity.jToH(45));
            activity.et1.setHint(formatValue(a));
        } else {
            c = dc1;
        }

        // These tv_results lookups return the views registered in setup; if setup has not run, get
        // returns null and setText fails.
        activity.d3Bean.xb1 = activity.dToCM(c);
        activity.tv_results.get("xiebian").setText(activity.d3Bean.xb1);

        if (d != 0) {
            // BigDecimal(double) keeps the exact binary value of each double, so the subtraction
            // is exact for those values before it is turned back into a double. For example,
            // d=100, a=10 and b=20 give a bend point of 70.
            BigDecimal bigD = new BigDecimal(d);
            BigDecimal bigA = new BigDecimal(a);
            BigDecimal bigB = new BigDecimal(b);
            // 起弯 = 总长 - A - 边高
            BigDecimal qiwan = bigD.subtract(bigA).subtract(bigB);
            activity.d3Bean.qw1 = activity.dToCM(qiwan.doubleValue());
            activity.tv_results.get("qiwan").setText(activity.d3Bean.qw1);
        }


        // Both cuts get the same span from the edge height. The two blue labels show half of it
        // each, so a span of 40 shows 20 on each.
        double out1 = TriangleMath.spanFromHeightAngle(b, 45);
        activity.d3Bean.qk1 = activity.dToCM(out1);
        activity.d3Bean.qk2 = activity.dToCM(out1);
        activity.tv_results.get("qiekou1").setText(activity.d3Bean.qk1);
        activity.tv_results.get("qiekou2").setText(activity.d3Bean.qk2);

        activity.tv_results.get("qiekou11").setText(activity.dToCM(out1 / 2));
        activity.tv_results.get("qiekou22").setText(activity.dToCM(out1 / 2));

    }

    @Override
    public void setup(CalculateClassicsActivity activity) {
        this.activity = activity;

        // These page identifiers are fields inherited from SkewSolverBase.
        shortCode = "13";
        fullCode = "1013";

        // Scales a 1080-wide, 405-high design to the screen width minus 20dp. For example, w=700
        // gives unitW≈0.6481 and h=(int)262.5=262. unitH then becomes 262/405≈0.6469, slightly
        // below unitW because the cast truncates.
        int w = ScreenUtil.getScreenWidth() - DensityUtil.dpToPx(20);
        activity.unitW = w / 1080d;
        int h = 405;
        h = (int) (activity.unitW * h);
        activity.unitH = h / 405d;

        activity.iv_img.setImageResource(R.drawable.xiafanneijiao);
        activity.iv_out.setImageResource(R.drawable.xiafanneijiao_out);
        activity.imgOut = R.drawable.xiafanneijiao_out_out;
        activity.iv_out_out.setImageResource(R.drawable.xiafanneijiao_out_out);
        ViewUtil.setSize(activity.iv_out_out, DensityUtil.dpToPx(250));

        // Marks the total length field as optional, which matches how calculate treats an empty
        // value.
        activity.et22.setHint("选填");

        activity.iv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TipDialogs.showMessageDialog(activity, "输入自定义A来计算斜边C，A值越大斜边越长，A和C两者只能输入一个，但是要注意计算出来的起弯点，是不是在上连接片处，A值越大起弯点越靠后，A值越小起弯点越靠前。");
            }
        });

        activity.iv11.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TipDialogs.showMessageDialog(activity, "输入斜边C来计算A，我需要用到A来计算起弯。");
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
                TipDialogs.showMessageDialog(activity, "输入做过来的桥架接口连接处到障碍物的总长，来计算起弯点，不需要可不输入。");
            }
        });

        // Toggles between the marking-steps image and the default output image, and swaps the
        // button text to match.
        activity.ll_step.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (flg == 1) {
                    activity.tvStep.setText("关闭步骤");
                    activity.iv_out.setImageResource(R.drawable.xiafanneijiao_out_1);
                    flg = 2;
                } else {
                    activity.tvStep.setText("划线步骤");
                    activity.iv_out.setImageResource(R.drawable.xiafanneijiao_out);
                    flg = 1;
                }
            }
        });
        activity.tv_tip.setVisibility(View.VISIBLE);
        activity.tv_tip.setText("A和C，输入其中一个即可");

        //输出位置
        System.out.println("输出测试" + h);
        // Each result label below follows the same pattern. It inflates the same layout, takes its
        // tv_content view, sets the "**cm" placeholder, and places it with design coordinates
        // scaled by unitH and unitW. It is then added to fl_out and registered in tv_results under
        // the key that calculate writes to.
        ViewUtil.setSize(activity.fl_out, h);
        LinearLayout tv1 = (LinearLayout) LayoutInflater.from(activity).inflate(2131427562, null, false);
        TextView textView = tv1.findViewById(R.id.tv_content);
        textView.setText("**cm");
        //布局图位置
        ViewUtil.setMargins(textView, activity.unitH(340), activity.unitW(100));
        activity.fl_out.addView(tv1);
        //图纸tv
        activity.tv_results.put("qiwan", textView);


        LinearLayout tv11 = (LinearLayout) LayoutInflater.from(activity).inflate(2131427562, null, false);
        TextView textView1 = tv11.findViewById(R.id.tv_content);
        textView1.setText("**cm");
        ViewUtil.setMargins(textView1, activity.unitH(340), activity.unitW(380));
        activity.fl_out.addView(tv11);
        activity.tv_results.put("qiekou1", textView1);

        LinearLayout tv2 = (LinearLayout) LayoutInflater.from(activity).inflate(2131427562, null, false);
        TextView textView2 = tv2.findViewById(R.id.tv_content);
        textView2.setText("**cm");
        ViewUtil.setMargins(textView2, activity.unitH(65), activity.unitW(490));
        activity.fl_out.addView(tv2);
        activity.tv_results.put("xiebian", textView2);


        LinearLayout tv22 = (LinearLayout) LayoutInflater.from(activity).inflate(2131427562, null, false);
        TextView textView22 = tv22.findViewById(R.id.tv_content);
        textView22.setText("**cm");
        ViewUtil.setMargins(textView22, activity.unitH(340), activity.unitW(680));
        activity.fl_out.addView(tv22);
        activity.tv_results.put("qiekou2", textView22);


        // The second frame holds the two blue half-cut labels, which sit at the same horizontal
        // positions as qiekou1 and qiekou2.
        FrameLayout fl01 = activity.findViewById(R.id.fl_out_out);
        fl01.setVisibility(View.VISIBLE);

        LinearLayout tv11_1 = (LinearLayout) LayoutInflater.from(activity).inflate(2131427562, null, false);
        TextView textView11_1 = tv11_1.findViewById(R.id.tv_content);
        textView11_1.setText("**cm");
        textView11_1.setTextColor(Color.BLUE);
        ViewUtil.setMargins(textView11_1, activity.unitH(0), activity.unitW(380));
        fl01.addView(tv11_1);
        activity.tv_results.put("qiekou11", textView11_1);

        LinearLayout tv22_1 = (LinearLayout) LayoutInflater.from(activity).inflate(2131427562, null, false);
        TextView textView22_1 = tv22_1.findViewById(R.id.tv_content);
        textView22_1.setText("**cm");
        textView22_1.setTextColor(Color.BLUE);
        ViewUtil.setMargins(textView22_1, activity.unitH(0), activity.unitW(680));
        fl01.addView(tv22_1);
        activity.tv_results.put("qiekou22", textView22_1);

        // calculate's validation messages build on these labels, so they have to be set here
        // before any calculation.
        activity. aS = "A(cm)";
        activity. bS = "C(cm)";
        activity. cS = "边高(cm)";
        activity. dS = "总长(cm)";
        activity.tv1.setText("A(cm)" );
        activity.tv11.setText( activity.bS);
        activity.tv2.setText(activity.cS);
        activity.tv22.setText(activity.dS);

        // While A has text, C is disabled. Clearing A re-enables C and wipes the hint that
        // calculate set from the last computed value.
        activity.et1.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


                if (s.length() > 0) {
                    activity.et11.setEnabled(false);
                } else {
                    activity.et11.setEnabled(true);
                    activity.et11.setHint("");
                }

            }
        });

        // This mirrors the A watcher: while C has text, A is disabled, and clearing C re-enables A
        // and wipes its computed hint.
        activity.et11.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


                if (s.length() > 0) {
                    activity.et1.setEnabled(false);
                } else {
                    activity.et1.setEnabled(true);
                    activity.et1.setHint("");
                }

            }
        });

    }
}
