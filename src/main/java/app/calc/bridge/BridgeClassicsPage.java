/*
 * Builds and runs one bridge-calculator page inside a shared CalculateClassicsActivity. setup
 * scales a 642×300 design grid to the screen, attaches help dialogs to the info icons, places
 * placeholder result labels over the diagram and names the input fields. calculate reads those
 * inputs, checks them, and writes the results into the same labels. The two methods share state
 * only through the activity: the tv_results label map, the d3Bean and demonstrate holders, and the
 * hint strings aS–gS, which validation messages reuse. setup must run before calculate, since
 * calculate looks up labels and strings that setup creates.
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
import com.blankj.utilcode.util.ScreenUtils;
import app.image.ImageLoader;
import app.util.ViewUtil;
import app.util.MathUtils;
import app.dialog.DialogHelper;
import app.calc.AngleMath;

import java.math.BigDecimal;

/**
 * Fills in the base class's setup and calculate hooks; every value it produces is stored on the
 * activity rather than in fields of this page.
 */
public class BridgeClassicsPage extends BridgeCalcBase {

    /**
     * Keeps the activity reference for calculate, then lays out the diagram, help icons, result
     * labels and input hints in that order.
     */
    @Override
    public void setup(final CalculateClassicsActivity activity) {
        this.activity = activity;
        this.title = "8";
        this.subtitle = "1008";
        // One design unit is the usable width divided by 642. For example, a 1080 px screen at 3
        // px per dp gives (1080 − 60) / 642 ≈ 1.5888. The height 1.5888 × 300 = 476.6 is truncated
        // to 476, so unitH = 476 / 300 ≈ 1.5867, slightly below unitW.
        activity.unitW = (double) (ScreenUtils.getScreenWidth() - SizeUtils.dp2px(20f)) / 642;
        int height = (int) (activity.unitW * 300);
        activity.unitH = height / 300.0;
        // Base name shared by both downloaded overlay files, "_out.png" and "_out_out.png";
        // calculate builds the same two paths.
        String res = "guoqiaowantou";
        activity.iv_img.setImageResource(R.mipmap.guoqiaowantou);
        ViewUtil.setHeight(activity.photo_view_out, SizeUtils.dp2px(250f));
        ViewUtil.setHeight(activity.ll_outcover, height);
        ViewUtil.setHeight(activity.ll_outoutcover, SizeUtils.dp2px(250f));
        // The overlays are loaded only once they are on disk; otherwise iv_out and photo_view_out
        // are left as they were.
        if (activity.isOutPicDownloaded()) {
            ImageLoader.load(activity.iv_out, activity.downLoadUtil.getFilePath(res + "_out.png"));
            ImageLoader.load(activity.photo_view_out, activity.downLoadUtil.getFilePath(res + "_out_out.png"));
        }
        // Each info icon opens a fixed help text for its field: iv1/iv11 left and right rise,
        // iv2/iv22 left and right angle, iv3 side height, iv33 beam width, iv4 optional total
        // length.
        activity.iv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogHelper.showMessage(activity, "输入左爬多高可以过去障碍物，为防止误差，现场条件允许的话，可多输入2-3公分，例实际测量爬高20cm，可输入22cm。");
            }
        });
        activity.iv11.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogHelper.showMessage(activity, "输入右爬高，如果右爬高和左爬高一样，可点击同左，将按照左爬坡计算，如果右爬高和左爬高不一样，则输入右爬高计算。");
            }
        });
        activity.iv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogHelper.showMessage(activity, "请输入左您需要的度数，一般我们常用的是30度45度。");
            }
        });
        activity.iv22.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogHelper.showMessage(activity, "输入右角度，如果右角度和左角度一样，可点击同左，将按照左角度计算，如果右角度和左角度不一样，则输入右角度计算。");
            }
        });
        activity.iv3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogHelper.showMessage(activity, "输入边高计算切口");
            }
        });
        activity.iv33.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogHelper.showMessage(activity, "输入梁宽，为防止误差，现场条件允许的话，可多输入5公分左右，例实际测量梁宽20cm，可输入25cm左右");
            }
        });
        activity.iv4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogHelper.showMessage(activity, "输入做过来的桥架接口连接处到障碍物的总长，来计算起弯点，不需要可不输入，但是要注意计算出来的起弯点，是不是在上连接片处，角度越大起弯点越靠障碍物，相反角度越小起弯点越靠后离障碍物越");
            }
        });
        // The frame holding the labels and the photo view get the same scaled height as the
        // diagram, so label positions computed from unitH stay inside it.
        ViewUtil.setHeight(activity.fl_out, height);
        ViewUtil.setHeight(activity.photo_view, height);
        LinearLayout inflate;
        TextView tv;
        // Every result label follows one pattern: inflate without a parent, show "**" until
        // calculate runs, position it from design coordinates through activity.unitH and
        // activity.unitW, add it to fl_out, and register it in tv_results. calculate fetches
        // labels by these exact keys, so a key must match on both sides.
        inflate = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.result_text_view2, null, false);
        tv = inflate.findViewById(R.id.tv_content);
        tv.setText("**");
        ViewUtil.setPosition(tv, activity.unitH(60), activity.unitW(80));
        activity.fl_out.addView(inflate);
        activity.tv_results.put("qiwan", tv);


        inflate = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.result_text_view2, null, false);
        tv = inflate.findViewById(R.id.tv_content);
        tv.setText("**");
        // Row 240 holds the full cut widths and the beam width, row 270 the blue half widths, and
        // row 60 the start-of-bend point and the two slant lengths.
        ViewUtil.setPosition(tv, activity.unitH(240), activity.unitW(110));
        activity.fl_out.addView(inflate);
        activity.tv_results.put("qiekou1", tv);

        inflate = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.result_text_view2, null, false);
        tv = inflate.findViewById(R.id.tv_content);
        tv.setText("**");
        // Blue marks the labels that show half of a cut width, next to the black full-width label
        // at the same x position.
        tv.setTextColor(Color.BLUE);
        ViewUtil.setPosition(tv, activity.unitH(270), activity.unitW(110));
        activity.fl_out.addView(inflate);
        activity.tv_results.put("qiekou11", tv);

        inflate = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.result_text_view2, null, false);
        tv = inflate.findViewById(R.id.tv_content);
        tv.setText("**");
        ViewUtil.setPosition(tv, activity.unitH(60), activity.unitW(160));
        activity.fl_out.addView(inflate);
        activity.tv_results.put("xiebian1", tv);
        inflate = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.result_text_view2, null, false);
        tv = inflate.findViewById(R.id.tv_content);
        tv.setText("**");
        ViewUtil.setPosition(tv, activity.unitH(240), activity.unitW(210));
        activity.fl_out.addView(inflate);
        activity.tv_results.put("qiekou2", tv);


        inflate = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.result_text_view2, null, false);
        tv = inflate.findViewById(R.id.tv_content);
        tv.setText("**");
        tv.setTextColor(Color.BLUE);
        ViewUtil.setPosition(tv, activity.unitH(270), activity.unitW(210));
        activity.fl_out.addView(inflate);
        activity.tv_results.put("qiekou22", tv);


        inflate = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.result_text_view2, null, false);
        tv = inflate.findViewById(R.id.tv_content);
        tv.setText("**");
        ViewUtil.setPosition(tv, activity.unitH(240), activity.unitW(290));
        activity.fl_out.addView(inflate);
        activity.tv_results.put("liangkuan", tv);

        inflate = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.result_text_view2, null, false);
        tv = inflate.findViewById(R.id.tv_content);
        tv.setText("**");
        ViewUtil.setPosition(tv, activity.unitH(240), activity.unitW(370));
        activity.fl_out.addView(inflate);
        activity.tv_results.put("qiekou3", tv);


        inflate = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.result_text_view2, null, false);
        tv = inflate.findViewById(R.id.tv_content);
        tv.setText("**");
        tv.setTextColor(Color.BLUE);
        ViewUtil.setPosition(tv, activity.unitH(270), activity.unitW(370));
        activity.fl_out.addView(inflate);
        activity.tv_results.put("qiekou33", tv);


        inflate = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.result_text_view2, null, false);
        tv = inflate.findViewById(R.id.tv_content);
        tv.setText("**");
        ViewUtil.setPosition(tv, activity.unitH(60), activity.unitW(420));
        activity.fl_out.addView(inflate);
        activity.tv_results.put("xiebian2", tv);


        inflate = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.result_text_view2, null, false);
        tv = inflate.findViewById(R.id.tv_content);
        tv.setText("**");
        ViewUtil.setPosition(tv, activity.unitH(240), activity.unitW(480));
        activity.fl_out.addView(inflate);
        activity.tv_results.put("qiekou4", tv);


        inflate = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.result_text_view2, null, false);
        tv = inflate.findViewById(R.id.tv_content);
        tv.setText("**");
        tv.setTextColor(Color.BLUE);
        ViewUtil.setPosition(tv, activity.unitH(270), activity.unitW(480));
        activity.fl_out.addView(inflate);
        activity.tv_results.put("qiekou44", tv);


        // These hint strings double as field names in calculate's "cannot be empty" and "cannot be
        // 0" messages, so changing one changes both.
        activity.aS = "A(左)(cm)";
        activity.bS = "A(右)(cm)";
        activity.cS = "角度(左)";
        activity.dS = "角度(右)";
        activity.eS = "边高(cm)";
        activity.fS = "梁宽(cm)";
        activity.gS = "总长(选填)(cm)";
        activity.flet1.setHintText(activity.aS);
        activity.flet11.setHintText(activity.bS);
        activity.flet2.setHintText(activity.cS);
        activity.flet22.setHintText(activity.dS);
        activity.flet3.setHintText(activity.eS);
        activity.flet33.setHintText(activity.fS);
        activity.flet4.setHintText(activity.gS);
        // Rows 3, 33 and 4 are shown and row 44 is hidden, leaving exactly the seven inputs named
        // above.
        activity.ll3.setVisibility(View.VISIBLE);
        activity.ll33.setVisibility(View.VISIBLE);
        activity.ll4.setVisibility(View.VISIBLE);
        activity.ll44.setVisibility(View.GONE);

        activity.copyPicToPhotoView();
    }


    /**
     * Reads the seven inputs, stops at the first invalid one with a dialog, then fills d3Bean, the
     * labels and demonstrate from the computed values.
     */
    @Override
    public void calculate() {
        // Reloads the overlays whenever initOutPicExit reports them, so a download that finishes
        // after setup still appears.
        if (activity.initOutPicExit()) {
            String res = "guoqiaowantou";
            ImageLoader.load(activity.iv_out, activity.downLoadUtil.getFilePath(res + "_out" + ".png"));
            ImageLoader.load(activity.photo_view_out, activity.downLoadUtil.getFilePath(res + "_out" + "_out.png"));
        }


        String str1 = activity.et1.getText().toString();
        String str2 = activity.et11.getText().toString();
        String str3 = activity.et2.getText().toString();
        String str4 = activity.et22.getText().toString();

        String str5 = activity.et3.getText().toString();
        String str6 = activity.et33.getText().toString();
        String str7 = activity.et4.getText().toString();
        // The six required fields are checked in display order, and only the first empty one is
        // reported. The total length (str7) may be left empty.
        if (str1.length() == 0) {
            DialogHelper.showMessage(activity, activity.aS + "不能为空");
            return;
        }
        if (str2.length() == 0) {
            DialogHelper.showMessage(activity, activity.bS + "不能为空");
            return;
        }
        if (str3.length() == 0) {
            DialogHelper.showMessage(activity, activity.cS + "不能为空");
            return;
        }
        if (str4.length() == 0) {
            DialogHelper.showMessage(activity, activity.dS + "不能为空");
            return;
        }
        if (str5.length() == 0) {

            DialogHelper.showMessage(activity, activity.eS + "不能为空");
            return;
        }
        if (str6.length() == 0) {
            DialogHelper.showMessage(activity, activity.fS + "不能为空");
            return;
        }
        double value1 = MathUtils.parseDoubleSafe(str1);
        double value2 = MathUtils.parseDoubleSafe(str2);
        double value3 = MathUtils.parseDoubleSafe(str3);
        double value4 = MathUtils.parseDoubleSafe(str4);
        double value5 = MathUtils.parseDoubleSafe(str5);
        double value6 = MathUtils.parseDoubleSafe(str6);
        double value7 = 0;
        if (str7.length() != 0) {
            value7 = Double.valueOf(str7);
        }
        // Zero is rejected because a zero rise or side height gives no useful result, and a zero
        // angle makes the sine and tangent used as divisors below equal 0.
        if (value1 == 0) {
            DialogHelper.showMessage(activity, activity.aS + "不能为0");
            return;
        }
        if (value2 == 0) {
            DialogHelper.showMessage(activity, activity.bS + "不能为0");
            return;
        }
        if (value3 == 0) {
            DialogHelper.showMessage(activity, activity.cS + "不能为0");
            return;
        }
        if (value4 == 0) {
            DialogHelper.showMessage(activity, activity.dS + "不能为0");
            return;
        }
        if (value5 == 0) {
            DialogHelper.showMessage(activity, activity.eS + "不能为0");
            return;
        }
        if (value6 == 0) {
            DialogHelper.showMessage(activity, activity.fS + "不能为0");
            return;
        }
        // Math.sin and Math.tan take radians, so each angle passes through activity.jToH first.
        // result3 is the left rise divided by the tangent of the left angle, used for the
        // start-of-bend point.
        double hudu_3 = Math.sin(activity.jToH(value3));
        double result2 = value2 / Math.sin(activity.jToH(value4));
        double result3 = value1 / Math.tan(activity.jToH(value3));
        double result4 = Math.tan(activity.jToH(value4));
        // Each slant length is rise divided by the sine of its angle. For example, 20 cm at 30°
        // gives 20 / 0.5 = 40, and 20 cm at 45° gives about 28.28.
        activity.d3Bean.xb1 = formatValue(value1 / hudu_3);
        activity.d3Bean.xb2 = formatValue(result2);
        activity.tv_results.get("xiebian1").setText(activity.d3Bean.xb1);
        activity.tv_results.get("xiebian2").setText(activity.d3Bean.xb2);
        // The start-of-bend point is the total length minus the left run, e.g. 150 - 20 = 130.
        // When no total is given, the start-of-bend point is cleared as after setup.
        if (value7 != 0) {
            // result3 depends on the angle: a left rise of 20 at 30° gives 20 / 0.577 ≈ 34.64, so
            // a total of 150 yields about 115.36. The start-of-bend point also goes to
            // demonstrate.a.
            BigDecimal result1 = new BigDecimal(value7).subtract(new BigDecimal(result3));
            activity.d3Bean.qw1 = activity.dToCM(result1.doubleValue());
            activity.tv_results.get("qiwan").setText(activity.d3Bean.qw1);
            activity.demonstrate.a = activity.d3Bean.qw1;
        } else {
            activity.d3Bean.qw1 = "";
            activity.tv_results.get("qiwan").setText("**");
            activity.demonstrate.a = activity.d3Bean.qw1;
        }
        // The cut width depends on the side height and the angle on its side. The left angle feeds
        // qiekou1 and qiekou2, and the right angle feeds qiekou3 and qiekou4.
        double width = AngleMath.cutWidth(value5, value3);
        double width2 = AngleMath.cutWidth(value5, value4);
        activity.d3Bean.qk1 = formatValue(width);
        activity.d3Bean.qk2 = formatValue(width);
        activity.d3Bean.qk3 = formatValue(width2);
        activity.d3Bean.qk4 = formatValue(width2);

        activity.tv_results.get("qiekou1").setText(activity.d3Bean.qk1);
        activity.tv_results.get("qiekou2").setText(activity.d3Bean.qk2);
        activity.tv_results.get("qiekou3").setText(activity.d3Bean.qk3);
        activity.tv_results.get("qiekou4").setText(activity.d3Bean.qk4);

        // The blue labels show half of each cut width, for example 10 → 5. The same halves are
        // stored in demonstrate.e and demonstrate.f below.
        activity.tv_results.get("qiekou11").setText(formatValue(width/2.0d));
        activity.tv_results.get("qiekou22").setText(formatValue(width/2.0d));
        activity.tv_results.get("qiekou33").setText(formatValue(width2/2.0d));
        activity.tv_results.get("qiekou44").setText(formatValue(width2/2.0d));

        // The beam width is not used in any formula; the entered value is only formatted and shown
        // in the liangkuan label.
        activity.d3Bean.lk1 = formatValue(value6);
        activity.tv_results.get("liangkuan").setText(activity.d3Bean.lk1);

        // demonstrate receives the same strings the labels show: a start of bend, b and c slants,
        // d beam width, e and f half cut widths.
        activity.demonstrate.b = activity.d3Bean.xb1;
        activity.demonstrate.c = activity.d3Bean.xb2;
        activity.demonstrate.d = activity.d3Bean.lk1;
        activity.demonstrate.e = formatValue(width/2.0d);
        activity.demonstrate.f = formatValue(width2/2.0d);
        // Called last so it runs after every label and holder has its new value.
        activity.copyPicToPhotoView();
    }


}
