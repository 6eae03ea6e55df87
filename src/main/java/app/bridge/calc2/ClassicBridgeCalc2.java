/*
 * Configures and solves a 45° bend calculator whose inputs are A, C, base width and an optional
 * total length. setup scales the diagram to the screen and adds six result labels into the shared
 * tv_results map under fixed keys. It also makes the A and C fields mutually exclusive and wires
 * the help icons and the step-image toggle. calculate must run after setup, because it reads the
 * same input fields and writes into those keyed labels. It derives whichever of A or C was left
 * empty, then fills in the start-of-bend, cut and hypotenuse values.
 */
package app.bridge.calc2;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.valroro.qljsq.R;
import com.valroro.qljsq.calculate.CalculateClassicsActivity;

import app.bridge.calc.TriangleMath;
import app.common.MathUtil;
import app.common.SimpleTextWatcher;
import app.common.ViewUtil;
import app.dialog.TipDialogs;

import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ScreenUtils;

import java.math.BigDecimal;

/**
 * 经典计算：45°斜边、切口与起弯点
 */
public class ClassicBridgeCalc2 extends SkewSolverBase {

    /**
     * Toggled only by the ll_step click handler, flipping between 1 and 2 each time the tvStep
     * text and iv_out image are swapped.
     */
    public int stepState = 1; // 1=划线步骤 2=关闭步骤

