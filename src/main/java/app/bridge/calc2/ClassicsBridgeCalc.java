/*
 * Sets up the classic-style cut-out calculator (codes 6 and 1006) on the shared activity and
 * computes its results. setup scales the sample image and places result labels over fl_out and
 * blue half-cut labels over fl_fangxiaqk. It registers each label in activity.tv_results under a
 * string key, and links fields A (et1) and C (et11) so that only one can be edited. calculate
 * reads A or C, the edge height (et2) and an optional total length (et22), and turns C into A when
 * needed. It then writes the hypotenuse, the bend point and the cut sizes into activity.d3Bean and
 * into the labels found by those keys, so setup must run first.
 */
package app.bridge.calc2;

import android.view.LayoutInflater;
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

/**
 * 经典款切口计算器，类型编号 6 / 1006
 */
public class ClassicsBridgeCalc extends SkewSolverBase {

    /**
     * Records which step image iv_out shows: 1 for the collapsed line-marking steps and 2 for the
     * expanded ones. The ll_step click handler flips it between these two values.
     */
    public int stepMode = 1; // 1=未展开划线步骤 2=已展开划线步骤

    /**
     * Each call inflates and adds a new set of result labels and replaces their entries in
     * tv_results.
     */
    @Override
    public void setup(CalculateClassicsActivity activity) {
        this.activity = activity;
        this.shortCode = "6";
        this.fullCode = "1006";

        double screenW = ScreenUtils.getScreenWidth() - SizeUtils.dp2px(20.0F);
        // The image uses a 1080 × 464 base, and the height is truncated to whole pixels: a 1040px
        // width gives unitW ≈ 0.96296, and 0.96296 × 464 ≈ 446.8, truncated to 446, gives unitH ≈
        // 0.96121.
        double baseW = 1080;
        activity.unitW = screenW / baseW;

        double baseH = 464;
        int actualH = (int) (activity.unitW * baseH);
        activity.unitH = actualH / baseH;

        // 设置图片
        activity.iv_img.setImageResource(R.mipmap.jingdianqiekoudao_xiepai);
        activity.iv_out.setImageResource(R.mipmap.jingdianqiekoudao_xiepai_out1);
        activity.imgOut = R.mipmap.d4_out4;
        activity.iv_out_out.setImageResource(R.mipmap.d4_out4);
        ViewUtil.setSize(activity.iv_out_out, SizeUtils.dp2px(250.0F));

        // 输入框状态
        activity.et22.setHint("选填");
        activity.et1.setHint("输入自定义A");

        // 标签提示
        activity.iv1.setOnClickListener(v -> {
            TipDialogs.showMessageDialog(activity, "输入自定义A来计算斜边C，" +
                "A值越大斜边越长，A和C两者只能输入一个，但是要注意计算出来的起弯点，" +
                "是不是在上连接片处，A值越大起弯点越靠后，A值越小起弯点越靠前。");
        });
        activity.iv11.setOnClickListener(v -> {
            TipDialogs.showMessageDialog(activity, "输入斜边C来计算A，我需要用到A来计算起弯。");
        });
        activity.iv2.setOnClickListener(v -> {
            TipDialogs.showMessageDialog(activity, "输入桥架边高计算切口");
        });
        activity.iv22.setOnClickListener(v -> {
            TipDialogs.showMessageDialog(activity, "输入做过来的桥架接口连接处到障碍物的总长，" +
                "来计算起弯点，不需要可不输入");
        });

        // 步骤切换
        activity.ll_step.setOnClickListener(v -> {
            // Each tap swaps the step image and the button text together, so the two always match.
            if (stepMode == 1) {
                activity.tvStep.setText("关闭步骤");
                activity.iv_out.setImageResource(R.mipmap.jingdianqiekoudao_xiepai_out2);
                stepMode = 2;
            } else {
                activity.tvStep.setText("划线步骤");
                activity.iv_out.setImageResource(R.mipmap.jingdianqiekoudao_xiepai_out1);
                stepMode = 1;
            }
        });

        activity.tv_tip.setVisibility(android.view.View.GONE);
        activity.tv_tip.setText("A和C，输入其中一个即可");

        // 根据样式设置图片的宽高
        System.out.println("输出测试" + actualH);
        // fl_out is given the truncated pixel height of the base image, so the labels positioned
        // below line up with the drawing.
        ViewUtil.setSize(activity.fl_out, actualH);

        // 起弯标签：qiwan
        LinearLayout llQiwan = (LinearLayout) LayoutInflater.from(activity)
                .inflate(R.layout.item_textview, null, false);
        // Each label is inflated from item_textview and positioned at base-image units passed
        // through unitH and unitW. It is then added to fl_out and stored in tv_results, and
        // calculate looks it up by the same key, so a renamed key must be renamed in both places.
        TextView tvQiwan = llQiwan.findViewById(R.id.textview);
        tvQiwan.setText("**cm");
        ViewUtil.setPosition(tvQiwan, activity.unitH(405), activity.unitW(73));
        activity.fl_out.addView(llQiwan);
        activity.tv_results.put("qiwan", tvQiwan);

        // 切口标签：qiekou1
        LinearLayout llQiekou1 = (LinearLayout) LayoutInflater.from(activity)
                .inflate(R.layout.item_textview, null, false);
        TextView tvQiekou1 = llQiekou1.findViewById(R.id.textview);
        tvQiekou1.setText("**cm");
        ViewUtil.setPosition(tvQiekou1, activity.unitH(405), activity.unitW(281));
        activity.fl_out.addView(llQiekou1);
        activity.tv_results.put("qiekou1", tvQiekou1);

        // 斜边标签：xiebian
        LinearLayout llXiebian = (LinearLayout) LayoutInflater.from(activity)
                .inflate(R.layout.item_textview, null, false);
        TextView tvXiebian = llXiebian.findViewById(R.id.textview);
        tvXiebian.setText("**cm");
        ViewUtil.setPosition(tvXiebian, activity.unitH(22), activity.unitW(360));
        activity.fl_out.addView(llXiebian);
        activity.tv_results.put("xiebian", tvXiebian);

        // 切口标签：qiekou2
        LinearLayout llQiekou2 = (LinearLayout) LayoutInflater.from(activity)
                .inflate(R.layout.item_textview, null, false);
        TextView tvQiekou2 = llQiekou2.findViewById(R.id.textview);
        tvQiekou2.setText("**cm");
        ViewUtil.setPosition(tvQiekou2, activity.unitH(405), activity.unitW(456));
        activity.fl_out.addView(llQiekou2);
        activity.tv_results.put("qiekou2", tvQiekou2);

        // 斜边标签：xiebian1
        LinearLayout llXiebian1 = (LinearLayout) LayoutInflater.from(activity)
                .inflate(R.layout.item_textview, null, false);
        TextView tvXiebian1 = llXiebian1.findViewById(R.id.textview);
        tvXiebian1.setText("**cm");
        ViewUtil.setPosition(tvXiebian1, activity.unitH(22), activity.unitW(523));
        activity.fl_out.addView(llXiebian1);
        activity.tv_results.put("xiebian1", tvXiebian1);

        // 切口标签：qiekou3
        LinearLayout llQiekou3 = (LinearLayout) LayoutInflater.from(activity)
                .inflate(R.layout.item_textview, null, false);
        TextView tvQiekou3 = llQiekou3.findViewById(R.id.textview);
        tvQiekou3.setText("**cm");
        ViewUtil.setPosition(tvQiekou3, activity.unitH(405), activity.unitW(638));
        activity.fl_out.addView(llQiekou3);
        activity.tv_results.put("qiekou3", tvQiekou3);

        // 斜边标签：xiebian2
        LinearLayout llXiebian2 = (LinearLayout) LayoutInflater.from(activity)
                .inflate(R.layout.item_textview, null, false);
        TextView tvXiebian2 = llXiebian2.findViewById(R.id.textview);
        tvXiebian2.setText("**cm");
        ViewUtil.setPosition(tvXiebian2, activity.unitH(22), activity.unitW(686));
        activity.fl_out.addView(llXiebian2);
        activity.tv_results.put("xiebian2", tvXiebian2);

        // 切口标签：qiekou4
        LinearLayout llQiekou4 = (LinearLayout) LayoutInflater.from(activity)
                .inflate(R.layout.item_textview, null, false);
        TextView tvQiekou4 = llQiekou4.findViewById(R.id.textview);
        tvQiekou4.setText("**cm");
        ViewUtil.setPosition(tvQiekou4, activity.unitH(405), activity.unitW(818));
        activity.fl_out.addView(llQiekou4);
        activity.tv_results.put("qiekou4", tvQiekou4);

        // 显示半切口标签（qiekou11, qiekou22, qiekou33, qiekou44）
        FrameLayout flFangxiaqk = (FrameLayout) activity.findViewById(R.id.fl_fangxiaqk);
        // The half-cut labels reuse the x positions of qiekou1 to qiekou4, placed at a top offset
        // of 0 inside fl_fangxiaqk, which is made visible here.
        flFangxiaqk.setVisibility(android.view.View.VISIBLE);

        // qiekou11
        LinearLayout llQiekou11 = (LinearLayout) LayoutInflater.from(activity)
                .inflate(R.layout.item_textview, null, false);
        TextView tvQiekou11 = llQiekou11.findViewById(R.id.textview);
        tvQiekou11.setText("**cm");
        // 0xff0000ff is opaque blue in ARGB, which sets the half-cut labels apart from the
        // full-cut ones.
        tvQiekou11.setTextColor(0xff0000ff);
        ViewUtil.setPosition(tvQiekou11, activity.unitH(0), activity.unitW(281));
        flFangxiaqk.addView(llQiekou11);
        activity.tv_results.put("qiekou11", tvQiekou11);

        // qiekou22
        LinearLayout llQiekou22 = (LinearLayout) LayoutInflater.from(activity)
                .inflate(R.layout.item_textview, null, false);
        TextView tvQiekou22 = llQiekou22.findViewById(R.id.textview);
        tvQiekou22.setText("**cm");
        tvQiekou22.setTextColor(0xff0000ff);
        ViewUtil.setPosition(tvQiekou22, activity.unitH(0), activity.unitW(456));
        flFangxiaqk.addView(llQiekou22);
        activity.tv_results.put("qiekou22", tvQiekou22);

        // qiekou33
        LinearLayout llQiekou33 = (LinearLayout) LayoutInflater.from(activity)
                .inflate(R.layout.item_textview, null, false);
        TextView tvQiekou33 = llQiekou33.findViewById(R.id.textview);
        tvQiekou33.setText("**cm");
        tvQiekou33.setTextColor(0xff0000ff);
        ViewUtil.setPosition(tvQiekou33, activity.unitH(0), activity.unitW(638));
        flFangxiaqk.addView(llQiekou33);
        activity.tv_results.put("qiekou33", tvQiekou33);

        // qiekou44
        LinearLayout llQiekou44 = (LinearLayout) LayoutInflater.from(activity)
                .inflate(R.layout.item_textview, null, false);
        TextView tvQiekou44 = llQiekou44.findViewById(R.id.textview);
        tvQiekou44.setText("**cm");
        tvQiekou44.setTextColor(0xff0000ff);
        ViewUtil.setPosition(tvQiekou44, activity.unitH(0), activity.unitW(818));
        flFangxiaqk.addView(llQiekou44);
        activity.tv_results.put("qiekou44", tvQiekou44);

        // 设置输入标签
        activity.aS = "A(cm)";
        activity.bS = "C(cm)";
        activity.cS = "边高(cm)";
        activity.dS = "总长(cm)";
        activity.tv1.setText(activity.aS);
        activity.tv11.setText(activity.bS);
        activity.tv2.setText(activity.cS);
        activity.tv22.setText(activity.dS);

        // A和C联动：输入其中一个时禁用另一个
        activity.et1.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A non-empty A disables C, and an empty A re-enables it.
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
                // A non-empty C disables A, and an empty C re-enables it.
                if (s.length() > 0) {
                    activity.et1.setEnabled(false);
                } else {
                    activity.et1.setEnabled(true);
                }
            }
        });
        activity.ll11.setVisibility(android.view.View.GONE);
    }

    @Override
    public void calculate() {
        String translationStr = activity.et1.getText().toString();
        String angleStr = activity.et11.getText().toString();
        String baseWidthStr = activity.et2.getText().toString();
        String totalLengthStr = activity.et22.getText().toString();
        // translation holds A, and angle holds the text of et11 (labelled C); baseWidth is the
        // edge height.
        double translation = 0.0;
        double angle = 0.0;
        double baseWidth = 0.0;
        double totalLength = 0.0;

        if (translationStr.length() == 0 && angleStr.length() == 0) {
            TipDialogs.showMessageDialog(activity, activity.aS + "不能为空");
            return;
        } else if (baseWidthStr.length() == 0) {
            TipDialogs.showMessageDialog(activity, activity.cS + "不能为空");
            return;
        }

        translation = MathUtil.parseDoubleSafe(translationStr);
        angle = MathUtil.parseDoubleSafe(angleStr);
        baseWidth = MathUtil.parseDoubleSafe(baseWidthStr);
        // When only C is given, it is turned into A with the ratio 40 / 19.5, so C = 19.5 gives A
        // = 40; the hypotenuse step below applies the inverse ratio, which gives C back.
        if (translation == 0.0 && angle != 0.0) {
            translation = 40.0 * angle / 19.5;
        }
        // An empty total length becomes 0.0, and that skips the bend point later on.
        totalLength = totalLengthStr.length() != 0 ? MathUtil.parseDoubleSafe(totalLengthStr) : 0.0;

        // The checks run in this order: A and C both zero, edge height zero, then A plus edge
        // height greater than a non-zero total. The sum is built in BigDecimal from the exact
        // values of the doubles. For A = 40 and edge height 10, a total of 45 is rejected and 50
        // passes.
        if (translation == 0.0 && angle == 0.0) {
            TipDialogs.showMessageDialog(activity, activity.aS + "其中一个不能为0");
            return;
        } else if (baseWidth == 0.0) {
            TipDialogs.showMessageDialog(activity, activity.cS + "不能为0");
            return;
        } else if (totalLength != 0.0 &&
                (new BigDecimal(translation).add(new BigDecimal(baseWidth))).doubleValue() > totalLength) {
            TipDialogs.showMessageDialog(activity, "自定义A大于总长无法计算，请输入合适的A值，及注意起弯点是否在连接片处。");
            return;
        }

        double actualAngle22_5 = 22.5;

        // 计算并设置斜边长度
        double hypotenuse = 0.0;
        // Translation is non-zero by this point, because a both-zero input was rejected and a
        // C-only input was converted, so this branch always runs. A = 40 gives a hypotenuse of
        // 19.5, which is shown as C's hint.
        if (translation != 0.0) {
            hypotenuse = 19.5 * translation / 40.0;
            activity.et11.setHint(formatCm(hypotenuse));
        }

        // 设置斜边值
        activity.d3Bean.xb1 = activity.dToCM(hypotenuse);
        // All three xb entries get the same value, and all three hypotenuse labels show xb1.
        activity.d3Bean.xb2 = activity.dToCM(hypotenuse);
        activity.d3Bean.xb3 = activity.dToCM(hypotenuse);
        activity.tv_results.get("xiebian").setText(activity.d3Bean.xb1);
        activity.tv_results.get("xiebian1").setText(activity.d3Bean.xb1);
        activity.tv_results.get("xiebian2").setText(activity.d3Bean.xb1);

        // 计算起弯点
        if (totalLength != 0.0) {
            // The bend point is the total minus A minus the edge height, worked out in BigDecimal:
            // 100 − 40 − 10 = 50. With no total, qw1 and the qiwan label keep their earlier
            // contents.
            BigDecimal totalLengthBd = new BigDecimal(totalLength);
            BigDecimal translationBd = new BigDecimal(translation);
            BigDecimal qiwan = totalLengthBd.subtract(translationBd);
            BigDecimal baseWidthBd = new BigDecimal(baseWidth);
            qiwan = qiwan.subtract(baseWidthBd);
            activity.d3Bean.qw1 = activity.dToCM(qiwan.doubleValue());
            activity.tv_results.get("qiwan").setText(activity.d3Bean.qw1);
        }

        // 计算切口
        double qiekou = TriangleMath.spanFromHeightAngle(baseWidth, actualAngle22_5);
        // One cut size, from the edge height at 22.5 degrees, fills all eight qk fields; there are
        // only four full-cut labels, and each shows qk1.
        activity.d3Bean.qk1 = activity.dToCM(qiekou);
        activity.d3Bean.qk2 = activity.dToCM(qiekou);
        activity.d3Bean.qk3 = activity.dToCM(qiekou);
        activity.d3Bean.qk4 = activity.dToCM(qiekou);
        activity.d3Bean.qk5 = activity.dToCM(qiekou);
        activity.d3Bean.qk6 = activity.dToCM(qiekou);
        activity.d3Bean.qk7 = activity.dToCM(qiekou);
        activity.d3Bean.qk8 = activity.dToCM(qiekou);

        // 设置切口值
        activity.tv_results.get("qiekou1").setText(activity.d3Bean.qk1);
        activity.tv_results.get("qiekou2").setText(activity.d3Bean.qk1);
        activity.tv_results.get("qiekou3").setText(activity.d3Bean.qk1);
        activity.tv_results.get("qiekou4").setText(activity.d3Bean.qk1);

        // 设置半切口值
        activity.tv_results.get("qiekou11").setText(activity.dToCM(qiekou / 2.0));
        // Each half-cut label shows half the cut, so a cut of 8.0 would be shown as dToCM(4.0).
        activity.tv_results.get("qiekou22").setText(activity.dToCM(qiekou / 2.0));
        activity.tv_results.get("qiekou33").setText(activity.dToCM(qiekou / 2.0));
        activity.tv_results.get("qiekou44").setText(activity.dToCM(qiekou / 2.0));
    }
}
