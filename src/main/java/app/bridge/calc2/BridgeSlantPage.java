/*
 * Drives one bridge-calculator page. `setup` scales the illustration to the screen, places result
 * labels over it and wires the inputs. `calculate` reads A or C, the edge height and an optional
 * total length, then fills those labels. The two methods share the activity's `tv_results` map:
 * `setup` registers each label under a key and `calculate` looks it up by that same key, so
 * `setup` has to run first. Results are also kept in `activity.d3Bean` as formatted strings, and
 * text watchers let only one of A and C be typed at a time.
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
import com.blankj.utilcode.util.ToastUtils;
import app.bridge.calc.TriangleMath;
import app.common.NumberUtil;
import app.common.SimpleTextWatcher;
import app.common.ViewSizeUtil;
import app.dialog.TipDialog;

import java.math.BigDecimal;

public class BridgeSlantPage extends SkewSolverBase {
    public int stepState = 1;//1划线步骤，2关闭步骤

    /**
     * Validates in a fixed order and stops at the first failure with a dialog or toast. The checks
     * are: A or C present, height present, nonzero values, and A plus height within the total. It
     * then derives the slant C, the bend point and the cut sizes.
     */
    @Override
    public void calculate() {

        String aS = activity.et1.getText().toString();
        String cS = activity.et11.getText().toString();
        String bS = activity.et2.getText().toString();
        String totalS = activity.et22.getText().toString();

        // Either A or C is enough; only both blank is rejected here.
        if (aS.length() == 0 && cS.length() == 0) {

            TipDialog.show(activity, activity.aS + "不能为空");
            return;

        }
        if (bS.length() == 0) {
            TipDialog.show(activity, activity.cS + "不能为空");
            return;
        }

        double a = NumberUtil.toDouble(aS);
        double c = NumberUtil.toDouble(cS);
        double b = NumberUtil.toDouble(bS);
        // Total length is optional; 0 means absent and skips both total-based steps below.
        double e = 0;
        if (totalS.length() != 0) {
            e = NumberUtil.toDouble(totalS);
        }
        // A parsed zero counts as missing, so typing 0 into the one filled field is rejected here
        // as well.
        if (a == 0 && c == 0) {
            TipDialog.show(activity, activity.aS + "和" + activity.bS + "其中一个不能为0");
            return;
        }
        if (b == 0) {
            TipDialog.show(activity, activity.cS + "不能为0");
            return;
        }

        // Compares the raw A input, which is 0 when only C was entered, so in that case only the
        // height is compared to the total. Example: A=30, height=10, total=35 gives 40 > 35 and
        // stops.
        if (e != 0) {

            BigDecimal aD = new BigDecimal(a);
            BigDecimal bD = new BigDecimal(b);
            double d = aD.add(bD).doubleValue();
            if (d > e) {

                ToastUtils.showShort("自定义A大于总长无法计算，请输入合适的A值，及注意起弯点是否在连接片处。");

                return;
            }

        }

        double A;
        // B starts as the entered A and is replaced below when C is given.
        double B = a;
        double C;
        if (a != 0) {
            // The slant comes from A by a fixed 14.6/20 ratio: A=20 gives C=14.6, A=10 gives 7.3.
            // It is shown as a hint, not text, so the C field's watcher does not fire and A stays
            // enabled.
            C = (14.6 * a / 20);
            activity.et11.setHint(formatCm(C));
        } else {
            C = 0;
        }

        // A filled C overrides the C derived from A. B becomes C times the cosine of what `jToH`
        // returns for 45, and that B is shown as a hint on the A field.
        if (c != 0) {
            C = c;
            A = activity.jToH(45);

            B = c * Math.cos(A);
            activity.et1.setHint(formatCm(B));

        }

        // Both slant fields and both slant labels show the same value C.
        activity.d3Bean.xb1 = activity.dToCM(C);
        activity.d3Bean.xb2 = activity.dToCM(C);
        activity.tv_results.get("xiebian").setText(activity.d3Bean.xb1);
        activity.tv_results.get("xiebian1").setText(activity.d3Bean.xb1);

        // The bend point is total − B − height, computed in BigDecimal and converted back to
        // double. Example: total 100, B 20, height 10 gives 70.
        if (e != 0) {

            BigDecimal eD = new BigDecimal(e);
            BigDecimal bD = new BigDecimal(B);
            BigDecimal dD = eD.subtract(bD);
            BigDecimal heightD = new BigDecimal(b);
            BigDecimal subD = dD.subtract(heightD);
            activity.d3Bean.qw1 = activity.dToCM(subD.doubleValue());

            activity.tv_results.get("qiwan").setText(activity.d3Bean.qw1);

        }


        // The cut size depends only on the height and a fixed 30 passed to
        // `TriangleMath.spanFromHeightAngle`. All six stored cut fields get the same string, and
        // three labels show it.
        double D = TriangleMath.spanFromHeightAngle(b, 30);

        double d = D;

        activity.d3Bean.qk1 = activity.dToCM(d);
        activity.d3Bean.qk2 = activity.dToCM(d);
        activity.d3Bean.qk3 = activity.dToCM(d);
        activity.d3Bean.qk4 = activity.dToCM(d);
        activity.d3Bean.qk5 = activity.dToCM(d);
        activity.d3Bean.qk6 = activity.dToCM(d);
        activity.tv_results.get("qiekou1").setText(activity.d3Bean.qk1);
        activity.tv_results.get("qiekou2").setText(activity.d3Bean.qk1);
        activity.tv_results.get("qiekou3").setText(activity.d3Bean.qk1);


        // The blue labels in `flCeshi` show half the cut span, formatted from D/2 rather than from
        // the already formatted d.
        activity.tv_results.get("qiekou11").setText(activity.dToCM(D / 2));
        activity.tv_results.get("qiekou22").setText(activity.dToCM(D / 2));
        activity.tv_results.get("qiekou33").setText(activity.dToCM(D / 2));


    }

    /**
     * Binds the activity and sets the page codes first, then scales the artwork and registers
     * every result label that `calculate` later fetches by key.
     */
    @Override
    public void setup(CalculateClassicsActivity activity) {
        this.activity = activity;
        shortCode = "3";
        fullCode = "1003";


        // The image width is the screen width minus 20dp, and `unitW` maps the 1080-wide artwork
        // onto it. `unitH` is recomputed from the truncated integer height so that vertical
        // offsets match the pixel height actually used. Example: a 1020px width gives unitW≈0.944,
        // imgH=445 and unitH≈0.943.
        int imgW = ScreenUtils.getScreenWidth() - SizeUtils.dp2px(20);

        double uw = imgW;
        uw = uw / 1080;
        activity.unitW = uw;
        double defaultImgH = 472;

        int imgH = (int) (defaultImgH * uw);

        uw = imgH;
        uw = uw / 472;
        activity.unitH = uw;

        activity.iv_img.setImageResource(R.mipmap.xieduibianshi);
        activity.iv_out.setImageResource(R.mipmap.xie_step1);
        activity.imgOut = R.mipmap.xie_nan;

        activity.iv_out_out.setImageResource(R.mipmap.xie_nan);


        ViewSizeUtil.setHeight(activity.iv_out_out, SizeUtils.dp2px(250));


        // `calculate` replaces et1's hint with the derived A whenever C is entered.
        activity.et22.setHint("选填");
        activity.et1.setHint("输入自定义A");

        activity.iv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TipDialog.show(activity, "输入自定义A来计算斜边C，A值越大斜边越长，A和C两者只能输入一个，但是要注意计算出来的起弯点，是不是在上连接片处，A值越大起弯点越靠后，A值越小起弯点越靠前。");
            }
        });

        activity.iv11.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TipDialog.show(activity, "输入斜边C来计算A，我需要用到A来计算起弯。");
            }
        });


        activity.iv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TipDialog.show(activity, "输入桥架边高计算切口");
            }
        });

        activity.iv22.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TipDialog.show(activity, "输入做过来的桥架接口连接处到障碍物的总长，来计算起弯点，不需要可不输入");
            }
        });

        // Each tap swaps the step image and label; `stepState` records which image is showing so
        // the next tap flips back.
        activity.ll_step.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (stepState == 1) {
                    activity.tvStep.setText("关闭步骤");
                    activity.iv_out.setImageResource(R.mipmap.xie_step2);
                    stepState = 2;
                } else {
                    activity.tvStep.setText("划线步骤");
                    activity.iv_out.setImageResource(R.mipmap.xie_step1);
                    stepState = 1;
                }
            }
        });
        activity.tv_tip.setVisibility(View.GONE);
        activity.tv_tip.setText("A和C，输入其中一个即可");
        System.out.println("输出测试" + imgH);
        // `fl_out` takes the scaled image height so that the label margins below, computed with
        // `unitH`/`unitW`, line up with the artwork.
        ViewSizeUtil.setHeight(activity.fl_out, imgH);


        // Each result label is inflated from the same layout and positioned by top/left margins
        // given in 1080×472 artwork coordinates. It is seeded with a placeholder and stored in
        // `tv_results` under the key `calculate` uses. The bottom row at y 410 holds the bend
        // point and three cuts; the top row at y 17 holds the two slants.
        LinearLayout qiekou = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.dialog_results_3ds, null, false);
        TextView qiwan = qiekou.findViewById(R.id.txt_value);
        qiwan.setText("**cm");
        ViewSizeUtil.setTopLeftMargin(qiwan, activity.unitH(410), activity.unitW(102));


        activity.fl_out.addView(qiekou);
        activity.tv_results.put("qiwan", qiwan);


        LinearLayout qiekou1 = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.dialog_results_3ds, null, false);
        TextView tvQiekou1 = qiekou1.findViewById(R.id.txt_value);
        tvQiekou1.setText("**cm");
        ViewSizeUtil.setTopLeftMargin(tvQiekou1, activity.unitH(410), activity.unitW(320));

        activity.fl_out.addView(qiekou1);
        activity.tv_results.put("qiekou1", tvQiekou1);


        LinearLayout xiebian = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.dialog_results_3ds, null, false);
        TextView tvXiebian = xiebian.findViewById(R.id.txt_value);
        tvXiebian.setText("**cm");
        ViewSizeUtil.setTopLeftMargin(tvXiebian, activity.unitH(17), activity.unitW(415));

        activity.fl_out.addView(xiebian);
        activity.tv_results.put("xiebian", tvXiebian);


        LinearLayout qiekou2 = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.dialog_results_3ds, null, false);
        TextView tvQiekou2 = qiekou2.findViewById(R.id.txt_value);
        tvQiekou2.setText("**cm");
        ViewSizeUtil.setTopLeftMargin(tvQiekou2, activity.unitH(410), activity.unitW(514));

        activity.fl_out.addView(qiekou2);
        activity.tv_results.put("qiekou2", tvQiekou2);

        LinearLayout xiebian1 = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.dialog_results_3ds, null, false);
        TextView tvXiebian1 = xiebian1.findViewById(R.id.txt_value);
        tvXiebian1.setText("**cm");
        ViewSizeUtil.setTopLeftMargin(tvXiebian1, activity.unitH(17), activity.unitW(584));

        activity.fl_out.addView(xiebian1);
        activity.tv_results.put("xiebian1", tvXiebian1);


        LinearLayout qiekou3 = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.dialog_results_3ds, null, false);
        TextView tvQiekou3 = qiekou3.findViewById(R.id.txt_value);
        tvQiekou3.setText("**cm");
        ViewSizeUtil.setTopLeftMargin(tvQiekou3, activity.unitH(410), activity.unitW(705));

        activity.fl_out.addView(qiekou3);
        activity.tv_results.put("qiekou3", tvQiekou3);


        // This second overlay gets three blue labels at the same x positions as the cut labels,
        // registered as qiekou11–qiekou33 for the half-cut values.
        FrameLayout flCeshi = activity.findViewById(R.id.flCeshi);
        flCeshi.setVisibility(View.VISIBLE);


        LinearLayout ceshi21 = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.dialog_results_3ds, null, false);
        TextView tvCeshi21 = ceshi21.findViewById(R.id.txt_value);
        tvCeshi21.setText("**cm");
        tvCeshi21.setTextColor(Color.BLUE);
        ViewSizeUtil.setTopLeftMargin(tvCeshi21, activity.unitH(0), activity.unitW(320));

        flCeshi.addView(ceshi21);
        activity.tv_results.put("qiekou11", tvCeshi21);

        LinearLayout ceshi22 = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.dialog_results_3ds, null, false);
        TextView tvCeshi22 = ceshi22.findViewById(R.id.txt_value);
        tvCeshi22.setText("**cm");
        tvCeshi22.setTextColor(Color.BLUE);
        ViewSizeUtil.setTopLeftMargin(tvCeshi22, activity.unitH(0), activity.unitW(514));

        flCeshi.addView(ceshi22);
        activity.tv_results.put("qiekou22", tvCeshi22);

        LinearLayout ceshi23 = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.dialog_results_3ds, null, false);
        TextView tvCeshi23 = ceshi23.findViewById(R.id.txt_value);
        tvCeshi23.setText("**cm");
        tvCeshi23.setTextColor(Color.BLUE);
        ViewSizeUtil.setTopLeftMargin(tvCeshi23, activity.unitH(0), activity.unitW(705));

        flCeshi.addView(ceshi23);
        activity.tv_results.put("qiekou33", tvCeshi23);

        // These captions also appear in `calculate`'s error messages, so changing them changes
        // those texts too.
        activity.aS = "A(cm)";
        activity.bS = "C(cm)";
        activity.cS = "边高(cm)";
        activity.dS = "总长(cm)";

        activity.tv1.setText(activity.aS);
        activity.tv11.setText(activity.bS);
        activity.tv2.setText(activity.cS);
        activity.tv22.setText(activity.dS);

        // A 和 C 只能输入其中一个
        activity.et1.addTextChangedListener(new SimpleTextWatcher() {

            // Any text in A disables C and clearing A re-enables it. Hints set by `calculate` are
            // not text, so they never toggle this.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (s.length() > 0) {
                    activity.et11.setEnabled(false);
                } else {
                    activity.et11.setEnabled(true);
                }
            }
        });
        // Mirrors the A watcher: text in C disables A until C is cleared again.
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


}
