/*
 * Lays out a reducer cut diagram and computes its figures from a tray bottom width and a
 * reduction. setup scales the 1080 x 556 design image to the screen and hides the help icons and
 * the ll11/ll22 rows. It then places three placeholder labels on fl_out under keys a1, a2 and a3
 * in activity.tv_results. calculate validates the inputs, subtracts the reduction from the width
 * and writes that difference and a derived slanted length to those labels and to activity.d3Bean.
 * setup must run before calculate, because calculate reads the activity reference and the keyed
 * labels that setup stores.
 */
package app.bridge.calc2;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valroro.qljsq.R;
import com.valroro.qljsq.calculate.CalculateClassicsActivity;

import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ScreenUtils;
import app.dialog.TipDialogs;
import app.common.ViewUtil;

import java.math.BigDecimal;

public class SkewAngleSolver extends SkewSolverBase {
    /**
     * 1 while the basic marking image iv_jctz1_1 is shown and 2 while the step image iv_jctz1_2 is
     * shown; the ll_step click handler flips it and swaps the image and the button text.
     */
    public int stepState = 1;

    @Override
    public void setup(CalculateClassicsActivity activity) {
        this.activity = activity;
        // Overwrites the base-class defaults of 15 and 1015 with this solver's codes.
        shortCode = "18";
        fullCode = "1018";

        // et22 gets a hint that marks it as optional.
        activity.et22.setHint("选填");

        // scale of the 1080 x 556 design image to the usable screen width
        double unitW = (ScreenUtils.getScreenWidth() -  SizeUtils.dp2px(20)) / 1080d;
        // Example: a 1080 px wide screen where dp2px(20) gives 60 yields unitW = 1020 / 1080 ≈
        // 0.9444 and outHeight = (int) 525.11 = 525. unitH is then 525 / 556 ≈ 0.9442, a little
        // below unitW because of the truncation.
        int outHeight = (int) (unitW *  556);
        activity.unitW = unitW ;
        activity.unitH = outHeight / 556d;
        activity.iv_img.setImageResource(R.drawable.iv_jctz1);
        activity.iv_out.setImageResource(R.drawable.iv_jctz1_1);
        // imgOut is stored on the activity as well as shown in iv_out_out, so the activity keeps
        // the id of the full output image.
        activity.imgOut = R.drawable.iv_jctz1_3;
        activity.iv_out_out.setImageResource(R.drawable.iv_jctz1_3);
        // The full output image gets a fixed 400 dp height, independent of the scaled fl_out
        // height set further down.
        ViewUtil.setHeight(activity.iv_out_out, SizeUtils.dp2px(400));

        // Each help icon opens a message dialog that explains the input next to it.
        activity.iv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TipDialogs.showMessageDialog(activity,"输入爬多高可以过去障碍物，为防止误差，现场条件允许的话，可多输入2-3公分，例实际测量爬高20cm，可输入22cm。");
            }
        });
        activity.iv11.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TipDialogs.showMessageDialog(activity,"请输入您需要的度数，一般我们常用的是30度45度。");
            }
        });
        activity.iv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TipDialogs.showMessageDialog(activity,"输入边高计算切口");
            }
        });
        activity.iv22.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TipDialogs.showMessageDialog(activity,"输入做过来的桥架接口连接处到障碍物的总长，来计算起弯点，不需要可不输入，但是要注意计算出来的起弯点，是不是在上连接片处，角度越大起弯点越靠障碍物，相反角度越小起弯点越靠后离障碍物越远，");
            }
        });
        // Toggles between the two marking images. Only this listener changes stepState.
        activity.ll_step.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (stepState == 1) {
                    activity.tvStep.setText("关闭步骤");
                    activity.iv_out.setImageResource(R.drawable.iv_jctz1_2);
                    stepState = 2;
                } else {
                    activity.tvStep.setText("划线步骤");
                    activity.iv_out.setImageResource(R.drawable.iv_jctz1_1);
                    stepState = 1;
                }
            }
        });
        // The four help icons are hidden after their click listeners are attached, so the dialogs
        // cannot be reached while the icons stay GONE.
        activity.iv1.setVisibility(View.GONE);
        activity.iv11.setVisibility(View.GONE);
        activity.iv2.setVisibility(View.GONE);
        activity.iv22.setVisibility(View.GONE);
        System.out.println("输出测试" + outHeight);
        // fl_out takes the scaled height so that label offsets computed with unitH line up with
        // the image.
        ViewUtil.setHeight(activity.fl_out, outHeight);
        // Each result label is inflated from layout_tv0 and shows a placeholder until calculate
        // runs. Its offset is given in design-image units through activity.unitH and
        // activity.unitW.
        LinearLayout qw = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.layout_tv0, null, false);
        TextView tv1 =  qw.findViewById(R.id.tv);
        tv1.setText("**cm");
        ViewUtil.setTopLeftMargin(tv1, activity.unitH(220), activity.unitW(24));
        activity.fl_out.addView(qw);
        // calculate looks these labels up by the same keys, so the keys here and there must match.
        activity.tv_results.put("a1", tv1);
        LinearLayout qk1 = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.layout_tv0, null, false);
        TextView tv2 =  qk1.findViewById(R.id.tv);
        tv2.setText("**cm");
        ViewUtil.setTopLeftMargin(tv2, activity.unitH(475), activity.unitW(485));
        activity.fl_out.addView(qk1);
        activity.tv_results.put("a2", tv2);
        LinearLayout xb1 = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.layout_tv0, null, false);
        TextView tv3 =  xb1.findViewById(R.id.tv);
        tv3.setText("**cm");
        ViewUtil.setTopLeftMargin(tv3, activity.unitH(60), activity.unitW(571));
        activity.fl_out.addView(xb1);
        activity.tv_results.put("a3", tv3);
        // aS to dS are reused inside the validation messages in calculate. tv1 gets a literal
        // equal to aS.
        activity.aS = "桥架底宽(cm)" ;
        activity.bS = "角度(°)" ;
        activity.cS = "变径(cm)" ;
        activity.dS = "总长(cm)" ;
        activity.tv1.setText("桥架底宽(cm)");
        activity.tv11.setText(activity.bS);
        activity.tv2.setText(activity.cS);
        activity.tv22.setText(activity.dS);

        // Hiding ll11 and ll22 leaves the width and reduction fields as the visible inputs.
        activity.ll11.setVisibility(View.GONE);
        activity.ll22.setVisibility(View.GONE);
    }

    @Override
    public void calculate() {
        String A = activity.et1.getText().toString();
        String C = activity.et11.getText().toString();
        String B = activity.et2.getText().toString();
        String L = activity.et22.getText().toString();
        // Validation runs in this order: empty fields first, then number parsing, then zero
        // values, then the width-minus-reduction check. The first failure shows a dialog and
        // returns without touching any result.
        if (A.length() == 0) {
            TipDialogs.showMessageDialog(activity,activity.aS +"不能为空");
            return;
        }
        if (B.length() == 0) {
            TipDialogs.showMessageDialog(activity,activity.cS +"不能为空");
            return;
        }
        double a;
        double b;
        double l = 0;
        try {
            a = Double.valueOf(A);
            b = Double.valueOf(B);
            if (L.length() != 0) {
                l = Double.valueOf(L);
            }
        } catch (NumberFormatException e) {
            TipDialogs.showMessageDialog(activity,"请输入正确的数字");
            return;
        }
        if (a == 0) {
            TipDialogs.showMessageDialog(activity,activity.aS +"不能为0");
            return;
        }
        if (b == 0) {
            TipDialogs.showMessageDialog(activity,activity.cS +"不能为0");
            return;
        }
        // Width minus reduction, e.g. 40 minus 10 gives 30. The reduction must be smaller than the
        // width, so a zero or negative difference is rejected before any result is shown.
        BigDecimal bigDecimal =new BigDecimal(a);
        BigDecimal bigDecimal2 =new BigDecimal(b);
        a = bigDecimal.subtract(bigDecimal2).doubleValue();
        if (a <= 0) {
            TipDialogs.showMessageDialog(activity,activity.cS +"不能大于" + activity.aS);
            return;
        }
        // The slanted length divides the difference by Math.sin of activity.jToH(45). a2 is the
        // plain difference.
        double a3 = a / Math.sin(activity.jToH(45));//斜边 a3
        double a2 = a;
        // The formatted strings are stored in d3Bean qk1 to qk3 as well as shown. qk1 and qk3 hold
        // the same slanted length.
        activity.d3Bean.qk1 = formatCm(a3);
        activity.d3Bean.qk2 = formatCm(a2);
        activity.d3Bean.qk3 = formatCm(a3);
        // Label a1 shows the difference, and labels a2 and a3 both show the slanted length. With
        // 40 and 10, a1 reads 30.00cm.
        activity.tv_results.get("a1").setText(formatCm(a2));
        activity.tv_results.get("a2").setText(formatCm(a3));
        activity.tv_results.get("a3").setText(formatCm(a3));
    }
}
