/*
 * Runs the edge-height screen on the shared calculator activity. setup() scales a drawing 1026
 * units wide and 700 tall to the screen width, places two value labels on it, registers them as a1
 * and a2 in tv_results, and hides rows ll2, ll11 and ll22. calculate() reads the single edge
 * height, rejects empty or zero input, and writes the value unchanged to both labels and to the
 * activity's d3Bean.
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

/**
 * 桥架边高计算页
 *
 */
public class BridgeCalcSimplePage extends SkewSolverBase {

    /**
     * Toggled between 1 and 2 by the steps button wired in setup() to swap the output drawing and
     * the button caption.
     */
    public int step = 1;//划线步骤

    //这个就开始计算了
    @Override
    public void calculate() {

        // 获取输入值
        String input1 = ac.et1.getText().toString();


        // The empty check has to come before parsing, because parsing an empty string throws.
        if(input1.length()==0){
            TipDialogs.showMessageDialog(ac,ac.aS + "不能为空");
            return;
        }

        // 假设输入的是距离值
        double trench = Double.parseDouble(input1);

        if(trench==0){
            TipDialogs.showMessageDialog(ac,ac.aS + "不能为0");
            return;
        }

        // No value is derived here: the edge height goes unchanged into both bean fields and both
        // labels.
        ac.d3Bean.qk1=formatCm(trench);
        ac.d3Bean.qk2=formatCm(trench);

        ac.tv_results.get("a1").setText(formatCm(trench));
        ac.tv_results.get("a2").setText(formatCm(trench));
    }

    @Override
    public void setup(CalculateClassicsActivity ac) {
        this.ac=ac;
        shortCode = "28";
        fullCode = "1028";
        ac.et22.setHint("选填");
        double screenWidth = ScreenUtil.getScreenWidth() - DensityUtil.dp2px(20);

        // With 1020 px usable, unitW ≈ 0.99415, the drawing height is 695 (truncated from 695.9),
        // and unitH = 695/700 ≈ 0.99286.
        ac.unitW = screenWidth / 1026;

        int imgOutHeight2 = (int) (700 * ac.unitW);

        ac.unitH = (double) imgOutHeight2 / 700;

        ac.iv_img.setImageResource(R.mipmap.skew5_000);
        ac.iv_out.setImageResource(R.mipmap.skew5_001);
        ac.imgOut=R.mipmap.skew5_010;
        ac.iv_out_out.setImageResource(ac.imgOut);
        ViewUtil.setSize(ac.iv_out_out, DensityUtil.dp2px(200));

        int imgOutHeight = imgOutHeight2;

        System.out.println("输出测试"+imgOutHeight);

        ViewUtil.setSize(ac.fl_out,imgOutHeight);

        ac.ll_step.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if(step == 1){
                    ac.tvStep.setText("关闭步骤");
                    ac.iv_out.setImageResource(R.mipmap.skew5_011);
                    step = 2;
                }else{
                    ac.tvStep.setText("划线步骤");
                    ac.iv_out.setImageResource(R.mipmap.skew5_001);
                    step=1;
                }
            }
        });

        // Both labels sit at the same unitH(500) height, 200 units apart horizontally.
        LinearLayout click_view1 = (LinearLayout) LayoutInflater.from(ac).inflate(2131427562, null, false);
        TextView click_tv = click_view1.findViewById(R.id.c_value_tv);
        click_tv.setText("**cm");
        ViewUtil.setPosition(click_tv, ac.unitH( 500), ac.unitW(360));
        ac.fl_out.addView(click_view1);
        ac.tv_results.put("a1", click_tv);//将TextView存入Map中

        LinearLayout click_view2 = (LinearLayout) LayoutInflater.from(ac).inflate(2131427562, null, false);
        TextView click_tv2 = click_view2.findViewById(R.id.c_value_tv);
        click_tv2.setText("**cm");
        ViewUtil.setPosition(click_tv2, ac.unitH( 500), ac.unitW(560));
        ac.fl_out.addView(click_view2);
        ac.tv_results.put("a2", click_tv2);//将TextView存入Map中





        //输入框说明

        ac.aS = "桥架边高(cm)";

        // aS also prefixes calculate()'s error dialogs, so it must be set here before any
        // calculation runs.
        ac.tv1.setText(ac.aS);
        ac.ll2.setVisibility(View.GONE);
        ac.ll11.setVisibility(View.GONE);
        ac.ll22.setVisibility(View.GONE);

    }
}
