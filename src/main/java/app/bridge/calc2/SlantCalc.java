/*
 * Computes a slanted run from the inputs on the shared CalculateClassicsActivity: a length A or a
 * slant side C, a width, and an optional total length. setup prepares the diagram, the scale
 * factors and nine result labels keyed in activity.tv_results. It also sets the field names and
 * adds watchers so that text in A or C locks the other field. calculate validates the inputs,
 * derives whichever of A and C is missing and shows it as the other field's hint. It then writes
 * the slant, start-of-bend and cut values into activity.d3Bean and the labels, and a click on
 * ll_step flips between two output images.
 */
package app.bridge.calc2;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.valroro.qljsq.R;
import com.valroro.qljsq.calculate.CalculateClassicsActivity;

import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ScreenUtils;
import app.bridge.calc.TriangleMath;
import app.common.MathUtil;
import app.common.SimpleTextWatcher;
import app.common.ViewUtil;
import app.dialog.TipDialogs;

import java.math.BigDecimal;

public class SlantCalc extends SkewSolverBase {
    /**
     * Toggle state for the step button: 1 shows the plain output image and 2 the step image.
     */
    public int step = 1;

    /**
     * Needs at least one of A and C to be nonzero and a nonzero width. Each failed check shows a
     * dialog and returns before any result is written.
     */
    @Override
    public void calculate() {
        String et1 = activity.et1.getText().toString();
        String et11 = activity.et11.getText().toString();
        String et2 = activity.et2.getText().toString();
        String et22 = activity.et22.getText().toString();

        if (et1.length() == 0 && et11.length() == 0) {
            TipDialogs.showMessageDialog(activity, activity.aS + "不能为空");
            return;
        }
        if (et2.length() == 0) {
            TipDialogs.showMessageDialog(activity, activity.cS + "不能为空");
            return;
        }

        // Values come from MathUtil.parseDoubleSafe, and the checks below treat a parsed 0 the
        // same as an empty field.
        double et1Value = MathUtil.parseDoubleSafe(et1);
        double et11Value = MathUtil.parseDoubleSafe(et11);
        double et2Value = MathUtil.parseDoubleSafe(et2);
        // An empty total becomes 0, which below means "not given".
        double et22Value = et22.length() != 0 ? MathUtil.parseDoubleSafe(et22) : 0;

        if (et1Value == 0 && et11Value == 0) {
            TipDialogs.showMessageDialog(activity, activity.aS + "其中一个不能为0");
            return;
        }
        if (et2Value == 0) {
            TipDialogs.showMessageDialog(activity, activity.cS + "不能为0");
            return;
        }
        // With a total given, A plus the width must not exceed it, because the start of the bend
        // is the total minus both. The check uses A as typed, which is 0 when only C was entered.
        if (et22Value != 0 && new BigDecimal(et1Value).add(new BigDecimal(et2Value)).doubleValue() > et22Value) {
            TipDialogs.showMessageDialog(activity, "自定义A大于总长无法计算，请输入合适的A值，及注意起弯点是否在连接片处。");
            return;
        }
        double d = 0;
        // When A is given, C is 14.6/20 of A; A = 20 gives 14.6. That value goes into the hint of
        // the C field rather than its text, so the field stays empty and the watchers do not lock
        // A.
        if (et1Value != 0) {
            // slant side C derived from A
            d = 14.6 * et1Value / 20.0;
            double tau = d;
            activity.et11.setHint(formatCm(tau));
        }

        // If C was typed, A is replaced by the cosine of activity.jToH(45) times C and shown as
        // the A hint; otherwise C takes the value from A. When both are nonzero, the typed C wins
        // and A is recomputed from it.
        if (et11Value != 0) {
            // A derived from the slant side C
            et1Value = Math.cos(activity.jToH(45)) * et11Value;
            activity.et1.setHint(formatCm(et1Value));
        } else {
            et11Value = d;
        }
        // Both slant labels and both xb fields carry the same C value.
        activity.d3Bean.xb1 = activity.dToCM(et11Value);
        activity.d3Bean.xb2 = activity.dToCM(et11Value);
        activity.tv_results.get("xiebian").setText(activity.d3Bean.xb1);
        activity.tv_results.get("xiebian1").setText(activity.d3Bean.xb1);

        // The start of the bend is the total minus A minus the width, computed through BigDecimal;
        // a total of 100 with A 20 and width 30 gives 50. With no total, the qiwan label keeps its
        // previous text.
        if (et22Value != 0) {
            BigDecimal sub1 = new BigDecimal(et22Value).subtract(new BigDecimal(et1Value));
            BigDecimal sub2 = sub1.subtract(new BigDecimal(et2Value));
            activity.d3Bean.qw1 = activity.dToCM(sub2.doubleValue());
            activity.tv_results.get("qiwan").setText(activity.d3Bean.qw1);
        }


        // A single cut value comes from TriangleMath.spanFromHeightAngle with the width and 30.
        // All six qk fields and the three black cut labels get it, and the three blue labels get
        // half of it, so 34.6 shows as 17.3.
        double heightFromTauDegrees = TriangleMath.spanFromHeightAngle(et2Value, 30);
        activity.d3Bean.qk1 = activity.dToCM(heightFromTauDegrees);
        activity.d3Bean.qk2 = activity.dToCM(heightFromTauDegrees);
        activity.d3Bean.qk3 = activity.dToCM(heightFromTauDegrees);
        activity.d3Bean.qk4 = activity.dToCM(heightFromTauDegrees);
        activity.d3Bean.qk5 = activity.dToCM(heightFromTauDegrees);
        activity.d3Bean.qk6 = activity.dToCM(heightFromTauDegrees);
        activity.tv_results.get("qiekou1").setText(activity.d3Bean.qk1);
        activity.tv_results.get("qiekou2").setText(activity.d3Bean.qk1);
        activity.tv_results.get("qiekou3").setText(activity.d3Bean.qk1);
        activity.tv_results.get("qiekou11").setText(activity.dToCM((heightFromTauDegrees / 2)));
        activity.tv_results.get("qiekou22").setText(activity.dToCM((heightFromTauDegrees / 2)));
        activity.tv_results.get("qiekou33").setText(activity.dToCM((heightFromTauDegrees / 2)));
    }

