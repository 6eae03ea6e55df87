/*
 * Sets up and computes the calculator page that CalculateClassicsActivity runs under the codes
 * "16" and "1016", where a tray edge height and base width are turned into five labelled
 * measurements on a drawing. setup scales the drawing to the screen, sets its images, wires the
 * tip and step-toggle clicks, and creates five result labels that it stores in activity.tv_results
 * under "a1" to "a5". It also sets the captions aS and cS that calculate uses in its error
 * messages. calculate validates the inputs, stores formatted values in activity.d3Bean and writes
 * them into those labels, so setup must run before calculate.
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

import java.math.BigDecimal;

/**
 * Page logic shared with other pages through SkewSolverBase; all view and result state lives on
 * the activity passed to setup.
 */
public class BridgeClassicsPage extends SkewSolverBase {

    /**
     * 步骤显示切换模式：1=隐藏步骤，2=显示步骤
     */
    public int stepMode = 1;

    /**
     * 计算方法
     */
    @Override
    public void calculate() {
        // et1 holds the edge height and et2 the base width; et11 and et22 are read as well, but
        // only an empty et1 or et2 is rejected.
        String heightStr = activity.et1.getText().toString();
        String deviationStr = activity.et11.getText().toString();
        String baseWidthStr = activity.et2.getText().toString();
        String remainingStr = activity.et22.getText().toString();

        if (heightStr.length() == 0) {
            TipDialogs.showMessageDialog(activity, activity.aS + "不能为空");
            return;
        }
        if (baseWidthStr.length() == 0) {
            TipDialogs.showMessageDialog(activity, activity.cS + "不能为空");
            return;
        }

        // Double.valueOf parses the whole text as a double, and text such as a lone "." makes it
        // throw NumberFormatException.
        double rouleWidth = Double.valueOf(heightStr);
        double baseWidth = Double.valueOf(baseWidthStr);
        if (remainingStr.length() != 0) {
            double remainingLength = Double.valueOf(remainingStr);
        }

        // Text like "0" or "0.00" passes the empty checks above, so zero is rejected separately
        // with the captions set in setup.
        if (rouleWidth == 0) {
            TipDialogs.showMessageDialog(activity, activity.aS + "不能为0");
            return;
        }
        if (baseWidth == 0) {
            TipDialogs.showMessageDialog(activity, activity.cS + "不能为0");
            return;
        }

        // 计算核心结果
        BigDecimal rouleWidthSq = new BigDecimal(Math.pow(rouleWidth, 2));
        // The square of the height is added to itself and then rooted, giving h·√2, the hypotenuse
        // of a right triangle with two legs of length h; for example, h = 20 gives 400 + 400 = 800
        // and √800 ≈ 28.28.
        double qk1Value = new BigDecimal(Math.pow(rouleWidth, 2)).add(rouleWidthSq).doubleValue();
        qk1Value = Math.sqrt(qk1Value);
        // d3Bean keeps the formatted values apart from the labels; qk2 to qk5 repeat the two
        // inputs and only qk1 is derived.
        activity.d3Bean.qk1 = formatCm(qk1Value);
        activity.d3Bean.qk2 = formatCm(rouleWidth);
        activity.d3Bean.qk3 = formatCm(baseWidth);
        activity.d3Bean.qk4 = formatCm(baseWidth);
        activity.d3Bean.qk5 = formatCm(rouleWidth);

        // The "a1" to "a5" keys exist only after setup has put them into tv_results; before that
        // get returns null and setText throws.
        activity.tv_results.get("a1").setText(formatCm(rouleWidth));
        activity.tv_results.get("a2").setText(formatCm(baseWidth));
        activity.tv_results.get("a3").setText(formatCm(baseWidth));
        activity.tv_results.get("a4").setText(formatCm(rouleWidth));
        activity.tv_results.get("a5").setText(formatCm(qk1Value));
    }

