/*
 * Sets up and runs one bridge calculation on the shared CalculateClassicsActivity. setup sets the
 * input names, the images and the help-icon listeners, and lays six result labels over the output
 * image. calculate then reads the inputs, checks them and writes the results. The two methods
 * share the activity's fields: setup registers the labels in tv_results under keys a1 to a4, b1
 * and b2, and stores the names in aS, bS and cS. calculate looks up both, so setup has to run
 * first, and it writes its results to the labels and to activity.d3Bean.qk1 to qk6.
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
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ScreenUtils;

public class ClassicsBridgeCalc2 extends SkewSolverBase{

    /**
     * Selects which output image is shown: 1 is the plain image and 2 is the image with the
     * marking steps. The ll_step listener in setup flips it on each tap.
     */
    public int stepMode = 1;

    @Override
    public void calculate() {
        String h = activity.et1.getText().toString(); // 桥架边高
        String w = activity.et11.getText().toString(); // 桥架底宽
        String r = activity.et2.getText().toString(); // 变径
        // The fourth field is optional, as the 选填 hint set in setup says.
        String lAngle = activity.et22.getText().toString(); // 总长

        // The required fields are checked in the order height, width, reducer. The first empty one
        // stops the calculation with its own message, built from the names setup stored in aS, bS
        // and cS.
        if (h.length() == 0) {
            TipDialogs.showMessageDialog(activity, activity.aS + "不能为空");
            return;
        }

        if (w.length() == 0) {
            TipDialogs.showMessageDialog(activity, activity.bS + "不能为空");
            return;
        }

        if (r.length() == 0) {
            TipDialogs.showMessageDialog(activity, activity.cS + "不能为空");
            return;
        }

        // Parsing here only checks the text; the values are parsed again further down. The
        // optional total length is checked only when something was typed.
        try {
            Double.valueOf(h);
            Double.valueOf(w);
            Double.valueOf(r);
            if (lAngle.length() != 0) {
                Double.valueOf(lAngle);
            }
        } catch (NumberFormatException e) {
            TipDialogs.showMessageDialog(activity, "请输入正确的数字");
            return;
        }

        // 变径不能大于底宽
        if (Double.valueOf(r) >= Double.valueOf(w)) {
            // Equal values are rejected as well, because the test is >=. For example, width 20 and
            // reducer 20 stop here.
            TipDialogs.showMessageDialog(activity, activity.cS + "不能大于" + activity.bS);
            return;
        }

        // 斜线红值不能大于底宽
        if ((Double.valueOf(w) - Double.valueOf(r)) * 1.414 > Double.valueOf(w)) {
            // Worked example: width 40 and reducer 20 give 20 × 1.414 = 28.28, which passes. Width
            // 40 and reducer 10 give 42.42, which is over 40 and is rejected.
            TipDialogs.showMessageDialog(activity, "斜线红值不能大于底宽");
            return;
        }

        double t = Double.valueOf(h);
        double a = Double.valueOf(w);
        double c = Double.valueOf(r);
        double l = 0;
        // An empty total length leaves l at 0 and is not reported as missing.
        if (lAngle.length() == 0) {
            l = 0;
        } else {
            l = Double.valueOf(lAngle);
        }
        // The zero tests run only after parsing, so inputs such as "0" or "0.0" reach these
        // messages. A negative height is not rejected.
        if (t == 0) {
            TipDialogs.showMessageDialog(activity, activity.aS + "不能为0");
            return;
        }

        if (a == 0) {
            TipDialogs.showMessageDialog(activity, activity.bS + "不能为0");
            return;
        }

        if (c == 0) {
            TipDialogs.showMessageDialog(activity, activity.cS + "不能为0");
            return;
        }

        // The slanted red length is the width left after the reducer, times 1.414 as √2: width 40
        // and reducer 20 give 28.28. The other values are copies. D and F are the width, E and Y
        // are the reducer, X is the height, and RedX equals reD.
        double reD = (a - c) * 1.414;
        double D = a;
        double E = c;
        double F = a;
        double RedX = reD;
        double X = t;
        double Y = c;

        // qk1 and qk4 both carry the slanted length, and qk2 and qk3 both carry the width.
        activity.d3Bean.qk1 = formatCm(RedX);
        activity.d3Bean.qk2 = formatCm(D);
        activity.d3Bean.qk3 = formatCm(F);
        activity.d3Bean.qk4 = formatCm(reD);
        activity.d3Bean.qk5 = formatCm(X);
        activity.d3Bean.qk6 = formatCm(Y);

        // These keys must match the ones setup put into tv_results, so calculate depends on setup
        // having run.
        activity.tv_results.get("a1").setText(formatCm(D));
        activity.tv_results.get("a2").setText(formatCm(F));
        activity.tv_results.get("a3").setText(formatCm(reD));
        activity.tv_results.get("a4").setText(formatCm(RedX));
        activity.tv_results.get("b1").setText(formatCm(E));
        activity.tv_results.get("b2").setText(formatCm(X));
    }

    /**
     * Configures the shared activity for this calculation by replacing its labels, images and
     * listeners. It must run before calculate, because it registers the result labels and field
     * names that calculate uses.
     */
    @Override
    public void setup(CalculateClassicsActivity activity) {
        this.activity = activity;

        this.shortCode = "17";
        this.fullCode = "1017";
        activity.et22.setHint("选填");

        // The output frame is the screen width less 20dp. The output picture's 1046 by 451
        // reference size is scaled to fit it.
        double fl_outWidth = ScreenUtils.getScreenWidth() - SizeUtils.dp2px(20.0F);

        // 输出图宽高
        double ivOutWidth = fl_outWidth;
        double ivOutHeight = 451;

        // Example: with a 1020-pixel frame, w = 1020 / 1046 ≈ 0.975 and zoomHeight = (int)(451 ×
        // 0.975) = 439.
        double w = ivOutWidth / 1046d;
        activity.unitW = w;
        int zoomHeight = (int)(ivOutHeight * w);
        // unitH comes from the truncated integer height, so the vertical scale matches the frame
        // height set below. It can be slightly smaller than unitW: 439 / 451 ≈ 0.973.
        activity.unitH = zoomHeight / ivOutHeight;

        activity.iv_img.setImageResource(R.mipmap.ic_bridge_45_bottom_small);

        activity.iv_out.setImageResource(R.mipmap.o17_5);
        activity.imgOut = R.drawable.shuipinghuowanyibian_out_out;
        activity.iv_out_out.setImageResource(R.drawable.shuipinghuowanyibian_out_out);
        ViewUtil.setSize(activity.iv_out_out, SizeUtils.dp2px(400.0F));
        // Help-icon listeners are attached here, but all four icons are set to GONE further down.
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

        // Tapping the step row swaps the output image and the row's text, and flips stepMode
        // between 1 and 2.
        activity.ll_step.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (stepMode == 1) {
                    activity.tvStep.setText("关闭步骤");
                    activity.iv_out.setImageResource(R.mipmap.o17_5s);
                    stepMode = 2;
                } else {
                    activity.tvStep.setText("划线步骤");
                    activity.iv_out.setImageResource(R.mipmap.o17_5);
                    stepMode = 1;
                }
            }
        });

        activity.iv1.setVisibility(View.GONE);
        activity.iv11.setVisibility(View.GONE);
        activity.iv2.setVisibility(View.GONE);
        activity.iv22.setVisibility(View.GONE);

        {
            System.out.println("输出测试" + zoomHeight);
            // The frame gets the truncated height before any label is added to it.
            ViewUtil.setSize(activity.fl_out, zoomHeight);

            // Each block inflates a fresh view_text layout and positions its tv_tip, passing the
            // scaled vertical coordinate before the horizontal one. The label shows a placeholder
            // until calculate runs and is registered in tv_results under its key.
            LinearLayout root = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.view_text, null, false);
            TextView tv_tip = root.findViewById(R.id.tv_tip);
            tv_tip.setText("**cm");
            ViewUtil.setPosition(tv_tip, activity.unitH(23), activity.unitW(191));
            activity.fl_out.addView(root);
            activity.tv_results.put("a1", tv_tip);
        }

        {
            LinearLayout root = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.view_text, null, false);
            TextView tv_tip = root.findViewById(R.id.tv_tip);
            tv_tip.setText("**cm");
            ViewUtil.setPosition(tv_tip, activity.unitH(23), activity.unitW(411));
            activity.fl_out.addView(root);
            activity.tv_results.put("a2", tv_tip);
        }

        {
            LinearLayout root = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.view_text, null, false);
            TextView tv_tip = root.findViewById(R.id.tv_tip);
            tv_tip.setText("**cm");
            ViewUtil.setPosition(tv_tip, activity.unitH(180), activity.unitW(580));
            activity.fl_out.addView(root);
            activity.tv_results.put("a3", tv_tip);
        }

        {
            LinearLayout root = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.view_text, null, false);
            TextView tv_tip = root.findViewById(R.id.tv_tip);
            tv_tip.setText("**cm");
            ViewUtil.setPosition(tv_tip, activity.unitH(389), activity.unitW(180));
            activity.fl_out.addView(root);
            activity.tv_results.put("a4", tv_tip);
        }

        {
            // b1 and b2 share the same horizontal position (894) and differ only in height.
            LinearLayout root = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.view_text, null, false);
            TextView tv_tip = root.findViewById(R.id.tv_tip);
            tv_tip.setText("**cm");
            ViewUtil.setPosition(tv_tip, activity.unitH(120), activity.unitW(894));
            activity.fl_out.addView(root);
            activity.tv_results.put("b1", tv_tip);
        }

        {
            LinearLayout root = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.view_text, null, false);
            TextView tv_tip = root.findViewById(R.id.tv_tip);
            tv_tip.setText("**cm");
            ViewUtil.setPosition(tv_tip, activity.unitH(205), activity.unitW(894));
            activity.fl_out.addView(root);
            activity.tv_results.put("b2", tv_tip);
        }

        {
            // 提示信息
            activity.aS = "桥架边高(cm)";
            activity.bS = "桥架底宽(cm)";
            activity.cS = "变径(cm)";
            activity.dS = "总长(cm)";

            activity.tv1.setText(activity.aS);
            activity.tv11.setText(activity.bS);
            activity.tv2.setText(activity.cS);
            activity.tv22.setText(activity.dS);
        }

        activity.ll22.setVisibility(View.GONE);
    }
}
