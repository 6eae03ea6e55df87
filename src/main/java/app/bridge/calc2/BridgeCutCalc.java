/*
 * Sets up and runs a calculator screen for a cable tray that slopes down on the left and on the
 * right. setup scales the layout to the screen width, sets the images and help dialogs, and places
 * one result label per output over the picture frames, registering each in tv_results under a
 * fixed key. calculate reads seven inputs, stops on the first empty or zero required value, and
 * computes the two hypotenuses, the optional start-bend point and four cut sizes. It stores them
 * in d3Bean and writes them to the labels found by those keys, so setup must run before calculate.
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

/**
 * 左右下坡桥架的斜边、切口、梁宽与起弯点计算
 */
public class BridgeCutCalc extends SkewSolverBase {

    /**
     * Toggles between 1 (step picture hidden, button offers "划线步骤") and 2 (step picture shown);
     * any value other than 1 falls into the else branch and resets to 1.
     */
    public int stepMode = 1;

    @Override
    public void setup(final CalculateClassicsActivity activity) {
        this.activity = activity;

        shortCode = "7";
        fullCode = "1007";

        // 设置尺寸
        double screenWidth = ScreenUtils.getScreenWidth();
        // The picture is laid out in 1113 by 384 design units. For example, a 1080 px screen at
        // density 3 gives margin 60, available 1020 and unitW ≈ 0.9164. height is (int) 351.9 =
        // 351, so unitH = 351 / 384 ≈ 0.914 and is a little smaller than unitW.
        double margin = SizeUtils.dp2px(20.0F);
        double availableWidth = screenWidth - margin;
        activity.unitW = availableWidth / 1113;
        int height = (int) (384 * activity.unitW);
        // unitH is derived from the truncated pixel height, so vertical offsets stay inside the
        // frame whose height is set to that same integer.
        activity.unitH = height / 384.0;

        // === 图片配置
        activity.iv_img.setImageResource(R.mipmap.bridge_cut_stend7);
        activity.iv_out.setImageResource(R.mipmap.bridge_cut_out7);
        // The image id is kept on the activity in imgOut as well as being applied to iv_out_out,
        // which gets a fixed 250 dp height rather than the scaled one.
        activity.imgOut = R.mipmap.bridge_cut_out7_another;
        activity.iv_out_out.setImageResource(activity.imgOut);
        ViewUtil.setHeight(activity.iv_out_out, SizeUtils.dp2px(250.0F));


        // === 总长选填
        activity.et4.setHint("选填");


        // === 说明
        activity.iv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each info icon opens a fixed help text for its input: iv1 for left A, iv11 for
                // right A, iv2 and iv22 for the angles, and iv3 and iv33 for edge height and beam
                // width.
                TipDialogs.showMessageDialog(activity, "输入左下坡多少可以过去障碍物，为防止误差，现场条件允许的话，可多输入2-3公分，例实际测量下坡20cm，可输入22cm。");
            }
        });
        activity.iv11.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TipDialogs.showMessageDialog(activity, "输入右下坡A，如果右下坡A和左下坡A一样，可点击同左，将按照左下坡A计算，如果右下坡A和左下坡A不一样，则输入右爬坡A计算。");
            }
        });
        activity.iv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TipDialogs.showMessageDialog(activity, "请输入左您需要的度数，一般我们常用的是30度45度。");
            }
        });
        activity.iv22.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TipDialogs.showMessageDialog(activity, "输入右角度，如果右角度和左角度一样，可点击同左，将按照左角度计算，如果右角度和左角度不一样，则输入右角度计算。");
            }
        });
        activity.iv3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TipDialogs.showMessageDialog(activity, "输入边高计算切口");

            }
        });
        activity.iv33.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TipDialogs.showMessageDialog(activity, "输入梁宽，为防止误差，现场条件允许的话，可多输入5公分左右，例实际测量梁宽20cm，可输入25cm左右");

            }
        });
        activity.iv4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // iv4 and iv5 show the same text, which describes the total length used for the
                // start-bend point.
                TipDialogs.showMessageDialog(activity, "输入做过来的桥架接口连接处到障碍物的总长，来计算起弯点，不需要可不输入，但是要注意计算出来的起弯点，是不是在上连接片处，角度越大起弯点越靠障碍物，相反角度越小起弯点越靠后离障碍物越");

            }
        });
        activity.iv5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TipDialogs.showMessageDialog(activity, "输入做过来的桥架接口连接处到障碍物的总长，来计算起弯点，不需要可不输入，但是要注意计算出来的起弯点，是不是在上连接片处，角度越大起弯点越靠障碍物，相反角度越小起弯点越靠后离障碍物越");

            }
        });
        activity.ll_step.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Swaps the result picture on iv_out and the button caption together, so the
                // caption always names the action the next tap performs.
                if (stepMode == 1) {
                    activity.tvStep.setText("关闭步骤");
                    activity.iv_out.setImageResource(R.mipmap.bridge_cut_out_another7);

                    stepMode = 2;
                } else {
                    activity.tvStep.setText("划线步骤");
                    activity.iv_out.setImageResource(R.mipmap.bridge_cut_out7);

                    stepMode = 1;
                }
            }
        });

        System.out.println("输出测试" + height);
        // Gives the overlay frame the same pixel height as the scaled picture, so labels placed
        // with unitH offsets line up with the drawing.
        ViewUtil.setHeight(activity.fl_out, height);


        // === 结果
        // 起弯点
        LinearLayout qiwan = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.add_xbj, null, false);
        TextView qiwanTV = qiwan.findViewById(R.id.xbjtvs);
        qiwanTV.setText("**cm");
        ViewUtil.setTopLeftMargin(qiwanTV, activity.unitH(50), activity.unitW(120));
        activity.fl_out.addView(qiwan);
        activity.tv_results.put("qiwan", qiwanTV);
        // 切口1
        LinearLayout qiekou1 = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.add_xbj, null, false);
        TextView qiekou1TV = qiekou1.findViewById(R.id.xbjtvs);
        qiekou1TV.setText("**cm");
        ViewUtil.setTopLeftMargin(qiekou1TV, activity.unitH(320), activity.unitW(336));
        activity.fl_out.addView(qiekou1);
        activity.tv_results.put("qiekou1", qiekou1TV);
        // 斜边1
        LinearLayout xiebian1 = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.add_xbj, null, false);
        TextView xiebian1TV = xiebian1.findViewById(R.id.xbjtvs);
        xiebian1TV.setText("**cm");
        ViewUtil.setTopLeftMargin(xiebian1TV, activity.unitH(36), activity.unitW(384));
        activity.fl_out.addView(xiebian1);
        activity.tv_results.put("xiebian1", xiebian1TV);
        // 切口2
        LinearLayout qiekou2 = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.add_xbj, null, false);
        TextView qiekou2TV = qiekou2.findViewById(R.id.xbjtvs);
        qiekou2TV.setText("**cm");
        ViewUtil.setTopLeftMargin(qiekou2TV, activity.unitH(325), activity.unitW(480));
        activity.fl_out.addView(qiekou2);
        activity.tv_results.put("qiekou2", qiekou2TV);
        // 梁宽
        LinearLayout liangkuan = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.add_xbj, null, false);
        TextView liangkuanTV = liangkuan.findViewById(R.id.xbjtvs);
        liangkuanTV.setText("**cm");
        ViewUtil.setTopLeftMargin(liangkuanTV, activity.unitH(304), activity.unitW(580));
        activity.fl_out.addView(liangkuan);
        activity.tv_results.put("liangkuan", liangkuanTV);
        // 切口3
        LinearLayout qiekou3 = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.add_xbj, null, false);
        TextView qiekou3TV = qiekou3.findViewById(R.id.xbjtvs);
        qiekou3TV.setText("**cm");
        ViewUtil.setTopLeftMargin(qiekou3TV, activity.unitH(325), activity.unitW(700));
        activity.fl_out.addView(qiekou3);
        activity.tv_results.put("qiekou3", qiekou3TV);
        // 斜边2
        LinearLayout xiebian2 = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.add_xbj, null, false);
        TextView xiebian2TV = xiebian2.findViewById(R.id.xbjtvs);
        xiebian2TV.setText("**cm");
        ViewUtil.setTopLeftMargin(xiebian2TV, activity.unitH(27), activity.unitW(751));
        activity.fl_out.addView(xiebian2);
        activity.tv_results.put("xiebian2", xiebian2TV);
        // 切口4
        LinearLayout qiekou4 = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.add_xbj, null, false);
        TextView qiekou4TV = qiekou4.findViewById(R.id.xbjtvs);
        qiekou4TV.setText("**cm");
        ViewUtil.setTopLeftMargin(qiekou4TV, activity.unitH(310), activity.unitW(859));
        activity.fl_out.addView(qiekou4);
        activity.tv_results.put("qiekou4", qiekou4TV);


        // === 操作显示
        // 切口11
        FrameLayout fl_caozuo = activity.findViewById(R.id.fl_caozuo);
        fl_caozuo.setVisibility(View.VISIBLE);
        LinearLayout qiekou11 = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.add_xbj, null, false);
        TextView qiekou11TV = qiekou11.findViewById(R.id.xbjtvs);
        qiekou11TV.setText("**cm");
        qiekou11TV.setTextColor(Color.BLUE);
        ViewUtil.setTopLeftMargin(qiekou11TV, activity.unitH(0), activity.unitW(336));
        fl_caozuo.addView(qiekou11);
        activity.tv_results.put("qiekou11", qiekou11TV);
        // 切口22
        LinearLayout qiekou22 = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.add_xbj, null, false);
        TextView qiekou22TV = qiekou22.findViewById(R.id.xbjtvs);
        qiekou22TV.setText("**cm");
        qiekou22TV.setTextColor(Color.BLUE);
        ViewUtil.setTopLeftMargin(qiekou22TV, activity.unitH(0), activity.unitW(480));
        fl_caozuo.addView(qiekou22);
        activity.tv_results.put("qiekou22", qiekou22TV);
        // 切口33
        LinearLayout qiekou33 = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.add_xbj, null, false);
        TextView qiekou33TV = qiekou33.findViewById(R.id.xbjtvs);
        qiekou33TV.setText("**cm");
        qiekou33TV.setTextColor(Color.BLUE);
        ViewUtil.setTopLeftMargin(qiekou33TV, activity.unitH(0), activity.unitW(700));
        fl_caozuo.addView(qiekou33);
        activity.tv_results.put("qiekou33", qiekou33TV);
        // 切口44
        LinearLayout qiekou44 = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.add_xbj, null, false);
        TextView qiekou44TV = qiekou44.findViewById(R.id.xbjtvs);
        qiekou44TV.setText("**cm");
        qiekou44TV.setTextColor(Color.BLUE);
        ViewUtil.setTopLeftMargin(qiekou44TV, activity.unitH(0), activity.unitW(859));
        fl_caozuo.addView(qiekou44);
        activity.tv_results.put("qiekou44", qiekou44TV);


        // === 按钮文本 & 显示隐藏
        activity.aS = "A(左)(cm)";
        activity.bS = "A(右)(cm)";
        activity.cS = "角度(左)";
        activity.dS = "角度(右)";
        activity.eS = "边高(cm)";
        activity.fS = "梁宽(cm)";
        activity.gS = "总长(cm)";

        activity.tv1.setText(activity.aS);
        activity.tv11.setText(activity.bS);
        activity.tv2.setText(activity.cS);
        activity.tv22.setText(activity.dS);
        activity.tv3.setText(activity.eS);
        activity.tv33.setText(activity.fS);
        activity.tv4.setText(activity.gS);

        // The edge height, beam width and total length rows are shown and ll44 is hidden. The two
        // tv_tongzuo views are shown, matching the help texts that mention a "同左" option for the
        // right-hand A and angle.
        activity.ll3.setVisibility(View.VISIBLE);
        activity.ll33.setVisibility(View.VISIBLE);
        activity.ll4.setVisibility(View.VISIBLE);
        activity.ll44.setVisibility(View.GONE);
        activity.tv_tongzuo1.setVisibility(View.VISIBLE);
        activity.tv_tongzuo2.setVisibility(View.VISIBLE);
    }

    @Override
    public void calculate() {
        // Reads all seven input fields as raw text; et4 (total length) is the only optional one.
        String ssA = activity.et1.getText().toString();
        String ssB = activity.et11.getText().toString();
        String ssC = activity.et2.getText().toString();
        String ssD = activity.et22.getText().toString();
        String ssE = activity.et3.getText().toString();
        String ssF = activity.et33.getText().toString();
        String ssG = activity.et4.getText().toString();

        // === 参数查检
        // 空的 不能计算
        if (ssA.length() == 0) {
            TipDialogs.showMessageDialog(activity, activity.aS + "不能为空");
            return;
        } else if (ssB.length() == 0) {
            TipDialogs.showMessageDialog(activity, activity.bS + "不能为空");
            return;
        } else if (ssC.length() == 0) {
            TipDialogs.showMessageDialog(activity, activity.cS + "不能为空");
            return;
        } else if (ssD.length() == 0) {
            TipDialogs.showMessageDialog(activity, activity.dS + "不能为空");
            return;
        } else if (ssE.length() == 0) {
            TipDialogs.showMessageDialog(activity, activity.eS + "不能为空");
            return;
        } else if (ssF.length() == 0) {
            TipDialogs.showMessageDialog(activity, activity.fS + "不能为空");
            return;
        }
        // 为零 不能计算
        double a = MathUtil.parseDoubleSafe(ssA);
        double b = MathUtil.parseDoubleSafe(ssB);
        double c = MathUtil.parseDoubleSafe(ssC);
        double d = MathUtil.parseDoubleSafe(ssD);
        double e = MathUtil.parseDoubleSafe(ssE);
        double f = MathUtil.parseDoubleSafe(ssF);
        // An empty total length becomes 0.0, and an entered 0 behaves the same way: both make
        // calculate skip the start-bend point below.
        double g = ssG.length() == 0 ? 0.0 : MathUtil.parseDoubleSafe(ssG);
        if (a == 0) {
            TipDialogs.showMessageDialog(activity, activity.aS + "不能为0");
            return;
        } else if (b == 0) {
            TipDialogs.showMessageDialog(activity, activity.bS + "不能为0");
            return;
        } else if (c == 0) {
            TipDialogs.showMessageDialog(activity, activity.cS + "不能为0");
            return;
        } else if (d == 0) {
            TipDialogs.showMessageDialog(activity, activity.dS + "不能为0");
            return;
        } else if (e == 0) {
            TipDialogs.showMessageDialog(activity, activity.eS + "不能为0");
            return;
        } else if (f == 0) {
            TipDialogs.showMessageDialog(activity, activity.fS + "不能为0");
            return;
        }


        // === 计算
        double aC = Math.sin(activity.jToH(c));
        double aD = Math.tan(activity.jToH(d));
        double bD = Math.sin(activity.jToH(d));
        // a2 is the horizontal run of the left slope, A / tan(angle). For example, A = 20 and 30°
        // give tan ≈ 0.5774, so a2 ≈ 34.64.
        double a2 = a / Math.tan(activity.jToH(c));

        // 斜边1 = 左A / sin(左角度)
        this.activity.d3Bean.xb1 = formatResult(a / aC);
        // 斜边2 = 右A / sin(右角度)
        this.activity.d3Bean.xb2 = formatResult(b / bD);
        this.activity.tv_results.get("xiebian1").setText(this.activity.d3Bean.xb1);
        this.activity.tv_results.get("xiebian2").setText(this.activity.d3Bean.xb2);

        // 起弯点
        if (g != 0) {
            // The subtraction uses BigDecimal built from the two doubles, then converts back to
            // double for dToCM. For example, total 100 minus a2 34.64 gives a start-bend point of
            // about 65.36.
            BigDecimal bigDecimal4 = new BigDecimal(g);
            BigDecimal bigDecimal5 = new BigDecimal(a2);
            BigDecimal subtract1 = bigDecimal4.subtract(bigDecimal5);
            // 起弯点 = 总长 - 左A / tan(左角度)
            this.activity.d3Bean.qw1 = this.activity.dToCM(subtract1.doubleValue());
            this.activity.tv_results.get("qiwan").setText(this.activity.d3Bean.qw1);
        } else {
            // The stored value and the label are both cleared, so a start-bend point from an
            // earlier run with a total length does not stay on screen.
            this.activity.d3Bean.qw1 = "";
            this.activity.tv_results.get("qiwan").setText("**cm");
        }

        // 切口1-4
        double leftCutPos = TriangleMath.spanFromHeightAngle(e, c);
        double rightCutPos = TriangleMath.spanFromHeightAngle(e, d);

        this.activity.d3Bean.qk1 = formatResult(leftCutPos);
        this.activity.d3Bean.qk2 = formatResult(leftCutPos);
        this.activity.d3Bean.qk3 = formatResult(rightCutPos);
        this.activity.d3Bean.qk4 = formatResult(rightCutPos);
        this.activity.tv_results.get("qiekou1").setText(this.activity.d3Bean.qk1);
        this.activity.tv_results.get("qiekou2").setText(this.activity.d3Bean.qk2);
        this.activity.tv_results.get("qiekou3").setText(this.activity.d3Bean.qk3);
        this.activity.tv_results.get("qiekou4").setText(this.activity.d3Bean.qk4);
        // The blue operation labels show half of each cut, matching the positions set up in the
        // second frame.
        this.activity.tv_results.get("qiekou11").setText(formatResult(leftCutPos / 2));
        this.activity.tv_results.get("qiekou22").setText(formatResult(leftCutPos / 2));
        this.activity.tv_results.get("qiekou33").setText(formatResult(rightCutPos / 2));
        this.activity.tv_results.get("qiekou44").setText(formatResult(rightCutPos / 2));

        // 梁宽
        this.activity.d3Bean.lk1 = formatResult(f);
        this.activity.tv_results.get("liangkuan").setText(this.activity.d3Bean.lk1);
    }
}
