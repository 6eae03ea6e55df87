/*
 * Computes cut dimensions for a sloped bend from values typed into the host calculator screen, and
 * shows them as labels laid over a drawing. setup must run first. It binds the page to the
 * activity and sizes the drawing to the screen width. It also inflates the result labels into the
 * drawing frame under string keys in tv_results, sets the field captions, and wires help dialogs,
 * a step-drawing toggle and watchers that let only one of A and C be typed. calculate then reads
 * the four input fields and stops with a message dialog on missing or zero input. Otherwise it
 * derives C from A (or A from C), a start-of-bend length from an optional total length, and a cut
 * height from the base width, storing each in the activity's d3Bean and writing it to the labels
 * found by key.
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

import app.bridge.calc.TriangleMath;
import app.common.MathUtil;
import app.common.SimpleTextWatcher;
import app.common.ViewUtil;
import app.dialog.TipDialogs;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ScreenUtils;

import java.math.BigDecimal;

/**
 * Page logic plugged into CalculateClassicsActivity; apart from stepMode it keeps no values of its
 * own and works entirely through fields of the activity that setup assigns.
 */
public class SkewCalcPage extends SkewSolverBase {
    /**
     * Which output drawing is shown: 1 is the plain drawing and 2 the one with marking steps; the
     * step button flips between them, starting from 1.
     */
    public int stepMode = 1;

