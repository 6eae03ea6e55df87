/*
 * Builds a two-sided slope calculator on a shared calculator screen and computes its results.
 * setup() sizes the reference drawing to the screen and places placeholder labels over it,
 * registering each under a key in the activity's tv_results map. It also sets the input captions,
 * help tips and a toggle between two drawings. calculate() validates seven inputs, derives slant
 * lengths, an optional bend point and cut spans, and writes them into the activity's d3Bean and
 * into the labels found by those keys. setup() must run before calculate(), which looks up labels
 * and captions that only setup() creates.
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

public class ClassicsSlopeCalc extends SkewSolverBase {
    // 1 shows the plain drawing, 2 shows the marking steps
    public int stepMode = 1;

    @Override
    public void calculate() {
        String spin1 = this.activity.et1.getText().toString();
        String spin11 = this.activity.et11.getText().toString();
        String spin2 = this.activity.et2.getText().toString();
        String spin22 = this.activity.et22.getText().toString();
        String spin3 = this.activity.et3.getText().toString();
        String spin33 = this.activity.et33.getText().toString();
        String spin4 = this.activity.et4.getText().toString();
        // Empty text is caught before parsing, and the message uses the caption that setup()
        // stored for that field.
        if (spin1.length() == 0) {
            TipDialogs.showMessageDialog(this.activity, this.activity.aS + "不能为空");
        } else if (spin11.length() == 0) {
            TipDialogs.showMessageDialog(this.activity, this.activity.bS + "不能为空");
        } else if (spin2.length() == 0) {
            TipDialogs.showMessageDialog(this.activity, this.activity.cS + "不能为空");
        } else if (spin22.length() == 0) {
            TipDialogs.showMessageDialog(this.activity, this.activity.dS + "不能为空");
        } else if (spin3.length() == 0) {
            TipDialogs.showMessageDialog(this.activity, this.activity.eS + "不能为空");
        } else if (spin33.length() == 0) {
            TipDialogs.showMessageDialog(this.activity, this.activity.fS + "不能为空");
        } else {
            double val1 = MathUtil.parseDoubleSafe(spin1);
            double val11 = MathUtil.parseDoubleSafe(spin11);
            double val2 = MathUtil.parseDoubleSafe(spin2);
            double val22 = MathUtil.parseDoubleSafe(spin22);
            double val3 = MathUtil.parseDoubleSafe(spin3);
            double val33 = MathUtil.parseDoubleSafe(spin33);
            // The optional total length falls back to 0.0, which later means "skip the bend
            // point".
            double val4 = spin4.length() != 0 ? MathUtil.parseDoubleSafe(spin4) : 0.0d;
            // A zero for any required value is rejected here. Zero would also make the sine
            // divisions below produce infinite results.
            if (val1 == 0.0d) {
                TipDialogs.showMessageDialog(this.activity, this.activity.aS + "不能为0");
            } else if (val11 == 0.0d) {
                TipDialogs.showMessageDialog(this.activity, this.activity.bS + "不能为0");
            } else if (val2 == 0.0d) {
                TipDialogs.showMessageDialog(this.activity, this.activity.cS + "不能为0");
            } else if (val22 == 0.0d) {
                TipDialogs.showMessageDialog(this.activity, this.activity.dS + "不能为0");
            } else if (val3 == 0.0d) {
                TipDialogs.showMessageDialog(this.activity, this.activity.eS + "不能为0");
            } else if (val33 == 0.0d) {
                TipDialogs.showMessageDialog(this.activity, this.activity.fS + "不能为0");
            } else {
                // Each slant length is rise divided by the sine of that side's angle. For example,
                // if the sine of the left angle is 0.5, a left rise of 20 gives a slant of 40.
                double sin1 = Math.sin(this.activity.jToH(val2));
                double ts1 = val11 / Math.sin(this.activity.jToH(val22));
                // Horizontal run of the left slope is rise divided by the tangent of the left
                // angle. It is used only for the bend point below.
                double sm = val1 / Math.tan(this.activity.jToH(val2));
                Math.tan(this.activity.jToH(val22));
                this.activity.d3Bean.xb1 = formatCm(val1 / sin1);
                this.activity.d3Bean.xb2 = formatCm(ts1);
                this.activity.tv_results.get("xiebian1").setText(this.activity.d3Bean.xb1);
                this.activity.tv_results.get("xiebian2").setText(this.activity.d3Bean.xb2);
                // The bend point is the total length minus the left horizontal run, computed
                // through BigDecimal. When the total was left empty, neither the bean field nor
                // the label is updated, so both keep any earlier value.
                if (val4 != 0.0d) {
                    this.activity.d3Bean.qw1 = this.activity.dToCM(new BigDecimal(val4).subtract(new BigDecimal(sm)).doubleValue());
                    this.activity.tv_results.get("qiwan").setText(this.activity.d3Bean.qw1);
                }
                // Cut spans come from the edge height paired with each side's angle. The left
                // angle feeds the first two cut labels and the right angle feeds the last two.
                double qk1 = TriangleMath.spanFromHeightAngle(val3, val2);
                double qk3 = TriangleMath.spanFromHeightAngle(val3, val22);
                // Chained assignment gives qk1 and qk2 the same formatted left value, and qk3 and
                // qk4 the same right value.
                this.activity.d3Bean.qk2 = this.activity.d3Bean.qk1 = formatCm(qk1);
                this.activity.d3Bean.qk3 = this.activity.d3Bean.qk4 = formatCm(qk3);
                this.activity.tv_results.get("qiekou1").setText(this.activity.d3Bean.qk1);
                this.activity.tv_results.get("qiekou2").setText(this.activity.d3Bean.qk2);
                this.activity.tv_results.get("qiekou3").setText(this.activity.d3Bean.qk3);
                this.activity.tv_results.get("qiekou4").setText(this.activity.d3Bean.qk4);
                // Half of each span goes to the blue labels. These are not stored in d3Bean and
                // are only displayed.
                this.activity.tv_results.get("qiekou11").setText(formatCm(qk1 / 2.0d));
                this.activity.tv_results.get("qiekou22").setText(formatCm(qk1 / 2.0d));
                this.activity.tv_results.get("qiekou33").setText(formatCm(qk3 / 2.0d));
                this.activity.tv_results.get("qiekou44").setText(formatCm(qk3 / 2.0d));
                // Beam width is echoed as entered, only formatted, with no calculation.
                this.activity.d3Bean.lk1 = formatCm(val33);
                this.activity.tv_results.get("liangkuan").setText(this.activity.d3Bean.lk1);
            }
        }
    }

    @Override
    public void setup(final CalculateClassicsActivity activity) {
        int viewHeight;
        this.activity = activity;
        this.shortCode = "8";
        this.fullCode = "1008";
        // Scale the 1095 x 368 reference drawing to the screen width
        activity.unitW = (ScreenUtils.getScreenWidth() - SizeUtils.dp2px(20.0f)) / ((double) 1095);
        double d = (double) 368;
        // Example: on a 1080 px wide screen where 20 dp is 60 px, unitW is 1020 / 1095 ≈ 0.9315.
        // viewHeight is then (int) 342.79 = 342.
        viewHeight = (int) (d * activity.unitW);
        // unitH is recomputed from the truncated pixel height, so it can come out slightly below
        // unitW (342 / 368 ≈ 0.9293 in that example). Vertical label offsets then match the drawn
        // height.
        activity.unitH = ((double) viewHeight) / d;
        activity.iv_img.setImageResource(R.drawable.img8);
        activity.iv_out.setImageResource(R.drawable.img8_1);
        activity.imgOut = R.drawable.img8_1b;
        activity.iv_out_out.setImageResource(R.drawable.img8_1b);
        // The extra output image is loaded and given a fixed 250 dp height, but it starts hidden.
        activity.iv_out_out.setVisibility(View.GONE);
        ViewUtil.setHeight(activity.iv_out_out, SizeUtils.dp2px(250.0f));
        activity.tv_xiaoguo.setVisibility(View.GONE);
        // The hint marks the fourth field as optional, matching calculate() treating its empty
        // value as 0.
        activity.et4.setHint("选填");
        // Each info icon opens a dialog with fixed guidance for its input. The tips for the two
        // right-side fields describe the "same as left" buttons made visible at the end of
        // setup().
        activity.iv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TipDialogs.showMessageDialog(activity, "输入左爬多高可以过去障碍物，为防止误差，现场条件允许的话，可多输入2-3公分，例实际测量爬高20cm，可输入22cm。");
            }
        });
        activity.iv11.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TipDialogs.showMessageDialog(activity, "输入右爬高，如果右爬高和左爬高一样，可点击同左，将按照左爬坡计算，如果右爬高和左爬高不一样，则输入右爬高计算。");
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
                TipDialogs.showMessageDialog(activity, "输入做过来的桥架接口连接处到障碍物的总长，来计算起弯点，不需要可不输入，但是要注意计算出来的起弯点，是不是在上连接片处，角度越大起弯点越靠障碍物，相反角度越小起弯点越靠后离障碍物越");
            }
        });
        // Flips between the plain drawing and the marking-steps drawing, updating the button text
        // and stepMode together so the next tap reverses the change.
        activity.ll_step.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (stepMode == 1) {
                    activity.tvStep.setText("关闭步骤");
                    activity.iv_out.setImageResource(R.drawable.img8_2);
                    stepMode = 2;
                    return;
                }
                activity.tvStep.setText("划线步骤");
                activity.iv_out.setImageResource(R.drawable.img8_1);
                stepMode = 1;
            }
        });
        System.out.println("输出测试" + viewHeight);
        // The overlay frame takes the scaled height so that label offsets in drawing units land on
        // the image.
        ViewUtil.setHeight(activity.fl_out, viewHeight);
        // Each result label follows the same pattern. It inflates result14, shows "**cm" until
        // calculate() fills it, and is placed at a point on the 1095 x 368 drawing scaled by unitH
        // and unitW. It is then added to fl_out and registered in tv_results under the key that
        // calculate() looks up.
        LinearLayout view = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.result14, null, false);
        TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
        tv_content.setText("**cm");
        ViewUtil.setPosition(tv_content, activity.unitH(20), activity.unitW(20));
        activity.fl_out.addView(view);
        activity.tv_results.put("qiwan", tv_content);
        LinearLayout view2 = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.result14, null, false);
        TextView tv_content2 = (TextView) view2.findViewById(R.id.tv_content);
        tv_content2.setText("**cm");
        ViewUtil.setPosition(tv_content2, activity.unitH(320), activity.unitW(80));
        activity.fl_out.addView(view2);
        activity.tv_results.put("qiekou1", tv_content2);
        LinearLayout view3 = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.result14, null, false);
        TextView tv_content3 = (TextView) view3.findViewById(R.id.tv_content);
        tv_content3.setText("**cm");
        ViewUtil.setPosition(tv_content3, activity.unitH(20), activity.unitW(200));
        activity.fl_out.addView(view3);
        activity.tv_results.put("xiebian1", tv_content3);
        LinearLayout view4 = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.result14, null, false);
        TextView tv_content4 = (TextView) view4.findViewById(R.id.tv_content);
        tv_content4.setText("**cm");
        ViewUtil.setPosition(tv_content4, activity.unitH(320), activity.unitW(270));
        activity.fl_out.addView(view4);
        activity.tv_results.put("qiekou2", tv_content4);
        LinearLayout view5 = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.result14, null, false);
        TextView tv_content5 = (TextView) view5.findViewById(R.id.tv_content);
        tv_content5.setText("**cm");
        ViewUtil.setPosition(tv_content5, activity.unitH(320), activity.unitW(440));
        activity.fl_out.addView(view5);
        activity.tv_results.put("liangkuan", tv_content5);
        LinearLayout view6 = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.result14, null, false);
        TextView tv_content6 = (TextView) view6.findViewById(R.id.tv_content);
        tv_content6.setText("**cm");
        ViewUtil.setPosition(tv_content6, activity.unitH(320), activity.unitW(636));
        activity.fl_out.addView(view6);
        activity.tv_results.put("qiekou3", tv_content6);
        LinearLayout view7 = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.result14, null, false);
        TextView tv_content7 = (TextView) view7.findViewById(R.id.tv_content);
        tv_content7.setText("**cm");
        ViewUtil.setPosition(tv_content7, activity.unitH(20), activity.unitW(700));
        activity.fl_out.addView(view7);
        activity.tv_results.put("xiebian2", tv_content7);
        LinearLayout view8 = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.result14, null, false);
        TextView tv_content8 = (TextView) view8.findViewById(R.id.tv_content);
        tv_content8.setText("**cm");
        ViewUtil.setPosition(tv_content8, activity.unitH(320), activity.unitW(870));
        activity.fl_out.addView(view8);
        activity.tv_results.put("qiekou4", tv_content8);
        // The four half-span labels go into a separate container that is made visible here. They
        // sit at the top of it, at horizontal offsets 80, 270, 636 and 870, the same as the four
        // cut labels above.
        FrameLayout fl_resultsext = (FrameLayout) activity.findViewById(R.id.fl_results_ext);
        fl_resultsext.setVisibility(View.VISIBLE);
        LinearLayout view9 = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.result14, null, false);
        TextView tv_content9 = (TextView) view9.findViewById(R.id.tv_content);
        tv_content9.setText("**cm");
        // Blue text sets the half values apart from the full cut spans.
        tv_content9.setTextColor(Color.BLUE);
        ViewUtil.setPosition(tv_content9, activity.unitH(0), activity.unitW(80));
        fl_resultsext.addView(view9);
        activity.tv_results.put("qiekou11", tv_content9);
        LinearLayout view10 = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.result14, null, false);
        TextView tv_content10 = (TextView) view10.findViewById(R.id.tv_content);
        tv_content10.setText("**cm");
        tv_content10.setTextColor(Color.BLUE);
        ViewUtil.setPosition(tv_content10, activity.unitH(0), activity.unitW(270));
        fl_resultsext.addView(view10);
        activity.tv_results.put("qiekou22", tv_content10);
        LinearLayout view11 = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.result14, null, false);
        TextView tv_content11 = (TextView) view11.findViewById(R.id.tv_content);
        tv_content11.setText("**cm");
        tv_content11.setTextColor(Color.BLUE);
        ViewUtil.setPosition(tv_content11, activity.unitH(0), activity.unitW(636));
        fl_resultsext.addView(view11);
        activity.tv_results.put("qiekou33", tv_content11);
        LinearLayout view12 = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.result14, null, false);
        TextView tv_content12 = (TextView) view12.findViewById(R.id.tv_content);
        tv_content12.setText("**cm");
        tv_content12.setTextColor(Color.BLUE);
        ViewUtil.setPosition(tv_content12, activity.unitH(0), activity.unitW(870));
        fl_resultsext.addView(view12);
        activity.tv_results.put("qiekou44", tv_content12);
        // These captions feed both the input labels and the empty-value and zero-value messages in
        // calculate(), so they must be set before any calculation runs.
        activity.aS = "A(左)(cm)";
        activity.bS = "A(右)(cm)";
        activity.cS = "角度(左)";
        activity.dS = "角度(右)";
        activity.eS = "边高(cm)";
        activity.fS = "梁宽(cm)";
        activity.gS = "总长(cm)";
        // The first caption is set from a literal equal to aS rather than from the field itself.
        activity.tv1.setText("A(左)(cm)");
        activity.tv11.setText(activity.bS);
        activity.tv2.setText(activity.cS);
        activity.tv22.setText(activity.dS);
        activity.tv3.setText(activity.eS);
        activity.tv33.setText(activity.fS);
        activity.tv4.setText(activity.gS);
        // The "same as left" buttons and rows ll3, ll33 and ll4 are shown because this calculator
        // uses all seven inputs. Row ll44 stays hidden.
        activity.tv_tongzuo1.setVisibility(View.VISIBLE);
        activity.tv_tongzuo2.setVisibility(View.VISIBLE);
        activity.ll3.setVisibility(View.VISIBLE);
        activity.ll33.setVisibility(View.VISIBLE);
        activity.ll4.setVisibility(View.VISIBLE);
        activity.ll44.setVisibility(View.GONE);
    }
}
