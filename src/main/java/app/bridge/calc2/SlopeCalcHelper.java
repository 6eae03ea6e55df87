/*
 * Runs one bridge-frame calculator screen on CalculateClassicsActivity. setup lays out labels,
 * hints and listeners on the activity's shared views. calculate later reads the inputs A or C,
 * edge height and optional total, checks them, and writes the results back to the activity. The
 * two methods share state only through the activity: setup registers result TextViews in
 * activity.tv_results under string keys that calculate looks up, so setup must run first. Results
 * are kept as formatted strings in activity.d3Bean and shown on those labels.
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
import com.blankj.utilcode.util.ToastUtils;

import java.math.BigDecimal;

/**
 * Subclass of SkewSolverBase; setup fills its activity, SOURCE and BRIDGE fields, and calculate
 * reads activity.
 */
public class SlopeCalcHelper extends SkewSolverBase {

    /**
     * Holds 1 while the plain outline image is shown and 2 while the step image is shown; only the
     * ll_step click listener flips it.
     */
    public int step = 1;

    /**
     * Every failed check shows both a toast and a dialog and then returns, so results from an
     * earlier run stay on screen.
     */
    @Override
    public void calculate() {
        // 获取输入框的值
        String sA = activity.et1.getText().toString();
        String sC = activity.et11.getText().toString();
        String sX = activity.et2.getText().toString();
        String sZ = activity.et22.getText().toString();

        // 校验输入的合法性
        if (sA.length() == 0 && sC.length() == 0) {
            ToastUtils.showShort(activity.aS + "不能为空");
            TipDialogs.showMessageDialog(activity, activity.aS + "不能为空");
            return;
        }

        if (sX.length() == 0) {
            ToastUtils.showShort(activity.cS + "不能为空");
            TipDialogs.showMessageDialog(activity, activity.cS + "不能为空");
            return;
        }

        // 将输入的字符串转换为双精度浮点数
        double inputA = MathUtil.parseDoubleSafe(sA);
        double inputC = MathUtil.parseDoubleSafe(sC);
        double inputX = MathUtil.parseDoubleSafe(sX);
        // An empty total becomes 0, and 0 later means skip both the length check and the
        // bend-point result.
        double inputZ = (sZ.length() != 0) ? MathUtil.parseDoubleSafe(sZ) : 0;

        // 验证输入是否为非零值
        if (inputA == 0 && inputC == 0) {
            ToastUtils.showShort(activity.aS + "其中一个不能为0");
            TipDialogs.showMessageDialog(activity, activity.aS + "其中一个不能为0");
            return;
        }

        if (inputX == 0) {
            ToastUtils.showShort(activity.cS + "不能为0");
            TipDialogs.showMessageDialog(activity, activity.cS + "不能为0");
            return;
        }

        if (inputZ != 0) {
            // When C is given, A is the cosine of activity.jToH(45) times C; otherwise the typed A
            // is used.
            BigDecimal bdA = (new BigDecimal(inputC != 0 ? Math.cos(activity.jToH(45)) * inputC : inputA));
            BigDecimal bdX = new BigDecimal(inputX);
            // This check runs before A is derived from C, so when only C is entered the same A
            // that is derived below is used here together with the edge height.
            if (bdA.add(bdX).doubleValue() > inputZ) {
                ToastUtils.showShort("自定义A大于总长无法计算，请输入合适的A值，及注意起弯点是否在连接片处。");
                TipDialogs.showMessageDialog(activity, "自定义A大于总长无法计算，请输入合适的A值，及注意起弯点是否在连接片处。");
                return;
            }
        }

        // 以下为斜边长度计算逻辑
        // 初始化xc为由A算出的斜边长度
        double xc = 0;
        if (inputA != 0) {
            // 若输入了自定义的长度A，则计算斜边C的长度
            double xb = 14.6 * inputA / 20;
            xc = xb;
            activity.et11.setHint(formatCm(xc));
        }

        // A typed C wins over the value just derived from A and also replaces inputA, which the
        // bend point uses below; with no C, the C derived from A is carried forward.
        if (inputC != 0) {
            // 若输入了斜边C的长度，则计算得到对应的A值
            double xa = Math.cos(activity.jToH(45)) * inputC;
            inputA = xa;
            activity.et1.setHint(formatCm(xa));
        } else {
            inputC = xc;
        }
        // 计算得到斜边的最终结果
        activity.d3Bean.xb1 = activity.dToCM(inputC);
        activity.d3Bean.xb2 = activity.dToCM(inputC);
        activity.tv_results.get("xiebian").setText(activity.d3Bean.xb1);
        activity.tv_results.get("xiebian1").setText(activity.d3Bean.xb1);

        // 若输入了总长，计算起弯点：总长 - A - 边高
        if (inputZ != 0) {
            // The doubles are wrapped in BigDecimal for the two subtractions and turned back into
            // a double for dToCM.
            BigDecimal bigABC = new BigDecimal(inputZ);
            BigDecimal bigAB = new BigDecimal(inputA);
            BigDecimal bigAC = new BigDecimal(inputX);
            BigDecimal qiwan = bigABC.subtract(bigAB);
            // The bend point is the total minus A minus the edge height. For example, Z = 100, A =
            // 30 and X = 10 give 60. The check above rejects A plus edge height over the total.
            BigDecimal qiwan1 = qiwan.subtract(bigAC);
            activity.d3Bean.qw1 = activity.dToCM(qiwan1.doubleValue());
            activity.tv_results.get("qiwan").setText(activity.d3Bean.qw1);

        }

        // 根据边高计算切口的长度
        double qk = TriangleMath.spanFromHeightAngle( inputX,  30);
        activity.d3Bean.qk1 = activity.dToCM(qk);
        activity.d3Bean.qk2 = activity.dToCM(qk);
        activity.d3Bean.qk3 = activity.dToCM(qk);
        activity.d3Bean.qk4 = activity.dToCM(qk);
        activity.d3Bean.qk5 = activity.dToCM(qk);
        activity.d3Bean.qk6 = activity.dToCM(qk);
        activity.tv_results.get("qiekou1").setText(activity.d3Bean.qk1);
        activity.tv_results.get("qiekou2").setText(activity.d3Bean.qk1);
        activity.tv_results.get("qiekou3").setText(activity.d3Bean.qk1);
        // The blue labels show half the cut, so a cut of 12 is shown as dToCM(6).
        activity.tv_results.get("qiekou11").setText(activity.dToCM(qk / 2));
        activity.tv_results.get("qiekou22").setText(activity.dToCM(qk / 2));
        activity.tv_results.get("qiekou33").setText(activity.dToCM(qk / 2));


    }

