/*
 * Sets up a bridge-tray bend calculator on the shared calculator activity, then computes cut sizes
 * from the tray's side height, base width and an optional custom diagonal. `setup` fills in hints,
 * images, tip dialogs and input labels. It also places six result labels over the output image and
 * registers them under keys a1 to a6, and it wires two toggles that flip the `stepMode` and
 * `diagonalMode` fields. `calculate` reads those fields, checks the inputs, derives three values
 * and writes them to the result labels and to `d3Bean`. `setup` must run first, because
 * `calculate` uses the activity and the labels that `setup` stores.
 */
package app.bridge.calc2;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valroro.qljsq.R;
import com.valroro.qljsq.calculate.CalculateClassicsActivity;

import lib.util.DensityUtil;
import lib.util.ScreenUtil;
import app.dialog.TipDialogs;
import app.common.ViewUtil;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;

public class ClassicBridgeCalc extends SkewSolverBase{
    /**
     * Value 1 shows the plain output drawing and 2 shows the marking-steps drawing. The `ll_step`
     * click flips it between the two.
     */
    public int stepMode = 1;

    /**
     * Value 1 uses the default diagonal and hides the diagonal input row. Value 2 shows that row,
     * requires et3 in `calculate` and skips the check that twice the height is at most the width.
     */
    public int diagonalMode = 1;

    public ClassicBridgeCalc() {
        new DecimalFormat("0.0");
    }

