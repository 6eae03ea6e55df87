/*
 * Drives the simplest bridge screen on the shared CalculateClassicsActivity. setup shows a single
 * height input and places two result labels on the output image, and calculate copies the checked
 * height into both. setup must run first, because it registers labels a1 and a2 in tv_results and
 * sets aS, which calculate's messages use.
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
import app.common.ViewUtil;
import app.dialog.TipDialogs;

/**
 * 经典/简易桥架公式类
 */
public class ClassicsSimpleBridgeCalc extends SkewSolverBase{

    /**
     * Selects the output image: 1 is the plain image and 2 is the image with marking steps. The
     * ll_step listener in setup toggles it.
     */
    public int stepMode = 1;

    @Override
    public void calculate() {
        String h = activity.et1.getText().toString(); // 桥架边高

        if (h.length() == 0) {
            TipDialogs.showMessageDialog(activity, activity.aS + "不能为空");
            return;
        }

        // Double.parseDouble throws NumberFormatException on non-numeric text; such text is
        // reported to the user as a message.
        double t;
        try {
            t = Double.parseDouble(h);
        } catch (NumberFormatException e) {
            TipDialogs.showMessageDialog(activity, activity.aS + "格式不正确");
            return;
        }

        // Only zero is rejected; a negative height passes and is shown as entered.
        if (t == 0) {
            TipDialogs.showMessageDialog(activity, activity.aS + "不能为0");
            return;
        }

        // No formula is applied: both d3Bean fields and both labels get the height itself. An
        // input of 25 therefore puts 25, before formatting, in all four places.
        activity.d3Bean.qk1 = formatCm(t);
        activity.d3Bean.qk2 = formatCm(t);

        activity.tv_results.get("a1").setText(formatCm(t));
        activity.tv_results.get("a2").setText(formatCm(t));
    }

    @Override
    public void setup(CalculateClassicsActivity activity) {
        this.activity = activity;

        this.shortCode = "27";
        this.fullCode = "1027";
        activity.et22.setHint("选填");

        double fl_outWidth = ScreenUtils.getScreenWidth() - SizeUtils.dp2px(20.0F);

        // 输出图宽高
        double ivOutWidth = fl_outWidth;
        double ivOutHeight = 700;

        // The reference size is 1026 by 700. For a 1020-pixel frame, w ≈ 0.994, zoomHeight =
        // (int)695.9 = 695 and unitH = 695 / 700 ≈ 0.993.
        double w = ivOutWidth / 1026d;
        activity.unitW = w;
        int zoomHeight = (int)(ivOutHeight * w);
        activity.unitH = zoomHeight / ivOutHeight;

        activity.iv_img.setImageResource(R.mipmap.ic_bridge_s1_s2);

        activity.iv_out.setImageResource(R.mipmap.o27_1);
        activity.imgOut = R.mipmap.o27_3;
        activity.iv_out_out.setImageResource(R.mipmap.o27_3);
        ViewUtil.setSize(activity.iv_out_out, SizeUtils.dp2px(200.0F));

        {
            System.out.println("输出测试" + zoomHeight);
            // The frame height is set before the first label is added.
            ViewUtil.setSize(activity.fl_out, zoomHeight);

            LinearLayout root = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.view_text, null, false);
            TextView tv_tip = root.findViewById(R.id.tv_tip);
            tv_tip.setText("**cm");
            // Both labels sit at the same reference height of 500, at horizontal positions 337 and
            // 510. The vertical value is passed first.
            ViewUtil.setPosition(tv_tip, activity.unitH(500), activity.unitW(337));
            activity.fl_out.addView(root);
            activity.tv_results.put("a1", tv_tip);
        }

        activity.ll_step.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (stepMode == 1) {
                    activity.tvStep.setText("关闭步骤");
                    activity.iv_out.setImageResource(R.mipmap.o27_2);
                    stepMode = 2;
                } else {
                    activity.tvStep.setText("划线步骤");
                    activity.iv_out.setImageResource(R.mipmap.o27_1);
                    stepMode = 1;
                }
            }
        });

        {
            LinearLayout root = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.view_text, null, false);
            TextView tv_tip = root.findViewById(R.id.tv_tip);
            tv_tip.setText("**cm");
            ViewUtil.setPosition(tv_tip, activity.unitH(500), activity.unitW(510));
            activity.fl_out.addView(root);
            activity.tv_results.put("a2", tv_tip);
        }

        {
            // 提示信息
            activity.aS = "桥架边高(cm)";

            activity.tv1.setText(activity.aS);
        }

        // Rows ll2, ll11 and ll22 are hidden, because calculate reads only et1.
        activity.ll2.setVisibility(View.GONE);
        activity.ll11.setVisibility(View.GONE);
        activity.ll22.setVisibility(View.GONE);
    }
}