    /**
     * Must run after setup, because result labels are looked up in tv_results by the keys setup
     * registers, and the error texts use the captions setup assigns to aS and cS. Each early
     * return leaves every label showing what it showed before.
     */
    @Override
    public void calculate() {
        String frontSpanText = activity.et1.getText().toString();
        String slopeLengthText = activity.et11.getText().toString();
        String baseWidthText = activity.et2.getText().toString();
        String totalLengthText = activity.et22.getText().toString();
        double frontSpan;
        double slopeLength;
        double baseWidth;
        double totalLength = 0;

        // A and C are alternatives, so this passes when either has text; base width is required
        // and total length is optional.
        if (frontSpanText.length() == 0 && slopeLengthText.length() == 0) {
            TipDialogs.showMessageDialog(activity, activity.aS + "不能为空");
            return;
        }
        if (baseWidthText.length() == 0) {
            TipDialogs.showMessageDialog(activity, activity.cS + "不能为空");
            return;
        }

        // Text that is present can still parse to 0, which the checks below reject separately from
        // the empty-text checks above.
        frontSpan = MathUtil.parseDoubleSafe(frontSpanText);
        slopeLength = MathUtil.parseDoubleSafe(slopeLengthText);
        baseWidth = MathUtil.parseDoubleSafe(baseWidthText);
        if (totalLengthText.length() != 0) {
            totalLength = MathUtil.parseDoubleSafe(totalLengthText);
        }

        if (frontSpan == 0 && slopeLength == 0) {
            TipDialogs.showMessageDialog(activity, activity.aS + "其中一个不能为0");
            return;
        }
        if (baseWidth == 0) {
            TipDialogs.showMessageDialog(activity, activity.cS + "不能为0");
            return;
        }
        // When only C was entered, A is derived from it as C × 40 / 19.5.
        if (frontSpan == 0) {
            frontSpan = (slopeLength * 40) / 19.5;
        }
        // With a total length given, A plus base width must fit inside it, otherwise the
        // start-of-bend length below would be negative. For example total 100, A 40 and base 80
        // give 120 > 100 and stop here. The sum is built with BigDecimal and compared as a double.
        if (totalLength != 0 && (new BigDecimal(frontSpan).add(new BigDecimal(baseWidth)).doubleValue() > totalLength)) {
            TipDialogs.showMessageDialog(activity, "自定义A大于总长无法计算，请输入合适的A值，及注意起弯点是否在连接片处。");
            return;
        }

        // 计算C
        double slopeLengthMm = 0;
        if (frontSpan != 0) {
            // C is derived only from A, as A × 19.5 / 40. For example, A = 40 gives C = 19.5. The
            // value is shown as the hint in the C field. When only C was entered, A was derived
            // from it above, so this gives C back for the labels below.
            slopeLengthMm = (frontSpan * 19.5) / 40;
            activity.et11.setHint(formatCm(slopeLengthMm));
        }
        // All three slope labels show one value, so xb1 to xb3 hold the same converted figure and
        // the labels below read only xb1. Worked: A = 80 gives C = 80 × 19.5 / 40 = 39.
        activity.d3Bean.xb1 = activity.dToCM(slopeLengthMm);
        activity.d3Bean.xb2 = activity.dToCM(slopeLengthMm);
        activity.d3Bean.xb3 = activity.dToCM(slopeLengthMm);
        activity.tv_results.get("xiebian").setText(activity.d3Bean.xb1);
        activity.tv_results.get("xiebian1").setText(activity.d3Bean.xb1);
        activity.tv_results.get("xiebian2").setText(activity.d3Bean.xb1);

        // 起弯长度
        if (totalLength != 0) {
            // Start-of-bend length is total minus A minus base width, for example 100 − 40 − 20 =
            // 40. It is computed and shown only when a total length was entered; otherwise the
            // qiwan label keeps its earlier text.
            BigDecimal qw = new BigDecimal(totalLength).subtract(new BigDecimal(frontSpan));
            qw = qw.subtract(new BigDecimal(baseWidth));
            activity.d3Bean.qw1 = activity.dToCM(qw.doubleValue());
            activity.tv_results.get("qiwan").setText(activity.d3Bean.qw1);
        }

        // 切口高度（根据底宽）
        double qkMm = TriangleMath.spanFromHeightAngle(baseWidth, 22.5);
        // The cut height depends only on base width and the fixed 22.5 passed to
        // TriangleMath.spanFromHeightAngle; the same value goes into all eight qk fields, and the
        // four lower labels show qk1.
        activity.d3Bean.qk1 = activity.dToCM(qkMm);
        activity.d3Bean.qk2 = activity.dToCM(qkMm);
        activity.d3Bean.qk3 = activity.dToCM(qkMm);
        activity.d3Bean.qk4 = activity.dToCM(qkMm);
        activity.d3Bean.qk5 = activity.dToCM(qkMm);
        activity.d3Bean.qk6 = activity.dToCM(qkMm);
        activity.d3Bean.qk7 = activity.dToCM(qkMm);
        activity.d3Bean.qk8 = activity.dToCM(qkMm);

        // 切口高度（下）
        activity.tv_results.get("qiekou1").setText(activity.d3Bean.qk1);
        activity.tv_results.get("qiekou2").setText(activity.d3Bean.qk1);
        activity.tv_results.get("qiekou3").setText(activity.d3Bean.qk1);
        activity.tv_results.get("qiekou4").setText(activity.d3Bean.qk1);

        // 切口高度（上）
        activity.tv_results.get("qiekou11").setText(activity.dToCM(qkMm / 2));
        // The four upper, blue labels show half the cut height, converted with dToCM directly
        // instead of read from d3Bean, so no d3Bean field holds this half value.
        activity.tv_results.get("qiekou22").setText(activity.dToCM(qkMm / 2));
        activity.tv_results.get("qiekou33").setText(activity.dToCM(qkMm / 2));
        activity.tv_results.get("qiekou44").setText(activity.dToCM(qkMm / 2));
    }

