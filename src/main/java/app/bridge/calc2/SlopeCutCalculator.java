/*
 * Solves a right triangle for a cable-tray climb over an obstacle from two of base, rise,
 * hypotenuse and angle. It then derives the cut width from the required edge height and, if a
 * total length is given, the start-of-bend point. setup must run first: it binds this object to
 * the host activity, scales the 1080×502 diagram to the screen, wires the help and step toggles,
 * and registers the result labels in activity.tv_results. calculate reads the activity's input
 * fields, picks a solving branch by which fields are filled, and writes formatted results into
 * those keyed labels and into activity.d3Bean.
 */
package app.bridge.calc2;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valroro.qljsq.R;
import com.valroro.qljsq.calculate.CalculateClassicsActivity;

import lib.util.DensityUtil;
import lib.util.ScreenUtil;
import app.bridge.calc.TriangleMath;
import app.dialog.TipDialogs;
import app.common.ViewUtil;

import java.math.BigDecimal;

/**
 * 爬坡计算：由爬高、角度、斜边等求解直角三角形，并按边高给出两个切口尺寸。
 */
public class SlopeCutCalculator extends SkewSolverBase {

    public String firstText;
    public String secondText;
    /**
     * Both toggles use 1 for closed and 2 for open; closing the step view also forces
     * illustrateState back to 1, so the explanation always starts closed when the steps are
     * reopened.
     */
    public int stepState = 1;
    public int illustrateState = 1;

