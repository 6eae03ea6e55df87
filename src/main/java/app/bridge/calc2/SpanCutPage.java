/*
 * Sets up a 90° horizontal-bend page on the shared CalculateClassicsActivity that has a single
 * input, the tray bottom width. setup scales the diagram, places two result labels under keys a1
 * and a2, and hides every input row except the first; setup must run before calculate so that
 * those keys exist. calculate checks the width is present, numeric and non-zero, then writes that
 * same width, formatted, to d3Bean.qk1 and qk2 and to both labels.
 */
package app.bridge.calc2;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valroro.qljsq.R;
import com.valroro.qljsq.calculate.CalculateClassicsActivity;

import app.util.DensityUtil;
import app.util.ScreenUtil;
import app.common.ViewUtil;
import app.dialog.TipDialogs;

public class SpanCutPage extends SkewSolverBase {

    /**
     * Toggles between the plain result image (1) and the step-by-step image (2) each time the step
     * button is clicked.
     */
    public int step=1;
    @Override
    public void setup(CalculateClassicsActivity activity) {
        this.activity=activity;


        shortCode="26";
        fullCode="1026";
        activity.et22.setHint("选填");
        // The design image is 1026 by 700. unitH comes from the truncated pixel height so that the
        // labels at design y = 500 land correctly.
        double width= ScreenUtil.getScreenWidth()- DensityUtil.dp2px(20);
        activity.unitW= width/1026;
        int outHeight= (int)(700*activity.unitW);
        activity.unitH= outHeight/700.0;
        activity.iv_img.setImageResource(R.drawable.shuiping90_si);
        activity.iv_out.setImageResource(R.drawable.shuiping90_si_out);
        activity.imgOut=R.drawable.shuiping90_si_out_out;
        activity.iv_out_out.setImageResource(activity.imgOut);
        ViewUtil.setWidth(activity.iv_out_out,DensityUtil.dp2px(200));


        System.out.println("输出测试"+outHeight);
        ViewUtil.setHeight(activity.fl_out,outHeight);



        // Both labels sit at the same design height, 500, with different x positions, 360 and 560.
        LinearLayout ll_t = (LinearLayout)LayoutInflater.from(activity).inflate(2131427562, null, false);
        TextView t1 = ll_t.findViewById(R.id.tv_jj);
        t1.setText("**cm");
        ViewUtil.setPosition(t1,activity.unitH(500),activity.unitW(360));
        activity.fl_out.addView(ll_t);
        activity.tv_results.put("a1",t1);

        activity.ll_step.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (step == 1){
                    activity.    tvStep.setText("关闭步骤");
                    activity.    iv_out.setImageResource(R.drawable.shuiping90_si_out_1);
                    step = 2;

                }else {
                    activity.    tvStep.setText("划线步骤");
                    activity.    iv_out.setImageResource(R.drawable.shuiping90_si_out);
                    step = 1;
                }

            }
        });

        LinearLayout ll_t2 = (LinearLayout)LayoutInflater.from(activity).inflate(2131427562, null, false);
        TextView t2 = ll_t2.findViewById(R.id.tv_jj);
        t2.setText("**cm");
        ViewUtil.setPosition(t2,activity.unitH(500),activity.unitW(560));
        activity.fl_out.addView(ll_t2);
        activity.tv_results.put("a2",t2);


        activity. aS="桥架底宽(cm)";

        activity.tv1.setText(activity.aS);
        // Only the bottom-width row stays visible, because calculate reads nothing but et1.
        activity.ll2.setVisibility(View.GONE);
        activity.ll11.setVisibility(View.GONE);
        activity.ll22.setVisibility(View.GONE);


    }
    @Override
    public void calculate() {

        String value1Str = activity.et1.getText().toString();

        // Validation stops at the first problem: an empty field, then text that Double.parseDouble
        // rejects, then zero. Each failure shows a dialog naming the field through aS.
        if (value1Str.length() == 0) {
            TipDialogs.showMessageDialog(activity, activity.aS +"不能为空");
            return;
        }

        double speed1;
        try {
            speed1 = Double.parseDouble(value1Str);
        } catch (NumberFormatException e) {
            TipDialogs.showMessageDialog(activity, activity.aS +"格式不正确");
            return;
        }
        if (speed1 ==0) {
            TipDialogs.showMessageDialog(activity, activity.aS +"不能为0");
            return;
        }


        // No arithmetic is done here: the cut mark equals the bottom width, so a width of 30 puts
        // the formatted 30 into both qk fields and both labels.
        activity.d3Bean.qk1 =formatCm(speed1);
        activity.d3Bean.qk2 =formatCm(speed1);


        activity.tv_results.get("a1").setText(formatCm(speed1));

        activity.tv_results.get("a2").setText(formatCm(speed1));

    }
}
