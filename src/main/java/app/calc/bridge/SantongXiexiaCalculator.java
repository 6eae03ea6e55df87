/*
 * Runs one bridge-calculator screen for an angled tee cut: setup sizes the diagram area, wires
 * help dialogs to the input icons and places result labels over the diagram, and calculate reads
 * the inputs and fills those labels. The two methods share state through the host activity. setup
 * stores each result TextView in activity.tv_results under a key, and calculate looks the views up
 * by those same keys, so setup must run before calculate. calculate also writes the same lengths
 * into activity.d3Bean and activity.demonstrate.
 */
package app.calc.bridge;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valroro.qljsq.R;
import com.valroro.qljsq.calculate.CalculateClassicsActivity;

import app.dialog.DialogHelper;
import app.util.AppLogger;
import app.util.CommonUtils;
import app.util.ResourceUtil;
import app.util.ToastUtils;
import app.util.ViewUtil;
import app.image.ImageLoader;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.mpt.android.stv.Slice;

/**
 * Holds no fields of its own; activity, title and subtitle come from BridgeCalcBase and are set in
 * setup.
 */
public class SantongXiexiaCalculator extends BridgeCalcBase {

    @Override
    public void calculate() {
        try {
            // When initOutPicExit returns true, both result pictures are reloaded from the
            // download folder before the numbers are refreshed.
            if (activity.initOutPicExit()) {
                ImageLoader.display(activity.iv_out, activity.downLoadUtil.getResultFilePath("santongxiexia_out.png"));
                ImageLoader.display(activity.photo_view_out, activity.downLoadUtil.getResultFilePath("santongxiexia_out_out.png"));
            }
            // Clears and hides the total-length line at the start of each run, so a result from an
            // earlier run never stays on screen when the new total is zero.
            activity.tvWNResult.reset();
            activity.tvWNResult.setVisibility(View.GONE);
            // All seven fields are parsed up front, but only angle, edge height, tongue length and
            // hypotenuse are checked below. The angle must lie strictly between 0 and 90 degrees
            // and the other three must be positive; the first failing check shows a dialog and
            // returns before any label is changed. Width, downhill and total length are not
            // checked.
            double angle = CommonUtils.parseDouble(activity.et2.getText().toString());
            double houH = CommonUtils.parseDouble(activity.et22.getText().toString());
            double teelen = CommonUtils.parseDouble(activity.et1.getText().toString());
            double xiepie = CommonUtils.parseDouble(activity.et11.getText().toString());
            double baoH = CommonUtils.parseDouble(activity.et3.getText().toString());
            double xiakaun= CommonUtils.parseDouble(activity.et33.getText().toString());
            double totalzongk = CommonUtils.parseDouble(activity.et4.getText().toString());
            //检查输入的值
            if (angle <= 0 || angle >= 90) {
                DialogHelper.showMessage(activity, "三通斜角度的范围为0°至90°");
                return;
            } else if (houH <= 0) {
                DialogHelper.showMessage(activity, "次桥架边高不能小于0");
                return;
            }else if (teelen <= 0) {
                DialogHelper.showMessage(activity, "舌长不能小于0");
                return;
            }else if (xiepie <= 0) {
                DialogHelper.showMessage(activity, "斜边不能小于0");
                return;
            }
            // diagonal of the tee (edge height and tongue length) and the remaining side of the measured hypotenuse
            double teeDiag = Math.sqrt(Math.pow(houH, 2) + Math.pow(teelen, 2));
            // Clamped at zero, so a hypotenuse shorter than the tongue gives a side of 0 instead
            // of NaN from the square root. Example: hypotenuse 15 and tongue 10 give sqrt(225 -
            // 100) = 11.180.
            double teeSide = Math.sqrt(Math.max(Math.pow(xiepie, 2) - Math.pow(teelen, 2), 0));
            // Converted to radians and negated, so angle2 is always negative. Later formulas take
            // absolute values or subtract it, which turns it back into a positive angle.
            double angle2 = -angle / 180 * Math.PI;
            double cutLen;
            double hxiaox;
            double xialv;
            double qiw;
            double s;
            // Only the text of the downhill field picks the branch, not its parsed value. With no
            // downhill entered, only the small hypotenuse is computed, and the cut, large
            // hypotenuse, bend and total are forced to 0.
            if(CommonUtils.isStringEmpty(activity.et33.getText().toString())) {
                ToastUtils.showToastOnMainThread(activity, "下坡未填写，仅计算小斜边");
                // A law-of-cosines form. Because angle2 is negative, the cosine argument is pi/2 +
                // angle - atan2(edge, tongue). Example: angle 45, edge 10, tongue 10 and
                // hypotenuse 15 give cos(pi/2) = 0, so the result is sqrt(125 + 100 + 200) =
                // 20.616.
                hxiaox = Math.sqrt(
                        Math.pow(teeSide, 2) + Math.pow(houH, 2) + Math.pow(teeDiag, 2)
                                - 2 * houH * teeDiag * Math.cos(Math.PI / 2 - angle2 - Math.atan2(houH, teelen))
                );
                AppLogger.logDebug("==>SantongXiexiaSF", "小斜边长度：" + hxiaox);
                cutLen = 0;
                xialv = 0;
                qiw = 0;
                s = 0;
            } else {
                // Same small-hypotenuse formula as the other branch, with the factors in a
                // different order, so both branches give the same value for the same inputs.
                hxiaox = Math.sqrt(
                        Math.pow(teeSide, 2) + Math.pow(houH, 2) + Math.pow(teeDiag, 2)
                                - teeDiag * (2 * houH) * Math.cos(Math.PI / 2 - angle2 - Math.atan2(houH, teelen))
                );
                // Downhill divided by the sine of the angle, minus the tongue length. Example:
                // downhill 8 at 45 degrees gives 8 / 0.7071 = 11.314, and with tongue 10 the
                // result is 1.314.
                xialv = Math.abs(xiakaun / Math.sin(angle2)) - teelen;
                // Needs the total-length field to be filled in; if it is empty the bend is 0.
                // Example: total 50, downhill 8 at 45 degrees gives 50 - 8 / tan(45 degrees) = 42.
                qiw = CommonUtils.isStringEmpty(activity.et4.getText().toString()) ? 0
                        : (totalzongk) - Math.abs (xiakaun / Math.tan(angle2));
                // Twice the edge height times the tangent of half the angle. Example: edge 10 at
                // 45 degrees gives 20 * 0.41421 = 8.284.
                cutLen = 2 * houH * Math.tan(Math.abs(angle2 / 2));
                // The total is the sum of bend, large hypotenuse and small hypotenuse, and is
                // computed only when a total length was entered. With the numbers above: 42 +
                // 1.314 + 20.616 = 63.93.
                if (!CommonUtils.isStringEmpty(activity.et4.getText().toString())) {
                    s = qiw + xialv + hxiaox;
                } else {
                    s = 0;
                }
                AppLogger.logDebug("==>SantongXiexiaSF", "切口长度：" + cutLen);
                AppLogger.logDebug("==>SantongXiexiaSF", "小斜边长度：" + hxiaox);
                AppLogger.logDebug("==>SantongXiexiaSF", "大斜边长度：" + xialv);
                AppLogger.logDebug("==>SantongXiexiaSF", "起弯长度：" + qiw);
                AppLogger.logDebug("==>SantongXiexiaSF", "所需桥架总长度：" + s);
                AppLogger.logDebug("==>SantongXiexiaSF", "桥架底宽：" + baoH);
                AppLogger.logDebug("==>SantongXiexiaSF", "次桥架边高：" + houH);
            }

            //写入结果

            activity.tv_results.get("cutLen").setText(activity.dToCM(cutLen));
            // These keys must match the ones registered in setup. The cutLen01 label shows half of
            // the cut length.
            activity.tv_results.get("cutLen01").setText(activity.dToCM(cutLen / 2));
            activity.tv_results.get("smallHyp").setText(activity.dToCM(hxiaox));
            activity.tv_results.get("largeHyp").setText(activity.dToCM(xialv));
            activity.tv_results.get("bendLen").setText(activity.dToCM(qiw));
            activity.tv_results.get("teeHyp").setText(activity.dToCM(xiepie));
            activity.tv_results.get("secH01").setText(activity.dToCM(houH));
            activity.tv_results.get("secH02").setText(activity.dToCM(houH));
            activity.tv_results.get("secH03").setText(activity.dToCM(houH));
            activity.tv_results.get("bottomLen").setText(activity.dToCM(baoH));

            // A zero total, as in the cases without downhill or total length, leaves the total
            // line hidden.
            if (s != 0) {
                activity.tvWNResult.setVisibility(View.VISIBLE);
                Slice.Builder totalSlice = new Slice.Builder("次桥架所需总长度: " + activity.dToCM(s) + "\n");
                totalSlice.textSize(activity.spToPx(14));
                totalSlice.textColor(ResourceUtil.getColor(R.color.classics_result_total));
                activity.tvWNResult.addSlice(totalSlice.build());
                // A second, smaller black slice holds the reminder that the fixed 2 cm allowance
                // is not included in the total above.
                Slice.Builder noteSlice = new Slice.Builder("（不含预留2cm固定尺寸，请自行增加）");
                noteSlice.textSize(activity.spToPx(12));
                noteSlice.textColor(ResourceUtil.getColor(R.color.black));
                activity.tvWNResult.addSlice(noteSlice.build());
                activity.tvWNResult.display();
            }
            // d3Bean gets the values as unit strings from dToCM. qk4 is always the fixed "2cm",
            // which matches the allowance left out of the total.
            activity.d3Bean.qk1 = activity.dToCM(baoH);
            activity.d3Bean.qk2 = activity.dToCM(houH);
            activity.d3Bean.qk3 = activity.dToCM(houH);
            activity.d3Bean.qk4 = "2cm";
            activity.d3Bean.qk5 = activity.dToCM(hxiaox);
            activity.d3Bean.qk6 = activity.dToCM(xiepie);
            activity.d3Bean.qk7 = activity.dToCM(xialv);
            activity.d3Bean.qk8 = activity.dToCM(cutLen);
            activity.demonstrate.a1 = formatValue(baoH);
            activity.demonstrate.b1 = formatValue(houH);
            activity.demonstrate.c1 = formatValue(houH);
            // a and c both hold the small hypotenuse, and e through h each hold half of the cut
            // length.
            activity.demonstrate.a = formatValue(hxiaox);
            activity.demonstrate.b = formatValue(xiepie);
            activity.demonstrate.c = formatValue(hxiaox);
            activity.demonstrate.d = formatValue(xialv);
            activity.demonstrate.e = formatValue(cutLen / 2);
            activity.demonstrate.f = formatValue(cutLen / 2);
            activity.demonstrate.g = formatValue(cutLen / 2);
            activity.demonstrate.h = formatValue(cutLen / 2);
            // Called only after every label and bean field has been updated.
            activity.copyPicToPhotoView();
        } catch (Exception e) {
            // Any runtime failure during the calculation is shown as a toast with the exception
            // message and logged; the method then returns with whatever was written so far.
            ToastUtils.showToastOnMainThread(activity, e.getMessage());
            CommonUtils.logException(e);
        }
    }