    /**
     * Binds this page to the activity and builds its view state; calculate depends on the labels,
     * keys and captions registered here. Each call inflates and adds a new set of labels to the
     * frame without removing any.
     */
    @Override
    public void setup(CalculateClassicsActivity activity) {
        this.activity = activity;
        this.shortCode = "5";
        this.fullCode = "1005";

        // 绘图
        double scale = (ScreenUtils.getScreenWidth() - SizeUtils.dp2px(20)) / 1078.0;
        // Drawing coordinates live in a 1078 × 408 design space, and the horizontal scale fits
        // that width to the screen less 20 dp. Example: a 1080 px screen at density 3 gives (1080
        // − 60) / 1078 ≈ 0.946.
        activity.unitW = scale;
        // The frame height is truncated to whole pixels, and unitH is recomputed from that height
        // so vertical placement matches the frame actually used: 408 × 0.946 ≈ 386.05 becomes 386,
        // giving unitH = 386 / 408 ≈ 0.9461.
        int outHeight = (int) (408 * scale);
        activity.unitH = outHeight / 408.0;
        activity.iv_img.setImageResource(R.drawable.bridge_oblique_arm_re);
        activity.iv_out.setImageResource(R.drawable.oblique_out_get);
        activity.imgOut = R.drawable.oblique_out;

        activity.iv_out_out.setImageResource(R.drawable.oblique_out);
        ViewUtil.setSize(activity.iv_out_out, SizeUtils.dp2px(250));

        // Marked optional, matching calculate, which skips the start-of-bend result when this
        // field is empty.
        activity.et22.setHint("选填");

        activity.et1.setHint("输入自定义A");
        // 编辑框提示
        activity.iv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TipDialogs.showMessageDialog(activity, "输入自定义A来计算斜边C，A值越大斜边越长，A和C两者只能输入一个，但是要注意计算出来的起弯点，是不是在上连接片处，A值越大起弯点越靠后，A值越小起弯点越靠前。");
            }
        });
        activity.iv11.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TipDialogs.showMessageDialog(activity, "输入斜边C来计算A，我需要用到A来计算起弯。");
            }
        });
        activity.iv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TipDialogs.showMessageDialog(activity, "输入桥架底宽计算切口");
            }
        });
        activity.iv22.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TipDialogs.showMessageDialog(activity, "输入做过来的桥架接口连接处到障碍物的总长，来计算起弯点，不需要可不输入");
            }
        });

        // Swaps the output drawing and the button caption between the plain and step views,
        // tracked in stepMode; it changes nothing that calculate computes.
        activity.ll_step.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (stepMode == 1) {
                    activity.tvStep.setText("关闭步骤");
                    activity.iv_out.setImageResource(R.drawable.oblique_out_get_step);
                    stepMode = 2;
                } else {
                    activity.tvStep.setText("划线步骤");
                    activity.iv_out.setImageResource(R.drawable.oblique_out_get);
                    stepMode = 1;
                }
            }
        });

        activity.tv_tip.setVisibility(View.GONE);
        activity.tv_tip.setText("A和C，输入其中一个即可");
        System.out.println("输出测试" + outHeight);

        // The frame gets the scaled height so that labels placed through unitH and unitW fall
        // within the drawing.
        ViewUtil.setSize(activity.fl_out, outHeight);

        // Each result label is its own inflated layout added to fl_out; its inner TextView is
        // stored in tv_results under the key calculate uses, and it shows **cm until a result is
        // written.
        LinearLayout resultView = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.item_result_textview, null, false);
        TextView textView = resultView.findViewById(R.id.tv_result);
        textView.setText("**cm");

        // 起弯长度
        ViewUtil.setMargins(textView, activity.unitH(345), activity.unitW(44));
        activity.fl_out.addView(resultView);
        activity.tv_results.put("qiwan", textView);

        // 切口
        LinearLayout resultView1 = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.item_result_textview, null, false);
        TextView textView1 = resultView1.findViewById(R.id.tv_result);
        textView1.setText("**cm");

        ViewUtil.setMargins(textView1, activity.unitH(345), activity.unitW(235));
        activity.fl_out.addView(resultView1);
        activity.tv_results.put("qiekou1", textView1);
        // 斜边
        LinearLayout resultView2 = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.item_result_textview, null, false);
        TextView textView2 = resultView2.findViewById(R.id.tv_result);
        textView2.setText("**cm");
        ViewUtil.setMargins(textView2, activity.unitH(22), activity.unitW(343));
        activity.fl_out.addView(resultView2);
        activity.tv_results.put("xiebian", textView2);
        // 切口2
        LinearLayout resultView3 = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.item_result_textview, null, false);
        TextView textView3 = resultView3.findViewById(R.id.tv_result);
        textView3.setText("**cm");
        ViewUtil.setMargins(textView3, activity.unitH(345), activity.unitW(420));
        activity.fl_out.addView(resultView3);
        activity.tv_results.put("qiekou2", textView3);
        // 斜边2
        LinearLayout resultView4 = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.item_result_textview, null, false);
        TextView textView4 = resultView4.findViewById(R.id.tv_result);
        textView4.setText("**cm");
        ViewUtil.setMargins(textView4, activity.unitH(22), activity.unitW(527));
        activity.fl_out.addView(resultView4);
        activity.tv_results.put("xiebian1", textView4);

        // 切口3
        LinearLayout resultView5 = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.item_result_textview, null, false);
        TextView textView5 = resultView5.findViewById(R.id.tv_result);
        textView5.setText("**cm");
        ViewUtil.setMargins(textView5, activity.unitH(345), activity.unitW(620));
        activity.fl_out.addView(resultView5);
        activity.tv_results.put("qiekou3", textView5);

        // 斜边3
        LinearLayout resultView6 = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.item_result_textview, null, false);
        TextView textView6 = resultView6.findViewById(R.id.tv_result);
        textView6.setText("**cm");
        ViewUtil.setMargins(textView6, activity.unitH(22), activity.unitW(720));
        activity.fl_out.addView(resultView6);
        activity.tv_results.put("xiebian2", textView6);

        // 切口4
        LinearLayout resultView7 = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.item_result_textview, null, false);
        TextView textView7 = resultView7.findViewById(R.id.tv_result);
        textView7.setText("**cm");
        ViewUtil.setMargins(textView7, activity.unitH(340), activity.unitW(820));
        activity.fl_out.addView(resultView7);
        activity.tv_results.put("qiekou4", textView7);

        // 添加切口高度（上）
        FrameLayout flOut = activity.findViewById(R.id.fl_out);
        // Upper cut labels go into the view found by R.id.fl_out, made visible here; they use the
        // same horizontal design positions as the lower cut labels (235, 420, 620, 820) but sit at
        // the top, in blue.
        flOut.setVisibility(View.VISIBLE);

        LinearLayout resultView8 = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.item_result_textview, null, false);
        TextView textView8 = resultView8.findViewById(R.id.tv_result);
        textView8.setText("**cm");
        textView8.setTextColor(Color.BLUE);

        ViewUtil.setMargins(textView8, activity.unitH(0), activity.unitW(235));
        flOut.addView(resultView8);
        activity.tv_results.put("qiekou11", textView8);

        LinearLayout resultView55 = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.item_result_textview, null, false);
        TextView textView55 = resultView55.findViewById(R.id.tv_result);
        textView55.setText("**cm");
        textView55.setTextColor(Color.BLUE);

        ViewUtil.setMargins(textView55, activity.unitH(0), activity.unitW(420));
        flOut.addView(resultView55);
        activity.tv_results.put("qiekou22", textView55);

        LinearLayout resultView56 = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.item_result_textview, null, false);
        TextView textView56 = resultView56.findViewById(R.id.tv_result);
        textView56.setText("**cm");
        textView56.setTextColor(Color.BLUE);

        ViewUtil.setMargins(textView56, activity.unitH(0), activity.unitW(620));
        flOut.addView(resultView56);
        activity.tv_results.put("qiekou33", textView56);

        LinearLayout resultView57 = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.item_result_textview, null, false);
        TextView textView57 = resultView57.findViewById(R.id.tv_result);
        textView57.setText("**cm");
        textView57.setTextColor(Color.BLUE);

        ViewUtil.setMargins(textView57, activity.unitH(0), activity.unitW(820));
        flOut.addView(resultView57);
        activity.tv_results.put("qiekou44", textView57);

        // These captions title the input fields and also prefix calculate's empty- and zero-input
        // messages, so they must be set before calculate runs.
        activity.aS = "A(cm)";
        activity.bS = "C(cm)";
        activity.cS = "底宽(cm)";
        activity.dS = "总长(cm)";

        activity.tv1.setText(activity.aS);
        activity.tv11.setText(activity.bS);
        activity.tv2.setText(activity.cS);
        activity.tv22.setText(activity.dS);

        // 监听输入，输入A值则C不可编辑，反之
        activity.et1.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Typing A disables the C field and clearing A re-enables it; the C watcher below
                // does the reverse, so through typing only one of the two can be filled. The C
                // hint written by calculate is not text and does not trigger either watcher.
                if (s.length() > 0) {
                    activity.et11.setEnabled(false); // 设置为不可编辑
                } else {
                    activity.et11.setEnabled(true); // 设置为可编辑
                }
            }
        });

        activity.et11.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    activity.et1.setEnabled(false); // 设置为不可编辑
                } else {
                    activity.et1.setEnabled(true); // 设置为可编辑
                }
            }
        });

        // calculate reads only et1, et11, et2 and et22, so hiding the ll11 row leaves the results
        // unaffected.
        activity.ll11.setVisibility(View.GONE);
    }
}
