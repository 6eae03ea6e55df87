/*
 * Sets up and runs one cable-tray calculator screen inside a shared calculator activity: `setup`
 * sizes a fixed-grid picture, places six result labels on it and relabels the input rows, and
 * `calculate` turns the entered values into those labels. `setup` must run first, because
 * `calculate` looks up the labels that `setup` registered in `activity.tv_results` under the keys
 * a1 to b2. `stepMode` is the only state owned here; everything else is written to fields of the
 * activity or the base class. The central derived value is the diagonal of a right isosceles
 * triangle, edge height times √2.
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
import com.mpt.android.stv.Slice;
import app.common.ResUtils;
import app.common.ViewUtil;
import app.dialog.TipDialogs;

import java.math.BigDecimal;

import static java.lang.Math.pow;
import static java.lang.Math.sqrt;

public class BridgeCalcPresenter extends SkewSolverBase {

    /**
     * 1 while the plain picture is shown, 2 while the marking-steps picture is shown; the step
     * toggle flips it and the button text together.
     */
    public int stepMode = 1;


    @Override
    public void setup(final CalculateClassicsActivity activity) {
        this.activity = activity;
        this.shortCode = "21";
        this.fullCode = "1021";
        activity.et22.setHint("选填");
        int outW;
        // The picture is laid out on a 1009×1172 grid. The width left after subtracting
        // SizeUtils.dp2px(20.0F) is mapped to 1009 units, and the height is scaled by 1172/1009. For
        // example, a width of 1009 gives outW = 1172.
        outW = (int) (((double) ScreenUtils.getScreenWidth() - SizeUtils.dp2px(20.0F)) / 1009 * 1172);
        // Pixels per grid unit across. For example, 2018 px of usable width gives unitW = 2, outW
        // = 2344 and unitH = 2; unitH can only fall slightly below unitW because outW was
        // truncated to int.
        activity.unitW = ((double) ScreenUtils.getScreenWidth() - SizeUtils.dp2px(20.0F)) / 1009;
        activity.unitH = (double) outW / 1172;
        activity.iv_img.setImageResource(R.mipmap.bridge_move_calc_pic);
        activity.iv_out.setImageResource(R.mipmap.ln_pic_260);
        activity.imgOut = R.drawable.chuizhi3tong_out_out;
        activity.iv_out_out.setImageResource(activity.imgOut);
        ViewUtil.setHeight(activity.iv_out_out,
                SizeUtils.dp2px(400.0F));
        activity.iv1.setOnClickListener(v -> TipDialogs.show(activity, "输入爬多高可以过去障碍物，为防止误差，现场条件允许的话，可多输入2-3公分，例实际测量爬高20cm，可输入22cm。"));
        activity.iv11.setOnClickListener(v -> TipDialogs.show(activity, "请输入您需要的度数，一般我们常用的是30度45度。"));
        activity.iv2.setOnClickListener(v -> TipDialogs.show(activity, "输入边高计算切口"));
        activity.iv22.setOnClickListener(v -> TipDialogs.show(activity, "输入做过来的桥架接口连接处到障碍物的总长，来计算起弯点，不需要可不输入，但是要注意计算出来的起弯点，是不是在上连接片处，角度越大起弯点越靠障碍物，相反角度越小起弯点越靠后离障碍物越远，"));
        activity.iv3.setOnClickListener(v -> TipDialogs.show(activity, "如果需要计算次桥架所需的长度就填写您的总长，但是总长要大于次桥架边高两倍。"));
        // Each tap swaps both the button caption and the picture in iv_out, so the two always stay
        // in step with stepMode.
        activity.ll_step.setOnClickListener(v -> {
            if (stepMode == 1) {
                activity.tvStep.setText("关闭步骤");
                activity.iv_out.setImageResource(R.mipmap.pop_bz_3);
                stepMode = 2;
            } else {
                activity.tvStep.setText("划线步骤");
                activity.iv_out.setImageResource(R.mipmap.ln_pic_260);
                stepMode = 1;
            }
        });
        // Of the tip icons, only the total-length one stays visible for this calculator.
        activity.iv1.setVisibility(View.GONE);
        activity.iv11.setVisibility(View.GONE);
        activity.iv2.setVisibility(View.GONE);
        activity.iv22.setVisibility(View.GONE);
        activity.iv3.setVisibility(View.VISIBLE);
        System.out.println("输出测试" + outW);
        // The frame gets the scaled height so that labels positioned in grid units land on the
        // picture.
        ViewUtil.setHeight(activity.fl_out, outW);
        LinearLayout llA1 = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.label_length
                , null, false);
        TextView tvA1 = llA1.findViewById(R.id.value);
        tvA1.setText("**cm");
        // Each label sits at a grid coordinate converted to pixels through the activity's unit
        // helpers, and is registered by key so that calculate can find it later.
        ViewUtil.setPosition(tvA1, activity.unitH(300), activity.unitW(46));
        activity.fl_out.addView(llA1);
        activity.tv_results.put("a1", tvA1);

        LinearLayout llA2 = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.label_length
                , null, false);
        TextView tvA2 = llA2.findViewById(R.id.value);
        tvA2.setText("**cm");
        ViewUtil.setPosition(tvA2, activity.unitH(410), activity.unitW(236));
        activity.fl_out.addView(llA2);
        activity.tv_results.put("a2", tvA2);


        LinearLayout llA3 = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.label_length
                , null, false);
        TextView tvA3 = llA3.findViewById(R.id.value);
        tvA3.setText("**cm");
        ViewUtil.setPosition(tvA3, activity.unitH(410), activity.unitW(402));
        activity.fl_out.addView(llA3);
        activity.tv_results.put("a3", tvA3);


        LinearLayout llA4 = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.label_length
                , null, false);
        TextView tvA4 = llA4.findViewById(R.id.value);
        tvA4.setText("**cm");
        ViewUtil.setPosition(tvA4, activity.unitH(410), activity.unitW(653));
        activity.fl_out.addView(llA4);
        activity.tv_results.put("a4", tvA4);


        LinearLayout llB1 = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.label_length
                , null, false);
        TextView tvB1 = llB1.findViewById(R.id.value);
        tvB1.setText("**cm");
        ViewUtil.setPosition(tvB1, activity.unitH(509), activity.unitW(200));
        activity.fl_out.addView(llB1);
        activity.tv_results.put("b1", tvB1);


        LinearLayout llB2 = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.label_length
                , null, false);
        TextView tvB2 = llB2.findViewById(R.id.value);
        tvB2.setText("**cm");
        ViewUtil.setPosition(tvB2, activity.unitH(1057), activity.unitW(250));
        activity.fl_out.addView(llB2);
        activity.tv_results.put("b2", tvB2);
        activity.aS = "次桥架边高(cm)";
        activity.bS = "角度(°)";
        activity.cS = "次桥架底宽(cm)";
        activity.dS = "总长(cm)";
        activity.tv1.setText(activity.aS);
        activity.tv11.setText(activity.bS);
        activity.tv2.setText(activity.cS);
        activity.tv22.setText(activity.dS);
        // Row 3 carries the total-length caption; row 22, which also gets it, is hidden below.
        activity.tv3.setText(activity.dS);
        activity.et3.setHint("选填");
        // Only row 3 is shown here while rows 11 and 22 are hidden, so et11 and et22 are normally
        // left empty.
        activity.ll3.setVisibility(View.VISIBLE);
        activity.ll11.setVisibility(View.GONE);
        activity.ll22.setVisibility(View.GONE);
    }

    @Override
    public void calculate() {
        // Clears and hides the earlier net-length text, so an old result does not linger when
        // total length is left blank this time.
        activity.tvWNResult.reset();
        activity.tvWNResult.setVisibility(View.GONE);
        String rotateAngle = activity.et1.getText().toString();
        String edgeLengthH1 = activity.et11.getText().toString();
        String baseTranslationL = activity.et2.getText().toString();
        String screenLengthL = activity.et22.getText().toString();
        String totalLength = activity.et3.getText().toString();


        // Edge height from et1 is checked before base width from et2; only these two are required.
        if (rotateAngle.length() == 0) {
            TipDialogs.show(activity, activity.aS + "不能为空");
            return;
        } else if (baseTranslationL.length() == 0) {
            TipDialogs.show(activity, activity.cS + "不能为空");
            return;
        }
        //次桥架边高
        double a1;
        //次桥架底宽
        double b11;
        // Stays 0 when the optional et22 field is blank; any parse error in the three fields gives
        // the same generic message.
        double c2 = 0;
        try {
            a1 = Double.valueOf(rotateAngle);
            b11 = Double.valueOf(baseTranslationL);
            if (screenLengthL.length() != 0) {
                c2 = Double.valueOf(screenLengthL).doubleValue();
            }
        } catch (NumberFormatException e) {
            TipDialogs.show(activity, "请输入有效数字");
            return;
        }

        //次桥架边高不能为0
        if (a1 == 0) {
            TipDialogs.show(activity, activity.aS + "不能为0");
            return;
        }

        if (b11 == 0) {
            TipDialogs.show(activity, activity.cS + "不能为0");
            return;
        }


        // A blank total length leaves this at 0, and an entered 0 is treated the same way, so no
        // net length is shown.
        double end = 0;
        if (totalLength.length() > 0) {
            try {
                end = Double.valueOf(totalLength);
            } catch (NumberFormatException e) {
                TipDialogs.show(activity, activity.dS + "请输入有效数字");
                return;
            }
        }

        // Sum of two equal squares, so its root is a1·√2, the diagonal for a 45° bend. For
        // example, a1 = 20 gives 800 and a diagonal of about 28.28.
        double b1L = new BigDecimal(pow(a1, 2)).add(new BigDecimal(pow(a1, 2))).doubleValue();
        double b1Result = sqrt(b1L);

        // 总长
        if (end != 0) {
            activity.tvWNResult.setVisibility(View.VISIBLE);
            // Net length is total minus one edge height plus one diagonal. For example, total 100
            // and a1 = 20 give 100 − 20 + 28.28 ≈ 108.28.
            Slice.Builder netLengthSlice = new Slice.Builder("次桥架所需净长度: "
                    + formatCm(end - a1 + b1Result) + "\n");
            netLengthSlice.textSize(40);
            netLengthSlice.textColor(ResUtils.getColor(R.color.blue));
            activity.tvWNResult.addSlice(netLengthSlice.build());
            Slice.Builder noteSlice = new Slice.Builder("（不含预留5cm固定尺寸，请自行增加）");
            noteSlice.textSize(30);
            noteSlice.textColor(ResUtils.getColor(R.color.black));
            activity.tvWNResult.addSlice(noteSlice.build());
            activity.tvWNResult.display();
        }
        // 切割位置设置点
        activity.d3Bean.qk1 = formatCm(b1Result);
        // The two diagonal positions share the same value; qk3, qk5 and qk6 take the edge height
        // and qk4 takes the base width.
        activity.d3Bean.qk2 = formatCm(b1Result);
        activity.d3Bean.qk3 = formatCm(a1);
        activity.d3Bean.qk4 = formatCm(b11);
        activity.d3Bean.qk5 = formatCm(a1);
        activity.d3Bean.qk6 = formatCm(a1);

        // Labels a1, a2 and a4 show the edge height, a3 shows the base width, and b1 and b2 show
        // the diagonal.
        activity.tv_results.get("a1").setText(formatCm(a1));

        activity.tv_results.get("a2").setText(formatCm(a1));

        activity.tv_results.get("a3").setText(formatCm(b11));

        activity.tv_results.get("a4").setText(formatCm(a1));


        activity.tv_results.get("b1").setText(formatCm(b1Result));
        activity.tv_results.get("b2").setText(formatCm(b1Result));


    }

}
