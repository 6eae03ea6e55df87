/*
 * Fills a CalculateClassicsActivity with one bridge-fitting calculator. setup scales the reference
 * picture to the screen, overlays placeholder result labels and wires the input fields; calculate
 * later reads those inputs and writes its results into the same labels. The two methods share
 * state only through the activity. setup registers each label in activity.tv_results under a key
 * such as "qiwan" or "xiebian", and calculate looks the labels up by those keys, so it relies on
 * them being present. Results also go to activity.d3Bean and activity.demonstrate, and both
 * methods end with activity.copyPicToPhotoView().
 */
package app.calc.bridge;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valroro.qljsq.R;
import com.valroro.qljsq.calculate.CalculateClassicsActivity;

import com.blankj.utilcode.util.SizeUtils;
import app.image.ImageLoader;
import app.calc.AngleMath;
import app.dialog.DialogHelper;
import app.util.SimpleTextWatcher;
import app.util.ViewUtil;

import java.math.BigDecimal;

public class ClassicsBridgeCalculator extends BridgeCalcBase {

    @Override
    public void calculate() {
        // The output pictures are reloaded from their downloaded files whenever
        // activity.initOutPicExit() is true, before any input is checked, so they refresh even
        // when validation below stops the calculation.
        if (activity.initOutPicExit()) {
            ImageLoader.load(activity.iv_out, activity.downLoadUtil.getResultFilePath("shangfanneijiao_out.png"));
            ImageLoader.load(activity.photo_view_out, activity.downLoadUtil.getResultFilePath("shangfanneijiao_out_out.png"));
        }
        String sA = activity.et1.getText().toString();
        String sC = activity.et11.getText().toString();
        String sEdge = activity.et2.getText().toString();
        String sTotalLength = activity.et22.getText().toString();
        // A and C are alternatives, so only one of them needs text; the message names both using
        // the labels set in setup.
        if (sA.length() == 0 && sC.length() == 0) {
            DialogHelper.showMessage(activity, activity.aS + "和" + activity.bS + "其中一个不能为空");
            return;
        }
        if (sEdge.length() == 0) {
            DialogHelper.showMessage(activity, activity.cS + "不能为空");
            return;
        }
        // Parse failures are swallowed and leave the value at 0, so text that Double.valueOf
        // rejects is reported by the zero checks below rather than as a format error.
        double a = 0;
        try {
            a = Double.valueOf(sA);
        } catch (Exception e) {
        }
        double c = 0;
        try {
            c = Double.valueOf(sC);
        } catch (Exception e) {
        }
        double edge = 0;
        try {
            edge = Double.valueOf(sEdge);
        } catch (Exception e) {
        }
        // Total length is optional; left empty or unparsable it stays 0, which later selects the
        // branch that clears the bend point.
        double totalLength = 0;
        if (sTotalLength.length() != 0) {
            try {
                totalLength = Double.valueOf(sTotalLength);
            } catch (Exception e) {
            }
        }
        // Rejects only when both A and C are zero; a single zero is fine because the other value
        // replaces it below.
        if (a == 0 && c == 0) {
            DialogHelper.showMessage(activity, activity.aS + "和" + activity.bS + "其中一个不能为0");
            return;
        }
        if (edge == 0) {
            DialogHelper.showMessage(activity, activity.cS + "不能为0");
            return;
        }
        // C 优先：有 C 时由 C 算 A，否则由 A 算 C
        double cFromA = a != 0 ? a / Math.cos(activity.jToH(45)) : 0;
        if (c != 0) {
            a = c * Math.cos(activity.jToH(45));
        } else {
            c = cFromA;
        }
        // The slant is formatted by activity.dToCM, stored in d3Bean.xb1 and shown under the
        // "xiebian" label registered in setup.
        activity.d3Bean.xb1 = activity.dToCM(c);
        activity.tv_results.get("xiebian").setText(activity.d3Bean.xb1);

        // When this is skipped, the bend point is cleared as after setup ("**" in the label).
        if (totalLength != 0) {
            // BigDecimal does the subtraction total − A − edge; for total 100, A 20 and edge 10
            // the bend point is 70. new BigDecimal(double) takes the exact binary value of each
            // double, not its decimal text.
            BigDecimal bt = new BigDecimal(totalLength);//总长
            BigDecimal b = new BigDecimal(a);
            BigDecimal d = new BigDecimal(edge);
            BigDecimal qw = bt.subtract(b).subtract(d);

            activity.d3Bean.qw1 = activity.dToCM(qw.doubleValue());
            activity.tv_results.get("qiwan").setText(activity.d3Bean.qw1);
            // demonstrate.a mirrors the bend point in both branches, so an earlier value does not
            // linger after the total is cleared.
            activity.demonstrate.a = activity.d3Bean.qw1;
        } else {
            activity.d3Bean.qw1 = "";
            activity.tv_results.get("qiwan").setText("**");
            activity.demonstrate.a = activity.d3Bean.qw1;
        }
        // One cut width from AngleMath.cutWidth(edge, 45) feeds all four d3Bean cut fields, but
        // only the two upper labels show it in full.
        double qiekou = AngleMath.cutWidth(edge, 45);
        activity.d3Bean.qk1 = activity.dToCM(qiekou);
        activity.d3Bean.qk2 = activity.dToCM(qiekou);
        activity.d3Bean.qk3 = activity.dToCM(qiekou);
        activity.d3Bean.qk4 = activity.dToCM(qiekou);

        activity.tv_results.get("qiekou1").setText(activity.d3Bean.qk1);
        activity.tv_results.get("qiekou2").setText(activity.d3Bean.qk2);

        // qiekou11 and qiekou22 are the blue labels placed under the cut labels in setup; they
        // show half the cut width, the same half that becomes demonstrate.c.
        activity.tv_results.get("qiekou11").setText(activity.dToCM(qiekou / 2));
        activity.tv_results.get("qiekou22").setText(activity.dToCM(qiekou / 2));


        activity.demonstrate.b = activity.d3Bean.xb1;
        activity.demonstrate.c = formatValue(qiekou / 2);


        activity.copyPicToPhotoView();
    }

