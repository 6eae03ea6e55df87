/*
 * Sets up and runs a fixed 45° cable-tray reducer cut calculator inside the shared
 * CalculateClassicsActivity, reusing that activity's inputs, images and result map. setup must run
 * first: it scales the result diagram to the screen, places five result labels under keys a1 to
 * a5, and relabels and hides input rows. calculate then reads the bottom width and reducer amount,
 * takes half their difference as the per-side offset, and divides it by sin 45° to get the slanted
 * cut length. Both values go into activity.d3Bean and the five labels.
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

import java.math.BigDecimal;

public class AngleCutPage extends SkewSolverBase {

    /**
     * Tracks which diagram the step button shows: 1 is the plain result image, 2 is the
     * step-by-step image; each click flips it.
     */
    public int step=1;
    @Override
    public void setup(CalculateClassicsActivity activity) {
        this.activity=activity;

        shortCode="19";
        fullCode="1019";
        activity.et22.setHint("选填");
        // Scale factors map the 1025 by 660 design-image coordinates to pixels. outHeight is
        // truncated to int, so unitH is recomputed from it and label positions line up with the
        // real frame height. For example, if the screen is 1080 px and dp2px(20) gives 60, unitW
        // is 1020/1025 ≈ 0.9951, outHeight is 656, and unitH is 656/660 ≈ 0.9939.
        double width= ScreenUtil.getScreenWidth()- DensityUtil.dp2px(20);
        activity.unitW= width/1025;
        int outHeight= (int)(660*activity.unitW);
        activity.unitH= outHeight/660.0;
        activity.iv_img.setImageResource(R.drawable.bianjingliangbiansuo);
        activity.iv_out.setImageResource(R.drawable.bianjingliangbiansuo_out);
        activity.imgOut=R.drawable.bianjingliangbiansuo_out_out;
        activity.iv_out_out.setImageResource(activity.imgOut);
        ViewUtil.setWidth(activity.iv_out_out,DensityUtil.dp2px(200));



        // These tip listeners are attached, but all four icons are hidden further down, so the
        // tips cannot be opened on this page.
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

        // Swaps both the button text and the iv_out image together so that the label always names
        // the opposite state of the image shown.
        activity.ll_step.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (step == 1){
                    activity.    tvStep.setText("关闭步骤");
                    activity.    iv_out.setImageResource(R.drawable.bianjingliangbiansuo_out_1);
                    step = 2;

                }else {
                    activity.    tvStep.setText("划线步骤");
                    activity.    iv_out.setImageResource(R.drawable.bianjingliangbiansuo_out);
                    step = 1;
                }

            }
        });
        activity.iv1.setVisibility(View.GONE);
        activity.iv11.setVisibility(View.GONE);
        activity.iv2.setVisibility(View.GONE);
        activity.iv22.setVisibility(View.GONE);

        System.out.println("输出测试"+outHeight);
        // The output frame must have its scaled height before labels are placed in it, because
        // their positions use the same scale.
        ViewUtil.setHeight(activity.fl_out,outHeight);



        // Each result label is inflated from the same layout resource, placed at design
        // coordinates scaled by unitH and unitW, and registered in tv_results. calculate finds it
        // again by that key, so the key strings here and there must match.
        LinearLayout ll_t = (LinearLayout)LayoutInflater.from(activity).inflate(2131427562, null, false);
        TextView t1 = ll_t.findViewById(R.id.tv_jj);
        t1.setText("**cm");
        ViewUtil.setPosition(t1,activity.unitH(215),activity.unitW(40));
        activity.fl_out.addView(ll_t);
        activity.tv_results.put("a1",t1);

        LinearLayout ll_t2 = (LinearLayout)LayoutInflater.from(activity).inflate(2131427562, null, false);
        TextView t2 = ll_t2.findViewById(R.id.tv_jj);
        t2.setText("**cm");
        ViewUtil.setPosition(t2,activity.unitH(383),activity.unitW(6));
        activity.fl_out.addView(ll_t2);
        activity.tv_results.put("a2",t2);


        LinearLayout ll_t3 = (LinearLayout)LayoutInflater.from(activity).inflate(2131427562, null, false);
        TextView t3 = ll_t3.findViewById(R.id.tv_jj);
        t3.setText("**cm");
        ViewUtil.setPosition(t3,activity.unitH(70),activity.unitW(515));
        activity.fl_out.addView(ll_t3);
        activity.tv_results.put("a3",t3);

        LinearLayout ll_t4 = (LinearLayout)LayoutInflater.from(activity).inflate(2131427562, null, false);
        TextView t4 = ll_t4.findViewById(R.id.tv_jj);
        t4.setText("**cm");
        ViewUtil.setPosition(t4,activity.unitH(570),activity.unitW(520));
        activity.fl_out.addView(ll_t4);
        activity.tv_results.put("a4",t4);


        LinearLayout ll_t5 = (LinearLayout)LayoutInflater.from(activity).inflate(2131427562, null, false);
        TextView t5 = ll_t5.findViewById(R.id.tv_jj);
        t5.setText("**cm");
        ViewUtil.setPosition(t5,activity.unitH(285),activity.unitW(575));
        activity.fl_out.addView(ll_t5);
        activity.tv_results.put("a5",t5);



        // These label strings also feed calculate's error messages, so changing them changes the
        // wording of the validation dialogs.
        activity. aS="桥架底宽(cm)";
        activity. bS="角度(°)";
        activity. cS="变径(cm)";
        activity. dS="总长(cm)";

        activity.tv1.setText(activity.aS);
        activity.tv11.setText(activity.bS); //设置角度
        activity. tv2.setText(activity.cS);
        activity.tv22.setText(activity.dS);
        // Only the first and third input rows (et1 and et2) stay visible; et11 and et22 are still
        // read in calculate, but their rows are hidden.
        activity.ll11.setVisibility(View.GONE);
        activity.ll22.setVisibility(View.GONE);


    }
    @Override
    public void calculate() {

        String value1Str = activity.et1.getText().toString();
        activity.et11.getText().toString();
        String value2Str = activity.et2.getText().toString();
        String value22Str = activity.et22.getText().toString();

        // Validation stops at the first failure with a dialog: empty width, then empty reducer,
        // then unparsable text, then a zero value. Negative numbers pass all of these checks.
        if (value1Str.length() == 0) {
            TipDialogs.showMessageDialog(activity, activity.aS +"不能为空");
            return;
        }
        if (value2Str.length() == 0) {

            TipDialogs.showMessageDialog(activity, activity.cS +"不能为空");
            return;
        }

        double speed1;
        double speed2;
        double speed22 = 0;
        // The optional total length is parsed only when non-empty and otherwise stays 0, so an
        // empty optional field cannot raise NumberFormatException.
        try {
            speed1 = Double.valueOf(value1Str);
            speed2 = Double.valueOf(value2Str);
            if (value22Str.length()!=0) {
                 speed22 = Double.valueOf(value22Str);
            }
        } catch (NumberFormatException e) {
            TipDialogs.showMessageDialog(activity, "输入格式不正确");
            return;
        }
        if (speed1 ==0) {
            TipDialogs.showMessageDialog(activity, activity.aS +"不能为0");
            return;
        }
        if ( (speed2==0)){

            TipDialogs.showMessageDialog(activity, activity.cS +"不能为0");
            return;
        }


        double hen1 = speed1;

        double hen2 = speed2;


      // The BigDecimals are built from the exact binary values of the doubles, so the subtraction
      // itself adds no rounding before it is converted back to double.
      BigDecimal x3 = new BigDecimal(hen1);

      BigDecimal x4 = new BigDecimal(hen2);

     // The reducer amount is split evenly between the two sides. For example, a width of 30 and a
     // reducer of 10 give (30 - 10) / 2 = 10 per side.
     double x5 = x3.subtract(x4).doubleValue() / 2;

        double a =  45;
        // The fixed 45° angle goes through activity.jToH before Math.sin, which takes radians; sin
        // 45° ≈ 0.7071.
        double sina = Math.sin(activity.jToH(a));



        // Continuing the example, 10 / 0.7071 ≈ 14.14 is the length of the slanted cut line for a
        // 10 offset.
        double x22 = x5 / sina;  //求出直线切割


// The slanted length x22 fills qk1, qk3, qk5 and qk6, and the side offset x5 fills qk2, qk7 and
// qk8, all as formatCm strings.
activity.d3Bean.qk1=formatCm(x22);

activity.d3Bean.qk3=formatCm(x22);
activity.d3Bean.qk2 = formatCm(x5);

activity.d3Bean.qk5 = formatCm(x22);
activity.d3Bean.qk6 = formatCm(x22);

activity.d3Bean.qk7 = formatCm(x5);

activity.d3Bean.qk8 = formatCm(x5);


// Labels a1 and a2 show the side offset, and a3 to a5 show the slanted cut length, matching the
// positions set up in setup.
activity.tv_results.get("a1").setText(formatCm(x5));

activity.tv_results.get("a2").setText(formatCm(x5));


activity.tv_results.get("a3").setText(formatCm(x22));

activity.tv_results.get("a4").setText(formatCm(x22));

activity.tv_results.get("a5").setText(formatCm(x22));

    }
}