    @Override
    public void setup(final CalculateClassicsActivity activity) {
        this.shortCode = "11";
        this.fullCode = "1011";

        this.activity = activity;
        // One horizontal design unit is the screen width minus 20dp, split into 1080 parts; every
        // unitW(x) position below is measured in these parts.
        activity.unitW = (ScreenUtils.getScreenWidth() - SizeUtils.dp2px(20.0F)) / 1080.0;
        // Truncating to int gives the pixel height used for fl_out, so the overlay box and the
        // image share one whole-pixel height.
        int hxHeigh = (int) ((double) activity.unitW * 358); // 划线图高度
        // Derived from the truncated height rather than set equal to unitW, so 358 vertical units
        // fill exactly hxHeigh pixels.
        activity.unitH = hxHeigh / 358.0;
        // 设置图片
        activity.iv_img.setImageResource(R.drawable.shuipingneijiao);
        activity.iv_out.setImageResource(R.drawable.shuipingneijiao_out);
        activity.imgOut = R.drawable.shuipingneijiao_out_out;
        activity.iv_out_out.setImageResource(activity.imgOut);
        ViewUtil.setViewSize(activity.iv_out_out, SizeUtils.dp2px(250.0F));
        activity.et22.setHint("选填");
        // 设置提示说明
        activity.iv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TipDialogs.showMessageDialog(activity,
                        "输入自定义A来计算斜边C，A值越大斜边越长，A和C两者只能输入一个，但是要注意计算出来的起弯点，是不是在上连接片处，A值越大起弯点越靠后，A值越小起弯点越靠前。");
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
                TipDialogs.showMessageDialog(activity, "输入桥架底宽计算切口");
            }
        });
        activity.iv22.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TipDialogs.showMessageDialog(activity, "输入做过来的桥架接口连接处到障碍物的总长，来计算起弯点，不需要可不输入。");
            }
        });
        // Each tap swaps between the plain output image and the marked-step image and relabels the
        // button, so stepState must stay in step with what is shown.
        activity.ll_step.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (stepState == 1) {
                    activity.tvStep.setText("关闭步骤");
                    activity.iv_out.setImageResource(R.drawable.shuipingneijiao_out_1);
                    stepState = 2;
                } else {
                    activity.tvStep.setText("划线步骤");
                    activity.iv_out.setImageResource(R.drawable.shuipingneijiao_out);
                    stepState = 1;
                }
            }
        });
        // 设置文本
        activity.tv_tip.setVisibility(View.VISIBLE);
        activity.tv_tip.setText("A和C，输入其中一个即可");

        System.out.println("输出测试" + hxHeigh);

        // 设置输出框 --标注信息   activity.tv_results
        ViewUtil.setViewSize(activity.fl_out, hxHeigh);
        View view;
        TextView tv;
        TextView tv1;
        // Every result label uses the same inflated layout; only its position, colour, parent and
        // map key differ.
        view = LayoutInflater.from(activity).inflate(2131427562, null, false);
        tv = view.findViewById(R.id.tv_text);
        tv.setText("**cm");
        ViewUtil.setViewPosition(tv, activity.unitH(304), activity.unitW(60));
        activity.fl_out.addView(view);
        // The map key is the only link to calculate, which looks labels up by these exact strings,
        // so renaming a key here breaks the lookup there.
        activity.tv_results.put("qiwan", tv);


        view = LayoutInflater.from(activity).inflate(2131427562, null, false);
        tv = view.findViewById(R.id.tv_text);
        tv.setText("**cm");
        ViewUtil.setViewPosition(tv, activity.unitH(304), activity.unitW(315));
        activity.fl_out.addView(view);
        activity.tv_results.put("qiekou1", tv);

        view = LayoutInflater.from(activity).inflate(2131427562, null, false);
        tv = view.findViewById(R.id.tv_text);
        tv.setText("**cm");
        ViewUtil.setViewPosition(tv, activity.unitH(2), activity.unitW(470));
        activity.fl_out.addView(view);
        activity.tv_results.put("xiebian", tv);

        view = LayoutInflater.from(activity).inflate(2131427562, null, false);
        tv = view.findViewById(R.id.tv_text);
        tv.setText("**cm");
        ViewUtil.setViewPosition(tv, activity.unitH(304), activity.unitW(690));
        activity.fl_out.addView(view);
        activity.tv_results.put("qiekou2", tv);

        // The two blue half-cut labels go into the separate fl_center container, placed at the
        // same horizontal units as qiekou1 and qiekou2.
        FrameLayout fl_center = (FrameLayout) activity.findViewById(R.id.fl_center);
        fl_center.setVisibility(View.VISIBLE);

        view = LayoutInflater.from(activity).inflate(2131427562, null, false);
        tv = view.findViewById(R.id.tv_text);
        tv.setText("**cm");
        tv.setTextColor(Color.BLUE);
        ViewUtil.setViewPosition(tv, activity.unitH(0), activity.unitW(315));
        fl_center.addView(view);
        activity.tv_results.put("qiekou11", tv);

        view = LayoutInflater.from(activity).inflate(2131427562, null, false);
        tv1 = view.findViewById(R.id.tv_text);
        tv1.setText("**cm");
        tv1.setTextColor(Color.BLUE);
        ViewUtil.setViewPosition(tv1, activity.unitH(0), activity.unitW(690));
        fl_center.addView(view);
        activity.tv_results.put("qiekou22", tv1);

        // 设置标签
        activity.aS = "A(cm)";
        activity.bS = "C(cm)";
        activity.cS = "底宽(cm)";
        activity.dS = "总长(cm)";

        activity.tv1.setText(activity.aS);
        activity.tv11.setText(activity.bS);
        activity.tv2.setText(activity.cS);
        activity.tv22.setText(activity.dS);
        // Typing in A disables C, so only one of the pair can be entered; clearing A re-enables C
        // and wipes the hint that calculate had used to show the derived C.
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

    @Override
    public void calculate() {
        String nTab1Str = activity.et1.getText().toString();
        String nTab2Str = activity.et11.getText().toString();
        String mTabStr = activity.et2.getText().toString();
        String mTabTotalStr = activity.et22.getText().toString();

        // The blank and zero checks are split because a field can be non-empty yet parse to 0.
        if (nTab1Str.length() == 0 && nTab2Str.length() == 0) {
            TipDialogs.showMessageDialog(activity, activity.aS + "和" + activity.bS + "其中一个不能为空");
            return;
        }

        if (mTabStr.length() == 0) {
            TipDialogs.showMessageDialog(activity, activity.cS + "不能为空");
            return;
        }

        double mTab = MathUtil.parseDoubleSafe(mTabStr);
        // The total length is optional; leaving it at 0 skips the start-of-bend calculation
        // further down.
        double mTabTotal = 0;
        if (mTabTotalStr.length() != 0) {
            mTabTotal = MathUtil.parseDoubleSafe(mTabTotalStr);
        }

        double nTab1 = MathUtil.parseDoubleSafe(nTab1Str);
        double nTab2 = MathUtil.parseDoubleSafe(nTab2Str);

        if (nTab1 == 0 && nTab2 == 0) {
            TipDialogs.showMessageDialog(activity, activity.aS + "和" + activity.bS + "其中一个不能为0");
            return;
        }
        if (mTab == 0) {
            TipDialogs.showMessageDialog(activity, activity.cS + "不能为0");
            return;
        }
        double sMidnTab = 0;
        // A given: C = A / cos(jToH(45)). If that cosine is about 0.7071, A=10 gives C≈14.14,
        // which is shown as a hint in the C field.
        if (nTab1 != 0) {
            sMidnTab = nTab1 / Math.cos(activity.jToH(45));
            activity.et11.setHint(formatValue(sMidnTab));
        }
        // C given: A = C · cos(jToH(45)), so C=20 gives A≈14.14. This branch runs after the A
        // branch, so if both were nonzero the values from C would win.
        if (nTab2 != 0) {
            sMidnTab = nTab2;
            nTab1 = nTab2 * Math.cos(activity.jToH(45));
            activity.et1.setHint(formatValue(nTab1));

        }
        activity.d3Bean.xb1 = activity.dToCM(sMidnTab);
        activity.tv_results.get("xiebian").setText(activity.d3Bean.xb1);

        // Start of bend = total − A − base width, e.g. total 100, A 10, width 20 gives 70. With no
        // total, the qiwan label keeps its previous text.
        if (mTabTotal != 0) {
            BigDecimal tabCutDisplay = new BigDecimal(mTabTotal);
            BigDecimal t3 = new BigDecimal(nTab1);
            BigDecimal m = new BigDecimal(mTab);
            BigDecimal qiekou1 = tabCutDisplay.subtract(t3);
            qiekou1 = qiekou1.subtract(m);
            activity.d3Bean.qw1 = activity.dToCM(qiekou1.doubleValue());
            activity.tv_results.get("qiwan").setText(activity.d3Bean.qw1);
        }
        // Both cut labels receive the same value, and the blue labels below show half of it each.
        double qiewei = TriangleMath.spanFromHeightAngle(mTab, 45);
        activity.d3Bean.qk1 = activity.dToCM(qiewei);
        activity.d3Bean.qk2 = activity.dToCM(qiewei);
        activity.tv_results.get("qiekou1").setText(activity.d3Bean.qk1);
        activity.tv_results.get("qiekou2").setText(activity.d3Bean.qk2);

        activity.tv_results.get("qiekou11").setText(activity.dToCM(qiewei / 2));
        activity.tv_results.get("qiekou22").setText(activity.dToCM(qiewei / 2));
    }

}