    @Override
    public void setup(CalculateClassicsActivity activity) {
        // Keeps the activity for calculate, which reads every input and output view through it.
        this.activity = activity;
        title = "52四五度斜下三通_箭头";
        subtitle = "52四五度斜下三通_箭头";
        // Horizontal scale is screen width minus 20 dp, spread over 642 diagram units, and the
        // image height is 550 of those units, cut to an int. Example: a screen of 1080 px with 60
        // px of margin gives 1020 / 642 = 1.5888 and a height of 873 px.
        activity.unitW = (double) (ScreenUtils.getScreenWidth() - SizeUtils.dp2px(20)) / 642;
        int imgH = (int) (activity.unitW * 550);
        // Derived from the truncated pixel height, so label rows placed with unitH fit inside
        // exactly imgH pixels. In the example, 873 / 550.0 = 1.5873.
        activity.unitH = imgH / 550.0;
        String msg = "imgH: " + imgH;
        ViewUtil.setHeight(activity.fl_out, imgH);
        ViewUtil.setHeight(activity.photo_view, imgH);
        activity.iv_img.setImageResource(R.mipmap.santongxiexia);

        // The second result picture and its cover use a fixed 300 dp height instead of the diagram
        // scale.
        ViewUtil.setHeight(activity.photo_view_out, SizeUtils.dp2px(300));

        ViewUtil.setHeight(activity.ll_outcover, imgH);
        ViewUtil.setHeight(activity.ll_outoutcover, SizeUtils.dp2px(300));
        // Loads the same two result pictures as calculate when they are already downloaded, so the
        // diagram appears before the first calculation.
        if (activity.isOutPicDownloaded()) {
            ImageLoader.display(activity.iv_out, activity.downLoadUtil.getResultFilePath("santongxiexia_out.png"));
            ImageLoader.display(activity.photo_view_out, activity.downLoadUtil.getResultFilePath("santongxiexia_out_out.png"));
        }
        // Each info icon opens a dialog that explains what to enter in the field next to it.
        activity.iv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogHelper.showMessage(activity, "请填写主桥架切割后舌头的高度。");
            }
        });
        activity.iv11.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogHelper.showMessage(activity, "请填写主桥架切割后测量的舌头斜边。");
            }
        });
        activity.iv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogHelper.showMessage(activity, "请填写主桥架的角度即舌头斜的角度，不知道角度可用角度测量测量舌头斜的角度。");
            }
        });
        activity.iv22.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogHelper.showMessage(activity, "请填写次桥架的边高。");
            }
        });
        activity.iv3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogHelper.showMessage(activity, "请填写次桥架的底宽。");
            }
        });
        activity.iv33.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogHelper.showMessage(activity, "请填写下坡的尺寸。");
            }
        });
        activity.iv4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogHelper.showMessage(activity, "请填写接口至主桥架的总长。");
            }
        });
        // Seven input rows are shown; the ll44 row and its iv44 icon are hidden because this
        // calculator reads no field from them.
        activity.ll1.setVisibility(View.VISIBLE);
        activity.ll11.setVisibility(View.VISIBLE);
        activity.ll2.setVisibility(View.VISIBLE);
        activity.ll22.setVisibility(View.VISIBLE);
        activity.ll3.setVisibility(View.VISIBLE);
        activity.ll33.setVisibility(View.VISIBLE);
        activity.ll4.setVisibility(View.VISIBLE);
        activity.ll44.setVisibility(View.GONE);

        activity.iv1.setVisibility(View.VISIBLE);

        activity.iv11.setVisibility(View.VISIBLE);
        activity.iv2.setVisibility(View.VISIBLE);
        activity.iv22.setVisibility(View.VISIBLE);
        activity.iv3.setVisibility(View.VISIBLE);
        activity.iv33.setVisibility(View.VISIBLE);

        activity.iv4.setVisibility(View.VISIBLE);
        activity.iv44.setVisibility(View.GONE);
        // These label strings are then passed as the hint text of the matching flet fields.
        activity.aS = "舌长(cm)";
        activity.bS = "斜边(cm)";
        activity.cS = "角度(°)";
        activity.dS = "边高(cm)";
        activity.eS = "底宽(cm)";
        activity.fS = "下坡(选填)(cm)";
        activity.gS = "总长(选填)(cm)";
        activity.flet1.setHintText(activity.aS);
        activity.flet11.setHintText(activity.bS);
        activity.flet2.setHintText(activity.cS);
        activity.flet22.setHintText(activity.dS);
        activity.flet3.setHintText(activity.eS);
        activity.flet33.setHintText(activity.fS);
        activity.flet4.setHintText(activity.gS);
        // Each result label is inflated from view_unit with a placeholder "**", placed at diagram
        // coordinates scaled by unitH and unitW, added to fl_out and stored in tv_results under
        // the key that calculate uses.
        LinearLayout t1 = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.view_unit, null, false);
        TextView tv_t1 = t1.findViewById(R.id.tv_unit);
        tv_t1.setText("**");
        ViewUtil.setLayoutPosition(tv_t1, activity.unitH(475), activity.unitW(280));
        activity.fl_out.addView(t1);
        activity.tv_results.put("cutLen", tv_t1);
        LinearLayout t7= (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.view_unit, null, false);
        TextView tv_t7 = t7.findViewById(R.id.tv_unit);
        tv_t7.setText("**");
        // Only the half-cut label is drawn in blue, which sets it apart from the full cut length
        // shown just above it.
        tv_t7.setTextColor(Color.BLUE);
        ViewUtil.setLayoutPosition(tv_t7, activity.unitH(520), activity.unitW(280));
        activity.fl_out.addView(t7);
        activity.tv_results.put("cutLen01", tv_t7);
        LinearLayout t2 = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.view_unit, null, false);
        TextView tv_t2 = t2.findViewById(R.id.tv_unit);
        tv_t2.setText("**");
        ViewUtil.setLayoutPosition(tv_t2, activity.unitH(475), activity.unitW(490));
        activity.fl_out.addView(t2);
        activity.tv_results.put("smallHyp", tv_t2);

        LinearLayout t3 = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.view_unit, null, false);
        TextView tv_t3 = t3.findViewById(R.id.tv_unit);
        tv_t3.setText("**");

        ViewUtil.setLayoutPosition(tv_t3, activity.unitH(300), activity.unitW(340));
        activity.fl_out.addView(t3);
        activity.tv_results.put("largeHyp", tv_t3);
        LinearLayout t8 = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.view_unit, null, false);
        TextView tv_t8 = t8.findViewById(R.id.tv_unit);
        tv_t8.setText("**");

        ViewUtil.setLayoutPosition(tv_t8, activity.unitH(300), activity.unitW(160));
        activity.fl_out.addView(t8);
        activity.tv_results.put("bendLen", tv_t8);

        LinearLayout t4 = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.view_unit, null, false);
        TextView tv_t4 = t4.findViewById(R.id.tv_unit);
        tv_t4.setText("**");

        ViewUtil.setLayoutPosition(tv_t4, activity.unitH(290), activity.unitW(465));
        activity.fl_out.addView(t4);
        activity.tv_results.put("teeHyp", tv_t4);

        LinearLayout t5 = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.view_unit, null, false);
        TextView tv_t5 = t5.findViewById(R.id.tv_unit);
        tv_t5.setText("**");
        ViewUtil.setLayoutPosition(tv_t5, activity.unitH(225), activity.unitW(190));
        activity.fl_out.addView(t5);
        activity.tv_results.put("secH01", tv_t5);

        LinearLayout t9 = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.view_unit, null, false);
        TextView tv_t9 = t9.findViewById(R.id.tv_unit);
        tv_t9.setText("**");
        ViewUtil.setLayoutPosition(tv_t9, activity.unitH(225), activity.unitW(420));
        activity.fl_out.addView(t9);
        activity.tv_results.put("secH02", tv_t9);

        LinearLayout t10 = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.view_unit, null, false);
        TextView tv_t10 = t10.findViewById(R.id.tv_unit);
        tv_t10.setText("**");
        ViewUtil.setLayoutPosition(tv_t10, activity.unitH(160), activity.unitW(510));
        activity.fl_out.addView(t10);
        activity.tv_results.put("secH03", tv_t10);

        LinearLayout t6 = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.view_unit, null, false);
        TextView tv_t6 = t6.findViewById(R.id.tv_unit);
        tv_t6.setText("**");
        ViewUtil.setLayoutPosition(tv_t6, activity.unitH(225), activity.unitW(300));
        activity.fl_out.addView(t6);
        activity.tv_results.put("bottomLen", tv_t6);
        // Called after all labels have been added to fl_out, just as calculate calls it after
        // updating them.
        activity.copyPicToPhotoView();
    }
}