    /**
     * Inputs are et1 rise, et11 angle, et55 hypotenuse, et5 base, et2 edge height (required) and
     * et22 total length (optional). Blank fields stay 0. Base is checked first, then rise, then
     * hypotenuse with angle, so inputs beyond the two that choose the branch are overwritten by
     * solved values rather than cross-checked. Every error shows a dialog and returns before any
     * label in tv_results is written.
     */
    @Override
    public void calculate(){
        String his = activity.et1.getText().toString();
        String hasd = activity.et11.getText().toString();
        String jybh = activity.et55.getText().toString();
        String jgys = activity.et5.getText().toString();
        String jyblc = activity.et2.getText().toString();
        String qwks = activity.et22.getText().toString();

        // The edge height is the only mandatory field because the cut width depends on it; the
        // message reuses the caption cS set in setup.
        if(jyblc.length()==0){
            TipDialogs.showMessageDialog(activity,activity.cS + "不能为空");
            return;
        }
        double jybd=0;
        double hd= 0,ace= 0,jy= 0,jyb= 0,qw= 0;
        // A single unparsable field aborts the whole calculation, including the optional total
        // length.
        try {
        jybd=Double.valueOf(jyblc);
        if(his.length()!=0){
            hd=Double.valueOf(his);
        }
        if(hasd.length()!=0){
            ace=Double.valueOf(hasd);
        }
        if(jybh.length()!=0){
            jy=Double.valueOf(jybh);
        }
        if(jgys.length()!=0){
            jyb=Double.valueOf(jgys);
        }
        if(qwks.length()!=0){
            qw=Double.valueOf(qwks);
        }
        } catch (NumberFormatException e) {
            TipDialogs.showMessageDialog(activity,"请输入正确的数字");
            return;
        }
        BigDecimal fm=null;
        activity.tvWNResult.reset();
        // Branches test the raw strings, not the parsed numbers, so a field holding "0" counts as
        // given. In each output call the flag after a value is true exactly for the values derived
        // in that branch.
        if(!TextUtils.isEmpty(jgys)){
            if(!TextUtils.isEmpty(his)){
                // Base and rise given: for base 40 and rise 30, hypotenuse = √(1600 + 900) = 50,
                // and the angle comes from atan(30/40).
                fm=new BigDecimal(Math.pow(jyb,2));
                jy=Math.sqrt(fm.add(new BigDecimal(Math.pow(hd,2))).doubleValue());
                double radians= Math.atan(hd/jyb);
                ace=activity.rToA(radians);
                activity.output(jyb,false,hd,false,jy,true,ace,true);
            } else if(!TextUtils.isEmpty(jybh)){
                // A base longer than the hypotenuse would leave a negative value under the square
                // root and give NaN.
                if(jyb > jy){TipDialogs.showMessageDialog(activity,"直线不能大于斜边");return;}
                fm=new BigDecimal(Math.pow(jyb,2));
                hd=Math.sqrt(new BigDecimal(Math.pow(jy,2)).subtract(fm).doubleValue());
                double radians= Math.atan(hd/jyb);
                ace=activity.rToA(radians);
                activity.output(jyb,false,hd,true,jy,false,ace,true);
            } else if(!TextUtils.isEmpty(hasd)) {
                // Angles of 90 or more are rejected because the tangent is unbounded at 90 and the
                // triangle no longer closes.
                if(ace>=90){TipDialogs.showMessageDialog(activity,"角度必须小于90度");return;}
                // Math.tan expects radians, so the angle goes through activity.aToR first; for 45
                // and base 40, the rise is 40 and the hypotenuse is about 56.57.
                hd=Math.tan(activity.aToR(ace))*jyb;
                fm=new BigDecimal(Math.pow(jyb,2));
                jy=Math.sqrt(new BigDecimal(Math.pow(hd,2)).add(fm).doubleValue());
                activity.output(jyb,false,hd,true,jy,true,ace,false);
            } else {
                TipDialogs.showMessageDialog(activity,"至少有两个参数");
                return;
            }

        } else if(!TextUtils.isEmpty(his)){
            if(!TextUtils.isEmpty(jybh)){
                // Same guard as the base case: a rise above the hypotenuse would make the root
                // negative.
                if(hd > jy){TipDialogs.showMessageDialog(activity,"高度不能大于斜边");return;}
                fm=new BigDecimal(Math.pow(hd,2));
                jyb=Math.sqrt(new BigDecimal(Math.pow(jy,2)).subtract(fm).doubleValue());
                double radians= Math.atan(hd/jyb);
                ace=activity.rToA(radians);
                activity.output(jyb,true,hd,false,jy,false,ace,true);
            } else if(!TextUtils.isEmpty(hasd)){
                if(ace>=90){TipDialogs.showMessageDialog(activity,"角度必须小于90度");return;}
                // Rise and angle give base = rise / tan(angle); for rise 30 at 45, the base is 30.
                jyb=hd/Math.tan(activity.aToR(ace));
                fm=new BigDecimal(Math.pow(jyb,2));
                jy=Math.sqrt(new BigDecimal(Math.pow(hd,2)).add(fm).doubleValue());
                activity.output(jyb,true,hd,false,jy,true,ace,false);
            } else {
                TipDialogs.showMessageDialog(activity,"至少有两个参数");
                return;
            }
        } else {
            // This is the only pair left once base and rise are blank. For hypotenuse 50 at 60,
            // the base is 50·cos 60 = 25 and the rise is √(2500 − 625) ≈ 43.3.
            if(!TextUtils.isEmpty(jybh) && !TextUtils.isEmpty(hasd)){
                if(ace>=90){TipDialogs.showMessageDialog(activity,"角度必须小于90度");return;}
                jyb=jy*Math.cos(activity.aToR(ace));
                fm=new BigDecimal(Math.pow(jyb,2));
                hd=Math.sqrt(new BigDecimal(Math.pow(jy,2)).subtract(fm).doubleValue());
                activity.output(jyb,true,hd,true,jy,false,ace,false);
            } else {
                TipDialogs.showMessageDialog(activity,"至少有两个参数");
                return;
            }
        }

        // 计算出来的值做结果显示
        activity.d3Bean.xb1=activity.dToCM(jy);
        // The "xiebian", "qiwan" and "qiekou" keys are registered in setup; calling this before
        // setup leaves the map lookups empty.
        activity.tv_results.get("xiebian").setText(activity.d3Bean.xb1);
        // A blank or zero total length skips the start point. Otherwise the start point is total
        // length minus base, e.g. 100 − 40 = 60.
        if(qw!=0){
            //求起弯点
            activity.d3Bean.qw1=activity.dToCM(new BigDecimal(qw).subtract(new BigDecimal(jyb)).doubleValue());
            activity.tv_results.get("qiwan").setText(activity.d3Bean.qw1);
        }
        //切口尺寸
        double tw1=TriangleMath.spanFromHeightAngle(jybd, ace);
        activity.d3Bean.qk1=activity.d3Bean.qk2=activity.dToCM(tw1);
        activity.tv_results.get("qiekou1").setText(activity.d3Bean.qk1);
        activity.tv_results.get("qiekou2").setText(activity.d3Bean.qk2);
        // The halves go to the blue labels under each cut, matching the marking steps that measure
        // half a cut to each side of a centre line.
        activity.tv_results.get("qiekou11").setText(activity.dToCM(tw1/2));
        activity.tv_results.get("qiekou22").setText(activity.dToCM(tw1/2));
    }