    /**
     * Must run before calculate. It stores the activity, sets SOURCE and BRIDGE, and creates the
     * result labels that calculate finds by key.
     */
    @Override
    public void setup(CalculateClassicsActivity activity_a) {
        activity = activity_a;
        SOURCE = "1";
        BRIDGE = "1001";

        // The usable width is the screen width less 20dp, split into 1080 units. A 1080-pixel
        // screen at 3 pixels per dp gives 1020 / 1080, about 0.944.
        double unitW = (ScreenUtils.getScreenWidth() - SizeUtils.dp2px(20));
        unitW = unitW / 1080;
        activity.unitW = unitW;
        // yxbh is the frame height in whole pixels, and unitH is worked back from it so vertical
        // scaling matches that cut-off height. With unitW of about 0.944, 433 units give 408.9, so
        // yxbh is 408 and unitH is about 0.942.
        int yxbh = (int) (433 * unitW);
        double unitH = (double) (yxbh) / 433;
        activity.unitH = unitH;



        activity.iv_img.setImageResource(R.drawable.img_d_bqj1);
        activity.iv_out.setImageResource(R.drawable.img_d_chajian0_t);
        activity.imgOut = R.drawable.img_d_chajian1_t;
        activity.iv_out_out.setImageResource(R.drawable.img_d_chajian1_t);
        ViewUtil.setHeight(activity.iv_out_out, SizeUtils.dp2px(250));

        activity.et1.setHint("输入自定义A");
        activity.et22.setHint("选填");
        // Each info icon opens a dialog explaining its input field; none of them change state.
        activity.iv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TipDialogs.showMessageDialog( activity,"输入自定义A来计算斜边C，A值越大斜边越长，A和C两者只能输入一个，但是要注意计算出来的起弯点，是不是在上连接片处，A值越大起弯点越靠后，A值越小起弯点越靠前。");
            }
        });
        activity.iv11.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TipDialogs.showMessageDialog( activity,"输入斜边C来计算A，我需要用到A来计算起弯。");
            }
        });

        activity.iv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TipDialogs.showMessageDialog( activity,"输入桥架边高计算切口");
            }
        });

        activity.iv22.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TipDialogs.showMessageDialog( activity,"输入做过来的桥架接口连接处到障碍物的总长，来计算起弯点，不需要可不输入");
            }
        });

        // Each click swaps the button text and the iv_out image and flips step between 1 and 2.
        activity.ll_step.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (step == 1) {
                    activity.tvStep.setText("关闭步骤");
                    activity.iv_out.setImageResource(R.drawable.img_d_chajian0_t2);
                    step = 2;
                } else {
                    activity.tvStep.setText("划线步骤");
                    activity.iv_out.setImageResource(R.drawable.img_d_chajian0_t);
                    step = 1;
                }
            }
        });
        // The tip text is set, but the view stays hidden.
        activity.tv_tip.setVisibility(View.GONE);
        activity.tv_tip.setText("A和C，输入其中一个即可");

        System.out.println("输出测试" + yxbh);
        // fl_out gets the scaled 433-unit height so the labels' scaled margins land on the
        // drawing.
        ViewUtil.setHeight(activity.fl_out, yxbh);

        // Each result label is inflated from layout_edit_topright and given a top and left margin
        // through activity.unitH and activity.unitW. It is added to fl_out and registered in
        // tv_results under the key calculate uses. "**cm" stays until a calculation fills it.
        LinearLayout ll_qiwan = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.layout_edit_topright, null, false);
        TextView tv_qiwan = ll_qiwan.findViewById(R.id.tv);
        tv_qiwan.setText("**cm");
        ViewUtil.setTopLeftMargin(tv_qiwan, activity.unitH(35), activity.unitW(160));
        activity.fl_out.addView(ll_qiwan);
        activity.tv_results.put("qiwan", tv_qiwan);

        LinearLayout ll_qiekou1 = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.layout_edit_topright, null, false);
        TextView tv_qiekou1 = ll_qiekou1.findViewById(R.id.tv);
        tv_qiekou1.setText("**cm");
        ViewUtil.setTopLeftMargin(tv_qiekou1, activity.unitH(35), activity.unitW(380));
        activity.fl_out.addView(ll_qiekou1);
        activity.tv_results.put("qiekou1", tv_qiekou1);

        LinearLayout ll_xiebian = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.layout_edit_topright, null, false);
        TextView tv_xiebian = ll_xiebian.findViewById(R.id.tv);
        tv_xiebian.setText("**cm");
        // The two C labels sit lower (225) than the bend-point and cut labels (35).
        ViewUtil.setTopLeftMargin(tv_xiebian, activity.unitH(225), activity.unitW(468));
        activity.fl_out.addView(ll_xiebian);
        activity.tv_results.put("xiebian", tv_xiebian);

        LinearLayout ll_qiekou2 = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.layout_edit_topright, null, false);
        TextView tv_qiekou2 = ll_qiekou2.findViewById(R.id.tv);
        tv_qiekou2.setText("**cm");
        ViewUtil.setTopLeftMargin(tv_qiekou2, activity.unitH(35), activity.unitW(595));
        activity.fl_out.addView(ll_qiekou2);
        activity.tv_results.put("qiekou2", tv_qiekou2);

        LinearLayout ll_xiebian1 = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.layout_edit_topright, null, false);
        TextView tv_xiebian1 = ll_xiebian1.findViewById(R.id.tv);
        tv_xiebian1.setText("**cm");
        ViewUtil.setTopLeftMargin(tv_xiebian1, activity.unitH(225), activity.unitW(700));
        activity.fl_out.addView(ll_xiebian1);
        activity.tv_results.put("xiebian1", tv_xiebian1);

        LinearLayout ll_qiekou3 = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.layout_edit_topright, null, false);
        TextView tv_qiekou3 = ll_qiekou3.findViewById(R.id.tv);
        tv_qiekou3.setText("**cm");
        ViewUtil.setTopLeftMargin(tv_qiekou3, activity.unitH(35), activity.unitW(820));
        activity.fl_out.addView(ll_qiekou3);
        activity.tv_results.put("qiekou3", tv_qiekou3);

        // The half-cut labels go into fl_blue, made visible here, with top margin 0 and the same
        // left offsets (380, 595, 820) as the full-cut labels.
        FrameLayout fl_blue = activity.findViewById(R.id.fl_blue);
        fl_blue.setVisibility(View.VISIBLE);
        LinearLayout ll_qiekou11 = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.layout_edit_topright, null, false);
        TextView tv_qiekou11 = ll_qiekou11.findViewById(R.id.tv);
        tv_qiekou11.setText("**cm");
        tv_qiekou11.setTextColor(Color.BLUE);
        ViewUtil.setTopLeftMargin(tv_qiekou11, activity.unitH(0), activity.unitW(380));
        fl_blue.addView(ll_qiekou11);
        activity.tv_results.put("qiekou11", tv_qiekou11);

        LinearLayout ll_qiekou22 = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.layout_edit_topright, null, false);
        TextView tv_qiekou22 = ll_qiekou22.findViewById(R.id.tv);
        tv_qiekou22.setText("**cm");
        tv_qiekou22.setTextColor(Color.BLUE);
        ViewUtil.setTopLeftMargin(tv_qiekou22, activity.unitH(0), activity.unitW(595));
        fl_blue.addView(ll_qiekou22);
        activity.tv_results.put("qiekou22", tv_qiekou22);

        LinearLayout ll_qiekou33 = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.layout_edit_topright, null, false);
        TextView tv_qiekou33 = ll_qiekou33.findViewById(R.id.tv);
        tv_qiekou33.setText("**cm");
        tv_qiekou33.setTextColor(Color.BLUE);
        ViewUtil.setTopLeftMargin(tv_qiekou33, activity.unitH(0), activity.unitW(820));
        fl_blue.addView(ll_qiekou33);
        activity.tv_results.put("qiekou33", tv_qiekou33);


        // calculate builds its error messages from aS and cS, so these labels also shape what the
        // user sees when a check fails.
        activity.aS = "A(cm)";
        activity.bS = "C(cm)";
        activity.cS = "边高(cm)";
        activity.dS = "总长(cm)";
        activity.tv1.setText(activity.aS);
        activity.tv11.setText(activity.bS);
        activity.tv2.setText(activity.cS);
        activity.tv22.setText(activity.dS);

        // A和C只能输入其中一个，输入一个时禁用另一个
        activity.et1.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any text, even "0", disables the C field, and clearing A enables it again; the
                // watcher on et11 below does the same for A.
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
}
