/*
 * Sets up and runs a calculator page for a 45° slant cut. setup loads the images, builds
 * positioned result labels kept in activity.tv_results under string keys, and wires the help
 * dialogs, a step-image toggle and A/C mutual exclusion. calculate reads the four inputs and
 * derives whichever of A or C was left out. It then writes the slant side, the optional bend
 * start, the two cut lengths and their halves into those labels, also storing the strings in
 * activity.d3Bean. calculate depends on setup having run first.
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

import app.common.MathUtil;
import app.common.SimpleTextWatcher;
import app.common.ViewUtil;
import app.bridge.calc.TriangleMath;
import app.dialog.TipDialogs;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ScreenUtils;

import java.math.BigDecimal;

/**
 * 斜切口计算（书签14，code 1014）
 *
 * 结构：input(et1=A, et11=C, et2=边高, et22=总长可空)
 *        out(qiwan=起弯, qiekou1/qiekou2=切口, xiebian=斜边C, qiekou11/qiekou22=切口一半)
 */
public class SlantCutPage extends SkewSolverBase {

    /**
     * Which step image iv_out shows: 1 for showslantcut1 with the button reading 划线步骤, 2 for
     * showslantcut2; ll_step flips it.
     */
    public int stepMode = 1;

    @Override
    public void setup(CalculateClassicsActivity a) {
        this.activity = a;
        shortCode = "14"; fullCode = "1014";

        // unitW scales a coordinate on a 1080-wide grid to pixels of the screen width minus a 20dp
        // margin, and h is the matching height for 419 grid units. unitH is derived back from the
        // truncated int h, so it can differ slightly from unitW. Example: w = 1060 px gives unitW
        // ≈ 0.9815, h = 411 and unitH ≈ 0.9809.
        int w = ScreenUtils.getScreenWidth() - SizeUtils.dp2px(20.0F);
        activity.unitW = w / 1080.0;
        int h = (int) (activity.unitW * 419);
        activity.unitH = h / 419.0;

        // 图片设置
        activity.iv_img.setImageResource(R.drawable.slantcut);
        activity.iv_out.setImageResource(R.drawable.showslantcut1);
        activity.imgOut = R.drawable.bigslantcut;
        activity.iv_out_out.setImageResource(R.drawable.bigslantcut);
        ViewUtil.setLayoutSize(activity.iv_out_out, SizeUtils.dp2px(250.0F));

        // 总长为选填
        activity.et22.setHint("选填");

        // 帮助提示
        activity.iv1.setOnClickListener(v -> TipDialogs.showMsg(activity, "输入自定义A来计算斜边C，A值越大斜边越长，A和C两者只能输入一个，但是要注意计算出来的起弯点，是不是在上连接片处，A值越大起弯点越靠后，A值越小起弯点越靠前。"));
        activity.iv11.setOnClickListener(v -> TipDialogs.showMsg(activity, "输入斜边C来计算A，我需要用到A来计算起弯。"));
        activity.iv2.setOnClickListener(v -> TipDialogs.showMsg(activity, "输入桥架边高计算切口"));
        activity.iv22.setOnClickListener(v -> TipDialogs.showMsg(activity, "输入做过来的桥架接口连接处到障碍物的总长，来计算起弯点，不需要可不输入"));

        // llStep 在划线步骤/关闭步骤之间切换图片
        activity.ll_step.setOnClickListener(v2 -> {
            // Each click switches both the button text and the image and stores the new mode, so
            // the next click goes the other way.
            if (stepMode == 1) {
                activity.tvStep.setText("关闭步骤");
                activity.iv_out.setImageResource(R.drawable.showslantcut2);
                stepMode = 2;
            } else {
                activity.tvStep.setText("划线步骤");
                activity.iv_out.setImageResource(R.drawable.showslantcut1);
                stepMode = 1;
            }
        });

        activity.tv_tip.setVisibility(View.VISIBLE);
        activity.tv_tip.setText("A和C，输入其中一个即可");

        // 结果动态挂载（展开图区域）
        System.out.println("输出测试"+h);
        // fl_out gets height h, so the unitH/unitW-scaled label positions below fall within it.
        ViewUtil.setLayoutSize(activity.fl_out, h);
        // 起弯
        LinearLayout qiwanLayout = (LinearLayout) LayoutInflater.from(activity).inflate(2131427562, null, false);
        TextView qiwanView = (TextView) qiwanLayout.findViewById(2131297473);
        qiwanView.setText("**cm");
        // Labels are placed in grid coordinates converted through unitH and unitW, so they follow
        // the same scale as fl_out's height.
        ViewUtil.setPosition(qiwanView, activity.unitH(350), activity.unitW(90));
        activity.fl_out.addView(qiwanLayout);
        // calculate looks each label up by this key; a key not registered here would make
        // tv_results.get return null there.
        activity.tv_results.put("qiwan", qiwanView);
        // 切口1
        LinearLayout qiekou1Layout = (LinearLayout) LayoutInflater.from(activity).inflate(2131427562, null, false);
        TextView qiekou1View = (TextView) qiekou1Layout.findViewById(2131297473);
        qiekou1View.setText("**cm");
        ViewUtil.setPosition(qiekou1View, activity.unitH(10), activity.unitW(410));
        activity.fl_out.addView(qiekou1Layout);
        activity.tv_results.put("qiekou1", qiekou1View);
        // 斜边
        LinearLayout xiebianLayout = (LinearLayout) LayoutInflater.from(activity).inflate(2131427562, null, false);
        TextView xiebianView = (TextView) xiebianLayout.findViewById(2131297473);
        xiebianView.setText("**cm");
        ViewUtil.setPosition(xiebianView, activity.unitH(350), activity.unitW(490));
        activity.fl_out.addView(xiebianLayout);
        activity.tv_results.put("xiebian", xiebianView);
        // 切口2
        LinearLayout qiekou2Layout = (LinearLayout) LayoutInflater.from(activity).inflate(2131427562, null, false);
        TextView qiekou2View = (TextView) qiekou2Layout.findViewById(2131297473);
        qiekou2View.setText("**cm");
        ViewUtil.setPosition(qiekou2View, activity.unitH(10), activity.unitW(680));
        activity.fl_out.addView(qiekou2Layout);
        activity.tv_results.put("qiekou2", qiekou2View);
        // The two half-cut labels go into a separate frame found by R.id.fl, which is made visible
        // here, rather than into fl_out.
        FrameLayout fl = (FrameLayout) activity.findViewById(R.id.fl);
        fl.setVisibility(View.VISIBLE);
        // 切口一半（蓝色）
        LinearLayout qiekou11Layout = (LinearLayout) LayoutInflater.from(activity).inflate(2131427562, null, false);
        TextView qiekou11View = (TextView) qiekou11Layout.findViewById(2131297473);
        qiekou11View.setText("**cm");
        qiekou11View.setTextColor(Color.BLUE);
        ViewUtil.setPosition(qiekou11View, activity.unitH(0), activity.unitW(410));
        fl.addView(qiekou11Layout);
        activity.tv_results.put("qiekou11", qiekou11View);
        LinearLayout qiekou22Layout = (LinearLayout) LayoutInflater.from(activity).inflate(2131427562, null, false);
        TextView qiekou22View = (TextView) qiekou22Layout.findViewById(2131297473);
        qiekou22View.setText("**cm");
        qiekou22View.setTextColor(Color.BLUE);
        ViewUtil.setPosition(qiekou22View, activity.unitH(0), activity.unitW(680));
        fl.addView(qiekou22Layout);
        activity.tv_results.put("qiekou22", qiekou22View);

        // These labels also build calculate's validation messages.
        activity.aS = "A(cm)"; activity.bS = "C(cm)";
        activity.cS = "边高(cm)"; activity.dS = "总长(cm)";
        activity.tv1.setText("A(cm)"); activity.tv11.setText(activity.bS);
        activity.tv2.setText(activity.cS); activity.tv22.setText(activity.dS);

        // A/C 互斥
        activity.et1.addTextChangedListener(new SimpleTextWatcher() {
            @Override public void onTextChanged(CharSequence s, int st, int b, int c) {
                // Typing into A disables C and the reverse, so normally only one of them holds
                // text. Clearing a field re-enables the other and wipes its hint, which is where
                // calculate shows the derived value.
                if (s.length() > 0) activity.et11.setEnabled(false);
                else { activity.et11.setEnabled(true); activity.et11.setHint(""); }
            }
        });
        activity.et11.addTextChangedListener(new SimpleTextWatcher() {
            @Override public void onTextChanged(CharSequence s, int st, int b, int c) {
                if (s.length() > 0) activity.et1.setEnabled(false);
                else { activity.et1.setEnabled(true); activity.et1.setHint(""); }
            }
        });
    }

