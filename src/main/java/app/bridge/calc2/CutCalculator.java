/*
 * Computes and shows bend measurements for a shape that steps around an obstacle, inside a shared
 * calculator activity. setup scales a fixed output picture to the screen and lays result labels
 * over it, registering each under a key in activity.tv_results; it also sets the input captions
 * and the help dialogs. calculate reads seven text fields and rejects empty or zero required
 * entries with a message dialog. From each side's offset and angle it derives a slanted length,
 * from the base width and each angle a pair of cuts, and from an optional total length a bend
 * point. Results go both into activity.d3Bean and into the labels setup created, so setup must run
 * before calculate.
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

import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ScreenUtils;
import app.bridge.calc.TriangleMath;
import app.common.MathUtil;
import app.common.ViewUtil;
import app.dialog.TipDialogs;

import java.math.BigDecimal;

public class CutCalculator extends SkewSolverBase {
    public CutCalculator() {
    }

    @Override
    public void calculate() {
        // Every input is read as a raw string first; et4 is the only field allowed to stay empty.
        String et1Value = activity.et1.getText().toString();
        String et11Value = activity.et11.getText().toString();
        String et2Value = activity.et2.getText().toString();
        String et22Value = activity.et22.getText().toString();
        String et3Value = activity.et3.getText().toString();
        String et33Value = activity.et33.getText().toString();
        String et4Value = activity.et4.getText().toString();

        // Checks run in field order and stop at the first empty field, so only one dialog appears.
        // Each message reuses a caption that setup assigned; an empty et2, for example, reports
        // cS, the left angle.
        if (et1Value.length() == 0) {
            TipDialogs.showMessageDialog(activity, activity.aS+"不能为空");
            return;
        }
        if (et11Value.length() == 0) {
            TipDialogs.showMessageDialog(activity, activity.bS+"不能为空");
            return;
        }
        if (et2Value.length() == 0) {
            TipDialogs.showMessageDialog(activity, activity.cS+"不能为空");
            return;
        }
        if (et22Value.length() == 0) {
            TipDialogs.showMessageDialog(activity, activity.dS+"不能为空");
            return;
        }
        if (et3Value.length() == 0) {
            TipDialogs.showMessageDialog(activity, activity.eS+"不能为空");
            return;
        }
        if (et33Value.length() == 0) {
            TipDialogs.showMessageDialog(activity, activity.fS+"不能为空");
            return;
        }

        // The variable names do not follow the captions: angle holds et11 (bS, right offset),
        // baseWidth and totalLength hold the left and right angles (cS, dS), totalLength2 holds
        // the base width (eS) and totalLength3 the column width (fS).
        double translation = MathUtil.parseDoubleSafe(et1Value);
        double angle = MathUtil.parseDoubleSafe(et11Value);
        double baseWidth = MathUtil.parseDoubleSafe(et2Value);
        double totalLength = MathUtil.parseDoubleSafe(et22Value);
        double totalLength2 = MathUtil.parseDoubleSafe(et3Value);
        double totalLength3 = MathUtil.parseDoubleSafe(et33Value);

        // 总长，选填，未填时为0
        double jiaojao = 0.0;

        // An empty et4 and an entered 0 both leave jiaojao at 0, which later counts as no total
        // length given.
        if (et4Value.length() == 0) {
            jiaojao = 0.0;
        } else {
            // Parsed the same way as the other fields.
            jiaojao = MathUtil.parseDoubleSafe(et4Value);
        }

        // Only an exact zero is rejected; negative numbers pass on to the trigonometry. Any failed
        // check returns before a label is touched, so results from an earlier run stay on screen.
        if (translation == 0) {
            TipDialogs.showMessageDialog(activity, activity.aS+"不能为0");
            return;
        }

        if (angle == 0) {
            TipDialogs.showMessageDialog(activity, activity.bS+"不能为0");
            return;
        }
        if (baseWidth == 0) {
            TipDialogs.showMessageDialog(activity, activity.cS+"不能为0");
            return;
        }

        if (totalLength == 0) {
            TipDialogs.showMessageDialog(activity, activity.dS+"不能为0");
            return;
        }
        if (totalLength2 == 0) {
            TipDialogs.showMessageDialog(activity, activity.eS+"不能为0");
            return;
        }
        if (totalLength3 == 0) {
            TipDialogs.showMessageDialog(activity, activity.fS+"不能为0");
            return;
        }

        // 左侧斜边
        double Arc = 0.0;

        // Both angle inputs go through activity.jToH before they reach Math.sin and Math.tan;
        // theta1 comes from the left angle and theta3 from the right.
        double theta1 = activity.jToH(baseWidth);

        // 左侧平移段的水平长度
        double qiwan1 = 0.0;
        double qiekou1 = 0.0, qiekou11 = 0.0;
        double qiekou2 = 0.0;
        double qiekou3 = 0.0, qiekou33 = 0.0;
        double qiekou4 = 0.0;

        double hypotenuse = 0.0;

        double theta3 = activity.jToH(totalLength);

        // The slanted length is the offset over the sine, and the horizontal run is the offset
        // over the tangent. An offset of 20 with sin(theta1) = 0.5 gives Arc = 40 and qiwan1 = 20
        // / 0.577 ≈ 34.64.
        Arc = translation / Math.sin(theta1);
        qiwan1 = translation / Math.tan(theta1);

        // 右侧斜边
        hypotenuse = angle / Math.sin(theta3);

        // The same formatted string is stored in d3Bean and shown in the label that setup
        // registered as xiebian1 or xiebian2.
        activity.d3Bean.xb1 = formatCm(Arc);
        activity.d3Bean.xb2 = formatCm(hypotenuse);


        activity.tv_results.get("xiebian1").setText(activity.d3Bean.xb1);
        activity.tv_results.get("xiebian2").setText(activity.d3Bean.xb2);

        // This runs only when a total length was entered. Otherwise the "qiwan" label is reset to
        // its "**cm" placeholder. For a total of 100 and qiwan1 ≈ 34.64, the bend point is ≈ 65.36.
        if (jiaojao != 0) {
            // 起弯点 = 总长 - 平移段水平长度
            BigDecimal decimal = new BigDecimal(jiaojao).subtract(new BigDecimal(qiwan1));

            // BigDecimal(double) keeps each value's exact binary expansion, and the difference
            // returns to double for activity.dToCM, not formatCm. A total shorter than qiwan1
            // gives a negative value, which is passed on unchanged.
            activity.d3Bean.qw1 = activity.dToCM(decimal.doubleValue());
            activity.tv_results.get("qiwan").setText(activity.d3Bean.qw1);
        } else {
            // Clearing qw1 stops d3Bean from keeping a bend point left over from an earlier run.
            activity.d3Bean.qw1 = "";
            activity.tv_results.get("qiwan").setText("**cm");
        }

        double tan;

        // 由底宽和左右角度得出切口
        tan  = TriangleMath.spanFromHeightAngle(totalLength2,baseWidth);
        qiekou2 = tan;
        qiekou4 = TriangleMath.spanFromHeightAngle(totalLength2,totalLength);

        // Both cuts on one side are equal, so qk1/qk2 share one string and qk3/qk4 another.
        qiekou1 = qiekou2;
        qiekou3 = qiekou4;
        activity.d3Bean.qk2 = activity.d3Bean.qk1 = formatCm(qiekou1);
        activity.d3Bean.qk3 = activity.d3Bean.qk4 = formatCm(qiekou3);

        activity.tv_results.get("qiekou1").setText(activity.d3Bean.qk1);
        activity.tv_results.get("qiekou2").setText(activity.d3Bean.qk2);
        activity.tv_results.get("qiekou3").setText(activity.d3Bean.qk3);
        activity.tv_results.get("qiekou4").setText(activity.d3Bean.qk4);

        // The blue labels under the picture show half of each cut. A cut of 12 shows 6 in both
        // qiekou11 and qiekou22, and these halves are not stored in d3Bean.
        qiekou11 = qiekou1 / 2;
        activity.tv_results.get("qiekou11").setText(formatCm(qiekou11));
        activity.tv_results.get("qiekou22").setText(formatCm(qiekou11));
        qiekou33 = qiekou3 / 2;
        activity.tv_results.get("qiekou33").setText(formatCm(qiekou33));
        activity.tv_results.get("qiekou44").setText(formatCm(qiekou33));

        // The column width is not computed here; it is only formatted and echoed into lk1 and the
        // zhukuan label.
        activity.d3Bean.lk1 = formatCm(totalLength3);
        activity.tv_results.get("zhukuan").setText(activity.d3Bean.lk1);


    }

    @Override
    public void setup(CalculateClassicsActivity activity) {
        // calculate reaches the host through this field. The listeners below capture the setup
        // parameter instead.
        this.activity = activity;

        shortCode = "25";
        fullCode = "1025";

        // The output picture is treated as 1095 units wide. On a 1080 px screen where dp2px(20)
        // gives 60, unitW = (1080 − 60) / 1095 ≈ 0.9315. Both operands before the division are
        // ints, but dividing by 1095.0 keeps the fraction.
        double unitW = (ScreenUtils.getScreenWidth() - SizeUtils.dp2px(20.0F)) / 1095.0;
        activity.unitW = unitW;

        // 输出图高度取整后再反算纵向单位
        int outHeight = (int) (unitW * 368);
        // Truncating keeps the frame height a whole pixel count, and unitH is derived back from it
        // so that 368 units fill that height. With unitW ≈ 0.9315, outHeight is (int) 342.8 = 342
        // and unitH ≈ 0.9293, slightly below unitW.
        activity.unitH = outHeight / 368.0;

        // These lines swap the shared activity's images for this shape. imgOut records the third
        // image by id, while its view starts hidden with a fixed 250dp height.
        activity.iv_img.setImageResource(R.drawable.guozhuwantou);
        activity.iv_out.setImageResource(R.drawable.guozhuwantou_out);
        activity.imgOut = R.drawable.guozhuwantou_out_out;
        activity.iv_out_out.setImageResource(R.drawable.guozhuwantou_out_out);
        activity.iv_out_out.setVisibility(View.GONE);
        ViewUtil.setHeight(activity.iv_out_out, SizeUtils.dp2px(250.0F));

        activity.tv_xiaoguo.setVisibility(View.GONE);
        // The hint marks the total length as optional, which matches calculate, where et4 alone
        // may be empty.
        activity.et4.setHint("选填");

        // Each info icon beside an input opens a fixed help text in a message dialog and changes
        // no state.
        activity.iv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TipDialogs.showMessageDialog(activity, "输入现场测量的平移多少可以过去障碍物，为防止误差，现场条件允许的情况下，可多输入2-3公分。例实际测量平移是20cm，可输入22cm。");
            }
        });
        activity.iv11.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TipDialogs.showMessageDialog(activity, "输入右平移，如果右平移和左平移一样，可点击同左，将按照左平移计算，如果右平移和左平移不一样，则输入右平移计算。");
            }
        });
        activity.iv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TipDialogs.showMessageDialog(activity, "请输入左您需要的度数，一般我们常用的是30度45度。");
            }
        });
        activity.iv22.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TipDialogs.showMessageDialog(activity, "输入右角度，如果右角度和左角度一样，可点击同左，将按照左角度计算，如果右角度和左角度不一样，则输入右角度计算。");
            }
        });
        activity.iv3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TipDialogs.showMessageDialog(activity, "输入边高计算切口");
            }
        });
        activity.iv33.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TipDialogs.showMessageDialog(activity, "输入柱宽，为防止误差，现场条件允许的话，可多输入5公分左右，例实际测量柱宽20cm，可输入22cm");
            }
        });
        activity.iv4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TipDialogs.showMessageDialog(activity, "输入做过来的桥架接口连接处到障碍物的总长，来计算起弯点，不需要可不输入，但是要注意计算出来的起弯点，是不是在上连接片处，角度越大起弯点越靠障碍物，相反角度越小起弯点越靠后离障碍物越");
            }
        });


        // Tapping toggles between the plain output picture and the step picture, flipping the
        // caption and the step field. Because step starts at 1, the first tap opens the steps.
        activity.ll_step.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (step==1){
                    activity.tvStep.setText("关闭步骤");
                    activity.iv_out.setImageResource(R.drawable.guozhuwantou_out_1);
                    step = 2;
                }else {
                    activity.tvStep.setText("划线步骤");
                    activity.iv_out.setImageResource(R.drawable.guozhuwantou_out);

                    step = 1;
                }
            }
        });
        System.out.println("输出测试"+outHeight);

        // The output frame gets the truncated outHeight, so its size matches the unitH scale used
        // for the label margins below.
        ViewUtil.setHeight(activity.fl_out,outHeight);

        // Each result label is a separate inflation of item_calc_out. It is placed in fl_out at a
        // position given in grid units through unitH and unitW, and its TextView is registered
        // under the key calculate looks up. The initial **cm is the same placeholder calculate
        // restores for qiwan.
        LinearLayout listview_header_layout = (LinearLayout)LayoutInflater.from(activity)
                .inflate(R.layout.item_calc_out, null,false);

        TextView tv  = (TextView)listview_header_layout.findViewById(R.id.tv);
        tv.setText("**cm");
        ViewUtil.setMargins(tv, activity.unitH(300),activity.unitW(70));
        activity.fl_out.addView(listview_header_layout);
        activity.tv_results.put("qiwan",tv);


        LinearLayout listview_header_layout1 = (LinearLayout)LayoutInflater.from(activity)
                .inflate(R.layout.item_calc_out, null,false);

        TextView tv1  = (TextView)listview_header_layout1.findViewById(R.id.tv);
        tv1.setText("**cm");
        ViewUtil.setMargins(tv1, activity.unitH(20),activity.unitW(200));
        activity.fl_out.addView(listview_header_layout1);

        // Registering under a key already in the map would replace the earlier label, so every key
        // here is distinct and matches one lookup in calculate.
        activity.tv_results.put("qiekou1",tv1);

        LinearLayout listview_header_layout2 = (LinearLayout)LayoutInflater.from(activity)
                .inflate(R.layout.item_calc_out, null,false);

        TextView tv2  = (TextView)listview_header_layout2.findViewById(R.id.tv);
        tv2.setText("**cm");
        ViewUtil.setMargins(tv2, activity.unitH(300),activity.unitW(270));
        activity.fl_out.addView(listview_header_layout2);

        activity.tv_results.put("xiebian1",tv2);


        LinearLayout listview_header_layout3 = (LinearLayout)LayoutInflater.from(activity)
                .inflate(R.layout.item_calc_out, null,false);

        TextView tv3  = (TextView)listview_header_layout3.findViewById(R.id.tv);
        tv3.setText("**cm");
        ViewUtil.setMargins(tv3, activity.unitH(20),activity.unitW(400));
        activity.fl_out.addView(listview_header_layout3);

        activity.tv_results.put("qiekou2",tv3);


        LinearLayout listview_header_layout4 = (LinearLayout)LayoutInflater.from(activity)
                .inflate(R.layout.item_calc_out, null,false);

        TextView tv4  = (TextView)listview_header_layout4.findViewById(R.id.tv);
        tv4.setText("**cm");
        ViewUtil.setMargins(tv4, activity.unitH(280),activity.unitW(520));
        activity.fl_out.addView(listview_header_layout4);

        activity.tv_results.put("zhukuan",tv4);

        LinearLayout listview_header_layout5 = (LinearLayout)LayoutInflater.from(activity)
                .inflate(R.layout.item_calc_out, null,false);

        TextView tv5  = (TextView)listview_header_layout5.findViewById(R.id.tv);
        tv5.setText("**cm");
        ViewUtil.setMargins(tv5, activity.unitH(20),activity.unitW(636));
        activity.fl_out.addView(listview_header_layout5);

        activity.tv_results.put("qiekou3",tv5);


        LinearLayout listview_header_layout6 = (LinearLayout)LayoutInflater.from(activity)
                .inflate(R.layout.item_calc_out, null,false);

        TextView tv6  = (TextView)listview_header_layout6.findViewById(R.id.tv);
        tv6.setText("**cm");
        ViewUtil.setMargins(tv6, activity.unitH(300),activity.unitW(760));
        activity.fl_out.addView(listview_header_layout6);
        activity.tv_results.put("xiebian2",tv6);

        LinearLayout listview_header_layout7 = (LinearLayout)LayoutInflater.from(activity)
                .inflate(R.layout.item_calc_out, null,false);

        TextView tv7  = (TextView)listview_header_layout7.findViewById(R.id.tv);
        tv7.setText("**cm");
        ViewUtil.setMargins(tv7, activity.unitH(20),activity.unitW(836));
        activity.fl_out.addView(listview_header_layout7);
        activity.tv_results.put("qiekou4",tv7);

        // The four half-cut labels go into fl_bottom instead, made visible here. All sit at
        // vertical unit 0 in blue, at the same horizontal units as the cut labels above (200, 400,
        // 636, 836).
        FrameLayout fl_bottom = activity. findViewById(R.id.fl_bottom);
        fl_bottom.setVisibility(View.VISIBLE);
        LinearLayout listview_header_layout8 = (LinearLayout)LayoutInflater.from(activity)
                .inflate(R.layout.item_calc_out, null,false);

        TextView tv8  = (TextView)listview_header_layout8.findViewById(R.id.tv);
        tv8.setText("**cm");
        tv8.setTextColor(Color.BLUE);
        ViewUtil.setMargins(tv8,activity. unitH(0),activity.unitW(200));
        fl_bottom.addView(listview_header_layout8);

        activity.tv_results.put("qiekou11",tv8);
        LinearLayout listview_header_layout9 = (LinearLayout)LayoutInflater.from(activity)
                .inflate(R.layout.item_calc_out, null,false);

        TextView tv9  = (TextView)listview_header_layout9.findViewById(R.id.tv);
        tv9.setText("**cm");
        tv9.setTextColor(Color.BLUE);
        ViewUtil.setMargins(tv9, activity.unitH(0),activity.unitW(400));
        fl_bottom.addView(listview_header_layout9);
        activity.tv_results.put("qiekou22",tv9);

        LinearLayout listview_header_layout10 = (LinearLayout)LayoutInflater.from(activity)
                .inflate(R.layout.item_calc_out, null,false);

        TextView tv10  = (TextView)listview_header_layout10.findViewById(R.id.tv);
        tv10.setText("**cm");
        tv10.setTextColor(Color.BLUE);
        ViewUtil.setMargins(tv10, activity.unitH(0),activity.unitW(636));
        fl_bottom.addView(listview_header_layout10);
        activity.tv_results.put("qiekou33",tv10);


        LinearLayout listview_header_layout11 = (LinearLayout)LayoutInflater.from(activity)
                .inflate(R.layout.item_calc_out, null,false);

        TextView tv11  = (TextView)listview_header_layout11.findViewById(R.id.tv);
        tv11.setText("**cm");
        tv11.setTextColor(Color.BLUE);
        ViewUtil.setMargins(tv11, activity.unitH(0),activity.unitW(836));
        fl_bottom.addView(listview_header_layout11);
        activity.tv_results.put("qiekou44",tv11);
        activity.tv_tip.setVisibility(View.VISIBLE);
        activity.tv_tip.setText("画线时请注意您现场第一个弯是需左翻还是右翻，带舌头的切口朝哪边就是往哪边翻");
        // These captions serve both as the input labels set below and as the prefix of every
        // validation message in calculate, so changing one changes both.
        activity.aS = "A(左)(cm)";
        activity.bS = "A(右)(cm)";
        activity.cS = "角度(左)";
        activity.dS = "角度(右)";
        activity.eS = "底宽(cm)";
        activity.fS = "柱宽(cm)";
        activity.gS = "总长(cm)";

        //设置提示
        activity.tv1.setText(activity.aS);
        activity.tv11.setText(activity.bS);
        activity.tv2.setText(activity.cS);
        activity.tv22.setText(activity.dS);
        activity.tv3.setText(activity.eS);
        activity.tv33.setText(activity.fS);
        activity.tv4.setText(activity.gS);

        // These visibility changes show the extra input rows this form reads (ll3, ll33, ll4)
        // along with the two tv_tongzuo views, and hide ll44.
        activity.tv_tongzuo1.setVisibility(View.VISIBLE);
        activity.tv_tongzuo2.setVisibility(View.VISIBLE);
        activity.ll3.setVisibility(View.VISIBLE);
        activity.ll33.setVisibility(View.VISIBLE);
        activity.ll4.setVisibility(View.VISIBLE);
        activity.ll44.setVisibility(View.GONE);
    }

    // 步骤图状态：1 收起，2 展开
    public int step = 1;
}
