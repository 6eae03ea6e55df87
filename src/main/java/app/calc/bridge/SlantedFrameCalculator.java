/*
 * Sets up and runs a 45° slanted-frame calculator on a CalculateClassicsActivity, and setup must
 * run before calculate. setup scales a 642 × 300 unit drawing, loads the xiafanneijiao pictures,
 * wires four tip buttons and places six labels over fl_out. It also links the A and C fields so
 * that text in one disables the other. calculate takes A or C, the edge height M and an optional
 * total N, and derives whichever of A and C is missing. It then computes the 起弯 distance N − A − M
 * and a cut width from AngleMath, and fills the labels, d3Bean and demonstrate.
 */
package app.calc.bridge;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valroro.qljsq.R;
import com.valroro.qljsq.calculate.CalculateClassicsActivity;

import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ScreenUtils;
import app.calc.AngleMath;
import app.dialog.DialogHelper;
import app.util.MathUtils;
import app.util.SimpleTextWatcher;
import app.util.ViewUtil;
import app.image.ImageLoader;

import java.math.BigDecimal;

public class SlantedFrameCalculator extends BridgeCalcBase {

    @Override
    public void setup(CalculateClassicsActivity activity) {
        this.activity = activity;
        title = "13";
        subtitle = "1013";
        // Same scaling as the 次桥架 calculator but with a frame 300 units tall. For example, unitW
        // 1.4013 gives 420.39, so the frame is 420 px and unitH is 1.4.
        activity.unitW = (ScreenUtils.getScreenWidth() - SizeUtils.dp2px(20.0F)) / 642d;
        double oh = 300d;
        double dheight = activity.unitW * oh;
        int frameH = (int)dheight;
        activity.unitH = frameH / oh;

        activity.iv_img.setImageResource(R.mipmap.xiafanneijiao);
        // The outer picture views get a fixed 170dp. The frame views get frameH so label positions
        // stay inside the drawing.
        ViewUtil.setHeight(activity.photo_view_out, SizeUtils.dp2px(170.0F));
        ViewUtil.setHeight(activity.fl_out, frameH);
        ViewUtil.setHeight(activity.photo_view, frameH);
        ViewUtil.setHeight(activity.ll_outcover, frameH);
        ViewUtil.setHeight(activity.ll_outoutcover, SizeUtils.dp2px(170.0F));
        if (activity.isOutPicDownloaded()) {
            ImageLoader.load(activity.iv_out, activity.downLoadUtil.getFilePath("xiafanneijiao_out.png"));
            ImageLoader.load(activity.photo_view_out, activity.downLoadUtil.getFilePath("xiafanneijiao_out_out.png"));
        }
        // The four tips cover, in order, A (iv1), C (iv11), edge height (iv2) and total length
        // (iv22).
        activity.iv1.setOnClickListener(new View.OnClickListener(){ public void onClick(View v){
            DialogHelper.showMessage(activity, "输入自定义A来计算斜边C，A值越大斜边越长，A和C两者只能输入一个，但是要注意计算出来的起弯点，是不是在上连接片处，A值越大起弯点越靠后，A值越小起弯点越靠前。");
        }});
        activity.iv11.setOnClickListener(new View.OnClickListener(){ public void onClick(View v){
            DialogHelper.showMessage(activity, "输入斜边C来计算A，我需要用到A来计算起弯。");
        }});
        activity.iv2.setOnClickListener(new View.OnClickListener(){ public void onClick(View v){
            DialogHelper.showMessage(activity, "输入桥架边高计算切口");
        }});
        activity.iv22.setOnClickListener(new View.OnClickListener(){ public void onClick(View v){
            DialogHelper.showMessage(activity, "输入做过来的桥架接口连接处到障碍物的总长，来计算起弯点，不需要可不输入。");
        }});
        activity.tv_tip.setVisibility(View.VISIBLE);
        activity.tv_tip.setText("A和C，输入其中一个即可");
        ViewUtil.setHeight(activity.fl_out, frameH);
        ViewUtil.setHeight(activity.photo_view, frameH);

        // qiwan, qiekou1 and qiekou2 sit at design height 230 and xiebian at 50. The blue half-cut
        // labels qiekou11 and qiekou22 sit at 270, just under their full-cut labels. 0xFF0000FF is
        // opaque blue in ARGB.
        LinearLayout l1 = (LinearLayout)LayoutInflater.from(activity).inflate(R.layout.view_unit, null, false);
        TextView d1 = l1.findViewById(R.id.tv_unit); d1.setText("**");
        ViewUtil.setPosition(d1, activity.unitH(230), activity.unitW(120));
        activity.fl_out.addView(l1); activity.tv_results.put("qiwan", d1);

        LinearLayout l3 = (LinearLayout)LayoutInflater.from(activity).inflate(R.layout.view_unit, null, false);
        TextView d3 = l3.findViewById(R.id.tv_unit); d3.setText("**");
        ViewUtil.setPosition(d3, activity.unitH(230), activity.unitW(250));
        activity.fl_out.addView(l3); activity.tv_results.put("qiekou1", d3);

        LinearLayout l4 = (LinearLayout)LayoutInflater.from(activity).inflate(R.layout.view_unit, null, false);
        TextView d4 = l4.findViewById(R.id.tv_unit); d4.setText("**");
        d4.setTextColor(0xFF0000FF);
        ViewUtil.setPosition(d4, activity.unitH(270), activity.unitW(250));
        activity.fl_out.addView(l4); activity.tv_results.put("qiekou11", d4);

        LinearLayout l5 = (LinearLayout)LayoutInflater.from(activity).inflate(R.layout.view_unit, null, false);
        TextView d5 = l5.findViewById(R.id.tv_unit); d5.setText("**");
        ViewUtil.setPosition(d5, activity.unitH(50), activity.unitW(320));
        activity.fl_out.addView(l5); activity.tv_results.put("xiebian", d5);

        LinearLayout l6 = (LinearLayout)LayoutInflater.from(activity).inflate(R.layout.view_unit, null, false);
        TextView d6 = l6.findViewById(R.id.tv_unit); d6.setText("**");
        ViewUtil.setPosition(d6, activity.unitH(230), activity.unitW(400));
        activity.fl_out.addView(l6); activity.tv_results.put("qiekou2", d6);

        LinearLayout l7 = (LinearLayout)LayoutInflater.from(activity).inflate(R.layout.view_unit, null, false);
        TextView d7 = l7.findViewById(R.id.tv_unit); d7.setText("**");
        d7.setTextColor(0xFF0000FF);
        ViewUtil.setPosition(d7, activity.unitH(270), activity.unitW(400));
        activity.fl_out.addView(l7); activity.tv_results.put("qiekou22", d7);

        activity.aS = "A(cm)";
        activity.bS = "C(cm)";
        activity.cS = "边高(cm)";
        activity.dS = "总长(选填)(cm)";
        // flet1 takes A, flet11 takes C, flet2 the edge height and flet22 the optional total.
        activity.flet1.setHintText(activity.aS);
        activity.flet11.setHintText(activity.bS);
        activity.flet2.setHintText(activity.cS);
        activity.flet22.setHintText(activity.dS);
        // A 与 C 只能输入一个：输入其中一个时禁用另一个
        activity.et1.addTextChangedListener(new SimpleTextWatcher() { @Override public void onTextChanged(CharSequence s, int i, int i1, int i2){
            if (s.length() > 0) { activity.flet11.setEditTextEnabled(false); } else { activity.et11.setHint(""); activity.flet11.setEditTextEnabled(true); }
        }});
        activity.et11.addTextChangedListener(new SimpleTextWatcher() { @Override public void onTextChanged(CharSequence s, int i, int i1, int i2){
            if (s.length() > 0) { activity.flet1.setEditTextEnabled(false); } else { activity.et1.setHint(""); activity.flet1.setEditTextEnabled(true); }
        }});
        activity.copyPicToPhotoView();
    }