    @Override
    public void setup(final CalculateClassicsActivity act) {
        this.activity = act;
        title = "9";
        subtitle = "1009";
        // unitW maps the 642-unit-wide drawing onto the screen width minus 20dp, and the chained
        // assignment keeps bili equal to it. The picture height is 350 units truncated to whole
        // pixels, and unitH is that pixel height divided back by 350, so it can sit just below
        // unitW: with 1020 usable pixels, unitW ≈ 1.5888, bildH = 556 and unitH ≈ 1.5886.
        double bili = activity.unitW = (double) (com.blankj.utilcode.util.ScreenUtils.getScreenWidth() - SizeUtils.dp2px(20.0F)) / 642;
        double l = 350;
        int bildH = (int) (bili * l);
        activity.unitH = bildH / l;
        activity.iv_img.setImageResource(R.mipmap.shangfanneijiao);

        ViewUtil.setHeight(activity.photo_view_out, SizeUtils.dp2px(200.0F));
        ViewUtil.setHeight(activity.ll_outcover, bildH);
        ViewUtil.setHeight(activity.ll_outoutcover, SizeUtils.dp2px(200.0F));
        // Here the saved pictures load only when activity.isOutPicDownloaded() is true, which is a
        // different check from the one calculate uses.
        if (activity.isOutPicDownloaded()) {
            ImageLoader.load(activity.iv_out, activity.downLoadUtil.getResultFilePath("shangfanneijiao_out.png"));
            ImageLoader.load(activity.photo_view_out, activity.downLoadUtil.getResultFilePath("shangfanneijiao_out_out.png"));
        }
        // Each info icon opens a help dialog for its matching input field.
        activity.iv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogHelper.showMessage(activity, "输入自定义A来计算斜边C，A值越大斜边越长，A和C两者只能输入一个，但是要注意计算出来的起弯点，是不是在上连接片处，A值越大起弯点越靠后，A值越小起弯点越靠前。");
            }
        });
        activity.iv11.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogHelper.showMessage(activity, "输入斜边C来计算A，我需要用到A来计算起弯。");
            }
        });
        activity.iv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               DialogHelper.showMessage(activity, "输入桥架边高计算切口");
            }
        });
        activity.iv22.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               DialogHelper.showMessage(activity, "输入做过来的桥架接口连接处到障碍物的总长，来计算起弯点，不需要可不输入。");
            }
        });

        activity.tv_tip.setVisibility(View.VISIBLE);
        activity.tv_tip.setText("A和C，输入其中一个即可");
        ViewUtil.setHeight(activity.fl_out, bildH);
        ViewUtil.setHeight(activity.photo_view, bildH);

        //起弯位置
        LinearLayout vqiwan = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.item_number_out, null, false);
        // Each result label is inflated from item_number_out and shows "**" until calculate fills
        // it. It is positioned with drawing coordinates scaled by unitH and unitW and registered
        // in tv_results under the key calculate looks up.
        TextView tvqiwan = vqiwan.findViewById(R.id.tv);
        tvqiwan.setText("**");
        ViewUtil.setMargin(tvqiwan, activity.unitH(250), activity.unitW(150));
        activity.fl_out.addView(vqiwan);
        activity.tv_results.put("qiwan", tvqiwan);

        LinearLayout vqiekouleft = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.item_number_out, null, false);
        TextView tvqiekouleft = vqiekouleft.findViewById(R.id.tv);
        tvqiekouleft.setText("**");
        ViewUtil.setMargin(tvqiekouleft, activity.unitH(250), activity.unitW(270));
        activity.fl_out.addView(vqiekouleft);
        activity.tv_results.put("qiekou1", tvqiekouleft);



        // The blue half-cut label sits 40 units lower (290 against 250) at the same horizontal
        // offset as the left cut label; the right pair below repeats this at 470.
        LinearLayout vqiekouleft2 = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.item_number_out, null, false);
        TextView tvqiekouleft2 = vqiekouleft2.findViewById(R.id.tv);
        tvqiekouleft2.setText("**");
        tvqiekouleft2.setTextColor(Color.BLUE);
        ViewUtil.setMargin(tvqiekouleft2, activity.unitH(290), activity.unitW(270));
        activity.fl_out.addView(vqiekouleft2);
        activity.tv_results.put("qiekou11", tvqiekouleft2);

        LinearLayout vx = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.item_number_out, null, false);
        TextView txie = vx.findViewById(R.id.tv);
        txie.setText("**");
        ViewUtil.setMargin(txie, activity.unitH(250), activity.unitW(360));
        activity.fl_out.addView(vx);
        activity.tv_results.put("xiebian", txie);

        LinearLayout vqiekouright = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.item_number_out, null, false);
        TextView tvqiekouright = vqiekouright.findViewById(R.id.tv);
        tvqiekouright.setText("**");
        ViewUtil.setMargin(tvqiekouright, activity.unitH(250), activity.unitW(470));
        activity.fl_out.addView(vqiekouright);
        activity.tv_results.put("qiekou2", tvqiekouright);

        LinearLayout vqiekouright2 = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.item_number_out, null, false);
        TextView tvqiekouright2 = vqiekouright2.findViewById(R.id.tv);
        tvqiekouright2.setText("**");
        tvqiekouright2.setTextColor(Color.BLUE);
        ViewUtil.setMargin(tvqiekouright2, activity.unitH(290), activity.unitW(470));
        activity.fl_out.addView(vqiekouright2);
        activity.tv_results.put("qiekou22", tvqiekouright2);


        // calculate reuses these labels in its validation messages, so changing them changes those
        // messages too.
        activity.aS = "A(cm)";
        activity.bS = "C(cm)";
        activity.cS = "边高(cm)";
        activity.dS = "总长(选填)(cm)";

        //输入框
        activity.flet1.setHintText("A(cm)");
        activity.flet11.setHintText(activity.bS);
        activity.flet2.setHintText(activity.cS);
        activity.flet22.setHintText(activity.dS);

        // The A and C watchers make the two fields exclusive. Text in one disables the other, and
        // emptying it re-enables the other and clears that field's hint. This matches calculate,
        // where C would override A if both held values.
        activity.et1.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    activity.flet11.setEditTextEnabled(false);
                } else {
                    activity.et11.setHint("");
                    activity.flet11.setEditTextEnabled(true);
                }
            }
        });
        activity.et11.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    activity.flet1.setEditTextEnabled(false);
                } else {
                    activity.et1.setHint("");
                    activity.flet1.setEditTextEnabled(true);
                }
            }
        });
        activity.copyPicToPhotoView();


    }


}