    @Override
    public void setup(CalculateClassicsActivity context) {
        this.activity = context;
        this.shortCode = "30";
        this.fullCode = "1030";

        context.et22.setHint("选填");
        // Available width is the screen width minus a 20dp margin. Label positions are scaled from
        // this width.
        int sw = ScreenUtil.getScreenWidth()- DensityUtil.dp2px(20.0F);
        TextView tipTv = (TextView)context.findViewById(R.id.tips_tv);
        tipTv.setText("（边高x2小于底宽）请使用该计算\n(如果需要自定义斜边该计算可计算任意规格桥架)");
        tipTv.setVisibility(View.VISIBLE);
        // Scales a 973x565 design grid to the screen. For example, sw = 1060 gives unitW ≈ 1.0894,
        // then ih = (int)(565 × 1.0894) = 615, so unitH = 615/565 ≈ 1.0885. Because `ih` is
        // truncated, unitH can be slightly smaller than unitW, which keeps vertical positions
        // inside the integer frame height.
        context.unitW = (double) sw / 973d;
        int ih = (int) (565d * context.unitW);
        context.unitH = (double)ih / 565d;
        context.iv_img.setImageResource(R.drawable.general_right_angle);
        context.iv_out.setImageResource(R.drawable.general_right_angle_pic_2);
        context.imgOut=R.drawable.general_right_angle_pic_2_3;
        context.iv_out_out.setImageResource(R.drawable.general_right_angle_pic_2_3);
        ViewUtil.setHeight(context.iv_out_out,DensityUtil.dp2px(400.0F));

        // Tip listeners are attached to iv1, iv11, iv2 and iv22, but those icons are hidden
        // further down. Only iv3 becomes visible again, when custom-diagonal mode is on.
        context.iv1.setOnClickListener(v-> {
            TipDialogs.showMessageDialog(context, "输入爬多高可以过去障碍物，为防止误差，现场条件允许的话，可多输入2-3公分，例实际测量爬高20cm，可输入22cm。");
        });
        context.iv11.setOnClickListener(v-> {
            TipDialogs.showMessageDialog(context, "请输入您需要的度数，一般我们常用的是30度45度。");
        });
        context.iv2.setOnClickListener(v-> {
            TipDialogs.showMessageDialog(context, "输入边高计算切口");
        });
        context.iv22.setOnClickListener(v-> {
            TipDialogs.showMessageDialog(context, "输入做过来的桥架接口连接处到障碍物的总长，来计算起弯点，不需要可不输入，但是要注意计算出来的起弯点，是不是在上连接片处，角度越大起弯点越靠障碍物，相反角度越小起弯点越靠后离障碍物越远，");
        });
        context.iv3.setOnClickListener(v-> {
            TipDialogs.showMessageDialog(context, "请填写您要自定义的斜边长度，不可任意填写，请按照下方自定义斜边长度的区间范围内的尺寸的填写，注意斜边越短越接近于死角90度。");
        });
        context.ll_step.setOnClickListener(v->{
            if (stepMode==1) {
                context.tvStep.setText("关闭步骤");

                context.iv_out.setImageResource(R.drawable.general_right_angle_pic_2_2);


                stepMode=2;
            } else {
                context.tvStep.setText("划线步骤");
                context.iv_out.setImageResource(R.drawable.general_right_angle_pic_2);
                stepMode=1;
            }
        });
        // Switching into custom mode shows the diagonal row and a range hint of width/2 × 1.414,
        // truncated to two decimals. For example, a width of 40 gives 20 × 1.414 = 28.28.
        // Switching back hides the row and the hint.
        context.switchTv.setOnClickListener(v->{
            if (diagonalMode == 1) {
                context.ll3.setVisibility(View.VISIBLE);
                context.iv3.setVisibility(View.VISIBLE);
                context.switchTv.setText("自定义斜边↑");
                diagonalMode = 2;
                if (!TextUtils.isEmpty(context.et2.getText().toString())) {
                    double value = Double.parseDouble(context.et2.getText().toString()) / 2 * 1.414;
                    double maxDiagonal = new BigDecimal(value).setScale(2, RoundingMode.DOWN).doubleValue();
                    context.switchTipsTv.setText("自定义斜边长度的区间尺寸0-" +formatCm(maxDiagonal));
                    context.switchTipsTv.setVisibility(View.VISIBLE);
                } else {
                    context.switchTipsTv.setVisibility(View.GONE);
                }
            } else if (diagonalMode == 2) {
                context.ll3.setVisibility(View.GONE);
                context.iv3.setVisibility(View.GONE);
                context.switchTipsTv.setVisibility(View.GONE);
                context.switchTv.setText("自定义斜边↓");
                diagonalMode = 1;
            }
        });


        // While custom mode is on, the range hint is recomputed on every width edit; unlike the
        // switch handler, this value is not truncated. Empty or unparseable width text hides the
        // hint, and so does mode 1.
        context.et2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (diagonalMode == 2) {
                    if (!TextUtils.isEmpty(context.et2.getText().toString())) {
                        double value;
                        try {
                            value = Double.parseDouble(context.et2.getText().toString()) / 2 * 1.414;
                        } catch (NumberFormatException e) {
                            context.switchTipsTv.setVisibility(View.GONE);
                            return;
                        }
                        context.switchTipsTv.setText("自定义斜边长度的区间尺寸0-" +formatCm(value));
                        context.switchTipsTv.setVisibility(View.VISIBLE);
                    } else {
                        context.switchTipsTv.setVisibility(View.GONE);
                    }
                } else {
                    context.switchTipsTv.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Every help icon and the diagonal row start hidden. The diagonal row is reached only
        // through `switchTv`.
        context.iv1.setVisibility(View.GONE);
        context.iv11.setVisibility(View.GONE);
        context.iv2.setVisibility(View.GONE);
        context.iv22.setVisibility(View.GONE);

        context.ll3.setVisibility(View.GONE);
        context.iv3.setVisibility(View.GONE);
        context.switchTv.setVisibility(View.VISIBLE);

        System.out.println("输出测试" + ih);
        // Gives the output frame the scaled height `ih`, so that labels positioned with unitH fall
        // on the image.
        ViewUtil.setHeight(context.fl_out,ih);
        // Each result label is inflated from the same item layout, starts as the placeholder
        // "**cm" and is placed at a design-grid point. The second argument of `setPosition` is
        // scaled by unitH and the third by unitW. The map keys a1 to a6 are what `calculate` looks
        // up.
        LinearLayout l = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.out_view_item, null, false);
        TextView kf_out = (TextView)l.findViewById(R.id.out_tv);
        kf_out.setText("**cm");
        ViewUtil.setPosition(kf_out,context.unitH(90),
                context.unitW(530));
        context.fl_out.addView(l);
        context.tv_results.put("a1",kf_out);
        LinearLayout l2 = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.out_view_item, null, false);
        TextView kf_out_2 = (TextView)l2.findViewById(R.id.out_tv);
        kf_out_2.setText("**cm");
        ViewUtil.setPosition(kf_out_2,context.unitH(140),
                context.unitW(595));
        context.fl_out.addView(l2);
        context.tv_results.put("a2",kf_out_2);
        LinearLayout l3 = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.out_view_item, null, false);
        TextView kf_out_3 = (TextView)l3.findViewById(R.id.out_tv);
        kf_out_3.setText("**cm");
        ViewUtil.setPosition(kf_out_3,context.unitH(90),
                context.unitW(680));
        context.fl_out.addView(l3);
        context.tv_results.put("a3",kf_out_3);
        LinearLayout l4 = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.out_view_item, null, false);
        TextView kf_out_4 = (TextView)l4.findViewById(R.id.out_tv);
        kf_out_4.setText("**cm");
        ViewUtil.setPosition(kf_out_4,context.unitH(140),
                context.unitW(720));
        context.fl_out.addView(l4);
        context.tv_results.put("a4",kf_out_4);
        LinearLayout l5 = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.out_view_item, null, false);
        TextView kf_out_5 = (TextView)l5.findViewById(R.id.out_tv);
        kf_out_5.setText("**cm");
        ViewUtil.setPosition(kf_out_5,context.unitH(210),
                context.unitW(595));
        context.fl_out.addView(l5);
        context.tv_results.put("a5",kf_out_5);
        LinearLayout l6 = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.out_view_item, null, false);
        TextView kf_out_6 = (TextView)l6.findViewById(R.id.out_tv);
        kf_out_6.setText("**cm");
        ViewUtil.setPosition(kf_out_6,context.unitH(320),
                context.unitW(600));
        context.fl_out.addView(l6);
        context.tv_results.put("a6",kf_out_6);
        // These captions also prefix the empty-input and zero-input messages that `calculate`
        // shows.
        context.aS="桥架边高(cm)";
        context.bS="角度(°)";
        context.cS="桥架底宽(cm)";
        context.dS="总长(cm)";
        context.eS="自定义斜边(cm)";
        context.tv1.setText("桥架边高(cm)");
        context.tv11.setText(context.bS);
        context.tv2.setText(context.cS);
        context.tv22.setText(context.dS);
        context.tv3.setText(context.eS);
        // The angle and total-length rows are hidden because `calculate` reads only et1, et2 and
        // et3.
        context.ll11.setVisibility(View.GONE);
        context.ll22.setVisibility(View.GONE);


    }

    @Override
    public void calculate() {
        String str1 = activity.et1.getText().toString();
        String str2 = activity.et2.getText().toString();
        String str3 = activity.et3.getText().toString();
        // Only empty text is rejected here. Other non-numeric height or width text is rejected
        // when it is parsed below.
        if (str1.length() == 0) {
            TipDialogs.showMessageDialog(activity, activity.aS+"不能为空");
            return;
        }
        if (str2.length() == 0) {
            TipDialogs.showMessageDialog(activity, activity.cS+"不能为空");
            return;
        }
        // A diagonal is required only in custom mode. In default mode, any leftover et3 text is
        // ignored.
        if (diagonalMode == 2 && str3.length() == 0) {
            TipDialogs.showMessageDialog(activity, activity.eS+"不能为空");
            return;
        }
        double a;
        double b;
        try {
            a = Double.valueOf(str1);
            b = Double.valueOf(str2);
        } catch (NumberFormatException e) {
            TipDialogs.showMessageDialog(activity, "请输入正确的数字");
            return;
        }
        double c = 0;
        // Text in et3 is parsed only in custom mode, where the diagonal row is shown.
        if (diagonalMode == 2 && str3.length() != 0) {
            c = Double.valueOf(str3);
        }
        // The default diagonal takes up the side height on both sides, so 2a must not exceed the
        // base width. For example, a = 15 and b = 25 gives 30 > 25, which is rejected, while a =
        // 12.5 and b = 25 is allowed.
        if (diagonalMode == 1 && (a*2) > b) {
            TipDialogs.showMessageDialog(activity, "您的桥架边高x2大于底宽，无法计算");
            return;
        }
        // The zero checks run after the width check. In default mode a = 0 passes that check, so
        // it is caught here.
        if (a == 0) {
            TipDialogs.showMessageDialog(activity, activity.aS+"不能为0");
            return;
        }
        if (b == 0) {
            TipDialogs.showMessageDialog(activity, activity.cS+"不能为0");
            return;
        }
        BigDecimal bA = new BigDecimal(a);
        BigDecimal bB = new BigDecimal(b / 2);
        double aa;
        double aaa;
        double kc;
        // With no custom diagonal, a diagonal of 0 in custom mode also lands in this branch. The
        // bend uses a 45° cut with legs equal to the height. For a = 10, this gives aa = 20, aaa =
        // 10√2 ≈ 14.14 and kc = 10.
        if (c == 0) {
            aa = bA.add(bA).doubleValue();
            aaa = a * Math.sqrt(2d);//切口
            kc = a;
        } else {
            // A custom diagonal c is treated as the hypotenuse of a right isosceles triangle, so
            // each leg is c/√2. For example, a = 10 and c = 14.14 give a2 ≈ 9.998 and aa ≈ 19.998.
            double a2 = c / Math.sqrt(2);
            aa = a + a2;


            // Two legs must fit within the base width. This matches the hint bound: when c = b/2 ×
            // √2, 2 × a2 equals b exactly. The hint's 1.414 is slightly below √2, so any value it
            // shows passes this check.
            if ((a2 * 2d) > b) {
                TipDialogs.showMessageDialog(activity, "斜边过大，请适当减小斜边大小");
                return ;
            }

            aaa = c;
            kc = a2;
        }
        // The `d3Bean` fields receive a, aa, aa, aaa, kc, kc in order. The on-screen labels use a
        // different order: a1 shows aa, and a2 shows the height a.
        activity.d3Bean.qk1=formatCm(a);
        activity.d3Bean.qk2=formatCm(aa);
        activity.d3Bean.qk3=formatCm(aa);
        activity.d3Bean.qk4=formatCm(aaa);
        activity.d3Bean.qk5=formatCm(kc);
        activity.d3Bean.qk6=formatCm(kc);
        activity.tv_results.get("a1").setText(formatCm(aa));
        activity.tv_results.get("a2").setText(formatCm(a));
        activity.tv_results.get("a3").setText(formatCm(aa));

        activity.tv_results.get("a4").setText(formatCm(aaa));
        activity.tv_results.get("a5").setText(formatCm(kc));
        activity.tv_results.get("a6").setText(formatCm(kc));

    }

}