    @Override
    public void setup(CalculateClassicsActivity a){
        // Must run before calculate, since it creates every result label that calculate writes to.
        this.activity = a;
        shortCode = "0";
        fullCode = "1000";
        activity.et22.setHint("选填");

        //设置宽与高
        double ww = (ScreenUtil.getScreenWidth())- DensityUtil.dpToPx(20f);
        activity.unitW = ww/1080;
        int height = (int) (activity.unitW *502);
        // unitH is rebuilt from the truncated integer height, so vertical label positions scale to
        // the container's real pixel height rather than to unitW.
        activity.unitH = ((double)height)/502;
        activity.iv_img.setImageResource(R.drawable.papo);
        activity.iv_out.setImageResource(R.drawable.papo_out);
        activity.imgOut = R.drawable.papo_out_out;
        activity.iv_out_out.setImageResource(R.drawable.papo_out_out);
        ViewUtil.setHeight(activity.iv_out_out,DensityUtil.dpToPx(300f));
        // Each input's info icon opens a fixed help dialog; these listeners hold no state.
        activity.iv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TipDialogs.showMessageDialog(activity,"输入爬多高可以过去障碍物，为防止误差，现场条件允许的话，可多输入2-3公分，例实际测量爬高20cm，可输入22cm。");
            }
        });
        activity.iv11.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TipDialogs.showMessageDialog(activity,"请输入您需要的度数，一般我们常用的是30度45度。");
            }
        });
        activity.iv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TipDialogs.showMessageDialog(activity,"输入边高计算切口");
            }
        });
        activity.iv22.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TipDialogs.showMessageDialog(activity,"输入做过来的桥架接口连接处到障碍物的总长，来计算起弯点，不需要可不输入，但是要注意计算出来的起弯点，是不是在上连接片处，角度越大起弯点越靠障碍物，相反角度越小起弯点越靠后离障碍物越远，");
            }
        });

        activity.ll_step.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening the steps swaps in the numbered drawing and reveals the explanation
                // toggle; closing also hides and resets the explanation.
                if(stepState ==1){
                    activity.tvStep.setText("关闭步骤");
                    activity.iv_out.setImageResource(R.drawable.papo_out_1);
                    activity.ll_illustrate.setVisibility(View.VISIBLE);
                    stepState =2;
                }else {
                    activity.tvStep.setText("划线步骤");
                    activity.iv_out.setImageResource(R.drawable.papo_out);
                    activity.ll_illustrate.setVisibility(View.GONE);
                    activity.tvIllustrate.setVisibility(View.GONE);
                    activity.tvIll.setText("步骤说明");
                    stepState =1;
                    illustrateState =1;
                }
            }
        });

        activity.ll_illustrate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows or hides the long marking instructions independently of the step image,
                // tracked by illustrateState.
                if(illustrateState ==1){
                    activity.tvIllustrate.setText("第1步.从桥架顶端连接片处量出计算的起弯尺寸，画第1线，也就是第一个切口的中线。\n\n第2步.从1线量出切口的一半画2线（计算的绿字为切口一半），该线为第一个切口的左边线。\n\n第3步.从1线量切口一半画3线，该线为第一个切口的右边线，这是第一个切口，然后画第一个切口的所有线。\n\n第4步.从第一个切口的中线也就是1线，量出计算的斜边尺寸画4线，该线为第二个切口的左边线。\n\n第5步.从4线量切口一半画5线，该线为第的二个切口的中线。\n\n第6步.从5线量切口一半画6线，该线为第二个切口的右边线，这是第二个切口，然后画第二个切口的所有线，切割折叠。\n\n注：第一次做桥架的朋友，所有的计算图上请按照数字序号划线，当您熟练后在遵循规则的情况下，可任意画。");
                    activity.tvIllustrate.setVisibility(View.VISIBLE);
                    activity.tvIll.setText("关闭说明");
                    illustrateState =2;
                }else {
                    activity.tvIllustrate.setVisibility(View.GONE);
                    activity.tvIll.setText("步骤说明");
                    illustrateState =1;
                }
            }
        });

        activity.tv_tip.setVisibility(View.VISIBLE);
        // The legend explains the line colours used in the drawings: black guide lines, red cut
        // lines and green score lines.
        activity.tv_tip.setText("黑线是辅助线（熟练后可不画）\n红线是切割线（沿红线位置切割）\n绿线是切软线（轻轻划一下好折叠）");

        System.out.println("输出测试"+height);
        ViewUtil.setHeight(activity.fl_out,height);
        // Each result label is inflated from the same layout resource, placed at design
        // coordinates in the 1080×502 grid through unitH/unitW, and shows "**cm" until calculate
        // fills it.
        LinearLayout ly1 = (LinearLayout) LayoutInflater.from(a).inflate(2131427562, null, false);
        TextView tv_qiekou1 = ly1.findViewById(R.id.tv_label);
        tv_qiekou1.setText("**cm");
        ViewUtil.setTopLeftMargin(tv_qiekou1,activity.unitH(425),activity.unitW(330));
        activity.fl_out.addView(ly1);
        activity.tv_results.put("qiekou1",tv_qiekou1);

        LinearLayout ly2 = (LinearLayout) LayoutInflater.from(a).inflate(2131427562, null, false);
        TextView tv_qiekou2 = ly2.findViewById(R.id.tv_label);
        tv_qiekou2.setText("**cm");
        ViewUtil.setTopLeftMargin(tv_qiekou2,activity.unitH(425),activity.unitW(700));
        activity.fl_out.addView(ly2);
        activity.tv_results.put("qiekou2",tv_qiekou2);

        //起弯点
        LinearLayout ly3 = (LinearLayout) LayoutInflater.from(a).inflate(2131427562, null, false);
        TextView tv_qiwan = ly3.findViewById(R.id.tv_label);
        tv_qiwan.setText("**cm");
        ViewUtil.setTopLeftMargin(tv_qiwan,activity.unitH(40),activity.unitW(150));
        activity.fl_out.addView(ly3);
        activity.tv_results.put("qiwan",tv_qiwan);

        LinearLayout ly4 = (LinearLayout) LayoutInflater.from(a).inflate(2131427562, null, false);
        TextView tv_xiebian= ly4.findViewById(R.id.tv_label);
        tv_xiebian.setText("**cm");
        ViewUtil.setTopLeftMargin(tv_xiebian,activity.unitH(40),activity.unitW(460));
        activity.fl_out.addView(ly4);
        activity.tv_results.put("xiebian",tv_xiebian);

        //显示操作
        FrameLayout flOperate = a.findViewById(R.id.fl_operate);
        // The operate panel holds the blue half-cut labels at the same x positions (330 and 700)
        // as the cut labels, so each half sits under its cut.
        flOperate.setVisibility(View.VISIBLE);

        LinearLayout ly11 = (LinearLayout) LayoutInflater.from(a).inflate(2131427562, null, false);
        TextView tv_qiekou11 = ly11.findViewById(R.id.tv_label);
        tv_qiekou11.setText("**cm");
        tv_qiekou11.setTextColor(Color.BLUE);
        ViewUtil.setTopLeftMargin(tv_qiekou11,activity.unitH(0),activity.unitW(330));
        flOperate.addView(ly11);
        activity.tv_results.put("qiekou11",tv_qiekou11);

        LinearLayout ly21 = (LinearLayout) LayoutInflater.from(a).inflate(2131427562, null, false);
        TextView tv_qiekou22 = ly21.findViewById(R.id.tv_label);
        tv_qiekou22.setText("**cm");
        tv_qiekou22.setTextColor(Color.BLUE);
        ViewUtil.setTopLeftMargin(tv_qiekou22,activity.unitH(0),activity.unitW(700));
        flOperate.addView(ly21);
        activity.tv_results.put("qiekou22",tv_qiekou22);

        // Captions for the four inputs; cS is also used in calculate's empty-field message.
        activity.aS = "爬高(cm)";
        activity.bS = "角度(°)";
        activity.cS = "边高(cm)";
        activity.dS = "总长(cm)";
        activity.tv1.setText("爬高(cm)");
        activity.tv11.setText(activity.bS);
        activity.tv2.setText(activity.cS);
        activity.tv22.setText(activity.dS);
    }

    public void setFirstText(String firstText) {
        this.firstText = firstText;
    }

    public void setSecondText(String secondText) {
        this.secondText = secondText;
    }
}