    @Override
    public void calculate() {
        String etA = activity.et1.getText().toString();
        String etC = activity.et11.getText().toString();
        String etEdge = activity.et2.getText().toString();
        String etW = activity.et22.getText().toString();

        // Empty checks come before parsing, and the zero checks after parsing reject inputs that
        // parse to 0. Total length may be empty; it is then taken as 0 and the bend result is
        // skipped.
        if (etA.length() == 0 && etC.length() == 0) { TipDialogs.showMsg(activity, activity.aS + "和" + activity.bS + "其中一个不能为空"); return; }
        if (etEdge.length() == 0) { TipDialogs.showMsg(activity, activity.cS + "不能为空"); return; }

        double a = MathUtil.parseDoubleSafe(etA);
        double c = MathUtil.parseDoubleSafe(etC);
        double edge = MathUtil.parseDoubleSafe(etEdge);
        double totalLen = etW.length() != 0 ? MathUtil.parseDoubleSafe(etW) : 0;

        if (a == 0 && c == 0) { TipDialogs.showMsg(activity, activity.aS + "和" + activity.bS + "其中一个不能为0"); return; }
        if (edge == 0) { TipDialogs.showMsg(activity, activity.cS + "不能为0"); return; }

        // 切角 45°
        double cutAngle = 45;
        double slantC = 0;  // C (斜边)
        // The entered value decides the other one through the cosine of jToH(cutAngle): C = A /
        // cos and A = C × cos. The derived value is set as the other field's hint, not its text,
        // so the A/C watchers do not fire and that field stays disabled. If both were non-zero,
        // the C branch runs last and its values win.
        if (a != 0) { slantC = a / Math.cos(activity.jToH(cutAngle)); activity.et11.setHint(formatCm(slantC)); }
        if (c != 0) { a = c * Math.cos(activity.jToH(cutAngle)); activity.et1.setHint(formatCm(a)); slantC = c; }

        // xiebian = C（斜边）
        activity.d3Bean.xb1 = activity.dToCM(slantC);
        activity.tv_results.get("xiebian").setText(activity.d3Bean.xb1);

        // 起弯 = 总长 - A (BigDecimal)
        if (totalLen != 0) {
            // Bend start is total length minus A, where A may have been derived from C just above.
            // A total length of 0 skips this and leaves the qiwan label with its earlier text.
            BigDecimal qwBig = new BigDecimal(totalLen).subtract(new BigDecimal(a));
            activity.d3Bean.qw1 = activity.dToCM(qwBig.doubleValue());
            activity.tv_results.get("qiwan").setText(activity.d3Bean.qw1);
        }

        // qiekou1 = qiekou2，由边高和 45° 切角求得
        double qk = TriangleMath.spanFromHeightAngle(edge, cutAngle);
        activity.d3Bean.qk1 = activity.dToCM(qk);
        activity.d3Bean.qk2 = activity.dToCM(qk);
        activity.tv_results.get("qiekou1").setText(activity.d3Bean.qk1);
        activity.tv_results.get("qiekou2").setText(activity.d3Bean.qk2);
        // qiekou11 = qk/2, qiekou22 = qk/2
        activity.tv_results.get("qiekou11").setText(activity.dToCM(qk / 2));
        activity.tv_results.get("qiekou22").setText(activity.dToCM(qk / 2));
    }
}
