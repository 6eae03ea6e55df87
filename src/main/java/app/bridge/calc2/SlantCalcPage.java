/*
 * Sets up and runs one calculator page on a CalculateClassicsActivity. setup sizes the drawing
 * area, wires help dialogs, the step toggle and input listeners, and places result labels on two
 * frame layouts, registering each in activity.tv_results under a string key. calculate reads the
 * four input fields, validates them and derives whichever of A and C is missing. It then writes
 * the slant, the optional "qiwan" value and the cut values into activity.d3Bean and onto those
 * labels. setup must run first, because calculate looks up labels by the keys setup registered.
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
import app.common.SimpleTextWatcher;
import app.common.ViewUtil;
import app.dialog.TipDialogs;

import java.math.BigDecimal;

public class SlantCalcPage extends SkewSolverBase {

    /**
     * Toggle state for the step image: 1 shows the default image and 2 shows the step image; only
     * the ll_step click handler reads or changes it.
     */
    public int stepMode = 1;

    @Override
    public void setup(final CalculateClassicsActivity activity) {
        // calculate reaches every view through this field, so it must be set before any
        // calculation runs.
        this.activity = activity;

        shortCode = "4";
        fullCode = "1004";

        // The scale factors map a 1080-unit-wide design onto the screen width minus 20dp; for
        // example, a 1080px screen at density 3 gives maxWidth 1020, unitW about 0.944 and
        // finalHeight (int)359.8 = 359.
        int maxWidth = (int) (ScreenUtils.getScreenWidth() - SizeUtils.dp2px(20));
        activity.unitW = maxWidth / 1080d;
        int finalHeight = (int) (381 * activity.unitW);

        // unitH is recomputed from the truncated height, so it can differ slightly from unitW (359
        // / 381 ≈ 0.942 in the example); the label offsets below use it for the vertical axis.
        activity.unitH = (double) finalHeight / 381;

        activity.iv_img.setImageResource(R.mipmap.dajiao121);

        activity.iv_out.setImageResource(R.mipmap.dajiao10);
        activity.imgOut = R.mipmap.dajiao11;
        activity.iv_out_out.setImageResource(R.mipmap.dajiao11);
        ViewUtil.setHeight(activity.iv_out_out, SizeUtils.dp2px(250));

        activity.et22.setHint("选填");
        activity.et1.setHint("输入自定义A");

        // Each info icon opens a fixed help message; the messages for iv1 and iv11 tell the user
        // to enter only one of A and C.
        activity.iv1.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        TipDialogs.showMessageDialog(activity,
                                "输入自定义A来计算斜边C，A值越大斜边越长，A和C两者只能输入一个，" +
                                        "但是要注意计算出来的起弯点，是不是在上连接片处，A值越大起弯点越靠后，A值越小起弯点越靠前。");
                    }
                }
        );
        activity.iv11.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        TipDialogs.showMessageDialog(activity,
                                "输入斜边C来计算A，我需要用到A来计算起弯。");
                    }
                }
        );
        activity.iv2.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        TipDialogs.showMessageDialog(activity,
                                "输入桥架边高计算切口");
                    }
                }
        );
        activity.iv22.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        TipDialogs.showMessageDialog(activity,
                                "输入做过来的桥架接口连接处到障碍物的总长，来计算起弯点，不需要可不输入");
                    }
                }
        );

        //划线列式、关闭
        activity.ll_step.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Each click flips between the two states, swapping both the button text
                        // and the iv_out image.
                        if (stepMode == 1) {
                            activity.tvStep.setText("关闭步骤");
                            activity.iv_out.setImageResource(R.drawable.shangfan4_out_1);
                            stepMode = 2;
                        } else {
                            activity.tvStep.setText("划线步骤");
                            activity.iv_out.setImageResource(R.mipmap.dajiao10);
                            stepMode = 1;
                        }
                    }
                }
        );

        //中间tip
        activity.tv_tip.setVisibility(View.GONE);
        activity.tv_tip.setText("A和C，输入其中一个即可");

        System.out.println("输出测试" + finalHeight);
        //画布
        ViewUtil.setHeight(activity.fl_out, finalHeight);
        LinearLayout llResult;
        TextView tvResult;

        // Each result label is inflated from e_result2, offset by design coordinates scaled with
        // unitH and unitW, added to fl_out and registered in tv_results; calculate later replaces
        // the "**cm" placeholder by looking up the key.
        llResult = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.e_result2, null, false);
        tvResult = (TextView) llResult.findViewById(R.id.tv_f);
        ViewUtil.setMarginTopLeft(tvResult, activity.unitH(315), activity.unitW(59));
        tvResult.setText("**cm");
        activity.fl_out.addView(llResult);
        activity.tv_results.put("qiwan", tvResult);

        llResult = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.e_result2, null, false);
        tvResult = (TextView) llResult.findViewById(R.id.tv_f);
        ViewUtil.setMarginTopLeft(tvResult, activity.unitH(315), activity.unitW(308));
        tvResult.setText("**cm");
        activity.fl_out.addView(llResult);
        activity.tv_results.put("qiekou1", tvResult);

        llResult = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.e_result2, null, false);
        tvResult = (TextView) llResult.findViewById(R.id.tv_f);
        ViewUtil.setMarginTopLeft(tvResult, activity.unitH(110), activity.unitW(363));
        tvResult.setText("**cm");
        activity.fl_out.addView(llResult);
        activity.tv_results.put("xiebian", tvResult);

        llResult = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.e_result2, null, false);
        tvResult = (TextView) llResult.findViewById(R.id.tv_f);
        ViewUtil.setMarginTopLeft(tvResult, activity.unitH(315), activity.unitW(460));
        tvResult.setText("**cm");
        activity.fl_out.addView(llResult);
        activity.tv_results.put("qiekou2", tvResult);

        llResult = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.e_result2, null, false);
        tvResult = (TextView) llResult.findViewById(R.id.tv_f);
        ViewUtil.setMarginTopLeft(tvResult, activity.unitH(110), activity.unitW(538));
        tvResult.setText("**cm");
        activity.fl_out.addView(llResult);
        activity.tv_results.put("xiebian1", tvResult);

        llResult = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.e_result2, null, false);
        tvResult = (TextView) llResult.findViewById(R.id.tv_f);
        ViewUtil.setMarginTopLeft(tvResult, activity.unitH(315), activity.unitW(620));
        tvResult.setText("**cm");
        activity.fl_out.addView(llResult);
        activity.tv_results.put("qiekou3", tvResult);

        llResult = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.e_result2, null, false);
        tvResult = (TextView) llResult.findViewById(R.id.tv_f);
        ViewUtil.setMarginTopLeft(tvResult, activity.unitH(110), activity.unitW(698));
        tvResult.setText("**cm");
        activity.fl_out.addView(llResult);
        activity.tv_results.put("xiebian2", tvResult);

        llResult = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.e_result2, null, false);
        tvResult = (TextView) llResult.findViewById(R.id.tv_f);
        ViewUtil.setMarginTopLeft(tvResult, activity.unitH(315), activity.unitW(776));
        tvResult.setText("**cm");
        activity.fl_out.addView(llResult);
        activity.tv_results.put("qiekou4", tvResult);

        // fl_out_out is made visible and receives four blue labels, all at top 0 and at the same x
        // offsets as qiekou1 to qiekou4 (308, 460, 620, 776); calculate fills them with half the
        // cut value.
        FrameLayout fl_out_out = activity.findViewById(R.id.fl_out_out);
        fl_out_out.setVisibility(View.VISIBLE);

        llResult = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.e_result2, null, false);
        tvResult = (TextView) llResult.findViewById(R.id.tv_f);
        tvResult.setText("**cm");
        tvResult.setTextColor(Color.BLUE);
        ViewUtil.setMarginTopLeft(tvResult, activity.unitH(0), activity.unitW(308));
        fl_out_out.addView(llResult);
        activity.tv_results.put("qiekou11", tvResult);

        llResult = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.e_result2, null, false);
        tvResult = (TextView) llResult.findViewById(R.id.tv_f);
        tvResult.setText("**cm");
        tvResult.setTextColor(Color.BLUE);
        ViewUtil.setMarginTopLeft(tvResult, activity.unitH(0), activity.unitW(460));
        fl_out_out.addView(llResult);
        activity.tv_results.put("qiekou22", tvResult);

        llResult = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.e_result2, null, false);
        tvResult = (TextView) llResult.findViewById(R.id.tv_f);
        tvResult.setText("**cm");
        tvResult.setTextColor(Color.BLUE);
        ViewUtil.setMarginTopLeft(tvResult, activity.unitH(0), activity.unitW(620));
        fl_out_out.addView(llResult);
        activity.tv_results.put("qiekou33", tvResult);

        llResult = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.e_result2, null, false);
        tvResult = (TextView) llResult.findViewById(R.id.tv_f);
        tvResult.setText("**cm");
        tvResult.setTextColor(Color.BLUE);
        ViewUtil.setMarginTopLeft(tvResult,  activity.unitH(0), activity.unitW(776));
        fl_out_out.addView(llResult);
        activity.tv_results.put("qiekou44", tvResult);

        // These labels are stored on the activity and reused in calculate's validation messages,
        // so changing them changes those messages too.
        activity.aS = "A(cm)";
        activity.bS = "C(cm)";
        activity.cS = "边高(cm)";
        activity.dS = "总长(cm)";
        activity.tv1.setText(activity.aS);
        activity.tv11.setText(activity.bS);
        activity.tv2.setText(activity.cS);
        activity.tv22.setText(activity.dS);

        // A and C are mutually exclusive inputs
        activity.et1.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any non-empty text in A disables C, and clearing A re-enables it; the watcher
                // below mirrors this for C, so the user can type into only one of the two at a
                // time.
                if (s.length() > 0) {
                    activity.et11.setEnabled(false);
                } else {
                    activity.et11.setEnabled(true);
                }
            }
        });

        activity.et11.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    activity.et1.setEnabled(false);
                } else {
                    activity.et1.setEnabled(true);
                }
            }
        });

        activity.ll11.setVisibility(View.GONE);

    }

    @Override
    public void calculate() {
        // The empty checks come first, and each one shows a dialog and returns; only one of A and
        // C is required, the edge height is mandatory, and the total is optional.
        String strA = activity.et1.getText().toString();
        String strC = activity.et11.getText().toString();
        String strH = activity.et2.getText().toString();
        String strTotal = activity.et22.getText().toString();

        if (strA.length() == 0 && strC.length() == 0) {
            TipDialogs.showMessageDialog(activity, activity.aS + "不能为空");
            return;
        }
        if (strH.length() == 0) {
            TipDialogs.showMessageDialog(activity, activity.cS + "不能为空");
            return;
        }
        double dataA = MathUtil.parseDoubleSafe(strA);
        double dataC = MathUtil.parseDoubleSafe(strC);
        double dataH = MathUtil.parseDoubleSafe(strH);
        // The total defaults to 0, and later code treats 0 as "not entered", so an explicit 0
        // behaves the same as a blank field.
        double dataTotal = 0.0d;
        if (strTotal.length() != 0) {
            dataTotal = MathUtil.parseDoubleSafe(strTotal);
        }

        // Non-empty input can still yield 0, so the zero checks restate the requirement: at least
        // one of A and C must be non-zero, and so must the height.
        if (dataA == 0 && dataC == 0) {
            TipDialogs.showMessageDialog(activity, activity.aS + "其中一个不能为0");
            return;
        }
        if (dataH == 0) {
            TipDialogs.showMessageDialog(activity, activity.cS + "不能为0");
            return;
        }
        // With only C given, A is derived from it: A = C × 40 / 19.5.
        if (dataA == 0) {
            // For example, C = 39 gives A = 39 × 40 / 19.5 = 80.
            dataA = dataC * 40 / 19.5d;
        }
        // When a total is given, A plus the height must not exceed it; otherwise a dialog is shown
        // and no result is written. BigDecimal(double) keeps the exact binary values, and the sum
        // is converted back to double for the comparison.
        if (dataTotal != 0.0d) {
            double sum = new BigDecimal(dataA).add(new BigDecimal(dataH)).doubleValue();
            if (sum > dataTotal) {
                TipDialogs.showMessageDialog(activity, "自定义A大于总长无法计算，请输入合适的A值，及注意起弯点是否在连接片处。");
                return;
            }
        }

        //计算
        double calDataC = 0.0d;

        // When C is not given, it is derived from A: C = A × 19.5 / 40. For example, A = 80 gives 39.
        // The result is shown as the hint of the disabled C field.
        if (dataC == 0) {
            //斜边
            calDataC = dataA * 19.5d / 40;
            activity.et11.setHint(formatCm(calDataC));
        } else {
            // An entered C is used as it is, and the C hint is left unchanged.
            calDataC = dataC;
        }

        // The same slant value is stored in xb1 to xb3 and shown on all three slant labels, each
        // of which reads xb1.
        double intersection = calDataC;
        activity.d3Bean.xb1 = activity.dToCM(intersection);
        activity.d3Bean.xb2 = activity.dToCM(intersection);
        activity.d3Bean.xb3 = activity.dToCM(intersection);
        activity.tv_results.get("xiebian").setText(activity.d3Bean.xb1);
        activity.tv_results.get("xiebian1").setText(activity.d3Bean.xb1);
        activity.tv_results.get("xiebian2").setText(activity.d3Bean.xb1);
        // qiwan is total − A − height and is computed only when a total was entered; for example,
        // total 150, A 80 and height 10 give 60, which the earlier check keeps from going
        // negative. Without a total, qw1 and the qiwan label keep whatever they held before.
        if (dataTotal != 0.0d) {
            double qiWan = new BigDecimal(dataTotal).subtract(new BigDecimal(dataA)).subtract(new BigDecimal(dataH)).doubleValue();
            activity.d3Bean.qw1 = activity.dToCM(qiWan);
            activity.tv_results.get("qiwan").setText(activity.d3Bean.qw1);
        }

        //切口部分
        double qiekou = TriangleMath.spanFromHeightAngle(dataH, 22.5);
        activity.d3Bean.qk1 = activity.dToCM(qiekou);
        activity.d3Bean.qk2 = activity.dToCM(qiekou);
        activity.d3Bean.qk3 = activity.dToCM(qiekou);
        activity.d3Bean.qk4 = activity.dToCM(qiekou);
        activity.d3Bean.qk5 = activity.dToCM(qiekou);
        activity.d3Bean.qk6 = activity.dToCM(qiekou);
        activity.d3Bean.qk7 = activity.dToCM(qiekou);
        activity.d3Bean.qk8 = activity.dToCM(qiekou);
        activity.tv_results.get("qiekou1").setText(activity.d3Bean.qk1);
        activity.tv_results.get("qiekou2").setText(activity.d3Bean.qk1);
        activity.tv_results.get("qiekou3").setText(activity.d3Bean.qk1);
        activity.tv_results.get("qiekou4").setText(activity.d3Bean.qk1);
        activity.tv_results.get("qiekou11").setText(activity.dToCM(qiekou / 2));
        activity.tv_results.get("qiekou22").setText(activity.dToCM(qiekou / 2));
        activity.tv_results.get("qiekou33").setText(activity.dToCM(qiekou / 2));
        activity.tv_results.get("qiekou44").setText(activity.dToCM(qiekou / 2));
    }
}
