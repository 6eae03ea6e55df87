/*
 * Turns a height and a width typed on the shared CalculateClassicsActivity into four centimetre
 * cut values and draws them over a diagram. setup must run first. It stores the activity, sets the
 * diagram images and scale, inflates the four result labels and registers them in
 * activity.tv_results under a1 to a4, and assigns the field names aS and cS. calculate then reads
 * et1 and et2 and rejects empty, non-numeric or zero input with a dialog. It writes each result
 * both to activity.d3Bean and to the matching label, while a separate click handler flips the step
 * image.
 */
package app.bridge.calc2;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.valroro.qljsq.R;
import com.valroro.qljsq.calculate.CalculateClassicsActivity;

import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ScreenUtils;
import app.common.ViewUtil;
import app.dialog.TipDialogs;

import java.math.BigDecimal;

public class ArchCalc extends SkewSolverBase {
    /**
     * Toggle state for the step button: 1 means the plain output image is shown and 2 the step
     * image, and each click flips it.
     */
    public int step = 1;

    /**
     * Every rejection shows a dialog and returns before any result field or label changes, so the
     * previous results stay on screen.
     */
    @Override
    public void calculate() {
        String et1 = activity.et1.getText().toString();
        String et11 = activity.et11.getText().toString();
        String et2 = activity.et2.getText().toString();
        String et22 = activity.et22.getText().toString();


        // The messages are prefixed with activity.aS or activity.cS, which setup assigns, so the
        // dialogs name whatever labels setup chose.
        if (et1.length() == 0) {
            TipDialogs.showMessageDialog(activity, activity.aS + "不能为空");
            return;
        }
        if (et2.length() == 0) {
            TipDialogs.showMessageDialog(activity, activity.cS + "不能为空");
            return;
        }

        double et1Value;
        double et2Value;
        // Both required fields are parsed in one try, so a bad value in either shows the same
        // number-format message.
        try {
            et1Value = Double.valueOf(et1);
            et2Value = Double.valueOf(et2);
        } catch (NumberFormatException e) {
            TipDialogs.showMessageDialog(activity, "请输入正确的数字");
            return;
        }
        double et22Value = et22.length() != 0 ? Double.valueOf(et22) : 0;
        if (et1Value == 0) {
            TipDialogs.showMessageDialog(activity, activity.aS + "不能为0");
            return;
        }
        if (et2Value == 0) {
            TipDialogs.showMessageDialog(activity, activity.cS + "不能为0");
            return;
        }


        // Results a1 and a3 are the height plus half the width, added through BigDecimal and
        // turned back into a double; height 10 and width 20 give 10 + 10 = 20.
        BigDecimal de = new BigDecimal(et2Value / 2.0);
        BigDecimal em = new BigDecimal(et1Value);
        BigDecimal add = em.add(de);
        double d = add.doubleValue();
        // Result a4 is 0.707 times the width, so a width of 20 gives 14.14.
        double d1 = 0.707 * et2Value;

        // The same four formatted strings go into d3Bean as qk1 to qk4 and onto labels a1 to a4 in
        // the same order; a2 repeats the height unchanged.
        activity.d3Bean.qk1 = formatCm(d);
        activity.d3Bean.qk2 = formatCm(et1Value);
        activity.d3Bean.qk3 = formatCm(d);
        activity.d3Bean.qk4 = formatCm(d1);
        activity.tv_results.get("a1").setText(formatCm(d));
        activity.tv_results.get("a2").setText(formatCm(et1Value));
        activity.tv_results.get("a3").setText(formatCm(d));
        activity.tv_results.get("a4").setText(formatCm(d1));
    }

