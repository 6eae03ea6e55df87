/*
 * Runs one calculator screen for a secondary cable tray on the shared calculator activity. setup()
 * scales the drawing to the screen width, places six value labels on it and registers them in the
 * activity's tv_results map. It also sets the input row captions that calculate() reuses in its
 * error dialogs and wires the help icon and the marking-steps toggle. calculate() reads edge
 * height, bottom width and an optional total length, validates them, derives the diagonal as the
 * edge height times √2, and writes the values to the labels and to the activity's d3Bean. setup()
 * must therefore run before calculate().
 */
package app.bridge.calc2;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valroro.qljsq.R;
import com.valroro.qljsq.calculate.CalculateClassicsActivity;

import app.common.ResUtils;
import app.common.ViewUtil;
import app.dialog.TipDialogs;
import lib.util.DensityUtil;
import lib.util.ScreenUtil;
import lib.span.CalcActivityBinding;

import java.math.BigDecimal;

/**
 * 次桥架计算页
 *
 */
public class BridgeCalcFullPage extends SkewSolverBase {

    /**
     * Toggled between 1 and 2 by the steps button wired in setup(); 1 shows the plain output
     * drawing, 2 the marking-steps drawing.
     */
    public int step = 1;//划线步骤

    //这个就开始计算了
    @Override
    public void calculate() {

        // Clears and hides the net-length panel first, so a result from an earlier run does not
        // remain when this run stops on invalid input or has no total length.
        ac.tvWNResult.reset();
        ac.tvWNResult.setVisibility(View.GONE);

        // 获取输入值
        String input1 = ac.et1.getText().toString();
        String input11 = ac.et11.getText().toString();
        String input2 = ac.et2.getText().toString();
        String input22 = ac.et22.getText().toString();
        String input3 = ac.et3.getText().toString();
        // Edge height comes from the first field and bottom width from the second; both are
        // required and must be non-zero.
        double trench=0,highWidth=0;
        // Only emptiness is checked before parsing; an edge height or width that is not a number
        // shows an error dialog when parsed below.
        if(input1.length()==0){
            TipDialogs.showMessageDialog(ac,ac.aS + "不能为空");
            return;
        }
        if(input2.length()==0){
            TipDialogs.showMessageDialog(ac,ac.cS + "不能为空");
            return;
        }
        // 假设输入的是距离值
        try {
            trench = Double.valueOf(input1);
        } catch (NumberFormatException e) {
            TipDialogs.showMessageDialog(ac,ac.aS + "格式不正确");
            return;
        }
        try {
            highWidth = Double.valueOf(input2);
        } catch (NumberFormatException e) {
            TipDialogs.showMessageDialog(ac,ac.cS + "格式不正确");
            return;
        }
        if (!input22.isEmpty()) {
            double input22Value = Double.valueOf(input22);}

        // Zero is rejected only after parsing, so both "0" and "0.0" reach this check.
        if(trench==0){
            TipDialogs.showMessageDialog(ac,ac.aS + "不能为0");
            return;
        }
        if(highWidth==0){
            TipDialogs.showMessageDialog(ac,ac.cS + "不能为0");
            return;
        }

        // The total length is optional; left empty it stays 0 and the net-length panel below stays
        // hidden.
        double totalLength=0;
        if (input3.length() > 0) {
            totalLength=Double.valueOf(input3);
        }
        // Both squares use the edge height, so my = √(2·trench²) = trench·√2; an edge height of 10
        // gives about 14.142.
        double a1 = Math.pow(trench, 2);
        BigDecimal bigDecimal1 = new BigDecimal(a1);
        double a2 = Math.pow(trench, 2);
        double my = Math.sqrt(new BigDecimal(a2).add(bigDecimal1).doubleValue());

        // Net length = total length − edge height + diagonal; for example, a total of 100 and an
        // edge height of 10 give 100 − 10 + 14.142 = 104.142.
        if(totalLength!=0){
            ac.tvWNResult.setVisibility(View.VISIBLE);
            ac.tvWNResult.addSlice(new CalcActivityBinding.SpanBuilder("次桥架所需净长度: "+ formatCm(totalLength-trench+my)+"\n").setTextSize(40).setColor(ResUtils.getColor(R.color.main_c1)).build());
            ac.tvWNResult.addSlice(new CalcActivityBinding.SpanBuilder("（不含预留5cm固定尺寸，请自行增加）").setTextSize(30).setColor(ResUtils.getColor(R.color.black)).build());
            ac.tvWNResult.display();
        }
        // The bean gets the same six values as the labels below: the edge height three times, the
        // bottom width once and the diagonal twice.
        ac.d3Bean.qk1=formatCm(trench);
        ac.d3Bean.qk2=formatCm(highWidth);
        ac.d3Bean.qk3=formatCm(trench);
        ac.d3Bean.qk4=formatCm(trench);
        ac.d3Bean.qk5=formatCm(my);
        ac.d3Bean.qk6=formatCm(my);

        // These keys must match the ones registered in setup(); if a key is absent from
        // tv_results, get() returns null here.
        ac.tv_results.get("a1").setText(formatCm(trench));
        ac.tv_results.get("a2").setText(formatCm(trench));
        ac.tv_results.get("a3").setText(formatCm(highWidth));
        ac.tv_results.get("a4").setText(formatCm(trench));
        ac.tv_results.get("b1").setText(formatCm(my));
        ac.tv_results.get("b2").setText(formatCm(my));
    }
    @Override
    public void setup(CalculateClassicsActivity ac) {
        // The activity is kept so that calculate() can read its input fields and write to its
        // views.
        this.ac=ac;
        shortCode = "23";
        fullCode = "1023";
        ac.et22.setHint("选填");
        double screenWidth = ScreenUtil.getScreenWidth() - DensityUtil.dp2px(20);

        // The drawing is treated as 1026 units wide, and unitW maps one unit to pixels of the
        // screen width minus a 20dp margin.
        ac.unitW = screenWidth / 1026;

        // Truncating the scaled height keeps unitH at or just below unitW: with 1020 px usable,
        // unitW ≈ 0.99415, the height is 991 and unitH = 991/997 ≈ 0.99398.
        int imgOutHeight2 = (int) (997 * ac.unitW);

        ac.unitH = (double) imgOutHeight2 / 997;

        ac.iv_img.setImageResource(R.mipmap.skew2_000);
        ac.iv_out.setImageResource(R.mipmap.skew2_001);
        ac.imgOut=R.mipmap.skew2_010;
        ac.iv_out_out.setImageResource(ac.imgOut);
        ViewUtil.setSize(ac.iv_out_out, DensityUtil.dp2px(400));




        //打开输入图说明
        ac.iv1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                TipDialogs.showMessageDialog(ac, "输入爬多高可以过去障碍物，为防止误差，现场条件允许的话，可多输入2-3公分，例实际测量爬高20cm，可输入22cm。");
            }
        });
        ac.iv11.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                TipDialogs.showMessageDialog(ac, "请输入您需要的度数，一般我们常用的是30度45度。");
            }
        });
        ac.iv2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                TipDialogs.showMessageDialog(ac, "输入边高计算切口");
            }
        });
        ac.iv22.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                TipDialogs.showMessageDialog(ac, "输入做过来的桥架接口连接处到障碍物的总长，来计算起弯点，不需要可不输入，但是要注意计算出来的起弯点，是不是在上连接片处，角度越大起弯点越靠障碍物，相反角度越小起弯点越靠后离障碍物越远，");
            }
        });
        // This is the only help icon left visible by the visibility block below; the other
        // handlers are attached, but their icons are hidden.
        ac.iv3.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                TipDialogs.showMessageDialog(ac, "如果需要计算次桥架所需的长度就填写您的总长，但是总长要大于次桥架边高两倍。");
            }
        });

        // Each click flips step and swaps both the output image and the button caption, so the two
        // states alternate.
        ac.ll_step.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if(step == 1){
                    ac.tvStep.setText("关闭步骤");
                    ac.iv_out.setImageResource(R.mipmap.skew2_011);
                    step = 2;
                }else{
                    ac.tvStep.setText("划线步骤");
                    ac.iv_out.setImageResource(R.mipmap.skew2_001);
                    step=1;
                }
            }
        });


        //这里控制说明图标的显示隐藏

        ac.iv1.setVisibility(View.GONE);
        ac.iv11.setVisibility(View.GONE);
        ac.iv2.setVisibility(View.GONE);
        ac.iv22.setVisibility(View.GONE);
        ac.iv3.setVisibility(View.VISIBLE);

        int imgOutHeight = imgOutHeight2;

        System.out.println("输出测试"+imgOutHeight);

        // The container is sized from the same truncated height that unitH was derived from, and
        // each label below is placed through ac.unitH and ac.unitW.
        ViewUtil.setSize(ac.fl_out,imgOutHeight);
        // Each of the six labels is built the same way and shows a "**cm" placeholder until
        // calculate() fills it.
        LinearLayout click_view1 = (LinearLayout) LayoutInflater.from(ac).inflate(2131427562, null, false);
        TextView click_tv = click_view1.findViewById(R.id.c_value_tv);
        click_tv.setText("**cm");
        ViewUtil.setPosition(click_tv, ac.unitH( 240), ac.unitW(34));
        ac.fl_out.addView(click_view1);
        ac.tv_results.put("a1", click_tv);//将TextView存入Map中

        LinearLayout click_view2 = (LinearLayout) LayoutInflater.from(ac).inflate(2131427562, null, false);
        TextView click_tv2 = click_view2.findViewById(R.id.c_value_tv);
        click_tv2.setText("**cm");
        ViewUtil.setPosition(click_tv2, ac.unitH( 355), ac.unitW(198));
        ac.fl_out.addView(click_view2);
        ac.tv_results.put("a2", click_tv2);//将TextView存入Map中

        LinearLayout click_view3 = (LinearLayout) LayoutInflater.from(ac).inflate(2131427562, null, false);
        TextView click_tv3 = click_view3.findViewById(R.id.c_value_tv);
        click_tv3.setText("**cm");
        ViewUtil.setPosition(click_tv3, ac.unitH( 355), ac.unitW(406));
        ac.fl_out.addView(click_view3);
        ac.tv_results.put("a3", click_tv3);//将TextView存入Map中

        LinearLayout click_view4 = (LinearLayout) LayoutInflater.from(ac).inflate(2131427562, null, false);
        TextView click_tv4 = click_view4.findViewById(R.id.c_value_tv);
        click_tv4.setText("**cm");
        ViewUtil.setPosition(click_tv4, ac.unitH( 355), ac.unitW(676));
        ac.fl_out.addView(click_view4);
        ac.tv_results.put("a4", click_tv4);//将TextView存入Map中

        LinearLayout click_view5 = (LinearLayout) LayoutInflater.from(ac).inflate(2131427562, null, false);
        TextView click_tv5 = click_view5.findViewById(R.id.c_value_tv);
        click_tv5.setText("**cm");
        ViewUtil.setPosition(click_tv5, ac.unitH( 417), ac.unitW(222));
        ac.fl_out.addView(click_view5);
        ac.tv_results.put("b1", click_tv5);//将TextView存入Map中

        LinearLayout click_view6 = (LinearLayout) LayoutInflater.from(ac).inflate(2131427562, null, false);
        TextView click_tv6 = click_view6.findViewById(R.id.c_value_tv);
        click_tv6.setText("**cm");
        ViewUtil.setPosition(click_tv6, ac.unitH( 940), ac.unitW(296));
        ac.fl_out.addView(click_view6);
        ac.tv_results.put("b2", click_tv6);//将TextView存入Map中



        //输入框说明

        ac.aS = "次桥架边高(cm)";
        // aS and cS also prefix calculate()'s error dialogs, so they must be assigned here before
        // any calculation runs.
        ac.bS = "角度(°)";
        ac.cS = "次桥架底宽(cm)";
        ac.dS = "总长(cm)";

        ac.tv1.setText(ac.aS);
        ac.tv11.setText(ac.bS);
        ac.tv2.setText(ac.cS);
        ac.tv22.setText(ac.dS);
        // Row 3 holds the optional total length that calculate() reads from et3, so it reuses the
        // dS caption; the fourth row gets the same caption but is hidden below.
        ac.tv3.setText(ac.dS);
        ac.et3.setHint("选填");
        ac.ll3.setVisibility(View.VISIBLE);
        // After this, the visible input rows are edge height, bottom width and total length.
        ac.ll11.setVisibility(View.GONE);
        ac.ll22.setVisibility(View.GONE);

    }
}