    /**
     * 页面初始化
     */
    @Override
    public void setup(CalculateClassicsActivity activity) {
        // The codes identify this page to the base class and activity, and the hint marks the
        // total-length field as optional.
        this.activity = activity;
        this.shortCode = "16";
        this.fullCode = "1016";
        activity.et22.setHint("选填");

        // 计算等比缩放比例
        double safeWidth = ScreenUtil.getScreenWidth() - DensityUtil.dp2px(20.0F);
        double refWidth = 989;
        activity.unitW = safeWidth / refWidth;
        int displayHeight = (int) (activity.unitW * 503);
        activity.unitH = (double)displayHeight / 503.0;

        // 设置图片资源
        activity.iv_img.setImageResource(R.drawable.shuipinghuowan90);
        activity.iv_out.setImageResource(R.drawable.shuipinghuowan90_out);
        // imgOut keeps the id of the outer image alongside the view, so the activity can refer to
        // it later.
        activity.imgOut = R.drawable.shuipinghuowan90_out_out;
        activity.iv_out_out.setImageResource(R.drawable.shuipinghuowan90_out_out);
        ViewUtil.setSize(activity.iv_out_out, DensityUtil.dp2px(400.0F));

        // === 点击事件注册 ===

        // 图1 - 提示1
        activity.iv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TipDialogs.showMessageDialog(activity, "输入爬多高可以过去障碍物，为防止误差，现场条件允许的话，可多输入2-3公分，例实际测量爬高20cm，可输入22cm。");
            }
        });

        // 图11 - 提示2
        activity.iv11.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TipDialogs.showMessageDialog(activity, "请输入您需要的度数，一般我们常用的是30度45度。");
            }
        });

        // 图2 - 提示3
        activity.iv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TipDialogs.showMessageDialog(activity, "输入边高计算切口");
            }
        });

        // 图22 - 提示4
        activity.iv22.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TipDialogs.showMessageDialog(activity, "输入做过来的桥架接口连接处到障碍物的总长，来计算起弯点，不需要可不输入，但是要注意计算出来的起弯点，是不是在上连接片处，角度越大起弯点越靠障碍物，相反角度越小起弯点越靠后离障碍物越远，");
            }
        });

        // 步骤切换按钮
        activity.ll_step.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap swaps between the plain overlay and the step-by-step overlay and
                // updates the button caption to match.
                if (stepMode == 1) {
                    activity.tvStep.setText("关闭步骤");
                    activity.iv_out.setImageResource(R.drawable.shuipinghuowan90_out_1);
                    stepMode = 2;
                } else {
                    activity.tvStep.setText("划线步骤");
                    activity.iv_out.setImageResource(R.drawable.shuipinghuowan90_out);
                    stepMode = 1;
                }
            }
        });

        // 隐藏图1, 图11, 图2, 图22
        activity.iv1.setVisibility(View.GONE);
        activity.iv11.setVisibility(View.GONE);
        activity.iv2.setVisibility(View.GONE);
        activity.iv22.setVisibility(View.GONE);

        // 初始化结果显示区
        System.out.println("输出测试" + displayHeight);
        // The result area takes the scaled drawing height, so the label positions below line up
        // with the drawing.
        ViewUtil.setSize(activity.fl_out, displayHeight);

        // a1 - 输出结果
        LinearLayout vg1 = (LinearLayout) LayoutInflater.from(activity).inflate(2131427562, null, false);
        TextView tv_o1 = vg1.findViewById(R.id.tv_o1);
        tv_o1.setText("**cm");
        ViewUtil.setPosition(tv_o1, activity.unitH(30), activity.unitW(230));
        activity.fl_out.addView(vg1);
        activity.tv_results.put("a1", tv_o1);

        // a2 - 输出结果
        LinearLayout vg2 = (LinearLayout) LayoutInflater.from(activity).inflate(2131427562, null, false);
        TextView tv_o2 = vg2.findViewById(R.id.tv_o1);
        tv_o2.setText("**cm");
        ViewUtil.setPosition(tv_o2, activity.unitH(59), activity.unitW(355));
        activity.fl_out.addView(vg2);
        activity.tv_results.put("a2", tv_o2);

        // a3 - 输出结果
        LinearLayout vg3 = (LinearLayout) LayoutInflater.from(activity).inflate(2131427562, null, false);
        TextView tv_o3 = vg3.findViewById(R.id.tv_o1);
        tv_o3.setText("**cm");
        ViewUtil.setPosition(tv_o3, activity.unitH(62), activity.unitW(525));
        activity.fl_out.addView(vg3);
        activity.tv_results.put("a3", tv_o3);

        // a4 - 输出结果
        LinearLayout vg4 = (LinearLayout) LayoutInflater.from(activity).inflate(2131427562, null, false);
        TextView tv_o4 = vg4.findViewById(R.id.tv_o1);
        tv_o4.setText("**cm");
        ViewUtil.setPosition(tv_o4, activity.unitH(70), activity.unitW(706));
        activity.fl_out.addView(vg4);
        activity.tv_results.put("a4", tv_o4);

        // a5 - 输出结果
        LinearLayout vg5 = (LinearLayout) LayoutInflater.from(activity).inflate(2131427562, null, false);
        TextView tv_o5 = vg5.findViewById(R.id.tv_o1);
        tv_o5.setText("**cm");
        ViewUtil.setPosition(tv_o5, activity.unitH(420), activity.unitW(208));
        activity.fl_out.addView(vg5);
        activity.tv_results.put("a5", tv_o5);

        // 设置带单位的标签
        activity.aS = "桥架边高(cm)";
        activity.bS = "角度(°)";
        activity.cS = "桥架底宽(cm)";
        activity.dS = "总长(cm)";

        activity.tv1.setText("桥架边高(cm)");
        activity.tv11.setText(activity.bS);
        activity.tv2.setText(activity.cS);
        activity.tv22.setText(activity.dS);

        // Rows ll11 and ll22 are hidden, leaving the edge height and base width visible for input.
        activity.ll11.setVisibility(View.GONE);
        activity.ll22.setVisibility(View.GONE);
    }
}
