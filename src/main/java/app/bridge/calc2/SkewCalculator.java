/*
 * Sets up and runs a calculator screen for a 45-degree skew, working entirely through the fields
 * and views of the shared CalculateClassicsActivity. setup must run first. It scales the drawing
 * to the screen and wires the tip dialogs and the step toggle. It also places placeholder result
 * labels and registers them in tv_results under string keys. calculate then validates the four
 * inputs, derives A and the slant C from whichever one was entered, and writes the results into
 * those labels and into d3Bean.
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

import lib.util.display.metrics.DensityUtil;
import lib.util.display.metrics.ScreenUtil;
import app.bridge.calc.TriangleMath;
import app.common.MathUtil;
import app.common.SimpleTextWatcher;
import app.common.ViewUtil;
import app.dialog.TipDialogs;

import java.math.BigDecimal;

public class SkewCalculator extends SkewSolverBase {
    /**
     * Tracks which drawing iv_out shows: 1 for the base image, 2 for the one with marking steps.
     * Each tap on ll_step flips it.
     */
    public int stepIndex = 1;
    @Override
    public void setup(CalculateClassicsActivity activity) {
        this.activity = activity;
        shortCode = "12";
        fullCode = "1012";
        // scale the 1109 x 454 drawing to the screen width
        double unitW = activity.unitW = ((double) ScreenUtil.getScreenWidth() -
                DensityUtil.dpToPx(20.0F)) / 1109;
        // The drawing is 1109 by 454 units. For example, a 1080 px screen where 20 dp is 60 px
        // gives unitW = 1020/1109 ≈ 0.9198 and scaledWidth = (int)417.6 = 417.
        int scaledWidth = (int) (unitW * 454);
        // unitH is recovered from the truncated pixel value, so it can be slightly below unitW
        // (417/454 ≈ 0.9185). The same scaledWidth later sets fl_out's width.
        activity.unitH = (double) scaledWidth / 454;
        activity.iv_img.setImageResource(R.mipmap.pic_1221);
        activity.iv_out.setImageResource(R.mipmap.pic_1223);
        activity.imgOut = R.mipmap.pic_1225;
        activity.iv_out_out.setImageResource(R.mipmap.pic_1225);
        ViewUtil.setWidth(activity.iv_out_out, DensityUtil.dpToPx(250.0F));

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
                TipDialogs.showMessageDialog(activity, "输入桥架底宽计算切口");
            }
        });
        activity.iv22.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TipDialogs.showMessageDialog(activity, "输入做过来的桥架接口连接处到障碍物的总长，来计算起弯点，不需要可不输入");
            }
        });
        //三角形标注为分步
        activity.ll_step.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // Each tap swaps the caption and the drawing between the two states, remembered in
                // stepIndex.
                if (stepIndex == 1) {
                    activity.tvStep.setText("关闭步骤");
                    activity.iv_out.setImageResource(R.mipmap.pic_1224);
                    stepIndex = 2;
                }else {
                    activity.tvStep.setText("划线步骤");
                    activity.iv_out.setImageResource(R.mipmap.pic_1223);
                    stepIndex = 1;
                }
            }
        });

        activity.tv_tip.setVisibility(View.VISIBLE);
        activity.tv_tip.setText("A和C，输入其中一个即可");

        System.out.println("输出测试" + scaledWidth);
        ViewUtil.setWidth(activity.fl_out, scaledWidth);

        // Each label is inflated from R.layout.label and shows "**cm" until calculate runs. It is
        // placed at drawing coordinates scaled by unitH/unitW and stored in tv_results. calculate
        // reads every label back by its key, so keys must match in both methods.
        LinearLayout inflate2 = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.label, null, false);
        TextView tv = inflate2.findViewById(R.id.number);
        tv.setText("**cm");
        ViewUtil.setPosition(tv, activity.unitH(20), activity.unitW(115));
        activity.fl_out.addView(inflate2);
        activity.tv_results.put("qiwan", tv);//起弯

        inflate2 = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.label, null, false);
        tv = inflate2.findViewById(R.id.number);
        tv.setText("**cm");
        ViewUtil.setPosition(tv, activity.unitH(348), activity.unitW(309));
        activity.fl_out.addView(inflate2);
        activity.tv_results.put("qiekou1", tv);//切口

        inflate2 = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.label, null, false);
        tv = inflate2.findViewById(R.id.number);
        tv.setText("**cm");
        ViewUtil.setPosition(tv, activity.unitH(20), activity.unitW(430));
        activity.fl_out.addView(inflate2);
        activity.tv_results.put("xiebian", tv);//斜边

        inflate2 = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.label, null, false);
        tv = inflate2.findViewById(R.id.number);
        tv.setText("**cm");
        ViewUtil.setPosition(tv, activity.unitH(348), activity.unitW(705));
        activity.fl_out.addView(inflate2);
        activity.tv_results.put("qiekou2", tv);//切口


        // fl_out2 is shown here and holds two blue labels for half of the cut size.
        FrameLayout fl_out2 = activity.findViewById(R.id.fl_out2);
        fl_out2.setVisibility(View.VISIBLE);
        inflate2 = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.label, null, false);
        tv = inflate2.findViewById(R.id.number);
        tv.setText("**cm");
        tv.setTextColor(Color.BLUE);
        ViewUtil.setPosition(tv, activity.unitH(0), activity.unitW(309));
        fl_out2.addView(inflate2);
        activity.tv_results.put("qiekou11", tv);//切口

        inflate2 = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.label, null, false);
        tv = inflate2.findViewById(R.id.number);
        tv.setText("**cm");
        tv.setTextColor(Color.BLUE);
        ViewUtil.setPosition(tv, activity.unitH(0), activity.unitW(705));
        fl_out2.addView(inflate2);
        activity.tv_results.put("qiekou22", tv);//切口

        // The captions are kept in aS..dS so that calculate's error messages reuse the same
        // wording.
        activity.aS = "A(cm)";
        activity.bS = "C(cm)";
        activity.cS = "底宽(cm)";
        activity.dS = "总长(cm)";

        activity.tv1.setText(activity.aS);
        activity.tv11.setText(activity.bS);
        activity.tv2.setText(activity.cS);
        activity.tv22.setText(activity.dS);

        // Typing into A disables C. Emptying A re-enables C and clears any hint calculate put
        // there. The et11 watcher mirrors this.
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

    /**
     * Computes the slant, bend point and cut sizes and shows them. It relies on setup having
     * filled tv_results.
     */
    @Override
    public void calculate() {
        String et1 = activity.et1.getText().toString();//A
        String et11 = activity.et11.getText().toString();//斜边C
        String et2 = activity.et2.getText().toString();//底宽
        String et22 = activity.et22.getText().toString();//总长
        // This first round checks raw text: A or C is required, and so is the bottom width. The
        // total length is optional.
        if (et1.length() == 0 && et11.length() == 0) {
            TipDialogs.showMessageDialog(activity, activity.aS +"和"+ activity.bS + "其中一个不能为空");
            return;
        }
        if (et2.length() == 0) {
            TipDialogs.showMessageDialog(activity, activity.cS + "不能为空");
            return;
        }
        double updateA = MathUtil.parseDoubleSafe(et1);
        double updateC = MathUtil.parseDoubleSafe(et11);
        double bg1 = MathUtil.parseDoubleSafe(et2);//底宽
        double bg22 = 0;//总长
        if (et22.length() != 0) {
            bg22 = MathUtil.parseDoubleSafe(et22);
        }
        // This second round rejects values that parse to zero, so an entry of "0" fails here even
        // though its text was non-empty.
        if (updateA == 0 && updateC == 0) {
            TipDialogs.showMessageDialog(activity, activity.aS +"和"+ activity.bS + "其中一个不能为0");
            return;
        }
        if (bg1 == 0) {
            TipDialogs.showMessageDialog(activity, activity.cS + "不能为0");
            return;
        }
        double computedC = 0;
        if (updateA != 0) {
            // C = A / cos(jToH(45)). The result goes into et11's hint, not its text, so that field
            // stays empty and its watcher leaves A enabled.
            computedC = updateA / Math.cos(activity.jToH(45));
            activity.et11.setHint(formatCm(computedC));
        }
        // If C was entered, it wins: A is recomputed as C * cos(jToH(45)), the inverse of the step
        // above, and shown as et1's hint. Otherwise C takes the value derived from A.
        if (updateC != 0) {
            updateA = updateC * Math.cos(activity.jToH(45));
            activity.et1.setHint(formatCm(updateA));
        } else {
            updateC = computedC;
        }

        activity.d3Bean.xb1 = activity.dToCM(updateC);
        activity.tv_results.get("xiebian").setText(activity.d3Bean.xb1);

        //起弯 = 总长 - A
        if (bg22 != 0) {
            // The bend point is the total length minus A; for example, total 200 and A 30 gives
            // 170. An empty or zero total leaves the qiwan label unchanged. An A larger than the
            // total yields a negative value.
            BigDecimal b = new BigDecimal(bg22).subtract(new BigDecimal(updateA));
            activity.d3Bean.qw1=activity.dToCM(b.doubleValue());
            activity.tv_results.get("qiwan").setText(activity.d3Bean.qw1);
        }
        // The cut depends only on the bottom width at 45 degrees, so qk1 and qk2 hold the same
        // value.
        double qk = TriangleMath.spanFromHeightAngle(bg1, 45);//切口
        activity.d3Bean.qk1 = activity.dToCM(qk);
        activity.d3Bean.qk2 = activity.dToCM(qk);
        activity.tv_results.get("qiekou1").setText(activity.d3Bean.qk1);
        activity.tv_results.get("qiekou2").setText(activity.d3Bean.qk1);
        // The blue labels show half the cut; for example, a cut of 20 shows 10 on each.
        activity.tv_results.get("qiekou11").setText(activity.dToCM(qk/2));//切口
        activity.tv_results.get("qiekou22").setText(activity.dToCM(qk/2));//切口
    }

}