    /**
     * Rebinds the shared activity and overwrites activity-wide state, so it must run before
     * calculate. The et1 hint set here is replaced whenever calculate derives A from C.
     */
    @Override
    public void setup(final CalculateClassicsActivity activity) {
        this.activity = activity;
        this.shortCode = "2";
        this.fullCode = "1002";

        //计算 尺寸
        int w = ScreenUtils.getScreenWidth() - SizeUtils.dp2px(20.0F);
        // The design is 1080 by 408 units. For a usable width of 1060 pixels, unitW is about
        // 0.9815, h is (int)400.4 = 400, and unitH is 400/408, about 0.9804.
        activity.unitW = w / 1080.0;
        int h = (int) (activity.unitW * 408);
        activity.unitH = h / 408.0;

        activity.iv_img.setImageResource(R.drawable.shuiping3);
        activity.iv_out.setImageResource(R.drawable.shuiping3_out);
        activity.imgOut = R.drawable.shuiping3_out_out;
        activity.iv_out_out.setImageResource(R.drawable.shuiping3_out_out);
        ViewUtil.setViewSize(activity.iv_out_out, SizeUtils.dp2px(250.0F));
        activity.et22.setHint("选填");
        activity.et1.setHint("输入自定义A");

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


        // Flips between the plain and the step output image and updates the button text, recording
        // the current one in step.
        activity.ll_step.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (step == 1) {
                    activity.tvStep.setText("关闭步骤");
                    activity.iv_out.setImageResource(R.drawable.shuiping3_out_1);
                    step = 2;
                } else {
                    activity.tvStep.setText("划线步骤");
                    activity.iv_out.setImageResource(R.drawable.shuiping3_out);
                    step = 1;
                }
            }
        });

        // The tip is hidden, but its text is still set, so showing the view later displays the
        // note that only one of A and C is needed.
        activity.tv_tip.setVisibility(View.GONE);
        activity.tv_tip.setText("A和C，输入其中一个即可");
        System.out.println("输出测试" + h);
        ViewUtil.setViewSize(activity.fl_out, h);

        // Six labels go into fl_out at scaled design coordinates: the start of the bend on the
        // left, three cut labels on the bottom row (y 356) and two slant labels on the top row (y
        // 25).
        View view1 = LayoutInflater.from(activity).inflate(R.layout.flik_bridge_out_text, null, false);
        TextView view = view1.findViewById(R.id.tv_result);
        view.setText("**cm");
        ViewUtil.setPosition(view, activity.unitH(356), activity.unitW(6));
        activity.fl_out.addView(view1);
        activity.tv_results.put("qiwan", view);


        View view2 = LayoutInflater.from(activity).inflate(R.layout.flik_bridge_out_text, null, false);
        TextView view3 = view2.findViewById(R.id.tv_result);
        view3.setText("**cm");
        ViewUtil.setPosition(view3, activity.unitH(356), activity.unitW(221));
        activity.fl_out.addView(view2);
        activity.tv_results.put("qiekou1", view3);

        View view4 = LayoutInflater.from(activity).inflate(R.layout.flik_bridge_out_text, null, false);
        TextView view5 = view4.findViewById(R.id.tv_result);
        view5.setText("**cm");
        ViewUtil.setPosition(view5, activity.unitH(25), activity.unitW(327));
        activity.fl_out.addView(view4);
        activity.tv_results.put("xiebian", view5);

        View view6 = LayoutInflater.from(activity).inflate(R.layout.flik_bridge_out_text, null, false);
        TextView view7 = view6.findViewById(R.id.tv_result);
        view7.setText("**cm");
        ViewUtil.setPosition(view7, activity.unitH(356), activity.unitW(460));
        activity.fl_out.addView(view6);
        activity.tv_results.put("qiekou2", view7);

        View view8 = LayoutInflater.from(activity).inflate(R.layout.flik_bridge_out_text, null, false);
        TextView view9 = view8.findViewById(R.id.tv_result);
        view9.setText("**cm");
        ViewUtil.setPosition(view9, activity.unitH(25), activity.unitW(560));
        activity.fl_out.addView(view8);
        activity.tv_results.put("xiebian1", view9);


        View view10 = LayoutInflater.from(activity).inflate(R.layout.flik_bridge_out_text, null, false);
        TextView view11 = view10.findViewById(R.id.tv_result);
        view11.setText("**cm");
        ViewUtil.setPosition(view11, activity.unitH(356), activity.unitW(712));
        activity.fl_out.addView(view10);
        activity.tv_results.put("qiekou3", view11);

        // The three blue half-cut labels go into fl_out_text, made visible here. They sit on row 0
        // at the same x positions (221, 460, 712) as the three cut labels below.
        FrameLayout fl_out_text = activity.findViewById(R.id.fl_out_text);
        fl_out_text.setVisibility(View.VISIBLE);

        View view66 = LayoutInflater.from(activity).inflate(R.layout.flik_bridge_out_text, null, false);
        TextView view77 = view66.findViewById(R.id.tv_result);
        view77.setText("**cm");
        view77.setTextColor(Color.BLUE);
        ViewUtil.setPosition(view77, activity.unitH(0), activity.unitW(221));
        fl_out_text.addView(view66);
        activity.tv_results.put("qiekou11", view77);

        View view88 = LayoutInflater.from(activity).inflate(R.layout.flik_bridge_out_text, null, false);
        TextView view99 = view88.findViewById(R.id.tv_result);
        view99.setText("**cm");
        view99.setTextColor(Color.BLUE);
        ViewUtil.setPosition(view99, activity.unitH(0), activity.unitW(460));
        fl_out_text.addView(view88);
        activity.tv_results.put("qiekou22", view99);

        View view110 = LayoutInflater.from(activity).inflate(R.layout.flik_bridge_out_text, null, false);
        TextView view111 = view110.findViewById(R.id.tv_result);
        view111.setText("**cm");
        view111.setTextColor(Color.BLUE);
        ViewUtil.setPosition(view111, activity.unitH(0), activity.unitW(712));
        fl_out_text.addView(view110);
        activity.tv_results.put("qiekou33", view111);


        // These names also appear in calculate's error dialogs.
        activity.aS = "A(cm)";
        activity.bS = "C(cm)";
        activity.cS = "底宽(cm)";
        activity.dS = "总长(cm)";
        activity.tv1.setText(activity.aS);
        activity.tv11.setText(activity.bS);
        activity.tv2.setText(activity.cS);
        activity.tv22.setText(activity.dS);

        // Typing into A disables C and clearing A re-enables it, and the watcher below does the
        // reverse, so text in one field locks the other.
        activity.et1.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    activity.et11.setEnabled(false);
                } else {
                    activity.et11.setEnabled(true);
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
                }
            }
        });

        activity.ll11.setVisibility(View.GONE);
    }

}