    @Override
    public void calculate() {
        // 重新加载外部示意图
        if (activity.initOutPicExit()) {
            ImageLoader.load(activity.iv_out, activity.downLoadUtil.getFilePath("xiafanneijiao_out.png"));
            ImageLoader.load(activity.photo_view_out, activity.downLoadUtil.getFilePath("xiafanneijiao_out_out.png"));
        }
        String t1 = activity.et1.getText().toString();
        String t11 = activity.et11.getText().toString();
        String t2 = activity.et2.getText().toString();
        String t22 = activity.et22.getText().toString();
        // One of A and C must hold text and the edge height is required. The total may stay empty.
        if (t1.length() == 0 && t11.length() == 0) { DialogHelper.showMessage(activity, activity.aS + "和" + activity.bS + "其中一个不能为空"); return; }// A C
        if (t2.length() == 0) { DialogHelper.showMessage(activity, activity.cS + "不能为空"); return; }// 边高

        double A = MathUtils.parseDoubleSafe(t1);
        double C = MathUtils.parseDoubleSafe(t11);
        double M = MathUtils.parseDoubleSafe(t2);
        double N = 0;
        // N stays 0 when et22 is empty, and 0 makes the 起弯 branch below show the placeholder.
        if (t22.length() != 0) N = Double.valueOf(t22);

        // Zero checks run after parsing, so text that parses to 0 is rejected here rather than by
        // the empty checks above.
        if (A == 0 && C == 0) { DialogHelper.showMessage(activity, activity.aS + "和" + activity.bS + "其中一个不能为0"); return; }
        if (M == 0) { DialogHelper.showMessage(activity, activity.cS + "不能为0"); return; }

        // 45°：由 A 求斜边 C，或由 C 求 A
        double cFromA = A != 0 ? A / Math.cos(activity.jToH(45.0)) : 0;
        if (C != 0) { A = C * Math.cos(activity.jToH(45.0)); } else { C = cFromA; }

        // xb1 is formatted with dToCM and later reused as demonstrate.b.
        activity.d3Bean.xb1 = activity.dToCM(C); activity.tv_results.get("xiebian").setText(activity.d3Bean.xb1);
        // When N is 0, the qiwan label goes back to its placeholder and demonstrate.a is cleared.
        if (N != 0) {
            // 起弯 = N − A − M, using the derived A when only C was entered. For example, N 100, A
            // 20 and M 10 give 70.
            activity.d3Bean.qw1 = activity.dToCM(new BigDecimal(N).subtract(new BigDecimal(A)).subtract(new BigDecimal(M)).doubleValue());
            activity.tv_results.get("qiwan").setText(activity.d3Bean.qw1);// 起弯
            activity.demonstrate.a = activity.d3Bean.qw1;// 起弯
        } else {
            activity.d3Bean.qw1 = "";
            activity.tv_results.get("qiwan").setText("**");
            activity.demonstrate.a = "";
        }
        // The full cut width kou comes from AngleMath.cutWidth with the edge height and 45°. Both
        // qiekou labels show kou, and the blue labels show kou / 2.
        double kou = AngleMath.cutWidth(M, 45.0);
        activity.d3Bean.qk1 = activity.dToCM(kou);
        activity.d3Bean.qk2 = activity.dToCM(kou);
        activity.tv_results.get("qiekou1").setText(activity.d3Bean.qk1);
        activity.tv_results.get("qiekou2").setText(activity.d3Bean.qk2);
        activity.tv_results.get("qiekou11").setText(activity.dToCM(kou / 2));
        activity.tv_results.get("qiekou22").setText(activity.dToCM(kou / 2));

        activity.demonstrate.b = activity.d3Bean.xb1;
        // demonstrate.c formats the half cut with formatValue, while the on-screen labels use
        // dToCM.
        activity.demonstrate.c = formatValue(kou / 2);
        activity.copyPicToPhotoView();
    }
}
