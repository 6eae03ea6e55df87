/*
 * Sets up and runs a 45° upward-bend outer-angle calculator on the shared
 * CalculateClassicsActivity. The user gives either side A or hypotenuse C (watchers lock whichever
 * field is not being typed in), plus the tray side height and an optional total length. calculate
 * derives the missing one of A or C through cos 45°, subtracts A from the total length to get the
 * bend start point, and gets the notch size from CalculateUtil.ext with the side height and 45. It
 * also shows half of that notch in a second frame. Results are written to activity.d3Bean and to
 * labels that setup registers in tv_results under fixed keys.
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

import app.util.DensityUtil;
import app.util.ScreenUtil;
import app.bridge.CalculateUtil;
import app.common.MathUtil;
import app.common.SimpleTextWatcher;
import app.common.ViewUtil;
import app.dialog.TipDialogs;

import java.math.BigDecimal;

public class SlantCutPage2 extends SkewSolverBase {

    /**
     * Selects the diagram shown by the step button: 1 shows the plain result image, 2 shows the
     * step-by-step image.
     */
    public int step=1;
    @Override
    public void setup(CalculateClassicsActivity activity) {
        this.activity=activity;

        shortCode="10";
        fullCode="1010";
        // Maps the 1109 by 454 design-image coordinates to pixels. unitH is recomputed from the
        // truncated int height so that vertical label positions match the actual frame height.
        double width= ScreenUtil.getScreenWidth()- DensityUtil.dp2px(20);
        activity.unitW= width/1109;
        int outHeight= (int)(454*activity.unitW);
        activity.unitH= outHeight/454.0;
        activity.iv_img.setImageResource(R.drawable.shangfanwaijiao);
        activity.iv_out.setImageResource(R.drawable.shangfanwaijiao_out);
        activity.imgOut=R.drawable.shangfanwaijiao_out_out;
        activity.iv_out_out.setImageResource(activity.imgOut);
        ViewUtil.setWidth(activity.iv_out_out,DensityUtil.dp2px(250));

        activity.et22.setHint("选填");

        activity.iv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TipDialogs.showMessageDialog(activity,"输入自定义A来计算斜边C，A值越大斜边越长，A和C两者只能输入一个，但是要注意计算出来的起弯点，是不是在上连接片处，A值越大起弯点越靠后，A值越小起弯点越靠前。");
            }
        });
        activity.iv11.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TipDialogs.showMessageDialog(activity,"输入斜边C来计算A，我需要用到A来计算起弯。");
            }
        });

        activity.iv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TipDialogs.showMessageDialog(activity,"输入桥架边高计算切口");
            }
        });
        activity.iv22.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TipDialogs.showMessageDialog(activity,"输入做过来的桥架接口连接处到障碍物的总长，来计算起弯点，不需要可不输入");
            }
        });

        // The text and image change together, so the label always offers the other view.
        activity.ll_step.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (step == 1){
                    activity.tvStep.setText("关闭步骤");
                    activity.iv_out.setImageResource(R.drawable.shangfanwaijiao_out_1);
                    step = 2;

                }else {
                    activity. tvStep.setText("划线步骤");
                    activity. iv_out.setImageResource(R.drawable.shangfanwaijiao_out);
                    step = 1;
                }

            }
        });
        // The tip line tells the user that only one of A and C is needed, which matches the mutual
        // locking set up at the end of setup.
        activity.tv_tip.setVisibility(View.VISIBLE);
        activity. tv_tip.setText("A和C，输入其中一个即可");
        System.out.println("输出测试"+outHeight);
        ViewUtil.setHeight(activity.fl_out,outHeight);



        // Four labels go into fl_out under the keys qiwan, qiekou1, xiebian and qiekou2. calculate
        // looks them up by these exact keys, so setup has to run before calculate.
        LinearLayout ll_t = (LinearLayout)LayoutInflater.from(activity).inflate(2131427562, null, false);
        TextView t1 = ll_t.findViewById(R.id.tv_jj);
        t1.setText("**cm");
        ViewUtil.setPosition(t1,activity.unitH(46),activity.unitW(207));
        activity.fl_out.addView(ll_t);
        activity.tv_results.put("qiwan",t1);

        LinearLayout ll_t2 = (LinearLayout)LayoutInflater.from(activity).inflate(2131427562, null, false);
        TextView t2 = ll_t2.findViewById(R.id.tv_jj);
        t2.setText("**cm");
        ViewUtil.setPosition(t2,activity.unitH(393),activity.unitW(424));
        activity.fl_out.addView(ll_t2);
        activity.tv_results.put("qiekou1",t2);


        LinearLayout ll_t3 = (LinearLayout)LayoutInflater.from(activity).inflate(2131427562, null, false);
        TextView t3 = ll_t3.findViewById(R.id.tv_jj);
        t3.setText("**cm");
        ViewUtil.setPosition(t3,activity.unitH(46),activity.unitW(592));
        activity.fl_out.addView(ll_t3);
        activity.tv_results.put("xiebian",t3);

        LinearLayout ll_t4 = (LinearLayout)LayoutInflater.from(activity).inflate(2131427562, null, false);
        TextView t4 = ll_t4.findViewById(R.id.tv_jj);
        t4.setText("**cm");
        ViewUtil.setPosition(t4,activity.unitH(395),activity.unitW(810));
        activity.fl_out.addView(ll_t4);
        activity.tv_results.put("qiekou2",t4);



        // The second frame, use_math3, shows the half-notch values in blue, each placed at the
        // same horizontal design coordinate as the full-notch label above it.
        FrameLayout frameLayout3 =  activity.findViewById(R.id.use_math3);
        frameLayout3.setVisibility(View.VISIBLE);



        LinearLayout ll_t11 = (LinearLayout)LayoutInflater.from(activity).inflate(2131427562, null, false);
        TextView t11 = ll_t11.findViewById(R.id.tv_jj);
        t11.setText("**cm");
        t11.setTextColor(Color.BLUE);
        ViewUtil.setPosition(t11,activity.unitH(0),activity.unitW(424));
        frameLayout3.addView(ll_t11);
        activity.tv_results.put("qiekou11",t11);

        LinearLayout ll_t22 = (LinearLayout)LayoutInflater.from(activity).inflate(2131427562, null, false);
        TextView t22 = ll_t22.findViewById(R.id.tv_jj);
        t22.setText("**cm");
        t22.setTextColor(Color.BLUE);
        ViewUtil.setPosition(t22,activity.unitH(0),activity.unitW(810));
        frameLayout3.addView(ll_t22);
        activity.tv_results.put("qiekou22",t22);


        // aS and bS are also used to build the "one of A and C" error messages in calculate.
        activity. aS="A(cm)";
        activity. bS="C(cm)";
        activity. cS="边高(cm)";
        activity. dS="总长(cm)";

        activity.tv1.setText("A(cm)");
        activity.tv11.setText(activity.bS);
        activity. tv2.setText(activity.cS);
        activity.tv22.setText(activity.dS);


        // A and C are mutually exclusive inputs
        activity.et1.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (s.length() > 0){

                    activity.et11.setEnabled(false);

                }else{

                    activity.et11.setEnabled(true);
                    activity.et11.setHint("");
                }

            }
        });
        // This mirrors the A watcher: a non-empty C locks A, and an empty C unlocks A and clears
        // the derived A hint.
        activity.et11.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0){

                    activity.et1.setEnabled(false);

                }else{

                    activity.et1.setEnabled(true);
                    activity.et1.setHint("");
                }
            }
        });


    }
    @Override
    public void calculate() {

        String value1Str = activity.et1.getText().toString();
        String value11Str = activity.et11.getText().toString();
        String value2Str = activity.et2.getText().toString();
        String value22Str = activity.et22.getText().toString();

        // Only one of A and C has to be filled, but the side height is always required. Each
        // failed check shows a dialog and stops the calculation.
        if (value1Str.length() == 0&&value11Str.length() == 0) {
            TipDialogs.showMessageDialog(activity, activity.aS +"和"+ activity.bS+"其中一个不能为空");
            return;
        }
        if (value2Str.length() == 0) {

            TipDialogs.showMessageDialog(activity, activity.cS +"不能为空");
            return;
        }

        // Values are parsed with MathUtil.parseDoubleSafe, so this page has no
        // NumberFormatException handler. The zero checks below are what stop the calculation on a
        // zero value.
        double speed1  = MathUtil.parseDoubleSafe(value1Str);
        double speed11 = MathUtil.parseDoubleSafe(value11Str);
        double speed2  = MathUtil.parseDoubleSafe(value2Str);
        double speed22=0;
        if (value22Str.length()!=0){
            speed22 = MathUtil.parseDoubleSafe(value22Str);
        }
        // Both A and C being zero stops the calculation, and so does a zero side height. A zero
        // total length is allowed and simply skips the bend-start result.
        if (speed1 ==0&&speed11 ==0) {
            TipDialogs.showMessageDialog(activity, activity.aS +"和"+ activity.bS+"其中一个不能为0");
            return;
        }
        if ( speed2==0  ) {

            TipDialogs.showMessageDialog(activity, activity.cS +"不能为0");
            return;
        }

       double qw = speed22;

       double a =  45 ;

       // cos 45° ≈ 0.7071 relates A and C as A = C × cos 45°.
       double cosa = Math.cos(activity.jToH(a));
        double xieBian2=0.0;
        // When A is given, C = A / cos 45° and is shown as the hint of the disabled C field. For
        // example, A = 20 gives C ≈ 28.28.
        if (speed1!=0){
            xieBian2 = speed1/cosa;
            activity.et11.setHint(formatCm(xieBian2));
        }
        // When C is given, A = C × cos 45° replaces speed1, so the bend start below uses the
        // derived A. For example, C = 28.28 gives A ≈ 20. If both are non-zero, this branch wins,
        // and C is kept as entered.
        if (speed11!=0) {
           double aa1 = speed11 * cosa;
            activity.et1.setHint(formatCm(aa1));
            speed1=aa1;
        } else {
            speed11 = xieBian2;
        }
        // By this point speed11 always holds C, either as typed or as derived from A, so the
        // xiebian label always shows the hypotenuse.
        activity.d3Bean.xb1 = activity.dToCM(speed11);
        activity.tv_results.get("xiebian").setText(activity.d3Bean.xb1);
        // The bend start is the total length minus A, computed only when a total was given. For
        // example, a total of 100 with A = 20 gives 80.
        if (qw!=0){
            //计算起弯
            double qiwan = new BigDecimal(qw).subtract(new BigDecimal(speed1)).doubleValue();
            activity.d3Bean.qw1 = activity.dToCM(qiwan);
            activity.tv_results.get("qiwan").setText(activity.d3Bean.qw1);
        }

        //计算 切口 起弯点拆分
        double qiekou = CalculateUtil.ext(speed2, 45);
        // The same notch value fills both qk1 (split) and qk2 (unsplit), and both qiekou labels
        // show it.
        activity.d3Bean.qk1 = activity.dToCM(qiekou);

        //未拆分
        activity.d3Bean.qk2 = activity.dToCM(qiekou);

        activity.tv_results.get("qiekou1").setText(activity.d3Bean.qk1);

        activity.tv_results.get("qiekou2").setText(activity.d3Bean.qk1);
        //计算 拆分
        double halfQiekou = qiekou/2;

        activity.tv_results.get("qiekou11").setText(activity.dToCM(halfQiekou));


        activity.tv_results.get("qiekou22").setText(activity.dToCM(halfQiekou));

    }
}