    /**
     * Rebinds the shared activity to this calculator and overwrites activity-wide state (unitW,
     * unitH, imgOut, field names, tv_results entries), so it has to run before calculate.
     */
    @Override
    public void setup(final CalculateClassicsActivity activity) {
        this.activity = activity;
        this.shortCode = "20";
        this.fullCode = "1020";


        activity.et22.setHint("选填");

        //计算 尺寸
        int w = ScreenUtils.getScreenWidth() - SizeUtils.dp2px(20.0F);
        activity.findViewById(2131297531).setVisibility(View.VISIBLE);
        // Scale factors map design coordinates to pixels, using a width of 973 units and a height
        // of 565. For a usable width of 1060 pixels, unitW is about 1.0894, h is (int)615.5 = 615,
        // and unitH is 615/565, about 1.0885, slightly below unitW because of the truncation.
        activity.unitW = w / 973.0;
        int h = (int) (activity.unitW * 565);
        activity.unitH = h / 565.0;

        activity.iv_img.setImageResource(R.drawable.chuizhihuowan90);
        activity.iv_out.setImageResource(R.drawable.chuizhihuowan90_out);
        activity.imgOut = R.drawable.chuizhihuowan90_out_out;
        activity.iv_out_out.setImageResource(R.drawable.chuizhihuowan90_out_out);
        ViewUtil.setViewSize(activity.iv_out_out, SizeUtils.dp2px(400.0F));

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


        // Swaps between the plain and the step output image and changes the button text to match,
        // using step to know which one is showing.
        activity.ll_step.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (step == 1) {
                    activity.tvStep.setText("关闭步骤");
                    activity.iv_out.setImageResource(R.drawable.chuizhihuowan90_out_1);
                    step = 2;
                } else {
                    activity.tvStep.setText("划线步骤");
                    activity.iv_out.setImageResource(R.drawable.chuizhihuowan90_out);
                    step = 1;
                }
            }
        });


        activity.iv1.setVisibility(View.GONE);
        activity.iv11.setVisibility(View.GONE);
        activity.iv2.setVisibility(View.GONE);
        activity.iv22.setVisibility(View.GONE);

        System.out.println("输出测试" + h);
        // fl_out is sized to the scaled height h computed above.
        ViewUtil.setViewSize(activity.fl_out, h);

        // Each result label is inflated from flik_bridge_out_text, placed at design coordinates
        // scaled by unitH and unitW, added to fl_out and registered under the key calculate reads.
        // It shows "**cm" until the first successful calculate.
        View view1 = LayoutInflater.from(activity).inflate(R.layout.flik_bridge_out_text, null, false);
        TextView view = view1.findViewById(R.id.tv_result);
        view.setText("**cm");
        ViewUtil.setPosition(view, activity.unitH(50), activity.unitW(273));
        activity.fl_out.addView(view1);
        activity.tv_results.put("a1", view);


        View view2 = LayoutInflater.from(activity).inflate(R.layout.flik_bridge_out_text, null, false);
        TextView view3 = view2.findViewById(R.id.tv_result);
        view3.setText("**cm");
        ViewUtil.setPosition(view3, activity.unitH(140), activity.unitW(363));
        activity.fl_out.addView(view2);
        activity.tv_results.put("a2", view3);

        View view4 = LayoutInflater.from(activity).inflate(R.layout.flik_bridge_out_text, null, false);
        TextView view5 = view4.findViewById(R.id.tv_result);
        view5.setText("**cm");
        ViewUtil.setPosition(view5, activity.unitH(50), activity.unitW(493));
        activity.fl_out.addView(view4);
        activity.tv_results.put("a3", view5);

        View view6 = LayoutInflater.from(activity).inflate(R.layout.flik_bridge_out_text, null, false);
        TextView view7 = view6.findViewById(R.id.tv_result);
        view7.setText("**cm");
        ViewUtil.setPosition(view7, activity.unitH(120), activity.unitW(545));
        activity.fl_out.addView(view6);
        activity.tv_results.put("a4", view7);

        // aS and cS also name the fields in calculate's error dialogs, so changing them changes
        // those messages.
        activity.aS = "桥架边高(cm)";
        activity.bS = "角度(°)";
        activity.cS = "桥架底宽(cm)";
        activity.dS = "总长(cm)";
        activity.tv1.setText("桥架边高(cm)");
        activity.tv11.setText(activity.bS);
        activity.tv2.setText(activity.cS);
        activity.tv22.setText(activity.dS);

        activity.ll11.setVisibility(View.GONE);
        activity.ll22.setVisibility(View.GONE);
    }

}
